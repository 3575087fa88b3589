/*
 * Holds two integer switch values, one for video and one for voice, which are read and written
 * through plain getters and setters.
 */
package com.ralmero.baselib.entity;

public class AVChatSwitchStatusBean {
    private int videoSwitch;
    private int voiceSwitch;

    public int getVideoSwitch() {
        return videoSwitch;
    }

    public int getVoiceSwitch() {
        return voiceSwitch;
    }

    public void setVideoSwitch(int videoSwitch) {
        this.videoSwitch = videoSwitch;
    }

    public void setVoiceSwitch(int voiceSwitch) {
        this.voiceSwitch = voiceSwitch;
    }
}
