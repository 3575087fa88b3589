/*
 * Serializable, read-only snapshot of one user: ids, nickname, sex, age, avatar, grade, signature,
 * online state, background picture and video, and two amounts. UserDetailVideoAdapter hands one to
 * UserDetailVideoFg.newInstance for each page. Every field has a getter and none has a setter.
 */
package com.ralmero.yr.bean;

import java.io.Serializable;

public class ZhiLiaoCommonBean implements Serializable {
    /**
     * id is the long user id; imId and yxId are two more ids kept alongside it, and each is read
     * on its own.
     */
    private long id;
    private long imId;
    private String yxId;
    private String nickname;
    private int sex;
    private int age;
    private String avatar;
    private int grade;
    private String signature;
    /**
     * onlineState is a plain int, so a snapshot that never had it set reads 0.
     */
    private int onlineState;
    private String backgroundPic;
    private String backgroundVideo;
    /**
     * videoAmount and voiceAmount are ints, so they hold whole numbers and read 0 if never set.
     */
    private int videoAmount;
    private int voiceAmount;

    public long getId() {
        return id;
    }

    public long getImId() {
        return imId;
    }

    public String getYxId() {
        return yxId;
    }

    public String getNickname() {
        return nickname;
    }

    public int getSex() {
        return sex;
    }

    public int getAge() {
        return age;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getGrade() {
        return grade;
    }

    public String getSignature() {
        return signature;
    }

    public int getOnlineState() {
        return onlineState;
    }

    public String getBackgroundPic() {
        return backgroundPic;
    }

    public String getBackgroundVideo() {
        return backgroundVideo;
    }

    public int getVideoAmount() {
        return videoAmount;
    }

    public int getVoiceAmount() {
        return voiceAmount;
    }
}
