/*
 * Stand-in for the auction server, used by the tests and by the start command
 * (mvn -q test-compile exec:java@server -Dport=8080). Not the real service.
 *
 * A JDK HttpServer on the loopback address. Every path the app's Retrofit interfaces name is routed
 * by its canonical path found as a suffix of the request path, so any gateway prefix before it
 * (/dealer-gateway/auc-api/…, /auc-api/…) reaches the same handler. Replies use the envelopes the
 * app parses: BaseBean {result, errorname, description, RetValue} for the legacy calls,
 * CRMResponseJson {code, message, data} for the gateway calls, and {errorCode, errorMsg, ok, data}
 * with the HTTP status on errors (401 for a missing or unknown Authorization token).
 *
 * Calls whose paths the app's code does not hold are served under these names: register/getImageCode,
 * register/obtainVerifyCode, register/doRegister (CRM); platform-usedcar-mvc/huobanapp/api/v1/account/
 * getbusinesssms, setbusinesssms?isOpen=0|1, logout; platform-usedcar-mvc/huobanapp/api/v1/usedcar/
 * brandlist {containAll}, seriallist {brandId, containAll}, stylelist {serialId}, provincecitylist (BaseBean).
 * Pages and images the server hands out: payment/cashier?orderNo=, h5/auction/car?aucCode=,
 * base/imgsrv/img/file/<name>.
 */
package auctionstub;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import auctionstub.AuctionState.Account;
import auctionstub.AuctionState.Car;
import auctionstub.AuctionState.Fail;
import auctionstub.AuctionState.Order;
import auctionstub.AuctionState.RechargeOrder;

/**
 * Every request runs on a daemon pool thread through serve, which trims slashes and sends image
 * paths straight from image. For other paths, find tries the whole path first, then drops one
 * leading segment at a time until a registered route matches. Holding the lock on state, serve
 * turns the Authorization header into an account, rejects closed routes with 401, and calls reply.
 * reply copies query, form, multipart fields and top-level JSON primitives into Req.p, then runs
 * the handler. It sends Raw results as they are and wraps the rest in the route's envelope with
 * r.message. A Fail still gets HTTP 200.
 */
public class AuctionStubServer {
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    static final String IMG = "imgsrv/img/file/";
    static final String ACCOUNT = "platform-usedcar-mvc/huobanapp/api/v1/account/";
    static final String USEDCAR = "platform-usedcar-mvc/huobanapp/api/v1/usedcar/";
    static final String LATEST_VERSION = "1.5.9";
    static final String BD_NAME = "李商拓";
    static final String BD_PHONE = "13900000000";

    private final AuctionState state = new AuctionState();
    private final Map<String, Route> routes = new HashMap<>();
    private final HttpServer http;
    private final ExecutorService pool;

    interface Handler {
        Object handle(Req r) throws Exception;
    }

    static final class Route {
        final boolean legacy;
        final boolean open;
        final Handler handler;

        Route(boolean legacy, boolean open, Handler handler) {
            this.legacy = legacy;
            this.open = open;
            this.handler = handler;
        }
    }

    /** A reply that is not JSON (pages and images). */
    static final class Raw {
        final int status;
        final String type;
        final byte[] bytes;

        Raw(int status, String type, byte[] bytes) {
            this.status = status;
            this.type = type;
            this.bytes = bytes;
        }
    }

    static final class Req {
        HttpExchange ex;
        String path;
        String base;
        final Map<String, String> p = new HashMap<>();
        JsonObject body = new JsonObject();
        final Map<String, byte[]> files = new HashMap<>();
        final Map<String, String> fileNames = new HashMap<>();
        Account account;
        String message = "success";

        String get(String key) {
            String v = p.get(key);
            return v == null || v.isEmpty() ? null : v;
        }

        int getInt(String key, int def) {
            try {
                return get(key) == null ? def : (int) Double.parseDouble(get(key));
            } catch (NumberFormatException e) {
                throw new Fail(400, "参数" + key + "格式错误");
            }
        }

        String url(String path) {
            return base + "/" + path;
        }
    }

    private AuctionStubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newCachedThreadPool(runnable -> {
            Thread t = new Thread(runnable, "auction-stub");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::serve);
        registerRoutes();
    }

