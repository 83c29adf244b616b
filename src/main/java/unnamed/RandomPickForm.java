/*
 * A random-pick form for double-color-ball numbers. Running a pick checks the count fields and
 * optional red dan numbers, then starts a RandomPickTask on this form. The red and blue fields
 * feed the add commands, which append "reds|blues" entries to a multi-select list, and the list
 * total is recomputed after each change. The bet count is C(reds, 6) times blues, at 2 per bet.
 * Package static accessors expose the fields and shuffle decks to other classes.
 */
package unnamed;

import java.util.Random;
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
import javax.microedition.lcdui.ItemCommandListener;
import javax.microedition.lcdui.ItemStateListener;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import midlet.HaiDaoCaiPiao;
import midlet.MainMenu;

public final class RandomPickForm extends NumberSelectForm implements CommandListener, ItemCommandListener, ItemStateListener {

	private Display display;
	private Displayable previous;
	private StringItem toolLabel = new StringItem("", "机选工具");
	private TextField redCountField = new TextField("红球个数", "", 2, TextField.NUMERIC);
	private TextField redDanField = new TextField("红球胆码(非必填)", "", 20, TextField.ANY);
	private TextField blueCountField = new TextField("蓝球个数", "", 2, TextField.NUMERIC);
	private TextField redField = new TextField("红球", "", 100, TextField.ANY);
	private TextField blueField = new TextField("蓝球", "", 80, TextField.ANY);
	/**
	 * Each entry is "reds|blues"; it is MULTIPLE so delete can remove only the checked rows.
	 */
	private ChoiceGroup numberList = new ChoiceGroup("号码列表", Choice.MULTIPLE);
	private static final Command runRandomCommand = new Command("执行机选", Command.ITEM, 1);
	private static final Command addNumberCommand = new Command("添加选号", Command.ITEM, 1);
	private static final Command addSplitCommand = new Command("拆分复式添加", Command.ITEM, 1);
	private static final Command filterCommand = new Command("筛选", Command.ITEM, 1);
	private static final Command deleteCommand = new Command("删除", Command.ITEM, 1);
	private static final Command clearCommand = new Command("清空", Command.ITEM, 1);
	private static final Command backCommand = new Command("返回", Command.BACK, 1);
	private static final Command saveCommand = new Command("保存选号", Command.ITEM, 1);
	private static final Command myNumbersCommand = new Command("我的选号", Command.ITEM, 1);
	private static final Command smsCommand = new Command("短信发送号码", Command.ITEM, 1);
	/**
	 * orderSummary follows the red and blue fields as they are typed, while totalSummary covers
	 * the whole list.
	 */
	private StringItem orderSummary = new StringItem("", "注数:0  金额:0");
	private StringItem animationItem = new StringItem("", "");
	private StringItem totalSummary = new StringItem("", "总注数:0  金额:0");
	private String redDan;
	/**
	 * Holds the split dan tokens, or null when the dan field is empty.
	 */
	private String[] redDanList;
	private Vector selectedList;
	/**
	 * The shuffle decks for reds 1-33 and blues 1-16; they are read by RandomPickTask through
	 * the static getters.
	 */
	private int[] redPool = new int[33];
	private int[] bluePool = new int[16];

	public RandomPickForm(Displayable previous) {
		super("双色球机选工具");
		append(toolLabel);
		append(redCountField);
		append(redDanField);
		append(blueCountField);
		append(animationItem);
		append(redField);
		append(blueField);
		append(orderSummary);
		append(numberList);
		append(totalSummary);
		addCommand(runRandomCommand);
		addCommand(addNumberCommand);
		addCommand(addSplitCommand);
		addCommand(filterCommand);
		addCommand(deleteCommand);
		addCommand(clearCommand);
		addCommand(backCommand);
		addCommand(saveCommand);
		addCommand(myNumbersCommand);
		addCommand(smsCommand);
		addCommand(mainDirCommand);
		numberList.setItemCommandListener(this);
		display = HaiDaoCaiPiao.display;
		display.setCurrent(this);
		this.previous = previous;
		setCommandListener(this);
		setItemStateListener(this);
	}

	public final void commandAction(Command command, Item item) {
	}

