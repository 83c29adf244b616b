// Stands in for the two servers the app talks to and which cannot be had: the data server
// (http://data.lottery.example/DataProvider.aspx: REG, PAY, UPD, NEW, RNE, GET, FED and the unframed
// network test) and the ad gateway (/reqad, /clkad and the banner image it names). The emulator's JVM
// reaches it as its HTTP proxy (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT), so requests arrive
// with absolute URIs; it dispatches on the path only, answers every host itself and never forwards.
// Replies are computed from the request and the data files shipped beside this class: draws.txt (the
// 30 seed draws of each game plus newer ones), messages.txt (inbox messages) and ads.txt (banners).
package replacement;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

public final class ReplacementServer {
    private static final String[] GAMES = {"C3D", "S3D", "SSQ", "QLC"};
    private static final Map<String, String> GAME_NAMES = new HashMap<String, String>();
    static {
        GAME_NAMES.put("C3D", "3D");
        GAME_NAMES.put("S3D", "3D试机号");
        GAME_NAMES.put("SSQ", "双色球");
        GAME_NAMES.put("QLC", "七乐彩");
    }
    /** Rows each game store holds on the client; charts use 30-row arrays. */
    private static final int KEEP = 30;
    private static final Pattern COMMAND = Pattern.compile("^[A-Z]{3}:");
    private static final Pattern ISSUE = Pattern.compile("\\d{7}");
    private static final int FIRST_UID = 1001;

    private final HttpServer http;
    private final ExecutorService pool;
    /** game tag -> issue key -> full record "key:value", kept sorted by key (= draw order). */
    private final Map<String, TreeMap<String, String>> draws = new HashMap<String, TreeMap<String, String>>();
    /** message id -> "title$body", in file order. */
    private final Map<String, String> messages = new LinkedHashMap<String, String>();
    /** userid -> the message ids that user acknowledged with RNE; NEW leaves them out. */
    private final Map<String, Set<String>> acknowledged = new HashMap<String, Set<String>>();
    /** each banner: aid, sd, type, text, landing path. */
    private final List<String[]> ads = new ArrayList<String[]>();
    private final List<String> feedbacks = new ArrayList<String>();
    private final List<String> requests = new ArrayList<String>();
    private int users;
    private int adsServed;
    private String lastGetQuery;
    private byte[] png;

