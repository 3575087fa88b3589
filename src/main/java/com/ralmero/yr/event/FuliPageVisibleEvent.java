/*
 * Event carrying whether a page became visible, fixed at construction and read through getVisible.
 */
package com.ralmero.yr.event;

public class FuliPageVisibleEvent {
    private boolean visible;

    public FuliPageVisibleEvent(boolean visible) {
        this.visible = visible;
    }

    public boolean getVisible() {
        return visible;
    }
}
