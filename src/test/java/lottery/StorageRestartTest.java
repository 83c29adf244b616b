package lottery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import javax.microedition.lcdui.Form;

import org.junit.Test;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;

import harness.Phone;
import midlet.HaiDaoCaiPiao;
import midlet.MainMenu;
import unnamed.RecordStoreUtil;
import unnamed.SystemMenu;

/** Later starts of the MIDlet: a normal start, the factory reset, and a resume after a pause. */
public class StorageRestartTest {
    private static final String INFO = "HAIDAOSOFTINFO";

    @Test
    public void normalStartCountsTheRunAndUpdatesInTheBackground() throws Exception {
        Phone.start();
        int run = Integer.parseInt(Phone.records(INFO).get("RUN"));
        String newestSsq = RecordStoreUtil.readFirst("HAIDAOSSQ").getKey();
        // Requests counted before the relaunch, so dataRequests(from) sees only what the new start
        // sends.
        int from = Phone.server.getRequests().size();
        // The old menu lets the wait tell the relaunched MainMenu from the one already shown.
        MainMenu old = MainMenu.instance;

        relaunch();
        awaitMenuAndUpdate(old, from);
        assertEquals(String.valueOf(run + 1), Phone.records(INFO).get("RUN"));
        assertEquals("0", Phone.records(INFO).get("SETDEFAULT"));
        // The newest SSQ issue is unchanged, so a normal start keeps the stores instead of
        // reseeding them.
        assertEquals("no reseeding", newestSsq, RecordStoreUtil.readFirst("HAIDAOSSQ").getKey());
        // The update's first request reports the newest stored SSQ issue.
        assertTrue(StorageJobsTest.dataRequests(from).get(0).contains("&SSQ=" + newestSsq + "&"));
    }

    @Test
    public void resetDataWipesTheStoresOnTheNextStart() throws Exception {
        Phone.start();
        Map<String, String> ssq = Phone.records("HAIDAOSSQ");
        // Changing a seed draw makes the reset's reseeding visible: after the restart it holds the
        // seed text again.
        RecordStoreUtil.updateEntry("2010020", "changed", "HAIDAOSSQ");
        RecordStoreUtil.appendEntry("1:01 02 03 04 05 06+07", "HAIDAOSSQSEL"); // a saved pick
        String run = Phone.records(INFO).get("RUN"), user = Phone.records(INFO).get("USER");

        SystemMenu menu = (SystemMenu) Phone.open(5); // 系统管理
        Phone.select(menu, 3); // 重置数据
        // Answering 否 leaves SETDEFAULT at 0; only 是 sets it to 1.
        Phone.command(Phone.waitForAlert("恢复到初始状态"), "否");
        Phone.waitFor(SystemMenu.class);
        assertEquals("0", Phone.records(INFO).get("SETDEFAULT"));
        Phone.select(menu, 3);
        Phone.command(Phone.waitForAlert("恢复到初始状态"), "是");
        assertEquals("1", Phone.records(INFO).get("SETDEFAULT"));

        // The MIDlet has quit; the record stores live on in the emulator, which launches it again.
        int from = Phone.server.getRequests().size();
        MainMenu old = MainMenu.instance;
        relaunch();
        awaitMenuAndUpdate(old, from);
        Map<String, String> info = Phone.records(INFO);
        assertEquals("0", info.get("SETDEFAULT"));
        // A start after a reset counts no run and keeps USER.
        assertEquals("no run counted", run, info.get("RUN"));
        assertEquals(user, info.get("USER"));
        assertEquals("2010020|20100223|050614222426|09", Phone.records("HAIDAOSSQ").get("2010020"));
        assertTrue(Phone.records("HAIDAOSSQSEL").isEmpty());
        assertTrue("seed draws again", StorageJobsTest.dataRequests(from).get(0).contains("&SSQ=2010033&"));
        // An element equal to "NEW:" means NEW went out with no known message ids.
        assertTrue("no messages kept", StorageJobsTest.dataRequests(from).contains("NEW:"));
        assertEquals(ssq.keySet(), Phone.records("HAIDAOSSQ").keySet()); // updated to the same draws
    }

    @Test
    public void resumeShowsTheScreenLeftAndStartsNothing() throws Exception {
        Phone.start();
        SystemMenu menu = (SystemMenu) Phone.open(5); // 系统管理
        String run = Phone.records(INFO).get("RUN");
        MainMenu old = MainMenu.instance;
        int from = Phone.server.getRequests().size();

        MIDletAccess phone = MIDletBridge.getMIDletAccess(HaiDaoCaiPiao.midlet);
        phone.pauseApp();
        // A Form set while paused stands for whatever the phone showed; startApp must bring back
        // the SystemMenu.
        Phone.onEventThread(() -> Phone.display().setCurrent(new Form("来电"))); // whatever the phone showed meanwhile
        phone.startApp(); // off the event thread, as the phone does
        Phone.settle();
        assertSame(menu, Phone.current());
        assertSame(old, MainMenu.instance);
        assertEquals(run, Phone.records(INFO).get("RUN"));
        // Resuming sends no data request.
        assertTrue(StorageJobsTest.dataRequests(from).isEmpty());
    }

    /** Starts the MIDlet anew in the running emulator, as the phone does when it is launched again. */
    private static void relaunch() {
        ((Common) Phone.field(null, Common.class, "instance")).initMIDlet(true);
    }

    /** Waits for the new main menu and for the background update's last request (NEW:). */
    private static void awaitMenuAndUpdate(final MainMenu old, final int from) throws Exception {
        // Both conditions are needed: the menu alone may appear before the background update's
        // last request.
        StorageJobsTest.await("a new main menu and the update's NEW request", () -> MainMenu.instance != old
                && Phone.current() == MainMenu.instance && StorageJobsTest.dataRequests(from).toString().contains("NEW:"));
        Phone.waitForUpdate();
        Phone.settle();
    }
}
