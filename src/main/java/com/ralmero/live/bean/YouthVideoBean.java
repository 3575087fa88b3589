/*
 * Holds one youth-mode video entry with four text fields. The list adapter reads the cover and
 * title, and the rest are stored as given.
 */
package com.ralmero.live.bean;

public class YouthVideoBean {

    private String videoContent;
    private String videoCover;
    private String videoTitle;
    /**
     * videoUrl and videoContent are plain strings with no check, and each stays null when unset.
     */
    private String videoUrl;

    public String getVideoContent() {
        return videoContent;
    }

    public String getVideoCover() {
        return videoCover;
    }

    public String getVideoTitle() {
        return videoTitle;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoContent(String videoContent) {
        this.videoContent = videoContent;
    }

    public void setVideoCover(String videoCover) {
        this.videoCover = videoCover;
    }

    public void setVideoTitle(String videoTitle) {
        this.videoTitle = videoTitle;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}
