/*
 * Carries one matching result: a user's avatar, nickname, string yxId, numeric uid and imId, and
 * video and audio prices, all filled through setters with no validation. Unlike the invite bean it
 * is not Serializable.
 */
package com.netease.nim.avchatkit2.model.bean;

public class MatchingResponseBean {
    private String avatar;
    private String nickname;
    /**
     * The string yxId and the numeric uid and imId are stored independently; the class never
     * checks that they refer to the same user.
     */
    private String yxId;
    private long uid;
    /**
     * Prices are plain ints stored exactly as given, so a missing price reads as 0 and negative
     * values are accepted.
     */
    private int videoPrice;
    private int audioPrice;
    private long imId;

    public int getAudioPrice() {
        return audioPrice;
    }

    public String getAvatar() {
        return avatar;
    }

    public long getImId() {
        return imId;
    }

    public String getNickname() {
        return nickname;
    }

    public long getUid() {
        return uid;
    }

    public int getVideoPrice() {
        return videoPrice;
    }

    public String getYxId() {
        return yxId;
    }

    public void setAudioPrice(int audioPrice) {
        this.audioPrice = audioPrice;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setImId(long imId) {
        this.imId = imId;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setVideoPrice(int videoPrice) {
        this.videoPrice = videoPrice;
    }

    public void setYxId(String yxId) {
        this.yxId = yxId;
    }
}
