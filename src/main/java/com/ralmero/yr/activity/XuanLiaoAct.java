/*
 * Shows a three-card grid of video profiles above a grid of selectable tags, and lets the user
 * call a profile, close a card or reload the grid. A full reload through refreshList asks
 * XuanLiaoPresenterImpl for a list filtered by the selected tag and comes back through
 * onGetXuanLiaoSuccess, which always displays three cards, padding with uid -1 placeholders.
 * Replacing one card goes through pendingQueue: enqueueUid adds a position, processNextUid sends
 * one single-item request at a time while loading is true, and replaceItemAt or
 * onGetXuanLiaoFailure starts the next. Both paths share the uid lists, and shownUids is passed
 * with every request. Tags come from GetChooseTagsPresenterImpl, and video playback follows the
 * activity's resume, pause and destroy.
 */
package com.ralmero.yr.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.RomUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.gyf.immersionbar.ImmersionBar;
import com.ralmero.avchatbiz.msg.constant.ChannelType;
import com.ralmero.baselib.base.AppCache;
import com.ralmero.baselib.base.BaseActivity;
import com.ralmero.baselib.utils.CheckClickUtils;
import com.ralmero.baselib.widget.CommonHintDialog;
import com.ralmero.yr.R;
import com.ralmero.yr.adapter.XuanLiaoAdapter;
import com.ralmero.yr.adapter.XuanLiaoTypeAdapter;
import com.ralmero.yr.bean.ChooseTagBean;
import com.ralmero.yr.bean.XuanLiaoBean;
import com.ralmero.yr.contract.AppContract;
import com.ralmero.yr.event.RefreshXuanLiaoEvent;
import com.ralmero.yr.presenter.GetChooseTagsPresenterImpl;
import com.ralmero.yr.presenter.XuanLiaoPresenterImpl;
import com.ralmero.yr.utils.CameraUtils;
import com.ralmero.yr.utils.CheckChatUtils;
import com.ralmero.yr.widget.CameraSurfaceView;
import com.ralmero.yr.widget.XuanLiaoItemDecoration;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.RequestExecutor;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

import org.greenrobot.eventbus.Subscribe;

public class XuanLiaoAct extends BaseActivity implements AppContract.XuanLiaoView, AppContract.GetChooseTagsView {

    @BindView(R.id.view_status)
    public View viewStatus;
    @BindView(R.id.rv_video)
    public RecyclerView rvVideo;
    @BindView(R.id.rv_type)
    public RecyclerView rvType;
    /**
     * Set true by refreshList and never set false in this class, so after the first reload every
     * RefreshXuanLiaoEvent triggers another one.
     */
    public boolean needsRefresh;
    /**
     * Set only by grantCameraPermission; on Vivo and Oppo hasCameraPermission returns it instead
     * of asking the system, and onDestroy releases the camera only when it is true.
     */
    public boolean cameraPermitted;
    /**
     * CameraSurfaceView 对象
     */
    public CameraSurfaceView cameraView;
    public XuanLiaoPresenterImpl xuanLiaoPresenter;
    /**
     * Attached to videoAdapter with setNewInstance, so setDisplayedList edits this list in place
     * and then notifies the adapter.
     */
    public List<XuanLiaoBean> videoBeans;
    public GridLayoutManager videoLayoutManager;
    public XuanLiaoAdapter videoAdapter;
    public XuanLiaoItemDecoration videoItemDecoration;
    public XuanLiaoTypeAdapter typeAdapter;
    public GridLayoutManager typeLayoutManager;
    public XuanLiaoItemDecoration typeItemDecoration;
    public List<ChooseTagBean> tags;
    public GetChooseTagsPresenterImpl tagsPresenter;
    /**
     * Assigned only when tags first load; requests read the tag id through selectedTagPosition
     * instead.
     */
    public int selectedTagId;
    public int selectedTagPosition;
    /**
     * Passed to the presenter with every list request; setDisplayedList and replaceItemAt append
     * to it, and it is cleared only before a retry.
     */
    public List<Integer> shownUids;
    /**
     * True only while a single-card request is in flight; it blocks the refresh button and makes
     * enqueueUid queue without sending.
     */
    public boolean loading;
    /**
     * Adapter positions waiting for a replacement card, drained one per response by
     * processNextUid.
     */
    public LinkedBlockingQueue<Integer> pendingQueue = new LinkedBlockingQueue<>();
    /**
     * Non-empty after any display or replacement; an empty single-card response retries only when
     * this holds, and clears it first, so each position gets at most one retry in a row.
     */
    public List<Integer> loadedUids;
    /**
     * Non-empty once a list has been displayed; a short or empty full response then clears it and
     * requests again instead of padding, so padding happens on the second short response in a row.
     */
    public List<Integer> initialUids;
    public int reserved;
    public static final int REQUEST_CODE_SETTINGS = 1;


