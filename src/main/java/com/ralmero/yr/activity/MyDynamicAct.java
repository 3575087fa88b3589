/*
 * Shows a paged list of DynamicItemBean posts from GetMyDynamicPresenterImpl, with
 * pull-to-refresh, load-more, per-row taps and deletion. initData creates the adapter, the backing
 * list and both presenters, and initView wires them to the RecyclerView and the refresh layout, so
 * initData has to run first. requestData and the refresh listeners call loadData, whose results
 * come back through onGetMyDynamicSuccess or onGetMyDynamicFailure; those fill dynamicList and
 * move the page counter. A delete request carries the row position, which comes back in
 * onDeleteDynamicSuccess, while PraiseEvent from the event bus patches the praise fields of a
 * matching row.
 */
package com.ralmero.yr.activity;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.gyf.immersionbar.ImmersionBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.ralmero.baselib.base.BaseActivity;
import com.ralmero.baselib.utils.CheckClickUtils;
import com.ralmero.yr.R;
import com.ralmero.yr.adapter.MyDynamicAdapter;
import com.ralmero.yr.bean.DynamicItemBean;
import com.ralmero.yr.contract.AppContract;
import com.ralmero.yr.event.PraiseEvent;
import com.ralmero.yr.presenter.DeleteDynamicPresenterImpl;
import com.ralmero.yr.presenter.GetMyDynamicPresenterImpl;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的动态
 */
public class MyDynamicAct extends BaseActivity implements AppContract.GetMyDynamicView, AppContract.DeleteDynamicView {

    @BindView(R.id.view_status)
    public View               viewStatus;
    @BindView(R.id.refresh_layout)
    public SmartRefreshLayout refreshLayout;
    @BindView(R.id.rv_dynamic)
    public RecyclerView       rvDynamic;

    /**
     * Both presenters are created in initPresenter with this activity attached as their view, so
     * their results arrive in the callbacks below.
     */
    public GetMyDynamicPresenterImpl getMyDynamicPresenter;
    public DeleteDynamicPresenterImpl deleteDynamicPresenter;

    public MyDynamicAdapter adapter;
    /**
     * The same list instance is given to the adapter in initView, so changing it and then calling
     * a notify method changes what is shown.
     */
    public List<DynamicItemBean> dynamicList;
    /**
     * Index of the next page to request: 0 means the first page, and it grows by one after every
     * successful load.
     */
    public int                   page;
    public View                  emptyView;

    @Override
    public int getLayoutId() {
        return R.layout.act_my_dynamic;
    }

    @Override
    public String getTitleText() {
        return "我的动态";
    }

    @Override
    public void initData() {
        // Starting at 0 makes the first loadData request the first page, and makes its result
        // replace the list.
        page = 0;
        adapter = new MyDynamicAdapter();
        dynamicList = new ArrayList<>();
        initPresenter();
    }

