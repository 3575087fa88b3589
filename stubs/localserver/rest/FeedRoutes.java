/*
 * Part of the REST stand-in (RestServer), which stands in for the app's backend: the feed, publishing
 * a post, post detail with praise and comment, my posts and their deletion, and the interaction
 * messages, kept in FeedData. Paid answers follow the app's codes: a man without VIP
 * publishes only paid (1002), a VIP's free posts per day run out (1011), a paid post or a man's
 * comment without VIP costs chat coins (511 when short).
 */
package localserver.rest;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

final class FeedRoutes {
    private static final String API = "/paradisebj/api";
    static final int FREE_POSTS_PER_DAY = 3;
    static final int POST_PRICE = 2;
    static final int COMMENT_PRICE = 2;
    private static final int PAGE_SIZE = 10;

    private final RestServer server;
    private final Store store;
    private final FeedData data;

    private FeedRoutes(RestServer server, Store store) {
        this.server = server;
        this.store = store;
        this.data = FeedData.of(store);
    }

    static void install(RestServer server, Store store) {
        FeedRoutes r = new FeedRoutes(server, store);
        server.route(API + "/dynamic/listV104", r::feed);
        server.route(API + "/dynamic/praise", r::praise);
        server.route(API + "/dynamic/pushWithNoble", r::publish);
        server.route(API + "/dynamic/details", r::detail);
        server.route(API + "/dynamic/comment/pushWithNoble", r::comment);
        server.route(API + "/user/myDynamicList", r::mine);
        server.route(API + "/user/delete/dynamic/*", r::delete);
        server.route(API + "/dynamicMessageList", r::messages);
    }

    private static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    private FeedData.Post post(RestServer.Req req, int id) throws RestServer.Fail {
        FeedData.Post p = data.post(id);
        if (p == null) {
            throw new RestServer.Fail(1, "动态不存在");
        }
        return p;
    }

    /** The post as the feed's item beans read it, for the viewer. */
    private Map<String, Object> item(FeedData.Post p, Store.User viewer) {
        Store.User author = store.userByUid(p.uid);
        List<Object> pics = new ArrayList<>();
        for (Map<String, Object> m : p.media) {
            String url = ProfileRoutes.url((String) m.get("url"));
            String cover = ProfileRoutes.url((String) m.get("coverUrl"));
            pics.add(RestServer.map("dynamicId", p.id, "sourceUrl", url, "thumUrl", cover == null ? url : cover,
                    "coverUrl", cover, "width", m.get("width"), "height", m.get("height")));
        }
        return RestServer.map("id", p.id, "uid", p.uid, "imId", String.valueOf(author.imId), "nickName", author.nickname,
                "avatar", ProfileRoutes.url(author.avatar), "sex", author.sex, "age", RestServer.age(author.birthday),
                "height", author.height, "city", author.city, "hasLocation", author.city == null ? 0 : 1,
                "content", p.content, "type", p.dynamicType, "pics", pics, "praiseNum", p.praisedBy.size(),
                "hasPraised", p.praisedBy.contains(viewer.uid) ? 1 : 2, "commentNum", p.comments.size(),
                "createTime", time(p.time), "pushTime", time(p.time), "timeStamp", p.time);
    }

    private List<Object> page(List<FeedData.Post> posts, Store.User viewer, int page) {
        List<Object> list = new ArrayList<>();
        for (int i = page * PAGE_SIZE; i < Math.min(posts.size(), (page + 1) * PAGE_SIZE); i++) {
            list.add(item(posts.get(i), viewer));
        }
        return list;
    }

    /** dynamic/listV104: every post, newest first. */
    private Object feed(RestServer.Req req) throws RestServer.Fail {
        Store.User u = server.user(req);
        List<Object> list = new ArrayList<>();
        for (int i = data.posts.size() - 1; i >= 0; i--) {
            list.add(item(data.posts.get(i), u));
        }
        return list;
    }

    /** dynamic/praise?type=&id= : 1 praises, another type takes the praise back. */
    private Object praise(RestServer.Req req) throws RestServer.Fail {
        Store.User u = server.user(req);
        FeedData.Post p = post(req, (int) req.qLong("id"));
        if ("1".equals(req.q("type"))) {
            if (p.praisedBy.add(u.uid)) {
                data.tellAuthor(p, u.uid, "赞了你的动态");
            }
        } else {
            p.praisedBy.remove(u.uid);
        }
        return null;
    }

