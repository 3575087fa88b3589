/*
 * Holds two integers, anchorStatus and send, with an explicit no-argument constructor and plain
 * accessors; both start at 0.
 */
package com.ralmero.baselib.entity;

public class ChatConsumeResponse {
    private int anchorStatus;
    private int send;

    public ChatConsumeResponse() {
    }

    public int getAnchorStatus() {
        return this.anchorStatus;
    }

    public int getSend() {
        return this.send;
    }

    public void setAnchorStatus(int anchorStatus) {
        this.anchorStatus = anchorStatus;
    }

    public void setSend(int send) {
        this.send = send;
    }
}
