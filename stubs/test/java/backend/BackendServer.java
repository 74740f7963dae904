// Stand-in for the app's backend (app API, cancellation API, device API, OTA list, captcha and agreement pages):
// one in-memory HTTP server on 127.0.0.1, started by tests (any free port) or by main() for manual runs. Not the real server.
package backend;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.api.ApiPaths;

public final class BackendServer implements Closeable {

    static final long CODE_TTL_MS = 5 * 60_000, CODE_RESEND_MS = 60_000, CAPTCHA_WINDOW_MS = 10 * 60_000;
    static final int CANCEL_DAYS = 15;
    static final ZoneId ZONE = ZoneId.systemDefault();

    /** An account with its profile, devices, freezing-of-gait events, orders and projects. */
    public static final class Account {
        public final long id;
        public final String cc, mobile;
        String passwordMd5;
        /** 302 or 303 when the account must change its password before it may log in, else 0. */
        public int forcedChange;
        /** Set while a cancellation is pending; the account is gone after it. */
        public Long cancelDeadline;
        public final Map<String, Object> profile = new LinkedHashMap<>();
        /** Per day: events of {start epoch ms, duration s, level}. */
        public final TreeMap<LocalDate, List<long[]>> freezes = new TreeMap<>();
        public final List<Map<String, Object>> orders = new ArrayList<>();
        public final List<Map<String, Object>> projects = new ArrayList<>();
        /** When set, the daily data answers with an empty dailyVOS list. */
        public boolean noDailyList;

        Account(long id, String cc, String mobile, String passwordMd5) {
            this.id = id;
            this.cc = cc;
            this.mobile = mobile;
            this.passwordMd5 = passwordMd5;
        }
    }

    /** A device of the inventory; ownerId is 0 until bound. */
    public static final class DeviceRec {
        final String chId, model, mac, hardware, software;
        final int category;
        long ownerId, boundAt, unboundAt;
        int bindStatus;

        DeviceRec(String chId, int category, String model, String mac, String hardware, String software) {
            this.chId = chId;
            this.category = category;
            this.model = model;
            this.mac = mac;
            this.hardware = hardware;
            this.software = software;
        }
    }

    static final class Code {
        final String code;
        final long issuedAt;
        boolean confirmed;

        Code(String code, long issuedAt) {
            this.code = code;
            this.issuedAt = issuedAt;
        }
    }

    /** Ends a handler with an HTTP status and a JSON body. */
    static final class Reply extends RuntimeException {
        final int status;
        final Object body;

        Reply(int status, Object body) {
            super(null, null, false, false);
            this.status = status;
            this.body = body;
        }
    }

    static final class Req {
        String method, path, baseUrl;
        Map<String, String> query = new LinkedHashMap<>(), vars = new LinkedHashMap<>();
        Map<String, Object> body = new LinkedHashMap<>();
        byte[] raw;
        String contentType, token;
        Account user;

        String str(String key) {
            Object v = body.containsKey(key) ? body.get(key) : query.get(key);
            return v == null ? null : v instanceof Number && ((Number) v).doubleValue() % 1 == 0
                    ? String.valueOf(((Number) v).longValue()) : String.valueOf(v);
        }
    }

    interface Handler {
        Object handle(Req r) throws Exception;
    }

    private record Route(String method, Pattern path, List<String> vars, boolean open, Handler handler) {
    }

    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final List<Route> routes = new ArrayList<>();
    final Map<String, Account> accounts = new ConcurrentHashMap<>();
    final Map<String, Account> tokens = new ConcurrentHashMap<>(), pendingTokens = new ConcurrentHashMap<>();
    final Map<String, Code> codes = new ConcurrentHashMap<>();
    final Map<String, Long> lastCodeAt = new ConcurrentHashMap<>();
    final Map<String, Boolean> captchaTokens = new ConcurrentHashMap<>();
    final Map<String, DeviceRec> devices = new ConcurrentHashMap<>();
    final Map<String, List<Map<String, Object>>> releaseNotes = new ConcurrentHashMap<>();
    final Map<String, Object[]> files = new ConcurrentHashMap<>();
    private long nextId = 10_001;
    private final HttpServer http;

