/*
 * Describes one album picture: its id and owner uid as longs, its width and height, createTime as
 * a String, a picture URL plus dimUrl and sourceUrl, and int codes for ifPrivacy, sourceType and
 * status. It also keeps an isSelected flag that can be toggled per item. Every field is read and
 * written through a plain getter and setter, and no value is checked or converted.
 */
package com.ralmero.yr.bean;

public class MyAlbumBean {
    /**
     * createTime is stored as text, so no date parsing or time zone handling happens here.
     */
    private String createTime;
    private String dimUrl;
    private int height;
    private long id;
    private int ifPrivacy;
    private String picUrl;
    private int sourceType;
    private String sourceUrl;
    private int status;
    private long uid;
    private int width;
    /**
     * isSelected starts false. Its accessors are isSelected() and setSelected(boolean), and the
     * setter drops the "is" prefix.
     */
    private boolean isSelected;

    public String getCreateTime() {
        return createTime;
    }

    public String getDimUrl() {
        return dimUrl;
    }

    public int getHeight() {
        return height;
    }

    public long getId() {
        return id;
    }

    public int getIfPrivacy() {
        return ifPrivacy;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public int getSourceType() {
        return sourceType;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public int getStatus() {
        return status;
    }

    public long getUid() {
        return uid;
    }

    public int getWidth() {
        return width;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDimUrl(String dimUrl) {
        this.dimUrl = dimUrl;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setIfPrivacy(int ifPrivacy) {
        this.ifPrivacy = ifPrivacy;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
