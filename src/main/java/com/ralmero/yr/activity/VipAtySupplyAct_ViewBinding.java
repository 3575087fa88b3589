/*
 * Binds VipAtySupplyAct's views from a root view into the activity's public fields and sends
 * clicks on the go and back views to onViewClicked. unbind clears every bound field and both
 * listeners, and throws if called a second time because target is already null.
 */
package com.ralmero.yr.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralmero.yr.R;
import com.xiaweizi.marquee.MarqueeTextView;

public class VipAtySupplyAct_ViewBinding implements Unbinder {
    public VipAtySupplyAct target;

    public View viewGo;
    public View viewBack;

    @UiThread
    public VipAtySupplyAct_ViewBinding(VipAtySupplyAct target) {
        // The decor view is used as the root, so the content view must be set before this
        // constructor runs or the required lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public VipAtySupplyAct_ViewBinding(final VipAtySupplyAct target, View source) {
        this.target = target;

        View view;
        target.viewStatus = Utils.findRequiredView(source, R.id.view_status, "field 'viewStatus'");
        target.time1 = Utils.findRequiredViewAsType(source, R.id.time1, "field 'time1'", TextView.class);
        target.time2 = Utils.findRequiredViewAsType(source, R.id.time2, "field 'time2'", TextView.class);
        target.time3 = Utils.findRequiredViewAsType(source, R.id.time3, "field 'time3'", TextView.class);
        target.time4 = Utils.findRequiredViewAsType(source, R.id.time4, "field 'time4'", TextView.class);
        target.marquee1 = Utils.findRequiredViewAsType(source, R.id.marquee1, "field 'marquee1'", MarqueeTextView.class);
        target.marquee2 = Utils.findRequiredViewAsType(source, R.id.marquee2, "field 'marquee2'", MarqueeTextView.class);
        // The go view is both a field and a click target; its reference is kept so unbind can
        // detach the listener.
        view = Utils.findRequiredView(source, R.id.go, "field 'go' and method 'onViewClicked'");
        target.go = Utils.castView(view, R.id.go, "field 'go'", TextView.class);
        viewGo = view;
        // The listener filters rapid repeated clicks before forwarding to onViewClicked, which
        // tells go and back apart by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tv3 = Utils.findRequiredViewAsType(source, R.id.tv3, "field 'tv3'", TextView.class);
        // Back is bound only for clicks and has no field; the view is kept so unbind can clear its
        // listener.
        view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        VipAtySupplyAct target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewStatus = null;
        target.time1 = null;
        target.time2 = null;
        target.time3 = null;
        target.time4 = null;
        target.marquee1 = null;
        target.marquee2 = null;
        target.go = null;
        target.tv3 = null;

        viewGo.setOnClickListener(null);
        viewGo = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
    }
}
