/*
 * Assigns the refresh layout and the list found by id in the given view to the fragment. unbind
 * nulls both fields and throws if it is called a second time.
 */
package com.ralmero.yr.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.ralmero.yr.R;

public class BeansDetailFg_ViewBinding implements Unbinder {
    public BeansDetailFg target;

    @UiThread
    public BeansDetailFg_ViewBinding(BeansDetailFg target, View source) {
        this.target = target;

        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.rvDetail = Utils.findRequiredViewAsType(source, R.id.rv_detail, "field 'rvDetail'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BeansDetailFg target = this.target;
        // target is cleared on the first call, so this check catches a repeated unbind.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.refreshLayout = null;
        target.rvDetail = null;

    }
}
