/*
 * Holds one game channel entry as five strings, channelId, name, showType, sourceUrl and pubType,
 * each with a plain getter and setter. The type fields are strings rather than ints, so any check
 * against them is a string comparison.
 */
package com.ralmero.baselib.entity;

public class GameChannelBean {

    private String channelId;
    private String name;
    private String showType;
    private String sourceUrl;
    private String pubType;

    public String getChannelId() {
        return channelId;
    }

    public String getName() {
        return name;
    }

    public String getPubType() {
        return pubType;
    }

    public String getShowType() {
        return showType;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPubType(String pubType) {
        this.pubType = pubType;
    }

    public void setShowType(String showType) {
        this.showType = showType;
    }

    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }
}
