/*
 * Holds one album item: a picture URL, a source URL with an int source type, and an int width and
 * height, with plain accessors.
 */
package com.ralmero.yr.bean;

public class SaveUserAlbumRequestBean {

    /**
     * height : 0
     * picUrl : string
     * sourceType : 0
     * sourceUrl : string
     * width : 0
     */

    private int height;
    private String picUrl;
    /**
     * The source type is an int code whose values are not defined here; the sample above shows 0,
     * which is also the unset default.
     */
    private int sourceType;
    private String sourceUrl;
    /**
     * Width and height default to 0, as in the sample above, so 0 can mean either unset or given.
     */
    private int width;

    public int getHeight() {
        return height;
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

    public void setHeight(int height) {
        this.height = height;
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
