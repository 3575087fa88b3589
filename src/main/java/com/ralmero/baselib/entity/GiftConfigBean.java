/*
 * Holds three strings, diamond, noble and vip, and an isPop flag whose accessors are isPop and
 * setPop. The flag starts false and the strings start null.
 */
package com.ralmero.baselib.entity;

public class GiftConfigBean {

    private String diamond;
    private String noble;
    private String vip;
    private boolean isPop;

    public String getDiamond() {
        return diamond;
    }

    public String getNoble() {
        return noble;
    }

    public String getVip() {
        return vip;
    }

    public boolean isPop() {
        return isPop;
    }

    public void setDiamond(String diamond) {
        this.diamond = diamond;
    }

    public void setNoble(String noble) {
        this.noble = noble;
    }

    public void setPop(boolean pop) {
        isPop = pop;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }
}
