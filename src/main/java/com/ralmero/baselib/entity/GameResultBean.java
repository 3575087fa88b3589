package com.ralmero.baselib.entity;

/**
 * Request body reporting a game's result.
 */
public class GameResultBean {
    private boolean victory;

    public boolean isVictory() {
        return victory;
    }

    public void setVictory(boolean victory) {
        this.victory = victory;
    }
}
