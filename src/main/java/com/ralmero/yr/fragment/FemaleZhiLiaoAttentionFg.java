/*
 * Shows the attention list in pages with pull-to-refresh. From each row the viewer can preview up
 * to three album photos, open a chat or the profile, or send a greeting (DaShan). onInitView reads
 * key_id and creates the presenters and adapter; listeners are bound and page 0 is requested only
 * in onInitLazyData. pageNum links requests to responses: resetAndLoad sets it to 0, each
 * successful list response advances it, and whether it is 0 decides both replace versus append and
 * which refresh indicator to close. Greeting results and DaShanStateEvent both update a row's
 * greeted flag.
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
import com.ralmero.yr.presenter.AttentionListPresenterImpl;
import com.ralmero.yr.presenter.DaShanPresenterImpl;
import com.ralmero.yr.utils.DialogUtils;
import com.ralmero.yr.widget.XpopImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * 女性-脂聊-关注
 */
public class FemaleZhiLiaoAttentionFg extends BaseFragment implements
        AppContract.DaShanView,
        AppContract.AttentionListView {
    @BindView(R.id.refresh_layout)
    public SmartRefreshLayout refreshLayout;

    @BindView(R.id.rv_data)
    public RecyclerView rvData;

    public FemaleZhiLiaoNearbyAdapter adapter;

    /**
     * keyId is read from the arguments (0 if absent). pageNum is the zero-based page that the next
     * loadData call requests.
     */
    public int keyId;
    public int pageNum;

    public DaShanPresenterImpl daShanPresenter;

    public AttentionListPresenterImpl attentionListPresenter;

    /**
     * Stores keyId under key_id, which onInitView reads back.
     */
    public static FemaleZhiLiaoAttentionFg newInstance(int keyId) {
        final Bundle args = new Bundle();
        args.putInt("key_id", keyId);
        FemaleZhiLiaoAttentionFg fg = new FemaleZhiLiaoAttentionFg();
        fg.setArguments(args);
        return fg;
    }

    public final void requestDaShan(int position) {
        sendDaShan(position);
    }

    /**
     * Here position is the album index (0 to 2 for the three thumbnails), not the row index. The
     * row's album list must hold at least position+1 entries.
     */
    public final void previewAlbumPic(ZhiLiaoAttentionBean model, int position, View picView) {
        showImagePreview(picView, model.getAlbumDTOS().get(position).getPicUrl());
    }

    /**
     * The row position is passed along so that onDaShanSuccess and onDaShanFailure can find the
     * row again.
     */
    public final void sendDaShan(int position) {
        ZhiLiaoAttentionBean personalBean = adapter.getData().get(position);

        daShanPresenter.doDaShan(personalBean.getUid(), 0, position, personalBean.getImId());
    }

    /**
     * Pull-down refresh restarts from page 0, while load-more requests the current pageNum. Clicks
     * on the registered child ids all reach one handler that switches on the view id.
     */
    public final void bindListeners() {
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

        // Only these child ids produce item-child clicks. cl_root opens the user's profile by uid.
        adapter.addChildClickViewIds(R.id.cl_root, R.id.riv_pic_1, R.id.riv_pic_2,
                R.id.riv_pic_3, R.id.tv_chat, R.id.iv_dashan);

        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                // The outer adapter field is named explicitly because the callback's adapter
                // parameter hides it.
                ZhiLiaoAttentionBean personalBean = FemaleZhiLiaoAttentionFg.this.adapter.getData().get(position);
                switch (view.getId()) {
                    case R.id.riv_pic_1:
                        previewAlbumPic(personalBean, 0, view);
                        break;
                    case R.id.riv_pic_2:
                        previewAlbumPic(personalBean, 1, view);
                        break;
                    case R.id.riv_pic_3:
                        previewAlbumPic(personalBean, 2, view);
                        break;
                    case R.id.tv_chat:
                        UserMessageAct.startChat(getActivity(), personalBean.getImId());
                        break;
                    case R.id.iv_dashan:
                        requestDaShan(position);
                        break;
                    case R.id.cl_root:
                        UserDetailAct.startByUid(getActivity(), personalBean.getUid());
                        break;
                    default:
                        break;
                }
            }
        });
    }

    public final void initPresenter() {
        daShanPresenter = new DaShanPresenterImpl();
        daShanPresenter.attachView(this);

        attentionListPresenter = new AttentionListPresenterImpl();
        attentionListPresenter.attachView(this);
    }

    /**
     * Setting pageNum to 0 makes the next response replace the list instead of appending to it.
     */
    public final void resetAndLoad() {
        pageNum = 0;
        loadData();
    }

    /**
     * The confirm button opens AuthAct. onDaShanFailure shows this dialog for code 505.
     */
    public final void showCertificationDialog() {
        new CommonHintDialog.Builder(getContext())
                .setContent("真人认证才能搭讪")
                .setCancelText("取消")
                .setConfirmText("去认证")
                .setConfirmClickListener(new CommonHintDialog.CommonConfirmClickListener() {
                    @Override
                    public void onConfirmClick() {
                        AuthAct.start(getActivity());
                    }
                })
                .create().show();
    }

    @Override
    public int getContentViewLayoutID() {
        return R.layout.fg_female_zhi_liao_nearby;
    }

    /**
     * Only the presenters and adapter are built here. Listeners and the first load wait for
     * onInitLazyData.
     */
    @Override
    public void onInitView() {
        keyId = getArguments().getInt("key_id", 0);
        pageNum = 0;

        initPresenter();

        adapter = new FemaleZhiLiaoNearbyAdapter();
        rvData.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvData.setAdapter(adapter);
    }

    /**
     * Makes the refresh layout visible, binds the listeners, and then loads page 0.
     */
    @Override
    public void onInitLazyData() {
        refreshLayout.setVisibility(View.VISIBLE);

        bindListeners();
        resetAndLoad();
    }

    /**
     * The answer arrives in onGetAttentionListSuccess or onGetAttentionListFailure, and both read
     * pageNum.
     */
    public final void loadData() {
        attentionListPresenter.getAttentionList(pageNum);
    }

    /**
     * The tapped thumbnail is the viewer's source view, and the viewer has no save button. The
     * cast requires the tapped view to be an ImageView.
     */
    public final void showImagePreview(View thumbnail, String imageUrl) {
        new XPopup.Builder(getActivity())
                .asImageViewer((ImageView) thumbnail, imageUrl, new XpopImageLoader())
                .isShowSaveButton(false)
                .show();
    }

    @Override
    public boolean shouldBindEvent() {
        return true;
    }

    /**
     * Three codes get their own response: 505 opens the certification dialog, 524 shows a fixed
     * toast, and 1014 shows the VIP dialog. Any other code shows the msg that came back.
     */
    @Override
    public void onDaShanFailure(int code, String msg, int position) {
        if (code == 505) {
            showCertificationDialog();
        } else if (code == 524) {
            ToastUtils.showShort("对方已被封号,不可搭讪");
        } else if (code == 1014) {
            DialogUtils.showVipDialog(getContext(), "", "领取贵族，免费搭讪");
        } else {
            ToastUtils.showShort(msg);
        }
    }

    /**
     * The list may have changed since the request was sent, so position is checked against the
     * current size. The row is then marked as greeted and redrawn, and the returned message text
     * is sent as a chat text to that row's IM id.
     */
    @Override
    public void onDaShanSuccess(DaShanBean bean, int position, long id) {
        if (position < 0 || position >= adapter.getData().size()) {
            return;
        }

        ZhiLiaoAttentionBean personalBean = adapter.getData().get(position);
        personalBean.setIfSayHello(true);

        adapter.notifyItemChanged(position);

        ToastUtils.showShort("搭讪成功");
        ChatHelper.sendMessage(ChatHelper.createTextMessage(bean.getMsg(), personalBean.getImId()));
    }

    /**
     * Nothing happens once the activity is gone. Otherwise the first row whose IM id matches the
     * event takes the event's greeted flag, and setData puts it back at index i so the row is
     * redrawn.
     */
    @Subscribe
    public void onDanShanStateEvent(DaShanStateEvent event) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        for (int i = 0; i < adapter.getData().size(); i++) {
            ZhiLiaoAttentionBean bean = adapter.getData().get(i);
            if (bean.getImId() == event.getImId()) {
                bean.setIfSayHello(event.isIfSayHello());
                adapter.setData(i, bean);
                break;
            }
        }
    }

    /**
     * Closes whichever indicator is running: refresh for page 0, load-more otherwise. pageNum is
     * not advanced, so a retry asks for the same page.
     */
    @Override
    public void onGetAttentionListFailure(int code, String msg) {
        if (pageNum == 0) {
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadMore();
        }
    }

    /**
     * On page 0 the list is replaced; an empty result shows the empty view and stops further
     * loading. Later pages append their rows. pageNum advances after every successful response, so
     * after page 0 returns, the next load-more asks for page 1.
     */
    @Override
    public void onGetAttentionListSuccess(List<ZhiLiaoAttentionBean> beans) {
        // 总页码列表第1页;
        if (pageNum == 0) {
            if (beans != null && beans.size() > 0) {
                adapter.setList(beans);
                refreshLayout.finishRefresh();
            } else {
                adapter.setList(new ArrayList<>());
                adapter.setEmptyView(R.layout.layout_common_empty_view);
                refreshLayout.finishRefreshWithNoMoreData();
            }
        } else {
            if (beans != null && beans.size() > 0) {
                adapter.addData(beans);
                // 完成加载
                refreshLayout.finishLoadMore();
            } else {
                // 无更多数据
                refreshLayout.finishRefreshWithNoMoreData();
            }
        }

        ++pageNum;
    }
}
