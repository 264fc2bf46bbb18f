// Stand-in for the app's backend server (AskServer.url_pro + "/controller/method"), which can't be had, and for
// the Qiniu file store behind the upload stand-in: a small HTTP server on 127.0.0.1 (JDK com.sun.net.httpserver,
// Jackson) that keeps records in memory by kind and answers every endpoint the app calls from the table in
// Endpoints, computing each answer from what was sent and stored.
package stubs.server;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.hyphenate.chat.ChatServer;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * The backend stand-in. Contract (also in /work/tools/SERVER_API.md):
 * <pre>
 * BackendStandIn server = BackendStandIn.start();  // 127.0.0.1, free port; sets System property bjss.standin.url
 * AskServer.url_pro = server.url();               // "http://127.0.0.1:PORT", no trailing slash
 *
 * POST {url}/controller/method   JSON (or form) body, header Authorization: token
 *   -> HTTP 200 {"status":int,"msg":String,"data":any}; status 200, 501 (no/unknown token where a login is
 *      needed), 404 (no such record), 400 (bad input: SMS code, password, invite code), 577 (cyberAmount too
 *      low), 579 (wrong cyberPwd), 701/702 (no bubbles left). Lists: data {rows,total} paged by currentPage
 *      (from 1) and pageSize. An unknown path answers HTTP 404.
 * Qiniu stand-in:
 *   POST {url}/qn/getQiNiuToken {bucketType}  -> data = [token] ("0") or [token, token] ("1", "2")
 *   POST {url}/upload?key=KEY&token=TOKEN     body = raw file bytes
 *     -> 200 {"key","hash"(sha1 hex),"fsize","bucket","url":"{url}/file/KEY"} | 401 {"error":"bad token"}
 *   GET  {url}/file/KEY                        -> the stored bytes | 404
 *   GET  http://HOST/KEY through the stand-in as HTTP proxy (http.proxyHost/http.proxyPort, as AppTest sets them):
 *     the same, so the media hosts qiniuyun.Upload names for uploads are answered here
 * </pre>
 * Tests read and seed the store with {@link #records}, {@link #put}, {@link #user}, {@link #lastSmsCode},
 * {@link #register}, {@link #file}.
 */
public final class BackendStandIn {
    public static final String URL_PROPERTY = "bjss.standin.url";

    private static final ObjectMapper JSON = new ObjectMapper();
    private static final List<String> CONTENT = List.of("xunsi", "thesis", "speech", "article", "challenge");
    private static final Set<String> OPS = Set.of("sms", "codelogin", "pwdlogin", "thirdlogin", "bindphone", "verify",
            "check", "logout", "switchacct", "addacct", "clones", "tasks", "badges", "stream", "bindthird", "qntoken", "msgstat", "roomtoken", "url", "page",
            "list", "feed", "counts", "get", "add", "addall", "update", "delete", "restore", "toggle", "unrel", "relset",
            "readall", "spend", "payorder", "match", "groups", "search", "imreg", "scoop", "roominfo", "roomcheck", "setall", "unfriend", "whisperchat", "note", "hopes", "impressions", "dismiss",
            "classes", "invitecard");
    /** Body parameters that never filter a list. */
    private static final Set<String> NOT_FILTERS = Set.of("userId", "currentPage", "pageSize", "sortParam", "queryType",
            "model", "appversion", "mobileversion", "browseStatus", "c", "list", "token", "dataType");
    /** Body parameters never stored on a record. */
    private static final Set<String> NOT_STORED = Set.of("userId", "model", "appversion", "mobileversion", "cyberPwd",
            "code", "captcha", "captchaCode", "currentPage", "pageSize");
    private static final Set<String> ON_VALUES = Set.of("1", "yes", "true", "follow", "vote", "add");

    private record Route(String path, String op, List<String> kinds, Map<String, String> opt) {
        String kind() {
            return kinds.get(0);
        }

        String option(String key) {
            return opt.get(key);
        }

        boolean has(String key) {
            return opt.containsKey(key);
        }
    }

    /** counts: the defaults written name=@spec, answered per record as per= counts it (not stored). */
    private record Kind(String idKey, String dataType, String dto, Map<String, String> defaults, Map<String, String> counts) {
    }

    /** An answer with a status other than 200. */
    private static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;

        Fail(int status, String msg) {
            super(msg);
            this.status = status;
        }
    }

    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, Kind> kinds = new HashMap<>();
    private final Map<String, List<Map<String, Object>>> store = new HashMap<>();
    private final Map<String, Map<String, Object>> byId = new HashMap<>();
    private final Map<String, String> kindOf = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();        // login token -> userId
    private final Map<String, String> smsCodes = new HashMap<>();      // phone -> last code issued
    private final Map<String, String[]> uploadTokens = new HashMap<>(); // upload token -> {bucket, userId}
    private final Map<String, byte[]> files = new LinkedHashMap<>();
    private final List<String> calls = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private int lastId = 1000;
    private HttpServer http;
    private String url;

    private BackendStandIn() {
        for (String line : Endpoints.KINDS.split("\n")) {
            String[] p = line.trim().split("\\s+");
            if (p[0].isEmpty()) {
                continue;
            }
            List<String> pos = new ArrayList<>();
            Map<String, String> defaults = new LinkedHashMap<>(), counts = new LinkedHashMap<>();
            for (String t : p) {
                if (t.contains("=")) {
                    String v = t.substring(t.indexOf('=') + 1);
                    (v.startsWith("@") ? counts : defaults).put(t.substring(0, t.indexOf('=')), v.startsWith("@") ? v.substring(1) : v);
                } else {
                    pos.add(t);
                }
            }
            kinds.put(pos.get(0), new Kind(pos.get(1), pos.size() > 2 ? pos.get(2) : pos.get(0),
                    pos.size() > 3 ? pos.get(3) : pos.get(0), defaults, counts));
        }
        for (String line : Endpoints.TABLE.split("\n")) {
            String[] p = line.trim().split("\\s+");
            if (p[0].isEmpty() || p[0].startsWith("#")) {
                continue;
            }
            if (!OPS.contains(p[1])) {
                throw new IllegalStateException("unknown op in endpoint table: " + line);
            }
            List<String> ks = kindsOf(p[2]);
            Map<String, String> opt = new HashMap<>();
            for (int i = 3; i < p.length; i++) {
                int eq = p[i].indexOf('=');
                opt.put(eq < 0 ? p[i] : p[i].substring(0, eq), eq < 0 ? "" : p[i].substring(eq + 1));
            }
            routes.put(p[0], new Route(p[0].replaceFirst("\\?.*", ""), p[1], ks, opt));   // "path?param=value": a variant
        }
        for (String line : Catalogues.RECORDS.split("\n")) {                // the operator's catalogues
            String[] p = line.trim().split("\\s+");
            if (p[0].isEmpty() || p[0].startsWith("#")) {
                continue;
            }
            Map<String, Object> f = new LinkedHashMap<>();
            for (int i = 1; i < p.length; i++) {
                String v = p[i].substring(p[i].indexOf('=') + 1);
                try {
                    f.put(p[i].substring(0, p[i].indexOf('=')), v.startsWith("[") || v.startsWith("{") ? JSON.readValue(v, Object.class) : v);
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            }
            insert(p[0], f, null);
        }
    }

    // ------------------------------------------------------------------ public API

    /** Starts a stand-in on 127.0.0.1 on a free port. */
    public static BackendStandIn start() {
        BackendStandIn s = new BackendStandIn();
        try {
            s.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        s.http.createContext("/", s::handle);
        s.http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        }));
        s.http.start();
        s.url = "http://127.0.0.1:" + s.http.getAddress().getPort();
        System.setProperty(URL_PROPERTY, s.url);
        return s;
    }

    public String url() {
        return url;
    }

    public void stop() {
        http.stop(0);
        if (url.equals(System.getProperty(URL_PROPERTY))) {
            System.clearProperty(URL_PROPERTY);
        }
    }

    /** Copies of the stored records of a kind, oldest first. */
    public synchronized List<Map<String, Object>> records(String kind) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> r : store.getOrDefault(kind, List.of())) {
            out.add(new LinkedHashMap<>(r));
        }
        return out;
    }

    /** Seeds a record (a given "id" of an existing record merges into it); returns a copy of the stored record. */
    public synchronized Map<String, Object> put(String kind, Map<String, ?> fields) {
        Map<String, Object> old = byId.get(str(fields.get("id")));
        if (old != null) {
            old.putAll(fields);
            old.put("id", Integer.valueOf(str(old.get("id"))));
            return new LinkedHashMap<>(old);
        }
        Map<String, Object> f = new LinkedHashMap<>(fields);
        Object owner = f.remove("userId");
        if (kind.equals("user")) {
            Map<String, Object> u = newUser(str(f.get("phone")), null);
            u.putAll(f);
            return new LinkedHashMap<>(u);
        }
        return new LinkedHashMap<>(insert(kind, f, owner == null ? null : str(owner)));
    }

    /** The user record of a phone, or null. */
    public synchronized Map<String, Object> user(String phone) {
        Map<String, Object> u = findBy(List.of("user"), "phone", phone);
        return u == null ? null : new LinkedHashMap<>(u);
    }

    /** The last SMS code issued by /userlogin/getSmsCaptcha for the phone, or null. */
    public synchronized String lastSmsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** Finds or creates the user of a phone and logs it in, as a finished SMS login does; returns the login data. */
    public synchronized Map<String, Object> register(String phone, String nickName) {
        Map<String, Object> u = findBy(List.of("user"), "phone", phone);
        if (u == null) {
            u = newUser(phone, null);
            if (nickName != null) {
                u.put("nickName", nickName);
            }
        }
        return login(u);
    }

    /** Paths requested so far, in order. */
    public synchronized List<String> calls() {
        return new ArrayList<>(calls);
    }

    /** Bytes uploaded under a key, or null. */
    public synchronized byte[] file(String key) {
        byte[] b = files.get(key);
        return b == null ? null : b.clone();
    }

    public synchronized Set<String> fileKeys() {
        return new LinkedHashSet<>(files.keySet());
    }

    // ------------------------------------------------------------------ HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            String raw = ex.getRequestURI().getRawPath();
            byte[] in = ex.getRequestBody().readAllBytes();
            Map<String, Object> query = form(ex.getRequestURI().getRawQuery());
            if (raw.equals("/upload")) {
                upload(ex, query, in);
            } else if (raw.startsWith("/file/") || ex.getRequestURI().isAbsolute()) {   // or, as the media hosts' proxy, GET http://HOST/KEY
                byte[] b = file(URLDecoder.decode(raw.substring(ex.getRequestURI().isAbsolute() ? 1 : 6), StandardCharsets.UTF_8));
                String type = URLConnection.guessContentTypeFromName(raw);
                send(ex, b == null ? 404 : 200, b == null ? new byte[0] : b, type == null ? "application/octet-stream" : type);
            } else {
                Route r = routes.get(URLDecoder.decode(raw, StandardCharsets.UTF_8));
                if (r == null) {
                    sendJson(ex, 404, Map.of("error", "no such endpoint"));
                    return;
                }
                Map<String, Object> body = new LinkedHashMap<>(query);
                try {
                    body.putAll(parseBody(ex.getRequestHeaders().getFirst("Content-Type"), in));
                } catch (IOException e) {
                    sendJson(ex, 200, Map.of("status", 400, "msg", "请求格式错误"));
                    return;
                }
                for (Map.Entry<String, Object> e : body.entrySet()) {   // the variant for one body value, if the table has it
                    Route v = routes.get(r.path() + "?" + e.getKey() + "=" + e.getValue());
                    if (v != null) {
                        r = v;
                        break;
                    }
                }
                Map<String, Object> answer;
                synchronized (this) {
                    calls.add(r.path());
                    answer = answer(r, body, str(ex.getRequestHeaders().getFirst("Authorization")).trim());
                }
                sendJson(ex, 200, answer);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            sendJson(ex, 500, Map.of("error", String.valueOf(e)));
        } finally {
            ex.close();
        }
    }

    private static Map<String, Object> parseBody(String type, byte[] in) throws IOException {
        String text = new String(in, StandardCharsets.UTF_8).trim();
        if (text.isEmpty()) {
            return Map.of();
        }
        if (type != null && type.contains("x-www-form-urlencoded")) {
            return form(text);
        }
        Object v = JSON.readValue(text, Object.class);
        if (v instanceof Map) {
            Map<String, Object> m = new LinkedHashMap<>();
            ((Map<?, ?>) v).forEach((k, val) -> m.put(String.valueOf(k), val));
            return m;
        }
        if (v instanceof List) {                          // a bare JSON array body
            return new LinkedHashMap<>(Map.of("list", v));
        }
        return Map.of();
    }

    private static Map<String, Object> form(String raw) {
        Map<String, Object> m = new LinkedHashMap<>();
        if (raw != null && !raw.isEmpty()) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                m.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return m;
    }

    private static void sendJson(HttpExchange ex, int code, Object value) throws IOException {
        send(ex, code, JSON.writeValueAsBytes(value), "application/json; charset=utf-8");
    }

    private static void send(HttpExchange ex, int code, byte[] bytes, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(bytes);
            }
        }
    }

    private void upload(HttpExchange ex, Map<String, Object> query, byte[] bytes) throws IOException {
        Map<String, Object> answer = new LinkedHashMap<>();
        synchronized (this) {
            calls.add("/upload");
            // Token and key arrive in the query string and the request body is the raw file,
            // whereas Qiniu's form upload takes token, key and file as multipart/form-data fields.
            String[] grant = uploadTokens.get(str(query.get("token")));
            if (grant == null) {
                sendJson(ex, 401, Map.of("error", "bad token"));
                return;
            }
            String key = str(query.get("key"));
            if (key.isEmpty()) {
                // A keyless upload is named bucket/id-hex here, while Qiniu itself uses the file's
                // hash as the key when none is given and the token's policy sets no saveKey.
                key = grant[0] + "/" + (++lastId) + "-" + hex(4);
            }
            files.put(key, bytes);
            String hash;
            try {
                // The hash here is plain SHA-1 in hex. Qiniu answers its own etag instead: the
                // URL-safe Base64 of a prefix byte and a SHA-1, which for files over 4 MB is taken
                // over the blocks' SHA-1s.
                hash = HexFormat.of().formatHex(MessageDigest.getInstance("SHA-1").digest(bytes));
            } catch (NoSuchAlgorithmException e) {
                throw new IllegalStateException(e);
            }
            answer.put("key", key);
            answer.put("hash", hash);
            answer.put("fsize", bytes.length);
            answer.put("bucket", grant[0]);
            answer.put("url", url + "/file/" + URLEncoder.encode(key, StandardCharsets.UTF_8));
            insert("file", new LinkedHashMap<>(answer), grant[1]);
        }
        sendJson(ex, 200, answer);
    }

    // ------------------------------------------------------------------ dispatch

    private Map<String, Object> answer(Route r, Map<String, Object> body, String token) {
        Map<String, Object> me = tokens.containsKey(token) ? byId.get(tokens.get(token)) : null;
        Map<String, Object> env = new LinkedHashMap<>();
        if (me == null && !r.has("pub")) {
            env.put("status", 501);
            env.put("msg", "登录已失效，请重新登录");
            env.put("data", null);
            return env;
        }
        try {
            Object data = run(r, body, me, token);
            env.put("status", 200);
            env.put("msg", "操作成功");
            env.put("data", data);
        } catch (Fail f) {
            env.put("status", f.status);
            env.put("msg", f.getMessage());
            env.put("data", null);
        }
        return env;
    }

    private Object run(Route r, Map<String, Object> body, Map<String, Object> me, String token) {
        switch (r.op()) {
            case "sms": {
                String phone = bodyParam(body, "phone");
                if (!phone.matches("1\\d{10}")) {
                    throw new Fail(400, "手机号格式不正确");
                }
                smsCodes.put(phone, String.format("%06d", random.nextInt(1_000_000)));
                return null;
            }
            case "codelogin": {
                String phone = bodyParam(body, "phone");
                if (!r.has("invite")) {
                    checkCode(phone, bodyParam(body, "code"));
                } else if (!phone.matches("1\\d{10}") || findBy(List.of("user"), "inviteCode", bodyParam(body, "inviteCode")) == null) {
                    throw new Fail(400, "邀请码无效");       // invite: the invite code stands in for the SMS code
                }
                Map<String, Object> u = findBy(List.of("user"), "phone", phone);
                if (u == null) {
                    Map<String, Object> inviter = null;
                    if (!bodyParam(body, "inviteCode").isEmpty()) {
                        inviter = findBy(List.of("user"), "inviteCode", bodyParam(body, "inviteCode"));
                        if (inviter == null) {
                            throw new Fail(400, "邀请码无效");
                        }
                    }
                    u = newUser(phone, inviter);
                }
                return login(u);
            }
            case "pwdlogin": {
                Map<String, Object> u = findBy(List.of("user"), "phone", bodyParam(body, "phone"));
                if (u == null || str(u.get("password")).isEmpty() || !str(u.get("password")).equals(bodyParam(body, "password"))) {
                    throw new Fail(400, "手机号或密码错误");
                }
                return login(u);
            }
            case "thirdlogin": {
                String field = thirdPrefix(bodyParam(body, "quickLoginType")) + "thirdid";
                String id = bodyParam(body, "quickLoginId");
                if (id.isEmpty()) {
                    throw new Fail(400, "第三方账号无效");
                }
                Map<String, Object> u = findBy(List.of("user"), field, id);
                if (u == null) {
                    u = newUser("", null);
                    u.put(field, id);
                    if (!bodyParam(body, "name").isEmpty()) {
                        u.put("nickName", bodyParam(body, "name"));
                        u.put(thirdPrefix(bodyParam(body, "quickLoginType")) + "thirdnickname", bodyParam(body, "name"));
                    }
                }
                return login(u);
            }
            case "bindphone": {
                String phone = bodyParam(body, "phone");
                checkCode(phone, bodyParam(body, "code"));
                String field = thirdPrefix(bodyParam(body, "quickLoginType")) + "thirdid";
                Map<String, Object> third = findBy(List.of("user"), field, bodyParam(body, "quickLoginId"));
                Map<String, Object> u = findBy(List.of("user"), "phone", phone);
                if (u == null) {
                    u = third != null ? third : newUser(phone, null);
                } else if (third != null && third != u) {
                    third.remove(field);
                }
                u.put("phone", phone);
                u.put(field, bodyParam(body, "quickLoginId"));
                Map<String, Object> out = login(u);
                out.put("bindstatus", "0");
                return out;
            }
            case "verify": {
                String phoneParam = r.opt().getOrDefault("phone", "phone");
                String phone = phoneParam.equals("-") || bodyParam(body, phoneParam).isEmpty() ? (me == null ? "" : str(me.get("phone")))
                        : bodyParam(body, phoneParam);
                checkCode(phone, bodyParam(body, r.opt().getOrDefault("code", "code")));
                Map<String, Object> u = me != null ? me : findBy(List.of("user"), "phone", phone);
                if (u == null) {
                    throw new Fail(404, "该手机号未注册");
                }
                Map<String, Object> given = new LinkedHashMap<>(body);
                given.remove("phone");                    // the phone checked, unless renamed into the record
                given.remove("userType");
                u.putAll(fields(r, given, me));
                return view(u, r, me);
            }
            case "check": {
                String v = bodyParam(body, r.option("field"));
                if (v.isEmpty() || findBy(r.kinds(), r.option("field"), v) == null) {
                    throw new Fail(400, r.option("field").equals("inviteCode") ? "邀请码无效" : "校验失败");
                }
                return null;
            }
            case "logout":
                tokens.remove(token);
                return null;
            case "switchacct": {
                Map<String, Object> t = byIdIn(List.of("user"), bodyParam(body, r.option("id")));
                String mine = str(me.get("id"));
                if (t == null || !(str(t.get("ownerUserId")).equals(mine) || str(me.get("ownerUserId")).equals(str(t.get("id")))
                        || (!str(me.get("ownerUserId")).isEmpty() && str(me.get("ownerUserId")).equals(str(t.get("ownerUserId")))))) {
                    throw new Fail(400, "不能切换到该账号");
                }
                return login(t);
            }
            case "addacct": {
                Map<String, Object> u = newUser("", null);
                u.putAll(fields(r, body, me));
                u.put("ownerUserId", me.get("id"));
                return view(u, r, me);
            }
            case "clones": {                          // the owner account first, then its shadows; logining marks the caller
                String owner = str(me.get("ownerUserId")).isEmpty() ? str(me.get("id")) : str(me.get("ownerUserId"));
                List<Object> out = new ArrayList<>();
                for (Map<String, Object> u : all(List.of("user"))) {
                    if (str(u.get("id")).equals(owner) || str(u.get("ownerUserId")).equals(owner)) {
                        Map<String, Object> v = view(u, r, me);
                        v.put("logining", u == me);
                        out.add(str(u.get("id")).equals(owner) ? 0 : out.size(), v);
                    }
                }
                return out;
            }
            case "tasks": {                           // invite tasks: type 1..4 can be lit at 2, 3, 5, 10 invited users
                String mine = str(me.get("id"));
                long invited = all(List.of("user")).stream().filter(u -> str(u.get("invitedBy")).equals(mine)).count();
                List<Object> lit = new ArrayList<>();
                for (Map<String, Object> l : all(List.of("light"))) {
                    if (str(l.get("userId")).equals(mine)) {
                        lit.add(str(l.get("lightType")));   // the app reads them as a List<String>
                    }
                }
                String type = bodyParam(body, "lightType");
                if (!type.isEmpty()) {
                    int need = switch (type) {
                        case "1" -> 2;
                        case "2" -> 3;
                        case "3" -> 5;
                        case "4" -> 10;
                        default -> throw new Fail(400, "任务类型无效");
                    };
                    if (invited < need || lit.stream().anyMatch(t -> str(t).equals(type))) {
                        throw new Fail(400, invited < need ? "邀请人数不足" : "已点亮");
                    }
                    insert("light", fields(r, body, me), mine);
                    lit.add(type);
                }
                Map<String, Object> out = new LinkedHashMap<>();
                out.put("residueCount", invited);
                out.put("lightTypeList", lit);
                return out;
            }
            case "badges": {                          // honour badges: received (badgelog to the user); each badge's giverNum less those given may be given
                String mine = str(me.get("id"));
                if (r.path().endsWith("/giverBadgeHonor")) {
                    Map<String, Object> badge = byIdIn(List.of("badge"), bodyParam(body, "badgeId"));
                    Map<String, Object> to = byIdIn(List.of("user"), bodyParam(body, "recipientUserId"));
                    if (badge == null || to == null || to == me) {
                        throw new Fail(badge == null ? 404 : 400, badge == null ? "徽章不存在" : "不能赠送给该用户");
                    }
                    if (num(badge.get("giverNum"), 0) - badgeCount(mine, "userId", badge) <= 0) {
                        throw new Fail(400, "可赠送的徽章不足");
                    }
                    Map<String, Object> f = fields(r, body, me);
                    f.put("badgeName", badge.get("badgeName"));
                    f.put("badgeImage", badge.get("badgeImage"));
                    return view(insert("badgelog", f, mine), r, me);
                }
                List<Object> rows = new ArrayList<>();
                if (r.path().endsWith("/getAllBadgeHonorList")) {
                    String who = bodyParam(body, "queryUserId").isEmpty() ? mine : bodyParam(body, "queryUserId");
                    for (Map<String, Object> b : all(List.of("badge"))) {
                        Map<String, Object> v = view(b, r, me);
                        long got = badgeCount(who, "recipientUserId", b), left = got - badgeCount(who, "userId", b);
                        v.put("allNum", got);
                        v.put("laveNum", left);
                        v.put("canGiverNum", num(b.get("giverNum"), 0) - badgeCount(who, "userId", b));
                        rows.add(v);
                    }
                } else {                                  // getBadgeHonorLogList: type giver (sent) / recipient (received)
                    boolean sent = bodyParam(body, "type").equals("giver");
                    List<Map<String, Object>> logs = all(List.of("badgelog"));
                    Collections.reverse(logs);
                    for (Map<String, Object> l : logs) {
                        if (str(l.get(sent ? "userId" : "recipientUserId")).equals(mine)
                                && (bodyParam(body, "badgeId").isEmpty() || str(l.get("badgeId")).equals(bodyParam(body, "badgeId")))) {
                            Map<String, Object> v = view(l, r, me);
                            Map<String, Object> other = byIdIn(List.of("user"), str(l.get(sent ? "recipientUserId" : "userId")));
                            if (other != null) {             // the other side of the gift
                                v.put("userId", other.get("id"));
                                v.put("nickName", other.get("nickName"));
                                v.put("headImage", other.get("headphoto"));
                            }
                            rows.add(v);
                        }
                    }
                }
                Map<String, Object> out = new LinkedHashMap<>();
                out.put("rows", rows);
                out.put("total", rows.size());
                return out;
            }
            case "stream": {                          // wallet stream of one month and one queryType (kinds=type:path,..;..)
                String mine = str(me.get("id"));
                String month = bodyParam(body, "queryTime").length() >= 7 ? bodyParam(body, "queryTime").substring(0, 7) : "";
                List<String> paths = new ArrayList<>();
                for (String spec : r.option("kinds").split(";")) {
                    String[] q = spec.split(":", 2);
                    if (q[0].equals(bodyParam(body, "queryType"))) {
                        paths.addAll(Arrays.asList(q[1].split(",")));
                    }
                }
                double income = 0, paid = 0;
                List<Object> rows = new ArrayList<>();
                List<Map<String, Object>> recs = all(List.of("pay", "order"));
                Collections.reverse(recs);
                for (Map<String, Object> x : recs) {
                    boolean in = str(x.get("toUserId")).equals(mine), out = str(x.get("userId")).equals(mine);
                    boolean recharge = kind(x).equals("order") && bodyParam(body, "queryType").equals("recharge") && str(x.get("payStatus")).equals("paid");
                    if (!(in || out) || !str(x.get("createTime")).startsWith(month) || !(recharge || paths.contains(str(x.get("what"))))) {
                        continue;
                    }
                    Map<String, Object> v = view(x, r, me);
                    Map<String, Object> other = byIdIn(List.of("user"), str(x.get(in ? "userId" : "toUserId")));
                    v.put("cyberTitle", other == null ? "" : other.get("nickName"));
                    v.put("cyberAmount", (in || recharge ? "+" : "-") + money(dbl(x.get("amount"))));
                    v.put("payDate", x.get("createTime"));
                    Map<String, Object> post = byIdIn(CONTENT, str(x.get("reciateContId")));   // the post appreciated: its text
                    v.putIfAbsent("contContent", post == null ? "" : firstText(post));
                    if (in || recharge) {
                        income += dbl(x.get("amount"));
                    } else {
                        paid += dbl(x.get("amount"));
                    }
                    rows.add(v);
                }
                int size = Math.max(1, num(body.get("pageSize"), 20)), from = (Math.max(1, num(body.get("currentPage"), 1)) - 1) * size;
                Map<String, Object> page = new LinkedHashMap<>();
                page.put("rows", from >= rows.size() ? List.of() : rows.subList(from, Math.min(rows.size(), from + size)));
                page.put("total", rows.size());
                Map<String, Object> out = new LinkedHashMap<>();
                out.put("incomeAmount", money(income));
                out.put("payAmount", money(paid));
                out.put("data", page);
                return out;
            }
            case "bindthird": {
                String prefix = thirdPrefix(bodyParam(body, "thirdtype"));
                String id = bodyParam(body, "thirdId");
                if (id.isEmpty()) {
                    me.remove(prefix + "thirdid");
                    me.remove(prefix + "thirdnickname");
                } else {
                    Map<String, Object> other = findBy(List.of("user"), prefix + "thirdid", id);
                    if (other != null && other != me) {
                        throw new Fail(400, "该账号已被其他用户绑定");
                    }
                    me.put(prefix + "thirdid", id);
                    me.put(prefix + "thirdnickname", bodyParam(body, "thirdNickName"));
                }
                return view(me, r, me);
            }
            case "qntoken": {
                List<String> buckets = switch (bodyParam(body, "bucketType")) {
                    case "0" -> List.of("audio");
                    case "1" -> List.of("image-big", "image-small");
                    case "2" -> List.of("video", "image-small");
                    default -> throw new Fail(400, "bucketType 无效");
                };
                List<String> out = new ArrayList<>();
                for (String b : buckets) {
                    // Upload tokens here are random strings remembered in uploadTokens, while
                    // Qiniu's are signed from an access key and a Base64 upload policy and are
                    // checked without server-side state.
                    String t = "upload-" + b + "-" + hex(12);
                    uploadTokens.put(t, new String[]{b, str(me.get("id"))});
                    out.add(t);
                }
                return out;
            }
            case "msgstat": {
                Set<String> followed = targets("follow", str(me.get("id")));
                Map<String, Object> out = new LinkedHashMap<>();
                out.put("followStatus", all(CONTENT).stream().anyMatch(c -> followed.contains(str(c.get("userId")))) ? "1" : "0");
                out.put("msgStatus", unread(str(me.get("id")), null));
                return out;
            }
            case "roomtoken": {
                Map<String, Object> room = resolve(r, body, me);
                if (room == null) {
                    throw new Fail(404, "房间不存在");
                }
                Map<String, Object> t = insert("roomtoken", new LinkedHashMap<>(Map.of("roomId", room.get("id"),
                        "accessToken", hex(16))), str(me.get("id")));
                return view(t, r, me);
            }
            case "imreg": {                               // the caller's biyou and its chat account (user name, password)
                Map<String, Object> out = new LinkedHashMap<>();
                Map<String, Object> biyou = resolve(r, body, me);
                out.put("isRegister", biyou != null);
                if (biyou != null) {
                    me.putIfAbsent("huanxinPwd", hex(8));
                    ChatServer.get().setUserInfo("hx" + me.get("id"), str(biyou.get("biyouName")), str(biyou.get("biyouHeadImage")));
                    out.put("loginBiyouHuanxinId", "hx" + me.get("id"));
                    out.put("loginBiyouHuanxinPwd", me.get("huanxinPwd"));
                }
                return out;
            }
            case "scoop": {                               // another user's bubble of the asked kinds, not yet scooped by the caller
                List<String> wanted = ids(body, r);
                String mine = str(me.get("id"));
                Map<String, Object> bub = all(r.kinds()).stream().filter(b -> !str(b.get("userId")).equals(mine)
                        && relation("scooped", mine, str(b.get("id"))) == null && (wanted.isEmpty()
                        || Arrays.stream(str(b.get(r.option("id"))).split(",")).anyMatch(wanted::contains))).findFirst().orElse(null);
                if (bub == null) {
                    return new LinkedHashMap<>(Map.of("state", "0"));
                }
                need(r, me);
                insert("scooped", new LinkedHashMap<>(Map.of("targetId", bub.get("id"), "bubbleId", str(bub.get(r.option("id"))))), mine);   // its kinds too
                Map<String, Object> dialog = insert("dialog", new LinkedHashMap<>(Map.of("userBubId", bub.get("id"),
                        "toUserId", bub.get("userId"))), mine);
                Map<String, Object> type = byIdIn(List.of("bubbletype"), str(bub.get(r.option("id"))).split(",")[0]);
                Map<String, Object> out = view(bub, r, me);
                out.put("state", "1");
                out.put("userBubId", bub.get("id"));
                out.put("id", dialog.get("id"));
                out.put("dialogId", dialog.get("id"));
                out.put("bubbleContent", type == null ? "" : type.get("bubbleContent"));
                return out;
            }
            case "roomcheck": {                           // may the caller enter: userCode 0 dismissed, 4 a paid room not paid for
                Map<String, Object> room = resolve(r, body, me);
                String mine = str(me.get("id"));
                boolean paid = room != null && (str(room.get("userId")).equals(mine) || !"1".equals(str(room.get("roomPay")))
                        || store.getOrDefault("pay", List.of()).stream().anyMatch(x -> str(x.get("userId")).equals(mine)
                        && str(x.get("roomId")).equals(str(room.get("id")))));
                Map<String, Object> out = new LinkedHashMap<>();
                out.put("inRoomStatus", room != null && !"0".equals(str(room.get("flag"))) && paid);
                out.put("userCode", room == null || "0".equals(str(room.get("flag"))) ? "0" : paid ? "1" : "4");
                return out;
            }
            case "setall": {                              // the caller's set of kind K becomes copies of the listed records (of=K2)
                String mine = str(me.get("id"));
                for (Map<String, Object> x : all(r.kinds())) {
                    if (str(x.get("userId")).equals(mine)) {
                        remove(x);
                    }
                }
                List<Object> out = new ArrayList<>();
                for (Object id : list(body.get("list"))) {
                    Map<String, Object> model = byIdIn(kindsOf(r.option("of")), str(id));
                    if (model != null) {
                        Map<String, Object> f = new LinkedHashMap<>(model);
                        f.remove("id");
                        f.put("modelId", model.get("id"));
                        out.add(view(insert(r.kind(), f, mine), r, me));
                    }
                }
                return out;
            }
            case "unfriend": {                            // the caller stops being curious about the chat partner's biyou
                String mine = str(me.get("id"));
                String other = bodyParam(body, r.option("id")).replaceFirst("^hx", "");
                for (Map<String, Object> b : all(r.kinds())) {
                    Map<String, Object> rel = str(b.get("userId")).equals(other) ? relation("curious", mine, str(b.get("id"))) : null;
                    if (rel != null) {
                        remove(rel);
                    }
                }
                ChatServer.get().removeFriends("hx" + mine, "hx" + other);
                return new LinkedHashMap<>();
            }
            case "whisperchat": {                         // a whisper's messages, oldest first, the opener first; whose turn; its state
                Map<String, Object> w = byIdIn(List.of("whisper"), bodyParam(body, "whisperConnId"));
                if (w == null) {
                    throw new Fail(404, "内容不存在或已删除");
                }
                List<Map<String, Object>> msgs = new ArrayList<>(List.of(w));
                msgs.addAll(all(r.kinds()).stream().filter(m -> str(m.get("whisperConnId")).equals(str(w.get("id")))).collect(Collectors.toList()));
                int size = Math.max(1, num(body.get("pageSize"), 20));
                int page = Math.max(1, num(body.get("currentPage"), 1));
                List<Object> rows = new ArrayList<>();
                for (int i = Math.max(0, msgs.size() - page * size); i < Math.max(0, msgs.size() - (page - 1) * size); i++) {
                    Map<String, Object> row = view(msgs.get(i), null, me);
                    row.put("whisperConnId", w.get("id"));
                    row.put("finishStatus", w.get("finishStatus"));
                    row.put("sendWhisperMsg", msgs.get(i).get("whisperContent"));
                    row.put("showTime", msgs.get(i).get("createTime"));
                    rows.add(row);
                }
                boolean senderLast = str(msgs.get(msgs.size() - 1).get("userId")).equals(str(w.get("userId")));
                Map<String, Object> expand = new LinkedHashMap<>();
                expand.put("finishStatus", w.get("finishStatus"));
                expand.put("openWhisper", w.getOrDefault("openWhisper", ""));
                expand.put("backgroundPicture", w.getOrDefault("backgroundPicture", ""));
                expand.put("isOwner", str(w.get("userId")).equals(str(me.get("id"))) ? "send" : "receive");
                expand.put("myReportStatus", store.getOrDefault("report", List.of()).stream().anyMatch(x -> str(x.get("userId"))
                        .equals(str(me.get("id"))) && str(x.get("whisperConnId")).equals(str(w.get("id")))) ? "1" : "0");
                Map<String, Object> out = new LinkedHashMap<>();
                out.put("rows", rows);
                out.put("total", msgs.size());
                out.put("groupId", senderLast ? "0" : "1");   // 0: the receiver's turn, 1: the sender's
                out.put("expand", expand);
                return out;
            }
            case "note": {                                // the day's diary card: today's date and the latest quote; seen once
                Date now = new Date();
                Map<String, Object> out = new LinkedHashMap<>();
                out.put("day", new SimpleDateFormat("dd").format(now));
                out.put("month", new SimpleDateFormat("M月").format(now));
                out.put("todayHour", new SimpleDateFormat("HH:mm").format(now));
                out.put("todayDate", new SimpleDateFormat("yyyy.MM.dd").format(now));
                List<Map<String, Object>> quotes = all(r.kinds());
                out.put("famousContent", quotes.isEmpty() ? "" : quotes.get(quotes.size() - 1).get("famousContent"));
                me.put("popSystemNoteStatus", "1");
                return out;
            }
            case "invitecard": {                          // the caller's invite card: days here, characters and posts published, today
                String mine = str(me.get("id"));
                List<Map<String, Object>> posts = all(CONTENT).stream().filter(x -> str(x.get("userId")).equals(mine)).collect(Collectors.toList());
                int chars = 0;
                for (Map<String, Object> post : posts) {
                    for (Object blocks : post.values()) {         // the text blocks of each block list
                        for (Object b : blocks instanceof List ? (List<?>) blocks : List.of()) {
                            chars += b instanceof Map && "type_text".equals(((Map<?, ?>) b).get("type")) ? str(((Map<?, ?>) b).get("text_content")).length() : 0;
                        }
                    }
                }
                Map<String, Object> out = view(me, r, me);
                String joined = str(me.get("createTime"));
                out.put("joinTime", joined.length() < 10 ? 1 : java.time.temporal.ChronoUnit.DAYS.between(
                        java.time.LocalDate.parse(joined.substring(0, 10)), java.time.LocalDate.now()) + 1);
                out.put("pushCodeCount", chars);
                out.put("pushContentCount", posts.size());
                out.put("createShareTime", new SimpleDateFormat("yyyy.MM.dd").format(new Date()));
                return out;
            }
            case "hopes": {                               // the names listed (a bare JSON array) join the caller's own; set= on the caller
                String mine = str(me.get("id"));
                for (Object o : list(body.get("list"))) {
                    if (all(r.kinds()).stream().noneMatch(x -> str(x.get("userId")).equals(mine) && str(x.get("hopeText")).equals(str(o)))) {
                        insert(r.kind(), new LinkedHashMap<>(Map.of("hopeText", str(o))), mine);
                    }
                }
                me.putAll(sets(r, me, body));
                return all(r.kinds()).stream().filter(x -> str(x.get("userId")).equals(mine)).map(x -> x.get("hopeText")).collect(Collectors.toList());
            }
            case "impressions": {                         // impressions given to a user (counted) and the catalogue: the system's and the caller's own
                String q = bodyParam(body, "queryUserId"), mine = str(me.get("id"));
                List<Object> given = new ArrayList<>(), catalogue = new ArrayList<>();
                for (Map<String, Object> row : impressionRows(q, me)) {
                    if (num(row.get("impressionCount"), 0) > 0) {
                        given.add(row);
                    }
                    if (!"1".equals(str(row.get("sysImpress"))) || str(row.get("userId")).equals(mine)) {
                        catalogue.add(row);
                    }
                }
                Map<String, Object> out = new LinkedHashMap<>();
                out.put("userImpression", given);
                out.put("myUserPressionList", given);
                out.put("allImpression", catalogue);
                out.put("customizeStatus", "1");
                return out;
            }
            case "dismiss": {                             // dismiss=P:f the record of user body P on the caller's record body f (an applicant to my topic) goes
                String[] q = r.option("dismiss").split(":");
                Map<String, Object> on = byId.get(bodyParam(body, q[1]));
                if (on == null) {
                    throw new Fail(404, "内容不存在或已删除");
                }
                mustOwn(on, me);
                Map<String, Object> rec = all(r.kinds()).stream().filter(x -> str(x.get("userId")).equals(bodyParam(body, q[0]))
                        && str(x.get(q[1])).equals(bodyParam(body, q[1]))).findFirst().orElseThrow(() -> new Fail(404, "内容不存在或已删除"));
                remove(rec);
                return view(rec, r, me);
            }
            case "roominfo": {                            // a voice room with its host, who entered (the caller too) and the taken seats
                Map<String, Object> room = resolve(r, body, me);
                if (room == null) {
                    throw new Fail(404, "房间不存在");
                }
                String id = str(room.get("id"));
                Map<String, Object> out = view(room, r, me);
                out.put("createUserId", room.get("userId"));
                out.put("onlineUserCount", Stream.concat(Stream.of(str(me.get("id"))), store.getOrDefault("roomtoken", List.of())
                        .stream().filter(t -> str(t.get("roomId")).equals(id)).map(t -> str(t.get("userId")))).distinct().count());
                out.put("micList", store.getOrDefault("mic", List.of()).stream().filter(m -> str(m.get("roomId")).equals(id))
                        .map(m -> view(m, null, me)).collect(Collectors.toList()));
                return out;
            }
            case "url": {
                insert("visit", fields(r, body, me), str(me.get("id")));
                return url + "/content/" + bodyParam(body, "dataType") + "/" + bodyParam(body, "dataId");
            }
            case "page":
            case "feed":
            case "list": {
                List<Map<String, Object>> recs = select(r, body, me);
                if (r.op().equals("list")) {
                    if (r.has("pluck")) {                  // pluck=f: the list of the records' f only
                        return recs.stream().map(x -> str(x.get(r.option("pluck")))).collect(Collectors.toList());
                    }
                    List<Object> rows = recs.stream().map(x -> view(x, r, me)).collect(Collectors.toList());
                    return r.has("group") ? byDay(rows, r.option("group")) : rows;
                }
                int size = Math.max(1, num(body.get("pageSize"), 20));
                int page = Math.max(1, num(body.get("currentPage"), 1));
                List<Object> rows = new ArrayList<>();
                String[] lk = r.has("locked") ? r.option("locked").split(":") : null;   // locked=f:R:path:n the owner's first n to a stranger
                Map<String, Object> lu = lk == null ? null : byIdIn(List.of("user"), bodyParam(body, r.option("owner")));
                int shown = lu != null && lockedOut(lk, lu, str(me.get("id"))) ? Math.min(recs.size(), Integer.parseInt(lk[3])) : recs.size();
                for (int i = (page - 1) * size; i < Math.min(shown, page * size); i++) {
                    rows.add(r.has("pluck") ? str(recs.get(i).get(r.option("pluck"))) : r.op().equals("feed") ? feedRow(recs.get(i), r, me)
                            : r.has("aboutpost") ? aboutPost(view(recs.get(i), r, me), me)
                            : r.has("wrap") ? new LinkedHashMap<>(Map.of(r.option("wrap"), view(recs.get(i), r, me))) : view(recs.get(i), r, me));
                }
                if (r.has("role")) {                       // role=field:owner,member of the relof target
                    String[] q = r.option("role").split(":");
                    String[] v = q[1].split(",");
                    Map<String, Object> t = byId.get(bodyParam(body, r.option("relof").split(":")[1]));
                    for (Object x : rows) {
                        @SuppressWarnings("unchecked")
                        Map<String, Object> row = (Map<String, Object>) x;
                        row.put(q[0], t != null && str(t.get("userId")).equals(str(row.get("id"))) ? v[0] : v[1]);
                    }
                }
                if (r.has("applied")) {                    // applied=R:f:P f "1" where the caller holds R on the row for body P's record (one thesis)
                    String[] q = r.option("applied").split(":");
                    for (Object x : rows) {
                        @SuppressWarnings("unchecked")
                        Map<String, Object> row = (Map<String, Object>) x;
                        row.put(q[1], store.getOrDefault(q[0], List.of()).stream().anyMatch(a -> str(a.get("userId")).equals(str(me.get("id")))
                                && str(a.get("targetId")).equals(str(row.get("id"))) && str(a.get(q[2])).equals(bodyParam(body, q[2]))) ? "1" : "0");
                    }
                }
                if (r.has("inviteflag")) {                 // inviteflag=name:K:L:f:P:R "2" where the row holds R on body P, "1" invited, else "0"
                    String[] q = r.option("inviteflag").split(":");
                    Set<String> invited = invitees(Arrays.copyOfRange(q, 1, 5), body, str(me.get("id")));
                    for (Object x : rows) {
                        @SuppressWarnings("unchecked")
                        Map<String, Object> row = (Map<String, Object>) x;
                        row.put(q[0], relation(q[5], str(row.get("id")), bodyParam(body, q[4])) != null ? "2" : invited.contains(str(row.get("id"))) ? "1" : "0");
                    }
                }
                if (r.has("relof") && r.option("relof").contains(":") && byId.get(bodyParam(body, r.option("relof").split(":")[1])) != null) {
                    String owner = str(byId.get(bodyParam(body, r.option("relof").split(":")[1])).get("userId"));
                    for (Object row : rows) {                  // users holding a relation on a post: is this one its author
                        ((Map<String, Object>) row).putIfAbsent("pushAuthorTag", owner.equals(str(((Map<?, ?>) row).get("userId"))));
                    }
                }
                if (r.has("group")) {
                    rows = byDay(rows, r.option("group"));
                }
                Map<String, Object> out = new LinkedHashMap<>();
                out.put("rows", rows);
                out.put("total", recs.size());
                if (r.has("newcount")) {
                    out.put(r.option("newcount"), recs.size());   // the count of new items, taken as all that match
                }
                if (r.has("authors")) {                         // authors=name: the distinct authors of the matched records
                    Map<String, Object> seen = new LinkedHashMap<>();
                    for (Map<String, Object> x : recs) {
                        Map<String, Object> u = byIdIn(List.of("user"), str(x.get("userId")));
                        if (u != null && !seen.containsKey(str(u.get("id")))) {
                            Map<String, Object> a = view(u, null, me);
                            a.putIfAbsent("headPhoto", u.get("headphoto"));
                            seen.put(str(u.get("id")), a);
                        }
                    }
                    out.put(r.option("authors"), new ArrayList<>(seen.values()));
                }
                Map<String, Object> page1 = r.has("nest") ? new LinkedHashMap<>(Map.of(r.option("nest"), out, "total", recs.size())) : out;
                if (r.has("authors")) {
                    page1.put(r.option("authors"), out.get(r.option("authors")));
                }
                if (r.has("found")) {
                    page1.put(r.option("found"), recs.isEmpty() ? "0" : "1");   // found=f: "1" where a record matched, else "0"
                }
                if (r.has("ownerof")) {                    // ownerof=P:k the owner of the record in body P, as user k
                    String[] q = r.option("ownerof").split(":");
                    Map<String, Object> t = byId.get(bodyParam(body, q[0]));
                    Map<String, Object> u = t == null ? null : byIdIn(List.of("user"), str(t.get("userId")));
                    if (u != null) {
                        page1.put(q[1], view(u, null, me));
                    }
                }
                if (r.has("about") && byId.get(bodyParam(body, r.option("about"))) != null) {   // about=P: the fields of the record in body P beside the page
                    view(byId.get(bodyParam(body, r.option("about"))), null, me).forEach(page1::putIfAbsent);
                }
                if (r.has("expand") && byId.get(bodyParam(body, r.option("expand"))) != null) {   // expand=P: the record in body P (a bubble dialog)
                    Map<String, Object> t = view(byId.get(bodyParam(body, r.option("expand"))), null, me);
                    t.put("rewardBubble", str(t.get("toUserId")).equals(str(me.get("id"))) && !"1".equals(str(t.get("recognized"))) ? "1" : "0");
                    page1.put("expand", t);
                }
                if (r.has("rooms")) {                      // rooms=P:R who may make a room for the record in body P, and who is in its rooms
                    String[] q = r.option("rooms").split(":");
                    String id = bodyParam(body, q[0]), mine = str(me.get("id"));
                    Set<String> in = new LinkedHashSet<>();
                    for (Map<String, Object> room : all(List.of("room"))) {
                        if (str(room.get("roomTypeId")).equals(id)) {
                            in.add(str(room.get("userId")));
                            store.getOrDefault("roomtoken", List.of()).stream().filter(x -> str(x.get("roomId")).equals(str(room.get("id"))))
                                    .forEach(x -> in.add(str(x.get("userId"))));
                        }
                    }
                    Map<String, Object> t = byId.get(id), ex = new LinkedHashMap<>();
                    ex.put("createAudio", t != null && (str(t.get("userId")).equals(mine) || relation(q[1], mine, id) != null) ? "1" : "0");
                    ex.put("createAudioUserList", in.stream().map(u -> byIdIn(List.of("user"), u)).filter(Objects::nonNull)
                            .map(u -> view(u, null, me)).collect(Collectors.toList()));
                    page1.put("expand", ex);
                }
                return page1;
            }
            case "groups": {
                Map<String, Object> out = new LinkedHashMap<>();
                for (String spec : r.option("n").split(";")) {
                    String[] q = spec.split(":");
                    String[] fv = q[2].split("=", 2);
                    List<Object> xs = all(kindsOf(q[1])).stream().filter(x -> str(x.get(fv[0])).equals(fv[1]))
                            .map(x -> view(x, null, me)).collect(Collectors.toList());
                    Collections.reverse(xs);
                    out.put(q[0], xs);
                    out.put(q[0] + "Count", xs.size());
                }
                return out;
            }
            case "search": {
                Map<String, Object> out = new LinkedHashMap<>();
                out.put("userInfo", run(new Route(r.path(), "page", List.of("user"), Map.of()), body, me, token));
                out.put("bookShadow", run(new Route(r.path(), "page", List.of("bookshadow"), Map.of()), body, me, token));
                out.put("dataInfo", run(new Route(r.path(), "feed", r.kinds(), Map.of()), body, me, token));
                return out;
            }
            case "classes": {                              // cls=type=countspec;..: [{type, total, imageList}] of those held
                String owner = r.has("owner") && !bodyParam(body, r.option("owner")).isEmpty() ? bodyParam(body, r.option("owner")) : str(me.get("id"));
                List<Object> out = new ArrayList<>();
                for (String spec : r.option("cls").split(";")) {
                    String[] q = spec.split("=", 2);
                    String[] c = q[1].split(":");
                    List<Map<String, Object>> held = c[0].equals("rel")
                            ? targets(c[1], owner).stream().map(byId::get).filter(Objects::nonNull).collect(Collectors.toList())
                            : all(kindsOf(c[1])).stream().filter(x -> str(x.get("userId")).equals(owner)).collect(Collectors.toList());
                    List<Object> images = held.stream().map(x -> x.entrySet().stream()   // a picture field of each, first two
                            .filter(e -> e.getKey().toLowerCase().matches(".*(img|image|icon|cover|photo).*") && !str(e.getValue()).isEmpty())
                            .findFirst().map(e -> e.getValue()).orElse(null)).filter(Objects::nonNull).limit(2).collect(Collectors.toList());
                    if (!held.isEmpty()) {
                        out.add(new LinkedHashMap<>(Map.of("type", q[0], "total", held.size(), "imageList", images)));
                    }
                }
                return out;
            }
            case "counts":
                return counts(r.option("n"), r.has("owner") && !bodyParam(body, r.option("owner")).isEmpty() ? bodyParam(body, r.option("owner"))
                        : str(me.get("id")), new LinkedHashMap<>());
            case "get": {
                if (r.has("defaults")) {                   // defaults: what a new record of the kind is given
                    return new LinkedHashMap<>(kinds.get(r.kind()).defaults());
                }
                Map<String, Object> rec = resolve(r, body, me);
                if (rec == null) {
                    if (r.has("id") && !bodyParam(body, r.option("id")).isEmpty()) {
                        throw new Fail(404, "内容不存在或已删除");
                    }
                    if (r.has("ornull")) {
                        return null;
                    }
                    Map<String, Object> none = new LinkedHashMap<>();   // none yet: its joined lists are empty
                    for (String j : r.has("join") ? r.option("join").split(";") : new String[0]) {
                        none.put(j.split(":")[0], new ArrayList<>());
                    }
                    return none;
                }
                need(r, me);
                rec.putAll(sets(r, me, body));
                if (r.has("browse") && "1".equals(bodyParam(body, "browseStatus")) && !str(rec.get("userId")).equals(str(me.get("id")))) {
                    insert(r.option("browse"), new LinkedHashMap<>(Map.of("targetId", str(rec.get("id")))), str(me.get("id")));   // browse=R: a visit
                }
                String[] bump = r.has("bump") ? r.option("bump").split(":") : null;
                if (bump != null && !bodyParam(body, bump[0]).isEmpty()) {   // bump=P:f a browse (body P given) adds one to f
                    rec.put(bump[1], num(rec.get(bump[1]), 0) + 1);
                }
                Map<String, Object> got = view(rec, r, me);
                if (r.has("changed")) {                        // changed=P:t:name name "1" while t is under a month old
                    String[] ch = r.option("changed").split(":");
                    String monthAgo = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - 30L * 24 * 3600 * 1000));
                    got.put(ch[2], str(rec.get(ch[1])).compareTo(monthAgo) > 0 ? "1" : "0");
                }
                if (r.has("preview")) {                        // preview: author name and first text of a post's blocks
                    got.putIfAbsent("userName", got.get("nickName"));
                    got.putIfAbsent("textContent", firstText(got));
                }
                return got;
            }
            case "add": {
                need(r, me);
                Map<String, Object> f = fields(r, body, me);
                Map<String, Object> own = byIdIn(r.kinds(), bodyParam(body, "id"));
                if (own == null) {
                    own = byIdIn(r.kinds(), bodyParam(body, idKey(r.kind())));
                }
                if (f.get("replaycontent") instanceof Map) {   // a forward is a new record, its words heading the chain it forwards
                    List<Object> chain = new ArrayList<>(List.of(f.get("replaycontent")));
                    chain.addAll(list(f.get("replayContlist")));
                    f.put("replayContlist", chain);
                    own = null;
                }
                Map<String, Object> rec;
                if (own != null && str(own.get("userId")).equals(str(me.get("id")))) {
                    own.putAll(f);                    // publishing an existing draft/record: the same record
                    rec = own;
                } else {
                    f.remove("id");
                    rec = insert(r.kind(), f, str(me.get("id")));
                    if (r.has("holds")) {             // holds=R the caller holds R on the new record (a tribe's creator, its first member)
                        insert(r.option("holds"), new LinkedHashMap<>(Map.of("targetId", str(rec.get("id")))), str(me.get("id")));
                    }
                    if (r.has("points")) {            // points=remark:n[:P:m] the caller earns n points (m where body P is 1)
                        String[] q = r.option("points").split(":");
                        int n = Integer.parseInt(q.length > 3 && bodyParam(body, q[2]).equals("1") ? q[3] : q[1]);
                        insert("points", new LinkedHashMap<>(Map.of("remark", q[0], "type", "0", "value", n,
                                "totalpoints", points(str(me.get("id"))) + n)), str(me.get("id")));
                    }
                }
                if (r.has("notify")) {
                    Map<String, Object> about = null;
                    for (String k : body.keySet()) {
                        if (isIdKey(k) && about == null) {
                            about = byId.get(bodyParam(body, k));
                        }
                    }
                    notify(r.option("notify"), me, about == null ? null : str(kind(about).equals("user") ? about.get("id")
                            : about.get("userId")), rec, Map.of());
                }
                return view(rec, r, me);
            }
            case "addall": {
                Map<String, Object> base = fields(r, body, me);
                base.remove(r.option("list"));
                List<Object> out = new ArrayList<>();
                for (Object o : list(body.get(r.option("list")))) {
                    Map<String, Object> f = new LinkedHashMap<>(base);
                    if (o instanceof Map) {
                        ((Map<?, ?>) o).forEach((k, v) -> f.put(String.valueOf(k), v));
                    } else {
                        f.put("value", o);
                        rename(r, f);                 // a plain element stored under value, or as renamed
                    }
                    out.add(view(insert(r.kind(), f, str(me.get("id"))), r, me));
                }
                return out;
            }
            case "update": {
                Map<String, Object> rec = resolve(r, body, me);
                if (rec == null && r.has("id") && !bodyParam(body, r.option("id")).isEmpty()) {
                    throw new Fail(404, "内容不存在或已删除");
                }
                if (rec == null) {
                    rec = insert(r.kind(), new LinkedHashMap<>(), str(me.get("id")));   // the caller's first one
                }
                Map<String, Object> tribe = r.has("tribeowner") ? byIdIn(List.of("tribe"), str(rec.get("groupId"))) : null;
                if (tribe == null || !str(tribe.get("userId")).equals(str(me.get("id")))) {   // tribeowner: its tribe's owner may too
                    mustOwn(rec, me);
                }
                Map<String, Object> f = fields(r, body, me);
                f.remove("id");
                f.remove(idKey(kind(rec)));
                String[] ch = r.has("changed") ? r.option("changed").split(":") : null;   // changed=P:t: a new P stamps t
                if (ch != null && body.containsKey(ch[0]) && !bodyParam(body, ch[0]).equals(str(rec.get(ch[0])))) {
                    rec.put(ch[1], new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                }
                rec.putAll(f);
                return view(rec, r, me);
            }
            case "delete": {
                Map<String, Object> last = null;
                for (String v : ids(body, r)) {
                    String[] rq = r.has("received") ? r.option("received").split(":") : null;   // received=f:g all given to the caller (f) on g = the id
                    Map<String, Object> one = rq == null ? find(r.kinds(), v, r.option("id"), me) : null;
                    List<Map<String, Object>> hits = rq != null ? all(r.kinds()).stream().filter(x -> str(x.get(rq[0])).equals(str(me.get("id")))
                            && str(x.get(rq[1])).equals(v)).collect(Collectors.toList()) : one == null ? List.of() : List.of(one);
                    for (Map<String, Object> rec : hits) {
                        mustOwn(rec, me);
                        String k = kind(rec);                  // known only while the record is stored
                        remove(rec);
                        if (CONTENT.contains(k)) {
                            Map<String, Object> bin = new LinkedHashMap<>();
                            bin.put("kind", k);
                            bin.put("record", new LinkedHashMap<>(rec));
                            insert("recycle", bin, str(me.get("id")));
                        }
                        last = rec;
                    }
                }
                if (last == null) {
                    throw new Fail(404, "内容不存在或已删除");
                }
                return view(last, r, me);
            }
            case "restore": {                              // the bin entries listed (a bare JSON array of ids) go back
                Map<String, Object> last = null;
                for (String v : ids(body, r)) {
                    Map<String, Object> bin = byIdIn(r.kinds(), v);
                    if (bin == null) {
                        throw new Fail(404, "内容不存在或已删除");
                    }
                    mustOwn(bin, me);
                    remove(bin);
                    @SuppressWarnings("unchecked")
                    Map<String, Object> rec = new LinkedHashMap<>((Map<String, Object>) bin.get("record"));
                    last = view(insert(str(bin.get("kind")), rec, str(rec.get("userId"))), r, me);
                }
                if (last == null) {
                    throw new Fail(404, "内容不存在或已删除");
                }
                return last;
            }
            case "toggle":
                return toggle(r, body, me);
            case "unrel": {
                String target = r.has("target") ? bodyParam(body, r.option("target")) : str(me.get("id"));
                if (r.has("target")) {
                    Map<String, Object> owned = byId.get(target);
                    if (owned == null) {
                        throw new Fail(404, "内容不存在或已删除");
                    }
                    mustOwn(owned, me);
                }
                Set<String> who = new LinkedHashSet<>(ids(body, r));
                int n = 0;
                for (Map<String, Object> rel : new ArrayList<>(store.getOrDefault(r.kind(), List.of()))) {
                    boolean theirs = who.contains(str(rel.get("userId"))) && str(rel.get("targetId")).equals(target);
                    boolean mine = !r.has("target") && str(rel.get("userId")).equals(str(me.get("id")))
                            && who.contains(str(rel.get("targetId")));
                    if (theirs || mine) {
                        remove(rel);
                        n++;
                    }
                }
                return Map.of("count", n);
            }
            case "relset": {
                int n = 0;
                for (String spec : r.option("lists").split(";")) {
                    String[] q = spec.split(":");
                    for (Object id : list(body.get(q[0]))) {
                        if (relation(q[1], str(me.get("id")), str(id)) == null) {
                            Map<String, Object> rel = new LinkedHashMap<>();
                            rel.put("targetId", str(id));
                            insert(q[1], rel, str(me.get("id")));
                            n++;
                        }
                    }
                }
                me.putAll(sets(r, me, body));
                return Map.of("count", n);
            }
            case "readall": {
                int n = 0;
                String[] cat = r.has("cat") ? r.option("cat").split(":") : null;   // cat=P:t0,t1,..: the type at index body P only
                List<String> types = cat == null ? List.of() : Arrays.asList(cat[1].split(","));
                int at = cat == null ? -1 : num(body.get(cat[0]), -1);
                for (Map<String, Object> m : store.getOrDefault("message", List.of())) {
                    if (cat != null && (at < 0 || at >= types.size() || !types.get(at).equals(str(m.get("msgType"))))) {
                        continue;
                    }
                    if (str(m.get("userId")).equals(str(me.get("id"))) && !"1".equals(str(m.get("isread")))) {
                        m.put("isread", "1");
                        n++;
                    }
                }
                return Map.of("count", n);
            }
            case "spend":
                return spend(r, body, me);
            case "payorder": {
                double amount = dbl(body.get("amount"));
                if (amount <= 0) {
                    throw new Fail(400, "金额无效");
                }
                Map<String, Object> f = new LinkedHashMap<>();
                f.put("amount", amount);
                f.put("payStatus", "unpaid");
                Map<String, Object> order = insert("order", f, str(me.get("id")));
                Map<String, Object> out = view(order, r, me);
                // The prepay block carries no appid, partnerid or sign, which a WeChat Pay app
                // request also needs, and its prepayid and noncestr exist only in this server.
                Map<String, Object> wechat = new LinkedHashMap<>();
                wechat.put("prepayid", "prepay-" + order.get("id"));
                wechat.put("noncestr", hex(8));
                wechat.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                wechat.put("package", "Sign=WXPay");
                out.put("wechat", wechat);
                return out;
            }
            case "match": {
                Map<String, Object> rec = resolve(r, body, me);
                if (rec == null) {
                    throw new Fail(404, "内容不存在或已删除");
                }
                if (!bodyParam(body, r.option("field")).equals(str(rec.get(r.option("field"))))) {
                    throw new Fail(400, "密码错误");
                }
                return null;
            }
            default:
                throw new IllegalStateException(r.op());
        }
    }

    // ------------------------------------------------------------------ operations

    private Object toggle(Route r, Map<String, Object> body, Map<String, Object> me) {
        String rel = r.kind();
        String target = r.has("id") ? bodyParam(body, r.option("id")) : "";
        if (target.isEmpty()) {
            for (String k : body.keySet()) {
                if (target.isEmpty() && isIdKey(k)) {
                    target = bodyParam(body, k);
                }
            }
        }
        if (target.isEmpty()) {
            throw new Fail(400, "缺少目标");
        }
        String mine = str(me.get("id"));
        String[] lack = r.has("lacking") ? r.option("lacking").split(":") : null;   // lacking=K:f,..:name:v
        if (lack != null && all(kindsOf(lack[0])).stream().noneMatch(x -> str(x.get("userId")).equals(mine)
                && Arrays.stream(lack[1].split(",")).noneMatch(f -> str(x.get(f)).isEmpty()))) {
            return new LinkedHashMap<>(Map.of(lack[2], lack[3]));
        }
        String holder = r.has("for") ? bodyParam(body, r.option("for")) : mine;   // for=P: the target's owner decides for the user in body P
        if (r.has("for")) {
            mustOwn(byId.getOrDefault(target, Map.of()), me);
        }
        Map<String, Object> old = relation(rel, holder, target);
        String on = r.option("on");
        boolean want;
        if (on == null) {
            want = old == null;
        } else if (on.equals("+")) {
            want = true;
        } else if (on.equals("!")) {
            want = false;
        } else {
            String[] q = on.split(":", 2);
            String v = bodyParam(body, q[0]);
            if (v.isEmpty()) {
                want = old == null;
            } else {
                want = q.length > 1 ? Arrays.asList(q[1].split(",")).contains(v) : ON_VALUES.contains(v.toLowerCase(Locale.ROOT));
            }
        }
        String side = r.has("side") ? bodyParam(body, r.option("side")) : null;
        if (want && old == null) {
            Map<String, Object> f = new LinkedHashMap<>();
            f.put("targetId", target);
            if (side != null) {
                f.put("side", side);
            }
            Map<String, Object> kept = new LinkedHashMap<>();
            for (String k : r.has("keep") ? r.option("keep").split(",") : new String[0]) {   // keep=P[:K],..: the body's P on the relation
                String[] kk = k.split(":");
                if (!bodyParam(body, kk[0]).isEmpty()) {
                    kept.put(kk[0], bodyParam(body, kk[0]));
                } else if (kk.length > 1) {                                              // none sent: the caller's first K
                    all(kindsOf(kk[1])).stream().filter(x -> str(x.get("userId")).equals(mine)).findFirst()
                            .ifPresent(x -> kept.put(kk[0], x.get("id")));
                }
            }
            f.putAll(kept);
            Map<String, Object> t = byId.get(target);
            String[] ask = r.has("ask") ? r.option("ask").split(":") : null;   // ask=f:v a target whose f is v is applied to, not joined
            boolean asked = ask != null && t != null && str(t.get(ask[0])).equals(ask[1]);
            if (!asked) {
                insert(rel, f, holder);
            }
            if (r.has("notify") && (ask == null || asked)) {
                notify(r.option("notify"), me, t == null ? null : kind(t).equals("user") ? target : str(t.get("userId")), t, kept);
            }
        } else if (want && side != null) {
            old.put("side", side);
        } else if (!want && old != null) {
            remove(old);
        }
        if (r.has("answer")) {                              // answer=T:f:yes,no the application (message T) of that user on it gets f
            String[] q = r.option("answer").split(":");
            for (Map<String, Object> m : store.getOrDefault("message", List.of())) {
                if (str(m.get("userId")).equals(mine) && str(m.get("msgType")).equals(q[0]) && str(m.get("fromUserId")).equals(holder)
                        && str(m.get("aboutId")).equals(target)) {
                    m.put(q[1], q[2].split(",")[want ? 0 : 1]);
                }
            }
        }
        if (r.has("imfriend") && byId.get(target) != null) {   // both curious: friends on the chat server
            String other = str(byId.get(target).get("userId"));
            boolean they = all(List.of(kind(byId.get(target)))).stream().anyMatch(b -> str(b.get("userId")).equals(mine)
                    && relation(rel, other, str(b.get("id"))) != null);
            if (want && they) {
                ChatServer.get().makeFriends("hx" + mine, "hx" + other);
            } else {
                ChatServer.get().removeFriends("hx" + mine, "hx" + other);
            }
        }
        Map<String, Object> t = r.has("of") ? byIdIn(kindsOf(r.option("of")), target) : null;
        Map<String, Object> out = t == null ? new LinkedHashMap<>() : view(t, r, me);
        out.put("targetId", target);
        String[] vals = r.has("vals") ? r.option("vals").split(",") : new String[]{"1", "0"};
        for (String flag : r.opt().getOrDefault("flag", "status").split(",")) {
            out.put(flag, want ? vals[0] : vals[1]);
        }
        final String tg = target;
        List<Map<String, Object>> holders = store.getOrDefault(rel, List.of()).stream()
                .filter(x -> str(x.get("targetId")).equals(tg)).collect(Collectors.toList());
        out.put(r.opt().getOrDefault("count", "count"), holders.size());
        if (r.has("first")) {                               // first=name: "0" when the relation just made is the caller's only R
            out.put(r.option("first"), want && old == null && targets(rel, holder).size() == 1 ? "0" : "1");
        }
        if (side != null) {
            for (Map<String, Object> h : holders) {
                out.merge(str(h.get("side")) + "VoteCount", 1, (a, b) -> (Integer) a + (Integer) b);
            }
        }
        return out;
    }

    /** Every impression as a row (impressionId, impressionName), impressionCount being how often it was given to user q. */
    private List<Map<String, Object>> impressionRows(String q, Map<String, Object> me) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> x : all(List.of("impression"))) {
            Map<String, Object> row = view(x, null, me);
            row.put("impressionId", x.get("id"));
            row.putIfAbsent("impressionName", x.get("impressName"));
            row.putIfAbsent("sysImpress", "0");
            row.put("impressionCount", store.getOrDefault("impresslog", List.of()).stream().filter(l -> str(l.get("targetUserId")).equals(q)
                    && str(l.get("impressId")).equals(str(x.get("id")))).mapToInt(l -> num(l.get("addImpressCount"), 1)).sum());
            rows.add(row);
        }
        return rows;
    }

    private Map<String, Object> counts(String specs, String owner, Map<String, Object> out) {
        for (String spec : specs.split(";")) {
            String[] q = spec.split(":");
            List<String> ks = kindsOf(q[2]);
            out.put(q[0], switch (q[1]) {
                case "rel" -> targets(q[2], owner).size();
                case "of" -> (int) store.getOrDefault(q[2], List.of()).stream().filter(x -> str(x.get("targetId")).equals(owner)).count();
                case "mine" -> (int) all(ks).stream().filter(x -> str(x.get("userId")).equals(owner)).count();
                case "featured" -> (int) all(ks).stream().filter(x -> str(x.get("userId")).equals(owner)
                        && "1".equals(str(x.get("featured")))).count();
                case "unread" -> unread(owner, q[2]);
                case "has" -> {                         // has:K[:on,off]
                    boolean has = all(ks).stream().anyMatch(x -> str(x.get("userId")).equals(owner));
                    yield q.length > 3 ? q[3].split(",")[has ? 0 : 1] : (Object) has;
                }
                case "by" -> (int) all(ks).stream().filter(x -> str(x.get(q[3])).equals(owner)).map(x -> str(x.get("userId"))).distinct().count();
                case "got" -> (int) store.getOrDefault(q[2], List.of()).stream().filter(x -> byId.get(str(x.get("targetId"))) != null
                        && str(byId.get(str(x.get("targetId"))).get("userId")).equals(owner)).count();   // R held on the user's records
                case "level" -> (int) Arrays.stream(q[2].split(",")).skip(1).filter(m -> Integer.parseInt(m) <= points(owner)).count();
                case "days" -> str(byId.get(owner).get(q[2])).length() < 10 ? 1 : java.time.temporal.ChronoUnit.DAYS.between(
                        java.time.LocalDate.parse(str(byId.get(owner).get(q[2])).substring(0, 10)), java.time.LocalDate.now()) + 1;
                case "list" -> Stream.concat(list(out.get(q[0])).stream(), all(ks).stream().filter(x -> str(x.get("userId")).equals(owner))
                        .map(x -> x.get(q[3]))).distinct().collect(Collectors.toList());
                default -> throw new IllegalStateException("bad count spec " + spec);
            });
        }
        return out;
    }

    private Object spend(Route r, Map<String, Object> body, Map<String, Object> me) {
        String[] amt = r.option("amt").split(":");
        double amount;
        Map<String, Object> priced = null;
        if (amt.length > 1) {
            priced = byId.get(bodyParam(body, amt[0]));
            if (priced != null && amt.length > 2 && byId.containsKey(str(priced.get(amt[2])))) {
                priced = byId.get(str(priced.get(amt[2])));   // the record it names: a 学富's note
            }
            if (priced == null) {
                throw new Fail(404, "内容不存在或已删除");
            }
            amount = dbl(priced.get(amt[1]));
        } else {
            amount = dbl(body.get(amt[0]));
        }
        if (amount < 0) {
            throw new Fail(400, "金额无效");
        }
        if (amount > 0) {
            if (str(me.get("cyberPwd")).isEmpty() || !str(me.get("cyberPwd")).equals(bodyParam(body, "cyberPwd"))) {
                throw new Fail(579, "支付密码错误");
            }
            if (dbl(me.get("cyberAmount")) < amount) {
                throw new Fail(577, "余额不足");
            }
        }
        me.put("cyberAmount", money(dbl(me.get("cyberAmount")) - amount));
        if (priced != null && r.has("gain")) {
            String[] g = r.option("gain").split(":");
            me.put(g[0], num(me.get(g[0]), 0) + num(priced.get(g[1]), 0));
        }
        Map<String, Object> named = !r.has("to") ? null : priced != null && r.option("to").equals(amt[0]) ? priced
                : byId.get(bodyParam(body, r.option("to")));   // a user, or a post whose author is credited (the priced one where body P priced it)
        Map<String, Object> to = named == null ? null : kind(named).equals("user") ? named : byIdIn(List.of("user"), str(named.get("userId")));
        if (to != null) {
            to.put("cyberAmount", money(dbl(to.get("cyberAmount")) + amount));
        }
        if (priced != null && r.has("holds") && relation(r.option("holds"), str(me.get("id")), str(priced.get("id"))) == null) {
            insert(r.option("holds"), new LinkedHashMap<>(Map.of("targetId", str(priced.get("id")))), str(me.get("id")));   // a paid note subscribed to
        }
        me.putAll(sets(r, me, body));
        Map<String, Object> f = fields(r, body, me);
        f.put("amount", money(amount));
        f.put("toUserId", to == null ? "" : to.get("id"));
        f.put("what", r.path());
        Map<String, Object> out = view(insert("pay", f, str(me.get("id"))), r, me);
        out.put("cyberAmount", me.get("cyberAmount"));
        return out;
    }

    /** locked=f:R:path: the user's f is "1" and the caller is not it, not its friend (each holding R on the other) nor paid its unlock. */
    private boolean lockedOut(String[] q, Map<String, Object> user, String mine) {
        String id = str(user.get("id"));
        return "1".equals(str(user.get(q[0]))) && !id.equals(mine)
                && (relation(q[1], mine, id) == null || relation(q[1], id, mine) == null)
                && store.getOrDefault("pay", List.of()).stream().noneMatch(x -> str(x.get("userId")).equals(mine)
                        && str(x.get("toUserId")).equals(id) && q[2].equals(x.get("what")));
    }

    /** Records of the route's kinds matching its filters and the body's, newest first (lists: oldest first). */
    private List<Map<String, Object>> select(Route r, Map<String, Object> body, Map<String, Object> me) {
        String mine = str(me.get("id"));
        String dataType = bodyParam(body, "dataType");
        List<String> named = r.kinds().stream().filter(k -> k.equals(dataType)
                || kinds.containsKey(k) && kinds.get(k).dataType().equals(dataType)).collect(Collectors.toList());
        List<String> content = r.kinds().stream().filter(CONTENT::contains).collect(Collectors.toList());
        // dataType narrows to the kind it names (by name or feed dataType); else the content kinds, if any
        List<Map<String, Object>> all = all(r.kinds().size() == 1 ? r.kinds() : !named.isEmpty() ? named
                : content.isEmpty() ? r.kinds() : content);
        List<Map<String, Object>> out = new ArrayList<>(all);
        if (r.has("mine") || r.has("owner")) {
            String owner = r.has("owner") && !bodyParam(body, r.option("owner")).isEmpty() ? bodyParam(body, r.option("owner")) : mine;
            out.removeIf(x -> !str(x.get("userId")).equals(owner) && !(r.has("party") && str(x.get(r.option("party"))).equals(mine)));
        }
        if (r.has("where")) {
            for (String w : r.option("where").split(";")) {
                String[] q = w.split(":", 2);
                boolean not = q[1].startsWith("!");
                String v = not ? q[1].substring(1) : q[1];
                String want = v.equals("@me") ? mine : v.startsWith("@") ? bodyParam(body, v.substring(1)) : v;
                out.removeIf(x -> str(x.get(q[0])).equals(want) == not);
            }
        }
        if (r.has("rel")) {
            String[] rq = r.option("rel").split(":");          // rel=R[:P]: held by the caller, or by the user in body P
            Set<String> ts = targets(rq[0], rq.length > 1 && !bodyParam(body, rq[1]).isEmpty() ? bodyParam(body, rq[1]) : mine);
            if (r.has("kept") && !bodyParam(body, r.option("kept")).isEmpty()) {   // kept=P: only the relations keeping body P (a folder's collects)
                ts.retainAll(store.getOrDefault(rq[0], List.of()).stream().filter(x -> str(x.get(r.option("kept"))).equals(bodyParam(body, r.option("kept"))))
                        .map(x -> str(x.get("targetId"))).collect(Collectors.toSet()));
            }
            out.removeIf(x -> !ts.contains(str(x.get("id"))));
        }
        if (r.has("relof")) {
            String[] q = r.option("relof").split(":");
            String target = q.length > 1 && !bodyParam(body, q[1]).isEmpty() ? bodyParam(body, q[1]) : mine;
            Set<String> who = store.getOrDefault(q[0], List.of()).stream().filter(x -> str(x.get("targetId")).equals(target))
                    .map(x -> str(x.get("userId"))).collect(Collectors.toCollection(LinkedHashSet::new));
            if (r.has("role") && byId.get(target) != null) {
                who.add(str(byId.get(target).get("userId")));  // a member list holds the target's owner too
            }
            out.removeIf(x -> !who.contains(str(x.get("id"))));
        }
        if (r.has("invitees")) {                           // invitees=K:L:f:P users the caller invited by K records for body P
            Set<String> who = invitees(r.option("invitees").split(":"), body, mine);
            out.removeIf(x -> !who.contains(str(x.get("id"))));
        }
        if (r.has("relvia")) {                             // relvia=R:f records whose f is a target the caller holds R on
            String[] q = r.option("relvia").split(":");
            Set<String> ts = targets(q[0], mine);
            out.removeIf(x -> !ts.contains(str(x.get(q[1]))));
        }
        if (r.has("tied")) {                               // tied=P:f:K:L:g records whose f is body P, or named in g of a K record
            String[] q = r.option("tied").split(":");           // listing body P in L or applying to all (a club's posts and invited theses)
            String to = bodyParam(body, q[0]);
            Set<String> ts = store.getOrDefault(q[2], List.of()).stream().filter(x -> "all".equals(str(x.get("applyType")))
                    || list(x.get(q[3])).stream().anyMatch(v -> str(v).equals(to))).map(x -> str(x.get(q[4]))).collect(Collectors.toSet());
            out.removeIf(x -> (to.isEmpty() || !to.equals(str(x.get(q[1])))) && !ts.contains(str(x.get("id"))));
        }
        if (r.has("relowner")) {
            Set<String> ts = targets(r.option("relowner"), mine);
            out.removeIf(x -> !ts.contains(str(x.get("userId"))));
        }
        if (r.has("relonmine")) {                          // relonmine=R: records of the users holding R on one of the caller's
            Set<String> who = store.getOrDefault(r.option("relonmine"), List.of()).stream()
                    .filter(x -> byId.get(str(x.get("targetId"))) != null && str(byId.get(str(x.get("targetId"))).get("userId")).equals(mine))
                    .map(x -> str(x.get("userId"))).collect(Collectors.toSet());
            out.removeIf(x -> !who.contains(str(x.get("userId"))));
        }
        for (String k : body.keySet()) {
            Object raw = body.get(k);
            String v = bodyParam(body, k);
            if (NOT_FILTERS.contains(k) || v.isEmpty() || raw instanceof Collection || raw instanceof Map
                    || k.equals(r.option("id")) || k.equals(r.option("owner")) || (k + ":" + v).equals(r.option("all"))) {
                continue;
            }
            String lower = k.toLowerCase(Locale.ROOT);
            Map<String, Object> as = new LinkedHashMap<>(Map.of(k, v));
            rename(r, as);                                 // rename=a:b: body a filters on field b
            String f = as.keySet().iterator().next();
            if (lower.contains("search") || lower.contains("keyword")) {   // a string field, or the words of a post's text blocks
                String needle = v.toLowerCase(Locale.ROOT);
                out.removeIf(x -> x.values().stream().noneMatch(o -> words(o).toLowerCase(Locale.ROOT).contains(needle)));
            } else if (all.stream().anyMatch(x -> x.containsKey(f))) {   // the value, or one of a list "a,b" (a post's labels)
                out.removeIf(x -> !str(x.get(f)).equals(v) && !Arrays.asList(str(x.get(f)).split(",")).contains(v));
            }
        }
        if (!r.op().equals("list")) {
            Collections.reverse(out);
        }
        return out;
    }

    /** Users listed in field L of the caller's K records whose f is body P, or all it follows where a record's inviteType is all. */
    private Set<String> invitees(String[] q, Map<String, Object> body, String mine) {
        Set<String> who = new LinkedHashSet<>();
        for (Map<String, Object> x : store.getOrDefault(q[0], List.of())) {
            if (str(x.get("userId")).equals(mine) && str(x.get(q[2])).equals(bodyParam(body, q[3]))) {
                who.addAll("all".equals(str(x.get("inviteType"))) ? targets("follow", mine)
                        : list(x.get(q[1])).stream().map(BackendStandIn::str).collect(Collectors.toList()));
            }
        }
        return who;
    }

    /** The record a get/update/match/roomtoken addresses, or null. */
    private Map<String, Object> resolve(Route r, Map<String, Object> body, Map<String, Object> me) {
        if (r.has("via")) {                                // via=f: the id names a record whose field f names the one answered
            Map<String, Object> from = byId.get(bodyParam(body, r.option("id")));
            return from == null ? null : byIdIn(r.kinds(), str(from.get(r.option("via"))));
        }
        if (r.has("id")) {
            for (String v : ids(body, r)) {
                Map<String, Object> rec = find(r.kinds(), v, r.option("id"), me);
                if (rec != null) {
                    return rec;
                }
            }
            if (!bodyParam(body, r.option("id")).isEmpty()) {
                return null;
            }
        } else {
            for (String k : body.keySet()) {
                Map<String, Object> rec = isIdKey(k) || k.equals("id") ? byIdIn(r.kinds(), bodyParam(body, k)) : null;
                if (rec != null) {
                    return rec;
                }
            }
        }
        if (r.kinds().contains("user")) {
            return me;
        }
        if (r.has("where")) {                              // a shared record such as a dictionary: the latest that fits
            List<Map<String, Object>> fit = select(r, new LinkedHashMap<>(), me);
            return fit.isEmpty() ? null : fit.get(0);
        }
        String mine = str(me.get("id"));
        List<Map<String, Object>> own = all(r.kinds()).stream().filter(x -> str(x.get("userId")).equals(mine))
                .collect(Collectors.toList());
        return own.isEmpty() ? null : own.get(own.size() - 1);
    }

    /** A record of the kinds by id, else one whose field (the id parameter's name, or targetUserId) holds v. */
    private Map<String, Object> find(List<String> ks, String v, String param, Map<String, Object> me) {
        Map<String, Object> rec = byIdIn(ks, v);
        if (rec != null || param == null || v.isEmpty()) {
            return rec;
        }
        String mine = me == null ? "" : str(me.get("id"));
        Map<String, Object> any = null;
        for (Map<String, Object> x : all(ks)) {
            if (v.equals(str(x.get(param))) || v.equals(str(x.get("targetUserId")))) {
                if (str(x.get("userId")).equals(mine)) {
                    return x;
                }
                any = any == null ? x : any;
            }
        }
        return any;
    }

    private void mustOwn(Map<String, Object> rec, Map<String, Object> me) {
        String mine = str(me.get("id"));
        boolean ok = kind(rec).equals("user") ? rec == me || str(rec.get("ownerUserId")).equals(mine)
                : str(rec.get("userId")).equals(mine) || str(rec.get("targetUserId")).equals(mine) || str(rec.get("toUserId")).equals(mine);
        if (!ok) {
            throw new Fail(400, "无权操作");
        }
    }

    private void need(Route r, Map<String, Object> me) {
        if (r.has("need")) {
            String[] q = r.option("need").split(":");
            int have = num(me.get(q[0]), 0);
            if (have <= 0) {
                throw new Fail(Integer.parseInt(q[1]), "次数不足，请先购买");
            }
            me.put(q[0], have - 1);
        }
    }

    /**
     * Leaves user to a message of type T (spec T[:c]) about the record an act left or was done on, with the body fields the act
     * kept (an application's reason); with c those doing it on one record share one message, each adding a msgcollect of
     * collectType c (a post's collectors).
     */
    private void notify(String spec, Map<String, Object> from, String to, Map<String, Object> about, Map<String, Object> kept) {
        if (to == null || to.isEmpty() || to.equals(str(from.get("id"))) || byIdIn(List.of("user"), to) == null) {
            return;
        }
        String[] q = spec.split(":");
        Map<String, Object> m = q.length < 2 || about == null ? null : store.getOrDefault("message", List.of()).stream()
                .filter(x -> str(x.get("userId")).equals(to) && str(x.get("msgType")).equals(q[0]) && str(x.get("aboutId")).equals(str(about.get("id"))))
                .findFirst().orElse(null);
        m = m != null ? m : insert("message", new LinkedHashMap<>(kept), to);
        m.put("msgType", q[0]);
        m.put("isread", "0");
        m.put("fromUserId", from.get("id"));
        m.put("nickName", from.get("nickName"));
        m.put("headphoto", from.get("headphoto"));
        if (about != null) {
            m.put("aboutId", about.get("id"));
            m.put("aboutKind", kind(about));
        }
        Object msgId = m.get("id");
        if (q.length > 1 && store.getOrDefault("msgcollect", List.of()).stream().noneMatch(x -> str(x.get("msgId")).equals(str(msgId))
                && str(x.get("userId")).equals(str(from.get("id"))))) {
            m.put("userCollectMsgType", q[1]);
            insert("msgcollect", new LinkedHashMap<>(Map.of("msgId", msgId, "toUserId", to, "collectType", q[1], "thankPushFlag", "0")), str(from.get("id")));
        }
    }

    private int unread(String owner, String type) {
        return (int) store.getOrDefault("message", List.of()).stream()
                .filter(m -> str(m.get("userId")).equals(owner) && !"1".equals(str(m.get("isread")))
                        && (type == null || type.equals(str(m.get("msgType"))))).count();
    }

    private void checkCode(String phone, String code) {
        if (phone.isEmpty() || code.isEmpty() || !code.equals(smsCodes.get(phone))) {
            throw new Fail(400, "验证码错误");
        }
        smsCodes.remove(phone);
    }

    private Map<String, Object> newUser(String phone, Map<String, Object> inviter) {
        Map<String, Object> u = new LinkedHashMap<>();
        u.put("phone", phone);
        u.put("nickName", "");
        u.put("headphoto", "");
        u.put("gender", "");
        u.put("signature", "");
        u.put("personProfile", "");
        String code;
        do {
            code = hex(3).toUpperCase(Locale.ROOT);
        } while (findBy(List.of("user"), "inviteCode", code) != null);
        u.put("inviteCode", code);
        u.put("invitedBy", inviter == null ? "" : inviter.get("id"));
        u.put("issuperUser", "0");
        u.put("updateDefaultStatus", "0");
        u.put("regFollowTopicStatus", "0");
        u.put("popMyHopeStatus", "0");
        u.put("popSystemNoteStatus", "1");
        u.put("sysNoteCreativeId", "");
        u.put("isVip", false);
        u.put("level", 1);
        u.put("cyberAmount", 0);
        u.put("freezeAmount", 0);
        u.put("setupCyberPwd", false);
        u.put("writtenoffAccount", false);
        u.put("bubbleNum", 0);
        // what a level-1 user may publish (read by the release chooser and home's "+")
        for (String auth : List.of("pushStatus", "picAuth", "thesisAuth", "articleAuth", "bookShadowAuth", "creativeAuth", "videoAuth")) {
            u.put(auth, true);
        }
        Map<String, Object> rec = insert("user", u, null);
        rec.put("nickName", phone.length() >= 4 ? "用户" + phone.substring(phone.length() - 4) : "用户" + rec.get("id"));
        insert("bookmark", new LinkedHashMap<>(Map.of("bookmarkName", "默认收藏夹")), str(rec.get("id")));   // the folder a collect goes in
        return rec;
    }

    private Map<String, Object> login(Map<String, Object> u) {
        String token = hex(16);
        tokens.put(token, str(u.get("id")));
        u.put("issuperUser", findBy(List.of("admin"), "phone", str(u.get("phone"))) == null ? "0" : "1");   // the catalogue's administrator
        Map<String, Object> out = view(u, null, u);
        out.put("token", token);
        return out;
    }

    private static String thirdPrefix(String type) {
        return switch (type) {
            case "0" -> "wx";
            case "1" -> "wb";
            case "2" -> "qq";
            default -> throw new Fail(400, "第三方类型无效");
        };
    }

    // ------------------------------------------------------------------ answers

    private Map<String, Object> view(Map<String, Object> rec, Route r, Map<String, Object> me) {
        Map<String, Object> out = new LinkedHashMap<>(rec);
        String kind = kind(rec);
        if (kind.equals("user")) {
            out.remove("password");
            out.remove("cyberPwd");
            if (me == null || rec != me && !str(rec.get("ownerUserId")).equals(str(me.get("id")))) {
                for (String k : List.of("phone", "cyberAmount", "invitedBy", "setupCyberPwd", "huanxinPwd")) {
                    out.remove(k);                    // another user's private fields
                }
            }
            out.put("userId", rec.get("id"));
            out.putIfAbsent("headImage", rec.get("headphoto"));
            counts(Endpoints.USER_COUNTS, str(rec.get("id")), out);
            if (r != null && r.has("n")) {                // n= on a user list or get: these counts of each user too
                counts(r.option("n"), str(rec.get("id")), out);
            }
        } else {
            Kind k = kinds.get(kind);
            if (k != null) {
                out.putIfAbsent(k.idKey(), rec.get("id"));
                k.counts().forEach((f, spec) -> out.put(f, per((f + ":" + spec).split(":"), rec, me)));   // name=@spec: counted
            }
            if (rec.containsKey("modelId")) {              // a copy of a catalogue record answers as that record
                out.put("id", rec.get("modelId"));
            }
            if (kind.equals("bubble")) {                  // a thrown bubble is titled by its (first) kind
                Map<String, Object> type = byIdIn(List.of("bubbletype"), str(rec.get("bubbleId")).split(",")[0]);
                out.putIfAbsent("bubbleTitle", type == null ? "" : type.get("bubbleContent"));
            }
            if (kind.equals("dialog")) {                  // a bubble dialog: its bubble's kind and the latest word in it
                Map<String, Object> bub = byIdIn(List.of("bubble"), str(rec.get("userBubId")));
                Map<String, Object> type = bub == null ? null : byIdIn(List.of("bubbletype"), str(bub.get("bubbleId")).split(",")[0]);
                out.putIfAbsent("bubbleTitle", type == null ? "" : type.get("bubbleContent"));
                out.putIfAbsent("bubbleContent", type == null ? "" : type.get("bubbleContent"));
                out.putIfAbsent("newContent", all(List.of("bubblechat")).stream().filter(c -> str(c.get("dialogId")).equals(str(rec.get("id"))))
                        .reduce((a, b) -> b).map(c -> c.get("content")).orElse(bub == null ? "" : bub.get("userBubContent")));
            }
            if (kind.equals("biyou")) {                   // the chat account of the biyou's owner
                out.putIfAbsent("biyouHuanxinId", "hx" + rec.get("userId"));
                Map<String, Object> cartoon = byIdIn(List.of("dict"), str(rec.get("biyouCartoonId")));
                if (cartoon != null) {                    // the chosen cartoon image (a biyou_image_man/_woman entry), over the created one
                    out.put("biyouCartoon", cartoon.get("image"));
                    out.putIfAbsent("biyouCartoonSex", str(cartoon.get("dictType")).endsWith("_man") ? "male" : "female");
                }
                if (me != null && !str(rec.get("userId")).equals(str(me.get("id")))) {   // 1 I am curious, 2 they are, 3 both
                    String mine = str(me.get("id"));
                    boolean they = all(List.of("biyou")).stream().anyMatch(b -> str(b.get("userId")).equals(mine)
                            && relation("curious", str(rec.get("userId")), str(b.get("id"))) != null);
                    int type = (relation("curious", mine, str(rec.get("id"))) != null ? 1 : 0) + (they ? 2 : 0);
                    out.put("logUserCuriousType", "" + type);
                    out.put("chatBtnStatus", type == 3 ? "2" : "1");
                }
            }
            if (kind.equals("recycle") && rec.get("record") instanceof Map) {   // a bin entry answers as the post it holds, dated when deleted
                ((Map<?, ?>) rec.get("record")).forEach((f, v) -> out.putIfAbsent(String.valueOf(f), v));
                out.put("ptime", rec.get("createTime"));
            }
            if (kind.equals("shield")) {                  // a blocked user or topic (shieldContType 1) answers with its details
                Map<String, Object> t = byIdIn(List.of("1".equals(str(rec.get("shieldContType"))) ? "topic" : "user"), str(rec.get("shieldContParam")));
                if (t != null) {
                    view(t, null, me).forEach((f, v) -> out.put(f, f.equals("id") ? rec.get("id") : v));
                }
            }
            if (kind.equals("bookshadow")) {              // a book's posts, followers and visits, under each name its screens read
                String id = str(rec.get("id"));
                int posts = (int) all(CONTENT).stream().filter(x -> id.equals(str(x.get("shadowId")))).count();
                for (String[] q : new String[][]{{"shadowfollow", "followCount", "followUserCount"}, {"look", "browseCount", "browerCount"}}) {
                    int n = (int) store.getOrDefault(q[0], List.of()).stream().filter(x -> id.equals(str(x.get("targetId")))).count();
                    out.put(q[1], n);
                    out.put(q[2], n);
                }
                out.put("contentCount", posts);
                out.put("shadowContentCount", posts);
                Map<String, Object> flag = me == null ? null : all(List.of("flag")).stream().filter(x -> id.equals(str(x.get("shadowId")))
                        && str(x.get("userId")).equals(str(me.get("id")))).reduce((a, b) -> b).orElse(null);
                String st = flag == null || "2".equals(str(flag.get("flagStatus"))) ? "0" : "1".equals(str(flag.get("flagStatus"))) ? "2" : "1";
                out.put("bookFlagStatus", st);                // the caller's flag: 0 none (or failed), 1 running, 2 finished
                out.put("bookFlagBtnTag", st.equals("1") ? "完结flag" : "立Flag");
            }
            Map<String, Object> author = byIdIn(List.of("user"), str(rec.get("userId")));
            if (author != null) {
                out.putIfAbsent("nickName", author.get("nickName"));
                out.putIfAbsent("headphoto", author.get("headphoto"));
            }
            if (kind.equals("xunsi")) {
                out.putIfAbsent("targetXunSiId", rec.get("id"));   // an original xunsi is its own target
            }
            if ("1".equals(str(rec.get("xunSiContType")))) {
                forwardFields(rec, out, me);
            }
            if (CONTENT.contains(kind)) {                      // tribe feeds mark posts by the tribe's creator
                Map<String, Object> tribe = byIdIn(List.of("tribe"), str(rec.get("groupId")));
                out.putIfAbsent("groupCreator", tribe != null && str(tribe.get("userId")).equals(str(rec.get("userId"))));
                out.putIfAbsent("pushtopType", tribe != null && me != null && str(tribe.get("userId")).equals(str(me.get("id"))));   // its owner may pin and pick
            }
            if (kind.equals("thesis")) {
                thesisFields(rec, out);
            }
            if (kind.equals("thesis") && me != null) {         // the caller's follow and vote on a thesis, its followers and votes
                String tid = str(rec.get("id")), mine = str(me.get("id"));
                List<Map<String, Object>> fol = store.getOrDefault("thesisfollow", List.of()).stream()
                        .filter(x -> str(x.get("targetId")).equals(tid)).collect(Collectors.toList());
                out.put("isfollowThesis", fol.stream().anyMatch(x -> str(x.get("userId")).equals(mine)) ? "yes" : "no");
                out.put("followCount", fol.size());
                out.put("followUserHeadPhoto", fol.stream().map(x -> new LinkedHashMap<String, Object>(Map.of("userId", x.get("userId"),
                        "headphoto", str(byId.getOrDefault(str(x.get("userId")), Map.of()).get("headphoto"))))).collect(Collectors.toList()));
                Map<String, Object> vote = relation("vote", mine, tid);
                out.put("voteType", vote == null ? "" : str(vote.get("side")));
                for (String side : List.of("left", "right")) {
                    out.put(side + "VoteCount", (int) store.getOrDefault("vote", List.of()).stream()
                            .filter(x -> str(x.get("targetId")).equals(tid) && side.equals(str(x.get("side")))).count());
                }
                boolean wrote = all(List.of("speech")).stream().anyMatch(x -> tid.equals(str(x.get("thesisid"))) && mine.equals(str(x.get("userId"))));
                out.putIfAbsent("isPushSheech", wrote ? "1" : "0");      // one viewpoint each: 发表观点 opens the editor until the caller has written one
                out.putIfAbsent("pushSpeechBtn", !wrote);
                if (wrote) {
                    out.putIfAbsent("speechNotPushMsg", "您已经写过观点了,如需修改可以进行编辑哟~");
                }
                out.putIfAbsent("replayThesisContent", new LinkedHashMap<>(out));   // lists show a thesis through this copy of it
            }
            if (kind.equals("label") && me != null) {          // a label's id as the square answers it, its posts, and the caller's follow
                out.putIfAbsent("labelid", rec.get("id"));
                out.putIfAbsent("contextCount", all(CONTENT).stream().filter(x -> Arrays.asList(str(x.get("labelnames")).split(",")).contains(str(rec.get("name")))).count());
                out.put("isFollow", relation("labelfollow", str(me.get("id")), str(rec.get("id"))) != null ? "1" : "0");
            }
            if (kind.equals("topic") && me != null) {          // the caller's follow of a topic, and its followers
                String tid = str(rec.get("id"));
                out.put("isFollow", relation("topicfollow", str(me.get("id")), tid) != null ? "1" : "0");
                out.putIfAbsent("isEdit", str(rec.get("userId")).equals(str(me.get("id"))) ? "1" : "0");        // its creator may edit it
                out.putIfAbsent("isCreateUser", str(rec.get("userId")).equals(str(me.get("id"))) ? "1" : "0");
                out.putIfAbsent("superTopic", author != null && "1".equals(str(author.get("issuperUser"))) ? "1" : "0");   // made by the administrator: the chooser marks its 焦点
                out.put("followUserCount", (int) store.getOrDefault("topicfollow", List.of()).stream().filter(x -> str(x.get("targetId")).equals(tid)).count());
                String monthAgo = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - 30L * 24 * 3600 * 1000));
                List<Map<String, Object>> posts = all(CONTENT).stream().filter(x -> !str(rec.get("name")).isEmpty()
                        && str(x.get("topicname")).equals(str(rec.get("name")))).collect(Collectors.toList());   // the posts under it
                out.putIfAbsent("contentCount", posts.size());
                out.putIfAbsent("lastMonthUpdateCount", (int) posts.stream().filter(x -> str(x.get("createTime")).compareTo(monthAgo) >= 0).count());
            }
            if (kind.equals("comment")) {
                out.putIfAbsent("commendFoldStatus", 0);           // 0 shown, 1 folded
                Map<String, Object> to = byIdIn(List.of("user"), str(rec.get("replayUserId")));
                if (to != null) {                                  // the user a reply answers
                    out.putIfAbsent("replayNickName", to.get("nickName"));
                }
                Map<String, Object> on = postOf(rec);              // the post commented on: its owner may fold the comment
                out.putIfAbsent("loginUserIsFlod", me != null && on != null && str(on.get("userId")).equals(str(me.get("id"))));
            }
            if (CONTENT.contains(kind) && me != null) {     // the caller's state on a post, and its counts
                String id = str(rec.get("id")), mine = str(me.get("id"));
                out.putIfAbsent("isFollow", relation("follow", mine, str(rec.get("userId"))) != null ? "yes" : "no");
                out.putIfAbsent("isLike", relation("heat", mine, id) != null ? "1" : "0");
                out.putIfAbsent("heatCount", (int) store.getOrDefault("heat", List.of()).stream().filter(x -> str(x.get("targetId")).equals(id)).count());
                out.putIfAbsent("commentCount", (int) store.getOrDefault("comment", List.of()).stream().filter(x -> x.containsValue(id)
                        || x.containsValue(rec.get("id"))).count());
                out.putIfAbsent("secretSettingStatus", true);      // comments open unless the record says otherwise
                out.putIfAbsent("showPushThesisBtn", false);
                out.putIfAbsent("isCollect", relation("collect", mine, id) != null ? "yes" : "no");
                out.putIfAbsent("collectBtnStatus", true);
                out.putIfAbsent("totalCommentCount", out.get("commentCount"));
                out.putIfAbsent("relayCount", (int) all(CONTENT).stream().filter(x -> x.entrySet().stream().anyMatch(e -> e.getKey().startsWith("replay")
                        && e.getKey().endsWith("Id") && id.equals(str(e.getValue())))).count());   // forwards of it
                out.putIfAbsent("heatSpeechCount", out.get("heatCount"));
                out.putIfAbsent("totalHeatCount", out.get("heatCount"));
                if (kind.equals("speech")) {              // shares of support (side 1) and oppose (side 2) votes, as "60%"
                    List<Map<String, Object>> votes = store.getOrDefault("vote", List.of()).stream().filter(x -> str(x.get("targetId")).equals(id)).collect(Collectors.toList());
                    long sup = Math.round(votes.isEmpty() ? 0 : 100.0 * votes.stream().filter(x -> "1".equals(str(x.get("side")))).count() / votes.size());
                    out.putIfAbsent("supporter", sup + "%");
                    out.putIfAbsent("opponent", (votes.isEmpty() ? 0 : 100 - sup) + "%");
                    out.putIfAbsent("relaySpeechCount", out.get("relayCount"));
                    Map<String, Object> vote = relation("vote", mine, id);     // the caller's side, "" before a vote
                    out.putIfAbsent("speechPositionStatus", vote == null ? "" : str(vote.get("side")));
                }
                if (kind.equals("thesis")) {
                    out.putIfAbsent("relayThesisCount", out.get("relayCount"));
                }
                out.putIfAbsent("totalQuestionXsCount", (int) all(List.of("challenge")).stream().filter(x -> id.equals(str(x.get("speechId")))).count());
            }
            rowFields(kind, rec, out, me, author);
            if (kind.equals("message")) {
                messageFields(rec, out, me);
            }
        }
        if (r != null && r.has("impressed")) {            // impressed=name: the impressions given to this user
            out.put(r.option("impressed"), impressionRows(str(rec.get("id")), me).stream().filter(x -> num(x.get("impressionCount"), 0) > 0)
                    .collect(Collectors.toList()));
        }
        if (r != null && r.has("whisperto") && me != null) {   // whisperto: 3 the caller's whisper to this user, 1 its settings turn the caller away, else 0
            String mine = str(me.get("id"));
            Map<String, Object> w = all(List.of("whisper")).stream().filter(x -> str(x.get("userId")).equals(mine)
                    && str(x.get("toUserId")).equals(str(rec.get("id")))).reduce((a, b) -> b).orElse(null);
            String away = "0".equals(str(rec.get("openStatus"))) ? "对方已关闭悄悄话"
                    : "3".equals(str(rec.get("sendType"))) && relation("follow", str(rec.get("id")), mine) == null ? "对方只接收关注的人的悄悄话" : null;
            out.put("dialogueStatus", w != null ? "3" : away != null ? "1" : "0");
            out.put("whisperConnId", w == null ? "" : w.get("id"));
            out.put("notDialogueMsg", away == null ? "" : away);
        }
        if (r != null && r.has("shares")) {               // shares=name:K:fk:f:code=label[/label2],..: each code's share of those given
            String[] q = r.option("shares").split(":", 5);
            Map<String, String[]> names = new LinkedHashMap<>();
            for (String c : q[4].split(",")) {
                names.put(c.split("=")[0], c.split("=")[1].split("/"));
            }
            List<String> given = all(kindsOf(q[1])).stream().filter(x -> str(x.get(q[2])).equals(str(rec.get("id"))))
                    .map(x -> str(x.get(q[3]))).filter(names::containsKey).collect(Collectors.toList());
            List<Object> rows = new ArrayList<>();
            names.forEach((code, n) -> rows.add(new LinkedHashMap<>(Map.of("scoreType", code,
                    "scoreName", n["1".equals(str(rec.get("shadowType"))) ? 0 : n.length - 1],
                    "scorePercent", (given.isEmpty() ? 0 : Math.round(100.0 * Collections.frequency(given, code) / given.size())) + "%"))));
            out.put(q[0], rows);
        }
        if (r != null && r.has("picked")) {               // picked: an issue's pick answered as its item, with the post it picks
            Map<String, Object> post = byIdIn(List.of(CONTENT.get(Math.max(0, Math.min(3, num(rec.get("collectType"), 0) - 1)))), str(rec.get("collectId")));
            if (post != null && num(rec.get("collectType"), 0) >= 1) {   // collectType 1 xunsi, 2 thesis, 3 speech, 4 article
                Map<String, Object> pv = view(post, null, me);
                String text = firstText(pv);
                String title = Stream.of("articleTitle", "thesisTitle", "title").map(f -> str(pv.get(f))).filter(t -> !t.isEmpty()).findFirst().orElse(text);
                Map<String, Object> item = new LinkedHashMap<>(Map.of("contTitle", title, "contContent", text, "ptime", str(post.get("createTime")),
                        "browserCount", num(post.get("browseCount"), 0), "userId", post.get("userId"), "thesistype", str(post.get("thesisType"))));
                item.put("nickName", pv.get("nickName"));
                item.put("headphoto", pv.get("headphoto"));
                item.put("authtype", pv.get("authtype"));
                item.forEach((f, v) -> {
                    if (!rec.containsKey(f)) {
                        out.put(f, v);
                    }
                });
            }
        }
        if (r != null && r.has("headmap")) {
            String h = str(out.get("headphoto"));
            out.put("headphoto", h.isEmpty() ? null : new LinkedHashMap<>(Map.of("imgurlsmall", h, "imgurlbig", h)));
        }
        if (r != null && r.has("per")) {                  // per-record counts: name:of:R | name:me:R | name:mine:R | name:sub:K:field
            for (String spec : r.option("per").split(";")) {
                String[] q = spec.split(":");
                out.put(q[0], per(q, rec, me));
            }
        }
        if (r != null && r.has("ref")) {                   // ref=f:a,b,..: fields a, b of the record named by field f
            String[] q = r.option("ref").split(":");
            Map<String, Object> t = byId.get(str(rec.get(q[0])));
            for (String f : t == null ? new String[0] : q[1].split(",")) {
                out.putIfAbsent(f, t.get(f));
            }
        }
        if (r != null && r.has("visits")) {                // visits=name:R:list:count the users holding R on it since today, newest last
            String[] q = r.option("visits").split(":");
            String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            Map<String, Object> who = new LinkedHashMap<>();
            for (Map<String, Object> x : store.getOrDefault(q[1], List.of())) {
                Map<String, Object> u = str(x.get("targetId")).equals(str(rec.get("id"))) && str(x.get("createTime")).startsWith(today)
                        ? byIdIn(List.of("user"), str(x.get("userId"))) : null;
                if (u != null) {
                    who.remove(str(u.get("id")));
                    who.put(str(u.get("id")), view(u, null, me));
                }
            }
            out.put(q[0], new LinkedHashMap<>(Map.of(q[2], new ArrayList<>(who.values()), q[3], who.size())));
        }
        if (r != null && r.has("msg")) {                  // msg=name:template: name is the template with each {field} of the answer filled in
            String[] q = r.option("msg").split(":", 2);
            String text = q[1];
            for (Map.Entry<String, Object> e : out.entrySet()) {
                text = text.replace("{" + e.getKey() + "}", str(e.getValue()));
            }
            out.put(q[0], text);
        }
        if (r != null && r.has("levels")) {               // levels=m0,m1,..: the user's points, the mark of the level after its own, the share of it
            String[] marks = r.option("levels").split(",");
            int have = points(str(rec.get("id"))), level = num(out.get("level"), 0);
            int next = Integer.parseInt(marks[Math.min(level + 1, marks.length - 1)]);
            out.put("targetPoints", have);
            out.put("nextMaxPoints", next);
            out.put("scaleValue", next <= 0 ? 1.0 : Math.min(1.0, (double) have / next));
            out.put("nextLevelMsg", "还差" + Math.max(0, next - have) + "积分升级");
            for (String spec : r.has("opens") ? r.option("opens").split(";") : new String[0]) {   // opens=name:L;.. true from level L
                out.put(spec.split(":")[0], level >= Integer.parseInt(spec.split(":")[1]));
            }
        }
        if (r != null && r.has("unfilled")) {             // unfilled=name:f,..: true while one of the user's fields f is empty
            String[] q = r.option("unfilled").split(":");
            out.put(q[0], Arrays.stream(q[1].split(",")).anyMatch(f -> str(rec.get(f)).isEmpty()));
        }
        if (r != null && r.has("box")) {
            out.put(r.option("box"), new LinkedHashMap<>(Collections.singletonMap(r.option("box"), out.get(r.option("box")))));
        }
        if (r != null && r.has("lock") && me != null) {   // lock=K:f:n a lock dialog's numbers: the posts of K whose f is this record
            String[] q = r.option("lock").split(":");
            List<Map<String, Object>> posts = all(kindsOf(q[0])).stream().filter(x -> str(x.get(q[1])).equals(str(rec.get("id")))).collect(Collectors.toList());
            out.put("officeCount", posts.stream().filter(x -> "1".equals(str(x.get("featured")))).count());
            out.put("featuredCount", posts.stream().filter(x -> held("featured", str(x.get("id"))) > 0).count());
            out.put("remainCount", Math.max(0, posts.size() - Integer.parseInt(q[2])));
            out.put("freezeAmount", money(dbl(me.get("cyberAmount"))));
        }
        if (r != null && r.has("paywall") && me != null) {   // paywall=f:R:n:g:p a post of a paid record (its f) past the first n, to a stranger
            String[] q = r.option("paywall").split(":");
            Map<String, Object> of = byId.get(str(rec.get(q[0])));
            boolean free = of == null || all(List.of(kind)).stream().filter(x -> str(x.get(q[0])).equals(str(of.get("id"))))
                    .limit(Integer.parseInt(q[2])).anyMatch(x -> x == rec);   // its first n posts, in publishing order
            boolean locked = !free && "1".equals(str(of.get(q[3]))) && !str(rec.get("userId")).equals(str(me.get("id")))
                    && relation(q[1], str(me.get("id")), str(of.get("id"))) == null;
            out.put(q[3], locked ? "1" : "0");
            if (locked) {
                out.put(q[4], of.get(q[4]));
            }
        }
        if (r != null && r.has("locked") && me != null && kind.equals("user")) {   // locked=f:R:path "false" to a stranger while f is "1"
            out.put("isLock", lockedOut(r.option("locked").split(":"), rec, str(me.get("id"))) ? "false" : "true");
        }
        if (r != null && r.has("join")) {
            for (String spec : r.option("join").split(";")) {
                String[] q = spec.split(":");
                String[] kg = q[1].split("\\.", 2);              // K.g: the records' field g only
                List<Map<String, Object>> xs = all(kindsOf(kg[0]));
                if (q.length > 2 && q[2].equals("owner")) {     // records of this record's owner
                    xs.removeIf(x -> !str(x.get("userId")).equals(str(rec.get("userId"))));
                } else if (q.length > 2 && !q[2].equals("-")) {
                    xs.removeIf(x -> !str(x.get(q[2])).equals(str(rec.get("id"))));
                }
                if (q.length > 3) {
                    String[] fv = q[3].split("=", 2);
                    xs.removeIf(x -> !str(x.get(fv[0])).equals(fv[1]));
                }
                Route jr = r.has("joinper") ? new Route(r.path(), r.op(), List.of(kg[0]), Map.of("per", r.option("joinper"))) : null;
                out.put(q[0], xs.stream().map(x -> kg.length > 1 ? x.get(kg[1]) : view(x, jr, me)).collect(Collectors.toList()));
            }
        }
        for (Object dto : r != null && r.has("unwrap") ? new ArrayList<>(out.values()) : List.of()) {
            if (dto instanceof Map) {                      // unwrap: a draft's content DTO answered as the record's own fields
                ((Map<?, ?>) dto).forEach((k, v) -> out.putIfAbsent(str(k), v));
            }
        }
        if (r != null && r.has("selfas")) {                // selfas=name: the record also nested in itself under name
            out.put(r.option("selfas"), new LinkedHashMap<>(out));
        }
        if (r != null && r.has("alias")) {                 // a field also under the name another screen reads
            for (String spec : r.option("alias").split(";")) {
                String[] q = spec.split(":");
                out.putIfAbsent(q[1], out.get(q[0]));
            }
        }
        for (String f : r != null && r.has("empty") ? r.option("empty").split(",") : new String[0]) {
            out.putIfAbsent(f, new ArrayList<>());        // empty=f,..: a list the record has none of answered empty
        }
        if (r != null && r.has("tally")) {                 // tally=R:f answers f = how many hold R on the record
            String[] q = r.option("tally").split(":");
            out.put(q[1], (int) store.getOrDefault(q[0], List.of()).stream().filter(x -> str(x.get("targetId")).equals(str(rec.get("id")))).count());
        }
        if (r != null && r.has("opers") && me != null) {   // opers: what the caller may do with the post (its 更多 page)
            boolean own = str(rec.get("userId")).equals(str(me.get("id")));
            String anon = str(rec.get("isanon"));          // as published, or as last set
            out.putAll(Map.of("saveImgBtnStatus", true, "reportBtnStatus", !own, "copyLinkBtnStatus", !own, "editBtnStatus", own,
                    "delBtnStatus", own, "isAnon", anon, "isanon", anon, "pushTopBtnStatus", str(out.get("pushtopType")).equals("true"),
                    "isPushTop", "1".equals(str(rec.get("topType"))) ? "yes" : "no"));
            out.put("anonBtnStatus", own && byIdIn(List.of("tribe"), str(rec.get("groupId"))) == null
                    && !"1".equals(str(rec.get("voiceGameType"))) && !kind.equals("article"));   // not in a tribe, a voice game or an article
        }
        for (String spec : r != null && r.has("mark") && me != null ? r.option("mark").split(";") : new String[0]) {
            String[] q = spec.split(":");                  // the caller's standing: owner (self), holds the relation, or not
            String[] v = q.length > 2 ? q[2].split(",") : new String[]{"1", "0"};
            boolean owner = v.length > 2 && (kind.equals("user") ? rec == me : str(rec.get("userId")).equals(str(me.get("id"))));
            String val = owner ? v[2] : relation(q[0], str(me.get("id")), str(rec.get("id"))) != null ? v[0] : v[1];
            String[] unpaid = r.has("unpaid") ? r.option("unpaid").split(":") : null;   // unpaid=g:v a paid record not paid for
            if (unpaid != null && "1".equals(str(rec.get(unpaid[0]))) && !str(rec.get("userId")).equals(str(me.get("id")))) {
                if (val.equals(v[1])) {
                    val = unpaid[1];
                } else if (unpaid.length > 2 && val.equals(v[0])) {
                    out.put(unpaid[0], unpaid[2]);        // :w a paid record paid for (a subscriber's note)
                }
            }
            out.put(q[1], val.equals("true") || val.equals("false") ? (Object) Boolean.valueOf(val) : val);  // read as Boolean by some screens
        }
        return out;
    }

    /** The per-record count q = {name, of|me|mine|users|sub, ..} of the record (see per= in Endpoints). */
    private Object per(String[] q, Map<String, Object> rec, Map<String, Object> me) {
        String id = str(rec.get("id"));
        return switch (q[1]) {
            case "of" -> (int) store.getOrDefault(q[2], List.of()).stream().filter(x -> str(x.get("targetId")).equals(id)).count();
            case "me" -> me != null && relation(q[2], str(me.get("id")), id) != null ? 1 : 0;
            case "mine" -> me != null && relation(q[2], str(me.get("id")), str(rec.get("userId"))) != null;   // on its owner
            case "users" -> (int) all(kindsOf(q[2])).stream().filter(x -> Arrays.asList(str(x.get(q[3])).split(",")).contains(id))
                    .map(x -> str(x.get("userId"))).distinct().count();   // f may list several ids ("a,b")
            default -> (int) all(kindsOf(q[2])).stream().filter(x -> str(x.get(q[3])).equals(id)).count();
        };
    }

    /**
     * A forward (xunSiContType 1) as rows and details read it: its chain of words (replayContentList), and the post it
     * forwards, through earlier forwards, as replayInfo {replayUserInfo: that post with replayPushId and title, replayContent:
     * its blocks, replayThesisContent: a thesis}, its kind's replaytype; replayflag 0 once that post is gone.
     */
    private void forwardFields(Map<String, Object> rec, Map<String, Object> out, Map<String, Object> me) {
        out.putIfAbsent("replayContentList", rec.get("replayContlist"));
        Map<String, Object> post = rec;
        while (post != null && "1".equals(str(post.get("xunSiContType")))) {
            post = post.entrySet().stream().filter(e -> e.getKey().startsWith("replay") && e.getKey().endsWith("Id"))
                    .map(e -> byIdIn(CONTENT, str(e.getValue()))).filter(Objects::nonNull).findFirst().orElse(null);
        }
        out.put("replayflag", post == null ? "0" : "1");
        if (post == null) {
            out.putIfAbsent("replaydelContent", "该内容已删除");
            return;
        }
        Map<String, Object> user = view(post, null, me);
        user.put("replayPushId", post.get("id"));
        user.putIfAbsent("title", Stream.of("thesistitle", "xunsiTitle", "articleTitle").map(f -> str(user.get(f)))
                .filter(t -> !t.isEmpty()).findFirst().orElse(""));
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("replayUserInfo", user);
        info.put("replayContent", Stream.of("pushContent", "speechPushcount", "thesisContent", "articleContent")
                .map(user::get).filter(List.class::isInstance).findFirst().orElse(new ArrayList<>()));
        info.put("replayThesisContent", user.get("replayThesisContent"));
        out.put("replayInfo", info);
        out.put("replaytype", kinds.get(kind(post)).defaults().get("replaytype"));
    }

    /** The text of a post's first non-empty text block, or "". */
    private static String firstText(Map<String, Object> post) {
        for (String ck : List.of("pushContent", "speechPushcount", "thesisContent", "articleContent")) {
            for (Object b : post.get(ck) instanceof List ? (List<?>) post.get(ck) : List.of()) {
                if (b instanceof Map && "type_text".equals(((Map<?, ?>) b).get("type")) && !str(((Map<?, ?>) b).get("text_content")).isEmpty()) {
                    return str(((Map<?, ?>) b).get("text_content"));
                }
            }
        }
        return "";
    }

    /** A string field's text, or the words of the text blocks of a block list (a post's pushContent), or "". */
    private static String words(Object v) {
        if (v instanceof List) {
            return ((List<?>) v).stream().filter(b -> b instanceof Map && "type_text".equals(((Map<?, ?>) b).get("type")))
                    .map(b -> str(((Map<?, ?>) b).get("text_content"))).collect(Collectors.joining("\n"));
        }
        return v instanceof String ? (String) v : "";
    }

    /** The points the user has earned: the sum of its points records. */
    private int points(String user) {
        return store.getOrDefault("points", List.of()).stream().filter(x -> str(x.get("userId")).equals(user)).mapToInt(x -> num(x.get("value"), 0)).sum();
    }

    // ------------------------------------------------------------------ row fields

    /** How many hold relation rel on the record id. */
    private int held(String rel, String id) {
        return (int) store.getOrDefault(rel, List.of()).stream().filter(x -> str(x.get("targetId")).equals(id)).count();
    }

    /** A thesis's opinions under the names its cards read, and its speeches (thesisid) per side: speechflag right, or else left. */
    private void thesisFields(Map<String, Object> rec, Map<String, Object> out) {
        String tid = str(rec.get("id"));
        List<Map<String, Object>> speeches = all(List.of("speech")).stream().filter(x -> tid.equals(str(x.get("thesisid")))).collect(Collectors.toList());
        int right = (int) speeches.stream().filter(x -> "right".equals(str(x.get("speechflag")))).count(), left = speeches.size() - right;
        for (String side : rec.containsKey("leftopinion") ? List.of("left", "right") : List.<String>of()) {
            out.putIfAbsent(side + "Opinion", rec.get(side + "opinion"));
            out.putIfAbsent(side + "Speech", rec.get(side + "opinion"));
        }
        out.putIfAbsent("speechCount", speeches.size());
        out.putIfAbsent("leftSpeechCount", left);
        out.putIfAbsent("rightSpeechCount", right);
        out.putIfAbsent("leftTotalCount", left);
        out.putIfAbsent("rightTotalCount", right);
        int heat = held("heat", tid);                  // as a related thesis's row reads them (cf. AdapterInfoRelate)
        out.putIfAbsent("picThesisCountMsg", "0".equals(str(rec.get("thesistype"))) ? heat + "赞·" + speeches.size() + "观点"
                : heat + "赞 · " + left + "正方观点 · " + right + "反方观点");
    }

    /** What rows read of a post, comment (a photo's too), challenge or topic: its time, counts, whom it answers, under the names they read. */
    private void rowFields(String kind, Map<String, Object> rec, Map<String, Object> out, Map<String, Object> me, Map<String, Object> author) {
        String id = str(rec.get("id"));
        if (CONTENT.contains(kind)) {
            out.putIfAbsent("ptime", rec.get("createTime"));
            out.putIfAbsent("userNickName", out.get("nickName"));
            out.putIfAbsent("authtype", author == null || author.get("authtype") == null ? "0" : author.get("authtype"));   // 0: not verified
            out.putIfAbsent("collectCount", held("collect", id));
            out.putIfAbsent("execType", me != null && relation("collect", str(me.get("id")), id) != null ? "yes" : "no");
            out.putIfAbsent("featured", held("featured", id));
        }
        if (kind.equals("speech")) {
            out.putIfAbsent("thesisTitle", rec.get("thesistitle"));
            out.putIfAbsent("speechQuesCount", (int) all(List.of("challenge")).stream().filter(x -> id.equals(str(x.get("speechId")))).count());
        }
        if (kind.equals("challenge")) {               // whom it answers: the challenge it replies to, else the speech's author
            Map<String, Object> on = byIdIn(List.of("challenge"), str(rec.get("parentChallengeId")));
            on = on != null ? on : byIdIn(List.of("speech"), str(rec.get("speechId")));
            Map<String, Object> to = on == null ? null : byIdIn(List.of("user"), str(on.get("userId")));
            if (to != null) {
                out.putIfAbsent("challengeUserId", to.get("id"));
                out.putIfAbsent("challengeName", to.get("nickName"));
            }
        }
        if (kind.equals("comment")) {
            out.putIfAbsent("commenttime", rec.get("createTime"));
            out.putIfAbsent("commentContent", firstText(rec));   // its words, from its blocks
        }
        if (kind.equals("albumcomment")) {            // a photo/album comment: on the photo (album) itself, or a reply to the comment albumCommentId
            Map<String, Object> on = byIdIn(List.of("albumcomment"), str(rec.get("albumCommentId")));
            out.putIfAbsent("commentAlbum", on == null);
            on = on != null ? on : byIdIn(List.of("photo"), str(rec.get("albumPhotoId")));
            on = on != null ? on : byIdIn(List.of("album"), str(rec.get("albumId")));
            Map<String, Object> to = on == null ? null : byIdIn(List.of("user"), str(on.get("userId")));
            out.putIfAbsent("replayUserNickName", to == null ? "" : to.get("nickName"));   // whom it answers: that comment's author, else the owner
            out.putIfAbsent("commentId", id);         // the id a row's reply and delete send
        }
        if (kind.equals("topic")) {
            out.putIfAbsent("topicContextCount", out.get("contentCount"));
            out.putIfAbsent("topicContentCount", out.get("contentCount"));
            out.putIfAbsent("topicFollowCount", out.get("followUserCount"));
            out.putIfAbsent("topicBrowerCount", out.get("browseCount"));
        }
    }

    /** A comment as a footprint row: {queryType, dataType, ptime, messageCommentData, message<Kind>Data: the post}. */
    private Map<String, Object> aboutPost(Map<String, Object> comment, Map<String, Object> me) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("queryType", "comment");
        out.put("ptime", comment.get("createTime"));
        out.put("messageCommentData", comment);
        Map<String, Object> post = postOf(comment);
        if (post != null) {
            putPost(out, post, me);
        }
        return out;
    }

    /** The post a comment is on, or null. */
    private Map<String, Object> postOf(Map<String, Object> comment) {
        return Stream.of("picId", "thesisId", "speechId", "articleId", "challengeId").map(fk -> byIdIn(CONTENT, str(comment.get(fk))))
                .filter(Objects::nonNull).findFirst().orElse(null);
    }

    /** dataType and the post as message and footprint rows read it (messagePicData: picTitle, picContent; messageThesisData: ..). */
    private void putPost(Map<String, Object> out, Map<String, Object> post, Map<String, Object> me) {
        String kind = kind(post), pre = kind.equals("xunsi") ? "Pic" : kind.substring(0, 1).toUpperCase(Locale.ROOT) + kind.substring(1);
        Map<String, Object> data = view(post, null, me);
        data.putIfAbsent(pre.toLowerCase(Locale.ROOT) + "Title", Stream.of(kind + "title", kind + "Title", "title").map(f -> str(post.get(f)))
                .filter(t -> !t.isEmpty()).findFirst().orElse(""));
        data.putIfAbsent(pre.toLowerCase(Locale.ROOT) + "Content", firstText(post));
        out.putIfAbsent("dataType", kind);
        out.putIfAbsent("message" + pre + "Data", data);
    }

    /** The words a message's title begins with, by msgType (replay: a forward), and the names of what the act was on. */
    private static final Map<String, String> ACTS = Map.of("comment", "评论了你的", "replay", "转发了你的", "heat", "赞了你的",
            "recommend", "收藏了你的", "followMe", "关注了你", "groupApply", "申请加入");
    private static final Map<String, String> NAMES = Map.of("xunsi", "寻思", "thesis", "论题", "speech", "观点", "article", "学府",
            "challenge", "质疑", "comment", "评论", "albumcomment", "相册");

    /**
     * What a message's row reads, from who acted (fromUserId, the row's user) and the record the act left or was done on
     * (aboutId): messageTitle; the post (dataType, message<Kind>Data); a comment's words (queryType comment, messageCommentData)
     * or a forward's (queryType replay, messageReplayData); a tribe application's groupId; who collected (msgUserCollectNames).
     */
    private void messageFields(Map<String, Object> rec, Map<String, Object> out, Map<String, Object> me) {
        Map<String, Object> from = byIdIn(List.of("user"), str(rec.get("fromUserId")));
        if (from != null) {
            out.put("userId", from.get("id"));
            out.put("nickName", from.get("nickName"));
            out.put("headphoto", from.get("headphoto"));
        }
        Map<String, Object> act = byId.get(str(rec.get("aboutId")));
        String kind = act == null ? "" : kind(act), verb = str(rec.get("msgType"));
        Map<String, Object> post = kind.equals("comment") ? postOf(act) : CONTENT.contains(kind) ? act : null;
        if (kind.equals("comment")) {
            Map<String, Object> comment = view(act, null, me);
            comment.putIfAbsent("secretSettingStatus", post == null || !Boolean.FALSE.equals(post.get("secretSettingStatus")));
            out.putIfAbsent("queryType", "comment");
            out.putIfAbsent("messageCommentData", comment);
        } else if (post != null && verb.equals("comment")) {          // a forward: its words, and the post it forwards
            verb = "replay";
            Object content = act.get("replaycontent") instanceof Map ? ((Map<?, ?>) act.get("replaycontent")).get("content") : null;
            String words = "";
            try {
                words = str(JSON.readValue(str(content), Map.class).get("text_content"));
            } catch (IOException e) {
                words = firstText(act);
            }
            out.putIfAbsent("queryType", "replay");
            out.putIfAbsent("messageReplayData", new LinkedHashMap<>(Map.of("content", words, "picId", act.get("id"), "replayPicId", act.get("id"))));
            post = act.entrySet().stream().filter(e -> e.getKey().startsWith("replay") && e.getKey().endsWith("Id"))
                    .map(e -> byIdIn(CONTENT, str(e.getValue()))).filter(Objects::nonNull).findFirst().orElse(act);
        }
        if (post != null) {
            putPost(out, post, me);
        } else if (kind.equals("user")) {
            out.putIfAbsent("dataType", "user");
        } else if (kind.equals("tribe")) {                            // an application: pending (0) until its owner answers
            out.putIfAbsent("groupId", act.get("id"));
            out.putIfAbsent("applyType", "group");
            out.putIfAbsent("groupStatus", "0");
            out.putIfAbsent("redirectStatus", "true");
        }
        String on = kind.equals("tribe") ? str(act.get("groupName"))          // what it was on: the post commented on or forwarded
                : NAMES.getOrDefault((verb.equals("comment") || verb.equals("replay")) && post != null ? kind(post) : kind, "");
        out.putIfAbsent("messageTitle", ACTS.getOrDefault(verb, "") + on);
        List<String> collectors = store.getOrDefault("msgcollect", List.of()).stream().filter(x -> str(x.get("msgId")).equals(str(rec.get("id"))))
                .map(x -> str(byId.getOrDefault(str(x.get("userId")), Map.of()).get("nickName"))).collect(Collectors.toList());
        if (!collectors.isEmpty()) {
            out.putIfAbsent("msgUserCollectNames", String.join("、", collectors));
        }
    }

    private Map<String, Object> feedRow(Map<String, Object> rec, Route r, Map<String, Object> me) {
        Kind k = kinds.get(kind(rec));
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("dataType", k == null ? kind(rec) : k.dataType());
        Map<String, Object> shown = view(rec, r, me);
        row.put(k == null ? kind(rec) : k.dto(), shown);
        Map<String, Object> author = byIdIn(List.of("user"), str(rec.get("userId")));
        if (author != null) {
            Map<String, Object> a = new LinkedHashMap<>();
            a.put("userId", author.get("id"));
            a.put("nickName", author.get("nickName"));
            a.put("headphoto", author.get("headphoto"));
            row.put("followUserInfo", a);
        }
        if (r.has("rel") && me != null) {                  // when the caller made the relation: collectPtime, heatPtime
            store.getOrDefault(r.option("rel").split(":")[0], List.of()).stream().filter(x -> str(x.get("userId")).equals(str(me.get("id")))
                    && str(x.get("targetId")).equals(str(rec.get("id")))).findFirst()
                    .ifPresent(x -> shown.put(r.option("rel").split(":")[0] + "Ptime", x.get("createTime")));
        }
        return row;
    }

    /** What the body stores on a record: its parameters, renamed, plus the route's set values. */
    private Map<String, Object> fields(Route r, Map<String, Object> body, Map<String, Object> me) {
        Map<String, Object> f = new LinkedHashMap<>();
        body.forEach((k, v) -> {
            if (!NOT_STORED.contains(k)) {
                f.put(k, v);
            }
        });
        String claimed = bodyParam(body, "userId");
        if (me != null && !claimed.isEmpty() && !claimed.equals(str(me.get("id")))) {
            f.put("targetUserId", claimed);
        }
        rename(r, f);
        for (String a : r.has("aslist") ? r.option("aslist").split(",") : new String[0]) {
            if (f.containsKey(a)) {
                f.put(a, list(f.get(a)));               // aslist=P,..: body P stored as a list ("" none)
            }
        }
        for (String a : r.has("num") ? r.option("num").split(",") : new String[0]) {
            if (str(f.get(a)).matches("-?\\d{1,9}")) {
                f.put(a, Integer.parseInt(str(f.get(a))));   // num=P,..: body P stored as a number
            }
        }
        if (r.op().equals("verify") && body.containsKey("cyberPwd")) {
            f.put("cyberPwd", bodyParam(body, "cyberPwd"));    // setting the payment password
        }
        if (r.has("keyed")) {                           // keyed=P:V:code=field,..: body V stored under the field body P names
            String[] q = r.option("keyed").split(":", 3);
            for (String cf : q[2].split(",")) {
                if (cf.split("=")[0].equals(bodyParam(body, q[0]))) {
                    f.put(cf.split("=")[1], bodyParam(body, q[1]));
                }
            }
            f.remove(q[0]);
            f.remove(q[1]);
        }
        String[] mk = r.has("makes") ? r.option("makes").split(":") : null;
        if (mk != null && !bodyParam(body, mk[1]).isEmpty()) {   // makes=K:P:f,..: the K record named body P, made by the caller if none is
            Map<String, Object> made = findBy(List.of(mk[0]), "name", bodyParam(body, mk[1]));
            if (made == null) {
                Map<String, Object> mf = new LinkedHashMap<>(Map.of("name", bodyParam(body, mk[1])));
                for (String x : mk.length > 2 ? mk[2].split(",") : new String[0]) {
                    mf.put(x, bodyParam(body, x));
                }
                made = insert(mk[0], mf, str(me.get("id")));
            }
            f.put(idKey(mk[0]), made.get("id"));
        }
        f.putAll(sets(r, me, body));
        return f;
    }

    private static void rename(Route r, Map<String, Object> f) {
        if (r.has("rename")) {
            for (String spec : r.option("rename").split(";")) {
                String[] q = spec.split(":"), a = q[0].split("\\.");
                if (f.containsKey(a[0])) {
                    Object v = f.remove(a[0]);
                    f.put(q[1], a.length > 1 && v instanceof Map ? ((Map<?, ?>) v).get(a[1]) : v);   // a.k: field k of map a
                }
            }
        }
    }

    private static Map<String, Object> sets(Route r, Map<String, Object> me, Map<String, Object> body) {
        Map<String, Object> f = new LinkedHashMap<>();
        if (r.has("set")) {
            for (String spec : r.option("set").split(";")) {
                String[] q = spec.split(":", 2);
                f.put(q[0], switch (q[1]) {
                    case "true" -> Boolean.TRUE;
                    case "false" -> Boolean.FALSE;
                    case "@me" -> me == null ? "" : me.get("id");
                    default -> q[1].startsWith("@") ? Arrays.stream(q[1].substring(1).split(",")).map(b -> bodyParam(body, b))
                            .filter(v -> !v.isEmpty()).findFirst().orElse("") : q[1];   // @P,..: the first body P given
                });
            }
        }
        return f;
    }

    // ------------------------------------------------------------------ store

    private Map<String, Object> insert(String kind, Map<String, Object> fields, String owner) {
        Map<String, Object> rec = new LinkedHashMap<>();
        int id = fields.containsKey("id") && str(fields.get("id")).matches("\\d{1,9}") && !byId.containsKey(str(fields.get("id")))
                ? Integer.parseInt(str(fields.get("id"))) : ++lastId;
        lastId = Math.max(lastId, id);
        rec.put("id", id);
        Kind k = kinds.get(kind);
        if (k != null) {
            rec.putAll(k.defaults());
        }
        rec.putAll(fields);
        rec.put("id", id);
        if (owner != null && !owner.isEmpty()) {
            rec.put("userId", owner.matches("\\d{1,9}") ? (Object) Integer.valueOf(owner) : owner);
        }
        rec.putIfAbsent("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        store.computeIfAbsent(kind, x -> new ArrayList<>()).add(rec);
        byId.put(String.valueOf(id), rec);
        kindOf.put(String.valueOf(id), kind);
        return rec;
    }

    private void remove(Map<String, Object> rec) {
        String id = str(rec.get("id"));
        store.getOrDefault(kindOf.get(id), new ArrayList<>()).remove(rec);
        byId.remove(id);
        kindOf.remove(id);
    }

    private String kind(Map<String, Object> rec) {
        return kindOf.getOrDefault(str(rec.get("id")), "");
    }

    private String idKey(String kind) {
        Kind k = kinds.get(kind);
        return k == null ? kind + "Id" : k.idKey();
    }

    private static List<String> kindsOf(String spec) {
        List<String> ks = new ArrayList<>();
        for (String k : spec.split("\\|")) {
            ks.addAll(k.equals("content") ? CONTENT : List.of(k));
        }
        return ks;
    }

    /** Badge logs of this badge whose field f is the user. */
    private long badgeCount(String user, String f, Map<String, Object> badge) {
        return all(List.of("badgelog")).stream().filter(l -> str(l.get(f)).equals(user)
                && str(l.get("badgeId")).equals(str(badge.get("id")))).count();
    }

    private Map<String, Object> byIdIn(List<String> ks, String id) {
        Map<String, Object> rec = byId.get(id);
        return rec != null && ks.contains(kindOf.get(id)) ? rec : null;
    }

    private Map<String, Object> findBy(List<String> ks, String field, String value) {
        for (Map<String, Object> x : all(ks)) {
            if (!value.isEmpty() && value.equals(str(x.get(field)))) {
                return x;
            }
        }
        return null;
    }

    /** Records of the kinds, oldest first. */
    private List<Map<String, Object>> all(List<String> ks) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (String k : ks) {
            out.addAll(store.getOrDefault(k, List.of()));
        }
        out.sort(Comparator.comparingInt(x -> (Integer) x.get("id")));
        return out;
    }

    private Map<String, Object> relation(String rel, String userId, String target) {
        for (Map<String, Object> x : store.getOrDefault(rel, List.of())) {
            if (str(x.get("userId")).equals(userId) && str(x.get("targetId")).equals(target)) {
                return x;
            }
        }
        return null;
    }

    /** group=list[:dateKey]: rows by day of createTime as {dateKey (default sortTime), list: [row+hour]}. */
    private static List<Object> byDay(List<Object> rows, String spec) {
        Map<String, List<Object>> days = new LinkedHashMap<>();
        for (Object x : rows) {
            @SuppressWarnings("unchecked")
            Map<String, Object> row = (Map<String, Object>) x;
            String t = str(row.get("createTime"));
            row.putIfAbsent("hour", t.length() >= 16 ? t.substring(11, 16) : t);
            days.computeIfAbsent(t.length() >= 10 ? t.substring(0, 10) : t, d -> new ArrayList<>()).add(row);
        }
        List<Object> out = new ArrayList<>();
        String[] gq = spec.split(":");
        for (Map.Entry<String, List<Object>> d : days.entrySet()) {
            Map<String, Object> g = new LinkedHashMap<>();
            g.put(gq.length > 1 ? gq[1] : "sortTime", d.getKey());
            g.put(gq[0], d.getValue());
            out.add(g);
        }
        return out;
    }

    private Set<String> targets(String rel, String userId) {
        return store.getOrDefault(rel, List.of()).stream().filter(x -> str(x.get("userId")).equals(userId))
                .map(x -> str(x.get("targetId"))).collect(Collectors.toCollection(LinkedHashSet::new));
    }

    // ------------------------------------------------------------------ values

    private static String str(Object o) {
        return o == null ? "" : String.valueOf(o);
    }

    private static String bodyParam(Map<String, Object> body, String key) {
        return key == null ? "" : str(body.get(key)).trim();
    }

    private static boolean isIdKey(String k) {
        return !k.equals("userId") && (k.endsWith("Id") || k.endsWith("id"));
    }

    /** The id parameter's values: a JSON list, a list written as a string, or "a,b". */
    private static List<String> ids(Map<String, Object> body, Route r) {
        List<String> out = new ArrayList<>();
        for (Object o : list(body.get(r.option("id")))) {
            for (String v : str(o).split(",")) {
                if (!v.trim().isEmpty()) {
                    out.add(v.trim());
                }
            }
        }
        return out;
    }

    private static List<?> list(Object v) {
        if (v instanceof List) {
            return (List<?>) v;
        }
        String t = str(v).trim();
        if (t.startsWith("[")) {
            try {
                return JSON.readValue(t, List.class);
            } catch (IOException e) {
                throw new Fail(400, "列表格式错误");
            }
        }
        return t.isEmpty() ? List.of() : List.of(t);
    }

    private static int num(Object v, int dflt) {
        try {
            return (int) Double.parseDouble(str(v).trim());
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    private static double dbl(Object v) {
        try {
            return Double.parseDouble(str(v).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static Number money(double d) {
        return d == Math.rint(d) && Math.abs(d) < Integer.MAX_VALUE ? (Number) (int) d : (Number) d;
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return HexFormat.of().formatHex(b);
    }
}
