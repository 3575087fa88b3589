/*
 * Shows a paged list of either income or withdrawal records, chosen by the KEY_DETAIL_TYPE
 * argument, in a refresh layout that supports both pull-to-refresh and load-more. Refresh resets
 * page to 0 before requesting. Load-more requests the current page, which the success handler has
 * already advanced. Withdrawal callbacks forward to the income handlers, so both kinds share one
 * paging path.
 */
package com.ralmero.yr.fragment;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.ralmero.baselib.base.BaseFragment;
import com.ralmero.yr.R;
import com.ralmero.yr.adapter.MyEarningsDetailAdapter;
import com.ralmero.yr.bean.MyIncomeItemBean;
import com.ralmero.yr.contract.AppContract;
import com.ralmero.yr.presenter.MyIncomeListPresenterImpl;

import java.util.List;

public class EarningsDetailFg extends BaseFragment implements AppContract.MyIncomeListView {

    public static final int TYPE_INCOME = 1;
    public static final int TYPE_WITHDRAWAL = 2;

    public static final String KEY_DETAIL_TYPE = "key_detail_type";

    @BindView(R.id.refresh_layout)
    public SmartRefreshLayout refreshLayout;
    @BindView(R.id.rv_detail)
    public RecyclerView rvDetail;

    public MyEarningsDetailAdapter adapter;
    /**
     * Next page to request; resetPageAndLoad sets it to 0 and each successful response advances
     * it. pageSize is the fixed batch size sent with every request.
     */
    public int page = 0;
    public int pageSize = 20;
    public int detailType;

    public MyIncomeListPresenterImpl presenter;

    @Override
    public void onInitView() {
        initPresenter();
        // Defaults to 0 when absent, which matches neither type, so loadData then sends no
        // request.
        detailType = getArguments().getInt(KEY_DETAIL_TYPE, 0);
        adapter = new MyEarningsDetailAdapter();
        rvDetail.setLayoutManager(new LinearLayoutManager(getContext()));
        rvDetail.setAdapter(adapter);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadData();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                resetPageAndLoad();
            }
        });
        // The first load happens here, so the list starts fetching as soon as the view is set up.
        resetPageAndLoad();
    }

    @Override
    public int getContentViewLayoutID() {
        return R.layout.fg_earnings_detail;
    }

    @Override
    public void onInitLazyData() {

    }

    public final void initPresenter() {
        presenter = new MyIncomeListPresenterImpl();
        presenter.attachView(this);
    }

    @Override
    public void onGetMyIncomeListSuccess(List<MyIncomeItemBean> list) {
        // Skips updates once the host activity is gone or finishing.
        if (getActivity() == null || getActivity().isFinishing()) return;
        if (list == null || list.size() == 0) {
            // Page 0 means this answers a refresh, so an empty result shows the empty layout; an
            // empty later page tells the refresh layout there is no more data.
            if (page == 0) {
                adapter.setNewInstance(null);
                adapter.setEmptyView(R.layout.layout_common_empty_view);
                refreshLayout.finishRefresh();
            } else {
                refreshLayout.finishLoadMoreWithNoMoreData();
            }
        } else {
            if(page == 0){
                adapter.setNewInstance(list);
                refreshLayout.finishRefresh();
            }else {
                adapter.addData(list);
                refreshLayout.finishLoadMore();
            }
        }
        // page advances after every success, even an empty one: a refresh from 0 leaves page at 1,
        // so the next load-more asks for page 1 and then leaves page at 2.
        page++;

    }

    @Override
    public void onGetMyIncomeListFailure(int code, String msg) {
        // page is unchanged on failure, so retrying load-more requests the same page again; at
        // page 0 the refresh is marked failed, otherwise the load-more.
        if(page == 0){
            refreshLayout.finishRefresh(false);
        }else {
            refreshLayout.finishLoadMore(false);
        }
    }

    @Override
    public void onGetMyWithdrawalListSuccess(List<MyIncomeItemBean> list) {
        onGetMyIncomeListSuccess(list);
    }

    @Override
    public void onGetMyWithdrawalListFailure(int code, String msg) {
        onGetMyIncomeListFailure(code, msg);
    }

    public final void resetPageAndLoad() {
        page = 0;
        loadData();
    }

    public final void loadData() {
        // Any detailType other than TYPE_INCOME or TYPE_WITHDRAWAL sends no request.
        if (detailType == TYPE_INCOME) {
            presenter.getMyIncomeList(page, pageSize);
        } else if (detailType == TYPE_WITHDRAWAL) {
            presenter.getMyWithdrawalList(page, pageSize);
        }
    }

    public static EarningsDetailFg newInstance(int detailType) {

        Bundle args = new Bundle();
        EarningsDetailFg fragment = new EarningsDetailFg();
        args.putInt(KEY_DETAIL_TYPE, detailType);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Static forwarders: loadMore asks for the current page, while reload starts again from page
     * 0.
     */
    public static void loadMore(EarningsDetailFg d) {
        d.loadData();
    }

    public static void reload(EarningsDetailFg d) {
        d.resetPageAndLoad();
    }
}
