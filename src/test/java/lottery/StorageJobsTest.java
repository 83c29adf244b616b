/*
 * Runs each storage-related job through the emulated phone's screens and checks its effect on
 * record stores and on the test server's request log. Tests open screens by menu index with
 * Phone.open, press commands by label and wait for screens or alerts, then read stores with
 * Phone.records. dataRequests takes the request count from before an action and returns only later
 * commands, so requests made by earlier tests don't interfere. await polls a condition until
 * Phone.TIMEOUT, for effects that arrive from background threads.
 */
package lottery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.Callable;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Gauge;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

import org.junit.Test;
import org.microemu.app.ui.Message;
import org.microemu.device.j2se.J2SEDisplayGraphics;
import org.microemu.device.j2se.J2SEMutableImage;

import harness.Phone;
import midlet.MainMenu;
import unnamed.AboutCanvas;
import unnamed.ChartSettingsForm;
import unnamed.FeedbackBox;
import unnamed.HelpDetailScreen;
import unnamed.HelpListScreen;
import unnamed.HelpTextScreen;
import unnamed.IssueQueryForm;
import unnamed.MessageDetailForm;
import unnamed.MessageListScreen;
import unnamed.NetworkSettingsForm;
import unnamed.NetworkTestForm;
import unnamed.PhoneForm;
import unnamed.RecordStoreUtil;
import unnamed.SsqRecord;
import unnamed.SsqResultView;
import unnamed.SystemMenu;
import unnamed.UpdateCanvas;

/** The start-up/storage area's jobs, each driven from the main menu of the running MIDlet. */
public class StorageJobsTest {
    /**
     * Store holding the USER, RUN, NETTYPE and chart settings entries read throughout these tests.
     */
    private static final String INFO = "HAIDAOSOFTINFO";

    @Test
    public void updateRegistersAndStoresNewDrawsAndMessages() throws Exception {
        Phone.start();
        RecordStoreUtil.removeEntry("USER", INFO); // an unregistered phone
        Phone.server.addDraw("SSQ", "2010038:2010038|20100406|010203040506|07");
        Phone.server.addMessage("9", "新版本$请更新到新版本");
        // Requests before this index belong to earlier work and are skipped by dataRequests.
        int from = Phone.server.getRequests().size();

        UpdateCanvas canvas = (UpdateCanvas) Phone.open(3); // 更新数据
        Phone.waitForUpdate();
        // Once the update ends the canvas clears its static instance, and state must equal 2, the
        // value this assertion labels as success.
        assertNull(Phone.field(null, UpdateCanvas.class, "instance"));
        assertEquals("更新成功!", 2, Phone.field(null, UpdateCanvas.class, "state"));

        List<String> sent = dataRequests(from);
        assertEquals("REG:", sent.get(0));
        // The store keeps 30 draws, 2010008 to 2010037, so UPD: reports 2010037 as the newest, and
        // adding 2010038 pushes out 2010008.
        assertTrue(sent.toString(), sent.get(1).startsWith("UPD:") && sent.get(1).contains("&SSQ=2010037&"));
        // The last request names key 9, the message added to the server above.
        assertEquals("RNE:9", sent.get(sent.size() - 1));
        // Ids are 1000 plus the server's user count, and USER stores the id, ^, pw and the id
        // again, e.g. 1003^pw1003.
        int uid = 1000 + Phone.server.getUserCount();
        assertEquals(uid + "^pw" + uid, Phone.records(INFO).get("USER"));
        Map<String, String> ssq = Phone.records("HAIDAOSSQ");
        assertEquals(30, ssq.size());
        assertEquals("2010038|20100406|010203040506|07", ssq.get("2010038"));
        assertFalse("oldest draw dropped", ssq.containsKey("2010008"));
        // A stored message gets a leading N, the mark that unread() counts.
        assertEquals("N新版本$请更新到新版本", Phone.records("HAIDAOMeesage").get("9"));

        Phone.command(canvas, "返回");
        Phone.waitFor(MainMenu.class);
    }

