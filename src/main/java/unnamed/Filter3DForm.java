/*
 * Shows a list of 3D number lines, turns each line into a NumberRecord, and lets the user open
 * filter dialogs, save the list or open saved selections. The constructor makes the form current,
 * fills the choice group from the caller's Vector, parses the same lines into singleBets and sets
 * the total label. Each filter command passes singleBets to a FilterDialog. updateNumbers replaces
 * the shown items, the shared Vector and singleBets together, then pushes the new lines to the
 * host NumberSelectForm.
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

public final class Filter3DForm extends Form implements CommandListener
{
    private NumberSelectForm host;
    private Display display;
    private ChoiceGroup numberGroup = new ChoiceGroup("选号", Choice.MULTIPLE);
    private StringItem totalLabel = new StringItem("", "总注数:0 金额:0元");
    /**
     * The caller's Vector is kept by reference, not copied, so when updateNumbers clears and
     * refills it, the caller's list changes too.
     */
    private Vector savedNumbers;
    /**
     * Holds the parsed form of the shown lines, in the same order; updateNumbers swaps in the
     * Vector it is given.
     */
    private Vector singleBets = new Vector();
    private static final Command cmdFilterSum = new Command("过滤和值", Command.ITEM, 1);
    private static final Command cmdFilterDan = new Command("过滤胆码", Command.ITEM, 1);
    private static final Command cmdFilterSpan = new Command("过滤跨度", Command.ITEM, 1);
    private static final Command cmdFilterOddEven = new Command("过滤单双", Command.ITEM, 1);
    private static final Command cmdFilterSize = new Command("过滤大小", Command.ITEM, 1);
    private static final Command cmdFilterOther = new Command("过滤其它项", Command.ITEM, 1);
    private static final Command cmdSave = new Command("保存选号", Command.ITEM, 1);
    private static final Command cmdMyNumbers = new Command("我的选号", Command.ITEM, 1);
    private static final Command cmdMainMenu = new Command("主目录", Command.ITEM, 1);
    private static final Command cmdBack = new Command("返回", Command.BACK, 1);

    public Filter3DForm(NumberSelectForm host, Vector savedNumbers)
    {
        super("3D过滤工具");
        this.display = HaiDaoCaiPiao.display;
        this.display.setCurrent(this);
        this.host = host;
        this.savedNumbers = savedNumbers;
        this.append(this.numberGroup);
        this.append(this.totalLabel);
        this.addCommand(cmdFilterSum);
        this.addCommand(cmdFilterDan);
        this.addCommand(cmdFilterSpan);
        this.addCommand(cmdFilterOddEven);
        this.addCommand(cmdFilterSize);
        this.addCommand(cmdFilterOther);
        this.addCommand(cmdSave);
        this.addCommand(cmdMyNumbers);
        this.addCommand(cmdMainMenu);
        this.addCommand(cmdBack);
        this.setCommandListener(this);
        // fillChoices must come first, because parseNumbers ends with updateTotal, which counts
        // the items of numberGroup.
        this.fillChoices();
        this.parseNumbers();
    }

    private void fillChoices()
    {
        for (int index = 0; index < this.savedNumbers.size(); ++index)
        {
            this.numberGroup.append((String)this.savedNumbers.elementAt(index), null);
        }
    }

    private void parseNumbers()
    {
        for (int index = 0; index < this.savedNumbers.size(); ++index)
        {
            String line = (String)this.savedNumbers.elementAt(index);
            // Spaces and commas are stripped before splitting, so "1 2 3" and "1,2,3" both become
            // "123".
            String digits = LotteryUtil.removeChar(LotteryUtil.removeChar(line, ' '), ',');
            this.singleBets.addElement(new NumberRecord(null, null, LotteryUtil.splitTokens(digits, 0)));
        }

        this.updateTotal();
    }

    private void updateTotal()
    {
        // Each item counts as one bet at 2 yuan, so size << 1 doubles the count; 5 items read
        // 总注数:5 金额:10元.
        this.totalLabel.setText((new StringBuffer()).append("总注数:").append(this.numberGroup.size()).append(" 金额:")
                .append(this.numberGroup.size() << 1).append("元").toString());
    }

    public final void updateNumbers(Vector records)
    {
        this.numberGroup.deleteAll();
        this.savedNumbers.removeAllElements();
        String[] lines = new String[records.size()];
        // The given Vector itself becomes singleBets, so later filter dialogs work on the filtered
        // set.
        this.singleBets = records;
        int count = 0;

        for (int index = 0; index < records.size(); ++index)
        {
            lines[count] = ((NumberRecord)records.elementAt(index)).toString();
            this.numberGroup.append(lines[count], null);
            this.savedNumbers.addElement(lines[count]);
            ++count;
        }

        // The host receives the same strings as the new items, in the same order.
        this.host.setNumbers(lines);
        this.updateTotal();
    }

    public final void commandAction(Command command, Displayable displayable)
    {
        if (command == cmdBack)
        {
            this.display.setCurrent(this.host);
        }
        else if (command == cmdFilterSum)
        {
            // The integer passed is the code this form pairs with each filter command: 0 dan, 1
            // size, 2 sum, 3 odd/even, 6 other, 7 span.
            new FilterDialog(this, 2, this.singleBets);
        }
        else if (command == cmdFilterOddEven)
        {
            new FilterDialog(this, 3, this.singleBets);
        }
        else if (command == cmdFilterDan)
        {
            new FilterDialog(this, 0, this.singleBets);
        }
        else if (command == cmdFilterSize)
        {
            new FilterDialog(this, 1, this.singleBets);
        }
        else if (command == cmdFilterOther)
        {
            new FilterDialog(this, 6, this.singleBets);
        }
        else if (command == cmdFilterSpan)
        {
            new FilterDialog(this, 7, this.singleBets);
        }
        else if (command == cmdMainMenu)
        {
            this.display.setCurrent(MainMenu.instance);
        }
        else if (command == cmdSave)
        {
            if (this.numberGroup.size() <= 0)
            {
                Alert alert = new Alert("号码不能为空", "请先选号后再进行保存", null, AlertType.ERROR);
                alert.setTimeout(Alert.FOREVER);
                // With a FOREVER timeout the alert stays until it is dismissed, and
                // setCurrent(alert, this) returns to this form afterwards.
                this.display.setCurrent(alert, this);
                return;
            }

            if (this.numberGroup.size() != 0)
            {
                // Every item is copied, whether or not it is checked in the MULTIPLE group.
                String[] lines = new String[this.numberGroup.size()];

                for (int index = 0; index < this.numberGroup.size(); ++index)
                {
                    lines[index] = this.numberGroup.getString(index);
                }

                new SaveRecordForm(this, "HAIDAO3DSEL", lines);
                return;
            }

            LotteryUtil.showAlert("无法保存", "选号为空，无法进行保存！", AlertType.ERROR);
        }
        else if (command == cmdMyNumbers)
        {
            // Opens the picker on the HAIDAO3DSEL store, the same name the save command passes to
            // SaveRecordForm.
            new NumberPickerForm(this, "3D选号", "HAIDAO3DSEL");
        }
    }
}
