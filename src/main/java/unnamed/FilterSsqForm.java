/*
 * Shows saved double-colour-ball lines, written as red numbers, then "|", then blue numbers, and
 * lets the user filter, save or reload them. Lines are split at load time. Plain lines become
 * SsqRecords in singleBets, which is all the filter dialogs ever receive, and lines with more reds
 * are parked in compoundLines. updateNumbers rebuilds the shown items and the caller's Vector from
 * the filtered records followed by the parked lines. It then hands the result to the host
 * NumberSelectForm and recomputes the bet count and cost shown below the list.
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
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

import midlet.HaiDaoCaiPiao;
import midlet.MainMenu;

public final class FilterSsqForm extends Form implements CommandListener
{
    private NumberSelectForm host;
    private Display display;
    private ChoiceGroup numberGroup = new ChoiceGroup("选号(只筛选单式)", Choice.MULTIPLE);
    private StringItem totalLabel = new StringItem("", "总注数:0 金额:0元");
    /**
     * The caller's Vector, held by reference and rewritten in place by updateNumbers.
     */
    private Vector savedNumbers;
    /**
     * Raw strings of lines too large to filter; they are kept across every updateNumbers call and
     * never passed to a dialog.
     */
    private Vector compoundLines = new Vector();
    private Vector singleBets = new Vector();
    private static final Command cmdFilterSum = new Command("过滤和值", Command.ITEM, 1);
    private static final Command cmdFilterDan = new Command("过滤胆码", Command.ITEM, 1);
    private static final Command cmdFilterConsecutive = new Command("过滤连号", Command.ITEM, 1);
    private static final Command cmdFilterOddEven = new Command("过滤单双比", Command.ITEM, 1);
    private static final Command cmdFilterSize = new Command("过滤大小比", Command.ITEM, 1);
    private static final Command cmdFilterPrimeRatio = new Command("过滤质合比", Command.ITEM, 1);
    private static final Command cmdFilterAc = new Command("过滤AC值", Command.ITEM, 1);
    private static final Command cmdSave = new Command("保存选号", Command.ITEM, 1);
    private static final Command cmdMyNumbers = new Command("我的选号", Command.ITEM, 1);
    private static final Command cmdMainMenu = new Command("主目录", Command.ITEM, 1);
    private static final Command cmdBack = new Command("返回", Command.BACK, 1);

    public FilterSsqForm(NumberSelectForm host, Vector savedNumbers)
    {
        super("双色球过滤工具");
        this.display = HaiDaoCaiPiao.display;
        this.display.setCurrent(this);
        this.host = host;
        this.savedNumbers = savedNumbers;
        this.append(this.numberGroup);
        this.append(this.totalLabel);
        this.addCommand(cmdFilterSum);
        this.addCommand(cmdFilterDan);
        this.addCommand(cmdFilterConsecutive);
        this.addCommand(cmdFilterOddEven);
        this.addCommand(cmdFilterSize);
        this.addCommand(cmdFilterPrimeRatio);
        this.addCommand(cmdFilterAc);
        this.addCommand(cmdSave);
        this.addCommand(cmdMyNumbers);
        this.addCommand(cmdMainMenu);
        this.addCommand(cmdBack);
        this.setCommandListener(this);
        this.fillChoices();
        this.parseNumbers();
        // Unlike the 3D form, parseNumbers here does not set the label, so the total is computed
        // once at the end.
        this.updateTotal();
    }

    private void fillChoices()
    {
        for (int index = 0; index < this.savedNumbers.size(); ++index)
        {
            this.numberGroup.append((String)this.savedNumbers.elementAt(index), null);
        }
    }

    // Lines with more than six red numbers are complex bets and are kept aside unfiltered
    private void parseNumbers()
    {
        for (int index = 0; index < this.savedNumbers.size(); ++index)
        {
            String line = (String)this.savedNumbers.elementAt(index);
            // Each line must contain "|"; without it indexOf returns -1 and substring throws.
            // After stripping, "01 02 03 04 05 06|07" gives the red digits "010203040506", 12
            // characters, so it is kept as a single bet.
            String redDigits = LotteryUtil.removeChar(LotteryUtil.removeChar(line.substring(0, line.indexOf("|")), ' '), ',');

            if (redDigits.length() > 12)
            {
                this.compoundLines.addElement(line);
            }
            else
            {
                // The blue part stays a digit string; only the red part is split into tokens.
                String blueDigits = LotteryUtil.removeChar(LotteryUtil.removeChar(line.substring(line.indexOf("|") + 1), ' '), ',');
                this.singleBets.addElement(new SsqRecord(null, null, LotteryUtil.splitTokens(redDigits, 1), blueDigits));
            }
        }
    }

    /**
     * An empty group skips the loop and shows a zero label.
     */
    private void updateTotal()
    {
        if (this.numberGroup.size() > 0)
        {
            long total = 0L;

            for (int index = 0; index < this.numberGroup.size(); ++index)
            {
                String line = this.numberGroup.getString(index);
                String redDigits = LotteryUtil.removeChar(LotteryUtil.removeChar(line.substring(0, line.indexOf("|")), ' '), ',');
                // Each number is two digits, so half the digit count is the number of reds, or of
                // blues below.
                int redCount = redDigits.length() / 2;
                String blueDigits = LotteryUtil.removeChar(LotteryUtil.removeChar(line.substring(line.indexOf("|") + 1), ' '), ',');
                int blueCount = blueDigits.length() / 2;
                // Each line adds binomial(redCount, 6) times its blue count; "01 02 03 04 05 06
                // 07|08" gives redCount 7 and blueCount 1. Compound lines in the group are counted
                // as well.
                total += LotteryUtil.binomial(redCount, 6) * blueCount;
            }

            this.totalLabel.setText((new StringBuffer()).append("总注数:").append(total).append(" 金额:")
                    .append(total << 1).toString());
            return;
        }

        this.totalLabel.setText("总注数:0 金额:0");
    }

    public final void updateNumbers(Vector bets)
    {
        this.numberGroup.deleteAll();
        this.savedNumbers.removeAllElements();
        // Sized for the filtered bets plus every parked compound line, since both are written out
        // below.
        String[] lines = new String[bets.size() + this.compoundLines.size()];
        this.singleBets = bets;
        int count = 0;

        for (int index = 0; index < bets.size(); ++index)
        {
            lines[count] = ((SsqRecord)bets.elementAt(index)).toString();
            this.numberGroup.append(lines[count], null);
            this.savedNumbers.addElement(lines[count]);
            ++count;
        }

        // Compound lines go after the filtered bets unchanged, so no filter can remove them.
        for (int index = 0; index < this.compoundLines.size(); ++index)
        {
            lines[count] = this.compoundLines.elementAt(index).toString();
            this.numberGroup.append(lines[count], null);
            this.savedNumbers.addElement(lines[count]);
            ++count;
        }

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
            // The codes this form pairs with its filter commands are 0 dan, 1 size, 2 sum, 3
            // odd/even, 4 prime ratio, 5 consecutive and 6 AC; each dialog gets only singleBets.
            new SsqFilterDialog(this, 2, this.singleBets);
        }
        else if (command == cmdFilterOddEven)
        {
            new SsqFilterDialog(this, 3, this.singleBets);
        }
        else if (command == cmdFilterDan)
        {
            new SsqFilterDialog(this, 0, this.singleBets);
        }
        else if (command == cmdFilterConsecutive)
        {
            new SsqFilterDialog(this, 5, this.singleBets);
        }
        else if (command == cmdFilterSize)
        {
            new SsqFilterDialog(this, 1, this.singleBets);
        }
        else if (command == cmdFilterPrimeRatio)
        {
            new SsqFilterDialog(this, 4, this.singleBets);
        }
        else if (command == cmdFilterAc)
        {
            new SsqFilterDialog(this, 6, this.singleBets);
        }
        else if (command == cmdMainMenu)
        {
            this.display.setCurrent(MainMenu.instance);
        }
        else if (command == cmdSave)
        {
            if (this.numberGroup.size() != 0)
            {
                // All items are copied, checked or not, and saved under HAIDAOSSQSEL, the same
                // store the picker below opens.
                String[] lines = new String[this.numberGroup.size()];

                for (int index = 0; index < this.numberGroup.size(); ++index)
                {
                    lines[index] = this.numberGroup.getString(index);
                }

                new SaveRecordForm(this, "HAIDAOSSQSEL", lines);
                return;
            }

            LotteryUtil.showAlert("无法保存", "选号为空，无法进行保存！", AlertType.ERROR);
        }
        else if (command == cmdMyNumbers)
        {
            new NumberPickerForm(this, "双色球选号", "HAIDAOSSQSEL");
        }
    }
}
