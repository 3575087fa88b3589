/*
 * Holds the two sides of an invite as a mutable, Serializable value: the inviter and invitee ids,
 * plus an avatar and a nickname for a left slot and a right slot. Nothing here links left/right to
 * inviter/invitee, so callers must fill each pair consistently themselves.
 */
package com.netease.nim.avchatkit2.model.bean;

import java.io.Serializable;

public class InviteGomokuBean implements Serializable {
    /**
     * The ids are primitive longs, so an unset id reads as 0, while the avatar and nickname
     * strings stay null until their setters run.
     */
    private long    inviterId;
    private long    inviteeId;
    private String  leftAvatar;
    private String  rightAvatar;
    private String  leftNickname;
    private String  rightNickname;

    public long getInviteeId() {
        return inviteeId;
    }

    public long getInviterId() {
        return inviterId;
    }

    public String getLeftAvatar() {
        return leftAvatar;
    }

    public String getLeftNickname() {
        return leftNickname;
    }

    public String getRightAvatar() {
        return rightAvatar;
    }

    public String getRightNickname() {
        return rightNickname;
    }

    public void setInviteeId(long inviteeId) {
        this.inviteeId = inviteeId;
    }

    public void setInviterId(long inviterId) {
        this.inviterId = inviterId;
    }

    public void setLeftAvatar(String leftAvatar) {
        this.leftAvatar = leftAvatar;
    }

    public void setLeftNickname(String leftNickname) {
        this.leftNickname = leftNickname;
    }

    public void setRightAvatar(String rightAvatar) {
        this.rightAvatar = rightAvatar;
    }

    public void setRightNickname(String rightNickname) {
        this.rightNickname = rightNickname;
    }
}