	/**
	 * Splits a multi-number pick into single bets, one "sorted reds|note" string for each
	 * SsqRecord.
	 */
	private static String[] splitNumbers(String redNum, String blueNum) {
		// Each record returned stands for one single bet.
		SsqRecord[] items = RecordParser.buildItems(redNum, blueNum);
		String[] result = new String[items.length];

		for (int i = 0; i < items.length; i++) {
			SsqRecord item = items[i];
			result[i] = LotteryUtil.joinWithSpaces(LotteryUtil.sortNumericStrings(item.getNumbers()), ' ') + "|" + item.getNote();
		}
		return result;
	}

	private void addNumbers(int mode) {
		boolean valid = true;
		String red = redField.getString().trim();
		String blue = blueField.getString().trim();
		// Spaces and commas are stripped, so "01 02,03" and "010203" reach the validator alike.
		red = LotteryUtil.removeChar(red, ' ');
		blue = LotteryUtil.removeChar(blue, ' ');
		red = LotteryUtil.removeChar(red, ',');
		blue = LotteryUtil.removeChar(blue, ',');
		// An empty result means the text passed, and any other result is the message to show.
		String redCheck = NumberValidator.checkNumber(red, 6, 12, 33);
		if (!redCheck.equals("")) {
			Alert alert = new Alert("红球输入有误", redCheck, null, AlertType.ERROR);
			alert.setTimeout(Alert.FOREVER);
			// A FOREVER alert with this form as next stays up until dismissed and then returns
			// here; valid=false blocks the append.
			display.setCurrent(alert, this);
			valid = false;
		} else {
			// Blue is checked only after red passes, so at most one alert appears.
			String blueCheck = NumberValidator.checkNumber(blue, 1, 16, 16);
			if (!blueCheck.equals("")) {
				Alert alert = new Alert("蓝球输入有误", blueCheck, null, AlertType.ERROR);
				alert.setTimeout(Alert.FOREVER);
				display.setCurrent(alert, this);
				valid = false;
			}
		}
		if (valid) {
			if (mode == 0) {
				// Mode 0 appends the whole pick as one entry, which may stand for many bets, with
				// each side sorted numerically and rejoined with spaces.
				red = LotteryUtil.joinWithSpaces(LotteryUtil.sortNumericStrings(LotteryUtil.splitTokens(red, 1)), ' ');
				blue = LotteryUtil.joinWithSpaces(LotteryUtil.sortNumericStrings(LotteryUtil.splitTokens(blue, 1)), ' ');
				numberList.append(red + "|" + blue, null);
			} else {
				// Any other mode appends one entry per single bet.
				String[] items = splitNumbers(red, blue);
				for (int i = 0; i < items.length; i++) {
					numberList.append(items[i], null);
				}
			}
		}
	}

	private void updateTotal() {
		if (numberList.size() > 0) {
			long bets = 0L;
			long money = 0L;
			for (int i = 0; i < numberList.size(); i++) {
				String entry = numberList.getString(i);
				// Each entry is split at its first "|" into the red and blue parts.
				String red = entry.substring(0, entry.indexOf("|"));
				red = LotteryUtil.removeChar(red, ' ');
				red = LotteryUtil.removeChar(red, ',');
				// The counts assume two digits per number: "01 02 03 04 05 06 07|08 09" has 14 red
				// digits (7 reds) and 4 blue digits (2 blues), giving C(7,6)*2 = 14 bets.
				int redCount = red.length() / 2;
				String blue = entry.substring(entry.indexOf("|") + 1);
				blue = LotteryUtil.removeChar(blue, ' ');
				blue = LotteryUtil.removeChar(blue, ',');
				int blueCount = blue.length() / 2;
				bets += LotteryUtil.binomial(redCount, 6) * blueCount;
			}
			// The shift doubles the bet count, so 14 bets cost 28.
			money = bets << 1;
			totalSummary.setText(new StringBuffer().append("总注数:").append(bets).append(" 金额:").append(money).toString());
		} else {
			totalSummary.setText("总注数:0 金额:0");
		}
	}

