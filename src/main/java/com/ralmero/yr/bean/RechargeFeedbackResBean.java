/*
 * Body with an int type and a picture string, each set through its setter; it has no getters.
 */
package com.ralmero.yr.bean;

public class RechargeFeedbackResBean {
    private int type;
    private String pic;

    public void setType(int type) {
        this.type = type;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }
}
