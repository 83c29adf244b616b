/*
 * Builds Qilecai dan-tuo bets from dan and tuo numbers typed as two-digit strings. The add command
 * validates both fields and appends one sorted seven-number line for every choice of tuo numbers
 * that completes the dan to seven. While either field is edited, itemStateChanged shows a live bet
 * count and amount without touching the list. The list can then be pruned, cleared, copied to
 * FilterForm, saved to or browsed from the HAIDAOQLCSEL store, or passed to an SMS form. The dan
 * and tuo fields hold the cleaned input last read by either path, and fillChoices relies on the
 * values set by the add command.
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

/**
 * Dan-tuo entry for Qilecai (7 of 30) bets: expands dan plus tuo combinations into a list of
 * single 7-number bets.
 */
public final class DanTuoForm extends NumberSelectForm implements CommandListener, ItemStateListener {
    private Display display;
    private Displayable returnTo;
    private StringItem danTuoLabel = new StringItem("", "胆拖投注");
    private TextField danField = new TextField("胆码", "", 20, TextField.ANY);
    private TextField tuoField = new TextField("拖码", "", 60, TextField.ANY);
    /**
     * Each entry is one bet of seven space-separated numbers; MULTIPLE mode lets several be marked
     * and removed together by the delete command.
     */
    private ChoiceGroup numberList = new ChoiceGroup("号码列表", Choice.MULTIPLE);
    private static final Command addPickCmd = new Command("添加选号", Command.ITEM, 1);
    private static final Command filterCmd = new Command("筛选", Command.ITEM, 1);
    private static final Command deleteCmd = new Command("删除", Command.ITEM, 1);
    private static final Command clearCmd = new Command("清空", Command.ITEM, 1);
    private static final Command backCmd = new Command("返回", Command.BACK, 1);
    private static final Command saveCmd = new Command("保存选号", Command.ITEM, 1);
    private static final Command myPickCmd = new Command("我的选号", Command.ITEM, 1);
    private static final Command smsCmd = new Command("短信发送号码", Command.ITEM, 1);
    /**
     * Live preview for what the dan and tuo fields would give, set by itemStateChanged; totalItem
     * instead counts the lines already in numberList. Both price each bet at 2.
     */
    private StringItem betCountItem = new StringItem("", "注数:0 金额:0");
    private StringItem totalItem = new StringItem("", "总注数:0 金额:0");
    /**
     * Digits-only dan input after removeChar strips spaces and commas, e.g. "01 05,09" becomes
     * "010509"; written by both commandAction and itemStateChanged.
     */
    private String dan;
    private String tuo;
    /**
     * Snapshot of the list's strings handed to FilterForm; rebuilt on each filter command.
     */
    private Vector filteredNumbers;

    public DanTuoForm(Displayable returnTo) {
        super("七乐彩胆拖投注工具");
        append(danTuoLabel);
        append(danField);
        append(tuoField);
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
        // The form makes itself current during construction, so creating it is enough to open it;
        // returnTo is what the back command shows.
        this.display = HaiDaoCaiPiao.display;
        this.display.setCurrent(this);
        this.returnTo = returnTo;
        setCommandListener(this);
        setItemStateListener(this);
    }

    private void fillChoices() {
        // Precondition: the add command has validated dan and tuo, so tuo holds at least 7 -
        // dan.length()/2 numbers. Example: dan "0102" and six tuo numbers give C(6,5) = 6
        // combinations, so six lines are appended.
        String[] tuoTokens = LotteryUtil.splitTokens(tuo, 1);
        // Numbers are two-digit strings, so dan.length()/2 is the dan count; tuo supplies the
        // rest of the seven numbers.
        Vector tuoCombinations = LotteryUtil.combinationsOf(tuoTokens, 7 - dan.length() / 2);

        for (int j = 0; j < tuoCombinations.size(); j++) {
            String[] combo = (String[]) tuoCombinations.elementAt(j);
            // Dan and the combination are joined, split back into single numbers and passed
            // through sortNumericStrings before being joined with spaces, so a line's order does
            // not depend on which numbers were dan.
            String line = new StringBuffer().append(dan).append(LotteryUtil.join(combo)).toString();
            numberList.append(LotteryUtil.joinWithSpaces(LotteryUtil.sortNumericStrings(LotteryUtil.splitTokens(line, 1)), ' '), null);
        }
    }

    private void updateTotal() {
        // The amount is two per bet, computed as size << 1; e.g. 21 lines show 总注数:21 金额:42.
        totalItem.setText(new StringBuffer().append("总注数:")
                .append(numberList.size()).append(" 金额:")
                .append(numberList.size() << 1).toString());
    }