    private ReplacementServer(int port) throws IOException {
        for (String g : GAMES) draws.put(g, new TreeMap<String, String>());
        for (String line : readData("draws.txt")) {
            int sp = line.indexOf(' ');
            addDraw(line.substring(0, sp), line.substring(sp + 1).trim());
        }
        for (String line : readData("messages.txt")) {
            int c = line.indexOf(':');
            addMessage(line.substring(0, c), line.substring(c + 1));
        }
        for (String line : readData("ads.txt")) ads.add(line.split("\\|", -1));
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "replacement-http"); t.setDaemon(true); return t; });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    public static ReplacementServer start(int port) throws IOException {
        return new ReplacementServer(port);
    }

    public int getPort() { return http.getAddress().getPort(); }

    public void stop() { http.stop(0); pool.shutdownNow(); }

    public static void main(String[] args) throws Exception {
        ReplacementServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("ReplacementServer listening on " + s.getPort());
        Thread.currentThread().join();
    }

    // ---- observability for tests ----
    /** The CON texts of the FED requests received, in order. */
    public synchronized List<String> getFeedbacks() { return new ArrayList<String>(feedbacks); }
    /** How many users REG has registered. */
    public synchronized int getUserCount() { return users; }
    /** Every request in order: the data-server command ("REG:", "UPD:C3D=...", "TEST" for the network
     *  test), or for the ad gateway "/reqad", "/ad.png", "/clkad ct=0"; other paths as "404 /path". */
    public synchronized List<String> getRequests() { return new ArrayList<String>(requests); }
    /** Raw query string of the last HTTP GET request (e.g. the ad gateway's /reqad), or null. */
    public synchronized String getLastGetQuery() { return lastGetQuery; }

    /** Adds (or replaces) a draw, e.g. addDraw("SSQ", "2010038:2010038|20100406|010203040506|07"). */
    public synchronized void addDraw(String game, String record) {
        TreeMap<String, String> t = draws.get(game);
        if (t == null || record.indexOf(':') != 7) throw new IllegalArgumentException(game + " " + record);
        t.put(record.substring(0, 7), record);
    }

    /** Adds (or replaces) an inbox message; text is "title$body". */
    public synchronized void addMessage(String id, String text) { messages.put(id, text); }

    // ---- HTTP ----
    private void handle(HttpExchange ex) throws IOException {
        try {
            URI uri = ex.getRequestURI();
            String path = uri.getRawPath() == null ? "" : uri.getRawPath();
            String query = uri.getRawQuery() == null ? "" : uri.getRawQuery();
            String host = uri.getRawAuthority() != null ? uri.getRawAuthority() : ex.getRequestHeaders().getFirst("Host");
            if (host == null) host = "127.0.0.1:" + getPort();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            InputStream in = ex.getRequestBody();
            byte[] b = new byte[4096];
            for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
            String body = new String(buf.toByteArray(), StandardCharsets.UTF_8);
            Object[] r = answer(ex.getRequestMethod(), path, query, body, host);
            byte[] data = r[2] instanceof byte[] ? (byte[]) r[2] : ((String) r[2]).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", (String) r[1]);
            ex.sendResponseHeaders((Integer) r[0], data.length);
            ex.getResponseBody().write(data);
        } finally {
            ex.close();
        }
    }

    private static Object[] reply(int status, String type, Object data) { return new Object[] {status, type, data}; }
    private static Object[] text(String s) { return reply(200, "text/plain; charset=UTF-8", s); }
    private static Object[] framed(String payload) { return text("#" + payload + "%"); }
    private static Object[] json(String s) { return reply(200, "application/json; charset=UTF-8", s); }

    private synchronized Object[] answer(String method, String path, String query, String body, String host)
            throws IOException {
        if ("GET".equalsIgnoreCase(method)) lastGetQuery = query;
        String p = path.toLowerCase();
        if (p.endsWith("/dataprovider.aspx")) return data(query, body);
        if (p.equals("/reqad")) { requests.add("/reqad"); return adRequest(host); }
        if (p.equals("/ad.png")) { requests.add("/ad.png"); return reply(200, "image/png", banner()); }
        if (p.equals("/clkad")) {
            requests.add("/clkad ct=" + param(query, "ct"));
            return json("{\"result\":{\"code\":0,\"msg\":\"ok\"}}");
        }
        if (p.startsWith("/landing/")) {
            requests.add(path);
            return reply(200, "text/html; charset=UTF-8", "<html><body>" + path.substring(9) + "</body></html>");
        }
        requests.add("404 " + path);
        return reply(404, "text/plain; charset=UTF-8", "not found: " + path);
    }

    // ---- data server (DataProvider.aspx) ----
    private Object[] data(String query, String body) {
        String cmd = body;
        if (!COMMAND.matcher(cmd).lookingAt()) {        // tolerate the command sent as the query string
            String q = decode(query);
            if (COMMAND.matcher(q).lookingAt()) {
                cmd = q;
            } else if (body.trim().equals("Test") || ("&" + query + "&").contains("&test=1&")) {
                requests.add("TEST");
                return text("MSG-网络连接正常,服务器已收到测试数据(" + body.trim().length() + "字节)");
            } else {
                requests.add("? " + body);
                return framed("ERR-无法识别的请求");
            }
        }
        requests.add(cmd);
        String arg = cmd.substring(4);
        String user = String.valueOf(param(query, "userid"));
        switch (cmd.substring(0, 3)) {
            case "REG": {
                int uid = FIRST_UID + users++;
                return framed("REG-" + uid + "^pw" + uid);
            }
            case "PAY": return framed("");               // not paid: no DUE- reply, the update goes on
            case "UPD": return framed(update(arg));
            case "NEW": {
                Set<String> known = new HashSet<String>(Arrays.asList(arg.split(",")));
                known.addAll(acknowledged.getOrDefault(user, new HashSet<String>()));
                List<String> out = new ArrayList<String>();
                for (Map.Entry<String, String> m : messages.entrySet())
                    if (!known.contains(m.getKey())) out.add(m.getKey() + ":" + m.getValue());
                return framed(out.isEmpty() ? "" : "NEW-" + String.join("^", out));
            }
            case "RNE":                                  // acknowledgement; a trailing comma is fine
                acknowledged.computeIfAbsent(user, u -> new HashSet<String>()).addAll(Arrays.asList(arg.split(",")));
                return framed("");
            case "GET": {
                int eq = arg.indexOf('=');
                String tag = eq < 0 ? arg : arg.substring(0, eq), issue = eq < 0 ? "" : arg.substring(eq + 1).trim();
                TreeMap<String, String> t = draws.get(tag);
                if (t == null) return framed("MSG-不支持的彩种:" + tag);
                String rec = t.get(issue);
                return framed(rec != null ? tag + "@" + rec : "MSG-未找到" + GAME_NAMES.get(tag) + "第" + issue + "期开奖数据");
            }
            case "FED": {
                int i = arg.indexOf("&CON=");
                String con = i >= 0 ? arg.substring(i + 5) : arg.startsWith("CON=") ? arg.substring(4) : arg;
                feedbacks.add(con);
                String uid = param(arg, "UID");
                return framed("RFD-感谢您的反馈!已收到" + (uid == null || uid.isEmpty() || "0".equals(uid) ? "" : "用户" + uid + "的")
                        + "意见(" + con.length() + "字)");
            }
            default: return framed("ERR-未知命令:" + cmd.substring(0, 3));
        }
    }

    /** UPD reply: per game, IMP- of the newest 30 when the client has none (or is 30+ behind),
     *  ADD- of the draws newer than its key, nothing when it is up to date. */
    private String update(String arg) {
        List<String> parts = new ArrayList<String>();
        for (String g : GAMES) {
            String k = param(arg, g);
            if (k == null) continue;
            TreeMap<String, String> t = draws.get(g);
            boolean valid = ISSUE.matcher(k).matches();
            SortedMap<String, String> newer = valid ? t.tailMap(k, false) : t;
            if (newer.isEmpty()) continue;
            if (valid && newer.size() < KEEP) {
                parts.add("ADD-" + g + "@" + String.join(";", newer.values()));
            } else {
                List<String> rows = new ArrayList<String>();
                for (String r : t.descendingMap().values()) if (rows.size() < KEEP) rows.add(r);
                parts.add("IMP-" + g + "@" + String.join(";", rows));
            }
        }
        return String.join("&", parts);
    }

    // ---- ad gateway ----
    private Object[] adRequest(String host) {
        if (ads.isEmpty()) return json("{\"result\":{\"code\":-1,\"msg\":\"no ad\"}}");
        String[] a = ads.get(adsServed++ % ads.size());
        return json("{\"result\":{\"code\":0,\"msg\":\"ok\"},\"data\":{\"aid\":\"" + esc(a[0]) + "\",\"text\":\"" + esc(a[3])
                + "\",\"url\":\"http://" + esc(host + a[4]) + "\",\"img\":\"http://" + esc(host) + "/ad.png\",\"sd\":\""
                + esc(a[1]) + "\",\"type\":" + Integer.parseInt(a[2].trim()) + "}}");
    }

    /** A 176x30 banner: a red-to-orange band with a row of white balls, drawn pixel by pixel. */
    private byte[] banner() throws IOException {
        if (png == null) {
            int w = 176, h = 30;
            BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < h; y++)
                for (int x = 0; x < w; x++) {
                    int cx = 15 + (x / 30) * 30, dx = x - cx, dy = y - h / 2;
                    boolean ball = dx * dx + dy * dy <= 100;
                    img.setRGB(x, y, ball ? 0xFFFFFF : (0xD0 << 16) | ((0x20 + x * 0x80 / w) << 8) | 0x20);
                }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            png = out.toByteArray();
        }
        return png;
    }

    // ---- helpers ----
    /** Value of key in "a=1&b=2" (no decoding), "" for "key=" , null when the key is absent. */
    private static String param(String s, String key) {
        for (String kv : s.split("&")) {
            int eq = kv.indexOf('=');
            if (eq >= 0 && kv.substring(0, eq).equals(key)) return kv.substring(eq + 1);
        }
        return null;
    }

    /** Percent-decoding only ('+' stays '+'); the raw text when it is not valid. */
    private static String decode(String s) {
        try {
            return URLDecoder.decode(s.replace("+", "%2B"), "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static String esc(String s) {
        StringBuilder b = new StringBuilder();
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') b.append('\\').append(c);
            else if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
            else b.append(c);
        }
        return b.toString();
    }

    /** Non-blank, non-'#' lines of a data file shipped beside this class. */
    private static List<String> readData(String name) throws IOException {
        InputStream in = ReplacementServer.class.getResourceAsStream(name);
        if (in == null) throw new IOException("missing data file replacement/" + name);
        List<String> lines = new ArrayList<String>();
        try (BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            for (String l; (l = r.readLine()) != null; ) if (!l.trim().isEmpty() && !l.startsWith("#")) lines.add(l);
        }
        return lines;
    }
}
