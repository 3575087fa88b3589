/*
 * Holds the parameters sent when a user starts a meet-up request. It is a plain mutable carrier
 * with one getter and setter per field and no checks, so the caller must fill every field before
 * sending. The type is an int code whose meanings sit beside the field. The time is a formatted
 * string rather than a date object. Photos are a list of UploadPicBean entries.
 */
package com.ralmero.yr.bean;

import com.ralmero.baselib.net.oss.entity.UploadPicBean;

import java.util.List;

/**
 * @类名 AcceptAppointmentBean
 * @描述 发起约见网络请求传递的参数
 */
public class AcceptAppointmentBean {
    /**
     * type : 0
     * meetType : 羽毛球
     * meetTime : 2018000090-09-09 12:12
     * anticipant : 羽毛球爱好者
     * content : 羽毛球
     * pics : [{"url":"http://123.mp4"}]
     */

    private int type;//约见类型:0-线上，1-线下
    private String meetType;//约会类型
    /**
     * Sent next to the meetType label, but nothing here keeps the label and this ID in step, so a
     * caller that changes one should set the other.
     */
    private long meetTypeId;//约会ID
    /**
     * Stored as text, so no parsing or format check happens here.
     */
    private String meetTime;//约见时间 yyyy-MM-dd HH：mm
    private String anticipant;//期待对方
    private String content;//分享图片描文字内容
    /**
     * setPics stores the caller's list reference and getPics returns the same one, so later edits
     * to that list show through this bean.
     */
    private List<UploadPicBean> pics;//线下照片url

    public String getAnticipant() {
        return anticipant;
    }

    public String getContent() {
        return content;
    }

    public String getMeetTime() {
        return meetTime;
    }

    public String getMeetType() {
        return meetType;
    }

    public long getMeetTypeId() {
        return meetTypeId;
    }

    public List<UploadPicBean> getPics() {
        return pics;
    }

    public int getType() {
        return type;
    }

    public void setAnticipant(String anticipant) {
        this.anticipant = anticipant;
    }

    public void setContent(String content) {
        this.content = content;
    }


    public void setMeetTime(String meetTime) {
        this.meetTime = meetTime;
    }

    public void setMeetType(String meetType) {
        this.meetType = meetType;
    }

    public void setMeetTypeId(long meetTypeId) {
        this.meetTypeId = meetTypeId;
    }

    public void setPics(List<UploadPicBean> pics) {
        this.pics = pics;
    }

    public void setType(int type) {
        this.type = type;
    }

}
