/*
 * Handles the retry alert UpdateThread shows after a failed update: 是 starts a fresh UpdateThread
 * on the same loading canvas and shows that canvas again, while any other command builds a new
 * main menu, which makes itself current.
 */
package midlet;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

final class RetryListener implements CommandListener {
        private final UpdateThread updateThread;

        RetryListener(UpdateThread updateThread) {
            this.updateThread = updateThread;
        }

        public final void commandAction(Command c, Displayable d) {
            if (c.getLabel().equals("是")) {
                LoadingCanvas.retryUpdate(UpdateThread.getCanvas(this.updateThread));
                // Show the loading screen again
                HaiDaoCaiPiao.display.setCurrent(UpdateThread.getCanvas(this.updateThread));
            } else {
                new MainMenu();
            }
        }
    }
