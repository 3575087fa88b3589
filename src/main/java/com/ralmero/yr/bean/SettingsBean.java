/*
 * Holds three setting strings; the sample above shows two of them as comma-separated values that
 * end in a URL.
 */
package com.ralmero.yr.bean;

public class SettingsBean {

    /**
     * chatTips : 200,10,https://m.baidu.com
     * cleanNetUrl : https://m.baidu.com
     * nearTips : 100,200,https://m.baidu.com
     */

    private String chatTips;
    private String cleanNetUrl;
    /**
     * Like chatTips, this is a single string; this class does not split it, so callers split on
     * commas and convert the parts themselves.
     */
    private String nearTips;

    public String getChatTips() {
        return chatTips;
    }

    public String getCleanNetUrl() {
        return cleanNetUrl;
    }

    public String getNearTips() {
        return nearTips;
    }

    public void setChatTips(String chatTips) {
        this.chatTips = chatTips;
    }

    public void setCleanNetUrl(String cleanNetUrl) {
        this.cleanNetUrl = cleanNetUrl;
    }

    public void setNearTips(String nearTips) {
        this.nearTips = nearTips;
    }
}
