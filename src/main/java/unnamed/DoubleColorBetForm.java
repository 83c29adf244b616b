/*
 * Builds a dan-tuo bet screen for a draw of six red numbers and one blue number. The user types
 * fixed (dan) red numbers, drag red numbers and blue numbers, each read as two characters per
 * number. Typing updates the bet-count label live from a binomial formula. The add command
 * validates the fields and stores the cleaned strings in redDan, redTuo and blueBalls before
 * fillChoices expands every combination into the ticket list. That list feeds filtering, saving
 * under "HAIDAOSSQSEL", the saved-picks screen and SMS sending, and setNumbers lets another screen
 * replace it; each ticket costs 2.
 */
package unnamed;

import java.util.Vector;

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

public final class DoubleColorBetForm extends NumberSelectForm implements CommandListener, ItemStateListener {
    private Display display;
    private Displayable returnTo;
    private StringItem danTuoLabel = new StringItem("", "胆拖投注");
    private TextField redDanField = new TextField("红球胆码", "", 20, TextField.ANY);
    private TextField redTuoField = new TextField("红球拖码", "", 60, TextField.ANY);
    private TextField blueField = new TextField("蓝球", "", 50, TextField.ANY);
    private ChoiceGroup numberList = new ChoiceGroup("号码列表", Choice.MULTIPLE);
    private static final Command addPickCmd = new Command("添加选号", Command.ITEM, 1);
    private static final Command filterCmd = new Command("筛选", Command.ITEM, 1);
    private static final Command deleteCmd = new Command("删除", Command.ITEM, 1);
    private static final Command clearCmd = new Command("清空", Command.ITEM, 1);
    private static final Command backCmd = new Command("返回", Command.BACK, 1);
    private static final Command saveCmd = new Command("保存选号", Command.ITEM, 1);
    private static final Command myPickCmd = new Command("我的选号", Command.ITEM, 1);
    private static final Command smsCmd = new Command("短信发送号码", Command.ITEM, 1);
    private StringItem betCountItem = new StringItem("", "注数:0 金额:0");
    private StringItem totalItem = new StringItem("", "总注数:0 金额:0");
    private String blueBalls;
    private String redDan;
    private String redTuo;
    private Vector filteredNumbers;

    /**
     * Shows the form at once through the shared display, then records returnTo for the back
     * command; mainDirCommand is inherited from the superclass.
     */
    public DoubleColorBetForm(Displayable returnTo) {
        super("双色球胆拖投注工具");
        append(danTuoLabel);
        append(redDanField);
        append(redTuoField);
        append(blueField);
        append(betCountItem);
        append(numberList);
        append(totalItem);
        addCommand(addPickCmd);
        addCommand(filterCmd);
        addCommand(deleteCmd);
        addCommand(clearCmd);
        addCommand(backCmd);
        addCommand(saveCmd);
        addCommand(myPickCmd);
        addCommand(smsCmd);
        addCommand(mainDirCommand);
        this.display = HaiDaoCaiPiao.display;
        this.display.setCurrent(this);
        this.returnTo = returnTo;
        setCommandListener(this);
        setItemStateListener(this);
    }

    /**
     * Must run only after the add command has validated and stored redDan, redTuo and blueBalls.
     * Each entry is the dan text plus one drag combination, split, sorted and joined with spaces,
     * then "|" and one blue number. New entries are appended to whatever the list already holds.
     * Example: five drag numbers with two dan numbers give C(5,4) = 5 combinations, and two blues
     * make 10 entries; blue is the outer loop, so the first five entries share the first blue.
     */
    private void fillChoices() {
        String[] redTuoTokens = LotteryUtil.splitTokens(redTuo, 1);
        // Two characters count as one dan number, so a dan of "0102" leaves 6 - 2 = 4 drag numbers
        // per combination.
        Vector tuoCombinations = LotteryUtil.combinationsOf(redTuoTokens, 6 - redDan.length() / 2);
        String[] blueTokens = LotteryUtil.splitTokens(blueBalls, 1);

        for (int i = 0; i < blueTokens.length; i++) {
            for (int j = 0; j < tuoCombinations.size(); j++) {
                String[] combo = (String[]) tuoCombinations.elementAt(j);
                String red = new StringBuffer().append(redDan).append(LotteryUtil.join(combo)).toString();
                numberList.append(new StringBuffer()
                        .append(LotteryUtil.joinWithSpaces(LotteryUtil.sortNumericStrings(LotteryUtil.splitTokens(red, 1)), ' '))
                        .append("|").append(blueTokens[i]).toString(), null);
            }
        }
    }

