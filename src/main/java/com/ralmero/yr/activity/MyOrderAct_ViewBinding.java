/*
 * Binds MyOrderAct's three annotated view fields to views in its layout and clears them again on
 * unbind.
 */
package com.ralmero.yr.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralmero.yr.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class MyOrderAct_ViewBinding implements Unbinder {
  public MyOrderAct target;

  @UiThread
  public MyOrderAct_ViewBinding(MyOrderAct target) {
    // Uses the window's decor view as the root, so the lookups search the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyOrderAct_ViewBinding(MyOrderAct target, View source) {
    this.target = target;

    // findRequiredView throws if the id is missing from the layout, so a renamed id fails at bind
    // time instead of leaving a null field.
    target.viewStatus = Utils.findRequiredView(source, R.id.view_status, "field 'viewStatus'");
    target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", MagicIndicator.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyOrderAct target = this.target;
    // unbind may run only once; target is cleared below, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewStatus = null;
    target.indicator = null;
    target.viewPager = null;
  }
}
