/*
 * Asks for a phone number and sends a prepared message text through SmsSender, showing an alert
 * for the outcome. The text is fixed at construction. Re-edit goes to returnScreen and back goes
 * to cancelScreen, so a caller that passes the same screen twice gets the same destination from
 * both commands.
 */
package unnamed;

import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import midlet.HaiDaoCaiPiao;

public final class SmsSendForm extends Form
        implements CommandListener {
    private Display display;
    private Displayable editScreen;
    private Displayable backScreen;
    private TextField phoneInput;
    /**
     * Message text given by the caller; this form never changes it.
     */
    private String content;
    private StringItem countLabel;
    private static final Command sendCommand = new Command("发送", Command.ITEM, 1);
    private static final Command reeditCommand = new Command("重新编辑内容", Command.ITEM, 1);
    private static final Command backCommand = new Command("返回", Command.BACK, 1);

    public SmsSendForm(Displayable returnScreen, Displayable cancelScreen, String content) {
        super("短信发送选号");

        // The number is limited to 20 characters.
        this.phoneInput = new TextField("手机号", "", 20, TextField.PHONENUMBER);
        this.countLabel = new StringItem("", "");
        this.content = content;
        addCommand(SmsSendForm.sendCommand);
        addCommand(SmsSendForm.reeditCommand);
        addCommand(SmsSendForm.backCommand);

        append(this.phoneInput);
        append(this.countLabel);
        this.display = HaiDaoCaiPiao.display;
        this.display.setCurrent(this);
        setCommandListener(this);
        this.editScreen = returnScreen;
        this.backScreen = cancelScreen;
        // The message count is the byte length in the platform default encoding divided by 140 and
        // rounded up, so 300 bytes give ceil(2.14) = 3.
        this.countLabel.setText(new StringBuffer().append("短信条数：").append((int) Math.ceil(this.content.getBytes().length / 140.0D)).toString());
    }

    public final void commandAction(Command c, Displayable d) {
        if (c == SmsSendForm.backCommand) {
            this.display.setCurrent(this.backScreen);
        } else {
            if (c == SmsSendForm.reeditCommand) {
                this.display.setCurrent(this.editScreen);
                return;
            }

            if (c == SmsSendForm.sendCommand) {
                // Only an exactly empty field is rejected here; the number is trimmed just before
                // sending.
                if (this.phoneInput.getString().equals("")) {
                    LotteryUtil.showAlert("手机号输入有误", "手机号不能为空！", AlertType.ERROR);
                    return;
                }
                try {
                    // A true result shows the success alert, false shows the failure alert, and a
                    // thrown exception shows its message.
                    if (SmsSender.send(this.phoneInput.getString().trim(), this.content)) {
                        LotteryUtil.showAlert("发送成功！", "发送成功!", AlertType.INFO);
                    } else {
                        LotteryUtil.showAlert("发送失败！", "发送失败!", AlertType.INFO);
                    }
                } catch (Exception e) {
                    LotteryUtil.showAlert("短信发送失败！", e.getMessage(), AlertType.ERROR);
                }
            }
        }
    }
}
