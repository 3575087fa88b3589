/*
 * Binds ActionAct's status placeholder by id under a root view; unbind clears it and the target,
 * so a second unbind throws.
 */
package com.ralmero.yr.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralmero.yr.R;

public class ActionAct_ViewBinding implements Unbinder {
  public ActionAct target;

  @UiThread
  public ActionAct_ViewBinding(ActionAct target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActionAct_ViewBinding(ActionAct target, View source) {
    this.target = target;

    // findRequiredView throws if view_status is absent, and the quoted text names the field in
    // that error.
    target.viewStatus = Utils.findRequiredView(source, R.id.view_status, "field 'viewStatus'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ActionAct target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewStatus = null;
  }
}