    @Test
    public void failedUpdateOffersRetry() throws Exception {
        Phone.start();
        // The proxy port is restored in finally, so later tests connect normally even if an
        // assertion fails.
        String port = System.getProperty("http.proxyPort");
        Alert alert;
        try {
            // The proxy is pointed at a port that was just closed, so the update's connection
            // fails.
            System.setProperty("http.proxyPort", String.valueOf(closedPort()));
            Phone.open(3);
            alert = Phone.waitForAlert("是否重试");
            assertEquals("更新失败", alert.getTitle());
            assertTrue(alert.getString(), alert.getString().startsWith("更新失败,更新开奖信息失败:客户端错误:连接异常-"));
            // Declining returns to the main menu and leaves no canvas instance behind.
            Phone.command(alert, "否");
            Phone.waitFor(MainMenu.class);
            assertNull(Phone.field(null, UpdateCanvas.class, "instance"));

            // A second failing update is opened so its 是 can be pressed after the port is back.
            Phone.open(3);
            alert = Phone.waitForAlert("是否重试");
        } finally {
            System.setProperty("http.proxyPort", port);
        }
        // With the port restored, 是 retries, and the first new data request is UPD:.
        int from = Phone.server.getRequests().size();
        Phone.command(alert, "是");
        Phone.waitFor(UpdateCanvas.class);
        Phone.waitForUpdate();
        assertNull(Phone.field(null, UpdateCanvas.class, "instance"));
        assertTrue(dataRequests(from).toString(), dataRequests(from).get(0).startsWith("UPD:"));
    }

    @Test
    public void inboxListsMarksReadAndDeletes() throws Exception {
        Phone.start();
        Map<String, String> stored = Phone.records("HAIDAOMeesage");
        // Unread is counted from stored values starting with N, and menu entry 4 shows that count
        // in brackets.
        int unread = unread();
        assertTrue(unread > 0);
        assertEquals("收件箱(" + unread + ")", MainMenu.instance.getString(4));

        MessageListScreen list = (MessageListScreen) Phone.open(4);
        assertEquals(stored.size(), list.size());
        for (int i = 0; i < list.size(); i++) {
            assertNotNull("unread mark", list.getImage(i)); // none read yet
        }
        String title = list.getString(0);
        Phone.select(list, 0);
        MessageDetailForm detail = (MessageDetailForm) Phone.waitFor(MessageDetailForm.class);
        assertEquals(title, detail.getTitle());
        // recordKey is read by reflection to find which store entry the detail form shows.
        String key = (String) Phone.field(detail, "recordKey");
        String value = Phone.records("HAIDAOMeesage").get(key);
        // Opening the message marks it read: the leading N becomes O, followed by title, $ and
        // body.
        assertEquals("O" + title + "$" + ((StringItem) detail.get(0)).getText(), value);
        // The list drops the unread image for that row and the menu count falls by one.
        assertNull(list.getImage(0));
        assertEquals("收件箱(" + (unread - 1) + ")", MainMenu.instance.getString(4));

        Phone.command(detail, "删除");
        // Deleting needs the confirmation alert; 是 removes the entry and the list shrinks by one.
        Phone.command(Phone.waitForAlert("确定删除?"), "是");
        Phone.waitFor(MessageListScreen.class);
        assertFalse(Phone.records("HAIDAOMeesage").containsKey(key));
        assertEquals(stored.size() - 1, list.size());
    }

    @Test
    public void systemSettingsAreSavedAndShownAgain() throws Exception {
        Phone.start();
        final NetworkSettingsForm net = (NetworkSettingsForm) Phone.open(5, 0); // 网络设置
        assertEquals(0, ((ChoiceGroup) net.get(0)).getSelectedIndex()); // CMNET from the first start
        Phone.onEventThread(() -> ((ChoiceGroup) net.get(0)).setSelectedIndex(2, true)); // OTHER
        Phone.command(net, "保存");
        Phone.waitForAlert("保存成功");
        assertEquals("OTHER", Phone.records(INFO).get("NETTYPE"));
        // Reopening the form reads NETTYPE back and selects index 2 again.
        assertEquals(2, ((ChoiceGroup) ((Form) Phone.open(5, 0)).get(0)).getSelectedIndex());

        final ChartSettingsForm chart = (ChartSettingsForm) Phone.open(5, 1); // 图表设置
        // 40 is the gauge value shown before any chart setting has been saved.
        assertEquals(40, ((Gauge) chart.get(2)).getValue());
        Phone.onEventThread(() -> {
            ((ChoiceGroup) chart.get(0)).setSelectedIndex(1, true); // 逆序
            ((ChoiceGroup) chart.get(1)).setSelectedIndex(1, true); // 不固定表头
            ((Gauge) chart.get(2)).setValue(100);
        });
        Phone.command(chart, "保存");
        Phone.waitForAlert("保存成功");
        Map<String, String> info = Phone.records(INFO);
        // Index 1 of the first choice is stored as DESC, index 1 of the second as FALSE, and the
        // gauge value as decimal text.
        assertEquals("DESC", info.get("ORDERTYPE"));
        assertEquals("FALSE", info.get("HEADFIXED"));
        assertEquals("100", info.get("SCORLLSPEED"));
        Form again = (Form) Phone.open(5, 1);
        assertEquals(1, ((ChoiceGroup) again.get(0)).getSelectedIndex());
        assertEquals(1, ((ChoiceGroup) again.get(1)).getSelectedIndex());
        assertEquals(100, ((Gauge) again.get(2)).getValue());
    }

