/*
 * Butter Knife binding that looks up the refresh layout and list view in the inflated source view
 * and assigns them to the fragment's fields when constructed. The lookup fails if either id is
 * missing or has another type. unbind clears both fields so the fragment no longer holds those
 * views.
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

public class MaleZhiLiaoCommonTagFg_ViewBinding implements Unbinder {
  public MaleZhiLiaoCommonTagFg target;

  @UiThread
  public MaleZhiLiaoCommonTagFg_ViewBinding(MaleZhiLiaoCommonTagFg target, View source) {
    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.rvData = Utils.findRequiredViewAsType(source, R.id.rv_data, "field 'rvData'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MaleZhiLiaoCommonTagFg target = this.target;
    // target is nulled on the first unbind, so a second call lands here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.rvData = null;
  }
}
