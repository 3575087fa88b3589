/*
 * One meet-up message row: meet-up ID, sender profile summary, meet-up text and time, plus an
 * intimacy value and the type of change behind it. It has no logic; fields are set and read
 * directly.
 */
package com.ralmero.yr.bean;

public class DateMsgResponseBean {

    /**
     * did : 2
     * avatar : http://3.jpg
     * nickName : tls
     * sex : 19191
     * uid : 181
     * height : 68
     * age : 20
     * content : 看电影
     * pushTime : 约见时间
     * intimacy : 1
     * intimacyType : 1
     *
     * //intimacyType（1 新状态；2 点赞亲密度 ；3聊天成功）intimacy（ 亲密度值）
     */

    private int did;//约见id
    private String avatar;//用户头像
    private String nickName;//用户昵称
    private int sex;//用户性别
    /**
     * A long, matching the uid type of the other profile beans.
     */
    private long uid;//用户id
    private int height;//用户身高
    private int age;//用户年龄
    private String content;//约见内容
    private String pushTime;//约见时间
    /**
     * Read together with intimacyType. The sample has both set to 1, which per the type codes
     * marks a new state.
     */
    private int intimacy;//亲密度值
    private int intimacyType;//intimacyType（1 新状态；2 点赞亲密度 ；3聊天成功）intimacy（ 亲密度值）

    public int getAge() {
        return age;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getContent() {
        return content;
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
