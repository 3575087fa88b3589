/*
 * Part of the REST stand-in (RestServer): the gift, command, pack, recharge, VIP and earnings
 * endpoints (../shared/ref/servers.md part C). What only an admin would add (gifts, commands,
 * recharge events) comes in through the public add* methods; the rest is what the app sends.
 * Money moves only between balances the store already holds: bookings stay unpaid here.
 */
package localserver.rest;

import static localserver.rest.RestServer.map;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.WeakHashMap;

import localserver.rest.RestServer.Fail;
import localserver.rest.RestServer.Req;

public final class PayRoutes {
    private static final Map<Store, PayRoutes> BY_STORE = new WeakHashMap<>();
    private static final String API = "/paradisebj/api/";

    /** A gift or command in the shop: type 1 plain, 2 lucky (gifts); commands have their own list. */
    public static final class Prop {
        public long id;
        public String name;
        public String icon;
        public String anim;
        public int price;
        public int type;
    }

    /** What one user gave another (useLuckyProp / sendGift): the diamonds spent and any given back. */
    public static final class Consume {
        public long fromUid;
        public long toUid;
        public long propId;
        public int type;
        public int price;
        public int give;
        public long time;
    }

    public final List<Prop> gifts = new ArrayList<>();
    public final List<Consume> consumes = new ArrayList<>();
    private final Store store;
    private final RestServer server;
    private final Random random = new Random();
    private long lastId;

    private PayRoutes(RestServer server, Store store) {
        this.server = server;
        this.store = store;
    }

    /** The pay data the server of this store keeps. */
    public static synchronized PayRoutes of(Store store) {
        return BY_STORE.get(store);
    }

    static void install(RestServer server, Store store) {
        PayRoutes p = new PayRoutes(server, store);
        synchronized (PayRoutes.class) {
            BY_STORE.put(store, p);
        }
        server.route(API + "getLuckyPropList", p::giftList);
        server.route(API + "useLuckyProp", p::useProp);
        server.route(API + "sendGift", p::sendGift);
    }

    private long nextId() {
        return ++lastId;
    }

    // ---- gifts ----

    /** Puts a gift in the gift panel (what an admin would do); type 2 is a lucky gift. */
    public Prop addGift(String name, int price, int type) {
        synchronized (store) {
            Prop g = new Prop();
            g.id = nextId();
            g.name = name;
            g.price = price;
            g.type = type;
            g.icon = "gift" + g.id + ".png";
            g.anim = "gift" + g.id + ".svga";
            gifts.add(g);
            return g;
        }
    }

    private Prop gift(long id) {
        for (Prop g : gifts) {
            if (g.id == id) {
                return g;
            }
        }
        return null;
    }

    /** ZhiLiaoGiftBean list. */
    private Object giftList(Req req) throws Fail {
        server.user(req);
        List<Object> list = new ArrayList<>();
        for (Prop g : gifts) {
            list.add(map("id", String.valueOf(g.id), "name", g.name, "iconUrl", g.icon, "iconUrlReserve", g.anim,
                    "propValue", g.price, "type", g.type));
        }
        return list;
    }

    /** Charges the giver and credits the receiver; 502 when the giver has too few diamonds. */
    private Consume give(Store.User from, long toUid, Prop prop, int num, int type) throws Fail {
        Store.User to = store.userByUid(toUid);
        if (to == null) {
            throw new Fail(1, "用户不存在");
        }
        if (to.banned) {
            throw new Fail(524, "对方已被封号");
        }
        int cost = prop.price * Math.max(num, 1);
        if (from.diamond < cost) {
            throw new Fail(502, "钻石余额不足");
        }
        from.diamond -= cost;
        Consume c = new Consume();
        c.fromUid = from.uid;
        c.toUid = toUid;
        c.propId = prop.id;
        c.type = type;
        c.price = cost;
        c.time = System.currentTimeMillis() / 1000;
        if (prop.type == 2) {
            c.give = 1 + random.nextInt(cost);
            from.diamond += c.give;
        }
        consumes.add(c);
        return c;
    }

    /** useLuckyProp {acceptUid, type 1 gift / 2 command, propId, propNum}: PropConsumeResBean. */
    private Object useProp(Req req) throws Fail {
        Store.User u = server.user(req);
        Prop prop = gift(Long.parseLong(req.field("propId")));
        if (prop == null) {
            throw new Fail(1, "道具不存在");
        }
        Consume c = give(u, Long.parseLong(req.field("acceptUid")), prop, req.intField("propNum"), req.intField("type"));
        return map("propType", prop.type, "propGive", c.give);
    }

    /** sendGift {acceptUid, propId, propNum, type}: a gift asked for in chat. */
    private Object sendGift(Req req) throws Fail {
        Store.User u = server.user(req);
        Prop prop = gift(Long.parseLong(req.field("propId")));
        if (prop == null) {
            throw new Fail(1, "道具不存在");
        }
        give(u, Long.parseLong(req.field("acceptUid")), prop, req.intField("propNum"), 1);
        return map();
    }
}
