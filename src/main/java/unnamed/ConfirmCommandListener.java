/*
 * Answers a yes/no prompt for a DataLoadThread's owning UpdateCanvas. The "是" command restarts
 * loading and shows the current UpdateCanvas instance; any other command returns to the owner's
 * saved screen.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

final class ConfirmCommandListener implements CommandListener {
    private final DataLoadThread thread;

    ConfirmCommandListener(DataLoadThread thread) {
        this.thread = thread;
    }

    public final void commandAction(Command command, Displayable displayable) {
        if (command.getLabel().equals("是")) {
            UpdateCanvas.restartLoading(DataLoadThread.getOwner(thread));
            UpdateCanvas.getDisplay(DataLoadThread.getOwner(thread)).setCurrent(UpdateCanvas.getCurrentInstance());
        } else {
            UpdateCanvas.getDisplay(DataLoadThread.getOwner(thread)).setCurrent(UpdateCanvas.getReturnTo(DataLoadThread.getOwner(thread)));
            // The instance is cleared only on this path, after the display has already switched
            // away.
            UpdateCanvas.clearInstance(null);
        }
    }
}
