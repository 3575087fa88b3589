/*
 * Holds one entry of a gomoku ranking: the player's profile details, an overall game count, a
 * victory count and two identifiers, all behind plain getters and setters with no logic.
 */
package com.ralmero.yr.bean;

public class GomokuRankBean {

    private int age;
    /**
     * allNum and victoryNum are independent and no rate is computed here; a caller that divides
     * victoryNum by allNum must handle an allNum of 0.
     */
    private int allNum;
    private String avatar;
    private int height;
    private long imId;
    /**
     * localAdapterPosition is an ordinary int field like the others; nothing here sets it, so it
     * reads 0 until a caller stores a value.
     */
    private int localAdapterPosition;
    private String nickname;
    private int sex;
    private long uid;
    private int victoryNum;
    /**
     * yxId is a String while imId is a long.
     */
    private String yxId;

    public int getAge() {
        return age;
    }

    public int getAllNum() {
        return allNum;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getHeight() {
        return height;
    }

    public long getImId() {
        return imId;
    }

    public int getLocalAdapterPosition() {
        return localAdapterPosition;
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

    public String getYxId() {
        return yxId;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setAllNum(int allNum) {
        this.allNum = allNum;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setImId(long imId) {
        this.imId = imId;
    }

    public void setLocalAdapterPosition(int localAdapterPosition) {
        this.localAdapterPosition = localAdapterPosition;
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

    public void setYxId(String yxId) {
        this.yxId = yxId;
    }
}
