/*
 * Models a member's profile as returned by the member-detail lookup: identity and IM fields, coin
 * and watch-time counters, level and grade text, live-room state, nobility data and personal
 * details. It extends BaseResponse.ErrorResponse. Nearly every accessor reads or writes its field
 * directly. Two differ: getChargeCoinBalance never returns a negative, and getUserLevel turns the
 * stored text into an int on each call. toString covers only an early subset of the fields.
 */
package com.ralmero.live.bean;

import com.ralmero.live.net.BaseResponse;
import com.ralmero.live.utils.FormatUtils;

public class UserInfo extends BaseResponse.ErrorResponse {

    /**
     * wLevel, actorLevel and actorGrade are kept as text with no conversion, unlike userLevel,
     * which getUserLevel converts.
     */
    private String wLevel;
    private String actorLevel;
    private String gender;
    private String registerTime;
    private String nickName;
    /**
     * Coin counts and amounts are longs and default to 0 when never set. Only chargeCoinBalance is
     * clamped on read.
     */
    private long receiveCoinBalance;
    private long fansAmount;
    private String sign;
    private String utype;
    private String headerImageOriginal;
    private long followsAmount;
    private String imId;
    private long consumeCoins;
    /**
     * Watch times are longs with no unit conversion here; whatever unit the reply uses is stored
     * as is.
     */
    private long totalWatchTime;
    private long watchTimeInWeek;
    private long totalReceiveCoins;
    private String imToken;
    /**
     * toString prints this raw field, so a logged negative can differ from what
     * getChargeCoinBalance reports.
     */
    private long chargeCoinBalance;
    private long id;
    private String authAccess;
    private long totalChargeCoins;
    private String bigImageOriginal;
    /**
     * liveStatus and vFlag default to false, and their readers are isLiveStatus and isvFlag.
     */
    private boolean liveStatus;
    private boolean vFlag;
    /**
     * relationWithMe, managerSubType and the type fields below are ints with no range check, and 0
     * is also what an unset field reads as.
     */
    private int relationWithMe;
    //是不是管理者
    private boolean masterManager;
    private int managerSubType;
    /**
     * Kept as a String. setUserLevel takes text while getUserLevel returns an int, so a round trip
     * changes the type.
     */
    private String userLevel;
    /**
     * currentExperience is a long and is not combined with any level field here.
     */
    private long currentExperience;
    private String actorGrade;
    private String constellation;

    private int liveType;
    /**
     * roomId is a long like id. roomLiveType and liveType are separate ints, and nothing here
     * keeps them in step.
     */
    private long roomId;
    private int roomLiveType;

    private String niceNumberEffectUrl; //靓号动画地址

    /**
     * 爵位相关
     */
    private long nobilityBalance;
    /**
     * niceNumber is a long, so a leading zero cannot be kept. niceNumberEffectUrl is stored
     * separately and is not derived from it.
     */
    private long niceNumber;
    /**
     * nobilityEndTime is text; nothing here parses it or compares it with the current time.
     */
    private String nobilityEndTime;
    private boolean nobilityTrialFlag;//爵位赠送标志
    /**
     * nobilityId is an int, so 0 means either unset or a real id of 0.
     */
    private int nobilityId;

    /**
     * birth is text and constellation is stored separately, so nothing here derives one from the
     * other.
     */
    private String birth;
    /**
     * weight and height are ints with no unit or range check.
     */
    private int weight;
    private int height;
    private String city; //城市
    /**
     * headerSourceUrl, headerImageOriginal, bigImageOriginal and headPendantUrl are separate image
     * addresses, and no getter falls back from one to another.
     */
    private String headerSourceUrl;

    //头像挂件
    private String headPendantUrl;

    public String getActorGrade() {
        return actorGrade;
    }

    public String getActorLevel() {
        return actorLevel;
    }

    public String getAuthAccess() {
        return authAccess;
    }

    public String getBigImageOriginal() {
        return bigImageOriginal;
    }

    public String getBirth() {
        return birth;
    }

    public long getChargeCoinBalance() {
        // Clamps below zero: a stored -30 returns 0, while 0 or 120 return unchanged.
        return chargeCoinBalance < 0 ? 0 : chargeCoinBalance;
    }

    public String getCity() {
        return city;
    }

    public String getConstellation() {
        return constellation;
    }

    public long getConsumeCoins() {
        return consumeCoins;
    }

    public long getCurrentExperience() {
        return currentExperience;
    }

