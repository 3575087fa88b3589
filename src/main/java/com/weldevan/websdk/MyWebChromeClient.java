/*
 * Passes web view chrome events to a JSOnHtml5WebViewListener and writes page console output to
 * the log.
 */
package com.weldevan.websdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;
import android.webkit.ConsoleMessage;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class MyWebChromeClient extends WebChromeClient {

    public static final String TAG = "MyWebChromeClient";
    public Context context;
    public JSOnHtml5WebViewListener webViewListener;

    public MyWebChromeClient(Context context ,JSOnHtml5WebViewListener webViewListener){
        this.context = context;
        this.webViewListener = webViewListener;
    }

    @Override
    public Bitmap getDefaultVideoPoster() {
        // When the framework has no default video poster, a bundled drawable is decoded and used
        // instead.
        if (super.getDefaultVideoPoster() == null){
            return BitmapFactory.decodeResource(context.getResources() , R.drawable.bg_round_white_bg);

        }
        return super.getDefaultVideoPoster();
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        // Returning true marks the message as handled after it has been logged at info level.
        super.onConsoleMessage(consoleMessage);
        Log.i(TAG,consoleMessage.message());
        return true;
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        // Requests with capture enabled go to openCamera, and all others go to onShowFileChooser.
        // Because true is returned, the listener owns filePathCallback and must call
        // onReceiveValue on it.
        if (fileChooserParams.isCaptureEnabled()){
            webViewListener.openCamera(filePathCallback);
        }else {

            webViewListener.onShowFileChooser(filePathCallback); // 选择图片或者文件并且有其他的选项
        }
        return true;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) { // 获取进度条的变化
        super.onProgressChanged(view, newProgress);
    }
}
