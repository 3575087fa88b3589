/*
 * Shows a paged list of orders for one type value, loaded through MyOrderListPresenterImpl with
 * pull-to-refresh and load-more. onInitView reads the type argument, attaches the presenter and
 * requests the first page. The presenter replies through onGetMyOrderListSuccess or
 * onGetMyOrderListFailure. Both read page to choose between replacing and appending data, and
 * between finishing a refresh and finishing a load-more. page is the shared state here: refresh
 * resets it to 1, and only a successful reply advances it.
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
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.ralmero.baselib.base.BaseFragment;
import com.ralmero.baselib.utils.CheckClickUtils;
import com.ralmero.yr.R;
import com.ralmero.yr.activity.MyOrderDetailAct;
import com.ralmero.yr.adapter.MyOrderAdapter;
import com.ralmero.yr.bean.MyOrderBean;
import com.ralmero.yr.contract.AppContract;
import com.ralmero.yr.presenter.MyOrderListPresenterImpl;

import java.util.List;

/**
 * 我的订单列表
 */
public class MyOrderFg extends BaseFragment implements AppContract.MyOrderListView {
    @BindView(R.id.rv_data) public RecyclerView rvData;
    @BindView(R.id.refresh_layout) public SmartRefreshLayout refreshLayout;
    public MyOrderAdapter adapter;
    public MyOrderListPresenterImpl presenter;
    /**
     * Sent with every request; read once from the arguments under TYPE_KEY.
     */
    public int type;
    /**
     * The page the next request asks for. A value of 1 means the list is rebuilt rather than
     * extended.
     */
    public int page = 1;
    
    public static final String TYPE_KEY = "type";
    public static final int DEFAULT_TYPE = 1;
    
    /**
     * Build the fragment through this method, because onInitView calls getArguments() without a
     * null check. If TYPE_KEY were absent, getInt would yield 0.
     */
    public static MyOrderFg newInstance(int type){
        Bundle bundle = new Bundle();
        MyOrderFg fg = new MyOrderFg();
        bundle.putInt(TYPE_KEY, type);
        fg.setArguments(bundle);
        return fg;
    }
    
    @Override
    public int getContentViewLayoutID() {
        return R.layout.fg_my_order;
    }
    
    @Override
    public void onInitLazyData() {
    
    }
    
    public final void initPresenter(){
        presenter = new MyOrderListPresenterImpl();
        presenter.attachView(this);
    }
    
    @Override
    public void onInitView() {
        type = getArguments().getInt(TYPE_KEY);
        initPresenter();
        adapter = new MyOrderAdapter();
        rvData.setLayoutManager(new LinearLayoutManager(getContext()));
        rvData.setAdapter(adapter);
        View header = getLayoutInflater().inflate(R.layout.layout_my_order_header, rvData, false);
        adapter.setHeaderView(header);
        // While the empty view is shown the header is hidden, so an empty first page shows only
        // the empty layout.
        adapter.setHeaderWithEmptyEnable(false);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int position) {
                // Taps that come too fast after the previous one are ignored, so the detail screen
                // is not opened twice.
                if (CheckClickUtils.isFastClick()) {
                    return;
                }
                MyOrderBean item = adapter.getData().get(position);
                if (item != null){
                    MyOrderDetailAct.start(getContext(),item.getId());
                }
            }
        });
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more keeps page as it is, because each success already moved it one past
                // the last page loaded.
                loadData();
            }
            
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                loadData();
            }
        });
        loadData();
    }
    
    public final void loadData(){
        presenter.getMyOrderList(type , page);
    }

    @Override
    public void onGetMyOrderListFailure(int code, String msg) {
        // A failure leaves page unchanged, so the next pull or load-more asks for the same page
        // again.
        if (page == 1){
            refreshLayout.finishRefresh(false);
        }else {
            refreshLayout.finishLoadMore(false);
        }
    }

    @Override
    public void onGetMyOrderListSuccess(List<MyOrderBean> data) {
        // The reply can arrive after the host activity has gone or is finishing; touching the
        // adapter then is skipped.
        if (getActivity() == null || getActivity().isFinishing()){
            return;
        }
        // For example, an empty page 1 clears the list and shows the empty view, while an empty
        // page 3 marks the end so load-more stops. page still advances in both cases.
        if (data == null || data.size() == 0){
            if (page == 1){
                adapter.setNewInstance(null);
                adapter.setEmptyView(R.layout.layout_common_empty_view);
                refreshLayout.finishRefresh();
            }else {
                refreshLayout.finishLoadMoreWithNoMoreData();
            }
        }else {
            if (page == 1){
                adapter.setNewInstance(data);
                refreshLayout.finishRefresh();
            }else {
                adapter.addData(data);
                refreshLayout.finishLoadMore();
            }
        }
        page++;
    }
}
