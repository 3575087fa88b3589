package com.ralmero.baselib.entity;

/**
 * The answer to a common question.
 */
public class NormalQuestionResponseBean {
    private String msg;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
