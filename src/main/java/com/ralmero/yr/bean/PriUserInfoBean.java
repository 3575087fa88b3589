/*
 * Carries one user's profile as a mutable set of fields, each read and written through its own
 * getter and setter with no checks, conversion or derived values. The fields cover the user's own
 * details, several int status codes, and a group of expect-prefixed fields that repeat some
 * profile topics. Nothing here ties fields together, so a caller that sets one field must set any
 * related field itself. Fields that are never set keep the Java defaults of 0, false or null.
 */
package com.ralmero.yr.bean;

/**
 * @description: 用户信息
 */
public class PriUserInfoBean {

    /**
     * Distance is kept as ready-made text rather than a number, so nothing in this class can
     * compare or sort users by it.
     */
    private String distanceString;

    /**
     * Two separate long ids; neither setter checks or updates the other, and both stay 0 until
     * set.
     */
    private long uid;
    private long imId;
    private String nickname;
    private String avatar;
    /**
     * Sex and the other int code fields below carry values whose meanings this class does not
     * define; 0 is both the default and a possible real code, so an unset field cannot be told
     * apart from one set to 0.
     */
    private int sex;
    private int age;
    private String city;
    private String education;
    private String profession;
    /**
     * Income is text, unlike the int age, so it holds whatever wording it is given and cannot be
     * compared numerically without parsing.
     */
    private String income;
    private int judgeState;
    /**
     * Longitude and latitude are strings; any distance maths must first parse them and handle null
     * or non-numeric text.
     */
    private String lng;
    private String lat;

    private int checkStatus;
    private String disposition;
    private String hobby;
    private String birthday;
    /**
     * Weight and height are ints, while the matching expectHeight below is a String, so the two
     * cannot be compared directly.
     */
    private int weight;
    private int height;
    private int ifReal;
    /**
     * The only boolean field; its getter uses the is prefix, so JavaBeans introspection sees the
     * property as loginAuth.
     */
    private boolean loginAuth;
    private String match;
    private String purpose;
    private int ifHouse;
    private int ifCar;
    private String constellation;
    /**
     * The constellation text is kept as a separate prefix and suffix; no method here joins them,
     * so a caller builds any combined string itself.
     */
    private String constellationMatchPrefix;
    private String constellationMatchSuffix;

    private String otherMatch;

    /**
     * An int, so only whole values are kept; no unit is given here.
     */
    private int amount;

    /**
     * Online status is another undefined int code that defaults to 0.
     */
    private int onlineStatus;
    private String expectEducation;
    private String yourMatch;
    /**
     * Expected age and height are strings, unlike the int age and height above, so a value here
     * need not be a single number and must be parsed before any numeric comparison.
     */
    private String expectAge;
    private String expectHeight;
    private String expectIncome;
    /**
     * These are ints like ifCar and ifHouse; comparing the two pairs only works if both use the
     * same codes, and this class does not enforce that.
     */
    private int expectIfCar;
    private int expectIfHouse;
    private String expectHobby;
    private String expectDisposition;

    public int getAge() {
        return age;
    }

