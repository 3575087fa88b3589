/*
 * Binds the activity's views and click handlers by ID, and clears them again. The constructor
 * finds each required view under the given root, assigns it to the activity's public fields, and
 * routes clicks on go and back to onViewClicked. unbind undoes this and works only once, because
 * the first call nulls target.
 */
package com.ralmero.yr.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralmero.yr.R;
import com.xiaweizi.marquee.MarqueeTextView;

public class GuizuAtySupplyAct_ViewBinding implements Unbinder {
    public GuizuAtySupplyAct target;

    /**
     * Held only so unbind can remove their listeners; back has no field on the activity, so
     * backView is its only reference.
     */
    public View goView;
    public View backView;

    @UiThread
    public GuizuAtySupplyAct_ViewBinding(GuizuAtySupplyAct target) {
        // Searches from the window's decor view, so the activity's content view must already be
        // set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public GuizuAtySupplyAct_ViewBinding(final GuizuAtySupplyAct target, View source) {
        this.target = target;

        // findRequiredView throws an exception naming the field when the ID is missing from the
        // layout.
        target.viewStatus = Utils.findRequiredView(source, R.id.view_status, "field 'viewStatus'");
        target.time1 = Utils.findRequiredViewAsType(source, R.id.time1, "field 'time1'", TextView.class);
        target.iv1 = Utils.findRequiredViewAsType(source, R.id.iv1, "field 'iv1'", ImageView.class);
        target.iv2 = Utils.findRequiredViewAsType(source, R.id.iv2, "field 'iv2'", ImageView.class);
        target.time2 = Utils.findRequiredViewAsType(source, R.id.time2, "field 'time2'", TextView.class);
        target.time3 = Utils.findRequiredViewAsType(source, R.id.time3, "field 'time3'", TextView.class);
        target.time4 = Utils.findRequiredViewAsType(source, R.id.time4, "field 'time4'", TextView.class);
        target.marquee1 = Utils.findRequiredViewAsType(source, R.id.marquee1, "field 'marquee1'", MarqueeTextView.class);
        target.marquee2 = Utils.findRequiredViewAsType(source, R.id.marquee2, "field 'marquee2'", MarqueeTextView.class);
        // A single lookup serves both the go field and its click listener.
        View view = Utils.findRequiredView(source, R.id.go, "field 'go' and method 'onViewClicked'");
        target.go = Utils.castView(view, R.id.go, "field 'go'", TextView.class);
        goView = view;
        // Debounced listener, so rapid repeat taps reach onViewClicked once rather than several
        // times.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.tv3 = Utils.findRequiredViewAsType(source, R.id.tv3, "field 'tv3'", TextView.class);
        // back is bound for its click handler only.
        view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        GuizuAtySupplyAct target = this.target;
        // A second unbind throws because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewStatus = null;
        target.time1 = null;
        target.iv1 = null;
        target.iv2 = null;
        target.time2 = null;
        target.time3 = null;
        target.time4 = null;
        target.marquee1 = null;
        target.marquee2 = null;
        target.go = null;
        target.tv3 = null;

        // Removing the listeners stops the views from holding the activity through the listener
        // objects.
        goView.setOnClickListener(null);
        goView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
