/*
 * Answers a yes/no confirmation: "是" stores SETDEFAULT as "1" in HAIDAOSOFTINFO and then ends the
 * MIDlet, while "否" hands control back to the stored SystemMenu through showSelf.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

import midlet.HaiDaoCaiPiao;

final class ConfirmListener implements CommandListener
{
    private final SystemMenu menu;

    ConfirmListener(SystemMenu menu)
    {
        this.menu = menu;
    }

    public final void commandAction(Command command, Displayable displayable)
    {
        // Commands are told apart by their label text, and any other label does nothing.
        if (command.getLabel().equals("是"))
        {
            RecordStoreUtil.updateEntry("SETDEFAULT", "1", "HAIDAOSOFTINFO");
            HaiDaoCaiPiao.midlet.notifyDestroyed();
        }

        if (command.getLabel().equals("否"))
        {
            SystemMenu.showSelf(this.menu);
        }
    }
}
