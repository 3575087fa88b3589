package com.ralmero.baselib.entity;

/**
 * Reply of a log upload: the stored file's address.
 */
public class UploadResult {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
