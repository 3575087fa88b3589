/*
 * Binds RechargeDiamondAct's annotated fields to views in its layout and routes taps on the buy,
 * close, WeChat and Alipay views to onViewClicked. The one-argument constructor binds against the
 * activity's window decor view. A missing id makes the Utils lookups throw during binding. Every
 * listener is a DebouncingOnClickListener, which ignores a click that comes right after another.
 * unbind may run only once: it nulls the target's fields, removes each listener and drops the kept
 * views, and a second call throws.
 */
package com.ralmero.yr.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralmero.yr.R;

public class RechargeDiamondAct_ViewBinding implements Unbinder {
  private RechargeDiamondAct target;

  /**
   * The clickable views are kept only so unbind can remove their listeners.
   */
  private View tvBuyView;

  private View ivCloseView;

  private View llWechatView;

  private View llAliView;

  @UiThread
  public RechargeDiamondAct_ViewBinding(RechargeDiamondAct target) {
    // Looks up views from the decor view, so the activity's layout must already be set when this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RechargeDiamondAct_ViewBinding(final RechargeDiamondAct target, View source) {
    this.target = target;

    View view;
    target.viewStatus = Utils.findRequiredView(source, R.id.view_status, "field 'viewStatus'");
    target.tvDiamondLeft = Utils.findRequiredViewAsType(source, R.id.tv_diamond_left, "field 'tvDiamondLeft'", TextView.class);
    target.ivWxSelected = Utils.findRequiredView(source, R.id.iv_wx_selected, "field 'ivWxSelected'");
    target.ivZfbSelected = Utils.findRequiredView(source, R.id.iv_zfb_selected, "field 'ivZfbSelected'");
    target.tvZfbDiscount = Utils.findRequiredViewAsType(source, R.id.tv_zfb_discount, "field 'tvZfbDiscount'", TextView.class);
    target.rvDiamond = Utils.findRequiredViewAsType(source, R.id.rv_diamond, "field 'rvDiamond'", RecyclerView.class);
    // tv_buy is both a bound field and a click target, so it is found once and then cast to
    // TextView.
    view = Utils.findRequiredView(source, R.id.tv_buy, "field 'tvBuy' and method 'onViewClicked'");
    target.tvBuy = Utils.castView(view, R.id.tv_buy, "field 'tvBuy'", TextView.class);
    tvBuyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onViewClicked'");
    ivCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_wechat, "method 'onViewClicked'");
    llWechatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_ali, "method 'onViewClicked'");
    llAliView = view;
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
    RechargeDiamondAct target = this.target;
    // target is nulled right after this check, so a repeated call fails here rather than
    // dereferencing cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewStatus = null;
    target.tvDiamondLeft = null;
    target.ivWxSelected = null;
    target.ivZfbSelected = null;
    target.tvZfbDiscount = null;
    target.rvDiamond = null;
    target.tvBuy = null;

    tvBuyView.setOnClickListener(null);
    tvBuyView = null;
    ivCloseView.setOnClickListener(null);
    ivCloseView = null;
    llWechatView.setOnClickListener(null);
    llWechatView = null;
    llAliView.setOnClickListener(null);
    llAliView = null;
  }
}
