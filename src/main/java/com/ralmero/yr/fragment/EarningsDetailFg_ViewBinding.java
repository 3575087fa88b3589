/*
 * Binds EarningsDetailFg's refresh layout and RecyclerView from the inflated layout; unbind sets
 * both fields back to null so the fragment no longer holds those views.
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

public class EarningsDetailFg_ViewBinding implements Unbinder {
  public EarningsDetailFg target;

  @UiThread
  public EarningsDetailFg_ViewBinding(EarningsDetailFg target, View source) {
    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    // Both lookups need the view present with the given type, so a layout missing either id fails
    // at bind time.
    target.rvDetail = Utils.findRequiredViewAsType(source, R.id.rv_detail, "field 'rvDetail'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EarningsDetailFg target = this.target;
    // unbind works once; a second call throws because target was cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.rvDetail = null;
  }
}
