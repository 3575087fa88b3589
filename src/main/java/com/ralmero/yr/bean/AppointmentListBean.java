/*
 * Models one entry of the meet-up list returned by the server. It holds the poster's profile
 * summary, the meet-up type, text and time, and a nested list of photos. Every member is a plain
 * field with a getter and setter and no logic, so formatting and range checks happen in the code
 * that reads it. The nested PicsBean type is reused by DateDetailResponse for its photo list, so
 * changing PicsBean changes both responses.
 */
package com.ralmero.yr.bean;

import java.util.List;

/**
 * @类名 AppointmentListBean
 * @描述 约见列表返回bean
 */
public class AppointmentListBean {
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
    /**
     * A separate long from id, and the two must not be swapped when one is passed where the other
     * is expected.
     */
    private long uid;
    private String nickName;
    /**
     * Per the sample above, 1 means identity verified and 0 means not verified.
     */
    private int identityAuth;
    /**
     * Per the sample above, a single string can pack several (medal, background colour, text
     * colour) groups, and it is stored unsplit.
     */
    private String medal;
    private String avatar;
    /**
     * Plain int with no unit attached, whereas the sample text shows a unit after the number.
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
     * The sample shows ready-made relative text such as "6小时前", which is stored exactly as
     * received.
     */
    private String pushTime;
    /**
     * The getter is named isHasInvitation, following the is- prefix convention for a boolean
     * field.
     */
    private boolean hasInvitation;
    /**
     * A long here, while DateDetailResponse keeps imId as a String, so moving the value between
     * the two needs an explicit conversion, for example 42L to "42".
     */
    private long imId;
    private int sex;
    private int onlineStatus;//0:未直播 1:直播中 2:断开连接 3:其他状态
    private String createTime;
    private List<PicsBean> pics;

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

    public String getDistanceString() {
        return distanceString;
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

    public List<PicsBean> getPics() {
        return pics;
    }

    public String getPushTime() {
        return pushTime;
    }

    public int getSex() {
        return sex;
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

    public void setDistanceString(String distanceString) {
        this.distanceString = distanceString;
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

    public void setPics(List<PicsBean> pics) {
        this.pics = pics;
    }

    public void setPushTime(String pushTime) {
        this.pushTime = pushTime;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }


    /**
     * One photo entry with a full-size pic and a thumb URL. Its dimension fields are strings, so
     * numeric use needs parsing.
     */
    public static class PicsBean {
        /**
         * width : 100
         * height : 100
         * pic : http://pic.jpg
         * thumb : http://t.jpg
         */

        private String weight;
        private String height;
        private String pic;
        private String thumb;

        public String getHeight() {
            return height;
        }

        public String getPic() {
            return pic;
        }

        public String getThumb() {
            return thumb;
        }

        public String getWeight() {
            return weight;
        }

        public void setHeight(String height) {
            this.height = height;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public void setThumb(String thumb) {
            this.thumb = thumb;
        }

        public void setWeight(String weight) {
            this.weight = weight;
        }

    }
}
