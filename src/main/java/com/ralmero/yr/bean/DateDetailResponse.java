/*
 * Models the meet-up detail returned by the server. It repeats the list entry's fields from
 * AppointmentListBean and adds albums, WeChat ID, hobbies, signature, marital code, education,
 * city and a location flag. Photos reuse AppointmentListBean.PicsBean, so a photo list can move
 * between the two beans without conversion. There is no logic; every field is a plain value with a
 * getter and setter.
 */
package com.ralmero.yr.bean;

import com.ralmero.baselib.entity.UserAlbumBean;

import java.util.List;

/**
 * @类名 DateDetailResponse
 * @描述 约见详情返回
 */
public class DateDetailResponse {
    /**
     * id : 123
     * nickName : 用户昵称
     * identityAuth : 1，1-身份已认证，0-身份未认证
     * medal : （勋章1， 背景色， 文字色）（勋章2， 背景色， 文字色）
     * avatar : http://avatar.jpg
     * age : 22岁
     * height : 170cm
     * meetTime : 1234567800000（时间戳）
     * distanceString : 约见时间描述
     * anticipant : sss
     * content : ssss
     * pics : [{"width":100,"height":100,"pic":"http://pic.jpg","thumb":"http://t.jpg"}]
     * pushTime : 6小时前
     * hasInvitation : false
     */

    private long id;
    private long uid;
    private String nickName;
    /**
     * Per the sample above, 1 means identity verified and 0 means not verified.
     */
    private int identityAuth;
    private String medal;
    private String avatar;
    /**
     * Plain ints with no unit attached, whereas the sample text shows units after the numbers.
     */
    private int age;
    private int height;
    /**
     * Kept as a string even though the sample shows a millisecond timestamp, so a caller needing a
     * date must parse it itself.
     */
    private String meetTime;
    private String meetType;//类型
    private String distanceString;
    private String anticipant;
    private String content;
    /**
     * The sample shows ready-made relative text such as "6小时前", stored as received.
     */
    private String pushTime;
    private boolean hasInvitation;
    /**
     * A String here but a long in AppointmentListBean, so copying it from a list entry needs a
     * conversion, for example 42L to "42".
     */
    private String imId;
    private int sex;
    private int onlineStatus;//0:未直播 1:直播中 2:断开连接 3:其他状态
    private String createTime;
    /**
     * Uses the nested type from AppointmentListBean, so a list entry's photos can be handed over
     * as the same list type.
     */
    private List<AppointmentListBean.PicsBean> pics;

    /**
     * Album entries use UserAlbumBean, a type separate from the meet-up photos in pics.
     */
    private List<UserAlbumBean> albums;

    private String wechatId;

    private String hobbies;

    private String signature;

    /**
     * An int code whose values are not defined here.
     */
    private int marital;

    private String education;

    private String city;

    /**
     * Kept as an int rather than a boolean, and its values are not defined here.
     */
    private int hasLocation;


    public int getAge() {
        return age;
    }

    public List<UserAlbumBean> getAlbums() {
        return albums;
    }

    public String getAnticipant() {
        return anticipant;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getCity() {
        return city;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getDistanceString() {
        return distanceString;
    }

    public String getEducation() {
        return education;
    }

    public int getHasLocation() {
        return hasLocation;
    }

    public int getHeight() {
        return height;
    }

    public String getHobbies() {
        return hobbies;
    }

    public long getId() {
        return id;
    }

    public int getIdentityAuth() {
        return identityAuth;
    }

    public String getImId() {
        return imId;
    }

    public int getMarital() {
        return marital;
    }

    public String getMedal() {
        return medal;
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

    public List<AppointmentListBean.PicsBean> getPics() {
        return pics;
    }

    public String getPushTime() {
        return pushTime;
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

    public String getWechatId() {
        return wechatId;
    }

    public boolean isHasInvitation() {
        return hasInvitation;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setAlbums(List<UserAlbumBean> albums) {
        this.albums = albums;
    }

    public void setAnticipant(String anticipant) {
        this.anticipant = anticipant;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDistanceString(String distanceString) {
        this.distanceString = distanceString;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public void setHasInvitation(boolean hasInvitation) {
        this.hasInvitation = hasInvitation;
    }

    public void setHasLocation(int hasLocation) {
        this.hasLocation = hasLocation;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setHobbies(String hobbies) {
        this.hobbies = hobbies;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setIdentityAuth(int identityAuth) {
        this.identityAuth = identityAuth;
    }

    public void setImId(String imId) {
        this.imId = imId;
    }

    public void setMarital(int marital) {
        this.marital = marital;
    }

    public void setMedal(String medal) {
        this.medal = medal;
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

    public void setPics(List<AppointmentListBean.PicsBean> pics) {
        this.pics = pics;
    }

    public void setPushTime(String pushTime) {
        this.pushTime = pushTime;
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

    public void setWechatId(String wechatId) {
        this.wechatId = wechatId;
    }
}
