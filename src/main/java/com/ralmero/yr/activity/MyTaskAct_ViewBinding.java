/*
 * Binds MyTaskAct's status-bar placeholder and RecyclerView from the layout by id, throwing if
 * either is missing or has the wrong type. unbind sets both fields to null and works only once.
 */
package com.ralmero.yr.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralmero.yr.R;

public class MyTaskAct_ViewBinding implements Unbinder {
  public MyTaskAct target;

  @UiThread
  public MyTaskAct_ViewBinding(MyTaskAct target) {
    // Binds against the whole window content through the decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyTaskAct_ViewBinding(MyTaskAct target, View source) {
    this.target = target;

    target.viewStatus = Utils.findRequiredView(source, R.id.view_status, "field 'viewStatus'");
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyTaskAct target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewStatus = null;
    // After this, the activity's view fields are null, so any code that reads them later must
    // check for null.
    target.recyclerView = null;
  }
}
