/*
 * Carries one notification or message payload: a user's profile details such as id, name, avatar,
 * age, sex, grade, height, profession, city and membership markers, plus message text and links,
 * prop and price details, and several ids. It is a plain mutable holder. Each field is read and
 * written through its getter and setter with no checks, conversion or derived values, so any rule
 * about which fields are filled for which kind of message lives with the callers.
 */
package com.ralmero.baselib.entity;

public class NotificationBean {

    /**
     * uid, imId and bottleId are long, while sendUid and msgId are int and so cannot hold values
     * above 2147483647.
     */
    private long uid;
    private String nickname;
    private String avatar;
    private String title;
    private String content;
    private String iconUrl;
    /**
     * date is a raw String; nothing here parses, validates or orders it.
     */
    private String date;
    private String url;
    private int propType;
    private int msgId;
    private long imId;
    private int sendUid;
    /**
     * price is an int while diamond below is a String, so numeric work on diamond needs the caller
     * to parse it, and a null or non-numeric value fails at that point.
     */
    private int price;
    private String diamond;
    /**
     * Holds preformatted distance text; no numeric distance is kept alongside it.
     */
    private String distanceStr;
    /**
     * formSubmit and hasLocation are int flags with no constants or range checks, so any int is
     * stored as given.
     */
    private int formSubmit;
    private int hasLocation;
    private String city;
    /**
     * noble and vip are Strings here, unlike the boolean fields of the same names in
     * MineResponseBean, so values cannot move between the two without conversion.
     */
    private String noble;
    private int age;
    private String vip;
    private int sex;
    /**
     * grade is an int here but a String in MineResponseBean.
     */
    private int grade;
    private int height;
    private String profession;
    private String myPetUrl;
    /**
     * intimacy is kept as text, not a number, so any comparison or sorting on it needs parsing
     * first.
     */
    private String intimacy;
    private long bottleId;
    private String voiceUrl;
    /**
     * msgName and msgSn are Strings while msgId is an int; nothing here links the three or checks
     * that they match.
     */
    private String msgName;
    /**
     * level is stored as given, with no lower or upper bound.
     */
    private int level;
    private String effectUrl;
    private String coverUrl;
    private String msgSn;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getPropType() {
        return propType;
    }

    public void setPropType(int propType) {
        this.propType = propType;
    }

    public int getMsgId() {
        return msgId;
    }

    public void setMsgId(int msgId) {
        this.msgId = msgId;
    }

    public long getImId() {
        return imId;
    }

    public void setImId(long imId) {
        this.imId = imId;
    }

    public int getSendUid() {
        return sendUid;
    }

    public void setSendUid(int sendUid) {
        this.sendUid = sendUid;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getDiamond() {
        return diamond;
    }

    public void setDiamond(String diamond) {
        this.diamond = diamond;
    }

    public String getDistanceStr() {
        return distanceStr;
    }

    public void setDistanceStr(String distanceStr) {
        this.distanceStr = distanceStr;
    }

    public int getFormSubmit() {
        return formSubmit;
    }

    public void setFormSubmit(int formSubmit) {
        this.formSubmit = formSubmit;
    }

    public int getHasLocation() {
        return hasLocation;
    }

    public void setHasLocation(int hasLocation) {
        this.hasLocation = hasLocation;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getNoble() {
        return noble;
    }

    public void setNoble(String noble) {
        this.noble = noble;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getGrade() {
        return grade;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getProfession() {
        return profession;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public String getMyPetUrl() {
        return myPetUrl;
    }

    public void setMyPetUrl(String myPetUrl) {
        this.myPetUrl = myPetUrl;
    }

    public String getIntimacy() {
        return intimacy;
    }

    public void setIntimacy(String intimacy) {
        this.intimacy = intimacy;
    }

    public long getBottleId() {
        return bottleId;
    }

    public void setBottleId(long bottleId) {
        this.bottleId = bottleId;
    }

    public String getVoiceUrl() {
        return voiceUrl;
    }

    public void setVoiceUrl(String voiceUrl) {
        this.voiceUrl = voiceUrl;
    }

    public String getMsgName() {
        return msgName;
    }

    public void setMsgName(String msgName) {
        this.msgName = msgName;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getEffectUrl() {
        return effectUrl;
    }

    public void setEffectUrl(String effectUrl) {
        this.effectUrl = effectUrl;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getMsgSn() {
        return msgSn;
    }

    public void setMsgSn(String msgSn) {
        this.msgSn = msgSn;
    }
}
