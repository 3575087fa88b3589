/*
 * Events a JSWebView passes to its host: page finished, camera, file chooser and download start.
 * The two chooser methods hand over a callback that the host answers once, with the chosen URIs or
 * null.
 */
package com.weldevan.websdk;

import android.net.Uri;
import android.webkit.ValueCallback;

/**
 * 网页容器（Activity / Fragment）接收 JSWebView 事件的回调
 */
public interface JSOnHtml5WebViewListener {
    void onPageFinish();

    void openCamera(ValueCallback<Uri[]> filePathCallback);

    void onShowFileChooser(ValueCallback<Uri[]> filePathCallback);

    void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength);
}
