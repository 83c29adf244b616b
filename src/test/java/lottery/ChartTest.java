package lottery;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

import harness.Phone;
import unnamed.ChartScreen;
import unnamed.ChartSettingsForm;
import unnamed.DistributionChart;
import unnamed.Lottery3DMenu;
import unnamed.LotteryMenu;
import unnamed.LotteryUtil;
import unnamed.NumberRecord;
import unnamed.NumberChartCanvas;
import unnamed.ParamChart;
import unnamed.Param3DChart;
import unnamed.QlcMenu;
import unnamed.RecordStoreUtil;
import unnamed.ScrollCanvas;
import unnamed.SsqChartCanvas;
import unnamed.TrendChartCanvas;

/**
 * The seven charts, each opened from its menu after 系统管理 → 图表设置 → 保存, once with 正序 and the
 * header pinned, once with 逆序 and the header loose, on 30 stored draws whose newest the test wrote.
 */
public class ChartTest {
    /** Fill of every chart's header row. */
    private static final int HEADER_FILL = 0xDBDBDB;

    @Test
    public void ssqDistributionChartCountsOmissionsOfRedAndBlue() throws Exception {
        // Red numbers 01 11 12 22 23 33 become column indexes 0 10 11 21 22 32; blue 16 becomes
        // column 15.
        List<String[]> draws = storeNewest("HAIDAOSSQ", "011112222333|16");
        List<int[]> red = new ArrayList<int[]>(), blue = new ArrayList<int[]>();
        for (String[] d : draws) {
            red.add(columns(d[2], 2, -1));
            blue.add(columns(d[3], 2, -1));
        }
        // false: 正序 with the header pinned; true: 逆序 with the header loose.
        for (boolean desc : new boolean[] {false, true}) {
            ScrollCanvas chart = openChart(SsqChartCanvas.class, desc, 0, 1);
            assertRows(chart, "records", draws, desc);
            assertTable(omissions(red, 33), (int[][]) Phone.field(chart, "omissionRed"), desc);
            assertTable(omissions(blue, 16), (int[][]) Phone.field(chart, "omissionBlue"), desc);
            // The header is pinned exactly when the order is not descending.
            scrollPaintAndLeave(chart, !desc, LotteryMenu.class);
        }
    }

    @Test
    public void ssqParameterChartListsStoredDraws() throws Exception {
        List<String[]> draws = storeNewest("HAIDAOSSQ", "020304050607|01");
        for (boolean desc : new boolean[] {false, true}) {
            ScrollCanvas chart = openChart(ChartScreen.class, desc, 0, 2);
            assertRows(chart, "records", draws, desc);
            scrollPaintAndLeave(chart, !desc, LotteryMenu.class);
        }
    }

    @Test
    public void threeDDistributionChartCountsOmissionsOfDigitsAndPlaces() throws Exception {
        List<String[]> draws = storeNewest("HAIDAOC3D", "909");
        List<int[]> hits = new ArrayList<int[]>();
        for (String[] d : draws) {
            int[] digit = columns(d[2], 1, 0);
            // 0-9 block: any place; then 百位, 十位, 个位 blocks of ten
            hits.add(new int[] {digit[0], digit[1], digit[2], 10 + digit[0], 20 + digit[1], 30 + digit[2]});
        }
        for (boolean desc : new boolean[] {false, true}) {
            ScrollCanvas chart = openChart(DistributionChart.class, desc, 1, 2);
            assertRows(chart, "draws", draws, desc);
            // 40 columns: 0-9 for any place, then 10 each for 百位, 十位 and 个位.
            assertTable(omissions(hits, 40), (int[][]) Phone.field(chart, "omissions"), desc);
            scrollPaintAndLeave(chart, !desc, Lottery3DMenu.class);
        }
    }

    @Test
    public void threeDParameterChartListsStoredDraws() throws Exception {
        List<String[]> draws = storeNewest("HAIDAOC3D", "370");
        for (boolean desc : new boolean[] {false, true}) {
            ScrollCanvas chart = openChart(Param3DChart.class, desc, 1, 3);
            assertRows(chart, "records", draws, desc);
            // 012路比 of the stored draw 3,7,0 and of 9,5,8
            assertEquals("2:1:0", call(chart, Param3DChart.class, "routeRatio", new int[] {3, 7, 0}));
            assertEquals("1:0:2", call(chart, Param3DChart.class, "routeRatio", new int[] {9, 5, 8}));
            scrollPaintAndLeave(chart, !desc, Lottery3DMenu.class);
        }
    }

