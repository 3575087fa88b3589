/*
 * Shows a privacy agreement page in a toolbar activity. initView reads the address from AppCache,
 * installs a WebViewClient on the bound DWebView and only then loads the address, so the first
 * navigation already goes through that client. Links whose scheme is not http or https are not
 * loaded, and any SSL certificate error cancels the load.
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

public class PrivacyAgreementAct extends BaseActivity {

	@BindView(R.id.d_webView)
	public DWebView webView;

	public String agreementUrl = "";

	@Override
	public int getLayoutId() {
		return R.layout.act_user_agreement;
	}

	@Override
	public boolean isRegisterEventBus() {
		return false;
	}

	@Override
	public boolean isToolbarShown() {
		return true;
	}

	@Override
	public String getTitleText() {
		return "隐私协议";
	}

	@Override
	public void initImmersionBar() {
		super.initImmersionBar();
		ImmersionBar.with(this).titleBar(R.id.toolbar).statusBarDarkFont(true, 0.2f).init();
	}

	@Override
	public void initData() {

	}

	@Override
	public void initView() {
		agreementUrl = AppCache.getEncodedAppNameAndCompany(this);
		setupWebViewClient();
		webView.loadUrl(agreementUrl);
	}

	public final void setupWebViewClient() {
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				boolean result = false;
				// A URL such as tel:123 fails both checks and returns true, so the WebView does
				// not load it and nothing else opens it; http and https links return false and
				// load in place.
				if (!url.startsWith("http:") && !url.startsWith("https:")) {
					result = true;
				}
				return result;
			}

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				handler.cancel();
			}
		});
	}
}
