/*
 * Fills the fragment's four view fields by looking up their ids in the given root view and clears
 * them again on unbind. The required lookups fail at bind time if a view is missing or has the
 * wrong type.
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

public class MaleZhiLiaoFg_ViewBinding implements Unbinder {
  public MaleZhiLiaoFg fragment;

  @UiThread
  public MaleZhiLiaoFg_ViewBinding(MaleZhiLiaoFg fragment, View source) {
    this.fragment = fragment;

    fragment.viewStatus = Utils.findRequiredView(source, R.id.view_status, "field 'viewStatus'");
    fragment.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", MagicIndicator.class);
    fragment.vpData = Utils.findRequiredViewAsType(source, R.id.vp_data, "field 'vpData'", ViewPager.class);
    fragment.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MaleZhiLiaoFg fragment = this.fragment;
    // The fragment reference is cleared on the next line, so a second unbind call reaches this
    // check and throws.
    if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
    this.fragment = null;

    fragment.viewStatus = null;
    fragment.indicator = null;
    fragment.vpData = null;
    fragment.banner = null;
  }
}
