/*
 * A two-entry list that opens the manual 3D picking form or the QuickPickForm. Each form is given
 * this menu, and Back returns to the screen that opened the menu.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

import midlet.HaiDaoCaiPiao;

public final class Tool3DMenu extends List implements
		CommandListener {
	private Display display;
	private Displayable previous;
	private static final Command backCommand = new Command("返回",
			Command.BACK, 1);

	public Tool3DMenu(Displayable previous) {
		super("示例工作室--3D选号工具", List.IMPLICIT);
		append("3D自选工具", null);
		append("3D机选工具", null);
		this.addCommand(backCommand);
		display = HaiDaoCaiPiao.display;
		this.previous = previous;
		setCommandListener(this);
		display.setCurrent(this);
	}

	public final void commandAction(Command cmd, Displayable disp) {
		if (cmd == backCommand) {
			display.setCurrent(previous);
		} else if (cmd == List.SELECT_COMMAND) {
			// The indexes match the order of the entries appended in the constructor; each new
			// form receives this menu and makes itself current.
			switch (getSelectedIndex()) {
			case 0:
				new Pick3DForm(this);
				break;
			case 1:
				new QuickPickForm(this);
				break;
			}
		}
	}
}
