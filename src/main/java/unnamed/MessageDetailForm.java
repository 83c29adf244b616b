/*
 * Shows one stored message from the HAIDAOMeesage record store and lets the user delete it after
 * confirmation. The stored value begins with a one-character flag, then holds the title up to the
 * first "$", then the body. For example "NHi$Body" gives title "Hi" and body "Body". Opening a
 * message whose flag is "N" rewrites the flag as "O" and reloads the message list, and the inbox
 * label is refreshed after each successful lookup. Deletion is handed to DeleteMessageListener,
 * which reads the key back through getRecordKey.
 */
package unnamed;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

import midlet.HaiDaoCaiPiao;
import midlet.MainMenu;

public final class MessageDetailForm
    extends Form implements CommandListener
{
    /**
     * 显示器
     */
    Display display;
    /**
     * 返回屏幕
     */
    Displayable returnScreen;
    /**
     * -仅类中使用- 返回按钮
     */
    private final static Command backCommand = new Command("返回", Command.BACK,
        1);
    /**
     * -仅类中使用- 删除命令
     */
    private final static Command deleteCommand = new Command(
        "删除", Command.ITEM, 1);
    /**
     * -仅类中使用- 信息内容文本项
     */
    private StringItem contentItem = new StringItem("", "");
    /**
     * -仅类中使用- 记录键
     */
    private String recordKey;
    /**
     * -仅类中使用- 记录内容
     */
    private String content;
    /**
     * 构造函数
     * @param returnScreen - 返回屏幕
     * @param recordKey - 所要显示消息的键
     */
    public MessageDetailForm(Displayable returnScreen, String recordKey)
    {
        super("");
        addCommand(backCommand);
        addCommand(deleteCommand);
        this.append(contentItem);
        this.recordKey = recordKey;
        this.returnScreen = returnScreen;
        display = HaiDaoCaiPiao.display;
        display.setCurrent(this);
        setCommandListener(this);
        KeyValue entry = RecordStoreUtil.findEntry(this.recordKey, "HAIDAOMeesage");
        // With no entry for recordKey the form shows an empty title and body, and content stays
        // null.
        if (entry != null)
        {
            // The value must contain a "$"; without one, indexOf returns -1 and substring(1, -1)
            // throws.
            setTitle(entry.getValue().substring(1,
                entry.getValue().indexOf("$")));
            this.contentItem.setText(entry.getValue()
                .substring(entry.getValue().indexOf("$") + 1));
            this.content = entry.getValue();
            if (this.content.startsWith("N"))
            {
                // Only the first character changes, so the title and body read back the same on
                // the next opening.
                RecordStoreUtil.updateEntry(this.recordKey, "O" +
                    this.content.substring(1), "HAIDAOMeesage");
                MessageListScreen.loadMessages();
            }
            MainMenu.refreshInboxLabel();
            MessageListScreen.loadMessages();
        }
    }

    public final void commandAction(Command cd, Displayable displayable)
    {
        if (cd == deleteCommand)
        {
            Alert confirmAlert = new Alert(
                "确认", "确定删除?", null, AlertType.CONFIRMATION);
            // FOREVER keeps the alert up until the user picks 是 or 否.
            confirmAlert.setTimeout(Alert.FOREVER);
            confirmAlert.addCommand(new Command("是", Command.OK, 1));
            confirmAlert.addCommand(new Command("否", Command.CANCEL, 1));
            // The confirm listener receives this form and reads its key through the static
            // accessor below.
            confirmAlert.setCommandListener(new DeleteMessageListener(this));
            HaiDaoCaiPiao.display.setCurrent(confirmAlert);
        }
        else if (cd == backCommand)
        {
            display.setCurrent(returnScreen);
        }
    }
    /**
     * Accessor for the confirmation listener, which has no access to the private fields.
     */
    static String getRecordKey(MessageDetailForm form) {return form.recordKey;}
}
