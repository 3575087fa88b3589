/*
 * Lists the items in the user's pack in a vertical list. initParams creates the adapter and
 * attaches the presenter, and initView attaches the adapter to the RecyclerView. requestData asks
 * the presenter for the list, which comes back through onGetMyPackSuccess. A null or empty result
 * shows a shared empty layout instead of rows.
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
import com.ralmero.baselib.common.CommonContact;
import com.ralmero.baselib.common.MyPackPresenterImpl;
import com.ralmero.baselib.entity.MyPackBean;
import com.ralmero.yr.R;
import com.ralmero.yr.adapter.MyPackAdapter;

import java.util.List;

/**
 * 我的背包
 * */
public class MyPackAct extends BaseActivity implements CommonContact.MyPackView {

    public static void start(Context context) {
        Intent intent = new Intent(context, MyPackAct.class);
        context.startActivity(intent);
    }

    @BindView(R.id.view_status)
    public View viewStatus;
    @BindView(R.id.rv_data)
    public RecyclerView rvData;

    public MyPackAdapter adapter;

    public MyPackPresenterImpl presenter;

    @Override
    public String getTitleText() {
        return "我的背包";
    }

    @Override
    public boolean isFullScreen() {
        return false;
    }

    @Override
    public boolean isTitleBarVisible() {
        return true;
    }

    @Override
    public void initParams() {
        // The adapter is made here rather than in initView, so initView can attach it and the
        // success callback can fill it.
        adapter = new MyPackAdapter();
        initPresenter();
    }

    @Override
    public void initView() {
        rvData.setLayoutManager(new LinearLayoutManager(this));
        rvData.setAdapter(adapter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_pack;
    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();

        // Skips setup when the activity is finishing or the placeholder view is unbound.
        if (!isFinishing() && viewStatus != null) {
            ImmersionBar.with(this)
                    .statusBarView(viewStatus)
                    .statusBarDarkFont(true, 0.2f)
                    .init();
        }
    }

    public final void initPresenter() {
        presenter = new MyPackPresenterImpl();
        presenter.attachView(this);
    }

    @Override
    public void requestData() {
        super.requestData();
        // Relies on initPresenter having run from initParams; the answer arrives in
        // onGetMyPackSuccess.
        presenter.getMyPackList();
    }

    @Override
    public void onGetMyPackSuccess(List<MyPackBean> myPackBeans) {
        // Null and empty lists take the same path; only a list with at least one item replaces the
        // adapter's data.
        if (myPackBeans != null && myPackBeans.size() > 0) {
            adapter.setNewInstance(myPackBeans);
        } else {
            // The adapter inflates this shared layout and shows it in place of rows.
            adapter.setEmptyView(R.layout.layout_common_empty_view);
        }
    }

    @Override
    public void onGetMyPackFailure(int errorCode, String msg) {

    }
}
