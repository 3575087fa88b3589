/*
 * Pages through a list of items in a ViewPager2, starting at a chosen index, and loads further
 * pages for the same tag id through a presenter when the user pulls up on the last item. launch
 * packs the list, page, start index and tag id into the intent, initData turns them into the
 * adapter and presenter, and initView attaches the adapter and jumps to the start index. The page
 * field is shared state: it starts at the value passed to launch, every successful response
 * advances it, and a refresh resets it to 0. Load more is turned on only while the last item is
 * selected, which the page change callback keeps up to date.
 */
package com.ralmero.yr.activity;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;

import com.blankj.utilcode.util.ToastUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.ralmero.baselib.base.BaseActivity;
import com.ralmero.baselib.utils.LogUtils;
import com.ralmero.yr.R;
import com.ralmero.yr.adapter.UserDetailVideoAdapter;
import com.ralmero.yr.bean.ZhiLiaoCommonBean;
import com.ralmero.yr.contract.AppContract;
import com.ralmero.yr.presenter.ZhiLiaoCommonListPresenterImpl;

import java.util.ArrayList;
import java.util.List;

public class UserDetailVideoAct extends BaseActivity implements AppContract.ZhiLiaoCommonListView {

    @BindView(R.id.refresh_layout)
    public SmartRefreshLayout refreshLayout;
    @BindView(R.id.vp_data)
    public ViewPager2 vpData;

    public List<ZhiLiaoCommonBean> dataList = new ArrayList<>();
    public ZhiLiaoCommonListPresenterImpl presenter;
    public UserDetailVideoAdapter adapter;

    public int tagId;
    public int position;
    public int page;

    /**
     * dataList is passed as a Serializable ArrayList, so its elements must be serializable; an
     * empty list or a tagId of -1 makes the new activity close at once.
     */
    public static void launch(Context context, ArrayList<ZhiLiaoCommonBean> dataList, int page, int position, int tagId) {
        Intent intent = new Intent(context, UserDetailVideoAct.class);
        intent.putExtra("key_datas", dataList);
        intent.putExtra("key_page", page);
        intent.putExtra("key_position", position);
        intent.putExtra("key_tag_id", tagId);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_user_detail_video;
    }

    @Override
    public boolean isImmersionBarEnabled() {
        return false;
    }

    @Override
    public void initData() {
        // initView relies on adapter and position being set by this step, which runs before it.
        readIntentExtras();
        initPresenter();
    }

    @Override
    public void initView() {
        // Pull-down refresh is off here, so in practice only load more at the bottom triggers
        // requests.
        refreshLayout.setEnableRefresh(false);
        // adapter is still null when readIntentExtras rejected the extras and called finish, so
        // the rest of the setup is skipped.
        if (adapter == null) {
            return;
        }
        // Sets load more from the start index before any page change is reported; with 10 items,
        // index 9 keeps the layout's setting and index 3 turns it off.
        if (position != adapter.getItemCount() - 1) {
            refreshLayout.setEnableLoadMore(false);
        }

        vpData.setAdapter(adapter);
        // false jumps straight to the item with no scroll animation.
        vpData.setCurrentItem(position, false);
    }

    @Override
    public void initListener() {
        super.initListener();
        // The same callback object is unregistered in onDestroy, which needs this field to still
        // refer to it.
        vpData.registerOnPageChangeCallback(pageChangeCallback);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadData();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                reloadFromFirstPage();
            }
        });
    }

    public final void reloadFromFirstPage() {
        // With page at 0, the success handler replaces the adapter data instead of appending to
        // it.
        page = 0;
        loadData();
    }

    public final void initPresenter() {
        presenter = new ZhiLiaoCommonListPresenterImpl();
        presenter.attachView(this);
    }

    public final void loadData() {
        // The answer comes back through the success or failure callback below, and only success
        // changes page.
        presenter.getZhiLiaoCommonList(tagId, page);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (vpData != null && pageChangeCallback != null) {
            vpData.unregisterOnPageChangeCallback(pageChangeCallback);
        }
    }

    @Override
    public void onGetZhiLiaoCommonListSuccess(List<ZhiLiaoCommonBean> dataList) {
        // A response for page 0 replaces the list; any later page is appended to it.
        if (page == 0) {
            if (dataList != null && dataList.size() > 0) {
                refreshLayout.finishRefresh();
                adapter.setNewData(dataList);
            } else {
                // An empty first page leaves the existing items in place and marks that there is
                // no more data.
                refreshLayout.finishRefreshWithNoMoreData();
            }
        } else {
            if (dataList != null && dataList.size() > 0) {
                refreshLayout.finishLoadMore();
                adapter.addData(dataList);
                // load more is enabled again once the last page is selected
                if (refreshLayout != null) {
                    refreshLayout.setEnableLoadMore(false);
                }
            } else {
                refreshLayout.finishLoadMoreWithNoMoreData();
            }
        }
        // page moves on after every success, empty or not; launched with page 2, the first load
        // more asks for page 2 and the next one asks for page 3.
        page++;
    }

    @Override
    public void onGetZhiLiaoCommonListFailure(int errCode, String msg) {
        // On failure page is left unchanged, so the next attempt asks for the same page again.
        if (page == 0) {
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadMore();
        }
    }

    public final void readIntentExtras() {
        Intent intent = getIntent();
        // The cast is unchecked, and getSerializableExtra returns null when the extra is absent,
        // which the check below handles.
        ArrayList<ZhiLiaoCommonBean> arrayList = (ArrayList<ZhiLiaoCommonBean>) intent.getSerializableExtra("key_datas");
        page = intent.getIntExtra("key_page", 0);
        position = intent.getIntExtra("key_position", 0);
        // -1 is the default when no tag id was passed, and it is treated as invalid input.
        tagId = intent.getIntExtra("key_tag_id", -1);
        if (arrayList == null || arrayList.size() <= 0 || tagId == -1) {
            // Returning here leaves adapter null, which is the case initView checks for.
            finish();
            ToastUtils.showShort("暂无数据");
            return;
        }
        // The extras are copied into this activity's own list, and the adapter is built on that
        // list.
        dataList.addAll(arrayList);
        adapter = new UserDetailVideoAdapter(this, dataList);
    }

    public ViewPager2.OnPageChangeCallback pageChangeCallback = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            super.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }

        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);
            LogUtils.logError("ccc0825", "onPageSelected position = " + position);
            if (refreshLayout == null) {
                return;
            }
            // With 5 items, selecting index 4 turns load more on and indexes 0 to 3 turn it off,
            // so more data is fetched only from the last item.
            if (position == adapter.getItemCount() - 1) {
                refreshLayout.setEnableLoadMore(true);
            } else {
                refreshLayout.setEnableLoadMore(false);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            super.onPageScrollStateChanged(state);
        }
    };
}
