/*
 * Describes one gift send and its display-queue state, so that a gift queue working through
 * GiftIdentify can read and update it. Each getThe/setThe interface method reads or writes the
 * same field as its plain getter or setter, so both routes share one state. compareTo orders beans
 * by latest refresh time, and clone copies a bean.
 */
package com.netease.nim.avchatkit2.model.bean;

import androidx.annotation.NonNull;

import com.zhangyf.gift.bean.GiftIdentify;

public class ZhiLiaoSendGiftBean implements GiftIdentify, Cloneable  {

    //用户id
    private int userId;
    private String avatar;
    //礼物id
    private int giftId;
    private String giftName;
    private String giftImg;

    //控制礼物展示的参数
    private long giftStayTime=3000;
    /**
     * A bean starts with a send size of 1 and a stay time of 3000. The constructor sets neither,
     * so these values hold until a send-size or stay setter changes them.
     */
    private int giftSendSize=1;//默认送出1个礼物
    //记录存在队列中的最后更新的时间
    private long latestRefreshTime;
    //表示这个bean在播放队列中的位置，即第几个播放
    private int currentIndex;
    //连续送礼的次数
    private int giftCount;


    /**
     * Sets only who sent what. latestRefreshTime, currentIndex and giftCount stay 0 until the
     * queue sets them.
     */
    public ZhiLiaoSendGiftBean(int userId, String avatar, int giftId, String giftName, String giftImg) {
        this.userId = userId;
        this.avatar = avatar;
        this.giftId = giftId;
        this.giftName = giftName;
        this.giftImg = giftImg;
    }

    /**
     * Relies on Object.clone, which only works because the class implements Cloneable. The copy is
     * shallow, but every field is a primitive or an immutable String, so changing the copy leaves
     * the original unchanged.
     */
    @NonNull
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public String getAvatar() {
        return avatar;
    }

    public int getGiftId() {
        return giftId;
    }

    public String getGiftImg() {
        return giftImg;
    }

    public String getGiftName() {
        return giftName;
    }

    public int getGiftSendSize() {
        return giftSendSize;
    }

    public long getGiftStayTime() {
        return giftStayTime;
    }

    /**
     * The getThe accessors return the same fields as the plain getters. For example, getTheGiftId
     * and getGiftId both read giftId.
     */
    @Override
    public int getTheCurrentIndex() {
        return currentIndex;
    }

    @Override
    public int getTheGiftCount() {
        return giftCount;
    }

    @Override
    public int getTheGiftId() {
        return giftId;
    }

    @Override
    public long getTheGiftStay() {return giftStayTime;}

    @Override
    public long getTheLatestRefreshTime() { return latestRefreshTime; }

    @Override
    public int getTheSendGiftSize() {return giftSendSize;}

    @Override
    public int getTheUserId() {return userId;}

    public int getUserId() {
        return userId;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setGiftId(int giftId) {
        this.giftId = giftId;
    }

    public void setGiftImg(String giftImg) {
        this.giftImg = giftImg;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public void setGiftSendSize(int giftSendSize) {
        this.giftSendSize = giftSendSize;
    }

    public void setGiftStayTime(long giftStayTime) {
        this.giftStayTime = giftStayTime;
    }

    /**
     * The setThe mutators write the same fields as the plain setters. For example, after
     * setTheUserId(5), getUserId() returns 5.
     */
    @Override
    public void setTheCurrentIndex(int index) {
        currentIndex=index;
    }

    @Override
    public void setTheGiftCount(int count) {
        giftCount=count;
    }

    @Override
    public void setTheGiftId(int giftId) {
        this.giftId=giftId;
    }

    @Override
    public void setTheGiftStay(long giftStayTime) {
        this.giftStayTime=giftStayTime;
    }

    @Override
    public void setTheLatestRefreshTime(long latestRefreshTime) {
        this.latestRefreshTime=latestRefreshTime;
    }

    @Override
    public void setTheSendGiftSize(int giftSendSize) {
        this.giftSendSize=giftSendSize;
    }

    @Override
    public void setTheUserId(int userId) {
        this.userId=userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    /**
     * Orders beans by latestRefreshTime, earliest first. For example, 1000 against 4000 gives
     * a negative result.
     */
    @Override
    public int compareTo(GiftIdentify o) {
        // Long.compare avoids casting a long difference to int, which could flip the sign for
        // far-apart times. Equal refresh times give 0, so such beans rank as equal.
        return Long.compare(this.getTheLatestRefreshTime(), o.getTheLatestRefreshTime());
    }


}
