/*
 * Butter Knife binding for MyEarningsAct: it fills seven view fields from source and routes clicks
 * on tv_withdraw to onViewClicked. The withdraw view is kept in a field so that unbind can remove
 * its listener after clearing the activity's fields.
 */
package com.ralmero.yr.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralmero.baselib.widget.CompatViewPager;
import com.ralmero.yr.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class MyEarningsAct_ViewBinding implements Unbinder {
    public MyEarningsAct target;

    public View withdrawView;

    @UiThread
    public MyEarningsAct_ViewBinding(MyEarningsAct target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MyEarningsAct_ViewBinding(MyEarningsAct target, View source) {
        this.target = target;

        View view;
        target.viewStatus = Utils.findRequiredView(source, R.id.view_status, "field 'viewStatus'");
        target.tvCashAvailableNum = Utils.findRequiredViewAsType(source, R.id.tv_cash_available_num, "field 'tvCashAvailableNum'", TextView.class);
        target.tvHistoryEarningsNum = Utils.findRequiredViewAsType(source, R.id.tv_history_earnings_num, "field 'tvHistoryEarningsNum'", TextView.class);
        target.tvCashEarningsNum = Utils.findRequiredViewAsType(source, R.id.tv_cash_earnings_num, "field 'tvCashEarningsNum'", TextView.class);
        target.tvDeductionEarningsNum = Utils.findRequiredViewAsType(source, R.id.tv_deduction_earnings_num, "field 'tvDeductionEarningsNum'", TextView.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", MagicIndicator.class);
        target.vpDetail = Utils.findRequiredViewAsType(source, R.id.vp_detail, "field 'vpDetail'", CompatViewPager.class);
        // The description names the method, so a missing tv_withdraw throws with that method in
        // the message.
        view = Utils.findRequiredView(source, R.id.tv_withdraw, "method 'onViewClicked'");
        withdrawView = view;
        // The debouncing listener filters rapid repeat clicks before calling onViewClicked, which
        // applies its own isFastClick check as well.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MyEarningsAct target = this.target;
        // A second unbind throws here because target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewStatus = null;
        target.tvCashAvailableNum = null;
        target.tvHistoryEarningsNum = null;
        target.tvCashEarningsNum = null;
        target.tvDeductionEarningsNum = null;
        target.tabLayout = null;
        target.vpDetail = null;

        // Removing the listener drops its reference to the activity before withdrawView is
        // released.
        withdrawView.setOnClickListener(null);
        withdrawView = null;
    }
}
