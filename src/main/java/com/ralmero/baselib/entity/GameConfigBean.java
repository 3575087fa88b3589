/*
 * Holds game configuration: three strings named in snake case and a list of GameItem entries, each
 * with a name, a game URL and a picture. The accessor names keep the underscores, as in
 * getGame_h5_domain, so they match the field names.
 */
package com.ralmero.baselib.entity;

import java.util.List;

public class GameConfigBean {

    private String game_h5_domain;
    /**
     * game_open is a String, not a boolean, so any on/off check on it is a text comparison.
     */
    private String game_open;
    private String plat_hall_api;
    private List<GameItem> game_api;

    public List<GameItem> getGame_api() {
        return game_api;
    }

    public String getGame_h5_domain() {
        return game_h5_domain;
    }

    public String getGame_open() {
        return game_open;
    }

    public String getPlat_hall_api() {
        return plat_hall_api;
    }

    public void setGame_api(List<GameItem> game_api) {
        this.game_api = game_api;
    }

    public void setGame_h5_domain(String game_h5_domain) {
        this.game_h5_domain = game_h5_domain;
    }

    public void setGame_open(String game_open) {
        this.game_open = game_open;
    }

    public void setPlat_hall_api(String plat_hall_api) {
        this.plat_hall_api = plat_hall_api;
    }

    /**
     * GameItem is an inner class, not a static one, so creating it in code needs an enclosing
     * GameConfigBean, as in config.new GameItem().
     */
    public class GameItem{

        private String name;
        private String gameUrl;
        private String gamePic;

        public String getGamePic() {
            return gamePic;
        }

        public String getGameUrl() {
            return gameUrl;
        }

        public String getName() {
            return name;
        }

        public void setGamePic(String gamePic) {
            this.gamePic = gamePic;
        }

        public void setGameUrl(String gameUrl) {
            this.gameUrl = gameUrl;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

}