    /**
     * The amount is two per entry, computed as size shifted left once: 35 entries give 70.
     */
    private void updateTotal() {
        totalItem.setText(new StringBuffer().append("注数:")
                .append(numberList.size()).append(" 金额:")
                .append(numberList.size() << 1).toString());
    }

    public final void commandAction(Command command, Displayable screen) {
        if (command == addPickCmd) {
            // Spaces and commas are stripped, so "01, 02" becomes "0102" before validation.
            redDan = redDanField.getString().trim();
            redDan = LotteryUtil.removeChar(LotteryUtil.removeChar(redDan, ' '), ',');

            boolean valid = true;
            // An empty dan is allowed; only non-empty dan text is checked.
            if (redDan.length() > 0) {
                String err = NumberValidator.checkNumber(redDan, 1, 5, 33);
                if (!err.equals("")) {
                    LotteryUtil.showAlert("红球胆码输入有误", err, AlertType.ERROR);
                    valid = false;
                }
            }
            if (valid) {
                redTuo = redTuoField.getString().trim();
                redTuo = LotteryUtil.removeChar(LotteryUtil.removeChar(redTuo, ' '), ',');
                if (redTuo.equals("")) {
                    LotteryUtil.showAlert("红球拖码输入有误", "红球拖码不能为空！", AlertType.ERROR);
                    valid = false;
                } else {
                    // The second argument is the number of drag picks still needed after the dan
                    // numbers, 6 minus the dan count.
                    String err = NumberValidator.checkNumber(redTuo, 6 - redDan.length() / 2, 15, 33);
                    if (!err.equals("")) {
                        LotteryUtil.showAlert("红球拖码输入有误", err, AlertType.ERROR);
                        valid = false;
                    } else if (LotteryUtil.hasDuplicates(new StringBuffer().append(redDan).append(redTuo).toString())) {
                        LotteryUtil.showAlert("号码输入有误", "胆码与拖码的号码不能重复", AlertType.ERROR);
                        valid = false;
                    }
                }
                // Blue is checked only after both red fields pass, so an attempt shows at most one
                // alert.
                if (valid) {
                    blueBalls = blueField.getString().trim();
                    blueBalls = LotteryUtil.removeChar(LotteryUtil.removeChar(blueBalls, ' '), ',');
                    String err = NumberValidator.checkNumber(blueBalls, 1, 6, 16);
                    if (!err.equals("")) {
                        LotteryUtil.showAlert("蓝球输入有误", err, AlertType.ERROR);
                        valid = false;
                    }
                }
            }
            // The list changes only when all checks pass; a failed attempt leaves the entries and
            // the total untouched.
            if (valid) {
                fillChoices();
                updateTotal();
            }
        } else if (command == filterCmd) {
            // A fresh Vector holding copies of the entry strings is handed to FilterSsqForm, and
            // the field is replaced on every filter command.
            filteredNumbers = new Vector();
            if (numberList.size() > 0) {
                for (int i = 0; i < numberList.size(); i++) {
                    filteredNumbers.addElement(numberList.getString(i));
                }
                new FilterSsqForm(this, filteredNumbers);
            } else {
                LotteryUtil.showAlert("选号不能为空", "请先选号再进行筛选！", AlertType.ERROR);
            }
        } else if (command == backCmd) {
            display.setCurrent(returnTo);
        } else if (command == deleteCmd) {
            // The total is refreshed by hand because MIDP does not call itemStateChanged for
            // changes the application makes to the list.
            LotteryUtil.removeSelectedChoices(numberList);
            updateTotal();
        } else if (command == clearCmd) {
            numberList.deleteAll();
            updateTotal();
        } else if (command == saveCmd) {
            saveSelection(numberList, "HAIDAOSSQSEL");
        } else if (command == myPickCmd) {
            new NumberPickerForm(this, "双色球", "HAIDAOSSQSEL");
        } else if (command == smsCmd) {
            // The body is the label followed by one entry per line, with the total label text
            // appended at the end.
            String body = "双色球：";
            for (int i = 0; i < numberList.size(); i++) {
                body = new StringBuffer().append(body).append(numberList.getString(i)).append("\n").toString();
            }
            new SmsSendForm(this, this, new StringBuffer().append(body).append(totalItem.getText()).toString());
        } else if (command == mainDirCommand) {
            display.setCurrent(MainMenu.instance);
        }
    }

