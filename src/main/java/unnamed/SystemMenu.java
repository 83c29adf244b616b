/*
 * The system management list. Its four entries open the network settings, chart settings and
 * network test screens, or ask for confirmation before all data is reset. Back returns to the
 * screen that opened the menu.
 */
package unnamed;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

import midlet.HaiDaoCaiPiao;

public final class SystemMenu extends List implements
		CommandListener {
	private Display display;
	private Displayable previous;
	private static final Command backCommand = new Command("返回",
			Command.BACK, 1);

	public SystemMenu(Displayable previous) {
		super("系统管理", List.IMPLICIT);
		append("网络设置", null);
		append("图表设置", null);
		append("网络测试", null);
		append("重置数据", null);
		this.addCommand(backCommand);
		display = HaiDaoCaiPiao.display;
		this.previous = previous;
		setCommandListener(this);
		display.setCurrent(this);
	}

	public final void commandAction(Command cmd, Displayable disp) {
		if (cmd == backCommand) {
			display.setCurrent(previous);
		} else if (cmd == List.SELECT_COMMAND) {
			// The case numbers follow the order of the entries appended in the constructor; adding
			// or reordering entries must keep the two in step.
			switch (getSelectedIndex()) {
			case 0:
				new NetworkSettingsForm(this);
				break;

			case 1:
				new ChartSettingsForm(this);
				break;

			case 2:
				new NetworkTestForm(this);
				break;

			case 3:
				// The reset alert stays up until the user chooses yes or no, and ConfirmListener,
				// which receives this menu, handles the choice.
				Alert clearAlert = new Alert(
						"确认",
						"本操作将删除所有的更新数据及用户数据，选择“是”软件将自动关闭，重新进入后软件即恢复到初始状态！",
						null, AlertType.CONFIRMATION);
				clearAlert.setTimeout(Alert.FOREVER);
				clearAlert.addCommand(new Command("是",
						Command.OK, 1));
				clearAlert.addCommand(new Command("否",
						Command.CANCEL, 1));
				clearAlert.setCommandListener(new ConfirmListener(this));
				// This menu is passed as the screen to show after the alert.
				display.setCurrent(clearAlert,
						this);
				break;
			}
		}
	}
	
	/**
	 * Static, so other classes can bring the given menu back with its own Display.
	 */
	static void showSelf(SystemMenu systemMenu){
		systemMenu.display.setCurrent(systemMenu);
	}
}
