/*
 * Part of the REST stand-in (RestServer), which stands in for the app's backend: profiles (mine and
 * other users', with the follow and greeting state HomeRoutes keeps), the WeChat unlock, albums, the Me tabs' banners and tasks,
 * and the object storage the app's OSS service uploads to (PUT /{bucket}/{key}, kept in
 * ProfileData, GET answers it, blurred when x-oss-process asks, DELETE removes it). Paid answers follow the app's codes: 1002 not VIP, 1005 confirm the price,
 * 1007 no WeChat id, 502 too few diamonds.
 */
package localserver.rest;

import com.ralmero.baselib.net.oss.OssConfig;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * Registers this area's handlers on RestServer: the viewer's own and other users' profiles, the
 * paid WeChat-id unlock, album listing, saving and deleting, banners, tasks, and a catch-all route
 * under each of three buckets that stores, serves or deletes uploaded objects. Each handler reads
 * the calling user from the token through RestServer.user and keeps its extra state in the
 * ProfileData shared by every route built on the same Store. Follow and greeting flags come from
 * the server's HomeRoutes, and stored keys become loadable URLs through url. The WeChat unlock
 * charges diamonds only once per viewer and owner pair.
 */
final class ProfileRoutes {
    private static final String API = "/paradisebj/api";
    static final int WECHAT_PRICE = 1000;

    private final RestServer server;
    private final Store store;
    private final ProfileData data;

    private ProfileRoutes(RestServer server, Store store) {
        this.server = server;
        this.store = store;
        this.data = ProfileData.of(store);
    }

    static void install(RestServer server, Store store) {
        ProfileRoutes r = new ProfileRoutes(server, store);
        server.route(API + "/user/getUserInfo", r::mine);
        server.route(API + "/user/getOtherUserInfo", req -> r.detail(store.userByUid(req.qLong("uid")), req));
        server.route(API + "/user/getOtherUserInfoForImId", req -> r.detail(store.userByImId(req.qLong("imId")), req));
        server.route(API + "/user/getOtherUserInfoForYxId", req -> r.detail(store.userByYxId(req.q("yxId")), req));
        server.route(API + "/recharge/accountConsumeWithNoble", r::wechatUnlock);
        server.route(API + "/user/otherAlbum", r::otherAlbum);
        server.route(API + "/user/getAvatarCheckStatus", req -> RestServer.map("avatarCheckStatus", server.user(req).avatarCheckStatus));
        server.route(API + "/user/updateUserInfo", r::updateUserInfo);
        server.route(API + "/user/getUserAlbumList", r::myAlbum);
        server.route(API + "/user/saveUserAlbum", r::saveAlbum);
        server.route(API + "/user/deleteUserAlbum", r::deleteAlbum);
        server.route(API + "/index/getAdBannerList", r::banners);
        server.route(API + "/mission/getMissionList", r::tasks);
        for (String bucket : new String[]{OssConfig.BUCKET_NAME, OssConfig.BUCKET, OssConfig.BUCKET_NAME_ALT}) {
            server.route("/" + bucket + "/*", r::putObject);
        }
    }

    /** A stored key becomes the URL the app loads it from; a full URL stays. */
    static String url(String keyOrUrl) {
        return keyOrUrl == null || keyOrUrl.isEmpty() || keyOrUrl.startsWith("http") ? keyOrUrl : OssConfig.BUCKET_ENDPOINT_URL + keyOrUrl;
    }

