/*
 * Filters the parent's bets by one criterion chosen by filterType. The constructor builds either a
 * list of options (numbers, ratio labels, run lengths or AC values) or a from/to pair for sums,
 * then shows itself. On OK, each checked option is tested against every bet not yet removed; a
 * match turns that vector slot into an empty string, which later tests skip. The surviving records
 * are then copied into a new vector, passed to the parent's updateNumbers, and the parent is shown
 * again. Invalid input raises an alert and leaves the dialog open.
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
import javax.microedition.lcdui.TextField;

import midlet.HaiDaoCaiPiao;

/**
 * Removes from the parent's single bets every one matching the chosen criteria, then hands the
 * survivors back to the parent, which must be a FilterSsqForm. Only the six red numbers are tested.
 */
public final class SsqFilterDialog extends Form implements CommandListener
{
    /**
     * Shown again on OK or back; on OK it is cast to FilterSsqForm.
     */
    private Displayable parentScreen;
    
    private Display display;
    
    private static final Command okCommand = new Command("确定", Command.SCREEN, 1);
    
    private static final Command backCommand = new Command("返回", Command.BACK, 1);
    
    /**
     * Every case from 0 to 6 replaces this text; only an unknown filterType keeps it.
     */
    private StringItem hintItem = new StringItem("","下列选中的单双将被过滤");
    
    /**
     * Holds the option labels for every filterType except 2, whose form shows the two text fields
     * instead; labels are compared as text with helper results, so their spelling must match those
     * results.
     */
    private ChoiceGroup optionGroup = new ChoiceGroup("", Choice.MULTIPLE);
    
    /**
     * Number of options checked at the last OK press.
     */
    private int selectedCount;
    
    /**
     * Bets from the parent as SsqRecord objects. Filtering writes "" into matched slots of this
     * same vector, the one passed to the constructor, and afterwards this field is pointed at the
     * compacted copy.
     */
    private Vector items;
    
    private int filterType;
    
    /**
     * Labels of the checked options, gathered when OK is pressed.
     */
    private Vector selectedValues = new Vector();
    
    /**
     * Sum bounds for filterType 2; NUMERIC with at most 3 characters, checked on OK to lie within
     * 21..183.
     */
    private TextField fromField = new TextField("从", "", 3, TextField.NUMERIC);
    
    private TextField toField = new TextField("至", "", 3, TextField.NUMERIC);
    
