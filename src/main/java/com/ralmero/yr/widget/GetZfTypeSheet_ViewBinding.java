/*
 * Connects GetZfTypeSheet's annotated fields to views found in source, and routes taps on the
 * close, WeChat and Alipay views to btnClick. Every lookup is required, so a layout missing any of
 * these ids fails during construction. unbind nulls the sheet's fields, detaches the three click
 * listeners and clears its own references. Calling unbind a second time throws
 * IllegalStateException because target is already null.
 */
package com.ralmero.yr.widget;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralmero.baselib.widget.autofixtextview.AutofitTextView;
import com.ralmero.yr.R;

public class GetZfTypeSheet_ViewBinding implements Unbinder {
  public GetZfTypeSheet target;

  /**
   * The three clickable views are kept only so unbind can remove their listeners.
   */
  public View clWechatpayView;

  public View closeView;

  public View alipayView;

  @UiThread
  public GetZfTypeSheet_ViewBinding(GetZfTypeSheet target, View source) {
    this.target = target;

    View view;
    target.tvZfbDiscount = Utils.findRequiredViewAsType(source, R.id.tv_discount, "field 'tvZfbDiscount'", AutofitTextView.class);
    target.tvZfbRecommend = Utils.findRequiredViewAsType(source, R.id.tv_zfb_recommend, "field 'tvZfbRecommend'", TextView.class);
    // This view is both the clWechatpay field and a click source, so it is looked up once and then
    // cast.
    view = Utils.findRequiredView(source, R.id.cl_wechatpay, "field 'clWechatpay' and method 'btnClick'");
    target.clWechatpay = Utils.castView(view, R.id.cl_wechatpay, "field 'clWechatpay'", ConstraintLayout.class);
    clWechatpayView = view;
    // DebouncingOnClickListener drops a tap that follows another too quickly, so a double tap on
    // this view cannot start two bookings.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnClick(v);
      }
    });
    target.groupWxDiscount = Utils.findRequiredViewAsType(source, R.id.group_wx_discount, "field 'groupWxDiscount'", Group.class);
    target.groupZfbDiscount = Utils.findRequiredViewAsType(source, R.id.group_zfb_discount, "field 'groupZfbDiscount'", Group.class);
    target.tvWxDiscount = Utils.findRequiredViewAsType(source, R.id.tv_wx_discount, "field 'tvWxDiscount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'btnClick'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_alipay, "method 'btnClick'");
    alipayView = view;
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
    GetZfTypeSheet target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvZfbDiscount = null;
    target.tvZfbRecommend = null;
    target.clWechatpay = null;
    target.groupWxDiscount = null;
    target.groupZfbDiscount = null;
    target.tvWxDiscount = null;

    // The listeners are removed so the views no longer hold the sheet after unbinding.
    clWechatpayView.setOnClickListener(null);
    clWechatpayView = null;
    closeView.setOnClickListener(null);
    closeView = null;
    alipayView.setOnClickListener(null);
    alipayView = null;
  }
}
