/*
 * Binds CommonImmersiveWebAct's status placeholder view and DWebView from the layout by id, and
 * sets both fields to null on unbind. Each lookup throws if its id is absent, and the web lookup
 * also throws if that view is not a DWebView.
 */
package com.ralmero.yr.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralmero.yr.R;

import wendu.dsbridge.DWebView;

public class CommonImmersiveWebAct_ViewBinding implements Unbinder {
  public CommonImmersiveWebAct target;

  @UiThread
  public CommonImmersiveWebAct_ViewBinding(CommonImmersiveWebAct target) {
    // Searches the window's decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommonImmersiveWebAct_ViewBinding(CommonImmersiveWebAct target, View source) {
    this.target = target;

    target.viewStatus = Utils.findRequiredView(source, R.id.view_status, "field 'viewStatus'");
    target.web = Utils.findRequiredViewAsType(source, R.id.d_webView, "field 'web'", DWebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommonImmersiveWebAct target = this.target;
    // Guards against unbinding twice, because target is cleared just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewStatus = null;
    target.web = null;
  }
}
