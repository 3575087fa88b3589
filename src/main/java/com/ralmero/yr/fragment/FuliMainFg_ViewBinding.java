/*
 * Binds the views in a FuliMainFg's layout to its fields by resource id, using ButterKnife's
 * required-view lookups, which throw if an id is absent or of the wrong type. unbind clears those
 * fields and the target reference, and it may only be called once.
 */
package com.ralmero.yr.fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralmero.yr.R;

public class FuliMainFg_ViewBinding implements Unbinder {
  public FuliMainFg target;

  @UiThread
  public FuliMainFg_ViewBinding(FuliMainFg target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.vp, "field 'viewPager'", ViewPager.class);
    target.llGame = Utils.findRequiredViewAsType(source, R.id.llGame, "field 'llGame'", LinearLayout.class);
    target.llFuli = Utils.findRequiredViewAsType(source, R.id.llFuli, "field 'llFuli'", LinearLayout.class);
    target.tabMain = Utils.findRequiredViewAsType(source, R.id.tabMain, "field 'tabMain'", LinearLayout.class);
    target.lineGame = Utils.findRequiredView(source, R.id.lineGame, "field 'lineGame'");
    target.lineFuli = Utils.findRequiredView(source, R.id.lineFuli, "field 'lineFuli'");
  }

  @Override
  @CallSuper
  public void unbind() {
    FuliMainFg target = this.target;
    // A second unbind finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to the old view hierarchy.
    target.viewPager = null;
    target.llGame = null;
    target.llFuli = null;
    target.tabMain = null;
    target.lineGame = null;
    target.lineFuli = null;
  }
}
