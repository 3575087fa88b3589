/*
 * Assigns BfActivity's four bound fields from views found under a root view, and nulls them in
 * unbind. It wires no click handlers, because BfActivity sets its listeners in code. The
 * one-argument constructor uses the window's decor view as the root.
 */
package com.ralmero.yr.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralmero.yr.R;

public class BfActivity_ViewBinding implements Unbinder {
  public BfActivity target;

  @UiThread
  public BfActivity_ViewBinding(BfActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BfActivity_ViewBinding(BfActivity target, View source) {
    this.target = target;

    // Looked up as a plain View with no cast, because viewStatus is only used as the status-bar
    // spacer.
    target.viewStatus = Utils.findRequiredView(source, R.id.view_status, "field 'viewStatus'");
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbarTitle, "field 'toolbarTitle'", TextView.class);
    target.listContent = Utils.findRequiredViewAsType(source, R.id.listContent, "field 'listContent'", RecyclerView.class);
    target.ivCallme = Utils.findRequiredViewAsType(source, R.id.ivCallme, "field 'ivCallme'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BfActivity target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewStatus = null;
    target.toolbarTitle = null;
    target.listContent = null;
    target.ivCallme = null;
  }
}