    /** PUT keeps the object; DELETE removes it; GET answers it (404 when there is none), blurred when x-oss-process asks. */
    private Object putObject(RestServer.Req req) throws RestServer.Fail {
        if ("DELETE".equals(req.exchange.getRequestMethod())) {
            data.objects.remove(req.path);
            return new RestServer.Raw("");
        }
        if (!"PUT".equals(req.exchange.getRequestMethod())) {
            String process = req.q("x-oss-process");
            byte[] object = data.objects.get(req.path);
            return new RestServer.Raw(process == null || object == null ? object : blur(object, process));
        }
        data.objects.put(req.path, req.raw);
        // The ETag is the hex of Java's Arrays.hashCode of the body, unlike OSS, whose ETag for a
        // simple upload is the MD5 of the content.
        req.exchange.getResponseHeaders().add("ETag", "\"" + Integer.toHexString(java.util.Arrays.hashCode(req.raw)) + "\"");
        return new RestServer.Raw("");
    }

    /** The picture blurred as image/blur,r_{radius},s_{sigma} asks: a Gaussian across, then down (edges held), as PNG. */
    private static byte[] blur(byte[] object, String process) throws RestServer.Fail {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("image/blur,r_(\\d+),s_(\\d+)").matcher(process);
        m.find();
        int r = Integer.parseInt(m.group(1));
        double sigma = Integer.parseInt(m.group(2));
        try {
            java.awt.image.BufferedImage image = javax.imageio.ImageIO.read(new java.io.ByteArrayInputStream(object));
            int w = image.getWidth();
            int h = image.getHeight();
            int[] px = image.getRGB(0, 0, w, h, null, 0, w);
            for (int pass = 0; pass < 2; pass++) {
                int[] out = new int[px.length];
                for (int i = 0; i < px.length; i++) {
                    double[] sum = new double[5];
                    for (int d = -r; d <= r; d++) {
                        int x = Math.min(Math.max(i % w + (pass == 0 ? d : 0), 0), w - 1);
                        int c = px[Math.min(Math.max(i / w + pass * d, 0), h - 1) * w + x];
                        double f = Math.exp(-d * d / (2 * sigma * sigma));
                        for (int k = 0; k < 5; k++) {
                            sum[k] += k < 4 ? f * (c >>> 8 * k & 255) : f;
                        }
                    }
                    for (int k = 0; k < 4; k++) {
                        out[i] |= (int) Math.round(sum[k] / sum[4]) << 8 * k;
                    }
                }
                px = out;
            }
            image = new java.awt.image.BufferedImage(w, h, java.awt.image.BufferedImage.TYPE_INT_ARGB);
            image.setRGB(0, 0, w, h, px, 0, w);
            java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
            // The blurred picture always comes back as PNG, whatever format was stored, whereas
            // OSS keeps the source format unless a format step is also asked for.
            javax.imageio.ImageIO.write(image, "png", png);
            return png.toByteArray();
        } catch (java.io.IOException e) {
            throw new RestServer.Fail(1, "图片无法处理");
        }
    }

    private Object mine(RestServer.Req req) throws RestServer.Fail {
        Store.User u = server.user(req);
        return RestServer.map("id", u.uid, "nickname", u.nickname, "avatar", url(u.avatar), "signature", u.signature,
                "birthday", u.birthday, "height", u.height, "marital", u.marital, "sex", u.sex,
                "ifBindMobile", u.mobile != null, "mobile", u.mobile, "education", u.education,
                "profession", u.profession, "hobbies", u.hobbies, "wechatId", u.wechatId,
                "age", RestServer.age(u.birthday), "chatCoin", u.chatCoin, "diamond", u.diamond, "vip", u.vip,
                "surplusTimep", u.vip ? u.vipSecondsLeft : 0, "noble", u.noble, "noblePlusTimep", u.noble ? u.nobleSecondsLeft : 0, "checkStatus", u.avatarCheckStatus,
                "audioPrice", u.audioPrice, "videoPrice", u.videoPrice);
    }

