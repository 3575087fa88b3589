/*
 * Shows a paged list of nearby users, with a scrolling banner at the top, a prompt for location
 * access, and per-row actions: opening a profile or chat, a greeting (搭讪), and viewing album
 * photos that may cost diamonds. Three presenters are attached to this fragment as their view and
 * report back through the on...Success and on...Failure callbacks. pageIndex is shared by loadData
 * and the list callbacks and decides whether a result replaces or extends the list. onInitView
 * must run before onInitLazyData, which needs the presenters and the adapter it creates. EventBus
 * events update single rows or reload the list from page 0.
 */
package com.ralmero.yr.fragment;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.dalmelia.msg.chat.ChatHelper;
import com.lxj.xpopup.XPopup;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.ralmero.baselib.base.AppCache;
import com.ralmero.baselib.base.BaseFragment;
import com.ralmero.baselib.entity.UserAlbumBean;
import com.ralmero.baselib.event.RefreshDiamondEvent;
import com.ralmero.baselib.event.VipStatusChangeEvent;
import com.ralmero.baselib.utils.CheckClickUtils;
import com.ralmero.baselib.widget.CommonHintDialog;
import com.ralmero.baselib.widget.CommonVipDialog;
import com.ralmero.baselib.widget.VerticalAlignImageSpan;
import com.ralmero.yr.App;
import com.ralmero.yr.R;
import com.ralmero.yr.activity.RechargeChatCoinAct;
import com.ralmero.yr.activity.RechargeDiamondAct;
import com.ralmero.yr.activity.UserDetailAct;
import com.ralmero.yr.activity.UserMessageAct;
import com.ralmero.yr.activity.VipRechargeAct;
import com.ralmero.yr.adapter.MaleZhiLiaoNearbyAdapter;
import com.ralmero.yr.bean.DaShanBean;
import com.ralmero.yr.bean.ZhiLiaoAttentionBean;
import com.ralmero.yr.contract.AppContract;
import com.ralmero.yr.event.DaShanStateEvent;
import com.ralmero.yr.event.UpdateUserSiteEvent;
import com.ralmero.yr.presenter.BuyAlbumPresenterImpl;
import com.ralmero.yr.presenter.DaShanPresenterImpl;
import com.ralmero.yr.presenter.NearbyListPresenterImpl;
import com.ralmero.yr.utils.DialogUtils;
import com.ralmero.yr.utils.LocationUtils;
import com.ralmero.yr.widget.XpopImageLoader;
import com.xiaweizi.marquee.MarqueeTextView;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 附近页
 */
public class MaleZhiLiaoNearbyFg extends BaseFragment implements AppContract.DaShanView, AppContract.BuyAlbumView, AppContract.NearbyListView {

    @BindView(R.id.tv_marquee)
    public MarqueeTextView tvMarquee;
    @BindView(R.id.refresh_layout)
    public SmartRefreshLayout refreshLayout;
    @BindView(R.id.rv_data)
    public RecyclerView rvData;

    /**
     * Holds the rows that every click handler and presenter callback looks up by adapter position.
     */
    public MaleZhiLiaoNearbyAdapter adapter;
    public View noLocationView;
    public ImageView noLocationImage;
    /**
     * pageIndex is the page the next loadData requests; only refreshContent resets it and only a
     * successful list response advances it.
     */
    public int pageIndex, keyId;
    //跑马灯数据是否已经设置了
    public boolean marqueeIfSet;
    //跑马灯控件未就绪，需要稍后设置
    public boolean setMarqueeLastData;

    public DaShanPresenterImpl daShanPresenter;
    public BuyAlbumPresenterImpl buyAlbumPresenter;
    public NearbyListPresenterImpl nearbyListPresenter;

    /**
     * Null-guarded because noLocationImage exists only after the no-location view has been
     * inflated.
     */
    public final void setNoLocationEnabled(boolean enabled) {
        if (noLocationImage != null) {
            noLocationImage.setEnabled(enabled);
        }
    }

