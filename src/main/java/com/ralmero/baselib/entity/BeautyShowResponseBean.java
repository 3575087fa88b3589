package com.ralmero.baselib.entity;

/**
 * Whether the beauty (face) button shows in a video call.
 */
public class BeautyShowResponseBean {
    private boolean show;

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }
}
