/*
 * Mutable holder of a long id and an isFromSelf flag, both supplied to the constructor and
 * changeable afterwards.
 */
package com.ralmero.yr.event;

public class GoDateSuccessEvent {
    private long id;
    private boolean isFromSelf;

    public GoDateSuccessEvent(long id, boolean isFromSelf) {
        this.id = id;
        this.isFromSelf = isFromSelf;
    }

    public long getId() {
        return id;
    }

    public boolean isFromSelf() {
        return isFromSelf;
    }

    public void setFromSelf(boolean fromSelf) {
        isFromSelf = fromSelf;
    }

    public void setId(long id) {
        this.id = id;
    }
}
