package com.ralmero.yr.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralmero.yr.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * Finds the date screen's status view, tab indicator and pager under a root view and stores them
 * in the activity's fields; the single-argument form searches the window's decor view. No
 * listeners are attached. unbind nulls the three fields and throws if called a second time.
 */
public class MyDateAct_ViewBinding implements Unbinder {
  public MyDateAct target;

  @UiThread
  public MyDateAct_ViewBinding(MyDateAct target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyDateAct_ViewBinding(MyDateAct target, View source) {
    this.target = target;

    // The lookup throws if the id is missing from the layout, so the screen fails early at bind
    // time rather than later in initView.
    target.viewStatus = Utils.findRequiredView(source, R.id.view_status, "field 'viewStatus'");
    target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", MagicIndicator.class);
    target.vpDate = Utils.findRequiredViewAsType(source, R.id.vp_date, "field 'vpDate'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyDateAct target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewStatus = null;
    target.indicator = null;
    target.vpDate = null;
  }
}
