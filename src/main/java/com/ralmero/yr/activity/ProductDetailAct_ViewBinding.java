/*
 * Binds ProductDetailAct's annotated view fields from its window's decor view, or from a given
 * root, and sends taps on the buy button and the back icon to btnClick. Each lookup fails with an
 * exception naming the field if the id is missing from the layout. unbind clears the fields and
 * both click listeners; a second unbind throws because target is already null.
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

public class ProductDetailAct_ViewBinding implements Unbinder {
  public ProductDetailAct target;

  /**
   * Kept so unbind can detach the listeners set in the constructor.
   */
  public View tvBuyView;
  public View ivBackView;

  @UiThread
  public ProductDetailAct_ViewBinding(ProductDetailAct target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProductDetailAct_ViewBinding(final ProductDetailAct target, View source) {
    this.target = target;

    View view;
    target.viewStatus = Utils.findRequiredView(source, R.id.view_status, "field 'viewStatus'");
    target.ivPic = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'ivPic'", ImageView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // One lookup serves both the tvBuy field and the click listener, so the error description
    // names both.
    view = Utils.findRequiredView(source, R.id.tv_buy, "field 'tvBuy' and method 'btnClick'");
    target.tvBuy = Utils.castView(view, R.id.tv_buy, "field 'tvBuy'", TextView.class);
    tvBuyView = view;
    // DebouncingOnClickListener suppresses repeated taps before btnClick's own fast-click check
    // runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
    target.tvDes = Utils.findRequiredViewAsType(source, R.id.tv_des, "field 'tvDes'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'btnClick'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    ProductDetailAct target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewStatus = null;
    target.ivPic = null;
    target.tvPrice = null;
    target.tvTitle = null;
    target.tvBuy = null;
    target.tvDes = null;

    tvBuyView.setOnClickListener(null);
    tvBuyView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
