/*
 * Runs the data update for the loading canvas, then replaces it with a new main menu and stops its
 * animation. If building the menu throws, it clears the UpdateCanvas instance and shows an alert
 * with the error message that waits for 是 or 否, which RetryListener handles. getCanvas gives that
 * listener the canvas to retry on.
 */
package midlet;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;

import unnamed.UpdateCanvas;

final class UpdateThread extends Thread {
        private final LoadingCanvas canvas;

        UpdateThread(LoadingCanvas canvas) {
            this.canvas = canvas;
        }

        public final void run() {
            UpdateCanvas.getInstance(this.canvas, false);
            try {
                new MainMenu();
                LoadingCanvas.stopAnimation(this.canvas);
            } catch (Exception e) {
                // stopAnimation was skipped, so the animation keeps running for a retry.
                UpdateCanvas.resetInstance();
                Alert alert = new Alert("更新失败", e.getMessage() + "\r\n是否重试?", null, AlertType.INFO);
                alert.setTimeout(Alert.FOREVER);
                alert.addCommand(new Command("是", Command.OK, 1));
                alert.addCommand(new Command("否", Command.CANCEL, 1));
                HaiDaoCaiPiao.display.setCurrent(alert);
                alert.setCommandListener(new RetryListener(this));
                e.printStackTrace();
            }
        }

        static LoadingCanvas getCanvas(UpdateThread updateThread) {
            return updateThread.canvas;
        }
    }
