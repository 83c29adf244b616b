/*
 * A feedback screen shows itself as soon as it is constructed and holds up to 500 characters of
 * text. On send it rejects empty text, reads a user id from the stored "USER" record, and builds a
 * "FED:" request from that id, the phone passed in and the text. It passes the request to
 * ServerClient and shows the outcome in an alert. Back returns to the screen it was opened from.
 */
package unnamed;

import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

import midlet.HaiDaoCaiPiao;

public final class FeedbackBox extends TextBox implements CommandListener {

	private Display display;
	private Displayable previous;
	private String phone;
	private static final Command sendCommand = new Command("发送", Command.ITEM, 1);
	private static final Command backCommand = new Command("返回", Command.BACK, 1);

	public FeedbackBox(Displayable previous, String phone) {
		// Holds at most 500 characters of free text.
		super("反馈内容", "", 500, TextField.ANY);
		this.phone = phone;
		this.previous = previous;
		addCommand(sendCommand);
		addCommand(backCommand);
		display = HaiDaoCaiPiao.display;
		display.setCurrent(this);
		setCommandListener(this);
	}

	public final void commandAction(Command command, Displayable screen) {
		if (command == sendCommand) {
			// Empty text is stopped here with an info alert, so no request is built or sent.
			if (getString().equals("")) {
				LotteryUtil.showAlert("提示!", "内容不能为空!", AlertType.INFO);
				return;
			}
			try {
				// The id stays 0 when no "USER" entry is found.
				int uid = 0;
				KeyValue item;
				if ((item = RecordStoreUtil.findEntry("USER", "HAIDAOSOFTINFO")) != null) {
					// The id is the text before the first "^" of the stored value; with no "^",
					// substring throws and the catch below shows the failure alert.
					uid = Integer.parseInt(item.getValue().substring(0, item.getValue().indexOf("^")));
				}
				// Full-width forms keep the text from breaking the key=value request
				String content = getString().replace('&', '＆').replace('=', '＝');
				String request = new StringBuffer().append("FED:UID=").append(uid).append("&PHONE=").append(this.phone).append("&CON=").append(content).toString();

				String response = new ServerClient().requestData(request);
				if (response.startsWith("RFD")) {
					// Only the text after the first four characters of the reply is shown.
					LotteryUtil.showAlert("提交成功!", response.substring(4), AlertType.INFO);
				} else {
					// Any other reply means the feedback was not taken; it is shown as MSG- replies are.
					LotteryUtil.showAlert("提交失败!", "服务器端返回信息-" + response, AlertType.INFO);
				}
			} catch (Exception error) {
				// Any exception from parsing, building or sending ends here, and its message
				// becomes the alert text.
				LotteryUtil.showAlert("提交失败!", error.getMessage(), AlertType.INFO);
			}
		} else if (command == backCommand) {
			display.setCurrent(previous);
		}
	}
}
