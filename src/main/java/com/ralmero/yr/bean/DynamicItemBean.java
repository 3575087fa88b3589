/*
 * Mutable data holder for one dynamic post as an entry in a list. It has the same profile,
 * counter, flag and picture fields as DynamicDetailBean, plus state and timeStamp, but no comment
 * list. Every member is a private field with a plain getter and setter; nothing is computed or
 * checked, so whatever values are set are returned as they are. Fields never set read back as 0 or
 * null.
 */
package com.ralmero.yr.bean;

import java.util.List;

/**
 * Describe: 动态
 */
public class DynamicItemBean {
    private int age;
    private String avatar;
    private String city;
    /**
     * Only a count is kept here: unlike the detail bean there is no list of comments to check it
     * against.
     */
    private int commentNum;
    private String content;
    /**
     * createTime and pushTime are kept as strings and timeStamp as a long; no method converts or
     * compares them, so they can disagree.
     */
    private String createTime;
    private String distanceString;
    private int hasLocation;
    private int hasPraised;
    private int height;
    /**
     * id is an int and uid a long, the same split as in DynamicDetailBean.
     */
    private int id;
    private int identityAuth;
    private String imId;
    private String medal;
    private String nickName;
    private int onlineStatus;
    /**
     * setPics stores the given list reference and getPics returns it, so the bean shares its
     * picture list with whoever set or read it; a null list stays null.
     */
    private List<Illustration> pics;
    private int praiseNum;
    private String pushTime;
    private int sex;
    /**
     * state has no counterpart in DynamicDetailBean, and any int is accepted.
     */
    private int state;
    /**
     * A long, so values beyond the int limit of 2,147,483,647 are kept without overflow.
     */
    private long timeStamp;
    private int type;
    private long uid;

    public int getAge() {
        return age;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getCity() {
        return city;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getDistanceString() {
        return distanceString;
    }

    public int getHasLocation() {
        return hasLocation;
    }

    public int getHasPraised() {
        return hasPraised;
    }

    public int getHeight() {
        return height;
    }

    public int getId() {
        return id;
    }

    public int getIdentityAuth() {
        return identityAuth;
    }

    public String getImId() {
        return imId;
    }

    public String getMedal() {
        return medal;
    }

    public String getNickName() {
        return nickName;
    }

    public int getOnlineStatus() {
        return onlineStatus;
    }

    public List<Illustration> getPics() {
        return pics;
    }

    public int getPraiseNum() {
        return praiseNum;
    }

    public String getPushTime() {
        return pushTime;
    }

    public int getSex() {
        return sex;
    }

    public int getState() {
        return state;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public int getType() {
        return type;
    }

    public long getUid() {
        return uid;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDistanceString(String distanceString) {
        this.distanceString = distanceString;
    }

    public void setHasLocation(int hasLocation) {
        this.hasLocation = hasLocation;
    }

    public void setHasPraised(int hasPraised) {
        this.hasPraised = hasPraised;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIdentityAuth(int identityAuth) {
        this.identityAuth = identityAuth;
    }

    public void setImId(String imId) {
        this.imId = imId;
    }

    public void setMedal(String medal) {
        this.medal = medal;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setOnlineStatus(int onlineStatus) {
        this.onlineStatus = onlineStatus;
    }

    public void setPics(List<Illustration> pics) {
        this.pics = pics;
    }

    public void setPraiseNum(int praiseNum) {
        this.praiseNum = praiseNum;
    }

    public void setPushTime(String pushTime) {
        this.pushTime = pushTime;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }
}
