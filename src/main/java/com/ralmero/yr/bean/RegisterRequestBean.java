/*
 * Serializable registration form filled field by field through setters, so a partly filled form
 * can travel in an Intent or Bundle. Only the token can be read back; every other field is
 * write-only here.
 */
package com.ralmero.yr.bean;

import java.io.Serializable;

public class RegisterRequestBean implements Serializable {
    private String mobile;
    private String code;
    /**
     * The token has a getter but no setter, so it keeps whatever value was loaded into it, and a
     * fresh instance leaves it null.
     */
    private String token;
    private String nickname;
    /**
     * sex, height and marital are ints, so one that is never set stays 0, not null, unlike the
     * string fields.
     */
    private int sex;
    /**
     * The birthday is kept as a string, and its format is up to the caller.
     */
    private String birthday;
    private String education;
    private int height;
    private int marital;
    private String avatar;
    private String profession;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getToken() {
        return token;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setMarital(int marital) {
        this.marital = marital;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }
}
