package com.ralmero.baselib.entity;

/**
 * One banner of the game hall: url is the picture, img the link it opens.
 */
public class GameBannerBean {
    private String url;
    private String img;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
