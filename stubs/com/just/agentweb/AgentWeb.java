/*
 * Stand-in for AgentWeb (the library is not served): puts a WebView (the one given, or a new one)
 * with the given clients into the given parent, under a thin progress bar (the default
 * indicator) that follows the progress of the loads it starts, loads the URL, goes back through the
 * WebView's history and destroys it with its host.
 */
package com.just.agentweb;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.ClipDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

public final class AgentWeb {

    private static final int DEFAULT_INDICATOR_COLOR = 0xFF1AAD19;

    private final WebView webView;
    private final ProgressBar indicator;
    private final FrameLayout frame;
    private final Runnable progressPoll = this::followProgress;
    private boolean destroyed;
    private int pollsLeft;

    private AgentWeb(CommonBuilder builder) {
        Context context = builder.context;
        // The WebView keeps its default WebSettings in this stub, so JavaScript stays off unless
        // the caller enables it. The library applies its own settings, with JavaScript turned on
        // among them.
        webView = builder.webView != null ? builder.webView : new WebView(context);
        if (builder.webViewClient != null) {
            webView.setWebViewClient(builder.webViewClient);
        }
        if (builder.webChromeClient != null) {
            webView.setWebChromeClient(builder.webChromeClient);
        }
        frame = new FrameLayout(context);
        if (webView.getParent() instanceof ViewGroup) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        frame.addView(webView, new FrameLayout.LayoutParams(-1, -1));
        if (builder.indicatorColor != null) {
            indicator = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
            indicator.setMax(100);
            indicator.setProgressDrawable(new ClipDrawable(new ColorDrawable(builder.indicatorColor),
                    Gravity.START, ClipDrawable.HORIZONTAL));
            int height = (int) (3 * context.getResources().getDisplayMetrics().density);
            frame.addView(indicator, new FrameLayout.LayoutParams(-1, height, Gravity.TOP));
        } else {
            indicator = null;
        }
        builder.parent.addView(frame, builder.layoutParams != null ? builder.layoutParams
                : new ViewGroup.LayoutParams(-1, -1));
    }

    /**
     * Polls the page's load progress while a load that this class started runs (for at most
     * thirty seconds), so the given chrome client stays the WebView's own.
     */
    private void followProgress() {
        if (indicator == null || destroyed) {
            return;
        }
        int progress = webView.getProgress();
        indicator.setProgress(progress);
        boolean loading = progress < 100 && pollsLeft-- > 0;
        indicator.setVisibility(loading ? View.VISIBLE : View.GONE);
        if (loading) {
            indicator.postDelayed(progressPoll, 100);
        }
    }

    void loadStarted() {
        if (indicator != null) {
            indicator.removeCallbacks(progressPoll);
            pollsLeft = 300;
            followProgress();
        }
    }

    public static AgentBuilder with(Activity activity) {
        return new AgentBuilder(activity);
    }

    public static AgentBuilder with(Fragment fragment) {
        return new AgentBuilder(fragment.requireActivity());
    }

    public WebCreator getWebCreator() {
        return () -> webView;
    }

    public WebLifeCycle getWebLifeCycle() {
        return () -> {
            destroyed = true;
            if (indicator != null) {
                indicator.removeCallbacks(progressPoll);
            }
            webView.stopLoading();
            frame.removeView(webView);
            if (frame.getParent() instanceof ViewGroup) {
                ((ViewGroup) frame.getParent()).removeView(frame);
            }
            webView.destroy();
        };
    }

    /** Goes one page back when the WebView has one; tells whether it did. */
    public boolean back() {
        // Only the WebView history is consulted here. The library's back first closes a
        // full-screen video view that the chrome client has shown.
        if (webView.canGoBack()) {
            webView.goBack();
            loadStarted();
            return true;
        }
        return false;
    }

    public static final class AgentBuilder {
        private final Context context;

        AgentBuilder(Context context) {
            this.context = context;
        }

        public IndicatorBuilder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
            CommonBuilder builder = new CommonBuilder(context);
            builder.parent = parent;
            builder.layoutParams = layoutParams;
            return new IndicatorBuilder(builder);
        }
    }

    public static final class IndicatorBuilder {
        private final CommonBuilder builder;

        IndicatorBuilder(CommonBuilder builder) {
            this.builder = builder;
        }

        public CommonBuilder useDefaultIndicator() {
            return useDefaultIndicator(DEFAULT_INDICATOR_COLOR);
        }

        public CommonBuilder useDefaultIndicator(int color) {
            builder.indicatorColor = color;
            return builder;
        }
    }

    public static final class CommonBuilder {
        private final Context context;
        private ViewGroup parent;
        private ViewGroup.LayoutParams layoutParams;
        private Integer indicatorColor;
        private WebViewClient webViewClient;
        private WebChromeClient webChromeClient;
        private WebView webView;

        CommonBuilder(Context context) {
            this.context = context;
        }

        public CommonBuilder setWebViewClient(WebViewClient webViewClient) {
            this.webViewClient = webViewClient;
            return this;
        }

        public CommonBuilder setWebChromeClient(WebChromeClient webChromeClient) {
            this.webChromeClient = webChromeClient;
            return this;
        }

        public CommonBuilder setWebView(WebView webView) {
            this.webView = webView;
            return this;
        }

        public PreAgentWeb createAgentWeb() {
            return new PreAgentWeb(new AgentWeb(this));
        }
    }
}
