/*
 * Finds the refresh container, list and scrolling text view under the source root and assigns them
 * to MaleZhiLiaoNearbyFg's fields. unbind sets those three fields back to null. The constructor
 * must run before the fragment reads these fields.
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
import com.xiaweizi.marquee.MarqueeTextView;

public class MaleZhiLiaoNearbyFg_ViewBinding implements Unbinder {
    public MaleZhiLiaoNearbyFg target;

    @UiThread
    public MaleZhiLiaoNearbyFg_ViewBinding(MaleZhiLiaoNearbyFg target, View source) {
        this.target = target;

        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.rvData = Utils.findRequiredViewAsType(source, R.id.rv_data, "field 'rvData'", RecyclerView.class);
        target.tvMarquee = Utils.findRequiredViewAsType(source, R.id.tv_marquee, "field 'tvMarquee'", MarqueeTextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MaleZhiLiaoNearbyFg target = this.target;
        // target is nulled right after this check, so a second unbind throws instead of clearing
        // again. Each binding is released at most once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.refreshLayout = null;
        target.rvData = null;
        target.tvMarquee = null;
    }
}
