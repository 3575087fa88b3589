/*
 * Binds SystemMsgListFg's single list view by id and clears it on unbind.
 */
package com.ralmero.yr.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralmero.yr.R;

public class SystemMsgListFg_ViewBinding implements Unbinder {
  public SystemMsgListFg target;

  @UiThread
  public SystemMsgListFg_ViewBinding(SystemMsgListFg target, View source) {
    this.target = target;

    // Fails with a message naming rv_sys if the id is missing or the view is not a RecyclerView.
    target.rv_sys = Utils.findRequiredViewAsType(source, R.id.rv_sys, "field 'rv_sys'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SystemMsgListFg target = this.target;
    // Rejects a second unbind, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_sys = null;
  }
}
