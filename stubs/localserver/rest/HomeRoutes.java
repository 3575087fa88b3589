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

    private HomeRoutes(RestServer server, Store store) {
        this.server = server;
        this.store = store;
    }

    static HomeRoutes install(RestServer server, Store store) {
        HomeRoutes r = new HomeRoutes(server, store);
        server.route(API + "/chat/getAutoSayHelloUser", r::autoSayHelloUsers);
        server.route(API + "/chat/autoSayHello", r::autoSayHello);
        return r;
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
