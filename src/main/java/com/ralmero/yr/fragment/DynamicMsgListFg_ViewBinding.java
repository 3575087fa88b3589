/*
 * Binds the rv_dynamic RecyclerView of DynamicMsgListFg from the inflated layout and clears it
 * again in unbind.
 */
package com.ralmero.yr.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralmero.yr.R;

public class DynamicMsgListFg_ViewBinding implements Unbinder {
  public DynamicMsgListFg target;

  @UiThread
  public DynamicMsgListFg_ViewBinding(DynamicMsgListFg target, View source) {
    this.target = target;

    // findRequiredViewAsType needs the view present with that type, otherwise binding fails.
    target.rv_dynamic = Utils.findRequiredViewAsType(source, R.id.rv_dynamic, "field 'rv_dynamic'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DynamicMsgListFg target = this.target;
    // Calling unbind twice throws, since the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_dynamic = null;
  }
}
