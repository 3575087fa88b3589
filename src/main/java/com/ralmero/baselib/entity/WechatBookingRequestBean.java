/*
 * Holds three request values, eventId, packageName and wxNum, behind plain getters and setters.
 * eventId is a String here, while VipItemBean keeps its event ids as ints, so a caller must
 * convert between them.
 */
package com.ralmero.baselib.entity;

/**微信预定信息
 */
public class WechatBookingRequestBean {

    private String eventId;
    private String packageName;
    private int wxNum;

    public String getEventId() {
        return eventId;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getWxNum() {
        return wxNum;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setWxNum(int wxNum) {
        this.wxNum = wxNum;
    }

}
