/*
 * Same bridge as JSCallAndroid, but it forwards each JavaScript call to a JSWebviewFragment
 * instead of an activity. WebView calls these methods on its background thread, so any UI work
 * belongs in the fragment's methods.
 */
package com.weldevan.websdk;

import android.util.Log;
import android.webkit.JavascriptInterface;

public class JSCallAndroidForFragment {
    public static String TAG = JSCallAndroidForFragment.class.getName();
    public JSWebviewFragment fragment ;

    public JSCallAndroidForFragment(JSWebviewFragment fragment) {
        this.fragment = fragment;
    }

    @JavascriptInterface
    public void captureScreen(){
        Log.i(TAG,"captureScreen====");
        // Runs on WebView's JavaScript thread, not the main thread.
        fragment.saveScreenshot();
    }

    /**
     * 游戏类型打开原生页面
     */
    @JavascriptInterface
    public void openNativeWeb(String param){
        Log.i(TAG,"openNativeWeb====="+param);
        fragment.openGameWebview(param);
    }

    /**
     * 打开第三方页面
     */
    @JavascriptInterface
    public void openThirdWeb(String param){
        Log.i(TAG,"openThirdWeb====="+param);
        fragment.openExternalUri(param);
    }

    /**
     * 保存图片到本地
     */
    @JavascriptInterface
    public void saveImageUrl(final String param){
        Log.i(TAG,"saveImageUrl===="+param);
        // The param reaches the fragment unchanged; no checks are done here.
        fragment.saveUrlImageWithPermission(param);
    }

}