    @Test
    public void networkTestShowsTheServersMessage() throws Exception {
        Phone.start();
        final NetworkTestForm form = (NetworkTestForm) Phone.open(5, 2); // 网络测试
        // The log is filled in from another thread, so the test polls until the server's text
        // appears.
        await("server message in the log", () -> ((StringItem) form.get(0)).getText().indexOf("网络连接正常") >= 0);
        String log = ((StringItem) form.get(0)).getText();
        // The log must be this fixed sequence of lines, ending with the server's text.
        assertTrue(log, log.startsWith("开始测试;\n数据发送成功;\n正在接收数据;\n网络连接正常"));
        assertTrue(Phone.server.getRequests().contains("TEST"));
        Phone.command(form, "返回");
        Phone.waitFor(SystemMenu.class);
    }

    @Test
    public void networkTestOnCmwapGoesThroughTheGateway() throws Exception {
        Phone.start();
        // With NETTYPE at CMWAP, StorageRulesTest.Script answers instead of the data server;
        // finally sets CMNET back, so later tests take the direct route.
        RecordStoreUtil.updateEntry("NETTYPE", "CMWAP", INFO);
        StorageRulesTest.Script script = StorageRulesTest.Script.use();
        try {
            // The reply keyed "Tes" carries the text the form must show.
            script.replies.put("Tes", "MSG-网关转发正常");
            final NetworkTestForm form = (NetworkTestForm) Phone.open(5, 2); // 网络测试
            await("server message in the log", () -> ((StringItem) form.get(0)).getText().indexOf("网关转发正常") >= 0);
        } finally {
            script.stop();
            RecordStoreUtil.updateEntry("NETTYPE", "CMNET", INFO);
        }
        // Exactly one connection went through the gateway host naming the data host, and the only
        // command seen was Test.
        assertEquals("[10.0.0.172:80 data.lottery.example]", script.hosts.toString());
        assertEquals("[Test]", script.commands().toString());
    }

    @Test
    public void everyHelpItemOpensItsText() throws Exception {
        Phone.start();
        HelpListScreen help = (HelpListScreen) Phone.open(6); // 帮助
        assertEquals(7, help.size());
        Set<String> opened = new HashSet<String>();
        for (int i = 0; i < help.size(); i++) {
            Displayable shown = selectAndWait(help, i);
            // An entry either opens a topic list, whose items each open a detail screen, or opens
            // a detail screen directly; each path returns to the screen it came from with 返回.
            if (shown instanceof HelpTextScreen) {
                HelpTextScreen topics = (HelpTextScreen) shown;
                assertTrue(topics.getTitle(), topics.size() > 0);
                for (int j = 0; j < topics.size(); j++) {
                    selectAndWait(topics, j);
                    opened.add(checkHelpText(topics.getString(j)));
                    Phone.command(Phone.current(), "返回");
                    Phone.waitFor(HelpTextScreen.class);
                }
            } else {
                opened.add(checkHelpText(null));
            }
            Phone.command(Phone.current(), "返回");
            Phone.waitFor(HelpListScreen.class);
        }
        // The set of opened titles must equal the store's keys, so every help text is reached and
        // nothing else is.
        assertEquals(Phone.records("HAIDAOHELP").keySet(), opened);
        Phone.command(help, "返回");
        Phone.waitFor(MainMenu.class);
    }

