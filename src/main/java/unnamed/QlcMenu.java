/*
 * Offers the 七乐彩 screens as an implicit list that makes itself current when it is built. Selecting
 * an entry builds the matching screen with this menu as its parent. The back command returns to
 * the Displayable passed in.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

import midlet.HaiDaoCaiPiao;

public final class QlcMenu extends List implements CommandListener
{
    private Display display;
    private Displayable previous;
    private static final Command cmdBack = new Command("返回", Command.BACK, 1);

    public QlcMenu(Displayable previous)
    {
        super("七乐彩菜单", List.IMPLICIT);
        this.previous = previous;
        this.append("七乐彩开奖号", null);
        this.append("七乐彩号码分布图", null);
        this.append("七乐彩常规参数图", null);
        this.append("七乐彩统计图", null);
        this.append("七乐彩选号工具", null);
        this.append("我的选号", null);
        // Back is the menu's only added command; selections arrive as List.SELECT_COMMAND because
        // the list is IMPLICIT.
        this.addCommand(cmdBack);
        this.display = HaiDaoCaiPiao.display;
        this.setCommandListener(this);
        this.display.setCurrent(this);
    }

    public final void commandAction(Command command, Displayable displayable)
    {
        if (command == cmdBack)
        {
            this.display.setCurrent(this.previous);
        }
        else if (command == List.SELECT_COMMAND)
        {
            // The cases follow the append order in the constructor, so inserting or reordering
            // entries there means renumbering these cases.
            switch (this.getSelectedIndex())
            {
                case 0:
                    new QlcScreen(this, null);
                    break;
                case 1:
                    new NumberChartCanvas(this);
                    break;
                case 2:
                    new ParamChart(this);
                    break;
                case 3:
                    new StatsChart(this);
                    break;
                case 4:
                    new ToolMenu(this);
                    break;
                case 5:
                    // Opens the picker on the HAIDAOQLCSEL store.
                    new NumberPickerForm(this, "七乐彩选号", "HAIDAOQLCSEL");
                    break;
                default:
                    break;
            }
        }
    }
}
