/*
 * A form that asks for an 11-digit mobile number. Back returns to the previous screen; Next checks
 * the input and, if it is valid, opens a FeedbackBox with the number.
 */
package unnamed;

import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import midlet.HaiDaoCaiPiao;

public final class PhoneForm extends Form implements
		CommandListener {
	private Display display;
	private Displayable previous;
	private static final Command backCommand = new Command("返回",
			Command.BACK, 1);
	private static final Command nextCommand = new Command("下一步",
			Command.ITEM, 1);
	/**
	 * Holds at most 11 characters and accepts only numeric input.
	 */
	private TextField phoneField = new TextField("手机号",
			"", 11, TextField.NUMERIC);

	public PhoneForm(Displayable previous) {
		super("输入手机号");
		display = HaiDaoCaiPiao.display;
		display.setCurrent(this);
		this.previous = previous;
		addCommand(backCommand);
		addCommand(nextCommand);
		setCommandListener(this);
		append(phoneField);
	}

	public final void commandAction(Command cmd,
			Displayable disp) {
		if (cmd == backCommand) {
			HaiDaoCaiPiao.display.setCurrent(previous);
		} else if (cmd == nextCommand) {
			boolean success = false;
			// An empty field and a field shorter than 11 characters raise different alerts;
			// together with the 11-character limit, only exactly 11 digits pass.
			if (phoneField.getString().equals("")) {
				LotteryUtil.showAlert("信息不完整!",
						"请输入你的手机号", AlertType.ERROR);
			} else if (phoneField.getString().length() < 11) {
				LotteryUtil.showAlert("信息输入有误!",
						"手机号输入有误", AlertType.ERROR);	
			} else {
				success = true;
			}			
			
			if(success){
				// This form is passed as the screen that the FeedbackBox belongs to.
				new FeedbackBox(this, phoneField
						.getString());
			}
		}
	}
}
