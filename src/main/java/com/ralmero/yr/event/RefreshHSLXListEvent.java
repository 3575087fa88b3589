/*
 * Event carrying one int type, fixed when it is created.
 */
package com.ralmero.yr.event;

public class RefreshHSLXListEvent {
    private int type;

    public RefreshHSLXListEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
