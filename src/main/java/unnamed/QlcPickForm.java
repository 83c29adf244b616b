/*
 * Collects bets typed as two-digit numbers into a selectable list and prices them.
 * itemStateChanged previews the bet count of the text being typed. addNumbers checks the input
 * with NumberValidator and appends it either as one sorted entry or split through QlcParser into
 * one entry per record. updateTotal adds up C(n,7) bets over all entries at 2 per bet, and the
 * command handler drives adding, deleting, clearing, filtering, saving, SMS and navigation.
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
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import midlet.HaiDaoCaiPiao;
import midlet.MainMenu;

/**
 * 七乐彩选号输入窗体
 */
public final class QlcPickForm extends NumberSelectForm
        implements CommandListener, ItemStateListener {
    // 显示对象
    private Display display;
    // 返回窗体对象
    private Displayable returnScreen;

    // 命令
    private static final Command addCmd = new Command("添加选号", Command.ITEM, 1);
    private static final Command splitAddCmd = new Command("拆分复式添加", Command.ITEM, 1);
    private static final Command filterCmd = new Command("筛选", Command.ITEM, 1);
    private static final Command deleteCmd = new Command("删除", Command.ITEM, 1);
    private static final Command clearCmd = new Command("清空", Command.ITEM, 1);
    private static final Command backCmd = new Command("返回", Command.BACK, 1);
    private static final Command saveCmd = new Command("保存选号", Command.ITEM, 1);
    private static final Command myPicksCmd = new Command("我的选号", Command.ITEM, 1);
    private static final Command smsCmd = new Command("短信发送号码", Command.ITEM, 1);

    // 显示窗体标题
    private StringItem headerItem = new StringItem("", "");
    // 输入项目
    private TextField numberField = new TextField("号码", "", 100, TextField.ANY);
    // 输入统计
    private StringItem inputStatsItem = new StringItem("", "注数:0  金额:0");
    // 已选号码
    private ChoiceGroup selectedChoice = new ChoiceGroup("已选号码", Choice.MULTIPLE);
    // 号码统计
    private StringItem totalItem = new StringItem("", "总注数:0  金额:0");

    // 保存号码列表
    private Vector filterList = new Vector();

    /**
     * 七乐彩选号输入构造函数
     * @param returnScreen Displayable
     */
    public QlcPickForm(Displayable returnScreen) {
        super("七乐彩自选工具");
        display = HaiDaoCaiPiao.display;
        // The form is made current before its commands and items are added.
        display.setCurrent(this);

        this.returnScreen = returnScreen;

        // 添加命令
        addCommand(addCmd);
        addCommand(splitAddCmd);
        addCommand(filterCmd);
        addCommand(deleteCmd);
        addCommand(clearCmd);
        addCommand(saveCmd);
        addCommand(myPicksCmd);
        addCommand(smsCmd);
        addCommand(backCmd);
        addCommand(mainDirCommand);

        // 标题字体
        headerItem.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD,
                                        Font.SIZE_MEDIUM));
        // The items go in this order: header, input, live preview, picked list, overall total.
        append(headerItem);
        append(numberField);
        append(inputStatsItem);
        append(selectedChoice);
        append(totalItem);

        setItemStateListener(this);
        setCommandListener(this);
    }

    // 解析复式号码
    private static String[] formatBets(String rawBets) {
        // Each parsed record becomes one entry: its numbers are sorted as numbers and joined with
        // spaces, so a split compound gives one line per record.
        LotteryRecord[] record = QlcParser.parseEntries(rawBets);
        // 构建复式号码列表
        String[] bets = new String[record.length];
        for (int i = 0; i < record.length; i++) {
            String[] numbers = record[i].getNumbers();
            numbers = LotteryUtil.sortNumericStrings(numbers); //排序
            // 组合成字符串
            bets[i] = LotteryUtil.joinWithSpaces(numbers, ' ');
        }
        return bets;
    }

    /**
     * 添加输入号码
     * @param inputMode 输入类型(0-单式，1-复式拆分)
     */
    private void addNumbers(int inputMode) {
        // 获取数字
        String rawBet = numberField.getString().trim();
        // Spaces and commas are removed, so 01 02,03 and 010203 reach the validator in the same
        // form.
        rawBet = LotteryUtil.removeChar(rawBet, ' '); //去除空格字符
        rawBet = LotteryUtil.removeChar(rawBet, ','); // 去除,号字符

        // A non-empty message means the input was rejected, and in that case nothing is appended.
        String errmsg = NumberValidator.checkNumber(rawBet, 7, 12, 30);
        Alert alert;
        if (!errmsg.equals("")) {
            alert = new Alert("号码输入有误", errmsg, null, AlertType.
                              ERROR);
            alert.setTimeout(Alert.FOREVER);
            display.setCurrent(alert, this);
        }else{
            // Mode 0 keeps a compound as a single entry, and updateTotal still counts it as C(n,7)
            // bets; mode 1 passes the digits to formatBets instead.
            if (inputMode == 0) {
                String bet = LotteryUtil.joinWithSpaces(
                        LotteryUtil.sortNumericStrings(
                                LotteryUtil.splitTokens(rawBet, 1)), ' ');
                selectedChoice.append(bet, null);
            }
            else {
                String[] bets = formatBets(rawBet);
                for (int i = 0; i < bets.length; i++) {
                    selectedChoice.append(bets[i], null);
                }
            }
        }
    }

    // 统计注数金额
    private void updateTotal() {
        String bet;
        int count;
        // The sums are kept in long, while each binomial term is added as it comes.
        long totalCount = 0;
        long totalMoney = 0;

        if (selectedChoice.size() > 0) {
            for (int i = 0; i < selectedChoice.size(); i++) {
                bet = selectedChoice.getString(i);
                bet = LotteryUtil.removeChar(bet, ' '); //去除空格字符
                bet = LotteryUtil.removeChar(bet, ','); // 去除,号字符
                // Entries hold two-character numbers, so half the stripped length is the number
                // count. Example: 8 numbers give 16 characters, a count of 8 and C(8,7)=8 bets.
                count = bet.length() / 2;
                totalCount += LotteryUtil.binomial(count, 7); // 7个号码组合注数
            }
            // Shifting left by one doubles the value, at 2 per bet; 8 bets show an amount of 16.
            totalMoney = totalCount << 1; // 一注2元
            totalItem.setText("总注数:" + totalCount + " 金额:" +
                              totalMoney);
        }
        else {
            totalItem.setText("总注数:0 金额:0");
        }
    }

    // 命令按钮响应事件处理
    public final void commandAction(Command c, Displayable s) {
        // 添加选号
        if (c == addCmd) {
            addNumbers(0);
            updateTotal();
        }
        // 返回按钮
        else if (c == backCmd) {
            display.setCurrent(returnScreen);
        }
        // 拆分复式添加
        else if (c == splitAddCmd) {
            addNumbers(1);
            updateTotal();
        }
        // 删除选中的选号项目
        else if (c == deleteCmd) {
            if (selectedChoice.size() != 0) {
                // deleteFlags only supplies the list length, since each index is checked with
                // isSelected; going from the last index down means a deletion never shifts an
                // index still to be visited.
                boolean [] deleteFlags = new
                        boolean[selectedChoice.size()];
                selectedChoice.getSelectedFlags(deleteFlags);
                for (int i = deleteFlags.length - 1; i >= 0; i--) {
                    if (selectedChoice.isSelected(i)) {
                        selectedChoice.delete(i);
                    }
                }
            }
            updateTotal();
        }
        // 清空选号列表
        else if (c == clearCmd) {
            selectedChoice.deleteAll();
            updateTotal();
        }
        // 保存选号记录
        else if (c == saveCmd) {
            saveSelection(selectedChoice, "HAIDAOQLCSEL");
        }
        // 我的选号记录
        else if (c == myPicksCmd) {
            new NumberPickerForm(this,
                                 "七乐彩选号", "HAIDAOQLCSEL");
        }
        // 筛选
        else if (c == filterCmd) {
            if (selectedChoice.size() > 0) {
                // A new Vector of the entry strings, taken at this moment, is passed to
                // FilterForm.
                filterList = new Vector();

                if (selectedChoice.size() > 0) {
                    for (int i = 0; i < selectedChoice.size(); i++) {
                        // 当前选号项目
                        filterList.addElement(selectedChoice.getString(i));
                    }
                    new FilterForm(this, filterList);
                }
                else {
                    LotteryUtil.showAlert("选号不能为空", "请先选号再进行筛选！", AlertType.
                            ERROR); // 提示
                }
            }
            else {
                LotteryUtil.showAlert("选号不能为空", "请先选号再进行筛选！", AlertType.
                                      ERROR); // 提示
            }
        }
        // 发送短信选号
        else if (c == smsCmd){
            // The message is the prefix, one entry per line, then the overall total text.
            String sendBets = "七乐彩：";
            for (int i = 0; i < selectedChoice.size(); i++) {
                sendBets += selectedChoice.getString(i) + "\n";
            }
            sendBets += totalItem.getText();
            new SmsSendForm(this, this, sendBets);
        }
        // 返回主菜单
        else if (c == mainDirCommand) {
            // mainDirCommand is not declared here; it comes from NumberSelectForm.
            display.setCurrent(MainMenu.instance);
        }
    }

    // 窗口按钮事件监听, 判断是否输入框
    public final void itemStateChanged(Item item) {
        if (item == numberField) {
            // This is a live preview of the text being typed; it reads the field and leaves the
            // list untouched.
            String rawBet = numberField.getString().trim();
            rawBet = LotteryUtil.removeChar(rawBet, ' '); // 去除空格
            rawBet = LotteryUtil.removeChar(rawBet, ','); // 去除,号提高对用户输入的容错率
            // If anything but digits remains after stripping, the preview keeps its previous text.
            if (!LotteryUtil.isDigits(rawBet)) {
                // 号码输入合法?
                return;
            }
            else {
                // 检查长度
                if (rawBet.length() < 14 || rawBet.length() > 40) {
                    // Fewer than 14 digits is under seven two-digit numbers and more than 40 is
                    // over twenty; both cases show zero.
                    inputStatsItem.setText("注数:" + 0 +
                                           " 金额:" + 0);
                    return;
                }
                // 双数长度?
                if (rawBet.length() % 2 == 0) {
                    // An odd length leaves the preview unchanged. Example: 18 digits give 9
                    // numbers, C(9,7)=36 bets and an amount of 72.
                    int count = rawBet.length() / 2;
                    int bets = LotteryUtil.binomial (count, 7);
                    int money = bets << 1;
                    inputStatsItem.setText("注数:" + bets + " 金额:" + money);
                }
            }
        }
    }

    /**
     * 设置号码
     * @param numbers String[]
     */
    public final void setNumbers(String[] numbers) {
        // 逐个号码添加ChoiceGroup
        selectedChoice.deleteAll();
        // The list is replaced rather than extended, then recounted, so the total matches the
        // given array.
        for (int i = 0; i < numbers.length; i++) {
            selectedChoice.append(numbers[i], null);
        }
        updateTotal();
    }
}
