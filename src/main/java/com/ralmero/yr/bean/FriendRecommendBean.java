/*
 * Holds one recommended friend: an avatar, a nickname and two long identifiers, with plain getters
 * and setters and no logic.
 */
package com.ralmero.yr.bean;

public class FriendRecommendBean {

    private String avatar;
    private long id;
    /**
     * imId is a long here, while the dynamic beans keep imId as a String.
     */
    private long imId;
    private String nickname;

    public String getAvatar() {
        return avatar;
    }

    public long getId() {
        return id;
    }

    public long getImId() {
        return imId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setImId(long imId) {
        this.imId = imId;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
