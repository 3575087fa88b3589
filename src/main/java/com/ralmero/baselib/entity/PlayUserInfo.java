/*
 * Plain holder of three strings (account, balance and avatar) with getters and setters; balance
 * stays text, so any arithmetic must parse it first.
 */
package com.ralmero.baselib.entity;

/**
 * The player's account in the game hall.
 */
public class PlayUserInfo {
    private String account;
    private String balance;
    private String avatar;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
