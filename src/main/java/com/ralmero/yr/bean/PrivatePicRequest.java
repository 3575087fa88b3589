/*
 * Holds a count, an int message type and two media URLs, each with a plain getter and setter and
 * no checks.
 */
package com.ralmero.yr.bean;

public class PrivatePicRequest {

    /**
     * 私密照数量
     */
    private int amount;
    /**
     * The message type is a bare int code; nothing here restricts it or links it to whether picUrl
     * or videoUrl is set.
     */
    private int msgType;
    private String picUrl;
    private String videoUrl;

    public int getAmount() {
        return amount;
    }

    public int getMsgType() {
        return msgType;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}
