/*
 * Exercises the record store, the update command flow and the reply framing through the phone
 * harness, each test starting with Phone.start(). The last two tests point the JVM's
 * http.proxyPort at a local Script server, so ServerClient's requests land there and get the reply
 * the test stored under the first three characters of the body. Script logs every query, body and
 * host in arrival order under its own lock, and the tests read these back afterwards to check what
 * was sent and in what order. Script.stop() runs in finally so the earlier proxy port is restored.
 */
package lottery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import org.junit.Test;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import harness.Phone;
import unnamed.KeyValue;
import unnamed.RecordStoreUtil;
import unnamed.ServerClient;

/** The rules the storage jobs rest on: key:value records, the update verbs, the reply framing. */
public class StorageRulesTest {
    /**
     * Store name used both to seed the PAY entry and to read DUE, USER, VERSION, RUN and CLK back.
     */
    private static final String INFO = "HAIDAOSOFTINFO";

    @Test
    public void keyValueRecordRules() throws Exception {
        Phone.start();
        String s = "HAIDAOTEST";
        // A store never written reads as null, not as an empty array, for both readAll and
        // readFirst.
        assertNull(RecordStoreUtil.readAll(s));
        assertNull(RecordStoreUtil.readFirst(s));
        assertTrue(RecordStoreUtil.appendEntry("2010002:2010002|b", s));
        RecordStoreUtil.appendEntry("2010010:2010010|x:y", s);
        RecordStoreUtil.appendEntry("2010001:2010001|a", s);
        // records sort by their whole text, so by the 7-digit issue
        assertEquals("2010010", RecordStoreUtil.readFirst(s).getKey());
        // Type 0 lists ascending and type 1 descending, whatever the append order.
        assertEquals("[2010001, 2010002, 2010010]", keys(RecordStoreUtil.readAllByType(s, 0)));
        assertEquals("[2010010, 2010002, 2010001]", keys(RecordStoreUtil.readAllByType(s, 1)));
        // the key ends at the first ':' and matches only whole
        assertEquals("2010010|x:y", RecordStoreUtil.findEntry("2010010", s).getValue());
        // "201001" is a prefix of "2010010" but does not match it.
        assertNull(RecordStoreUtil.findEntry("201001", s));
        // update changes an existing key only
        assertFalse(RecordStoreUtil.updateEntry("2010003", "v", s));
        // The failed update added nothing, so the key is still absent and findRecordId gives -1.
        assertEquals(-1, RecordStoreUtil.findRecordId("2010003", s));
        assertTrue(RecordStoreUtil.updateEntry("2010002", "2010002|c", s));
        assertEquals("2010002|c", RecordStoreUtil.findEntry("2010002", s).getValue());
        // Still three records: the update replaced the value in place.
        assertEquals(3, RecordStoreUtil.readAll(s).length);
        // removeFirst drops the oldest issue
        assertTrue(RecordStoreUtil.removeFirst(s));
        assertEquals("[2010002, 2010010]", keys(RecordStoreUtil.readAllByType(s, 0)));
        assertTrue(RecordStoreUtil.removeEntry("2010010", s));
        // The key is already gone, so a second removal reports false.
        assertFalse(RecordStoreUtil.removeEntry("2010010", s));
        // saveAll replaces the whole store
        assertTrue(RecordStoreUtil.saveAll(new String[] {"b:2", "a:1"}, s));
        // Saved as "b:2","a:1" but listed [a, b]: order follows the record text, not the input
        // array.
        assertEquals("[a, b]", keys(RecordStoreUtil.readAllByType(s, 0)));
        assertTrue(RecordStoreUtil.deleteStore(s));
        // Deleting a store that no longer exists reports false.
        assertFalse(RecordStoreUtil.deleteStore(s));
    }

