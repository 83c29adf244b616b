/*
 * Collects number entries, each counted as C(n,7) bets over numbers from 1 to 30. Typed entries
 * are validated and added either as one sorted line or split into separate lines. The execute
 * command checks the optional dan numbers and a count from 7 to 14, then starts a
 * RandomPickThread. That thread reaches the form's fields and its shuffled pool through the static
 * accessors, shufflePool and updateCountItem. The list feeds the running total, filtering through
 * FilterForm (which writes back through setNumbers), saving to the "HAIDAOQLCSEL" store and an SMS
 * text.
 */
package unnamed;

import java.util.Random;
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

public final class PickToolForm extends NumberSelectForm implements CommandListener, ItemStateListener {
   private Display display;
   private Displayable returnScreen;
   private StringItem hintItem = new StringItem("", "机选工具");
   /**
    * A numeric field of at most two characters; execute accepts only values from 7 to 14.
    */
   private TextField countField = new TextField("号码个数", "", 2, TextField.NUMERIC);
   private TextField danField = new TextField("号码胆码(非必填)", "", 20, TextField.ANY);
   private TextField numberField = new TextField("号码", "", 100, TextField.ANY);
   private ChoiceGroup numberList = new ChoiceGroup("号码列表", Choice.MULTIPLE);
   private static final Command executeCommand = new Command("执行机选", Command.ITEM, 1);
   private static final Command addNumberCommand = new Command("添加选号", Command.ITEM, 1);
   private static final Command splitAddCommand = new Command("拆分复式添加", Command.ITEM, 1);
   private static final Command filterCommand = new Command("筛选", Command.ITEM, 1);
   private static final Command deleteCommand = new Command("删除", Command.ITEM, 1);
   private static final Command clearCommand = new Command("清空", Command.ITEM, 1);
   private static final Command backCommand = new Command("返回", Command.BACK, 1);
   private static final Command saveCommand = new Command("保存选号", Command.ITEM, 1);
   private static final Command myNumbersCommand = new Command("我的选号", Command.ITEM, 1);
   private static final Command smsCommand = new Command("短信发送号码", Command.ITEM, 1);
   /**
    * Shows bets and amount for the typed number field or the requested count; totalItem shows the
    * sum over the whole list.
    */
   private StringItem countItem = new StringItem("", "注数:0 金额:0");
   /**
    * Starts empty and is handed to the pick thread through getAnimationItem.
    */
   private StringItem animationItem = new StringItem("", "");
   private StringItem totalItem = new StringItem("", "注数:0 金额:0");
   /**
    * The dan input with spaces and commas removed, set each time execute runs.
    */
   private String danDigits;
   /**
    * Stays null when no dan numbers were entered or they failed validation.
    */
   private String[] danNumbers;
   /**
    * Holds a shuffled permutation of 1..30, filled by shufflePool and read by the pick
    * thread.
    */
   private int[] numberPool = new int[30];
   /**
    * A fresh copy of all list strings for each filter run; FilterForm clears and refills this same
    * Vector.
    */
   private Vector selectedNumbers = new Vector();

   public PickToolForm(Displayable returnScreen) {
      super("七乐彩机选工具");
      this.append(this.hintItem);
      this.append(this.countField);
      this.append(this.danField);
      this.append(this.animationItem);
      this.append(this.numberField);
      this.append(this.countItem);
      this.append(this.numberList);
      this.append(this.totalItem);
      this.addCommand(executeCommand);
      this.addCommand(addNumberCommand);
      this.addCommand(splitAddCommand);
      this.addCommand(filterCommand);
      this.addCommand(deleteCommand);
      this.addCommand(clearCommand);
      this.addCommand(saveCommand);
      this.addCommand(myNumbersCommand);
      this.addCommand(smsCommand);
      this.addCommand(backCommand);
      this.addCommand(mainDirCommand);
      this.display = HaiDaoCaiPiao.display;
      this.display.setCurrent(this);
      this.returnScreen = returnScreen;
      this.setCommandListener(this);
      this.setItemStateListener(this);
   }

   /**
    * Called back by FilterForm.refresh; replaces the whole list and recomputes the total.
    */
   public final void setNumbers(String[] numbers) {
      this.numberList.deleteAll();

      for(int index = 0; index < numbers.length; ++index) {
         this.numberList.append(numbers[index], null);
      }

      this.updateTotal();
   }

   /**
    * QlcParser breaks a compound entry into records, and each record's numbers are sorted
    * numerically and joined with spaces into one line.
    */
   private static String[] splitNumbers(String numbers) {
      LotteryRecord[] records = QlcParser.parseEntries(numbers);
      String[] result = new String[records.length];

      for(int index = 0; index < records.length; ++index) {
         result[index] = LotteryUtil.joinWithSpaces(LotteryUtil.sortNumericStrings(records[index].getNumbers()), ' ');
      }

      return result;
   }

