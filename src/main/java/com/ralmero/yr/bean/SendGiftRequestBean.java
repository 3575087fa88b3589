/*
 * Holds one gift send: the receiving user's long id, an app id, a prop id, count and value, an
 * income string and an int type.
 */
package com.ralmero.yr.bean;

public class SendGiftRequestBean {


    /**
     * Defaults to 0 until set; no check ties it to a real user.
     */
    private long acceptUid;

    private String appid;
    private String income;
    private String propId;
    /**
     * propNum is an int count with no check, so zero or negative values are stored as given.
     */
    private int propNum;
    /**
     * Prop value and income are strings, not numbers, so any arithmetic needs parsing first.
     */
    private String propValue;
    private int type;

    public long getAcceptUid() {
        return acceptUid;
    }

    public String getAppid() {
        return appid;
    }

    public String getIncome() {
        return income;
    }

    public String getPropId() {
        return propId;
    }

    public int getPropNum() {
        return propNum;
    }

    public String getPropValue() {
        return propValue;
    }

    public int getType() {
        return type;
    }

    public void setAcceptUid(long acceptUid) {
        this.acceptUid = acceptUid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setIncome(String income) {
        this.income = income;
    }

    public void setPropId(String propId) {
        this.propId = propId;
    }

    public void setPropNum(int propNum) {
        this.propNum = propNum;
    }

    public void setPropValue(String propValue) {
        this.propValue = propValue;
    }

    public void setType(int type) {
        this.type = type;
    }
}
