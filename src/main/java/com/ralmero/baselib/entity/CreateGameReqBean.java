/*
 * Carries a called user id, a calling flag and an integer game type, all supplied through the only
 * constructor.
 */
package com.ralmero.baselib.entity;

public class CreateGameReqBean {
    private long calledUid;
    private boolean calling;
    private int gameType;

    public CreateGameReqBean(long calledUid, boolean calling, int gameType) {
        this.calledUid = calledUid;
        this.calling = calling;
        this.gameType = gameType;
    }

    public long getCalledUid() {
        return calledUid;
    }

    public int getGameType() {
        return gameType;
    }

    /**
     * This boolean getter uses the is-prefix, so the accessor pair is isCalling and setCalling.
     */
    public boolean isCalling() {
        return calling;
    }

    public void setCalledUid(long calledUid) {
        this.calledUid = calledUid;
    }

    public void setCalling(boolean calling) {
        this.calling = calling;
    }

    public void setGameType(int gameType) {
        this.gameType = gameType;
    }

}
