/*
 * Records one statistics event as four numbers: eventType, time, type and wuid. time and wuid are
 * long while eventType and type are int; nothing is validated, so unset fields read 0.
 */
package com.ralmero.baselib.entity;

public class StatisticsBean {

    private int eventType;
    private long time;
    private int type;
    private long wuid;

    public int getEventType() {
        return eventType;
    }

    public long getTime() {
        return time;
    }

    public int getType() {
        return type;
    }

    public long getWuid() {
        return wuid;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setWuid(long wuid) {
        this.wuid = wuid;
    }
}