    @Test
    public void threeDSumTrendChartCountsOmissionsOfSums() throws Exception {
        // A 3D sum is 0 to 27, so the trend has 28 columns; "999" hits the last one.
        List<String[]> draws = storeNewest("HAIDAOC3D", "999");
        List<int[]> hits = new ArrayList<int[]>();
        for (String[] d : draws) {
            hits.add(new int[] {LotteryUtil.sum(columns(d[2], 1, 0))});
        }
        for (boolean desc : new boolean[] {false, true}) {
            ScrollCanvas chart = openChart(TrendChartCanvas.class, desc, 1, 4);
            assertRows(chart, "records", draws, desc);
            assertTable(omissions(hits, 28), (int[][]) Phone.field(chart, "omissions"), desc);
            scrollPaintAndLeave(chart, !desc, Lottery3DMenu.class);
        }
    }

    @Test
    public void qlcDistributionChartCountsOmissionsOfSevenNumbers() throws Exception {
        // Seven two-digit numbers 01 02 10 11 20 21 30 become columns 0 to 29 of 30.
        List<String[]> draws = storeNewest("HAIDAOQLC", "01021011202130|15");
        List<int[]> hits = new ArrayList<int[]>();
        for (String[] d : draws) {
            hits.add(columns(d[2], 2, -1)); // the special number (note) is not counted
        }
        for (boolean desc : new boolean[] {false, true}) {
            ScrollCanvas chart = openChart(NumberChartCanvas.class, desc, 2, 1);
            assertRows(chart, "drawRecords", draws, desc);
            assertTable(omissions(hits, 30), (int[][]) Phone.field(chart, "omissions"), desc);
            scrollPaintAndLeave(chart, !desc, QlcMenu.class);
        }
    }

    @Test
    public void qlcParameterChartListsStoredDraws() throws Exception {
        List<String[]> draws = storeNewest("HAIDAOQLC", "03091219232930|08");
        for (boolean desc : new boolean[] {false, true}) {
            ScrollCanvas chart = openChart(ParamChart.class, desc, 2, 2);
            assertRows(chart, "records", draws, desc);
            scrollPaintAndLeave(chart, !desc, QlcMenu.class);
        }
    }

    /** The 参数图 columns FormRulesTest leaves out: 三区比, 重号, 连号 groups, 同尾组数, 大小, 012路. */
    @Test
    public void parameterStatistics() throws Exception {
        Phone.start();
        assertEquals("2:2:2", call(null, ChartScreen.class, "describeBallCounts", new int[] {1, 11, 12, 22, 23, 33}));
        // All seven values count toward the ratio, so the parts add up to 7.
        assertEquals("3:2:2", call(null, ParamChart.class, "zoneRatio", new int[] {1, 10, 11, 20, 21, 30, 5}));
        assertEquals(3, LotteryUtil.countCommon(new int[] {1, 2, 3, 4, 5, 6}, new int[] {4, 5, 6, 7, 8, 9}));
        // Runs 1-2-3 and 7-8 give 2; a run counts once, however long it is.
        assertEquals(2, LotteryUtil.countConsecutiveRuns(new int[] {1, 2, 3, 7, 8, 20}));
        assertEquals(2, LotteryUtil.countConsecutiveRuns(new int[] {1, 2, 4, 5}));
        assertEquals(0, LotteryUtil.countConsecutiveRuns(new int[] {5, 10, 15}));
        // Tails 1 (1, 11, 21) and 2 (2, 12) repeat; the lone 3 does not count.
        assertEquals(2, LotteryUtil.countRepeatedTailDigits(new int[] {1, 11, 21, 2, 12, 3}));
        // 3D digits: 0-4 small, 5-9 big; route is the digit mod 3
        assertEquals("小小大", call(null, Param3DChart.class, "sizeLabel", new int[] {0, 4, 5}));
        // Big first: 5 and 9 are big and 0 is small, giving "2:1".
        assertEquals("2:1", call(null, Param3DChart.class, "countBigSmall", new int[] {0, 5, 9}));
        // 9→0, 2→2, 6→0, 7→1.
        assertEquals("0201", call(null, Param3DChart.class, "routeCodes", new int[] {9, 2, 6, 7}));
    }

