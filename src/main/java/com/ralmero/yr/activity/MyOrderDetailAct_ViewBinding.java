/*
 * Looks up the ten annotated views of MyOrderDetailAct by id, casts them to their declared types
 * and stores them in its fields; unbind sets them to null again. The one-argument constructor
 * binds against the activity's whole window, and the two-argument one binds against any given root
 * view. Both are marked to run on the UI thread.
 */
package com.ralmero.yr.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.ralmero.yr.R;

public class MyOrderDetailAct_ViewBinding implements Unbinder {
  public MyOrderDetailAct target;

  @UiThread
  public MyOrderDetailAct_ViewBinding(MyOrderDetailAct target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyOrderDetailAct_ViewBinding(MyOrderDetailAct target, View source) {
    this.target = target;

    // viewStatus needs no cast, so only its presence is checked.
    target.viewStatus = Utils.findRequiredView(source, R.id.view_status, "field 'viewStatus'");
    // findRequiredViewAsType throws if the id is missing or the view has another class; the quoted
    // field name appears in that error.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.rivPic = Utils.findRequiredViewAsType(source, R.id.riv_pic, "field 'rivPic'", RoundedImageView.class);
    target.tvProductName = Utils.findRequiredViewAsType(source, R.id.tv_product_name, "field 'tvProductName'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvOrderNum = Utils.findRequiredViewAsType(source, R.id.tv_order_num, "field 'tvOrderNum'", TextView.class);
    target.tvExpressNum = Utils.findRequiredViewAsType(source, R.id.tv_express_num, "field 'tvExpressNum'", TextView.class);
    // A Group is a ConstraintLayout helper; binding it gives the activity one handle to show or
    // hide all the express views together.
    target.groupExpress = Utils.findRequiredViewAsType(source, R.id.group_express, "field 'groupExpress'", Group.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyOrderDetailAct target = this.target;
    // Guards against a double unbind: target is nulled after the first call, so a second call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing each field drops the activity's references into the view tree once unbinding is
    // done.
    target.viewStatus = null;
    target.tvName = null;
    target.tvPhone = null;
    target.tvAddress = null;
    target.rivPic = null;
    target.tvProductName = null;
    target.tvPrice = null;
    target.tvOrderNum = null;
    target.tvExpressNum = null;
    target.groupExpress = null;
  }
}
