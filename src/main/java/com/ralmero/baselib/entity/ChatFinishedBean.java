/*
 * Records one finished chat: an integer chat type, user and chat id strings, and long values for
 * call duration and consumption. The only constructor takes all five values, so the class has no
 * no-argument way to build an instance. The setters can still change each field afterwards.
 */
package com.ralmero.baselib.entity;

public class ChatFinishedBean {
    private int avChatType;
    private String uid;
    private String chatId;
    private long callDuration;
    private long callConsumption;

    /**
     * Stores the arguments as given with no checks, so null ids and negative amounts are accepted.
     */
    public ChatFinishedBean(int avChatType, String uid, String chatId, long callDuration, long callConsumption) {
        this.avChatType = avChatType;
        this.uid = uid;
        this.chatId = chatId;
        this.callDuration = callDuration;
        this.callConsumption = callConsumption;
    }

    public int getAvChatType() {
        return this.avChatType;
    }

    public long getCallConsumption() {
        return this.callConsumption;
    }

    public long getCallDuration() {
        return this.callDuration;
    }

    public String getChatId() {
        return this.chatId;
    }

    public String getUid() {
        return this.uid;
    }

    public void setAvChatType(int avChatType) {
        this.avChatType = avChatType;
    }

    public void setCallConsumption(long callConsumption) {
        this.callConsumption = callConsumption;
    }

    public void setCallDuration(long callDuration) {
        this.callDuration = callDuration;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

}
