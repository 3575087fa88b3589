/*
 * Serializable, read-only profile of the user behind a picked bottle: two ids, nickname, avatar,
 * sex, age, height, profession, grade and medal, then whether a greeting was sent and the bottle's
 * content with its content type. Every field has a getter and none has a setter, so a reader
 * cannot change it.
 */
package com.ralmero.yr.bean;

import java.io.Serializable;

public class TakeBottleResBean implements Serializable {
    /**
     * uid and imId are separate long ids, and each is read on its own.
     */
    private long uid;
    private long imId;
    private String nickname;
    private String avatar;
    private int sex;
    private int age;
    private int height;
    private String profession;
    private int grade;
    private String medal;
    /**
     * Read through isIfSayHello, the getter name a boolean field with this name gets.
     */
    private boolean ifSayHello;
    /**
     * contentType sits with content the same way as in ThrowBottleReqBean's constructor.
     */
    private int contentType;
    private String content;

    public long getUid() {
        return uid;
    }

    public long getImId() {
        return imId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getSex() {
        return sex;
    }

    public int getAge() {
        return age;
    }

    public int getHeight() {
        return height;
    }

    public String getProfession() {
        return profession;
    }

    public int getGrade() {
        return grade;
    }

    public String getMedal() {
        return medal;
    }

    public boolean isIfSayHello() {
        return ifSayHello;
    }

    public int getContentType() {
        return contentType;
    }

    public String getContent() {
        return content;
    }
}