    private BackendServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        routes();
        http.start();
    }

    /** Starts on 127.0.0.1 at a free port. */
    public static BackendServer start() throws IOException {
        return new BackendServer(0);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    @Override
    public void close() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        BackendServer s = new BackendServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        s.seedDemo();
        log("listening on " + s.baseUrl() + " (accounts: +86 13800000001, 13800000302, 13800000303, password 123456)");
    }

    // ---- state set-up, for tests and the demo ----

    public Account addAccount(String cc, String mobile, String password) {
        Account a = new Account(nextId++, cc, mobile, md5(password));
        a.profile.put("name", mobile.substring(Math.max(0, mobile.length() - 4)));
        accounts.put(mobile, a);
        return a;
    }

    public void addDevice(String chId, int category, String model, String mac, String hardware, String software) {
        devices.put(chId, new DeviceRec(chId, category, model, mac, hardware, software));
    }

    public void addReleaseNote(String model, String version, int versionCode, String log) {
        releaseNotes.computeIfAbsent(model, k -> new ArrayList<>()).add(map("category", 1, "createAt", LocalDate.now(ZONE).toString(),
                "model", model, "name", model + " " + version, "updateLog", log, "updateLogEn", log,
                "url", "ota/" + model + "-" + version + ".bin", "version", version, "versionCode", versionCode));
    }

    public void addFreeze(Account a, long startMs, int durationSeconds, int level) {
        LocalDate day = Instant.ofEpochMilli(startMs).atZone(ZONE).toLocalDate();
        a.freezes.computeIfAbsent(day, k -> new ArrayList<>()).add(new long[]{startMs, durationSeconds, level});
    }

    public Map<String, Object> addOrder(Account a, String orderNumber, int commodityType, String name, int orderState) {
        Map<String, Object> o = map("orderNumber", orderNumber, "commodityName", name, "commodityType", commodityType,
                "doctorName", "Dr. Demo", "doctorId", "D1", "userName", a.profile.get("name"), "userPhone", a.mobile,
                "orderCreateTime", System.currentTimeMillis(), "orderMoneyPay", 20.0, "orderAmount", 20.0, "orderState", orderState);
        a.orders.add(o);
        return o;
    }

    public void addProject(Account a, String code, String name) {
        Map<String, Object> service = Map.of("serviceCode", code + "-1", "serviceName", "Follow-up", "serviceNumber", 2, "serviceUnit", "x");
        a.projects.add(map("doctorId", "D1", "doctorName", "Dr. Demo", "projectCode", code, "projectImagePath", "", "projectName", name,
                "projectStartTime", LocalDate.now(ZONE).minusDays(30).atStartOfDay(ZONE).toInstant().toEpochMilli(),
                "projectEndTime", LocalDate.now(ZONE).plusDays(335).atStartOfDay(ZONE).toInstant().toEpochMilli(), "serviceList", List.of(service)));
    }

    /** Records a code as sent to the number msAgo ago: within the captcha window the next one needs the slide captcha. */
    public void codeSentBefore(String mobile, long msAgo) {
        lastCodeAt.put(mobile, System.currentTimeMillis() - msAgo);
    }

    /** The last code issued to the number for the category, or null. */
    public String lastCode(String mobile, int category) {
        Code c = codes.get(mobile + "|" + category);
        return c == null ? null : c.code;
    }

    void seedDemo() {
        Account demo = addAccount("86", "13800000001", "123456");
        addAccount("86", "13800000302", "123456").forcedChange = 302;
        addAccount("86", "13800000303", "123456").forcedChange = 303;
        addDevice("A1B2C3D4E5F6", 3, "GA10", "66:55:44:33:22:11", "1.0", "2.1.0");
        addDevice("B1B2C3D4E5F6", 3, "GA10-lite", "66:55:44:33:22:12", "1.0", "1.2.0");
        addDevice("C1B2C3D4E5F6", 4, "MS11", "66:55:44:33:22:13", "1.1", "2.0.3");
        addReleaseNote("GA10", "2.1.0", 210, "Faster node set-up.");
        addReleaseNote("GA10", "2.0.0", 200, "Wear modes.");
        long now = System.currentTimeMillis();
        for (int d = 0; d < 6; d++) {
            addFreeze(demo, now - d * 86_400_000L - 3_600_000L, 5 + 3 * d, 1 + d % 3);
            addFreeze(demo, now - d * 86_400_000L - 7_200_000L, 2 + d, 1);
        }
        addOrder(demo, "S1001", 8, "Graphic consultation", 2);
        addProject(demo, "SMES", "Home training");
        log("inventory chIds: " + devices.keySet() + " (scan code GA10-<chId>)");
    }

    // ---- routing ----

    private void route(String method, String path, boolean open, Handler handler) {
        List<String> vars = new ArrayList<>();
        Matcher m = Pattern.compile("\\{(\\w+)}").matcher(path);
        while (m.find()) vars.add(m.group(1));
        routes.add(new Route(method, Pattern.compile(path.replaceAll("\\{\\w+}", "([^/]+)")), vars, open, handler));
    }

    private void routes() {
        // app API (plain JSON; the app wraps it into {code, data})
        route("POST", ApiPaths.LOGIN, true, this::login);
        route("POST", ApiPaths.LOGIN_BY_ID, true, this::loginById);
        route("POST", ApiPaths.REGISTER, true, this::register);
        route("POST", ApiPaths.REGISTERED, true, r -> {
            if (!accounts.containsKey(r.str("mobile"))) throw fail(404, "Not registered");
            return Map.of();
        });
        route("GET", ApiPaths.USER_INFO, false, r -> user(r.user));
        route("PUT", ApiPaths.USER, false, this::updateUser);
        route("PUT", ApiPaths.CHANGE_PASSWORD, false, this::changePassword);
        route("POST", ApiPaths.RESET_PASSWORD, true, this::resetPassword);
        route("GET", ApiPaths.CAPTCHA_SWITCH, true, r -> captchaNeeded(r.str("mobile")));
        route("POST", ApiPaths.SEND_CODE, true, r -> sendCode(r, false));
        route("POST", ApiPaths.SEND_CODE_VERIFIED, true, r -> sendCode(r, true));
        route("POST", ApiPaths.CHECK_CODE, true, r -> checkCode(r, false));
        route("POST", ApiPaths.CONFIRM_CODE, true, r -> checkCode(r, true));
        route("POST", ApiPaths.UPLOAD_FILE, false, this::upload);
        route("GET", "api/file/{id}", true, r -> {
            Object[] f = files.get(r.vars.get("id"));
            if (f == null) throw fail(404, "No such file");
            throw new Reply(200, f);
        });
        route("GET", ApiPaths.DEVICES, false, r -> devicesOf(r.user, r.str("deviceTypes")));
        route("POST", ApiPaths.BIND_DEVICE, false, this::bind);
        route("GET", ApiPaths.DAILY_DATA, false, this::daily);
        // cancellation API ({code, msg, data})
        route("GET", "message_center/sms/verification-switch", false, r -> ok(captchaNeeded(r.str("mobile"))));
        route("POST", "message_center/sms/secure-check-code", false, r -> ok(sendCode(r, true)));
        route("POST", "message_center/sms/check-code", false,
                r -> ok(r.body.containsKey("checkCode") ? checkCode(r, false) : sendCode(r, false)));
        route("GET", "message_center/v3_1/sms/checkcode", false, r -> ok(checkCode(r, false)));
        route("GET", "v3/device/mime", false, r -> ok(devicesOf(r.user, r.str("deviceTypes"))));
        route("PUT", "ngs-device/device/logoff/batchUnbind", false, this::batchUnbind);
        route("GET", "applets/user/userServiceStatistics", false, this::statistics);
        route("GET", "applets/user/orderStateTypeOders", false, this::orders);
        route("GET", "applets/user/orderIrreversible", false, r -> {
            boolean shipping = r.user.orders.stream().anyMatch(o -> num(o.get("commodityType")) == 303 && num(o.get("orderState")) == 3);
            return shipping ? Map.of("code", 1001, "msg", "A medicine order is being delivered") : ok(null);
        });
        route("POST", "applets/user/userServiceCancel", false, r -> {
            List<String> numbers = Arrays.asList(String.valueOf(r.body.get("orderNumbers")).split(","));
            r.user.orders.stream().filter(o -> numbers.contains(o.get("orderNumber"))).forEach(o -> o.put("orderState", 7));
            return ok(null);
        });
        route("PUT", "user_center/v3_1/logoff/{id}/commit", false, this::commitLogoff);
        route("GET", "applets/user/userProjectService", false, r -> ok(r.user.projects));
        route("POST", "applets/user/userProjectServiceCancel", false, r -> {
            r.user.projects.clear();
            return ok(null);
        });
        // device module API ({code, msg, data}) and the OTA list (bare)
        route("GET", "integrate/v3/devices/{chId}", false, r -> ok(paired(ownDevice(r))));
        route("POST", "integrate/v3/device/unbind", false, r -> {
            r.vars.put("chId", r.str("chId"));
            DeviceRec d = ownDevice(r);
            unbind(d);
            return ok(paired(d));
        });
        route("GET", "ngs-file/device/otaList", false, r -> {
            List<Map<String, Object>> notes = new ArrayList<>(releaseNotes.getOrDefault(ownDevice(r).model, List.of()));
            notes.sort((a, b) -> num(b.get("versionCode")) - num(a.get("versionCode")));
            return notes;
        });
        // pages the WebViews open
        route("GET", "views/APP/captcha/index.html", true, this::captchaPage);
        route("GET", "views/APP/common/loadPdf.html", true, r -> {
            String file = Objects.toString(r.query.get("file"), "");
            throw new Reply(200, new Object[]{"text/html; charset=utf-8", ("<!DOCTYPE html><html><body><h3>"
                    + esc(file.substring(file.lastIndexOf('/') + 1)) + "</h3><p><a href=\"" + esc(file) + "\">Open the document</a></p></body></html>")
                    .getBytes(StandardCharsets.UTF_8)});
        });
        route("GET", "pub/agreement/.+", true, r -> {
            throw new Reply(200, new Object[]{"application/pdf", pdf(URLDecoder.decode(r.path, StandardCharsets.UTF_8))});
        });
    }

    private void serve(HttpExchange ex) throws IOException {
        int status;
        Object body;
        try {
            Req r = request(ex);
            Route route = null;
            Matcher m = null;
            for (Route candidate : routes) {
                m = candidate.path.matcher(r.path);
                if (candidate.method.equals(r.method) && m.matches()) {
                    route = candidate;
                    break;
                }
            }
            if (route == null) throw fail(404, "No such path: " + r.method + " " + r.path);
            for (int i = 0; i < route.vars.size(); i++) r.vars.put(route.vars.get(i), m.group(i + 1));
            if (!route.open) {
                r.user = r.token == null ? null : tokens.get(r.token);
                if (r.user == null) throw fail(401, "Please log in");
            }
            status = 200;
            body = route.handler.handle(r);
        } catch (Reply reply) {
            status = reply.status;
            body = reply.body;
        } catch (Exception e) {
            log("error: " + e);
            status = 500;
            body = Map.of("message", String.valueOf(e));
        }
        byte[] bytes;
        String type;
        if (body instanceof Object[] typed) {
            type = (String) typed[0];
            bytes = (byte[]) typed[1];
        } else {
            type = "application/json; charset=utf-8";
            bytes = gson.toJson(body).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        ex.getResponseBody().write(bytes);
        ex.close();
    }

    private Req request(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.method = ex.getRequestMethod();
        // The raw form: URI parsing would take the first part of a "//views/..." path for a host.
        r.path = ex.getRequestURI().toString().replaceFirst("[?#].*", "").replaceAll("/+", "/").replaceFirst("^/", "");
        String host = ex.getRequestHeaders().getFirst("Host");
        r.baseUrl = "http://" + (host != null ? host : "127.0.0.1:" + http.getAddress().getPort()) + "/";
        String q = ex.getRequestURI().getRawQuery();
        if (q != null) {
            for (String pair : q.split("&")) {
                String[] kv = pair.split("=", 2);
                r.query.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        r.token = auth != null && auth.startsWith("Bearer ") ? auth.substring(7) : null;
        r.raw = ex.getRequestBody().readAllBytes();
        r.contentType = Objects.toString(ex.getRequestHeaders().getFirst("Content-Type"), "");
        if (r.contentType.startsWith("application/json") && r.raw.length > 0) {
            Map<String, Object> json = gson.fromJson(new String(r.raw, StandardCharsets.UTF_8), new TypeToken<Map<String, Object>>() {}.getType());
            if (json != null) r.body.putAll(json);
        }
        log(r.method + " /" + r.path + (q != null ? "?" + q : ""));
        return r;
    }

    // ---- accounts ----

    private Object login(Req r) {
        Account a = accounts.get(Objects.toString(r.str("mobile"), ""));
        if (a == null || !a.passwordMd5.equalsIgnoreCase(Objects.toString(r.str("password"), ""))) {
            throw fail(400, "Wrong phone number or password");
        }
        if (a.cancelDeadline != null) {
            String token = newToken();
            pendingTokens.put(token, a);
            Map<String, Object> pending = Map.of("token", token, "lanvavikId", String.valueOf(a.id),
                    "deadline", Instant.ofEpochMilli(a.cancelDeadline).atZone(ZONE).toLocalDate().toString());
            throw new Reply(451, Map.of("message", "The account is being cancelled",
                    "error", Map.of("resource", "user", "field", gson.toJson(pending))));
        }
        if (a.forcedChange != 0) {
            throw fail(a.forcedChange, a.forcedChange == 302 ? "Please set a new password for your old account" : "Please change your password");
        }
        return loginEntity(a, newSession(a));
    }

    private Object loginById(Req r) {
        Account a = r.token == null ? null : pendingTokens.get(r.token);
        if (a == null) a = r.token == null ? null : tokens.get(r.token);
        if (a == null || !String.valueOf(a.id).equals(r.vars.get("id"))) throw fail(401, "Please log in");
        a.cancelDeadline = null;
        pendingTokens.remove(r.token);
        tokens.put(r.token, a);
        return loginEntity(a, r.token);
    }

    private Object register(Req r) {
        String mobile = r.str("mobile");
        if (mobile == null || r.str("password") == null) throw fail(400, "Phone number and password are needed");
        if (accounts.containsKey(mobile)) throw fail(409, "The number is registered already");
        takeCode(mobile, 13, r.str("checkCode"), false);
        Account a = new Account(nextId++, r.str("cc"), mobile, r.str("password"));
        a.profile.put("name", mobile.substring(Math.max(0, mobile.length() - 4)));
        accounts.put(mobile, a);
        return loginEntity(a, newSession(a));
    }

    private Object updateUser(Req r) {
        ownId(r);
        for (String key : List.of("name", "sex", "province", "city", "country", "height", "weight", "diseasedAt", "birthedAt")) {
            Object v = r.body.get(key);
            // JSON numbers arrive as doubles; whole ones are kept as longs
            if (r.body.containsKey(key)) r.user.profile.put(key, v instanceof Double d && d % 1 == 0 ? (Object) d.longValue() : v);
        }
        if (r.body.containsKey("headFileUrl")) r.user.profile.put("headUrl", r.body.get("headFileUrl"));
        return Map.of();
    }

    private Object changePassword(Req r) {
        ownId(r);
        if (!r.user.passwordMd5.equalsIgnoreCase(Objects.toString(r.str("password"), ""))) throw fail(400, "The original password is wrong");
        if (r.str("newPassword") == null) throw fail(400, "No new password");
        r.user.passwordMd5 = r.str("newPassword");
        return Map.of("token", newSession(r.user));
    }

    private Object resetPassword(Req r) {
        Account a = accounts.get(Objects.toString(r.str("mobile"), ""));
        if (a == null) throw fail(404, "Not registered");
        if (r.str("password") == null) throw fail(400, "No new password");
        takeCode(a.mobile, 54, r.str("checkCode"), true);
        a.passwordMd5 = r.str("password");
        a.forcedChange = 0;
        newSession(a);
        return Map.of();
    }

    private Object commitLogoff(Req r) {
        ownId(r);
        r.user.cancelDeadline = System.currentTimeMillis() + CANCEL_DAYS * 86_400_000L;
        tokens.values().removeIf(a -> a == r.user);
        return ok(Map.of("deadline", Instant.ofEpochMilli(r.user.cancelDeadline).atZone(ZONE).toLocalDate().toString()));
    }

    private void ownId(Req r) {
        if (!String.valueOf(r.user.id).equals(r.vars.get("id"))) throw fail(403, "Not your account");
    }

    /** Drops the account's earlier tokens: one session at a time. */
    private String newSession(Account a) {
        tokens.values().removeIf(x -> x == a);
        String token = newToken();
        tokens.put(token, a);
        return token;
    }

    private String newToken() {
        byte[] b = new byte[16];
        random.nextBytes(b);
        return hex(b);
    }

    private Map<String, Object> loginEntity(Account a, String token) {
        return Map.of("token", token, "mobile", a.mobile, "cc", a.cc, "lanvavikId", a.id);
    }

    private Map<String, Object> user(Account a) {
        Map<String, Object> u = new LinkedHashMap<>(a.profile);
        u.put("lanvavikId", a.id);
        u.put("mobile", a.mobile);
        u.put("cc", a.cc);
        u.putIfAbsent("authStatus", 1); // a test may put 3 (authenticated) into the profile
        Object born = a.profile.get("birthedAt");
        if (born instanceof Number && ((Number) born).longValue() != 0) {
            LocalDate birth = Instant.ofEpochMilli(((Number) born).longValue()).atZone(ZONE).toLocalDate();
            u.put("age", java.time.Period.between(birth, LocalDate.now(ZONE)).getYears());
        }
        return u;
    }

    private Object upload(Req r) throws Exception {
        Map<String, Object[]> parts = multipart(r);
        Object[] file = parts.get("fileUpload");
        if (file == null) throw fail(400, "No fileUpload part");
        String expected = "";
        if (parts.containsKey("files")) {
            List<Map<String, String>> infos = gson.fromJson(new String((byte[]) parts.get("files")[2], StandardCharsets.UTF_8),
                    new TypeToken<List<Map<String, String>>>() {}.getType());
            expected = infos.isEmpty() ? "" : Objects.toString(infos.get(0).get("md5"), "");
        }
        byte[] bytes = (byte[]) file[2];
        if (!expected.isEmpty() && !expected.equalsIgnoreCase(hex(MessageDigest.getInstance("MD5").digest(bytes)))) {
            throw fail(400, "The file does not match its md5");
        }
        String id = String.valueOf(files.size() + 1);
        files.put(id, new Object[]{file[1], bytes});
        return List.of(Map.of("id", id, "fileName", file[0], "fileUrl", r.baseUrl + "api/file/" + id));
    }

    /** name -> {file name, content type, bytes}. */
    private Map<String, Object[]> multipart(Req r) {
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(r.contentType);
        if (!b.find()) throw fail(400, "Not multipart");
        String all = new String(r.raw, StandardCharsets.ISO_8859_1);
        Map<String, Object[]> parts = new LinkedHashMap<>();
        for (String part : all.split("--" + Pattern.quote(b.group(1)))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String head = part.substring(0, split);
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            Matcher fileName = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            Matcher type = Pattern.compile("(?i)content-type: *([^\r\n]+)").matcher(head);
            if (!name.find()) continue;
            String content = part.substring(split + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            parts.put(name.group(1), new Object[]{fileName.find() ? fileName.group(1) : name.group(1),
                    type.find() ? type.group(1) : "application/octet-stream", content.getBytes(StandardCharsets.ISO_8859_1)});
        }
        return parts;
    }

    // ---- codes and the captcha ----

    private boolean captchaNeeded(String mobile) {
        Long last = mobile == null ? null : lastCodeAt.get(mobile);
        return last != null && System.currentTimeMillis() - last < CAPTCHA_WINDOW_MS;
    }

    @SuppressWarnings("unchecked")
    private Object sendCode(Req r, boolean verified) {
        String mobile = r.str("mobile");
        if (mobile == null) throw fail(400, "No mobile");
        Long last = lastCodeAt.get(mobile);
        long now = System.currentTimeMillis();
        if (last != null && now - last < CODE_RESEND_MS) throw fail(429, "A code was sent a moment ago");
        if (verified) {
            Object signature = r.body.get("signatureVerify");
            Object token = signature instanceof Map ? ((Map<String, Object>) signature).get("token") : null;
            if (token == null || captchaTokens.remove(String.valueOf(token)) == null) throw fail(403, "Captcha failed");
        } else if (captchaNeeded(mobile)) {
            throw fail(403, "Captcha required");
        }
        int category = (int) Double.parseDouble(Objects.toString(r.str("category"), "0"));
        String code = String.format("%06d", random.nextInt(1_000_000));
        codes.put(mobile + "|" + category, new Code(code, now));
        lastCodeAt.put(mobile, now);
        log("SMS code for +" + r.str("cc") + " " + mobile + " (category " + category + "): " + code);
        return Map.of();
    }

    private Object checkCode(Req r, boolean confirm) {
        int category = (int) Double.parseDouble(Objects.toString(r.str("category"), "0"));
        Code c = liveCode(r.str("mobile"), category, r.str("checkCode"));
        if (confirm) c.confirmed = true;
        return Map.of();
    }

    /** Uses up the code; a reset wants one that was confirmed first. */
    private void takeCode(String mobile, int category, String given, boolean mustBeConfirmed) {
        Code c = liveCode(mobile, category, given);
        if (mustBeConfirmed && !c.confirmed) throw fail(400, "Wrong verification code");
        codes.remove(mobile + "|" + category);
    }

    private Code liveCode(String mobile, int category, String given) {
        Code c = codes.get(mobile + "|" + category);
        if (c == null || given == null || !c.code.equals(given) || System.currentTimeMillis() - c.issuedAt > CODE_TTL_MS) {
            throw fail(400, "Wrong verification code");
        }
        return c;
    }

    private Object captchaPage(Req r) {
        String token = newToken();
        captchaTokens.put(token, true);
        String html = "<!DOCTYPE html><html><head><meta name=\"viewport\" content=\"width=device-width\"></head><body>"
                + "<p>Slide to the end</p><input id=\"s\" type=\"range\" min=\"0\" max=\"100\" value=\"0\" style=\"width:90%\">"
                + "<script>var token='" + token + "';document.getElementById('s').onchange=function(){"
                + "if(this.value==100&&window.lanvavik){lanvavik.aliSwipeCaptcha(JSON.stringify({token:token,sessionId:token,sig:'slide'}));}};"
                + "</script></body></html>";
        throw new Reply(200, new Object[]{"text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8)});
    }

    // ---- devices ----

    private List<Map<String, Object>> devicesOf(Account a, String types) {
        List<String> wanted = types == null ? null : Arrays.asList(types.split(","));
        List<Map<String, Object>> list = new ArrayList<>();
        devices.values().stream()
                .filter(d -> d.ownerId == a.id && (wanted == null || wanted.contains(String.valueOf(d.category))))
                .sorted((x, y) -> Integer.compare(x.bindStatus, y.bindStatus) != 0 ? Integer.compare(x.bindStatus, y.bindStatus) : Long.compare(y.boundAt, x.boundAt))
                .forEach(d -> list.add(map("id", d.chId.hashCode() & 0xffff, "chId", d.chId, "model", d.model, "userId", d.ownerId,
                        "bindStatus", d.bindStatus, "unboundAt", d.unboundAt, "category", d.category, "name", d.model,
                        "latestDataAt", a.freezes.isEmpty() ? 0 : a.freezes.lastEntry().getValue().get(0)[0], "bluetoothMAC", d.mac)));
        return list;
    }

    private Object bind(Req r) {
        DeviceRec d = devices.get(Objects.toString(r.str("chId"), ""));
        if (d == null) throw fail(404, "Unknown device");
        if (d.bindStatus == 1 && d.ownerId != r.user.id) throw fail(409, "The device is bound to another account");
        d.ownerId = r.user.id;
        d.bindStatus = 1;
        d.boundAt = System.currentTimeMillis();
        return map("boundAt", d.boundAt, "userId", r.user.id, "chId", d.chId, "hardwareVersion", d.hardware,
                "softwareVersion", d.software, "bluetoothMAC", d.mac);
    }

    private void unbind(DeviceRec d) {
        d.bindStatus = 2;
        d.unboundAt = System.currentTimeMillis();
    }

    private DeviceRec ownDevice(Req r) {
        DeviceRec d = devices.get(Objects.toString(r.vars.getOrDefault("chId", r.query.get("chId")), ""));
        if (d == null || d.ownerId != r.user.id || d.bindStatus != 1) throw new Reply(404, Map.of("code", 404, "msg", "No such device"));
        return d;
    }

    private Map<String, Object> paired(DeviceRec d) {
        return map("chId", d.chId, "userId", d.ownerId, "hardwareVersion", d.hardware, "softwareVersion", d.software,
                "boundAt", d.boundAt, "model", d.model, "coverUrl", "", "ezNetwork", d.category == 4 ? 1 : 0);
    }

    private Object batchUnbind(Req r) {
        List<Map<String, Object>> statuses = new ArrayList<>();
        for (DeviceRec d : devices.values()) {
            if (d.ownerId == r.user.id && d.bindStatus == 1) {
                unbind(d);
                statuses.add(Map.of("category", d.category, "chId", d.chId, "msg", "", "result", 0));
            }
        }
        return ok(statuses);
    }

    // ---- daily data ----

    /** The seven days ending on endDate (any of yyyy-MM-dd, yyyy/MM/dd, yyyyMMdd); days without events are empty. */
    private Object daily(Req r) {
        String digits = Objects.toString(r.str("endDate"), "").replaceAll("\\D", "");
        if (digits.length() < 8) throw fail(400, "endDate must be a date");
        LocalDate end = LocalDate.parse(digits.substring(0, 8), DateTimeFormatter.BASIC_ISO_DATE);
        List<Map<String, Object>> days = new ArrayList<>();
        for (LocalDate day = end.minusDays(6); !day.isAfter(end); day = day.plusDays(1)) {
            Map<String, Object> s = new LinkedHashMap<>();
            s.put("belongDate", day.format(DateTimeFormatter.ofPattern("dd/MM")));
            s.put("belongAt", day.atStartOfDay(ZONE).toInstant().toEpochMilli());
            List<long[]> events = r.user.freezes.getOrDefault(day, List.of());
            s.put("maxFreezedDuration", 0);
            if (!events.isEmpty()) {
                long[] longest = events.stream().max((x, y) -> Long.compare(x[1], y[1])).get();
                s.put("maxFreezedDuration", longest[1]);
                s.put("maxHappendAt", longest[0]);
                s.put("averageFreezedDuration", Math.round(events.stream().mapToLong(e -> e[1]).average().orElse(0)));
                s.put("maxFreezedLevel", events.stream().mapToLong(e -> e[2]).max().orElse(0));
                s.put("totalFreezedCount", events.size());
                s.put("moveStatus", 1);
            }
            days.add(s);
        }
        if (r.user.noDailyList) days.clear();
        return Map.of("dailyVOS", days, "startDate", end.minusDays(6).toString(), "endDate", end.toString());
    }

    // ---- cancellation affairs ----

    private Object statistics(Req r) {
        Account a = r.user;
        long ongoing = a.orders.stream().filter(o -> num(o.get("orderState")) == 2 && num(o.get("commodityType")) != 303).count();
        long medicine = a.orders.stream().filter(o -> num(o.get("orderState")) == 2 && num(o.get("commodityType")) == 303).count();
        long bound = devices.values().stream().filter(d -> d.ownerId == a.id && d.bindStatus == 1).count();
        List<Map<String, Object>> affairs = List.of(
                affair("Ongoing services", ongoing, "ongoingServiceNum"),
                affair("Bound devices", bound, "bindingDevicesNum"),
                affair("Projects joined", a.projects.size(), "attendedProjectNum"),
                affair("Medicine orders", medicine, "medicineOrderNum"));
        return ok(Map.of("previewList", affairs, "pendingList", affairs.stream().filter(m -> !"0".equals(m.get("value"))).toList()));
    }

    private Map<String, Object> affair(String name, long value, String key) {
        return Map.of("name", name, "value", String.valueOf(value), "unit", "", "key", key);
    }

    private Object orders(Req r) {
        String type = r.query.get("commodityType"), state = r.query.get("orderState");
        List<Map<String, Object>> list = r.user.orders.stream()
                .filter(o -> (type == null || type.equals(String.valueOf(o.get("commodityType"))))
                        && (state == null || state.equals(String.valueOf(o.get("orderState")))))
                .toList();
        Map<String, Object> page = Map.of("pageIndex", 1, "pageSum", 1, "pageSize", list.size(), "dataList", list);
        return ok(page);
    }

    // ---- helpers ----

    static Reply fail(int status, String message) {
        return new Reply(status, Map.of("message", message));
    }

    /** The {code, msg, data} body of the cancellation and device APIs. */
    static Map<String, Object> ok(Object data) {
        return map("code", 200, "msg", "success", "data", data);
    }

    /** An ordered map of key, value pairs; values may be null. */
    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static int num(Object o) {
        return o instanceof Number ? ((Number) o).intValue() : Integer.parseInt(String.valueOf(o));
    }

    static String md5(String s) {
        try {
            return hex(MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
    }

    /** A one-page PDF that shows the document's name. */
    static byte[] pdf(String title) {
        String text = title.replaceAll("[^\\x20-\\x7e]", "?").replace("\\", "/").replace("(", "[").replace(")", "]");
        String stream = "BT /F1 12 Tf 36 780 Td (" + text + ") Tj ET";
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + stream.length() + " >>\nstream\n" + stream + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        StringBuilder xref = new StringBuilder("xref\n0 " + (objects.length + 1) + "\n0000000000 65535 f \n");
        out.writeBytes("%PDF-1.4\n".getBytes(StandardCharsets.US_ASCII));
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", out.size()));
            out.writeBytes(((i + 1) + " 0 obj\n" + objects[i] + "\nendobj\n").getBytes(StandardCharsets.US_ASCII));
        }
        int start = out.size();
        out.writeBytes((xref + "trailer\n<< /Size " + (objects.length + 1) + " /Root 1 0 R >>\nstartxref\n" + start + "\n%%EOF\n")
                .getBytes(StandardCharsets.US_ASCII));
        return out.toByteArray();
    }

    static void log(String line) {
        System.out.println("[backend] " + line);
    }
}
