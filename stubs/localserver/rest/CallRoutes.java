/*
 * Part of the REST stand-in (RestServer): the endpoints of calls and matching beside the call
 * handlers RestServer keeps (in-call beauty, the post-call rating, the speed-match cards). Its
 * data, what an admin would set up (rating words, the beauty button) and what users send
 * (ratings), is kept in CallRoutes.Data, one per Store.
 */
package localserver.rest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class CallRoutes {

    /** Diamonds a man pays to see a woman without her beauty filter (the app's hint names 999). */
    private static final int BEAUTY_PRICE_DIAMONDS = 999;

    /** What the call endpoints answer from and keep. */
    public static final class Data {
        /** Whether a call shows the beauty button (chat/seeFaceButton). */
        public boolean beautyButton = true;
        /** Rating words per type (call/evaluationWord?type=), in the order added. */
        private final Map<Integer, List<String>> words = new ConcurrentHashMap<>();
        /** Ratings saved through call/saveEvaluation: the body as sent, with the rater's uid. */
        public final List<Map<String, Object>> evaluations = new CopyOnWriteArrayList<>();

        /** An admin adds a rating word for one type of call. */
        public void addEvaluationWord(int type, String word) {
            words.computeIfAbsent(type, k -> new CopyOnWriteArrayList<>()).add(word);
        }
    }

    private CallRoutes() {
    }

    /**
     * The body of the server's video invite (ServiceNotify type 1) that shows a woman to a man full
     * screen: her profile, her video price, the clip that plays and the kind of invite (formSubmit).
     */
    public static String videoInviteBody(Store.User woman, String videoUrl, int formSubmit) {
        return new com.google.gson.Gson().toJson(RestServer.map("sendUid", woman.uid, "nickname", woman.nickname,
                "avatar", woman.avatar, "sex", woman.sex, "age", RestServer.age(woman.birthday), "height", woman.height,
                "profession", woman.profession, "city", woman.city,
                "hasLocation", woman.city == null ? 0 : 1, "price", woman.videoPrice, "url", videoUrl,
                "coverUrl", woman.avatar, "formSubmit", formSubmit));
    }

    static void install(RestServer server, Store store) {
        Data data = store.callData;
        server.route("/paradisebj/api/chat/seeFaceButton", req -> {
            server.user(req);
            return RestServer.map("show", data.beautyButton);
        });
        server.route("/paradisebj/api/recharge/seeFaceWithNoble", req -> seeFace(server, store, req));
        server.route("/paradisebj/api/call/evaluationWord", req -> {
            server.user(req);
            List<Object> list = new ArrayList<>();
            for (String word : data.words.getOrDefault((int) req.qLong("type"), new ArrayList<>())) {
                list.add(RestServer.map("evaluationWord", word));
            }
            return list;
        });
        server.route("/paradisebj/api/call/saveEvaluation", req -> {
            Store.User u = server.user(req);
            if (req.field("starNum") == null || req.intField("starNum") < 1 || req.field("womanUid") == null) {
                throw new RestServer.Fail(1, "请选择完善评价信息");
            }
            Map<String, Object> kept = new java.util.LinkedHashMap<>();
            req.body.getAsJsonObject().entrySet().forEach(e -> kept.put(e.getKey(), e.getValue().getAsString()));
            kept.put("uid", u.uid);
            data.evaluations.add(kept);
            return null;
        });
        server.route("/paradisebj/api/index/mtList", req -> {
            Store.User u = server.user(req);
            List<Object> list = new ArrayList<>();
            for (Store.User other : store.users()) {
                if (other != u && !other.banned && other.sex != u.sex) {
                    list.add(RestServer.map("uid", other.uid, "name", other.nickname, "avatar", other.avatar,
                            "onlineState", store.onlineState(other), "videoAuth", other.videoAuth));
                }
            }
            return list;
        });
    }

    /** recharge/seeFaceWithNoble {womanUid, type}: type 0 asks, type 1 pays; 502 with too few diamonds. */
    private static Object seeFace(RestServer server, Store store, RestServer.Req req) throws RestServer.Fail {
        Store.User u = server.user(req);
        if (req.field("womanUid") == null || store.userByUid(Long.parseLong(req.field("womanUid"))) == null) {
            throw new RestServer.Fail(1, "用户不存在");
        }
        if (u.diamond < BEAUTY_PRICE_DIAMONDS) {
            throw new RestServer.Fail(502, "钻石余额不足");
        }
        if (req.intField("type") == 1) {
            u.diamond -= BEAUTY_PRICE_DIAMONDS;
        }
        return null;
    }
}
