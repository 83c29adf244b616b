package lottery;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.Arrays;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import harness.Phone;
import unnamed.NumberListForm;
import unnamed.NumberPickerForm;
import unnamed.RecordStoreUtil;
import unnamed.SmsSendForm;

/** Steps the forms tests share: typing, reading items, refused input, the SMS text and 我的选号. */
final class FormSteps {
    /**
     * Only static helpers, shared by the forms tests; no instances.
     */
    private FormSteps() {
    }

    /** Types into the form's text field (by its field name) as a user does: the item listener hears it. */
    static void type(Form form, String field, String text) throws Exception {
        TextField t = (TextField) Phone.field(form, field);
        // The text is set on the event thread, like every other UI change in these steps.
        Phone.onEventThread(() -> t.setString(text));
        // setString from code does not reach the form's ItemStateListener, so the change is
        // reported separately, and only after the text is in place.
        Phone.changed(form, t);
    }

    static String text(Object screen, String item) {
        return ((StringItem) Phone.field(screen, item)).getText();
    }

    /**
     * The group's rows in display order; an empty group gives an empty array.
     */
    static String[] lines(Object screen, String group) {
        ChoiceGroup g = (ChoiceGroup) Phone.field(screen, group);
        String[] s = new String[g.size()];
        for (int i = 0; i < s.length; i++) {
            s[i] = g.getString(i);
        }
        return s;
    }

    /** Marks rows of a choice group, as the user does before 删除 or in a filter dialog. */
    static void tick(Object screen, String group, int... rows) throws Exception {
        ChoiceGroup g = (ChoiceGroup) Phone.field(screen, group);
        Phone.onEventThread(() -> {
            for (int r : rows) {
                // On a multiple-choice group each row is added to the marks; on an exclusive one
                // the last row given wins.
                g.setSelectedIndex(r, true);
            }
        });
    }

    /** Fires the command, expects the alert with these words, then goes back to the screen. */
    static void refused(Displayable screen, String command, String words) throws Exception {
        Phone.command(screen, command);
        Phone.waitForAlert(words);
        // Shows the screen again so that the next step acts on it and not on whatever the alert
        // returned to.
        show(screen);
    }

    static void show(Displayable screen) throws Exception {
        Phone.onEventThread(() -> Phone.display().setCurrent(screen));
        // Waits by class only, so two screens of one class cannot be told apart.
        Phone.waitFor(screen.getClass());
    }

    /** Polls (bounded) for what a background thread of the app does. */
    static void until(BooleanSupplier done, String what) throws InterruptedException {
        // Deadline of Phone.TIMEOUT ms, checked every 50 ms; the condition is tried once more than
        // the sleeps.
        long end = System.currentTimeMillis() + Phone.TIMEOUT;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            Thread.sleep(50);
        }
    }

    /** 执行机选 up to four times, field emptied first, each waited for until shown; whether every pick held dan. */
    static boolean everyPickHolds(Form form, TextField field, BooleanSupplier shown, String... dan) throws Exception {
        // True only if no run's pick lacks a dan number; the first pick that lacks one stops the
        // runs. With no dan every pick holds.
        return !somePick(form, field, shown, 4, pick -> !pick.containsAll(Arrays.asList(dan)));
    }

    /** 执行机选 up to runs times, as above; whether some pick's numbers met the goal. */
    static boolean somePick(Form form, TextField field, BooleanSupplier shown, int runs, Predicate<java.util.List<String>> goal)
            throws Exception {
        for (int run = 0; run < runs; run++) {
            // Emptied first so that size() > 0 can only come from the new pick, not from the one
            // before.
            Phone.onEventThread(() -> field.setString(""));
            Phone.command(form, "执行机选");
            until(() -> field.size() > 0 && shown.getAsBoolean(), "a pick");
            // The pick is read as numbers separated by single spaces.
            if (goal.test(Arrays.asList(field.getString().split(" ")))) {
                return true;
            }
        }
        return false;
    }

    /** 短信发送号码: the text the SMS form carries; 返回 goes back to the form. */
    static String sms(Displayable form) throws Exception {
        Phone.command(form, "短信发送号码");
        Displayable s = Phone.waitFor(SmsSendForm.class);
        String content = (String) Phone.field(s, "content");
        Phone.command(s, "返回");
        Phone.waitFor(form.getClass());
        return content;
    }

    static int row(List list, String text) {
        for (int i = 0; i < list.size(); i++) {
            if (list.getString(i).equals(text)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 我的选号 of one game: the saved name is listed, opening it shows its lines and bet count,
     * and 删除 asks, then removes the record and the row.
     */
    static void myPicks(String store, String saved, String total, int... menuPath) throws Exception {
        Phone.start();
        // The record is stored before the menu is opened, so the picker lists "mine" among its
        // rows.
        RecordStoreUtil.appendEntry("mine:" + saved, store);
        List picker = (List) Phone.open(menuPath);
        assertEquals(NumberPickerForm.class, picker.getClass());
        int row = row(picker, "mine");
        Phone.select(picker, row);
        Form list = (Form) Phone.waitFor(NumberListForm.class);
        // A saved value holds its lines separated by ';', e.g. "a;b" gives the two rows a and b.
        assertArrayEquals(saved.split(";"), lines(list, "numberList"));
        assertEquals(total, text(list, "summaryItem"));
        Phone.command(list, "返回");
        Phone.waitFor(NumberPickerForm.class);
        // 删除 acts on the selected row, so the row is marked first.
        Phone.onEventThread(() -> picker.setSelectedIndex(row, true));
        Phone.command(picker, "删除");
        Phone.command(Phone.waitForAlert("确认删除此记录"), "是");
        Phone.waitFor(NumberPickerForm.class);
        // Both the record in the store and the row in the list must be gone.
        assertFalse(Phone.records(store).containsKey("mine"));
        assertEquals(-1, row(picker, "mine"));
    }
}
