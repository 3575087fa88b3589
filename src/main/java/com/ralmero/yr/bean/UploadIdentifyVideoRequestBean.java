/*
 * Request body with a background picture, a background video and an invite video, each a string
 * filled by its own setter; there are no getters, so it is only written.
 */
package com.ralmero.yr.bean;

public class UploadIdentifyVideoRequestBean {
    private String backgroundPic;
    private String backgroundVideo;
    private String inviteVideo;

    public void setBackgroundPic(String backgroundPic) {
        this.backgroundPic = backgroundPic;
    }

    public void setBackgroundVideo(String backgroundVideo) {
        this.backgroundVideo = backgroundVideo;
    }

    public void setInviteVideo(String inviteVideo) {
        this.inviteVideo = inviteVideo;
    }
}
