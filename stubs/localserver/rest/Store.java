/*
 * Stand-in for the app's backend data, which can't be had: what the app sends to the local REST
 * server, kept in memory. The IM server (localserver.im) reads users
 * through the public lookups here. Callers synchronize on the store.
 */
package localserver.rest;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import localserver.im.UserDirectory;

public final class Store implements UserDirectory {

    /** One account, created by userInfoRegister. Wallet values start unpaid. */
    public static final class User {
        public long uid;
        public long imId;
        public String token;
        public String imToken;
        public String yxId;
        public String yxToken;
        public String mobile;
        public String nickname;
        public int sex;
        public String avatar;
        public String birthday;
        public String education;
        public int height;
        public int marital;
        public String signature;
        public String province;
        public String city;
        public String district;
        public String channel;
        public String deviceCode;
        public int openCount;
        public boolean banned;
        public long diamond;
        public long chatCoin;
        public boolean vip;
        public boolean noble;
        /** Whether the user takes voice / video calls (1) and what a minute of each costs. */
        public int voiceSwitch = 1;
        public int videoSwitch = 1;
        public int audioPrice;
        public int videoPrice;
        /** Games played and won (game/victory) by game type (1 gomoku, 2 draw and guess). */
        public final int[] gameCount = new int[3];
        public final int[] gameWins = new int[3];
        /** Youth mode: its session token and password (null until set). */
        public String yqToken;
        public String youthPassword;
        /** Profile fields the app edits (user/updateUserInfo); avatar review: 0 under review, 1 passed. */
        public String profession;
        public String wechatId;
        public String hobbies;
        public int avatarCheckStatus = 1;
        /** Identity and video verification (2 = verified), as profiles show them. */
        public int identityAuth;
        public int videoAuth;
        /** Seconds of VIP left that my info reports while vip is on (surplusTimep). */
        public long vipSecondsLeft = 30L * 24 * 3600;
        /** Seconds of noble left (noblePlusTimep) while noble is on. */
        public long nobleSecondsLeft;
    }

    /** One payment booking (recharge or shop order): what the app asked to pay for. Never paid here. */
    public static final class Booking {
        public long id;
        public long uid;
        /** "wx" or "zfb". */
        public String channel;
        /** eventId for a recharge; goodsId, addressId, orderId, msgSn and appid for a shop order. */
        public final Map<String, String> params = new HashMap<>();
    }

    private final SecureRandom random = new SecureRandom();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, User> byMobile = new HashMap<>();
    private final Map<Long, User> byUid = new HashMap<>();
    private final Map<Long, User> byImId = new HashMap<>();
    private final Map<String, User> byToken = new HashMap<>();
    private final List<Map<String, Object>> youthVideos = new ArrayList<>();
    private long lastUid = 100000;
    private long lastImId = 500000;
    private final Map<Long, Set<Long>> blacklists = new ConcurrentHashMap<>();
    private long lastBookingId = 0;

    /** Bookings in arrival order. */
    public final List<Booking> bookings = new ArrayList<>();
    /** How the booking replies ask the app to pay: 1 the SDK, 2 an H5 page, 5 (WeChat) a mini program. */
    public int wechatPayType = 1;
    public int alipayPayType = 1;

    /** What index/settings, live/plat/gameConfig and listAnnouncementConfigs hand out. */
    public final Map<String, Object> settings = new HashMap<>();
    public final Map<String, Object> gameConfig = new HashMap<>();
    public final List<String> announcements = new ArrayList<>();
    /** The published app version for index/checkVersion; code 0 = none newer than any install. */
    public final Map<String, Object> latestVersion = new HashMap<>();
    /** Logs saved through /api/saveUserLog and the statistics calls, in arrival order. */
    public final List<Object> userLogs = new ArrayList<>();
    public final List<Map<String, String>> statistics = new ArrayList<>();
    /** Calls reported as failed because the peer was offline: {caller uid, callee uid}. */
    public final List<long[]> failedCalls = new ArrayList<>();
    /** The words draw and guess hands out (game/gameWords): word and its kind. */
    public final List<String[]> guessWords = new ArrayList<>();
    /** The games created (game/createGoBangGame), the id less one in order: {type, inviter uid, invitee uid}; a player's uid turns 0 once reported. */
    final List<long[]> games = new ArrayList<>();
    /** What the call endpoints of CallRoutes keep. */
    public final CallRoutes.Data callData = new CallRoutes.Data();
    /** What the game endpoints of GameRoutes answer from. */
    public final GameRoutes.Data gameData = new GameRoutes.Data();

    Store() {
        settings.put("chatTips", "");
        settings.put("cleanNetUrl", "");
        settings.put("nearTips", "");
        gameConfig.put("game_open", "0");
        gameConfig.put("game_api", new ArrayList<>());
        latestVersion.put("version", "");
        latestVersion.put("versionCode", 0);
        latestVersion.put("forceUpdate", 0);
        latestVersion.put("url", "");
        latestVersion.put("updateList", new ArrayList<>());
        String[][] words = {{"苹果", "水果"}, {"香蕉", "水果"}, {"西瓜", "水果"}, {"熊猫", "动物"}, {"长颈鹿", "动物"},
                {"兔子", "动物"}, {"雨伞", "物品"}, {"眼镜", "物品"}, {"吉他", "乐器"}, {"飞机", "交通工具"},
                {"自行车", "交通工具"}, {"太阳", "自然"}, {"彩虹", "自然"}, {"蛋糕", "食物"}, {"冰淇淋", "食物"}};
        for (String[] word : words) {
            guessWords.add(word);
        }
    }

