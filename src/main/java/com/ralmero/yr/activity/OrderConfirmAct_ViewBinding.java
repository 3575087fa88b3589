/*
 * Binds OrderConfirmAct's views and click handlers. The constructor looks up each required view by
 * id, stores it in the activity's fields, and attaches debouncing listeners that forward to
 * btnClick for the name, phone, address, pay and no-address views. The clickable views are also
 * kept in this class's own view fields so unbind can detach their listeners; unbind then nulls
 * every activity field and may run only once.
 */
package com.ralmero.yr.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.ralmero.yr.R;

public class OrderConfirmAct_ViewBinding implements Unbinder {
    /**
     * Activity being bound; unbind sets this to null, which is how a second unbind is detected.
     */
    public OrderConfirmAct target;

    /**
     * These fields hold the clickable views only so unbind can remove their listeners.
     */
    public View view266;

    public View view251;

    public View view248;

    public View view276;

    public View view262;

    @UiThread
    public OrderConfirmAct_ViewBinding(OrderConfirmAct target) {
        // Binds against the window's decor view, so the activity's layout must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public OrderConfirmAct_ViewBinding(final OrderConfirmAct target, View source) {
        this.target = target;

        View view;
        // A missing id makes findRequiredView throw, and the description string names the field in
        // the error message.
        target.viewStatus = Utils.findRequiredView(source, R.id.view_status, "field 'viewStatus'");
        target.groupNoAddress = Utils.findRequiredViewAsType(source, R.id.group_no_address, "field 'groupNoAddress'", Group.class);
        // Views that are both fields and click targets are found once, cast for the field, and
        // then given a listener.
        view = Utils.findRequiredView(source, R.id.tv_name, "field 'tvName' and method 'btnClick'");
        target.tvName = Utils.castView(view, R.id.tv_name, "field 'tvName'", TextView.class);
        view266 = view;
        // The debouncing listener ignores further clicks until the main loop has moved on, then
        // forwards the view to btnClick, which switches on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btnClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_phone, "field 'tvPhone' and method 'btnClick'");
        target.tvPhone = Utils.castView(view, R.id.tv_phone, "field 'tvPhone'", TextView.class);
        view251 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btnClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_address, "field 'tvAddress' and method 'btnClick'");
        target.tvAddress = Utils.castView(view, R.id.tv_address, "field 'tvAddress'", TextView.class);
        view248 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btnClick(p0);
            }
        });
        target.groupAddress = Utils.findRequiredViewAsType(source, R.id.group_address, "field 'groupAddress'", Group.class);
        target.rivPic = Utils.findRequiredViewAsType(source, R.id.riv_pic, "field 'rivPic'", RoundedImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
        target.tvTotal = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'tvTotal'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_pay, "field 'tvPay' and method 'btnClick'");
        target.tvPay = Utils.castView(view, R.id.tv_pay, "field 'tvPay'", TextView.class);
        view276 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btnClick(p0);
            }
        });
        // tv_no_address has no field; it is bound only for its click.
        view = Utils.findRequiredView(source, R.id.tv_no_address, "method 'btnClick'");
        view262 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btnClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        OrderConfirmAct target = this.target;
        // Bindings can be cleared only once; a second call throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.viewStatus = null;
        target.groupNoAddress = null;
        target.tvName = null;
        target.tvPhone = null;
        target.tvAddress = null;
        target.groupAddress = null;
        target.rivPic = null;
        target.tvTitle = null;
        target.tvPrice = null;
        target.tvTotal = null;
        target.tvPay = null;

        // Removing the listeners stops the views from holding the activity after unbind.
        view266.setOnClickListener(null);
        view266 = null;
        view251.setOnClickListener(null);
        view251 = null;
        view248.setOnClickListener(null);
        view248 = null;
        view276.setOnClickListener(null);
        view276 = null;
        view262.setOnClickListener(null);
        view262 = null;
    }
}
