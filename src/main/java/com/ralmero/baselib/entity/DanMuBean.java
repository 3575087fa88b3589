/*
 * Holds one user's details for a DanMu entry: uid and imId as longs, plus avatar, nickname, sex,
 * grade and an intimacy string. The class implements Serializable, and every field is a primitive
 * or a String, so instances can go through standard Java serialization as they are. There is no
 * logic beyond plain accessors.
 */
package com.ralmero.baselib.entity;

import java.io.Serializable;

public class DanMuBean implements Serializable {

    private long uid;
    private long imId;
    private String avatar;
    private int sex;
    private String nickname;
    private int grade;
    /**
     * Intimacy is stored as text, unlike the numeric grade and sex, so any formatting arrives with
     * the value.
     */
    private String intimacy;

    public String getAvatar() {
        return avatar;
    }

    public int getGrade() {
        return grade;
    }

    public long getImId() {
        return imId;
    }

    public String getIntimacy() {
        return intimacy;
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

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public void setImId(long imId) {
        this.imId = imId;
    }

    public void setIntimacy(String intimacy) {
        this.intimacy = intimacy;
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
}
