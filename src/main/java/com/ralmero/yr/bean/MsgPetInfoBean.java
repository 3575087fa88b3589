/*
 * Holds whether a pet is present, a picture URL and a delayTime kept as a long. hasPet defaults to
 * false and delayTime to 0 until their setters run.
 */
package com.ralmero.yr.bean;

public class MsgPetInfoBean {
    private long delayTime;
    private boolean hasPet;
    private String picUrl;

    public long getDelayTime() {
        return delayTime;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public boolean isHasPet() {
        return hasPet;
    }

    public void setDelayTime(long delayTime) {
        this.delayTime = delayTime;
    }

    public void setHasPet(boolean hasPet) {
        this.hasPet = hasPet;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }
}
