/*
 * Request body pairing a mobile number with a code, the same shape as BindPhoneRequestBean.
 */
package com.ralmero.yr.bean;

public class LoginRequestBean {
    private String mobile;
    private String code;

    public LoginRequestBean(String mobile, String code) {
        this.mobile = mobile;
        this.code = code;
    }
}
