/*
 * Tests the ad client inside the running MIDlet, using the Phone harness and the server's request
 * log. Every test first calls awaitFirstAd, which is synchronized and stores the impression query
 * in a static field. Only the first test in a JVM waits, and the tests can run in any order. The
 * tests check the order of requests, the banner's pixels on each result screen, how a tap is
 * reported and counted, and how the device id is kept.
 */
package lottery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.util.List;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import org.json.JSONObject;
import org.junit.Test;

import harness.Phone;
import unnamed.BaseCanvas;
import unnamed.InputDispatcher;
import unnamed.Open3DScreen;
import unnamed.QlcScreen;
import unnamed.SsqResultView;
import unnamed.Trial3DScreen;

/**
 * The embedded ad client as the MIDlet runs it: its own 30-s tick fetches the first ad from the
 * gateway stand-in (one wait per JVM), which shows on the result screens and is reported.
 */
public class AdClientTest {
    static final String ID_STORE = "com_umlife_me_ads_me_rms";
    /**
     * Stays null until the first "/clkad ct=0" request appears in the log; after that it holds the
     * server's last GET query string.
     */
    private static String impressionQuery;

    /** Starts the app and waits, once, for the first ad and its impression report. */
    private static synchronized void awaitFirstAd() throws Exception {
        Phone.start();
        // The limit is 45 s, longer than the 20-s Phone.TIMEOUT the other waits use.
        long end = System.currentTimeMillis() + 45000;
        while (impressionQuery == null && System.currentTimeMillis() < end) {
            if (Phone.server.getRequests().contains("/clkad ct=0")) {
                impressionQuery = Phone.server.getLastGetQuery();
            }
            Thread.sleep(50);
        }
        assertNotNull("no ad within 45 s: " + Phone.server.getRequests(), impressionQuery);
    }

    @Test
    public void adClientStartsWithAppAndFetchesAnAd() throws Exception {
        awaitFirstAd();
        assertTrue(((Thread) Phone.field(null, Class.forName("unnamed.HttpClient"), "instance")).isAlive());
        List<String> r = Phone.server.getRequests();
        // indexOf finds the first occurrence of each request. The first "/reqad" must come before
        // the first "/ad.png", and the test fails if either is missing, since then indexOf returns
        // -1.
        assertTrue(r.toString(), r.indexOf("/reqad") >= 0 && r.indexOf("/reqad") < r.indexOf("/ad.png"));
        Object ads = Phone.field(null, InputDispatcher.class, "instance");
        assertEquals("彩票助手 开奖早知道", Phone.field(ads, "title"));
        assertNotNull(Phone.field(ads, "picture"));
    }

    @Test
    public void shownAdIsReportedAsImpression() throws Exception {
        awaitFirstAd();
        List<String> r = Phone.server.getRequests();
        assertTrue(r.toString(), r.indexOf("/ad.png") < r.indexOf("/clkad ct=0"));
        // The query lists its parameters in alphabetical order from adid to ver, with sig last.
        assertTrue(impressionQuery, impressionQuery.startsWith("adid=ad001&aid=YOUR_APP_ID&ct=0&da="));
        assertTrue(impressionQuery, impressionQuery.contains("&sd=sd001&src=0&ver=1.0&sig="));
    }

    @Test
    public void bannerShowsOnTopOfEveryResultScreen() throws Exception {
        awaitFirstAd();
        // Each pair gives the menu item indices Phone.open selects in turn; {1, 1} opens the
        // second item of the second menu.
        int[][] paths = {{0, 0}, {1, 0}, {1, 1}, {2, 0}};
        Class<?>[] screens = {SsqResultView.class, Open3DScreen.class, Trial3DScreen.class, QlcScreen.class};
        for (int i = 0; i < paths.length; i++) {
            Displayable d = Phone.open(paths[i]);
            assertSame(screens[i], d.getClass());
            final BaseCanvas screen = (BaseCanvas) d;
            assertSame(Phone.field(null, InputDispatcher.class, "instance"), screen.inputHandler);
            // The banner's change effect must have ended so that both paintings below draw the
            // same banner.
            awaitEffectEnd(screen.inputHandler);
            int bar = (Integer) call(screen.inputHandler, "getTopOffset");
            assertTrue(bar > 0);
            // the screen as painted must carry, in the bar's rows, exactly what the banner draws
            final int w = screen.getWidth();
            final Image painted = Image.createImage(w, screen.getHeight());
            final Image banner = Image.createImage(w, bar);
            // Both paintings run in a single task on the event thread, so the ad cannot change
            // between them.
            Phone.onEventThread(new Runnable() {
                public void run() {
                    call(screen, "paint", painted.getGraphics());
                    call(screen.inputHandler, "drawOverlay", banner.getGraphics());
                }
            });
            int[] a = new int[w * bar];
            int[] b = new int[w * bar];
            // Both reads use the same arguments, so each array entry compares the same pixel
            // position within the bar's rows.
            painted.getRGB(a, 0, w, 0, 0, w - 1, bar);
            banner.getRGB(b, 0, w, 0, 0, w - 1, bar);
            for (int p = 0; p < a.length; p++) {
                // The failure message turns the index into x,y: with w = 240, p = 245 gives pixel
                // 5,1.
                assertEquals(screens[i].getSimpleName() + " pixel " + p % w + "," + p / w, b[p], a[p]);
            }
        }
    }

