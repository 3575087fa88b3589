/*
 * Looks up PwActivity's status view and toolbar back icon in the given root, which by default is
 * the window's decor view, and assigns them to its fields. unbind nulls both fields and throws if
 * called twice. No click listener is set here, because PwActivity wires the back icon itself in
 * initView.
 */
package com.ralmero.yr.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralmero.yr.R;

public class PwActivity_ViewBinding implements Unbinder {
  public PwActivity target;

  @UiThread
  public PwActivity_ViewBinding(PwActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PwActivity_ViewBinding(PwActivity target, View source) {
    this.target = target;

    target.viewStatus = Utils.findRequiredView(source, R.id.view_status, "field 'viewStatus'");
    target.toolbarLeftIcon = Utils.findRequiredViewAsType(source, R.id.toolbarLeftIcon, "field 'toolbarLeftIcon'", ImageView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    PwActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewStatus = null;
    target.toolbarLeftIcon = null;
  }
}
