/*
 * Lists system messages page by page, starting at page 0, through SysMsgPresenterImpl, which
 * answers through onGetSysMsgSuccess or onGetSysMsgFailure. The adapter's load-more module
 * requests each following page automatically. The page field ties each reply to the request that
 * produced it.
 */
package com.ralmero.yr.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.ralmero.baselib.base.BaseFragment;
import com.ralmero.yr.R;
import com.ralmero.yr.adapter.SysMsgListAdapter;
import com.ralmero.yr.bean.SysMsgResponseBean;
import com.ralmero.yr.contract.AppContract;
import com.ralmero.yr.presenter.SysMsgPresenterImpl;

import java.util.List;

public class SystemMsgListFg extends BaseFragment implements AppContract.SysMsgView {
    @BindView(R.id.rv_sys)
    public RecyclerView rv_sys;

    public SysMsgListAdapter adapter;
    public SysMsgPresenterImpl presenter;
    /**
     * Zero-based page of the latest request; load-more raises it before each request.
     */
    public int page = 0;

    public static SystemMsgListFg newInstance() {
        Bundle args = new Bundle();
        SystemMsgListFg fragment = new SystemMsgListFg();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getContentViewLayoutID() {
        return R.layout.fg_sys_msg_list;
    }

    @Override
    public void onInitView() {
        presenter = new SysMsgPresenterImpl();
        presenter.attachView(this);
        adapter = new SysMsgListAdapter();
        rv_sys.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        rv_sys.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter baseQuickAdapter, @NonNull View view, int i) {

            }
        });
        // Load-more starts disabled and is switched on only after page 0 returns rows, so an empty
        // or failed first load never pages.
        setupLoadMore();
    }

    @Override
    public void onInitLazyData() {
        presenter.getSysMsg(page);
    }

    public final void setupLoadMore() {
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                requestNextPage();
            }
        });
        adapter.getLoadMoreModule().setAutoLoadMore(true);
        adapter.getLoadMoreModule().setEnableLoadMore(false);
    }

    public final void requestNextPage() {
        // Incrementing first makes the reply handler see a page above 0 and append instead of
        // replace.
        page++;
        presenter.getSysMsg(page);
    }

    @Override
    public void onGetSysMsgSuccess(List<SysMsgResponseBean> beanList) {
        // Page 0 replaces the list or shows the empty view. Later pages append and complete the
        // load-more, or end it when the reply is null or empty.
        if (page == 0) {
            if (beanList != null && beanList.size() > 0) {
                adapter.setList(beanList);
                adapter.getLoadMoreModule().setEnableLoadMore(true);
            } else {
                adapter.setEmptyView(R.layout.layout_common_empty_view);
            }
        } else {
            if (beanList != null && beanList.size() > 0) {
                adapter.addData(beanList);
                adapter.getLoadMoreModule().loadMoreComplete();
            } else {
                adapter.getLoadMoreModule().loadMoreEnd();
            }
        }
    }

    @Override
    public void onGetSysMsgFailure(int code, String message) {
        // Rolls back a failed later page so the next load-more retries it: if page 2 fails, page
        // drops to 1, and the next load-more raises it back to 2. A failed page 0 changes nothing.
        if (page > 0) {
            page--;
            adapter.getLoadMoreModule().loadMoreFail();
        }
    }
}
