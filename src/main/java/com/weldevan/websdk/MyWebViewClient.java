/*
 * Handles web view page events: it reports page completion to a JSOnHtml5WebViewListener, cancels
 * loads that hit certificate errors, keeps link navigation inside the web view, and sends the
 * newer error callback to the older overload. It also has helpers that derive a file extension and
 * MIME type from a URL, and a helper that builds a local-file response for script requests.
 * shouldInterceptRequest itself defers to the default behaviour.
 */
package com.weldevan.websdk;

import android.annotation.TargetApi;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.MimeTypeMap;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;

public class MyWebViewClient extends WebViewClient {
    public final String TAG = "MyWebViewClient";
    public JSOnHtml5WebViewListener webViewListener;

    public MyWebViewClient(JSOnHtml5WebViewListener webViewListener){
        this.webViewListener = webViewListener;
    }
    public String getFileExtension(String url) {
        url = url.toLowerCase();
        String modifiedUrl = url;
        if (!TextUtils.isEmpty(url)) {
            int fragment = url.lastIndexOf('#');
            // Uses > 0 rather than >= 0, so a '#' or '?' at index 0 is not stripped.
            if (fragment > 0) {
                modifiedUrl = url.substring(0, fragment);
            }
            fragment = modifiedUrl.lastIndexOf('?');
            if (fragment > 0) {
                modifiedUrl = modifiedUrl.substring(0, fragment);
            }
            fragment = modifiedUrl.lastIndexOf('/');
            if (fragment >= 0) {
                modifiedUrl = modifiedUrl.substring(fragment + 1);
            }
            if (!modifiedUrl.isEmpty()) {
                fragment = modifiedUrl.lastIndexOf('.');
                // A name with no dot, such as "readme", returns "".
                if (fragment >= 0) {
                    modifiedUrl = modifiedUrl.substring(fragment + 1);
                } else {
                    modifiedUrl = "";
                }
            } else {
                modifiedUrl = "";
            }
            return modifiedUrl;
        } else {
            return "";
        }
    }

    public String getMimeType(String extension) {
        MimeTypeMap mime = MimeTypeMap.getSingleton();
        // Returns null when the extension is unknown or empty.
        return mime.getMimeTypeFromExtension(extension);
    }

    public String getMimeTypeFromUrl(String url) {
        MimeTypeMap mime = MimeTypeMap.getSingleton();
        return mime.getMimeTypeFromExtension(getFileExtension(url));
    }
    public final WebResourceResponse interceptLocalResource(WebResourceRequest request) {

        // The request URL's scheme and path decide whether a local stream is returned.
        Uri uri = request.getUrl();
        String url = uri.toString();

        if (url.contains(".css")){
            Log.d("interceptRequest",url);
        }
        String mimeType ;
        mimeType = null;
        // Only paths containing ".js" get a MIME type. Paths that also contain "TransactionRecord"
        // return null right away so the web view loads them normally. getPath() may be null for
        // opaque URIs.
        if (uri.getPath().contains(".js")){

            if (uri.getPath().contains("TransactionRecord")){
                return null;
            }else {

                mimeType = "text/javascript";
            }
        }
        WebResourceResponse response = null;
        // With no MIME type set, response stays null and the request is left to the web view.
        if (!TextUtils.isEmpty(mimeType)) {
            try {
                // 去掉 "file://" 前缀得到本地路径
                String filePath = url.substring(7);
                InputStream fileInputStream = new FileInputStream(filePath);

                response = new WebResourceResponse(mimeType,
                        "utf-8",
                        HttpURLConnection.HTTP_OK,
                        "ok",
                        null,
                        fileInputStream);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        return response;
    }


    public void logKeyValue(String key, String value) {
        Log.i(TAG, "数据写入" + key + "----" + value);
    }

    @Override
    public void onPageFinished(WebView webView,final String url) {
        super.onPageFinished(webView, url);


        Log.d(TAG,"onPageFinished"+url);

        // webViewListener must be non-null, because every page completion calls it.
        webViewListener.onPageFinish();

    }


    @Override
    public void onReceivedError(WebView view, int errorCode, final String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        // Any certificate error stops the load.
        sslErrorHandler.cancel();// 证书无效时拒绝加载
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, final String urlString) {

        // Returning false lets the web view load every URL itself.
        return false;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        return  super.shouldInterceptRequest(view, request);
    }


    /**
     * On API 23 and later the request and error are unpacked into the older four-argument
     * overload, so both error paths end in one place.
     */
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onReceivedError(WebView view, WebResourceRequest req, WebResourceError rerr) {
        // Redirect to the deprecated overload
        onReceivedError(view, rerr.getErrorCode(), rerr.getDescription().toString(), req.getUrl().toString());
    }

}