    /** Stores of 20 draws: in either order each distribution chart fills its omissions beside its draws, from the top. */
    @Test
    public void distributionChartsOfFewerThan30Draws() throws Exception {
        // Other tests expect 30 draws per store, so the finally block below puts them back.
        List<Map<String, String>> saved = keepNewest(20);
        try {
            List<int[]> red = new ArrayList<int[]>(), digits = new ArrayList<int[]>(), sums = new ArrayList<int[]>();
            List<int[]> qlc = new ArrayList<int[]>();
            for (String[] d : rows("HAIDAOSSQ")) {
                red.add(columns(d[2], 2, -1));
            }
            for (String[] d : rows("HAIDAOC3D")) {
                int[] g = columns(d[2], 1, 0);
                digits.add(new int[] {g[0], g[1], g[2], 10 + g[0], 20 + g[1], 30 + g[2]});
                sums.add(new int[] {LotteryUtil.sum(g)});
            }
            for (String[] d : rows("HAIDAOQLC")) {
                qlc.add(columns(d[2], 2, -1));
            }
            for (boolean desc : new boolean[] {false, true}) {
                ScrollCanvas chart = openChart(SsqChartCanvas.class, desc, 0, 1);
                assertTable(omissions(red, 33), (int[][]) Phone.field(chart, "omissionRed"), desc);
                paint(chart);
                chart = openChart(DistributionChart.class, desc, 1, 2);
                assertTable(omissions(digits, 40), (int[][]) Phone.field(chart, "omissions"), desc);
                paint(chart);
                chart = openChart(TrendChartCanvas.class, desc, 1, 4);
                assertTable(omissions(sums, 28), (int[][]) Phone.field(chart, "omissions"), desc);
                paint(chart);
                chart = openChart(NumberChartCanvas.class, desc, 2, 1);
                assertTable(omissions(qlc, 30), (int[][]) Phone.field(chart, "omissions"), desc);
                paint(chart);
            }
        } finally {
            restore(saved);
        }
    }

    /** With the draw stores emptied, the distribution charts open and paint their empty grids. */
    @Test
    public void distributionChartsOfEmptyStores() throws Exception {
        // Empties all three draw stores; they are restored even when a paint throws.
        List<Map<String, String>> saved = keepNewest(0);
        try {
            for (int[] path : new int[][] {{0, 1}, {1, 2}, {1, 4}, {2, 1}}) {
                paint((ScrollCanvas) Phone.open(path));
            }
        } finally {
            restore(saved);
        }
    }

    // ---- helpers -------------------------------------------------------------------------------

    /**
     * Writes the draw into the store's newest record, as the data update would, keeping 30 records;
     * returns every record's fields (issue, date, numbers[, note]), oldest first.
     */
    private static List<String[]> storeNewest(String store, String numbers) throws Exception {
        Phone.start();
        TreeMap<String, String> all = new TreeMap<String, String>(Phone.records(store));
        // Every chart test assumes the stores start with exactly 30 draws.
        assertEquals(30, all.size());
        // The greatest issue key in string order is taken as the newest draw.
        String issue = all.lastKey();
        // Record layout: issue|date|numbers, with numbers such as "011112222333|16" bringing the
        // note as a fourth field.
        String value = issue + "|20200101|" + numbers;
        assertTrue(RecordStoreUtil.updateEntry(issue, value, store));
        // Mirrors the write, so the rows returned match what the chart reads back.
        all.put(issue, value);
        List<String[]> rows = new ArrayList<String[]>();
        for (String v : all.values()) {
            rows.add(v.split("\\|"));
        }
        return rows;
    }

    private static final String[] DRAW_STORES = {"HAIDAOSSQ", "HAIDAOC3D", "HAIDAOQLC"};

    /** Removes the oldest draws of the three draw stores until n are left; returns what they held. */
    private static List<Map<String, String>> keepNewest(int n) throws Exception {
        Phone.start();
        List<Map<String, String>> saved = new ArrayList<Map<String, String>>();
        for (String store : DRAW_STORES) {
            saved.add(Phone.records(store));
            // Store contents are re-read after each removal. With n = 0 the loop runs until the
            // store is empty.
            while (Phone.records(store).size() > n) {
                assertTrue(RecordStoreUtil.removeFirst(store));
            }
        }
        return saved;
    }

