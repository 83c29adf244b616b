/*
 * Screen for composing two-color-ball picks. The user types red and blue numbers, and a live bet
 * count and cost follow each edit. Commands move valid input into a multi-select list, and the
 * list's overall count and cost are recomputed after every change. List entries are plain strings
 * of the form reds|blues, and every total is found by re-parsing those strings, so anything put in
 * the list must keep the '|' separator and two-digit balls. The list is also passed on for
 * filtering, saving under the HAIDAOSSQSEL store and SMS sending, and setNumbers can replace it
 * whole.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import midlet.HaiDaoCaiPiao;
import midlet.MainMenu;

public final class DoubleColorBallForm extends NumberSelectForm implements CommandListener, ItemStateListener 
{
	/**
	 * Shared display taken from the MIDlet; every screen switch in this form goes through it.
	 */
	private Display display;

	/**
	 * Screen restored by the back command.
	 */
	private Displayable returnScreen;
	private static final Command addSelectionCommand = new Command("添加选号", Command.ITEM, 1);
	private static final Command splitAddCommand = new Command("拆分复式添加", Command.ITEM, 1);
	private static final Command deleteCommand = new Command("删除", Command.ITEM, 1);
	private static final Command clearCommand = new Command("清空", Command.ITEM, 1);
	private static final Command filterCommand = new Command("筛选", Command.ITEM, 1);
	private static final Command backCommand = new Command("返回", Command.BACK, 1);

	private static final Command saveCommand = new Command("保存选号", Command.ITEM, 1);
	private static final Command myNumbersCommand = new Command("我的选号", Command.ITEM, 1);
	private static final Command sendSmsCommand = new Command("短信发送号码", Command.ITEM, 1);

	private StringItem topSpacer = new StringItem("", "");
	private StringItem bottomSpacer = new StringItem("", "");
	private TextField redInput = new TextField("红球", "", 100, TextField.ANY);
	private TextField blueInput = new TextField("蓝球", "", 80, TextField.ANY);
	/**
	 * Bet count and cost for what is currently typed in the two fields; only itemStateChanged
	 * updates it.
	 */
	private StringItem singleSummary = new StringItem("", "注数:" + 0 + "  金额:" + 0);
	private ChoiceGroup selectedList = new ChoiceGroup("已选号码", Choice.MULTIPLE);
	/**
	 * Bet count and cost summed over every entry in selectedList; only updateTotal updates it.
	 */
	private StringItem totalSummary = new StringItem("", "总注数:" + 0 + "  金额:" + 0);

	/**
	 * Snapshot of the selectedList strings, rebuilt as a fresh Vector each time filtering starts,
	 * so FilterSsqForm receives the list as it was at that moment.
	 */
	private Vector filteredNumbers;

	public DoubleColorBallForm(Displayable returnScreen)
	{
		super("双色球自选工具");
		display = HaiDaoCaiPiao.display;
		// The form becomes the current screen as soon as it is constructed, before its items,
		// commands and listeners are added.
		display.setCurrent(this);

		this.returnScreen = returnScreen;

		this.addCommand(addSelectionCommand);
		this.addCommand(splitAddCommand);
		this.addCommand(filterCommand);
		this.addCommand(deleteCommand);

		this.addCommand(clearCommand);
		this.addCommand(backCommand);
		this.addCommand(saveCommand);
		this.addCommand(myNumbersCommand);
		this.addCommand(sendSmsCommand);
		this.addCommand(mainDirCommand);

		this.append(topSpacer);
		this.append(bottomSpacer);
		this.append(redInput);
		this.append(blueInput);
		this.append(singleSummary);
		this.append(selectedList);

		this.append(totalSummary);
		this.setItemStateListener(this);
		this.setCommandListener(this);

	}

	/**
	 * Validates the typed reds and blues and appends them to selectedList. Mode 0 adds one entry
	 * for the whole pick, even a multi-ball one; any other mode lets splitNumbers turn the input
	 * into several entries. Nothing is appended when validation fails, though the caller still
	 * runs updateTotal.
	 */
	private void addSelection(int mode)
	{
		String redText = this.redInput.getString().trim();
		String blueText = this.blueInput.getString().trim();
		// Spaces and commas are stripped so the validator sees a bare run of two-digit numbers;
		// for example '01, 02 03' becomes '010203'.
		String redNumbers = LotteryUtil.removeChar(LotteryUtil.removeChar(redText, ' '), ',');
		String blueNumbers = LotteryUtil.removeChar(LotteryUtil.removeChar(blueText, ' '), ',');
		boolean valid = true;
		// An empty result means the reds passed; any other result is the message shown in the
		// alert. Blues are only checked once the reds pass, so at most one alert appears.
		String errorMsg = NumberValidator.checkNumber(redNumbers, 6, 20, 33);
		if (!errorMsg.equals(""))
		{
			Alert alert = new Alert("红球输入有误", errorMsg, null, AlertType.ERROR);
			alert.setTimeout(Alert.FOREVER);
			// The alert stays until dismissed, after which this form is shown again.
			display.setCurrent(alert, this);
			valid = false;

		}
		else
		{
			errorMsg = NumberValidator.checkNumber(blueNumbers, 1, 16, 16);
			if (!errorMsg.equals(""))
			{
				Alert alert = new Alert("蓝球输入有误", errorMsg, null, AlertType.ERROR);
				alert.setTimeout(Alert.FOREVER);
				display.setCurrent(alert, this);
				valid = false;
			}
		}

		if (valid)
		{
			if (mode == 0)
			{
				// Reds and blues are each sorted numerically and re-joined with spaces into one
				// line such as '01 02 03 04 05 06 07|09'; updateTotal later splits that line at
				// the '|'.
				String line = LotteryUtil.joinWithSpaces(LotteryUtil.sortNumericStrings(LotteryUtil.splitTokens(redNumbers, 1)), ' ') + "|" + 
					LotteryUtil.joinWithSpaces(LotteryUtil.sortNumericStrings(LotteryUtil.splitTokens(blueNumbers, 1)), ' ');
				this.selectedList.append(line, null);

			}
			else
			{
				// The raw texts are passed on, because splitNumbers does its own stripping.
				String[] lines = DoubleColorBallForm.splitNumbers(redText, blueText);
				for (int i = 0; i < lines.length; i++)
				{
					this.selectedList.append(lines[i], null);
				}
			}
		}
	}

	private void deleteSelected()
	{
		if (this.selectedList.size() == 0)
		{
			return;
		}
		boolean[] flags = new boolean[this.selectedList.size()];

		this.selectedList.getSelectedFlags(flags);
		// Walking from the last index down keeps the indices still to be checked valid after each
		// delete.
		for (int i = flags.length - 1; i >= 0; i--)
		{
			if (this.selectedList.isSelected(i))
			{
				this.selectedList.delete(i);
			}

		}
	}

	/**
	 * Recomputes totalSummary from the strings in selectedList, and each entry must contain '|'.
	 * Half the digit count before the bar is the number of reds, half the count after it is the
	 * number of blues, and bets are C(reds, 6) times blues. For example, '01 02 03 04 05 06 07|08
	 * 09' has 14 red digits, so 7 reds, and 4 blue digits, so 2 blues, giving C(7,6)*2 = 14 bets.
	 */
	private void updateTotal()
	{
		if (this.selectedList.size() > 0)
		{
			long total = 0L;
			for (int i = 0; i < this.selectedList.size(); i++)
			{
				String digits = LotteryUtil.removeChar(LotteryUtil.removeChar(this.selectedList.getString(i).substring(0, this.selectedList.getString(i).indexOf("|")), ' '), ',');
				int redSize = digits.length();
				redSize /= 2;
				digits = LotteryUtil.removeChar(LotteryUtil.removeChar(this.selectedList.getString(i).substring(this.selectedList.getString(i).indexOf("|") + 1), ' '), ',');
				int blueSize = digits.length();
				blueSize /= 2;

				total += LotteryUtil.binomial(redSize, 6) * blueSize;
			}
			// Each bet costs 2, so the shift by one doubles the count: 14 bets show a cost of 28.
			this.totalSummary.setText("总注数:" + total + " 金额:" + (total << 1));

		}
		else
		{
			this.totalSummary.setText("总注数:" + 0 + " 金额:" + 0);
		}
	}

	/**
	 * Strips separators, lets RecordParser expand the input into SsqRecord items, and formats each
	 * one as its sorted numbers, then '|', then the record note. Every line built here therefore
	 * has the '|' that updateTotal needs.
	 */
	private static String[] splitNumbers(String redText, String blueText)
	{
		String redNumbers = LotteryUtil.removeChar(LotteryUtil.removeChar(redText, ' '), ',');
		String blueNumbers = LotteryUtil.removeChar(LotteryUtil.removeChar(blueText, ' '), ',');
		SsqRecord[] records = RecordParser.buildItems(redNumbers, blueNumbers);
		String[] numbers = new String[records.length];
		for (int i = 0; i < records.length; i++)
		{
			SsqRecord rcd = records[i];
			numbers[i] = LotteryUtil.joinWithSpaces(LotteryUtil.sortNumericStrings(rcd.getNumbers()), ' ') + "|" + rcd.getNote();
		}
		return numbers;
	}

	/**
	 * Dispatches the menu commands. Every command that changes selectedList is followed by
	 * updateTotal, which keeps totalSummary in step with the list.
	 */
	public final void commandAction(Command c, Displayable d)
	{
		if (c == addSelectionCommand)
		{
			this.addSelection(0);
			this.updateTotal();

		}
		else if (c == backCommand)
		{
			display.setCurrent(this.returnScreen);
		}
		else
		{
			if (c == splitAddCommand)
			{
				this.addSelection(1);
				this.updateTotal();

			}
			else if (c == filterCommand)
			{
				this.filteredNumbers = new Vector();
				if (this.selectedList.size() > 0)
				{
					for (int i = 0; i < this.selectedList.size(); i++)
					{
						this.filteredNumbers.addElement(this.selectedList.getString(i));
					}
					new FilterSsqForm(this, this.filteredNumbers);

				}
				else
				{
					// Filtering needs at least one entry in the list.
					LotteryUtil.showAlert("选号不能为空", "请先选号再进行筛选！", AlertType.ERROR);
				}

			}
			else if (c == deleteCommand)
			{
				this.deleteSelected();
				this.updateTotal();

			}
			else if (c == saveCommand)
			{
				// HAIDAOSSQSEL is the same store name that myNumbersCommand passes to
				// NumberPickerForm.
				saveSelection(this.selectedList, "HAIDAOSSQSEL");

			}
			else if (c == clearCommand)
			{
				this.selectedList.deleteAll();
				this.updateTotal();

			}
			else if (c == myNumbersCommand)
			{
				new NumberPickerForm(this, "双色球选号", "HAIDAOSSQSEL");

			}
			else if (c == sendSmsCommand)
			{
				// The SMS body is this prefix, then each entry on its own line, then the current
				// totals text. This form is passed as both the re-edit screen and the back screen.
				String sms = "双色球：";
				for (int i = 0; i < this.selectedList.size(); i++)
				{
					sms += this.selectedList.getString(i) + "\n";
				}
				new SmsSendForm(this, this, sms + this.totalSummary.getText());

			}
			else if (c == mainDirCommand)
			{
				display.setCurrent(MainMenu.instance);
			}
		}
	}

	/**
	 * Keeps singleSummary in step with the two text fields as the user types. Only all-digit input
	 * with 12–40 red digits and 2–32 blue digits, both of even length, yields a count. Lengths out
	 * of range reset the text to 0, while non-digit or odd-length input leaves the last text
	 * showing. For example, 16 red digits and 4 blue digits are 8 reds and 2 blues, so C(8,6)*2 =
	 * 56 bets costing 112.
	 */
	public final void itemStateChanged(Item item)
	{
		if ((item == this.redInput) || (item == this.blueInput))
		{
			// Any exception from parsing or counting is swallowed, so typing never raises an
			// error.
			try
			{
				int total = 0;
				int money = 0;
				String redText = this.redInput.getString().trim();
				String blueText = this.blueInput.getString().trim();
				String redNumbers = LotteryUtil.removeChar(LotteryUtil.removeChar(redText, ' '), ',');
				String blueNumbers = LotteryUtil.removeChar(LotteryUtil.removeChar(blueText, ' '), ',');
				if ((LotteryUtil.isDigits(redNumbers)) && (LotteryUtil.isDigits(blueNumbers)))
				{
					if ((redNumbers.length() >= 12) && (redNumbers.length() <= 40) && 
						(blueNumbers.length() >= 2) && (blueNumbers.length() <= 32))
					{

						if ((redNumbers.length() % 2 == 0) && (blueNumbers.length() % 2 == 0))
						{
							int redSize = redNumbers.length();
							redSize /= 2;
							int blueSize = blueNumbers.length();
							blueSize /= 2;

							total = LotteryUtil.binomial(redSize, 6) * blueSize;
							money = total << 1;

							this.singleSummary.setText("注数:" + total + " 金额:" + money);
						}
					}
					else
					{
						this.singleSummary.setText("注数:0 金额:0");
					}
				}
			}
			catch (Exception e)
			{
			}
			return;
		}
	}

	/**
	 * Replaces every entry of selectedList with texts, in order, and recomputes the totals; each
	 * text must contain '|' for updateTotal.
	 */
	public final void setNumbers(String[] texts)
	{
		this.selectedList.deleteAll();
		for (int i = 0; i < texts.length; i++)
		{
			this.selectedList.append(texts[i], null);
		}
		this.updateTotal();
	}
}