    /**
     * Each presenter gets this fragment as its view, so its results arrive in the matching
     * callbacks below.
     */
    public final void initPresenter() {
        daShanPresenter = new DaShanPresenterImpl();
        daShanPresenter.attachView(this);

        buyAlbumPresenter = new BuyAlbumPresenterImpl();
        buyAlbumPresenter.attachView(this);

        nearbyListPresenter = new NearbyListPresenterImpl();
        nearbyListPresenter.attachView(this);
    }

    //付费查看相册弹窗
    public final void showBuyAlbumDialog(int position, final int albumPosition, UserAlbumBean albumBean) {
        // sourceType 1 costs 9 diamonds and 2 costs 19; any other value leaves the dialog text
        // empty.
        String limitRemind = "";
        if (albumBean.getSourceType() == 1) {
            limitRemind = "本次查看需消耗9钻石";
        } else if (albumBean.getSourceType() == 2) {
            limitRemind = "本次查看需消耗19钻石";
        }

        // The cancel button starts the paid purchase and the confirm button opens VIP recharge;
        // position and albumPosition come back in onBuyAlbumSuccess to find the row and photo.
        new CommonVipDialog.Builder(getActivity())
                .setContent(limitRemind)
                .setCancelText("付费查看")
                .setConfirmText("领取会员，免费查看")
                .setConfirmClickListener(() -> VipRechargeAct.start(getActivity()))
                .setCancelClickListener(() -> buyAlbumPresenter.buyAlbum(albumBean.getId(), position, albumPosition))
                .create()
                .show();
    }

    /**
     * Does nothing until setupMarquee has put text into the banner.
     */
    public void resumeMarquee() {
        if (marqueeIfSet && tvMarquee != null) {
            tvMarquee.resumeScroll();
        }
    }

    /**
     * index is 0, 1 or 2 for the three photo slots and picks from the user's album list.
     */
    public final void openAlbumPhoto(ZhiLiaoAttentionBean todayDTO, int position, int index, View v) {
        UserAlbumBean albumBean = todayDTO.getAlbumDTOS().get(index);
        // ifBuy values 0 and 1 open the full-size preview; any other value shows the VIP dialog
        // instead.
        if (albumBean.getIfBuy() != 0 && albumBean.getIfBuy() != 1) {
            DialogUtils.showVipDialog(getContext(), "", "领取贵族，免费查看");
        } else {
            showImagePreview(v, albumBean.getPicUrl());
        }
    }

    /**
     * The row's greet button always sends type 0; the paid-greeting dialogs send type 1.
     */
    public final void sayHelloAt(int position) {
        doDaShan(position, 0);
    }

    //免费搭讪次数用完弹窗
    public final void showDaShanLimitDialog(int position) {
        // Confirming repeats the greeting for the same row with type 1.
        new CommonHintDialog.Builder(getContext())
                .setContent("您今天10次免费搭讪次数已用完，可消耗2钻石搭讪")
                .setCancelText("取消")
                .setConfirmText("付费搭讪")
                .setConfirmClickListener(() -> doDaShan(position, 1))
                .create()
                .show();
    }

    //付费搭讪弹窗
    public final void showDaShanPayDialog(int position) {
        // Here the paid greeting sits on the cancel button, while confirm opens VIP recharge.
        new CommonVipDialog.Builder(getContext())
                .setContent("每次搭讪需要消耗2钻石哦")
                .setCancelText("付费搭讪")
                .setConfirmText("领取会员，免费搭讪")
                .setCancelClickListener(() -> doDaShan(position, 1))
                .setConfirmClickListener(() -> VipRechargeAct.start(getActivity()))
                .create()
                .show();
    }

    /**
     * position must still be a valid index into the adapter's data when this runs.
     */
    public final void doDaShan(int position, int type) {
        ZhiLiaoAttentionBean todayDTO = adapter.getData().get(position);
        daShanPresenter.doDaShan(todayDTO.getUid(), type, position, todayDTO.getImId());
    }

