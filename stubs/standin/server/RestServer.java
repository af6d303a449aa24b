// Stands in for the app's own REST server: a small working HTTPS server on 127.0.0.1 with in-memory state.
package standin.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.hw.baselibrary.utils.SecurityUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;

/**
 * Serves the paths of the app's Retrofit interfaces (com.hw.baselibrary.net.api). POST bodies are
 * {"data": AES(json)}; their replies are {code, data: AES(reply json), msg, enMsg}, the reply json
 * itself being the bean the app parses (code, data, msg, enMsg). The GET paths answer plain beans.
 * Start: {@link #start(int)} (0 = any free port), then {@link #getPort()} / {@link #baseUrl()}.
 * Files (data.json, server.p12, truststore.p12) are read from the directory in the system property
 * "standin.server.dir", default "stubs/standin/server" under the working directory.
 */
public final class RestServer {
    /**
     * Loads departments, users and seed conferences from data.json into maps, then routes every
     * request through one handler. Each request is matched to the last entry of PATHS that its
     * path ends with; unmatched paths get a 404 envelope, and a RuntimeException in a handler gets
     * a 500 one. The api/video paths read query parameters. The v2 paths decrypt the body: the
     * three login-type paths issue a random session token, and every other v2 path requires that
     * token together with the user's login id. Conferences, sessions and the id counter are shared
     * between the HTTP handlers and the public conference and site calls, all of which hold the
     * instance's lock.
     */
    public static final String STORE_PASSWORD = "standin";
    public static final int OK = 0, BAD_LOGIN = 101, BAD_REQUEST = 400, BAD_TOKEN = 401, FORBIDDEN = 403,
            NOT_FOUND = 404, CONF_OVER = 410;
    private static final String[] PATHS = {"v2/user/loginNew", "v2/user/login", "v2/user/getSipInfo",
            "v2/user/queryDeptsAndUsers", "v2/user/queryUsersByUserName", "v2/version/queryVersion",
            "v2/conf/createConf", "v2/conf/createScheduleConf", "v2/conf/editFutureConf", "v2/conf/cancelConf",
            "v2/conf/queryListApp", "v2/conf/joinConf", "v2/conf/getConfSitesBySmcConfId",
            "api/video/getConfId", "api/video/setRrecordStatus", "api/video/getRecordStatus",
            "api/video/getAppVersion"};
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();
    private static final TimeZone SERVER_ZONE = TimeZone.getTimeZone("GMT+08");

    private final HttpsServer server;
    private final SecureRandom random = new SecureRandom();
    private final JsonObject config;
    private final Map<String, JsonObject> depts = new LinkedHashMap<>();
    private final Map<String, JsonObject> users = new LinkedHashMap<>();
    private final Map<Integer, Conf> confs = new LinkedHashMap<>();
    private final Map<String, String> sessions = new HashMap<>();
    private int nextConfId = 1;
    /** The one started last and not stopped: the conferencing SDK stand-in answers from its state. */
    private static volatile RestServer running;

    private static final class Conf {
        int id, confType, conferenceType, duration, recordStatus;
        String name, accessCode, confPwd, chairmanPwd, rate, siteRandom, recordSite = "";
        long begin, created;
        JsonObject creator;
        boolean cancelled, recordable;
        final Set<String> sites = new LinkedHashSet<>(), joined = new LinkedHashSet<>(), removed = new LinkedHashSet<>();
    }

    public static RestServer start(int port) throws Exception {
        return start(port, Paths.get(System.getProperty("standin.server.dir", "stubs/standin/server")));
    }

    public static RestServer start(int port, Path dir) throws Exception {
        return new RestServer(port, dir);
    }

    public static void main(String[] args) throws Exception {
        RestServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("REST stand-in listening at " + s.baseUrl());
        new CountDownLatch(1).await();
    }

