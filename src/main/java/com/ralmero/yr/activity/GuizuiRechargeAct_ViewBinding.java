/*
 * Binds the views of a GuizuiRechargeAct layout to that activity's fields and sends clicks on four
 * views to its onViewClicked method, all through ButterKnife helpers. The constructor looks up
 * each view in a source view tree. It also keeps the clickable views in this object's own fields.
 * unbind later clears the activity fields and removes those listeners. Construction must run on
 * the UI thread after the layout is set, and unbind may run only once.
 */
package com.ralmero.yr.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralmero.yr.R;
import com.ralmero.yr.widget.NoTouchEventRecyclerView;

public class GuizuiRechargeAct_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; a null value here marks the bindings as already cleared.
   */
  public GuizuiRechargeAct target;

  /**
   * The click views are kept on this object, not on the activity, so that unbind can remove their
   * listeners.
   */
  public View closeView;

  public View buyView;

  public View wechatView;

  public View aliView;

  @UiThread
  public GuizuiRechargeAct_ViewBinding(GuizuiRechargeAct target) {
    // Uses the window's decor view as the search root, so the activity's content must already be
    // set or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GuizuiRechargeAct_ViewBinding(final GuizuiRechargeAct target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing from the tree. The typed variant also
    // checks the view's class, and the quoted text names the field in the error message.
    target.viewStatus = Utils.findRequiredView(source, R.id.view_status, "field 'viewStatus'");
    target.rvPrice = Utils.findRequiredViewAsType(source, R.id.rv_price, "field 'rvPrice'", RecyclerView.class);
    target.rvScrollUser = Utils.findRequiredViewAsType(source, R.id.rv_scroll_user, "field 'rvScrollUser'", NoTouchEventRecyclerView.class);
    target.tvZfbDiscount = Utils.findRequiredViewAsType(source, R.id.tv_zfb_discount, "field 'tvZfbDiscount'", TextView.class);
    target.ivWxSelected = Utils.findRequiredViewAsType(source, R.id.iv_wx_selected, "field 'ivWxSelected'", ImageView.class);
    target.ivZfbSelected = Utils.findRequiredViewAsType(source, R.id.iv_zfb_selected, "field 'ivZfbSelected'", ImageView.class);
    target.tvReminder = Utils.findRequiredViewAsType(source, R.id.tv_reminder, "field 'tvReminder'", TextView.class);
    target.iv_vip_top = Utils.findRequiredViewAsType(source, R.id.iv_vip_top, "field 'iv_vip_top'", ImageView.class);
    target.tv_price_title = Utils.findRequiredViewAsType(source, R.id.tv_price_title, "field 'tv_price_title'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onViewClicked'");
    closeView = view;
    // All four listeners call the same onViewClicked with the clicked view, so that method has to
    // tell the close, buy, wechat and ali views apart by the view it receives; the debouncing
    // listener filters out rapid repeated clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_buy, "method 'onViewClicked'");
    buyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_wechat, "method 'onViewClicked'");
    wechatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_ali, "method 'onViewClicked'");
    aliView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GuizuiRechargeAct target = this.target;
    // Clearing target first makes a second unbind throw instead of running again on fields that
    // are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewStatus = null;
    target.rvPrice = null;
    target.rvScrollUser = null;
    target.tvZfbDiscount = null;
    target.ivWxSelected = null;
    target.ivZfbSelected = null;
    target.tvReminder = null;
    target.iv_vip_top = null;
    target.tv_price_title = null;
    target.tvTime = null;

    // Removing the listeners drops the anonymous classes that hold the activity, so the views no
    // longer keep it reachable.
    closeView.setOnClickListener(null);
    closeView = null;
    buyView.setOnClickListener(null);
    buyView = null;
    wechatView.setOnClickListener(null);
    wechatView = null;
    aliView.setOnClickListener(null);
    aliView = null;
  }
}
