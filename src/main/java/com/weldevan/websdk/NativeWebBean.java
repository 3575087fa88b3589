/*
 * Mutable holder of public fields with no behaviour; enabled starts explicitly false.
 */
package com.weldevan.websdk;

public class NativeWebBean {
    public String url;

    public String title;

    public boolean enabled  = false;

    public int code;

    public String linkUrl;

    public String content;

    public boolean screenFlag;

    public int showStyle;

}