    /**
     * Polls until the current screen differs from the list, then returns it; no particular class
     * is awaited, so callers check the type.
     */
    private static Displayable selectAndWait(final javax.microedition.lcdui.List list, int i) throws Exception {
        Phone.select(list, i);
        await("a new screen", () -> Phone.current() != list);
        return Phone.current();
    }

    /**
     * A given title must match the topic selected, and the body must equal the HAIDAOHELP value
     * under the shown title; the title is returned for the coverage set.
     */
    private static String checkHelpText(String title) throws Exception {
        HelpDetailScreen detail = (HelpDetailScreen) Phone.waitFor(HelpDetailScreen.class);
        if (title != null) {
            assertEquals(title, detail.getTitle());
        }
        assertEquals(Phone.records("HAIDAOHELP").get(detail.getTitle()), ((StringItem) detail.get(0)).getText());
        return detail.getTitle();
    }

    @Test
    public void aboutShowsVersionAndUserAndOpensTheSite() throws Exception {
        Phone.start();
        final AboutCanvas about = (AboutCanvas) Phone.open(7); // 关于
        final List<String> drawn = new ArrayList<String>();
        // An off-screen 240x320 image backs a Graphics whose drawString only records text, so
        // paint's strings can be compared in order.
        J2SEMutableImage image = new J2SEMutableImage(240, 320);
        final Graphics g = new J2SEDisplayGraphics((Graphics2D) ((BufferedImage) image.getImage()).getGraphics(), image) {
            public void drawString(String s, int x, int y, int anchor) {
                drawn.add(s);
            }
        };
        // paint is called by reflection with access forced, and run on the event thread.
        final Method paint = AboutCanvas.class.getDeclaredMethod("paint", Graphics.class);
        paint.setAccessible(true);
        Phone.onEventThread(() -> {
            try {
                paint.invoke(about, g);
            } catch (Exception e) {
                // Reflection's checked exceptions are rethrown unchecked, since Runnable.run
                // cannot throw them.
                throw new RuntimeException(e);
            }
        });
        // USER holds the id and the code separated by ^, which split must escape as a regex.
        String[] user = Phone.records(INFO).get("USER").split("\\^");
        assertEquals("[版本：1.21(A), 用户ID：" + user[0] + ", 认证码：" + user[1] + ", http://wap.example, Copyright (c) Wang Lei]",
                drawn.toString());

        final List<String> requested = new Vector<String>(); // the emulator reports platform requests
        // The emulator reports the site request through its message listener, so the texts are
        // collected here and polled.
        Message.addListener((level, title, text, t) -> requested.add(text));
        Phone.command(about, "进入网站");
        await("platform request", () -> requested.toString().indexOf("http://wap.example") >= 0);
        Phone.command(about, "返回");
        Phone.waitFor(MainMenu.class);
    }

    @Test
    public void feedbackChecksThePhoneAndReachesTheServer() throws Exception {
        Phone.start();
        AboutCanvas about = (AboutCanvas) Phone.open(7);
        Phone.command(about, "意见反馈");
        PhoneForm phone = (PhoneForm) Phone.waitFor(PhoneForm.class);
        TextField number = (TextField) phone.get(0);
        // With the field empty 下一步 is refused, and then a 7-digit number is refused as malformed.
        Phone.command(phone, "下一步");
        Phone.waitForAlert("请输入你的手机号");
        setText(number, "1380013");
        Phone.command(phone, "下一步");
        Phone.waitForAlert("手机号输入有误");
        // MicroEmulator's NUMERIC check parses the text as an int, so it refuses 11 digits that a
        // phone accepts; the digits are put into the field as typing would leave them.
        Field typed = TextField.class.getDeclaredField("field");
        typed.setAccessible(true);
        typed.set(number, "13800138000");
        Phone.command(phone, "下一步");
        FeedbackBox box = (FeedbackBox) Phone.waitFor(FeedbackBox.class);
        Phone.command(box, "发送");
        // Sending empty feedback is refused.
        Phone.waitForAlert("内容不能为空");

        setText(box, "很好用&希望=加功能");
        int from = Phone.server.getRequests().size();
        Phone.command(box, "发送");
        Alert done = Phone.waitForAlert("感谢您的反馈");
        assertEquals("提交成功!", done.getTitle());
        String uid = Phone.records(INFO).get("USER").split("\\^")[0];
        // In the FED: request, & and = from the text arrive as fullwidth ＆ and ＝, while & and =
        // still separate UID, PHONE and CON; the server stores the converted text.
        assertEquals("FED:UID=" + uid + "&PHONE=13800138000&CON=很好用＆希望＝加功能", dataRequests(from).get(0));
        List<String> feedbacks = Phone.server.getFeedbacks();
        assertEquals("很好用＆希望＝加功能", feedbacks.get(feedbacks.size() - 1));
    }

