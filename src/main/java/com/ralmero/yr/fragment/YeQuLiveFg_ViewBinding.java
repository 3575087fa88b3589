/*
 * Binds YeQuLiveFg's status-bar placeholder view from its layout and throws if the id is missing.
 * unbind clears the view once, and a second unbind throws IllegalStateException because target is
 * already null.
 */
package com.ralmero.yr.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralmero.yr.R;

public class YeQuLiveFg_ViewBinding implements Unbinder {
  public YeQuLiveFg target;

  @UiThread
  public YeQuLiveFg_ViewBinding(YeQuLiveFg target, View source) {
    this.target = target;

    target.viewStatus = Utils.findRequiredView(source, R.id.views_status, "field 'viewStatus'");
  }

  @Override
  @CallSuper
  public void unbind() {
    YeQuLiveFg target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewStatus = null;
  }
}