    /**
     * filterType selects the filter: 0 numbers, 1 big/small ratio, 2 sum range, 3 odd/even
     * ratio, 4 prime/composite ratio, 5 consecutive run, 6 AC value.
     */
    public SsqFilterDialog(Displayable parentScreen, int filterType, Vector items) 
    {
        super("过滤器");
        this.filterType = filterType;
        this.items = items;
        this.append(this.hintItem);
        switch (filterType) {
            case 0:
                this.append(this.optionGroup);
                this.hintItem.setText("号码存在下列选中的胆码将被过滤");
                // Labels are two-digit red numbers "01".."33", as in the records.
                for (int j = 1; j <= 33; j++)
                {
                    if (j < 10)
                    {
                        this.optionGroup.append("0"+String.valueOf(j), null);
                    }
                    else
                    {
                        this.optionGroup.append(String.valueOf(j), null);
                    }
                }
                break;
            case 1:
                this.append(this.optionGroup);
                this.hintItem.setText("号码存在下列选中的大小比将被过滤");
                // The seven labels cover every split of six numbers, from 0:6 to 6:0; cases 3 and
                // 4 use the same seven.
                this.optionGroup.append("0:6", null);
                this.optionGroup.append("1:5", null);
                this.optionGroup.append("2:4", null);
                this.optionGroup.append("3:3", null);
                this.optionGroup.append("4:2", null);
                this.optionGroup.append("5:1", null);
                this.optionGroup.append("6:0", null);
                break;
            case 2:
                this.hintItem.setText("请输入你要过滤的和值:");
                this.append(this.fromField);
                this.append(this.toField);
                break;
            case 3:
                this.append(this.optionGroup);
                this.hintItem.setText("号码存在下列选中的单双比将被过滤");
                this.optionGroup.append("0:6", null);
                this.optionGroup.append("1:5", null);
                this.optionGroup.append("2:4", null);
                this.optionGroup.append("3:3", null);
                this.optionGroup.append("4:2", null);
                this.optionGroup.append("5:1", null);
                this.optionGroup.append("6:0", null);
                break;
            case 4:
                this.append(this.optionGroup);
                this.hintItem.setText("号码存在下列选中的质合比将被过滤");
                this.optionGroup.append("0:6", null);
                this.optionGroup.append("1:5", null);
                this.optionGroup.append("2:4", null);
                this.optionGroup.append("3:3", null);
                this.optionGroup.append("4:2", null);
                this.optionGroup.append("5:1", null);
                this.optionGroup.append("6:0", null);
                break;
            case 5:
                this.append(this.optionGroup);
                this.hintItem.setText("号码存在下列选中的连号组数将被过滤");
                // The leading character of each label is decoded back to a run length of 1 to 5 in
                // commandAction.
                this.optionGroup.append("一连号", null);
                this.optionGroup.append("两连号", null);
                this.optionGroup.append("三连号", null);
                this.optionGroup.append("四连号", null);
                this.optionGroup.append("五连号", null);
                break;
            case 6:
                this.append(this.optionGroup);
                this.hintItem.setText("号码存在下列选中的AC值比将被过滤");
                // AC options 1 to 10; the loop below pre-checks 1, 2 and 3, so pressing OK at once
                // filters those three values.
                for(int k = 1; k < 11; k++)
                {
                    this.optionGroup.append(String.valueOf(k), null);
                }
                for(int k = 0; k < 3; k++)
                {
                    this.optionGroup.setSelectedIndex(k, true);
                }
                break;

            default:
                
                break;
            }
        display = HaiDaoCaiPiao.display;
        display.setCurrent(this);
                
        this.parentScreen = parentScreen;
        this.addCommand(okCommand);
        this.addCommand(backCommand);
        setCommandListener(this);
    }

