/*
 * Read-only result holding an account's id, kept as a string, and its nickname.
 */
package com.ralmero.yr.bean;

public class FindAccountResponse {
    private String id;
    private String nickname;

    public String getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }
}
