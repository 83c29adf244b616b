/*
 * Opens the draw-result screens and ball-statistics charts of the running app by main-menu path
 * and checks what they loaded from the record stores. Most tests first store a known newest draw
 * with storeNewest. They then compare the screen's result record, or a chart's counts and
 * omissions against expected, which recounts them from the same store through newestFirst. Each
 * canvas is painted offscreen with paint, so a drawing error fails the test. The query test
 * compares the server's GET count before and after. Settings' order type is global, so the chart
 * test restores it in finally.
 */
package lottery;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;

import org.junit.Test;

import harness.Phone;
import unnamed.BallStatsCanvas;
import unnamed.BallStatsScreen;
import unnamed.ChartCanvas;
import unnamed.IssueQueryForm;
import unnamed.Lottery3DMenu;
import unnamed.LotteryMenu;
import unnamed.LotteryRecord;
import unnamed.MatchCounts;
import unnamed.NumberRecord;
import unnamed.Open3DScreen;
import unnamed.QlcMenu;
import unnamed.QlcScreen;
import unnamed.RecordStoreUtil;
import unnamed.Settings;
import unnamed.SsqRecord;
import unnamed.SsqResultView;
import unnamed.StatsChart;
import unnamed.Trial3DResult;
import unnamed.Trial3DScreen;

/**
 * The draw-result screens and the ball statistics charts, opened from the main menu of the running
 * MIDlet: 0 双色球, 1 3D, 2 七乐彩.
 */
public class ResultScreensTest {

    @Test
    public void ssqResultShowsTheNewestStoredDraw() throws Exception {
        Phone.start();
        // The draw is the date, the red digits and the blue; the new issue follows the newest
        // stored one.
        String issue = storeNewest("HAIDAOSSQ", "20100501|020913212830|11");
        SsqResultView view = (SsqResultView) Phone.open(0, 0);
        SsqRecord r = (SsqRecord) Phone.field(view, "result");
        assertEquals(issue, r.getIssue());
        // The 8-digit date is shown with dashes.
        assertEquals("2010-05-01", r.getFormattedDate());
        // The red digits are split into pairs.
        assertArrayEquals(new String[] {"02", "09", "13", "21", "28", "30"}, r.getNumbers());
        // The note holds the blue ball.
        assertEquals("11", r.getNote());
        paint(view);
        Phone.command(view, "返回");
        // 返回 leads back to the 双色球 menu.
        Phone.waitFor(LotteryMenu.class);
    }

    @Test
    public void open3dShowsTheNewestStoredDraw() throws Exception {
        Phone.start();
        // 3D digits are single characters, with no note.
        String issue = storeNewest("HAIDAOC3D", "20100501|472");
        Open3DScreen view = (Open3DScreen) Phone.open(1, 0);
        NumberRecord r = (NumberRecord) Phone.field(view, "result");
        assertEquals(issue, r.getIssue());
        assertEquals("2010-05-01", r.getFormattedDate());
        assertArrayEquals(new String[] {"4", "7", "2"}, r.getNumbers());
        paint(view);
        Phone.command(view, "返回");
        Phone.waitFor(Lottery3DMenu.class);
    }

    @Test
    public void trial3dShowsTheNewestStoredTrialDraw() throws Exception {
        Phone.start();
        // The note 31 gives machine 3 and ball 1.
        String issue = storeNewest("HAIDAO3DSHIJI", "20100501|058|31");
        Trial3DScreen view = (Trial3DScreen) Phone.open(1, 1);
        Trial3DResult r = (Trial3DResult) Phone.field(view, "result");
        assertEquals(issue, r.getIssue());
        assertEquals("2010-05-01", r.getFormattedDate());
        assertArrayEquals(new String[] {"0", "5", "8"}, r.getNumbers());
        assertEquals("3", r.getMachine());
        assertEquals("1", r.getBall());
        paint(view);
        Phone.command(view, "返回");
        Phone.waitFor(Lottery3DMenu.class);
    }

    @Test
    public void qlcResultShowsTheNewestStoredDraw() throws Exception {
        Phone.start();
        // Seven pairs of digits, with note 15.
        String issue = storeNewest("HAIDAOQLC", "20100501|03071119222630|15");
        QlcScreen view = (QlcScreen) Phone.open(2, 0);
        LotteryRecord r = (LotteryRecord) Phone.field(view, "result");
        assertEquals(issue, r.getIssue());
        assertEquals("2010-05-01", r.getFormattedDate());
        assertArrayEquals(new String[] {"03", "07", "11", "19", "22", "26", "30"}, r.getNumbers());
        assertEquals("15", r.getNote());
        paint(view);
        Phone.command(view, "返回");
        Phone.waitFor(QlcMenu.class);
    }

