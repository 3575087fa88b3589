/*
 * Connects WithdrawAct's view fields and its click handler to the inflated layout, and later
 * undoes that. The constructor finds each required view by id under source, stores it on the
 * target, and wires R.id.tv_withdraw and R.id.view_no_card_bg to onViewClicked through debouncing
 * listeners. unbind nulls the bound fields and detaches both listeners, and it can run only once
 * per binding.
 */
package com.ralmero.yr.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralmero.yr.R;

public class WithdrawAct_ViewBinding implements Unbinder {
    public WithdrawAct target;

    /**
     * These references exist only so that unbind can remove the click listeners set on them.
     */
    public View withdrawView;
    public View noCardBgView;

    @UiThread
    public WithdrawAct_ViewBinding(WithdrawAct target) {
        // Uses the window's decor view as the root, so every bound id must exist somewhere in the
        // activity's view tree.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WithdrawAct_ViewBinding(final WithdrawAct target, View source) {
        this.target = target;

        target.tvDiamond = Utils.findRequiredViewAsType(source, R.id.tv_diamond, "field 'tvDiamond'", TextView.class);
        target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'tvDescription'", TextView.class);
        target.tvWithdrawNum = Utils.findRequiredViewAsType(source, R.id.tv_withdraw_num, "field 'tvWithdrawNum'", TextView.class);
        // tv_withdraw is both a field and a click target, so it is looked up once as a plain View
        // and then cast to TextView for the field.
        View view = Utils.findRequiredView(source, R.id.tv_withdraw, "field 'tvWithdraw' and method 'onViewClicked'");
        target.tvWithdraw = Utils.castView(view, R.id.tv_withdraw, "field 'tvWithdraw'", TextView.class);
        withdrawView = view;
        // The debouncing listener filters repeated clicks before forwarding the view to
        // onViewClicked, which adds its own fast-click check.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.groupNoCard = Utils.findRequiredViewAsType(source, R.id.group_no_card, "field 'groupNoCard'", Group.class);
        target.ivCardBg = Utils.findRequiredViewAsType(source, R.id.iv_card_bg, "field 'ivCardBg'", ImageView.class);
        target.tvCardNum = Utils.findRequiredViewAsType(source, R.id.tv_card_num, "field 'tvCardNum'", TextView.class);
        target.tvCardName = Utils.findRequiredViewAsType(source, R.id.tv_card_name, "field 'tvCardName'", TextView.class);
        target.groupCard = Utils.findRequiredViewAsType(source, R.id.group_card, "field 'groupCard'", Group.class);
        target.tvCardState = Utils.findRequiredViewAsType(source, R.id.tv_card_state, "field 'tvCardState'", TextView.class);
        view = Utils.findRequiredView(source, R.id.view_no_card_bg, "method 'onViewClicked'");
        noCardBgView = view;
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
        WithdrawAct target = this.target;
        // Because target is cleared first, a second unbind throws IllegalStateException instead of
        // touching the views again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvDiamond = null;
        target.tvDescription = null;
        target.tvWithdrawNum = null;
        target.tvWithdraw = null;
        target.groupNoCard = null;
        target.ivCardBg = null;
        target.tvCardNum = null;
        target.tvCardName = null;
        target.groupCard = null;
        target.tvCardState = null;

        withdrawView.setOnClickListener(null);
        withdrawView = null;
        noCardBgView.setOnClickListener(null);
        noCardBgView = null;
    }
}
