/*
 * Carries a long womanUid and an int type for a request. The sole constructor requires both, and
 * the setters can overwrite them later.
 */
package com.ralmero.baselib.entity;

public class ConsumeBeautyRequestBean {
    private long womanUid;
    private int type;

    public ConsumeBeautyRequestBean(long womanUid, int type) {
        this.womanUid = womanUid;
        this.type = type;
    }

    public int getType() {
        return this.type;
    }

    public long getWomanUid() {
        return this.womanUid;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setWomanUid(long womanUid) {
        this.womanUid = womanUid;
    }

}
