/*
 * Fills the four view fields of FemaleZhiLiaoFg from the inflated layout and clears them again.
 * The constructor fails if an id is missing or has the wrong view type. After unbind, the
 * fragment's null checks on vpData and viewStatus make its methods return early.
 */
package com.ralmero.yr.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralmero.yr.R;
import com.youth.banner.Banner;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class FemaleZhiLiaoFg_ViewBinding implements Unbinder {
  public FemaleZhiLiaoFg target;

  @UiThread
  public FemaleZhiLiaoFg_ViewBinding(FemaleZhiLiaoFg target, View source) {
    this.target = target;

    // The quoted text names the field in the error thrown when the view is absent.
    target.viewStatus = Utils.findRequiredView(source, R.id.view_status, "field 'viewStatus'");
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", MagicIndicator.class);
    target.vpData = Utils.findRequiredViewAsType(source, R.id.vp_data, "field 'vpData'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FemaleZhiLiaoFg target = this.target;
    // A null target means unbind already ran, so a second call throws instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewStatus = null;
    target.banner = null;
    target.indicator = null;
    target.vpData = null;
  }
}