    private static void restore(List<Map<String, String>> saved) {
        for (int i = 0; i < DRAW_STORES.length; i++) {
            List<String> records = new ArrayList<String>();
            for (Map.Entry<String, String> e : saved.get(i).entrySet()) {
                // saveAll takes each record as "key:value".
                records.add(e.getKey() + ":" + e.getValue());
            }
            assertTrue(RecordStoreUtil.saveAll(records.toArray(new String[0]), DRAW_STORES[i]));
        }
    }

    /** Every stored record's fields (issue, date, numbers[, note]), oldest first. */
    private static List<String[]> rows(String store) {
        List<String[]> rows = new ArrayList<String[]>();
        for (String v : new TreeMap<String, String>(Phone.records(store)).values()) {
            rows.add(v.split("\\|"));
        }
        return rows;
    }

    /** Column indexes of a number string cut into tokens of the given width, each shifted by offset. */
    private static int[] columns(String s, int width, int offset) {
        // Length divided by width; any trailing characters shorter than a token are dropped.
        int[] c = new int[s.length() / width];
        for (int i = 0; i < c.length; i++) {
            c[i] = Integer.parseInt(s.substring(i * width, i * width + width)) + offset;
        }
        return c;
    }

    /** Omissions, oldest row first: 0 where hit, otherwise rows since the last hit (1 in the first row). */
    private static int[][] omissions(List<int[]> hits, int width) {
        int[][] table = new int[hits.size()][width];
        int[] last = new int[width];
        Arrays.fill(last, -1);
        for (int row = 0; row < table.length; row++) {
            for (int column : hits.get(row)) {
                last[column] = row;
            }
            for (int column = 0; column < width; column++) {
                // last starts at -1, so a column never hit reads row + 1. Hits in rows 2 and 5
                // give 3 in row 5 and 0 at the hits.
                table[row][column] = row - last[column];
            }
        }
        return table;
    }

    /** The chart shows oldest first for 正序 and newest first for 逆序, from the top; rows past the draws are 0. */
    private static void assertTable(int[][] oldestFirst, int[][] shown, boolean desc) {
        int n = oldestFirst.length;
        assertEquals(30, shown.length);
        for (int row = 0; row < 30; row++) {
            // Charts always hold 30 rows. With fewer draws, the rows after them are expected to be
            // all 0.
            int[] want = row < n ? oldestFirst[desc ? n - 1 - row : row] : new int[shown[row].length];
            assertArrayEquals("row " + row, want, shown[row]);
        }
    }

    /** The chart's rows read "issue|numbers[|note]", in the order of the setting. */
    private static void assertRows(ScrollCanvas chart, String field, List<String[]> draws, boolean desc) {
        List<String> want = new ArrayList<String>(), shown = new ArrayList<String>();
        for (String[] d : draws) {
            want.add(d[0] + "|" + d[2] + (d.length > 3 ? "|" + d[3] : ""));
        }
        if (desc) {
            Collections.reverse(want);
        }
        for (Object r : (Object[]) Phone.field(chart, field)) {
            String numbers = String.join("", (String[]) Phone.field(r, "numbers"));
            // NumberRecord has no note field, so it is not read there.
            String note = r instanceof NumberRecord ? null : (String) Phone.field(r, "note");
            shown.add(Phone.field(r, "issue") + "|" + numbers + (note != null ? "|" + note : ""));
        }
        assertEquals(want, shown);
    }

