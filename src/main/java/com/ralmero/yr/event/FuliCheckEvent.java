/*
 * Mutable holder of a list position and an isShow flag; only position is set at construction.
 */
package com.ralmero.yr.event;

public class FuliCheckEvent {
    private boolean isShow;
    private int position;

    /**
     * isShow stays false until setShow is called.
     */
    public FuliCheckEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    public boolean isShow() {
        return isShow;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setShow(boolean show) {
        isShow = show;
    }
}
