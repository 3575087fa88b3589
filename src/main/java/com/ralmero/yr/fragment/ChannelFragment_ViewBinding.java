/*
 * Fills ChannelFragment's list and status views from a root view and clears them on unbind, which
 * may run only once.
 */
package com.ralmero.yr.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralmero.yr.R;

public class ChannelFragment_ViewBinding implements Unbinder {
  public ChannelFragment target;

  @UiThread
  public ChannelFragment_ViewBinding(ChannelFragment target, View source) {
    this.target = target;

    // Throws if the layout lacks the id, so both fields are non-null after construction.
    target.listChannel = Utils.findRequiredViewAsType(source, R.id.listChannel, "field 'listChannel'", RecyclerView.class);
    target.viewStatus = Utils.findRequiredView(source, R.id.view_status, "field 'viewStatus'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ChannelFragment target = this.target;
    // Clearing target first makes any second unbind fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listChannel = null;
    target.viewStatus = null;
  }
}
