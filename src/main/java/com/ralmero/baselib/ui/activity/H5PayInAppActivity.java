/*
 * start puts the URL in the intent under KEY_URL. onCreate builds a WebView with JavaScript on,
 * makes it the whole content view and loads that URL. Its WebViewClient decides, link by link,
 * whether the WebView or the system opens it.
 */
package com.ralmero.baselib.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows a booking's H5 pay page inside the app. Links of other schemes than http(s), such as the
 * pay app's own, are handed to the system; where nothing handles them the page stays.
 */
public class H5PayInAppActivity extends AppCompatActivity {

    private static final String KEY_URL = "key_url";

    public static void start(Context context, String url) {
        Intent intent = new Intent(context, H5PayInAppActivity.class);
        intent.putExtra(KEY_URL, url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                Uri uri = request.getUrl();
                // Returning false lets the WebView load web pages itself.
                if ("http".equals(uri.getScheme()) || "https".equals(uri.getScheme())) {
                    return false;
                }
                try {
                    // When no app handles the scheme, startActivity throws and the catch only
                    // prints it.
                    startActivity(new Intent(Intent.ACTION_VIEW, uri));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // True in both cases, so the WebView never tries to load a non-web scheme itself.
                return true;
            }
        });
        setContentView(webView);
        String url = getIntent().getStringExtra(KEY_URL);
        // Without the extra the view stays blank.
        if (url != null) {
            webView.loadUrl(url);
        }
    }
}
