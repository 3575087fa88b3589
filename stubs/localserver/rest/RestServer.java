/*
 * Stand-in for the app's REST backend (the calls of the app's Retrofit services), which can't be had: a small
 * HTTP server on 127.0.0.1 that keeps what the app sends in memory (Store) and answers from it in
 * the app's envelope {status, msg, data, token}. Status 0 is success; 96 = token not valid (the app
 * logs out), 103 = phone not registered (userLogin), 104 = banned account. It also answers the IM
 * gate call with the local IM server's address once that is set. Youth mode (com.ralmero.live) has
 * its own endpoints and envelope {code, msg, data} (code 0 = success, 401 = not signed in).
 * Each endpoint is one handler method, routed by path in the constructor.
 */
package localserver.rest;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.ralmero.baselib.base.AppCache;
import com.ralmero.baselib.base.Constants;
import com.ralmero.baselib.net.factory.ServiceFactory;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class RestServer {

    /** Gives the reply's data, or throws Fail for a non-zero status. */
    interface Handler {
        Object handle(Req req) throws Fail;
    }

    /** A refused request: the envelope carries this status and msg. */
    static final class Fail extends Exception {
        final int status;

        Fail(int status, String msg) {
            super(msg);
            this.status = status;
        }
    }

    /** A reply written as it is, without the envelope. */
    static final class Raw {
        final Object body;

        Raw(Object body) {
            this.body = body;
        }
    }

    /** One request: path, query, JSON body and headers. */
    static final class Req {
        final String path;
        final Map<String, String> query = new HashMap<>();
        final JsonElement body;
        final HttpExchange exchange;

        /** The body as it came; a PUT (an object stored through the OSS service) is not parsed as JSON. */
        final byte[] raw;

        Req(HttpExchange exchange, byte[] bytes) throws IOException {
            this.raw = bytes;
            String body = "PUT".equals(exchange.getRequestMethod()) ? "" : new String(bytes, StandardCharsets.UTF_8);
            this.exchange = exchange;
            this.path = exchange.getRequestURI().getPath().replaceAll("/{2,}", "/");
            String raw = exchange.getRequestURI().getRawQuery();
            if (raw != null) {
                for (String pair : raw.split("&")) {
                    int eq = pair.indexOf('=');
                    String key = eq < 0 ? pair : pair.substring(0, eq);
                    String value = eq < 0 ? "" : pair.substring(eq + 1);
                    query.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
                }
            }
            // a form body (application/x-www-form-urlencoded) is read through form()
            this.body = body.trim().isEmpty() || body.trim().matches("^[\\w.%-]+=.*") ? null : JsonParser.parseString(body);
        }

        /** A field of a form body, or null. */
        String form(String name) throws IOException {
            for (String pair : new String(raw, StandardCharsets.UTF_8).split("&")) {
                if (pair.startsWith(name + "=")) {
                    return URLDecoder.decode(pair.substring(name.length() + 1), "UTF-8");
                }
            }
            return null;
        }

        String q(String name) {
            return query.get(name);
        }

        long qLong(String name) throws Fail {
            try {
                return Long.parseLong(query.get(name));
            } catch (NumberFormatException e) {
                throw new Fail(1, "参数错误");
            }
        }

        String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        /** A string field of the JSON body, or null. */
        String field(String name) {
            if (body == null || !body.isJsonObject()) {
                return null;
            }
            JsonElement e = body.getAsJsonObject().get(name);
            return e == null || e.isJsonNull() ? null : e.getAsString();
        }

        int intField(String name) {
            String v = field(name);
            return v == null || v.isEmpty() ? 0 : Integer.parseInt(v);
        }
    }

    private static final String PHONE_REGEX = "^1\\d{10}$";
    private static final String[] NAME_PARTS_MAN = {"清风", "远山", "少年", "阿杰", "木子"};
    private static final String[] NAME_PARTS_WOMAN = {"小雨", "晚晴", "甜心", "若兮", "糖糖"};

    private final Gson gson = new Gson();
    private final Random random = new Random();
    private final Map<String, Handler> routes = new HashMap<>();
    private final Store store = new Store();
    private final StartRoutes starts;
    /** The path of each request, in arrival order. */
    public final List<String> requested = java.util.Collections.synchronizedList(new ArrayList<>());
    public final HomeRoutes home = HomeRoutes.install(this, store);
    public final ChatRoutes chat = ChatRoutes.install(this, store);
    public final MsgRoutes msgs = MsgRoutes.install(this, store);
    private HttpServer http;
    private ExecutorService executor;
    private String baseUrl;
    private volatile String imAddress;

    public RestServer() {
        // start-up, login and registration
        route("/paradisebj/api/sendCode", this::sendCode);
        route("/paradisebj/api/codeVerify", this::codeVerify);
        route("/paradisebj/api/userLogin", this::userLogin);
        route("/paradisebj/api/getNickname", this::getNickname);
        route("/paradisebj/api/userInfoRegister", this::userInfoRegister);
        route("/paradisebj/api/getImId", this::getImId);
        route("/paradisebj/api/index/settings", req -> store.settings);
        route("/paradisebj/api/index/openApp", this::openApp);
        route("/paradisebj/api/index/updateSite", this::updateSite);
        route("/paradisebj/api/index/bindMobileWindows", this::bindMobileWindows);
        route("/paradisebj/api/live/plat/gameConfig", req -> store.gameConfig);
        route("/paradisebj/api/listAnnouncementConfigs", this::listAnnouncementConfigs);
        route("/paradisebj/api/updateChannel", this::updateChannel);
        route("/paradisebj/api/index/checkVersion", req -> store.latestVersion);
        starts = StartRoutes.install(this);
        route("/api/saveUserLog", this::saveUserLog);
        route("/api/chatApi", this::statistics);
        route("/api/rechargeApi", this::statistics);
        route("/system/api.json", this::prepConfig);
        route("/Allocater/GetMarsGateLoop", this::gate);
        // calls
        route("/paradisebj/api/getCallSwitchStatus", this::callSwitchStatus);
        route("/paradisebj/api/chat/blackType", this::blackType);
        route("/chat/yx/getToken", req -> map("yxToken", user(req).yxToken));
        route("/paradisebj/api/chat/callFailToRemove", this::callFailNotOnline);
        route("/paradisebj/api/index/matching", this::matching);
        route("/paradisebj/api/messageConsumeWithNoble", this::messageConsume);
        // games
        route("/paradisebj/api/game/createGoBangGame", this::createGame);
        route("/paradisebj/api/game/match", this::gameMatch);
        route("/paradisebj/api/game/gameWords", this::gameWords);
        route("/paradisebj/api/game/victory", this::gameVictory);
        // payment bookings: kept, answered unpaid (no payment ever reaches this server)
        route("/paradisebj/api/recharge/nativeZfbBooking", req -> alipayReply(book(req, "zfb")));
        route("/paradisebj/api/recharge/wechatBooking", req -> wechatReply(book(req, "wx")));
        route("/shop/api/zfbBooking", req -> alipayReply(book(req, "zfb")));
        route("/shop/api/wxBooking", req -> wechatReply(book(req, "wx")));
        route("/pay/h5/*", this::h5Page);
        // youth mode (com.ralmero.live), at its own base URL
        route("/auth/login", yq(this::yqLogin));
        route("/membercenter/api/members-detail/*", yq(this::yqMemberDetail));
        route("/liveshowcenter/api/youth/set-youth-password", yq(this::setYouthPassword));
        route("/liveshowcenter/api/youth/check-youth-password", yq(this::checkYouthPassword));
        route("/liveshowcenter/api/youth/youth-video-list", yq(req -> {
            yqUser(req);
            return map("data", store.youthVideos());
        }));
        ProfileRoutes.install(this, store);
        FeedRoutes.install(this, store);
        CallRoutes.install(this, store);
        PayRoutes.install(this, store);
        ShopRoutes.install(this, store);
        DateRoutes.install(this, store);
        SettingsRoutes.install(this, store);
        GameRoutes.install(this, store);
    }

    /** The endpoint's handler, for an area that adds to what it answers. */
    Handler handler(String path) {
        return routes.get(path);
    }

    /** Adds an endpoint; later areas add theirs the same way. A path ending in "/*" takes any rest. */
    void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    /** Binds 127.0.0.1 on a free port and returns the base URL (no trailing slash). */
    public String start() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::serve);
        executor = Executors.newCachedThreadPool();
        http.setExecutor(executor);
        http.start();
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort();
        return baseUrl;
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    public String baseUrl() {
        return baseUrl;
    }

    public Store store() {
        return store;
    }

    /** The start-up reports kept and the native library served (StartRoutes). */
    public StartRoutes starts() {
        return starts;
    }

    /** Where the IM gate call sends the app's long link (the local IM server). */
    public void setImAddress(String host, int port) {
        imAddress = host + ":" + port;
    }

    /**
     * Points each of the app's server settings at this server: common, IM gate, statistics,
     * openinstall, fallback, admin, youth mode, object storage (OSS), the bootstrap host of api.json and
     * the native call library's download.
     */
    public void pointApp() {
        AppCache.setCommonUrl(baseUrl + "/");
        AppCache.setImUrl(baseUrl);
        AppCache.setStatisticsUrl(baseUrl + "/");
        AppCache.setOpenInstallUrl(baseUrl + "/");
        ServiceFactory.FALLBACK_BASE_URL = baseUrl + "/";
        ServiceFactory.ADMONITOR_BASE_URL = baseUrl + "/";
        com.ralmero.live.net.factory.ServiceFactory.baseUrl = baseUrl;
        com.ralmero.baseres.receiver.DownloadSoManager.SO_URL = baseUrl + "/conf/libnertc_sdk.so";
        com.ralmero.baselib.net.oss.OssConfig.setEndpoint(baseUrl);
        AppCache.pingHost = "127.0.0.1";
        // the build's own hosts, once the app's start has set them (Constants.setEnvironment), on this machine at their own ports, where no stand-in serves
        if (Constants.apiUrl != null) {
            Constants.apiUrl = Constants.apiUrl.replaceFirst("//[^:/]+", "//127.0.0.1");
            Constants.ossUrl = Constants.ossUrl.replaceFirst("//[^:/]+", "//127.0.0.1");
            Constants.imUrl = Constants.imUrl.replaceFirst("//[^:/]+", "//127.0.0.1");
        }
        ServiceFactory.encodedBaseUrl = java.util.Base64.getEncoder().encodeToString((baseUrl + "/system/").getBytes(StandardCharsets.UTF_8));
    }

    private void serve(HttpExchange exchange) throws IOException {
        Object reply;
        try (InputStream in = exchange.getRequestBody()) {
            Req req = new Req(exchange, readAll(in));
            requested.add(req.path);
            Handler handler = routes.get(req.path);
            for (String p = req.path; handler == null && p.lastIndexOf('/') > 0; ) {
                p = p.substring(0, p.lastIndexOf('/'));
                handler = routes.get(p + "/*");
            }
            if (handler == null) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            try {
                synchronized (store) {
                    reply = envelope(0, "ok", handler.handle(req));
                }
            } catch (Fail fail) {
                reply = envelope(fail.status, fail.getMessage(), null);
            }
        } catch (RuntimeException e) {
            reply = envelope(1, "请求错误: " + e, null);
        }
        if (reply instanceof Raw) {
            reply = ((Raw) reply).body;
        }
        if (reply == null) {
            // a file that is not there
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        boolean file = reply instanceof byte[];
        byte[] bytes = file ? (byte[]) reply : gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", file ? "application/octet-stream" : "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static Object envelope(int status, String msg, Object data) {
        if (data instanceof Raw) {
            return data;
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status", status);
        m.put("msg", msg);
        m.put("data", data);
        return m;
    }

    static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return m;
    }

    /** The user the request's token was issued to; 96 without one, 104 when banned. */
    Store.User user(Req req) throws Fail {
        Store.User u = store.byToken(req.header("token"));
        if (u == null) {
            throw new Fail(96, "登录已失效，请重新登录");
        }
        if (u.banned) {
            throw new Fail(104, "账号已被封禁");
        }
        return u;
    }

    private void checkCode(String mobile, String code) throws Fail {
        if (mobile == null || !mobile.matches(PHONE_REGEX)) {
            throw new Fail(1, "请输入正确的手机号");
        }
        if (!store.codeMatches(mobile, code)) {
            throw new Fail(1, "验证码错误");
        }
    }

    // ---- start-up, login and registration ----

    private Object sendCode(Req req) throws Fail {
        String mobile = req.q("mobile");
        if (mobile == null || !mobile.matches(PHONE_REGEX)) {
            throw new Fail(1, "请输入正确的手机号");
        }
        store.issueCode(mobile);
        return map();
    }

    private Object codeVerify(Req req) throws Fail {
        checkCode(req.q("mobile"), req.q("code"));
        return null;
    }

    private Object userLogin(Req req) throws Fail {
        String mobile = req.field("mobile");
        checkCode(mobile, req.field("code"));
        Store.User u = store.byMobile(mobile);
        if (u == null) {
            // the code stays valid: registration sends it again
            throw new Fail(103, "该手机号未注册");
        }
        if (u.banned) {
            throw new Fail(104, "账号已被封禁");
        }
        store.useCode(mobile);
        store.newToken(u);
        return registerBean(u);
    }

    private Object userInfoRegister(Req req) throws Fail {
        String mobile = req.field("mobile");
        checkCode(mobile, req.field("code"));
        if (store.byMobile(mobile) != null) {
            throw new Fail(1, "该手机号已注册");
        }
        store.useCode(mobile);
        Store.User u = store.create(mobile);
        u.sex = req.intField("sex");
        u.nickname = req.field("nickname");
        u.avatar = req.field("avatar");
        u.birthday = req.field("birthday");
        u.education = req.field("education");
        u.height = req.intField("height");
        u.marital = req.intField("marital");
        u.profession = req.field("profession");
        return registerBean(u);
    }

    private Object registerBean(Store.User u) {
        return map("uid", u.uid, "token", u.token, "imId", u.imId, "imToken", u.imToken, "sex", u.sex,
                "serviceId", chat.service == null ? 0 : chat.service.imId, "yxId", u.yxId, "yxToken", u.yxToken);
    }

    private Object getNickname(Req req) {
        return map("man", NAME_PARTS_MAN[random.nextInt(NAME_PARTS_MAN.length)] + (100 + random.nextInt(900)),
                "women", NAME_PARTS_WOMAN[random.nextInt(NAME_PARTS_WOMAN.length)] + (100 + random.nextInt(900)));
    }

    private Object getImId(Req req) throws Fail {
        Store.User u = user(req);
        return map("imId", u.imId, "imIdToken", u.imToken);
    }

    static int age(String birthday) {
        if (birthday == null || birthday.length() < 4) {
            return 0;
        }
        try {
            return java.time.Period.between(java.time.LocalDate.parse(birthday), java.time.LocalDate.now()).getYears();
        } catch (java.time.format.DateTimeParseException e) {
            return 0;
        }
    }

    private Object openApp(Req req) throws Fail {
        user(req).openCount++;
        return null;
    }

    private Object updateSite(Req req) throws Fail {
        Store.User u = user(req);
        u.province = req.field("province");
        u.city = req.field("city");
        u.district = req.field("district");
        return null;
    }

    private Object bindMobileWindows(Req req) throws Fail {
        return map("isPop", user(req).mobile == null);
    }

    private Object listAnnouncementConfigs(Req req) {
        List<Object> list = new ArrayList<>();
        for (String content : store.announcements) {
            list.add(map("content", content));
        }
        return list;
    }

    private Object updateChannel(Req req) throws Fail {
        Store.User u = user(req);
        u.channel = req.field("channel");
        u.deviceCode = req.field("deviceCode");
        return u.channel;
    }

    private Object saveUserLog(Req req) {
        store.userLogs.add(req.body);
        return null;
    }

    private Object statistics(Req req) {
        Map<String, String> entry = new HashMap<>(req.query);
        entry.put("path", req.path);
        store.statistics.add(entry);
        return null;
    }

    private Object prepConfig(Req req) {
        return map("api", baseUrl + "/", "imapi", baseUrl, "summaryapi", baseUrl + "/", "yzapi", baseUrl + "/");
    }

    /** GET {imUrl}/Allocater/GetMarsGateLoop?userId= : GateBean{result, msg, data "ip:port"}. */
    private Object gate(Req req) throws Fail {
        String address = imAddress;
        if (store.userByImId(req.qLong("userId")) == null) {
            return new Raw(map("result", 1, "msg", "用户不存在"));
        }
        if (address == null) {
            return new Raw(map("result", 2, "msg", "IM服务不可用"));
        }
        return new Raw(map("result", 0, "msg", "ok", "data", address));
    }

    // ---- games ----

    private static final int GAME_PRICE_DIAMONDS = 10;
    private static final int WORDS_PER_ROUND = 3;

    /**
     * game/createGoBangGame {calledUid, calling, gameType}: a game id; the other player must be
     * logged in to the IM server (526) and, unless the game is played in their call, not in a call
     * (525); a man pays each game (502 when he has fewer diamonds than a game costs). The game keeps
     * its type, which each player's report counts for.
     */
    private Object createGame(Req req) throws Fail {
        Store.User u = user(req);
        String called = req.field("calledUid");
        Store.User other = called == null ? null : store.userByUid(Long.parseLong(called));
        if (other == null) {
            throw new Fail(1, "用户不存在");
        }
        int state = store.onlineState(other);
        if (state == 3 || state == 2 && !"true".equals(req.field("calling"))) {
            throw new Fail(state == 3 ? 526 : 525, state == 3 ? "对方已离线" : "对方忙碌中");
        }
        if (u.sex == 1 && u.diamond < GAME_PRICE_DIAMONDS) {
            throw new Fail(502, "钻石余额不足");
        }
        u.diamond -= u.sex == 1 ? GAME_PRICE_DIAMONDS : 0;
        store.games.add(new long[]{req.intField("gameType"), u.uid, other.uid});
        return map("gameId", store.games.size());
    }

    /** game/match [uids already tried]: another user of the other sex not yet tried, or null. */
    private Object gameMatch(Req req) throws Fail {
        Store.User u = user(req);
        List<Long> tried = new ArrayList<>();
        if (req.body != null && req.body.isJsonArray()) {
            req.body.getAsJsonArray().forEach(e -> tried.add(e.getAsLong()));
        }
        List<Store.User> candidates = new ArrayList<>();
        for (Store.User other : store.users()) {
            if (other != u && !other.banned && other.sex != u.sex && !tried.contains(other.uid)) {
                candidates.add(other);
            }
        }
        if (candidates.isEmpty()) {
            return null;
        }
        Store.User other = candidates.get(random.nextInt(candidates.size()));
        return map("uid", other.uid, "imId", String.valueOf(other.imId), "nickname", other.nickname,
                "avatar", other.avatar, "sex", other.sex, "age", String.valueOf(age(other.birthday)),
                "allNum", java.util.Arrays.stream(other.gameCount).sum(), "victoryNum", java.util.Arrays.stream(other.gameWins).sum());
    }

    /** game/gameWords [words already used]: up to three words not used yet, with their kind. */
    private Object gameWords(Req req) throws Fail {
        user(req);
        List<String> used = new ArrayList<>();
        if (req.body != null && req.body.isJsonArray()) {
            req.body.getAsJsonArray().forEach(e -> used.add(e.getAsString()));
        }
        List<String[]> left = new ArrayList<>();
        for (String[] word : store.guessWords) {
            if (!used.contains(word[0])) {
                left.add(word);
            }
        }
        java.util.Collections.shuffle(left, random);
        List<Object> list = new ArrayList<>();
        for (String[] word : left.subList(0, Math.min(WORDS_PER_ROUND, left.size()))) {
            list.add(map("word", word[0], "wordType", word[1]));
        }
        return map("list", list);
    }

    /**
     * game/victory {victory}: counts the user's last game not reported yet, and the win, for the
     * user's record of the game's type; nothing when there is none.
     */
    private Object gameVictory(Req req) throws Fail {
        Store.User u = user(req);
        for (int i = store.games.size() - 1; i >= 0; i--) {
            long[] game = store.games.get(i);
            int player = game[1] == u.uid ? 1 : game[2] == u.uid ? 2 : 0;
            if (player > 0) {
                game[player] = 0;
                u.gameCount[(int) game[0]]++;
                u.gameWins[(int) game[0]] += "true".equals(req.field("victory")) ? 1 : 0;
                break;
            }
        }
        return null;
    }

    // ---- payment bookings ----

    /** Keeps a booking: a recharge names its eventId; a shop order its goodsId and addressId, or its orderId. */
    private Store.Booking book(Req req, String channel) throws Fail {
        Store.User u = user(req);
        if (!req.path.startsWith("/shop/")) {
            req.qLong("eventId");
        } else if (req.q("orderId") == null && (req.q("goodsId") == null || req.q("addressId") == null)) {
            throw new Fail(1, "参数异常");
        }
        return store.book(u, channel, req.query);
    }

    /** AlipayBookingResponseBean: the order string handed to the Alipay SDK, or (payType 2) the order's page. */
    private Object alipayReply(Store.Booking b) {
        return map("payType", store.alipayPayType, "rechargeId", String.valueOf(b.id),
                "orderInfo", store.alipayPayType == 2 ? baseUrl + "/pay/h5/" + b.id : "out_trade_no=" + b.id);
    }

    /** pay/h5/{id}: the H5 pay page of a booking, which no payment reaches: the order stays unpaid. */
    private Object h5Page(Req req) throws Fail {
        for (Store.Booking b : store.bookings) {
            if (req.path.equals("/pay/h5/" + b.id)) {
                return map("rechargeId", b.id, "state", "未支付");
            }
        }
        throw new Fail(1, "订单不存在");
    }

    /** WechatBookingResponseBean: a pay request for the WeChat SDK, or (payType 5) the mini program and its page. */
    private Object wechatReply(Store.Booking b) {
        String prepayId = "prepay" + b.id;
        String nonce = Long.toHexString(random.nextLong());
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        return map("payType", store.wechatPayType, "rechargeId", b.id, "appid", "wxlocal", "partnerid", "local",
                "prepayid", prepayId, "packageName", "Sign=WXPay", "noncestr", nonce, "timestamp", timestamp,
                "sign", Integer.toHexString(("wxlocal" + prepayId + nonce + timestamp).hashCode()),
                "username", "gh_local", "orderInfo", "pages/pay/index?prepayId=" + prepayId);
    }

    // ---- youth mode (com.ralmero.live) ----

    /** Live's own envelope {code, msg, data}: code 0 is success, else msg tells why. */
    private Handler yq(Handler handler) {
        return req -> {
            try {
                return new Raw(map("code", 0, "msg", "ok", "data", handler.handle(req)));
            } catch (Fail fail) {
                return new Raw(map("code", fail.status, "msg", fail.getMessage()));
            } catch (RuntimeException e) {
                return new Raw(map("code", 1, "msg", "请求错误: " + e));
            }
        };
    }

    /** The user whose youth access_token the request's cookie carries; 401 without one. */
    private Store.User yqUser(Req req) throws Fail {
        String cookies = req.header("Cookie");
        for (String cookie : cookies == null ? new String[0] : cookies.split(";\\s*")) {
            Store.User u = cookie.startsWith("access_token=") ? store.byYqToken(cookie.substring(13)) : null;
            if (u != null) {
                return u;
            }
        }
        throw new Fail(401, "请先登录");
    }

    /** auth/login: the app's uid and token (username, friendToken) sign in to youth mode. */
    private Object yqLogin(Req req) throws Fail {
        Store.User u = store.userByUid(Long.parseLong(req.field("username")));
        if (u == null || !u.token.equals(req.field("friendToken"))) {
            throw new Fail(1, "登录失败");
        }
        store.newYqToken(u);
        return map("access_token", u.yqToken, "token_type", "bearer", "refresh_token", u.yqToken,
                "userInfo", map("id", u.uid, "mobile", u.mobile, "userName", u.nickname,
                        "registerFlag", u.youthPassword != null));
    }

    /** members-detail/{id}/{myId}: the profile of user {id}. */
    private Object yqMemberDetail(Req req) throws Fail {
        yqUser(req);
        String[] parts = req.path.split("/");
        Store.User u = store.userByUid(Long.parseLong(parts[parts.length - 2]));
        if (u == null) {
            throw new Fail(1, "用户不存在");
        }
        return map("id", u.uid, "nickName", u.nickname, "headerImageOriginal", u.avatar,
                "gender", String.valueOf(u.sex), "sign", u.signature, "imId", String.valueOf(u.imId));
    }

    private Object setYouthPassword(Req req) throws Fail {
        Store.User u = yqUser(req);
        if (req.q("password") == null || !req.q("password").matches("\\d{4}")) {
            throw new Fail(1, "请输入4位数字密码");
        }
        u.youthPassword = req.q("password");
        return map();
    }

    private Object checkYouthPassword(Req req) throws Fail {
        Store.User u = yqUser(req);
        if (u.youthPassword == null || !u.youthPassword.equals(req.q("password"))) {
            throw new Fail(1, "密码错误");
        }
        return map();
    }

    // ---- calls ----

    private static final int MESSAGE_PRICE_DIAMONDS = 2;

    /** getCallSwitchStatus?yxId= : whether the user takes voice and video calls (1 on, 0 off). */
    private Object callSwitchStatus(Req req) throws Fail {
        user(req);
        Store.User other = store.userByYxId(req.q("yxId"));
        if (other == null) {
            throw new Fail(1, "用户不存在");
        }
        return map("voiceSwitch", other.voiceSwitch, "videoSwitch", other.videoSwitch);
    }

    /**
     * chat/blackType?aimImId=&srcImId= : judgeState 1 when either of the two blacklisted the other;
     * followState 1 when src follows aim (HomeRoutes' follows).
     */
    private Object blackType(Req req) throws Fail {
        user(req);
        long aim = req.qLong("aimImId");
        long src = req.qLong("srcImId");
        boolean black = store.blacklist(aim).contains(src) || store.blacklist(src).contains(aim);
        Store.User from = store.userByImId(src);
        Store.User to = store.userByImId(aim);
        boolean follows = from != null && to != null && home.follows(from.uid, to.uid);
        return map("followState", follows ? 1 : 0, "judgeState", black ? 1 : 0);
    }

    /** chat/callFailToRemove?toUid= : a call that failed because the peer was not online. */
    private Object callFailNotOnline(Req req) throws Fail {
        store.failedCalls.add(new long[]{user(req).uid, req.qLong("toUid")});
        return null;
    }

    /**
     * index/matching [uids already tried]: a user of the other sex who takes video calls and was
     * not tried yet, with the prices of a call; null when there is none.
     */
    private Object matching(Req req) throws Fail {
        Store.User u = user(req);
        List<Long> tried = new ArrayList<>();
        if (req.body != null && req.body.isJsonArray()) {
            req.body.getAsJsonArray().forEach(e -> tried.add(e.getAsLong()));
        }
        Store.User other = store.matchFor(u, tried);
        return other == null ? null : map("uid", other.uid, "imId", other.imId, "yxId", other.yxId,
                "nickname", other.nickname, "avatar", other.avatar, "videoPrice", other.videoPrice,
                "audioPrice", other.audioPrice);
    }

    /**
     * messageConsumeWithNoble?chatUid=&keys=&chatId= : a man pays each message in a call or game
     * with diamonds (511 when he has too few); send 0 = the app sends the message itself.
     */
    private Object messageConsume(Req req) throws Fail {
        Store.User u = user(req);
        if (store.userByUid(req.qLong("chatUid")) == null) {
            throw new Fail(1, "用户不存在");
        }
        if (u.sex == 1) {
            if (u.diamond < MESSAGE_PRICE_DIAMONDS) {
                throw new Fail(511, "钻石余额不足");
            }
            u.diamond -= MESSAGE_PRICE_DIAMONDS;
        }
        return map("anchorStatus", 0, "send", 0);
    }
}