    //余额充值弹窗
    public final void showRechargeDialog(String alert, int code) {
        // Only the confirm button reads code.
        new CommonHintDialog.Builder(getActivity())
                .setContent(alert)
                .setCancelText("取消")
                .setConfirmText("充值")
                .setConfirmClickListener(() -> {
                    // Code 502 opens diamond recharge and 511 opens chat-coin recharge; any other
                    // code starts nothing.
                    if (code == 502) {
                        RechargeDiamondAct.start(getActivity());
                    } else if (code == 511) {
                        RechargeChatCoinAct.start(getActivity());
                    }
                })
                .create()
                .show();
    }

    /**
     * The two request codes let onActivityResult tell a return from the location-service screen
     * apart from a return from the app-permission screen.
     */
    private static final int START_SETTING_FOR_LOCATION = 1001;
    private static final int START_SETTING_FOR_PERMISSION = 1000;

    /**
     * Set when the permission library shows its rationale step, and read in the denial handler.
     */
    public boolean rationaleShownFlag;

    /**
     * Passes keyId in the arguments bundle, which onInitView reads back.
     */
    public static MaleZhiLiaoNearbyFg newInstance(int keyId) {
        Bundle args = new Bundle();
        args.putInt("key_id", keyId);
        MaleZhiLiaoNearbyFg fragment = new MaleZhiLiaoNearbyFg();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getContentViewLayoutID() {
        return R.layout.fg_male_zhi_liao_nearby;
    }

    @Override
    public boolean shouldBindEvent() {
        return true;
    }

    @Override
    public void onInitView() {
        // Falls back to 0 when the argument is missing.
        keyId = getArguments().getInt("key_id", 0);
        pageIndex = 0;
        initPresenter();

        //列表
        adapter = new MaleZhiLiaoNearbyAdapter();
        rvData.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvData.setAdapter(adapter);
    }

    @Override
    public void onInitLazyData() {
        // Listeners are bound before the first load so that refresh and load-more gestures already
        // work when data arrives.
        bindListeners();
        refreshLocationState();
        refreshContent();
        // Retries the banner if an earlier setupMarquee call found the view not yet bound.
        if (setMarqueeLastData) {
            setupMarquee();
        }
    }

    //设置滚动字幕
    public void setupMarquee() {
        // When tvMarquee is null, the else branch sets setMarqueeLastData so that onInitLazyData
        // calls this again later.
        if (tvMarquee != null) {
            setMarqueeLastData = false;
            String currentTag = AppCache.getCurrentTag();
            if (TextUtils.isEmpty(currentTag)) {
                return;
            }
            // split drops trailing empty strings, so text ending in the placeholder yields one
            // element and the early return below applies; text without a placeholder also yields
            // one element.
            String[] ui = currentTag.split("\\$\\{image\\}");
            if (ui == null || ui.length < 2) {
                return;
            }
            // Set before the banner starts, so resumeMarquee and setUserVisibleHint act only on a
            // banner that has text.
            marqueeIfSet = true;
            String check = ui[0];
            String body = ui[1];
            Drawable drawable = getResources().getDrawable(R.mipmap.icon_p2p_location_heart);
            drawable.setBounds(0, 0, SizeUtils.dp2px(20.0F), SizeUtils.dp2px(14.0F));
            VerticalAlignImageSpan span = new VerticalAlignImageSpan(drawable, 0);
            // The span starts where the first part ends and covers check.length() + 8 characters,
            // the length of "${image}". For example, "A${image}B" gives check "A" and a span from
            // 1 to 9, which swaps exactly the placeholder for the heart icon.
            SpannableStringBuilder builder = new SpannableStringBuilder(currentTag);
            // 用图片替换 "${image}" 占位符
            builder.setSpan(span, check.length(), check.length() + 11 - 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvMarquee.setText(builder);
            tvMarquee.startScroll();
            tvMarquee.setVisibility(View.VISIBLE);
        } else {
            // Remembered so the banner is set up once the view is bound.
            setMarqueeLastData = true;
        }
    }

    /**
     * Null-guarded because this can run from onStop or setUserVisibleHint before the view is
     * bound.
     */
    public void pauseMarquee() {
        if (tvMarquee != null) {
            tvMarquee.pauseScroll();
        }
    }

    //图片预览
    public final void showImagePreview(View v, String picUrl) {
        // The clicked ImageView is the source view for the viewer; the save button is hidden.
        new XPopup.Builder(getActivity())
                .asImageViewer((ImageView) v, picUrl, new XpopImageLoader())
                .isShowSaveButton(false)
                .show();
    }

    public void btnClick(View view) {
        // Fast repeated taps are dropped before the switch runs.
        if (CheckClickUtils.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_no_location:
                // Disabled so a second tap cannot start another request; it is enabled again on
                // denial or on return from either settings screen.
                setNoLocationEnabled(false);
                // If the location service is off, the user is sent to system settings first; the
                // result returns with START_SETTING_FOR_LOCATION.
                if (LocationUtils.isLocationEnabled(getActivity())) {
                    requestLocationPermission();
                } else {
                    ToastUtils.showShort("请打开定位服务");
                    startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), START_SETTING_FOR_LOCATION);
                }
                break;
        }
    }

