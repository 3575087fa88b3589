/*
 * Binds the income-rules activity's status view and RecyclerView from a view hierarchy, and nulls
 * them in unbind. The one-argument constructor uses the window's decor view as the source.
 */
package com.ralmero.yr.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralmero.yr.R;

public class IncomeRulesAct_ViewBinding implements Unbinder {
  public IncomeRulesAct target;

  @UiThread
  public IncomeRulesAct_ViewBinding(IncomeRulesAct target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IncomeRulesAct_ViewBinding(IncomeRulesAct target, View source) {
    this.target = target;

    target.viewStatus = Utils.findRequiredView(source, R.id.view_status, "field 'viewStatus'");
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IncomeRulesAct target = this.target;
    // target is cleared first, so a second unbind throws instead of nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewStatus = null;
    target.recyclerView = null;
  }
}
