/*
 * Describes one album item: an id, the URLs picUrl, dimUrl and sourceUrl, a sourceType code, the
 * ifBuy and ifPrivacy flags, morNum, and a width and height. Each field is plain storage with a
 * getter and setter and no checks, so the rule for which URL to show in which case is up to the
 * callers.
 */
package com.ralmero.baselib.entity;

public class UserAlbumBean {

    private int id;
    private String picUrl;
    private int morNum;
    private String dimUrl;
    private int sourceType;
    /**
     * ifBuy and ifPrivacy are int flags, not booleans. The class defines no allowed values, so any
     * int is stored and the reading code decides what each number means.
     */
    private int ifBuy;
    private String sourceUrl;
    private int ifPrivacy;
    /**
     * width and height are stored as given. A caller that computes an aspect ratio from them must
     * guard against 0, which is the value of an unset field, before dividing.
     */
    private int width;
    private int height;

    public String getDimUrl() {
        return dimUrl;
    }

    public int getHeight() {
        return height;
    }

    public int getId() {
        return id;
    }

    public int getIfBuy() {
        return ifBuy;
    }

    public int getIfPrivacy() {
        return ifPrivacy;
    }

    public int getMorNum() {
        return morNum;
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

    public int getWidth() {
        return width;
    }

    public void setDimUrl(String dimUrl) {
        this.dimUrl = dimUrl;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIfBuy(int ifBuy) {
        this.ifBuy = ifBuy;
    }

    public void setIfPrivacy(int ifPrivacy) {
        this.ifPrivacy = ifPrivacy;
    }

    public void setMorNum(int morNum) {
        this.morNum = morNum;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
