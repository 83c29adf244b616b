/*
 * Builds 3D picks on a form whose input fields change with the pick type chosen in typeChoice.
 * showMode rebuilds every item after typeChoice whenever the type changes. generateBets checks the
 * fields shown for that type and expands them into three-digit bets that it appends to
 * resultChoice. updateTotal turns the list size into a bet count and an amount. The bets array and
 * resultChoice are the shared state; the command handler passes the list on to filtering, saving,
 * SMS and the saved-picks screen, and setNumbers lets another screen replace it.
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
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import midlet.HaiDaoCaiPiao;
import midlet.MainMenu;

/**
 * 福彩3D选号过滤工具
 */
public final class Pick3DForm extends NumberSelectForm
    implements CommandListener, ItemStateListener {
  // 显示对象
  private Display display;
  // 返回窗体对象
  private Displayable returnScreen;

  // 选号类型
  private String typeOptions[]={"直选","组三","组六"};
  // 选项方式
  private ChoiceGroup typeChoice =
      new ChoiceGroup("选号类型", Choice.POPUP, typeOptions, null);
  // 个位输入框
  private TextField unitsField =
      new TextField("个位", "", 10, TextField.NUMERIC);
  // 百位输入框
  private TextField hundredsField =
      new TextField("百位", "", 10, TextField.NUMERIC);
  // 十位输入框
  private TextField tensField =
      new TextField("十位", "", 10, TextField.NUMERIC);
  // 直选复式结果
  private ChoiceGroup resultChoice =
      new ChoiceGroup("号码列表", Choice.MULTIPLE);

  //命令
  private static final Command generateCmd = new Command("生成选号", Command.ITEM, 1);
  private static final Command filterCmd = new Command("筛选", Command.ITEM, 1);
  private static final Command deleteCmd = new Command("删除", Command.ITEM, 1);
  private static final Command clearCmd = new Command("清空", Command.ITEM, 1);
  private static final Command saveCmd = new Command("保存选号", Command.ITEM, 1);
  private static final Command myPicksCmd = new Command("我的选号", Command.ITEM, 1);
  private static final Command backCmd = new Command("返回", Command.BACK, 1);
  private static final Command smsCmd = new Command("短信发送号码", Command.ITEM, 1);

  // 统计项目
  private StringItem totalItem = new StringItem("", "注数:0  金额:0元");

  // 选号(0~9)
  private int [][] bets;

  // 保存号码列表
  private Vector filterList = new Vector();

  /**
   * 构造函数
   * @param parent Displayable
   */
  public Pick3DForm(Displayable parent){
    super("3D自选工具");
    // display comes from the midlet's shared Display, and this form is made current before its
    // commands and items are added.
    this.display = HaiDaoCaiPiao.display;
    display.setCurrent(this);

    // backCmd returns to returnScreen, while the inherited mainDirCommand goes to the main menu
    // instead.
    this.returnScreen = parent;

    // 添加命令
    addCommand(generateCmd);
    addCommand(filterCmd);
    addCommand(clearCmd);
    addCommand(deleteCmd);
    addCommand(saveCmd);
    addCommand(myPicksCmd);
    addCommand(backCmd);
    addCommand(smsCmd);
    // mainDirCommand is not declared in this class; it comes from NumberSelectForm.
    addCommand(mainDirCommand);

    // typeChoice must be appended first, because clearItems keeps index 0 and deletes everything
    // after it, so each mode switch leaves the type selector in place.
    append(typeChoice);
    // Mode 0 matches the first option, which a POPUP ChoiceGroup selects initially, so the shown
    // fields agree with typeChoice from the start.
    showMode(0);

    setCommandListener(this);
    setItemStateListener(this);
  }

  // 生成选号
  private void generateBets(int pickType){
    // 是否需要检测
    boolean valid = true;
    // 检查是否类型是否正确
    switch (typeChoice.getSelectedIndex()){
      // Each case checks one condition at a time and shows only the first failing one. Any failure
      // clears valid, so no bets are generated.
      case 0 :
        // 判断个位是否是空
        if (unitsField.getString().equals("")) {
          // Each alert stays until it is dismissed and then returns to this form; clearing valid
          // makes the generation step below do nothing.
          Alert alert = new Alert ("输入有误", "请输入个位数字!", null, AlertType.
                                   ERROR);
          alert.setTimeout(Alert.FOREVER);
          display.setCurrent(alert,this); //提示
          valid=false;
        } // 判断十位是否是空
        else if (tensField.getString().equals("")) {
          Alert alert = new Alert ("输入有误", "请输入十位数字!", null, AlertType.
                                   ERROR);
          alert.setTimeout(Alert.FOREVER);
          display.setCurrent(alert,this); //提示
          valid=false;
        } // 判断百位是否是空
        else if (hundredsField.getString().equals("")) {
          Alert alert = new Alert ("输入有误", "请输入百位数字!", null, AlertType.
                                   ERROR);
          alert.setTimeout(Alert.FOREVER);
          display.setCurrent(alert, this); //提示
          valid=false;
        } // 个位有重复数字?
        else if(DigitUtil.hasRepeatedDigit(unitsField.getString())){
          // The NUMERIC fields hold at most 10 characters, so with no repeated digit a position
          // can list at most the ten digits 0 to 9.
          Alert alert=new Alert("输入有误",
                                "个位有重复数字,请勿输入重复数字!",
                                null, AlertType.ERROR);
          alert.setTimeout(Alert.FOREVER);
          display.setCurrent(alert, this); //提示
          valid=false;
        } // 十位有重复数字?
        else if(DigitUtil.hasRepeatedDigit(tensField.getString())){
          Alert alert=new Alert("输入有误",
                                "十位有重复数字,请勿输入重复数字!",
                                null, AlertType.ERROR);
          alert.setTimeout(Alert.FOREVER);
          display.setCurrent(alert, this); //提示
          valid=false;
        } // 百位有重复数字?
        else if(DigitUtil.hasRepeatedDigit(hundredsField.getString())){
          Alert alert=new Alert("输入有误",
                                "百位有重复数字,请勿输入重复数字!",
                                null, AlertType.ERROR);
          alert.setTimeout(Alert.FOREVER);
          display.setCurrent(alert, this); //提示
          valid=false;
        }
        break;
      // Types 1 and 2 read only hundredsField, which showMode relabels as the single number field.
      case 1 :
        // 判断是否是空
        if (hundredsField.getString().equals("")) {
          Alert alert = new Alert ("输入有误", "请输入选号!", null, AlertType.
                                   ERROR);
          alert.setTimeout(Alert.FOREVER);
          display.setCurrent(alert, this); //提示
          valid=false;
        } // 至少输入2个数字?
        else if (hundredsField.getString().length()<2) {
          Alert alert = new Alert ("输入有误", "请至少输入2个数字!", null, AlertType.
                                   ERROR);
          alert.setTimeout(Alert.FOREVER);
          display.setCurrent(alert, this); //提示
          valid=false;
        } // 有重复数字?
        else if(DigitUtil.hasRepeatedDigit(hundredsField.getString())){
          Alert alert=new Alert("输入有误",
                                "选号有重复数字,请勿输入重复数字!",
                                null, AlertType.ERROR);
          alert.setTimeout(Alert.FOREVER);
          display.setCurrent(alert, this); //提示
          valid=false;
        }
        break;
      // Type 2 needs at least three distinct digits because each bet takes three different ones.
      case 2 :
        // 判断是否是空
        if (hundredsField.getString().equals("")) {
          Alert alert = new Alert ("输入有误", "请输入选号!", null, AlertType.
                                   ERROR);
          alert.setTimeout(Alert.FOREVER);
          display.setCurrent(alert, this); //提示
          valid=false;
        } // 至少输入3个数字?
        else if (hundredsField.getString().length()<3) {
          Alert alert = new Alert ("输入有误", "请至少输入3个数字!", null, AlertType.
                                   ERROR);
          alert.setTimeout(Alert.FOREVER);
          display.setCurrent(alert, this); //提示
          valid=false;
        } // 有重复数字?
        else if(DigitUtil.hasRepeatedDigit(hundredsField.getString())){
          Alert alert=new Alert("输入有误",
                                "选号有重复数字,请勿输入重复数字!",
                                null, AlertType.ERROR);
          alert.setTimeout(Alert.FOREVER);
          display.setCurrent(alert, this); //提示
          valid=false;
        }
        break;
      default :
        break;
    }
    // 正确，可以输入
    if (valid){
      // pickType is the same type index that was validated above, so each case relies on that
      // case's checks having passed.
      switch(pickType){
        case 0 :
          // 个位
          int [] unitsList = DigitUtil.toDigits(unitsField.getString());
          // 十位
          int [] tensList = DigitUtil.toDigits(tensField.getString());
          // 百位
          int [] hundredList = DigitUtil.toDigits(hundredsField.getString());

          // 构建复式组合
          bets = new int[unitsList.length * tensList.length * hundredList.length][3];
          // count points at the next free row and ends equal to the product used to size bets.
          int count = 0;
          // Hundreds are the outer loop and units the inner one, so bets follow input order by
          // position. Example: hundreds 12, tens 3, units 45 give 2*1*2=4 bets: 134, 135, 234,
          // 235.
          for (int i = 0; i < hundredList.length; i++) {
            for (int j = 0; j < tensList.length; j++) {
              for (int k = 0; k < unitsList.length; k++) {
                // Each value is a single digit, so the concatenation has exactly three characters
                // and toDigits turns it back into a row of three digits.
                String bet = String.valueOf(hundredList[i]) +
                    String.valueOf(tensList[j]) +
                    String.valueOf(unitsList[k]);
                bets[count] = DigitUtil.toDigits(bet);
                count++;
              }
            }
          }
          break;
        // Joining the input to itself puts every digit in the candidate list twice, so a
        // combination of three can hold one digit twice; the checks below keep only those with
        // exactly two equal digits. Example: input 12 gives 1,2,1,2, whose combinations sort to
        // 112 or 122, so the bets are 112 and 122.
        case 1 :
          // 待选号码(输入号码重复两遍)
          String[] numbers = LotteryUtil.splitTokens(
              hundredsField.getString() + hundredsField.getString(), 0);
          // 组合数（选择3个数的组合)
          Vector combinations = LotteryUtil.combinationsOf(numbers, 3);
          // 记录组三号码
          Vector group3 = new Vector();
          // The keys are strings because Vector.contains uses equals, and for int arrays equals
          // compares identity, not contents; sorting first makes 121 and 211 the same key 112.
          Vector group3Check = new Vector(); //组选号码查重
          for (int i = 0; i < combinations.size(); i++) {
            // 当前组合
            int[] currentCombination = LotteryUtil.parseInts( (String[]) combinations.
                elementAt(i));
            // 是否组三号码?
            if (currentCombination[0] == currentCombination[1] ||
                currentCombination[0] == currentCombination[2] ||
                currentCombination[1] == currentCombination[2]) {
              //不是豹子号?
              if (currentCombination[0] != currentCombination[1] ||
                  currentCombination[1] != currentCombination[2]){
                // 组选号码自动排序
                int[] sortedCurrentCombination = LotteryUtil.sortInts(
                    currentCombination);
                // 不存在相同的号码?
                if (!group3Check.contains(String.valueOf(sortedCurrentCombination[0]) +
                                          String.valueOf(sortedCurrentCombination[1]) +
                                          String.valueOf(sortedCurrentCombination[2]))) {
                  // The key and the sorted row are added together, so group3 holds one row for
                  // each distinct key, in the order first seen.
                  group3Check.addElement(String.valueOf(sortedCurrentCombination[0]) +
                                         String.valueOf(sortedCurrentCombination[1]) +
                                         String.valueOf(sortedCurrentCombination[2]));
                  group3.addElement(sortedCurrentCombination); //是则仍加入
                }
              }
            }
          }
          // 构建bets
          bets = new int[group3.size()][];
          // The rows are copied out in first-seen order; unlike type 2, each row here is already
          // sorted.
          for (int i = 0; i < group3.size(); i++) {
            bets[i] = (int[]) group3.elementAt(i);
          }
          break;
        // Validation left only distinct digits, so every combination of three is a bet with no
        // pair. n digits give n(n-1)(n-2)/6 bets; for example, 1234 gives 4.
        case 2:
          // 待选号码(全号码)
          numbers = LotteryUtil.splitTokens(hundredsField.getString(), 0);
          // 组合数（选择3个数的组合)
          combinations = LotteryUtil.combinationsOf(numbers, 3);
          // 组六号码
          bets = new int[combinations.size()][];
          for (int i = 0; i < combinations.size(); i++) {
            bets[i] = LotteryUtil.parseInts( (String[]) combinations.
                elementAt(i));
          }
          break;
      }
      // 输入号码
      for (int i = 0; i < bets.length; i++) {
        // Rows are added after any bets already listed, so generating again extends the list. Only
        // clearCmd, setNumbers or a type change empty it.
        resultChoice.append(String.valueOf(bets[i][0]) +
                            String.valueOf(bets[i][1]) +
                            String.valueOf(bets[i][2]), null);
      }
    }
  }

  // 统计注数金额
  private void updateTotal(){
    // Each list entry counts as one bet at 2 each; for example, 4 entries show 注数:4 金额:8.
    totalItem.setText("注数:"+resultChoice.size()+" 金额:"+( resultChoice.size()* 2));
  }

  // 命令响应事件处理
  public final void commandAction(Command c, Displayable s){
    // 返回按钮
    if (c == backCmd) {
      display.setCurrent(returnScreen);
    } // 清空选号列表
    else if (c == clearCmd) {
      // The text is reset directly to the same value an empty list would give.
      resultChoice.deleteAll();
      totalItem.setText("注数:0  金额:0元");
    } // 删除选中选号项目
    else if (c == deleteCmd) {
      // 获取当前选中的选号项目
      LotteryUtil.removeSelectedChoices(resultChoice);
      // Recounting after the removal keeps totalItem in step with the shorter list.
      updateTotal();
    } // 筛选
    else if (c == filterCmd) {
      // 所有选号
      if (resultChoice.size() > 0) {
        // A new Vector is built each time, so the filter screen gets the entry strings as they
        // stand now.
        filterList = new Vector();
        for (int i = 0; i < resultChoice.size(); i++) {
          // 当前选号项目
          filterList.addElement(resultChoice.getString(i));
        }
        new Filter3DForm(this, filterList);
      }
      else {
        LotteryUtil.showAlert("选号不能为空", "请先选号再进行筛选！", AlertType.
                              ERROR); // 提示
      }
    } // 生成选号
    else if (c == generateCmd) {
      // updateTotal runs even when validation fails; nothing was appended, so the count stays the
      // same.
      generateBets(typeChoice.getSelectedIndex());
      updateTotal();
    } // 保存选号记录
    else if (c == saveCmd) {
      // The same key is passed to NumberPickerForm below, so saving and browsing refer to the same
      // saved picks.
      saveSelection(resultChoice, "HAIDAO3DSEL");
    } // 我的选号记录
    else if (c == myPicksCmd) {
      new NumberPickerForm(this,
                           "3D选号","HAIDAO3DSEL");
    } // 发送短信选号
    else if (c == smsCmd){
      // The message is the prefix, one bet per line, then the current total text; with an empty
      // list it holds only the prefix and the total.
      String sendBets = "3D：";
      for (int i = 0; i < resultChoice.size(); i++) {
        sendBets += resultChoice.getString(i) + "\n";
      }
      sendBets += totalItem.getText();
      new SmsSendForm(this, this, sendBets);
    } // 返回主菜单
    else if (c == mainDirCommand) {
      display.setCurrent(MainMenu.instance);
    }
  }

  /**
   * 设置选号号码
   * @param numbers String[]
   */
  public final void setNumbers(String[] numbers) {
    // 逐个号码添加ChoiceGroup
    resultChoice.deleteAll();
    // The list is replaced rather than extended and then recounted, so the totals match the given
    // array; an empty array leaves an empty list.
    for (int i = 0; i < numbers.length; i++) {
      resultChoice.append(numbers[i], null);
    }
    updateTotal();
  }

  // 清空窗口对象
  private void clearItems(){
    // Deleting index 1 shifts the next item down each time, and the loop stops once only
    // typeChoice is left.
    while(size() > 1) {
      delete(1);
    }
  }

  // 按选号类型显示输入项目
  private void showMode(int pickType) {
    switch (pickType) {
      case 0 :
        // 显示输入
        clearItems();
        // hundredsField is shared with the other modes, so its position label is restored here and
        // all three fields are emptied.
        hundredsField.setLabel("百位");
        hundredsField.setString("");
        append(hundredsField);
        append(tensField);
        tensField.setString("");
        append(unitsField);
        unitsField.setString("");
        // Switching type empties resultChoice and resets the total, so bets of different types
        // never mix in the list.
        append(resultChoice);
        // 选号初始化
        resultChoice.deleteAll();
        // 统计初始化
        append(totalItem);
        totalItem.setText("注数:0  金额:0元");
        break;
      // Types 1 and 2 use the same layout and differ only in validation and generation.
      case 1 :
        // 显示输入
        clearItems();
        hundredsField.setLabel("号码");
        hundredsField.setString("");
        append(hundredsField);
        append(resultChoice);
        // 选号初始化
        resultChoice.deleteAll();
        // 统计初始化
        append(totalItem);
        totalItem.setText("注数:0  金额:0元");
        break;
      case 2 :
        // 显示输入
        clearItems();
        hundredsField.setLabel("号码");
        hundredsField.setString("");
        append(hundredsField);
        append(resultChoice);
        // 选号初始化
        resultChoice.deleteAll();
        // 统计初始化
        append(totalItem);
        totalItem.setText("注数:0  金额:0元");
        break;
      default :
        break;
    }
  }

  public final void itemStateChanged(Item item) {
    // Only typeChoice triggers a rebuild; edits in the digit fields have no effect until
    // generateCmd is used.
    if (item.equals(typeChoice)) {
      showMode(typeChoice.getSelectedIndex());
    }
  }
}