    public final void commandAction(Command command, Displayable displayable) 
    {
        if(command == okCommand)
        {
            boolean found = false;
            int count = 0;
            // Case 2 adds no options to the form, so its group stays empty and count is 0; that is
            // why the zero check below exempts it.
            for(int i = 0; i < optionGroup.size(); i++)
            {
                if(optionGroup.isSelected(i))
                {
                    selectedValues.addElement(optionGroup.getString(i));
                    count++;
                }
            }

            selectedCount = count;
            if((filterType != 2 && selectedCount == 0))
            {
                LotteryUtil.showAlert("错误提示", "请选择项目！", AlertType.ERROR);
            }
            else
            {
                // Both bounds must be present, lie within 21..183 and satisfy from <= to;
                // otherwise an alert shows and the bets are left untouched.
                if(filterType == 2)
                    if(fromField.getString().equals("") || toField.getString().equals(""))
                    {
                        LotteryUtil.showAlert("错误提示", "和值不能为空！", AlertType.ERROR);
                        return;
                    }
                    else
                    {
                        int from = Integer.parseInt(fromField.getString());
                        int to = Integer.parseInt(toField.getString());
                        // Six reds of 1..33 sum to 21 (1+...+6) up to 183 (28+...+33).
                        if(from < 21 || from > 183 || to < 21 || to > 183)
                        {
                            LotteryUtil.showAlert("和值输入超限", "和值不能小于21大于183！", AlertType.ERROR);
                            return;
                        }
                        if(from > to)
                        {
                            LotteryUtil.showAlert("和值输入有误", "起始值不能大于结束值！", AlertType.ERROR);
                            return;
                        }
                    }
                if(filterType != 2)
                {
                    // A matching record is replaced with "" so later passes skip it, and the
                    // record count stays fixed until compaction.
                    for(int k = 0; k < selectedValues.size(); k++)
                    {
                        // Outer loop per label, inner per bet: a bet is dropped if it matches any
                        // checked label, and because emptied slots are skipped, a bet already
                        // dropped is not tested again.
                        String label = selectedValues.elementAt(k).toString();
                        for(int j = 0; j < items.size(); j++)
                        {
                            String numbers[] = null;
                            if(!items.elementAt(j).toString().equals(""))
                            {
                                // getNumbers gives the reds as strings; case 0 compares them as
                                // strings with the two-digit label, while the other cases parse
                                // them to ints first.
                                numbers = ((SsqRecord)items.elementAt(j)).getNumbers();
                                switch (filterType) {
                                case 0:
                                    // Reset for each bet, so a hit on an earlier bet does not
                                    // carry over.
                                    found = false;
                                    for(int n = 0; n < numbers.length; n++)
                                    {
                                        if(numbers[n].equals(label))
                                        {
                                            found = true;
                                            break;
                                        }
                                    }

                                    if(found)
                                        items.setElementAt("", j);
                                    break;
                                case 1:
                                    // Big reds are 17..33, so the split value is 16.
                                    if (LotteryUtil.countAboveBelow(LotteryUtil.parseInts(numbers), 16).equals(label))
                                        items.setElementAt("", j);
                                    break;
                                case 3:
                                    // The helper's result is compared as text with the label, so
                                    // it must come in the same a:b form as the labels, e.g. "2:4".
                                    if(LotteryUtil.countParity(LotteryUtil.parseInts(numbers)).equals(label))
                                        items.setElementAt("", j);
                                    break;
                                case 4:
                                    // Matched against the label the same way as the two ratios
                                    // above.
                                    if(LotteryUtil.countPrimes(LotteryUtil.parseInts(numbers)).equals(label))
                                        items.setElementAt("", j);
                                    break;
                                case 5:
                                    // Maps the leading character of the label to a run length,
                                    // e.g. "三连号" gives 3.
                                    int wanted = 0;
                                    if(label.startsWith("一"))
                                        wanted = 1;
                                    else
                                    if(label.startsWith("两"))
                                        wanted = 2;
                                    else
                                    if(label.startsWith("三"))
                                        wanted = 3;
                                    else
                                    if(label.startsWith("四"))
                                        wanted = 4;
                                    else
                                    if(label.startsWith("五"))
                                        wanted = 5;
                                    // Dropped only when longestConsecutiveRun equals the decoded
                                    // value exactly, so checking 三连号 alone does not drop bets
                                    // whose value is 4.
                                    if(LotteryUtil.longestConsecutiveRun(LotteryUtil.parseInts(numbers)) == wanted)
                                        items.setElementAt("", j);
                                    break;
                                case 6:
                                    // wanted is the variable declared in case 5 of the same switch
                                    // block; here it holds the AC label parsed as an int, 1 to 10.
                                    wanted = Integer.parseInt(label);
                                    if(LotteryUtil.acValue(LotteryUtil.parseInts(numbers)) == wanted)
                                        items.setElementAt("", j);
                                    break;
                                }
                            }
                        }

                    }

                } else
                {
                    // A record is removed when its red sum lies within from..to, both ends included.
                    for(int i = 0; i < items.size(); i++)
                        if(!items.elementAt(i).toString().equals(""))
                        {
                            // Sum example: 01 02 03 04 05 06 adds up to 21, so with from 21 and to
                            // 30 that bet is dropped.
                            int values[] = LotteryUtil.parseInts(((SsqRecord)items.elementAt(i)).getNumbers());
                            int sum = LotteryUtil.sum(values);
                            // The bounds are parsed again on each iteration from the fields
                            // validated above.
                            if(sum >= Integer.parseInt(fromField.getString()) && sum <= Integer.parseInt(toField.getString()))
                                items.setElementAt("", i);
                        }

                }
                // Compaction keeps the survivors in their original order; the vector passed to the
                // constructor keeps its "" placeholders, since only this copy goes to the parent.
                Vector remaining = new Vector();
                for(int i = 0; i < items.size(); i++)
                {
                    if(!items.elementAt(i).equals(""))
                    {
                        remaining.addElement(items.elementAt(i));
                    }
                }

                items = remaining;
                // 过滤完毕, 刷新表单
                ((FilterSsqForm)this.parentScreen).updateNumbers(items);
                display.setCurrent(parentScreen);
            }
        }
        else if(command == backCommand)
        {
            // Leaves the bets untouched; bets are only removed on OK.
            display.setCurrent(parentScreen);
        }
    }

}