    @Test
    public void updateVerbsImportAddAndCorrectDraws() throws Exception {
        Phone.start();
        // Newest keys are captured before the update because the UPD command must report them.
        String c3d = newest("HAIDAOC3D"), s3d = newest("HAIDAO3DSHIJI"), ssq = newest("HAIDAOSSQ");
        List<String> qlc = new ArrayList<String>(new TreeSet<String>(Phone.records("HAIDAOQLC").keySet()));
        // Oldest first, so indexes 0 and 1 are the draws the ADD should drop.
        List<String> ssqKeys = new ArrayList<String>(new TreeSet<String>(Phone.records("HAIDAOSSQ").keySet()));
        String newestQlc = qlc.get(qlc.size() - 1), oldMessage = Phone.records("HAIDAOMeesage").get("1");
        // This seeded PAY entry makes "PAY:card123" the first command; after a DUE- reply the
        // entry is gone and DUE is stored.
        RecordStoreUtil.appendEntry("PAY:card123", INFO);

        StringBuffer imp = new StringBuffer("IMP-C3D@");
        // Builds 30 C3D draws, 2011001 to 2011030, each "key:key|20110101|123", joined by ';'.
        for (int i = 1; i <= 30; i++) {
            String k = String.valueOf(2011000 + i);
            imp.append(i > 1 ? ";" : "").append(k).append(':').append(k).append("|20110101|123");
        }
        // One past the stored newest S3D issue, so the ADD appends a fresh key.
        String s3dNext = String.valueOf(Integer.parseInt(s3d) + 1);
        Script script = Script.use();
        try {
            script.replies.put("PAY", "#DUE-20101231%");
            // Four parts joined by '&'; the ALT part has a malformed "bad" entry between two
            // corrections.
            script.replies.put("UPD", "#" + imp
                    + "&ADD-SSQ@2010090:2010090|20100406|010203040506|07;2010091:2010091|20100408|020304050607|08"
                    + "&ALT-QLC@" + qlc.get(0) + ":" + qlc.get(0) + "|20100101|01020304050607|08;bad;"
                    + qlc.get(1) + ":" + qlc.get(1) + "|20100101|01020304050607|09"
                    + "&ADD-S3D@" + s3dNext + ":" + s3dNext + "|20100410|123|45%");
            // Messages are split by '^', the id by ':' and title from body by '$'; id 1 is already
            // stored.
            script.replies.put("NEW", "#NEW-7:公告一$内容一^8:*通知$内容二^1:重复$已知%");
            Phone.open(3); // 更新数据
            // The script must stay up until the whole update has finished.
            Phone.waitForUpdate();
        } finally {
            script.stop();
        }
        List<String> sent = script.commands();
        assertEquals("PAY:card123", sent.get(0));
        assertEquals("UPD:C3D=" + c3d + "&S3D=" + s3d + "&SSQ=" + ssq + "&QLC=" + newestQlc, sent.get(1));
        assertTrue(sent.get(2), sent.get(2).startsWith("NEW:"));
        // Only 7 and 1 are acknowledged, not 8, whose title begins with '*'.
        assertEquals("RNE:7,1", sent.get(3));
        // Exactly four commands: nothing follows the acknowledgement.
        assertEquals(4, sent.size());

        Map<String, String> info = Phone.records(INFO);
        assertEquals("20101231", info.get("DUE"));
        assertFalse(info.containsKey("PAY"));
        // IMP replaces the store
        assertEquals(30, Phone.records("HAIDAOC3D").size());
        assertEquals("2011030", newest("HAIDAOC3D"));
        assertEquals("2011001", new TreeSet<String>(Phone.records("HAIDAOC3D").keySet()).first());
        // ADD appends and drops as many of the oldest
        Map<String, String> ssqNow = Phone.records("HAIDAOSSQ");
        // Two were added yet the size stays 30; the next two lines check it was the two oldest
        // that went.
        assertEquals(30, ssqNow.size());
        assertTrue(ssqNow.containsKey("2010090") && ssqNow.containsKey("2010091"));
        assertFalse(ssqNow.containsKey(ssqKeys.get(0)) || ssqNow.containsKey(ssqKeys.get(1)));
        assertTrue(ssqNow.containsKey(ssqKeys.get(2)));
        // ALT corrects a stored draw; a malformed entry drops the rest of its part, not later parts
        Map<String, String> qlcNow = Phone.records("HAIDAOQLC");
        assertEquals(qlc.get(0) + "|20100101|01020304050607|08", qlcNow.get(qlc.get(0)));
        // The correction after "bad" was not applied, while the S3D part that follows it is.
        assertFalse(qlcNow.get(qlc.get(1)).endsWith("|09"));
        assertEquals(s3dNext + "|20100410|123|45", Phone.records("HAIDAO3DSHIJI").get(s3dNext));
        // NEW stores unknown ids unread and keeps known ones
        Map<String, String> messages = Phone.records("HAIDAOMeesage");
        // The stored value gains a leading "N" before the title.
        assertEquals("N公告一$内容一", messages.get("7"));
        assertEquals("N*通知$内容二", messages.get("8"));
        assertEquals(oldMessage, messages.get("1"));
    }

    @Test
    public void replyFramingAndErrors() throws Exception {
        Phone.start();
        Map<String, String> info = Phone.records(INFO);
        Script script = Script.use();
        try {
            // Only a leading '#' and trailing '%' are required; inner ones stay in the result.
            assertEquals("a#b%c", request(script, "#a#b%c%")); // only the ends are checked
            assertEquals("", request(script, "#%"));
            // Whitespace and CRLF around the frame are trimmed before the ends are checked.
            assertEquals("x", request(script, " #x%\r\n"));
            // A missing '%' is reported as an incomplete tail, a missing '#' as an incomplete
            // head; MSG- and ERR- payloads become exceptions carrying the text after the prefix.
            assertFails(script, "#a", "数据尾不完整");
            assertFails(script, "a%", "数据头不完整");
            assertFails(script, "#MSG-维护中%", "服务器端返回信息-维护中");
            assertFails(script, "#ERR-坏了%", "服务器端错误信息-坏了");
            script.status = 404;
            // A non-200 status becomes a connection error ending in the status code.
            assertFails(script, "#x%", "客户端错误:连接异常-404");
            script.status = 200;
            // the command travels as the raw body, the user's parameters as the query
            String user = info.get("USER");
            // '+', '=', spaces, '%' and non-ASCII all reach the body unchanged.
            assertEquals("", request(script, "#%", "FED:CON=1+1=2 100%好"));
            assertEquals("FED:CON=1+1=2 100%好", script.commands().get(script.commands().size() - 1));
            // The stored USER "id^pwd" becomes userid=id&pwd=pwd, followed by VER, RUN, CLC (from
            // CLK) and PACKTAG.
            assertEquals("userid=" + user.replace("^", "&pwd=") + "&VER=" + info.get("VERSION") + "&RUN="
                    + info.get("RUN") + "&CLC=" + info.get("CLK") + "&PACKTAG=OFFICAL",
                    script.lastQuery());
        } finally {
            script.stop();
        }
        // With the proxy port moved to StorageJobsTest.closedPort(), requestData must throw a
        // connection error; the old port is put back in finally.
        String port = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyPort", String.valueOf(StorageJobsTest.closedPort()));
        try {
            new ServerClient().requestData("UPD:");
            fail("no failure without a server");
        } catch (Exception e) {
            assertTrue(e.getMessage(), e.getMessage().startsWith("客户端错误:连接异常-"));
        } finally {
            System.setProperty("http.proxyPort", port);
        }
    }

