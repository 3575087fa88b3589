/*
 * Request body carrying a target user id and a type, both fixed at construction.
 */
package com.ralmero.yr.bean;

public class AccountConsumeRequestBean {
    private long toUid;
    private int type;

    public AccountConsumeRequestBean(long toUid, int type) {
        this.toUid = toUid;
        this.type = type;
    }
}
