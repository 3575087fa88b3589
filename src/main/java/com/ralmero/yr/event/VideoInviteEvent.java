/*
 * Serializable bean holding a user's profile and video details: strings for ids, names, links and
 * text, a long uid, and int fields for age, sex, hsType, price, height and hasLocation. It has
 * only the implicit no-argument constructor, so every field starts as null or 0 and is filled
 * through its setter, one per field. The getters return stored values unchanged and do no
 * checking.
 */
package com.ralmero.yr.event;

import java.io.Serializable;

/**
 * Implementing Serializable lets an instance be written with Java object serialization, for
 * example as an Intent or Bundle extra. Every field is a String or a primitive, so the whole
 * object serializes. With no declared serialVersionUID, the identifier is computed from the class
 * shape, so adding, removing or retyping a field makes previously serialized instances unreadable.
 */
public class VideoInviteEvent implements Serializable{
    private String conversationalId;
    private String conversationalName;
    private String distanceString;
    private String nickName;
    private String videoUrl;
    private String coverUrl;
    private String avatar;
    private String profession;
    private String signature;
    private String city;
    private long uid;
    private int age; //age：用户年龄，
    private int sex; //sex：用户性别，
    /**
     * hsType is stored as given; this class does not interpret its values.
     */
    private int hsType;
    private int price; //price：视频聊天价格，
    private int height;//height：身高，
    /**
     * hasLocation is an int rather than a boolean, and no range is enforced here.
     */
    private int hasLocation;

    public int getAge() {
        return age;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getCity() {
        return city;
    }

    public String getConversationalId() {
        return conversationalId;
    }

    public String getConversationalName() {
        return conversationalName;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getDistanceString() {
        return distanceString;
    }

    public int getHasLocation() {
        return hasLocation;
    }

    public int getHeight() {
        return height;
    }

    public int getHsType() {
        return hsType;
    }

    public String getNickName() {
        return nickName;
    }

    public int getPrice() {
        return price;
    }

    public String getProfession() {
        return profession;
    }

    public int getSex() {
        return sex;
    }

    public String getSignature() {
        return signature;
    }

    public long getUid() {
        return uid;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setConversationalId(String conversationalId) {
        this.conversationalId = conversationalId;
    }

    public void setConversationalName(String conversationalName) {
        this.conversationalName = conversationalName;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setDistanceString(String distanceString) {
        this.distanceString = distanceString;
    }

    public void setHasLocation(int hasLocation) {
        this.hasLocation = hasLocation;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setHsType(int hsType) {
        this.hsType = hsType;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}
