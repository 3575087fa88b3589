/*
 * Logs the URL of each web view download, then passes the download's URL, user agent, content
 * disposition, MIME type and length unchanged to a JSOnHtml5WebViewListener.
 */
package com.weldevan.websdk;

import android.util.Log;
import android.webkit.DownloadListener;

public class MyWebViewDownLoadListener implements DownloadListener {

    public JSOnHtml5WebViewListener webViewListener;
    public static String TAG = "MyWebViewDownLoadListener";
    public MyWebViewDownLoadListener(JSOnHtml5WebViewListener webViewListener){
        this.webViewListener = webViewListener;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        Log.d(TAG,"下载"+url);
        webViewListener.onDownloadStart(url,userAgent,contentDisposition,mimetype,contentLength);
    }


}
