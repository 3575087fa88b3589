/*
 * Holds the data for one piece of channel content: owner and channel identity strings, text
 * fields, a long imId, a top flag and three string lists. Every member is a plain field with a
 * getter and setter and no logic. The top flag has two getter names and two setter names, and all
 * of them read or write the same field, so either naming style reaches one value.
 */
package com.ralmero.baselib.entity;

import java.util.List;

public class ChannelContentBean {

    private String avatar;
    private String backgroundUrl;
    private String channelAvatar;
    private String channelId;
    private String channelName;
    private String channelOwnerId;
    private String content;
    private long imId;
    private String name;
    private String resourceLimit;
    private String time;
    private String title;
    /**
     * Single backing field for getIsTop, isTop, setIsTop and setTop, and a fresh instance starts
     * false.
     */
    private boolean isTop;
    /**
     * The three list fields start null and stay null until a setter runs. The setters store the
     * caller's list reference, not a copy, so later edits to that list show through the getters.
     */
    private List<String> dimUrls;
    private List<String> imgUrls;
    private List<String> videos;

    public String getAvatar() {
        return avatar;
    }

    public String getBackgroundUrl() {
        return backgroundUrl;
    }

    public String getChannelAvatar() {
        return channelAvatar;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getChannelName() {
        return channelName;
    }

    public String getChannelOwnerId() {
        return channelOwnerId;
    }

    public String getContent() {
        return content;
    }

    public List<String> getDimUrls() {
        return dimUrls;
    }

    public long getImId() {
        return imId;
    }

    public List<String> getImgUrls() {
        return imgUrls;
    }

    /**
     * Returns the same value as isTop(), so either accessor style reads the flag.
     */
    public boolean getIsTop() {
        return isTop;
    }

    public String getName() {
        return name;
    }

    public String getResourceLimit() {
        return resourceLimit;
    }

    public String getTime() {
        return time;
    }

    public String getTitle() {
        return title;
    }

    public List<String> getVideos() {
        return videos;
    }

    public boolean isTop() {
        return isTop;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBackgroundUrl(String backgroundUrl) {
        this.backgroundUrl = backgroundUrl;
    }

    public void setChannelAvatar(String channelAvatar) {
        this.channelAvatar = channelAvatar;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public void setChannelOwnerId(String channelOwnerId) {
        this.channelOwnerId = channelOwnerId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDimUrls(List<String> dimUrls) {
        this.dimUrls = dimUrls;
    }

    public void setImId(long imId) {
        this.imId = imId;
    }

    public void setImgUrls(List<String> imgUrls) {
        this.imgUrls = imgUrls;
    }

    public void setIsTop(boolean isTop) {
        this.isTop = isTop;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setResourceLimit(String resourceLimit) {
        this.resourceLimit = resourceLimit;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Writes the same field as setIsTop, so whichever of the two is called last wins.
     */
    public void setTop(boolean top) {
        isTop = top;
    }

    public void setVideos(List<String> videos) {
        this.videos = videos;
    }
}
