package com.ralmero.yr.utils;

import android.webkit.JavascriptInterface;

import com.ralmero.baselib.base.UserManager;

/**
 * The "JsBridge" object of the H5 game container: the game page reads who is playing.
 */
public class WebAppInterface {

    @JavascriptInterface
    public String getToken() {
        return UserManager.getToken();
    }

    @JavascriptInterface
    public long getUid() {
        return UserManager.getUid();
    }

    @JavascriptInterface
    public long getImId() {
        return UserManager.getImId();
    }
}