	public final void itemStateChanged(Item item) {
		if (item == redField || item == blueField) {
			String redStr = redField.getString().trim();
			String blueStr = blueField.getString().trim();
			int bets = 0;
			int money = 0;
			redStr = LotteryUtil.removeChar(redStr, ' ');
			blueStr = LotteryUtil.removeChar(blueStr, ' ');
			redStr = LotteryUtil.removeChar(redStr, ',');
			blueStr = LotteryUtil.removeChar(blueStr, ',');
			// Text with non-digits leaves the summary as it was.
			if (LotteryUtil.isDigits(redStr) && LotteryUtil.isDigits(blueStr)) {
				// 12 to 66 red digits means 6 to 33 two-digit reds, and 2 to 32 blue digits means
				// 1 to 16 blues; outside those ranges the summary shows 0.
				if (redStr.length() < 12 || redStr.length() > 66 || blueStr.length() < 2 || blueStr.length() > 32) {
					bets = 0;
					money = 0;
					orderSummary.setText(new StringBuffer().append("注数:").append(bets).append(" 金额:").append(money).toString());
				} else if (redStr.length() % 2 != 0 || blueStr.length() % 2 != 0) {
					bets = 0;
					money = 0;
					orderSummary.setText(new StringBuffer().append("注数:").append(bets).append(" 金额:").append(money).toString());
				} else {
					// For example, 16 red digits and 4 blue digits give C(8,6)*2 = 56 bets and 112
					// in money.
					bets = LotteryUtil.binomial(redStr.length() / 2, 6) * (blueStr.length() / 2);
					money = bets << 1;
					orderSummary.setText(new StringBuffer().append("注数:").append(bets).append(" 金额:").append(money).toString());
				}
			}
		}
	}

	public final void commandAction(Command command, Displayable screen) {
		if (command == runRandomCommand) {
			boolean valid = true;
			redDan = redDanField.getString().trim();
			redDan = LotteryUtil.removeChar(redDan, ' ');
			redDan = LotteryUtil.removeChar(redDan, ',');
			// Cleared each run so an old dan list does not carry over once the field is emptied.
			redDanList = null;
			if (redDan.length() > 0) {
				// A bad dan entry alerts and returns before any count is checked.
				String danCheck = NumberValidator.checkNumber(redDan, 1, 5, 33);
				if (danCheck.equals("")) {
					redDanList = LotteryUtil.splitTokens(redDan, 1);
				} else if (!danCheck.equals("")) {
					LotteryUtil.showAlert("红球胆码输入有误", danCheck, AlertType.ERROR);
					return;
				}
			}
			// Checks run in order: red count present and 6 to 12, then blue count present, neither
			// 0 nor above 6; the first failure shows its alert.
			if (!redCountField.getString().equals("")) {
				// parseInt throws if the field holds something other than digits after trimming;
				// the count fields are NUMERIC.
				int redCount = Integer.parseInt(redCountField.getString().trim());
				if (redCount > 12) {
					LotteryUtil.showAlert("红球个数输入有误", "红球个数与胆码个数不能大于12", AlertType.ERROR);
					valid = false;
				} else if (redCount < 6) {
					LotteryUtil.showAlert("红球个数输入有误", "红球个数不能小于6", AlertType.ERROR);
					valid = false;
				} else if (!blueCountField.getString().trim().equals("")) {
					int blueCount = Integer.parseInt(blueCountField.getString().trim());
					if (blueCount > 6) {
						LotteryUtil.showAlert("蓝球个数输入有误", "蓝球个数不能大于6", AlertType.ERROR);
						valid = false;
					} else if (blueCount == 0) {
						LotteryUtil.showAlert("蓝球个数输入有误", "红球个数不能为空", AlertType.ERROR);
						valid = false;
					}
				} else {
					LotteryUtil.showAlert("蓝球个数输入有误", "蓝球个数不能为空", AlertType.ERROR);
					valid = false;
				}
			} else {
				LotteryUtil.showAlert("红球个数输入有误", "红球个数不能为空", AlertType.ERROR);
				valid = false;
			}
			if (!valid) {
				return;
			}
			// The task is started only after every check passes, and it gets this form for the
			// accessors below.
			new RandomPickTask(this).start();
			return;
		}
		if (command == addNumberCommand) {
			addNumbers(0);
			updateTotal();
			return;
		}
		if (command == addSplitCommand) {
			addNumbers(1);
			updateTotal();
			return;
		}
		if (command == filterCommand) {
			// A fresh snapshot of every entry, checked or not, is handed to the filter form.
			selectedList = new Vector();
			if (numberList.size() > 0) {
				for (int i = 0; i < numberList.size(); i++) {
					selectedList.addElement(numberList.getString(i));
				}
				new FilterSsqForm(this, selectedList);
			} else {
				LotteryUtil.showAlert("选号不能为空", "请先选号再进行筛选！", AlertType.ERROR);
			}
			return;
		}
		if (command == backCommand) {
			display.setCurrent(previous);
			return;
		}
		if (command == deleteCommand) {
			LotteryUtil.removeSelectedChoices(numberList);
			updateTotal();
			return;
		}
		if (command == clearCommand) {
			numberList.deleteAll();
			updateTotal();
			return;
		}
		if (command == saveCommand) {
			// Saves under "HAIDAOSSQSEL", the same key the "my numbers" command opens.
			saveSelection(numberList, "HAIDAOSSQSEL");
			return;
		}
		if (command == myNumbersCommand) {
			new NumberPickerForm(this, "双色球", "HAIDAOSSQSEL");
			return;
		}
		if (command == smsCommand) {
			// The SMS text puts each entry on its own line and ends with the total summary.
			String info = "双色球：";
			for (int i = 0; i < numberList.size(); i++) {
				info += numberList.getString(i) + "\n";
			}
			info += totalSummary.getText();
			new SmsSendForm(this, this, info);
		} else if (command == mainDirCommand) {
			display.setCurrent(MainMenu.instance);
		}
	}

