/*
 * Fills CommandStoreAct's RecyclerView field from the layout by id and clears it again on unbind.
 * The one-argument constructor searches the window's decor view, so the activity's layout must be
 * set before binding.
 */
package com.ralmero.yr.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralmero.yr.R;

public class CommandStoreAct_ViewBinding implements Unbinder {
  public CommandStoreAct target;

  @UiThread
  public CommandStoreAct_ViewBinding(CommandStoreAct target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommandStoreAct_ViewBinding(CommandStoreAct target, View source) {
    this.target = target;

    // Throws if R.id.rv_command is missing or is not a RecyclerView, so a layout mismatch fails at
    // bind time.
    target.rvCommand = Utils.findRequiredViewAsType(source, R.id.rv_command, "field 'rvCommand'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommandStoreAct target = this.target;
    // A second unbind throws here instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvCommand = null;
  }
}
