/*
 * Read-only pair of a domain string and a token string.
 */
package com.ralmero.yr.bean;

public class GameBean {
    private String domain;
    private String token;

    public String getDomain() {
        return domain;
    }

    public String getToken() {
        return token;
    }
}
