/*
 * Connects the two buttons of YouthTipDialog to its btnClick handler through debounced click
 * listeners. ButterKnife.bind in the base dialog finds this class by the target's name and builds
 * it with the dialog and its root view, and onDestroyView calls unbind.
 */
package com.ralmero.live.widget;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralmero.live.R;

public class YouthTipDialog_ViewBinding implements Unbinder {
    public YouthTipDialog target;

    public View settingView;
    public View cancelView;

    @UiThread
    public YouthTipDialog_ViewBinding(YouthTipDialog target, View source) {
        this.target = target;

        View view;
        // Throws if the layout lacks this view, and the message names the method that needed it.
        view = Utils.findRequiredView(source, R.id.tv_setting, "method 'btnClick'");
        settingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btnClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'btnClick'");
        cancelView = view;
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
        // A second unbind throws, so it must run only once per binding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        settingView.setOnClickListener(null);
        settingView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
    }
}
