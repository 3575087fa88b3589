/*
 * Pair of an int type and a title, set in the constructor and only read after that.
 */
package com.ralmero.yr.bean;

public class HSTypeParams {
    private int type;
    private String title;

    public HSTypeParams(int type, String title) {
        this.type = type;
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }
}
