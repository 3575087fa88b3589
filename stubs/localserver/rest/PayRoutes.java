/*
 * Part of the REST stand-in (RestServer): the gift, command, pack, recharge, VIP and earnings
 * endpoints, as AppApiService calls them. What only an admin would add (gifts, commands,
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

    /** What the lists below find by its id. */
    public abstract static class Item {
        public long id;
    }

    /** A gift or command in the shop: type 1 plain, 2 lucky (gifts); commands have their own list. */
    public static final class Prop extends Item {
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
    public static final class MyCommand extends Item {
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

    /** A message about a user's recharges. */
    public static final class RechargeMessage {
        public long id;
        public long uid;
        public String title;
        public String content;
        public long time;
        public boolean read;
    }

    /** A bank card a user bound for withdrawals: state 2 while under review, 1 once approved. */
    public static final class Card {
        public long id;
        public long uid;
        public String number;
        public String name;
        public String pic;
        public int state = 2;
    }

    /** A withdrawal of diamonds earned, to a bank card; or a candy-bean entry (amount > 0 received, < 0 spent). */
    public static final class Entry {
        public long uid;
        public String title;
        public int amount;
        public long time;
        public long cardId;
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
        /** A limited offer's award lines (what an admin writes): content and present (may be empty). */
        public final List<String[]> awards = new ArrayList<>();
    }

    /** Recharge choices, in the order an admin added them. */
    public final List<Offer> offers = new ArrayList<>();
    /** How the recharge screens preselect the payment ("zfb" or "wx"). */
    public String defaultPayment = "zfb";
    /** Recharge feedback as users sent it: uid, type (1 VIP, 2 coins, 3 diamonds, 9 noble), picture. */
    public final List<Map<String, Object>> feedbacks = new ArrayList<>();
    /** Recharge messages (customer service's answers, payment notes), oldest first; read once the user opened them. */
    public final List<RechargeMessage> rechargeMessages = new ArrayList<>();
    /** Income rules shown to women (what an admin writes): title and content. */
    public final List<String[]> incomeRules = new ArrayList<>();
    public final List<Card> cards = new ArrayList<>();
    public final List<Entry> withdrawals = new ArrayList<>();
    public final List<Entry> beans = new ArrayList<>();
    /** Diamonds that make one yuan of a withdrawal. */
    public int diamondsPerYuan = 10;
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
        server.route(API + "user/recharge/feedback", p::feedback);
        server.route(API + "rechargeMessageList", p::rechargeMessageList);
        server.route(API + "getMyIncomeStatistics", p::incomeStatistics);
        server.route(API + "getMyIncomeList", p::incomeList);
        server.route(API + "getMyWithdrawalList", p::withdrawalList);
        server.route(API + "incomeRule", p::incomeRuleList);
        server.route(API + "getWithdrawInfoForBank", p::withdrawInfo);
        server.route(API + "withdrawForBank", p::withdraw);
        server.route(API + "saveBankCard", p::saveBankCard);
        server.route(API + "getMySugarBeanStatistics", p::beanStatistics);
        server.route(API + "getSugarBeanConsumeList", req -> p.beanList(req, false));
        server.route(API + "getSugarBeanReceiveList", req -> p.beanList(req, true));
        server.route(API + "updateMessageReadType", p::markRead);
        server.route(API + "recharge/chatCoinGiftContent", req -> p.limitedOffer(req, "coin"));
        server.route(API + "recharge/giftContent", req -> p.limitedOffer(req, "vip"));
        server.route(API + "recharge/nobleGiftContent", req -> p.limitedOffer(req, "noble"));
    }

    private long nextId() {
        return ++lastId;
    }

    /** The one with this id in the list, or null. */
    private static <T extends Item> T byId(List<T> list, long id) {
        for (T t : list) {
            if (t.id == id) {
                return t;
            }
        }
        return null;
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
        Prop prop = byId(gifts, propId);
        int price = prop == null ? 0 : prop.price;
        if (req.intField("type") == 2) {
            MyCommand offered = byId(myCommands, propId);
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
        Prop prop = byId(gifts, Long.parseLong(req.field("propId")));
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
        MyCommand m = byId(myCommands, req.qLong("myCommandId"));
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
        return map("defaultPayment", defaultPayment, "list", list);
    }

    /** recharge/getChatCoinEvents: ChatCoinConfigBean, with the user's coin balance. */
    private Object coinEvents(Req req) throws Fail {
        Store.User u = server.user(req);
        List<Object> list = new ArrayList<>();
        for (Offer o : offers("coin")) {
            list.add(map("chatCoinCount", o.count, "price", o.price, "promotionPrice", o.price, "discount", false,
                    "activity", o.activity, "sendPhoneBill", o.give, "wxEventId", o.wxEventId, "zfbEventId", o.zfbEventId));
        }
        return map("defaultPayment", defaultPayment, "list", list, "chatCoin", u.chatCoin,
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
        return map("defaultPayment", defaultPayment, "list", list, "reminder", "",
                "buyCount", 0, "mobileList", new ArrayList<>(), "wxPayNum", 0);
    }

    /** recharge/...GiftContent: RechargeDetailResponseBean, the kind's limited offer. */
    private Object limitedOffer(Req req, String kind) throws Fail {
        server.user(req);
        for (Offer o : offers(kind)) {
            if (o.activity) {
                List<Object> award = new ArrayList<>();
                for (String[] a : o.awards) {
                    award.add(map("content", a[0], "present", a[1]));
                }
                return map("caseInfo", o.title, "dateStart", o.days, "dateEnd", o.lastDays, "defaultPayment", defaultPayment,
                        "wxEventId", String.valueOf(o.wxEventId), "zfbEventId", String.valueOf(o.zfbEventId),
                        "award", award);
            }
        }
        throw new Fail(1, "活动已结束");
    }

    // ---- recharge feedback and messages ----

    /** user/recharge/feedback {type, pic}: kept for customer service. */
    private Object feedback(Req req) throws Fail {
        Store.User u = server.user(req);
        if (req.intField("type") == 0 || req.field("pic") == null || req.field("pic").isEmpty()) {
            throw new Fail(1, "请完善内容");
        }
        feedbacks.add(map("uid", u.uid, "type", req.intField("type"), "pic", req.field("pic")));
        return null;
    }

    /** Sends a user a recharge message (what customer service or the payment backend would do). */
    public RechargeMessage addRechargeMessage(Store.User u, String title, String content) {
        synchronized (store) {
            RechargeMessage m = new RechargeMessage();
            m.id = nextId();
            m.uid = u.uid;
            m.title = title;
            m.content = content;
            m.time = System.currentTimeMillis();
            rechargeMessages.add(m);
            return m;
        }
    }

    private static final int PAGE = 10;

    /** rechargeMessageList?page= (from 0): RechargeMsgContentBean list, newest first, ten a page. */
    private Object rechargeMessageList(Req req) throws Fail {
        Store.User u = server.user(req);
        List<Object> mine = new ArrayList<>();
        for (int i = rechargeMessages.size() - 1; i >= 0; i--) {
            RechargeMessage m = rechargeMessages.get(i);
            if (m.uid == u.uid) {
                String time = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date(m.time));
                mine.add(map("id", m.id, "title", m.title, "rechargeMsgTitle", m.title, "content", m.content,
                        "createTime", time, "pushTime", time, "createTimeMills", m.time));
            }
        }
        int from = (int) Math.min(mine.size(), req.qLong("page") * PAGE);
        return mine.subList(from, Math.min(mine.size(), from + PAGE));
    }

    /** updateMessageReadType?msgType= : 3 marks the user's recharge messages read. */
    private Object markRead(Req req) throws Fail {
        Store.User u = server.user(req);
        if (req.qLong("msgType") == 3) {
            for (RechargeMessage m : rechargeMessages) {
                if (m.uid == u.uid) {
                    m.read = true;
                }
            }
        }
        return null;
    }

    // ---- earnings, withdrawals, candy beans ----

    private static String time(long seconds) {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date(seconds * 1000));
    }

    /** A page (from 0, size given) of a list. */
    private static List<Object> page(List<Object> all, Req req) throws Fail {
        int size = (int) Math.max(1, req.qLong("size"));
        int from = (int) Math.min(all.size(), req.qLong("page") * size);
        return all.subList(from, Math.min(all.size(), from + size));
    }

    private int earned(long uid) {
        int sum = 0;
        for (Consume c : consumes) {
            sum += c.toUid == uid ? c.price : 0;
        }
        return sum;
    }

    private int withdrawn(long uid) {
        int sum = 0;
        for (Entry w : withdrawals) {
            sum += w.uid == uid ? w.amount : 0;
        }
        return sum;
    }

    /** getMyIncomeStatistics: what gifts and commands earned her, withdrawn and left. */
    private Object incomeStatistics(Req req) throws Fail {
        Store.User u = server.user(req);
        return map("historyIncome", earned(u.uid), "withdrawnIncome", withdrawn(u.uid),
                "noWithdrawIncome", earned(u.uid) - withdrawn(u.uid), "deductIncome", 0);
    }

    /** getMyIncomeList?page=&size= : MyIncomeItemBean list, the gifts and commands she received, newest first. */
    private Object incomeList(Req req) throws Fail {
        Store.User u = server.user(req);
        List<Object> all = new ArrayList<>();
        for (int i = consumes.size() - 1; i >= 0; i--) {
            Consume c = consumes.get(i);
            if (c.toUid == u.uid) {
                Prop prop = c.type == 2 ? byId(commands, c.propId) : byId(gifts, c.propId);
                all.add(map("title", (c.type == 2 ? "指令·" : "礼物·") + (prop == null ? "" : prop.name),
                        "amount", c.price, "incomeTime", time(c.time)));
            }
        }
        return page(all, req);
    }

    /** getMyWithdrawalList?page=&size= : her withdrawals, newest first, as spent diamonds. */
    private Object withdrawalList(Req req) throws Fail {
        Store.User u = server.user(req);
        List<Object> all = new ArrayList<>();
        for (int i = withdrawals.size() - 1; i >= 0; i--) {
            Entry w = withdrawals.get(i);
            if (w.uid == u.uid) {
                all.add(map("title", w.title, "amount", -w.amount, "incomeTime", time(w.time)));
            }
        }
        return page(all, req);
    }

    /** Adds an income rule (what an admin writes). */
    public void addIncomeRule(String title, String content) {
        synchronized (store) {
            incomeRules.add(new String[]{title, content});
        }
    }

    private Object incomeRuleList(Req req) throws Fail {
        server.user(req);
        List<Object> list = new ArrayList<>();
        for (String[] rule : incomeRules) {
            list.add(map("title", rule[0], "content", rule[1]));
        }
        return list;
    }

    private Card card(long uid) {
        Card last = null;
        for (Card c : cards) {
            last = c.uid == uid ? c : last;
        }
        return last;
    }

    /** getWithdrawInfoForBank: MyWithDrawBean, the diamonds she may withdraw and her card. */
    private Object withdrawInfo(Req req) throws Fail {
        Store.User u = server.user(req);
        int left = earned(u.uid) - withdrawn(u.uid);
        Card card = card(u.uid);
        List<Object> list = new ArrayList<>();
        if (card != null) {
            list.add(map("id", card.id, "bankCard", card.number, "realName", card.name, "state", card.state));
        }
        return map("diamond", left, "amount", (double) left / diamondsPerYuan, "description",
                "每" + diamondsPerYuan + "钻石可提现1元", "bindBankCardState", card == null ? 0 : card.state,
                "bankCardBindRecordList", list);
    }

    /** withdrawForBank?diamond=&id= : withdraws what is left to her approved card. */
    private Object withdraw(Req req) throws Fail {
        Store.User u = server.user(req);
        Card card = card(u.uid);
        if (card == null || card.id != req.qLong("id") || card.state != 1) {
            throw new Fail(1, "请先绑定银行卡");
        }
        int diamonds = (int) req.qLong("diamond");
        if (diamonds <= 0 || diamonds > earned(u.uid) - withdrawn(u.uid)) {
            throw new Fail(1, "可提现钻石不足");
        }
        Entry w = new Entry();
        w.uid = u.uid;
        w.amount = diamonds;
        w.cardId = card.id;
        w.title = "提现到银行卡";
        w.time = System.currentTimeMillis() / 1000;
        withdrawals.add(w);
        return null;
    }

    /** saveBankCard {bankCard, realName, picUrl}: a card under review. */
    private Object saveBankCard(Req req) throws Fail {
        Store.User u = server.user(req);
        if (req.field("bankCard") == null || req.field("realName") == null || req.field("picUrl") == null) {
            throw new Fail(1, "请完善内容");
        }
        Card c = new Card();
        c.id = nextId();
        c.uid = u.uid;
        c.number = req.field("bankCard");
        c.name = req.field("realName");
        c.pic = req.field("picUrl");
        cards.add(c);
        return map();
    }

    /** Candy beans a user received (amount > 0) or spent (< 0), from what gave or took them. */
    public void addBeans(Store.User u, String title, int amount) {
        synchronized (store) {
            Entry e = new Entry();
            e.uid = u.uid;
            e.title = title;
            e.amount = amount;
            e.time = System.currentTimeMillis() / 1000;
            beans.add(e);
        }
    }

    /** getMySugarBeanStatistics: balance, and today's received and spent beans. */
    private Object beanStatistics(Req req) throws Fail {
        Store.User u = server.user(req);
        long today = java.time.LocalDate.now().atStartOfDay(java.time.ZoneId.systemDefault()).toEpochSecond();
        int balance = 0;
        int in = 0;
        int out = 0;
        for (Entry e : beans) {
            if (e.uid == u.uid) {
                balance += e.amount;
                in += e.time >= today && e.amount > 0 ? e.amount : 0;
                out += e.time >= today && e.amount < 0 ? -e.amount : 0;
            }
        }
        return map("balance", balance, "todayReceive", in, "todayConsume", out);
    }

    /** getSugarBean{Receive,Consume}List?page=&size= : MyBeansDetailBean list, newest first. */
    private Object beanList(Req req, boolean received) throws Fail {
        Store.User u = server.user(req);
        List<Object> all = new ArrayList<>();
        for (int i = beans.size() - 1; i >= 0; i--) {
            Entry e = beans.get(i);
            if (e.uid == u.uid && (e.amount > 0) == received) {
                all.add(map("title", e.title, "amount", e.amount, "incomeTime", time(e.time)));
            }
        }
        return page(all, req);
    }
}
