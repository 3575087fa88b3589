/*
 * Connects PlaySubListAct's layout views to its public fields and sends clicks on the no-location
 * image and the publish button to btnClick through debouncing listeners. The constructor looks up
 * each required view by id. unbind undoes this by nulling the fields and removing both listeners.
 * It can run only once, because a second call finds target already null and throws.
 */
package com.ralmero.yr.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.ralmero.yr.R;

public class PlaySubListAct_ViewBinding implements Unbinder {
    public PlaySubListAct target;

    /**
     * The clicked views are kept so unbind can remove their listeners.
     */
    public View viewNoLocation;
    public View viewPublish;

    @UiThread
    public PlaySubListAct_ViewBinding(PlaySubListAct target) {
        // Searches the whole window's decor view for the bound ids.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PlaySubListAct_ViewBinding(final PlaySubListAct target, View source) {
        this.target = target;

        target.viewStatus = Utils.findRequiredView(source, R.id.view_status, "field 'viewStatus'");
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.rvData = Utils.findRequiredViewAsType(source, R.id.rv_data, "field 'rvData'", RecyclerView.class);
        View view;
        // The same view is both a field and a click source, so it is looked up once, cast for the
        // field and stored for unbind.
        view = Utils.findRequiredView(source, R.id.iv_no_location, "field 'ivNoLocation' and method 'btnClick'");
        target.ivNoLocation = Utils.castView(view, R.id.iv_no_location, "field 'ivNoLocation'", ImageView.class);
        viewNoLocation = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.btnClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_publish, "method 'btnClick'");
        viewPublish = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.btnClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PlaySubListAct target = this.target;
        // target doubles as the already-unbound flag.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewStatus = null;
        target.refreshLayout = null;
        target.rvData = null;
        target.ivNoLocation = null;

        viewNoLocation.setOnClickListener(null);
        viewNoLocation = null;
        viewPublish.setOnClickListener(null);
        viewPublish = null;
    }
}