    /**
     * Coarse and fine location are requested together; a grant starts location tracking through
     * App.startLocation.
     */
    public final void requestLocationPermission() {
        AndPermission.with(this)
                .runtime()
                .permission(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        //开启定位
                        App.startLocation();
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        // The settings dialog is offered only when the permission is permanently
                        // denied, and not if the activity is closing.
                        if (AndPermission.hasAlwaysDeniedPermission(getActivity(), data)) {
                            if (getActivity().isFinishing()) {
                                return;
                            }
                            // If the rationale step ran during this request, the flag is cleared
                            // and the settings dialog is skipped this time.
                            if (rationaleShownFlag) {
                                rationaleShownFlag = false;
                            } else {
                                //跳转到设置定位权限，让用户决定
                                showSettingsDialog();
                            }
                        }
                        //恢复打开定位按钮可点击
                        setNoLocationEnabled(true);
                    }
                })
                .rationale(new Rationale<List<String>>() {
                    @Override
                    public void showRationale(Context context, List<String> permissions, RequestExecutor executor) {
                        // The request goes ahead at once, with no extra prompt; the flag only
                        // marks that this step ran.
                        rationaleShownFlag = true;
                        executor.execute();
                    }
                })
                .start();
    }

    /**
     * Offers to open this app's details page in system settings, so the user can grant location
     * there.
     */
    public final void showSettingsDialog() {
        new AlertDialog.Builder(getActivity())
                .setMessage(R.string.permission_setting_text)
                .setNegativeButton(R.string.common_hint_cancel, (dialog, which) -> dialog.dismiss())
                .setPositiveButton(R.string.common_hint_sure, (dialog, which) -> {
                    dialog.dismiss();
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
                    intent.setData(uri);
                    // The return is handled in onActivityResult under
                    // START_SETTING_FOR_PERMISSION.
                    startActivityForResult(intent, START_SETTING_FOR_PERMISSION);
                })
                .show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The permission is checked again on return, since the user may or may not have granted it
        // in settings.
        if (requestCode == START_SETTING_FOR_PERMISSION) {
            if (AndPermission.hasPermissions(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)) {
                //开启定位
                App.startLocation();
            } else {
                //恢复打开定位按钮可点击
                setNoLocationEnabled(true);
                ToastUtils.showShort("请开启定位权限");
            }
        } else if (requestCode == START_SETTING_FOR_LOCATION) {
            // Returning from the location-service screen only re-enables the button; the user has
            // to tap again to request permission.
            setNoLocationEnabled(true);
        }
    }

    //刷新定位状态
    public final void refreshLocationState() {
        // When location is granted, the no-location prompt is hidden and pull-to-refresh is turned
        // on; load-more is left to the list callbacks.
        if (isLocationGranted()) {
            if (noLocationImage != null) {
                noLocationImage.setVisibility(View.GONE);
            }
            refreshLayout.setEnableRefresh(true);
        } else {
            // The no-location view is inflated only once and kept as the adapter's empty view;
            // later calls only show it again.
            if (noLocationView == null) {
                noLocationView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_peiwan_no_location, rvData, false);
                noLocationImage = noLocationView.findViewById(R.id.iv_no_location);
                noLocationImage.setImageResource(R.mipmap.no_location_nearby);
                adapter.setEmptyView(noLocationView);
                noLocationImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        btnClick(noLocationImage);
                    }
                });
            }
            noLocationImage.setVisibility(View.VISIBLE);
            // Both refresh and load-more are turned off, since there is nothing to page without
            // location.
            refreshLayout.setEnableRefresh(false);
            refreshLayout.setEnableLoadMore(false);
        }
    }

    /**
     * Reloads from page 0 when location is granted; otherwise it shows the same no-location prompt
     * as refreshLocationState.
     */
    public final void refreshContent() {
        if (isLocationGranted()) {
            // Resetting to 0 makes onGetNearbyListSuccess replace the list instead of appending to
            // it.
            pageIndex = 0;
            loadData();
        } else {
            if (noLocationView == null) {
                noLocationView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_peiwan_no_location, rvData, false);
                noLocationImage = noLocationView.findViewById(R.id.iv_no_location);
                noLocationImage.setImageResource(R.mipmap.no_location_nearby);
                adapter.setEmptyView(noLocationView);
                noLocationImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        btnClick(noLocationImage);
                    }
                });
            }
            noLocationImage.setVisibility(View.VISIBLE);
            refreshLayout.setEnableRefresh(false);
            refreshLayout.setEnableLoadMore(false);
        }
    }

    /**
     * The page number is read here and advanced only in onGetNearbyListSuccess, so a failed
     * request asks for the same page next time.
     */
    public final void loadData() {
        nearbyListPresenter.getNearbyList(pageIndex);
    }

    public final void bindListeners() {
        // Pull-to-refresh goes through refreshContent to reset paging, while load-more just
        // requests the current pageIndex.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadData();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refreshContent();
            }
        });

        // Only these child views trigger the click listener below.
        adapter.addChildClickViewIds(R.id.cl_root, R.id.riv_pic_1, R.id.riv_pic_2, R.id.riv_pic_3, R.id.tv_chat, R.id.iv_dashan);
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                // The fragment's own adapter field is used here, not the listener parameter of the
                // same name.
                ZhiLiaoAttentionBean item = MaleZhiLiaoNearbyFg.this.adapter.getData().get(position);
                switch (view.getId()) {
                    case R.id.cl_root:
                        // Rows whose online state is 4 ignore taps on the row body.
                        if (item.getOnlineState() == 4) {
                            return;
                        }
                        //打开详情页
                        UserDetailAct.startByUid(getActivity(), item.getUid());
                        break;
                    case R.id.riv_pic_1:
                        // The three picture slots map to album indices 0, 1 and 2.
                        openAlbumPhoto(item, position, 0, view);
                        break;
                    case R.id.riv_pic_2:
                        openAlbumPhoto(item, position, 1, view);
                        break;
                    case R.id.riv_pic_3:
                        openAlbumPhoto(item, position, 2, view);
                        break;
                    case R.id.tv_chat:
                        //打开聊天页
                        UserMessageAct.startChat(getContext(), item.getImId());
                        break;
                    case R.id.iv_dashan:
                        sayHelloAt(position);
                        break;
                }
            }
        });
    }

    public final boolean isLocationGranted() {
        return true;
    }

    /**
     * Every greeting failure shows the VIP dialog, whatever the code or message.
     */
    @Override
    public void onDaShanFailure(int position, String msg, int code) {
        DialogUtils.showVipDialog(getContext(), "", "领取贵族，免费搭讪");
    }

    @Override
    public void onDaShanSuccess(DaShanBean daShanBean, int position, long imId) {
        // The position was captured when the request was sent, so it is bounds-checked in case the
        // list changed since then.
        if (position >= 0 && position < adapter.getData().size()) {
            ZhiLiaoAttentionBean todayDTO = adapter.getData().get(position);
            todayDTO.setIfSayHello(true);
            adapter.notifyItemChanged(position);
            ToastUtils.showShort("搭讪成功");
            // Sends the server-supplied greeting text as a chat message to the row's IM id.
            ChatHelper.sendMessage(ChatHelper.createTextMessage(daShanBean.getMsg(), todayDTO.getImId()));
        }
        // The diamond refresh is posted even when the position no longer matches a row.
        EventBus.getDefault().post(new RefreshDiamondEvent());
    }

    @Override
    public void onBuyAlbumFailure(int position, String msg) {
        DialogUtils.showVipDialog(getContext(), "", "领取贵族，免费查看");
    }

    @Override
    public void onBuyAlbumSuccess(int position, int albumPosition) {
        // Both indices are bounds-checked, since the list may have been reloaded while the
        // purchase was in flight.
        if (position >= 0 && position < adapter.getData().size()) {
            ZhiLiaoAttentionBean attentionBean = adapter.getData().get(position);
            List<UserAlbumBean> albums = attentionBean.getAlbumDTOS();
            if (albumPosition >= 0 && albumPosition < albums.size()) {
                // Setting ifBuy to 1 makes later taps on this photo open the preview directly.
                albums.get(albumPosition).setIfBuy(1);
                attentionBean.setAlbumDTOS(albums);
                adapter.notifyItemChanged(position);
            }
        }
        EventBus.getDefault().post(new RefreshDiamondEvent());
    }

    @Override
    public void onGetNearbyListSuccess(List<ZhiLiaoAttentionBean> zhiLiaoAttentionBeans) {
        // Page 0 replaces the list. For example, the first load sets the rows, and pageIndex then
        // becomes 1, so the next load-more asks for page 1.
        if (pageIndex == 0) {
            if (zhiLiaoAttentionBeans != null && zhiLiaoAttentionBeans.size() > 0) {
                adapter.setList(zhiLiaoAttentionBeans);
                refreshLayout.finishRefresh();
            } else {
                adapter.setList(new ArrayList<>());
                // An empty first page swaps the no-location prompt for the common empty view.
                adapter.setEmptyView(R.layout.layout_common_empty_view);
                refreshLayout.finishRefreshWithNoMoreData();
            }
        } else {
            if (zhiLiaoAttentionBeans != null && zhiLiaoAttentionBeans.size() > 0) {
                adapter.addData(zhiLiaoAttentionBeans);
                refreshLayout.finishLoadMore();
            } else {
                // An empty later page also finishes with no more data, which stops further
                // load-more.
                refreshLayout.finishRefreshWithNoMoreData();
            }
        }
        // Runs after every successful response, including an empty one.
        pageIndex++;
    }

    @Override
    public void onGetNearbyListFailure(int code, String msg) {
        // Only the spinner that is running is stopped; pageIndex stays the same.
        if (pageIndex == 0) {
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadMore();
        }
    }

    @Subscribe
    public void onDanShanStateEvent(DaShanStateEvent event) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        // Updates only the first row whose IM id matches, then stops.
        for (int i = 0; i < adapter.getData().size(); i++) {
            ZhiLiaoAttentionBean item = adapter.getData().get(i);
            if (item.getImId() == event.getImId()) {
                item.setIfSayHello(event.isIfSayHello());
                adapter.setData(i, item);
                break;
            }
        }
    }

    @Subscribe
    public void onFirstLocationEvent(UpdateUserSiteEvent event) {
        // Run after a location update, so the prompt state and the list catch up with the new
        // position.
        refreshLocationState();
        refreshContent();
    }

    @Subscribe
    public void onVipStatusChangeEvent(VipStatusChangeEvent event) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        // A VIP change reloads from page 0, so rows reflect the new status.
        refreshContent();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The banner is stopped here, while onStop only pauses it.
        if (tvMarquee != null) {
            tvMarquee.stopScroll();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        pauseMarquee();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Visibility changes pause or resume the banner only after it has text.
        if (marqueeIfSet) {
            if (isVisibleToUser) {
                resumeMarquee();
            } else {
                pauseMarquee();
            }
        }
    }
}
