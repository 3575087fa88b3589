/*
 * Holds an account string and a name string with plain getters and setters.
 */
package com.ralmero.yr.bean;

/**
 * @description: 绑定账号的数据实体
 */
public class SaveZfbAccountRequestBean {
    /**
     * Both fields are null until set, and nothing checks that they are non-empty.
     */
    private String zfbAccount;
    private String zfbName;

    public String getZfbAccount() {
        return zfbAccount;
    }

    public String getZfbName() {
        return zfbName;
    }

    public void setZfbAccount(String zfbAccount) {
        this.zfbAccount = zfbAccount;
    }

    public void setZfbName(String zfbName) {
        this.zfbName = zfbName;
    }
}
