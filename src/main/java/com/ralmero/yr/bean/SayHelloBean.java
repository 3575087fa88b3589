/*
 * Holds one greeting message: content and an int type code, plus a file path and length that the
 * field comments tie to voice messages.
 */
package com.ralmero.yr.bean;

/**
 * @description: 打招呼语音消息的实体
 */
public class SayHelloBean {
    /**
     * Leaves audioFilePath null and audioLength 0, so it fits the non-voice types listed beside
     * contentType.
     */
    public SayHelloBean(String content, int contentType) {
        this.content = content;
        this.contentType = contentType;
    }

    private String content;
    private int contentType ; // 消息类型，0文字消息 1表情消息 3语音消息

    /**
     * Sets all four fields. For a voice message, contentType 3 with a local path and an
     * audioLength of 5 describes a five-second clip. Nothing checks that the type and the audio
     * fields agree.
     */
    public SayHelloBean(String content, int contentType, String audioFilePath, long audioLength) {
        this.content = content;
        this.contentType = contentType;
        this.audioFilePath = audioFilePath;
        this.audioLength = audioLength;
    }

    private String audioFilePath;   //语音消息此时为  本地路径
    private long audioLength;      // 语音消息此时为语音时长 s

    public String getAudioFilePath() {
        return audioFilePath;
    }

    public long getAudioLength() {
        return audioLength;
    }

    public String getContent() {
        return content;
    }

    public int getContentType() {
        return contentType;
    }

    public void setAudioFilePath(String audioFilePath) {
        this.audioFilePath = audioFilePath;
    }

    public void setAudioLength(long audioLength) {
        this.audioLength = audioLength;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }
}
