/*
 * Describes one record that combines a person's profile with meeting details. The profile has id,
 * uid and imId as longs, nickname, age, height, avatar, and onlineStatus and identityAuth codes.
 * The meeting details are content, anticipant, meetType, meetTime, meetState, createTime,
 * pushTime, a hasInvitation flag and a list of DatePicsBean pictures. All time values are Strings,
 * so ordering or comparing them needs parsing outside this class. No field is validated, and the
 * nested DatePicsBean describes each picture.
 */
package com.ralmero.yr.bean;

import java.util.List;

public class MyDateBean {
    private int age;
    private String anticipant;
    private String avatar;
    private String content;
    private String createTime;
    /**
     * hasInvitation defaults to false and is read through isHasInvitation.
     */
    private boolean hasInvitation;
    private int height;
    private long id;
    private int identityAuth;
    private long imId;
    private int meetState;
    private String meetTime;
    private String meetType;
    private String nickName;
    private int onlineStatus;
    /**
     * pics is shared by reference with whoever set it and stays null until setPics runs, so
     * callers must check for null before iterating.
     */
    private List<DatePicsBean> pics;
    private String pushTime;
    private long uid;

    public int getAge() {
        return age;
    }

    public String getAnticipant() {
        return anticipant;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getHeight() {
        return height;
    }

    public long getId() {
        return id;
    }

    public int getIdentityAuth() {
        return identityAuth;
    }

    public long getImId() {
        return imId;
    }

    public int getMeetState() {
        return meetState;
    }

    public String getMeetTime() {
        return meetTime;
    }

    public String getMeetType() {
        return meetType;
    }

    public String getNickName() {
        return nickName;
    }

    public int getOnlineStatus() {
        return onlineStatus;
    }

    public List<DatePicsBean> getPics() {
        return pics;
    }

    public String getPushTime() {
        return pushTime;
    }

    public long getUid() {
        return uid;
    }

    public boolean isHasInvitation() {
        return hasInvitation;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setAnticipant(String anticipant) {
        this.anticipant = anticipant;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setHasInvitation(boolean hasInvitation) {
        this.hasInvitation = hasInvitation;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setIdentityAuth(int identityAuth) {
        this.identityAuth = identityAuth;
    }

    public void setImId(long imId) {
        this.imId = imId;
    }

    public void setMeetState(int meetState) {
        this.meetState = meetState;
    }

    public void setMeetTime(String meetTime) {
        this.meetTime = meetTime;
    }

    public void setMeetType(String meetType) {
        this.meetType = meetType;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setOnlineStatus(int onlineStatus) {
        this.onlineStatus = onlineStatus;
    }

    public void setPics(List<DatePicsBean> pics) {
        this.pics = pics;
    }

    public void setPushTime(String pushTime) {
        this.pushTime = pushTime;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    /**
     * DatePicsBean is a non-static inner class, so each instance is tied to an enclosing
     * MyDateBean. It must be created through an existing one, as in outer.new DatePicsBean().
     */
    public class DatePicsBean {
        /**
         * Each picture has a full pic URL, a thumb URL and two int values, height and weight.
         */
        private int height;
        private String pic;
        private String thumb;
        private int weight;

        public int getHeight() {
            return height;
        }

        public String getPic() {
            return pic;
        }

        public String getThumb() {
            return thumb;
        }

        public int getWeight() {
            return weight;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public void setThumb(String thumb) {
            this.thumb = thumb;
        }

        public void setWeight(int weight) {
            this.weight = weight;
        }
    }
}
