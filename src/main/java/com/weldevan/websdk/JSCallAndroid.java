/*
 * Bridge object exposed to page JavaScript. Each annotated method logs its call and forwards its
 * argument unchanged to the owning JSWebviewActivity, which does the actual work. WebView invokes
 * these methods on its own background thread, not on the main thread.
 */
package com.weldevan.websdk;

import android.util.Log;
import android.webkit.JavascriptInterface;

/**
 * 添加一个js回调
 */
public class JSCallAndroid {
    public static String TAG = JSCallAndroid.class.getName();
    public JSWebviewActivity activity;

    public JSCallAndroid(JSWebviewActivity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public void captureScreen() {
        Log.i(TAG, "captureScreen====");
        // Any switch to the UI thread is left to the activity's method, because this call arrives
        // off the main thread.
        activity.saveScreenshot();
    }

    /**
     * 游戏类型打开原生页面
     */
    @JavascriptInterface
    public void openNativeWeb(String param) {
        Log.i(TAG, "openNativeWeb=====" + param);
        activity.openGameWebview(param);
    }

    /**
     * 打开第三方页面
     */
    @JavascriptInterface
    public void openThirdWeb(String param) {
        Log.i(TAG, "openThirdWeb=====" + param);
        activity.openExternalUri(param);
    }

    /**
     * 保存图片到本地
     */
    @JavascriptInterface
    public void saveImageUrl(final String param) {
        Log.i(TAG, "saveImageUrl====" + param);
        // Any permission request is left to the activity's method; the string is passed through as
        // received.
        activity.saveUrlImageWithPermission(param);
    }
}
