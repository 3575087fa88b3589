package com.ralmero.yr.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralmero.baselib.widget.CompatViewPager;
import com.ralmero.yr.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * Finds the beans screen's seven views under a root view and assigns them to the activity's
 * fields. No listeners are attached here, because the activity wires its own tab clicks. unbind
 * therefore only nulls the fields, and it throws if called a second time.
 */
public class MyBeansAct_ViewBinding implements Unbinder {
  public MyBeansAct target;

  @UiThread
  public MyBeansAct_ViewBinding(MyBeansAct target) {
    // Uses the decor view as the root, so the layout must already be inflated into the window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyBeansAct_ViewBinding(MyBeansAct target, View source) {
    this.target = target;

    // viewStatus is bound as a plain View, because the activity only hands it to the status bar
    // setup.
    target.viewStatus = Utils.findRequiredView(source, R.id.view_status, "field 'viewStatus'");
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", MagicIndicator.class);
    target.vpDetail = Utils.findRequiredViewAsType(source, R.id.vp_detail, "field 'vpDetail'", CompatViewPager.class);
    target.tvSurplusName = Utils.findRequiredViewAsType(source, R.id.tv_surplus_name, "field 'tvSurplusName'", TextView.class);
    target.tvSurplus = Utils.findRequiredViewAsType(source, R.id.tv_surplus, "field 'tvSurplus'", TextView.class);
    target.tvTotalOutNum = Utils.findRequiredViewAsType(source, R.id.tv_total_out_num, "field 'tvTotalOutNum'", TextView.class);
    target.tvTotalInNum = Utils.findRequiredViewAsType(source, R.id.tv_total_in_num, "field 'tvTotalInNum'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyBeansAct target = this.target;
    // target is nulled right after this check, so only the first unbind gets past it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewStatus = null;
    target.tabLayout = null;
    target.vpDetail = null;
    target.tvSurplusName = null;
    target.tvSurplus = null;
    target.tvTotalOutNum = null;
    target.tvTotalInNum = null;
  }
}
