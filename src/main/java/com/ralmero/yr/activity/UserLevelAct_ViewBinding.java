/*
 * Binds the status view and the level list of a UserLevelAct and sends clicks on the back view,
 * through a debouncing listener, to btnClick, which finishes the activity. The back view is kept
 * only in this binding so unbind can remove its listener. unbind nulls the fields and detaches the
 * listener, and a second call throws.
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

public class UserLevelAct_ViewBinding implements Unbinder {
  public UserLevelAct target;

  public View viewIvBack;

  @UiThread
  public UserLevelAct_ViewBinding(UserLevelAct target) {
    // The window's decor view is the root, so the ids are searched in the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserLevelAct_ViewBinding(final UserLevelAct target, View source) {
    this.target = target;

    View view;
    target.viewStatus = Utils.findRequiredView(source, R.id.view_status, "field 'viewStatus'");
    target.rvLevel = Utils.findRequiredViewAsType(source, R.id.rv_level, "field 'rvLevel'", RecyclerView.class);
    // iv_back has no field on the activity; the quoted text names only the method for the error
    // message.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'btnClick'");
    viewIvBack = view;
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
    UserLevelAct target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewStatus = null;
    target.rvLevel = null;

    // Detaching the listener drops the view's reference to the listener, which holds the old
    // target.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
  }
}
