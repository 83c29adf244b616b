/*
 * Tests the 3D number tools by driving real forms through the Phone harness. tool opens a tool
 * form from its menu path. The FormSteps helpers type into fields, press commands and read back
 * choice lines and labels. The filter form edits the same bets the pick form generated, so its
 * result shows up in both forms. Saving writes the kept bets to the HAIDAO3DSEL record store under
 * the typed name.
 */
package lottery;

import static lottery.FormSteps.lines;
import static lottery.FormSteps.refused;
import static lottery.FormSteps.text;
import static lottery.FormSteps.tick;
import static lottery.FormSteps.type;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Form;

import org.junit.Test;

import harness.Phone;
import unnamed.Filter3DForm;
import unnamed.FilterDialog;
import unnamed.Pick3DForm;
import unnamed.QuickPickForm;
import unnamed.SaveRecordForm;

/** 3D number tools: 主菜单 3D → 3D选号工具 (row 5) → Tool3DMenu, and 我的选号 (row 6). */
public class Form3DTest {

    /**
     * Opens 3D → 3D选号工具 → the given row after starting the phone. It checks the form's class
     * first, so a wrong row fails here rather than at a missing field.
     */
    private static Form tool(int row, Class<?> type) throws Exception {
        Phone.start();
        Form f = (Form) Phone.open(1, 5, row);
        assertEquals(type, f.getClass());
        return f;
    }

    /**
     * In MIDP, a programmatic setSelectedIndex does not notify the ItemStateListener, so
     * Phone.changed delivers the change to the form by hand.
     */
    private static void playType(Form f, int index) throws Exception {
        ChoiceGroup c = (ChoiceGroup) Phone.field(f, "typeChoice");
        Phone.onEventThread(() -> c.setSelectedIndex(index, true));
        Phone.changed(f, c);
    }

    @Test
    public void selfPickBuildsStraightGroupThreeAndGroupSixBets() throws Exception {
        Form f = tool(0, Pick3DForm.class);
        // Straight bets are every hundreds × tens × units combination, here 2×1×2 = 4. The amount
        // of 8 is 2 per bet.
        type(f, "hundredsField", "12");
        type(f, "tensField", "3");
        refused(f, "生成选号", "请输入个位数字!");
        type(f, "unitsField", "45");
        Phone.command(f, "生成选号");
        assertArrayEquals(new String[] {"134", "135", "234", "235"}, lines(f, "resultChoice"));
        assertEquals("注数:4 金额:8", text(f, "totalItem"));

        // Switching play type clears the earlier results, as the next assertion shows.
        playType(f, 1);
        assertEquals(0, lines(f, "resultChoice").length);
        type(f, "hundredsField", "11");
        refused(f, "生成选号", "选号有重复数字");
        type(f, "hundredsField", "12");
        Phone.command(f, "生成选号");
        // For group three, each of the two digits is doubled in turn, which gives 112 and 122.
        assertArrayEquals(new String[] {"112", "122"}, lines(f, "resultChoice"));

        playType(f, 2);
        type(f, "hundredsField", "12");
        refused(f, "生成选号", "请至少输入3个数字!");
        type(f, "hundredsField", "1234");
        Phone.command(f, "生成选号");
        // For group six, three digits are chosen from four: C(4,3) = 4 bets.
        assertArrayEquals(new String[] {"123", "124", "134", "234"}, lines(f, "resultChoice"));
        assertEquals("注数:4 金额:8", text(f, "totalItem"));
    }

    @Test
    public void filterOtherDropsStraightRunAndTripletThenSaves() throws Exception {
        Form f = tool(0, Pick3DForm.class);
        // These fields give 2×2×2 = 8 bets. The filter drops 123 (a straight run) and 777 (a
        // triplet), which leaves 6.
        type(f, "hundredsField", "17");
        type(f, "tensField", "27");
        type(f, "unitsField", "37");
        Phone.command(f, "生成选号");
        Phone.command(f, "筛选");
        Form filter = (Form) Phone.waitFor(Filter3DForm.class);
        assertEquals("总注数:8 金额:16元", text(filter, "totalLabel"));
        Phone.command(filter, "过滤其它项");
        Form dialog = (Form) Phone.waitFor(FilterDialog.class);
        refused(dialog, "确定", "请选择项目！");
        // Ticks indexes 0 and 2 of the dialog's choice group.
        tick(dialog, "choiceGroup", 0, 2); // 顺子, 豹子
        Phone.command(dialog, "确定");
        Phone.waitFor(Filter3DForm.class);
        String[] kept = {"127", "173", "177", "723", "727", "773"};
        assertArrayEquals(kept, lines(filter, "numberGroup"));
        assertEquals("总注数:6 金额:12元", text(filter, "totalLabel"));
        // The filtered list also replaces the pick form's results and total.
        assertArrayEquals(kept, lines(f, "resultChoice"));
        assertEquals("注数:6 金额:12", text(f, "totalItem"));

        Phone.command(filter, "保存选号");
        Form save = (Form) Phone.waitFor(SaveRecordForm.class);
        type(save, "nameField", "3d1");
        Phone.command(save, "确定");
        Phone.waitForAlert("保存成功");
        assertEquals("127;173;177;723;727;773", Phone.records("HAIDAO3DSEL").get("3d1"));
    }

    @Test
    public void quickPickAppendsRandomNumbersAndDeletes() throws Exception {
        Form f = tool(1, QuickPickForm.class);
        type(f, "countField", "31");
        refused(f, "执行", "机选注数不能大于30");
        type(f, "countField", "3");
        Phone.command(f, "执行");
        // Each 执行 appends to the list rather than replacing it: 3 + 3 = 6 lines.
        Phone.command(f, "执行");
        String[] picked = lines(f, "numberGroup");
        assertEquals(6, picked.length);
        for (String p : picked) {
            assertTrue(p, p.matches("[0-9]{3}"));
        }
        assertEquals("总注数:6 金额:12", text(f, "totalText"));
        tick(f, "numberGroup", 0);
        // Deletes the ticked first line, and the total drops to 5 bets and 10.
        Phone.command(f, "删除");
        assertEquals(5, lines(f, "numberGroup").length);
        assertEquals("总注数:5 金额:10", text(f, "totalText"));
    }

    @Test
    public void myPicksOpensWithBetCountAndDeletes() throws Exception {
        // Passes the store, its saved value, the expected total and the 我的选号 menu path (1, 6).
        FormSteps.myPicks("HAIDAO3DSEL", "123;456;789", "总注数:3 金额:6", 1, 6);
    }
}
