package com.ralmero.baselib.entity;

/**
 * One entry of a config's mobileList: a user who bought, shown in the scrolling "paid" list.
 */
public class BoughtUserBean {
    private String nick;
    private String mobile;
    private int type;

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