   /**
    * Mode 0 adds the typed entry as one line; any other mode adds one line per record from
    * splitNumbers.
    */
   private void addNumbers(int mode) {
      // strip separators so only the digits remain
      String numbers = LotteryUtil.removeChar(this.numberField.getString().trim(), ' ');
      numbers = LotteryUtil.removeChar(numbers, ',');
      boolean valid = false;
      String error;
      // checkNumber returns an empty string on success; any other text is the message shown in the
      // alert.
      if ((error = NumberValidator.checkNumber(numbers, 7, 12, 30)).equals("")) {
         valid = true;
      }

      boolean accepted;
      if (valid) {
         accepted = true;
      } else {
         Alert alert = new Alert("号码输入有误", error, null, AlertType.ERROR);
         alert.setTimeout(Alert.FOREVER);
         this.display.setCurrent(alert, this);
         accepted = false;
      }

      if (accepted) {
         if (mode == 0) {
            // The digits are split into numbers, sorted numerically and joined with spaces before
            // being added as one line.
            numbers = LotteryUtil.joinWithSpaces(LotteryUtil.sortNumericStrings(LotteryUtil.splitTokens(numbers, 1)), ' ');
            this.numberList.append(numbers, null);
         } else {
            String[] split = splitNumbers(numbers);

            for(int index = 0; index < split.length; ++index) {
               this.numberList.append(split[index], null);
            }
         }
      }

   }

   private void updateTotal() {
      if (this.numberList.size() > 0) {
         long count = 0L;

         for(int index = 0; index < this.numberList.size(); ++index) {
            String numbers = this.numberList.getString(index);
            numbers = LotteryUtil.removeChar(numbers, ' ');
            numbers = LotteryUtil.removeChar(numbers, ',');
            // each number takes two digits; count the 7-number combinations
            count += LotteryUtil.binomial(numbers.length() / 2, 7);
         }

         // Example: one entry of seven numbers and one of eight give 1 + 8 = 9 bets and an amount
         // of 18.
         this.totalItem.setText((new StringBuffer()).append("总注数:").append(count).append(" 金额:").append(count << 1).toString());
      } else {
         this.totalItem.setText("总注数:0 金额:0");
      }

   }

   /**
    * Only edits to the number field are handled, so countItem updates as the user types.
    */
   public final void itemStateChanged(Item item) {
      if (item == this.numberField) {
         int amount = 0;
         int count = 0;
         String numbers = this.numberField.getString().trim();
         numbers = LotteryUtil.removeChar(numbers, ' ');
         numbers = LotteryUtil.removeChar(numbers, ',');
         if (LotteryUtil.isDigits(numbers)) {
            // From 14 to 40 digits means 7 to 20 numbers; for example, 16 digits give C(8,7) = 8
            // bets and an amount of 16. An odd length in that range leaves the old text, a length
            // outside it resets the text to zero, and non-digit input leaves it as it was.
            if (numbers.length() >= 14 && numbers.length() <= 40) {
               if (numbers.length() % 2 == 0) {
                  count = LotteryUtil.binomial(numbers.length() / 2, 7);
                  amount = count << 1;
                  this.countItem.setText((new StringBuffer()).append("注数:").append(count).append(" 金额:").append(amount).toString());
               }
            } else {
               this.countItem.setText((new StringBuffer()).append("注数:").append(0).append(" 金额:").append(0).toString());
            }
         }
      }

   }

