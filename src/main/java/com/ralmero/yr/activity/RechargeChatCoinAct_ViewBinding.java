/*
 * Binds the views of RechargeChatCoinAct to its fields and routes clicks on the buy, WeChat and
 * Alipay rows to onViewClicked. The constructor looks up each view by id, failing if one is
 * missing, and keeps the three clickable views so unbind can clear their listeners. unbind clears
 * everything and may run only once.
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

public class RechargeChatCoinAct_ViewBinding implements Unbinder {
  private RechargeChatCoinAct target;

  private View buyView;
  private View wechatView;
  private View aliView;

  @UiThread
  public RechargeChatCoinAct_ViewBinding(RechargeChatCoinAct target) {
    // Binds against the activity's decor view, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RechargeChatCoinAct_ViewBinding(final RechargeChatCoinAct target, View source) {
    this.target = target;

    View view;
    target.viewStatus = Utils.findRequiredView(source, R.id.view_status, "field 'viewStatus'");
    target.rvPrice = Utils.findRequiredViewAsType(source, R.id.rv_price, "field 'rvPrice'", RecyclerView.class);
    target.rvScrollUser = Utils.findRequiredViewAsType(source, R.id.rv_scroll_user, "field 'rvScrollUser'", NoTouchEventRecyclerView.class);
    target.tvZfbDiscount = Utils.findRequiredViewAsType(source, R.id.tv_zfb_discount, "field 'tvZfbDiscount'", TextView.class);
    target.ivWxSelected = Utils.findRequiredViewAsType(source, R.id.iv_wx_selected, "field 'ivWxSelected'", ImageView.class);
    target.ivZfbSelected = Utils.findRequiredViewAsType(source, R.id.iv_zfb_selected, "field 'ivZfbSelected'", ImageView.class);
    target.tvReminder = Utils.findRequiredViewAsType(source, R.id.tv_reminder, "field 'tvReminder'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_buy, "method 'onViewClicked'");
    buyView = view;
    // Debounces repeated clicks before they reach onViewClicked, in addition to the activity's own
    // fast-click checks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_wechat, "method 'onViewClicked'");
    wechatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_ali, "method 'onViewClicked'");
    aliView = view;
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
    RechargeChatCoinAct target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing target first makes a second unbind throw instead of clearing twice.
    this.target = null;

    target.viewStatus = null;
    target.rvPrice = null;
    target.rvScrollUser = null;
    target.tvZfbDiscount = null;
    target.ivWxSelected = null;
    target.ivZfbSelected = null;
    target.tvReminder = null;

    // Removing the listeners drops their references back to the activity.
    buyView.setOnClickListener(null);
    buyView = null;
    wechatView.setOnClickListener(null);
    wechatView = null;
    aliView.setOnClickListener(null);
    aliView = null;
  }
}
