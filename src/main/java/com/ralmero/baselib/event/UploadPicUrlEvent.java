/*
 * Event carrying one url string, set by the constructor and later readable or replaceable.
 */
package com.ralmero.baselib.event;

public class UploadPicUrlEvent {
    public String url;

    public UploadPicUrlEvent(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
