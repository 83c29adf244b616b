/*
 * Drives the 七乐彩 number tools of the running app through the Phone harness and the FormSteps
 * helpers, and checks the bet counts, line lists and totals the forms show. Each test starts the
 * phone and opens its form by menu path: main row 2, then tool row 4, then the tool's row, or row
 * 5 for 我的选号. Input is typed so the form's item listener hears it, commands are fired by their
 * labels, and results are read back from named items. The filter test saves under store
 * HAIDAOQLCSEL, the same store the 我的选号 test seeds.
 */
package lottery;

import static lottery.FormSteps.lines;
import static lottery.FormSteps.refused;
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
import javax.microedition.lcdui.TextField;

import org.junit.Test;

import harness.Phone;
import unnamed.DanTuoForm;
import unnamed.FilterForm;
import unnamed.FilterTask;
import unnamed.PickToolForm;
import unnamed.QlcPickForm;
import unnamed.SaveRecordForm;

/** 七乐彩 number tools: 主菜单 七乐彩 → 七乐彩选号工具 (row 4) → ToolMenu, and 我的选号 (row 5). */
public class FormQlcTest {

    /**
     * Starts the phone, follows menu path 2, 4, row and checks the exact form class, so a wrong
     * row fails here instead of at a later field cast.
     */
    private static Form tool(int row, Class<?> type) throws Exception {
        Phone.start();
        Form f = (Form) Phone.open(2, 4, row);
        assertEquals(type, f.getClass());
        return f;
    }

    /** The self-pick tool with one 8-number line and its 8 single lines. */
    private static Form eightNumbersAddedAndSplit() throws Exception {
        // Eight numbers are typed out of order. 添加选号 adds them as one compound line, then 拆分复式添加
        // adds its C(8,7) = 8 single lines, nine lines in all.
        Form f = tool(0, QlcPickForm.class);
        type(f, "numberField", "08 07 06 05 04 03 02 01");
        Phone.command(f, "添加选号");
        Phone.command(f, "拆分复式添加");
        return f;
    }

    @Test
    public void selfPickAddsSplitsAndCounts() throws Exception {
        Form f = tool(0, QlcPickForm.class);
        type(f, "numberField", "01 02 03 04 05 06 31");
        // 31 lies past the 七乐彩 range, so the line is refused with the range alert.
        refused(f, "添加选号", "号码大小应介于");
        f = eightNumbersAddedAndSplit();
        // 8 numbers make C(8,7) = 8 bets at 2 each, 16.
        assertEquals("注数:8 金额:16", text(f, "inputStatsItem"));
        String[] all = lines(f, "selectedChoice");
        // The compound line comes first, with its numbers sorted ascending.
        assertEquals("01 02 03 04 05 06 07 08", all[0]);
        Set<String> singles = new HashSet<String>(Arrays.asList(all).subList(1, all.length));
        // Nine lines and eight distinct singles show that the split made no duplicate.
        assertEquals(9, all.length);
        assertEquals(8, singles.size());
        assertTrue(singles.contains("01 02 03 04 05 06 07") && singles.contains("02 03 04 05 06 07 08"));
        // The compound line's 8 bets plus the 8 singles give 16 bets, 32.
        assertEquals("总注数:16 金额:32", text(f, "totalItem"));
    }