    public long getFansAmount() {
        return fansAmount;
    }

    public long getFollowsAmount() {
        return followsAmount;
    }

    public String getGender() {
        return gender;
    }

    public String getHeadPendantUrl() {
        return headPendantUrl;
    }

    public String getHeaderImageOriginal() {
        return headerImageOriginal;
    }

    public String getHeaderSourceUrl() {
        return headerSourceUrl;
    }

    public int getHeight() {
        return height;
    }

    public long getId() {
        return id;
    }

    public String getImId() {
        return imId;
    }

    public String getImToken() {
        return imToken;
    }

    public int getLiveType() {
        return liveType;
    }

    public int getManagerSubType() {
        return managerSubType;
    }

    public long getNiceNumber() {
        return niceNumber;
    }

    public String getNiceNumberEffectUrl() {
        return niceNumberEffectUrl;
    }

    public String getNickName() {
        return nickName;
    }

    public long getNobilityBalance() {
        return nobilityBalance;
    }

    public String getNobilityEndTime() {
        return nobilityEndTime;
    }

    public int getNobilityId() {
        return nobilityId;
    }

    public long getReceiveCoinBalance() {
        return receiveCoinBalance;
    }

    public String getRegisterTime() {
        return registerTime;
    }

    public int getRelationWithMe() {
        return relationWithMe;
    }

    public long getRoomId() {
        return roomId;
    }

    public int getRoomLiveType() {
        return roomLiveType;
    }

    public String getSign() {
        return sign;
    }

    public long getTotalChargeCoins() {
        return totalChargeCoins;
    }

    public long getTotalReceiveCoins() {
        return totalReceiveCoins;
    }

    public long getTotalWatchTime() {
        return totalWatchTime;
    }

    /**
     * Converted by FormatUtils.toInt on every call. The raw String stays in the field and is what
     * toString prints.
     */
    public int getUserLevel() {
    	return FormatUtils.toInt(userLevel);
    }

    public String getUtype() {
        return utype;
    }

    public long getWatchTimeInWeek() {
        return watchTimeInWeek;
    }

    public int getWeight() {
        return weight;
    }

    /**
     * Accessor names follow the field spelling, giving getwLevel, isvFlag, setwLevel and setvFlag.
     */
    public String getwLevel() {
        return wLevel;
    }

    /**
     * Reads levelPrivilegeOpen, which is declared further down, after the setters. Java lets a
     * method use a field declared below it, so the position has no effect.
     */
    public boolean isLevelPrivilegeOpen() {
        return levelPrivilegeOpen;
    }

    public boolean isLiveStatus() {
        return liveStatus;
    }

    public boolean isMasterManager() {
        return masterManager;
    }

    public boolean isNobilityTrialFlag() {
        return nobilityTrialFlag;
    }

    public boolean isvFlag() {
        return vFlag;
    }

    public void setActorGrade(String actorGrade) {
        this.actorGrade = actorGrade;
    }

    public void setActorLevel(String actorLevel) {
        this.actorLevel = actorLevel;
    }

    public void setAuthAccess(String authAccess) {
        this.authAccess = authAccess;
    }

    public void setBigImageOriginal(String bigImageOriginal) {
        this.bigImageOriginal = bigImageOriginal;
    }

    public void setBirth(String birth) {
        this.birth = birth;
    }

