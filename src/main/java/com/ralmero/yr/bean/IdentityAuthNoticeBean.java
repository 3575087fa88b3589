/*
 * Holds the three strings of an identity-authentication notice, an aim, an explanation and a
 * warning, with plain getters and setters and no logic.
 */
package com.ralmero.yr.bean;

public class IdentityAuthNoticeBean {

    /**
     * aim : 注册，收验证码
     * explain : 注册大冷app，同意相关协议，成功接收验证码
     * warn : 自己的真实手机号
     */

    private String aim;
    private String explain;
    private String warn;

    public String getAim() {
        return aim;
    }

    public String getExplain() {
        return explain;
    }

    public String getWarn() {
        return warn;
    }

    public void setAim(String aim) {
        this.aim = aim;
    }

    public void setExplain(String explain) {
        this.explain = explain;
    }

    public void setWarn(String warn) {
        this.warn = warn;
    }
}
