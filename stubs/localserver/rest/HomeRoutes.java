/*
 * Part of the REST stand-in (RestServer): the home screen's and the discovery lists' endpoints
 * (say-hello, gift pack, banners, tags, followed / nearby / tag lists, live picker, channels, the
 * welfare short videos). Lists hold the users registered in the Store and what they published
 * through these endpoints (or, for what only an admin adds, through the public methods here).
 */
package localserver.rest;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class HomeRoutes {
    private static final String API = "/paradisebj/api";

    private final RestServer server;
    private final Store store;
    /** uid -> uids the user greeted with the one-tap say-hello (chat/autoSayHello). */
    private final java.util.Map<Long, Set<Long>> autoGreeted = new java.util.HashMap<>();

    /** uid -> welfare gift pack granted by an admin {vip days, diamonds, noble days}; removed once claimed (SettingsRoutes' receiveWelfare reads it). */
    private final java.util.Map<Long, int[]> welfare = new java.util.HashMap<>();
    private final Set<Long> welfareClaimed = new HashSet<>();

    /** Banners an admin published: {type, url, photoUrl}. */
    private final List<Object> banners = new ArrayList<>();
    /** Index tags an admin published (id -> name) and the users each tag holds. */
    private final java.util.Map<Integer, String> tags = new java.util.LinkedHashMap<>();
    private final java.util.Map<Integer, List<Long>> tagged = new java.util.HashMap<>();
    /** uid -> uids the user follows (follow?type=1), in the order followed. */
    private final java.util.Map<Long, java.util.LinkedHashSet<Long>> follows = new java.util.HashMap<>();
    /** uid -> uids the user greeted (chat/sayHelloWithNoble). */
    private final java.util.Map<Long, Set<Long>> greeted = new java.util.HashMap<>();
    /** uid -> uids the user blacklisted (saveBlackRecord type 1). */
    private final java.util.Map<Long, Set<Long>> blacked = new java.util.HashMap<>();

    /** Channels an admin published (channelId -> GameChannelBean fields) and their posts, newest first. */
    private final java.util.Map<String, java.util.Map<String, Object>> channels = new java.util.LinkedHashMap<>();
    private final java.util.Map<String, List<Object>> channelPosts = new java.util.HashMap<>();
    /** {uid, channel owner uid} of each contact-me request, in arrival order. */
    public final List<long[]> contactRequests = new ArrayList<>();

    /** Short videos published for the welfare feed, newest first, and who bought which. */
    private final List<java.util.Map<String, Object>> shortVideos = new ArrayList<>();
    private final java.util.Map<Long, Set<Integer>> bought = new java.util.HashMap<>();

    private HomeRoutes(RestServer server, Store store) {
        this.server = server;
        this.store = store;
    }

    static HomeRoutes install(RestServer server, Store store) {
        HomeRoutes r = new HomeRoutes(server, store);
        server.route(API + "/chat/getAutoSayHelloUser", r::autoSayHelloUsers);
        server.route(API + "/chat/autoSayHello", r::autoSayHello);
        server.route(API + "/rights/receiveRights", r::receiveRights);
        server.route(API + "/index/getbannerList", req -> r.banners);
        server.route(API + "/index/getIndexTabList", r::indexTags);
        server.route(API + "/index/followList", r::followList);
        server.route(API + "/follow", r::follow);
        server.route(API + "/index/nearByList", r::nearByList);
        server.route(API + "/chat/sayHelloWithNoble", r::sayHello);
        server.route(API + "/index/getUserTagListForMan", r::tagList);
        server.route(API + "/saveBlackRecord", r::saveBlackRecord);
        server.route(API + "/index/getUserTagListForWoman", r::relationList);
        server.route(API + "/index/choose-tag", r::chooseTags);
        server.route(API + "/index/chooseUserList", r::chooseUserList);
        server.route(API + "/channel/types", r::channelTypes);
        server.route(API + "/channel/contents", r::channelContents);
        server.route(API + "/channel/contactMe", r::contactMe);
        server.route(API + "/shortvideo/list", r::shortVideos);
        server.route(API + "/shortvideo/buying", r::buyShortVideo);
        return r;
    }

    /**
     * An admin grants the user a welfare gift pack (VIP days, diamonds, noble days); returns the
     * ServiceNotify body (type 16) the IM server pushes to tell the app.
     */
    public String grantWelfare(Store.User u, int vipDays, int diamonds, int nobleDays) {
        int[] pack = {vipDays, diamonds, nobleDays};
        synchronized (store) {
            welfare.put(u.uid, pack);
        }
        return new com.google.gson.Gson().toJson(pack(pack));
    }

    /** A pack as the app reads it (GiftConfigBean): a part not granted is empty. */
    static java.util.Map<String, Object> pack(int[] pack) {
        String[] parts = new String[3];
        for (int i = 0; i < 3; i++) {
            parts[i] = pack[i] == 0 ? "" : String.valueOf(pack[i]);
        }
        return RestServer.map("vip", parts[0], "diamond", parts[1], "noble", parts[2]);
    }

    /** The user's granted welfare pack {vip days, diamonds, noble days} not claimed yet, or null. */
    int[] welfare(Store.User u) {
        return welfare.get(u.uid);
    }

    private static final long DAY_SECONDS = 24 * 3600;

    /** rights/receiveRights: credits the granted pack once, the days added to what is left; 7004 when there is none or it was claimed. */
    private Object receiveRights(RestServer.Req req) throws RestServer.Fail {
        Store.User u = server.user(req);
        int[] pack = welfare.remove(u.uid);
        if (pack == null) {
            throw new RestServer.Fail(7004, welfareClaimed.contains(u.uid) ? "福利已领取" : "暂无可领取的福利");
        }
        welfareClaimed.add(u.uid);
        u.diamond += pack[1];
        u.vipSecondsLeft = (u.vip ? u.vipSecondsLeft : 0) + pack[0] * DAY_SECONDS;
        u.nobleSecondsLeft = (u.noble ? u.nobleSecondsLeft : 0) + pack[2] * DAY_SECONDS;
        u.vip |= pack[0] > 0;
        u.noble |= pack[2] > 0;
        return "领取成功";
    }

    /** An admin publishes a banner: type 1 opens url in a web page. */
    public void addBanner(int type, String url, String photoUrl) {
        synchronized (store) {
            banners.add(RestServer.map("type", type, "url", url, "photoUrl", photoUrl));
        }
    }

    /** An admin publishes an index tag holding the given users; returns its id. */
    public int addTag(String name, Store.User... users) {
        synchronized (store) {
            int id = tags.size() + 1;
            tags.put(id, name);
            List<Long> uids = new ArrayList<>();
            for (Store.User u : users) {
                uids.add(u.uid);
            }
            tagged.put(id, uids);
            return id;
        }
    }

    private Object indexTags(RestServer.Req req) throws RestServer.Fail {
        server.user(req);
        List<Object> list = new ArrayList<>();
        tags.forEach((id, name) -> list.add(RestServer.map("id", id, "name", name)));
        return list;
    }

    /** One user as the lists show it (ZhiLiaoAttentionBean / ZhiLiaoCommonBean / UserDetailBean fields), with the album as the viewer sees it. */
    private Object item(Store.User u, Store.User viewer) {
        boolean sameCity = u.city != null && u.city.equals(viewer.city);
        return RestServer.map("id", u.uid, "uid", u.uid, "imId", u.imId, "yxId", u.yxId, "nickname", u.nickname,
                "sex", u.sex, "avatar", u.avatar, "signature", u.signature, "height", u.height, "city", u.city,
                "age", RestServer.age(u.birthday), "profession", u.profession, "identityAuth", u.identityAuth,
                "grade", SettingsRoutes.of(server).grade(u.uid),
                "hasLocation", u.city == null ? 0 : 1, "distanceString", u.city == null ? "" : sameCity ? "同城" : u.city,
                "onlineState", store.onlineState(u), "intimacy", String.valueOf(intimacy(u, viewer)), "ifSayHello", greeted.getOrDefault(viewer.uid, new HashSet<>()).contains(u.uid),
                "follow", follows.getOrDefault(viewer.uid, new java.util.LinkedHashSet<>()).contains(u.uid),
                "videoPrice", u.videoPrice, "audioPrice", u.audioPrice, "videoAmount", u.videoPrice, "voiceAmount", u.audioPrice,
                "vip", u.vip, "albumDTOS", ProfileRoutes.albums(ProfileData.of(store), viewer, u));
    }

    /** The pair's intimacy: the diamonds each gave the other in gifts and commands (PayRoutes' consumes). */
    private int intimacy(Store.User a, Store.User b) {
        int sum = 0;
        for (PayRoutes.Consume c : PayRoutes.of(store).consumes) {
            sum += c.fromUid == a.uid && c.toUid == b.uid || c.fromUid == b.uid && c.toUid == a.uid ? c.price : 0;
        }
        return sum;
    }

    /** The page (0-based) of the users, as list items for the viewer. */
    private Object page(List<Store.User> users, Store.User viewer, RestServer.Req req) throws RestServer.Fail {
        int size = req.q("size") == null ? 10 : (int) req.qLong("size");
        int from = (int) req.qLong("page") * size;
        List<Object> list = new ArrayList<>();
        for (int i = Math.max(from, 0); i < Math.min(from + size, users.size()); i++) {
            list.add(item(users.get(i), viewer));
        }
        return list;
    }

    /** follow?toUid=&type= : 1 follows, 2 unfollows. */
    private Object follow(RestServer.Req req) throws RestServer.Fail {
        Store.User me = server.user(req);
        Store.User to = store.userByUid(req.qLong("toUid"));
        if (to == null) {
            throw new RestServer.Fail(1, "用户不存在");
        }
        java.util.LinkedHashSet<Long> mine = follows.computeIfAbsent(me.uid, k -> new java.util.LinkedHashSet<>());
        if (req.qLong("type") == 1) {
            mine.add(to.uid);
        } else {
            mine.remove(to.uid);
        }
        return null;
    }

    private Object followList(RestServer.Req req) throws RestServer.Fail {
        Store.User me = server.user(req);
        List<Store.User> list = new ArrayList<>();
        for (long uid : follows.getOrDefault(me.uid, new java.util.LinkedHashSet<>())) {
            list.add(store.userByUid(uid));
        }
        return page(list, me, req);
    }

    /** Users of the other sex who reported their site (index/updateSite), those in the viewer's city first. */
    private Object nearByList(RestServer.Req req) throws RestServer.Fail {
        Store.User me = server.user(req);
        List<Store.User> list = new ArrayList<>();
        for (Store.User u : store.users()) {
            if (u.sex != me.sex && u.city != null && !u.banned && !blacked.getOrDefault(me.uid, new HashSet<>()).contains(u.uid)) {
                list.add(u);
            }
        }
        list.sort(java.util.Comparator.comparing(u -> !u.city.equals(me.city)));
        return page(list, me, req);
    }

    private static final int GREETING_PRICE_DIAMONDS = 2;

    /**
     * chat/sayHelloWithNoble?toUid=&type= : the greeting text the app sends. A man without VIP or
     * noble pays 2 diamonds a greeting (502 when he has too few); women and members greet free.
     */
    private Object sayHello(RestServer.Req req) throws RestServer.Fail {
        Store.User me = server.user(req);
        Store.User to = store.userByUid(req.qLong("toUid"));
        if (to == null) {
            throw new RestServer.Fail(1, "用户不存在");
        }
        if (me.sex == 2 && me.identityAuth != 2) {
            throw new RestServer.Fail(505, "真人认证才能搭讪");
        }
        if (me.sex == 1 && !me.vip && !me.noble) {
            if (me.diamond < GREETING_PRICE_DIAMONDS) {
                throw new RestServer.Fail(502, "钻石余额不足");
            }
            me.diamond -= GREETING_PRICE_DIAMONDS;
        }
        greeted.computeIfAbsent(me.uid, k -> new HashSet<>()).add(to.uid);
        return RestServer.map("sayHello", "你好呀，我是" + me.nickname + "，可以认识一下吗？");
    }

    /** index/getUserTagListForMan?tagId=&page=&size= : the users the tag holds. */
    private Object tagList(RestServer.Req req) throws RestServer.Fail {
        Store.User me = server.user(req);
        List<Store.User> list = new ArrayList<>();
        for (long uid : tagged.getOrDefault((int) req.qLong("tagId"), new ArrayList<>())) {
            list.add(store.userByUid(uid));
        }
        return page(list, me, req);
    }

    /** Whether the first user follows the second (follow?type=1); the profile (ProfileRoutes) reads it. */
    public boolean follows(long from, long to) {
        return follows.getOrDefault(from, new java.util.LinkedHashSet<>()).contains(to);
    }

    /** Whether the first user greeted the second (chat/sayHelloWithNoble); the profile reads it. */
    public boolean greeted(long from, long to) {
        return greeted.getOrDefault(from, new HashSet<>()).contains(to);
    }

    /** Whether the user's blacklist record (saveBlackRecord) holds the other. */
    public boolean blacklisted(Store.User u, Store.User other) {
        synchronized (store) {
            return blacked.getOrDefault(u.uid, new HashSet<>()).contains(other.uid);
        }
    }

    /**
     * index/getUserTagListForWoman?relation=&page=&size= : men by how close they are to her.
     * 1 陌生: he greeted her and they don't follow each other; 2 亲密: one follows the other;
     * 3 热恋: they follow each other.
     */
    private Object relationList(RestServer.Req req) throws RestServer.Fail {
        Store.User me = server.user(req);
        long relation = req.qLong("relation");
        List<Store.User> list = new ArrayList<>();
        for (Store.User u : store.users()) {
            if (u.sex == me.sex || u.banned) {
                continue;
            }
            boolean mine = follows.getOrDefault(me.uid, new java.util.LinkedHashSet<>()).contains(u.uid);
            boolean his = follows.getOrDefault(u.uid, new java.util.LinkedHashSet<>()).contains(me.uid);
            boolean greetedMe = greeted.getOrDefault(u.uid, new HashSet<>()).contains(me.uid)
                    || autoGreeted.getOrDefault(me.uid, new HashSet<>()).contains(u.uid);
            int level = mine && his ? 3 : mine || his ? 2 : greetedMe ? 1 : 0;
            if (level == relation) {
                list.add(u);
            }
        }
        return page(list, me, req);
    }

    /** index/choose-tag: the index tags with how many users each holds (ChooseTagBean). */
    private Object chooseTags(RestServer.Req req) throws RestServer.Fail {
        server.user(req);
        List<Object> list = new ArrayList<>();
        tags.forEach((id, name) -> list.add(RestServer.map("tagId", id, "tagLabel", name,
                "anchorNum", String.valueOf(tagged.get(id).size()))));
        return list;
    }

    /**
     * index/chooseUserList?tagId= [uids shown already]: users of the other sex who take video
     * calls, in the tag (0 = any), not shown yet (XuanLiaoBean).
     */
    private Object chooseUserList(RestServer.Req req) throws RestServer.Fail {
        Store.User me = server.user(req);
        int tagId = Integer.parseInt(req.q("tagId"));
        Set<Long> shown = new HashSet<>();
        if (req.body != null && req.body.isJsonArray()) {
            req.body.getAsJsonArray().forEach(e -> shown.add(e.getAsLong()));
        }
        List<Object> list = new ArrayList<>();
        for (Store.User u : store.users()) {
            if (u.sex != me.sex && !u.banned && u.videoSwitch == 1 && !shown.contains(u.uid)
                    && (tagId == 0 || tagged.getOrDefault(tagId, new ArrayList<>()).contains(u.uid))) {
                list.add(RestServer.map("uid", u.uid, "imId", u.imId, "yxId", u.yxId, "nickname", u.nickname,
                        "videoPrice", u.videoPrice, "backgroundVideo", ""));
            }
        }
        return list;
    }

    /**
     * An admin publishes a channel; showType 1 shows to everyone, 2 to members only, 3 to nobody;
     * pubType 1 opens the date list, 3 the posts as pictures, others the posts as a feed. Returns its id.
     */
    public String addChannel(String name, String showType, String pubType) {
        synchronized (store) {
            String id = String.valueOf(channels.size() + 1);
            channels.put(id, RestServer.map("channelId", id, "name", name, "showType", showType, "sourceUrl", "", "pubType", pubType));
            channelPosts.put(id, new ArrayList<>());
            return id;
        }
    }

    /**
     * The channel's owner publishes a post (ChannelContentBean): pictures, or a video with its cover;
     * resourceLimit 1 shows it to all, 2 to VIP, 3 to nobles.
     */
    public void addChannelPost(String channelId, Store.User owner, String title, String content, List<String> imgUrls,
                               String video, String cover, String resourceLimit) {
        synchronized (store) {
            java.util.Map<String, Object> channel = channels.get(channelId);
            List<String> dim = new ArrayList<>();
            imgUrls.forEach(url -> dim.add(url + "?blur=1"));
            channelPosts.get(channelId).add(0, RestServer.map("channelId", channelId, "channelName", channel.get("name"),
                    "channelAvatar", owner.avatar, "channelOwnerId", String.valueOf(owner.uid), "imId", owner.imId,
                    "name", owner.nickname, "avatar", owner.avatar, "title", title, "content", content,
                    "time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date()),
                    "resourceLimit", resourceLimit, "isTop", false, "imgUrls", new ArrayList<>(imgUrls), "dimUrls", dim,
                    "videos", video == null ? new ArrayList<>() : new ArrayList<>(java.util.Arrays.asList(video)), "backgroundUrl", cover));
        }
    }

    private Object channelTypes(RestServer.Req req) throws RestServer.Fail {
        server.user(req);
        return new ArrayList<>(channels.values());
    }

    private Object channelContents(RestServer.Req req) throws RestServer.Fail {
        server.user(req);
        List<Object> posts = channelPosts.get(req.q("channelId"));
        if (posts == null) {
            throw new RestServer.Fail(1, "频道不存在");
        }
        return posts;
    }

    /** channel/contactMe?channelOwnerId= : members (VIP or noble) ask the channel owner to contact them. */
    private Object contactMe(RestServer.Req req) throws RestServer.Fail {
        Store.User me = server.user(req);
        Store.User owner = store.userByUid(req.qLong("channelOwnerId"));
        if (owner == null) {
            throw new RestServer.Fail(1, "用户不存在");
        }
        if (!me.vip && !me.noble) {
            throw new RestServer.Fail(1014, "开通VIP后才能联系TA");
        }
        contactRequests.add(new long[]{me.uid, owner.uid});
        return "已通知TA联系你";
    }

    /** The user publishes a short video to the welfare feed; price 0 makes it free. Returns its id. */
    public int addShortVideo(Store.User owner, String title, String coverUrl, int price) {
        synchronized (store) {
            int id = shortVideos.size() + 1;
            shortVideos.add(0, RestServer.map("videoId", id, "uid", owner.uid, "nickname", owner.nickname, "avatar", owner.avatar,
                    "title", title, "description", title, "coverUrl", coverUrl, "price", price,
                    "isFree", price == 0 ? 1 : 0));
            return id;
        }
    }

    private static final int SHORT_VIDEOS_PAGE = 10;

    /** shortvideo/list?page= (from 1): FuliVideoListResponseBean, isBought for the viewer. */
    private Object shortVideos(RestServer.Req req) throws RestServer.Fail {
        Store.User me = server.user(req);
        int from = ((int) req.qLong("page") - 1) * SHORT_VIDEOS_PAGE;
        List<Object> list = new ArrayList<>();
        for (int i = Math.max(from, 0); i < Math.min(from + SHORT_VIDEOS_PAGE, shortVideos.size()); i++) {
            java.util.Map<String, Object> video = new java.util.LinkedHashMap<>(shortVideos.get(i));
            video.put("isBought", bought.getOrDefault(me.uid, new HashSet<>()).contains(video.get("videoId")) ? 1 : 0);
            list.add(video);
        }
        return RestServer.map("total", shortVideos.size(), "list", list);
    }

    /** shortvideo/buying (form videoId): nobles buy a locked video with diamonds (502 when too few). */
    private Object buyShortVideo(RestServer.Req req) throws RestServer.Fail {
        Store.User me = server.user(req);
        String id;
        try {
            id = req.form("videoId");
        } catch (java.io.IOException e) {
            id = null;
        }
        java.util.Map<String, Object> video = null;
        for (java.util.Map<String, Object> v : shortVideos) {
            if (String.valueOf(v.get("videoId")).equals(id)) {
                video = v;
            }
        }
        if (video == null) {
            throw new RestServer.Fail(1, "视频不存在");
        }
        if (!me.noble) {
            throw new RestServer.Fail(1014, "开通贵族后才能购买");
        }
        int price = (Integer) video.get("price");
        if (me.diamond < price) {
            throw new RestServer.Fail(502, "钻石余额不足");
        }
        me.diamond -= price;
        bought.computeIfAbsent(me.uid, k -> new HashSet<>()).add((Integer) video.get("videoId"));
        return null;
    }

    /** saveBlackRecord?blackUid=&type= : 1 blacklists, 2 lifts it. */
    private Object saveBlackRecord(RestServer.Req req) throws RestServer.Fail {
        Store.User me = server.user(req);
        long black = req.qLong("blackUid");
        if (store.userByUid(black) == null) {
            throw new RestServer.Fail(1, "用户不存在");
        }
        Set<Long> mine = blacked.computeIfAbsent(me.uid, k -> new HashSet<>());
        if (req.qLong("type") == 1) {
            mine.add(black);
        } else {
            mine.remove(black);
        }
        return null;
    }

    /** Users of the other sex this user has not greeted with the one-tap say-hello yet. */
    private List<Store.User> notGreeted(Store.User me) {
        Set<Long> done = autoGreeted.getOrDefault(me.uid, new HashSet<>());
        List<Store.User> list = new ArrayList<>();
        for (Store.User other : store.users()) {
            if (other.sex != me.sex && other.sex != 0 && !other.banned && !done.contains(other.uid)) {
                list.add(other);
            }
        }
        return list;
    }

    /** chat/getAutoSayHelloUser: FriendRecommendBean list. */
    private Object autoSayHelloUsers(RestServer.Req req) throws RestServer.Fail {
        List<Object> list = new ArrayList<>();
        for (Store.User u : notGreeted(server.user(req))) {
            list.add(RestServer.map("id", u.uid, "imId", u.imId, "nickname", u.nickname, "avatar", u.avatar));
        }
        return list;
    }

    /** chat/autoSayHello: the users recommended are now greeted. */
    private Object autoSayHello(RestServer.Req req) throws RestServer.Fail {
        Store.User me = server.user(req);
        Set<Long> done = autoGreeted.computeIfAbsent(me.uid, k -> new HashSet<>());
        for (Store.User u : notGreeted(me)) {
            done.add(u.uid);
        }
        return null;
    }
}
