/*
 * Entry for a user with an int uid, a long imId, a yxId, a nickname, a video price and a
 * background video. Only uid has a setter.
 */
package com.ralmero.yr.bean;

public class XuanLiaoBean {
    /**
     * uid is an int while imId is a long, so a uid beyond the int range cannot be stored here.
     */
    private int uid;
    private long imId;
    private String yxId;
    private String nickname;
    private int videoPrice;
    private String backgroundVideo;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public long getImId() {
        return imId;
    }

    public String getYxId() {
        return yxId;
    }

    public String getNickname() {
        return nickname;
    }

    public int getVideoPrice() {
        return videoPrice;
    }

    public String getBackgroundVideo() {
        return backgroundVideo;
    }
}