    /** Saves 排序方式 and 固定表头 on 系统管理 → 图表设置, then opens the chart from its menu. */
    private static ScrollCanvas openChart(Class<?> type, boolean desc, int... path) throws Exception {
        final boolean pinned = !desc;
        final ChartSettingsForm form = (ChartSettingsForm) Phone.open(5, 1);
        Phone.onEventThread(() -> {
            ((ChoiceGroup) Phone.field(form, "sortGroup")).setSelectedIndex(desc ? 1 : 0, true);
            ((ChoiceGroup) Phone.field(form, "headerGroup")).setSelectedIndex(pinned ? 0 : 1, true);
        });
        Phone.command(form, "保存");
        Phone.waitForAlert("保存成功");
        assertEquals(desc ? "DESC" : "ASC", Phone.records("HAIDAOSOFTINFO").get("ORDERTYPE"));
        assertEquals(pinned ? "TRUE" : "FALSE", Phone.records("HAIDAOSOFTINFO").get("HEADFIXED"));
        Displayable d = Phone.open(path);
        assertEquals(type, d.getClass());
        return (ScrollCanvas) d;
    }

    /**
     * Arrow keys move the view a step (SCORLLSPEED, 40) at a time until the far edge of the content
     * is on screen, and back to the origin; scrolled down, the header shows at the top only when
     * pinned. 返回 goes back to the menu.
     */
    private static void scrollPaintAndLeave(ScrollCanvas chart, boolean pinned, Class<?> menu) throws Exception {
        paint(chart);
        int[] xy = press(chart, Canvas.RIGHT, Canvas.DOWN);
        int width = chart.getWidth(), height = chart.getHeight();
        int contentWidth = (Integer) Phone.field(chart, "contentWidth");
        int contentHeight = (Integer) Phone.field(chart, "contentHeight");
        // The view moves only in whole steps of 40 and has moved both right and down.
        assertTrue(xy[0] < 0 && xy[0] % 40 == 0 && xy[1] < 0 && xy[1] % 40 == 0);
        // It stopped at the first step that brings the right edge on screen; one step fewer would
        // leave the edge off screen.
        assertTrue(contentWidth + xy[0] <= width && contentWidth + xy[0] + 40 > width);
        assertTrue(contentHeight + xy[1] <= height && contentHeight + xy[1] + 40 > height);
        // LEFT brings x back to 0 and leaves y where DOWN put it.
        assertArrayEquals(new int[] {0, xy[1]}, press(chart, Canvas.LEFT));
        // The pixel at (2,2) of the view scrolled down shows the header only when it is pinned.
        int top = paint(chart) & 0xFFFFFF;
        if (pinned) {
            assertEquals(HEADER_FILL, top);
        } else {
            assertNotEquals(HEADER_FILL, top);
        }
        assertArrayEquals(new int[] {0, 0}, press(chart, Canvas.UP));
        Phone.command(chart, "返回");
        Phone.waitFor(menu);
    }

    /** Presses the keys of the game actions until the view stops moving; returns originX, originY. */
    private static int[] press(final ScrollCanvas chart, final int... actions) throws Exception {
        final int[] xy = new int[2];
        Phone.onEventThread(() -> {
            for (int action : actions) {
                // 100 presses per key give up to 4000 pixels of travel, past the far edge of any
                // chart here.
                for (int i = 0; i < 100; i++) {
                    chart.keyPressed(chart.getKeyCode(action));
                }
            }
            xy[0] = (Integer) Phone.field(chart, "originX");
            xy[1] = (Integer) Phone.field(chart, "originY");
        });
        return xy;
    }

    /** Paints the chart into an image of the screen's size; returns the pixel at (2,2). */
    private static int paint(final ScrollCanvas chart) throws Exception {
        final int[] pixel = new int[1];
        Phone.onEventThread(() -> {
            Image image = Image.createImage(chart.getWidth(), chart.getHeight());
            // getDeclaredMethod does not search superclasses, so paint must be declared on the
            // chart's own class.
            call(chart, chart.getClass(), "paint", image.getGraphics());
            image.getRGB(pixel, 0, 1, 2, 2, 1, 1);
        });
        return pixel[0];
    }

    /** Calls a method of the app, private ones too, with one argument; the app's exceptions are rethrown. */
    private static Object call(Object target, Class<?> type, String name, Object argument) {
        try {
            // A Graphics argument is looked up as Graphics, because its runtime class is an
            // implementation class. Other arguments match by exact runtime class, such as int[].
            Method m = type.getDeclaredMethod(name, argument instanceof Graphics ? Graphics.class : argument.getClass());
            m.setAccessible(true);
            return m.invoke(target, argument);
        } catch (InvocationTargetException e) {
            // Rethrows the app's own exception, not the reflection wrapper around it.
            throw new RuntimeException(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }
}
