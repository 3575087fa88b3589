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
        /** A command's highest price (price is its lowest). */
        public int highest;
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

    /** A command a user offers: one from the store, at the user's price. */
    public static final class MyCommand {
        public long id;
        public long uid;
        public Prop command;
        public int price;
    }

    /** Props in a user's backpack. */
    public static final class PackItem {
        public long uid;
        public Prop prop;
        public int count;
    }

    /** One recharge choice: what is bought (diamond, coin, vip, noble), how many (days for vip and noble), extra given, price in yuan. */
    public static final class Offer {
        public String kind;
        public String title;
        public int count;
        public int give;
        public int price;
        public long zfbEventId;
        public long wxEventId;
        /** A limited-time offer: the list opens the offer's own page instead of selecting it. */
        public boolean activity;
        /** A limited offer's window in days, and the days left below which it starts again. */
        public int days = 3;
        public int lastDays = 1;
    }

    /** Recharge choices, in the order an admin added them. */
    public final List<Offer> offers = new ArrayList<>();
    /** How the recharge screens preselect the payment ("zfb" or "wx"). */
    public String defaultPayment = "zfb";
    public final List<Prop> gifts = new ArrayList<>();
    public final List<Consume> consumes = new ArrayList<>();
    /** The command store, each with the lowest and highest price a user may set. */
    public final List<Prop> commands = new ArrayList<>();
    /** The commands users took from the store, with the price each set. */
    public final List<MyCommand> myCommands = new ArrayList<>();
    /** What users hold in their backpacks. */
    public final List<PackItem> packs = new ArrayList<>();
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
        server.route(API + "getCommandList", p::offeredCommands);
        server.route(API + "getPropCommandList", p::commandStore);
        server.route(API + "getMyCommandList", p::myCommandList);
        server.route(API + "editMyCommand", p::editMyCommand);
        server.route(API + "deleteMyCommand", p::deleteMyCommand);
        server.route(API + "getPackageList", p::packList);
        server.route(API + "recharge/getDiamondEvents", p::diamondEvents);
        server.route(API + "recharge/getChatCoinEvents", p::coinEvents);
        server.route(API + "recharge/vipList", req -> p.vipEvents(req, "vip"));
        server.route(API + "recharge/nobleList", req -> p.vipEvents(req, "noble"));
        server.route(API + "recharge/chatCoinGiftContent", req -> p.limitedOffer(req, "coin"));
        server.route(API + "recharge/giftContent", req -> p.limitedOffer(req, "vip"));
        server.route(API + "recharge/nobleGiftContent", req -> p.limitedOffer(req, "noble"));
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
    private Consume give(Store.User from, long toUid, Prop prop, int price, int num, int type) throws Fail {
        Store.User to = store.userByUid(toUid);
        if (to == null) {
            throw new Fail(1, "用户不存在");
        }
        if (to.banned) {
            throw new Fail(524, "对方已被封号");
        }
        int cost = price * Math.max(num, 1);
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
        if (type == 1 && prop.type == 2) {
            c.give = 1 + random.nextInt(cost);
            from.diamond += c.give;
        }
        consumes.add(c);
        return c;
    }

    /** useLuckyProp {acceptUid, type 1 gift / 2 command, propId, propNum}: PropConsumeResBean. */
    private Object useProp(Req req) throws Fail {
        Store.User u = server.user(req);
        long propId = Long.parseLong(req.field("propId"));
        Prop prop = gift(propId);
        int price = prop == null ? 0 : prop.price;
        if (req.intField("type") == 2) {
            MyCommand offered = myCommand(propId);
            prop = offered == null ? null : offered.command;
            price = offered == null ? 0 : offered.price;
        }
        if (prop == null) {
            throw new Fail(1, "道具不存在");
        }
        Consume c = give(u, Long.parseLong(req.field("acceptUid")), prop, price, req.intField("propNum"), req.intField("type"));
        return map("propType", prop.type, "propGive", c.give);
    }

    /** sendGift {acceptUid, propId, propNum, type}: a gift asked for in chat. */
    private Object sendGift(Req req) throws Fail {
        Store.User u = server.user(req);
        Prop prop = gift(Long.parseLong(req.field("propId")));
        if (prop == null) {
            throw new Fail(1, "道具不存在");
        }
        give(u, Long.parseLong(req.field("acceptUid")), prop, prop.price, req.intField("propNum"), 1);
        return map();
    }

    // ---- commands ----

    /** Puts a command in the command store (what an admin would do), with its price range. */
    public Prop addCommand(String name, int lowest, int highest) {
        synchronized (store) {
            Prop c = new Prop();
            c.id = nextId();
            c.name = name;
            c.price = lowest;
            c.highest = highest;
            c.icon = "command" + c.id + ".png";
            c.anim = "command" + c.id + ".svga";
            commands.add(c);
            return c;
        }
    }

    /** Adds a store command to a user's commands at a price, as editMyCommand does. */
    public MyCommand offerCommand(Store.User u, Prop command, int price) {
        synchronized (store) {
            MyCommand mine = new MyCommand();
            mine.id = nextId();
            mine.uid = u.uid;
            mine.command = command;
            mine.price = price;
            myCommands.add(mine);
            return mine;
        }
    }

    private MyCommand myCommand(long id) {
        for (MyCommand m : myCommands) {
            if (m.id == id) {
                return m;
            }
        }
        return null;
    }

    /** getPropCommandList: CommandStoreListBean list. */
    private Object commandStore(Req req) throws Fail {
        server.user(req);
        List<Object> list = new ArrayList<>();
        for (Prop c : commands) {
            list.add(map("id", c.id, "name", c.name, "iconUrl", c.icon, "iconUrlReserve", c.anim,
                    "lowValue", c.price, "highValue", c.highest));
        }
        return list;
    }

    /** getMyCommandList: CommandListBean list of the user's commands. */
    private Object myCommandList(Req req) throws Fail {
        Store.User u = server.user(req);
        List<Object> list = new ArrayList<>();
        for (MyCommand m : myCommands) {
            if (m.uid == u.uid) {
                list.add(map("myCommandId", m.id, "commandId", m.command.id, "name", m.command.name, "amount", m.price,
                        "iconUrl", m.command.icon, "iconUrlReserve", m.command.anim,
                        "lowValue", m.command.price, "highValue", m.command.highest));
            }
        }
        return list;
    }

    /** editMyCommand {commandId, amount}: adds the store command to the user's, or sets its price. */
    private Object editMyCommand(Req req) throws Fail {
        Store.User u = server.user(req);
        Prop command = null;
        for (Prop c : commands) {
            if (String.valueOf(c.id).equals(req.field("commandId"))) {
                command = c;
            }
        }
        if (command == null) {
            throw new Fail(1, "指令不存在");
        }
        int price = req.intField("amount");
        if (price < command.price || price > command.highest) {
            throw new Fail(1, "请输入区间内价格");
        }
        MyCommand mine = null;
        for (MyCommand m : myCommands) {
            if (m.uid == u.uid && m.command == command) {
                mine = m;
            }
        }
        if (mine == null) {
            offerCommand(u, command, price);
        } else {
            mine.price = price;
        }
        return null;
    }

    /** deleteMyCommand?myCommandId= : removes one of the user's commands. */
    private Object deleteMyCommand(Req req) throws Fail {
        Store.User u = server.user(req);
        MyCommand m = myCommand(req.qLong("myCommandId"));
        if (m == null || m.uid != u.uid) {
            throw new Fail(1, "指令不存在");
        }
        myCommands.remove(m);
        return null;
    }

    /** getCommandList?acceptId= : InstructionBean list, the commands that user offers. */
    private Object offeredCommands(Req req) throws Fail {
        server.user(req);
        long owner = req.qLong("acceptId");
        List<Object> list = new ArrayList<>();
        for (MyCommand m : myCommands) {
            if (m.uid == owner) {
                list.add(map("id", String.valueOf(m.id), "name", m.command.name, "amount", m.price,
                        "iconUrl", m.command.icon, "iconUrlReserve", m.command.anim));
            }
        }
        return list;
    }

    // ---- backpack ----

    /** Puts props in a user's backpack (what a welfare claim or an admin would do). */
    public void addToPack(Store.User u, Prop prop, int count) {
        synchronized (store) {
            PackItem item = new PackItem();
            item.uid = u.uid;
            item.prop = prop;
            item.count = count;
            packs.add(item);
        }
    }

    /** getPackageList: MyPackBean list of what the user holds. */
    private Object packList(Req req) throws Fail {
        Store.User u = server.user(req);
        List<Object> list = new ArrayList<>();
        for (PackItem item : packs) {
            if (item.uid == u.uid && item.count > 0) {
                list.add(map("propId", item.prop.id, "count", item.count, "name", item.prop.name, "iconUrl", item.prop.icon,
                        "iconUrlReserve", item.prop.anim, "content", item.prop.price + "钻石", "type", item.prop.type));
            }
        }
        return list;
    }

    // ---- recharge choices ----

    /** Adds a recharge choice (what an admin would do); the booking calls name its event ids. */
    public Offer addOffer(String kind, String title, int count, int give, int price) {
        synchronized (store) {
            Offer o = new Offer();
            o.kind = kind;
            o.title = title;
            o.count = count;
            o.give = give;
            o.price = price;
            o.zfbEventId = nextId();
            o.wxEventId = nextId();
            offers.add(o);
            return o;
        }
    }

    private List<Offer> offers(String kind) {
        List<Offer> list = new ArrayList<>();
        for (Offer o : offers) {
            if (o.kind.equals(kind)) {
                list.add(o);
            }
        }
        return list;
    }

    /** recharge/getDiamondEvents: DiamondConfigBean. */
    private Object diamondEvents(Req req) throws Fail {
        server.user(req);
        List<Object> list = new ArrayList<>();
        for (Offer o : offers("diamond")) {
            list.add(map("goodsCount", o.count, "giveGoodsCount", o.give, "price", o.price,
                    "wxEventId", o.wxEventId, "zfbEventId", o.zfbEventId));
        }
        return map("defaultPayment", defaultPayment, "discountInfo", "0", "list", list);
    }

    /** recharge/getChatCoinEvents: ChatCoinConfigBean, with the user's coin balance. */
    private Object coinEvents(Req req) throws Fail {
        Store.User u = server.user(req);
        List<Object> list = new ArrayList<>();
        for (Offer o : offers("coin")) {
            list.add(map("chatCoinCount", o.count, "price", o.price, "promotionPrice", o.price, "discount", false,
                    "activity", o.activity, "sendPhoneBill", o.give, "wxEventId", o.wxEventId, "zfbEventId", o.zfbEventId));
        }
        return map("defaultPayment", defaultPayment, "discountInfo", "0", "list", list, "chatCoin", u.chatCoin,
                "buyCount", 0, "mobileList", new ArrayList<>(), "prompt", "", "wxPayNum", 0);
    }

    /** recharge/vipList, recharge/nobleList: VipConfigBean. */
    private Object vipEvents(Req req, String kind) throws Fail {
        server.user(req);
        List<Object> list = new ArrayList<>();
        for (Offer o : offers(kind)) {
            List<String> infos = new ArrayList<>();
            infos.add(o.count + "天");
            list.add(map("title", o.title, "giveGoods", o.give > 0 ? "送" + o.give + "钻石" : "", "price", o.price,
                    "promotionPrice", o.price, "discount", false, "activity", o.activity, "infos", infos,
                    "wxEventId", o.wxEventId, "zfbEventId", o.zfbEventId));
        }
        return map("defaultPayment", defaultPayment, "discountInfo", "0", "list", list, "reminder", "",
                "buyCount", 0, "mobileList", new ArrayList<>(), "wxPayNum", 0);
    }

    /** recharge/...GiftContent: RechargeDetailResponseBean, the kind's limited offer. */
    private Object limitedOffer(Req req, String kind) throws Fail {
        server.user(req);
        for (Offer o : offers(kind)) {
            if (o.activity) {
                return map("caseInfo", o.title, "dateStart", o.days, "dateEnd", o.lastDays, "defaultPayment", defaultPayment,
                        "discountInfo", "0", "wxEventId", String.valueOf(o.wxEventId), "zfbEventId", String.valueOf(o.zfbEventId),
                        "award", new ArrayList<>());
            }
        }
        throw new Fail(1, "活动已结束");
    }
}
