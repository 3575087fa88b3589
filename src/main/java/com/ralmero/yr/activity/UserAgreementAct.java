/*
 * Shows the user agreement in a DWebView under a toolbar titled 用户协议. initView reads the address
 * from AppCache.getEncodedAppName, sets up the WebView client, and only then loads the address, so
 * the client's rules already apply to the first load.
 */
package com.ralmero.yr.activity;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.gyf.immersionbar.ImmersionBar;
import com.ralmero.baselib.base.AppCache;
import com.ralmero.baselib.base.BaseActivity;
import com.ralmero.yr.R;

import wendu.dsbridge.DWebView;

public class UserAgreementAct extends BaseActivity {

	@BindView(R.id.d_webView)
	public DWebView webView;

	public String title;

	public String agreementUrl;

	@Override
	public int getLayoutId() {
		return R.layout.act_user_agreement;
	}

	@Override
	public String getTitleText() {
		return "用户协议";
	}

	@Override
	public void initImmersionBar() {
		super.initImmersionBar();
		ImmersionBar.with(this).titleBar(R.id.toolbar).statusBarDarkFont(true, 0.2f).init();
	}

	@Override
	public void initData() {
		title = getString(R.string.app_name);
	}

	@Override
	public void initView() {
		agreementUrl = AppCache.getEncodedAppName(this);
		initWebView();
		webView.loadUrl(agreementUrl);
	}

	public final void initWebView() {
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				// Cancelling makes the WebView stop loading any page whose certificate fails
				// validation instead of continuing.
				handler.cancel();
			}

			// Only http(s) URLs are loaded inside the WebView.
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true tells the WebView not to load the link itself, so a scheme such
				// as mailto: is dropped; http and https return false and load normally.
				if (!url.startsWith("http:") && !url.startsWith("https:")) {
					return true;
				}
				return false;
			}
		});
	}

	@Override
	public boolean isToolbarShown() {
		return true;
	}

	@Override
	public boolean isFullScreen() {
		return false;
	}
}