    @Override
    public void initView() {
        rvDynamic.setLayoutManager(new LinearLayoutManager(this));
        rvDynamic.setAdapter(adapter);
        // setNewInstance keeps this very list as the adapter's data, which is why getData() in the
        // handlers below returns dynamicList.
        adapter.setNewInstance(dynamicList);
        // Inflated against rvDynamic only for layout params and not attached; it appears only when
        // a handler passes it to setEmptyView.
        emptyView = LayoutInflater.from(this).inflate(R.layout.layout_common_empty_view, rvDynamic, false);
        refreshLayout.setEnableOverScrollBounce(false);

        // Only taps on these child ids reach onItemChildClick; the root row itself is not
        // registered.
        adapter.addChildClickViewIds(R.id.riv_video_cover, R.id.cl_parent, R.id.ll_comment, R.id.iv_delete_dynamic);
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                if (CheckClickUtils.isFastClick()) {
                    return;
                }
                // The position indexes the adapter data, which is dynamicList.
                DynamicItemBean bean = MyDynamicAct.this.adapter.getData().get(position);
                switch (view.getId()) {
                    case R.id.cl_parent:
                    case R.id.ll_comment:
                        // 进入动态详情
                        DynamicDetailAct.start(MyDynamicAct.this, bean.getId(), position, 2);
                        break;
                    case R.id.riv_video_cover:
                        // The video cover plays the first entry's source URL, so a row with a null
                        // or empty pics list does nothing.
                        if (bean.getPics() == null || bean.getPics()
                                                          .size() <= 0) {
                            return;
                        }
                        // 播放视频
                        AlbumVideoPlayAct.start(MyDynamicAct.this, bean.getPics()
                                                                   .get(0)
                                                                   .getSourceUrl());
                        break;
                    case R.id.iv_delete_dynamic:
                        // 删除动态
                        deleteDynamicPresenter.deleteDynamic(bean.getId(), position);
                        break;
                }
            }
        });

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // No reset: page was already advanced by the last success, so this asks for the
                // next page.
                loadData();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting to 0 makes the success handler clear the list and finish the refresh
                // instead of appending.
                page = 0;
                loadData();
            }
        });
    }

    public final void initPresenter() {
        getMyDynamicPresenter = new GetMyDynamicPresenterImpl();
        getMyDynamicPresenter.attachView(this);
        deleteDynamicPresenter = new DeleteDynamicPresenterImpl();
        deleteDynamicPresenter.attachView(this);
    }

    @Override
    public void requestData() {
        super.requestData();
        loadData();
    }

    public final void loadData() {
        getMyDynamicPresenter.getMyDynamicList(page);
    }

    @Override
    public boolean isStatusBarDark() {
        return true;
    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        // initImmersionBar can run when the activity is finishing or viewStatus is not bound, and
        // then the status bar is left as the base class set it.
        if (isFinishing() || viewStatus == null) {
            return;
        }
        ImmersionBar.with(this)
                    .statusBarView(viewStatus)
                    .statusBarDarkFont(true, 0.2f)
                    .init();
    }

    @Override
    public void onDeleteDynamicSuccess(int position) {
        // The list may have shrunk since the delete was requested, for example by a refresh, so an
        // index at or past its size is ignored instead of throwing.
        if (position < dynamicList.size()) {
            dynamicList.remove(position);
            adapter.notifyItemRemoved(position);
            // Removing the last row shows the empty view, just as an empty first page does.
            if (dynamicList.size() == 0) {
                adapter.setEmptyView(emptyView);
            }
        }
    }

    /**
     * 删除动态失败
     */
    @Override
    public void onDeleteDynamicFailure(int code, String msg) {

    }

    @Override
    public void onGetMyDynamicSuccess(List<DynamicItemBean> list) {
        // Once the activity is finishing nothing is updated, and page is not advanced either.
        if (isFinishing()) {
            return;
        }
        if (page == 0) {
            if (refreshLayout != null) {
                refreshLayout.finishRefresh();
            }
            // The list is cleared and redrawn before the empty check, so old rows vanish even when
            // the new first page is empty.
            dynamicList.clear();
            adapter.notifyDataSetChanged();
            if (list == null || list.size() == 0) {
                adapter.setEmptyView(emptyView);
            } else {
                dynamicList.addAll(list);
                adapter.notifyDataSetChanged();
            }
        } else {
            // An empty later page shows the no-more-data footer. Trace: page 0 returns 10 items
            // and page becomes 1; page 1 returns 10 and page becomes 2; page 2 returns nothing,
            // the footer shows, and page still becomes 3.
            if (list == null || list.size() == 0) {
                if (refreshLayout != null) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }
            } else {
                dynamicList.addAll(list);
                adapter.notifyDataSetChanged();
                if (refreshLayout != null) {
                    refreshLayout.finishLoadMore(true);
                }
            }
        }
        // Reached on every non-finishing success, empty or not.
        page++;
    }

    @Override
    public void onGetMyDynamicFailure(int code, String msg) {
        // Failure leaves page unchanged, so the next refresh or load-more retries the same page;
        // it only closes the matching header or footer.
        if (page == 0) {
            if (refreshLayout != null) {
                refreshLayout.finishRefresh();
            }
        } else {
            if (refreshLayout != null) {
                refreshLayout.finishLoadMore(false);
            }
        }
    }

    /**
     * 监听赞状态变化的
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPraiseEvent(PraiseEvent event) {
        // Only events of type 2 are applied here.
        if (event.getType() != 2) {
            return;
        }
        // The event's position indexes the adapter data directly, and the id check skips the
        // update when a different post now sits at that index.
        DynamicItemBean bean = adapter.getData().get(event.getPosition());
        if (bean.getId() != event.getId()) {
            return;
        }
        bean.setPraiseNum(event.getPraiseNum());
        bean.setHasPraised(event.getHasPraised());
        // setData puts the bean back at the same position so that only that row is redrawn.
        adapter.setData(event.getPosition(), bean);
    }

    @Override
    public boolean isRegisterEventBus() {
        return true;
    }

    @Override
    public boolean isImmersionBarEnabled() {
        return true;
    }
}
