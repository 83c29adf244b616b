package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

import midlet.HaiDaoCaiPiao;

/**
 * 3D submenu; each row opens a screen whose constructor shows itself, with this menu as its back
 * target.
 */
public final class Lottery3DMenu extends List implements CommandListener {

	private Display display;
	private Displayable previous;
	/**
	 * Returns to the screen given to the constructor.
	 */
	private static final Command backCommand = new Command("返回", Command.BACK, 1);

	public Lottery3DMenu(Displayable previous) {
		super("示例工作室--3D菜单", List.IMPLICIT);
		append("3D开奖号", null);
		append("3D试机号", null);
		append("3D号码分布图", null);
		append("3D参数图", null);
		append("3D和值走势图", null);
		append("3D选号工具", null);
		append("我的选号", null);
		addCommand(backCommand);
		display = HaiDaoCaiPiao.display;
		this.previous = previous;
		setCommandListener(this);
		// Shown only after the rows, command and listener are in place.
		display.setCurrent(this);
	}

	public final void commandAction(Command command, Displayable screen) {
		if (command == backCommand) {
			display.setCurrent(previous);
			return;
		}
		// An IMPLICIT list reports a row choice as List.SELECT_COMMAND.
		if (command == List.SELECT_COMMAND) {
			// The case numbers follow the order of the append calls above.
			switch (getSelectedIndex()) {
				case 0:
					new Open3DScreen(this, null);
					break;
				case 1:
					new Trial3DScreen(this, null);
					break;
				case 2:
					new DistributionChart(this);
					break;
				case 3:
					new Param3DChart(this);
					break;
				case 4:
					new TrendChartCanvas(this);
					break;
				case 5:
					// Opens the pick tools; saved picks are the next row.
					new Tool3DMenu(this);
					break;
				case 6:
					// Saved 3D picks are stored under "HAIDAO3DSEL".
					new NumberPickerForm(this, "3D选号", "HAIDAO3DSEL");
					break;
			}
		}
	}
}
