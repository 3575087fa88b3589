package com.ralmero.yr.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.gyf.immersionbar.ImmersionBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.ralmero.baselib.base.AppCache;
import com.ralmero.baselib.base.BaseActivity;
import com.ralmero.yr.R;
import com.ralmero.yr.adapter.RechargeMsgAdapter;
import com.ralmero.yr.bean.RechargeMsgContentBean;
import com.ralmero.yr.contract.AppContract;
import com.ralmero.yr.event.UpdateMainMsgNumEvent;
import com.ralmero.yr.presenter.MsgUpdateUnreadPresenterImpl;
import com.ralmero.yr.presenter.RechargeMsgListPresenterImpl;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Paged list of recharge messages. Every resume marks them read and reloads from page 0.
 */
public class RechargeMsgAct extends BaseActivity implements AppContract.UpdateUnreadMsgView,
        AppContract.RechargeMsgListView {
    @BindView(R.id.view_status)
    View viewStatus;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.rv_data)
    RecyclerView rvData;

    private String title;
    /**
     * Index of the next page to request. It is incremented after every successful response,
     * including an empty one.
     */
    private int pageIndex;

    private RechargeMsgAdapter adapter;

    //更新充值消息未读状态
    private MsgUpdateUnreadPresenterImpl unreadPresenter;
    private RechargeMsgListPresenterImpl listPresenter;

    /**
     * The title is read back in initData and shown as the page title. It is null if the extra is
     * missing.
     */
    public static void start(Context context, String title) {
        Intent intent = new Intent(context, RechargeMsgAct.class);
        intent.putExtra("key_title", title);
        context.startActivity(intent);
    }

    /**
     * Runs on every resume, so coming back to the screen marks the messages read again and
     * replaces the list with page 0.
     */
    @Override
    protected void onResume() {
        super.onResume();
        updateUnread();
        resetAndLoad();
    }

    private void updateUnread() {
        if (unreadPresenter != null) {
            // 3 is the same subtype that onUpdateSuccess checks before clearing the cached count.
            unreadPresenter.update(3);
        }
    }

    private void resetAndLoad() {
        pageIndex = 0;
        loadData();
    }

    private void initPresenter() {
        unreadPresenter = new MsgUpdateUnreadPresenterImpl();
        unreadPresenter.attachView(this);

        listPresenter = new RechargeMsgListPresenterImpl();
        listPresenter.attachView(this);
    }

    /**
     * listPresenter is created in initData and must exist before the first resume or refresh.
     */
    private void loadData() {
        listPresenter.getRechargeMsgList(pageIndex);
    }

    @Override
    protected boolean isToolbarShown() {
        return false;
    }

    @Override
    protected boolean isTitleBarVisible() {
        return true;
    }

    @Override
    protected String getTitleText() {
        return title;
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_recharge_msg;
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        if (!isFinishing() && viewStatus != null) {
            ImmersionBar.with(this)
                    .statusBarView(viewStatus)
                    .navigationBarColor(R.color.white)
                    .autoNavigationBarDarkModeEnable(true, 0f)
                    .statusBarDarkFont(true, 0.2f)
                    .init();
        }
    }

    @Override
    public void onUpdateSuccess(int subType) {
        if (subType == 3) {
            AppCache.setRechargeMsgUnreadCount(0);
        }
        // The event is posted for any successful update, not only subtype 3.
        EventBus.getDefault().post(new UpdateMainMsgNumEvent());
    }

    @Override
    public void onUpdateFailure(int code, String msg) {

    }

    @Override
    public void onGetRechargeMsgListSuccess(List<RechargeMsgContentBean> list) {
        // pageIndex 0 means this response answers a refresh, so the list is replaced. Later pages
        // are appended.
        if (pageIndex == 0) {
            if (list == null || list.size() <= 0) {
                // An empty first page keeps the adapter's old items and marks no more data.
                refreshLayout.finishRefreshWithNoMoreData();
            } else {
                refreshLayout.finishRefresh();
                adapter.setList(list);
            }
        } else {
            if (list == null || list.size() <= 0) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                refreshLayout.finishLoadMore();
                adapter.addData(list);
            }
        }
        pageIndex++;
    }

    @Override
    public void onGetRechargeMsgListFailure(int code, String msg) {
        // pageIndex is not advanced on failure, so the next load-more asks for the same page
        // again.
        if (pageIndex == 0) {
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    protected void initListener() {
        super.initListener();
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadData();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                resetAndLoad();
            }
        });
    }

    @Override
    protected void initView() {
        adapter = new RechargeMsgAdapter();
        rvData.setLayoutManager(new LinearLayoutManager(this));
        rvData.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        title = getIntent().getStringExtra("key_title");
        pageIndex = 0;

        initPresenter();
    }
}
