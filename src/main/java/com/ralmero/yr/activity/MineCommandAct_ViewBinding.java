/*
 * Finds the RecyclerView with id rv_command in MineCommandAct's layout and stores it in rvCommand,
 * which initView then uses. unbind() clears that field once and throws IllegalStateException if it
 * is called again.
 */
package com.ralmero.yr.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralmero.yr.R;

public class MineCommandAct_ViewBinding implements Unbinder {
    private MineCommandAct target;

    @UiThread
    public MineCommandAct_ViewBinding(MineCommandAct target) {
        // Lookups start from the window's decor view, so the content view must be set first.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MineCommandAct_ViewBinding(MineCommandAct target, View source) {
        this.target = target;

        target.rvCommand = Utils.findRequiredViewAsType(source, R.id.rv_command, "field 'rvCommand'", RecyclerView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        MineCommandAct target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.rvCommand = null;
    }
}
