/*
 * Holds the values returned for a booking, stored as given with plain getters and setters and no
 * checks. Most fields are strings, timestamp included, so nothing is parsed here; payType and
 * rechargeId are the only ints.
 */
package com.ralmero.baselib.entity;

/**微信预定返回信息
 */
public class WechatBookingResponseBean {

    private String appid;
    private String noncestr;
    private String orderInfo;
    /**
     * The request bean also has a packageName, but the two objects are separate and not linked.
     */
    private String packageName;
    private String partnerid;
    private int payType;
    private String prepayid;
    /**
     * rechargeId is an int, while prepayid and orderInfo are strings.
     */
    private int rechargeId;
    /**
     * sign is stored as received; nothing here creates or checks it.
     */
    private String sign;
    /**
     * timestamp is text, not a number, so it is passed on unchanged and no time arithmetic happens
     * here.
     */
    private String timestamp;
    private String username;

    public String getAppid() {
        return appid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getOrderInfo() {
        return orderInfo;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public int getPayType() {
        return payType;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public int getRechargeId() {
        return rechargeId;
    }

    public String getSign() {
        return sign;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getUsername() {
        return username;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setNoncestr(String noncestr) {
        this.noncestr = noncestr;
    }

    public void setOrderInfo(String orderInfo) {
        this.orderInfo = orderInfo;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setPartnerid(String partnerid) {
        this.partnerid = partnerid;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public void setPrepayid(String prepayid) {
        this.prepayid = prepayid;
    }

    public void setRechargeId(int rechargeId) {
        this.rechargeId = rechargeId;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setUsername(String username) {
        this.username = username;
    }

}
