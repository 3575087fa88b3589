package com.weldevan.websdk;

public class NativeWebBean {
    public String url;

    public String title;

    public boolean enabled  = false;

    public int code;

}
