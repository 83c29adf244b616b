/*
 * Runs the owner's update on its own thread. On success it sets done state 2 and clears the
 * current instance. On an exception during an initial load, it shows an alert with the error
 * message and yes and no commands, handled by a ConfirmCommandListener built from this thread. Any
 * other failure just clears the instance.
 */
package unnamed;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;

// 资料加载线程
final class DataLoadThread
extends Thread {
    DataLoadThread(UpdateCanvas updateCanvas)
    {
        owner = updateCanvas;
    }

	// 加载资料
    public final void run()
    {
		try {
			// 调用更新方法
			owner.runUpdate();
			// 设置状态为完成
			UpdateCanvas.setDoneState(2);
			// 清空实例
			UpdateCanvas.clearInstance(null);
		} catch (Exception e) {
			// 出错时提示用户是否重试
			if (UpdateCanvas.isInitialLoad(UpdateCanvas.getCurrentInstance())) {
				// The alert text is the exception message followed by the retry question.
				Alert alert = new Alert("更新失败", e.getMessage() + "\r\n是否重试?", null, AlertType.INFO);
				// The alert stays until the user picks yes or no.
				alert.setTimeout(Alert.FOREVER);
				alert.addCommand(new Command("是", Command.OK, 1));
				// 创建否命令处理
				alert.addCommand(new Command("否", Command.CANCEL, 1));
				// 设置提示画面显示
				UpdateCanvas.getDisplay(owner).setCurrent(alert);
				// 设置提示的命令监听器
				alert.setCommandListener(new ConfirmCommandListener(this));
			} else {
				// 清空实例
				UpdateCanvas.clearInstance(null);
			}
		}
    }

    /**
     * A static accessor that gives the confirm listener the canvas this thread belongs to.
     */
    static UpdateCanvas getOwner(DataLoadThread thread)
    {
        return thread.owner;
    }

    private final UpdateCanvas owner;
}
