package com.ralmero.baselib.entity;

/**
 * Reply of creating a gomoku game.
 */
public class CreateGameResBean {
    private long gameId;

    public long getGameId() {
        return gameId;
    }

    public void setGameId(long gameId) {
        this.gameId = gameId;
    }
}
