/*
 * Part of the REST stand-in (RestServer): the private chat's endpoints (../shared/ref/servers.md
 * part C). It keeps what the app reports about the chat in memory and answers from it.
 */
package localserver.rest;

import java.util.ArrayList;
import java.util.List;

public final class ChatRoutes {

    /** Messages women reported through sendMessage: {sender uid, chatUid}, in arrival order. */
    public final List<long[]> femaleMessages = new ArrayList<>();

    private final RestServer server;
    private final Store store;

    private ChatRoutes(RestServer server, Store store) {
        this.server = server;
        this.store = store;
    }

    static ChatRoutes install(RestServer server, Store store) {
        ChatRoutes chat = new ChatRoutes(server, store);
        server.route("/paradisebj/api/sendMessage", chat::sendMessage);
        return chat;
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
}