    @Test
    public void issueQueryUsesTheLocalRecordElseAsksTheServer() throws Exception {
        Phone.start();
        SsqResultView view = (SsqResultView) Phone.open(0, 0); // 双色球 > 双色球开奖号
        int from = Phone.server.getRequests().size();
        // Three digits fail the 7-digit check before any request is made.
        query(view, "123");
        Phone.waitForAlert("请输入7位数期号");

        // A stored issue is shown with no server request.
        query(view, "2010030"); // stored
        assertEquals("2010030", issueShown());
        assertTrue(dataRequests(from).isEmpty());

        // An issue missing locally is fetched with exactly one GET:SSQ= request.
        query(view, "2010005"); // only on the server
        assertEquals("2010005", issueShown());
        assertEquals("[GET:SSQ=2010005]", dataRequests(from).toString());

        final IssueQueryForm missing = query(view, "2009001");
        // The failure text is set later, so it is polled for; it ends with the server's reply.
        await("failure text", () -> ((StringItem) missing.get(1)).getText().startsWith("查询失败"));
        assertEquals("查询失败:服务器端返回信息-未找到双色球第2009001期开奖数据", ((StringItem) missing.get(1)).getText());
    }

    /** Opens 查询 on the result screen, types the issue and presses 确定. */
    private static IssueQueryForm query(SsqResultView view, String issue) throws Exception {
        Phone.command(view, "查询");
        IssueQueryForm form = (IssueQueryForm) Phone.waitFor(IssueQueryForm.class);
        setText((TextField) form.get(0), issue);
        Phone.command(form, "确定");
        return form;
    }

    /**
     * Waits for the result view and reads its result record by reflection to get the issue shown.
     */
    private static String issueShown() throws Exception {
        await("result screen", () -> Phone.current() instanceof SsqResultView);
        return ((SsqRecord) Phone.field(Phone.current(), "result")).getIssue();
    }

    // ---- helpers ----

    /** Data-server commands received since the given count (ad-gateway paths left out). */
    static List<String> dataRequests(int from) {
        // from must not exceed the current size, or subList throws; entries starting with / or 404
        // are left out.
        List<String> all = Phone.server.getRequests();
        List<String> out = new ArrayList<String>();
        for (String r : all.subList(from, all.size())) {
            if (!r.startsWith("/") && !r.startsWith("404 ")) {
                out.add(r);
            }
        }
        return out;
    }

    /**
     * Counts HAIDAOMeesage values that begin with N, the unread mark.
     */
    private static int unread() {
        int n = 0;
        for (String v : Phone.records("HAIDAOMeesage").values()) {
            if (v.startsWith("N")) {
                n++;
            }
        }
        return n;
    }

    /**
     * Binding to port 0 gets a free port from the system; after close, nothing listens there
     * unless another process takes it.
     */
    static int closedPort() throws Exception {
        ServerSocket s = new ServerSocket(0);
        int port = s.getLocalPort();
        s.close();
        return port;
    }

    /**
     * Polls every 50 ms; a condition that is true on the first call returns at once, and the
     * deadline is checked only after a false result, failing with AssertionError naming what.
     */
    static void await(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + Phone.TIMEOUT;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            Thread.sleep(50);
        }
    }

    /**
     * Accepts a TextBox or a TextField and sets the text on the event thread.
     */
    private static void setText(final Object field, final String text) throws Exception {
        Phone.onEventThread(() -> {
            if (field instanceof TextBox) {
                ((TextBox) field).setString(text);
            } else {
                ((TextField) field).setString(text);
            }
        });
    }
}
