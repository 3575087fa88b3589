/*
 * Looks up BottleAct's views from a root view and sends clicks on iv_throw and iv_take to btnClick
 * through DebouncingOnClickListener. unbind reverses this: it nulls the view fields and removes
 * both listeners.
 */
package com.ralmero.yr.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralmero.yr.R;

public class BottleAct_ViewBinding implements Unbinder {
  public BottleAct target;

  public View throwView;

  public View takeView;

  /**
   * With no root given, the window's decor view is used as the root.
   */
  @UiThread public BottleAct_ViewBinding(BottleAct target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread public BottleAct_ViewBinding(final BottleAct target, View source) {
    this.target = target;

    View view;
    target.viewStatus = Utils.findRequiredView(source, R.id.view_status, "field 'viewStatus'");
    // findRequiredView throws if the id is missing, and its message names the field and method.
    view = Utils.findRequiredView(source, R.id.iv_throw, "field 'ivThrow' and method 'btnClick'");
    target.ivThrow = Utils.castView(view, R.id.iv_throw, "field 'ivThrow'", ImageView.class);
    throwView = view;
    // DebouncingOnClickListener filters rapid repeat clicks, and btnClick then applies its own
    // fast-click check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.btnClick(v);
      }
    });
    target.tvThrowNum =
        Utils.findRequiredViewAsType(source, R.id.tv_throw_num, "field 'tvThrowNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_take, "field 'ivTake' and method 'btnClick'");
    target.ivTake = Utils.castView(view, R.id.iv_take, "field 'ivTake'", ImageView.class);
    takeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.btnClick(v);
      }
    });
    target.tvTakeNum =
        Utils.findRequiredViewAsType(source, R.id.tv_take_num, "field 'tvTakeNum'", TextView.class);
    target.ivShine =
        Utils.findRequiredViewAsType(source, R.id.iv_bottle_shine, "field 'ivShine'", ImageView.class);
  }

  /**
   * A second call throws. throwView and takeView are kept separately so the listeners can still be
   * removed after the target's fields are cleared.
   */
  @Override @CallSuper public void unbind() {
    BottleAct target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.viewStatus = null;
    target.ivThrow = null;
    target.tvThrowNum = null;
    target.ivTake = null;
    target.tvTakeNum = null;
    target.ivShine = null;

    throwView.setOnClickListener(null);
    throwView = null;
    takeView.setOnClickListener(null);
    takeView = null;
  }
}
