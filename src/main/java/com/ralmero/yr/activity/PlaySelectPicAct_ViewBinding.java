/*
 * Looks up the pager, bottom bar, status view and title of a PlaySelectPicAct under the source
 * root and assigns them to the fields marked with @BindView. No listeners are attached, so unbind
 * only nulls these four fields. A second call to unbind throws IllegalStateException.
 */
package com.ralmero.yr.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralmero.baselib.widget.CompatViewPager;
import com.ralmero.yr.R;

public class PlaySelectPicAct_ViewBinding implements Unbinder {
  public PlaySelectPicAct target;

  @UiThread
  public PlaySelectPicAct_ViewBinding(PlaySelectPicAct target) {
    // The decor view is the lookup root, so the preview layout must already be set on the window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PlaySelectPicAct_ViewBinding(PlaySelectPicAct target, View source) {
    this.target = target;

    target.vp_pic = Utils.findRequiredViewAsType(source, R.id.vp_pic, "field 'vp_pic'", CompatViewPager.class);
    target.br_view = Utils.findRequiredView(source, R.id.br_view, "field 'br_view'");
    target.viewStatus = Utils.findRequiredView(source, R.id.view_status, "field 'viewStatus'");
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlaySelectPicAct target = this.target;
    // The check and the clearing of this.target make unbinding a one-time step.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vp_pic = null;
    target.br_view = null;
    target.viewStatus = null;
    target.tvTitle = null;
  }
}
