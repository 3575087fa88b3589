/*
 * Assigns RechargeMsgAct's status view, refresh layout and list by id under a source view and
 * clears those fields on unbind. No click handlers are wired, and a second unbind throws
 * IllegalStateException.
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

public class RechargeMsgAct_ViewBinding implements Unbinder {
  private RechargeMsgAct target;

  @UiThread
  public RechargeMsgAct_ViewBinding(RechargeMsgAct target) {
    // The decor view is the search root when only the activity is given.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RechargeMsgAct_ViewBinding(RechargeMsgAct target, View source) {
    this.target = target;

    target.viewStatus = Utils.findRequiredView(source, R.id.view_status, "field 'viewStatus'");
    // findRequiredViewAsType both finds and casts, and fails if the id is missing or the view is
    // another type.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.rvData = Utils.findRequiredViewAsType(source, R.id.rv_data, "field 'rvData'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RechargeMsgAct target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a later unbind call fail the null check above.
    this.target = null;

    target.viewStatus = null;
    target.refreshLayout = null;
    target.rvData = null;
  }
}
