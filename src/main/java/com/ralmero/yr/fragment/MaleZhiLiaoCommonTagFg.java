/*
 * Shows a paged, pull-to-refresh list of entries for the tag given by keyId. onInitView reads the
 * key, attaches the presenter and sets up the adapter, and onInitLazyData then wires the listeners
 * and loads page 0. pageIndex is reset by reloadData, sent with keyId by loadData, and advanced
 * after each successful result, which replaces (page 0) or appends rows. Tapping a row opens the
 * video detail screen with a copy of the loaded rows, the tapped position, the page counter and
 * the key.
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
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.ralmero.baselib.base.BaseFragment;
import com.ralmero.yr.R;
import com.ralmero.yr.activity.UserDetailVideoAct;
import com.ralmero.yr.adapter.MaleZhiLiaoCommonAdapter;
import com.ralmero.yr.bean.ZhiLiaoCommonBean;
import com.ralmero.yr.contract.AppContract;
import com.ralmero.yr.presenter.ZhiLiaoCommonListPresenterImpl;

import java.util.ArrayList;
import java.util.List;

public class MaleZhiLiaoCommonTagFg extends BaseFragment implements AppContract.ZhiLiaoCommonListView {
    @BindView(R.id.refresh_layout)
    public SmartRefreshLayout refreshLayout;
    @BindView(R.id.rv_data)
    public RecyclerView rvData;

    /**
     * Sent with every list request and passed on to the detail screen, so both use the same tag.
     */
    public int keyId;
    public int pageIndex;

    public MaleZhiLiaoCommonAdapter adapter;
    public ZhiLiaoCommonListPresenterImpl zhiLiaoCommonPresenter;

    public static MaleZhiLiaoCommonTagFg newInstance(int keyId) {
        Bundle args = new Bundle();
        args.putInt("key_id", keyId);
        MaleZhiLiaoCommonTagFg fg = new MaleZhiLiaoCommonTagFg();
        fg.setArguments(args);
        return fg;
    }

    @Override
    public int getContentViewLayoutID() {
        return R.layout.fg_male_zhi_liao_common_tag;
    }

    @Override
    public void onInitView() {
        // Falls back to 0 when the bundle has no "key_id" entry.
        keyId = getArguments().getInt("key_id", 0);
        pageIndex = 0;
        initPresenter();
        adapter = new MaleZhiLiaoCommonAdapter();
        rvData.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvData.setAdapter(adapter);
    }

    @Override
    public void onInitLazyData() {
        initListeners();
        reloadData();
    }

    public final void initPresenter() {
        zhiLiaoCommonPresenter = new ZhiLiaoCommonListPresenterImpl();
        zhiLiaoCommonPresenter.attachView(this);
    }

    public final void initListeners() {
        // Pull-down restarts from page 0; pull-up requests pageIndex, which the last success
        // already advanced.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadData();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                reloadData();
            }
        });

        adapter.addChildClickViewIds(R.id.cl_root);
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                ZhiLiaoCommonBean bean = MaleZhiLiaoCommonTagFg.this.adapter.getData().get(position);
                switch (view.getId()) {
                    case R.id.cl_root:
                        // A new ArrayList copies the adapter's current rows, so later changes to
                        // the adapter's list do not alter what the detail screen received.
                        ArrayList<ZhiLiaoCommonBean> list = new ArrayList<>(MaleZhiLiaoCommonTagFg.this.adapter.getData());
                        // pageIndex is already the next page to load; after two successful pages
                        // it is 2.
                        UserDetailVideoAct.launch(getActivity(),list,pageIndex,position,keyId);
                        break;
                }
            }
        });
    }

    public final void reloadData() {
        // Zeroing first sends the result into the page-0 branch, which replaces the list instead
        // of appending.
        pageIndex = 0;
        loadData();
    }

    public final void loadData(){
        zhiLiaoCommonPresenter.getZhiLiaoCommonList(keyId,pageIndex);
    }

    @Override
    public void onGetZhiLiaoCommonListSuccess(List<ZhiLiaoCommonBean> dataList) {
        if (pageIndex == 0){
            // An empty first page clears the list, shows the empty layout and ends the refresh in
            // the no-more-data state.
            if (dataList != null && dataList.size() > 0){
                adapter.setList(dataList);
                refreshLayout.finishRefresh();
            }else {
                adapter.setList(new ArrayList<>());
                adapter.setEmptyView(R.layout.layout_common_empty_view);
                refreshLayout.finishRefreshWithNoMoreData();
            }
        }else {
            if (dataList != null && dataList.size() > 0){
                adapter.addData(dataList);
                refreshLayout.finishLoadMore();
            }else {
                refreshLayout.finishRefreshWithNoMoreData();
            }
        }
        // Advances after both empty and non-empty results; the first success moves 0 to 1.
        pageIndex += 1;
    }

    @Override
    public void onGetZhiLiaoCommonListFailure(int code, String msg) {
        // Stops whichever indicator is running and keeps pageIndex, so the next pull requests the
        // same page.
        if (pageIndex == 0){
            refreshLayout.finishRefresh();
        }else {
            refreshLayout.finishLoadMore();
        }
    }
}