    private Object detail(Store.User other, RestServer.Req req) throws RestServer.Fail {
        Store.User u = server.user(req);
        if (other == null) {
            throw new RestServer.Fail(1, "用户不存在");
        }
        return RestServer.map("id", other.uid, "imId", other.imId, "yxId", other.yxId, "nickname", other.nickname,
                "sex", other.sex, "age", RestServer.age(other.birthday), "avatar", url(other.avatar), "birthday", other.birthday,
                "height", other.height, "city", other.city, "marital", other.marital, "education", other.education,
                "profession", other.profession, "hobbies", other.hobbies, "signature", other.signature,
                "hasLocation", other.city == null ? 0 : 1, "vip", other.vip, "state", other.banned ? 1 : 0,
                "audioPrice", other.audioPrice, "videoPrice", other.videoPrice, "onlineState", store.onlineState(other),
                "identityAuth", other.identityAuth, "videoAuth", other.videoAuth, "follow", server.home.follows(u.uid, other.uid), "ifSayHello", server.home.greeted(u.uid, other.uid));
    }

    private Store.User other(RestServer.Req req, String param) throws RestServer.Fail {
        Store.User other = store.userByUid(req.qLong(param));
        if (other == null) {
            throw new RestServer.Fail(1, "用户不存在");
        }
        return other;
    }

    /**
     * recharge/accountConsumeWithNoble {toUid, type}: the other user's WeChat id. Once unlocked it
     * is free; else 1007 without one, 1002 for a viewer without VIP, 1005 to confirm the price
     * (type 0), and type 1 pays it (502 when short).
     */
    private Object wechatUnlock(RestServer.Req req) throws RestServer.Fail {
        Store.User u = server.user(req);
        Store.User other = store.userByUid(Long.parseLong(req.field("toUid")));
        if (other == null) {
            throw new RestServer.Fail(1, "用户不存在");
        }
        String key = u.uid + ":" + other.uid;
        if (!data.wechatUnlocks.contains(key)) {
            if (other.wechatId == null || other.wechatId.isEmpty()) {
                throw new RestServer.Fail(1007, "对方没有上传微信");
            }
            if (!u.vip) {
                throw new RestServer.Fail(1002, "开通会员查看微信");
            }
            if (req.intField("type") != 1) {
                throw new RestServer.Fail(1005, "本次查看需消耗" + WECHAT_PRICE + "钻石");
            }
            if (u.diamond < WECHAT_PRICE) {
                throw new RestServer.Fail(502, "钻石余额不足");
            }
            u.diamond -= WECHAT_PRICE;
            data.wechatUnlocks.add(key);
        }
        return RestServer.map("wxId", other.wechatId);
    }

    /** user/otherAlbum?uid= : the other user's album as the viewer sees it. */
    private Object otherAlbum(RestServer.Req req) throws RestServer.Fail {
        return RestServer.map("albums", albums(data, server.user(req), other(req, "uid")));
    }

    /** The owner's album items (UserAlbumBean): a private item shows only its blurred cover (ifBuy 2) to a viewer without VIP. */
    static List<Object> albums(ProfileData data, Store.User u, Store.User other) {
        List<Object> albums = new ArrayList<>();
        for (ProfileData.AlbumItem item : data.album(other.uid)) {
            boolean locked = item.privacy == 1 && !u.vip;
            albums.add(RestServer.map("id", item.id, "picUrl", locked ? dim(item) : url(item.picUrl), "dimUrl", dim(item),
                    "sourceType", item.sourceType, "sourceUrl", locked ? null : url(item.sourceUrl),
                    "ifPrivacy", item.privacy, "ifBuy", item.privacy == 1 ? (locked ? 2 : 1) : 0,
                    "width", item.width, "height", item.height));
        }
        return albums;
    }

    private static String dim(ProfileData.AlbumItem item) {
        return url(item.picUrl) + "?x-oss-process=image/blur,r_50,s_50";
    }

    private static final String[] PROFILE_FIELDS = {"nickname", "birthday", "profession", "education", "hobbies", "signature", "wechatId"};

