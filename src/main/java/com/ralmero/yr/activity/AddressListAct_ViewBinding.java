/*
 * Connects AddressListAct's annotated view fields and its add-button click to views in the layout,
 * and undoes those links in unbind. The one-argument constructor looks the views up under the
 * activity's decor view. A required view missing from the layout makes the lookup throw. Clicks on
 * the add view reach btnClick through a debouncing listener.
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

public class AddressListAct_ViewBinding implements Unbinder {
    public AddressListAct target;

    /**
     * The add view is kept here, not on the activity, so unbind can detach its listener later.
     */
    public View addView;

    @UiThread
    public AddressListAct_ViewBinding(AddressListAct target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AddressListAct_ViewBinding(final AddressListAct target, View source) {
        this.target = target;

        target.viewStatus = Utils.findRequiredView(source, R.id.view_status, "field 'viewStatus'");
        target.rvData = Utils.findRequiredViewAsType(source, R.id.rv_data, "field 'rvData'", RecyclerView.class);
        target.tvNoAddress = Utils.findRequiredViewAsType(source, R.id.tv_no_address, "field 'tvNoAddress'", TextView.class);

        View tvAddView = Utils.findRequiredView(source, R.id.tv_add, "method 'btnClick'");
        this.addView = tvAddView;
        tvAddView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btnClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AddressListAct target = this.target;
        // A second unbind finds target already null and throws instead of clearing the bindings
        // twice.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // The target reference is cleared before the fields, so the binding no longer holds the
        // activity.
        this.target = null;

        target.viewStatus = null;
        target.rvData = null;
        target.tvNoAddress = null;

        addView.setOnClickListener(null);
        addView = null;
    }
}
