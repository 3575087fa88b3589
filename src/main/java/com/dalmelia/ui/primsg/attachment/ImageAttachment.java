/*
 * Holds an image attachment's path, URL, width and height as public fields with plain getters and
 * setters, and is built with type code 1 through the CustomAttachment base. The other attachments
 * beside it pass different codes, such as 7 for MapAttachment.
 */
package com.dalmelia.ui.primsg.attachment;

import com.alibaba.fastjson.JSONObject;

public class ImageAttachment extends CustomAttachment{
    public String pathKey = "path";
    public String urlKey = "url";
    public String widthKey = "width";
    public String heightKey = "height";
    public String path;
    public String url;
    /**
     * Width and height stay 0 until a setter assigns them.
     */
    public int width;
    public int height;

    public ImageAttachment() {
        super(1);
    }

    public int getHeight() {
        return height;
    }

    public String getPath() {
        return path;
    }

    public String getUrl() {
        return url;
    }

    public int getWidth() {
        return width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    @Override
    public JSONObject toJsonObject() {
        return null;
    }

    @Override
    public void fromJsonObject(JSONObject jsonObject) {

    }
}
