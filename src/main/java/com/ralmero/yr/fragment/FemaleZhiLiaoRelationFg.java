/*
 * Shows a paged, pull-to-refresh list of user rows fetched from ZhiLiaoRelationPresenterImpl for
 * the keyId argument. Each row can open a profile, preview album pictures, open a chat, or send a
 * DaShan request through DaShanPresenterImpl. onInitView reads the argument, attaches both
 * presenters and installs the adapter; onInitLazyData then wires the listeners and sends the first
 * request. The shared page counter drives paging: reload sets it to 0, each successful list
 * response advances it, and the callbacks check it to tell a refresh from a load-more. DaShan
 * success callbacks and DaShanStateEvent posts both update a row's ifSayHello flag in place.
 */
package com.ralmero.yr.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.dalmelia.msg.chat.ChatHelper;
import com.lxj.xpopup.XPopup;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.ralmero.baselib.base.BaseFragment;
import com.ralmero.baselib.entity.UserAlbumBean;
import com.ralmero.baselib.widget.CommonHintDialog;
import com.ralmero.yr.R;
import com.ralmero.yr.activity.AuthAct;
import com.ralmero.yr.activity.UserDetailAct;
import com.ralmero.yr.activity.UserMessageAct;
import com.ralmero.yr.adapter.FemaleZhiLiaoNearbyAdapter;
import com.ralmero.yr.bean.DaShanBean;
import com.ralmero.yr.bean.ZhiLiaoAttentionBean;
import com.ralmero.yr.contract.AppContract;
import com.ralmero.yr.event.DaShanStateEvent;
import com.ralmero.yr.presenter.DaShanPresenterImpl;
import com.ralmero.yr.presenter.ZhiLiaoRelationPresenterImpl;
import com.ralmero.yr.utils.DialogUtils;
import com.ralmero.yr.widget.XpopImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class FemaleZhiLiaoRelationFg extends BaseFragment implements AppContract.DaShanView,
        AppContract.ZhiLiaoRelationView {

    @BindView(R.id.refresh_layout)
    public SmartRefreshLayout refreshLayout;
    @BindView(R.id.rv_data)
    public RecyclerView rvData;
    /**
     * Zero-based page index sent with each list request; page == 0 in a callback means the
     * response belongs to a refresh rather than a load-more.
     */
    public int page;
    /**
     * Taken from the key_id argument (default 0) and sent unchanged with every list request, so it
     * selects which list this instance shows.
     */
    public int keyId;
    public FemaleZhiLiaoNearbyAdapter adapter;
    public DaShanPresenterImpl daShanPresenter;
    //presenter
    public ZhiLiaoRelationPresenterImpl zhiLiaoRelationPresenter;


    @Override
    public int getContentViewLayoutID() {
        return R.layout.fg_female_zhi_liao_nearby;
    }

    @Override
    public void onInitLazyData() {
        refreshLayout.setVisibility(View.VISIBLE);
        // setListeners dereferences adapter, so it relies on onInitView having already run.
        setListeners();
        reload();
    }

    @Override
    public void onInitView() {
        // getArguments() returns null when no bundle was set, so the fragment should be built
        // through newInstance.
        keyId = getArguments().getInt("key_id", 0);
        page = 0;
        // Presenters are attached before any load, because loadData and doDaShanAt call them
        // directly.
        initPresenter();
        adapter = new FemaleZhiLiaoNearbyAdapter();
        rvData.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvData.setAdapter(adapter);
    }

    public final void setListeners() {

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

        // Only these view ids reach the child click listener below; a new clickable view in the
        // row layout must be added both here and to the switch.
        adapter.addChildClickViewIds(R.id.cl_root, R.id.riv_pic_1, R.id.riv_pic_2, R.id.riv_pic_3, R.id.tv_chat, R.id.iv_dashan);
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                // The position indexes the fragment's own adapter data, not the adapter passed as
                // a parameter.
                ZhiLiaoAttentionBean zhiLiaoAttentionBean = (ZhiLiaoAttentionBean) FemaleZhiLiaoRelationFg.this.adapter.getData().get(position);
                switch (view.getId()) {
                    case R.id.cl_root:
                        UserDetailAct.startByUid(getActivity(), zhiLiaoAttentionBean.getUid());
                        break;
                    case R.id.riv_pic_1:
                        // The three picture views map to album indices 0, 1 and 2, in that order.
                        previewAlbumPic(zhiLiaoAttentionBean, 0, view);
                        break;
                    case R.id.riv_pic_2:
                        previewAlbumPic(zhiLiaoAttentionBean, 1, view);
                        break;
                    case R.id.riv_pic_3:
                        previewAlbumPic(zhiLiaoAttentionBean, 2, view);
                        break;
                    case R.id.tv_chat:
                        UserMessageAct.startChat(getActivity(), zhiLiaoAttentionBean.getImId());
                        break;
                    case R.id.iv_dashan:
                        onDaShanClick(position);
                        break;
                    default:
                        break;
                }

            }
        });
    }

    //初始化presenter 引用
    public final void initPresenter() {
        daShanPresenter = new DaShanPresenterImpl();
        daShanPresenter.attachView(this);
        zhiLiaoRelationPresenter = new ZhiLiaoRelationPresenterImpl();
        zhiLiaoRelationPresenter.attachView(this);
    }

    public final void reload() {
        // Resetting to 0 makes the success callback replace the list instead of appending to it.
        page = 0;
        loadData();
    }

    public final void showAuthDialog() {
        // jump to auth page
        CommonHintDialog dialog = new CommonHintDialog.Builder(getContext())
                .setContent("真人认证才能搭讪")
                .setCancelText("取消")
                .setConfirmText("去认证")
                .setConfirmClickListener(new CommonHintDialog.CommonConfirmClickListener() {
                    @Override
                    public void onConfirmClick() {
                        AuthAct.start(getActivity());
                    }
                })
                .create();
        dialog.show();
    }


    /**
     * load data
     */
    public final void loadData() {
        zhiLiaoRelationPresenter.getZhiLiaoRelationList(keyId, page);
    }

    /**
     * pImag is cast to ImageView, so it must be an ImageView; the viewer opens from that view with
     * the save button hidden.
     */
    public final void showImagePopup(View pImag, String pUrl) {
        new XPopup.Builder(getActivity())
                .asImageViewer(((ImageView) pImag), pUrl, new XpopImageLoader())
                .isShowSaveButton(false)
                .show();
    }

    /**
     * 搭讪
     *
     * @param position 列表中的位置
     */
    public final void onDaShanClick(int position) {
        doDaShanAt(position);
    }

    public final void previewAlbumPic(ZhiLiaoAttentionBean zhiLiaoAttentionBean, int index, View view) {
        List<UserAlbumBean> albumDTOS = zhiLiaoAttentionBean.getAlbumDTOS();

        // Assumes the row's album list has an entry at index; the clicked view becomes the
        // viewer's source image.
        showImagePopup(view, albumDTOS.get(index).getPicUrl());
    }

    public final void doDaShanAt(int position) {
        ZhiLiaoAttentionBean zhiLiaoAttentionBean = adapter.getData().get(position);
        // Sends the row's uid and ImId together with its position; onDaShanSuccess later indexes
        // the adapter with the daShanIndex it receives.
        daShanPresenter.doDaShan(zhiLiaoAttentionBean.getUid(), 0, position, zhiLiaoAttentionBean.getImId());
    }

    @Override
    public void onDaShanFailure(int code, String msg, int tag) {
        // 505 opens the authentication dialog, 524 shows a fixed toast, 1014 opens the VIP dialog,
        // and any other code shows the msg returned with the failure.
        if (code == 505) {
            showAuthDialog();
        } else if (code == 524) {
            ToastUtils.showShort("对方已被封号,不可搭讪");
        } else if (code == 1014) {
            DialogUtils.showVipDialog(getContext(), "", "领取贵族，免费搭讪");
        } else {
            ToastUtils.showShort(msg);
        }
    }

    /**
     * The index is range-checked because a refresh may have replaced the list since the request
     * was sent; an out-of-range result is dropped with no toast and no message sent.
     */
    @Override
    public void onDaShanSuccess(DaShanBean daShanBean, int daShanIndex, long daShanImid) {
        //打招呼成功 发消息
        if (daShanIndex >= 0 && daShanIndex < adapter.getData().size()) {

            ZhiLiaoAttentionBean zhiLiaoAttentionBean = adapter.getData().get(daShanIndex);
            zhiLiaoAttentionBean.setIfSayHello(true);
            // Only the changed row is redrawn, so its DaShan state updates without rebinding the
            // whole list.
            adapter.notifyItemChanged(daShanIndex);


            ToastUtils.showShort("搭讪成功");
            // The text comes from daShanBean.getMsg() and is addressed to the row's ImId.
            ChatHelper.sendMessage(ChatHelper.createTextMessage(daShanBean.getMsg(), zhiLiaoAttentionBean.getImId()));
        }
    }

    /**
     * Delivered through EventBus; shouldBindEvent returns true for this fragment.
     */
    @Subscribe
    public void onDanShanStateEvent(DaShanStateEvent event) {//设置打招呼状态
        // Events are ignored once the host activity is gone or finishing.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        for (int i = 0; i < adapter.getData().size(); i++) {
            ZhiLiaoAttentionBean zhiLiao = adapter.getData().get(i);
            // Rows are matched by ImId, and the loop stops at the first match, so if two rows
            // share an ImId only the earlier one is updated.
            if (zhiLiao.getImId() == event.getImId()) {
                zhiLiao.setIfSayHello(event.isIfSayHello());
                // setData(i, ...) replaces the item at i and refreshes that position.
                adapter.setData(i, zhiLiao);
                break;
            }
        }


    }

    @Override
    public boolean shouldBindEvent() {
        return true;
    }

    @Override
    public void onGetZhiLiaoRelationListFailure(int code, String msg) {
        // page is not advanced on failure, so the next load-more asks for the same page again.
        if (page == 0) {
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void onGetZhiLiaoRelationListSuccess(List<ZhiLiaoAttentionBean> data) {
        // Example: reload sends page 0, a non-empty result replaces the list and page becomes 1; a
        // load-more then sends page 1, the rows are appended and page becomes 2. An empty first
        // page clears the list and shows the common empty view.
        if (page == 0) {
            if (data != null && data.size() > 0) {
                adapter.setList(data);
                refreshLayout.finishRefresh();
            } else {
                adapter.setList(new ArrayList<>());
                adapter.setEmptyView(R.layout.layout_common_empty_view);
                refreshLayout.finishRefreshWithNoMoreData();
            }
        } else {
            if (data != null && data.size() > 0) {
                adapter.addData(data);
                refreshLayout.finishLoadMore();
            } else {
                refreshLayout.finishRefreshWithNoMoreData();
            }
        }
        // Advances even when the result was empty.
        page++;
    }

    /**
     * attentionType is stored under key_id, which onInitView reads back into keyId.
     */
    public static FemaleZhiLiaoRelationFg newInstance(int attentionType) {
        Bundle bundle = new Bundle();
        bundle.putInt("key_id", attentionType);
        FemaleZhiLiaoRelationFg fg = new FemaleZhiLiaoRelationFg();
        fg.setArguments(bundle);
        return fg;
    }


}