    /**
     * Recomputes the bet-count label on each edit of the three text fields from the cleaned text
     * lengths, without the full validation of the add command. It also overwrites the shared
     * redDan, redTuo and blueBalls fields; edits to the list only refresh the total.
     */
    public final void itemStateChanged(Item item) {
        int betCount = 0;
        int amount = 0;

        if (item == redTuoField || item == redDanField || item == blueField) {
            try {
                redDan = redDanField.getString().trim();
                redDan = LotteryUtil.removeChar(LotteryUtil.removeChar(redDan, ' '), ',');
                redTuo = redTuoField.getString().trim();
                redTuo = LotteryUtil.removeChar(LotteryUtil.removeChar(redTuo, ' '), ',');
                blueBalls = blueField.getString().trim();
                blueBalls = LotteryUtil.removeChar(LotteryUtil.removeChar(blueBalls, ' '), ',');

                if (LotteryUtil.isDigits(redTuo) && LotteryUtil.isDigits(blueBalls)) {
                    if (LotteryUtil.isDigits(redDan)) {
                        // Fewer than 12 red characters (six numbers), or a blue length outside
                        // 2..32, shows zero.
                        if (redTuo.length() + redDan.length() < 12 || blueBalls.length() < 2 || blueBalls.length() > 32) {
                            betCountItem.setText(new StringBuffer().append("注数:")
                                    .append(betCount).append(" 金额:")
                                    .append(amount).toString());
                        } else if (redTuo.length() % 2 == 0 && redDan.length() % 2 == 0) {
                            // C(drag/2, 6 - dan/2) times the blue count. For example, dan "0102",
                            // seven drag numbers (14 characters) and two blues give C(7,4) = 35 ×
                            // 2 = 70 bets, amount 140.
                            betCount = LotteryUtil.binomial(redTuo.length() / 2, 6 - redDan.length() / 2) * (blueBalls.length() / 2);
                            amount = betCount << 1;
                            betCountItem.setText(new StringBuffer().append("注数:")
                                    .append(betCount).append(" 金额:")
                                    .append(amount).toString());
                        }
                    } else if (redTuo.length() >= 12 && blueBalls.length() >= 2 && blueBalls.length() <= 32) {
                        if (redTuo.length() % 2 == 0) {
                            betCount = LotteryUtil.binomial(redTuo.length() / 2, 6) * (blueBalls.length() / 2);
                            amount = betCount << 1;
                            betCountItem.setText(new StringBuffer().append("注数:")
                                    .append(betCount).append(" 金额:")
                                    .append(amount).toString());
                        }
                    } else {
                        betCountItem.setText(new StringBuffer().append("注数:")
                                .append(betCount).append(" 金额:")
                                .append(amount).toString());
                    }
                }
            } catch (Exception e) {
                // ignore
            }
        } else if (item == numberList) {
            updateTotal();
        }
    }

    /**
     * Replaces the whole list with the given strings in order and refreshes the total; the
     * bet-count label is left as it was.
     */
    public final void setNumbers(String[] numbers) {
        numberList.deleteAll();
        for (int i = 0; i < numbers.length; i++) {
            numberList.append(numbers[i], null);
        }
        updateTotal();
    }
}
