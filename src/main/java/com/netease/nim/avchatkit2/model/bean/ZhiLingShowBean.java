/*
 * Pairs a show flag with a uid. Both are set by the constructor and can be changed later through
 * setters, with no checks.
 */
package com.netease.nim.avchatkit2.model.bean;

public class ZhiLingShowBean {
    public ZhiLingShowBean(boolean show, long uid) {
        this.show = show;
        this.uid = uid;
    }

    private boolean show;
    private long    uid;

    public long getUid() {
        return uid;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }
}