    /** user/updateUserInfo: only the fields sent change; a new avatar goes to review (status 0). */
    private Object updateUserInfo(RestServer.Req req) throws RestServer.Fail {
        Store.User u = server.user(req);
        for (String name : PROFILE_FIELDS) {
            String v = req.field(name);
            if (v == null) {
                continue;
            }
            if (v.trim().isEmpty()) {
                throw new RestServer.Fail(1, "资料不能为空");
            }
            switch (name) {
                case "nickname": u.nickname = v; break;
                case "birthday": u.birthday = v; break;
                case "profession": u.profession = v; break;
                case "education": u.education = v; break;
                case "hobbies": u.hobbies = v; break;
                case "signature": u.signature = v; break;
                default: u.wechatId = v; break;
            }
        }
        if (req.intField("height") > 0) {
            u.height = req.intField("height");
        }
        if (req.intField("marital") > 0) {
            u.marital = req.intField("marital");
        }
        if (req.field("avatar") != null) {
            u.avatar = req.field("avatar");
            u.avatarCheckStatus = 0;
        }
        return null;
    }

    private Object myAlbum(RestServer.Req req) throws RestServer.Fail {
        Store.User u = server.user(req);
        List<Object> list = new ArrayList<>();
        for (ProfileData.AlbumItem item : data.album(u.uid)) {
            list.add(RestServer.map("id", item.id, "uid", item.uid, "picUrl", url(item.picUrl), "dimUrl", dim(item),
                    "sourceType", item.sourceType, "sourceUrl", url(item.sourceUrl), "ifPrivacy", item.privacy,
                    "status", 1, "width", item.width, "height", item.height, "createTime", item.createTime));
        }
        return list;
    }

    /**
     * user/saveUserAlbum {sourceType, sourceUrl, picUrl, width, height}: the uploaded photo (its
     * sourceUrl is the picture) or video (picUrl is its cover).
     */
    private Object saveAlbum(RestServer.Req req) throws RestServer.Fail {
        Store.User u = server.user(req);
        String source = req.field("sourceUrl");
        if (source == null || source.isEmpty()) {
            throw new RestServer.Fail(1, "请先上传");
        }
        String pic = req.field("picUrl") == null ? source : req.field("picUrl");
        ProfileData.AlbumItem item = data.addAlbumItem(u.uid, req.intField("sourceType"), pic, source, 0);
        item.width = req.intField("width");
        item.height = req.intField("height");
        return null;
    }

    /** user/deleteUserAlbum?ids=1,2 : the user's own items only. */
    private Object deleteAlbum(RestServer.Req req) throws RestServer.Fail {
        Store.User u = server.user(req);
        List<String> ids = java.util.Arrays.asList(String.valueOf(req.q("ids")).split(","));
        if (!data.albums.removeIf(item -> item.uid == u.uid && ids.contains(String.valueOf(item.id)))) {
            throw new RestServer.Fail(1, "相册不存在");
        }
        return null;
    }

    /** index/getAdBannerList?location= : the banners put up at that location. */
    private Object banners(RestServer.Req req) throws RestServer.Fail {
        server.user(req);
        List<Object> list = new ArrayList<>();
        for (ProfileData.Banner b : data.banners) {
            if (String.valueOf(b.location).equals(req.q("location"))) {
                list.add(RestServer.map("type", b.type, "url", b.url, "photoUrl", b.photoUrl));
            }
        }
        return list;
    }

    /** mission/getMissionList: the tasks, done or not for this user, and what is left to do. */
    private Object tasks(RestServer.Req req) throws RestServer.Fail {
        Store.User u = server.user(req);
        List<Object> list = new ArrayList<>();
        int left = 0;
        for (ProfileData.Task t : data.tasks) {
            boolean done = t.doneBy.contains(u.uid);
            left += done ? 0 : 1;
            list.add(RestServer.map("id", t.id, "name", t.name, "content", t.content, "diamondAmount", t.diamondAmount,
                    "url", t.url, "finish", done));
        }
        return RestServer.map("unFinishedAmount", left, "list", list);
    }
}
