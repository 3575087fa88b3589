/*
 * Holds two strings with a plain getter and setter for each and no other logic.
 */
package com.ralmero.yr.bean;

public class LastDayBean {

    private String phone;
    private String sexDoll;

    public String getPhone() {
        return phone;
    }

    public String getSexDoll() {
        return sexDoll;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setSexDoll(String sexDoll) {
        this.sexDoll = sexDoll;
    }
}
