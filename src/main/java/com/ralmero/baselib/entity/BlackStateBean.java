/*
 * Holds two integer states, followState and judgeState, with no validation, so any int value is
 * stored as given.
 */
package com.ralmero.baselib.entity;

public class BlackStateBean {
    private int followState;
    private int judgeState;

    public int getFollowState() {
        return followState;
    }

    public int getJudgeState() {
        return judgeState;
    }

    public void setFollowState(int followState) {
        this.followState = followState;
    }

    public void setJudgeState(int judgeState) {
        this.judgeState = judgeState;
    }
}
