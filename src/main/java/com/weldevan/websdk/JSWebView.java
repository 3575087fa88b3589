/*
 * WebView that turns on JavaScript, DOM storage and file access, then routes its page, chrome and
 * download clients to one listener.
 */
package com.weldevan.websdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * 带 JS 的网页控件，事件交给 JSOnHtml5WebViewListener
 */
public class JSWebView extends WebView {

    @SuppressLint("SetJavaScriptEnabled")
    public JSWebView(Context context, JSOnHtml5WebViewListener listener) {
        super(context);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        setOnHtml5WebViewListener(listener);
    }

    /**
     * All three clients are replaced together, so calling this again moves every event to the new
     * listener.
     */
    public void setOnHtml5WebViewListener(JSOnHtml5WebViewListener listener) {
        setWebViewClient(new MyWebViewClient(listener));
        setWebChromeClient(new MyWebChromeClient(getContext(), listener));
        setDownloadListener(new MyWebViewDownLoadListener(listener));
    }
}
