/*
 * Shows a paged list of appointments for one category whose id and title arrive in the Intent, and
 * lets the user open an appointment, preview its pictures, open the poster's profile, publish into
 * the category or send an invitation. The list presenter's callbacks fill the adapter page by
 * page, driven by pull-to-refresh and load-more. The go-date presenter's callbacks either mark the
 * appointment as invited or send error codes to recharge, VIP or identity-verification dialogs.
 * The page counter is shared across these steps: refreshData resets it to zero and every
 * successful response advances it. Subscribed handlers reload the list when the user's site
 * updates and mark invitations that are not flagged as coming from this screen.
 */
package com.ralmero.yr.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.gyf.immersionbar.ImmersionBar;
import com.dalmelia.msg.chat.ChatHelper;
import com.dalmelia.ui.primsg.attachment.DateAttachment;
import com.lxj.xpopup.XPopup;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.ralmero.baselib.base.BaseActivity;
import com.ralmero.baselib.base.UserManager;
import com.ralmero.baselib.widget.CommonHintDialog;
import com.ralmero.yr.App;
import com.ralmero.yr.R;
import com.ralmero.yr.adapter.DateAdapter;
import com.ralmero.yr.bean.AppointmentListBean;
import com.ralmero.yr.bean.GoDateRequestBean;
import com.ralmero.yr.contract.AppContract;
import com.ralmero.yr.event.GoDateSuccessEvent;
import com.ralmero.yr.event.UpdateUserSiteEvent;
import com.ralmero.yr.presenter.GoDatePresenterImpl;
import com.ralmero.yr.presenter.PeiWanListPresenterImpl;
import com.ralmero.yr.utils.DialogUtils;
import com.ralmero.yr.utils.LocationUtils;
import com.ralmero.yr.widget.XpopImageLoader;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * @Description: 某一分类下的约会列表页
 */
public class PlaySubListAct extends BaseActivity implements AppContract.PeiWanListView, AppContract.GoDateView {

    @BindView(R.id.view_status)
    public View viewStatus;
    @BindView(R.id.refresh_layout)
    public SmartRefreshLayout refreshLayout;
    @BindView(R.id.rv_data)
    public RecyclerView rvData;
    @BindView(R.id.iv_no_location)
    public ImageView ivNoLocation;

    /**
     * Category id read from the Intent, 0 when the extra is missing; it is sent with every list
     * request and passed on to the publish screen.
     */
    public long typeId;
    /**
     * Null when the extra is absent; getTitleText returns it as the screen title.
     */
    public String typeTitle;
    public PeiWanListPresenterImpl peiWanListPresenter;
    public GoDatePresenterImpl goDatePresenter;
    public DateAdapter dateAdapter;
    /**
     * Index of the next page to request. While it is zero the next response replaces the list
     * instead of appending to it. It advances after every successful response, including an empty
     * one.
     */
    public int page;

    //已弹出过权限说明时，拒绝后不再弹去设置的提示框
    public boolean rationaleShown;

