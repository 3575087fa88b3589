/*
 * Binds MyAgreementAct's status placeholder, indicator, back arrow and ViewPager from its layout,
 * and sends back-arrow clicks to onViewClicked(). The constructor must run on the UI thread before
 * initView touches these fields. unbind() may run once, clearing the fields and the click
 * listener; a second call throws IllegalStateException.
 */
package com.ralmero.yr.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralmero.yr.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class MyAgreementAct_ViewBinding implements Unbinder {
    private MyAgreementAct target;
    /**
     * Holds the back arrow separately so its listener can still be removed in unbind() after
     * target.ivBack is set to null.
     */
    private View ivBackView;

    @UiThread
    public MyAgreementAct_ViewBinding(MyAgreementAct target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MyAgreementAct_ViewBinding(final MyAgreementAct target, View source) {
        this.target = target;

        target.viewStatus = Utils.findRequiredView(source, R.id.view_status, "field 'viewStatus'");
        target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", MagicIndicator.class);
        View view;
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        this.ivBackView = view;
        // Debounced, so a tap that follows the previous one too closely does not call
        // onViewClicked() a second time.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
        target.vpData = Utils.findRequiredViewAsType(source, R.id.vp_data, "field 'vpData'", ViewPager.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        MyAgreementAct target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.viewStatus = null;
        target.indicator = null;
        target.ivBack = null;
        target.vpData = null;

        // Detaching the listener drops its reference to the activity, which it holds through the
        // final target parameter.
        this.ivBackView.setOnClickListener(null);
        this.ivBackView = null;
    }
}
