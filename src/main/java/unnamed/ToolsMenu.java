/*
 * An implicit list of three double-color-ball picking tools that shows itself when built. Choosing
 * a row creates that tool's form with this list as the screen to return to, and back goes to the
 * screen that opened it.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

import midlet.HaiDaoCaiPiao;

public final class ToolsMenu extends List implements CommandListener {

	private Display display;
	private Displayable previous;
	private static final Command backCommand = new Command("返回", Command.BACK, 1);

	public ToolsMenu(Displayable previous) {
		// An implicit list, so a row choice arrives as SELECT_COMMAND.
		super("示例工作室--双色球选号工具", List.IMPLICIT);
		append("双色球自选工具", null);
		append("双色球机选工具", null);
		append("双色球胆拖工具", null);
		addCommand(backCommand);
		display = HaiDaoCaiPiao.display;
		this.previous = previous;
		setCommandListener(this);
		display.setCurrent(this);
	}

	public final void commandAction(Command command, Displayable screen) {
		if (command == backCommand) {
			display.setCurrent(previous);
			return;
		}
		// Rows are matched by position, so the append order above must stay in step with these
		// cases.
		if (command == List.SELECT_COMMAND) {
			switch (getSelectedIndex()) {
				case 0:
					new DoubleColorBallForm(this);
					break;
				case 1:
					new RandomPickForm(this);
					break;
				case 2:
					new DoubleColorBetForm(this);
					break;
			}
		}
	}
}
