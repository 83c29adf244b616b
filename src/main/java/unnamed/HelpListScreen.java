/*
 * Lists seven help topics in an implicit list that shows itself when built; choosing a topic opens
 * a detail or text screen with this list as its parent, and back builds a fresh main menu.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

import midlet.HaiDaoCaiPiao;
import midlet.MainMenu;

public final class HelpListScreen extends List implements CommandListener 
{    
    private static final Command backCommand = new Command("返回",Command.BACK, 1);

    public HelpListScreen() 
    {
        super("帮助列表", List.IMPLICIT);
        addCommand(backCommand);
        setCommandListener(this);
        HaiDaoCaiPiao.display.setCurrent(this);
        this.append("软件概述", null);
        this.append("注意事项", null);
        this.append("软件费用", null);
        this.append("双色球帮助", null);
        this.append("3D帮助", null);
        this.append("七乐彩帮助", null);
        this.append("系统管理帮助", null);
    }

    public final void commandAction(Command c, Displayable d) 
    {
        if (c == backCommand)
        {
            // go back to the MainMenu 
        	HaiDaoCaiPiao.display.setCurrent(new MainMenu());
        } 
        else if (c == SELECT_COMMAND)
        { 
            switch(this.getSelectedIndex())
            {
            case 0: // 软件概述
                new HelpDetailScreen(this, this.getString(0));
                break;
                
            case 1: // 注意事项
                new HelpDetailScreen(this, this.getString(1));
                break;
                
            case 2: // 软件费用
                new HelpDetailScreen(this, this.getString(2));
                break;
                
            // Passes a shorter key than the item's label "系统管理帮助".
            case 6: //系统管理帮助  
                new HelpDetailScreen(this, "系统管理");
                break;
                
            // Indices 3 to 5, the three per-game help entries, use HelpTextScreen.
            default:
                new HelpTextScreen(this, this.getString(this.getSelectedIndex()));
                break;
            }
        }
    }
}
