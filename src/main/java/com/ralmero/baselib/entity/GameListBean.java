/*
 * Holds one game list entry as four strings, gameType, imgUrl, liveCode and name, with plain
 * accessors and no logic; all of them start null.
 */
package com.ralmero.baselib.entity;

public class GameListBean {
    /**
     * gameType is text here, while CreateGameReqBean carries its game type as an int.
     */
    private String gameType;
    private String imgUrl;
    private String liveCode;
    private String name;

    public String getGameType() {

        return this.gameType;
    }

    public String getImgUrl() {

        return this.imgUrl;
    }

    public String getLiveCode() {

        return this.liveCode;
    }

    public String getName() {

        return this.name;
    }

    public void setGameType(String gameType) {
        this.gameType = gameType;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setLiveCode(String liveCode) {
        this.liveCode = liveCode;
    }

    public void setName(String name) {
        this.name = name;
    }
}