    public int getAmount() {
        return amount;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getBirthday() {
        return birthday;
    }

    public int getCheckStatus() {
        return checkStatus;
    }

    public String getCity() {
        return city;
    }

    public String getConstellation() {
        return constellation;
    }

    public String getConstellationMatchPrefix() {
        return constellationMatchPrefix;
    }

    public String getConstellationMatchSuffix() {
        return constellationMatchSuffix;
    }

    public String getDisposition() {
        return disposition;
    }

    public String getDistanceString() {
        return distanceString;
    }

    public String getEducation() {
        return education;
    }

    public String getExpectAge() {
        return expectAge;
    }

    public String getExpectDisposition() {
        return expectDisposition;
    }

    public String getExpectEducation() {
        return expectEducation;
    }

    public String getExpectHeight() {
        return expectHeight;
    }

    public String getExpectHobby() {
        return expectHobby;
    }

    public int getExpectIfCar() {
        return expectIfCar;
    }

    public int getExpectIfHouse() {
        return expectIfHouse;
    }

    public String getExpectIncome() {
        return expectIncome;
    }

    public int getHeight() {
        return height;
    }

    public String getHobby() {
        return hobby;
    }

    public int getIfCar() {
        return ifCar;
    }

    public int getIfHouse() {
        return ifHouse;
    }

    public int getIfReal() {
        return ifReal;
    }

    public long getImId() {
        return imId;
    }

    public String getIncome() {
        return income;
    }

    public int getJudgeState() {
        return judgeState;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    public String getMatch() {
        return match;
    }

    public String getNickname() {
        return nickname;
    }

    public int getOnlineStatus() {
        return onlineStatus;
    }

    public String getOtherMatch() {
        return otherMatch;
    }

    public String getProfession() {
        return profession;
    }

    public String getPurpose() {
        return purpose;
    }

    public int getSex() {
        return sex;
    }

    public long getUid() {
        return uid;
    }

    public int getWeight() {
        return weight;
    }

    public String getYourMatch() {
        return yourMatch;
    }

    public boolean isLoginAuth() {
        return loginAuth;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setCheckStatus(int checkStatus) {
        this.checkStatus = checkStatus;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setConstellation(String constellation) {
        this.constellation = constellation;
    }

    public void setConstellationMatchPrefix(String constellationMatchPrefix) {
        this.constellationMatchPrefix = constellationMatchPrefix;
    }

    public void setConstellationMatchSuffix(String constellationMatchSuffix) {
        this.constellationMatchSuffix = constellationMatchSuffix;
    }

    public void setDisposition(String disposition) {
        this.disposition = disposition;
    }

    public void setDistanceString(String distanceString) {
        this.distanceString = distanceString;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public void setExpectAge(String expectAge) {
        this.expectAge = expectAge;
    }

    public void setExpectDisposition(String expectDisposition) {
        this.expectDisposition = expectDisposition;
    }

    public void setExpectEducation(String expectEducation) {
        this.expectEducation = expectEducation;
    }

    public void setExpectHeight(String expectHeight) {
        this.expectHeight = expectHeight;
    }

    public void setExpectHobby(String expectHobby) {
        this.expectHobby = expectHobby;
    }

    public void setExpectIfCar(int expectIfCar) {
        this.expectIfCar = expectIfCar;
    }

    public void setExpectIfHouse(int expectIfHouse) {
        this.expectIfHouse = expectIfHouse;
    }

    public void setExpectIncome(String expectIncome) {
        this.expectIncome = expectIncome;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setHobby(String hobby) {
        this.hobby = hobby;
    }

    public void setIfCar(int ifCar) {
        this.ifCar = ifCar;
    }

    public void setIfHouse(int ifHouse) {
        this.ifHouse = ifHouse;
    }

    public void setIfReal(int ifReal) {
        this.ifReal = ifReal;
    }

    public void setImId(long imId) {
        this.imId = imId;
    }

    public void setIncome(String income) {
        this.income = income;
    }

    public void setJudgeState(int judgeState) {
        this.judgeState = judgeState;
    }

    /**
     * Stores the text exactly as given; nothing checks that it is a valid coordinate.
     */
    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public void setLoginAuth(boolean loginAuth) {
        this.loginAuth = loginAuth;
    }

    public void setMatch(String match) {
        this.match = match;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setOnlineStatus(int onlineStatus) {
        this.onlineStatus = onlineStatus;
    }

    public void setOtherMatch(String otherMatch) {
        this.otherMatch = otherMatch;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public void setPurpose(String purpose) {
        this.purpose = purpose;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    /**
     * Like every setter here, this overwrites the field with no validation, and null is accepted.
     */
    public void setYourMatch(String yourMatch) {
        this.yourMatch = yourMatch;
    }
}
