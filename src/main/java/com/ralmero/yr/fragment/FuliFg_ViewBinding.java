/*
 * Fills the refreshLayout, fuliViewPager and llGuide fields of a FuliFg from the inflated view by
 * id, with findRequiredViewAsType failing at bind time if a view is missing or of the wrong type.
 * unbind clears all three fields and releases the target, after which it cannot be called again.
 */
package com.ralmero.yr.fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.ralmero.yr.R;

public class FuliFg_ViewBinding implements Unbinder {
  public FuliFg target;

  @UiThread
  public FuliFg_ViewBinding(FuliFg target, View source) {
    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.fuliViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager_fuli, "field 'fuliViewPager'", ViewPager2.class);
    target.llGuide = Utils.findRequiredViewAsType(source, R.id.llGuide, "field 'llGuide'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FuliFg target = this.target;
    // A null target means the bindings were already cleared, so a repeat unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.fuliViewPager = null;
    target.llGuide = null;
  }
}
