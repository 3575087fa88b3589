package com.netease.nim.avchatkit2.model.bean;

/**
 * A control command received in a call (the type of a custom control message, e.g. 15 and 16 for
 * the beauty filter).
 */
public class ControlBean {
    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
