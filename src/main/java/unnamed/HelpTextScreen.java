/*
 * Shows a list of help topics for one lottery type and puts itself on screen from its constructor.
 * Choosing a topic opens a HelpDetailScreen for that topic, and the back command returns to the
 * screen passed in.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

import midlet.HaiDaoCaiPiao;

public final class HelpTextScreen extends List  implements CommandListener
{
	private static final Command BACK_COMMAND = new Command(
		"返回", Command.BACK, 1);

	/**
	 * Screen shown again by the back command.
	 */
	private Displayable previous;

	public HelpTextScreen(Displayable previous, String title)
	{
		// Picking an item fires SELECT_COMMAND. The title also selects the entries, and an
		// unrecognised title leaves the list empty.
		super(title, List.IMPLICIT);
		this.previous = previous;
		addCommand(BACK_COMMAND);
		if (title.equals("双色球帮助")) {
			append("双色球开奖号", null);
			append("双色球分布图", null);
			append("双色球参数图", null);
			append("双色球红球统计图", null);
			append("蓝球统计图", null);
			append("双色球自选工具", null);
			append("双色球机选工具", null);
			append("双色球胆拖选号", null);
		} else if (title.equals("3D帮助")) {
			append("3D开奖号", null);
			append("3D试机号", null);
			append("3D号码分布图", null);
			append("3D参数图", null);
			append("3D和值走势", null);
			append("3D自选工具", null);
			append("3D机选工具", null);
		} else if (title.equals("七乐彩帮助")) {
			append("七乐彩开奖号", null);
			append("七乐彩分布图", null);
			append("七乐彩常规参数图", null);
			append("七乐彩统计图", null);
			append("七乐彩自选工具", null);
			append("七乐彩机选工具", null);
			append("七乐彩胆拖选号", null);
		} 

		// Creating the object is enough to switch to this screen, so callers need not call
		// setCurrent themselves.
		HaiDaoCaiPiao.display.setCurrent(this);
		setCommandListener(this);
	}

	public final void commandAction(Command cmd, Displayable displayable) {	
		if ((cmd == BACK_COMMAND)){
			HaiDaoCaiPiao.display.setCurrent(this.previous);
			return;
		}
		  // HelpDetailScreen receives this list and the chosen entry's label text, so each label
		  // appended above is also what names the topic it opens.
		  if (cmd == List.SELECT_COMMAND)
			new HelpDetailScreen(this, getString(
				getSelectedIndex()));
	}
}
