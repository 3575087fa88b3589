/*
 * Describes one match-list entry: avatar, name and uid, plus onlineState and videoAuth kept as raw
 * int codes.
 */
package com.ralmero.yr.bean;

public class MatchListBean {
    private String avatar;
    private String name;
    private int onlineState;
    /**
     * uid is an int here, so values above Integer.MAX_VALUE cannot be held; other beans in this
     * package store uid as long.
     */
    private int uid;
    private int videoAuth;

    public String getAvatar() {
        return avatar;
    }

    public String getName() {
        return name;
    }

    public int getOnlineState() {
        return onlineState;
    }

    public int getUid() {
        return uid;
    }

    public int getVideoAuth() {
        return videoAuth;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOnlineState(int onlineState) {
        this.onlineState = onlineState;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setVideoAuth(int videoAuth) {
        this.videoAuth = videoAuth;
    }
}
