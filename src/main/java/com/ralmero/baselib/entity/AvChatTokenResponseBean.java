/*
 * Wraps a single string yxToken behind one getter and one setter.
 */
package com.ralmero.baselib.entity;

public class AvChatTokenResponseBean {
    private String yxToken;

    public String getYxToken() {

        return this.yxToken;
    }

    public void setYxToken(String yxToken) {
        this.yxToken = yxToken;
    }
}
