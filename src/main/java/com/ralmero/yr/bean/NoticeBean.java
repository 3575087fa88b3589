/*
 * Wraps a single content string, read only through its getter.
 */
package com.ralmero.yr.bean;

public class NoticeBean {
    private String content;

    public String getContent() {
        return content;
    }
}
