/*
 * Drives the 双色球 self-pick, random-pick and dan-tuo tools of the running app, and 我的选号, through
 * the Phone harness and the FormSteps helpers. Each test starts the phone and opens its form by
 * menu path: main row 0, then tool row 5, then the tool's row, or row 6 for 我的选号. A line is shown
 * as sorted reds, '|', then sorted blues. Its bets are the 6-red combinations times the blue
 * count, at 2 per bet. The save test writes store HAIDAOSSQSEL through the form and reads it back
 * through the harness and RecordStoreUtil.
 */
package lottery;

import static lottery.FormSteps.lines;
import static lottery.FormSteps.refused;
import static lottery.FormSteps.show;
import static lottery.FormSteps.text;
import static lottery.FormSteps.tick;
import static lottery.FormSteps.type;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextField;

import org.junit.Test;

import harness.Phone;
import unnamed.DoubleColorBallForm;
import unnamed.DoubleColorBetForm;
import unnamed.FilterSsqForm;
import unnamed.KeyValue;
import unnamed.NumberPickerForm;
import unnamed.RandomPickForm;
import unnamed.RecordStoreUtil;
import unnamed.SaveRecordForm;
import unnamed.SsqFilterDialog;

/** 双色球 number tools: 主菜单 双色球 → 双色球选号工具 (row 5) → ToolsMenu, and 我的选号 (row 6). */
public class FormSsqTest {

    /**
     * Starts the phone, follows menu path 0, 5, row and checks the exact form class, so a wrong
     * row fails here.
     */
    private static Form tool(int row, Class<?> type) throws Exception {
        Phone.start();
        Form f = (Form) Phone.open(0, 5, row);
        assertEquals(type, f.getClass());
        return f;
    }

    @Test
    public void selfPickAddsSplitsCountsAndDeletes() throws Exception {
        Form f = tool(0, DoubleColorBallForm.class);
        // Empty reds are refused before any other check.
        refused(f, "添加选号", "输入的号码不能为空");
        type(f, "redInput", "07 06 05 04 03 02 01");
        type(f, "blueInput", "07 17");
        // Blue 17 is past the top of 16.
        refused(f, "添加选号", "号码大小应介于1-16之间");
        // A comma separates blues as well as a space. 7 reds give C(7,6) = 7 red lines, times 2
        // blues, 14 bets, 28.
        type(f, "blueInput", "08,07");
        assertEquals("注数:14 金额:28", text(f, "singleSummary"));

        Phone.command(f, "添加选号");
        // 添加选号 keeps the line compound, with each part sorted.
        assertArrayEquals(new String[] {"01 02 03 04 05 06 07|07 08"}, lines(f, "selectedList"));
        Phone.command(f, "拆分复式添加");
        String[] all = lines(f, "selectedList");
        Set<String> singles = new HashSet<String>(Arrays.asList(all).subList(1, all.length));
        // One compound line plus 14 distinct singles.
        assertEquals(15, all.length);
        assertEquals(14, singles.size());
        assertTrue(singles.contains("01 02 03 04 05 06|07") && singles.contains("02 03 04 05 06 07|08"));
        // The compound line's 14 bets plus the 14 singles make 28 bets, 56.
        assertEquals("总注数:28 金额:56", text(f, "totalSummary"));

        tick(f, "selectedList", 0);
        // Row 0 is the compound line, so deleting it takes its 14 bets off the total.
        Phone.command(f, "删除");
        assertEquals(14, lines(f, "selectedList").length);
        assertEquals("总注数:14 金额:28", text(f, "totalSummary"));
    }

    @Test
    public void selfPickSmsCarriesEveryLineAndTheTotal() throws Exception {
        Form f = tool(0, DoubleColorBallForm.class);
        type(f, "redInput", "01 02 03 04 05 06");
        type(f, "blueInput", "16");
        Phone.command(f, "添加选号");
        type(f, "redInput", "07 08 09 10 11 12 13");
        type(f, "blueInput", "01");
        Phone.command(f, "添加选号");
        // One single bet plus C(7,6) = 7 gives 8. The SMS puts the game name first, then each line
        // on its own row, then the total.
        assertEquals("双色球：01 02 03 04 05 06|16\n07 08 09 10 11 12 13|01\n总注数:8 金额:16", FormSteps.sms(f));
    }

