/*
 * A quick-pick tool for 3D numbers. The user enters a count from 1 to 30, and that many random
 * three-digit numbers are appended to a multiple-choice list. Commands then filter, delete, clear,
 * save, reload, or send the list by SMS, and each change to the list refreshes the ticket count
 * and cost line.
 */
package unnamed;

import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import midlet.HaiDaoCaiPiao;
import midlet.MainMenu;

public final class QuickPickForm extends NumberSelectForm implements
		CommandListener {
	private Display display;
	private Displayable previous;
	private StringItem toolHint = new StringItem("",
			"机选工具");
	private TextField countField = new TextField("机选注数",
			"", 5, TextField.NUMERIC);
	private ChoiceGroup numberGroup = new ChoiceGroup("号码列表",
			Choice.MULTIPLE);
	private static final Command runCommand = new Command("执行",
			Command.ITEM, 1);
	private static final Command filterCommand = new Command("筛选",
			Command.ITEM, 1);
	private static final Command deleteCommand = new Command("删除",
			Command.ITEM, 1);
	private static final Command clearCommand = new Command("清空",
			Command.ITEM, 1);
	private static final Command backCommand = new Command("返回",
			Command.BACK, 1);
	private static final Command saveCommand = new Command("保存选号",
			Command.ITEM, 1);
	private static final Command myNumbersCommand = new Command("我的选号",
			Command.ITEM, 1);	
	private StringItem totalText = new StringItem("",
			"总注数:0  金额:0");
	private static final Command smsCommand = new Command("短信发送号码",
			Command.ITEM, 1);
	/**
	 * Rebuilt on each filter command, so it holds a copy of the list made at that moment.
	 */
	private Vector selectedNumbers = new Vector();

	public QuickPickForm(Displayable previous) {
		super("3D彩机选工具");
		append(toolHint);
		append(countField);
		append(numberGroup);
		append(totalText);
		addCommand(runCommand);
		addCommand(filterCommand);
		addCommand(deleteCommand);
		addCommand(clearCommand);
		addCommand(backCommand);
		addCommand(saveCommand);
		addCommand(myNumbersCommand);
		addCommand(smsCommand);
		addCommand(mainDirCommand);
		
		display = HaiDaoCaiPiao.display;
		display.setCurrent(this);
		this.previous = previous;
		setCommandListener(this);
	}

	/**
	 * Accepts only whole numbers from 1 to 30. An empty, non-numeric, too large or too small value
	 * shows its own alert and returns false.
	 */
	private boolean validateCount() {
		if (!countField.getString().equals("")) {
			try {
				int count;
				if ((count = Integer.parseInt(countField
						.getString())) > 30) {
					LotteryUtil.showAlert("机选注数输入有误",
							"机选注数不能大于30", AlertType.ERROR);
					return false;
				} else if (count < 1) {
					LotteryUtil.showAlert("机选注数输入有误",
							"机选注数不能小于1", AlertType.ERROR);
					return false;
				} else {
					return true;
				} 
			} catch (Exception ee) {
				LotteryUtil.showAlert("机选注数输入有误",
						"请输入正确的数字", AlertType.ERROR);
				return false;
			}
		} else {
			LotteryUtil.showAlert("机选注数输入有误",
					"机选注数不能为空", AlertType.ERROR);
			return false;
		}
	}
	
	/**
	 * The cost is the count doubled by a left shift, e.g. 7 tickets give an amount of 14.
	 */
	private void updateTotal(){
		totalText.setText("总注数:"
				+ numberGroup.size() + " 金额:"
				+ (numberGroup.size() << 1));
	}

	public final void commandAction(Command cmd, Displayable disp) {
		if (cmd == runCommand) {
			if (!validateCount()) {
				return;
			} else {
				// Parsing cannot fail here, because validateCount has just checked the same text.
				int count = Integer.parseInt(countField
						.getString());
				// New numbers are appended, so earlier picks stay in the list.
				random(this, count);
				updateTotal();				
			}
		} else if (cmd == filterCommand) {
			if (numberGroup.size() > 0) {
				selectedNumbers = new Vector();

				// Copies every entry in the list, checked or not, into the vector given to
				// Filter3DForm.
				for (int i = 0; i < numberGroup.size(); i++) {
					selectedNumbers.addElement(numberGroup
							.getString(i));
				}

				new Filter3DForm(this, selectedNumbers);
			} else {
				LotteryUtil.showAlert("选号不能为空",
						"请先选号再进行筛选！", AlertType.ERROR);
			}
		} else if (cmd == backCommand) {
			display.setCurrent(previous);
		} else if (cmd == deleteCommand) {
			// Removes only the checked entries.
			LotteryUtil.removeSelectedChoices(numberGroup);
			updateTotal();
		} else if (cmd == clearCommand) {
			numberGroup.deleteAll();
			updateTotal();
		} else if (cmd == saveCommand) {
			// Saves under the same key that the "my numbers" screen opens.
			saveSelection(numberGroup, "HAIDAO3DSEL");
		} else if (cmd == myNumbersCommand) {
			new NumberPickerForm(this, "3D选号", "HAIDAO3DSEL");
		} else if (cmd == smsCommand) {
			String text = "3D：";

			// Each number is followed by a newline, and the count and cost line is appended at the
			// end.
			for (int i = 0; i < numberGroup.size(); i++) {
				text = text + numberGroup.getString(i)
						+ "\n";
			}

			new SmsSendForm(this, this, text
					+ totalText.getText());
		} else if(cmd == mainDirCommand){
			display.setCurrent(MainMenu.instance);
		}
	}
	
	//生成随机的3位号码
	private void random(QuickPickForm form, int count){
		Random rnd = new Random();
		String number = "";
		
		for (int i = 0; i < count; i++) {
			number = String.valueOf(Math.abs(rnd.nextInt() % 10))
					+ String.valueOf(Math.abs(rnd.nextInt() % 10))
					+ String.valueOf(Math.abs(rnd.nextInt() % 10));
			form.numberGroup.append(number, null);
		}
	}
	
	/**
	 * Replaces the whole list with the given numbers, then refreshes the totals.
	 */
	public final void setNumbers(String[] numbers){
		numberGroup.deleteAll();
		
		for(int i = 0; i < numbers.length; i++){
			numberGroup.append(numbers[i], null);
		}
		
		updateTotal();
	}
}