    public static void start(Context mContext){
        mContext.startActivity(new Intent(mContext,XuanLiaoAct.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_xuan_liao;
    }

    @Override
    public int getStatusBarColor() {
        return android.R.color.transparent;
    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        if (!isFinishing() && viewStatus!=null){
            ImmersionBar.with(this)
                    .statusBarView(viewStatus)
                    .statusBarDarkFont(true, 0.20f)
                    .init();
        }
    }

    @Override
    public String getTitleText() {
        return "极速选聊";
    }

    @Override
    public boolean isToolbarShown() {
        return false;
    }

    @Override
    public boolean isRegisterEventBus() {
        return true;
    }

    @Override
    public void initData() {
        super.initData();
        refreshList();
    }

    @OnClick({R.id.tv_refresh})
    public void btnClick(View v){
        if (v.getId()==R.id.tv_refresh) {
            if (CheckClickUtils.isFastClick()) {
                return;
            }
            // loading is set only by single-card requests, so a reload is refused while a
            // replacement is still in flight.
            if (loading) {
                return;
            }
            refreshList();
            // Counted only for reloads that actually pass both checks above.
            AppCache.pendingCount++;
        }
    }

    /**
     * A grant records the permission; a denial clears both AppCache camera flags and, if the user
     * chose not to be asked again, offers the settings screen; the rationale callback shows a
     * dialog that resumes or cancels the request.
     */
    public final void requestCameraPermission() {
        AndPermission.with(this)
                .runtime()
                .permission("android.permission.CAMERA")
                .onGranted(permissions -> {
                    grantCameraPermission();
                })
                .onDenied(permissions -> {
                    AppCache.setXuanLiaoCamera(false);
                    AppCache.setLastXuanLiaoCamera(false);
                    if (AndPermission.hasAlwaysDeniedPermission(this, permissions)) {
                        // Dialogs are skipped for a finishing activity, whose window is going
                        // away.
                        if (isFinishing()) {
                            return;
                        }
                        showSettingDialog(REQUEST_CODE_SETTINGS);
                    }
                })
                .rationale((context, permissions, executor) -> {
                    if (isFinishing()) {
                        return;
                    }
                    showRationaleDialog(executor);
                })
                .start();
    }

    // 部分 ROM 上不直接查询权限，而是使用已记录的授权结果
    public final boolean hasCameraPermission() {
        if (!RomUtils.isVivo() && !RomUtils.isOppo()) {
            return AndPermission.hasPermissions(this, "android.permission.CAMERA");
        }
        return cameraPermitted;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (videoAdapter != null) {
            videoAdapter.setPaused(false);
            // Each return to the screen restarts playback and reloads the grid.
            videoAdapter.startPlayback(-1);
            refreshList();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (videoAdapter != null) {
            videoAdapter.setPaused(true);
            videoAdapter.pausePlayback(-1);
        }
    }

    @Override
    public void onDestroy() {
        // Emptying the queue first means a late response finds nothing left to request.
        clearUidQueue();
        if (videoAdapter != null) {
            videoAdapter.releasePlayer(-1);
        }
        // The camera is released only if this instance was granted it and the AppCache flag is
        // still set.
        if (cameraPermitted) {
            if (AppCache.isXuanLiaoCamera()) {
                CameraUtils.releaseCamera();
            }
        }
        super.onDestroy();
    }

    @Subscribe
    public void onRefreshXuanLiaoDataEvent(RefreshXuanLiaoEvent event) {
        // Pending card replacements are dropped whether or not the list reloads.
        clearUidQueue();
        if (needsRefresh) {
            refreshList();
        }
    }

    @Override
    public void initParams() {
        shownUids = new ArrayList<>();
        loadedUids = new ArrayList<>();
        initialUids = new ArrayList<>();
        // Both grids use three columns, matching the three cards each full response is cut or
        // padded to.
        videoLayoutManager = new GridLayoutManager(this,3);
        videoBeans = new ArrayList<>();
        videoAdapter = new XuanLiaoAdapter(this);
        // Registers iv_close so its taps reach the item-child listener rather than the item click.
        videoAdapter.addChildClickViewIds(R.id.iv_close);
        tags = new ArrayList<>();
        typeAdapter = new XuanLiaoTypeAdapter();
        typeLayoutManager = new GridLayoutManager(this,3);
        typeItemDecoration = new XuanLiaoItemDecoration(3, SizeUtils.dp2px(10f),false);
        // Spacing is 1.6% of the screen width, truncated: a 1080 px wide screen gives 17 px.
        videoItemDecoration = new XuanLiaoItemDecoration(3,(int)(ScreenUtils.getScreenWidth()*0.016),true);
        initPresenter();
    }

    public final void initPresenter() {
        xuanLiaoPresenter = new XuanLiaoPresenterImpl();
        // Each presenter holds this activity as its view and answers through the onGet callbacks
        // below.
        xuanLiaoPresenter.attachView(this);
        tagsPresenter = new GetChooseTagsPresenterImpl();
        tagsPresenter.attachView(this);
    }

    @Override
    public void initListener() {
        super.initListener();
        videoAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View v, int position) {
                if (CheckClickUtils.isFastClick()) {
                    return;
                }
                XuanLiaoBean bean = (XuanLiaoBean) videoAdapter.getData().get(position);
                if (bean == null) {
                    return;
                }
                //uid 为 -1 的是占位项
                if (bean.getUid() != -1) {
                    openVideoChat(bean, position);
                }
            }
        });
        videoAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.iv_close) {
                    if (CheckClickUtils.isFastClick()) {
                        return;
                    }
                    // Closing a card queues its position for one replacement instead of reloading
                    // all three.
                    enqueueUid(position);
                }
            }
        });

        typeAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View v, int position) {
                if (CheckClickUtils.isFastClick()) {
                    return;
                }
                // Only a tap past the debounce check changes the tag used by the next request.
                selectedTagPosition = position;
                // A tap on the tag already selected does nothing more; otherwise only the new and
                // the previously selected rows are redrawn.
                if (!tags.get(position).isSelected()) {
                    int size = tags.size();
                    for (int i = 0; i < size; i++) {
                        if (i == position) {
                            tags.get(i).setSelected(true);
                            typeAdapter.notifyItemChanged(i);
                        } else if (tags.get(i).isSelected()) {
                            tags.get(i).setSelected(false);
                            typeAdapter.notifyItemChanged(i);
                        }
                    }
                    refreshList();
                    // The list reloads for the new tag, and tags are fetched again only to update
                    // their anchor counts.
                    tagsPresenter.getChooseTags();
                }
            }
        });
    }



    @Override
    public void initView() {
        rvVideo.setLayoutManager(videoLayoutManager);
        rvVideo.setAdapter(videoAdapter);
        // setNewInstance keeps videoBeans as the adapter's own data, which setDisplayedList relies
        // on.
        videoAdapter.setNewInstance(videoBeans);
        rvVideo.addItemDecoration(videoItemDecoration);

        rvType.setLayoutManager(typeLayoutManager);
        rvType.addItemDecoration(typeItemDecoration);
        rvType.setAdapter(typeAdapter);
        typeAdapter.setList(tags);
        // The first successful fetch fills tags and selects the tag at index 0.
        tagsPresenter.getChooseTags();
        ((DefaultItemAnimator)rvType.getItemAnimator()).setSupportsChangeAnimations(false);
        AppCache.ready = true;
    }

    /**
     * isReplaceSingleItem true means one card at replaceItemPosition, otherwise the whole grid.
     * Example: a full response of 2 beans after an earlier display clears initialUids and requests
     * again; if that returns 2 beans, initialUids is now empty, so one placeholder is added to
     * make 3.
     */
    @Override
    public void onGetXuanLiaoSuccess(List<XuanLiaoBean> data, boolean isReplaceSingleItem, int replaceItemPosition) {
        if (data != null && data.size() > 0) {
            if (isReplaceSingleItem) {
                // Cleared here because processNextUid, called from replaceItemAt, sets it again
                // only if another position is queued.
                loading = false;
                replaceItemAt(replaceItemPosition, data.get(0));
            } else {
                if (data.size() >= 3) {
                    // Only the first three beans are shown; the rest are dropped.
                    setDisplayedList(data.subList(0, 3));
                } else {
                    if (initialUids.isEmpty()) {
                        List<XuanLiaoBean> list = new ArrayList<>();
                        list.addAll(data);
                        for (int i = 0; i < 3 - data.size(); i++) {
                            XuanLiaoBean bean = new XuanLiaoBean();
                            bean.setUid(-1);
                            list.add(bean);
                        }
                        setDisplayedList(list);
                    } else {
                        initialUids.clear();
                        shownUids.clear();
                        refreshList();
                    }
                }
            }
        } else {
            if (isReplaceSingleItem) {
                loading = false;
                // No card has loaded since the last retry, so all pending positions are abandoned;
                // otherwise shownUids is rebuilt from the visible real cards only and the same
                // position is tried once more.
                if (loadedUids.isEmpty()) {
                    clearUidQueue();
                } else {
                    loadedUids.clear();
                    shownUids.clear();
                    for (int i = 0; i < videoAdapter.getData().size(); i++) {
                        XuanLiaoBean bean = videoAdapter.getData().get(i);
                        if (bean.getUid() >= 0) {
                            shownUids.add(bean.getUid());
                        }
                    }
                    loading = false;
                    // enqueueUid sends at once, as loading is false and the polled position is no
                    // longer queued.
                    enqueueUid(replaceItemPosition);
                }
            } else {
                // With no earlier display, an empty grid shows three placeholders; otherwise the
                // state is reset and the list requested again once.
                if (initialUids.isEmpty()) {
                    List<XuanLiaoBean> list = new ArrayList<>();
                    for (int i = 0; i < 3; i++) {
                        XuanLiaoBean bean = new XuanLiaoBean();
                        bean.setUid(-1);
                        list.add(bean);
                    }
                    setDisplayedList(list);
                } else {
                    initialUids.clear();
                    shownUids.clear();
                    LogUtils.e("ccc0416","没有数据 但重新请求 all");
                    refreshList();
                }
            }
        }
    }

    /**
     * Failures of either request kind leave the grid as it is; the failed position is not queued
     * again.
     */
    @Override
    public void onGetXuanLiaoFailure(int error_code, String error_description) {
        loading = false;
        processNextUid();
    }

    /**
     * The first non-empty result fills tags and selects index 0; later results only copy anchorNum
     * onto tags with the same tagId, so tags missing from the current list are ignored and order
     * never changes.
     */
    @Override
    public void onGetChooseTagsSuccess(List<ChooseTagBean> data) {
        if (data != null && data.size() > 0) {
            if (tags.size() == 0) {
                tags.addAll(data);
                selectedTagId = tags.get(0).getTagId();
                tags.get(0).setSelected(true);
                typeAdapter.setList(tags);
            } else {
                for (ChooseTagBean temp : data) {
                    for (ChooseTagBean temp2 : tags) {
                        if (temp2.getTagId() == temp.getTagId()) {
                            temp2.setAnchorNum(temp.getAnchorNum());
                        }
                    }
                }
                typeAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onGetChooseTagsFailure(int error_code, String error_description) {

    }

    /**
     * The tag id goes as a string: "0" before tags load, else the id at selectedTagPosition; with
     * tags of ids 12 and 15 and position 1 it sends "15".
     */
    public final void requestXuanLiaoList(boolean isReplaceSingleItem, int replaceItemPosition) {
        xuanLiaoPresenter.getXuanLiaoList(isReplaceSingleItem, tags == null || tags.size() == 0 ? "0" : "" + tags.get(selectedTagPosition).getTagId(), replaceItemPosition,shownUids);
    }

    /**
     * Players are released before the swap; uids of real cards (uid >= 0) are then appended to all
     * three uid lists, and placeholders are skipped.
     */
    public final void setDisplayedList(List<XuanLiaoBean> list) {
        videoAdapter.releasePlayer(-1);
        videoBeans.clear();
        videoBeans.addAll(list);
        videoAdapter.notifyDataSetChanged();
        for (int i = 0; i < videoAdapter.getData().size(); i++) {
            XuanLiaoBean bean = videoAdapter.getData().get(i);
            if (bean.getUid() >= 0) {
                shownUids.add(bean.getUid());
                initialUids.add(bean.getUid());
                loadedUids.add(bean.getUid());
            }
        }
    }

    /**
     * An out-of-range position returns before processNextUid, so queued positions wait for the
     * next enqueueUid call; otherwise the card's player is released, the bean swapped in, its uid
     * recorded and the next position requested.
     */
    public final void replaceItemAt(int position, XuanLiaoBean bean) {
        if (position < 0 || position >= videoAdapter.getData().size()) {
            return;
        }
        videoAdapter.releasePlayer(position);
        videoAdapter.setData(position, bean);
        shownUids.add(bean.getUid());
        initialUids.add(bean.getUid());
        loadedUids.add(bean.getUid());
        processNextUid();
    }

    public final void clearUidQueue() {
        if (pendingQueue != null && pendingQueue.size() > 0) {
            pendingQueue.clear();
        }
    }

    public void refreshList() {
        // Pending replacements are dropped because the whole grid is about to be replaced.
        clearUidQueue();
        needsRefresh = true;
        requestXuanLiaoList(false, -1);
    }

    public void enqueueUid(int pos) {
        // Positions already queued are ignored; processing starts at once only when no request is
        // in flight, otherwise the response handlers continue it.
        if (pendingQueue.contains(pos)) {
            return;
        }
        pendingQueue.add(pos);
        LogUtils.e("ccc0416", "queue size = " + pendingQueue.size());
        if (!loading) {
            processNextUid();
        }
    }

    public void processNextUid() {
        if (pendingQueue == null || pendingQueue.size() <= 0) {
            return;
        }
        Integer position = pendingQueue.poll();
        if (position == null) {
            return;
        }
        LogUtils.e("ccc0416", "queue size after take = " + pendingQueue.size());
        // Stays true until onGetXuanLiaoSuccess or onGetXuanLiaoFailure clears it.
        loading = true;
        requestXuanLiaoList(true, position);
    }

    /**
     * If the profile is not online, a toast is shown and its card is queued for replacement.
     */
    public final void openVideoChat(XuanLiaoBean bean, int position) {
        CheckChatUtils.checkBlackState(this, bean.getImId(), ChannelType.VIDEO, new CheckChatUtils.BlackStateListener() {
            @Override
            public void onBlackState(boolean isBlack) {
                CheckChatUtils.checkAndCall(XuanLiaoAct.this, bean.getYxId(), ChannelType.VIDEO, bean.getUid(), bean.getImId(), 1, bean.getVideoPrice(), true, new CheckChatUtils.NotOnlineListener() {
                    @Override
                    public void onNotOnline(int errorCode) {
                        ToastUtils.showShort("您的速度不够快，她被别人抢走了，继续选择其他妹妹吧");
                        enqueueUid(position);
                    }
                });
            }
        });
    }

    /**
     * Confirm opens RechargeDiamondAct; cancel only closes the dialog.
     */
    public final void showRechargeDialog() {
        new CommonHintDialog.Builder(this)
                .setContent("视频需消耗钻石，您的钻石余额不足请充值")
                .setCancelText("取消")
                .setConfirmText("充值")
                .setConfirmClickListener(new CommonHintDialog.CommonConfirmClickListener() {
                    @Override
                    public void onConfirmClick() {
                        RechargeDiamondAct.start(XuanLiaoAct.this);
                    }
                })
                .create()
                .show();
    }

    /**
     * Records the grant in this instance and in both AppCache camera flags.
     */
    public final void grantCameraPermission(){
        cameraPermitted = true;
        AppCache.setXuanLiaoCamera(true);
        AppCache.setLastXuanLiaoCamera(true);
    }

    /**
     * Confirm continues the pending permission request through the executor; cancel ends it.
     */
    public final void showRationaleDialog(final RequestExecutor executor) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.permission_denied_text)
                .setPositiveButton(R.string.common_hint_sure, (dialog, which) -> {
                    dialog.dismiss();
                    executor.execute();
                }).setNegativeButton(R.string.common_hint_cancel, (dialog, which) -> {
            dialog.dismiss();
            executor.cancel();
        }).create().show();
    }

    /**
     * Confirm opens the app's permission settings through AndPermission with the given request
     * code.
     */
    public final void showSettingDialog(int requestCode) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.permission_setting_text)
                .setNegativeButton("取消", (dialog, which) -> dialog.dismiss())
                .setPositiveButton("确定", (dialog,which)->{
                    dialog.dismiss();
                    AndPermission.with(this)
                            .runtime()
                            .setting()
                            .start(requestCode);
                }).show();
    }
}
