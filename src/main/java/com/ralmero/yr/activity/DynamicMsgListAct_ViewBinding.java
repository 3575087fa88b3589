/*
 * Binds the list activity's RecyclerView field from the view tree and nulls it on unbind. A second
 * unbind throws because the target is already cleared.
 */
package com.ralmero.yr.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralmero.yr.R;

public class DynamicMsgListAct_ViewBinding implements Unbinder {
  public DynamicMsgListAct target;

  @UiThread
  public DynamicMsgListAct_ViewBinding(DynamicMsgListAct target) {
    // The decor view is the search root, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DynamicMsgListAct_ViewBinding(DynamicMsgListAct target, View source) {
    this.target = target;

    target.rv_dynamic = Utils.findRequiredViewAsType(source, R.id.rv_dynamic, "field 'rv_dynamic'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DynamicMsgListAct target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_dynamic = null;
  }
}
