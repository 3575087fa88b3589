/*
 * Shows the user's task list under a fixed header. initParams attaches the presenter, initView
 * creates the adapter and adds the header, and requestData fetches the tasks, which arrive in
 * onGetMyTaskSuccess. The header stays visible even when the list is empty.
 */
package com.ralmero.yr.activity;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.gyf.immersionbar.ImmersionBar;
import com.ralmero.baselib.base.BaseActivity;
import com.ralmero.yr.R;
import com.ralmero.yr.adapter.MyTaskAdapter;
import com.ralmero.yr.bean.MyTaskBean;
import com.ralmero.yr.contract.AppContract;
import com.ralmero.yr.presenter.GetMyTaskPresenterImpl;

/**
 * 我的任务
 * */
public class MyTaskAct extends BaseActivity implements AppContract.GetMyTaskView {

    @BindView(R.id.view_status)
    public View viewStatus;
    @BindView(R.id.recycler_view)
    public RecyclerView recyclerView;

    public MyTaskAdapter adapter;
    public GetMyTaskPresenterImpl presenter;

    public static void start(Context context) {
        Intent intent = new Intent(context, MyTaskAct.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_my_task;
    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();

        if (!isFinishing() && viewStatus != null) {
            ImmersionBar.with(this)
                    .statusBarView(viewStatus)
                    .statusBarDarkFont(true, 0.2f)
                    .init();
        }
    }

    @Override
    public String getTitleText() {
        return "我的任务";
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
        presenter = new GetMyTaskPresenterImpl();
        presenter.attachView(this);
    }

    @Override
    public void initView() {
        // The adapter is created here, so onGetMyTaskSuccess relies on initView having run before
        // any data arrives.
        adapter = new MyTaskAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        // Inflated with no parent; it becomes the adapter's header instead of joining the activity
        // layout.
        View view = LayoutInflater.from(this).inflate(R.layout.layout_my_task_header, null);
        adapter.setHeaderView(view);
        // Without this setting, the empty view would replace the header when there are no tasks;
        // with it, both show.
        adapter.setHeaderWithEmptyEnable(true);
    }

    @Override
    public void requestData() {
        super.requestData();
        // Uses the presenter attached in initParams; the answer arrives in onGetMyTaskSuccess.
        presenter.getMyTask();
    }

    @Override
    public void onGetMyTaskSuccess(MyTaskBean myTaskBean) {
        // Skips all adapter updates if the activity is finishing when the result arrives.
        if (!isFinishing()) {
            if (myTaskBean != null) {
                // Only a null list shows the empty view; an empty non-null list goes through
                // setNewInstance like any other list.
                if (myTaskBean.getList() != null) {
                    adapter.setNewInstance(myTaskBean.getList());
                    // Forces a full redraw of the rows and the header after the data is replaced.
                    adapter.notifyDataSetChanged();
                } else {
                    adapter.setEmptyView(R.layout.layout_common_empty_view);
                }
            }
        }
    }

    @Override
    public void onGetMyTaskFailure(int errorCode, String msg) {

    }
}