    @Test
    public void tapOnBannerReportsClickAndCountsIt() throws Exception {
        awaitFirstAd();
        final BaseCanvas screen = (BaseCanvas) Phone.open(0, 0);
        awaitEffectEnd(screen.inputHandler);
        Object client = Phone.field(null, Class.forName("unnamed.HttpClient"), "instance");
        long end = System.currentTimeMillis() + Phone.TIMEOUT;
        // The tap is made only after the client's loading flag has cleared.
        while (Boolean.TRUE.equals(Phone.field(client, "loading")) && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        // Earlier clicks are counted first, so the test only expects one more click report.
        int clicks = count("/clkad ct=1");
        String before = Phone.records("HAIDAOSOFTINFO").get("CLK");
        Phone.onEventThread(new Runnable() {
            public void run() {
                screen.pointerPressed(5, 5);
                screen.pointerReleased(5, 5);
            }
        });
        // CLK must already hold a number here; a missing value makes parseInt throw.
        String expected = String.valueOf(Integer.parseInt(before) + 1);
        end = System.currentTimeMillis() + Phone.TIMEOUT;
        // The request and the stored counter can arrive at different times, so the loop polls
        // until both are true.
        while (!(count("/clkad ct=1") == clicks + 1 && expected.equals(Phone.records("HAIDAOSOFTINFO").get("CLK")))
                && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        assertEquals(clicks + 1, count("/clkad ct=1"));
        assertEquals(expected, Phone.records("HAIDAOSOFTINFO").get("CLK"));
        assertSame(screen, Phone.current());
    }

    @Test
    public void deviceIdIsMadeOnceAndKept() throws Exception {
        awaitFirstAd();
        String id = storedId();
        assertTrue(id, id.matches("[0-9a-f]{32}"));
        // The regex keeps the text between "&da=" and the next "&". The URL-decoded value is JSON
        // whose cid must equal the stored id.
        String da = URLDecoder.decode(impressionQuery.replaceAll(".*&da=([^&]*)&.*", "$1"), "UTF-8");
        assertEquals(id, new JSONObject(da).getString("cid"));
        // as after a restart: the id is read back from the store, not made anew
        Class<?> client = Class.forName("unnamed.HttpClient");
        java.lang.reflect.Field f = client.getDeclaredField("deviceId");
        f.setAccessible(true);
        // Clearing the static field makes getDeviceId look up the id again. The same id and still
        // exactly one record show that the id was read back from the store.
        f.set(null, null);
        assertEquals(id, call(client, "getDeviceId"));
        assertEquals(id, storedId());
    }

    /** Record 1 of the ad client's store, the only record, as writeUTF wrote it. */
    static String storedId() throws Exception {
        RecordStore rs = RecordStore.openRecordStore(ID_STORE, false);
        try {
            assertEquals(1, rs.getNumRecords());
            // RMS record ids start at 1. readUTF reads a two-byte length and then the modified
            // UTF-8 bytes.
            return new DataInputStream(new ByteArrayInputStream(rs.getRecord(1))).readUTF();
        } finally {
            rs.closeRecordStore();
        }
    }

    static int count(String request) {
        int n = 0;
        for (String r : Phone.server.getRequests()) {
            if (r.equals(request)) {
                n++;
            }
        }
        return n;
    }

    /** Waits until the banner's change effect has ended. */
    static void awaitEffectEnd(InputDispatcher ads) throws InterruptedException {
        long end = System.currentTimeMillis() + Phone.TIMEOUT;
        // Boolean.TRUE.equals also stops the loop when the field is null.
        while (Boolean.TRUE.equals(Phone.field(ads, "effectRunning")) && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        // The field must be exactly FALSE, so a timeout or a null field fails the test.
        assertEquals(Boolean.FALSE, Phone.field(ads, "effectRunning"));
    }

    /** Calls a method of the app by name, package-private ones included; a Class target means static. */
    static Object call(Object target, String name, Object... args) {
        // For a Class target the search starts in that class, and the method is invoked with a
        // null receiver, as static.
        Class<?> c = target instanceof Class ? (Class<?>) target : target.getClass();
        for (; c != null; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                // A method matches on its name and argument count only. The first match wins, and
                // the subclass is searched before its superclasses.
                if (m.getName().equals(name) && m.getParameterTypes().length == args.length) {
                    try {
                        m.setAccessible(true);
                        return m.invoke(target instanceof Class ? null : target, args);
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                }
            }
        }
        throw new AssertionError("no method " + name);
    }
}
