/*
 * Binds HSLXDetailActivity's status placeholder and list to its fields and sends clicks on the add
 * view and the toolbar submit view to btnClick, using ButterKnife lookup helpers. The constructor
 * must run after the layout is set. unbind clears the fields and removes both listeners, and it
 * may run only once.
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

public class HSLXDetailActivity_ViewBinding implements Unbinder {
  public HSLXDetailActivity target;

  public View addView;

  public View submitView;

  @UiThread
  public HSLXDetailActivity_ViewBinding(HSLXDetailActivity target) {
    // Searching from the decor view lets the lookups reach every view in the window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HSLXDetailActivity_ViewBinding(final HSLXDetailActivity target, View source) {
    this.target = target;

    View view;
    target.viewStatus = Utils.findRequiredView(source, R.id.view_status, "field 'viewStatus'");
    target.rvData = Utils.findRequiredViewAsType(source, R.id.rv_data, "field 'rvData'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_add, "method 'btnClick'");
    addView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Both views share btnClick, which chooses its action by view id.
        target.btnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.toolbarRightTv, "method 'btnClick'");
    submitView = view;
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
    HSLXDetailActivity target = this.target;
    // Clearing target first makes a repeated unbind fail immediately.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewStatus = null;
    target.rvData = null;

    addView.setOnClickListener(null);
    addView = null;
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
