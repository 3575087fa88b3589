/*
 * Hosts a web page inside a fragment through AgentWeb and a DSBridge DWebView, and keeps the page
 * in step with native events. init builds the launch URL from the logged-in user and the IM
 * session, creates and configures the web view, registers a receiver for H5 messages and starts
 * keyboard tracking. Keyboard changes, visibility changes, EventBus recharge events and incoming
 * H5 messages are all forwarded to the page by calling named JavaScript handlers. Every such path
 * checks webView for null because init can return before creating it. onDestroyView tears down
 * what init set up.
 */
package com.ralmero.yr.fragment;

import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import butterknife.BindView;

import cn.brivovia.im.sdk.storage.IMKVUtil;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.just.agentweb.AgentWeb;
import com.ralmero.baselib.base.AppCache;
import com.ralmero.baselib.base.BaseFragment;
import com.ralmero.baselib.base.UserManager;
import com.ralmero.baselib.event.RechargeDiamondSuccessEvent;
import com.ralmero.baselib.event.RechargeVipSuccessEvent;
import com.ralmero.baselib.net.event.TokenErrorEvent;
import com.ralmero.baselib.utils.KeyBordStateUtil;
import com.ralmero.baselib.utils.LogUtils;
import com.ralmero.yr.BuildConfig;
import com.ralmero.yr.R;
import com.ralmero.yr.event.YqResumeEvent;
import com.ralmero.yr.h5im.H5MsgDispacher;
import com.ralmero.yr.h5im.IH5MsgReceiver;
import com.ralmero.yr.widget.YequDsInterface;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import wendu.dsbridge.DWebView;
import wendu.dsbridge.OnReturnValue;

public class YeQuLiveFg extends BaseFragment {

    @BindView(R.id.views_status)
    public View viewStatus;

    public AgentWeb agentWeb;
    public DWebView webView;
    public KeyBordStateUtil keyBordStateUtil;
    /**
     * Keyboard state last reported by keyBordListener; keyboardHeight is in pixels as
     * KeyBordStateUtil delivers it.
     */
    public boolean keyboardShowing = false;
    /**
     * Stored so that a value set before init creates keyBordStateUtil is still applied when the
     * util is created.
     */
    public boolean keyboardAdjustEnabled;
    public int keyboardHeight = 0;
    public String url;
    /**
     * True while this fragment has paused the web view; it lets a resume event skip onResume when
     * nothing was paused.
     */
    public boolean webPaused;

    @Override
    public int getContentViewLayoutID() {
        return R.layout.fg_ye_qu_live;
    }

