/*
 * Shows the income rules as a vertical list loaded through a presenter. initParams creates
 * GetIncomeRulesPresenterImpl and attaches this activity as its view. initView sets up the adapter
 * and RecyclerView, and requestData asks for the rules. The presenter answers through
 * onGetIncomeRulesSuccess or onGetIncomeRulesFailure. requestData and the success callback depend
 * on presenter and adapter already existing, so the setup hooks must run first.
 */
package com.ralmero.yr.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.gyf.immersionbar.ImmersionBar;
import com.ralmero.baselib.base.BaseActivity;
import com.ralmero.yr.R;
import com.ralmero.yr.adapter.IncomeRulesAdapter;
import com.ralmero.yr.bean.IncomeRulesBean;
import com.ralmero.yr.contract.AppContract;
import com.ralmero.yr.presenter.GetIncomeRulesPresenterImpl;

import java.util.List;

public class IncomeRulesAct extends BaseActivity implements AppContract.GetIncomeRulesView {
    @BindView(R.id.view_status)
    public View viewStatus;
    @BindView(R.id.recycler_view)
    public RecyclerView recyclerView;
    public GetIncomeRulesPresenterImpl presenter;
    public IncomeRulesAdapter adapter;

    /**
     * Opens the screen without extras; everything it shows comes from the presenter.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, IncomeRulesAct.class);
        context.startActivity(intent);
    }

    @Override
    public boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    public boolean isImmersionBarEnabled() {
        return true;
    }

    @Override
    public void requestData() {
        super.requestData();
        // Uses the presenter created in initParams; a null presenter here would throw
        // NullPointerException.
        presenter.getIncomeRules();
    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        // Skips the call when the activity is closing or the status view isn't bound. With 0.2 as
        // the second argument, the bar is darkened by that alpha on devices that can't draw dark
        // status-bar icons.
        if (!isFinishing() && viewStatus != null) {
            ImmersionBar.with(this).statusBarView(viewStatus).statusBarDarkFont(true, 0.2F).init();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_income_rules;
    }

    @Override
    public String getTitleText() {
        return "收益规则";
    }

    @Override
    public void initParams() {
        presenter = new GetIncomeRulesPresenterImpl();
        presenter.attachView(this);
    }

    @Override
    public void initView() {
        adapter = new IncomeRulesAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onGetIncomeRulesSuccess(List<IncomeRulesBean> list) {
        // Results that arrive after the activity starts finishing are dropped, and so is a null
        // list. Otherwise the list goes to the adapter through setNewInstance.
        if (!isFinishing() && list != null) {
            adapter.setNewInstance(list);
        }
    }

    /**
     * A failure shows nothing and leaves the list as it was.
     */
    @Override
    public void onGetIncomeRulesFailure(int code, String message) {
    }
}
