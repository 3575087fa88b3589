/*
 * Binds GomokuRankAct's status bar view, list and match button from a root view, and undoes this
 * on unbind. Clicks on the match button reach the activity's btnClick through a debouncing
 * listener, which drops clicks that arrive in quick succession. The single-argument constructor
 * passes the window's decor view as the root to the two-argument one.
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

public class GomokuRankAct_ViewBinding implements Unbinder {
    public GomokuRankAct activity;
    public View matchButton;

    @UiThread
    public GomokuRankAct_ViewBinding(GomokuRankAct activity) {
        this(activity, activity.getWindow().getDecorView());
    }

    @UiThread
    public GomokuRankAct_ViewBinding(GomokuRankAct target, View source) {
        this.activity = target;
        target.viewStatus = Utils.findRequiredView(source, R.id.view_status, "field 'viewStatus'");
        target.rvData = Utils.findRequiredViewAsType(source, R.id.rv_data, "field 'rvData'", RecyclerView.class);
        matchButton = Utils.findRequiredView(source, R.id.iv_match_btn, "method 'btnClick'");
        matchButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.btnClick(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        GomokuRankAct activity = this.activity;
        if (activity == null) throw new IllegalStateException("Bindings already cleared.");
        this.activity = null;
        activity.viewStatus = null;
        activity.rvData = null;
        // The listener captures the activity, so it is removed before the button reference is
        // dropped.
        matchButton.setOnClickListener(null);
        matchButton = null;
    }
}
