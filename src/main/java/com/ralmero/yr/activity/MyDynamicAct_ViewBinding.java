/*
 * Butter Knife binding for MyDynamicAct: the constructor looks up three views in source, the
 * window's decor view by default, and stores them in the activity's fields. unbind clears those
 * fields and the target, and a second call throws.
 */
package com.ralmero.yr.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.ralmero.yr.R;

public class MyDynamicAct_ViewBinding implements Unbinder {
    public MyDynamicAct target;

    @UiThread
    public MyDynamicAct_ViewBinding(MyDynamicAct target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MyDynamicAct_ViewBinding(MyDynamicAct target, View source) {
        this.target = target;

        // findRequiredView throws when the id is missing, naming the field in its message.
        target.viewStatus = Utils.findRequiredView(source, R.id.view_status, "field 'viewStatus'");
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.rvDynamic = Utils.findRequiredViewAsType(source, R.id.rv_dynamic, "field 'rvDynamic'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MyDynamicAct target = this.target;
        // target is set to null below, so a second unbind fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewStatus = null;
        target.refreshLayout = null;
        target.rvDynamic = null;
    }
}
