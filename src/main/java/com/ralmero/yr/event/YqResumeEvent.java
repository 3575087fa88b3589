/*
 * Event carrying one pause flag, fixed at construction.
 */
package com.ralmero.yr.event;

public class YqResumeEvent {
    private boolean pause;

    public YqResumeEvent(boolean pause) {
        this.pause = pause;
    }

    public boolean isPause() {
        return pause;
    }
}