    /**
     * Stores the value as given, negatives included; the clamp happens only in
     * getChargeCoinBalance.
     */
    public void setChargeCoinBalance(long chargeCoinBalance) {
        this.chargeCoinBalance = chargeCoinBalance;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setConstellation(String constellation) {
        this.constellation = constellation;
    }

    public void setConsumeCoins(long consumeCoins) {
        this.consumeCoins = consumeCoins;
    }

    public void setCurrentExperience(long currentExperience) {
        this.currentExperience = currentExperience;
    }

    public void setFansAmount(long fansAmount) {
        this.fansAmount = fansAmount;
    }

    public void setFollowsAmount(long followsAmount) {
        this.followsAmount = followsAmount;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setHeadPendantUrl(String headPendantUrl) {
        this.headPendantUrl = headPendantUrl;
    }

    public void setHeaderImageOriginal(String headerImageOriginal) {
        this.headerImageOriginal = headerImageOriginal;
    }

    public void setHeaderSourceUrl(String headerSourceUrl) {
        this.headerSourceUrl = headerSourceUrl;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setImId(String imId) {
        this.imId = imId;
    }

    public void setImToken(String imToken) {
        this.imToken = imToken;
    }

    public void setLevelPrivilegeOpen(boolean levelPrivilegeOpen) {
        this.levelPrivilegeOpen = levelPrivilegeOpen;
    }

    public void setLiveStatus(boolean liveStatus) {
        this.liveStatus = liveStatus;
    }

    public void setLiveType(int liveType) {
        this.liveType = liveType;
    }

    public void setManagerSubType(int managerSubType) {
        this.managerSubType = managerSubType;
    }

    public void setMasterManager(boolean masterManager) {
        this.masterManager = masterManager;
    }

    public void setNiceNumber(long niceNumber) {
        this.niceNumber = niceNumber;
    }

    public void setNiceNumberEffectUrl(String niceNumberEffectUrl) {
        this.niceNumberEffectUrl = niceNumberEffectUrl;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setNobilityBalance(long nobilityBalance) {
        this.nobilityBalance = nobilityBalance;
    }

    public void setNobilityEndTime(String nobilityEndTime) {
        this.nobilityEndTime = nobilityEndTime;
    }

    public void setNobilityId(int nobilityId) {
        this.nobilityId = nobilityId;
    }

    public void setNobilityTrialFlag(boolean nobilityTrialFlag) {
        this.nobilityTrialFlag = nobilityTrialFlag;
    }

    public void setReceiveCoinBalance(long receiveCoinBalance) {
        this.receiveCoinBalance = receiveCoinBalance;
    }

    public void setRegisterTime(String registerTime) {
        this.registerTime = registerTime;
    }

    public void setRelationWithMe(int relationWithMe) {
        this.relationWithMe = relationWithMe;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public void setRoomLiveType(int roomLiveType) {
        this.roomLiveType = roomLiveType;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setTotalChargeCoins(long totalChargeCoins) {
        this.totalChargeCoins = totalChargeCoins;
    }

    public void setTotalReceiveCoins(long totalReceiveCoins) {
        this.totalReceiveCoins = totalReceiveCoins;
    }

    public void setTotalWatchTime(long totalWatchTime) {
        this.totalWatchTime = totalWatchTime;
    }

    public void setUserLevel(String userLevel) {
        this.userLevel = userLevel;
    }

    public void setUtype(String utype) {
        this.utype = utype;
    }

    public void setWatchTimeInWeek(long watchTimeInWeek) {
        this.watchTimeInWeek = watchTimeInWeek;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public void setvFlag(boolean vFlag) {
        this.vFlag = vFlag;
    }

    public void setwLevel(String wLevel) {
        this.wLevel = wLevel;
    }

    //是否开启等级特权
    private boolean levelPrivilegeOpen;

    @Override
    public String toString() {
        // Prints 29 fields from wLevel to actorGrade in declaration order, skipping
        // managerSubType. constellation and every field after it are left out.
        return "UserInfo{" +
                "wLevel='" + wLevel + '\'' +
                ", actorLevel='" + actorLevel + '\'' +
                ", gender='" + gender + '\'' +
                ", registerTime='" + registerTime + '\'' +
                ", nickName='" + nickName + '\'' +
                ", receiveCoinBalance=" + receiveCoinBalance +
                ", fansAmount=" + fansAmount +
                ", sign='" + sign + '\'' +
                ", utype='" + utype + '\'' +
                ", headerImageOriginal='" + headerImageOriginal + '\'' +
                ", followsAmount=" + followsAmount +
                ", imId='" + imId + '\'' +
                ", consumeCoins=" + consumeCoins +
                ", totalWatchTime=" + totalWatchTime +
                ", watchTimeInWeek=" + watchTimeInWeek +
                ", totalReceiveCoins=" + totalReceiveCoins +
                ", imToken='" + imToken + '\'' +
                ", chargeCoinBalance=" + chargeCoinBalance +
                ", id=" + id +
                ", authAccess='" + authAccess + '\'' +
                ", totalChargeCoins=" + totalChargeCoins +
                ", bigImageOriginal='" + bigImageOriginal + '\'' +
                ", liveStatus=" + liveStatus +
                ", vFlag=" + vFlag +
                ", relationWithMe=" + relationWithMe +
                ", masterManager=" + masterManager +
                ", userLevel='" + userLevel + '\'' +
                ", currentExperience=" + currentExperience +
                ", actorGrade='" + actorGrade + '\'' +
                '}';
    }
}
