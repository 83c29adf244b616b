/*
 * Builds and shows the top-level list of lottery, update, inbox, system, help and about entries,
 * and opens the matching screen when one is selected. Constructing it makes it the current screen
 * and publishes it in the static instance, which refreshInboxLabel and other screens use to come
 * back. The inbox entry's label carries the unread count read from the HAIDAOMeesage store, and
 * the exit command goes through a confirmation alert whose answers ExitListener handles.
 */
package midlet;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

import unnamed.AboutCanvas;
import unnamed.HelpListScreen;
import unnamed.Lottery3DMenu;
import unnamed.LotteryMenu;
import unnamed.MessageListScreen;
import unnamed.SystemMenu;
import unnamed.UpdateCanvas;
import unnamed.KeyValue;
import unnamed.RecordStoreUtil;

public final class MainMenu extends List implements CommandListener {
    private Display display;
    private static final Command exitCommand = new Command("退出", Command.EXIT, 1);
    public static MainMenu instance;

    public MainMenu() {
        // Initialize the main menu
        super("海岛软件--主菜单", List.IMPLICIT);

        // Add menu items to the list
        append("双色球", null);
        append("3D", null);
        append("七乐彩", null);
        append("更新数据", null);
        append("收件箱", null);
        append("系统管理", null);
        append("帮助", null);
        append("关于", null);

        // Register the exit command
        addCommand(exitCommand);

        display = HaiDaoCaiPiao.display;

        // Set the current display to this menu
        display.setCurrent(this);

        // Set the command listener
        setCommandListener(this);

        // instance must be set before refreshInboxLabel, which writes through instance rather than
        // this; on first construction it would otherwise be null there.
        instance = this;
        refreshInboxLabel();
    }

    // refresh the message count label
    public static void refreshInboxLabel() {
        int unreadMessageCount = 0;
        // Reads the type 1 records; a value starting with N counts as unread, so two of three
        // values starting with N give the label 收件箱(2).
        KeyValue[] messageRecords = RecordStoreUtil.readAllByType("HAIDAOMeesage", 1);
        // count the unread messages
        if (messageRecords != null && messageRecords.length > 0) {
            for (int i = 0; i < messageRecords.length; i++) {
                if (messageRecords[i].getValue().startsWith("N")) {
                    unreadMessageCount++;
                }
            }
        }
        // set the message count
        if (unreadMessageCount > 0) {
            // Index 4 is the inbox entry; the order of the append calls in the constructor fixes
            // these indexes, the same ones commandAction switches on.
            instance.set(4, "收件箱(" + unreadMessageCount + ")", null);
        } else {
            instance.set(4, "收件箱", null);
        }
    }

    // Handle commands from the menu
    public final void commandAction(Command c, Displayable d) {
        if (c == List.SELECT_COMMAND) {
            // Cases follow the append order; most screens get this so they can return here.
            switch (getSelectedIndex()) {
                case 0: new LotteryMenu(this); return;
                case 1: new Lottery3DMenu(this); return;
                case 2: new unnamed.QlcMenu(this); return;
                // Passes true and the menu here, while the startup threads pass false and the
                // loading canvas.
                case 3:  UpdateCanvas.getInstance(this, true);return;
                case 4: new MessageListScreen(this); return;
                case 5: new SystemMenu(this);return;
                case 6:new HelpListScreen(); return;
                case 7:new AboutCanvas(this); return;
            }
        } else if (c == exitCommand) {
            // Exit the application
            Alert alert = new Alert("确认", "确定退出?", null, AlertType.CONFIRMATION);
            // The alert stays until 是 or 否 is picked.
            alert.setTimeout(Alert.FOREVER);
            alert.addCommand(new Command("是", Command.OK, 1));
            alert.addCommand(new Command("否", Command.CANCEL, 1));
            alert.setCommandListener(new ExitListener(this));
            HaiDaoCaiPiao.display.setCurrent(alert);
        }
    }
}
