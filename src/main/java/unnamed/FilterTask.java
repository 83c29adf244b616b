/*
 * Shows a filter form for one kind of criterion and, on OK, removes from a list of draw records
 * every record that matches any checked option, or whose sum falls in an entered range. The
 * constructor builds the controls for the given filter type and puts the form on screen at once.
 * commandAction reads the choices and checks them, then marks matching records by overwriting them
 * with empty strings. It then compacts the list and passes it to the parent screen's refresh
 * before going back to the parent. The parent must be a FilterForm, since OK casts it to one.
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

public final class FilterTask extends Form implements CommandListener
{
    /**
     * Screen shown again after OK or back; on OK it is cast to FilterForm, so any other screen
     * type would fail there.
     */
    private Displayable parentScreen;
    
    private Display display;
    
    private static final Command okCommand = new Command("确定", Command.SCREEN, 1);
    
    private static final Command backCommand = new Command("返回", Command.BACK, 1);
    
    private StringItem hintItem = new StringItem("","下列选中的单双将被过滤");
    
    private ChoiceGroup optionGroup = new ChoiceGroup("", Choice.MULTIPLE);
    
    /**
     * Number of options checked at the last OK press; used only to reject an empty selection.
     */
    private int selectedCount;
    
    /**
     * Records to filter, each a LotteryRecord; entries overwritten with "" mark removed records
     * until the list is compacted. It is the caller's Vector itself, so those blanks are written
     * into the caller's list.
     */
    private Vector items;
    
    private int filterType;
    
    /**
     * Labels of the checked options, compared as strings against the LotteryUtil results, so each
     * label must match that result's exact text, e.g. "3:4".
     */
    private Vector selectedValues = new Vector();
    
    /**
     * Lower bound of the sum range, used only by filter type 2; at most three digits.
     */
    private TextField fromField = new TextField("从", "", 3, TextField.NUMERIC);
    
    private TextField toField = new TextField("至", "", 3, TextField.NUMERIC);
    
    /**
     * filterType selects the filter: 0 numbers, 1 big/small ratio, 2 sum range, 3 odd/even
     * ratio, 4 prime/composite ratio, 5 consecutive run, 6 AC value. Any other value shows only
     * the hint and still accepts OK.
     */
    public FilterTask(Displayable parentScreen, int filterType, Vector items) 
    {
        super("过滤器");
        this.filterType = filterType;
        this.items = items;
        this.append(this.hintItem);
        switch (filterType) {
			case 0:
				this.append(this.optionGroup);
				this.hintItem.setText("号码存在下列选中的胆码将被过滤");
				// Numbers are matched by string equality against the record's number strings, so
				// single digits are zero-padded: 7 becomes "07".
				for (int j = 1; j <= 30; j++)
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
				// Each label must equal the string countAboveBelow returns for a record, since the
				// match at the filtering step is plain equals.
				this.optionGroup.append("0:7", null);
				this.optionGroup.append("1:6", null);
				this.optionGroup.append("2:5", null);
				this.optionGroup.append("3:4", null);
				this.optionGroup.append("4:3", null);
				this.optionGroup.append("5:2", null);
				this.optionGroup.append("6:1", null);
				this.optionGroup.append("7:0", null);
				break;
			case 2:
			    this.hintItem.setText("请输入你要过滤的和值:");
				this.append(this.fromField);
				this.append(this.toField);
				break;
				
			case 3:
				this.append(this.optionGroup);
				this.hintItem.setText("号码存在下列选中的单双比将被过滤");
				this.optionGroup.append("0:7", null);
				this.optionGroup.append("1:6", null);
				this.optionGroup.append("2:5", null);
				this.optionGroup.append("3:4", null);
				this.optionGroup.append("4:3", null);
				this.optionGroup.append("5:2", null);
				this.optionGroup.append("6:1", null);
				this.optionGroup.append("7:0", null);
				break;
			case 4:
				this.append(this.optionGroup);
				this.hintItem.setText("号码存在下列选中的质合比将被过滤");
				this.optionGroup.append("0:7", null);
				this.optionGroup.append("1:6", null);
				this.optionGroup.append("2:5", null);
				this.optionGroup.append("3:4", null);
				this.optionGroup.append("4:3", null);
				this.optionGroup.append("5:2", null);
				this.optionGroup.append("6:1", null);
				this.optionGroup.append("7:0", null);
				break;
			case 5:
				this.append(this.optionGroup);
				this.hintItem.setText("号码存在下列选中的连号组数将被过滤");
				this.optionGroup.append("一连号", null);
				this.optionGroup.append("两连号", null);
				this.optionGroup.append("三连号", null);
				this.optionGroup.append("四连号", null);
				this.optionGroup.append("五连号", null);
				this.optionGroup.append("六连号", null);
				break;
			case 6:
				this.append(this.optionGroup);
				this.hintItem.setText("号码存在下列选中的AC值比将被过滤");
				// Labels "1" to "10" are later turned back into ints for the AC comparison; the
				// first three, "1", "2" and "3", start checked.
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
        // Uses the midlet's shared Display, and the form makes itself current while still being
        // built.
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
            // For type 2 the group holds no entries and is never appended, so this loop adds
            // nothing and count stays 0.
            for(int i = 0; i < optionGroup.size(); i++)
            {
                if(optionGroup.isSelected(i))
                {
                    selectedValues.addElement(optionGroup.getString(i));
                    count++;
                }
            }

            selectedCount = count;
            // Type 2 uses the two text fields instead of the group, so the empty-selection check
            // is skipped for it.
            if((filterType != 2 && selectedCount == 0))
            {
                LotteryUtil.showAlert("错误提示", "请选择项目！", AlertType.ERROR);
            }
            else
            {
                if(filterType == 2)
                    if(fromField.getString().equals("") || toField.getString().equals(""))
                    {
                    	LotteryUtil.showAlert("错误提示", "和值不能为空！", AlertType.ERROR);
                        return;
                    }
                    else
                    {
                        // Fields are NUMERIC and non-empty here, so parseInt gets digits only.
                        int from = Integer.parseInt(fromField.getString());
                        int to = Integer.parseInt(toField.getString());
                        // Both bounds must lie in 28..189 and from must not exceed to, e.g. 60 to
                        // 90 is valid, 90 to 60 is not.
                        if(from < 28 || from > 189 || to < 28 || to > 189)
                        {
                        	LotteryUtil.showAlert("和值输入超限", "和值不能小于28大于189！", AlertType.ERROR);
                            return;
                        }
                        if(from > to)
                        {
                        	LotteryUtil.showAlert("和值输入有误", "起始值不能大于结束值！", AlertType.ERROR);
                            return;
                        }
                    }
                // Outer loop over labels, inner over records; a record blanked by an earlier label
                // fails the "" test and is skipped, so a record matching any label is removed
                // once.
                if(filterType != 2)
                {
                    for(int k = 0; k < selectedValues.size(); k++)
                    {
                        String label = selectedValues.elementAt(k).toString();
                        for(int j = 0; j < items.size(); j++)
                        {
                            String numbers[] = null;
                            // Removed entries are the String "", whose toString is itself; a live
                            // LotteryRecord is assumed not to print as "".
                            if(!items.elementAt(j).toString().equals(""))
                            {
                                numbers = ((LotteryRecord)items.elementAt(j)).getNumbers();
                                switch (filterType) {
								case 0:
									// Reset per record so a hit on one record does not carry over
									// to the next.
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
		                            // 15 is the threshold passed to countAboveBelow for splitting
		                            // big from small numbers.
		                            if (LotteryUtil.countAboveBelow(LotteryUtil.parseInts(numbers), 15).equals(label))
		                                items.setElementAt("", j);
									break;
								case 3:
		                            if(LotteryUtil.countParity(LotteryUtil.parseInts(numbers)).equals(label))
		                                items.setElementAt("", j);
									break;
								case 4:
		                            if(LotteryUtil.countPrimes(LotteryUtil.parseInts(numbers)).equals(label))
		                                items.setElementAt("", j);
									break;
								case 5:
								    // Turns the label's leading Chinese numeral into a run length,
								    // e.g. "三连号" gives 3; it stays 0 if no prefix matches.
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
		                            else
		                            if(label.startsWith("六"))
		                                wanted = 6;
		                            if(LotteryUtil.longestConsecutiveRun(LotteryUtil.parseInts(numbers)) == wanted)
		                                items.setElementAt("", j);
									break;
								case 6:  
		                            // AC labels are plain digits, so parseInt cannot fail on them.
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
                    // Both bounds are inclusive: with 60 to 90, records summing to 60 or 90 are
                    // removed too.
                    for(int i = 0; i < items.size(); i++)
                        if(!items.elementAt(i).toString().equals(""))
                        {
                            int values[] = LotteryUtil.parseInts(((LotteryRecord)items.elementAt(i)).getNumbers());
                            int sum = LotteryUtil.sum(values);
                            if(sum >= Integer.parseInt(fromField.getString()) && sum <= Integer.parseInt(toField.getString()))
                                items.setElementAt("", i);
                        }

                }
                // Keeps the remaining records in their original order, dropping every blank.
                Vector remaining = new Vector();
                for(int i = 0; i < items.size(); i++)
                {
                    if(!items.elementAt(i).equals(""))
                    {
                        remaining.addElement(items.elementAt(i));
                    }
                }

                // Only this field moves to the compacted list; the caller's Vector still holds the
                // blanks.
                items = remaining;
                // 过滤完毕, 刷新表单
                ((FilterForm)this.parentScreen).refresh(items);
                display.setCurrent(parentScreen);
            }
        }
        else if(command == backCommand)
        {
            // Back leaves the records untouched.
            display.setCurrent(parentScreen);
        }
    }

}
