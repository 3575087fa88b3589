/*
 * Part of the REST stand-in (RestServer): the endpoints of settings, verification, reports, tasks,
 * levels and system messages, as AppApiService calls them. What the app sends is kept here and
 * answered back; lists hold only what users sent through the app or what a public method added
 * (things only an admin would publish or decide, such as script types or a verification result).
 */
package localserver.rest;

import static localserver.rest.RestServer.map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class SettingsRoutes {

    /** What this area keeps per user. */
    public static final class Account {
        /** What the user sent for verification (uploadUserAuth, uploadVideoAuth), as sent. */
        public JsonElement identity;
        public JsonElement video;
        /** Saved auto-greeting (1) and auto-reply (2) scripts: kind → script type id → groups as sent. */
        public final Map<Integer, Map<Long, JsonArray>> scripts = new HashMap<>();
        /** Review state of each saved script ("kind:type id"): 0 waiting once sent, 1 approved (approveScript). */
        public final Map<String, Integer> scriptStates = new HashMap<>();
        /** Experience earned (what gifts and chats would add); the level follows from the levels published. */
        public int experience;
        /** The give-aways claimed (getPhoneBill, getSexDoll): the path's name → the phone it was claimed for. */
        public final Map<String, String> claims = new LinkedHashMap<>();
    }

    /** A level as published: the experience it starts at and the rights (privileges) it brings. */
    public static final class Level {
        public int grade;
        public int fromExperience;
        public final List<Map<String, Object>> rights = new ArrayList<>();
    }

    private static final Map<Store, SettingsRoutes> BY_STORE = new HashMap<>();

    private final Map<Long, Account> accounts = new HashMap<>();
    /** The beauty app women download for video verification, as the admin published it: version and URL. */
    public String beautyAppVersion = "";
    public String beautyAppUrl = "";
    /** The notice of identity verification (auth/getAuthInfos) as the admin wrote it. */
    public String authAim = "";
    public String authExplain = "";
    public String authWarn = "";
    /** Reports of users (reportUser), as sent, with the reporter's uid added. */
    public final List<JsonObject> reports = new ArrayList<>();
    /** Account recoveries (updateUserAccountDivertRecord): {the asking user's uid, the recovered uid}. */
    public final List<long[]> recoveries = new ArrayList<>();
    /** The script types an admin published, per kind (1 greeting, 2 reply): id → name. */
    private final Map<Integer, Map<Long, String>> scriptTypes = new HashMap<>();
    /** The levels published, lowest first. */
    public final List<Level> levels = new ArrayList<>();
    /** Days left until the phone-credit and the doll give-aways may be claimed, as the admin set the events. */
    public int phoneBillDays;
    public int sexDollDays;
    private long lastChatId;

    private SettingsRoutes() {
    }

    /** This area's data behind the given REST stand-in. */
    public static synchronized SettingsRoutes of(RestServer server) {
        return BY_STORE.get(server.store());
    }

    public synchronized Account account(long uid) {
        return accounts.computeIfAbsent(uid, k -> new Account());
    }

    /** Publishes a script type of the kind (1 greeting, 2 reply), as the admin would. */
    public synchronized void addScriptType(int kind, long id, String name) {
        scriptTypes.computeIfAbsent(kind, k -> new LinkedHashMap<>()).put(id, name);
    }

    /** The admin approves the user's saved script of the kind and type. */
    public synchronized void approveScript(long uid, int kind, long typeId) {
        account(uid).scriptStates.put(kind + ":" + typeId, 1);
    }

    /** Publishes a level starting at the experience, as the admin would; rights are added to the level returned. */
    public synchronized Level addLevel(int grade, int fromExperience) {
        Level level = new Level();
        level.grade = grade;
        level.fromExperience = fromExperience;
        levels.add(level);
        return level;
    }

    /** The grade of the last level published that the user's experience reached (0 below all). */
    public synchronized int grade(long uid) {
        int grade = 0;
        for (Level level : levels) {
            grade = level.fromExperience <= account(uid).experience ? level.grade : grade;
        }
        return grade;
    }

    static void install(RestServer server, Store store) {
        SettingsRoutes data = new SettingsRoutes();
        synchronized (SettingsRoutes.class) {
            BY_STORE.put(store, data);
        }
        // the welfare pack the home screen offers: the one an admin granted (HomeRoutes.grantWelfare) and not claimed yet
        server.route("/paradisebj/api/activity/receiveWelfare", req -> {
            int[] pack = server.home.welfare(server.user(req));
            return HomeRoutes.pack(pack == null ? new int[3] : pack);
        });
        // the user's own info carries the verification states
        String userInfo = "/paradisebj/api/user/getUserInfo";
        RestServer.Handler plain = server.handler(userInfo);
        server.route(userInfo, req -> {
            @SuppressWarnings("unchecked")
            Map<String, Object> info = (Map<String, Object>) plain.handle(req);
            Store.User u = server.user(req);
            info.put("identityAuth", u.identityAuth);
            info.put("videoAuth", u.videoAuth);
            return info;
        });
        installPhone(server, store, data);
        // verification: what is sent waits for review (1); the admin's decision is set on the account
        server.route("/paradisebj/api/auth/uploadUserAuth", req -> {
            Store.User u = server.user(req);
            Account a = data.account(u.uid);
            for (String pic : new String[] {"avatar", "idFrontPic", "idBackPic"}) {
                if (req.field(pic) == null || req.field(pic).isEmpty()) {
                    throw new RestServer.Fail(1, "请上传完整的认证照片");
                }
            }
            a.identity = req.body;
            u.identityAuth = 1;
            return null;
        });
        server.route("/paradisebj/api/auth/uploadVideoAuth", req -> {
            Store.User u = server.user(req);
            data.account(u.uid).video = req.body;
            u.videoAuth = 1;
            return null;
        });
        installLevelAndGiveAways(server, data);
        server.route("/paradisebj/api/auth/getAuthInfos", req -> {
            server.user(req);
            return map("aim", data.authAim, "explain", data.authExplain, "warn", data.authWarn);
        });
        server.route("/paradisebj/api/reportUser", req -> {
            Store.User me = server.user(req);
            if (req.field("beReportUid") == null || store.userByUid(Long.parseLong(req.field("beReportUid"))) == null) {
                throw new RestServer.Fail(1, "被举报用户不存在");
            }
            JsonObject report = req.body.getAsJsonObject().deepCopy();
            report.addProperty("uid", me.uid);
            data.reports.add(report);
            return null;
        });
        server.route("/paradisebj/api/women/download/app", req -> {
            server.user(req);
            return map("versionName", data.beautyAppVersion, "downLoadUrl", data.beautyAppUrl);
        });
        // auto-greeting / auto-reply scripts
        server.route("/chat/api/chat/getChatType", req -> {
            server.user(req);
            List<Object> types = new ArrayList<>();
            data.scriptTypes.getOrDefault(kind(req), new HashMap<>()).forEach((id, name) -> types.add(map("id", id, "name", name)));
            return types;
        });
        server.route("/chat/api/chat/getChatTypeInfo", req -> {
            Account a = data.account(server.user(req).uid);
            int kind = kind(req);
            List<Object> list = new ArrayList<>();
            a.scripts.getOrDefault(kind, new HashMap<>()).forEach((id, groups) -> {
                int messages = 0;
                for (JsonElement g : groups) {
                    JsonElement msgs = g.getAsJsonObject().get("msgList");
                    messages += msgs == null || !msgs.isJsonArray() ? 0 : msgs.getAsJsonArray().size();
                }
                list.add(map("chatTypeId", id, "chatTypeName", data.scriptTypes.getOrDefault(kind, new HashMap<>()).get(id),
                        "num", messages, "state", a.scriptStates.getOrDefault(kind + ":" + id, 0)));
            });
            return map("chatTypeList", list, "tips", new ArrayList<>());
        });
        server.route("/chat/api/chat/getChatDetail", req -> {
            Account a = data.account(server.user(req).uid);
            JsonArray groups = a.scripts.getOrDefault(kind(req), new HashMap<>()).get(req.qLong("chatTypeId"));
            return groups == null ? new JsonArray() : groups;
        });
        server.route("/chat/api/chat/addChatBatch", req -> {
            Account a = data.account(server.user(req).uid);
            long typeId = Long.parseLong(req.field("chatTypeId"));
            int kind = req.intField("type");
            if (!data.scriptTypes.getOrDefault(kind, new HashMap<>()).containsKey(typeId)) {
                throw new RestServer.Fail(1, "话术类型不存在");
            }
            JsonArray groups = req.body.getAsJsonObject().getAsJsonArray("chatVOList").deepCopy();
            for (JsonElement g : groups) {
                JsonObject group = g.getAsJsonObject();
                group.addProperty("chatId", ++data.lastChatId);
                group.addProperty("chatTypeId", typeId);
                group.addProperty("type", kind);
            }
            a.scripts.computeIfAbsent(kind, k -> new LinkedHashMap<>()).put(typeId, groups);
            a.scriptStates.put(kind + ":" + typeId, 0);
            return null;
        });
        server.route("/chat/api/chat/delChat", req -> {
            Account a = data.account(server.user(req).uid);
            a.scripts.getOrDefault(kind(req), new HashMap<>()).remove(req.qLong("chatTypeId"));
            return null;
        });
    }

    /** The user's level (myGradeInfo/19) and the give-aways a man claims for his bound phone once their day comes. */
    private static void installLevelAndGiveAways(RestServer server, SettingsRoutes data) {
        server.route("/paradisebj/api/myGradeInfo/19", req -> {
            Store.User u = server.user(req);
            int experience = data.account(u.uid).experience;
            Level at = null;
            Level next = null;
            List<Object> rights = new ArrayList<>();
            for (Level level : data.levels) {
                rights.addAll(level.rights);
                if (level.fromExperience <= experience) {
                    at = level;
                } else if (next == null) {
                    next = level;
                }
            }
            int last = at == null ? 0 : at.fromExperience;
            return map("avatar", ProfileRoutes.url(u.avatar), "experience", experience, "grade", at == null ? 0 : at.grade,
                    "ifMax", next == null ? 1 : 0, "lastExperience", last, "nextExperience", next == null ? last : next.fromExperience,
                    "rightsList", rights);
        });
        server.route("/paradisebj/api/getEventRemainDays", req -> {
            server.user(req);
            return map("phone", String.valueOf(data.phoneBillDays), "sexDoll", String.valueOf(data.sexDollDays));
        });
        for (String kind : new String[] {"PhoneBill", "SexDoll"}) {
            server.route("/paradisebj/api/verify" + kind, req -> claimable(server, data, req, kind));
            server.route("/paradisebj/api/get" + kind, req -> {
                Store.User u = claimable(server, data, req, kind);
                data.account(u.uid).claims.put(kind, u.mobile);
                return null;
            });
        }
    }

    /** The user, if he may claim the give-away now: 6001 without a bound phone (the app then offers binding one). */
    private static Store.User claimable(RestServer server, SettingsRoutes data, RestServer.Req req, String kind) throws RestServer.Fail {
        Store.User u = server.user(req);
        if (u.mobile == null) {
            throw new RestServer.Fail(6001, "请先绑定手机号");
        }
        int days = kind.equals("PhoneBill") ? data.phoneBillDays : data.sexDollDays;
        if (days > 0) {
            throw new RestServer.Fail(1, "活动还有" + days + "天才能领取");
        }
        if (data.account(u.uid).claims.containsKey(kind)) {
            throw new RestServer.Fail(1, "您已经申领过了");
        }
        return u;
    }

    /** Recover, bind and change a phone: each checks the code sent to the phone it names. */
    private static void installPhone(RestServer server, Store store, SettingsRoutes data) {
        server.route("/paradisebj/api/updateUserAccountDivertRecord", req -> {
            Store.User me = server.user(req);
            Store.User owner = store.userByMobile(checkedPhone(store, req, "phone"));
            if (owner == null) {
                throw new RestServer.Fail(1, "该手机号未注册");
            }
            data.recoveries.add(new long[] {me.uid, owner.uid});
            return map("id", String.valueOf(owner.uid), "nickname", owner.nickname);
        });
        server.route("/paradisebj/api/bindPhoneForMan", req -> {
            Store.User me = server.user(req);
            store.changeMobile(me, freePhone(store, me, checkedPhone(store, req, "mobile")));
            return null;
        });
        server.route("/paradisebj/api/reBindPhoneForMan", req -> {
            Store.User me = server.user(req);
            store.changeMobile(me, freePhone(store, me, checkedPhone(store, req, "phone")));
            return map("id", String.valueOf(me.uid), "nickname", me.nickname);
        });
    }

    private static String checkedPhone(Store store, RestServer.Req req, String field) throws RestServer.Fail {
        String phone = req.field(field);
        if (!store.codeMatches(phone, req.field("code"))) {
            throw new RestServer.Fail(1, "验证码错误");
        }
        store.useCode(phone);
        return phone;
    }

    private static String freePhone(Store store, Store.User me, String phone) throws RestServer.Fail {
        Store.User owner = store.userByMobile(phone);
        if (owner != null && owner != me) {
            throw new RestServer.Fail(1, "该手机号已绑定其他账号");
        }
        return phone;
    }

    private static int kind(RestServer.Req req) throws RestServer.Fail {
        return (int) req.qLong("type");
    }
}
