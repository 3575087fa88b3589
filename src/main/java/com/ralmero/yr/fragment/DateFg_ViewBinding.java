/*
 * Connects DateFg's bound fields to views in the inflated layout and routes taps on iv_publish to
 * btnClick through a debouncing listener. unbind reverses both steps and may run only once.
 */
package com.ralmero.yr.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.ralmero.yr.R;

public class DateFg_ViewBinding implements Unbinder {
  private DateFg target;

  /**
   * Kept so that unbind can remove the click listener.
   */
  private View viewIvPublish;

  @UiThread
  public DateFg_ViewBinding(final DateFg target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with the given description when the view is absent or of the wrong type.
    target.viewStatus = Utils.findRequiredView(source, R.id.view_status, "field 'viewStatus'");
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.rvDate = Utils.findRequiredViewAsType(source, R.id.rv_date, "field 'rvDate'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_publish, "method 'btnClick'");
    viewIvPublish = view;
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
    DateFg target = this.target;
    // A second unbind throws, because the first one cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewStatus = null;
    target.refreshLayout = null;
    target.rvDate = null;

    viewIvPublish.setOnClickListener(null);
    viewIvPublish = null;
  }
}
