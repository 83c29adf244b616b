/*
 * An implicit list offering three number-picking tools, which makes itself current when it is
 * built. Choosing an entry opens the matching form with this menu passed along, and Back restores
 * the screen given at construction.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

import midlet.HaiDaoCaiPiao;

/**
 * 七乐彩选号工具菜单
 */
public final class ToolMenu extends List implements CommandListener {
	private Display display;
	private Displayable returnScreen;

	private static final Command BACK_COMMAND = new Command("返回", Command.BACK,
			1);

	public ToolMenu(Displayable returnScreen) {		
		super("示例工作室--七乐彩选号工具", List.IMPLICIT);

		append("七乐彩自选工具", null);
		append("七乐彩机选工具", null);
		append("七乐彩胆拖工具", null);
		this.addCommand(BACK_COMMAND);
		this.display = HaiDaoCaiPiao.display;
		
		this.returnScreen = returnScreen;
		this.setCommandListener(this);
		display.setCurrent(this);
	}

	public final void commandAction(Command c, Displayable d) {
		if (c == BACK_COMMAND) {
			display.setCurrent(returnScreen);
		} else if (c == SELECT_COMMAND) {
			// Cases follow the constructor's append order, so inserting an entry means renumbering
			// them.
			switch (this.getSelectedIndex()) {
				case 0:
					new QlcPickForm(this);
					break;
				case 1:
					new PickToolForm(this);
					break;
				case 2:
					new DanTuoForm(this);
					break;
				default:
					break;
			}
		}
	}

}
