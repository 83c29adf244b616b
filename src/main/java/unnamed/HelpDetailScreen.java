/*
 * Shows the help text stored under helpKey in the HAIDAOHELP record store, in a form titled with
 * that key, with a single Back command that returns to returnScreen.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

import midlet.HaiDaoCaiPiao;

public final class HelpDetailScreen
    extends Form
    implements CommandListener
{
    /**
     * -仅类中使用-
     * 显示器
     */
    private Display display;
    /**
     * -仅类中使用-
     * 返回窗口
     */
    private Displayable returnScreen;
    /**
     * -仅类中使用-
     * 帮助键
     */
    private String helpKey;

    /**
     * -仅类中使用-
     * 帮助内容文本项
     */
    private StringItem contentItem = new StringItem("", "");

    /**
     * -仅类中使用-
     * 返回按钮
     */
    private final static Command backCommand = new Command("返回", Command.BACK,
        1);

    /**
     * 构造器
     * @param returnScreen - 返回屏幕
     * @param helpKey - 帮助内容键
     */
    public HelpDetailScreen(Displayable returnScreen, String helpKey)
    {
        super("帮助内容");
        display = HaiDaoCaiPiao.display;
        // The form is made current before its content is filled; the text is set at the very end
        // of the constructor.
        display.setCurrent(this);
        this.returnScreen = returnScreen;
        this.helpKey = helpKey;
        this.append(contentItem);
        addCommand(backCommand);
        setCommandListener(this);
        setTitle(helpKey);
        // An entry for helpKey must exist in HAIDAOHELP, as the lookup result is used without a
        // null check.
        contentItem.setText(RecordStoreUtil.findEntry(helpKey, "HAIDAOHELP")
            .getValue());
    }

    /**
     * 帮助详情请求处理方法
     * @param cmd Command
     * @param disp Displayable
     */
    public final void commandAction(Command cmd, Displayable disp)
    {
        // Back is the only command added, so this is the only branch that acts.
        if (cmd == backCommand)
        {
            display.setCurrent(returnScreen);
        }
    }
}
