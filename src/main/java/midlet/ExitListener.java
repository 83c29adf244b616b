/*
 * Handles the two buttons of the exit confirmation alert built by MainMenu: 是 ends the MIDlet, 否
 * shows the existing main menu again.
 */
package midlet;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

final class ExitListener implements CommandListener {
        ExitListener(MainMenu mainMenu) {
        }

        public final void commandAction(Command c, Displayable d) {
            // Matching is by label, so these strings must equal the labels of the Commands
            // MainMenu adds to the alert.
            if (c.getLabel().equals("是")) {
                HaiDaoCaiPiao.midlet.notifyDestroyed();
            }
            if (c.getLabel().equals("否")) {
                HaiDaoCaiPiao.display.setCurrent(MainMenu.instance);
            }
        }
    }
