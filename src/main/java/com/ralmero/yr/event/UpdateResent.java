/*
 * Event carrying a target id set through its setter; it has no getter.
 */
package com.ralmero.yr.event;

public class UpdateResent {
    private long targetId;

    public void setTargetId(long targetId) {
        this.targetId = targetId;
    }
}
