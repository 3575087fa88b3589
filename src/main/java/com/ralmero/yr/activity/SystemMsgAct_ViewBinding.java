/*
 * Wires the views of SystemMsgAct's layout into its fields and routes taps on the back image to
 * its onViewClicked method. The constructor looks each view up by id under the given root, using
 * the window's decor view when none is passed. unbind later nulls those fields and detaches the
 * click listener, and it can run only once, because it clears target and a second call throws.
 */
package com.ralmero.yr.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralmero.yr.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class SystemMsgAct_ViewBinding implements Unbinder {
  public SystemMsgAct target;

  /**
   * Keeps the back view so unbind can still remove its click listener after the target's ivBack
   * field has been cleared.
   */
  public View ivBackView;

  @UiThread
  public SystemMsgAct_ViewBinding(SystemMsgAct target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SystemMsgAct_ViewBinding(final SystemMsgAct target, View source) {
    this.target = target;

    target.viewStatus = Utils.findRequiredView(source, R.id.view_status, "field 'viewStatus'");
    target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", MagicIndicator.class);
    View view;
    // One lookup serves both the ivBack field and the click binding, and findRequiredView throws
    // with a message naming both if the id is absent.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.vpData = Utils.findRequiredViewAsType(source, R.id.vp_data, "field 'vpData'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SystemMsgAct target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewStatus = null;
    target.indicator = null;
    target.ivBack = null;
    target.vpData = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
