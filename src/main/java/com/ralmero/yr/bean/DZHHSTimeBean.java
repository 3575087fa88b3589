/*
 * Read-only pair of a boxed type and a title; the type can be null.
 */
package com.ralmero.yr.bean;

public class DZHHSTimeBean {
    private Integer type;
    private String title;

    public Integer getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }
}
