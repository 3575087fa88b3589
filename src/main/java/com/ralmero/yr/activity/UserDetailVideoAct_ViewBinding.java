/*
 * Finds the refresh layout and the view pager of a UserDetailVideoAct by id and stores them in its
 * fields, then clears those fields in unbind. No click listeners are bound, so unbind only nulls
 * the two fields. A second unbind throws, because target is already null after the first one.
 */
package com.ralmero.yr.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.ralmero.yr.R;

public class UserDetailVideoAct_ViewBinding implements Unbinder {
  public UserDetailVideoAct target;

  @UiThread
  public UserDetailVideoAct_ViewBinding(UserDetailVideoAct target) {
    // The decor view is used as the root, so both ids are searched in the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserDetailVideoAct_ViewBinding(UserDetailVideoAct target, View source) {
    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.vpData = Utils.findRequiredViewAsType(source, R.id.vp_data, "field 'vpData'", ViewPager2.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserDetailVideoAct target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.vpData = null;
  }
}
