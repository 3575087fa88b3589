/*
 * Binds XuanLiaoAct's views by id and routes refresh-button clicks to btnClick, as its @BindView
 * and @OnClick annotations describe. The two-argument constructor fills the activity's public view
 * fields from source and keeps the refresh view so unbind can detach its listener; the
 * one-argument form uses the window's decor view. unbind nulls each bound field and may run only
 * once.
 */
package com.ralmero.yr.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralmero.yr.R;

public class XuanLiaoAct_ViewBinding implements Unbinder {
    public XuanLiaoAct target;
    public View viewRefresh;

    @UiThread
    public XuanLiaoAct_ViewBinding(XuanLiaoAct target) {
        this(target, target.getWindow().getDecorView());
    }

    @Override
    @CallSuper
    public void unbind() {
        XuanLiaoAct target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.viewStatus = null;
        target.rvVideo = null;
        target.rvType = null;
        viewRefresh.setOnClickListener(null);
        viewRefresh = null;
    }

    @UiThread
    public XuanLiaoAct_ViewBinding(final XuanLiaoAct target, View source) {
        this.target = target;
        target.viewStatus = Utils.findRequiredView(source, R.id.view_status, "field 'viewStatus'");
        target.rvVideo = Utils.findRequiredViewAsType(source, R.id.rv_video, "field 'rvVideo'", RecyclerView.class);
        target.rvType = Utils.findRequiredViewAsType(source, R.id.rv_type, "field 'rvType'", RecyclerView.class);
        viewRefresh = Utils.findRequiredView(source, R.id.tv_refresh, "method 'btnClick'");
        // DebouncingOnClickListener drops clicks that come too soon after another, before
        // btnClick's own fast-click check.
        viewRefresh.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.btnClick(clicked);
            }
        });
    }
}
