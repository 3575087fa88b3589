/*
 * Request body pairing a mobile number with a code, both fixed at construction.
 */
package com.ralmero.yr.bean;

public class BindPhoneRequestBean {
    private String mobile;
    private String code;

    public BindPhoneRequestBean(String mobile, String code) {
        this.mobile = mobile;
        this.code = code;
    }
}
