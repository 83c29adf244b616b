package lottery;

import static lottery.AdClientTest.call;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.math.BigInteger;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.microedition.lcdui.Image;

import org.json.JSONObject;
import org.junit.Test;

import harness.Phone;
import unnamed.BaseCanvas;
import unnamed.GradientBar;
import unnamed.InputDispatcher;
import unnamed.RecordStoreUtil;

/**
 * The rules the ad client rests on: what a gateway reply shows, and how requests are signed.
 * The client's own tick is switched off (its shouldRun flag) and its tick body run at once, so no
 * 30-s wait is needed; the gateway stand-in serves the banners put in its list.
 */
public class AdRulesTest {
    /**
     * Set by quiet(); shared by the tests of this class.
     */
    private static Object client;
    private static InputDispatcher ads;

    /** Starts the app with the tick off, on the 双色球 result screen, with no request under way. */
    private static void quiet() throws Exception {
        Phone.start();
        Class<?> c = Class.forName("unnamed.HttpClient");
        java.lang.reflect.Field started = c.getDeclaredField("started");
        started.setAccessible(true);
        // Turns the client's own tick off, so that requests come only from tick() and onTick calls
        // below.
        started.set(null, false);
        client = Phone.field(null, c, "instance");
        ads = ((BaseCanvas) Phone.open(0, 0)).inputHandler;
        long end = System.currentTimeMillis() + Phone.TIMEOUT;
        // The client counts as idle only when nothing loads, its thread sleeps, and every ad
        // request has had its impression. Without this, a request in flight could be answered from
        // the list that serve() puts in next.
        while ((Boolean.TRUE.equals(Phone.field(client, "loading")) || ((Thread) client).getState() != Thread.State.TIMED_WAITING
                || AdClientTest.count("/clkad ct=0") < AdClientTest.count("/reqad")) && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        AdClientTest.awaitEffectEnd(ads);
    }

    /** Lets the gateway stand-in answer with these banners only (aid|sd|type|text), or with code -1 when none. */
    @SuppressWarnings("unchecked")
    private static void serve(String... banners) {
        // Replaces the test server's list in place; an empty list makes it reply with code -1.
        List<String[]> list = (List<String[]>) Phone.field(Phone.server, "ads");
        list.clear();
        for (String b : banners) {
            // Each banner gets a landing path as a fifth field: "ad3|sd3|3|标题三" → [ad3, sd3, 3,
            // 标题三, /landing/x].
            list.add((b + "|/landing/x").split("\\|"));
        }
    }

    /** Runs one tick of the client, as its thread does, and waits until the impression it sends is done. */
    private static void tick() throws InterruptedException {
        // If no impression is sent, this waits the whole Phone.TIMEOUT before returning.
        int shown = AdClientTest.count("/clkad ct=0");
        call(client, "onTick", System.currentTimeMillis());
        long end = System.currentTimeMillis() + Phone.TIMEOUT;
        while ((AdClientTest.count("/clkad ct=0") == shown || Boolean.TRUE.equals(Phone.field(client, "loading")))
                && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
    }

    @Test
    public void replyCodeAndTypeDecideWhatTheBannerShows() throws Exception {
        quiet();
        serve("ad3|sd3|3|标题三");                       // 3 (as 1): picture and title
        tick();
        AdClientTest.awaitEffectEnd(ads);
        assertEquals("标题三", Phone.field(ads, "title"));
        assertNotNull(Phone.field(ads, "picture"));

        serve("ad7|sd7|7|未知类型");                     // other types show nothing
        tick();
        assertEquals(Boolean.FALSE, Phone.field(ads, "effectRunning"));
        // A reply of an unknown type leaves the earlier banner as it was.
        assertEquals("标题三", Phone.field(ads, "title"));

        serve("ad2|sd2|2|只有图片");                     // 2: picture only
        tick();
        AdClientTest.awaitEffectEnd(ads);
        assertNull(Phone.field(ads, "title"));
        assertNotNull(Phone.field(ads, "picture"));

        serve();                                        // code -1: its message is printed, nothing is fetched
        int requests = Phone.server.getRequests().size();
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Autoflush, so everything printed is in the buffer once onTick returns.
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        try {
            // Called directly and not through tick(), because no impression follows a code -1
            // reply.
            call(client, "onTick", System.currentTimeMillis());
        } finally {
            System.setOut(out);
        }
        assertTrue(printed.toString("UTF-8"), printed.toString("UTF-8").contains("-1 no ad"));
        // The one new request is the ad request itself; no picture is fetched and no report is
        // sent.
        assertEquals(requests + 1, Phone.server.getRequests().size());
        assertEquals(Boolean.FALSE, Phone.field(ads, "effectRunning"));
        assertNull(Phone.field(ads, "title"));
    }

    @Test
    public void requestsAreSignedOverAlphabeticalParameters() throws Exception {
        quiet();
        serve("ad5|sd5|1|Five");
        tick();
        Object builder = Phone.field(client, "urlProvider");

        String url = (String) call(builder, "buildRequestUrl");
        List<String> names = check(url, "http://gw.youmi.net/reqad", (String) Phone.field(builder, "signKey"));
        // Parameters come in alphabetical order, with sig always last.
        assertEquals("[aid, da, out, rt, src, ver, sig]", names.toString());
        assertTrue(url, url.contains("?aid=YOUR_APP_ID&da="));
        assertTrue(url, url.contains("&out=0&rt="));
        assertTrue(url, url.contains("&src=0&ver=1.0&sig="));
        long rt = Long.parseLong(url.replaceAll(".*&rt=([0-9]+)&.*", "$1"));
        // rt is the time in milliseconds and must be within a minute of now.
        assertTrue(Math.abs(System.currentTimeMillis() - rt) < 60000);
        JSONObject da = new JSONObject(URLDecoder.decode(url.replaceAll(".*&da=([^&]*)&.*", "$1"), "UTF-8"));
        assertEquals(AdClientTest.storedId(), da.getString("cid"));
        assertEquals("Java", da.getString("po"));
        assertTrue(da.getString("dv"), da.getString("dv").startsWith("MicroEmulator"));
        assertEquals(da.getString("dv"), da.getString("dd"));
        assertEquals(0, da.getInt("ts"));
        assertEquals(Phone.current().getWidth(), da.getInt("w"));
        assertEquals(Phone.current().getHeight(), da.getInt("h"));
        assertEquals("1.1", da.getString("sv"));

        url = (String) call(builder, "buildClickUrl", "1");
        names = check(url, "http://gw.youmi.net/clkad", (String) Phone.field(builder, "signKey"));
        assertEquals("[adid, aid, ct, da, out, rt, sd, src, ver, sig]", names.toString());
        assertTrue(url, url.contains("?adid=ad5&aid=YOUR_APP_ID&ct=1&da="));
        assertTrue(url, url.contains("&sd=sd5&src=0&ver=1.0&sig="));
    }

    @Test
    public void digestsTakeEveryByteOfMultiByteText() throws Exception {
        Object md5 = call(Class.forName("unnamed.Md5Digest"), "getInstance");
        Class<?> hmac = Class.forName("unnamed.Hmac");
        // ASCII, 4 characters in 12 bytes, 24 characters in more than a 64-byte block
        String[] texts = {"1700000000000MicroEmulator", "海岛彩票", "海岛彩票海岛彩票海岛彩票海岛彩票海岛彩票海岛彩票"};
        for (String t : texts) {
            byte[] md = MessageDigest.getInstance("MD5").digest(t.getBytes());
            // Reference values come from the JDK over the same default-charset bytes of the text.
            assertEquals(t, String.format("%032x", new BigInteger(1, md)), call(md5, "md5Hex", t));
            Mac mac = Mac.getInstance("HmacSHA1");
            // The third text has 72 UTF-8 bytes, more than the 64-byte block. HMAC hashes such a
            // key first, so this covers that path too.
            mac.init(new SecretKeySpec(t.getBytes(), "HmacSHA1"));
            assertArrayEquals(t, mac.doFinal("GET&x".getBytes()), (byte[]) call(hmac, "hmac", "GET&x", t));
        }
    }

    @Test
    public void deviceIdIsSavedWhenItsStoreIsGone() throws Exception {
        quiet(); // nothing else reads or writes the store meanwhile
        Class<?> util = Class.forName("unnamed.GradientUtil");
        // Kept so that the device id other tests rely on can be put back; null when there was
        // none.
        String kept = (String) call(util, "readStoredString");
        // With the store deleted, writeStoredString has to create it again.
        RecordStoreUtil.deleteStore(AdClientTest.ID_STORE);
        call(util, "writeStoredString", "0123456789abcdef0123456789abcdef");
        try {
            assertEquals("0123456789abcdef0123456789abcdef", AdClientTest.storedId());
        } finally {
            if (kept != null) {
                call(util, "writeStoredString", kept);
            }
        }
    }

    @Test
    public void gradientBarStartsFromTheColourGiven() throws Exception {
        Phone.start();
        Image cell = Image.createImage(4, 20);
        // The top row of the cell must be exactly the second argument's colour.
        new GradientBar(0, 0xFF0000FF, 0xFFFF0000).paintCell(0, 0, 4, 20, cell.getGraphics());
        int[] top = new int[1];
        cell.getRGB(top, 0, 1, 0, 0, 1, 1);
        assertEquals(0xFF0000FF, top[0]);
    }

    /**
     * Checks the URL's base, that each value is RFC 3986 encoded (%XX upper case), that the key is
     * the app secret plus 1 to 15 characters, and that sig is Base64 of HMAC-SHA1 over the OAuth base
     * string "GET&" + enc(base) + "&" + enc(query before sig); returns the parameter names in order.
     */
    private static List<String> check(String url, String base, String key) throws Exception {
        assertTrue(url, url.startsWith(base + "?"));
        String query = url.substring(base.length() + 1);
        List<String> names = new ArrayList<String>();
        for (String p : query.split("&")) {
            names.add(p.substring(0, p.indexOf('=')));
            // Values may hold only unreserved characters or %XX with upper-case hex.
            assertTrue(p, p.substring(p.indexOf('=') + 1).matches("([A-Za-z0-9._~-]|%[0-9A-F]{2})+"));
        }
        // "YOUR_APP_KEY" is 12 characters long, so a length of 13 to 27 allows 1 to 15 more.
        assertTrue(key, key.startsWith("YOUR_APP_KEY") && key.length() > 12 && key.length() <= 27);
        // lastIndexOf, because sig is always the last parameter.
        int sig = query.lastIndexOf("&sig=");
        String text = "GET&" + enc(base) + "&" + enc(query.substring(0, sig));
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(key.getBytes("UTF-8"), "HmacSHA1"));
        assertEquals(Base64.getEncoder().encodeToString(mac.doFinal(text.getBytes("UTF-8"))),
                URLDecoder.decode(query.substring(sig + 5), "UTF-8"));
        return names;
    }

    private static String enc(String s) throws Exception {
        // URLEncoder does form encoding; these replacements make it RFC 3986. "a b*~" becomes
        // "a%20b%2A~".
        return URLEncoder.encode(s, "UTF-8").replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
    }
}
