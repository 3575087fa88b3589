/*
 * Plain data holder for one question, its numeric id and its display title, read and written
 * through getters and setters.
 */
package com.ralmero.baselib.entity;

/**
 * One common question offered in a chat.
 */
public class NormalQuestionBean {
    private int questionId;
    private String title;

    public int getQuestionId() {
        return questionId;
    }

    public void setQuestionId(int questionId) {
        this.questionId = questionId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
