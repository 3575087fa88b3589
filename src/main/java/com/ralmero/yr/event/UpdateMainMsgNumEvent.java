/*
 * Holds a long unreadNum, which is either passed to the constructor or set later.
 */
package com.ralmero.yr.event;

public class UpdateMainMsgNumEvent {
    private long unreadNum;

    /**
     * Leaves unreadNum at 0 until setUnreadNum is called.
     */
    public UpdateMainMsgNumEvent() {

    }

    public UpdateMainMsgNumEvent(long unreadNum) {
        this.unreadNum = unreadNum;
    }

    public long getUnreadNum() {
        return unreadNum;
    }

    public void setUnreadNum(long unreadNum) {
        this.unreadNum = unreadNum;
    }
}
