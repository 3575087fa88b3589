/*
 * Holds one message's id, two title fields, content and time values, with plain accessors and no
 * checks.
 */
package com.ralmero.yr.bean;

public class RechargeMsgContentBean {

    private String content;
    /**
     * Creation time is kept twice, as text and as a long; nothing keeps them in step, so setting
     * one leaves the other unchanged.
     */
    private String createTime;
    /**
     * A long that defaults to 0, which cannot be told apart from an explicit 0.
     */
    private long createTimeMills;
    private long id;
    /**
     * Push time is text with no format enforced.
     */
    private String pushTime;
    /**
     * rechargeMsgTitle and title are stored independently; neither setter touches the other.
     */
    private String rechargeMsgTitle;
    private String title;

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public long getCreateTimeMills() {
        return createTimeMills;
    }

    public long getId() {
        return id;
    }

    public String getPushTime() {
        return pushTime;
    }

    public String getRechargeMsgTitle() {
        return rechargeMsgTitle;
    }

    public String getTitle() {
        return title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setCreateTimeMills(long createTimeMills) {
        this.createTimeMills = createTimeMills;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setPushTime(String pushTime) {
        this.pushTime = pushTime;
    }

    public void setRechargeMsgTitle(String rechargeMsgTitle) {
        this.rechargeMsgTitle = rechargeMsgTitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
