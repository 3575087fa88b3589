/*
 * Binds AgreementFg's webView field to the d_webView view, and clears that field on unbind.
 */
package com.ralmero.yr.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralmero.yr.R;

import wendu.dsbridge.DWebView;

public class AgreementFg_ViewBinding implements Unbinder {
  public AgreementFg target;

  @UiThread
  public AgreementFg_ViewBinding(AgreementFg target, View source) {
    this.target = target;

    // Throws if source has no d_webView view or that view is not a DWebView.
    target.webView = Utils.findRequiredViewAsType(source, R.id.d_webView, "field 'webView'", DWebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AgreementFg target = this.target;
    // Nulling target first makes any second unbind call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
  }
}
