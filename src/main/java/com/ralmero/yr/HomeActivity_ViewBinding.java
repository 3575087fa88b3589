/*
 * Binds three views of HomeActivity's layout to its fields and clears them again: the constructor
 * looks up the pager, the indicator and the state label by id under a root view, and unbind nulls
 * those fields. One instance serves one binding, since unbind drops its target and a second call
 * throws.
 */
package com.ralmero.yr;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralmero.baselib.widget.CompatViewPager;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class HomeActivity_ViewBinding implements Unbinder {
  public HomeActivity target;

  @UiThread
  public HomeActivity_ViewBinding(HomeActivity target) {
    // With no root given, lookups start from the window's decor view, so the activity's layout
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeActivity_ViewBinding(HomeActivity target, View source) {
    this.target = target;

    target.main_vp = Utils.findRequiredViewAsType(source, R.id.main_vp, "field 'main_vp'", CompatViewPager.class);
    target.main_magic_indicator = Utils.findRequiredViewAsType(source, R.id.main_magic_indicator, "field 'main_magic_indicator'", MagicIndicator.class);
    target.tvState = Utils.findRequiredViewAsType(source, R.id.tvImState, "field 'tvState'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.main_vp = null;
    target.main_magic_indicator = null;
    target.tvState = null;
  }
}
