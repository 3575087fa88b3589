package com.ralmero.yr.bean;

/**
 * Request body holding a bottle's content and its content type, set in the constructor.
 */
public class ThrowBottleReqBean {
    private String content;
    private int contentType;
    private int type;

    /**
     * type is left at 0 here, so a caller that needs another type must call setType first.
     */
    public ThrowBottleReqBean(String content, int contentType) {
        this.content = content;
        this.contentType = contentType;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
