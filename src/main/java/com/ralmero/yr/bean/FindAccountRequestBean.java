/*
 * Request body with a phone and a code, each filled through its setter; it has no getters.
 */
package com.ralmero.yr.bean;

public class FindAccountRequestBean {
    private String phone;
    private String code;

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