    /** dynamic/pushWithNoble {content, dynamicType, resources, type}: type 1 is a paid post. */
    private Object publish(RestServer.Req req) throws RestServer.Fail {
        Store.User u = server.user(req);
        String content = req.field("content");
        com.google.gson.JsonArray resources = req.body.getAsJsonObject().has("resources")
                ? req.body.getAsJsonObject().getAsJsonArray("resources") : new com.google.gson.JsonArray();
        if ((content == null || content.trim().isEmpty()) && resources.size() == 0) {
            throw new RestServer.Fail(1, "内容不能为空");
        }
        String day = u.uid + ":" + new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        if (req.intField("type") == 1) {
            if (u.chatCoin < POST_PRICE) {
                throw new RestServer.Fail(511, "余额不足");
            }
            u.chatCoin -= POST_PRICE;
        } else if (u.sex == 1) {
            if (!u.vip) {
                throw new RestServer.Fail(1002, "开通会员免费发布");
            }
            if (data.freePostsUsed.getOrDefault(day, 0) >= FREE_POSTS_PER_DAY) {
                throw new RestServer.Fail(1011, "今天免费发布次数已用完");
            }
            data.freePostsUsed.merge(day, 1, Integer::sum);
        }
        FeedData.Post p = data.publish(u.uid, content, Integer.parseInt(req.field("dynamicType")));
        resources.forEach(e -> p.media.add(new com.google.gson.Gson().fromJson(e, Map.class)));
        return null;
    }

    /** dynamic/details?id= : the post with its comments, oldest first. */
    private Object detail(RestServer.Req req) throws RestServer.Fail {
        Store.User u = server.user(req);
        FeedData.Post p = post(req, (int) req.qLong("id"));
        Map<String, Object> detail = item(p, u);
        List<Object> comments = new ArrayList<>();
        for (FeedData.Comment c : p.comments) {
            Store.User by = store.userByUid(c.uid);
            String replyName = null;
            long replyUid = 0;
            for (FeedData.Comment r : p.comments) {
                if (r.id == c.replyCommentId) {
                    replyUid = r.uid;
                    replyName = store.userByUid(r.uid).nickname;
                }
            }
            comments.add(RestServer.map("commentId", c.id, "dynamicId", p.id, "uid", c.uid, "nickName", by.nickname,
                    "avatar", ProfileRoutes.url(by.avatar), "sex", by.sex, "age", RestServer.age(by.birthday),
                    "height", by.height, "content", c.content, "commentType", c.replyCommentId == 0 ? 1 : 2,
                    "replyCommentId", c.replyCommentId, "replyUid", replyUid, "replayName", replyName,
                    "createTime", time(c.time), "pushTime", time(c.time)));
        }
        detail.put("comments", comments);
        return detail;
    }

    /** dynamic/comment/pushWithNoble {dynamicId, replyCommentId, content}: a man without VIP pays coins. */
    private Object comment(RestServer.Req req) throws RestServer.Fail {
        Store.User u = server.user(req);
        FeedData.Post p = post(req, req.intField("dynamicId"));
        String content = req.field("content");
        if (content == null || content.trim().isEmpty()) {
            throw new RestServer.Fail(1, "评论内容不能为空");
        }
        if (u.sex == 1 && !u.vip) {
            if (u.chatCoin < COMMENT_PRICE) {
                throw new RestServer.Fail(511, "余额不足");
            }
            u.chatCoin -= COMMENT_PRICE;
        }
        String reply = req.field("replyCommentId");
        data.comment(p, u.uid, content, reply == null || reply.isEmpty() ? 0 : Integer.parseInt(reply));
        data.tellAuthor(p, u.uid, content);
        return null;
    }

    /** user/myDynamicList?page= : the user's own posts, newest first, ten a page from page 0. */
    private Object mine(RestServer.Req req) throws RestServer.Fail {
        Store.User u = server.user(req);
        List<FeedData.Post> own = new ArrayList<>();
        for (int i = data.posts.size() - 1; i >= 0; i--) {
            if (data.posts.get(i).uid == u.uid) {
                own.add(data.posts.get(i));
            }
        }
        return page(own, u, (int) req.qLong("page"));
    }

    /** user/delete/dynamic/{id}: only the author deletes a post. */
    private Object delete(RestServer.Req req) throws RestServer.Fail {
        Store.User u = server.user(req);
        FeedData.Post p = post(req, Integer.parseInt(req.path.substring(req.path.lastIndexOf('/') + 1)));
        if (p.uid != u.uid) {
            throw new RestServer.Fail(1, "只能删除自己的动态");
        }
        data.posts.remove(p);
        return null;
    }

    /** dynamicMessageList?page= : praises and comments others left on the user's posts, newest first. */
    private Object messages(RestServer.Req req) throws RestServer.Fail {
        Store.User u = server.user(req);
        int page = (int) req.qLong("page");
        List<Object> list = new ArrayList<>();
        List<FeedData.Message> mine = new ArrayList<>();
        for (int i = data.messages.size() - 1; i >= 0; i--) {
            if (data.messages.get(i).toUid == u.uid) {
                mine.add(data.messages.get(i));
            }
        }
        for (int i = page * PAGE_SIZE; i < Math.min(mine.size(), (page + 1) * PAGE_SIZE); i++) {
            FeedData.Message m = mine.get(i);
            Store.User from = store.userByUid(m.fromUid);
            list.add(RestServer.map("did", m.postId, "uid", from.uid, "nickName", from.nickname,
                    "avatar", ProfileRoutes.url(from.avatar), "sex", from.sex, "age", RestServer.age(from.birthday),
                    "height", from.height, "content", m.content, "createTimeMills", String.valueOf(m.time),
                    "pushTime", time(m.time)));
        }
        return list;
    }
}
