/*
 * Binds PhoneBillAct's claim button and days text: the constructor finds both required views,
 * wires a debouncing listener on tv_get that calls btnClick, and keeps that view in view302 so
 * unbind can detach it.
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

public class PhoneBillAct_ViewBinding implements Unbinder {
    public PhoneBillAct target;

    public View view302;

    @UiThread
    public PhoneBillAct_ViewBinding(PhoneBillAct target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PhoneBillAct_ViewBinding(final PhoneBillAct target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.tv_get, "field 'tvGet' and method 'btnClick'");
        target.tvGet = Utils.castView(view, R.id.tv_get, "field 'tvGet'", TextView.class);
        view302 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btnClick(p0);
            }
        });
        target.tvDays = Utils.findRequiredViewAsType(source, R.id.tvDays, "field 'tvDays'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PhoneBillAct target = this.target;
        // A second unbind throws because the first one clears target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tvGet = null;
        target.tvDays = null;

        // Removing the listener releases its reference to the activity.
        view302.setOnClickListener(null);
        view302 = null;
    }
}
