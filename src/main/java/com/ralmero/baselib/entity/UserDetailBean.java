/*
 * Holds one user's profile as plain mutable fields, with one getter and one setter per field and
 * no other logic. Each setter stores its argument as given, and each getter returns the stored
 * value. Nothing is computed or checked, so strings stay null and numbers stay 0 or false until
 * they are set. Values that could follow from one another, such as age and birthday, are kept
 * apart and are never synced.
 */
package com.ralmero.baselib.entity;

/** 用户详情
 */
public class UserDetailBean {

    /**
     * The user's identifier is a 64-bit number, while wechatId and yxId are held as strings.
     */
    private long id;
    private long imId;
    private String nickname;
    private int sex;
    private int age;
    private String avatar;
    private int grade;
    /**
     * This flag is an int, not a boolean, like identityAuth, videoAuth and hasLocation below, so
     * any int can be stored; this class gives the numbers no meaning.
     */
    private int ifAnchor;
    private String backgroundVideo;
    private int state;
    private int onlineState;
    /**
     * Distance is kept only as ready-made text, with no numeric distance or coordinates, so
     * sorting or comparing by distance would mean parsing this string.
     */
    private String distanceString;
    /**
     * The birthday string has no format check, and setting it does not update age, so the two can
     * disagree if only one of them is set.
     */
    private String birthday;
    private int height;
    private String city;
    private int marital;
    private String education;
    private String profession;
    private int identityAuth;
    private int videoAuth;
    private int hasLocation;
    /**
     * Unlike the int flags above, vip, ifSayHello and follow are real booleans and default to
     * false.
     */
    private boolean vip;
    private boolean ifSayHello;
    /**
     * Prices are plain ints with no unit or range check; negative values are stored as given.
     */
    private int audioPrice;
    private int videoPrice;
    private String signature;
    private String medal;
    private String hobbies;
    private boolean follow;
    private String wechatId;
    private String yxId;

    public int getAge() {
        return age;
    }

    public int getAudioPrice() {
        return audioPrice;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getBackgroundVideo() {
        return backgroundVideo;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getCity() {
        return city;
    }

    public String getDistanceString() {
        return distanceString;
    }

    public String getEducation() {
        return education;
    }

    public int getGrade() {
        return grade;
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

    public int getIfAnchor() {
        return ifAnchor;
    }

    public long getImId() {
        return imId;
    }

    public int getMarital() {
        return marital;
    }

    public String getMedal() {
        return medal;
    }

    public String getNickname() {
        return nickname;
    }

    public int getOnlineState() {
        return onlineState;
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

    public int getState() {
        return state;
    }

    public int getVideoAuth() {
        return videoAuth;
    }

    public int getVideoPrice() {
        return videoPrice;
    }

    /**
     * Boolean getters use the is prefix, so ifSayHello is read through isIfSayHello.
     */
    public boolean isFollow() {
        return follow;
    }

    public boolean isIfSayHello() {
        return ifSayHello;
    }

    public boolean isVip() {
        return vip;
    }

    public String getWechatId() {
        return wechatId;
    }

    /**
     * Written on one line but works like every other getter, returning the stored string or null.
     */
    public String getYxId() { return yxId; }

    public void setAge(int age) {
        this.age = age;
    }

    public void setAudioPrice(int audioPrice) {
        this.audioPrice = audioPrice;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBackgroundVideo(String backgroundVideo) {
        this.backgroundVideo = backgroundVideo;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setDistanceString(String distanceString) {
        this.distanceString = distanceString;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public void setFollow(boolean follow) {
        this.follow = follow;
    }

    public void setGrade(int grade) {
        this.grade = grade;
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

    /**
     * Setting id leaves imId untouched; the two identifiers are stored separately.
     */
    public void setId(long id) {
        this.id = id;
    }

    public void setIdentityAuth(int identityAuth) {
        this.identityAuth = identityAuth;
    }

    public void setIfAnchor(int ifAnchor) {
        this.ifAnchor = ifAnchor;
    }

    public void setIfSayHello(boolean ifSayHello) {
        this.ifSayHello = ifSayHello;
    }

    public void setImId(long imId) {
        this.imId = imId;
    }

    public void setMarital(int marital) {
        this.marital = marital;
    }

    public void setMedal(String medal) {
        this.medal = medal;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setOnlineState(int onlineState) {
        this.onlineState = onlineState;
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

    public void setState(int state) {
        this.state = state;
    }

    public void setVideoAuth(int videoAuth) {
        this.videoAuth = videoAuth;
    }

    public void setVideoPrice(int videoPrice) {
        this.videoPrice = videoPrice;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }

    public void setWechatId(String wechatId) {
        this.wechatId = wechatId;
    }

    public void setYxId(String yxId) {
        this.yxId = yxId;
    }
}
