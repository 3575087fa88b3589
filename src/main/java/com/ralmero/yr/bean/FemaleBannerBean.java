/*
 * Read-only banner entry with an int type, a url and a photo url, the same fields as
 * MaleBannerBean.
 */
package com.ralmero.yr.bean;

public class FemaleBannerBean {
    private int type;
    private String url;
    private String photoUrl;

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }
}
