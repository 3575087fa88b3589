/*
 * Binds the rv_date view from the inflated layout into DateMyPublishFg.rvDate, and sets that field
 * back to null on unbind.
 */
package com.ralmero.yr.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralmero.yr.R;

public class DateMyPublishFg_ViewBinding implements Unbinder {
  public DateMyPublishFg target;

  @UiThread
  public DateMyPublishFg_ViewBinding(DateMyPublishFg target, View source) {
    this.target = target;

    target.rvDate = Utils.findRequiredViewAsType(source, R.id.rv_date, "field 'rvDate'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DateMyPublishFg target = this.target;
    // A second unbind throws, because target is already null after the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvDate = null;
  }
}
