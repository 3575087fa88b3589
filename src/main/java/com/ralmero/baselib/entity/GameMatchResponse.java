/*
 * Holds the profile returned for a game match. It has age as a string; avatar, imId and nickname
 * as strings; sex as an int; a long uid; and two counts, allNum and victoryNum. Every member is a
 * plain field with a getter and setter.
 */
package com.ralmero.baselib.entity;

public class GameMatchResponse {

    private String age;
    private int allNum;
    private String avatar;
    /**
     * imId is a String here, unlike the long imId in ChannelContentBean and DanMuBean, so values
     * cannot be compared across these classes without conversion.
     */
    private String imId;
    private String nickname;
    private int sex;
    private long uid;
    private int victoryNum;

    public String getAge() {
        return age;
    }

    public int getAllNum() {
        return allNum;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getImId() {
        return imId;
    }

    public String getNickname() {
        return nickname;
    }

    public int getSex() {
        return sex;
    }

    public long getUid() {
        return uid;
    }

    public int getVictoryNum() {
        return victoryNum;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setAllNum(int allNum) {
        this.allNum = allNum;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setImId(String imId) {
        this.imId = imId;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setVictoryNum(int victoryNum) {
        this.victoryNum = victoryNum;
    }
}
