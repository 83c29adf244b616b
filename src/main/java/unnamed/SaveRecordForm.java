/*
 * Prompts for a record name, prefilled from the current date and time, and saves the given numbers
 * under that name in the store chosen by storeKey. The constructor shows the form immediately. On
 * confirm, an empty name shows an error, a new name saves directly, and an existing name raises an
 * overwrite alert whose listener calls back through saveFrom or showSelf. After a save, an info
 * alert shows for 2.5 seconds and then returnTo is displayed.
 */
package unnamed;

import java.util.Calendar;
import java.util.Date;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import midlet.HaiDaoCaiPiao;

public final class SaveRecordForm extends Form implements CommandListener {
    private Display display;
    private Displayable returnTo;
    private String storeKey;
    private String[] numbers;
    private TextField nameField = new TextField("请输入记录名", "", 20, TextField.ANY);
    private static final Command okCommand = new Command("确定", Command.SCREEN, 1);
    private static final Command backCommand = new Command("返回", Command.BACK, 1);

    public SaveRecordForm(Displayable returnTo, String storeKey, String[] numbers) {
        super("输入记录名");
        this.display = HaiDaoCaiPiao.display;
        this.display.setCurrent(this);
        this.returnTo = returnTo;
        this.storeKey = storeKey;
        this.numbers = numbers;

        Date today = new Date(System.currentTimeMillis());
        Calendar cal = Calendar.getInstance();
        cal.setTime(today);
        // MONTH is zero-based, hence the +1; month and day are padded to two digits.
        String month = (cal.get(Calendar.MONTH) + 1 < 10)
                ? new StringBuffer().append(String.valueOf(0)).append(String.valueOf(cal.get(Calendar.MONTH) + 1)).toString()
                : String.valueOf(cal.get(Calendar.MONTH) + 1);
        String day = (cal.get(Calendar.DAY_OF_MONTH) < 10)
                ? new StringBuffer().append(String.valueOf(0)).append(String.valueOf(cal.get(Calendar.DAY_OF_MONTH))).toString()
                : String.valueOf(cal.get(Calendar.DAY_OF_MONTH));
        // Hour and minute are not padded, so 9:05 on 2024-03-07 gives "2024030795".
        String defaultName = new StringBuffer()
                .append(String.valueOf(cal.get(Calendar.YEAR)))
                .append(month).append(day)
                .append(String.valueOf(cal.get(Calendar.HOUR_OF_DAY)))
                .append(String.valueOf(cal.get(Calendar.MINUTE)))
                .toString();
        this.nameField.setString(defaultName);
        append(this.nameField);
        addCommand(okCommand);
        addCommand(backCommand);
        setCommandListener(this);
    }

    /**
     * Overwrites by deleting any entry with this name first, then appending "name:n1;n2;...". The
     * loop puts ";" before every number and the leading one is cut, so {"01 02|03", "04 05|06"}
     * becomes "01 02|03;04 05|06". An empty array stores "name:" with no data.
     */
    private void saveRecord() {
        RecordStoreUtil.removeEntry(nameField.getString(), storeKey);
        String data = "";
        for (int i = 0; i < numbers.length; i++) {
            data = new StringBuffer().append(data).append(";").append(numbers[i]).toString();
        }
        if (data.startsWith(";")) {
            data = data.substring(1);
        }
        RecordStoreUtil.appendEntry(new StringBuffer().append(nameField.getString()).append(":").append(data).toString(), storeKey);
        Alert success = new Alert("保存成功", "保存成功", null, AlertType.INFO);
        success.setTimeout(2500);
        display.setCurrent(success, returnTo);
    }

    public final void commandAction(Command command, Displayable screen) {
        if (command == okCommand) {
            // Only this emptiness check trims the name; the untrimmed text is what gets looked up
            // and stored.
            if (nameField.getString().trim().equals("")) {
                Alert alert = new Alert("记录名称不能为空", "请输入保存记录名", null, AlertType.ERROR);
                alert.setTimeout(Alert.FOREVER);
                display.setCurrent(alert, this);
                return;
            }
            // A result of -1 means no record with this name exists in the store yet.
            if (RecordStoreUtil.findRecordId(nameField.getString(), storeKey) == -1) {
                saveRecord();
            } else {
                Alert confirm = new Alert("警告", "名称已经存在,是否覆盖？", null, AlertType.CONFIRMATION);
                confirm.setTimeout(Alert.FOREVER);
                confirm.addCommand(new Command("是", Command.OK, 1));
                confirm.addCommand(new Command("否", Command.CANCEL, 1));
                display.setCurrent(confirm, this);
                // The listener is attached after the alert is shown; OverwriteConfirmListener calls
                // back into saveFrom or showSelf.
                confirm.setCommandListener(new OverwriteConfirmListener(this));
            }
        } else if (command == backCommand) {
            display.setCurrent(returnTo);
        }
    }

    /**
     * These static helpers let the overwrite listener reach the private save method and display.
     */
    static void saveFrom(SaveRecordForm form) {
        form.saveRecord();
    }

    static void showSelf(SaveRecordForm form) {
        form.display.setCurrent(form);
    }
}
