/*
 * Mutable bean for a dial response: an int result code and a channel name, which stays null until
 * setChannelName is called.
 */
package com.ralmero.avchatbiz.msg.entity;

/**
 * 数据抽象 - DialRespBean
 */

public class DialRespBean {
    private int result;
    private String channelName;

    public String getChannelName() {
        return channelName;
    }

    public int getResult() {
        return result;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public void setResult(int result) {
        this.result = result;
    }
}