    @Test
    public void filterBySumKeepsCompoundLinesAndUpdatesTheTool() throws Exception {
        Form f = tool(0, DoubleColorBallForm.class);
        type(f, "redInput", "01 02 03 04 05 06 07");
        type(f, "blueInput", "01");
        Phone.command(f, "添加选号");
        // One compound line of 7 bets plus its 7 singles: eight lines and 14 bets.
        Phone.command(f, "拆分复式添加");
        Phone.command(f, "筛选");
        Form filter = (Form) Phone.waitFor(FilterSsqForm.class);
        assertEquals(8, lines(filter, "numberGroup").length);
        assertEquals("总注数:14 金额:28", text(filter, "totalLabel"));

        Phone.command(filter, "过滤和值");
        Form dialog = (Form) Phone.waitFor(SsqFilterDialog.class);
        type(dialog, "fromField", "10");
        type(dialog, "toField", "30");
        // Six reds sum from 1+…+6 = 21 up to 28+…+33 = 183, so a from-value of 10 is refused.
        refused(dialog, "确定", "和值不能小于21大于183");
        type(dialog, "fromField", "21");
        type(dialog, "toField", "22");
        // Filtering drops the singles whose red sum lies in 21..22.
        Phone.command(dialog, "确定");
        Phone.waitFor(FilterSsqForm.class);
        // sums 21 (01..06) and 22 (01..05 07) go; the compound line, set aside, comes back last
        String[] kept = {"01 02 03 04 06 07|01", "01 02 03 05 06 07|01", "01 02 04 05 06 07|01",
            "01 03 04 05 06 07|01", "02 03 04 05 06 07|01", "01 02 03 04 05 06 07|01"};
        assertArrayEquals(kept, lines(filter, "numberGroup"));
        // 5 kept singles plus the compound line's 7 bets make 12 bets, 24.
        assertEquals("总注数:12 金额:24", text(filter, "totalLabel"));
        // The tool form's list and total follow the filter.
        assertArrayEquals(kept, lines(f, "selectedList"));
        assertEquals("总注数:12 金额:24", text(f, "totalSummary"));
    }

    @Test
    public void saveAsksBeforeOverwritingAndMyPicksListsTheName() throws Exception {
        Form f = tool(0, DoubleColorBallForm.class);
        type(f, "redInput", "01 02 03 04 05 06");
        type(f, "blueInput", "01");
        Phone.command(f, "添加选号");
        Phone.command(f, "保存选号");
        Form save = (Form) Phone.waitFor(SaveRecordForm.class);
        type(save, "nameField", " ");
        // A blank name is refused.
        refused(save, "确定", "请输入保存记录名");
        type(save, "nameField", "ssq1");
        Phone.command(save, "确定");
        Phone.waitForAlert("保存成功");
        // Records are read back by name from store HAIDAOSSQSEL.
        assertEquals("01 02 03 04 05 06|01", Phone.records("HAIDAOSSQSEL").get("ssq1"));

        // Back on the tool, which still holds the first line, the next add makes two lines.
        show(f);
        type(f, "blueInput", "02");
        Phone.command(f, "添加选号");
        Phone.command(f, "保存选号");
        save = (Form) Phone.waitFor(SaveRecordForm.class);
        type(save, "nameField", "ssq1");
        Phone.command(save, "确定");
        // 否 goes back to the save form and leaves the stored record untouched.
        Phone.command(Phone.waitForAlert("名称已经存在,是否覆盖"), "否");
        Phone.waitFor(SaveRecordForm.class);
        assertEquals("01 02 03 04 05 06|01", Phone.records("HAIDAOSSQSEL").get("ssq1"));
        Phone.command(save, "确定");
        Phone.command(Phone.waitForAlert("名称已经存在,是否覆盖"), "是"); // saves at once
        // Counts the raw entries under the name, skipping empty slots, to show that overwriting
        // replaced the record rather than adding a second one.
        int copies = 0;
        for (KeyValue kv : RecordStoreUtil.readAll("HAIDAOSSQSEL")) {
            copies += kv != null && kv.getKey().equals("ssq1") ? 1 : 0;
        }
        assertEquals(1, copies);
        // Both lines are now stored, joined by ';'.
        assertEquals("01 02 03 04 05 06|01;01 02 03 04 05 06|02", Phone.records("HAIDAOSSQSEL").get("ssq1"));

        show(f);
        Phone.command(f, "我的选号");
        List picker = (List) Phone.waitFor(NumberPickerForm.class);
        // The saved name appears as a row of the 我的选号 list.
        assertTrue(FormSteps.row(picker, "ssq1") >= 0);
    }

