/*
 * Binds the rv_sys RecyclerView of SystemMsgListAct by id under the given root, using the window's
 * decor view when none is passed, and unbind clears that field again.
 */
package com.ralmero.yr.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralmero.yr.R;

public class SystemMsgListAct_ViewBinding implements Unbinder {
  public SystemMsgListAct target;

  @UiThread
  public SystemMsgListAct_ViewBinding(SystemMsgListAct target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SystemMsgListAct_ViewBinding(SystemMsgListAct target, View source) {
    this.target = target;

    target.rv_sys = Utils.findRequiredViewAsType(source, R.id.rv_sys, "field 'rv_sys'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SystemMsgListAct target = this.target;
    // A cleared target marks the binding as released, so a second unbind throws instead of
    // touching the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_sys = null;
  }
}
