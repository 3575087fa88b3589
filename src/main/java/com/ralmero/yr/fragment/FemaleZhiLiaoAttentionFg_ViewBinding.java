/*
 * Fills FemaleZhiLiaoAttentionFg's refresh layout and list fields from the inflated layout,
 * throwing when an id is missing. unbind clears them again and throws if it is called a second
 * time.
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

public class FemaleZhiLiaoAttentionFg_ViewBinding implements Unbinder {
  public FemaleZhiLiaoAttentionFg target;

  @UiThread
  public FemaleZhiLiaoAttentionFg_ViewBinding(FemaleZhiLiaoAttentionFg target, View source) {
    this.target = target;

    // Each lookup also casts the view to the given class, so a view of another type fails here
    // rather than later.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.rvData = Utils.findRequiredViewAsType(source, R.id.rv_data, "field 'rvData'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FemaleZhiLiaoAttentionFg target = this.target;
    // target is nulled by the first unbind, which makes any repeat call fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.rvData = null;
  }
}