    /** 查询 on each result screen, then 确定 with an older stored issue, opens that draw's screen. */
    @Test
    public void queryOpensAStoredIssueOnEachResultScreen() throws Exception {
        Phone.start();
        // Each row holds a menu path, its store and the screen class the query should open.
        Object[][] screens = {
            {new int[] {0, 0}, "HAIDAOSSQ", SsqResultView.class},
            {new int[] {1, 0}, "HAIDAOC3D", Open3DScreen.class},
            {new int[] {1, 1}, "HAIDAO3DSHIJI", Trial3DScreen.class},
            {new int[] {2, 0}, "HAIDAOQLC", QlcScreen.class},
        };
        for (Object[] s : screens) {
            int[] path = (int[]) s[0];
            String store = (String) s[1];
            Displayable view = Phone.open(path);
            // Taken before the query, so the opened screen can be checked to return to the same
            // menu.
            Displayable menu = (Displayable) Phone.field(view, "previous");
            // The number of server GET requests made so far.
            int queries = queries();
            Phone.command(view, "查询");
            final IssueQueryForm form = (IssueQueryForm) Phone.waitFor(IssueQueryForm.class);
            // The sixth-newest stored issue, older than the one shown.
            final String issue = newestFirst(store).get(5)[0];
            Phone.onEventThread(() -> ((TextField) Phone.field(form, "issueField")).setString(issue));
            Phone.command(form, "确定");
            Displayable shown = Phone.waitFor((Class<?>) s[2]);
            // The store name labels any failure.
            assertEquals(store, issue, issueOf(Phone.field(shown, "result")));
            // The way back is still the same menu object, not a new one.
            assertSame(store, menu, Phone.field(shown, "previous"));
            // No new GET was made, so the issue was read from the local store.
            assertEquals(store + " is found locally", queries, queries());
            paint((Canvas) shown);
        }
    }

    @Test
    public void redBallChartCountsTheRedsOfTheLastThirtyDraws() throws Exception {
        Phone.start();
        // The newest draw has reds 01..06 and blue 07.
        storeNewest("HAIDAOSSQ", "20100503|010203040506|07");
        BallStatsScreen chart = (BallStatsScreen) Phone.open(0, 3);
        // 33 reds over 30 draws.
        assertStats(chart, expected("HAIDAOSSQ", 33, 30, false));
        paint(chart);
        Phone.command(chart, "返回");
        Phone.waitFor(LotteryMenu.class);
    }

    @Test
    public void blueBallChartCountsTheBluesOfTheLastThirtyDraws() throws Exception {
        Phone.start();
        storeNewest("HAIDAOSSQ", "20100505|010203040506|16");
        BallStatsCanvas chart = (BallStatsCanvas) Phone.open(0, 4);
        // The blue chart counts the note: 16 balls over 30 draws.
        assertStats(chart, expected("HAIDAOSSQ", 16, 30, true));
        paint(chart);
        Phone.command(chart, "返回");
        Phone.waitFor(LotteryMenu.class);
    }

    @Test
    public void qlcChartCountsTheNumbersOfTheLastThirtyDraws() throws Exception {
        Phone.start();
        storeNewest("HAIDAOQLC", "20100503|01020304050630|08");
        StatsChart chart = (StatsChart) Phone.open(2, 3);
        // 30 numbers over 30 draws.
        assertStats(chart, expected("HAIDAOQLC", 30, 30, false));
        paint(chart);
        Phone.command(chart, "返回");
        Phone.waitFor(QlcMenu.class);
    }

    /**
     * On each of the three charts, 近10期/近20期/近30期 count over the newest draws whichever order
     * 图表设置 loads them in; 切换显示 shows the omissions, 逆序/正序 turn the bars round.
     */
    @Test
    public void chartStatsFollowThePeriodWhicheverTheStoredOrder() throws Exception {
        Phone.start();
        Object[][] charts = {
            {new int[] {0, 3}, "HAIDAOSSQ", 33, false},
            {new int[] {0, 4}, "HAIDAOSSQ", 16, true},
            {new int[] {2, 3}, "HAIDAOQLC", 30, false},
        };
        try {
            // Both order types 0 and 1 are tried over the same stores, and the counts must match
            // either way.
            for (int orderType = 0; orderType <= 1; orderType++) {
                Settings.setOrderType(orderType);
                for (Object[] c : charts) {
                    int balls = (Integer) c[2];
                    ChartCanvas chart = (ChartCanvas) Phone.open((int[]) c[0]);
                    for (int span = 10; span <= 30; span += 10) {
                        // Each period command recomputes the stats over that many of the newest
                        // draws.
                        Phone.command(chart, "近" + span + "期");
                        assertStats(chart, expected((String) c[1], balls, span, (Boolean) c[3]));
                    }
                    Phone.command(chart, "切换显示");
                    // 切换显示 switches to the omission view, mode 1.
                    assertEquals(1, Phone.field(chart, "viewMode"));
                    Phone.command(chart, "逆序");
                    // 逆序 puts the highest ball first.
                    assertEquals(balls, ((int[]) Phone.field(chart, "order"))[0]);
                    paint(chart);
                    Phone.command(chart, "正序");
                    // 正序 puts ball 1 first again.
                    assertEquals(1, ((int[]) Phone.field(chart, "order"))[0]);
                }
            }
        } finally {
            // Restored so that later tests see order type 0.
            Settings.setOrderType(0);
        }
    }

