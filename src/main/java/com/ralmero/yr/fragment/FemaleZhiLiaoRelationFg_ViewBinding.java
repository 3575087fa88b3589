/*
 * Fills the refreshLayout and rvData fields of a FemaleZhiLiaoRelationFg from the inflated view by
 * id, with findRequiredViewAsType failing at bind time if either view is missing or of the wrong
 * type. unbind clears both fields and drops the target, so a second call throws.
 */
package com.ralmero.yr.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.ralmero.yr.R;

public class FemaleZhiLiaoRelationFg_ViewBinding implements Unbinder {
  public FemaleZhiLiaoRelationFg target;

  @UiThread
  public FemaleZhiLiaoRelationFg_ViewBinding(FemaleZhiLiaoRelationFg target, View source) {
    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.rvData = Utils.findRequiredViewAsType(source, R.id.rv_data, "field 'rvData'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FemaleZhiLiaoRelationFg target = this.target;
    // A null target means unbind already ran once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.rvData = null;
  }
}
