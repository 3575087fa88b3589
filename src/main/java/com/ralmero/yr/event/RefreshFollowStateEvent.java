/*
 * Mutable holder that pairs a long uid with an int followState, both set by the constructor and
 * replaceable by setters.
 */
package com.ralmero.yr.event;

public class RefreshFollowStateEvent {
    private long uid;
    /**
     * followState is a plain int, and this class checks no range.
     */
    private int followState;

    public RefreshFollowStateEvent(long uid, int followState) {
        this.uid = uid;
        this.followState = followState;
    }

    public int getFollowState() {
        return followState;
    }

    public long getUid() {
        return uid;
    }

    public void setFollowState(int followState) {
        this.followState = followState;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }
}
