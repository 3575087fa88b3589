/*
 * Holds one evaluation: a star count, evaluation text and a description, a type string, a chat id,
 * a user id and two call figures, all through plain accessors with no range checks.
 */
package com.ralmero.yr.bean;

public class SaveEvaluationReqBean {
    /**
     * Call consumption and duration are longs with no unit stated; both default to 0, which cannot
     * be told apart from a set zero.
     */
    private long callConsumption;
        private long callDuration;
    private String chatId;
    private String description;
    private String evaluationWord;
    /**
     * No bounds are enforced, so any int, including zero or a negative value, is stored as given.
     */
    private int starNum;
    /**
     * The type is a String here, unlike the int type fields of other request classes in this
     * package.
     */
    private String type;
    private long womanUid;

    public long getCallConsumption() {
        return callConsumption;
    }

    public long getCallDuration() {
        return callDuration;
    }

    public String getChatId() {
        return chatId;
    }

    public String getDescription() {
        return description;
    }

    public String getEvaluationWord() {
        return evaluationWord;
    }

    public int getStarNum() {
        return starNum;
    }

    public String getType() {
        return type;
    }

    public long getWomanUid() {
        return womanUid;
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

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEvaluationWord(String evaluationWord) {
        this.evaluationWord = evaluationWord;
    }

    public void setStarNum(int starNum) {
        this.starNum = starNum;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setWomanUid(long womanUid) {
        this.womanUid = womanUid;
    }
}
