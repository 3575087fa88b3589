/*
 * Binds PwMainFg's six view fields to views found by id in the given source view, and nulls them
 * again on unbind.
 */
package com.ralmero.yr.fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralmero.yr.R;
import com.ralmero.yr.widget.NoSwipeViewPager;

public class PwMainFg_ViewBinding implements Unbinder {
  public PwMainFg target;

  @UiThread
  public PwMainFg_ViewBinding(PwMainFg target, View source) {
    this.target = target;

    // Each lookup fails with a message naming the field if the id is missing. The typed lookups
    // also fail if the view is not of the expected class.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.vp, "field 'viewPager'", NoSwipeViewPager.class);
    target.llGame = Utils.findRequiredViewAsType(source, R.id.llGame, "field 'llGame'", LinearLayout.class);
    target.llFuli = Utils.findRequiredViewAsType(source, R.id.llFuli, "field 'llFuli'", LinearLayout.class);
    target.tabMain = Utils.findRequiredViewAsType(source, R.id.tabMain, "field 'tabMain'", LinearLayout.class);
    target.lineGame = Utils.findRequiredView(source, R.id.lineGame, "field 'lineGame'");
    target.lineFuli = Utils.findRequiredView(source, R.id.lineFuli, "field 'lineFuli'");
  }

  @Override
  @CallSuper
  public void unbind() {
    PwMainFg target = this.target;
    // Target is cleared before the fields, so a second unbind hits this check instead of running
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.llGame = null;
    target.llFuli = null;
    target.tabMain = null;
    target.lineGame = null;
    target.lineFuli = null;
  }
}