    /**
     * These extra keys must match the ones read back in initData.
     */
    public static void start(Context context, long typeId, String typeTitle) {
        Intent vIntent = new Intent(context, PlaySubListAct.class);
        vIntent.putExtra("key_type_id", typeId);
        vIntent.putExtra("key_type_title", typeTitle);
        context.startActivity(vIntent);
    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        if (!isFinishing() && null != viewStatus) {
            ImmersionBar.with(this)
                    .statusBarView(viewStatus)
                    .statusBarDarkFont(true, 0.2f)
                    .navigationBarColor(R.color.white)
                    .autoNavigationBarDarkModeEnable(true, 0.0f)
                    .init();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_peiwan_sub_list;
    }

    @Override
    public String getTitleText() {
        return typeTitle;
    }

    @Override
    public boolean isSwipeBackEnabled() {
        return true;
    }

    /**
     * Creates the presenters and the adapter that initView and initListener use.
     */
    @Override
    public void initData() {
        Intent vIntent = getIntent();
        typeId = vIntent.getLongExtra("key_type_id", 0L);
        typeTitle = vIntent.getStringExtra("key_type_title");
        initPresenter();
        dateAdapter = new DateAdapter();
    }

    @Override
    public void initView() {
        rvData.setLayoutManager(new LinearLayoutManager(this));
        rvData.setAdapter(dateAdapter);
        // isLocationReady returns true, so the list is shown and the no-location image is hidden.
        updateLocationVisibility();
    }

    @Override
    public boolean isImmersionBarEnabled() {
        return true;
    }

    @Override
    public void initListener() {
        super.initListener();
        // Pull-to-refresh goes through refreshData, which resets page to 0. Load-more requests the
        // current page without resetting it.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadData();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refreshData();
            }
        });
        dateAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // position indexes the adapter's data list, which this screen fills without
                // headers.
                AppointmentListBean bean = dateAdapter.getData().get(position);
                DateDetailAct.launch(PlaySubListAct.this, bean.getUid(), bean.getId());
            }
        });
        // Child clicks reach onItemChildClick only for the ids registered here.
        dateAdapter.addChildClickViewIds(R.id.iv_1, R.id.iv_2, R.id.iv_3, R.id.iv_go_date, R.id.iv_avatar);
        dateAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                AppointmentListBean bean = dateAdapter.getData().get(position);
                switch (view.getId()) {
                    // Each picture slot previews the picture at its own index: iv_1 uses 0, iv_2
                    // uses 1 and iv_3 uses 2.
                    case R.id.iv_1:
                        new XPopup.Builder(PlaySubListAct.this)
                                .asImageViewer((ImageView) view.findViewById(R.id.iv_1),
                                        bean.getPics().get(0).getPic(), new XpopImageLoader()).isShowSaveButton(false).show();
                        break;
                    case R.id.iv_2:
                        new XPopup.Builder(PlaySubListAct.this)
                                .asImageViewer((ImageView) view.findViewById(R.id.iv_2),
                                        bean.getPics().get(1).getPic(), new XpopImageLoader()).isShowSaveButton(false).show();
                        break;
                    case R.id.iv_3:
                        new XPopup.Builder(PlaySubListAct.this)
                                .asImageViewer((ImageView) view.findViewById(R.id.iv_3),
                                        bean.getPics().get(2).getPic(), new XpopImageLoader()).isShowSaveButton(false).show();
                        break;
                    case R.id.iv_go_date:
                        // The first attempt is sent with type 0, and the type-2 recharge dialog
                        // retries with type 1. The position is carried along so the failure
                        // callback can pass it to those dialogs.
                        GoDateRequestBean requestBean = new GoDateRequestBean();
                        requestBean.setId(bean.getId());
                        requestBean.setUid(bean.getUid());
                        requestBean.setType(0);
                        goDatePresenter.goDate(requestBean, position);
                        break;
                    case R.id.iv_avatar:
                        UserDetailAct.startByUid(PlaySubListAct.this, bean.getUid());
                        break;
                }
            }
        });
    }

    /**
     * The no-location image is disabled at the start of its flow so repeated taps do nothing. It
     * is enabled again on denial, after returning from app settings without permission, or after
     * returning from location settings.
     */
    @OnClick({R.id.iv_no_location, R.id.iv_publish})
    public void btnClick(View view) {
        switch (view.getId()) {
            case R.id.iv_no_location:
                setNoLocationEnabled(false);
                // If location services are off, this opens the system location settings with
                // request code 1001 instead of asking for permission.
                if (LocationUtils.isLocationEnabled(this)) {
                    requestLocationPermission();
                } else {
                    ToastUtils.showShort("请打开定位服务");
                    startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 1001);
                }
                break;
            case R.id.iv_publish:
                PlayAndDateAct2.start(this, typeTitle, typeId);
                break;
        }
    }

    /**
     * If the permission is granted, location starts in App. The rationale step only sets
     * rationaleShown and resumes the request without showing any UI. A permanent denial opens the
     * settings dialog only when no rationale was seen during this request. For example, rationale,
     * then a permanent denial, clears the flag and shows no dialog, while a later permanent denial
     * with no rationale shows it.
     */
    public final void requestLocationPermission() {
        AndPermission.with(this)
                .runtime()
                .permission("android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION")
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        App.startLocation();
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        // A denial that is not permanent skips the dialog and only re-enables the
                        // image.
                        if (AndPermission.hasAlwaysDeniedPermission(PlaySubListAct.this, data)) {
                            if (isFinishing()) {
                                return;
                            }
                            if (rationaleShown) {
                                rationaleShown = false;
                            } else {
                                showDeniedDialog();
                            }
                        }
                        // Runs on every denial, including when the settings dialog was just shown.
                        setNoLocationEnabled(true);
                    }
                })
                .rationale(new Rationale<List<String>>() {
                    @Override
                    public void showRationale(Context context, List<String> data, RequestExecutor executor) {
                        rationaleShown = true;
                        executor.execute();
                    }
                })
                .start();
    }

    /**
     * Opens this app's system details page with request code 1000; onActivityResult checks the
     * permissions again when the user returns.
     */
    private void openAppSettings(DialogInterface dialog, int which) {
        dialog.dismiss();
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent, 1000);
    }

    @Override
    public void requestData() {
        super.requestData();
        refreshData();
    }

    public final void initPresenter() {
        peiWanListPresenter = new PeiWanListPresenterImpl();
        peiWanListPresenter.attachView(this);
        goDatePresenter = new GoDatePresenterImpl();
        goDatePresenter.attachView(this);
    }

    public final void loadData() {
        peiWanListPresenter.getPeiWanList(page, typeId);
    }

    /**
     * Example: a refresh returns 10 items, so setList runs and page becomes 1. A load-more then
     * returns 5 items, which are appended, and page becomes 2. An empty load-more shows the
     * no-more-data footer, yet page still becomes 3.
     */
    @Override
    public void onGetPeiWanListSuccess(List<AppointmentListBean> beanList) {
        if (page == 0) {
            if (beanList != null && beanList.size() > 0) {
                refreshLayout.finishRefresh();
                dateAdapter.setList(beanList);
            } else {
                refreshLayout.finishRefreshWithNoMoreData();
                // Clears the list and shows the shared empty layout; finishing with no more data
                // also stops further load-more.
                dateAdapter.setNewInstance(null);
                dateAdapter.setEmptyView(R.layout.layout_common_empty_view);
            }
        } else {
            if (beanList != null && beanList.size() > 0) {
                refreshLayout.finishLoadMore();
                dateAdapter.addData(beanList);
            } else {
                refreshLayout.finishLoadMoreWithNoMoreData();
            }
        }
        page++;
    }

    /**
     * page is left unchanged on failure, so the next load-more asks for the same page again. Only
     * the animation that matches the current page is ended.
     */
    @Override
    public void onGetPeiWanListFailure(int code, String msg) {
        if (page == 0) {
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadMore();
        }
    }

    /**
     * After the user's site updates, this recomputes which view is visible and reloads from the
     * first page.
     */
    @Subscribe
    public void onFirstLocationEvent(UpdateUserSiteEvent event) {
        updateLocationVisibility();
        refreshData();
    }

    /**
     * Returns early unless isLocationReady; otherwise the next response replaces the list.
     */
    public final void refreshData() {
        if (!isLocationReady()) {
            return;
        }
        page = 0;
        loadData();
    }

    /**
     * Events flagged as from self are skipped because onGoDateSuccess already marked the item
     * before posting the event.
     */
    @Subscribe
    public void onRefreshDate(GoDateSuccessEvent event) {
        if (event.isFromSelf()) {
            return;
        }
        markDateInvited(event.getId());
    }

    //已邀约标记
    public final void markDateInvited(long dateId) {
        // Marks the first item whose id equals dateId and stops there; if no item matches, nothing
        // changes.
        if (dateAdapter == null || dateAdapter.getData().size() <= 0) {
            return;
        }
        List<AppointmentListBean> list = dateAdapter.getData();
        for (int i = 0; i < list.size(); i++) {
            AppointmentListBean bean = dateAdapter.getData().get(i);
            if (bean.getId() == dateId) {
                bean.setHasInvitation(true);
                // Adds the header count because adapter positions include header rows while the
                // data index does not.
                dateAdapter.notifyItemChanged(i + dateAdapter.getHeaderLayoutCount());
                // The invitation chat message, built from the meet type, time and anticipant text,
                // goes to the appointment's IM id only when someone other than the current user
                // posted the appointment.
                if (bean.getUid() != UserManager.getUid()) {
                    DateAttachment attachment = new DateAttachment();
                    attachment.setMeetContent(bean.getMeetType());
                    attachment.setTime(bean.getMeetTime());
                    attachment.setContent(bean.getAnticipant());
                    ChatHelper.sendMessage(ChatHelper.createCustomMessage(attachment.toJson(false), bean.getImId()));
                }
                break;
            }
        }
    }

    /** This screen only calls goDate(requestBean, position), whose success carries the id. */
    @Override
    public void onGoDateSuccess() {
    }

    /** The three-argument form belongs to goDate(requestBean), which this screen does not call. */
    @Override
    public void onGoDateFailure(int code, String msg, GoDateRequestBean bean) {
    }

    /**
     * The event is posted with fromSelf set to true so this screen's own subscriber ignores it.
     * Marking the item locally also sends the chat message.
     */
    @Override
    public void onGoDateSuccess(long id) {
        ToastUtils.showShort("");
        EventBus.getDefault().post(new GoDateSuccessEvent(id, true));
        markDateInvited(id);
    }

    /**
     * 502 and 511 open recharge dialog types 1 and 3. 1004 opens type 2, which offers a paid
     * retry. 1002 and 1014 open the VIP dialog and 505 asks for identity verification. Any other
     * code shows the server message in a toast.
     */
    @Override
    public void onGoDateFailure(int code, String msg, GoDateRequestBean bean, int position) {
        if (code == 502) {
            showRechargeHintDialog(bean, position, 1);
        } else if (code == 1002) {
            showDateDialog(bean, position);
        } else if (code == 1004) {
            showRechargeHintDialog(bean, position, 2);
        } else if (code == 505) {
            showRealPersonAuthDialog();
        } else if (code == 511) {
            showRechargeHintDialog(bean, position, 3);
        } else if (code == 1014) {
            DialogUtils.showVipDialog(PlaySubListAct.this, "", "");
        } else {
            ToastUtils.showShort(msg);
        }
    }

    public final void showDateDialog(GoDateRequestBean bean, int position) {
        DialogUtils.showVipDialog(PlaySubListAct.this, "", "");
    }

    /**
     * On confirm, type 1 opens diamond recharge, type 2 resends the same request, and type 3 opens
     * chat-coin recharge. Any other type leaves the texts empty and confirming does nothing.
     */
    public final void showRechargeHintDialog(GoDateRequestBean bean, int position, int type) {
        String str = "";
        String strSub = "";
        switch (type) {
            case 1:
                str = "您的钻石余额不足请充值";
                strSub = "";
                break;
            case 2:
                str = "您今天3次免费应约次数已用完，可消耗2钻石应约";
                strSub = "";
                break;
            case 3:
                str = "您的钻石余额不足请充值";
                strSub = "";
                break;
        }
        new CommonHintDialog.Builder(this)
                .setContent(str)
                .setCancelText("")
                .setConfirmText(strSub)
                .setConfirmClickListener(new CommonHintDialog.CommonConfirmClickListener() {
                    @Override
                    public void onConfirmClick() {
                        if (type == 1) {
                            RechargeDiamondAct.start(PlaySubListAct.this);
                        } else if (type == 2) {
                            // Changes the same request bean to type 1 and reuses the original
                            // position, so a success still marks the right row.
                            bean.setType(1);
                            goDatePresenter.goDate(bean, position);
                        } else if (type == 3) {
                            RechargeChatCoinAct.start(PlaySubListAct.this);
                        }
                    }
                })
                .create().show();
    }

    public final void showRealPersonAuthDialog() {
        new CommonHintDialog.Builder(this)
                .setContent("真人认证才能应约")
                .setCancelText("")
                .setConfirmText("")
                .setConfirmClickListener(new CommonHintDialog.CommonConfirmClickListener() {
                    @Override
                    public void onConfirmClick() {
                        AuthAct.start(PlaySubListAct.this);
                    }
                })
                .create().show();
    }

    /**
     * The positive button opens this app's settings page; the negative button only closes the
     * dialog.
     */
    public final void showDeniedDialog() {
        new AlertDialog.Builder(this)
                .setMessage(R.string.permission_setting_text)
                .setNegativeButton(R.string.common_hint_cancel, (alertDialog, which) -> alertDialog.dismiss())
                .setPositiveButton(R.string.common_hint_sure, (alertDialog, which) -> openAppSettings(alertDialog, which))
                .show();
    }

    /**
     * After code 1000 (app settings), location starts if both location permissions are now held;
     * otherwise the image is enabled again and a toast asks for permission. After code 1001
     * (location settings), the image is only enabled again, without asking for permission.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1000:  // 进入设置
                if (AndPermission.hasPermissions(PlaySubListAct.this,
                        "android.permission.ACCESS_COARSE_LOCATION",
                        "android.permission.ACCESS_FINE_LOCATION")) {
                    App.startLocation();
                } else {
                    setNoLocationEnabled(true);
                    ToastUtils.showShort("请开启定位权限");
                }
                break;
            case 1001: //进入系统定位设置
                setNoLocationEnabled(true);
                break;
        }
    }

    /**
     * Exactly one of the list and the no-location image is visible at a time.
     */
    public final void updateLocationVisibility() {
        if (isLocationReady()) {
            refreshLayout.setVisibility(View.VISIBLE);
            ivNoLocation.setVisibility(View.GONE);
        } else {
            refreshLayout.setVisibility(View.GONE);
            ivNoLocation.setVisibility(View.VISIBLE);
        }
    }

    /**
     * ivNoLocation can be null once the binding's unbind has cleared it.
     */
    public final void setNoLocationEnabled(boolean enabled) {
        if (ivNoLocation != null) {
            ivNoLocation.setEnabled(enabled);
        }
    }

    /**
     * Returns true unconditionally, so refreshData never returns early and
     * updateLocationVisibility always shows the list.
     */
    public final boolean isLocationReady() {
        return true;
    }
}
