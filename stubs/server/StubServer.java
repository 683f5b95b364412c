// Stand-in for the app's own REST server (the /api/rest/... services behind the hosts that
// NetRemoteConfig, RequestConfig and the VeldaTro mock base URLs name), which can't be had here.
// A plain HTTP server on the loopback address that answers the endpoints the home feed, search,
// template preview and download, music lists and a template's music, feedback, hashtags and trending tags,
// share words, the app config, the update check,
// the report/log uploads and the video publishing call (and takes the files PUT to /upload/<key>), in the request and response shapes of the app's Retrofit
// interfaces, from the data set in data.json beside this file. It checks the request signature
// the app's protocol adds, pages and searches that data, looks items up by id, keeps what is
// posted and answers it back, and serves the template, image and audio files it links to.
// Run: java -cp <classes> server.StubServer [port] [data.json]   (port 0 picks a free one)
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Function;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

public final class StubServer {

    private final HttpServer http;
    private final Map<String, Object> data;
    private final Map<String, Function<Req, Object>> routes = new HashMap<>();
    /** What was posted, by path, oldest first. */
    private final Map<String, List<Map<String, Object>>> posts = new ConcurrentHashMap<>();
    /** Cloud export jobs by task id. */
    private final Map<String, Map<String, Object>> jobs = new ConcurrentHashMap<>();
    private final AtomicLong ids = new AtomicLong(1000);
    /** Short links by "l:" + long link and by "s:" + short link. */
    private final Map<String, Map<String, Object>> links = new ConcurrentHashMap<>();
    /** Orders made by prepay, by order id. */
    private final Map<String, Map<String, Object>> orders = new ConcurrentHashMap<>();
    /** Videos opened for publishing, by id. */
    private final Map<String, Map<String, Object>> videos = new ConcurrentHashMap<>();
    /** Files PUT under /upload/, by key. */
    private final Map<String, byte[]> blobs = new ConcurrentHashMap<>();
    private final String base;

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
        String dataPath = args.length > 1 ? args[1] : null;
        StubServer server = start(port, dataPath);
        System.out.println("stub server listening on " + server.baseUrl());
    }

    public static StubServer start(int port) throws IOException {
        return start(port, null);
    }

    @SuppressWarnings("unchecked")
    public static StubServer start(int port, String dataPath) throws IOException {
        return new StubServer(port, (Map<String, Object>) Json.parse(loadData(dataPath)));
    }

    /** The data set: the given file, else server.data, else stubs/server/data.json, else the class path. */
    private static String loadData(String dataPath) throws IOException {
        String p = dataPath != null ? dataPath : System.getProperty("server.data", "stubs/server/data.json");
        Path path = Paths.get(p);
        if (Files.exists(path)) {
            return new String(Files.readAllBytes(path), StandardCharsets.UTF_8);
        }
        try (InputStream in = StubServer.class.getResourceAsStream("/server/data.json")) {
            if (in == null) {
                throw new IOException("data set not found: " + p);
            }
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private StubServer(int port, Map<String, Object> data) throws IOException {
        this.data = data;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort();
        http.createContext("/", this::handle);
        http.setExecutor(java.util.concurrent.Executors.newFixedThreadPool(4));
        register();
        http.start();
    }

    public String baseUrl() {
        return base;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        ((java.util.concurrent.ExecutorService) http.getExecutor()).shutdownNow();
    }

    // ------------------------------------------------------------------ requests

    /** One decoded request: its fields (query and form) and its JSON content. */
    static final class Req {
        String httpMethod;
        String path;
        Map<String, String> params = new LinkedHashMap<>();
        Map<String, Object> content = new LinkedHashMap<>();
        byte[] body;

        String str(String key) {
            Object v = content.containsKey(key) ? content.get(key) : params.get(key);
            return v == null ? null : String.valueOf(v);
        }

        int num(String key, int def) {
            String v = str(key);
            try {
                return v == null || v.isEmpty() ? def : (int) Double.parseDouble(v);
            } catch (NumberFormatException e) {
                return def;
            }
        }
    }

    @SuppressWarnings("unchecked")
    private Req decode(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.httpMethod = ex.getRequestMethod();
        // A proxied request carries the full URL; only its path counts.
        r.path = trim(ex.getRequestURI().getPath());
        parseForm(ex.getRequestURI().getRawQuery(), r.params);
        byte[] body = ex.getRequestBody().readAllBytes();
        r.body = body;
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        String text = new String(body, StandardCharsets.UTF_8);
        if (type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(text, r.params);
        } else if (text.trim().startsWith("{")) {
            r.content.putAll((Map<String, Object>) Json.parse(text));
        }
        // The signed protocols carry the JSON content in one field: "content" (platform client and
        // middle-ground client) or "i" (main client).
        String packed = r.params.containsKey("content") ? r.params.get("content") : r.params.get("i");
        if (packed != null && packed.trim().startsWith("{")) {
            r.content.putAll((Map<String, Object>) Json.parse(packed));
        }
        return r;
    }

    private static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    /**
     * The app signs md5(httpMethod + api + content + timestamp + base64url(appKey)). Returns null
     * when the request is unsigned or the signature matches, else the reason.
     */
    static String checkSign(Req r) {
        Map<String, String> p = r.params;
        String sign;
        String api;
        String content;
        String ts;
        String key;
        if (p.containsKey("sign")) {
            sign = p.get("sign");
            api = p.get("method");
            content = p.getOrDefault("content", "{}");
            ts = p.get("timestamp");
            key = p.getOrDefault("appKey", "");
        } else if (p.containsKey("j")) {
            sign = p.get("j");
            api = p.get("a");
            content = p.getOrDefault("i", "{}");
            ts = p.get("l");
            key = p.getOrDefault("c", "");
        } else {
            return null;
        }
        String expected = md5(r.httpMethod + api + content + ts
                + Base64.getUrlEncoder().encodeToString(key.getBytes(StandardCharsets.UTF_8)));
        return expected.equals(sign) ? null : "bad sign";
    }

    static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String trim(String path) {
        String p = path == null ? "" : path;
        while (p.startsWith("/")) {
            p = p.substring(1);
        }
        return p;
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            Req r = decode(ex);
            if ("PUT".equals(r.httpMethod) && r.path.startsWith("upload/")) {
                blobs.put(r.path.substring(7), r.body);
                send(ex, 200, "application/json", "{}");
                return;
            }
            if (r.path.startsWith("files/")) {
                serveFile(ex, r.path.substring(6));
                return;
            }
            if (r.path.startsWith("s/") && links.containsKey("s:" + base + "/" + r.path)) {
                ex.getResponseHeaders().set("Location", String.valueOf(links.get("s:" + base + "/" + r.path).get("longUrl")));
                ex.sendResponseHeaders(302, -1);
                ex.close();
                return;
            }
            if (r.path.equals("stub/posts")) {
                send(ex, 200, "application/json", Json.write(posts.getOrDefault(trim(r.str("path")), Collections.emptyList())));
                return;
            }
            Function<Req, Object> route = routes.get(r.path);
            if (route == null && r.path.startsWith("api/rest/") && "POST".equals(r.httpMethod) && isSink(r.path)) {
                route = this::store;
            }
            if (route == null) {
                send(ex, 404, "application/json", Json.write(fail(r.path, 404, "no such endpoint")));
                return;
            }
            String bad = checkSign(r);
            Object answer = bad != null ? fail(r.path, 401, bad) : route.apply(r);
            send(ex, 200, "application/json", Json.write(absolute(answer)));
        } catch (RuntimeException e) {
            send(ex, 500, "application/json", Json.write(Map.of("success", false, "code", 500, "message", String.valueOf(e))));
        }
    }

    private static boolean isSink(String path) {
        for (String p : new String[]{"api/rest/report", "api/rest/drc/", "api/rest/dc/", "api/rest/log/",
                "api/rest/mc/", "api/rest/video/expose", "api/rest/oss/"}) {
            if (path.startsWith(p)) {
                return true;
            }
        }
        return false;
    }

    private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        send(ex, status, type, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Links in the data set are written as /files/...; the app gets them on this server. */
    @SuppressWarnings("unchecked")
    private Object absolute(Object v) {
        if (v instanceof String && ((String) v).startsWith("/files/")) {
            return base + v;
        }
        if (v instanceof Map) {
            Map<String, Object> m = new LinkedHashMap<>();
            for (Map.Entry<String, Object> e : ((Map<String, Object>) v).entrySet()) {
                m.put(e.getKey(), absolute(e.getValue()));
            }
            return m;
        }
        if (v instanceof List) {
            List<Object> l = new ArrayList<>();
            for (Object o : (List<Object>) v) {
                l.add(absolute(o));
            }
            return l;
        }
        return v;
    }

    // ------------------------------------------------------------------ envelopes

    /**
     * The success envelope. It carries the fields of both response bases the app reads: the main
     * client's BaseDataWrapper (result, errCode, errMsg) and the platform client's BaseResponse
     * (success, code 200, message); some platform paths are read as BaseDataWrapper too.
     */
    private static Map<String, Object> ok(Object payload) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("success", true);
        m.put("result", true);
        m.put("code", 200);
        m.put("errCode", 0);
        m.put("message", "ok");
        m.put("errMsg", "");
        m.put("data", payload);
        return m;
    }

    private static Map<String, Object> okPage(List<Map<String, Object>> page, int count) {
        Map<String, Object> m = ok(page);
        m.put("count", count);
        return m;
    }

    /** A failure in both envelopes' terms. */
    private static Map<String, Object> fail(String path, int code, String message) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("success", false);
        m.put("result", false);
        m.put("code", code);
        m.put("errCode", code);
        m.put("message", message);
        m.put("errMsg", message);
        m.put("path", path);
        return m;
    }

    // ------------------------------------------------------------------ data set

    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> list(String name) {
        Object v = data.get(name);
        return v == null ? Collections.emptyList() : (List<Map<String, Object>>) v;
    }

    private Map<String, Object> find(String listName, String key, String value) {
        for (Map<String, Object> m : list(listName)) {
            if (value != null && value.equalsIgnoreCase(String.valueOf(m.get(key)))) {
                return m;
            }
        }
        return null;
    }

    /** Page numbers start at 1. */
    static <T> List<T> page(List<T> all, int pageNum, int pageSize) {
        int size = pageSize <= 0 ? all.size() : pageSize;
        int from = Math.max(0, (Math.max(pageNum, 1) - 1) * size);
        if (from >= all.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    static boolean matches(Map<String, Object> item, String keyword, String... fields) {
        if (keyword == null || keyword.trim().isEmpty()) {
            return true;
        }
        String k = keyword.trim().toLowerCase(Locale.ROOT).replace("#", "");
        for (String f : fields) {
            Object v = item.get(f);
            if (v != null && String.valueOf(v).toLowerCase(Locale.ROOT).contains(k)) {
                return true;
            }
        }
        return false;
    }

    private List<Map<String, Object>> templatesOf(String groupCodes) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (String code : String.valueOf(groupCodes).split(",")) {
            for (Map<String, Object> t : list("templates")) {
                if (String.valueOf(t.get("groupCode")).equals(code.trim())) {
                    out.add(t);
                }
            }
        }
        return out;
    }

    /** A template in the fields of the app's template list and template info responses. */
    private Map<String, Object> template(Map<String, Object> t) {
        String code = String.valueOf(t.get("templateCode"));
        Map<String, Object> creator = find("creators", "creatorId", String.valueOf(t.get("creatorId")));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("templateCode", code);
        m.put("templateId", Long.parseLong(code.substring(2), 16) & 0xffff);
        m.put("groupCode", String.valueOf(t.get("groupCode")));
        m.put("orderNo", list("templates").indexOf(t) + 1);
        m.put("title", t.get("title"));
        m.put("titleFromTemplate", t.get("title"));
        m.put("intro", t.get("intro"));
        m.put("introFromTemplate", t.get("intro"));
        m.put("icon", "/files/img/" + code + ".png");
        m.put("iconFromTemplate", "/files/img/" + code + ".png");
        m.put("showImg", "/files/img/" + code + ".png");
        m.put("previewurl", "/files/img/" + code + "-preview.png");
        m.put("previewtype", 0);
        // A vvc template (sub type 404) is a shared project archive, the others a template package.
        String ext = "404".equals(String.valueOf(t.get("subTcid"))) ? "vvc" : "zip";
        m.put("downUrl", "/files/template/" + code + "." + ext);
        m.put("fileformat", ext);
        m.put("filename", code + "." + ext);
        m.put("filesize", templateZip(t).length);
        m.put("size", templateZip(t).length);
        for (String k : new String[]{"tcid", "subTcid", "duration", "width", "height", "templateImgLength",
                "templateTextLength", "likecount", "hotFlag", "newFlag", "publishTime", "creatorId"}) {
            m.put(k, t.get(k));
        }
        m.put("recommendFlag", 0);
        m.put("lang", "en");
        // A lyric or beats template's event names its music (code 630005, audioType and audioId).
        m.put("event", t.getOrDefault("event", ""));
        m.put("eventFromTemplateInfo", t.getOrDefault("event", ""));
        m.put("version", 1);
        m.put("state", 1);
        m.put("points", 0);
        m.put("audioFlag", 1);
        m.put("appmincode", "");
        m.put("appmaxcode", "");
        m.put("appmincodeFromTemplate", "");
        m.put("appmaxcodeFromTemplate", "");
        m.put("templateExtend", t.getOrDefault("templateExtend", ""));
        m.put("templateRule", t.getOrDefault("templateRule", ""));
        m.put("extraInfo", "");
        m.put("extend", "");
        m.put("number", tagIds(t));
        m.put("traceId", "t-" + code);
        if (creator != null) {
            m.put("author", creator.get("creatorName"));
            m.putAll(creator);
            m.put("creatorAvatarUrl", "/files/img/creator-" + creator.get("creatorId") + ".png");
        }
        return m;
    }

    @SuppressWarnings("unchecked")
    private List<Object> tagIds(Map<String, Object> t) {
        List<Object> out = new ArrayList<>();
        for (Object tag : (List<Object>) t.getOrDefault("tags", Collections.emptyList())) {
            Map<String, Object> h = find("hashtags", "name", String.valueOf(tag));
            if (h != null) {
                out.add(h.get("id"));
            }
        }
        return out;
    }

    private Map<String, Object> group(Map<String, Object> g) {
        String code = String.valueOf(g.get("groupCode"));
        List<Map<String, Object>> ts = templatesOf(code);
        long newest = 0;
        int fresh = 0;
        for (Map<String, Object> t : ts) {
            newest = Math.max(newest, ((Number) t.get("publishTime")).longValue());
            fresh += ((Number) t.get("newFlag")).intValue();
        }
        Map<String, Object> m = new LinkedHashMap<>(g);
        m.put("groupCode", code);
        m.put("icon", "/files/img/group-" + code + ".png");
        m.put("banner", "/files/img/group-" + code + "-banner.png");
        m.put("size", ts.size());
        m.put("newcount", fresh);
        m.put("expiretime", 0);
        m.put("publishTime", newest);
        m.put("publishType", "0");
        m.put("extend", "{\"packageModifyTime\":\"" + newest + "\"}");
        m.put("showEditFlag", 0);
        m.put("state", 1);
        m.put("platform", 1);
        m.put("channel", "");
        m.put("appmincode", "");
        m.put("appmaxcode", "");
        return m;
    }

    /** A track in the fields of the main client's lyric/audio lists. */
    private Map<String, Object> track(Map<String, Object> a) {
        String id = String.valueOf(a.get("audioid"));
        Map<String, Object> m = new LinkedHashMap<>(a);
        m.put("audiourl", "/files/audio/" + id + ".wav");
        m.put("coverurl", "/files/img/audio-" + id + ".png");
        m.put("liyrcName", id + ".lrc");
        // The lyric is a link the app downloads; the data set holds its text.
        m.put("lrc", String.valueOf(a.getOrDefault("lrc", "")).isEmpty() ? "" : "/files/lrc/" + id + ".lrc");
        return m;
    }

    /** A track in the fields of the platform client's audio info lists (durations in seconds). */
    private Map<String, Object> audioInfo(Map<String, Object> a) {
        String id = String.valueOf(a.get("audioid"));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("audioInfoId", id);
        m.put("auid", id);
        m.put("name", a.get("name"));
        m.put("author", a.get("auther"));
        m.put("album", a.get("album"));
        m.put("duration", ((Number) a.get("duration")).intValue() / 1000);
        m.put("lrc", a.get("lrc"));
        m.put("audioUrl", "/files/audio/" + id + ".wav");
        m.put("coverUrl", "/files/img/audio-" + id + ".png");
        m.put("size", audio(a).length);
        m.put("state", 1);
        m.put("audioClassCode", a.get("audioClassCode"));
        return m;
    }

    private List<Map<String, Object>> tracks(String classCodes, String keyword) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> a : list("tracks")) {
            boolean inClass = classCodes == null || classCodes.isEmpty()
                    || List.of(classCodes.split(",")).contains(String.valueOf(a.get("audioClassCode")));
            if (inClass && matches(a, keyword, "name", "auther")) {
                out.add(a);
            }
        }
        return out;
    }

    private List<Map<String, Object>> musicClasses() {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> c : list("musicClasses")) {
            Map<String, Object> m = new LinkedHashMap<>(c);
            m.put("audioTypeModel", 1);
            m.put("coverUrl", "/files/img/class-" + c.get("audioClassCode") + ".png");
            m.put("state", 1);
            out.add(m);
        }
        return out;
    }

    // ------------------------------------------------------------------ endpoints

    private void on(Function<Req, Object> handler, String... paths) {
        for (String p : paths) {
            routes.put(trim(p), handler);
        }
    }

    private void register() {
        // Home feed: template groups, the templates of a group, one template.
        on(r -> {
            List<Map<String, Object>> all = new ArrayList<>();
            for (Map<String, Object> g : list("groups")) {
                if (r.str("model") == null || r.str("model").isEmpty() || r.str("model").equals(g.get("model"))) {
                    all.add(group(g));
                }
            }
            return okPage(page(all, r.num("pageNum", 1), r.num("pageSize", 0)), all.size());
        }, "api/rest/tc/getTemplateGroupListV2", "api/rest/tc/getTemplateGroupList", "/api/rest/tc/getTemplateGroupListByModel");
        on(r -> {
            List<Map<String, Object>> all = new ArrayList<>();
            for (Map<String, Object> t : templatesOf(r.str("groupCodes") != null ? r.str("groupCodes") : r.str("groupCode"))) {
                all.add(template(t));
            }
            boolean paged = !"false".equals(r.str("applyPagination"));
            return okPage(paged ? page(all, r.num("pageNum", 1), r.num("pageSize", 20)) : all, all.size());
        }, "api/rest/tc/getSpecificTemplateGroupV2", "api/rest/tc/getSpecificTemplateGroup",
                "api/rest/tc/getSpecificSizeTemplateGroupV2", "/api/rest/tc/getSpecificSizeTemplateGroup");
        on(r -> {
            Map<String, Object> t = find("templates", "templateCode", r.str("templateCode") != null ? r.str("templateCode") : r.str("ttid"));
            return t == null ? fail(r.path, 404, "no such template") : ok(template(t));
        }, "api/rest/tc/getSpecificTemplateInfoV2", "api/rest/tc/getSpecificTemplateInfo", "/api/rest/tc/getTemplateByTtid");
        on(r -> {
            List<Map<String, Object>> all = new ArrayList<>();
            for (Map<String, Object> t : list("templates")) {
                if ((r.str("tcid") == null || r.str("tcid").equals(String.valueOf(t.get("tcid"))))
                        && (r.str("subTcid") == null || r.str("subTcid").equals(String.valueOf(t.get("subTcid"))))) {
                    all.add(template(t));
                }
            }
            return okPage(page(all, r.num("pageNum", 1), r.num("pageSize", 20)), all.size());
        }, "api/rest/tc/getTemplateInfoListV3");
        // Search: templates by keyword in title, intro and tags.
        on(r -> {
            List<Map<String, Object>> all = new ArrayList<>();
            for (Map<String, Object> t : list("templates")) {
                if (matches(t, r.str("keyword"), "title", "intro", "tags")) {
                    all.add(template(t));
                }
            }
            int pageNo = r.num("pageNo", r.num("pageNum", 1));
            return okPage(page(all, pageNo, r.num("pageSize", 20)), all.size());
        }, "/api/rest/tc/searchTemplate");
        // Mixed search of the main client: pages of "materialrecords" with the next page number.
        on(r -> {
            List<Map<String, Object>> all = new ArrayList<>();
            for (Map<String, Object> t : list("templates")) {
                if (matches(t, r.str("keyword"), "title", "intro", "tags")) {
                    Map<String, Object> full = template(t);
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("id", full.get("templateId"));
                    m.put("ttid", full.get("templateCode"));
                    m.put("title", full.get("title"));
                    m.put("icon", full.get("icon"));
                    m.put("downurl", full.get("downUrl"));
                    m.put("duration", full.get("duration"));
                    m.put("author", full.get("author"));
                    m.put("filename", full.get("filename"));
                    m.put("fileformat", full.get("fileformat"));
                    m.put("filesize", full.get("filesize"));
                    m.put("tcid", full.get("tcid"));
                    m.put("subtype", full.get("subTcid"));
                    m.put("ver", full.get("version"));
                    m.put("event", full.get("event"));
                    m.put("extend", "");
                    all.add(m);
                }
            }
            int pageIndex = r.num("pageindex", 1);
            List<Map<String, Object>> records = page(all, pageIndex, 20);
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("startPage", String.valueOf(pageIndex));
            d.put("nextPage", String.valueOf(pageIndex * 20 < all.size() ? pageIndex + 1 : pageIndex));
            d.put("materialrecords", records);
            return ok(d);
        }, "/api/rest/search/mixed");
        // Creator page.
        on(r -> {
            List<Map<String, Object>> all = new ArrayList<>();
            for (Map<String, Object> t : list("templates")) {
                if (String.valueOf(t.get("creatorId")).equals(r.str("creatorId"))) {
                    all.add(template(t));
                }
            }
            return okPage(page(all, r.num("pageNum", 1), r.num("pageSize", 20)), all.size());
        }, "/api/rest/tc/getCreatorTemplateList");
        // Creator profiles by the uids asked for (uidList), in the app's user-info shape.
        on(r -> {
            Object uids = r.content.get("uidList");
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> c : list("creators")) {
                if (!(uids instanceof List) || ((List<?>) uids).contains(String.valueOf(c.get("creatorId")))) {
                    Map<String, Object> m = new LinkedHashMap<>(c);
                    m.put("nickname", c.get("creatorName"));
                    m.put("avatarUrl", "/files/img/creator-" + c.get("creatorId") + ".png");
                    m.put("gender", c.get("creatorGender"));
                    out.add(m);
                }
            }
            Map<String, Object> users = new LinkedHashMap<>();
            users.put("userDetailInfoModelList", out);
            return ok(users);
        }, "/api/rest/ucenter/v2/infoList");
        on(r -> {
            Map<String, Object> t = find("templates", "templateCode", r.str("templateCode"));
            String title = t == null ? "" : String.valueOf(t.get("title"));
            @SuppressWarnings("unchecked")
            Map<String, Object> words = (Map<String, Object>) data.getOrDefault("shareWords", Collections.emptyMap());
            Map<String, Object> out = new LinkedHashMap<>();
            for (Map.Entry<String, Object> e : words.entrySet()) {
                out.put(e.getKey(), String.valueOf(e.getValue()).replace("{title}", title));
            }
            return ok(out);
        }, "/api/rest/tc/getShareWord");

        // Music, main client (form posts, BaseDataWrapper-like envelopes).
        on(r -> {
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("count", list("musicClasses").size());
            d.put("data", musicClasses());
            return ok(d);
        }, "/api/rest/support/sp/audioclasslist");
        on(r -> {
            List<Map<String, Object>> all = tracks(r.str("audioClassCode"), null);
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> a : page(all, r.num("pageNum", 1), r.num("pageSize", 20))) {
                out.add(track(a));
            }
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("count", all.size());
            d.put("audiolist", out);
            return ok(d);
        }, "/api/rest/support/sp/audioinforecommendlistbymodelcode");
        on(r -> {
            List<Map<String, Object>> classes = new ArrayList<>();
            String codes = r.str("audioClassCode");
            for (Map<String, Object> c : list("musicClasses")) {
                String code = String.valueOf(c.get("audioClassCode"));
                if (codes == null || List.of(codes.split(",")).contains(code)) {
                    List<Map<String, Object>> out = new ArrayList<>();
                    for (Map<String, Object> a : page(tracks(code, null), r.num("pageNum", 1), r.num("pageSize", 20))) {
                        out.add(track(a));
                    }
                    Map<String, Object> tab = new LinkedHashMap<>();
                    tab.put("audiolist", out);
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("audioClassCode", code);
                    m.put("audioTabResponse", tab);
                    classes.add(m);
                }
            }
            return ok(classes);
        }, "/api/rest/support/sp/audioinforecommendlistbyaudioclasscode");
        // A user's favourite and recently used tracks (the data set's lists, by user id), a page at a time.
        for (String kind : new String[]{"musicFavorites", "musicHistory"}) {
            on(r -> {
                Map<String, Object> byUser = (Map<String, Object>) data.getOrDefault(kind, Collections.emptyMap());
                List<Map<String, Object>> all = new ArrayList<>();
                for (Object id : (List<Object>) byUser.getOrDefault(r.str("userId"), Collections.emptyList())) {
                    Map<String, Object> a = find("tracks", "audioid", String.valueOf(id));
                    if (a != null) {
                        all.add(track(a));
                    }
                }
                int pageNo = r.num("pageNo", 1), pageSize = r.num("pageSize", 10);
                Map<String, Object> d = new LinkedHashMap<>();
                d.put("records", page(all, pageNo, pageSize));
                d.put("hasMore", pageNo * pageSize < all.size());
                return ok(d);
            }, kind.equals("musicFavorites") ? "/api/rest/support/favoriteaudiolist" : "/api/rest/support/historyaudiolist");
        }
        // One track by its id (a template's music), in the fields of the app's AudioInfo.
        on(r -> {
            Map<String, Object> a = find("tracks", "audioid", r.str("audioId"));
            if (a == null) {
                return fail(r.path, 404, "no such track");
            }
            Map<String, Object> t = track(a);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("audioId", a.get("audioid"));
            m.put("audioUrl", t.get("audiourl"));
            m.put("coverUrl", t.get("coverurl"));
            m.put("name", a.get("name"));
            m.put("author", a.get("auther"));
            m.put("audioType", a.get("audioType"));
            m.put("lrc", t.get("lrc"));
            return ok(m);
        }, "/api/rest/support/v2/audioinfo");
        // Music, platform client; a search names its word in nameOrAuthor.
        on(r -> okPage(musicClasses(), list("musicClasses").size()),
                "api/rest/tc/getAudioClassList", "api/rest/tc/getAudioInfoClassList");
        on(r -> {
            List<Map<String, Object>> all = tracks(r.str("audioClassCode"), r.str("nameOrAuthor"));
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> a : page(all, r.num("pageNum", 1), r.num("pageSize", 20))) {
                out.add(audioInfo(a));
            }
            return okPage(out, all.size());
        }, "api/rest/tc/getAudioInfoList", "api/rest/tc/getAudioInfoListWithFuzzyMatch", "api/rest/tc/getAudioInfoRecommendList");

        // Hashtags: search by keyword, or the most used ones; the trending tags are the most used
        // ones as tags (tagId, name).
        on(r -> {
            List<Map<String, Object>> all = new ArrayList<>();
            for (Map<String, Object> h : list("hashtags")) {
                if (matches(h, r.str("keyword"), "name")) {
                    all.add(h);
                }
            }
            all.sort((a, b) -> Long.compare(((Number) b.get("hot")).longValue(), ((Number) a.get("hot")).longValue()));
            Map<String, Object> d = new LinkedHashMap<>();
            if (r.path.endsWith("recommendtags")) {
                List<Map<String, Object>> tags = new ArrayList<>();
                for (Map<String, Object> h : page(all, 1, r.num("pageSize", 20))) {
                    tags.add(Map.of("tagId", h.get("id"), "name", h.get("name")));
                }
                d.put("tags", tags);
                return ok(d);
            }
            d.put("count", all.size());
            d.put("list", page(all, r.num("pageNum", 1), r.num("pageSize", 20)));
            return ok(d);
        }, "/api/rest/search/hashtag", "/api/rest/support/template/hashtag", "/api/rest/support/recommendtags");

        // Banners and tool configuration by model code.
        on(r -> {
            @SuppressWarnings("unchecked")
            Map<String, Object> configs = (Map<String, Object>) data.getOrDefault("modelConfigs", Collections.emptyMap());
            String code = r.str("modelCode");
            Map<String, Object> d = new LinkedHashMap<>();
            if (code != null && configs.containsKey(code)) {
                d.put(code, configs.get(code));
            }
            return ok(d);
        }, "/api/rest/support/configuration");

        // App config: the remote config values of the data set.
        on(r -> ok(data.get("appConfig")), "/api/rest/support/appconfig");

        // Update check: the latest version of the data set.
        on(r -> ok(data.get("appVersion")), "/api/rest/support/getlatestversion");

        // Feedback and file records are kept; the answer carries the stored record's id.
        on(this::store, "/api/rest/feedback/add", "/api/rest/support/sp/filerecord");

        // Devices: register, update, deactivate; reports are kept decoded.
        on(r -> device(r, true), "/api/rest/dc/v3/r");
        on(r -> device(r, false), "/api/rest/dc/v3/deviceInfoUpdate");
        on(r -> {
            Map<String, Object> req = decodeDevice(r);
            Object id = req.get("deviceId") != null ? req.get("deviceId") : req.get("uuid");
            return id != null && devices.remove(String.valueOf(id)) != null ? ok(null) : fail(r.path, 404, "device not registered");
        }, "/api/rest/dc/v2/deactivateDeivce");
        on(r -> {
            r.content.putAll(decodeDevice(r));
            r.content.remove("a");
            return store(r);
        }, "/api/rest/dc/v3/report");

        // Install attribution: a campaign (vcm) id, given alone or inside the referrer, is looked
        // up in the data set; reports are kept.
        on(r -> {
            Map<String, Object> c = campaign(r);
            if (c == null) {
                return fail(r.path, 404, "no such campaign");
            }
            Map<String, Object> d = new LinkedHashMap<>(c);
            d.remove("vcmId");
            return ok(d);
        }, "api/rest/report/vcmdeeplink");
        on(r -> {
            store(r);
            Map<String, Object> d = new LinkedHashMap<>();
            Map<String, Object> c = campaign(r);
            if (c != null) {
                d.put("deepLinkResponse", c);
            }
            return ok(d);
        }, "api/rest/report/sourcereport", "api/rest/drc/sourceReport", "/api/rest/drc/hw");

        // Push tokens: the reported token is kept; the answer says it was taken.
        on(r -> {
            // The tokens come as registerParam: [{registerType, registerId}, ...].
            Object param = r.content.get("registerParam");
            if (!(param instanceof List) || ((List<?>) param).isEmpty()) {
                return fail(r.path, 400, "no push token");
            }
            store(r);
            return ok(true);
        }, "api/rest/mc/push/reportToken/v2");

        // Short links: a long link gets a stable short one, and the short one restores it.
        on(r -> {
            String longUrl = r.str("longUrl");
            if (longUrl == null || longUrl.isEmpty()) {
                return fail(r.path, 400, "no longUrl");
            }
            Map<String, Object> link = links.computeIfAbsent("l:" + longUrl, k -> {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("shortUrl", base + "/s/" + Long.toString(ids.incrementAndGet(), 36));
                m.put("longUrl", longUrl);
                m.put("count", 0);
                return m;
            });
            links.putIfAbsent("s:" + link.get("shortUrl"), link);
            link.put("count", ((Number) link.get("count")).intValue() + 1);
            return ok(link);
        }, "/api/rest/drc/shortUrl");
        on(r -> {
            Map<String, Object> link = links.get("s:" + r.str("shortUrl"));
            if (link == null) {
                return fail(r.path, 404, "no such link");
            }
            link.put("count", ((Number) link.get("count")).intValue() + 1);
            return ok(link);
        }, "/api/rest/drc/longUrl");

        // Server-made videos: the job is stored and its result answered back by task id.
        on(r -> {
            @SuppressWarnings("unchecked")
            Map<String, Object> theme = r.content.get("theme") instanceof Map ? (Map<String, Object>) r.content.get("theme") : Collections.emptyMap();
            String code = String.valueOf(theme.get("templateCode"));
            String task = String.valueOf(ids.incrementAndGet());
            Map<String, Object> job = new LinkedHashMap<>();
            job.put("taskId", Long.parseLong(task));
            job.put("templateCode", code);
            job.put("inputs", r.content.get("userInputDatas"));
            job.put("state", 2);
            job.put("progress", 100);
            job.put("videoUrl", "/files/img/" + code + "-preview.png");
            job.put("coverUrl", "/files/img/" + code + ".png");
            jobs.put(task, job);
            return ok(job);
        }, "/api/rest/videopost/makeVideo");
        on(r -> {
            Map<String, Object> job = jobs.get(r.str("taskId"));
            return job == null ? fail(r.path, 404, "no such task") : ok(job);
        }, "/api/rest/videopost/queryResult");

        // Uploads: the file record is kept and its address answered, with the upload ticket.
        on(r -> {
            Object rec = ((Map<?, ?>) store(r).get("data")).get("id");
            String name = r.str("name") != null ? r.str("name") : r.str("methodName");
            Map<String, Object> d = ticket(rec + "-" + (name == null ? "file" : name));
            d.put("id", rec);
            d.put("fileUrl", "/files/upload/" + rec);
            return ok(d);
        }, "/api/rest/support/upload", "/api/rest/support/sp/temporaryfile", "api/rest/oss/base/upload");

        // Video publishing: initvideo opens a video; its upload request answers a ticket a file
        // named (thumb, then video), the audio request one for its audio; publish takes the video
        // once its thumb and video file arrived and it names no more hashtags than the data set's
        // rules allow, keeps it (listed under the publish path) and answers its addresses.
        on(r -> {
            Map<String, Object> v = new LinkedHashMap<>();
            v.put("id", ids.incrementAndGet());
            videos.put(String.valueOf(v.get("id")), v);
            return ok(Map.of("id", v.get("id")));
        }, "/api/rest/video/initvideo");
        on(r -> {
            Map<String, Object> v = videos.get(r.str("videoId") != null ? r.str("videoId") : r.str("id"));
            if (v == null) {
                return fail(r.path, 404, "no such video");
            }
            if (r.path.endsWith("uploadaudiorequest")) {
                Map<String, Object> d = ticket(v.get("id") + "-audio-" + r.str("name"));
                v.put("audioKey", d.get("fileSaveName"));
                return ok(d);
            }
            List<Object> tickets = new ArrayList<>();
            for (Object f : (List<?>) Json.parse(String.valueOf(r.str("files")))) {
                Map<?, ?> file = (Map<?, ?>) f;
                String kind = ((Number) file.get("type")).intValue() == 4 ? "thumb" : "file";
                Map<String, Object> d = ticket(v.get("id") + "-" + kind + "-" + file.get("name"));
                v.put(kind + "Key", d.get("fileSaveName"));
                tickets.add(d);
            }
            return ok(Map.of("files", tickets));
        }, "/api/rest/video/uploadrequest", "/api/rest/video/uploadaudiorequest");
        on(this::store, "/api/rest/support/uploadcallback");
        on(r -> {
            Map<String, Object> v = videos.get(r.str("id"));
            if (v == null) {
                return fail(r.path, 404, "no such video");
            }
            if (!blobs.containsKey(String.valueOf(v.get("thumbKey"))) || !blobs.containsKey(String.valueOf(v.get("fileKey")))) {
                return fail(r.path, 400, "the video's files have not arrived");
            }
            List<String> tags = new ArrayList<>();
            for (String t : String.valueOf(r.str("hashTag")).split("[#,\\s]+")) {
                if (!t.isEmpty() && !"null".equals(t)) {
                    tags.add(t);
                }
            }
            int max = ((Number) ((Map<?, ?>) data.get("videoRules")).get("maxHashtags")).intValue();
            if (tags.size() > max) {
                return fail(r.path, 400, "a video takes at most " + max + " hashtags");
            }
            v.putAll(r.content);
            v.put("hashTags", tags);
            v.put("url", "/files/upload/" + v.get("fileKey"));
            v.put("fileUrl", "/files/upload/" + v.get("fileKey"));
            v.put("thumbUrl", "/files/upload/" + v.get("thumbKey"));
            posts.computeIfAbsent(r.path, k -> Collections.synchronizedList(new ArrayList<>())).add(v);
            return ok(v);
        }, "/api/rest/video/publish");

        // Commerce: goods come from the data set; orders made by prepay are kept and answered by
        // the order queries; nothing grants paid rights, so the VIP and rights queries are empty.
        on(r -> ok(list("commodities")), "api/rest/commerce/integrate/commodity/query",
                "api/rest/commerce/integrate/commodity/foreign/query");
        on(r -> {
            String id = "o" + ids.incrementAndGet();
            Map<String, Object> order = new LinkedHashMap<>(r.content);
            order.put("orderId", id);
            order.put("status", "created");
            orders.put(id, order);
            return ok(order);
        }, "api/rest/commerce/integrate/app/prepay");
        on(r -> {
            Map<String, Object> order = orders.get(r.str("orderId"));
            return order == null ? fail(r.path, 404, "no such order") : ok(order);
        }, "api/rest/commerce/integrate/order/query");
        on(r -> {
            Map<String, Object> order = orders.get(r.str("orderId"));
            if (order == null) {
                return fail(r.path, 404, "no such order");
            }
            order.put("status", "consumed");
            return ok(order);
        }, "/api/rest/commerce/integrate/order/consume");
        on(r -> ok(new ArrayList<>()), "api/rest/commerce/integrate/vip/query", "api/rest/commerce/integrate/vip/function/query",
                "/api/rest/commerce/integrate/template/rights/query", "api/rest/commerce/integrate/virtual/account/query",
                "api/rest/commerce/integrate/virtual/log/query", "/api/rest/commerce/integrate/subscribe/query/notice/extend");
        on(this::store, "/api/rest/commerce/integrate/vip/perform", "/api/rest/commerce/integrate/template/rights/consume",
                "/api/rest/commerce/integrate/consume/exchangeCode", "/api/rest/commerce/integrate/subscribe/accept/notice/extend",
                "api/rest/commerce/integrate/googleOrder/buriedPoint");

        // Cloud export: make composes the media the app uploaded (named by their addresses in
        // dataList): the result is the first uploaded file, kept as a new file; the job is stored
        // and answered back by the queries.
        on(r -> {
            List<String> keys = new ArrayList<>();
            if (r.content.get("dataList") instanceof List) {
                for (Object o : (List<?>) r.content.get("dataList")) {
                    String url = o instanceof Map ? String.valueOf(((Map<?, ?>) o).get("url")) : "";
                    int at = url.indexOf("/files/upload/");
                    if (at >= 0 && blobs.containsKey(url.substring(at + 14))) {
                        keys.add(url.substring(at + 14));
                    }
                }
            }
            if (keys.isEmpty()) {
                return fail(r.path, 400, "no uploaded media");
            }
            String task = String.valueOf(ids.incrementAndGet());
            String first = keys.get(0);
            String result = "result-" + task + (first.contains(".") ? first.substring(first.lastIndexOf('.')) : "");
            blobs.put(result, blobs.get(first));
            Map<String, Object> job = new LinkedHashMap<>();
            String code = r.str("templateCode");
            job.put("taskId", task);
            job.put("businessId", task);
            job.put("fileId", task);
            job.put("templateCode", code);
            job.put("title", code == null || find("templates", "templateCode", code) == null ? "" : find("templates", "templateCode", code).get("title"));
            job.put("fileType", r.num("fileType", 0));
            job.put("inputs", keys);
            job.put("fileUrl", "/files/upload/" + result);
            job.put("coverImageUrl", "/files/upload/" + first);
            job.put("duration", code == null || find("templates", "templateCode", code) == null ? "0" : find("templates", "templateCode", code).get("duration"));
            jobs.put(task, job);
            return ok(job);
        }, "api/rest/cfc/file/make");
        on(r -> {
            Map<String, Object> job = jobs.get(r.str("taskId") != null ? r.str("taskId") : r.str("businessId"));
            return job == null ? fail(r.path, 404, "no such task") : ok(job);
        }, "api/rest/cfc/file/queryResult");
        on(r -> {
            Map<String, Object> job = jobs.get(r.str("fileId"));
            return job == null ? fail(r.path, 404, "no such file") : job;
        }, "api/rest/cfc/file/queryDetail");
        on(r -> {
            List<Map<String, Object>> all = new ArrayList<>(jobs.values());
            return okPage(page(all, r.num("pageNum", 1), r.num("pageSize", 20)), all.size());
        }, "api/rest/cfc/file/queryList");
        on(r -> jobs.remove(r.str("fileId")) == null ? fail(r.path, 404, "no such file") : ok(null), "api/rest/cfc/file/delete");
        on(r -> {
            Map<String, Object> job = jobs.get(r.str("fileId"));
            if (job == null) {
                return fail(r.path, 404, "no such file");
            }
            job.put("title", r.str("title"));
            return ok(null);
        }, "api/rest/cfc/file/updateTitle");
    }

    /** The campaign named by "vcmId", or by "vcmId=..." inside any field (an install referrer). */
    private Map<String, Object> campaign(Req r) {
        List<String> texts = new ArrayList<>();
        for (Object v : r.content.values()) {
            texts.add(String.valueOf(v));
        }
        texts.addAll(r.params.values());
        String id = r.str("vcmId");
        for (String t : texts) {
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("vcmId[=\":]+(\\d+)").matcher(t);
            if (id == null && m.find()) {
                id = m.group(1);
            }
        }
        return id == null ? null : find("campaigns", "vcmId", id);
    }

    // ------------------------------------------------------------------ devices

    /** Registered devices by device id (or uuid). */
    private final Map<String, Map<String, Object>> devices = new ConcurrentHashMap<>();

    /**
     * The device calls send their request AES-encrypted in "a" and read the answer from "a" the
     * same way (key md5(appKey), IV md5(key), CBC, PKCS5, Base64), as the app's AESUtil does.
     */
    static String aes(int mode, String appKey, String text) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] k = md5.digest(String.valueOf(appKey).getBytes(StandardCharsets.UTF_8));
            javax.crypto.Cipher c = javax.crypto.Cipher.getInstance("AES/CBC/PKCS5Padding");
            c.init(mode, new javax.crypto.spec.SecretKeySpec(k, "AES"),
                    new javax.crypto.spec.IvParameterSpec(MessageDigest.getInstance("MD5").digest(k)));
            if (mode == javax.crypto.Cipher.ENCRYPT_MODE) {
                return Base64.getEncoder().encodeToString(c.doFinal(text.getBytes(StandardCharsets.UTF_8)));
            }
            return new String(c.doFinal(Base64.getDecoder().decode(text)), StandardCharsets.UTF_8);
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalArgumentException("cannot decode the request: " + e.getMessage());
        }
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> decodeDevice(Req r) {
        String a = r.str("a");
        return a == null ? new LinkedHashMap<>() : (Map<String, Object>) Json.parse(aes(javax.crypto.Cipher.DECRYPT_MODE, r.params.getOrDefault("appKey", ""), a));
    }

    private Object device(Req r, boolean register) {
        Map<String, Object> req = decodeDevice(r);
        Object id = req.get("deviceId") != null ? req.get("deviceId") : req.get("uuid");
        if (id == null) {
            return fail(r.path, 400, "no device id");
        }
        Map<String, Object> dev = devices.get(String.valueOf(id));
        boolean known = dev != null;
        if (!known) {
            if (!register) {
                return fail(r.path, 404, "device not registered");
            }
            dev = new LinkedHashMap<>();
            dev.put("duid", ids.incrementAndGet());
            dev.put("registered", System.currentTimeMillis());
            devices.put(String.valueOf(id), dev);
        }
        dev.put("info", req);
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("duid", dev.get("duid"));
        answer.put("duidDigest", md5(String.valueOf(dev.get("duid"))));
        answer.put("matchType", known ? 1 : 0);
        answer.put("registerDuration", System.currentTimeMillis() - ((Number) dev.get("registered")).longValue());
        Map<String, Object> m = ok(null);
        m.put("a", aes(javax.crypto.Cipher.ENCRYPT_MODE, r.params.getOrDefault("appKey", ""), Json.write(answer)));
        return m;
    }

    /**
     * An upload ticket: storage type 4, this server's /upload/ as the host, the key to PUT the
     * file under, and the callback to call once the file is up.
     */
    private Map<String, Object> ticket(String key) {
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("serverType", 4);
        d.put("upHost", base + "/upload");
        d.put("fileSaveName", key);
        d.put("cloudFilePath", "/files/upload/" + key);
        d.put("upToken", "t" + key);
        d.put("configId", ids.incrementAndGet());
        d.put("expiry", java.time.LocalDateTime.now(java.time.ZoneOffset.UTC).plusHours(1).withNano(0).toString());
        d.put("callbackUrl", base + "/api/rest/support/uploadcallback");
        d.put("callbackBody", key);
        return d;
    }

    /** Keeps a posted request under its path and answers with the record's id. */
    private Map<String, Object> store(Req r) {
        Map<String, Object> rec = new LinkedHashMap<>();
        rec.put("id", ids.incrementAndGet());
        rec.put("time", System.currentTimeMillis());
        for (Map.Entry<String, String> e : r.params.entrySet()) {
            if (!List.of("sign", "j", "content", "i", "timestamp", "l").contains(e.getKey())) {
                rec.put(e.getKey(), e.getValue());
            }
        }
        rec.putAll(r.content);
        posts.computeIfAbsent(r.path, k -> Collections.synchronizedList(new ArrayList<>())).add(rec);
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("id", rec.get("id"));
        return ok(answer);
    }

    // ------------------------------------------------------------------ files

    private void serveFile(HttpExchange ex, String name) throws IOException {
        if (name.startsWith("img/") && name.endsWith(".png")) {
            send(ex, 200, "image/png", png(name.substring(4, name.length() - 4)));
        } else if (name.startsWith("template/") && (name.endsWith(".zip") || name.endsWith(".vvc"))) {
            Map<String, Object> t = find("templates", "templateCode", name.substring(9, name.length() - 4));
            if (t == null) {
                send(ex, 404, "text/plain", "no such template");
            } else {
                send(ex, 200, "application/zip", templateZip(t));
            }
        } else if (name.startsWith("audio/") && name.endsWith(".wav")) {
            Map<String, Object> a = find("tracks", "audioid", name.substring(6, name.length() - 4));
            if (a == null) {
                send(ex, 404, "text/plain", "no such track");
            } else {
                send(ex, 200, "audio/wav", audio(a));
            }
        } else if (name.startsWith("lrc/") && name.endsWith(".lrc")
                && find("tracks", "audioid", name.substring(4, name.length() - 4)) != null) {
            send(ex, 200, "text/plain", String.valueOf(find("tracks", "audioid", name.substring(4, name.length() - 4)).get("lrc")));
        } else if (name.startsWith("upload/") && blobs.containsKey(name.substring(7))) {
            send(ex, 200, "application/octet-stream", blobs.get(name.substring(7)));
        } else if (name.startsWith("upload/")) {
            for (List<Map<String, Object>> kept : posts.values()) {
                synchronized (kept) {
                    for (Map<String, Object> rec : kept) {
                        if (String.valueOf(rec.get("id")).equals(name.substring(7))) {
                            send(ex, 200, "application/json", Json.write(rec));
                            return;
                        }
                    }
                }
            }
            send(ex, 404, "text/plain", "no such upload");
        } else {
            send(ex, 404, "text/plain", "no such file");
        }
    }

    /** A solid square whose colour follows the name. */
    static byte[] png(String name) throws IOException {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.5f, 0.9f);
        for (int y = 0; y < 64; y++) {
            for (int x = 0; x < 64; x++) {
                img.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** The template package: its template file (named by its code, holding its description) and its cover; a vvc template's is its shared project. */
    private byte[] templateZip(Map<String, Object> t) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(out)) {
                if ("404".equals(String.valueOf(t.get("subTcid")))) {
                    // The shared project: two pictures of 3 s, the second locked by the share info.
                    zip.putNextEntry(new ZipEntry("template.prj"));
                    zip.write("QStoryboard-project 1\n0\t3000\ta.png\n0\t3000\tb.png\n".getBytes(StandardCharsets.UTF_8));
                    for (String pic : new String[]{"a.png", "b.png"}) {
                        zip.putNextEntry(new ZipEntry("media/" + pic));
                        zip.write(png(pic));
                    }
                    zip.putNextEntry(new ZipEntry("share_info.json"));
                    zip.write("{\"version\":2,\"editorSpecs\":{\"b.png\":1}}".getBytes(StandardCharsets.UTF_8));
                    zip.closeEntry();
                } else {
                    Map<String, Object> desc = new LinkedHashMap<>(t);
                    zip.putNextEntry(new ZipEntry(t.get("templateCode") + ".xyt"));
                    zip.write(Json.write(desc).getBytes(StandardCharsets.UTF_8));
                    zip.closeEntry();
                    zip.putNextEntry(new ZipEntry("cover.png"));
                    zip.write(png(String.valueOf(t.get("templateCode"))));
                    zip.closeEntry();
                }
            }
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Silence of the track's length, 8 kHz mono 8-bit WAV. */
    static byte[] audio(Map<String, Object> a) {
        int rate = 8000;
        int n = (int) (((Number) a.get("duration")).longValue() * rate / 1000);
        java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(44 + n).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + n).put("WAVE".getBytes(StandardCharsets.US_ASCII));
        b.put("fmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(rate).putInt(rate).putShort((short) 1).putShort((short) 8);
        b.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(n);
        for (int k = 0; k < n; k++) {
            b.put((byte) 128);
        }
        return b.array();
    }
}
