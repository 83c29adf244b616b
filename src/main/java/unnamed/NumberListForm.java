/*
 * Displays a fixed array of saved number strings in a multi-select list with a total bet count and
 * cost, and can send them by SMS. The play-type key decides both how the count is worked out and
 * which prefix the SMS gets. The list is filled before the summary is computed, because
 * updateSummary reads the ChoiceGroup rather than the array.
 */
package unnamed;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

import midlet.HaiDaoCaiPiao;
import midlet.MainMenu;

public final class NumberListForm extends Form implements CommandListener 
{
	private Display display;

	private Displayable returnScreen;
    
	private static final Command backCommand = new Command("返回", Command.BACK, 1);
	private static final Command sendCommand = new Command("短信发送号码", Command.ITEM, 1);
	private static final Command mainMenuCommand = new Command("主目录", Command.ITEM, 1);

	/**
	 * Store key compared against HAIDAO3DSEL, HAIDAOSSQSEL and HAIDAOQLCSEL; any other value gives
	 * a total of 0 and no SMS prefix.
	 */
	private String playType;
	private String[] numbers;
	private ChoiceGroup numberList = new ChoiceGroup("号码列表", Choice.MULTIPLE);
	private StringItem summaryItem = new StringItem("", "总注数:" + 0 + "  金额:" + 0);

	public NumberListForm(Displayable returnScreen, String title, String[] numbers, String playType)
	{
		super(title);

		this.numbers = numbers;
		display = HaiDaoCaiPiao.display;
		display.setCurrent(this);
		this.returnScreen = returnScreen;
		this.playType = playType;

		this.append(numberList);
		this.append(summaryItem);
		this.addCommand(sendCommand);
		this.addCommand(backCommand);
		this.addCommand(mainMenuCommand);
		this.setCommandListener(this);

		this.fillNumberList();
		this.updateSummary();
	}

	private void fillNumberList()
	{
		for (int i = 0; i < this.numbers.length; i++)
		{
			this.numberList.append(this.numbers[i], null);
		}
	}

	/**
	 * For 3D, each entry is one bet. For two-color-ball entries, each must contain '|', and bets
	 * are C(reds, 6) times blues, counted as in DoubleColorBallForm. The cost is 2 per bet.
	 */
	private void updateSummary()
	{
		int total = 0;
		if (this.playType.equals("HAIDAO3DSEL"))
		{
			total = this.numberList.size();

		}
		else if (this.playType.equals("HAIDAOSSQSEL"))
		{

			if (this.numberList.size() > 0)
			{

				for (int i = 0; i < this.numberList.size(); i++)
				{
					String digits = LotteryUtil.removeChar(LotteryUtil.removeChar(this.numberList.getString(i).substring(0, this.numberList.getString(i).indexOf("|")), ' '), ',');
					int redSize = digits.length();

					redSize /= 2;
					digits = LotteryUtil.removeChar(LotteryUtil.removeChar(this.numberList.getString(i).substring(this.numberList.getString(i).indexOf("|") + 1), ' '), ',');
					int blueSize = digits.length();
					blueSize /= 2;

					total += LotteryUtil.binomial(redSize, 6) * blueSize;
				}
			}

		}
		else if (this.playType.equals("HAIDAOQLCSEL"))
		{

			// Each entry is stripped of spaces and commas, and only all-digit strings of 14 to 40
			// digits with an even length count. Each adds C(n/2, 7), so 16 digits are 8 balls and
			// 8 bets. Other entries add nothing.
			for (int i = 0; i < this.numberList.size(); i++)
			{
				String digits = LotteryUtil.removeChar(LotteryUtil.removeChar(this.numberList.getString(i), ' '), ',');
				if ((LotteryUtil.isDigits(digits)) && (digits.length() >= 14) && (digits.length() <= 40))
				{

					if (digits.length() % 2 == 0)
					{
						int redSize = digits.length();

						redSize /= 2;

						total += LotteryUtil.binomial(redSize, 7);
					}
				}
			}
		}
		this.summaryItem.setText("总注数:" + total + " 金额:" + (total << 1));
	}

	public final void commandAction(Command c, Displayable d)
	{
		if (c == backCommand)
		{
			display.setCurrent(returnScreen);

		}
		else if (c == mainMenuCommand)
		{
			display.setCurrent(MainMenu.instance);
		}
		else if (c == sendCommand)
		{

			String body = "";
			// An index greater than 0 still matches because the code sits after the 'HAIDAO'
			// prefix; for example, 'SSQ' is found at index 6 in HAIDAOSSQSEL.
			if (this.playType.indexOf("SSQ") > 0)
			{
				body = "双色球:";
			}
			else if (this.playType.indexOf("QLC") > 0)
			{
				body = "七乐彩:";
			}
			else if (this.playType.indexOf("3D") > 0)
			{
				body = "3D";
			}
			for (int i = 0; i < this.numberList.size(); i++)
			{
				body += this.numberList.getString(i) + "\n";
			}
			// This form serves as both the re-edit target and the back target of the SMS screen.
			new SmsSendForm(this, this, body + this.summaryItem.getText());
		}
	}
}
