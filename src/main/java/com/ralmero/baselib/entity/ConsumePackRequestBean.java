/*
 * Carries four request values, acceptUid, propId, appid and type, set together by the only
 * constructor and changeable afterwards through setters.
 */
package com.ralmero.baselib.entity;

public class ConsumePackRequestBean {
    private long acceptUid;
    private long propId;
    private String appid;
    private int type;

    /**
     * The parameter order is acceptUid, propId, appid, type. The two longs sit next to each other,
     * so swapping them at a call site still compiles.
     */
    public ConsumePackRequestBean(long acceptUid, long propId, String appid, int type) {
        this.acceptUid = acceptUid;
        this.propId = propId;
        this.appid = appid;
        this.type = type;
    }

    public long getAcceptUid() {
        return this.acceptUid;
    }

    public String getAppid() {
        return this.appid;
    }

    public long getPropId() {
        return this.propId;
    }

    public int getType() {
        return this.type;
    }

    public void setAcceptUid(long acceptUid) {
        this.acceptUid = acceptUid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setPropId(long propId) {
        this.propId = propId;
    }

    public void setType(int type) {
        this.type = type;
    }

}
