/*
 * Event carrying one int score, given to the constructor and readable or replaceable afterwards.
 */
package com.ralmero.baselib.event;

public class GameOverEvent {
    public GameOverEvent(int score) {
        this.score = score;
    }

    public int score;

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }
}
