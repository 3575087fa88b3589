/*
 * Binds UserAlbumAct's status-bar view, SmartRefreshLayout and RecyclerView by id under the given
 * root, using the window's decor view by default, and unbind nulls all three fields. Each lookup
 * throws if its id is missing or has the wrong type, so the layout must contain all three.
 */
package com.ralmero.yr.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.ralmero.yr.R;

public class UserAlbumAct_ViewBinding implements Unbinder {
  public UserAlbumAct target;

  @UiThread
  public UserAlbumAct_ViewBinding(UserAlbumAct target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserAlbumAct_ViewBinding(UserAlbumAct target, View source) {
    this.target = target;

    target.viewStatus = Utils.findRequiredView(source, R.id.view_status, "field 'viewStatus'");
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.rvData = Utils.findRequiredViewAsType(source, R.id.rv_data, "field 'rvData'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserAlbumAct target = this.target;
    // Clearing target first makes a repeated unbind throw instead of nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewStatus = null;
    target.refreshLayout = null;
    target.rvData = null;
  }
}
