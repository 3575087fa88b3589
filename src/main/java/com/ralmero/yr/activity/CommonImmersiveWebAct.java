/*
 * Hosts a DWebView page under a transparent status-bar area, with the URL and title passed in the
 * launching Intent. initParams reads both extras, initView configures the WebView, and requestData
 * loads the stored URL. The settings and clients are therefore in place only if initView has run
 * before requestData. Back presses step through the page history before leaving the screen, and
 * onDestroy tears the WebView down and drops the reference.
 */
package com.ralmero.yr.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.blankj.utilcode.util.NetworkUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.ralmero.baselib.base.BaseActivity;
import com.ralmero.yr.R;

import wendu.dsbridge.DWebView;

/**
 * H5页面标题栏透明
 */
public class CommonImmersiveWebAct extends BaseActivity {

    @BindView(R.id.view_status)
    public View viewStatus;
    @BindView(R.id.d_webView)
    public DWebView web;

    public String url;
    public String title;

    /**
     * The extra keys "url" and "title" must match the ones read in initParams.
     */
    public static void start(Context context, String url, String title) {
        Intent intent = new Intent(context, CommonImmersiveWebAct.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        // Skips setup while the activity is finishing or before viewStatus is bound. viewStatus is
        // used as the status-bar placeholder, so page content starts below it.
        if (!isFinishing() && viewStatus != null) {
            ImmersionBar.with(this)
                    .statusBarView(viewStatus)
                    .statusBarDarkFont(true, 0.2f)
                    .init();
        }
    }

    public final void initWebSettings() {
        WebSettings settings = web.getSettings();
        settings.setDomStorageEnabled(true);
        // Colour 0 is fully transparent, so the layout behind the page shows through until the
        // page draws.
        web.setBackgroundColor(0);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        /*是否启用js解析*/
        settings.setJavaScriptEnabled(true);
        settings.setBuiltInZoomControls(false);                 /*设置是否支持缩放*/
        settings.setSupportZoom(false);
        settings.setDisplayZoomControls(false);//隐藏webview缩放按钮
        settings.setBlockNetworkImage(false);//不阻止加载网络图片
        // setMixedContentMode exists only from API 21. Compatibility mode lets some plain http
        // resources load inside https pages.
        if (Build.VERSION.SDK_INT >= 21) {
            web.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        if (NetworkUtils.isConnected()) {//根据有无网络判断是否需要缓存
            web.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            // When offline, cached copies are used even if they have expired, and the network is
            // tried only when no copy exists.
            web.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }

        if (Build.VERSION.SDK_INT > 21) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);//兼容模式下允许混合内容
        }
        web.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Returning true cancels the navigation, so any URL that does not start with
                // "http" is dropped; a check for "http" also matches "https". http and https links
                // return false and load inside the WebView.
                if (!request.getUrl().toString().startsWith("http") && !request.getUrl().toString().startsWith("https")) {
                    return true;
                }
                return false;
            }

            @Override
            public void onPageStarted(WebView view, String u, Bitmap favicon) {
                super.onPageStarted(view, u, favicon);
            }
        });
        web.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                isFinishing();
            }
        });
    }

    @Override
    public void requestData() {
        super.requestData();
        // Loads the URL that initParams read from the "url" extra.
        web.loadUrl(url);
    }

    @Override
    public boolean isImmersionBarEnabled() {
        return false;
    }

    @Override
    public boolean isToolbarShown() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_common_web;
    }

    @Override
    public String getTitleText() {
        // Comes from the "title" extra, so it is null when the launcher left it out.
        return title;
    }

    @Override
    public int getStatusBarColor() {
        // Returns a colour resource id, not a colour value.
        return R.color.transparent;
    }

    @Override
    public void initParams() {
        title = getIntent().getStringExtra("title");
        url = getIntent().getStringExtra("url");
    }

    @Override
    public void initView() {
        initWebSettings();
    }

    @Override
    public void onBackPressed() {
        // Back first steps through the page history, and the activity closes only when there is
        // nothing left to go back to.
        if (web.canGoBack()) {
            web.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // web is set to null once teardown has run, so a repeated pass skips the destroyed
        // WebView. Loading is stopped and JavaScript disabled before destroy() so the page is
        // halted before the view is released.
        if (web != null) {
            web.removeAllViews();
            web.stopLoading();
            web.getSettings().setJavaScriptEnabled(false);
            web.removeAllViews();
            web.destroy();
            web = null;
        }
    }
}