    @Test
    public void randomPickDrawsWithTheDanAndSmsEndsWithTheListTotal() throws Exception {
        Form f = tool(1, RandomPickForm.class);
        type(f, "redCountField", "13");
        type(f, "blueCountField", "2");
        // 13 reds are past the limit of 12 that the message names.
        refused(f, "执行机选", "红球个数与胆码个数不能大于12");
        type(f, "redCountField", "7");
        // The dan is typed unsorted.
        type(f, "redDanField", "09 05");
        Phone.command(f, "执行机选");
        TextField red = (TextField) Phone.field(f, "redField");
        TextField blue = (TextField) Phone.field(f, "blueField");
        // Waits until the background pick finishes, when the animation item shows the two fields
        // joined by '|'.
        FormSteps.until(() -> red.size() > 0 && text(f, "animationItem").equals(red.getString() + "|" + blue.getString()),
                "the machine pick");
        String[] reds = red.getString().split(" ");
        String[] blues = blue.getString().split(" ");
        assertEquals(7, reds.length);
        assertEquals(2, blues.length);
        assertTrue(Arrays.asList(reds).containsAll(Arrays.asList("05", "09")));
        assertAscendingWithin(reds, 33);
        assertAscendingWithin(blues, 16);
        // C(7,6) = 7 red lines times 2 blues: 14 bets, 28.
        assertEquals("注数:14 金额:28", text(f, "orderSummary"));

        Phone.command(f, "添加选号");
        Phone.command(f, "添加选号");
        String line = String.join(" ", reds) + "|" + String.join(" ", blues);
        // Adding twice keeps both identical lines.
        assertArrayEquals(new String[] {line, line}, lines(f, "numberList"));
        // The SMS total is the list's 28 bets, not the current line's 14.
        assertEquals("双色球：" + line + "\n" + line + "\n总注数:28 金额:56", FormSteps.sms(f));
        type(f, "redField", "01 02 03 04 05 06 07 08");
        // C(8,6) = 28 times 2 blues: 56 bets, 112.
        assertEquals("注数:56 金额:112", text(f, "orderSummary"));

        type(f, "redDanField", "");
        // As in the 七乐彩 test, four picks are made after the dan is cleared, and at least one of
        // them must lack 05 or 09.
        assertFalse("the emptied 红球胆码 field still forces 05 and 09", FormSteps.everyPickHolds(f, red,
                () -> text(f, "animationItem").equals(red.getString() + "|" + blue.getString()), "05", "09"));
    }

    @Test
    public void randomPickWithADanCanDraw33() throws Exception {
        Form f = tool(1, RandomPickForm.class);
        // One dan plus 11 drawn reds make 12.
        type(f, "redCountField", "12");
        type(f, "blueCountField", "1");
        type(f, "redDanField", "01");
        TextField red = (TextField) Phone.field(f, "redField");
        TextField blue = (TextField) Phone.field(f, "blueField");
        // 11 reds drawn from 02..33 hold 33 with odds 11/32, so 40 picks all miss it with odds below 1e-7
        assertTrue(FormSteps.somePick(f, red, () -> text(f, "animationItem").equals(red.getString() + "|" + blue.getString()),
                40, pick -> pick.contains("33")));
    }

    @Test
    public void randomPickCountsAllThirtyThreeReds() throws Exception {
        Form f = tool(1, RandomPickForm.class);
        // Builds "01 02 … 33", zero-padding numbers below 10.
        StringBuilder reds = new StringBuilder("01");
        for (int n = 2; n <= 33; n++) {
            reds.append(n < 10 ? " 0" : " ").append(n);
        }
        type(f, "redField", reds.toString());
        type(f, "blueField", "01");
        // C(33,6) = 1107568 bets with one blue, 2215136.
        assertEquals("注数:1107568 金额:2215136", text(f, "orderSummary"));
    }

    /**
     * Checks that each number is two digits, lies within 1..max and is larger than the one before,
     * so the list is sorted and has no repeats.
     */
    private static void assertAscendingWithin(String[] numbers, int max) {
        for (int i = 0; i < numbers.length; i++) {
            int n = Integer.parseInt(numbers[i]);
            assertTrue(numbers[i], n >= 1 && n <= max && numbers[i].length() == 2);
            assertTrue(i == 0 || Integer.parseInt(numbers[i - 1]) < n);
        }
    }

    @Test
    public void danTuoExpandsDanWithEveryTuoChoiceAndBlue() throws Exception {
        Form f = tool(2, DoubleColorBetForm.class);
        type(f, "redDanField", "01 02");
        type(f, "redTuoField", "02 03 04 05");
        type(f, "blueField", "01");
        // 02 is in both the dan and the tuo, so the line is refused.
        refused(f, "添加选号", "胆码与拖码的号码不能重复");
        type(f, "redTuoField", "03 04 05 06 07");
        type(f, "blueField", "01 02");
        // Two dan need four of the five tuo: C(5,4) = 5, times 2 blues, 10 bets, 20.
        assertEquals("注数:10 金额:20", text(f, "betCountItem"));
        Phone.command(f, "添加选号");
        String[] added = lines(f, "numberList");
        assertEquals(10, added.length);
        // The first line pairs the first tuo choice with blue 01, and the last line pairs the last
        // choice with blue 02.
        assertEquals("01 02 03 04 05 06|01", added[0]);
        assertEquals("01 02 04 05 06 07|02", added[9]);
        // All ten lines differ.
        assertEquals(10, new HashSet<String>(Arrays.asList(added)).size());
        assertEquals("注数:10 金额:20", text(f, "totalItem"));
    }

    @Test
    public void myPicksOpensWithBetCountAndDeletes() throws Exception {
        FormSteps.myPicks("HAIDAOSSQSEL", "01 02 03 04 05 06 07|01 02;01 02 03 04 05 06|03", "总注数:15 金额:30", 0, 6);
    }
}