    private RestServer(int port, Path dir) throws Exception {
        try (Reader r = Files.newBufferedReader(dir.resolve("data.json"), StandardCharsets.UTF_8)) {
            config = JsonParser.parseReader(r).getAsJsonObject();
        }
        for (JsonElement e : config.getAsJsonArray("departments")) depts.put(str(e.getAsJsonObject(), "struId"), e.getAsJsonObject());
        for (JsonElement e : config.getAsJsonArray("users")) users.put(str(e.getAsJsonObject(), "userLoginId"), e.getAsJsonObject());
        long now = System.currentTimeMillis();
        for (JsonElement e : config.getAsJsonArray("conferences")) {
            JsonObject o = e.getAsJsonObject();
            Conf c = newConf(users.get(str(o, "creator")), o.get("confType").getAsInt(), o);
            c.begin = now + o.get("beginMinutes").getAsLong() * 60_000L;
            c.recordable = o.get("recordable").getAsBoolean();
            c.joined.addAll(split(str(o, "joined")));
        }
        char[] pw = STORE_PASSWORD.toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(dir.resolve("server.p12"))) {
            ks.load(in, pw);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pw);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "standin-rest");
            t.setDaemon(true);
            return t;
        }));
        server.createContext("/", this::exchange);
        server.start();
        running = this;
    }

    /** The server running in this process, or null. */
    public static RestServer running() {
        return running;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The base URL the app takes as its server address, e.g. https://127.0.0.1:PORT/ */
    public String baseUrl() {
        return "https://127.0.0.1:" + getPort() + "/";
    }

    public void stop() {
        if (running == this) running = null;
        server.stop(0);
    }

    // ---------------------------------------------------------------- HTTP

    private void exchange(HttpExchange ex) throws IOException {
        byte[] body;
        try (InputStream in = ex.getRequestBody()) {
            body = in.readAllBytes();
        }
        String path = ex.getRequestURI().getPath(), endpoint = null;
        for (String p : PATHS) if (path.equals("/" + p) || path.endsWith("/" + p)) endpoint = p;
        int status = 200;
        JsonObject reply;
        if (endpoint == null) {
            status = 404;
            reply = envelope(NOT_FOUND, JsonNull.INSTANCE, "接口不存在", "No such interface");
        } else {
            String host = ex.getRequestHeaders().getFirst("Host");
            if (host == null) host = "127.0.0.1:" + getPort();
            try {
                synchronized (this) {
                    reply = endpoint.startsWith("api/")
                            ? get(endpoint, query(ex.getRequestURI().getRawQuery()), host)
                            : post(endpoint, new String(body, StandardCharsets.UTF_8), host);
                }
            } catch (RuntimeException e) {
                status = 500;
                reply = envelope(500, JsonNull.INSTANCE, "服务器异常", "Server error: " + e);
            }
        }
        byte[] out = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** api/video/*: plain query parameters, plain replies. */
    private JsonObject get(String endpoint, Map<String, String> q, String host) {
        switch (endpoint) {
            case "api/video/getAppVersion":
                JsonObject v = version(q.getOrDefault("type", "1"));
                return v == null ? envelope(NOT_FOUND, JsonNull.INSTANCE, "未知的终端类型", "Unknown client type")
                        : envelope(OK, v, "成功", "Success");
            case "api/video/getConfId": {
                Conf c = findConf(q.getOrDefault("accessCode", q.getOrDefault("confId", "")));
                if (c == null) return envelope(NOT_FOUND, JsonNull.INSTANCE, "会议不存在", "The conference does not exist");
                if (over(c)) return envelope(CONF_OVER, JsonNull.INSTANCE, "会议已结束", "The conference has ended");
                JsonObject d = new JsonObject();
                d.addProperty("siteRandom", c.siteRandom);
                d.addProperty("confName", c.name);
                d.addProperty("forceUpdate", toInt(q.get("versionNum"), Integer.MAX_VALUE) < config.get("minVersionNum").getAsInt() ? 1 : 0);
                d.addProperty("siteUrl", "https://" + host + "/smc/conf/" + c.id);
                return envelope(OK, d, "成功", "Success");
            }
            default: {
                Conf c = confs.get(toInt(q.get("confId"), -1));
                if (c == null || c.cancelled) return envelope(NOT_FOUND, JsonNull.INSTANCE, "会议不存在", "The conference does not exist");
                if (endpoint.equals("api/video/getRecordStatus")) {
                    JsonObject d = new JsonObject();
                    d.addProperty("recordStatus", c.recordStatus);
                    d.addProperty("record", c.recordable);
                    d.addProperty("recordSite", c.recordSite);
                    return envelope(OK, d, "成功", "Success");
                }
                if (!c.recordable) return envelope(FORBIDDEN, "", "该会议不支持录制", "Recording is not supported");
                String s = q.getOrDefault("recordStatus", "");
                if (!s.equals("START") && !s.equals("PAUSE")) return envelope(BAD_REQUEST, "", "录制状态无效", "Invalid record status");
                c.recordStatus = s.equals("START") ? 1 : 2;
                c.recordSite = q.getOrDefault("recordSite", "");
                return envelope(OK, "", "成功", "Success");
            }
        }
    }

    /** v2/*: body {"data": AES(json)}, reply {code, data: AES(bean json), msg, enMsg}. */
    private JsonObject post(String endpoint, String body, String host) {
        JsonObject req;
        try {
            req = JsonParser.parseString(aes(Cipher.DECRYPT_MODE, JsonParser.parseString(body).getAsJsonObject().get("data").getAsString())).getAsJsonObject();
        } catch (Exception e) {
            return sealed(envelope(BAD_REQUEST, JsonNull.INSTANCE, "请求数据无效", "Invalid request data"));
        }
        return sealed(answer(endpoint, req, host));
    }

    private JsonObject answer(String endpoint, JsonObject req, String host) {
        String hostName = host.startsWith("[") ? host.substring(0, host.indexOf(']') + 1) : host.replaceFirst(":\\d+$", "");
        switch (endpoint) {
            case "v2/user/login": {
                JsonObject u = findUser(str(req, "userName"));
                if (u == null || !str(u, "password").equals(str(req, "password")))
                    return envelope(BAD_LOGIN, JsonNull.INSTANCE, "用户名或密码错误", "Incorrect user name or password");
                return envelope(OK, loginData(u, hostName), "登录成功", "Login succeeded");
            }
            case "v2/user/loginNew":
            case "v2/user/getSipInfo": {
                JsonObject u = findUser(str(req, "userName"));
                if (u == null) return envelope(NOT_FOUND, JsonNull.INSTANCE, "用户不存在", "The user does not exist");
                String ip = str(req, "ip");
                return envelope(OK, loginData(u, ip.isEmpty() ? hostName : ip), "登录成功", "Login succeeded");
            }
        }
        JsonObject me = users.get(str(req, "userLoginId"));
        if (me == null || !str(me, "userLoginId").equals(sessions.get(str(req, "token"))))
            return envelope(BAD_TOKEN, JsonNull.INSTANCE, "登录已失效，请重新登录", "Login expired, please log in again");
        switch (endpoint) {
            case "v2/version/queryVersion": {
                JsonObject v = version(str(req, "type"));
                return v == null ? envelope(NOT_FOUND, JsonNull.INSTANCE, "未知的终端类型", "Unknown client type")
                        : envelope(OK, v, "成功", "Success");
            }
            case "v2/user/queryDeptsAndUsers": {
                String code = str(req, "deptCode");
                if (!depts.containsKey(code)) return envelope(NOT_FOUND, JsonNull.INSTANCE, "部门不存在", "The department does not exist");
                Conf c = req.has("accessCode") ? findConf(str(req, "accessCode")) : null;
                JsonArray ds = new JsonArray(), us = new JsonArray();
                for (JsonObject d : depts.values()) if (code.equals(str(d, "supStru"))) ds.add(d);
                for (JsonObject u : users.values()) if (code.equals(str(u, "deptCode"))) us.add(userBean(u, c));
                JsonObject d = new JsonObject();
                d.add("departments", ds);
                d.add("users", us);
                return envelope(OK, d, "成功", "Success");
            }
            case "v2/user/queryUsersByUserName": {
                String key = str(req, "userName").toLowerCase();
                Conf c = req.has("accessCode") ? findConf(str(req, "accessCode")) : null;
                JsonArray us = new JsonArray();
                for (JsonObject u : users.values())
                    if ((str(u, "userName") + "\n" + str(u, "userLoginId") + "\n" + str(u, "sipNum")).toLowerCase().contains(key))
                        us.add(userBean(u, c));
                return envelope(OK, us, "成功", "Success");
            }
            case "v2/conf/createConf":
            case "v2/conf/createScheduleConf": {
                boolean scheduled = endpoint.endsWith("ScheduleConf");
                String error = checkConf(req, scheduled);
                if (error != null) return envelope(BAD_REQUEST, JsonNull.INSTANCE, error, "Invalid conference parameters");
                Conf c = newConf(me, scheduled ? 2 : 1, req);
                c.begin = scheduled ? parseTime(str(req, "beginTime")) : System.currentTimeMillis();
                c.sites.add(str(me, "sipNum"));
                if (!scheduled) c.joined.add(str(me, "sipNum"));
                return envelope(OK, c.accessCode, "创建会议成功", "Conference created");
            }
            case "v2/conf/editFutureConf":
            case "v2/conf/cancelConf": {
                Conf c = confs.get(toInt(str(req, "confId"), -1));
                if (c == null || c.cancelled) return envelope(NOT_FOUND, JsonNull.INSTANCE, "会议不存在", "The conference does not exist");
                if (c.creator != me) return envelope(FORBIDDEN, JsonNull.INSTANCE, "只有会议创建者可以操作该会议", "Only the creator may change this conference");
                if (over(c)) return envelope(CONF_OVER, JsonNull.INSTANCE, "会议已结束", "The conference has ended");
                if (endpoint.endsWith("cancelConf")) {
                    c.cancelled = true;
                    return envelope(OK, "", "取消会议成功", "Conference cancelled");
                }
                String error = checkConf(req, true);
                if (error != null) return envelope(BAD_REQUEST, JsonNull.INSTANCE, error, "Invalid conference parameters");
                Set<String> before = new LinkedHashSet<>(c.sites);
                fill(c, req);
                c.begin = parseTime(str(req, "beginTime"));
                c.sites.add(str(me, "sipNum"));
                before.removeAll(c.sites);
                c.removed.addAll(before);
                c.removed.removeAll(c.sites);
                return envelope(OK, "", "修改会议成功", "Conference modified");
            }
            case "v2/conf/queryListApp": {
                int pageNum = Math.max(1, toInt(str(req, "pageNum"), 1)), pageSize = Math.max(1, toInt(str(req, "pageSize"), 10));
                List<Conf> mine = new ArrayList<>();
                for (Conf c : confs.values())
                    if (!c.cancelled && !over(c) && (c.creator == me || c.sites.contains(str(me, "sipNum")))) mine.add(c);
                mine.sort(Comparator.comparingLong((Conf c) -> c.begin).thenComparingInt(c -> c.id));
                JsonArray page = new JsonArray();
                for (int i = (pageNum - 1) * pageSize; i < Math.min(mine.size(), pageNum * pageSize); i++) page.add(confBean(mine.get(i)));
                JsonObject r = envelope(OK, page, "成功", "Success");
                r.addProperty("pageNum", pageNum);
                return r;
            }
            case "v2/conf/joinConf": {
                Conf c = findConf(str(req, "accessCode"));
                if (c == null) return envelope(NOT_FOUND, JsonNull.INSTANCE, "接入码不存在", "The access code does not exist");
                if (over(c)) return envelope(CONF_OVER, JsonNull.INSTANCE, "会议已结束", "The conference has ended");
                String sip = str(req, "sipNum").isEmpty() ? str(me, "sipNum") : str(req, "sipNum");
                c.sites.add(sip);
                c.removed.remove(sip);
                c.joined.add(sip);
                return envelope(OK, "已加入会议：" + c.name, "加入会议成功", "Joined the conference");
            }
            default: { // v2/conf/getConfSitesBySmcConfId
                Conf c = findConf(str(req, "accessCode"));
                if (c == null) return envelope(NOT_FOUND, JsonNull.INSTANCE, "会议不存在", "The conference does not exist");
                JsonArray list = new JsonArray();
                for (String s : listed(c)) list.add(site(s, c.joined.contains(s)));
                if ("1".equals(str(req, "includeRemoved"))) for (String s : c.removed) list.add(site(s, false));
                JsonArray attendees = new JsonArray();
                for (JsonElement e : list) {
                    JsonObject site = e.getAsJsonObject(), a = new JsonObject();
                    a.addProperty("username", str(site, "siteName"));
                    a.addProperty("number", str(site, "siteUri"));
                    a.addProperty("isAttend", str(site, "siteStatus"));
                    attendees.add(a);
                }
                JsonObject d = new JsonObject();
                d.addProperty("confStatus", confState(c));
                d.addProperty("accessCode", c.accessCode);
                d.addProperty("name", c.name);
                d.addProperty("conferenceType", c.conferenceType);
                d.add("siteInfoList", list);
                d.add("attendees", attendees);
                d.addProperty("confPwd", c.confPwd);
                d.addProperty("chairmanPwd", c.chairmanPwd);
                return envelope(OK, d, "成功", "Success");
            }
        }
    }

    // ---------------------------------------------------------------- the conference server's view

    /**
     * The conference a number dialled (ending with its access code, after any call prefix) or an
     * anonymous join's site random names, as the conference server holds it: name, accessCode,
     * conferenceType (1 = video), confPwd, chairmanPwd, creator (SIP number), begin (ms), duration
     * and its sites (siteUri, siteName, siteStatus "1" = in). Null when none has it.
     */
    public synchronized JsonObject conference(String numberOrRandom) {
        Conf c = null;
        for (Conf x : confs.values())
            if (!x.cancelled && (numberOrRandom.endsWith(x.accessCode) || numberOrRandom.equals(x.siteRandom))) c = x;
        if (c == null) return null;
        JsonObject o = new JsonObject();
        o.addProperty("name", c.name);
        o.addProperty("accessCode", c.accessCode);
        o.addProperty("conferenceType", c.conferenceType);
        o.addProperty("confPwd", c.confPwd);
        o.addProperty("chairmanPwd", c.chairmanPwd);
        o.addProperty("creator", str(c.creator, "sipNum"));
        o.addProperty("begin", c.begin);
        o.addProperty("duration", c.duration);
        JsonArray sites = new JsonArray();
        for (String s : listed(c)) sites.add(site(s, c.joined.contains(s)));
        o.add("sites", sites);
        return o;
    }

    /**
     * A change the conference server sees: a site "added" to the conference by its chairman (and in
     * it), one that comes "in" (dialled in; listed while in), goes "out", or is "removed" from its sites.
     */
    public synchronized void site(String accessCode, String sip, String change) {
        Conf c = findConf(accessCode);
        if (c == null || sip.isEmpty()) return;
        if (change.equals("added")) c.sites.add(sip);
        if (change.equals("removed") && c.sites.remove(sip)) c.removed.add(sip);
        if (change.equals("added") || change.equals("in")) {
            c.joined.add(sip);
            c.removed.remove(sip);
        } else {
            c.joined.remove(sip);
        }
    }

    /** The sites and who else is in. */
    private static Set<String> listed(Conf c) {
        Set<String> all = new LinkedHashSet<>(c.sites);
        all.addAll(c.joined);
        return all;
    }

    // ---------------------------------------------------------------- state

    private Conf newConf(JsonObject creator, int confType, JsonObject fields) {
        Conf c = new Conf();
        c.id = nextConfId++;
        c.creator = creator;
        c.confType = confType;
        c.created = System.currentTimeMillis();
        c.recordable = true;
        c.siteRandom = String.format("%08d", random.nextInt(100_000_000));
        c.accessCode = str(fields, "accessCode");
        while (c.accessCode.isEmpty() || findConf(c.accessCode) != null) c.accessCode = String.valueOf(100_000 + random.nextInt(900_000));
        fill(c, fields);
        confs.put(c.id, c);
        return c;
    }

    private static void fill(Conf c, JsonObject f) {
        c.name = str(f, "name");
        c.duration = toInt(str(f, "duration"), 120);
        c.conferenceType = toInt(str(f, f.has("conferenceType") ? "conferenceType" : "confType"), 1);
        c.confPwd = str(f, "confPwd");
        c.chairmanPwd = str(f, "chairmanPwd");
        c.rate = str(f, "rate");
        c.sites.clear();
        c.sites.addAll(split(str(f, f.has("sites") ? "sites" : "unitIdsAndSiteIds")));
    }

    private String checkConf(JsonObject req, boolean scheduled) {
        if (str(req, "name").trim().isEmpty()) return "会议名称不能为空";
        if (toInt(str(req, "duration"), -1) <= 0) return "会议时长无效";
        if (!scheduled) return null;
        long begin = parseTime(str(req, "beginTime"));
        if (begin < 0) return "会议开始时间无效";
        if (begin + toInt(str(req, "duration"), 0) * 60_000L <= System.currentTimeMillis()) return "会议时间已过";
        return null;
    }

    private Conf findConf(String accessCodeOrId) {
        for (Conf c : confs.values()) if (!c.cancelled && c.accessCode.equals(accessCodeOrId)) return c;
        Conf c = confs.get(toInt(accessCodeOrId, -1));
        return c == null || c.cancelled ? null : c;
    }

    private JsonObject findUser(String name) {
        for (JsonObject u : users.values())
            if (name.equals(str(u, "userLoginId")) || name.equals(str(u, "sipNum")) || name.equals(str(u, "userName"))) return u;
        return null;
    }

    private JsonObject findUserBySip(String sip) {
        for (JsonObject u : users.values()) if (sip.equals(str(u, "sipNum"))) return u;
        return null;
    }

    private static boolean over(Conf c) {
        return c.begin + c.duration * 60_000L <= System.currentTimeMillis();
    }

    /** 2 = waiting to start, 3 = in progress (the app's ConfBean.confState). */
    private static int confState(Conf c) {
        return System.currentTimeMillis() >= c.begin ? 3 : 2;
    }

    private JsonObject version(String type) {
        JsonObject v = config.getAsJsonObject("versions").getAsJsonObject(type);
        return v == null ? null : v.deepCopy();
    }

    // ---------------------------------------------------------------- beans

    private JsonObject loginData(JsonObject u, String scIp) {
        byte[] t = new byte[16];
        random.nextBytes(t);
        String token = Base64.getUrlEncoder().withoutPadding().encodeToString(t);
        sessions.put(token, str(u, "userLoginId"));
        JsonObject dept = depts.get(str(u, "deptCode")), root = dept;
        while (root != null && depts.containsKey(str(root, "supStru"))) root = depts.get(str(root, "supStru"));
        JsonObject user = new JsonObject();
        user.addProperty("sip", str(u, "userLoginId"));
        user.addProperty("name", str(u, "userName"));
        user.addProperty("deptCode", str(u, "deptCode"));
        user.addProperty("deptName", dept == null ? "" : str(dept, "struFname"));
        user.addProperty("shortName", dept == null ? "" : str(dept, "struSname"));
        JsonObject d = new JsonObject();
        d.addProperty("scIp", scIp);
        d.addProperty("sipNum", str(u, "sipNum"));
        d.addProperty("sipPassword", aes(Cipher.ENCRYPT_MODE, str(u, "sipPassword")));
        d.addProperty("sipUri", str(u, "sipNum") + "@" + scIp);
        d.addProperty("flow", "");
        d.addProperty("address", "");
        d.addProperty("token", token);
        d.addProperty("serviceAreaCode", str(config, "serviceAreaCode"));
        d.addProperty("Unified_Access_Number", str(config, "unifiedAccessNumber"));
        d.add("user", user);
        d.add("firstDeptInfo", root == null ? JsonNull.INSTANCE : root);
        return d;
    }

    /** The directory's public view of a user (UserBean); isCheck marks a site of the given conference. */
    private JsonObject userBean(JsonObject u, Conf c) {
        JsonObject dept = depts.get(str(u, "deptCode"));
        JsonObject b = new JsonObject();
        b.addProperty("id", u.get("id").getAsInt());
        b.addProperty("userLoginId", str(u, "userLoginId"));
        b.addProperty("userName", str(u, "userName"));
        b.addProperty("deptCode", str(u, "deptCode"));
        b.addProperty("deptName", dept == null ? "" : str(dept, "struFname"));
        b.addProperty("shortName", dept == null ? "" : str(dept, "struSname"));
        b.addProperty("isCheck", c != null && c.sites.contains(str(u, "sipNum")));
        b.addProperty("sipNum", str(u, "sipNum"));
        b.addProperty("adminCode", dept == null ? "" : str(dept, "adminCode"));
        b.addProperty("adminName", dept == null ? "" : str(dept, "adminValue"));
        b.addProperty("firstChar", str(u, "firstChar"));
        b.addProperty("sipAccount", str(u, "sipNum"));
        b.addProperty("deptShortName", dept == null ? "" : str(dept, "struSname"));
        return b;
    }

    private JsonObject site(String sip, boolean in) {
        JsonObject u = findUserBySip(sip);
        JsonObject s = new JsonObject();
        s.addProperty("siteUri", sip);
        s.addProperty("siteName", u == null ? sip : str(u, "userName"));
        s.addProperty("siteStatus", in ? "1" : "0");
        return s;
    }

    private JsonObject confBean(Conf c) {
        int state = confState(c);
        JsonObject b = new JsonObject(), u = c.creator;
        JsonArray helps = new JsonArray();
        for (String s : c.sites) {
            JsonObject su = findUserBySip(s);
            if (su == null) continue;
            JsonObject help = userBean(su, c);
            help.addProperty("userLoginId", s); // the app takes a site's number from its userLoginId
            helps.add(help);
        }
        b.addProperty("agreement", "SIP");
        b.addProperty("applyPeopleId", u.get("id").getAsInt());
        b.addProperty("applyPeopleName", str(u, "userName"));
        b.addProperty("applyPeopleTel", str(u, "sipNum"));
        b.addProperty("appointmentState", 0);
        b.addProperty("attendees", String.join(",", c.sites));
        b.addProperty("auditState", 1);
        b.addProperty("auxAgreement", "");
        b.addProperty("auxFormat", "");
        b.addProperty("auxStream", "");
        b.addProperty("beginTime", formatTime(c.begin));
        b.addProperty("confParametersId", 0);
        b.addProperty("confPwd", c.confPwd);
        b.addProperty("chairmanPassword", c.chairmanPwd);
        b.addProperty("confState", state);
        b.addProperty("confStateName", state == 3 ? "正在召开" : "等待召开");
        b.addProperty("confType", c.confType);
        b.addProperty("confTypeName", c.confType == 2 ? "预约会议" : "即时会议");
        b.addProperty("conferenceType", c.conferenceType);
        b.addProperty("createTime", formatTime(c.created));
        b.addProperty("delState", 0);
        b.addProperty("duration", c.duration);
        b.addProperty("endTime", formatTime(c.begin + c.duration * 60_000L));
        b.addProperty("format", "");
        b.addProperty("id", c.id);
        b.addProperty("isDataConference", "0");
        b.addProperty("isHD", "1");
        b.addProperty("isLiveBroadcast", "0");
        b.addProperty("isRecording", c.recordable ? "1" : "0");
        b.addProperty("name", c.name);
        b.addProperty("operatorId", u.get("id").getAsInt());
        b.addProperty("operatorName", str(u, "userName"));
        JsonObject dept = depts.get(str(u, "deptCode"));
        b.addProperty("operatorUnitId", dept == null ? 0 : dept.get("id").getAsInt());
        b.addProperty("rate", c.rate);
        b.addProperty("readState", 0);
        b.addProperty("staffCount", c.sites.size());
        b.addProperty("accessCode", c.accessCode);
        b.addProperty("showTime", "");
        b.add("siteHelps", helps);
        return b;
    }

    // ---------------------------------------------------------------- helpers

    private static JsonObject envelope(int code, Object data, String msg, String enMsg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.add("data", data instanceof JsonElement ? (JsonElement) data : new JsonPrimitive(String.valueOf(data)));
        o.addProperty("msg", msg);
        o.addProperty("enMsg", enMsg);
        return o;
    }

    /** The outer reply of a v2 path: its data is the AES text of the whole inner reply. */
    private static JsonObject sealed(JsonObject inner) {
        return envelope(inner.get("code").getAsInt(), aes(Cipher.ENCRYPT_MODE, GSON.toJson(inner)),
                inner.get("msg").getAsString(), inner.get("enMsg").getAsString());
    }

    /** AES/ECB/PKCS5Padding with the app's one key (SecurityUtil.ROOT_KEY); Base64 without line wraps. */
    static String aes(int mode, String text) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(SecurityUtil.ROOT_KEY.getBytes(StandardCharsets.UTF_8), "AES"));
            if (mode == Cipher.ENCRYPT_MODE)
                return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
            return new String(cipher.doFinal(Base64.getMimeDecoder().decode(text)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static List<String> split(String csv) {
        List<String> l = new ArrayList<>();
        for (String s : csv.split(",")) if (!s.trim().isEmpty()) l.add(s.trim());
        return l;
    }

    private static int toInt(String s, int fallback) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    private static SimpleDateFormat timeFormat() {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        f.setTimeZone(SERVER_ZONE);
        f.setLenient(false);
        return f;
    }

    private static String formatTime(long millis) {
        return timeFormat().format(millis);
    }

    private static long parseTime(String s) {
        try {
            return timeFormat().parse(s).getTime();
        } catch (ParseException e) {
            return -1;
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) q.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
        return q;
    }
}
