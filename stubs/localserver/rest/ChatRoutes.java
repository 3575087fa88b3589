/*
 * Part of the REST stand-in (RestServer): the private chat's endpoints, as AppApiService
 * calls them. It keeps what the app reports about the chat in memory and answers from it.
 */
package localserver.rest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ChatRoutes {

    /** A priced picture or video a woman published through chat/privateMsg/save. */
    public static final class PrivateMedia {
        public long privateId;
        public long uid;
        /** 1 picture, 2 video. */
        public int msgType;
        public int amount;
        public String picUrl;
        public String videoUrl;
        /** Who paid to see it (chat/privateConsume). */
        public final List<Long> buyers = new ArrayList<>();
    }

    /** Messages women reported through sendMessage: {sender uid, chatUid}, in arrival order. */
    public final List<long[]> femaleMessages = new ArrayList<>();
    public final List<PrivateMedia> privateMedia = new ArrayList<>();
    /** Object keys of chat pictures handed in for moderation (chat/detection), in arrival order. */
    public final List<String> checkedPictures = new ArrayList<>();

    /** The service account (its IM id is the serviceId of login and registration), set up by an admin. */
    public Store.User service;
    /** The service account's answers to its common questions, by question id. */
    public final Map<Integer, String> answers = new HashMap<>();
    /** Questions users picked on the service's question card (index/answer): {uid, questionId}. */
    public final List<long[]> asked = new ArrayList<>();

    private final RestServer server;
    private final Store store;

    private ChatRoutes(RestServer server, Store store) {
        this.server = server;
        this.store = store;
    }

    static ChatRoutes install(RestServer server, Store store) {
        ChatRoutes chat = new ChatRoutes(server, store);
        server.route("/paradisebj/api/sendMessage", chat::sendMessage);
        server.route("/paradisebj/api/chat/privateMsg/save", chat::privateSave);
        server.route("/paradisebj/api/chat/privateConsume", chat::privateConsume);
        server.route("/paradisebj/api/chat/detection", req -> {
            server.user(req);
            chat.checkedPictures.add(req.q("objectKey"));
            return null;
        });
        server.route("/paradisebj/api/index/answer", chat::answer);
        return chat;
    }

    /** An admin makes the user the service account, answering each question id with its text. */
    public synchronized void setService(Store.User u, Map<Integer, String> answersById) {
        service = u;
        answers.clear();
        answers.putAll(answersById);
    }

    /** index/answer?kfId=&questionId= : the service account's answer to the question picked. */
    private synchronized Object answer(RestServer.Req req) throws RestServer.Fail {
        Store.User u = server.user(req);
        if (service == null || req.qLong("kfId") != service.imId) {
            throw new RestServer.Fail(1, "客服不存在");
        }
        String text = answers.get((int) req.qLong("questionId"));
        if (text == null) {
            throw new RestServer.Fail(1, "问题不存在");
        }
        asked.add(new long[]{u.uid, req.qLong("questionId")});
        return RestServer.map("msg", text);
    }

    private Store.User other(RestServer.Req req, String name) throws RestServer.Fail {
        Store.User u = store.userByUid(req.qLong(name));
        if (u == null) {
            throw new RestServer.Fail(1, "用户不存在");
        }
        return u;
    }

    /** sendMessage?chatUid= : a woman's message to chatUid, kept for her record. */
    private Object sendMessage(RestServer.Req req) throws RestServer.Fail {
        Store.User u = server.user(req);
        femaleMessages.add(new long[]{u.uid, other(req, "chatUid").uid});
        return null;
    }

    /** Keeps a priced picture (msgType 1) or video (2) of the user; tests publish one here as the woman's app would. */
    public synchronized PrivateMedia publishPrivate(Store.User u, int msgType, String picUrl, String videoUrl, int amount) {
        PrivateMedia m = new PrivateMedia();
        m.privateId = privateMedia.size() + 1;
        m.uid = u.uid;
        m.msgType = msgType;
        m.picUrl = picUrl;
        m.videoUrl = videoUrl;
        m.amount = amount;
        privateMedia.add(m);
        return m;
    }

    /** The blurred picture others see before they pay. */
    public static String blurred(PrivateMedia m) {
        return m.picUrl + "?x-oss-process=image/blur,r_50,s_50";
    }

    /** chat/privateMsg/save {msgType, picUrl, videoUrl, amount}: the private id and the blurred picture. */
    private Object privateSave(RestServer.Req req) throws RestServer.Fail {
        Store.User u = server.user(req);
        if (req.field("picUrl") == null || req.intField("amount") <= 0) {
            throw new RestServer.Fail(1, "参数错误");
        }
        PrivateMedia m = publishPrivate(u, req.intField("msgType"), req.field("picUrl"), req.field("videoUrl"), req.intField("amount"));
        return RestServer.map("privateId", m.privateId, "blurredPic", blurred(m), "picUrl", m.picUrl, "videoUrl", m.videoUrl);
    }

    /** chat/privateConsume?privateId= : the viewer pays its price in diamonds once; 502 with too few. */
    private Object privateConsume(RestServer.Req req) throws RestServer.Fail {
        Store.User u = server.user(req);
        long id = req.qLong("privateId");
        if (id < 1 || id > privateMedia.size()) {
            throw new RestServer.Fail(1, "内容不存在");
        }
        PrivateMedia m = privateMedia.get((int) id - 1);
        if (m.uid != u.uid && !m.buyers.contains(u.uid)) {
            if (u.diamond < m.amount) {
                throw new RestServer.Fail(502, "钻石余额不足");
            }
            u.diamond -= m.amount;
            m.buyers.add(u.uid);
        }
        return null;
    }
}
