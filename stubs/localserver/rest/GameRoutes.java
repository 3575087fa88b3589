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
import java.util.concurrent.CopyOnWriteArrayList;

public final class GameRoutes {

    /** What the H5 game hall answers from; an admin adds its banners, notices and games. */
    public static final class Data {
        private final List<Object> banners = new CopyOnWriteArrayList<>();
        private final List<String> notices = new CopyOnWriteArrayList<>();
        private final List<Object> games = new CopyOnWriteArrayList<>();

        /** GameMainActivity shows a banner's url as its picture and opens its img as the link. */
        public void addBanner(String picture, String link) {
            banners.add(RestServer.map("url", picture, "img", link));
        }

        public void addNotice(String text) {
            notices.add(text);
        }

        public void addGame(String name, String imgUrl, String liveCode, String gameType) {
            games.add(RestServer.map("name", name, "imgUrl", imgUrl, "liveCode", liveCode, "gameType", gameType));
        }
    }

    private GameRoutes() {
    }

    static void install(RestServer server, Store store) {
        // rankList?gameType= : users of the other sex by that game's wins, then games played
        server.route("/paradisebj/api/game/rankList", req -> {
            Store.User me = server.user(req);
            int type = (int) req.qLong("gameType");
            List<Store.User> players = store.users();
            players.removeIf(u -> u.banned || u.sex == me.sex);
            players.sort(Comparator.comparingInt((Store.User u) -> u.gameWins[type]).thenComparingInt(u -> u.gameCount[type]).reversed());
            List<Object> list = new ArrayList<>();
            for (Store.User u : players) {
                list.add(RestServer.map("uid", u.uid, "imId", u.imId, "yxId", u.yxId, "nickname", u.nickname,
                        "avatar", u.avatar, "sex", u.sex, "height", u.height, "allNum", u.gameCount[type], "victoryNum", u.gameWins[type]));
            }
            return list;
        });
        Data data = store.gameData;
        server.route("/paradisebj/api/live/plat/bannerList", req -> {
            server.user(req);
            return data.banners;
        });
        server.route("/paradisebj/api/live/plat/broadcastList", req -> {
            server.user(req);
            return data.notices;
        });
        server.route("/paradisebj/api/live/plat/gameList", req -> {
            server.user(req);
            return data.games;
        });
        // the game platform's wallet is its own; nothing is ever paid into it here
        server.route("/paradisebj/api/live/plat/getPlayerInfo", req -> {
            Store.User u = server.user(req);
            return RestServer.map("account", String.valueOf(u.uid), "balance", "0.00", "avatar", u.avatar);
        });
        // play?liveCode=&gameType= : the address of the game's H5 page for this player
        server.route("/paradisebj/api/live/plat/play", req -> {
            Store.User u = server.user(req);
            String code = req.q("liveCode");
            if (code == null || data.games.stream().noneMatch(g -> code.equals(((java.util.Map<?, ?>) g).get("liveCode")))) {
                throw new RestServer.Fail(1, "游戏不存在");
            }
            return server.baseUrl() + "/h5/game/" + code + "?gameType=" + req.q("gameType") + "&account=" + u.uid;
        });
    }
}
