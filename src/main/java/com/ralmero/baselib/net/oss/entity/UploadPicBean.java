package com.ralmero.baselib.net.oss.entity;

/**
 * One uploaded picture: its object key on the storage and its size in pixels.
 */
public class UploadPicBean {
    private String pic;
    private int width;
    private int height;

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