    public final void commandAction(Command command, Displayable screen) {
        // Checks run in order: dan range, tuo empty, tuo range, then overlap; the first failure
        // shows an alert and skips the rest, and the list changes only when all of them pass.
        if (command == addPickCmd) {
            dan = danField.getString().trim();
            dan = LotteryUtil.removeChar(LotteryUtil.removeChar(dan, ' '), ',');

            boolean valid = true;
            if (dan.length() > 0) {
                // Dan is optional: 1 to 6 numbers in 1..30 when given.
                String err = NumberValidator.checkNumber(dan, 1, 6, 30);
                if (!err.equals("")) {
                    LotteryUtil.showAlert("胆码输入有误", err, AlertType.ERROR);
                    valid = false;
                }
            }
            if (valid) {
                tuo = tuoField.getString().trim();
                tuo = LotteryUtil.removeChar(LotteryUtil.removeChar(tuo, ' '), ',');
                if (tuo.equals("")) {
                    LotteryUtil.showAlert("拖码输入有误", "拖码不能为空！", AlertType.ERROR);
                    valid = false;
                } else {
                    // Tuo must hold at least enough numbers to make seven with the dan, at most 15.
                    String err = NumberValidator.checkNumber(tuo, 7 - dan.length() / 2, 15, 30);
                    if (!err.equals("")) {
                        LotteryUtil.showAlert("拖码输入有误", err, AlertType.ERROR);
                        valid = false;
                    } else if (LotteryUtil.hasDuplicates(new StringBuffer().append(dan).append(tuo).toString())) {
                        LotteryUtil.showAlert("号码输入有误", "胆码与拖码的号码不能重复", AlertType.ERROR);
                        valid = false;
                    }
                }
            }
            if (valid) {
                // Adds to the existing list, so repeated adds accumulate bets.
                fillChoices();
                updateTotal();
            }
        } else if (command == filterCmd) {
            // A fresh vector on each press; an empty list only raises an alert and opens nothing.
            filteredNumbers = new Vector();
            if (numberList.size() > 0) {
                for (int i = 0; i < numberList.size(); i++) {
                    filteredNumbers.addElement(numberList.getString(i));
                }
                new FilterForm(this, filteredNumbers);
            } else {
                LotteryUtil.showAlert("选号不能为空", "请先选号再进行筛选！", AlertType.ERROR);
            }
        } else if (command == backCmd) {
            display.setCurrent(returnTo);
        } else if (command == deleteCmd) {
            LotteryUtil.removeSelectedChoices(numberList);
            updateTotal();
        } else if (command == clearCmd) {
            numberList.deleteAll();
            updateTotal();
        } else if (command == saveCmd) {
            // Saved to the HAIDAOQLCSEL store, the same store the 我的选号 command opens.
            saveSelection(numberList, "HAIDAOQLCSEL");
        } else if (command == myPickCmd) {
            new NumberPickerForm(this, "七乐彩选号", "HAIDAOQLCSEL");
        } else if (command == smsCmd) {
            // Each list line is followed by a newline and the total text comes last, e.g. "七乐彩：01
            // 02 03 04 05 06 07\n总注数:1 金额:2".
            String body = "七乐彩：";
            for (int i = 0; i < numberList.size(); i++) {
                body = new StringBuffer().append(body).append(numberList.getString(i)).append("\n").toString();
            }
            new SmsSendForm(this, this, new StringBuffer().append(body).append(totalItem.getText()).toString());
        } else if (command == mainDirCommand) {
            display.setCurrent(MainMenu.instance);
        }
    }

    public final void itemStateChanged(Item item) {
        int betCount = 0;

        // Recomputed on each edit of either field; only the preview and the dan and tuo fields
        // change, and the range and duplicate checks of the add command are not applied here.
        if (item == danField || item == tuoField) {
            try {
                dan = danField.getString().trim();
                dan = LotteryUtil.removeChar(LotteryUtil.removeChar(dan, ' '), ',');
                tuo = tuoField.getString().trim();
                tuo = LotteryUtil.removeChar(LotteryUtil.removeChar(tuo, ' '), ',');

                // A tuo containing anything other than digits leaves the preview as it was.
                if (LotteryUtil.isDigits(tuo)) {
                    if (LotteryUtil.isDigits(dan)) {
                        // Below 14 digits combined there are fewer than seven numbers, so the
                        // count shows zero.
                        if (tuo.length() + dan.length() < 14) {
                            betCountItem.setText(new StringBuffer().append("注数:")
                                    .append(betCount).append(" 金额:")
                                    .append(betCount << 1).toString());
                        } else if (tuo.length() % 2 == 0 && dan.length() % 2 == 0) {
                            // Example: 2 dan and 7 tuo give C(7,5) = 21 bets, amount 42.
                            betCount = LotteryUtil.binomial(tuo.length() / 2, 7 - dan.length() / 2);
                            betCountItem.setText(new StringBuffer().append("注数:")
                                    .append(betCount).append(" 金额:")
                                    .append(betCount << 1).toString());
                        }
                    } else if (tuo.length() >= 14) {
                        // When dan is not all digits, all seven numbers are drawn from tuo; 8 tuo
                        // numbers (16 digits) give C(8,7) = 8 bets, amount 16. An odd digit count
                        // here, or in the dan branch above, leaves the previous preview text in
                        // place.
                        if (tuo.length() % 2 == 0) {
                            betCount = LotteryUtil.binomial(tuo.length() / 2, 7);
                            betCountItem.setText(new StringBuffer().append("注数:")
                                    .append(betCount).append(" 金额:")
                                    .append(betCount << 1).toString());
                        }
                    } else {
                        betCountItem.setText(new StringBuffer().append("注数:")
                                .append(betCount).append(" 金额:")
                                .append(betCount << 1).toString());
                    }
                }
            } catch (Exception e) {
                // ignore
            }
        } else if (item == numberList) {
            // Toggling selections refreshes the total, though the total counts every line,
            // selected or not.
            updateTotal();
        }
    }

    /**
     * Replaces the whole list, for numbers handed back by the filter.
     */
    public final void setNumbers(String[] numbers) {
        numberList.deleteAll();
        for (int i = 0; i < numbers.length; i++) {
            numberList.append(numbers[i], null);
        }
        updateTotal();
    }
}
