/*
 * Binds the d_webView DWebView of UserAgreementAct by id, using the window's decor view as root by
 * default; the lookup throws if the layout lacks that id or the view is not a DWebView.
 */
package com.ralmero.yr.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralmero.yr.R;

import wendu.dsbridge.DWebView;

public class UserAgreementAct_ViewBinding implements Unbinder {
  public UserAgreementAct target;

  @UiThread
  public UserAgreementAct_ViewBinding(UserAgreementAct target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserAgreementAct_ViewBinding(UserAgreementAct target, View source) {
    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.d_webView, "field 'webView'", DWebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserAgreementAct target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the field drops the binding's hold on the WebView once bindings are released.
    target.webView = null;
  }
}
