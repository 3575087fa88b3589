/*
 * Wires VipRechargeAct to its layout. The constructor finds each bound view by id under the source
 * view, assigns it to the activity's field, and attaches click listeners that all forward to
 * onViewClicked. The one-argument constructor uses the window's decor view as the source. unbind()
 * reverses both steps and works once; a second call throws.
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

public class VipRechargeAct_ViewBinding implements Unbinder {
  /**
   * Holds the target and the four clickable views so that unbind can clear their fields and
   * listeners.
   */
  private VipRechargeAct target;

  private View viewIvClose;

  private View viewTvBuy;

  private View viewLlWechat;

  private View viewLlAli;

  @UiThread
  public VipRechargeAct_ViewBinding(VipRechargeAct target) {
    // Searches the activity's whole window for the bound ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VipRechargeAct_ViewBinding(final VipRechargeAct target, View source) {
    this.target = target;

    View view;
    // The findRequired helpers throw when an id is missing or has the wrong type, naming the field
    // or method from the description string.
    target.viewStatus = Utils.findRequiredView(source, R.id.view_status, "field 'viewStatus'");
    target.rvPrice = Utils.findRequiredViewAsType(source, R.id.rv_price, "field 'rvPrice'", RecyclerView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
    target.rvScrollUser = Utils.findRequiredViewAsType(source, R.id.rv_scroll_user, "field 'rvScrollUser'", NoTouchEventRecyclerView.class);
    target.tvZfbDiscount = Utils.findRequiredViewAsType(source, R.id.tv_zfb_discount, "field 'tvZfbDiscount'", TextView.class);
    target.ivWxSelected = Utils.findRequiredViewAsType(source, R.id.iv_wx_selected, "field 'ivWxSelected'", ImageView.class);
    target.ivZfbSelected = Utils.findRequiredViewAsType(source, R.id.iv_zfb_selected, "field 'ivZfbSelected'", ImageView.class);
    target.tvReminder = Utils.findRequiredViewAsType(source, R.id.tv_reminder, "field 'tvReminder'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onViewClicked'");
    viewIvClose = view;
    // DebouncingOnClickListener filters clicks that arrive in quick succession before forwarding
    // them to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_buy, "method 'onViewClicked'");
    viewTvBuy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_wechat, "method 'onViewClicked'");
    viewLlWechat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_ali, "method 'onViewClicked'");
    viewLlAli = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VipRechargeAct target = this.target;
    // Nulling target first makes a second unbind throw instead of clearing everything twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewStatus = null;
    target.rvPrice = null;
    target.tvTime = null;
    target.rvScrollUser = null;
    target.tvZfbDiscount = null;
    target.ivWxSelected = null;
    target.ivZfbSelected = null;
    target.tvReminder = null;

    // Removing the listeners lets the views drop their reference to the activity.
    viewIvClose.setOnClickListener(null);
    viewIvClose = null;
    viewTvBuy.setOnClickListener(null);
    viewTvBuy = null;
    viewLlWechat.setOnClickListener(null);
    viewLlWechat = null;
    viewLlAli.setOnClickListener(null);
    viewLlAli = null;
  }
}
