/*
 * Shows a paged product list with pull-to-refresh and load-more, and opens the product detail
 * screen when a row is tapped. ProductListPresenterImpl fetches a page number and answers through
 * onGetProductListSuccess or onGetProductListFailure. The shared page field decides whether a
 * reply replaces the list or is appended. The presenter and adapter are created in onInitView, and
 * both must exist before onInitLazyData triggers the first load.
 */
package com.ralmero.yr.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.gyf.immersionbar.ImmersionBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.ralmero.baselib.base.BaseFragment;
import com.ralmero.baselib.utils.CheckClickUtils;
import com.ralmero.yr.R;
import com.ralmero.yr.activity.ProductDetailAct;
import com.ralmero.yr.adapter.ProductListAdapter;
import com.ralmero.yr.bean.ProductListBean;
import com.ralmero.yr.contract.AppContract;
import com.ralmero.yr.presenter.ProductListPresenterImpl;

import java.util.ArrayList;
import java.util.List;

public class ShopFg extends BaseFragment implements AppContract.ProductListView {
    @BindView(R.id.view_status)
    public View viewStatus;
    @BindView(R.id.refresh_layout)
    public SmartRefreshLayout refreshLayout;
    @BindView(R.id.rv_data)
    public RecyclerView rvData;

    public ProductListPresenterImpl mListPresenter;
    public ProductListAdapter mAdapter;

    /**
     * Next page to request; resetAndLoad sets it to 1, and it advances only on success, so a
     * failed request is retried with the same number.
     */
    public int page;

    public static ShopFg newInstance() {
        Bundle args = new Bundle();
        ShopFg fragment = new ShopFg();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public boolean isImmersionBarEnabled() {
        return true;
    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        // Styles the status bar only while the activity is alive and the placeholder view is
        // bound.
        if (getActivity() != null && !getActivity().isFinishing()) {
            if (viewStatus != null) {
                ImmersionBar.with(this).statusBarView(viewStatus).navigationBarColor(R.color.white).autoNavigationBarDarkModeEnable(true, 0.0F).statusBarDarkFont(true, 0.2F).init();
            }
        }
    }

    @Override
    public void onInitView() {
        initPresenter();
        mAdapter = new ProductListAdapter();
        rvData.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvData.setAdapter(mAdapter);
        setupListeners();
    }


    @Override
    public void onInitLazyData() {
        resetAndLoad();
    }

    @Override
    public int getContentViewLayoutID() {
        return R.layout.fg_shop;
    }

    public final void initPresenter() {
        mListPresenter = new ProductListPresenterImpl();
        // Attaching this fragment as the view routes the presenter's results to the callbacks
        // below.
        mListPresenter.attachView(this);
    }

    public final void setupListeners() {
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                resetAndLoad();
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadData();
            }
        });

        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Drops rapid repeat taps so the detail screen is not opened twice.
                if (CheckClickUtils.isFastClick()) return;
                ProductListBean listBean = mAdapter.getData().get(position);
                ProductDetailAct.start(getActivity(), listBean.getGoodsId(),0L,false,"");
            }
        });
    }

    /**
     * Shared by the first lazy load and by pull-to-refresh; resetting to 1 makes the next success
     * replace the list.
     */
    public final void resetAndLoad() {
        page = 1;
        loadData();
    }

    public final void loadData() {
        mListPresenter.getProductList(page);
    }

    @Override
    public void onGetProductListSuccess(List<ProductListBean> beanList) {
        // Page 1 clears the list, stops the refresh indicator, then fills the list or shows the
        // empty view. Later pages append, or mark no more data when nothing arrives. Example:
        // refresh sets page 1, a non-empty reply is shown and page becomes 2, and the next
        // load-more asks for page 2.
        if (page == 1) {
            mAdapter.setList(new ArrayList<>());
            refreshLayout.finishRefresh();
            if (beanList != null && beanList.size() > 0) {
                mAdapter.setList(beanList);
            } else {
                mAdapter.setEmptyView(R.layout.layout_common_empty_view);
            }
        } else {
            if (beanList != null && beanList.size() > 0) {
                refreshLayout.finishLoadMore();
                mAdapter.addData(beanList);
            } else {
                refreshLayout.finishLoadMoreWithNoMoreData();
            }
        }
        // Advances after every success, including an empty later page.
        page ++;
    }

    @Override
    public void onGetProductListFailure(int code, String message) {
        // Only the matching indicator is stopped, with load-more marked as failed; page is
        // unchanged, so the next attempt repeats the same request.
        if (page == 1) {
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadMore(false);
        }
    }
}