    private static String request(Script script, String reply) {
        return request(script, reply, "UPD:");
    }

    private static String request(Script script, String reply, String command) {
        // Keyed the same way Script.handle looks replies up: by the first three characters of the
        // body.
        script.replies.put(command.substring(0, 3), reply);
        return new ServerClient().requestData(command);
    }

    private static void assertFails(Script script, String reply, String message) {
        try {
            request(script, reply);
            // fail() throws an AssertionError, which the catch below does not take, so a call that
            // does not throw fails the test.
            fail("no failure for " + reply);
        } catch (Exception e) {
            assertEquals(message, e.getMessage());
        }
    }

    private static String newest(String store) {
        // For 7-digit issue keys, string order is issue order, so the last key is the newest draw.
        return new TreeSet<String>(Phone.records(store).keySet()).last();
    }

    private static String keys(KeyValue[] all) {
        List<String> k = new ArrayList<String>();
        for (KeyValue kv : all) {
            k.add(kv.getKey());
        }
        // Rendered by List.toString, e.g. "[a, b]", to compare against a single string.
        return k.toString();
    }

    /** A data server whose replies the test writes (command name to body, "#%" otherwise), set as the proxy. */
    static final class Script implements HttpHandler {
        /**
         * Command name to reply body; a body shorter than three characters is looked up whole.
         */
        final Map<String, String> replies = new HashMap<String, String>();
        final List<String> queries = new ArrayList<String>();
        final List<String> bodies = new ArrayList<String>();
        /** host of each request, and its X-Online-Host header (a WAP gateway's). */
        final List<String> hosts = new ArrayList<String>();
        /**
         * Volatile because the test thread sets it and the server thread reads it.
         */
        volatile int status = 200;
        private final HttpServer http;
        /**
         * Field initializers run before the constructor body, so this holds the port in force
         * before the constructor replaces it.
         */
        private final String oldPort = System.getProperty("http.proxyPort");

        private Script() throws IOException {
            // Port 0 lets the system pick a free loopback port.
            http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            http.createContext("/DataProvider.aspx", this); // other paths (the ad client) get 404
            http.start();
            System.setProperty("http.proxyPort", String.valueOf(http.getAddress().getPort()));
        }

        static Script use() throws IOException {
            return new Script();
        }

        void stop() {
            System.setProperty("http.proxyPort", oldPort);
            // Stops at once, with no wait for open exchanges.
            http.stop(0);
        }

        synchronized String lastQuery() {
            // Throws IndexOutOfBoundsException when no request has arrived yet.
            return queries.get(queries.size() - 1);
        }

        synchronized List<String> commands() {
            // A copy, so the caller's list does not change while later requests are logged.
            return new ArrayList<String>(bodies);
        }

        public void handle(HttpExchange ex) throws IOException {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            InputStream in = ex.getRequestBody();
            // Reads the whole body, one byte at a time, until end of stream.
            for (int c; (c = in.read()) >= 0;) {
                buf.write(c);
            }
            String body = new String(buf.toByteArray(), StandardCharsets.UTF_8), reply;
            synchronized (this) {
                queries.add(ex.getRequestURI().getRawQuery());
                // Raw authority, which is null for a relative URI, then the header, which appends
                // as "null" when absent.
                hosts.add(ex.getRequestURI().getRawAuthority() + " " + ex.getRequestHeaders().getFirst("X-Online-Host"));
                bodies.add(body);
                // The three logs and the reply lookup sit under one lock, so each request's
                // entries stay at the same index in every list.
                reply = replies.get(body.length() >= 3 ? body.substring(0, 3) : body);
            }
            // An unscripted command gets the empty frame "#%".
            byte[] out = (reply == null ? "#%" : reply).getBytes(StandardCharsets.UTF_8);
            // The exact byte count is given as a fixed Content-Length.
            ex.sendResponseHeaders(status, out.length);
            ex.getResponseBody().write(out);
            ex.close();
        }
    }
}
