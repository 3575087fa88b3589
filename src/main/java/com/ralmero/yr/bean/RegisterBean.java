/*
 * Holds a user's uid and sex alongside a service id and three id/token pairs, with plain accessors
 * and no checks.
 */
package com.ralmero.yr.bean;

public class RegisterBean {

    /**
     * imId is a long while yxId is a String, so the two id pairs do not share a type.
     */
    private long imId;
    private String imToken;
    private long serviceId;
    private int sex;
    /**
     * Token strings sit in plain fields and the getters return them as stored; they stay null
     * until set.
     */
    private String token;
    private long uid;
    private String yxId;
    private String yxToken;

    public long getImId() {
        return imId;
    }

    public String getImToken() {
        return imToken;
    }

    public long getServiceId() {
        return serviceId;
    }

    public int getSex() {
        return sex;
    }

    public String getToken() {
        return token;
    }

    public long getUid() {
        return uid;
    }

    public String getYxId() {
        return yxId;
    }

    public String getYxToken() {
        return yxToken;
    }

    public void setImId(long imId) {
        this.imId = imId;
    }

    public void setImToken(String imToken) {
        this.imToken = imToken;
    }

    public void setServiceId(long serviceId) {
        this.serviceId = serviceId;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setYxId(String yxId) {
        this.yxId = yxId;
    }

    public void setYxToken(String yxToken) {
        this.yxToken = yxToken;
    }
}
