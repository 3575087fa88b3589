/*
 * Binds NetWorkHelpActivity's viewStatus field to the view_status view, looking it up in the
 * window's decor view unless a source view is given.
 */
package com.ralmero.live.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralmero.live.R;

public class NetWorkHelpActivity_ViewBinding implements Unbinder {
  public NetWorkHelpActivity target;

  @UiThread
  public NetWorkHelpActivity_ViewBinding(NetWorkHelpActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NetWorkHelpActivity_ViewBinding(NetWorkHelpActivity target, View source) {
    this.target = target;

    target.viewStatus = Utils.findRequiredView(source, R.id.view_status, "field 'viewStatus'");
  }

  /**
   * Works only once: a second call throws because target has been cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    NetWorkHelpActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Releases the view reference so the activity no longer points at it after unbinding.
    target.viewStatus = null;
  }
}
