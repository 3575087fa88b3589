/*
 * Part of the REST stand-in (RestServer): the messages tab's endpoints, as AppApiService calls them:
 * its pet (chat/petInfo, chat/petChat) and the system messages (sysMessageList). What an admin sends or
 * gives (a system message, a pet) comes through the public methods; a system message is also told to
 * the user through the IM server (ServiceNotify 2), as the app expects of a new one.
 */
package localserver.rest;

import static localserver.rest.RestServer.map;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class MsgRoutes {
    private static final String API = "/paradisebj/api/";
    private static final int PAGE = 10;

    private final Store store;
    /** uid → the system messages sent to the user, oldest first. */
    private final Map<Long, List<Map<String, Object>>> system = new HashMap<>();
    /** uid → the picture of the pet the user was given. */
    private final Map<Long, String> pets = new HashMap<>();
    /** uid → what that pet says when its owner taps it. */
    private final Map<Long, String> petWords = new HashMap<>();

    private MsgRoutes(Store store) {
        this.store = store;
    }

    static MsgRoutes install(RestServer server, Store store) {
        MsgRoutes r = new MsgRoutes(store);
        server.route(API + "chat/petInfo", req -> r.petInfo(server.user(req)));
        server.route(API + "chat/petChat", req -> r.petChat(server.user(req), req.qLong("triggerType")));
        server.route(API + "sysMessageList", req -> r.systemMessages(server.user(req), req.qLong("page")));
        return r;
    }

    /** An admin sends the user a system message; the user's app is told (ServiceNotify 2). */
    public void sendSystemMessage(Store.User to, String title, String content) {
        synchronized (store) {
            String time = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date());
            system.computeIfAbsent(to.uid, k -> new ArrayList<>()).add(map("title", title, "content", content, "createTime", time));
        }
        store.notifyUser(to.imId, 2, new com.google.gson.Gson().toJson(map("title", title, "content", content)));
    }

    /** The user is given a pet (as a recharge's gift would), shown by the picture, which says the words. */
    public void givePet(Store.User to, String picUrl, String words) {
        synchronized (store) {
            pets.put(to.uid, picUrl);
            petWords.put(to.uid, words);
        }
    }

    /** chat/petInfo: whether the user has a pet, and its picture. */
    private Object petInfo(Store.User u) {
        String pic = pets.get(u.uid);
        return map("hasPet", pic != null, "picUrl", pic == null ? "" : pic, "delayTime", 0);
    }

    /** chat/petChat?triggerType= : the pet answers its owner; without a pet the user is refused. */
    private Object petChat(Store.User u, long triggerType) throws RestServer.Fail {
        if (!pets.containsKey(u.uid)) {
            throw new RestServer.Fail(1, "暂无宠物");
        }
        return map("triggerType", triggerType, "content", petWords.get(u.uid));
    }

    /** sysMessageList?page= (from 0): SysMsgResponseBean list, newest first, ten a page. */
    private Object systemMessages(Store.User u, long page) {
        List<Map<String, Object>> mine = new ArrayList<>(system.getOrDefault(u.uid, new ArrayList<>()));
        java.util.Collections.reverse(mine);
        int from = (int) Math.min(mine.size(), page * PAGE);
        return mine.subList(from, Math.min(mine.size(), from + PAGE));
    }
}
