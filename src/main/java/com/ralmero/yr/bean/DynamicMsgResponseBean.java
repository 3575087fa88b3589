/*
 * Mutable holder for one message about a dynamic post, pairing the sender's profile details with
 * the message content and the id of the post it concerns. All fields are private with plain
 * getters and setters and no logic. Values read back exactly as set, or as 0 or null when never
 * set.
 */
package com.ralmero.yr.bean;

/**
 * Describe: 动态消息
 */
public class DynamicMsgResponseBean {

    /**
     * age : 年龄
     * avatar : 头像
     * content : 内容
     * createTimeMills : 重点时间
     * did : 动态ID
     * height : 身高(cm）
     * intimacy : 亲密度数值
     * intimacyType : 亲密度等级
     * nickName : 昵称
     * pushTime : 推送时间
     * sex : 性别
     * uid : 用户ID
     */

    private int age;
    private String avatar;
    private String content;
    /**
     * Despite the name, the time is a String, so any arithmetic on it needs a parse by the caller,
     * which fails on null or non-numeric text.
     */
    private String createTimeMills;
    /**
     * did is an int while uid is a long, matching the int id used for posts in DynamicItemBean.
     */
    private int did;
    private int height;
    /**
     * intimacy and intimacyType are stored independently; nothing here derives the level from the
     * value.
     */
    private int intimacy;
    private int intimacyType;
    private String nickName;
    private String pushTime;
    private int sex;
    private long uid;

    public int getAge() {
        return age;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTimeMills() {
        return createTimeMills;
    }

    public int getDid() {
        return did;
    }

    public int getHeight() {
        return height;
    }

    public int getIntimacy() {
        return intimacy;
    }

    public int getIntimacyType() {
        return intimacyType;
    }

    public String getNickName() {
        return nickName;
    }

    public String getPushTime() {
        return pushTime;
    }

    public int getSex() {
        return sex;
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

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateTimeMills(String createTimeMills) {
        this.createTimeMills = createTimeMills;
    }

    public void setDid(int did) {
        this.did = did;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setIntimacy(int intimacy) {
        this.intimacy = intimacy;
    }

    public void setIntimacyType(int intimacyType) {
        this.intimacyType = intimacyType;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setPushTime(String pushTime) {
        this.pushTime = pushTime;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }
}