    @Test
    public void randomPickKeepsTheDanAndCountsTheBets() throws Exception {
        Form f = tool(1, PickToolForm.class);
        type(f, "countField", "15");
        // The limit is 14 numbers, so 15 is refused.
        refused(f, "执行机选", "号码个数不能大于14");
        type(f, "countField", "8");
        // The dan is typed unsorted; the checks below still find both numbers in an ascending
        // pick.
        type(f, "danField", "30 01");
        Phone.command(f, "执行机选");
        TextField field = (TextField) Phone.field(f, "numberField");
        // The pick is made on a background thread and animated. It is done once the field is
        // filled and the animation item shows the same text.
        FormSteps.until(() -> field.getString().length() > 0 && text(f, "animationItem").equals(field.getString()),
                "the machine pick");
        String[] picked = field.getString().split(" ");
        assertEquals(8, picked.length);
        assertTrue(Arrays.asList(picked).containsAll(Arrays.asList("01", "30")));
        for (int i = 0; i < picked.length; i++) {
            int n = Integer.parseInt(picked[i]);
            // Each number lies in 1..30 and exceeds the one before, so the pick is sorted with no
            // repeats.
            assertTrue(picked[i], n >= 1 && n <= 30 && (i == 0 || Integer.parseInt(picked[i - 1]) < n));
        }
        assertEquals("注数:8 金额:16", text(f, "countItem"));
        Phone.command(f, "拆分复式添加");
        assertEquals(8, lines(f, "numberList").length);
        // Only the 8 singles are listed, because 添加选号 was never fired for the compound line here.
        assertEquals("总注数:8 金额:16", text(f, "totalItem"));
        type(f, "numberField", "01 02 03 04 05 06 07 08 09");
        // Nine typed numbers give C(9,7) = 36 bets, 72.
        assertEquals("注数:36 金额:72", text(f, "countItem"));

        type(f, "danField", "");
        // For 8 numbers drawn uniformly from 1..30, a pick holds both 01 and 30 with odds
        // C(28,6)/C(30,8), about 0.064. Four such picks all holding them by chance is near 2 in
        // 100,000.
        assertFalse("the emptied 胆码 field still forces 01 and 30",
                FormSteps.everyPickHolds(f, field, () -> text(f, "animationItem").equals(field.getString()), "01", "30"));
    }

    @Test
    public void danTuoExpandsDanWithEveryTuoChoice() throws Exception {
        Form f = tool(2, DanTuoForm.class);
        type(f, "danField", "01 02");
        // The dan alone is refused, because at least one tuo number is needed.
        refused(f, "添加选号", "拖码不能为空！");
        type(f, "tuoField", "03 04 05 06 07 08 09");
        // Two dan need five of the seven tuo: C(7,5) = 21 bets, 42.
        assertEquals("注数:21 金额:42", text(f, "betCountItem"));
        Phone.command(f, "添加选号");
        String[] added = lines(f, "numberList");
        assertEquals(21, added.length);
        assertEquals("01 02 03 04 05 06 07", added[0]);
        // Lines run in combination order: the first adds tuo 03..07, the last adds 05..09.
        assertEquals("01 02 05 06 07 08 09", added[20]);
        assertEquals(21, new HashSet<String>(Arrays.asList(added)).size());
        assertEquals("总注数:21 金额:42", text(f, "totalItem"));
    }

    @Test
    public void filterByDanKeepsCompoundLinesAndSaves() throws Exception {
        Form f = eightNumbersAddedAndSplit();
        Phone.command(f, "筛选");
        Form filter = (Form) Phone.waitFor(FilterForm.class);
        Phone.command(filter, "过滤胆码");
        Form dialog = (Form) Phone.waitFor(FilterTask.class);
        refused(dialog, "确定", "请选择项目！");
        tick(dialog, "optionGroup", 7); // 08
        Phone.command(dialog, "确定");
        Phone.waitFor(FilterForm.class);
        // The dan filter drops the seven singles holding 08. The single 01..07 stays, and the
        // compound line comes back last even though it holds 08.
        String[] kept = {"01 02 03 04 05 06 07", "01 02 03 04 05 06 07 08"};
        assertArrayEquals(kept, lines(filter, "numberChoice"));
        // The kept single plus the compound line's 8 bets give 9 bets, 18.
        assertEquals("总注数:9 金额:18", text(filter, "totalItem"));
        assertArrayEquals(kept, lines(f, "selectedChoice"));
        assertEquals("总注数:9 金额:18", text(f, "totalItem"));

        Phone.command(filter, "保存选号");
        Form save = (Form) Phone.waitFor(SaveRecordForm.class);
        type(save, "nameField", "qlc1");
        Phone.command(save, "确定");
        Phone.waitForAlert("保存成功");
        // The saved record joins the kept lines with ';' under the typed name.
        assertEquals("01 02 03 04 05 06 07;01 02 03 04 05 06 07 08", Phone.records("HAIDAOQLCSEL").get("qlc1"));
    }

    @Test
    public void myPicksOpensWithBetCountAndDeletes() throws Exception {
        // The seeded compound line counts 8 bets and the single counts 1, 9 bets in all; 2, 5 is
        // the 我的选号 menu path.
        FormSteps.myPicks("HAIDAOQLCSEL", "01 02 03 04 05 06 07 08;01 02 03 04 05 06 07", "总注数:9 金额:18", 2, 5);
    }
}
