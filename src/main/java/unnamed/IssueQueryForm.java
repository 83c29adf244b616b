/*
 * Lets the user enter a seven-character issue number and shows the draw for the form's lottery
 * type. On OK the input is checked, then the local record store is searched for that issue and
 * type. A stored entry is parsed and opened in a type-specific result screen; when none is found,
 * a QueryThread is started with this form. queryDraw builds the server request string and sends it
 * through ServerClient. Package-level static accessors expose the form's fields to other classes.
 */
package unnamed;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import midlet.HaiDaoCaiPiao;

/**
  * 期号查询类
  */
public final class IssueQueryForm extends Form
    implements CommandListener
{
    /**
     * Shared MIDlet display, taken from HaiDaoCaiPiao in the constructor.
     */
    private Display display;

    private Displayable returnScreen;

    private String lotteryType;

    /**
     * Static and shared by every instance; commandAction matches these by reference, not by label.
     */
    private static final Command okCommand = new Command("确定", Command.OK, 1);

    private static final Command backCommand = new Command("返回", Command.BACK,
        1);

    /**
     * Built in the constructor with a maximum size of 7, matching the length isValidIssue
     * requires.
     */
    private TextField issueField;

    /**
     * Starts empty; it only receives text when a local lookup or parse throws.
     */
    private StringItem resultItem = new StringItem("", "");

    /**
     * Result screens are created with this as their parent, while Back returns to returnScreen
     * instead.
     */
    private Displayable parentScreen;

    /**
     * 创建期号查询窗体
     *
     * @param parentScreen 显示查询结果时作为上级的窗体
     * @param returnScreen 返回时回到的窗体
     * @param lotteryType 彩票类型
     */
    public IssueQueryForm(Displayable parentScreen, Displayable returnScreen,
        String lotteryType)
    {
        super("查询开奖号码");
        issueField = new TextField("请输入期号", "", 7, TextField.NUMERIC);
        append(issueField);
        append(resultItem);
        addCommand(okCommand);
        addCommand(backCommand);
        display = HaiDaoCaiPiao.display;
        // Creating the form makes it the current screen at once, before the fields and the
        // listener are set.
        display.setCurrent(this);
        this.returnScreen = returnScreen;
        this.lotteryType = lotteryType;
        this.parentScreen = parentScreen;
        setCommandListener(this);
    }

    /**
     * 依照查询期号和彩票类型，查询开奖数据
     *
     * @param querystring
     *            查询期号字符串
     * @param lottery
     *            彩票类型
     * @return String 查询结果
     */
    public final static String queryDraw(String querystring, String lottery)
    {
        // SSQ is the default, so a type matching none of the four strings still sends an SSQ
        // request. For example, "HAIDAOC3D" with "1234567" becomes "GET:C3D=1234567".
        String query = "GET:SSQ=" + querystring;
        if (lottery.equals("HAIDAOC3D"))
        {
            query = "GET:C3D=" + querystring;
        }
        else if (lottery.equals("HAIDAO3DSHIJI"))
        {
            query = "GET:S3D=" + querystring;
        }
        else if (lottery.equals("HAIDAOQLC"))
        {
            query = "GET:QLC=" + querystring;
        }
        else if (lottery.equals("HAIDAOSSQ"))
        {
            query = "GET:SSQ=" + querystring;
        }
        // A new ServerClient is made for each call, and its reply is returned unchanged.
        return new ServerClient().requestData(query);
    }

    /**
     * 接收按键事件
     *
     * @param c
     *            触发动作的command
     * @param d
     *            触发动作的窗体
     */
    public final void commandAction(Command c, Displayable d)
    {
        if (c == okCommand)
        {
            if (isValidIssue())
            {
                //先在本地记录中查找该期号，如果存在就直接打开
                try
                {
                    // The local store is checked first, so the network is used only when this
                    // returns null.
                    KeyValue kv = RecordStoreUtil.findEntry(issueField.getString(),
                        lotteryType);
                    if (kv == null)
                    {
                        //如果没找到，再读取。
                        new QueryThread(this).start();
                    }
                    else
                    {
                        // A stored entry whose type matches none of these four branches opens
                        // nothing and leaves the form showing.
                        if (lotteryType.equals("HAIDAOC3D"))
                        {
                            new Open3DScreen(
                                parentScreen, LotteryLoader.parseRecord(kv
                                .getValue()));

                        }
                        else if (lotteryType
                            .equals("HAIDAO3DSHIJI"))
                        {
                            new Trial3DScreen(
                                parentScreen, Shiji3dParser.parseEntry(kv.getValue()));

                        }
                        else if (lotteryType
                            .equals("HAIDAOSSQ"))
                        {
                            new SsqResultView(parentScreen, RecordParser.parseItem(kv
                                .getValue()));
                        }
                        else if (lotteryType.equals("HAIDAOQLC"))
                        {
                            new QlcScreen(parentScreen, QlcParser.parseEntry(kv
                                .getValue()));
                        }

                    }

                }
                catch (Exception e)
                {
                    // Any exception from the lookup or from parsing ends up here; a null message
                    // shows as "null" after the prefix.
                    resultItem.setText("查询失败:" + e.getMessage());
                }
            }
            else
            {
                Alert al = new Alert("期号输入不正确",
                    "输入的期号不正确\n请输入7位数期号", null, AlertType.ERROR);
                // The alert stays until it is dismissed, and the second argument brings the user
                // back to this form afterwards.
                al.setTimeout(Alert.FOREVER);
                display.setCurrent(al, this);
            }
        }
        else if (c == backCommand)
        {
            // Back goes to returnScreen, not to parentScreen.
            display.setCurrent(returnScreen);
        }
    }

    /**
     * 判断输入的期号是否正确
     */
    private boolean isValidIssue()
    {
        String value = issueField.getString();
        boolean result = false;
        // Only an exact length of 7 passes; shorter input is rejected without parsing.
        if (value.length() == 7)
        {
            try
            {
                // Seven characters always fit in an int, so any failure here means the text is not
                // an integer.
                Integer.parseInt(value);
                result = true;
            }
            catch (Exception e)
            {
            }
        }
        return result;
    }

    /**
     * 返回结果字项
     *
     * @return StringItem 结果字项
     */
    static StringItem getResultItem(IssueQueryForm f)
    {
        return f.resultItem;
    }

    /**
     * 获取期号输入框
     *
     * @return TextField 期号输入的文本框
     */
    static TextField getIssueField(IssueQueryForm f)
    {
        return f.issueField;
    }

    /**
     * 获取彩票类型
     *
     * @return String 彩票类型
     */
    static String getLotteryType(IssueQueryForm f)
    {
        return f.lotteryType;
    }

    static Displayable getParentScreen(IssueQueryForm f)
    {
        return f.parentScreen;
    }

}
