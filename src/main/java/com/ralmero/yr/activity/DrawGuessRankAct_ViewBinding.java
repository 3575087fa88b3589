/*
 * Binds DrawGuessRankAct's status view and list from a root view and forwards clicks on the match
 * button to btnClick. unbind reverses this, clearing the fields and the listener.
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

public class DrawGuessRankAct_ViewBinding implements Unbinder {
  public DrawGuessRankAct target;

  public View matchButton;

  @UiThread
  public DrawGuessRankAct_ViewBinding(DrawGuessRankAct target) {
    // With no source view given, views are looked up from the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DrawGuessRankAct_ViewBinding(final DrawGuessRankAct target, View source) {
    this.target = target;

    View view;
    target.viewStatus = Utils.findRequiredView(source, R.id.view_status, "field 'viewStatus'");
    target.rvData = Utils.findRequiredViewAsType(source, R.id.rv_data, "field 'rvData'", RecyclerView.class);
    // The match button is required; if it is missing from the layout, the lookup fails.
    view = Utils.findRequiredView(source, R.id.iv_match_btn, "method 'btnClick'");
    matchButton = view;
    // DebouncingOnClickListener drops rapid repeat taps, so btnClick runs once per burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.btnClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DrawGuessRankAct target = this.target;
    // A second unbind throws, because the target reference is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewStatus = null;
    target.rvData = null;

    matchButton.setOnClickListener(null);
    matchButton = null;
  }
}