    // ---- helpers ----

    /**
     * Stores a draw ("date|digits[|note]") under the issue after the newest stored one and drops
     * the oldest, as an update's ADD does; returns the issue.
     */
    private static String storeNewest(String store, String draw) {
        // The next issue is the newest stored one plus 1, which needs a numeric issue.
        String issue = String.valueOf(Integer.parseInt(newestFirst(store).get(0)[0]) + 1);
        // The entry is key:value, and the value begins with the issue, so newestFirst sees issue,
        // date, digits and note.
        RecordStoreUtil.appendEntry(issue + ":" + issue + "|" + draw, store);
        // Dropping the first entry keeps the count unchanged, which the 30 checked below requires.
        RecordStoreUtil.removeFirst(store);
        assertEquals(30, Phone.records(store).size());
        return issue;
    }

    /** How many issue queries (GET:) the server has had. */
    private static int queries() {
        int n = 0;
        // Each request starting with GET: is one query.
        for (String r : Phone.server.getRequests()) {
            n += r.startsWith("GET:") ? 1 : 0;
        }
        return n;
    }

    /** The stored draws split at '|' (issue, date, digits[, note]), newest first. */
    private static List<String[]> newestFirst(String store) {
        Map<String, String> records = Phone.records(store);
        List<String> keys = new ArrayList<String>(records.keySet());
        // Keys sort as strings, so newest-first holds while all issues have the same length.
        Collections.sort(keys, Collections.reverseOrder());
        List<String[]> draws = new ArrayList<String[]>();
        for (String k : keys) {
            // Escaped because split takes a regular expression, in which a bare | would split
            // between every character.
            draws.add(records.get(k).split("\\|"));
        }
        return draws;
    }

    /**
     * Per ball: {times drawn, draws since last drawn (the span if not drawn)} over the newest
     * `span` draws; two-digit numbers, or the blue ball (the note) only.
     */
    private static int[][] expected(String store, int balls, int span, boolean blue) {
        // Every ball starts at count 0 and omission span, the value left for a ball not drawn
        // within the window.
        int[][] e = new int[balls][];
        for (int b = 0; b < balls; b++) {
            e[b] = new int[] {0, span};
        }
        List<String[]> draws = newestFirst(store);
        // Age 0 is the newest draw; the store must hold at least span draws.
        for (int age = 0; age < span; age++) {
            String[] d = draws.get(age);
            // The blue chart uses the note, d[3]; the others use the digit string, d[2].
            String digits = blue ? d[3] : d[2];
            for (int i = 0; i < digits.length(); i += 2) {
                // Ball n sits at index n − 1.
                int[] s = e[Integer.parseInt(digits.substring(i, i + 2)) - 1];
                s[0]++;
                // Min keeps the youngest age: a ball in the newest draw gets 0, and one drawn only
                // four draws back gets 4.
                s[1] = Math.min(s[1], age);
            }
        }
        return e;
    }

    private static void assertStats(ChartCanvas chart, int[][] expected) {
        // The chart keeps counts in primaryStats and omissions in secondaryStats.
        MatchCounts[] counts = (MatchCounts[]) Phone.field(chart, "primaryStats");
        MatchCounts[] omissions = (MatchCounts[]) Phone.field(chart, "secondaryStats");
        assertEquals(expected.length, counts.length);
        for (int b = 0; b < expected.length; b++) {
            // Entry b must be ball b+1, which is ascending order.
            assertEquals("ball " + (b + 1), b + 1, counts[b].ball);
            assertEquals("count of ball " + (b + 1), expected[b][0], counts[b].value);
            assertEquals("omission of ball " + (b + 1), expected[b][1], omissions[b].value);
        }
    }

    private static String issueOf(Object record) throws Exception {
        // Looked up by reflection, so any result record with a getIssue method fits.
        Method m = record.getClass().getMethod("getIssue");
        return (String) m.invoke(record);
    }

    /** Paints the canvas into an offscreen image on the event thread; its errors fail the test. */
    private static void paint(final Canvas canvas) throws Exception {
        Phone.onEventThread(() -> {
            try {
                // A mutable image the size of the canvas receives the drawing.
                Image image = Image.createImage(canvas.getWidth(), canvas.getHeight());
                // paint is protected, so it is fetched from the canvas's class and opened with
                // setAccessible. getDeclaredMethod needs that class to declare paint itself.
                Method m = canvas.getClass().getDeclaredMethod("paint", Graphics.class);
                m.setAccessible(true);
                m.invoke(canvas, image.getGraphics());
            } catch (InvocationTargetException e) {
                // The paint error is unwrapped as the cause, so the failure shows it.
                throw new AssertionError("paint of " + canvas.getClass().getSimpleName(), e.getCause());
            } catch (ReflectiveOperationException e) {
                // Other reflection failures are rethrown unchecked.
                throw new RuntimeException(e);
            }
        });
    }
}
