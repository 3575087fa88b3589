package com.netease.nim.avchatkit2.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.nim.avchatkit.R;
import com.ralmero.baselib.widget.autofixtextview.AutofitTextView;

/**
 * Binds views of the given source into RechargeDiamondSheet fields and sends the clicks of the two
 * payment rows and the close button to btnClick. One instance serves one bind and unbind cycle.
 */
public class RechargeDiamondSheet_ViewBinding implements Unbinder {
    private RechargeDiamondSheet target;

    private View viewWx;
    private View viewZfb;
    private View viewClose;

    @UiThread
    public RechargeDiamondSheet_ViewBinding(final RechargeDiamondSheet target, View source) {
        this.target = target;

        target.iv_wx_selected = Utils.findRequiredViewAsType(source, R.id.iv_wx_selected, "field 'iv_wx_selected'", ImageView.class);
        target.iv_zfb_selected = Utils.findRequiredViewAsType(source, R.id.iv_zfb_selected, "field 'iv_zfb_selected'", ImageView.class);
        target.llLoading = Utils.findRequiredViewAsType(source, R.id.llLoading, "field 'llLoading'", LinearLayout.class);
        target.groupData = Utils.findRequiredViewAsType(source, R.id.group_data, "field 'groupData'", Group.class);
        target.tvZfbDiscount = Utils.findRequiredViewAsType(source, R.id.tv_zfb_discount, "field 'tvZfbDiscount'", AutofitTextView.class);
        target.tvWxDiscount = Utils.findRequiredViewAsType(source, R.id.tv_wx_discount, "field 'tvWxDiscount'", AutofitTextView.class);
        target.rvItems = Utils.findRequiredViewAsType(source, R.id.rvItems, "field 'rvItems'", RecyclerView.class);
        viewWx = Utils.findRequiredView(source, R.id.cl_wx, "method 'btnClick'");
        viewZfb = Utils.findRequiredView(source, R.id.cl_zfb, "method 'btnClick'");
        viewClose = Utils.findRequiredView(source, R.id.iv_close, "method 'btnClick'");
        DebouncingOnClickListener click = new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.btnClick(v);
            }
        };
        viewWx.setOnClickListener(click);
        viewZfb.setOnClickListener(click);
        viewClose.setOnClickListener(click);
    }

    @Override
    @CallSuper
    public void unbind() {
        RechargeDiamondSheet target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.iv_wx_selected = null;
        target.iv_zfb_selected = null;
        target.llLoading = null;
        target.groupData = null;
        target.tvZfbDiscount = null;
        target.tvWxDiscount = null;
        target.rvItems = null;

        viewWx.setOnClickListener(null);
        viewWx = null;
        viewZfb.setOnClickListener(null);
        viewZfb = null;
        viewClose.setOnClickListener(null);
        viewClose = null;
    }
}