    /** Every registered user, in registration order. */
    List<User> users() {
        return new ArrayList<>(byUid.values());
    }

    /** Issues a new six-digit SMS code for the phone; the last one issued is the valid one. */
    String issueCode(String mobile) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(mobile, code);
        return code;
    }

    /** The code last sent to the phone (tests and tries read it here instead of an SMS). */
    public synchronized String codeFor(String mobile) {
        return codes.get(mobile);
    }

    boolean codeMatches(String mobile, String code) {
        return code != null && code.equals(codes.get(mobile));
    }

    void useCode(String mobile) {
        codes.remove(mobile);
    }

    public synchronized User create(String mobile) {
        User u = new User();
        u.uid = ++lastUid;
        u.imId = ++lastImId;
        u.mobile = mobile;
        u.yxId = "yx" + u.uid;
        u.yxToken = secret();
        u.imToken = secret();
        byMobile.put(mobile, u);
        byUid.put(u.uid, u);
        byImId.put(u.imId, u);
        newToken(u);
        return u;
    }

    /** A new app token for the user; the one issued before stops working. */
    void newToken(User u) {
        if (u.token != null) {
            byToken.remove(u.token);
        }
        u.token = secret();
        byToken.put(u.token, u);
    }

    private String secret() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 16; i++) {
            sb.append(String.format("%02x", random.nextInt(256)));
        }
        return sb.toString();
    }

    Booking book(User u, String channel, Map<String, String> params) {
        Booking b = new Booking();
        b.id = ++lastBookingId;
        b.uid = u.uid;
        b.channel = channel;
        b.params.putAll(params);
        bookings.add(b);
        return b;
    }

    /** A new youth-mode session token for the user. */
    void newYqToken(User u) {
        u.yqToken = secret();
    }

    User byYqToken(String token) {
        for (User u : byUid.values()) {
            if (token.equals(u.yqToken)) {
                return u;
            }
        }
        return null;
    }

    /** Adds a video to the youth-mode list (tests and tries add them here). */
    public synchronized void addYouthVideo(String title, String cover, String url) {
        Map<String, Object> video = new HashMap<>();
        video.put("videoTitle", title);
        video.put("videoCover", cover);
        video.put("videoUrl", url);
        youthVideos.add(video);
    }

    /** The youth-mode videos, the same for every user. */
    List<Map<String, Object>> youthVideos() {
        return youthVideos;
    }

    User byMobile(String mobile) {
        return byMobile.get(mobile);
    }

    User byToken(String token) {
        return token == null ? null : byToken.get(token);
    }

    public synchronized User userByUid(long uid) {
        return byUid.get(uid);
    }

    public synchronized User userByYxId(String yxId) {
        for (User u : byUid.values()) {
            if (u.yxId.equals(yxId)) {
                return u;
            }
        }
        return null;
    }

    /** A user of the other sex who takes video calls and is not in tried, or null. */
    synchronized User matchFor(User u, List<Long> tried) {
        for (User other : byUid.values()) {
            if (other != u && !other.banned && other.sex != u.sex && other.videoSwitch == 1 && !tried.contains(other.uid)) {
                return other;
            }
        }
        return null;
    }

    public synchronized User userByImId(long imId) {
        return byImId.get(imId);
    }

    public synchronized User userByMobile(String mobile) {
        return byMobile.get(mobile);
    }

    /** The IM server's login check: the IM token given out with this imId. */
    @Override
    public synchronized boolean checkImToken(long imId, String imToken) {
        User u = byImId.get(imId);
        return u != null && !u.banned && u.imToken.equals(imToken);
    }

    /** What the IM server's user_center tells about an IM user. */
    @Override
    public synchronized UserInfo userInfo(long imId) {
        User u = byImId.get(imId);
        return u == null ? null : new UserInfo(u.imId, u.nickname, String.valueOf(u.sex), u.signature, u.avatar);
    }

    /** The IM ids a user has blacklisted, shared by the IM server's black_list service. */
    private volatile java.util.function.LongToIntFunction online = imId -> 3;

    @Override
    public void setOnlineCheck(java.util.function.LongToIntFunction online) {
        this.online = online;
    }

    /** Profiles' onlineState, from the IM server: 1 online, 2 busy (in an answered call), 3 offline. */
    public int onlineState(User u) {
        return online.applyAsInt(u.imId);
    }

    @Override
    public Set<Long> blacklist(long imId) {
        return blacklists.computeIfAbsent(imId, k -> ConcurrentHashMap.newKeySet());
    }

    /** Binds the user to another phone; the old number no longer finds the user. */
    synchronized void changeMobile(User u, String mobile) {
        if (u.mobile != null) {
            byMobile.remove(u.mobile);
        }
        u.mobile = mobile;
        byMobile.put(mobile, u);
    }

    /** The shop's and the dates' data (ShopRoutes, DateRoutes), set when RestServer installs them. */
    public ShopRoutes shop;
    public DateRoutes dates;
    private UserDirectory.Notifier notifier;

    @Override
    public void setNotifier(UserDirectory.Notifier notifier) {
        this.notifier = notifier;
    }

    /** Tells a user through the IM server (ServiceNotify), when one is attached. */
    void notifyUser(long imId, int type, String body) {
        if (notifier != null) {
            notifier.notify(imId, type, body);
        }
    }
}
