/*
 * Carries the single wxId value sent when fetching a WeChat number.
 */
package com.ralmero.yr.bean;

/**
 * 获取微信号的时候传递的参数bean
 *
 */
public class AccountConsumeBean {

    private String wxId;

    public String getWxId() {
        return wxId;
    }

    public void setWxId(String wxId) {
        this.wxId = wxId;
    }
}