   public final void commandAction(Command command, Displayable displayable) {
      if (command == executeCommand) {
         this.danDigits = this.danField.getString().trim();
         this.danDigits = LotteryUtil.removeChar(this.danDigits, ' ');
         this.danDigits = LotteryUtil.removeChar(this.danDigits, ',');
         int valid = 1;
         boolean danValid = true;
         // Cleared first, so dan numbers from an earlier run are not reused when the field is now
         // empty or invalid.
         this.danNumbers = null;
         if (this.danDigits.length() > 0) {
            // Dan input is validated only when something remains after spaces and commas are
            // removed; an empty field means no dan numbers.
            String error = NumberValidator.checkNumber(this.danDigits, 1, 6, 30);
            if (error.equals("")) {
               this.danNumbers = LotteryUtil.splitTokens(this.danDigits, 1);
            } else if (!error.equals("")) {
               LotteryUtil.showAlert("胆码输入有误", error, AlertType.ERROR);
               danValid = false;
            }
         }

         if (!danValid) {
            valid = 0;
         } else if (!this.countField.getString().equals("")) {
            int pickCount;
            // The count field is numeric, and the value must lie from 7 to 14; out-of-range and
            // empty input both show an alert and stop before the thread starts.
            if ((pickCount = Integer.parseInt(this.countField.getString().trim())) > 14) {
               LotteryUtil.showAlert("号码个数输入有误", "号码个数不能大于14", AlertType.ERROR);
               valid = 0;
            } else if (pickCount < 7) {
               LotteryUtil.showAlert("号码个数输入有误", "号码个数不能小于7", AlertType.ERROR);
               valid = 0;
            }
         } else {
            LotteryUtil.showAlert("号码个数输入有误", "号码个数不能为空", AlertType.ERROR);
            valid = 0;
         }

         if (valid == 0) {
            return;
         }

         // A new thread is started for each execute that passes both checks.
         new RandomPickThread(this).start();
      } else if (command == addNumberCommand) {
         this.addNumbers(0);
         this.updateTotal();
      } else if (command == splitAddCommand) {
         this.addNumbers(1);
         this.updateTotal();
      } else if (command == filterCommand) {
         if (this.numberList.size() > 0) {
            this.selectedNumbers = new Vector();
            if (this.numberList.size() > 0) {
               for(int index = 0; index < this.numberList.size(); ++index) {
                  this.selectedNumbers.addElement(this.numberList.getString(index));
               }

               // FilterForm takes this form as its owner and writes filtered results back through
               // setNumbers.
               new FilterForm(this, this.selectedNumbers);
            } else {
               LotteryUtil.showAlert("选号不能为空", "请先选号再进行筛选！", AlertType.ERROR);
            }
         } else {
            LotteryUtil.showAlert("选号不能为空", "请先选号再进行筛选！", AlertType.ERROR);
         }
      } else if (command == backCommand) {
         this.display.setCurrent(this.returnScreen);
      } else if (command == deleteCommand) {
         // Removes the checked entries, then the total is recomputed.
         LotteryUtil.removeSelectedChoices(this.numberList);
         this.updateTotal();
      } else if (command == clearCommand) {
         this.numberList.deleteAll();
         this.updateTotal();
      } else if (command == saveCommand) {
         this.saveSelection(this.numberList, "HAIDAOQLCSEL");
      } else if (command == myNumbersCommand) {
         new NumberPickerForm(this, "七乐彩选号", "HAIDAOQLCSEL");
      } else if (command == smsCommand) {
         String message = "七乐彩：";

         for(int index = 0; index < this.numberList.size(); ++index) {
            // The text starts with the prefix, puts each entry on its own line and ends with the
            // total text.
            message = (new StringBuffer()).append(message).append(this.numberList.getString(index)).append("\n").toString();
         }

         new SmsSendForm(this, this, (new StringBuffer()).append(message).append(this.totalItem.getText()).toString());
      } else if (command == mainDirCommand) {
         this.display.setCurrent(MainMenu.instance);
      }

   }

   /**
    * These static accessors take the form as a parameter so the pick thread can reach its private
    * fields.
    */
   static TextField getCountField(PickToolForm form) {
      return form.countField;
   }

   static void shufflePool(PickToolForm form) {
      Random random = new Random();

      int index;
      // The pool is reset to 1 to 30 on every call, so each shuffle starts from the full set.
      for(index = 0; index < 30; ++index) {
         form.numberPool[index] = index + 1;
      }

      // swap every slot with a random one to shuffle the numbers 1..30
      for(index = 0; index < 30; ++index) {
         // The partner index is drawn from 0..index, so every order is equally likely.
         int other = Math.abs(random.nextInt()) % (index + 1);
         int value = form.numberPool[index];
         form.numberPool[index] = form.numberPool[other];
         form.numberPool[other] = value;
      }

   }

   static String[] getDanNumbers(PickToolForm form) {
      return form.danNumbers;
   }

   static int[] getNumberPool(PickToolForm form) {
      return form.numberPool;
   }

   static TextField getNumberField(PickToolForm form) {
      return form.numberField;
   }

   static void updateCountItem(PickToolForm form) {
      // execute has already checked that the count field holds a number from 7 to 14; a count of 9
      // gives C(9,7) = 36 bets and an amount of 72.
      int count = LotteryUtil.binomial(Integer.parseInt(form.countField.getString()), 7);
      form.countItem.setText((new StringBuffer()).append("注数:").append(count).append(" 金额:").append(count << 1).toString());
   }

   static StringItem getAnimationItem(PickToolForm form) {
      return form.animationItem;
   }

   static String getDanDigits(PickToolForm form) {
      return form.danDigits;
   }
}
