/*
 * An implicit list of seven double-color-ball screens that shows itself when built. Choosing a row
 * creates the matching screen with this menu as its previous screen, and back returns to the
 * screen that opened the menu.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

import midlet.HaiDaoCaiPiao;

public final class LotteryMenu extends List implements CommandListener {

	private Display display;
	private Displayable previous;
	private static final Command backCommand = new Command("返回", Command.BACK, 1);

	public LotteryMenu(Displayable previous) {
		super("示例工作室--双色球菜单", List.IMPLICIT);
		append("双色球开奖号", null);
		append("双色球号码分布图", null);
		append("双色球参数图", null);
		append("双色球红球统计图", null);
		append("双色球蓝球统计图", null);
		append("双色球选号工具", null);
		append("我的选号", null);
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
		// Row order must stay in step with the switch indexes below, since rows are told apart
		// only by position.
		if (command == List.SELECT_COMMAND) {
			switch (getSelectedIndex()) {
				case 0:
					new SsqResultView(this, null);
					break;
				case 1:
					new SsqChartCanvas(this);
					break;
				case 2:
					new ChartScreen(this);
					break;
				case 3:
					new BallStatsScreen(this);
					break;
				case 4:
					new BallStatsCanvas(this);
					break;
				case 5:
					new ToolsMenu(this);
					break;
				case 6:
					// This opens the same "HAIDAOSSQSEL" store that RandomPickForm saves its picks
					// to.
					new NumberPickerForm(this, "双色球选号", "HAIDAOSSQSEL");
					break;
			}
		}
	}
}
