/*
 * Shows items from FuliVideoListPresenterImpl in a vertical ViewPager2, paged from 1 with
 * pull-to-refresh, where load-more is enabled only while the last item is selected. pageHidden
 * follows setUserVisibleHint and controls whether page selections post FuliCheckEvent and
 * FuliPageVisibleEvent. A first-run guide overlay is shown until tapped, and the tap is stored
 * under the SPUtils key isFirst. The first request is sent from onInitView when the presenter is
 * attached; onInitLazyData does nothing.
 */
package com.ralmero.yr.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;

import com.blankj.utilcode.util.SPUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.ralmero.baselib.base.BaseFragment;
import com.ralmero.yr.R;
import com.ralmero.yr.adapter.FuliAdapter;
import com.ralmero.yr.bean.FuliVideoListResponseBean;
import com.ralmero.yr.contract.AppContract;
import com.ralmero.yr.event.FuliCheckEvent;
import com.ralmero.yr.event.FuliPageVisibleEvent;
import com.ralmero.yr.presenter.FuliVideoListPresenterImpl;

import org.greenrobot.eventbus.EventBus;

public class FuliFg extends BaseFragment implements AppContract.FuliVideoListView {
    @BindView(R.id.refresh_layout)
    public SmartRefreshLayout refreshLayout;
    @BindView(R.id.view_pager_fuli)
    public ViewPager2 fuliViewPager;
    @BindView(R.id.llGuide)
    public LinearLayout llGuide;
    /**
     * One-based page index; reload sets it back to 1 and each successful response advances it.
     */
    public int page = 1;
    public FuliVideoListPresenterImpl videoListPresenter;

    public FuliAdapter adapter;
    public int currentPosition = 0;
    //页面当前是否不可见
    public boolean pageHidden = true;

    /**
     * Example: with 10 items, selecting position 9 enables load-more, while positions 0 to 8
     * disable it, so pulling up only fetches more from the end. Events are posted only while the
     * page is visible, and pageHidden starts as true until setUserVisibleHint(true) arrives.
     */
    public ViewPager2.OnPageChangeCallback pageChangeCallback = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);
            currentPosition = position;
            if (refreshLayout != null) {
                if (position == adapter.getItemCount() - 1) {
                    refreshLayout.setEnableLoadMore(true);
                } else {
                    refreshLayout.setEnableLoadMore(false);
                }
            }
            //页面可见时才发送event
            if (!pageHidden) {
                EventBus.getDefault().post(new FuliCheckEvent(position));
                EventBus.getDefault().post(new FuliPageVisibleEvent(true));
            }
        }
    };


    @Override
    public int getContentViewLayoutID() {
        return R.layout.fg_fuli;
    }

    @Override
    public void onInitLazyData() {

    }

    @Override
    public void onInitView() {
        initPresenter();
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadData();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                reload();
            }
        });
        adapter = new FuliAdapter(this);
        // Keeps one neighbouring page on each side attached to the pager.
        fuliViewPager.setOffscreenPageLimit(1);
        fuliViewPager.setOrientation(ViewPager2.ORIENTATION_VERTICAL);
        fuliViewPager.setAdapter(adapter);
        fuliViewPager.registerOnPageChangeCallback(pageChangeCallback);
        // The guide shows until it is tapped; the tap stores isFirst as false, so later views skip
        // it.
        if (SPUtils.getInstance().getBoolean("isFirst", true)) {
            llGuide.setVisibility(View.VISIBLE);
        } else {
            llGuide.setVisibility(View.GONE);
        }
        llGuide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                llGuide.setVisibility(View.GONE);
                SPUtils.getInstance().put("isFirst", false);
            }
        });
    }

    public final void reload() {
        page = 1;
        loadData();
    }

    public final void initPresenter() {
        videoListPresenter = new FuliVideoListPresenterImpl();
        videoListPresenter.attachView(this);
        // Sends the request for page 1 here; because onInitLazyData is empty, this is the
        // fragment's only initial load.
        loadData();
    }

    public final void loadData() {
        videoListPresenter.getFuliVideoList(page);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        pageHidden = !isVisibleToUser;
        if (isVisibleToUser) {
            setStopScreenshot(!pageHidden);
        } else {
            setStopScreenshot(true);
        }
        // Every visibility change posts the new visibility state, whether or not a page selection
        // follows.
        EventBus.getDefault().post(new FuliPageVisibleEvent(!pageHidden));

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (fuliViewPager != null) {
            // The callback is a field that outlives the view, so it is unregistered when the view
            // is destroyed.
            fuliViewPager.unregisterOnPageChangeCallback(pageChangeCallback);
        }
    }

    @Override
    public void onGetFuliVideoListFailure(int code, String msg) {
        // Both animations are finished because a failure can come from either kind of request;
        // page is unchanged, so the next attempt asks for the same page.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    @Override
    public void onGetFuliVideoListSuccess(FuliVideoListResponseBean fuliVideoListResponseBean) {
        // A non-empty page 1 replaces the items; an empty one keeps the current items and marks
        // that there is no more data. On a later page, new items are appended and load-more is
        // turned off until the user reaches the new last item, where onPageSelected turns it back
        // on.
        if (page == 1) {
            if (fuliVideoListResponseBean.getList() != null && fuliVideoListResponseBean.getList().size() > 0) {
                refreshLayout.finishRefresh();
                adapter.setNewData(fuliVideoListResponseBean.getList());
            } else {
                refreshLayout.finishRefreshWithNoMoreData();
            }
        } else {
            if (fuliVideoListResponseBean.getList() != null && fuliVideoListResponseBean.getList().size() > 0) {

                refreshLayout.finishLoadMore();
                adapter.addVideos(fuliVideoListResponseBean.getList());
                if (refreshLayout != null) {
                    refreshLayout.setEnableLoadMore(false);
                }
            } else {
                refreshLayout.finishLoadMoreWithNoMoreData();
            }
        }
        // Advances even when the result was empty.
        page++;
    }

    public static FuliFg newInstance() {
        Bundle bundle = new Bundle();
        FuliFg fg = new FuliFg();
        fg.setArguments(bundle);
        return fg;
    }
}
