/*
 * Shows a paged list of bean records, either consumption or income entries, chosen by the type
 * passed to newInstance. Pull-to-refresh resets pageIndex to 0, while load-more keeps it. Both
 * then call loadData, which asks the presenter for page pageIndex of pageSize items. The income
 * callbacks forward to the consumption ones, so both types share one paging path: page 0 replaces
 * the list, later pages append, and each success moves pageIndex forward.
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
import com.ralmero.yr.adapter.MyBeansDetailAdapter;
import com.ralmero.yr.bean.MyBeansDetailBean;
import com.ralmero.yr.contract.AppContract;
import com.ralmero.yr.presenter.MyBeansListPresenterImpl;

import java.util.List;

public class BeansDetailFg extends BaseFragment implements AppContract.MyBeansListView {

    /**
     * These are the values of detailType. Any other value, including the default 0, makes loadData
     * request nothing.
     */
    public static final int TYPE_RECEIVE = 1;//收益
    public static final int TYPE_CONSUME = 2;//消耗

    @BindView(R.id.refresh_layout)
    public SmartRefreshLayout refreshLayout;
    @BindView(R.id.rv_detail)
    public RecyclerView rvDetail;

    public static final String KEY_DETAIL_TYPE = "key_detail_type";
    public static final String KEY_BEAN_TYPE = "key_bean_type";
    public int detailType;
    public MyBeansDetailAdapter adapter;
    public MyBeansListPresenterImpl presenter;
    /**
     * Next page to request. Page 0 replaces the adapter's list instead of appending to it.
     */
    public int pageIndex = 0;
    public int pageSize = 20;

    @Override
    public int getContentViewLayoutID() {
        return R.layout.fg_beans_detail;
    }

    public static BeansDetailFg newInstance(int detailType) {
        Bundle args = new Bundle();
        args.putInt(KEY_DETAIL_TYPE, detailType);
        BeansDetailFg fragment = new BeansDetailFg();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onInitView() {

        // The presenter is attached before the first loadData call at the end of this method.
        initPresenter();
        detailType = getArguments().getInt(KEY_DETAIL_TYPE, 0);

        adapter = new MyBeansDetailAdapter();
        rvDetail.setLayoutManager(new LinearLayoutManager(getContext()));
        rvDetail.setAdapter(adapter);

        // Load-more requests the current pageIndex as it is. Refresh first resets it to 0.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadData();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageIndex = 0;
                loadData();
            }
        });

        loadData();

    }

    @Override
    public void onInitLazyData() {

    }

    public final void initPresenter() {
        presenter = new MyBeansListPresenterImpl();
        presenter.attachView(this);
    }

    public final void loadData() {
        if (detailType == TYPE_CONSUME) {
            presenter.getCandyBeanConsumeList(pageIndex, pageSize);
        } else if (detailType == TYPE_RECEIVE) {
            presenter.getCandyBeanReceiveList(pageIndex, pageSize);
        }
    }

    @Override
    public void onGetCandyBeanConsumeListFailure(int code, String errorMsg) {
        // pageIndex is not advanced on failure, so the next attempt asks for the same page.
        // Passing false marks the refresh or load as failed.
        if (pageIndex == 0) {
            refreshLayout.finishRefresh(false);
        } else {
            refreshLayout.finishLoadMore(false);
        }
    }

    @Override
    public void onGetCandyBeanConsumeListSuccess(List<MyBeansDetailBean> data) {
        // If the activity is gone, nothing is updated and pageIndex stays as it is.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        if (data == null || data.size() == 0) {
            if (pageIndex == 0) {
                // An empty first page clears the list and shows the shared empty layout.
                adapter.setNewInstance(null);
                adapter.setEmptyView(R.layout.layout_common_empty_view);
                refreshLayout.finishRefresh();
            } else {
                // An empty later page tells the refresh layout that there is nothing more to load.
                refreshLayout.finishLoadMoreWithNoMoreData();
            }

        } else {
            if (pageIndex == 0) {
                adapter.setNewInstance(data);
                refreshLayout.finishRefresh();
            } else {
                adapter.addData(data);
                refreshLayout.finishLoadMore();
            }
        }
        // This runs after empty results too. For example, page 0 succeeds and the index becomes 1;
        // load-more then asks for page 1 and it becomes 2; a refresh sets it back to 0.
        pageIndex++;
    }

    @Override
    public void onGetCandyBeanReceiveListFailure(int code, String errorMsg) {
        // Income results follow exactly the same paging path as consumption results.
        onGetCandyBeanConsumeListFailure(code, errorMsg);
    }

    @Override
    public void onGetCandyBeanReceiveListSuccess(List<MyBeansDetailBean> data) {
        onGetCandyBeanConsumeListSuccess(data);
    }
}