	/**
	 * Replaces the whole list with the given entries, then recomputes the total.
	 */
	public final void setNumbers(String[] numbers) {
		numberList.deleteAll();
		for (int i = 0; i < numbers.length; i++) {
			numberList.append(numbers[i], null);
		}
		updateTotal();
	}

	static TextField getRedCountField(RandomPickForm form) {
		return form.redCountField;
	}

	static TextField getBlueCountField(RandomPickForm form) {
		return form.blueCountField;
	}

	/**
	 * Refills the decks with 1..n and then swaps each slot with a random one up to it, so
	 * every order is equally likely.
	 */
	static void shufflePools(RandomPickForm form) {
		// Seeds a new Random on each call.
		Random random = new Random();
		for (int i = 0; i < 33; i++) {
			form.redPool[i] = i + 1;
		}
		for (int i = 0; i < 16; i++) {
			form.bluePool[i] = i + 1;
		}
		for (int i = 0; i < 33; i++) {
			// j falls in 0..i, so slot i swaps with itself or an earlier slot.
			int j = Math.abs(random.nextInt()) % (i + 1);
			int tmp = form.redPool[i];
			form.redPool[i] = form.redPool[j];
			form.redPool[j] = tmp;
		}
		for (int i = 0; i < 16; i++) {
			int j = Math.abs(random.nextInt()) % (i + 1);
			int tmp = form.bluePool[i];
			form.bluePool[i] = form.bluePool[j];
			form.bluePool[j] = tmp;
		}
	}

	static String[] getRedDanList(RandomPickForm form) {
		return form.redDanList;
	}

	static int[] getRedPool(RandomPickForm form) {
		return form.redPool;
	}

	static int[] getBluePool(RandomPickForm form) {
		return form.bluePool;
	}

	static TextField getRedField(RandomPickForm form) {
		return form.redField;
	}

	static TextField getBlueField(RandomPickForm form) {
		return form.blueField;
	}

	static void updateOrderSummary(RandomPickForm form) {
		// The fields are parsed untrimmed: 8 reds and 2 blues give C(8,6)*2 = 56 bets, costing
		// 112.
		int redCount = Integer.parseInt(form.redCountField.getString());
		int blueCount = Integer.parseInt(form.blueCountField.getString());
		int bets = LotteryUtil.binomial(redCount, 6) * blueCount;
		int money = bets << 1;
		form.orderSummary.setText(new StringBuffer().append("注数:").append(bets).append(" 金额:").append(money).toString());
	}

	static StringItem getAnimationItem(RandomPickForm form) {
		return form.animationItem;
	}

	static String getRedDan(RandomPickForm form) {
		return form.redDan;
	}
}
