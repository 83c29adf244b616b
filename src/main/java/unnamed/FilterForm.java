/*
 * Lists number entries passed in from a NumberSelectForm, runs filters on them and keeps the
 * owner's list in step. The constructor shows every entry in a multiple-choice group and splits
 * the entries into short ones, parsed into LotteryRecord objects for filtering, and long ones,
 * kept as text. It also shows the total bet count and amount. Each filter command starts a
 * FilterTask with a mode number and the current short records. refresh is the path back: it
 * rebuilds the list from the filtered records plus the untouched long entries and passes the
 * result to the owner.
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
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

import midlet.HaiDaoCaiPiao;
import midlet.MainMenu;

public final class FilterForm extends Form implements CommandListener {
   private NumberSelectForm owner;
   private Display display;
   private ChoiceGroup numberChoice = new ChoiceGroup("选号(只筛选单式)", Choice.MULTIPLE);
   private StringItem totalItem;
   /**
    * This is the caller's own Vector; refresh clears and refills it in place, so the caller sees
    * the new contents.
    */
   private Vector numberStrings;
   /**
    * Raw strings of entries longer than seven numbers; they skip every filter and are appended
    * after the filtered entries on refresh.
    */
   private Vector longNumbers = new Vector();
   /**
    * LotteryRecord objects that the filters run on; refresh replaces this with the filtered
    * Vector, so the next filter works on the reduced set.
    */
   private Vector shortNumbers = new Vector();
   private static final Command sumFilterCommand = new Command("过滤和值", Command.ITEM, 1);
   private static final Command danFilterCommand = new Command("过滤胆码", Command.ITEM, 1);
   private static final Command consecutiveFilterCommand = new Command("过滤连号", Command.ITEM, 1);
   private static final Command oddEvenFilterCommand = new Command("过滤单双比", Command.ITEM, 1);
   private static final Command bigSmallFilterCommand = new Command("过滤大小比", Command.ITEM, 1);
   private static final Command primeFilterCommand = new Command("过滤质合比", Command.ITEM, 1);
   private static final Command acFilterCommand = new Command("过滤AC值", Command.ITEM, 1);
   private static final Command saveCommand = new Command("保存选号", Command.ITEM, 1);
   private static final Command myNumbersCommand = new Command("我的选号", Command.ITEM, 1);
   private static final Command mainDirCommand = new Command("主目录", Command.ITEM, 1);
   private static final Command backCommand = new Command("返回", Command.BACK, 1);

   public FilterForm(NumberSelectForm owner, Vector numbers) {
      super("七乐彩过滤工具");
      this.totalItem = new StringItem("", "总注数:0 金额:0元");
      this.display = HaiDaoCaiPiao.display;
      this.display.setCurrent(this);
      this.owner = owner;
      this.numberStrings = numbers;
      this.append(this.numberChoice);
      this.append(this.totalItem);
      this.addCommand(sumFilterCommand);
      this.addCommand(danFilterCommand);
      this.addCommand(consecutiveFilterCommand);
      this.addCommand(oddEvenFilterCommand);
      this.addCommand(bigSmallFilterCommand);
      this.addCommand(primeFilterCommand);
      this.addCommand(acFilterCommand);
      this.addCommand(saveCommand);
      this.addCommand(myNumbersCommand);
      this.addCommand(mainDirCommand);
      this.addCommand(backCommand);
      this.setCommandListener(this);
      // fillChoices and splitByLength both read numberStrings, and updateTotal reads the choice
      // group, so it must run after fillChoices.
      this.fillChoices();
      this.splitByLength();
      this.updateTotal();
   }

   private void fillChoices() {
      for(int index = 0; index < this.numberStrings.size(); ++index) {
         this.numberChoice.append((String)this.numberStrings.elementAt(index), null);
      }

   }

   // single entries (7 numbers) can be filtered; longer compound entries are kept aside
   private void splitByLength() {
      for(int index = 0; index < this.numberStrings.size(); ++index) {
         String entry = (String)this.numberStrings.elementAt(index);
         String digits = LotteryUtil.removeChar(entry, ' ');
         digits = LotteryUtil.removeChar(digits, ',');
         // After spaces and commas are removed, each number takes two digits: seven numbers give
         // 14 digits and stay short, while eight numbers give 16 digits and go to the long list.
         if (digits.length() > 14) {
            this.longNumbers.addElement(entry);
         } else {
            // Only the numbers slot of the record is set; the other three constructor arguments
            // are null.
            this.shortNumbers.addElement(new LotteryRecord(null, null, LotteryUtil.splitTokens(digits, 1), null));
         }
      }

   }

   private void updateTotal() {
      if (this.numberChoice.size() > 0) {
         long count = 0L;

         for(int index = 0; index < this.numberChoice.size(); ++index) {
            String numbers = this.numberChoice.getString(index);
            numbers = LotteryUtil.removeChar(numbers, ' ');
            numbers = LotteryUtil.removeChar(numbers, ',');
            // The digit count divided by two gives the number count, and each entry adds C(n,7)
            // bets: nine numbers give 18 digits and C(9,7) = 36 bets.
            count += LotteryUtil.binomial(numbers.length() / 2, 7);
         }

         // The amount is the bet count shifted left once, which is 2 per bet: 36 bets give 72.
         this.totalItem.setText((new StringBuffer()).append("总注数:").append(count).append(" 金额:").append(count << 1).toString());
      } else {
         this.totalItem.setText("总注数:0 金额:0");
      }

   }

   /**
    * filtered must hold LotteryRecord objects. The new list puts the filtered records first and
    * the long entries after them, and entries is sized for both.
    */
   public final void refresh(Vector filtered) {
      this.numberChoice.deleteAll();
      this.numberStrings.removeAllElements();
      String[] entries = new String[filtered.size() + this.longNumbers.size()];
      this.shortNumbers = filtered;
      int position = 0;

      int index;
      for(index = 0; index < filtered.size(); ++index) {
         entries[position] = ((LotteryRecord)filtered.elementAt(index)).toString();
         this.numberChoice.append(entries[position], null);
         this.numberStrings.addElement(entries[position]);
         ++position;
      }

      for(index = 0; index < this.longNumbers.size(); ++index) {
         entries[position] = this.longNumbers.elementAt(index).toString();
         this.numberChoice.append(entries[position], null);
         this.numberStrings.addElement(entries[position]);
         ++position;
      }

      // The owner's list is replaced with the same entries, so both screens show the same set.
      this.owner.setNumbers(entries);
      this.updateTotal();
   }

   /**
    * Filter mode numbers passed to FilterTask are dan 0, big-small 1, sum 2, odd-even 3, prime 4,
    * consecutive 5 and AC 6.
    */
   public final void commandAction(Command command, Displayable displayable) {
      if (command == backCommand) {
         this.display.setCurrent(this.owner);
      } else if (command == sumFilterCommand) {
         new FilterTask(this, 2, this.shortNumbers);
      } else if (command == oddEvenFilterCommand) {
         new FilterTask(this, 3, this.shortNumbers);
      } else if (command == danFilterCommand) {
         new FilterTask(this, 0, this.shortNumbers);
      } else if (command == consecutiveFilterCommand) {
         new FilterTask(this, 5, this.shortNumbers);
      } else if (command == bigSmallFilterCommand) {
         new FilterTask(this, 1, this.shortNumbers);
      } else if (command == primeFilterCommand) {
         new FilterTask(this, 4, this.shortNumbers);
      } else if (command == acFilterCommand) {
         new FilterTask(this, 6, this.shortNumbers);
      } else if (command == mainDirCommand) {
         this.display.setCurrent(MainMenu.instance);
      } else if (command == saveCommand) {
         // An empty list shows an alert that stays until dismissed, then returns to this form.
         if (this.numberChoice.size() <= 0) {
            Alert alert = new Alert("号码不能为空", "请先选号后再进行保存", null, AlertType.ERROR);
            alert.setTimeout(Alert.FOREVER);
            this.display.setCurrent(alert, this);
         } else {
            // Every entry in the group is saved, whether it is checked or not, to the same store
            // that the my-numbers command opens.
            String[] lines = new String[this.numberChoice.size()];
            for(int index = 0; index < this.numberChoice.size(); ++index) {
               lines[index] = this.numberChoice.getString(index);
            }
            new SaveRecordForm(this, "HAIDAOQLCSEL", lines);
         }
      } else if (command == myNumbersCommand) {
         new NumberPickerForm(this, "七乐彩选号", "HAIDAOQLCSEL");
      }

   }
}
