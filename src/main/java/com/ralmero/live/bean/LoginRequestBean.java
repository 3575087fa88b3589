/*
 * Holds the body sent to the login endpoint: a user name, a friend token, and an IM id and token
 * passed to the constructor, plus two fields with fixed defaults.
 */
package com.ralmero.live.bean;

public class LoginRequestBean {
    /**
     * Both defaults are set at declaration and the constructor does not touch them, so every new
     * request carries them unless setRegApp or setType is called.
     */
    private String regApp = "10101";
    private String type = "INTERNAL";
    private String username;
    private String friendToken;
    private long yzImId;
    private String yzImToken;

    /**
     * Assigns the four arguments as given, with no null or empty checks.
     */
    public LoginRequestBean(String username, String friendToken, long yzImId, String yzImToken) {
        this.username = username;
        this.friendToken = friendToken;
        this.yzImId = yzImId;
        this.yzImToken = yzImToken;
    }

    public String getFriendToken() {
        return friendToken;
    }

    public String getRegApp() {
        return regApp;
    }

    public String getType() {
        return type;
    }

    public String getUsername() {
        return username;
    }

    public long getYzImId() {
        return yzImId;
    }

    public String getYzImToken() {
        return yzImToken;
    }

    public void setFriendToken(String friendToken) {
        this.friendToken = friendToken;
    }

    public void setRegApp(String regApp) {
        this.regApp = regApp;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setYzImId(long yzImId) {
        this.yzImId = yzImId;
    }

    public void setYzImToken(String yzImToken) {
        this.yzImToken = yzImToken;
    }
}
