/*
 * Profile edit request filled through setters only; nothing is read back here. It has the same
 * profile fields as RegisterRequestBean's form part, plus hobbies, signature and wechatId, but no
 * mobile, code, token or sex.
 */
package com.ralmero.yr.bean;

public class UpdateUserInfoRequestBean {
    private String nickname;
    private String avatar;
    private String birthday;
    /**
     * height and marital are ints, so one that is never set stays 0, while strings that are never
     * set stay null.
     */
    private int height;
    private int marital;
    private String profession;
    private String education;
    /**
     * hobbies is a single string, so joining several hobbies is up to the caller.
     */
    private String hobbies;
    private String signature;
    private String wechatId;

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setMarital(int marital) {
        this.marital = marital;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public void setHobbies(String hobbies) {
        this.hobbies = hobbies;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setWechatId(String wechatId) {
        this.wechatId = wechatId;
    }
}
