/*
 * Shows a paged, pull-to-refresh list of followed users, each row with album pictures behind three
 * image views. onInitView reads the key argument, attaches both presenters and sets up the
 * adapter. onInitLazyData then wires the listeners and loads the first page. pageIndex is shared
 * by every load path: reloadData zeroes it, loadData asks for it, and each successful result
 * replaces (page 0) or appends rows before advancing it. Tapping a picture opens a preview or a
 * VIP prompt depending on its ifBuy flag, and a successful purchase marks that picture bought and
 * redraws its row.
 */
package com.ralmero.yr.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.lxj.xpopup.XPopup;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.ralmero.baselib.base.BaseFragment;
import com.ralmero.baselib.entity.UserAlbumBean;
import com.ralmero.baselib.event.VipStatusChangeEvent;
import com.ralmero.baselib.widget.CommonHintDialog;
import com.ralmero.baselib.widget.CommonVipDialog;
import com.ralmero.yr.R;
import com.ralmero.yr.activity.RechargeChatCoinAct;
import com.ralmero.yr.activity.RechargeDiamondAct;
import com.ralmero.yr.activity.UserDetailAct;
import com.ralmero.yr.activity.VipRechargeAct;
import com.ralmero.yr.adapter.MaleZhiLiaoAttentionAdapter;
import com.ralmero.yr.bean.ZhiLiaoAttentionBean;
import com.ralmero.yr.contract.AppContract;
import com.ralmero.yr.presenter.AttentionListPresenterImpl;
import com.ralmero.yr.presenter.BuyAlbumPresenterImpl;
import com.ralmero.yr.utils.DialogUtils;
import com.ralmero.yr.widget.XpopImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class MaleZhiLiaoAttentionFg extends BaseFragment implements AppContract.BuyAlbumView,
        AppContract.AttentionListView {
    @BindView(R.id.refresh_layout)
    public SmartRefreshLayout refreshLayout;
    @BindView(R.id.rv_data)
    public RecyclerView rvData;

    public int keyId;
    /**
     * Zero-based page that the next loadData call requests; only reloadData resets it and only a
     * successful response advances it.
     */
    public int pageIndex;

    public AttentionListPresenterImpl attentionListPresenter;
    public MaleZhiLiaoAttentionAdapter adapter;

    public BuyAlbumPresenterImpl buyAlbumPresenter;

    /**
     * Stores keyId in the arguments bundle under "key_id", the same key onInitView reads back;
     * fragment arguments are kept when the system recreates the fragment.
     */
    public static MaleZhiLiaoAttentionFg newInstance(int keyId) {
        Bundle args = new Bundle();
        args.putInt("key_id", keyId);
        MaleZhiLiaoAttentionFg fg = new MaleZhiLiaoAttentionFg();
        fg.setArguments(args);
        return fg;
    }

    @Override
    public int getContentViewLayoutID() {
        return R.layout.fg_male_zhi_liao_attention;
    }

    @Override
    public boolean shouldBindEvent() {
        return true;
    }

    @Override
    public void onInitView() {
        // Falls back to 0 when the bundle has no "key_id" entry.
        keyId = getArguments().getInt("key_id", 0);
        pageIndex = 0;
        // The presenters must exist before onInitLazyData calls loadData, which goes through
        // attentionListPresenter.
        initPresenter();
        adapter = new MaleZhiLiaoAttentionAdapter();
        rvData.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvData.setAdapter(adapter);
    }

    @Override
    public void onInitLazyData() {
        // Runs after onInitView, so the adapter the listeners use is already built; reloadData
        // then requests page 0.
        initListeners();
        reloadData();
    }

    @Subscribe
    public void onVipStatusChangeEvent(VipStatusChangeEvent event){
        // Reloads only while the host activity is present and not finishing, so no request starts
        // for a closing screen.
        if (getActivity() != null && !getActivity().isFinishing()){
            reloadData();
        }
    }

    public final void initPresenter() {
        buyAlbumPresenter = new BuyAlbumPresenterImpl();
        buyAlbumPresenter.attachView(this);
        attentionListPresenter = new AttentionListPresenterImpl();
        attentionListPresenter.attachView(this);
    }

    public final void initListeners() {
        // Pull-down restarts from page 0; pull-up requests pageIndex, which the last successful
        // load already moved to the next page.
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

        // Only these four child ids reach the listener below; the root opens the user detail
        // screen and the three pictures map to album indexes 0, 1 and 2.
        adapter.addChildClickViewIds(R.id.cl_root, R.id.riv_pic_1, R.id.riv_pic_2, R.id.riv_pic_3);
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                // Reads the fragment's adapter field, because the callback parameter of the same
                // name shadows it.
                ZhiLiaoAttentionBean bean = MaleZhiLiaoAttentionFg.this.adapter.getData().get(position);
                switch (view.getId()) {
                    case R.id.cl_root:
                        UserDetailAct.startByUid(getActivity(), bean.getUid());
                        break;
                    case R.id.riv_pic_1:
                        onAlbumPicClick(bean, position, 0, view);
                        break;
                    case R.id.riv_pic_2:
                        onAlbumPicClick(bean, position, 1, view);
                        break;
                    case R.id.riv_pic_3:
                        onAlbumPicClick(bean,position,2,view);
                        break;
                }
            }
        });
    }

    public final void onAlbumPicClick(ZhiLiaoAttentionBean bean, int position,int albumIndex, View view) {
        // Tapping riv_pic_2 looks up index 1, so the row's album list needs at least albumIndex +
        // 1 entries.
        UserAlbumBean album = bean.getAlbumDTOS().get(albumIndex);
        // An ifBuy of 0 or 1 opens the preview; any other value shows the VIP prompt instead.
        if (album.getIfBuy() == 0 || album.getIfBuy() == 1){
            showImagePreview(view, album.getPicUrl());
        }else {
            DialogUtils.showVipDialog(getContext(),"","领取贵族，免费查看");
        }
    }

    public final void reloadData() {
        // Zeroing first sends the result into the page-0 branch of onGetAttentionListSuccess,
        // which replaces the list instead of appending.
        pageIndex = 0;
        loadData();
    }

    public final void showHintDialog(String msg, int code) {
        new CommonHintDialog.Builder(getActivity())
                .setContent(msg)
                .setCancelText("取消")
                .setConfirmText("确定")
                .setConfirmClickListener(new CommonHintDialog.CommonConfirmClickListener() {
                    @Override
                    public void onConfirmClick() {
                        // Confirm opens diamond recharge for code 502 and chat coin recharge for
                        // 511; any other code does nothing on confirm.
                        if (code == 502){
                            RechargeDiamondAct.start(getActivity());
                        }else if (code == 511){
                            RechargeChatCoinAct.start(getActivity());
                        }
                    }
                }).create().show();
    }

    public final void showVipDialog(int position,int albumIndex,UserAlbumBean album){
        new CommonVipDialog.Builder(getActivity())
                .setContent(album.getSourceType() == 1 ? "本次查看需消耗9钻石" :
                        album.getSourceType() == 2 ? "本次查看需消耗19钻石" : "")
                .setCancelText("付费查看")
                .setConfirmText("领取会员，免费查看")
                .setConfirmClickListener(new CommonVipDialog.ConfirmClickListener() {
                    @Override
                    public void onConfirmClick() {
                        VipRechargeAct.start(getActivity());
                    }
                }).setCancelClickListener(new CommonVipDialog.CancelClickListener() {
                    @Override
                    public void onCancelClick() {
                        // Passing position and albumIndex through the purchase lets
                        // onBuyAlbumSuccess find the same picture when the result comes back.
                        buyAlbumPresenter.buyAlbum(album.getId(),position,albumIndex);
                    }
                }).create().show();
    }

    public final void showImagePreview(View view, String picUrl) {
        // The tapped view is cast to ImageView so the viewer can open from it; a view of another
        // type would throw here.
        new XPopup.Builder(getActivity())
                .asImageViewer((ImageView) view, picUrl, new XpopImageLoader())
                .isShowSaveButton(false)
                .show();
    }

    public final void loadData(){
        // Requests the current page without changing pageIndex; only the success callback advances
        // it.
        attentionListPresenter.getAttentionList(pageIndex);
    }

    @Override
    public void onBuyAlbumSuccess(int position,int albumIndex) {
        // Drops the result when the position is no longer in the list, such as after a refresh
        // shrank the data before the purchase finished.
        if (position < 0 || position >= adapter.getData().size()){
            return;
        }
        List<UserAlbumBean> albumList = adapter.getData().get(position).getAlbumDTOS();
        if (albumIndex >= 0 && albumIndex < albumList.size()){
            // ifBuy set to 1 makes the next tap on this picture open the preview, as
            // onAlbumPicClick allows 0 or 1.
            albumList.get(albumIndex).setIfBuy(1);
            adapter.getData().get(position).setAlbumDTOS(albumList);
            adapter.notifyItemChanged(position);
        }
    }

    @Override
    public void onBuyAlbumFailure(int code, String msg) {
        // Every failure shows the same VIP prompt, whatever the code and message.
        DialogUtils.showVipDialog(getContext(),"","领取贵族，免费查看");
    }

    @Override
    public void onGetAttentionListSuccess(List<ZhiLiaoAttentionBean> dataList) {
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
        // Advances after both empty and non-empty results; the first success moves 0 to 1, so the
        // next pull-up asks for page 1.
        pageIndex += 1;
    }

    @Override
    public void onGetAttentionListFailure(int code, String msg) {
        // Stops whichever indicator is running and leaves pageIndex unchanged, so the next pull
        // requests the same page again.
        if (pageIndex == 0){
            refreshLayout.finishRefresh();
        }else {
            refreshLayout.finishLoadMore();
        }
    }
}
