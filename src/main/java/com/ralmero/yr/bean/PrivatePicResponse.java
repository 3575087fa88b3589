/*
 * Holds a blurred picture string, a picture URL, a long id and a video URL, reached only through
 * plain getters and setters.
 */
package com.ralmero.yr.bean;

public class PrivatePicResponse {

    private String blurredPic;
    private String picUrl;

    public String getBlurredPic() {
        return blurredPic;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public long getPrivateId() {
        return privateId;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setBlurredPic(String blurredPic) {
        this.blurredPic = blurredPic;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setPrivateId(long privateId) {
        this.privateId = privateId;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    /**
     * These fields are declared after the accessors, which Java allows; the accessors above read
     * and write these same fields.
     */
    private long privateId;
    private String videoUrl;
}
