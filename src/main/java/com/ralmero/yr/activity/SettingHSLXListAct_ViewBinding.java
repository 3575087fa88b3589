/*
 * Binds SettingHSLXListAct's status bar view and RecyclerView to its fields and sends taps on the
 * add button to btnClick; unbind reverses both. The add button has no field on the activity, so it
 * is kept in viewAdd so that its listener can be cleared later. A second unbind throws, because
 * the first call sets target to null.
 */
package com.ralmero.yr.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralmero.yr.R;

public class SettingHSLXListAct_ViewBinding implements Unbinder {
  private SettingHSLXListAct target;

  private View viewAdd;

  @UiThread
  public SettingHSLXListAct_ViewBinding(SettingHSLXListAct target) {
    // Searches the whole decor view, so the content view must already be set, or the required
    // lookups below throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingHSLXListAct_ViewBinding(final SettingHSLXListAct target, View source) {
    this.target = target;

    View view;
    target.viewStatus = Utils.findRequiredView(source, R.id.view_status, "field 'viewStatus'");
    target.rvData = Utils.findRequiredViewAsType(source, R.id.rv_data, "field 'rvData'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_add, "method 'btnClick'");
    viewAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingHSLXListAct target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewStatus = null;
    target.rvData = null;

    // Removing the listener releases the anonymous class that holds the activity.
    viewAdd.setOnClickListener(null);
    viewAdd = null;
  }
}
