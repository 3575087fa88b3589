/*
 * Shows a paged list of dynamic notifications. initView sets up the adapter, item clicks and
 * load-more, then asks the presenter for page 0. The presenter answers through
 * onGetDynamicMsgSuccess or onGetDynamicMsgFailure, which fill the list and drive the adapter's
 * load-more module. The page field links requests to results: loadMoreData raises it before
 * requesting, and a failure lowers it again. initView uses the presenter created and attached in
 * initParams.
 */
package com.ralmero.yr.activity;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.gyf.immersionbar.ImmersionBar;
import com.ralmero.baselib.base.BaseActivity;
import com.ralmero.baselib.base.UserManager;
import com.ralmero.baselib.utils.CheckClickUtils;
import com.ralmero.yr.R;
import com.ralmero.yr.adapter.DynamicMsgListAdapter;
import com.ralmero.yr.bean.DynamicMsgResponseBean;
import com.ralmero.yr.contract.AppContract;
import com.ralmero.yr.presenter.DynamicMsgPresenterImpl;

import java.util.List;

public class DynamicMsgListAct extends BaseActivity implements AppContract.DynamicMsgView {

    @BindView(R.id.rv_dynamic)
    public RecyclerView rv_dynamic;
    /**
     * This is attached to this activity, so its results come back through the two onGetDynamicMsg
     * callbacks.
     */
    public DynamicMsgPresenterImpl presenter;
    public DynamicMsgListAdapter adapter;
    /**
     * This is the zero-based index of the page last requested; 0 means the first load, which
     * replaces the list instead of appending to it.
     */
    public int page = 0;

    @Override
    public int getLayoutId() {
        return R.layout.act_dynamic_msg_list;
    }

    @Override
    public void initParams() {
        presenter = new DynamicMsgPresenterImpl();
        presenter.attachView(this);
    }

    @Override
    public void initView() {
        adapter = new DynamicMsgListAdapter();
        rv_dynamic.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        rv_dynamic.setAdapter(adapter);
        adapter.addChildClickViewIds(R.id.avatar, R.id.tv_go_detail);
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                // A click that comes too soon after the previous one is ignored.
                if (CheckClickUtils.isFastClick()) {
                    return;
                }
                // The position indexes the outer adapter's data, taken from the field rather than
                // the callback parameter.
                DynamicMsgResponseBean item = DynamicMsgListAct.this.adapter.getData().get(position);
                if (view.getId() == R.id.avatar) {
                    // An avatar opens the user's profile only when the item's sex differs from the
                    // current user's; otherwise the tap does nothing.
                    if (item.getSex() != UserManager.getSex()) {
                        UserDetailAct.startByUid(DynamicMsgListAct.this, item.getUid());
                    }
                } else if (view.getId() == R.id.tv_go_detail) {
                    // This opens the detail screen for the item's did.
                    DynamicDetailAct.start(DynamicMsgListAct.this, item.getDid(), 0, -1);
                }
            }
        });
        initLoadMore();
        presenter.getDynamicMsg(page);
    }

    public final void initLoadMore() {
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMoreData();
            }
        });
        // Auto-load is on, but load-more stays disabled until page 0 returns data, so an empty or
        // failed first load never asks for page 1.
        adapter.getLoadMoreModule().setAutoLoadMore(true);
        adapter.getLoadMoreModule().setEnableLoadMore(false);
    }

    public final void loadMoreData() {
        // The page is raised before the request so the callback handles the result as a later
        // page; for example, after the first page, page becomes 1 and the results are appended.
        page++;
        presenter.getDynamicMsg(page);
    }

    @Override
    public void onGetDynamicMsgSuccess(List<DynamicMsgResponseBean> bean) {
        // Page 0 replaces the list and turns on load-more if it has data, or shows the empty view
        // if it is null or empty.
        if (page == 0) {
            if (bean != null && bean.size() > 0) {
                adapter.setList(bean);
                adapter.getLoadMoreModule().setEnableLoadMore(true);
            } else {
                adapter.setEmptyView(R.layout.layout_common_empty_view);
            }
        } else {
            // Later pages append and finish the loading state; an empty or null page ends
            // load-more, so no further pages are requested.
            if (bean != null && bean.size() > 0) {
                adapter.addData(bean);
                adapter.getLoadMoreModule().loadMoreComplete();
            } else {
                adapter.getLoadMoreModule().loadMoreEnd();
            }
        }
    }

    @Override
    public void onGetDynamicMsgFailure(int code, String msg) {
        // A failed first page changes nothing, and load-more stays off. A failed later page rolls
        // the index back so the next attempt asks for the same page: if page 2 fails, page returns
        // to 1 and the retry requests 2 again.
        if (page > 0) {
            page--;
            adapter.getLoadMoreModule().loadMoreFail();
        }
    }

    @Override
    public String getTitleText() {
        return "动态通知";
    }

    @Override
    public boolean isToolbarShown() {
        return true;
    }

    @Override
    public boolean isRegisterEventBus() {
        return false;
    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        // The toolbar is padded below the status bar, and the status bar uses dark icons.
        ImmersionBar.with(this)
                .titleBar(R.id.toolbar)
                .statusBarDarkFont(true, 0.2f)
                .init();
    }
}
