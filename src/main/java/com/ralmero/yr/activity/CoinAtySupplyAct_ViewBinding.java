/*
 * Connects a CoinAtySupplyAct to its layout. It fills the countdown, marquee, status and text
 * fields by id, and routes clicks on the go and back views to the activity's single onViewClicked
 * handler. The clicked view is passed along so the handler can switch on its id. unbind clears
 * those fields and detaches both listeners; a second call throws IllegalStateException.
 */
package com.ralmero.yr.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralmero.yr.R;
import com.xiaweizi.marquee.MarqueeTextView;

public class CoinAtySupplyAct_ViewBinding implements Unbinder {
  private CoinAtySupplyAct target;

  private View goView;

  private View backView;

  @UiThread
  public CoinAtySupplyAct_ViewBinding(CoinAtySupplyAct target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CoinAtySupplyAct_ViewBinding(final CoinAtySupplyAct target, View source) {
    this.target = target;

    // Bound as a plain View with no type check; the activity only passes it to ImmersionBar as the
    // status bar view.
    target.viewStatus = Utils.findRequiredView(source, R.id.view_status, "field 'viewStatus'");
    target.time1 = Utils.findRequiredViewAsType(source, R.id.time1, "field 'time1'", TextView.class);
    target.time2 = Utils.findRequiredViewAsType(source, R.id.time2, "field 'time2'", TextView.class);
    target.time3 = Utils.findRequiredViewAsType(source, R.id.time3, "field 'time3'", TextView.class);
    target.time4 = Utils.findRequiredViewAsType(source, R.id.time4, "field 'time4'", TextView.class);
    target.marquee1 = Utils.findRequiredViewAsType(source, R.id.marquee1, "field 'marquee1'", MarqueeTextView.class);
    target.marquee2 = Utils.findRequiredViewAsType(source, R.id.marquee2, "field 'marquee2'", MarqueeTextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.go, "field 'go' and method 'onViewClicked'");
    target.go = Utils.castView(view, R.id.go, "field 'go'", TextView.class);
    goView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tv3 = Utils.findRequiredViewAsType(source, R.id.tv3, "field 'tv3'", TextView.class);
    // The back view has no activity field, so backView is the only reference unbind can use to
    // detach its listener.
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CoinAtySupplyAct target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewStatus = null;
    target.time1 = null;
    target.time2 = null;
    target.time3 = null;
    target.time4 = null;
    target.marquee1 = null;
    target.marquee2 = null;
    target.go = null;
    target.tv3 = null;

    // Listeners are detached through the stored views after the activity fields are cleared, so
    // the views stop holding listeners that reference the activity.
    goView.setOnClickListener(null);
    goView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
