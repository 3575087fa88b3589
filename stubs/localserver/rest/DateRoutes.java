/*
 * Part of the REST stand-in (RestServer): dates. The kinds of date (labels) are added by an admin,
 * here through addLabel (tests and tries call it); users publish dates, apply to others' dates
 * (go date) and see who applied to theirs. Gates: a user who is not identity-verified is refused
 * (505); three free publishes and three free applications a day, then a paid one costs diamonds
 * (1003 / 1004 offer it, 502 when the diamonds are too few). Drift bottles: three free picks a day
 * and paid throws (1002 offers VIP or a paid one), ten free throws and picks a day for a VIP (then
 * 522 / 521 offer a paid one, 520 a paid pick or VIP to a user without VIP); a thrown bottle is told to the users of the other
 * sex, at once or at their next login (ServiceNotify 14); a pick hands out a bottle of another user not picked yet
 * (523 when there is none).
 */
package localserver.rest;

import static localserver.rest.RestServer.map;

import com.google.gson.JsonElement;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public final class DateRoutes {
    static final int FREE_PER_DAY = 3;
    static final int PRICE_DIAMONDS = 2;

    public static final class Label {
        public long id;
        public String name;
        public String url;
    }

    public static final class DateItem {
        public long id;
        public long uid;
        public long meetTypeId;
        public String meetType;
        public String meetTime;
        public String anticipant;
        public String content;
        public final List<String> pics = new ArrayList<>();
        public String pushTime;
        /** uids of the users who applied, in order. */
        public final List<Long> applicants = new ArrayList<>();
        public final List<String> applyTimes = new ArrayList<>();
    }

    public static final class Bottle {
        public long id;
        public long uid;
        /** 1 text, 2 the uploaded audio's object key. */
        public int contentType;
        public String content;
        public long pickedBy;
    }

    public final List<Bottle> bottles = new ArrayList<>();
    private final RestServer server;
    private final Store store;
    public final List<Label> labels = new ArrayList<>();
    public final List<DateItem> dates = new ArrayList<>();
    private final Map<String, Integer> used = new java.util.HashMap<>();
    private long lastId;

    private DateRoutes(RestServer server, Store store) {
        this.server = server;
        this.store = store;
    }

    static void install(RestServer server, Store store) {
        DateRoutes d = new DateRoutes(server, store);
        store.dates = d;
        String api = "/paradisebj/api/";
        server.route(api + "playWith/labels", d::labels);
        server.route(api + "playWith/pList", d::pList);
        server.route(api + "appointment/saveWithNoble", d::publish);
        server.route(api + "appointment/invitationWithNoble", d::goDate);
        server.route(api + "appointment/appointmentDetails", d::detail);
        server.route(api + "user/myAppointmentList", req -> d.mine(req, false));
        server.route(api + "user/acceptAppointmentList", req -> d.mine(req, true));
        server.route(api + "user/delete/appointment/*", d::delete);
        server.route(api + "playMessageList", d::messages);
        server.route(api + "bottle/count", d::bottleCount);
        server.route(api + "bottle/throwBottleWithNoble", d::throwBottle);
        server.route(api + "bottle/pickBottleWithNoble", req -> d.pick(req, null));
        server.route(api + "bottle/fastPickBottleWithNoble", req -> d.pick(req, req.qLong("bottleId")));
    }

    /** Adds a kind of date, as an admin would. */
    public Label addLabel(String name) {
        synchronized (store) {
            Label l = new Label();
            l.id = ++lastId;
            l.name = name;
            l.url = "";
            labels.add(l);
            return l;
        }
    }

    private Object labels(RestServer.Req req) throws RestServer.Fail {
        server.user(req);
        List<Object> list = new ArrayList<>();
        for (Label l : labels) {
            list.add(map("meetType", l.name, "meetTypeId", l.id, "url", l.url));
        }
        return list;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    private int usedToday(Store.User u, String what) {
        return used.getOrDefault(u.uid + what + new SimpleDateFormat("yyyyMMdd").format(new Date()), 0);
    }

    /** A VIP throws and picks 10 bottles a day free, as the app's 522 and 521 hints say; without VIP every throw is paid (1002); everything else is 3 a day. */
    private static int freePerDay(Store.User u, String what) {
        boolean bottle = "throw".equals(what) || "take".equals(what);
        return bottle && u.vip ? 10 : "throw".equals(what) ? 0 : FREE_PER_DAY;
    }

    /** Counts a free use of the day; false when the free ones are used up. */
    private boolean free(Store.User u, String what) {
        String key = u.uid + what + new SimpleDateFormat("yyyyMMdd").format(new Date());
        int n = usedToday(u, what);
        if (n >= freePerDay(u, what)) {
            return false;
        }
        used.put(key, n + 1);
        return true;
    }

    /** type 0 takes a free use (else refuses with freeUsedCode), type 1 pays diamonds. */
    private void gate(Store.User u, String what, int type, int freeUsedCode) throws RestServer.Fail {
        if (u.identityAuth != 2) {
            throw new RestServer.Fail(505, "真人认证后才能使用");
        }
        pay(u, what, type, freeUsedCode);
    }

    private void pay(Store.User u, String what, int type, int freeUsedCode) throws RestServer.Fail {
        if (type == 0 && !free(u, what)) {
            throw new RestServer.Fail(freeUsedCode, "今天的免费次数已用完");
        }
        if (type == 1) {
            if (u.diamond < PRICE_DIAMONDS) {
                throw new RestServer.Fail(502, "钻石余额不足");
            }
            u.diamond -= PRICE_DIAMONDS;
        }
    }

    private Map<String, Object> item(DateItem d, Store.User me) {
        Store.User u = store.userByUid(d.uid);
        List<Object> pics = new ArrayList<>();
        for (String pic : d.pics) {
            pics.add(map("pic", pic, "thumb", pic, "width", 100, "height", 100));
        }
        return map("id", d.id, "uid", d.uid, "imId", u.imId, "nickName", u.nickname, "avatar", u.avatar, "sex", u.sex,
                "height", u.height, "identityAuth", u.identityAuth, "meetTime", d.meetTime, "meetType", d.meetType,
                "anticipant", d.anticipant, "content", d.content, "pushTime", d.pushTime, "createTime", d.pushTime,
                "hasInvitation", d.applicants.contains(me.uid), "pics", pics);
    }

    private DateItem byId(long id) throws RestServer.Fail {
        for (DateItem d : dates) {
            if (d.id == id) {
                return d;
            }
        }
        throw new RestServer.Fail(1, "约会不存在");
    }

    /** playWith/pList?page= (from 0)&meetTypeId= : published dates, newest first, of one kind or all. */
    private Object pList(RestServer.Req req) throws RestServer.Fail {
        Store.User me = server.user(req);
        String type = req.q("meetTypeId");
        List<DateItem> found = new ArrayList<>();
        for (int i = dates.size() - 1; i >= 0; i--) {
            if (type == null || Long.parseLong(type) == dates.get(i).meetTypeId) {
                found.add(dates.get(i));
            }
        }
        int page = (int) req.qLong("page");
        List<Object> list = new ArrayList<>();
        for (int i = page * ShopRoutes.PAGE_SIZE; i < Math.min(found.size(), (page + 1) * ShopRoutes.PAGE_SIZE); i++) {
            list.add(item(found.get(i), me));
        }
        return list;
    }

    /** appointment/saveWithNoble AcceptAppointmentBean {type, meetType, meetTypeId, meetTime, anticipant, content, pics}. */
    private Object publish(RestServer.Req req) throws RestServer.Fail {
        Store.User u = server.user(req);
        String anticipant = req.field("anticipant");
        if (anticipant == null || anticipant.isEmpty()) {
            throw new RestServer.Fail(1, "请填写完整信息");
        }
        gate(u, "publish", req.intField("type"), 1003);
        DateItem d = new DateItem();
        d.id = ++lastId;
        d.uid = u.uid;
        d.meetTypeId = req.body.getAsJsonObject().get("meetTypeId").getAsLong();
        d.meetType = req.field("meetType");
        d.meetTime = req.field("meetTime");
        d.anticipant = anticipant;
        d.content = req.field("content");
        JsonElement pics = req.body.getAsJsonObject().get("pics");
        if (pics != null && pics.isJsonArray()) {
            pics.getAsJsonArray().forEach(p -> d.pics.add(p.getAsJsonObject().get("pic").getAsString()));
        }
        d.pushTime = now();
        dates.add(d);
        return null;
    }

    /** appointment/invitationWithNoble {id, uid, type}: the user applies to a date. */
    private Object goDate(RestServer.Req req) throws RestServer.Fail {
        Store.User u = server.user(req);
        DateItem d = byId(req.body.getAsJsonObject().get("id").getAsLong());
        if (d.uid == u.uid) {
            throw new RestServer.Fail(1, "不能应约自己的约会");
        }
        if (d.applicants.contains(u.uid)) {
            throw new RestServer.Fail(1, "已经应约过了");
        }
        gate(u, "goDate", req.intField("type"), 1004);
        d.applicants.add(u.uid);
        d.applyTimes.add(now());
        return null;
    }

    /** appointment/appointmentDetails?id= : the date with its publisher's profile. */
    private Object detail(RestServer.Req req) throws RestServer.Fail {
        Store.User me = server.user(req);
        DateItem d = byId(req.qLong("id"));
        Store.User u = store.userByUid(d.uid);
        Map<String, Object> m = item(d, me);
        m.put("imId", String.valueOf(u.imId));
        m.put("signature", u.signature);
        m.put("education", u.education);
        m.put("marital", u.marital);
        m.put("city", u.city);
        m.put("hasLocation", u.city == null ? 0 : 1);
        m.put("hobbies", u.hobbies);
        m.put("albums", new ArrayList<>());
        return m;
    }

    /** The user's published dates, or those the user applied to; meetState 1 (进行中): no review here. */
    private Object mine(RestServer.Req req, boolean applied) throws RestServer.Fail {
        Store.User me = server.user(req);
        List<Object> list = new ArrayList<>();
        for (int i = dates.size() - 1; i >= 0; i--) {
            DateItem d = dates.get(i);
            if (applied ? d.applicants.contains(me.uid) : d.uid == me.uid) {
                Map<String, Object> m = item(d, me);
                m.put("meetState", 1);
                list.add(m);
            }
        }
        return list;
    }

    /** user/delete/appointment/{id}: the publisher deletes a date. */
    private Object delete(RestServer.Req req) throws RestServer.Fail {
        Store.User me = server.user(req);
        DateItem d = byId(Long.parseLong(req.path.substring(req.path.lastIndexOf('/') + 1)));
        if (d.uid != me.uid) {
            throw new RestServer.Fail(1, "只能删除自己的约会");
        }
        dates.remove(d);
        return null;
    }

    /** playMessageList?page= (from 0): who applied to the user's dates, newest first. */
    private Object messages(RestServer.Req req) throws RestServer.Fail {
        Store.User me = server.user(req);
        List<Object> all = new ArrayList<>();
        for (int i = dates.size() - 1; i >= 0; i--) {
            DateItem d = dates.get(i);
            for (int j = d.applicants.size() - 1; d.uid == me.uid && j >= 0; j--) {
                Store.User a = store.userByUid(d.applicants.get(j));
                all.add(map("did", d.id, "uid", a.uid, "avatar", a.avatar, "nickName", a.nickname, "sex", a.sex,
                        "height", a.height, "age", 0, "content", d.content, "pushTime", d.applyTimes.get(j)));
            }
        }
        int page = (int) req.qLong("page");
        return all.subList(Math.min(all.size(), page * ShopRoutes.PAGE_SIZE), Math.min(all.size(), (page + 1) * ShopRoutes.PAGE_SIZE));
    }

    /** bottle/count: the free throws and picks left today. */
    private Object bottleCount(RestServer.Req req) throws RestServer.Fail {
        Store.User u = server.user(req);
        return map("throwCount", freePerDay(u, "throw") - usedToday(u, "throw"), "takeCount", freePerDay(u, "take") - usedToday(u, "take"));
    }

    /** bottle/throwBottleWithNoble {content, contentType, type}: keeps the bottle and tells who may pick it. */
    private Object throwBottle(RestServer.Req req) throws RestServer.Fail {
        Store.User u = server.user(req);
        String content = req.field("content");
        if (content == null || content.trim().isEmpty()) {
            throw new RestServer.Fail(1, "请输入瓶子内容");
        }
        pay(u, "throw", req.intField("type"), u.vip ? 522 : 1002);
        Bottle b = new Bottle();
        b.id = ++lastId;
        b.uid = u.uid;
        b.contentType = req.intField("contentType");
        b.content = content;
        bottles.add(b);
        for (Store.User other : store.users()) {
            if (other.sex != u.sex) {
                store.notifyUser(other.imId, 14, new com.google.gson.Gson().toJson(map("content", "有人扔了一个瓶子，快去捡吧", "bottleId", b.id)));
            }
        }
        return null;
    }

    /** bottle/pickBottleWithNoble?type= , or fastPickBottleWithNoble?bottleId=&type= : a bottle and its thrower. */
    private Object pick(RestServer.Req req, Long bottleId) throws RestServer.Fail {
        Store.User u = server.user(req);
        Bottle found = null;
        for (Bottle b : bottles) {
            if (b.pickedBy == 0 && b.uid != u.uid && (bottleId == null || b.id == bottleId)) {
                found = b;
                break;
            }
        }
        if (found == null) {
            throw new RestServer.Fail(523, "当前没瓶子可捞哦");
        }
        pay(u, "take", (int) req.qLong("type"), u.vip ? 521 : 520);
        found.pickedBy = u.uid;
        Store.User t = store.userByUid(found.uid);
        return map("uid", t.uid, "imId", t.imId, "nickname", t.nickname, "avatar", t.avatar, "sex", t.sex,
                "height", t.height, "profession", t.profession, "ifSayHello", false,
                "contentType", found.contentType, "content", found.content);
    }
}
