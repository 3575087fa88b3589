/*
 * Holds four strings (a title, content, an effect URL and a voice URL), all set by the only
 * constructor and changeable afterwards through setters.
 */
package com.ralmero.yr.bean;

import java.io.Serializable;

public class RechargeGetPetBean implements Serializable {

    /**
     * The argument order is title, content, effectUrl, voiceUrl, which differs from the order the
     * fields are declared in; all four are Strings, so swapped arguments compile without error.
     */
    public RechargeGetPetBean(String title, String content, String effectUrl, String voiceUrl) {
        this.title = title;
        this.content = content;
        this.effectUrl = effectUrl;
        this.voiceUrl = voiceUrl;
    }

    private String content;
    private String effectUrl;
    private String title;
    private String voiceUrl;

    public String getContent() {
        return content;
    }

    public String getEffectUrl() {
        return effectUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getVoiceUrl() {
        return voiceUrl;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setEffectUrl(String effectUrl) {
        this.effectUrl = effectUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVoiceUrl(String voiceUrl) {
        this.voiceUrl = voiceUrl;
    }
}
