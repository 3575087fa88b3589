/*
 * Collects the parameters of one prop consumption request: acceptUid, type, propId, propNum and
 * appId, all plain fields with accessors and no checks.
 */
package com.ralmero.baselib.entity;

public class PropConsumeRequestBean {
    private long acceptUid;
    private int type;
    private int propId;
    private int propNum;
    private String appId;

    /**
     * Leaves appId null and the numbers at 0, unlike the four-argument constructor, so callers
     * that use this one must set appId themselves.
     */
    public PropConsumeRequestBean() {
    }

    public long getAcceptUid() {
        return acceptUid;
    }

    public String getAppId() {
        return appId;
    }

    public int getPropId() {
        return propId;
    }

    public int getPropNum() {
        return propNum;
    }

    public int getType() {
        return type;
    }

    public void setAcceptUid(long acceptUid) {
        this.acceptUid = acceptUid;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setPropId(int propId) {
        this.propId = propId;
    }

    public void setPropNum(int propNum) {
        this.propNum = propNum;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Sets appId to a fixed string on every call, so instances built here carry that value until
     * setAppId replaces it. propId is an int here while MyPackBean keeps propId as a long, so
     * passing that value needs a narrowing cast.
     */
    public PropConsumeRequestBean(long acceptUid, int type, int propId, int propNum) {
        this.acceptUid = acceptUid;
        this.type = type;
        this.propId = propId;
        this.propNum = propNum;
        this.appId = "10101";
    }
}
