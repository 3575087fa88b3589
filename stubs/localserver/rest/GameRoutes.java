/*
 * Part of the REST stand-in (RestServer): the endpoints of the game lists and the H5 game hall beside
 * the game handlers RestServer keeps (create, match, words, victory). The ranking comes from the games
 * users played and won (game/victory); what an admin sets up for the hall (banners, notices, games)
 * is kept in GameRoutes.Data, one per Store.
 */
package localserver.rest;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public final class GameRoutes {

    /** What the game endpoints answer from. */
    public static final class Data {
    }

    private GameRoutes() {
    }

    static void install(RestServer server, Store store) {
        server.route("/paradisebj/api/game/rankList", req -> {
            Store.User me = server.user(req);
            List<Store.User> players = store.users();
            players.remove(me);
            players.removeIf(u -> u.banned);
            players.sort(Comparator.comparingInt((Store.User u) -> u.gameWins).thenComparingInt(u -> u.gameCount).reversed());
            List<Object> list = new ArrayList<>();
            for (Store.User u : players) {
                list.add(RestServer.map("uid", u.uid, "imId", u.imId, "yxId", u.yxId, "nickname", u.nickname,
                        "avatar", u.avatar, "sex", u.sex, "height", u.height, "allNum", u.gameCount, "victoryNum", u.gameWins));
            }
            return list;
        });
    }
}
