/*
 * Holds one user's own profile and account snapshot as a mutable value object. It covers identity
 * and profile text, numeric profile codes, contact binding, call prices, verification states,
 * membership flags with their expiration strings, and several balances. Each private field is
 * reached from outside through its paired getter and setter, which store and return the value with
 * no checks or conversion. Nothing is derived from another field, so callers must keep related
 * values consistent themselves, such as a flag and its expiration or age and birthday.
 */
package com.ralmero.baselib.entity;

public class MineResponseBean {

    /**
     * Declared long, so identifiers above 2147483647 fit; an instance that was never filled
     * reports 0.
     */
    private long id;
    /**
     * Text fields stay null until set, so display code must handle null. Numeric fields start at 0
     * and booleans at false, which cannot be told apart from an explicit 0 or false.
     */
    private String nickname;
    private String avatar;
    private String signature;
    /**
     * Kept as a raw String with no parsing or format check. age below is a separate int that is
     * not computed from it, so the two can disagree.
     */
    private String birthday;
    private int height;
    /**
     * marital, sex, checkStatus, videoAuth and identityAuth are bare int codes. The class defines
     * no constants or range checks, so any int is stored as given.
     */
    private int marital;
    private String profession;
    private int sex;
    /**
     * Its accessor is isIfBindMobile, formed from the field name as it stands; renaming the field
     * changes the accessor name. Nothing ties this flag to whether mobile below is null or filled.
     */
    private boolean ifBindMobile;
    private String mobile;
    private String wechatId;
    private String education;
    private String hobbies;
    private int age;
    private int income;
    private String medal;
    private int audioPrice;
    private int videoPrice;
    private int checkStatus;
    /**
     * grade is a String here, while NotificationBean keeps grade as an int, so copying between the
     * two needs conversion.
     */
    private String grade;
    /**
     * chatCoin and diamond are long, while redBean, greenBean and sugarBean are int and cannot
     * hold values above 2147483647.
     */
    private long chatCoin;
    private int videoAuth;
    private int identityAuth;
    /**
     * vip and expiration are independent, and expiration is an unparsed String; noble and
     * nobleExpiration work the same way, so a true flag can sit beside a null or stale expiration.
     */
    private boolean vip;
    private String expiration;
    private boolean noble;
    private String nobleExpiration;
    /**
     * surplusTimep and noblePlusTimep are long values stored as given; no time arithmetic or
     * comparison with the expiration strings happens here.
     */
    private long surplusTimep;
    private long diamond;
    private int redBean;
    private int greenBean;
    private int sugarBean;
    private long noblePlusTimep;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getMarital() {
        return marital;
    }

    public void setMarital(int marital) {
        this.marital = marital;
    }

    public String getProfession() {
        return profession;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public boolean isIfBindMobile() {
        return ifBindMobile;
    }

    public void setIfBindMobile(boolean ifBindMobile) {
        this.ifBindMobile = ifBindMobile;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getWechatId() {
        return wechatId;
    }

    public void setWechatId(String wechatId) {
        this.wechatId = wechatId;
    }

    public String getEducation() {
        return education;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public String getHobbies() {
        return hobbies;
    }

    public void setHobbies(String hobbies) {
        this.hobbies = hobbies;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getIncome() {
        return income;
    }

    public void setIncome(int income) {
        this.income = income;
    }

    public String getMedal() {
        return medal;
    }

    public void setMedal(String medal) {
        this.medal = medal;
    }

    public int getAudioPrice() {
        return audioPrice;
    }

    public void setAudioPrice(int audioPrice) {
        this.audioPrice = audioPrice;
    }

    public int getVideoPrice() {
        return videoPrice;
    }

    public void setVideoPrice(int videoPrice) {
        this.videoPrice = videoPrice;
    }

    public int getCheckStatus() {
        return checkStatus;
    }

    public void setCheckStatus(int checkStatus) {
        this.checkStatus = checkStatus;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public long getChatCoin() {
        return chatCoin;
    }

    public void setChatCoin(long chatCoin) {
        this.chatCoin = chatCoin;
    }

    public int getVideoAuth() {
        return videoAuth;
    }

    public void setVideoAuth(int videoAuth) {
        this.videoAuth = videoAuth;
    }

    public int getIdentityAuth() {
        return identityAuth;
    }

    public void setIdentityAuth(int identityAuth) {
        this.identityAuth = identityAuth;
    }

    public boolean isVip() {
        return vip;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }

    public String getExpiration() {
        return expiration;
    }

    public void setExpiration(String expiration) {
        this.expiration = expiration;
    }

    public boolean isNoble() {
        return noble;
    }

    public void setNoble(boolean noble) {
        this.noble = noble;
    }

    public String getNobleExpiration() {
        return nobleExpiration;
    }

    public void setNobleExpiration(String nobleExpiration) {
        this.nobleExpiration = nobleExpiration;
    }

    public long getSurplusTimep() {
        return surplusTimep;
    }

    public void setSurplusTimep(long surplusTimep) {
        this.surplusTimep = surplusTimep;
    }

    public long getDiamond() {
        return diamond;
    }

    public void setDiamond(long diamond) {
        this.diamond = diamond;
    }

    public int getRedBean() {
        return redBean;
    }

    public void setRedBean(int redBean) {
        this.redBean = redBean;
    }

    public int getGreenBean() {
        return greenBean;
    }

    public void setGreenBean(int greenBean) {
        this.greenBean = greenBean;
    }

    public int getSugarBean() {
        return sugarBean;
    }

    public void setSugarBean(int sugarBean) {
        this.sugarBean = sugarBean;
    }

    public long getNoblePlusTimep() {
        return noblePlusTimep;
    }

    public void setNoblePlusTimep(long noblePlusTimep) {
        this.noblePlusTimep = noblePlusTimep;
    }
}
