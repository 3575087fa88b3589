/*
 * Fills PlayTypeLIstAct's status-bar view and category grid fields from the layout by id. unbind
 * nulls them again. No click listeners are registered, so unbind has only the fields to clear; a
 * second call throws IllegalStateException.
 */
package com.ralmero.yr.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralmero.yr.R;

public class PlayTypeLIstAct_ViewBinding implements Unbinder {
    public PlayTypeLIstAct target;

    @UiThread
    public PlayTypeLIstAct_ViewBinding(PlayTypeLIstAct target) {
        // Looks the ids up under the window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PlayTypeLIstAct_ViewBinding(PlayTypeLIstAct target, View source) {
        this.target = target;

        target.viewStatus = Utils.findRequiredView(source, R.id.view_status, "field 'viewStatus'");
        target.rvType = Utils.findRequiredViewAsType(source, R.id.rv_type, "field 'rvType'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PlayTypeLIstAct target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewStatus = null;
        target.rvType = null;
    }
}
