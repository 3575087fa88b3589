/*
 * Pairs two nickname strings, one in the man field and one in the women field; both stay null
 * until set.
 */
package com.ralmero.yr.bean;

public class NicknameBean {
    private String man;
    private String women;

    public String getMan() {
        return man;
    }

    public String getWomen() {
        return women;
    }

    public void setMan(String man) {
        this.man = man;
    }

    public void setWomen(String women) {
        this.women = women;
    }
}