    public static AuctionStubServer start(int port) throws IOException {
        if (System.getProperty("java.awt.headless") == null) System.setProperty("java.awt.headless", "true");
        AuctionStubServer server = new AuctionStubServer(port);
        server.http.start();
        return server;
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public AuctionState state() {
        return state;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws Exception {
        AuctionStubServer server = start(Integer.parseInt(System.getProperty("port", "8080")));
        server.state.gateway = System.out::println;
        System.out.println("Auction stand-in server: http://" + server.http.getAddress().getAddress().getHostAddress() + ":" + server.getPort() + "/");
        System.out.println("Seeded dealer: " + AuctionState.SEED_PHONE + " / " + AuctionState.SEED_PASSWORD);
        Thread.currentThread().join();
    }

    // ---- routing ----

    private void legacy(String path, boolean open, Handler h) {
        routes.put(path, new Route(true, open, h));
    }

    private void crm(String path, boolean open, Handler h) {
        routes.put(path, new Route(false, open, h));
    }

    private void registerRoutes() {
        legacy(ACCOUNT + "sendsmsinfo", true, this::sendLoginSms);
        legacy(ACCOUNT + "getimagecode", true, r -> captchaImage(r.get("key")));
        legacy("auth/dealer-user/app/login", true, this::login);
        legacy(ACCOUNT + "eventlog", true, r -> {
            state.events.add(r.body);
            return state.events.size();
        });
        legacy(ACCOUNT + "getbusinesssms", false, r -> Collections.singletonList(
            map("showTitle", "竞拍结果短信提醒", "isOpen", r.account.smsSwitch ? 1 : 0)));
        legacy(ACCOUNT + "setbusinesssms", false, this::setSmsSwitch);
        legacy(ACCOUNT + "logout", false, r -> {
            state.tokens.remove(r.ex.getRequestHeaders().getFirst("Authorization"));
            r.message = "退出成功";
            return "";
        });
        legacy(USEDCAR + "brandlist", true, this::brands);
        legacy(USEDCAR + "seriallist", true, this::series);
        legacy(USEDCAR + "stylelist", true, this::styles);
        legacy(USEDCAR + "provincecitylist", true, r -> provinceCities());

        crm("register/getImageCode", true, r -> captchaImage(r.get("key")));
        crm("register/obtainVerifyCode", true, this::sendRegisterSms);
        crm("register/doRegister", true, this::register);
        crm("v1/release/public_app_platform", true, this::checkUpdate);
        crm("baseApi/city/all", true, this::cities);
        crm("auc-api/dictionary/getByType", true, this::dictionary);
        crm("base/imgsrv/img/upload-multi", false, this::upload);
        crm("auc-api/auc/appListV2", false, this::hall);
        crm("auc-api/auc/bid/getButtons", false, r -> buttons(car(r), r.account));
        crm("auc-api/auc/bid/addBidPrice", false, this::addBid);
        crm("auc-api/auc/bid/automatic/update", false, r -> {
            state.entrust(r.account, r.get("aucCode"), r.get("bidPrice"));
            r.message = "委托出价成功";
            return true;
        });
        crm("auc-api/auc/bid/add/count", false, r -> {
            return ++car(r).browseCount;
        });
        crm("auc-api/app/fav", false, r -> state.toggleFollow(r.account, r.get("aucCode"), r.get("unifiedNumber")));
        crm("auc-api/app/fav/list", false, this::follows);
        crm("auc-api/app/bid/price/list", false, this::offers);
        crm("auc-api/app/bid/confirm", false, r -> {
            return state.status(state.confirmDeal(r.account, r.get("id"), r.get("type")));
        });
        crm("car-audit-inner/h5/picture/vehicle-report", false, r -> oldReport(carBy(null, r.get("unid")), r));
        crm("vehicle-data-api/vehicle/getC2bSaleVehicleInfo", false, r -> shareInfo(carBy(null, r.get("unifiedNumber")), r));
        crm("auc-api/auc/myAucInfo", false, r -> bond(r.account));
        crm("auc-api/payment/account/detail", false, this::accountDetail);
        crm("auc-api/payment/v2/recharge", false, r -> {
            RechargeOrder o = state.recharge(r.account, r.get("amount"), r.get("returnUrl"));
            return map("cashierUrl", r.url("payment/cashier?orderNo=" + o.orderNo));
        });
        crm("auc-api/auc/transfer/images", false, r -> {
            List<JsonObject> imgs = state.wonOrder(r.account, r.get("aucCode")).transferImages;
            return imgs == null ? new ArrayList<>() : imgs;
        });
        crm("auc-api/auc/transfer", false, this::submitTransfer);
        crm("op-manage-inner-api/customer-authentication/add", false, this::submitAuth);
        crm("op-manage-inner-api/customer-authentication/details-mobile", false, this::authInfo);
        crm("payment/cashier", true, this::cashierPage);
        crm("h5/auction/car", true, this::carPage);
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            Req r = new Req();
            r.ex = ex;
            r.path = trim(ex.getRequestURI().getPath());
            String host = ex.getRequestHeaders().getFirst("Host");
            r.base = "http://" + (host != null ? host : "127.0.0.1:" + getPort());
            int img = r.path.indexOf(IMG);
            if (img >= 0) {
                Raw raw;
                synchronized (state) {
                    raw = image(r.path.substring(img + IMG.length()));
                }
                send(ex, raw.status, raw.type, raw.bytes);
                return;
            }
            Route route = find(r.path);
            if (route == null) {
                sendJson(ex, 404, httpError("404", "接口不存在：" + r.path));
                return;
            }
            synchronized (state) {
                r.account = state.byToken(ex.getRequestHeaders().getFirst("Authorization"));
                if (!route.open && r.account == null) {
                    sendJson(ex, 401, httpError("401", "会话过期，请重新登录"));
                    return;
                }
                reply(r, route);
            }
        } catch (IOException e) {
            // the client went away, or the server is stopping
        } catch (RuntimeException e) {
            e.printStackTrace();
            try {
                sendJson(ex, 500, httpError("500", "服务器错误：" + e));
            } catch (IOException | RuntimeException ignored) {
                // the reply had already begun
            }
        } finally {
            ex.close();
        }
    }

    private Route find(String path) {
        String[] segments = path.split("/");
        for (int i = 0; i < segments.length; i++) {
            Route r = routes.get(String.join("/", java.util.Arrays.copyOfRange(segments, i, segments.length)));
            if (r != null) return r;
        }
        return null;
    }

    private void reply(Req r, Route route) throws IOException {
        Map<String, Object> envelope;
        try {
            parse(r);
            Object data = route.handler.handle(r);
            if (data instanceof Raw) {
                Raw raw = (Raw) data;
                send(r.ex, raw.status, raw.type, raw.bytes);
                return;
            }
            envelope = route.legacy
                ? map("result", 1, "errorname", "", "description", r.message, "RetValue", data)
                : map("code", 200, "message", r.message, "data", data);
        } catch (Fail f) {
            envelope = route.legacy
                ? map("result", 0, "errorname", null, "description", f.getMessage(), "RetValue", null)
                : map("code", f.code, "message", f.getMessage(), "data", null);
        } catch (IOException | RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException(e);
        }
        sendJson(r.ex, 200, envelope);
    }

    static Map<String, Object> httpError(String code, String message) {
        return map("errorCode", code, "errorMsg", message, "ok", false, "data", null);
    }

    // ---- request and reply plumbing ----

    static String trim(String path) {
        String p = path == null ? "" : path;
        while (p.startsWith("/")) p = p.substring(1);
        while (p.endsWith("/")) p = p.substring(0, p.length() - 1);
        return p;
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static void parseQuery(String query, Map<String, String> into) throws UnsupportedEncodingException {
        if (query == null) return;
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            into.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static void parse(Req r) throws IOException {
        parseQuery(r.ex.getRequestURI().getRawQuery(), r.p);
        byte[] body = readAll(r.ex.getRequestBody());
        String type = r.ex.getRequestHeaders().getFirst("Content-Type");
        type = type == null ? "" : type;
        if (type.startsWith("multipart/")) {
            parseMultipart(r, body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
        } else if (type.startsWith("application/x-www-form-urlencoded")) {
            parseQuery(new String(body, StandardCharsets.UTF_8), r.p);
        } else if (body.length > 0) {
            JsonElement e;
            try {
                e = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            } catch (RuntimeException bad) {
                throw new Fail(400, "请求格式错误");
            }
            if (e.isJsonObject()) {
                r.body = e.getAsJsonObject();
                for (Map.Entry<String, JsonElement> en : r.body.entrySet()) {
                    if (en.getValue().isJsonPrimitive()) r.p.put(en.getKey(), en.getValue().getAsString());
                }
            }
        }
    }

    private static void parseMultipart(Req r, byte[] body, String boundary) {
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String head = part.substring(0, split);
            String content = part.substring(split + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            String name = attribute(head, "name");
            String file = attribute(head, "filename");
            if (name == null) continue;
            if (file != null) {
                r.files.put(name, content.getBytes(StandardCharsets.ISO_8859_1));
                r.fileNames.put(name, new String(file.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            } else {
                r.p.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    private static String attribute(String head, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void sendJson(HttpExchange ex, int status, Object body) throws IOException {
        send(ex, status, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    static String yuan(long yuan) {
        return yuan + ".00";
    }

    static int remaining(Car c) {
        return (int) Math.max(0, (c.endAt - System.currentTimeMillis()) / 1000);
    }

    static Map<String, Object> page(List<?> all, Req r) {
        int index = Math.max(1, r.getInt("pageIndex", 1));
        int size = Math.max(1, r.getInt("pageSize", 20));
        int from = Math.min(all.size(), (index - 1) * size);
        int to = Math.min(all.size(), from + size);
        int pages = (all.size() + size - 1) / size;
        return map("totalCount", all.size(), "pageIndex", index, "pageSize", size, "pageCount", pages,
            "list", new ArrayList<>(all.subList(from, to)), "isLastPage", index >= pages);
    }

    // ---- login, register, settings ----

    private Object sendLoginSms(Req r) {
        String phone = r.get("mobile");
        AuctionState.checkPhone(phone);
        state.require(phone);
        if (r.get("verifyCodeKey") != null) state.useCaptcha(r.get("verifyCodeKey"), r.get("verifyCode"));
        state.issueSms(phone);
        r.message = "验证码已发送";
        return "";
    }

    private Object login(Req r) {
        String name = r.get("loginName");
        Account a = "2".equals(r.get("type"))
            ? state.loginByPassword(name, r.get("password"), r.get("pmsKey"), r.get("imgCode"))
            : state.loginByCode(name, r.get("smsCode"));
        String token = state.newToken(a);
        r.message = "登录成功";
        long now = System.currentTimeMillis();
        Map<String, Object> user = map("id", a.id, "accountId", a.id, "accountName", a.name,
            "accountLoginName", a.phone, "dealerId", a.id, "dealerName", a.name, "displayUsername", a.name,
            "mobile", a.phone, "accountType", "1", "accountStatus", "1", "accountStatusName", "正常",
            "cityId", 110100, "cityName", "北京", "isFirsttimeLogin", "0", "isMobileActive", "1",
            "accountCreateTime", time(a.registeredAt), "currentLoginTime", time(now), "lastLoginTime", time(now));
        return map("user", user, "sysCode", "app", "env", "stub", "token", token);
    }

    private Object sendRegisterSms(Req r) {
        String phone = r.get("mobile");
        AuctionState.checkPhone(phone);
        state.useCaptcha(r.get("pmsKey"), r.get("pmsCode"));
        if (state.accounts.containsKey(phone)) throw new Fail(400, "该手机号已注册，请直接登录");
        state.issueSms(phone);
        r.message = "验证码已发送";
        return null;
    }

    private Object register(Req r) {
        String phone = r.get("mobile");
        AuctionState.checkPhone(phone);
        if (state.accounts.containsKey(phone)) throw new Fail(400, "该手机号已注册，请直接登录");
        state.useSms(phone, r.get("smsCode"));
        state.register(phone, "车商" + phone.substring(7));
        r.message = "注册成功";
        return null;
    }

    private Object setSmsSwitch(Req r) {
        String open = r.get("isOpen");
        if (!"0".equals(open) && !"1".equals(open)) throw new Fail(400, "参数isOpen应为0或1");
        r.account.smsSwitch = "1".equals(open);
        r.message = "操作成功";
        return open;
    }

    private Object checkUpdate(Req r) {
        String current = r.ex.getRequestHeaders().getFirst("app-versions");
        if (current != null && compareVersions(current, LATEST_VERSION) >= 0) return null;
        return map("businessType", "app_mspc_android", "version", LATEST_VERSION, "title", "发现新版本",
            "content", "修复已知问题", "downloadUri", null, "forceUpdate", map("appKey", 0, "appValue", null));
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? Integer.parseInt(x[i].replaceAll("\\D", "0")) : 0,
                i < y.length ? Integer.parseInt(y[i]) : 0);
            if (d != 0) return d;
        }
        return 0;
    }

    // ---- reference data ----

    private Object cities(Req r) {
        String level = r.get("level") == null ? "2" : r.get("level");
        List<Object> out = new ArrayList<>();
        for (String[] f : Catalog.regionsAtLevel(level)) {
            String[] province = f;
            while (!"1".equals(province[5])) province = Catalog.region(province[4]);
            out.add(map("city_Id", f[0], "city_Spell", f[3], "city_Name", f[1], "city_Short", f[2],
                "province_Id", province[0], "province_Name", province[1], "province_Short", province[2]));
        }
        return out;
    }

    private Object provinceCities() {
        Map<String, List<Object>> byLetter = new java.util.TreeMap<>();
        for (String[] f : Catalog.regionsAtLevel("2")) {
            String[] p = Catalog.region(f[4]);
            byLetter.computeIfAbsent(f[3].substring(0, 1).toUpperCase(), k -> new ArrayList<>())
                .add(map("cityId", f[0], "cityName", f[2], "provinceId", p[0], "provinceName", p[2]));
        }
        List<Object> out = new ArrayList<>();
        for (Map.Entry<String, List<Object>> e : byLetter.entrySet()) out.add(map("word", e.getKey(), "cityList", e.getValue()));
        return out;
    }

    private Object dictionary(Req r) {
        String wanted = r.get("type");
        List<Object> out = new ArrayList<>();
        for (String line : Catalog.DICTIONARY) {
            String[] f = Catalog.fields(line);
            if (wanted != null && !"0".equals(wanted) && !("," + wanted + ",").contains("," + f[0] + ",")) continue;
            List<Object> entries = new ArrayList<>();
            for (String kv : f[2].split(",")) {
                String[] e = kv.split(":");
                entries.add(map("dictionaryKey", e[0], "dictionaryValue", e[1]));
            }
            out.add(map("type", f[0], "typeName", f[1], "dictionarys", entries));
        }
        return out;
    }

    private Object brands(Req r) {
        Map<String, Map<String, Object>> groups = new java.util.TreeMap<>();
        java.util.Set<String> seen = new java.util.HashSet<>();
        for (String line : Catalog.STYLES) {
            String[] f = Catalog.fields(line);
            if (!seen.add(f[0])) continue;
            Map<String, Object> g = groups.computeIfAbsent(f[2], k -> map("letter", k, "brandList", new ArrayList<>()));
            list(g, "brandList").add(map("id", f[0], "name", f[1], "logoUrl", r.url("base/" + IMG + "gen-brand-" + f[0] + ".png")));
        }
        List<Object> out = new ArrayList<>(groups.values());
        if (Boolean.parseBoolean(r.get("containAll"))) {
            List<Object> all = new ArrayList<>();
            all.add(map("id", "-1", "name", "不限品牌", "logoUrl", null));
            out.add(0, map("letter", "#", "brandList", all));
        }
        return out;
    }

    private Object series(Req r) {
        String brandId = r.get("brandId");
        Map<String, Map<String, Object>> groups = new LinkedHashMap<>();
        java.util.Set<String> seen = new java.util.HashSet<>();
        String brandName = null;
        for (String line : Catalog.STYLES) {
            String[] f = Catalog.fields(line);
            if (!f[0].equals(brandId) || !seen.add(f[3])) continue;
            brandName = f[1];
            Map<String, Object> g = groups.computeIfAbsent(f[5], k -> map("makeName", k, "serialList", new ArrayList<>()));
            list(g, "serialList").add(map("id", f[3], "name", f[4], "makeName", f[5],
                "logoUrl", r.url("base/" + IMG + "gen-serial-" + f[3] + ".png")));
        }
        if (brandName == null) throw new Fail(404, "品牌不存在");
        List<Object> out = new ArrayList<>(groups.values());
        if (Boolean.parseBoolean(r.get("containAll"))) {
            List<Object> all = new ArrayList<>();
            all.add(map("id", "-1", "name", "不限车系", "makeName", brandName, "logoUrl", null));
            out.add(0, map("makeName", brandName, "serialList", all));
        }
        return out;
    }

    private Object styles(Req r) {
        String serialId = r.get("serialId");
        Map<String, Map<String, Object>> groups = new java.util.TreeMap<>(Collections.reverseOrder());
        for (String line : Catalog.STYLES) {
            String[] f = Catalog.fields(line);
            if (!f[3].equals(serialId)) continue;
            Map<String, Object> g = groups.computeIfAbsent(f[7], k -> map("year", k, "carList", new ArrayList<>()));
            list(g, "carList").add(map("id", f[6], "name", f[8], "year", f[7], "serialId", f[3], "serialName", f[4],
                "masterBrandId", f[0], "masterBrandName", f[1]));
        }
        if (groups.isEmpty()) throw new Fail(404, "车系不存在");
        return new ArrayList<>(groups.values());
    }

    @SuppressWarnings("unchecked")
    static List<Object> list(Map<String, Object> m, String key) {
        return (List<Object>) m.get(key);
    }

    // ---- images ----

    private Object captchaImage(String key) throws IOException {
        String code = state.newCaptcha(key);
        Random rnd = new Random();
        BufferedImage img = new BufferedImage(100, 40, BufferedImage.TYPE_INT_RGB);
        fill(img, 0, 0, 100, 40, 0xF2F4F8);
        int[] segments = {0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F};
        for (int i = 0; i < code.length(); i++) {
            int bits = segments[code.charAt(i) - '0'];
            int x = 10 + i * 22;
            int y = 6 + rnd.nextInt(6);
            int color = 0x1F3A93 + rnd.nextInt(0x40) * 0x10000;
            int[][] rects = {{0, 0, 14, 3}, {11, 0, 3, 14}, {11, 13, 3, 14}, {0, 24, 14, 3}, {0, 13, 3, 14}, {0, 0, 3, 14}, {0, 12, 14, 3}};
            for (int s = 0; s < 7; s++) {
                if ((bits & (1 << s)) != 0) fill(img, x + rects[s][0], y + rects[s][1], rects[s][2], rects[s][3], color);
            }
        }
        for (int i = 0; i < 120; i++) img.setRGB(rnd.nextInt(100), rnd.nextInt(40), rnd.nextInt(0xFFFFFF));
        return Base64.getEncoder().encodeToString(png(img));
    }

    /** Uploaded files by name; names starting with "gen-" are drawn placeholders (seeded pictures). */
    private Raw image(String name) throws IOException {
        byte[] bytes = state.images.get(name);
        if (bytes != null) return new Raw(200, imageType(bytes), bytes);
        if (!name.startsWith("gen-")) return new Raw(404, "text/plain; charset=utf-8", "图片不存在".getBytes(StandardCharsets.UTF_8));
        int hash = name.hashCode();
        BufferedImage img = new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB);
        int color = java.awt.Color.HSBtoRGB((hash & 0xFF) / 255f, 0.35f, 0.85f) & 0xFFFFFF;
        fill(img, 0, 0, 320, 240, color);
        fill(img, 50, 110, 220, 60, (color >> 1) & 0x7F7F7F);
        fill(img, 90, 80, 130, 35, (color >> 1) & 0x7F7F7F);
        fill(img, 80, 165, 40, 30, 0x222222);
        fill(img, 200, 165, 40, 30, 0x222222);
        return new Raw(200, "image/png", png(img));
    }

    static void fill(BufferedImage img, int x, int y, int w, int h, int rgb) {
        for (int i = Math.max(0, x); i < Math.min(img.getWidth(), x + w); i++) {
            for (int j = Math.max(0, y); j < Math.min(img.getHeight(), y + h); j++) img.setRGB(i, j, rgb);
        }
    }

    static byte[] png(BufferedImage img) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    static String imageType(byte[] b) {
        if (b.length > 3 && (b[0] & 0xFF) == 0xFF && (b[1] & 0xFF) == 0xD8) return "image/jpeg";
        if (b.length > 8 && (b[0] & 0xFF) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G') return "image/png";
        if (b.length > 6 && b[0] == 'G' && b[1] == 'I' && b[2] == 'F') return "image/gif";
        if (b.length > 12 && b[0] == 'R' && b[1] == 'I' && b[8] == 'W' && b[9] == 'E') return "image/webp";
        if (b.length > 2 && b[0] == 'B' && b[1] == 'M') return "image/bmp";
        return null;
    }

    private Object upload(Req r) {
        byte[] file = r.files.get("file");
        if (file == null || file.length == 0) throw new Fail(400, "请选择要上传的图片");
        String type = imageType(file);
        if (type == null) throw new Fail(400, "仅支持上传图片");
        String name = "u" + (state.images.size() + 1) + "-" + Long.toHexString(System.nanoTime()) + "." + type.substring(6);
        state.images.put(name, file);
        String cosPath = IMG + name;
        String url = r.url("base/" + cosPath);
        return map("cosPath", cosPath, "name", r.fileNames.get("file"), "thumbnailCosPath", cosPath,
            "thumbnailName", r.fileNames.get("file"), "thumbnailUrl", url, "url", url);
    }

    /** An image URL or storage path this server holds (an upload or a seeded picture), else null. */
    private String resolveImage(Req r, String urlOrPath) {
        if (urlOrPath == null || !urlOrPath.contains(IMG)) return null;
        String name = urlOrPath.substring(urlOrPath.indexOf(IMG) + IMG.length());
        if (name.contains("?")) name = name.substring(0, name.indexOf('?'));
        return state.images.containsKey(name) || name.startsWith("gen-") ? r.url("base/" + IMG + name) : null;
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() || e.getAsString().trim().isEmpty() ? null : e.getAsString().trim();
    }

    // ---- the hall ----

    private Car car(Req r) {
        return state.requireCar(r.get("aucCode"), null);
    }

    private Car carBy(String aucCode, String unifiedNumber) {
        if (unifiedNumber == null) throw new Fail(400, "缺少车辆编号");
        return state.requireCar(aucCode, unifiedNumber);
    }

    static String carName(Car c) {
        return c.style[1] + " " + c.style[4] + " " + c.style[8];
    }

    static boolean inRanges(String keys, double value) {
        for (String k : keys.split(",")) {
            String[] range = k.split("-", -1);
            try {
                double from = Double.parseDouble(range[0]);
                double to = range.length < 2 || range[1].isEmpty() ? Double.MAX_VALUE : Double.parseDouble(range[1]);
                if (value >= from && value < to) return true;
            } catch (NumberFormatException ignored) {
                // a key that is no range matches nothing
            }
        }
        return false;
    }

    static boolean oneOf(String keys, String value) {
        return ("," + keys + ",").contains("," + value + ",");
    }

    static double ageYears(Car c) {
        try {
            Date d = new SimpleDateFormat("yyyy-MM").parse(c.plateDate);
            return (System.currentTimeMillis() - d.getTime()) / (365.25 * 86400_000L);
        } catch (java.text.ParseException e) {
            return 0;
        }
    }

    /** A picked id, where "-1" (不限) picks nothing. */
    static boolean sameId(String picked, String id) {
        return picked == null || "-1".equals(picked) || picked.equals(id);
    }

    private boolean matches(Car c, Req r) {
        String auctionType = r.get("auctionType");
        String keyword = r.get("brandModelFuzzyQuery");
        String plate = r.get("licensePlate");
        String text = (c.style[1] + " " + c.style[4] + " " + c.style[8]).toLowerCase();
        return (auctionType == null || auctionType.equals(c.aucType))
            && (r.get("vehicleCityId") == null || oneOf(r.get("vehicleCityId"), c.cityId))
            && sameId(r.get("brandId"), c.style[0]) && sameId(r.get("seriesId"), c.style[3]) && sameId(r.get("modelId"), c.style[6])
            && (keyword == null || java.util.Arrays.stream(keyword.toLowerCase().trim().split("\\s+")).allMatch(text::contains))
            && (r.get("age") == null || inRanges(r.get("age"), ageYears(c)))
            && (r.get("mileage") == null || inRanges(r.get("mileage"), Double.parseDouble(c.mileage)))
            && (plate == null || java.util.Arrays.stream(plate.split(",")).anyMatch(c.plate::startsWith))
            && (r.get("emissionStandard") == null || oneOf(r.get("emissionStandard"), String.valueOf(c.emission)))
            && (r.get("dynamicType") == null || oneOf(r.get("dynamicType"), String.valueOf(c.fuel)))
            && (r.get("vehicleGrade") == null || oneOf(r.get("vehicleGrade"), c.grade))
            && (r.get("remainType") == null || oneOf(r.get("remainType"), c.reserveYuan > 0 ? "1" : "2"));
    }

    private Object hall(Req r) {
        List<Car> found = new ArrayList<>();
        int light = 0;
        int shade = 0;
        for (Car c : state.cars.values()) {
            if (c.ended()) continue;
            if ("2".equals(c.aucType)) light++; else shade++;
            if (matches(c, r)) found.add(c);
        }
        String sort = r.get("sortType") == null ? "1" : r.get("sortType");
        Comparator<Car> order;
        switch (sort) {
            case "2": order = Comparator.comparingLong((Car c) -> c.startAt).reversed(); break;
            case "3": order = Comparator.comparingLong(c -> c.topYuan); break;
            case "4": order = Comparator.comparingLong((Car c) -> c.topYuan).reversed(); break;
            case "5": order = Comparator.comparingDouble(c -> Double.parseDouble(c.mileage)); break;
            case "6": order = Comparator.comparing((Car c) -> c.plateDate).reversed(); break;
            default: order = Comparator.comparingLong(c -> c.endAt);
        }
        found.sort(order);
        List<Object> items = new ArrayList<>();
        for (Car c : found) items.add(hallItem(c, r));
        Account a = r.account;
        Map<String, Object> restrictions = map("accounTregisterTime", time(a.registeredAt), "accounTregisterTimeFlag", true,
            "accountBalance", yuan(a.depositYuan), "accountBalanceFlag", a.depositYuan < AuctionState.DEPOSIT_REQUIRED,
            "qualifyAuditStatus", a.auditStatus, "accountOpenType", 1);
        return map("appListRestrictions", restrictions, "pageResult", page(items, r),
            "shadeNum", shade, "lightNum", light, "favNum", a.follows.size());
    }

    static String reserveDesc(Car c) {
        return c.reserveYuan <= 0 ? "无保留价" : c.topYuan >= c.reserveYuan ? "已达保留价" : "未达保留价";
    }

    private Map<String, Object> hallItem(Car c, Req r) {
        return map("brandName", c.style[1], "seriesName", c.style[4], "modelName", c.style[8],
            "licensePlate", c.plate, "licensePlateTime", c.plateDate, "mileage", c.mileage,
            "picture", r.url("base/" + IMG + "gen-car-" + c.aucCode + ".png"), "unifiedNumber", c.unifiedNumber,
            "vehicleCityName", Catalog.region(c.cityId)[2], "browseCount", c.browseCount,
            "remainingTime", remaining(c), "aucCode", c.aucCode, "transferTimes", c.transfers, "reAuctionName", null,
            "remainPrice", c.reserveYuan > 0 ? AuctionState.wan(c.reserveYuan) : null, "topPrice", AuctionState.wan(c.topYuan),
            "remainType", c.reserveYuan > 0 ? "1" : "2", "aucType", c.aucType, "remainPriceDesc", reserveDesc(c),
            "carDetailUrl", r.url("h5/auction/car?aucCode=" + c.aucCode));
    }

    private Object buttons(Car c, Account a) {
        Order o = c.orders.get(a.id);
        Long entrusted = c.entrusted.get(a.id);
        boolean ended = c.ended();
        int key = ended ? 10003 : o == null ? 10001 : 10002;
        return map("lastBidPrice", o == null ? null : (double) o.bidYuan, "accountName", a.name, "aucCode", c.aucCode,
            "auctionEndDate", time(c.endAt), "isFollow", a.follows.containsKey(c.aucCode) ? 1 : 0,
            "lastBidId", o == null ? null : String.valueOf(o.bidId), "localDate", time(System.currentTimeMillis()),
            "operateKey", key, "operateName", ended ? "已结束" : o == null ? "出价" : "修改出价",
            "remainingTime", remaining(c), "remainType", c.reserveYuan > 0 ? 1 : 2, "topPrice", AuctionState.wan(c.topYuan),
            "remainPrice", c.reserveYuan > 0 ? AuctionState.wan(c.reserveYuan) : null,
            "targetPrice", entrusted == null ? null : AuctionState.wan(entrusted), "aucType", c.aucType,
            "addPrice", String.valueOf(AuctionState.BID_STEP), "priceDesc", reserveDesc(c));
    }

    private Object addBid(Req r) {
        int operateType = r.getInt("operateType", 0);
        Order o = state.bid(r.account, r.get("aucCode"), r.get("bidPrice"), operateType, r.get("lastBidId"));
        r.message = operateType == 1 ? "修改出价成功" : "出价成功";
        return map("id", o.bidId, "bidPrice", Double.parseDouble(AuctionState.wan(o.bidYuan)), "bidTime", time(o.bidTime));
    }

    private Object follows(Req r) {
        List<String> codes = new ArrayList<>(r.account.follows.keySet());
        Collections.reverse(codes);
        List<Object> out = new ArrayList<>();
        for (String code : codes) {
            Car c = state.cars.get(code);
            out.add(map("aucCode", c.aucCode, "aucDate", time(c.startAt), "aucEndDate", time(c.endAt),
                "brandId", Integer.parseInt(c.style[0]), "brandName", c.style[5], "carName", carName(c),
                "failureReason", null, "headstockUrl", r.url("base/" + IMG + "gen-car-" + c.aucCode + ".png"), "isFollow", 1,
                "licensePlate", c.plate, "mainBrandId", Integer.parseInt(c.style[0]), "mainBrandName", c.style[1],
                "mileage", c.mileage, "modelId", Integer.parseInt(c.style[6]), "modelName", c.style[8],
                "registerDate", c.plateDate, "remainingTime", remaining(c), "saleName", c.style[8],
                "seriesId", Integer.parseInt(c.style[3]), "seriesName", c.style[4], "storeId", null, "storeName", null,
                "transactionType", "1", "vehicleCityName", Catalog.region(c.cityId)[2],
                "vehicleTransferredCount", String.valueOf(c.transfers), "vin", c.vin, "unifiedNumber", c.unifiedNumber,
                "reAuctionName", null, "isReAuction", false, "aucType", c.aucType,
                "carDetailUrl", r.url("h5/auction/car?aucCode=" + c.aucCode)));
        }
        return page(out, r);
    }

    private Object offers(Req r) {
        String wanted = r.get("aucOrderStatus");
        List<Order> found = new ArrayList<>();
        for (Car c : state.cars.values()) {
            Order o = c.orders.get(r.account.id);
            if (o != null && (wanted == null || wanted.equals(String.valueOf(state.status(o))))) found.add(o);
        }
        found.sort(Comparator.comparingLong((Order o) -> o.bidTime).reversed());
        List<Object> out = new ArrayList<>();
        for (Order o : found) out.add(offer(o, r));
        return page(out, r);
    }

    private Map<String, Object> offer(Order o, Req r) {
        Car c = o.car;
        int status = state.status(o);
        boolean won = status == 50 || status == 60;
        String subStatus;
        switch (status) {
            case 20: subStatus = c.topBidder == o.dealer ? "当前领先" : "已被超越"; break;
            case 30: subStatus = o.confirmFlag == 1 ? "待确认成交价" : "已确认"; break;
            case 31: subStatus = "待卖家确认"; break;
            case 40: subStatus = "待付款"; break;
            case 70: subStatus = o.failureReason; break;
            default: subStatus = "已成交";
        }
        return map("aucCode", c.aucCode, "aucDate", time(c.startAt), "aucEndDate", time(c.endAt),
            "bidPrice", AuctionState.wan(o.bidYuan), "bidTime", time(o.bidTime), "brandId", c.style[0], "brandName", c.style[5],
            "carName", carName(c), "confirmPriceFlag", o.confirmFlag, "dealPrice", status >= 30 && status < 70 ? AuctionState.wan(c.topYuan) : null,
            "dynamicType", c.fuel, "emissionStandard", c.emission, "failureReason", o.failureReason,
            "headstockUrl", r.url("base/" + IMG + "gen-car-" + c.aucCode + ".png"), "id", o.bidId, "licensePlate", c.plate,
            "mainBrandId", Integer.parseInt(c.style[0]), "mainBrandName", c.style[1], "mileage", c.mileage,
            "modelId", Integer.parseInt(c.style[6]), "modelName", c.style[8], "registerDate", c.plateDate,
            "remainingTime", remaining(c), "saleName", c.style[8], "seriesId", Integer.parseInt(c.style[3]),
            "seriesName", c.style[4], "storeId", null, "storeName", null, "transactionType", 1, "transactionTypeName", "拍卖",
            "vehicleCityId", c.cityId, "vehicleCityName", Catalog.region(c.cityId)[2], "vehicleTransferredCount", c.transfers,
            "vin", c.vin, "winBidPrice", status >= 40 ? AuctionState.wan(c.topYuan) : null, "bidType", 1,
            "breakPrice", String.valueOf(AuctionState.PENALTY), "unifiedNumber", c.unifiedNumber, "reAuctionName", null,
            "remainPrice", c.reserveYuan > 0 ? AuctionState.wan(c.reserveYuan) : null, "topPrice", AuctionState.wan(c.topYuan),
            "aucType", c.aucType, "isTransfer", o.transferImages != null,
            "transferButtonName", won ? (o.transferImages == null ? "上传过户资料" : "修改过户资料") : null,
            "remainType", c.reserveYuan > 0 ? 1 : 2, "carDetailUrl", r.url("h5/auction/car?aucCode=" + c.aucCode),
            "developmentPhone", status >= 40 && status < 70 ? BD_PHONE : null, "developmentName", BD_NAME,
            "bidOrderSubStatusName", subStatus, "firstBidFlag", o.firstBidId == c.firstBidId,
            "transferDeadlineDate", won ? time(c.endAt + 15L * 86400_000L).substring(0, 10) : null,
            "transferSum", won ? "3000元" : null, "transferStatusName", won ? (o.transferImages == null ? "未上传" : "已上传") : null);
    }

    private Object oldReport(Car c, Req r) {
        List<Object> out = new ArrayList<>();
        for (String line : Catalog.REPORT) {
            String[] f = Catalog.fields(line);
            List<Object> pictures = new ArrayList<>();
            String[] items = f[2].split(",");
            for (int i = 0; i < items.length; i++) {
                String url = r.url("base/" + IMG + "gen-" + c.aucCode + "-" + f[0] + i + ".png");
                pictures.add(map("itemCode", f[0] + i, "itemName", items[i], "url", url, "resultCode", "0",
                    "resultName", "正常", "resultRemark", "", "categoryName", f[1], "smallUrl", url, "categoryCode", f[0]));
            }
            out.add(map("categoryCode", f[0], "categoryName", f[1], "picTotal", String.valueOf(items.length), "pictures", pictures));
        }
        return out;
    }

    private Object shareInfo(Car c, Req r) {
        return map("brandName", c.style[1], "drivingMileage", c.mileage, "licensePlateCityId", Integer.parseInt(c.cityId),
            "licensePlateCityName", Catalog.region(c.cityId)[2], "photoUrl", r.url("base/" + IMG + "gen-car-" + c.aucCode + ".png"),
            "registrationDate", c.plateDate, "reportGrade", c.grade, "reportScore", String.valueOf(95 - 5 * (c.grade.charAt(0) - 'A')),
            "saleName", c.style[8], "title", carName(c), "unifiedNumber", c.unifiedNumber);
    }

    // ---- deposit, qualification, transfer ----

    private Object bond(Account a) {
        return map("accountId", a.id, "accountBalance", yuan(a.depositYuan), "aucPermissions", AuctionState.restricted(a) ? 0 : 1,
            "accountOpenType", 1, "topUpRemindRemark", "保证金余额≥" + AuctionState.DEPOSIT_REQUIRED + "元方可参与竞拍出价",
            "authenticationStatus", a.auditStatus);
    }

    private Object accountDetail(Req r) {
        Account a = r.account;
        if (r.get("accountId") != null && !r.get("accountId").equals(a.id)) throw new Fail(404, "账户不存在");
        List<Object> records = new ArrayList<>();
        for (AuctionState.Movement m : a.movements) {
            records.add(map("amount", yuan(m.amountYuan), "localOrderTime", time(m.time), "subject", m.subject, "fundSymbol", m.sign));
        }
        return map("accountBalance", yuan(a.depositYuan), "accountId", Integer.parseInt(a.id), "depositAccountDetails", records,
            "topUpRemindRemark", "保证金余额≥" + AuctionState.DEPOSIT_REQUIRED + "元方可参与竞拍出价");
    }

    private Object submitAuth(Req r) {
        Account a = r.account;
        if (a.auditStatus == 0) throw new Fail(400, "认证信息审核中，请勿重复提交");
        if (a.auditStatus == 1) throw new Fail(400, "已通过认证，无需重复提交");
        JsonObject b = r.body;
        boolean personal = !"2".equals(str(b, "type"));
        require(b, "customerName", personal ? "请输入姓名" : "请输入公司名称");
        if (personal) {
            require(b, "idCard", "请输入身份证号");
            if (!str(b, "idCard").matches("\\d{17}[\\dXx]")) throw new Fail(400, "请输入正确身份证号");
        } else {
            require(b, "businessLicenseNo", "请输入营业执照");
        }
        for (String prefix : personal ? new String[] {"business"} : new String[] {"business", "register"}) {
            String what = personal ? "地址" : "business".equals(prefix) ? "经营地址" : "注册地址";
            for (String level : new String[] {"ProvinceId", "CityId", "DistrictId"}) {
                if (Catalog.regionName(str(b, prefix + level)) == null) throw new Fail(400, "请选择" + what);
            }
            require(b, prefix + "Address", "请输入详细" + what);
        }
        List<String> keys = new ArrayList<>(java.util.Arrays.asList("id_card_front", "id_card_back", "hold_id_card"));
        if (!personal) keys.add("business_license");
        if (!personal && "0".equals(str(b, "isLegalPerson"))) keys.add("authorization");
        String[] names = {"身份证正面", "身份证反面", "手持身份证照", "营业执照", "委托书照片"};
        JsonArray photos = b.has("customerPhotos") && b.get("customerPhotos").isJsonArray() ? b.getAsJsonArray("customerPhotos") : new JsonArray();
        for (int i = 0; i < keys.size(); i++) {
            boolean found = false;
            for (JsonElement e : photos) {
                JsonObject p = e.getAsJsonObject();
                found |= keys.get(i).equals(str(p, "key")) && resolveImage(r, str(p, "url")) != null;
            }
            if (!found) throw new Fail(400, "请上传" + names[i]);
        }
        a.auth = b;
        a.auditStatus = 0;
        a.auditReason = null;
        a.authTime = System.currentTimeMillis();
        r.message = "提交成功，请等待审核";
        return a.id;
    }

    private static void require(JsonObject b, String key, String message) {
        if (str(b, key) == null) throw new Fail(400, message);
    }

    private Object authInfo(Req r) {
        Account a = r.account;
        if (a.auth == null) throw new Fail(3010616, "暂无认证信息");
        JsonObject o = a.auth.deepCopy();
        boolean personal = !"2".equals(str(o, "type"));
        String[] statusNames = {"审核中", "已通过", "被拒绝"};
        for (String prefix : new String[] {"business", "register"}) {
            for (String level : new String[] {"Province", "City", "District"}) {
                o.addProperty(prefix + level, Catalog.regionName(str(o, prefix + level + "Id")));
            }
        }
        JsonArray photos = new JsonArray();
        if (o.has("customerPhotos") && o.get("customerPhotos").isJsonArray()) {
            for (JsonElement e : o.getAsJsonArray("customerPhotos")) {
                JsonObject p = e.getAsJsonObject().deepCopy();
                String url = resolveImage(r, str(p, "url"));
                p.addProperty("urlHttp", url);
                p.addProperty("urlHttp300X200", url);
                photos.add(p);
            }
        }
        o.add("customerPhotos", photos);
        o.addProperty("type", personal ? 1 : 2);
        o.addProperty("typeName", personal ? "个人" : "企业");
        o.addProperty("auditStatus", a.auditStatus);
        o.addProperty("auditStatusName", statusNames[a.auditStatus]);
        o.addProperty("status", a.auditStatus);
        o.addProperty("statusName", statusNames[a.auditStatus]);
        o.addProperty("reason", a.auditReason);
        o.addProperty("id", Integer.parseInt(a.id));
        o.addProperty("customerId", Integer.parseInt(a.id));
        o.addProperty("dealerId", Integer.parseInt(a.id));
        o.addProperty("creatorId", Integer.parseInt(a.id));
        o.addProperty("creatorName", a.name);
        o.addProperty("createTime", time(a.authTime));
        o.addProperty("from", 2);
        return o;
    }

    private Object submitTransfer(Req r) {
        Order o = state.wonOrder(r.account, r.get("aucCode"));
        JsonArray imgs = r.body.has("imgs") && r.body.get("imgs").isJsonArray() ? r.body.getAsJsonArray("imgs") : new JsonArray();
        if (imgs.size() == 0) throw new Fail(400, "请上传过户资料");
        List<JsonObject> stored = new ArrayList<>();
        for (JsonElement e : imgs) {
            JsonObject img = e.getAsJsonObject();
            String type = str(img, "type");
            if (type == null || !type.matches("[1-6]")) throw new Fail(400, "过户资料类型错误");
            if (resolveImage(r, str(img, "imgUrl")) == null && resolveImage(r, str(img, "cosPath")) == null) {
                throw new Fail(400, "过户资料图片未上传成功，请重新上传");
            }
            stored.add(img);
        }
        o.transferImages = stored;
        r.message = "提交成功";
        return true;
    }

    // ---- pages opened in the app's web views ----

    private Object cashierPage(Req r) {
        RechargeOrder o = state.recharges.get(r.get("orderNo"));
        String body = o == null ? "<p>订单不存在</p>"
            : "<p>订单号：" + o.orderNo + "</p><p>保证金充值：¥" + o.amount.toPlainString() + "</p><p>下单时间：" + time(o.createdAt)
            + "</p><p>状态：<b>" + (o.paid ? "已支付" : "未支付") + "</b></p><p>支付服务未接入，订单保持未支付。</p>";
        return html(o == null ? 404 : 200, "收银台", body, "");
    }

    private Object carPage(Req r) {
        Car c = car(r);
        StringBuilder b = new StringBuilder();
        b.append("<h3>").append(carName(c)).append("</h3><p>").append(c.plateDate).append("上牌 / ").append(c.mileage)
            .append("万公里 / ").append(c.plate).append(" / ").append(Catalog.region(c.cityId)[2]).append("</p><p>")
            .append("2".equals(c.aucType) ? "明拍" : "暗拍").append("　当前最高价 <b>").append(AuctionState.wan(c.topYuan))
            .append("万</b>　").append(reserveDesc(c)).append("</p><p>剩余时间：<span id='t'></span></p>");
        if ("2".equals(c.aucType)) {
            b.append("<p><button onclick='actionFromJs.auctionBid()'>出价</button> ")
                .append("<button onclick='actionFromJs.entrusteBid()'>委托出价</button></p>");
        }
        List<Object> v2 = new ArrayList<>();
        for (String line : Catalog.REPORT) {
            String[] f = Catalog.fields(line);
            b.append("<h4>").append(f[1]).append("</h4>");
            String[] items = f[2].split(",");
            for (int i = 0; i < items.length; i++) {
                String url = r.url("base/" + IMG + "gen-" + c.aucCode + "-" + f[0] + i + ".png");
                b.append("<img src='").append(url).append("' width='96' onclick='watch(").append(v2.size()).append(")'> ");
                // the app shows key as the picture and value as its captions, as in the old report's url and resultName
                List<String> value = Collections.singletonList("正常");
                v2.add(map("root", f[0], "rootName", f[1], "code", f[0] + i, "key", url, "desc", items[i], "value", value));
            }
        }
        Map<String, Object> old = map("categoryCode", "", "itemCode", "", "unid", c.unifiedNumber, "source", "auction",
            "detectionType", "1", "checkPointTime", time(c.startAt));
        String script = "var R=" + GSON.toJson(v2) + ",O=" + GSON.toJson(old) + ",left=" + remaining(c) + ";"
            + "function refresh(){location.reload();}"
            + "function watch(i){if(window.actionFromJs)actionFromJs.watchVehicleReport(JSON.stringify(R[i]));}"
            + "if(window.actionFromJs){actionFromJs.getVehicleReportParam(JSON.stringify(R));"
            + "actionFromJs.getOldVehicleReportParam(JSON.stringify(O));}"
            + "function tick(){var t=document.getElementById('t');t.textContent=left>0?Math.floor(left/3600)+'时'"
            + "+Math.floor(left%3600/60)+'分'+left%60+'秒':'已结束';if(left==0&&window.actionFromJs)actionFromJs.countDownEnd();"
            + "if(left>0){left--;setTimeout(tick,1000);}}tick();";
        return html(200, "车辆详情", b.toString(), script);
    }

    static Raw html(int status, String title, String body, String script) {
        String page = "<!DOCTYPE html><html><head><meta charset='utf-8'><meta name='viewport' content='width=device-width,"
            + "initial-scale=1'><title>" + title + "</title></head><body style='font-family:sans-serif;margin:12px'>"
            + body + "<script>" + script + "</script></body></html>";
        return new Raw(status, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }
}
