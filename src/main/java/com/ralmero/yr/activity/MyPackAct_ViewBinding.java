/*
 * Binds MyPackAct's status-bar placeholder and RecyclerView by id, failing fast if either is
 * missing, and sets both to null on unbind.
 */
package com.ralmero.yr.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralmero.yr.R;

public class MyPackAct_ViewBinding implements Unbinder {
  public MyPackAct target;

  @UiThread
  public MyPackAct_ViewBinding(MyPackAct target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyPackAct_ViewBinding(MyPackAct target, View source) {
    this.target = target;

    target.viewStatus = Utils.findRequiredView(source, R.id.view_status, "field 'viewStatus'");
    // Throws if the id is absent or the view is not a RecyclerView.
    target.rvData = Utils.findRequiredViewAsType(source, R.id.rv_data, "field 'rvData'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyPackAct target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewStatus = null;
    target.rvData = null;
  }
}
