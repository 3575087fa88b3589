/*
 * Mutable holder of a success flag and an int type, both given to the constructor and replaceable
 * by setters.
 */
package com.ralmero.yr.event;

public class DownloadCompleteEvent {
    private boolean isSuccess;
    /**
     * Any int is accepted; this class checks no range.
     */
    private int type;

    public DownloadCompleteEvent(boolean isSuccess, int type) {
        this.isSuccess = isSuccess;
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setSuccess(boolean success) {
        isSuccess = success;
    }

    public void setType(int type) {
        this.type = type;
    }
}
