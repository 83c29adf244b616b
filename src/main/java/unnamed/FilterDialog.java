/*
 * Builds a multiple-choice form of filter criteria for one filter type and, on confirmation,
 * removes from a list of number records every record that matches any chosen criterion. The
 * constructor fills the choice group according to filterType and shows the form at once.
 * commandAction then collects the checked labels and blanks matching entries of items in place
 * with the empty string. It copies the non-blank entries into a new Vector, passes that to the
 * parent screen's updateNumbers and returns to the parent. Back returns to the parent with the
 * list untouched.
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

/**
 * filterType codes: 0 single digits, 1 big/small pattern, 2 digit sum, 3 odd/even pattern, 4
 * prime/composite pattern, 6 consecutive or triple, 7 span. Any other code leaves the choice group
 * empty and off the form.
 */
public final class FilterDialog
extends Form
implements CommandListener
{
    /**
     * 筛选菜单的显示屏幕
     */
    private Displayable parentScreen;

    /**
     * Taken from HaiDaoCaiPiao.display in the constructor and used to switch between this form and
     * parentScreen.
     */
    private Display display;

    /**
     * -仅类中使用-
     * 确定'按钮
     */
    private final static Command okCommand = new Command("确定", Command.SCREEN, 1);
    /**
     * -仅类中使用- 返回按钮
     */
    private final static Command backCommand = new Command("返回", Command.BACK,
            1);

    /**
     * 提示文本项
     */
    private StringItem messageItem;

    /**
     * 选项字符串组
     */
    private ChoiceGroup choiceGroup;

    /**
     * 用户选择的项数
     */
    private int selectedCount;

    /**
     * 操作列表子项
     */
    private Vector items;

    /**
     * 过滤方式类型
     */
    private int filterType;

    /**
     * 过滤方式集
     */
    private Vector selectedLabels = new Vector();

    /**
     * items must hold NumberRecord objects, since commandAction casts them, and it is kept by
     * reference, so the caller's Vector sees the blanked entries. parentScreen must be a
     * Filter3DForm for the OK path to work.
     */
    public FilterDialog(Displayable parentScreen, int filterType, Vector items)
    {
        super("过滤器");
        messageItem = new StringItem("", "");
        // MULTIPLE lets several criteria be checked at once; each checked label is applied on its
        // own, so a record is removed if it matches any of them.
        choiceGroup = new ChoiceGroup("", Choice.MULTIPLE);
        this.filterType = filterType;
        this.items = items;
        append(messageItem);
        switch (this.filterType)
        {
        // Labels "0" to "9" are compared by string equality with each digit string of a record.
        case 0:
            append(choiceGroup);
            messageItem.setText("号码存在下列选中的胆码将被过滤");
            for (int i = 0; i <= 9; i++)
            {
                choiceGroup.append(String.valueOf(i), null);
            }
            break;
        // Each label is matched against a pattern built one character per digit, first digit
        // first, so a label's character order must follow the digit order.
        case 1:
            append(choiceGroup);
            messageItem.setText("号码存在下列选中的大小比将被过滤");
            choiceGroup.append("大大大", null);
            choiceGroup.append("大大小", null);
            choiceGroup.append("大小大", null);
            choiceGroup.append("小大大", null);
            choiceGroup.append("小小小", null);
            choiceGroup.append("小小大", null);
            choiceGroup.append("小大小", null);
            choiceGroup.append("大小小", null);
            break;
        // Labels run "00" to "27", zero-padded below 10; 27 is the largest sum of three digits,
        // 9+9+9. Integer.parseInt later turns "05" back into 5.
        case 2:
            messageItem.setText("请输入你要过滤的和值:");
            append(choiceGroup);
            for (int i = 0; i <= 27; i++)
            {
                if (i < 10)
                {
                    choiceGroup.append("0" + String.valueOf(i), null);
                }
                else
                {
                    choiceGroup.append(String.valueOf(i), null);
                }
            }
            break;
        case 3:
            append(choiceGroup);
            messageItem.setText("号码存在下列选中的单双比将被过滤");
            choiceGroup.append("单单单", null);
            choiceGroup.append("单单双", null);
            choiceGroup.append("单双单", null);
            choiceGroup.append("双双双", null);
            choiceGroup.append("双双单", null);
            choiceGroup.append("双单双", null);
            choiceGroup.append("双单单", null);
            choiceGroup.append("单双双", null);
            break;
        case 4:
            append(choiceGroup);
            messageItem.setText("号码存在下列选中的单双比将被过滤");
            choiceGroup.append("质质质", null);
            choiceGroup.append("质质合", null);
            choiceGroup.append("质合质", null);
            choiceGroup.append("合合合", null);
            choiceGroup.append("合合质", null);
            choiceGroup.append("合质合", null);
            choiceGroup.append("合质质", null);
            choiceGroup.append("质合合", null);
            break;
        // Code 5 has no case and falls to default. These labels are matched by prefix in
        // commandAction, so their leading text must stay as it is.
        case 6:
            append(choiceGroup);
            messageItem.setText("号码存在下列选中的项将被过滤");
            choiceGroup.append("过滤顺子（三连号）", null);
            choiceGroup.append("过滤半连号（两连号）", null);
            choiceGroup.append("过滤豹子", null);
            break;
        // Labels "0" to "9" are parsed to ints and compared with the span returned by
        // LotteryUtil.range.
        case 7:
            append(choiceGroup);
            messageItem.setText("号码存在下列选中的跨度将被过滤");
            for (int i = 0; i < 10; i++)
            {
                choiceGroup.append(String.valueOf(i), null);
            }
            break;
        // With no choices appended, OK always finds zero selections and only shows the error
        // alert.
        default:
            break;
        }

        display = HaiDaoCaiPiao.display;
        // Shows the form as soon as it is built, so the caller need not call setCurrent itself.
        display.setCurrent(this);
        this.parentScreen = parentScreen;
        addCommand(okCommand);
        addCommand(backCommand);
        setCommandListener(this);
    }

    /**
     * OK applies the checked criteria to items; Back returns to parentScreen without changing the
     * list. Any other command is ignored.
     */
    public final void commandAction(Command cmd, Displayable disp)
    {
        if (cmd == okCommand)
        {
            int count = 0;
            // Collects the display text of each checked element; this text is what the matching
            // below compares against.
            for (int i = 0; i < choiceGroup.size(); i++)
            {
                if (choiceGroup.isSelected(i))
                {
                    selectedLabels.addElement(choiceGroup
                            .getString(i));
                    count += 1;
                }
            }
            selectedCount = count;
            // Nothing checked: an error alert is shown, items is left as it was and the display is
            // not switched back here.
            if (selectedCount == 0)
            {
                LotteryUtil.showAlert("错误提示", "请选择项目！", AlertType.ERROR);
            }
            else
            {
                // Labels form the outer loop and records the inner one. A record blanked by one
                // label is skipped for every later label, so each record is blanked at most once.
                for (int i = 0; i < selectedLabels.size(); i++)
                {
                    final String label = selectedLabels.elementAt(i)
                            .toString();
                    int j = 0;
                    for (; j < items.size(); j++)
                    {
                        // Blanked slots hold the String "" rather than a NumberRecord; skipping
                        // them keeps the cast below from failing.
                        if (items.elementAt(j).toString().equals(""))
                        {
                            continue;
                        }
                        // getNumbers yields the digits as strings. Cases 1, 2, 3, 4 and 7 convert
                        // them with LotteryUtil.parseInts; cases 0 and 6 compare or parse them
                        // directly.
                        final String[] digits = ((NumberRecord) items
                                .elementAt(j)).getNumbers();
                        boolean found = false;
                        switch (filterType)
                        {
                        case 0:
                            //胆码过滤
                            for (int k = 0; k < digits.length; k++)
                            {
                                if (digits[k].equals(label))
                                {
                                    found = true;
                                    break;
                                }
                            }
                            // Example: record 1,7,3 with label "7" matches at index 1 and is
                            // blanked.
                            if (found == true)
                            {
                                items.setElementAt("", j);
                            }
                            break;
                        case 1:
                            //大小比过滤
                            final int[] sizeDigits = LotteryUtil.parseInts(digits);//转换数字
                            String bigSmall = "";
                            // Only three-digit numbers get a pattern. Any other length leaves
                            // bigSmall as "", which equals no label, so the item is kept. Example:
                            // 3,5,9 gives "小大大".
                            if (sizeDigits.length == 3)
                            {
                                for (int k = 0; k < sizeDigits.length; k++)
                                {
                                    if (sizeDigits[k] > 4)
                                    {
                                        bigSmall += "大";
                                    }
                                    else
                                    {
                                        bigSmall += "小";
                                    }
                                }
                            }
                            if (bigSmall.equals(label))
                            {
                                items.setElementAt("", j);
                            }
                            break;
                        case 2:
                            //和值过滤
                            final int[] sumDigits = LotteryUtil.parseInts(digits);
                            final int sum = LotteryUtil.sum(sumDigits);
                            // Example: label "05" parses to 5 and blanks any record whose computed
                            // sum is 5.
                            final int wantedSum = Integer.parseInt(label);
                            if (sum == wantedSum)
                            {
                                items.setElementAt("", j);
                            }
                            break;
                        case 3:
                            //单双比过滤
                            final int[] parityDigits = LotteryUtil.parseInts(digits);
                            // Compared with labels such as "单双单" from the constructor, so
                            // toParityString must give the same characters in the same digit
                            // order.
                            final String parity = LotteryUtil.toParityString(parityDigits);
                            if (parity.equals(label))
                            {
                                items.setElementAt("", j);
                            }
                            break;
                        case 4:
                            //质合比过滤
                            final int[] primeDigits = LotteryUtil.parseInts(digits);
                            final String primeString = LotteryUtil.toPrimeString(primeDigits);
                            if (primeString.equals(label))
                            {
                                items.setElementAt("", j);
                            }
                            break;
                        case 6:
                        	//顺子、豹子过滤
                        	if(label.startsWith("过滤顺子"))
                        	{
                        		// Case 6 reads exactly the first three digits, so each record
                        		// needs at least three, or the array access throws
                        		// ArrayIndexOutOfBoundsException.
                        		int x=Integer.parseInt(digits[0]);
                        		int y=Integer.parseInt(digits[1]);
                        		int z=Integer.parseInt(digits[2]);
                        		// Only ascending runs count: 3,4,5 is blanked, while 5,4,3 and
                        		// 3,5,4 are not.
                        		boolean isOrdered= (x+1==y)&&(y+1==z);
                        		if(isOrdered)
                        			items.setElementAt("", j);
                        	}else if(label.startsWith("过滤半连号")){
                        		int x=Integer.parseInt(digits[0]);
                        		int y=Integer.parseInt(digits[1]);
                        		int z=Integer.parseInt(digits[2]);
                        		// Either adjacent pair ascending by one is enough: 1,2,7 and 7,1,2
                        		// are blanked, but 2,1,7 is not.
                        		boolean isOrdered= (x+1==y)||(y+1==z);
                        		if(isOrdered)
                        			items.setElementAt("", j);
                        	}else if(label.startsWith("过滤豹子"))
                        	{
                        		int x=Integer.parseInt(digits[0]);
                        		int y=Integer.parseInt(digits[1]);
                        		int z=Integer.parseInt(digits[2]);
                        		// Example: 7,7,7 is blanked; 7,7,1 is not.
                        		boolean allEqual= (x==y)&&(y==z);
                        		if(allEqual)
                        			items.setElementAt("", j);
                        	}                        
                            break;
                        case 7:
                            //跨度过滤
                            final int[] spanDigits = LotteryUtil.parseInts(digits);
                            // Example: label "4" blanks any record whose LotteryUtil.range result
                            // is 4.
                            final int span = LotteryUtil.range(spanDigits);
                            final int wantedSpan = Integer.parseInt(label);
                            if (span == wantedSpan)
                            {
                                items.setElementAt("", j);
                            }
                            break;
                        }
                    }
                }
                // Compaction: only entries not equal to "" are copied, in their original order.
                Vector remaining = new Vector();
                for (int i = 0; i < items.size(); i++)
                {
                    if (!items.elementAt(i).equals(""))
                    {
                        remaining.addElement(items.elementAt(i));
                    }
                }
                // The field now points at the compacted copy, while the Vector passed to the
                // constructor keeps its "" slots. The next line casts parentScreen to
                // Filter3DForm, so the parent must be one.
                items = remaining;
                ((Filter3DForm) parentScreen).updateNumbers(items);
                // Returns to the screen that opened the filter, which has just received the
                // reduced list.
                display.setCurrent(parentScreen);
            }
        }
        else if (cmd == backCommand)
        {
            display.setCurrent(parentScreen);
        }
    }
}
