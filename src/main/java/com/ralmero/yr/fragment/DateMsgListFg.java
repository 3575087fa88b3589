/*
 * Shows date messages as a paged list that loads more rows as the user scrolls. onInitView creates
 * the presenter and adapter, wires the row taps and sets up load-more. onInitLazyData then calls
 * refreshData to request page 0. Each success callback either replaces the list (page 0) or
 * appends to it, and then advances pageIndex, so pageIndex is shared state between requests and
 * responses. loadData needs the presenter that onInitView creates, so onInitView must run before
 * any load.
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
import com.ralmero.baselib.base.UserManager;
import com.ralmero.baselib.utils.CheckClickUtils;
import com.ralmero.yr.R;
import com.ralmero.yr.activity.DateDetailAct;
import com.ralmero.yr.activity.UserDetailAct;
import com.ralmero.yr.adapter.DateMsgListAdapter;
import com.ralmero.yr.bean.DateMsgResponseBean;
import com.ralmero.yr.contract.AppContract;
import com.ralmero.yr.presenter.DateMsgPresenterImpl;

import java.util.ArrayList;
import java.util.List;

public class DateMsgListFg extends BaseFragment implements AppContract.DateMsgView {
    @BindView(R.id.rv_date)
    public RecyclerView rvDate;

    public DateMsgListAdapter adapter;
    /**
     * Page number for the next request, where 0 is the first page. It rises after every success,
     * including an empty one, but not after a failure, so a retry asks for the same page again.
     */
    public int pageIndex;
    public DateMsgPresenterImpl presenter;

    public static DateMsgListFg newInstance() {
        Bundle args = new Bundle();
        DateMsgListFg fragment = new DateMsgListFg();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Scrolling to the end calls loadData with the current pageIndex. Auto-load is switched on
     * here, but load-more itself stays off until the first page comes back with rows, so an empty
     * list never triggers paging.
     */
    public final void initLoadMore() {
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadData();
            }
        });
        adapter.getLoadMoreModule().setAutoLoadMore(true);
        adapter.getLoadMoreModule().setEnableLoadMore(false);
    }

    /**
     * Starts over from the first page, so the next success replaces the rows instead of appending
     * to them.
     */
    public final void refreshData() {
        pageIndex = 0;
        loadData();
    }

    public final void initPresenter() {
        presenter = new DateMsgPresenterImpl();
        presenter.attachView(this);
    }

    public final void loadData() {
        presenter.getDateMsg(pageIndex);
    }

    @Override
    public void onGetDateMsgFailure(int errorCode, String errorMsg) {
        // A failed first page leaves the list and load-more state untouched. A failed later page
        // is marked so the footer can retry, and pageIndex is unchanged.
        if (pageIndex != 0) {
            adapter.getLoadMoreModule().loadMoreFail();
        }
    }

    @Override
    public void onGetDateMsgSuccess(List<DateMsgResponseBean> beans) {
        if (pageIndex == 0) {
            // The list is cleared first, so an empty first page also drops the old rows before the
            // empty view is set.
            adapter.setList(new ArrayList<>());
            if (beans != null && beans.size() > 0) {
                adapter.setList(beans);
                adapter.getLoadMoreModule().setEnableLoadMore(true);
            } else {
                adapter.setEmptyView(R.layout.layout_common_empty_view);
            }
        } else {
            if (beans != null && beans.size() > 0) {
                adapter.addData(beans);
                adapter.getLoadMoreModule().loadMoreComplete();
            } else {
                // A later page with no rows marks the end, and no further pages are requested.
                adapter.getLoadMoreModule().loadMoreEnd();
            }
        }
        // Example: the first page returns 10 rows, so pageIndex becomes 1 and the next load-more
        // calls getDateMsg(1).
        pageIndex += 1;
    }

    @Override
    public void onInitLazyData() {
        refreshData();
    }

    @Override
    public void onInitView() {
        initPresenter();
        adapter = new DateMsgListAdapter();
        rvDate.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        rvDate.setAdapter(adapter);
        adapter.addChildClickViewIds(R.id.avatar, R.id.tv_go_detail);
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                // Repeated quick taps are dropped so one tap does not start two screens.
                if (CheckClickUtils.isFastClick()) {
                    return;
                }
                // Reads the row from the fragment's typed adapter field, not the callback
                // parameter of the same name.
                DateMsgResponseBean bean = DateMsgListFg.this.adapter.getData().get(position);
                if (view.getId() == R.id.avatar) {
                    // 只有与自己性别不同的用户才进入用户主页
                    if (bean.getSex() != UserManager.getSex()) {
                        UserDetailAct.startByUid(getContext(), bean.getUid());
                    }
                } else if (view.getId() == R.id.tv_go_detail) {
                    // Opens the date detail with both the poster's uid and the date id.
                    DateDetailAct.launch(getContext(), bean.getUid(), bean.getDid());
                }
            }
        });
        // Must come after the adapter is created, because it configures that adapter's load-more
        // module.
        initLoadMore();
    }

    @Override
    public int getContentViewLayoutID() {
        return R.layout.fg_date_msg_list;
    }

}
