/*
 * Binds ShopFg's status placeholder, refresh layout and list view by id, and nulls them on unbind.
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

public class ShopFg_ViewBinding implements Unbinder {
  public ShopFg target;

  @UiThread
  public ShopFg_ViewBinding(ShopFg target, View source) {
    this.target = target;

    // view_status is looked up as a plain View, and the other two are checked against their field
    // types. A missing id or wrong type fails with a message naming the field.
    target.viewStatus = Utils.findRequiredView(source, R.id.view_status, "field 'viewStatus'");
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.rvData = Utils.findRequiredViewAsType(source, R.id.rv_data, "field 'rvData'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShopFg target = this.target;
    // A second unbind is rejected because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewStatus = null;
    target.refreshLayout = null;
    target.rvData = null;
  }
}
