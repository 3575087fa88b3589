/*
 * Holds the avatar review status returned by the server as a single int code; the sample shows 2,
 * and the values are not defined here.
 */
package com.ralmero.yr.bean;

/**
 * 获取头像审核状态返回bean
 *
 */
public class AvatarStatusBean {
    /**
     * avatarCheckStatus : 2
     */

    private int avatarCheckStatus;

    public int getAvatarCheckStatus() {
        return avatarCheckStatus;
    }

    public void setAvatarCheckStatus(int avatarCheckStatus) {
        this.avatarCheckStatus = avatarCheckStatus;
    }
}
