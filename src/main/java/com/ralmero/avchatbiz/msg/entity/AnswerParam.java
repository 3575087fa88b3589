/*
 * Mutable holder for one int answer type, set in the constructor and replaceable through its
 * setter.
 */
package com.ralmero.avchatbiz.msg.entity;

/**
 * 领域模型 - AnswerParam
 */

public class AnswerParam {
    private int answerType;

    public AnswerParam(int answerType) {
        this.answerType = answerType;
    }

    public int getAnswerType() {
        return answerType;
    }

    public void setAnswerType(int answerType) {
        this.answerType = answerType;
    }
}
