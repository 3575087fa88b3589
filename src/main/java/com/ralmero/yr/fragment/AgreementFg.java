/*
 * Fragment that shows one of two web pages in a DWebView, chosen by an int type passed through
 * newInstance. onInitView reads that type into pageType, and onInitLazyData loads the matching
 * AppCache URL and installs a client that cancels on SSL errors and keeps non-http(s) links out of
 * the view.
 */
package com.ralmero.yr.fragment;

import android.net.http.SslError;
import android.os.Bundle;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.ralmero.baselib.base.AppCache;
import com.ralmero.baselib.base.BaseFragment;
import com.ralmero.yr.R;

import wendu.dsbridge.DWebView;

public class AgreementFg extends BaseFragment {

    public static final String ARG_TYPE = "type";
    public int pageType;

    @BindView(R.id.d_webView)
    public DWebView webView;

    /**
     * The type goes into the arguments bundle, which survives fragment re-creation, rather than
     * into a field.
     */
    public static AgreementFg newInstance(int type) {
        AgreementFg fragment = new AgreementFg();
        Bundle args = new Bundle();
        args.putInt(ARG_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onInitLazyData() {
        // Any pageType other than 1 or 2 loads nothing.
        if (pageType == 1) {
            webView.loadUrl(AppCache.getEncodedAppName(getActivity()));
        } else if (pageType == 2) {
            webView.loadUrl(AppCache.getEncodedAppNameAndCompany(getActivity()));
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                // Cancelling aborts the load on any certificate error instead of proceeding.
                sslErrorHandler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                // Only http(s) urls are loaded by the WebView itself
                if (!s.startsWith("http:") && !s.startsWith("https:")) {
                    // Returning true stops the WebView from loading the link, and nothing here
                    // handles it, so the link is dropped.
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onInitView() {
        // getArguments() is null unless the fragment was built with arguments, as newInstance
        // does; a missing key yields 0.
        pageType = getArguments().getInt(ARG_TYPE);
    }

    @Override
    public int getContentViewLayoutID() {
        return R.layout.fg_agreement;
    }
}
