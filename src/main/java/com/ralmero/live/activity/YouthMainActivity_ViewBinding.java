/*
 * Binds YouthMainActivity's annotated fields and its exit button to the views of its layout, as
 * ButterKnife's Unbinder expects. The constructor looks up each required view by id and assigns it
 * directly to the activity's public fields, and it fails if a view is missing or has the wrong
 * type. It then attaches a debounced click listener on the exit view that calls onViewClicked.
 * unbind undoes all of this and may be called only once.
 */
package com.ralmero.live.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.ralmero.live.R;

public class YouthMainActivity_ViewBinding implements Unbinder {

    /**
     * Set to null by unbind, which uses it to detect a second call.
     */
    public YouthMainActivity target;

    /**
     * Kept so unbind can remove the click listener it attached.
     */
    public View viewSource;

    @UiThread
    public YouthMainActivity_ViewBinding(YouthMainActivity target) {
        // With no explicit root, the activity window's decor view is searched for every id.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public YouthMainActivity_ViewBinding(final YouthMainActivity target, View source) {
        this.target = target;

        target.mStatusView = Utils.findRequiredView(source, R.id.status_view, "field 'mStatusView'");
        target.mIvAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'mIvAvatar'", RoundedImageView.class);
        target.mTvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'mTvNickname'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
        target.llNoNetwork = Utils.findRequiredViewAsType(source, R.id.ll_no_network, "field 'llNoNetwork'", LinearLayout.class);
        target.tvRefresh = Utils.findRequiredViewAsType(source, R.id.tv_refresh, "field 'tvRefresh'", TextView.class);
        target.tvToHelp = Utils.findRequiredViewAsType(source, R.id.tv_to_help, "field 'tvToHelp'", TextView.class);
        target.llLoadFail = Utils.findRequiredViewAsType(source, R.id.ll_load_fail, "field 'llLoadFail'", LinearLayout.class);
        target.tvReload = Utils.findRequiredViewAsType(source, R.id.tv_reload, "field 'tvReload'", TextView.class);

        View view = Utils.findRequiredView(source, R.id.tv_exit, "method 'onViewClicked'");
        viewSource = view;
        // DebouncingOnClickListener drops rapid repeat clicks, so a double tap opens the
        // description screen only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        YouthMainActivity target = this.target;
        // A second unbind finds target already null and throws instead of clearing the fields
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mStatusView = null;
        target.mIvAvatar = null;
        target.mTvNickname = null;
        target.mRecyclerView = null;
        target.mRefreshLayout = null;
        target.llNoNetwork = null;
        target.tvRefresh = null;
        target.tvToHelp = null;
        target.llLoadFail = null;
        target.tvReload = null;

        // Removes the listener so the exit view no longer holds a reference to the activity.
        viewSource.setOnClickListener(null);
        viewSource = null;
    }
}
