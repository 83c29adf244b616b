/*
 * Drives the running MIDlet from the pick form to the SMS send form and checks what the sms
 * connection's SENT list receives. pickForm starts the phone, opens menu path 0,5,0 and adds each
 * pick by filling text items 2 and 3; smsForm then presses 短信发送号码 and waits for SmsSendForm.
 * SENT's size is read before each send, so entries left by earlier tests don't change the result.
 */
package lottery;

import static org.junit.Assert.assertEquals;

import java.util.List;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import org.junit.Test;

import harness.Phone;
import unnamed.DoubleColorBallForm;
import unnamed.SmsSendForm;

/** Sending picks by SMS from a pick form (双色球自选工具) through SmsSendForm to the sms stand-in. */
public class SmsTest {
    /**
     * SENT is shared and never cleared here, so tests compare its size before and after a send and
     * read the new entry at the old size.
     */
    private static final List<String> SENT = org.microemu.cldc.sms.Connection.SENT;

    /** 双色球 → 双色球选号工具 → 双色球自选工具, with these "red|blue" picks added by 添加选号. */
    private static Form pickForm(String... picks) throws Exception {
        Phone.start();
        Phone.open(0, 5, 0);
        Form form = (Form) Phone.waitFor(DoubleColorBallForm.class);
        for (String p : picks) {
            // Each pick is split at its first '|', e.g. "01 02 03 04 05 06|07" puts "01 02 03 04
            // 05 06" into item 2 and "07" into item 3.
            type(form.get(2), p.substring(0, p.indexOf('|')));
            type(form.get(3), p.substring(p.indexOf('|') + 1));
            Phone.command(form, "添加选号");
        }
        return form;
    }

    private static Form smsForm(Form pickForm) throws Exception {
        Phone.command(pickForm, "短信发送号码");
        return (Form) Phone.waitFor(SmsSendForm.class);
    }

    private static void type(Object field, final String text) throws Exception {
        final TextField t = (TextField) field;
        Phone.onEventThread(new Runnable() {
            public void run() {
                t.setString(text);
            }
        });
    }

    @Test
    public void picksAreSentToTheNumberGiven() throws Exception {
        Form picks = pickForm("01 02 03 04 05 06|07");
        Form sms = smsForm(picks);
        assertEquals("手机号", sms.get(0).getLabel());
        // The trailing space is typed on purpose: the sent entry below starts with the bare
        // number, so the form must drop it.
        type(sms.get(0), "13800138000 ");
        int sent = SENT.size();
        Phone.command(sms, "发送");
        Phone.waitForAlert("发送成功");
        assertEquals(sent + 1, SENT.size());
        // A sent entry is the number, a newline, then the form's content field.
        assertEquals("13800138000\n" + Phone.field(sms, "content"), SENT.get(sent));
        // 25 characters: "双色球：" is 4, the 20-character pick is 20, and the newline is 1.
        assertEquals("双色球：01 02 03 04 05 06|07\n", ((String) Phone.field(sms, "content")).substring(0, 25));
        Phone.command(sms, "返回");
        Phone.waitFor(DoubleColorBallForm.class);
    }

    @Test
    public void emptyNumberIsRefusedAndCountIsBytesOver140RoundedUp() throws Exception {
        // "双色球：" 12 bytes, lines of 30+21+21+33 bytes, "总注数:91 金额:182" 23 bytes: 140 in all
        Form picks = pickForm("010203040506070809|01", "010203040506|01", "010203040506|02", "010203040506|0102030405");
        Form sms = smsForm(picks);
        // 140 bytes is the largest content that still counts as one message.
        assertEquals(140, ((String) Phone.field(sms, "content")).getBytes("UTF-8").length);
        assertEquals("短信条数：1", ((StringItem) sms.get(1)).getText());
        int sent = SENT.size();
        Phone.command(sms, "发送");
        Phone.waitForAlert("手机号不能为空！");
        assertEquals(sent, SENT.size());

        // The same pick form comes back with its four picks kept, so the added 21-byte line makes
        // 161 bytes.
        Phone.command(sms, "重新编辑内容");
        Phone.waitFor(DoubleColorBallForm.class);
        type(picks.get(2), "010203040506");
        type(picks.get(3), "03");
        Phone.command(picks, "添加选号");                // 161 bytes
        // 161 bytes over 140 rounded up gives 2 messages.
        assertEquals("短信条数：2", ((StringItem) smsForm(picks).get(1)).getText());
    }
}
