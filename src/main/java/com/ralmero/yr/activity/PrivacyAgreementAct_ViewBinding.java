/*
 * Binds the d_webView view from the layout to PrivacyAgreementAct.webView and clears it again on
 * unbind; the one-argument constructor searches the activity's window decor view, so the content
 * view must be set first.
 */
package com.ralmero.yr.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralmero.yr.R;

import wendu.dsbridge.DWebView;

public class PrivacyAgreementAct_ViewBinding implements Unbinder {
	public PrivacyAgreementAct target;

	@UiThread
	public PrivacyAgreementAct_ViewBinding( PrivacyAgreementAct target) {
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public PrivacyAgreementAct_ViewBinding( PrivacyAgreementAct target,  View source) {
		this.target = target;

		target.webView = Utils.findRequiredViewAsType(source,R.id.d_webView,"field 'webView'", DWebView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		  PrivacyAgreementAct target = this.target;
		// A second unbind call throws, because the first call already nulled target.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.webView = null;

	}
}
