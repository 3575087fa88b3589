/*
 * Mutable data holder for a single dynamic post shown in detail. Every field is private with a
 * plain getter and setter and no logic, so values only arrive through the setters or through a
 * mapper that fills fields directly. It carries the post text, the poster's profile details,
 * counters, flag values stored as ints, a list of Illustration pictures and a list of CommentBean
 * comments. Unset numbers read back as 0, and a comments or pics list that was never set reads
 * back as null.
 */
package com.ralmero.yr.bean;

import java.util.List;

/**
 * Describe: 动态详情
 */
public class DynamicDetailBean {
    private int age;
    private String avatar;
    private String city;
    /**
     * commentNum is stored apart from the comments list and nothing keeps the two equal, so a
     * count of 12 with a list of 5 entries is accepted as it is.
     */
    private int commentNum;
    /**
     * Held by reference: setComments stores the caller's list and getComments hands back that same
     * list, so adding to the returned list changes this bean.
     */
    private List<CommentBean> comments;
    private String content;
    private String createTime;
    private String distanceString;
    /**
     * hasLocation and hasPraised are ints, not booleans; this class puts no limit on their values
     * and reads neither of them itself.
     */
    private int hasLocation;
    private int hasPraised;
    private int height;
    /**
     * id is an int while uid is a long, so a uid above 2,147,483,647 fits but an id that large
     * would not.
     */
    private int id;
    private int identityAuth;
    private String imId;
    private String medal;
    private String nickName;
    private int onlineStatus;
    /**
     * Same sharing rule as comments: setPics and getPics pass the list reference through
     * unchanged.
     */
    private List<Illustration> pics;
    private int praiseNum;
    private String pushTime;
    private int sex;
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

    public List<CommentBean> getComments() {
        return comments;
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

    public void setComments(List<CommentBean> comments) {
        this.comments = comments;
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

    public void setType(int type) {
        this.type = type;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }
}