    public static YeQuLiveFg newInstance() {
        Bundle args = new Bundle();
        YeQuLiveFg fragment = new YeQuLiveFg();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onInitView() {
        init();
    }

    @Override
    public void onInitLazyData() {
    }

    @Override
    public boolean shouldBindEvent() {
        return true;
    }

    /**
     * Returns true only when it actually navigated back. It needs a current history entry and
     * history to go back to, and the current page's address up to the first '?' must differ from
     * that of url. Because of this the launch page is never left this way, and differences only in
     * the query do not count. Returning false leaves the caller to handle the action.
     */
    public boolean goBackInWeb() {
        if (agentWeb != null && agentWeb.getWebCreator() != null) {
            if (agentWeb.getWebCreator().getWebView().copyBackForwardList().getCurrentItem() == null) {
                return false;
            }
            String backUrl = agentWeb.getWebCreator().getWebView().copyBackForwardList().getCurrentItem().getOriginalUrl();
            if (agentWeb.getWebCreator().getWebView().canGoBack() && !backUrl.split("\\?")[0].equals(url.split("\\?")[0])) {
                agentWeb.back();
                return true;
            }
        }
        return false;
    }

    //注册键盘监听
    public void registerKeyboardListener() {
        keyBordStateUtil.setListener(keyBordListener);
    }

    // 设置键盘工具的记录满屏高度标志
    public void setKeyboardAdjustEnabled(boolean enabled) {
        if (keyBordStateUtil != null) {
            keyBordStateUtil.setRecordFullHeight(enabled);
        }
        this.keyboardAdjustEnabled = enabled;
    }

    public final void init() {
        url = "";
        url += "?uid=" + UserManager.getUid()
                + "&token=" + UserManager.getToken()
                + "&imId=" + IMKVUtil.getInstance().getUserId()
                + "&imToken=" + IMKVUtil.getInstance().getToken()
                + "&appId=10101"
                + "&version=2.2.1"
                + "&onlyVip=true";
        // The query is built first. When the user id is 0, init stops with a toast and a
        // TokenErrorEvent, leaving webView and agentWeb null, and every later handler relies on
        // its null check for that case.
        if (UserManager.getUid() == 0) {
            ToastUtils.showShort("用户信息已过期，请重新登录");
            EventBus.getDefault().post(new TokenErrorEvent());
            return;
        }
        webView = new DWebView(getActivity());
        // Lets page media start playing without a user tap.
        if (Build.VERSION.SDK_INT >= 17) {
            webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        }
        if (NetworkUtils.isConnected()) {
            //根据cache-control决定是否从网络上取数据
            webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            //没网，则从本地获取，即离线加载
            webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        DWebView.setWebContentsDebuggingEnabled(!BuildConfig.defaultEnabled);
        agentWeb = AgentWeb.with(this)
                .setAgentWebParent(contentView.findViewById(R.id.ll_container), new LinearLayout.LayoutParams(-1, -1))
                .useDefaultIndicator()
                .setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        // Returning true for any scheme other than http or https stops the WebView
                        // from loading it, so such links are not followed here; web links load in
                        // place.
                        final boolean isNeedSdk = !url.startsWith("http:") && !url.startsWith("https:");
                        return isNeedSdk;
                    }

                    @Override
                    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                        // Cancelling refuses the page load on any certificate error instead of
                        // continuing.
                        handler.cancel();
                    }

                })
                .setWebChromeClient(new WebChromeClient())
                .setWebView(webView)
                .createAgentWeb()
                .ready()
                .go(url);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }
        // Paired with removeReceiver in onDestroyView; while registered, H5 messages reach the
        // page through msgReceiver.
        H5MsgDispacher.addReceiver(msgReceiver);
        if (agentWeb != null) {
            YequDsInterface dsInterface = new YequDsInterface(getActivity());
            // Registers the native bridge object with no namespace, so the page calls its methods
            // by bare name.
            webView.addJavascriptObject(dsInterface, null);
        }

        //监听键盘高度
        keyBordStateUtil = new KeyBordStateUtil(getActivity(), true);

        //注册键盘高度监听器
        keyBordStateUtil.setRecordFullHeight(keyboardAdjustEnabled);
        // keyboardAdjustEnabled, applied just above, may already have been set by initImmersionBar
        // before this util existed.
        registerKeyboardListener();
    }

    @Override
    public boolean isImmersionBarEnabled() {
        return true;
    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        // Skips styling when the activity is finishing or the status-bar placeholder is not bound;
        // otherwise it also switches on full-height recording for the keyboard.
        if (getActivity() != null && !getActivity().isFinishing() && viewStatus != null) {
            ImmersionBar.with(this)
                    .statusBarView(viewStatus)
                    .navigationBarColor(R.color.white)
                    .autoNavigationBarDarkModeEnable(true, 0f)
                    .statusBarDarkFont(true, 0.2f)
                    .init();
            setKeyboardAdjustEnabled(true);
        }
    }

    @Override
    public void onDestroyView() {
        // Destroys the web view through AgentWeb, releases the keyboard watcher and unregisters
        // the H5 receiver before the base class tears down the view.
        if (agentWeb != null) {
            agentWeb.getWebLifeCycle().onDestroy();
        }
        if (keyBordStateUtil != null) {
            keyBordStateUtil.release();
        }
        H5MsgDispacher.removeReceiver(msgReceiver);
        super.onDestroyView();
    }

    /**
     * Reports keyboard changes to the page. Hiding calls dsBridgeHideKeyboard, and showing calls
     * dsBridgeKeyboardHeight with the height converted from pixels to density-independent units.
     */
    public KeyBordStateUtil.onKeyBordStateListener keyBordListener = new KeyBordStateUtil.onKeyBordStateListener() {
        @Override
        public void onSoftKeyBoardHide() {
            keyboardShowing = false;
            LogUtils.logError("keybord", "键盘关闭了");
            if (webView != null) {
                webView.callHandler("dsBridgeHideKeyboard", new Object[]{}, new OnReturnValue<Object>() {
                    @Override
                    public void onValue(Object retValue) {
                        LogUtils.logError("dsBridgeHideKeyboard", "call succeed,return value is " + retValue);
                    }
                });
            }
        }

        @Override
        public void onSoftKeyBoardShow(int height) {
            keyboardShowing = true;
            keyboardHeight = height;
            int fullHeight = keyboardHeight;
            float density = getResources().getDisplayMetrics().density;
            LogUtils.logError("keybord", "键盘打开了-高度为:" + keyboardHeight + ", 像素比为：" + density);
            if (webView != null) {
                // Dividing by density gives the height in dp; for example, 840 px at density 2.625
                // is sent as 320.0.
                webView.callHandler("dsBridgeKeyboardHeight", new Object[]{fullHeight / density}, new OnReturnValue<Object>() {
                    @Override
                    public void onValue(Object retValue) {
                        LogUtils.logError("dsBridgeKeyboardHeight", "call succeed,return value is " + retValue);
                    }
                });
            }
        }
    };

    @Override
    public void onPause() {
        webPaused = true;
        if (webView != null) {
            webView.onPause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        // The web view is resumed here only when AppCache.retryCount equals 2; otherwise resuming
        // is left to onYqResumeEvent and visibility changes.
        if (AppCache.retryCount == 2) {
            if (webView != null) {
                webView.onResume();
                webPaused = false;
            }
        }
        super.onResume();
    }

    @Subscribe
    public void onYqResumeEvent(YqResumeEvent event) {
        // A pause event first asks the page to close its media and pauses the web view only when
        // the page answers. A resume event resumes the view only if this fragment paused it.
        if (webView != null) {
            if (event.isPause()) {
                webView.callHandler("dsBridgeCloseMedia", new Object[]{}, new OnReturnValue<Object>() {
                    @Override
                    public void onValue(Object retValue) {
                        webView.onPause();
                        webPaused = true;
                        LogUtils.logError("dsBridgeCloseMedia", "call succeed,return value is " + retValue);
                    }
                });
            } else {
                if (webPaused) {
                    webView.onResume();
                    webPaused = false;
                }
            }
        }
    }


    @Subscribe
    public void onRechargeDiamondEvent(RechargeDiamondSuccessEvent event) {
        // 通知h5充值成功
        if (webView != null) {
            // Tells the page that a diamond recharge succeeded; no data is passed.
            webView.callHandler("dsBridgeChargeBack", new Object[]{}, new OnReturnValue<Object>() {
                @Override
                public void onValue(Object retValue) {
                    LogUtils.logError("dsBridgeChargeBack", "call succeed,return value is " + retValue);
                }
            });
        }
    }

    @Subscribe
    public void onRechargeVipEvent(RechargeVipSuccessEvent event) {
        // 通知h5充值成功
        if (webView != null) {
            // Same as the diamond case, but with a separate handler for a VIP recharge.
            webView.callHandler("dsBridgeChargeVipBack", new Object[]{}, new OnReturnValue<Object>() {
                @Override
                public void onValue(Object retValue) {
                    LogUtils.logError("dsBridgeChargeVipBack", "call succeed,return value is " + retValue);
                }
            });
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Visibility maps to a pause flag: becoming hidden sends pause true and becoming visible
        // sends pause false. This may run before init, while webView is still null.
        onYqResumeEvent(new YqResumeEvent(!isVisibleToUser));
    }

    /**
     * Forwards each H5 message string unchanged to the page's dsbridgeReceiveMsg handler; a
     * message that arrives while webView is null is dropped.
     */
    public IH5MsgReceiver msgReceiver = new IH5MsgReceiver() {
        @Override
        public void receiveMsg(String msg) {
            if (webView != null) {
                webView.callHandler("dsbridgeReceiveMsg", new Object[]{msg}, new OnReturnValue<Object>() {
                    @Override
                    public void onValue(Object retValue) {
                        LogUtils.logError("h5 msg", "dsbridgeReceiveMsg success = "+retValue);
                    }
                });
            }
        }
    };
}
