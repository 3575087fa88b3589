/*
 * Shows a paged list of appointments under a header of shortcut buttons and a grid of play types,
 * and handles the user answering an appointment. onInitView builds the adapters and presenters,
 * then onInitLazyData loads the first list page and the types. Presenter callbacks fill the
 * adapters and advance the shared page counter. An answer tap goes to goDatePresenter: failure
 * codes open recharge, VIP or real-name dialogs, while a success, or a GoDateSuccessEvent, marks
 * the matching row and sends a chat card. The location permission flow and the no-location
 * placeholder share emptyView, noLocationImage and rationaleShown.
 */
package com.ralmero.yr.fragment;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.dalmelia.msg.chat.ChatHelper;
import com.dalmelia.ui.primsg.attachment.DateAttachment;
import com.lxj.xpopup.XPopup;
import com.netease.nim.avchatkit2.biz.AVChatProfile2;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.ralmero.baselib.base.BaseFragment;
import com.ralmero.baselib.base.UserManager;
import com.ralmero.baselib.utils.CheckClickUtils;
import com.ralmero.baselib.widget.CommonHintDialog;
import com.ralmero.yr.App;
import com.ralmero.yr.R;
import com.ralmero.yr.activity.AuthAct;
import com.ralmero.yr.activity.AvChatMatchAct;
import com.ralmero.yr.activity.DateDetailAct;
import com.ralmero.yr.activity.DrawGuessRankAct;
import com.ralmero.yr.activity.GomokuRankAct;
import com.ralmero.yr.activity.PlaySubListAct;
import com.ralmero.yr.activity.PlayTypeLIstAct;
import com.ralmero.yr.activity.RechargeChatCoinAct;
import com.ralmero.yr.activity.RechargeDiamondAct;
import com.ralmero.yr.activity.UserDetailAct;
import com.ralmero.yr.activity.XuanLiaoAct;
import com.ralmero.yr.adapter.DateAdapter;
import com.ralmero.yr.adapter.PeiWanTypeAdapter;
import com.ralmero.yr.bean.AppointmentListBean;
import com.ralmero.yr.bean.GoDateRequestBean;
import com.ralmero.yr.bean.PeiWanTypeBean;
import com.ralmero.yr.contract.AppContract;
import com.ralmero.yr.event.GoDateSuccessEvent;
import com.ralmero.yr.event.UpdateUserSiteEvent;
import com.ralmero.yr.presenter.GoDatePresenterImpl;
import com.ralmero.yr.presenter.PeiWanListPresenterImpl;
import com.ralmero.yr.presenter.PeiWanTypePresenterImpl;
import com.ralmero.yr.utils.DialogUtils;
import com.ralmero.yr.widget.XpopImageLoader;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import godate.GoDateViewHelper;

/**
 * Acts as the view for three presenters at once: the appointment list, answering an appointment,
 * and the play-type grid.
 */
public class DateFg extends BaseFragment implements AppContract.GoDateView, AppContract.PeiWanListView, AppContract.PeiWanTypeView {

    /**
     * Argument key under which newInstance stores its boolean.
     */
    private static final String KEY_IS_FROM_MALE_ZHILIAO = "key_is_from_male_zhiliao";

    @BindView(R.id.view_status)
    View viewStatus;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.rv_date)
    RecyclerView rvDate;
    private DateAdapter dateAdapter;
    /**
     * Index of the next list page to request. refreshPeiWanList resets it to 0 and each successful
     * response adds one, so a failed request is retried with the same index.
     */
    private int page = 0;

    //约会表页
    private PeiWanListPresenterImpl peiWanListPresenter;

    private GoDatePresenterImpl goDatePresenter;

    private View headerView;

    private ImageView matchButton;

    private ImageView chatButton;

    private ImageView gomokuButton;

    private ImageView drawGuessButton;

    private ImageView yyfButton;

    private Group btnGroup;
    private RecyclerView typeRecyclerView;
    private PeiWanTypeAdapter peiWanTypeAdapter;

    //约玩内容分类
    private PeiWanTypePresenterImpl peiWanTypePresenter;
    /**
     * Placeholder for the no-location state, inflated lazily and installed as the adapter's empty
     * view; the reference is dropped again whenever a list page arrives.
     */
    private View emptyView;
    private ImageView noLocationImage;
    /**
     * Set by the permission rationale callback and consumed by the denial callback, so the
     * settings dialog is skipped once right after a rationale.
     */
    private boolean rationaleShown;

    /**
     * Factory that puts the flag into the fragment's arguments bundle under
     * KEY_IS_FROM_MALE_ZHILIAO before returning the new fragment.
     */
    public static DateFg newInstance(boolean isFromMaleZhiLiao) {
        Bundle args = new Bundle();
        args.putBoolean(KEY_IS_FROM_MALE_ZHILIAO, isFromMaleZhiLiao);
        DateFg fragment = new DateFg();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Shared click handler. The annotation binds only iv_publish; the header buttons reach it
     * through their own listeners set in initHeaderView, so each case is chosen by the clicked
     * view's id.
     */
    @OnClick(R.id.iv_publish)
    public void btnClick(View view) {
        switch (view.getId()) {
            case R.id.iv_yjpp:
                // Quick match does nothing while AVChatProfile2 reports a call in progress, so a
                // second call screen is not started.
                if (AVChatProfile2.getInstance().isAVChatting()) {
                    return;
                }
                AvChatMatchAct.start(getActivity());
                break;
            case R.id.iv_xl:
                XuanLiaoAct.start(getContext());
                break;
            case R.id.iv_wzq:
                GomokuRankAct.start(getActivity());
                break;
            case R.id.iv_nhwc:
                DrawGuessRankAct.start(getActivity());
                break;
            case R.id.iv_yyf:
                ToastUtils.showShort("");
                break;
            case R.id.iv_publish:
                // The true flag is the only difference from the "more" cell in the type grid,
                // which opens the same screen with false.
                PlayTypeLIstAct.start(getActivity(), true);
                break;
            default:
                break;
        }
    }

    @Override
    public int getContentViewLayoutID() {
        return R.layout.fg_date;
    }

    @Override
    public boolean isImmersionBarEnabled() {
        return false;
    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        if (getActivity() != null) {
            getActivity().isFinishing();
        }
    }

    @Override
    public boolean shouldBindEvent() {
        return true;
    }

    /**
     * Attaches this fragment as the view of each presenter. This must run before any load, since
     * loadData, loadPeiWanType and the answer click all use these fields.
     */
    private void initPresenter() {
        peiWanListPresenter = new PeiWanListPresenterImpl();
        peiWanListPresenter.attachView(this);

        goDatePresenter = new GoDatePresenterImpl();
        goDatePresenter.attachView(this);

        peiWanTypePresenter = new PeiWanTypePresenterImpl();
        peiWanTypePresenter.attachView(this);
    }

    /**
     * Requests the page held in page; every request from this class passes -1L as the second
     * argument.
     */
    private void loadData() {
        peiWanListPresenter.getPeiWanList(page, -1L);
    }

    private boolean isLocationAvailable() {
        return true;
    }

    /**
     * When location is available, hides the placeholder if it exists and re-enables pull to
     * refresh. Otherwise it inflates the placeholder once, shows it as the list's empty view and
     * turns off both refresh and load more.
     */
    private void updateLocationView() {
        if (isLocationAvailable()) {
            if (noLocationImage != null) {
                noLocationImage.setVisibility(View.GONE);
            }
            refreshLayout.setEnableRefresh(true);
        } else {
            if (emptyView == null) {
                // Inflating with rvDate as parent but attachToRoot false gives the placeholder the
                // list's layout params without adding it; the adapter places it.
                emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_peiwan_no_location, rvDate, false);
                noLocationImage = emptyView.findViewById(R.id.iv_no_location);
                dateAdapter.setEmptyView(emptyView);
                noLocationImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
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
     * Asks for coarse and fine location; on grant the app-wide location lookup is started through
     * App.startLocation.
     */
    private void requestLocationPermission() {
        AndPermission.with(this)
                .runtime()
                .permission(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        App.startLocation();
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        // The settings dialog is only considered when the system prompt will no
                        // longer appear. If a rationale was shown in this same round, the flag is
                        // just reset; otherwise the user is offered app settings.
                        if (AndPermission.hasAlwaysDeniedPermission(getActivity(), data)) {
                            if (getActivity().isFinishing()) {
                                return;
                            }
                            if (rationaleShown) {
                                rationaleShown = false;
                            } else {
                                showPermissionSettingDialog();
                            }
                        }
                        // Whatever kind of denial occurred, the placeholder is made clickable
                        // again.
                        setNoLocationEnabled(true);
                    }
                })
                .rationale(new Rationale<List<String>>() {
                    @Override
                    public void showRationale(Context context, List<String> data, final RequestExecutor executor) {
                        // No custom rationale UI is shown; the flag is recorded and the request
                        // continues at once.
                        rationaleShown = true;
                        executor.execute();
                    }
                })
                .start();
    }

    /**
     * Offers to open this app's system details page. Request code 1000 ties the return to
     * onActivityResult, which checks the permissions again.
     */
    private void showPermissionSettingDialog() {
        new AlertDialog.Builder(getActivity())
                .setMessage(R.string.permission_setting_text)
                .setNegativeButton(R.string.common_hint_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                })
                .setPositiveButton(R.string.common_hint_sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.fromParts("package", getActivity().getPackageName(), null));
                        startActivityForResult(intent, 1000);
                    }
                })
                .show();
    }

    /**
     * A location update rebuilds the placeholder state and reloads the list from page 0.
     */
    @Subscribe
    public void onFirstLocationEvent(UpdateUserSiteEvent event) {
        updateLocationView();
        refreshPeiWanList();
    }

    @Override
    public void onRepeatLoad() {
        super.onRepeatLoad();
    }

    /**
     * Location state comes first so the refresh sees the current placeholder state, then the first
     * list page loads, then the type grid, which loads independently.
     */
    @Override
    public void onInitLazyData() {
        updateLocationView();
        refreshPeiWanList();
        loadPeiWanType();
    }

    /**
     * Order matters. Presenters come first. dateAdapter is created before initHeaderView because
     * the header is added to it. initListeners runs after the header because peiWanTypeAdapter is
     * created there. The first load comes last.
     */
    @Override
    public void onInitView() {
        initPresenter();
        dateAdapter = new DateAdapter();
        dateAdapter.addChildClickViewIds(R.id.iv_1, R.id.iv_2, R.id.iv_3, R.id.iv_go_date, R.id.iv_avatar);
        rvDate.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        initHeaderView();
        rvDate.setAdapter(dateAdapter);
        // Keeps the header, with its buttons and type grid, visible while the list shows an empty
        // view.
        dateAdapter.setHeaderWithEmptyEnable(true);
        dateAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // The callback position is used directly as an index into getData(), unlike
                // notifyDateInvited, which adds the header count.
                DateDetailAct.launch(getContext(), dateAdapter.getData().get(position).getUid(), dateAdapter.getData().get(position).getId());
            }
        });
        dateAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                // The image cases assume the bean has at least one, two or three pictures for
                // iv_1, iv_2 and iv_3 respectively.
                AppointmentListBean bean = dateAdapter.getData().get(position);
                switch (view.getId()) {
                    case R.id.iv_1:
                        new XPopup.Builder(getContext())
                                .asImageViewer((ImageView) view.findViewById(R.id.iv_1), bean.getPics().get(0).getPic(), new XpopImageLoader())
                                .isShowSaveButton(false)
                                .show();
                        break;
                    case R.id.iv_2:
                        new XPopup.Builder(getContext())
                                .asImageViewer((ImageView) view.findViewById(R.id.iv_2), bean.getPics().get(1).getPic(), new XpopImageLoader())
                                .isShowSaveButton(false)
                                .show();
                        break;
                    case R.id.iv_3:
                        new XPopup.Builder(getContext())
                                .asImageViewer((ImageView) view.findViewById(R.id.iv_3), bean.getPics().get(2).getPic(), new XpopImageLoader())
                                .isShowSaveButton(false)
                                .show();
                        break;
                    case R.id.iv_go_date:
                        //约会表页用户赴约
                        GoDateRequestBean goDateRequestBean = new GoDateRequestBean();
                        goDateRequestBean.setId(bean.getId());// 约会Id
                        goDateRequestBean.setUid(bean.getUid());
                        // Type 0 marks the first attempt; the type 2 hint dialog resends the same
                        // bean with type 1.
                        goDateRequestBean.setType(0);
                        // The row position travels with the request so the failure dialogs can
                        // retry for the same row.
                        goDatePresenter.goDate(goDateRequestBean, position);
                        break;
                    case R.id.iv_avatar:
                        UserDetailAct.startByUid(getActivity(), bean.getUid());
                        break;
                    default:
                        break;
                }
            }
        });
        initListeners();
        onInitLazyData();
    }

    @Subscribe
    public void onRefreshDate(GoDateSuccessEvent event) {
        // An answer made elsewhere arrives here by id and updates the matching row the same way a
        // direct success does.
        notifyDateInvited(event.getId());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1000 is the return from app settings. Location starts if both permissions are now held;
        // otherwise the placeholder is re-enabled and the user is asked to turn location on.
        if (requestCode == 1000) {
            if (AndPermission.hasPermissions(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)) {
                App.startLocation();
            } else {
                setNoLocationEnabled(true);
                ToastUtils.showShort("请开启定位权限");
            }
        } else if (requestCode == 1001) {
            // Request code 1001 only re-enables the placeholder.
            setNoLocationEnabled(true);
        }
    }

    @Override
    public void onGoDateSuccess() {
        GoDateViewHelper.resetGoDateView(this);
    }

    @Override
    public void onGoDateSuccess(long inviteId) {
        ToastUtils.showShort("");
        notifyDateInvited(inviteId);
    }

    @Override
    public void onGoDateFailure(int code, String msg, GoDateRequestBean bean) {
        GoDateViewHelper.showGoDateResult(this, code, msg, bean);
    }

    @Override
    public void onGoDateFailure(int code, String msg, GoDateRequestBean bean, int position) {
        // Maps server codes to follow-ups. 502 and 511 open recharge hints (types 1 and 3), and
        // 1004 offers a paid retry (type 2). 1002 and 1014 open the VIP dialog, 505 asks for
        // real-name verification, and any other code shows the server message.
        if (code == 502) {
            //去充值
            showGoDateHintDialog(bean, position, 1);
        } else if (code == 1002) {
            showNoticeDialog(bean, position);
        } else if (code == 1004) {
            showGoDateHintDialog(bean, position, 2);
        } else if (code == 505) {
            showRealNameAuthDialog();
        } else if (code == 511) {
            //去充值
            showGoDateHintDialog(bean, position, 3);
        } else if (code == 1014) {
            DialogUtils.showVipDialog(getContext(), "", "");
        } else {
            ToastUtils.showShort(msg);
        }
    }

    @Override
    public void onGetPeiWanListSuccess(List<AppointmentListBean> appointmentListBeans) {
        // Dropping the reference means a later no-location state inflates a fresh placeholder,
        // since the adapter's empty view may be replaced below.
        if (emptyView != null) {
            emptyView = null;
        }
        // Page 0 replaces the adapter data, or clears it and shows the common empty view when
        // nothing comes back; later pages append or mark no more data.
        if (page == 0) {
            if (appointmentListBeans != null && appointmentListBeans.size() > 0) {
                refreshLayout.finishRefresh();
                dateAdapter.setNewInstance(appointmentListBeans);
            } else {
                refreshLayout.finishRefreshWithNoMoreData();
                dateAdapter.setNewInstance(null);
                dateAdapter.setEmptyView(R.layout.layout_common_empty_view);
            }
        } else {
            if (appointmentListBeans != null && appointmentListBeans.size() > 0) {
                dateAdapter.addData(appointmentListBeans);
                refreshLayout.finishLoadMore();
            } else {
                refreshLayout.finishLoadMoreWithNoMoreData();
            }
        }
        // page grows on every success, even an empty one. After the first page arrives page is 1,
        // so the next load-more requests page 1.
        page++;
    }

    @Override
    public void onGetPeiWanListFailure(int code, String message) {
        // Only ends the running refresh or load-more animation; page is left unchanged so the next
        // attempt asks for the same page.
        if (page == 0) {
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void onGetPeiWanTypeSuccess(List<PeiWanTypeBean> list) {
        showPeiWanTypes(list);
    }

    @Override
    public void onGetPeiWanTypeFailure(int code, String message) {

    }

    private void showRealNameAuthDialog() {
        // Confirm opens the verification screen; cancel only closes the dialog.
        new CommonHintDialog.Builder(getActivity()).setContent("真人认证才能应约")
                .setCancelText("")
                .setConfirmText("")
                .setConfirmClickListener(new CommonHintDialog.CommonConfirmClickListener() {
                    @Override
                    public void onConfirmClick() {
                        AuthAct.start(getActivity());
                    }
                })
                .create()
                .show();
    }

    private void showNoticeDialog(GoDateRequestBean bean, int position) {
        // Shows the VIP dialog for code 1002, the same one used for code 1014.
        DialogUtils.showVipDialog(getContext(), "", "");
    }

    // type: 1 充值钻石，2 消耗钻石应约，3 充值聊币
    private void showGoDateHintDialog(GoDateRequestBean bean, int position, int type) {
        // Only the title depends on type. On confirm, type 1 opens diamond recharge, type 2
        // resends the request with type 1 for the same row, and type 3 opens chat-coin recharge.
        // Example: code 1004 gives type 2, and confirming calls goDate with the bean now set to
        // type 1.
        String hintTitle = "";
        String hintContent = "";
        String hintButton = "";
        switch (type) {
            case 1:
                hintTitle = "您的钻石余额不足请充值";
                break;
            case 2:
                hintTitle = "您今天3次免费应约次数已用完，可消耗2钻石应约";
                break;
            case 3:
                hintTitle = "您的钻石余额不足请充值";
                break;
            default:
                break;
        }
        new CommonHintDialog.Builder(getActivity()).setContent(hintTitle)
                .setCancelText(hintContent)
                .setConfirmText(hintButton)
                .setConfirmClickListener(new CommonHintDialog.CommonConfirmClickListener() {
                    @Override
                    public void onConfirmClick() {
                        if (type == 1) {
                            RechargeDiamondAct.start(getActivity());
                        } else if (type == 2) {
                            bean.setType(1);
                            goDatePresenter.goDate(bean, position);
                        } else if (type == 3) {
                            RechargeChatCoinAct.start(getActivity());
                        }
                    }
                })
                .create()
                .show();
    }

    private void initHeaderView() {
        // Inflates the header holding the shortcut buttons and the type grid, and adds it to
        // dateAdapter, so dateAdapter must already exist.
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_peiwan_header, rvDate, false);

        matchButton = headerView.findViewById(R.id.iv_yjpp);
        chatButton = headerView.findViewById(R.id.iv_xl);
        gomokuButton = headerView.findViewById(R.id.iv_wzq);
        drawGuessButton = headerView.findViewById(R.id.iv_nhwc);
        yyfButton = headerView.findViewById(R.id.iv_yyf);
        btnGroup = headerView.findViewById(R.id.group_btn);
        typeRecyclerView = headerView.findViewById(R.id.rv_peiwan_type);
        peiWanTypeAdapter = new PeiWanTypeAdapter();
        // The shortcut button group is shown only for male users.
        if (UserManager.isMale()) {
            btnGroup.setVisibility(View.VISIBLE);
        } else {
            btnGroup.setVisibility(View.GONE);

        }

        matchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btnClick(view);
            }
        });

        chatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btnClick(view);
            }
        });

        gomokuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btnClick(view);
            }
        });

        drawGuessButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btnClick(view);
            }
        });
        yyfButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btnClick(view);
            }
        });
        // Five columns match showPeiWanTypes, which caps the grid at five cells.
        typeRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 5));
        typeRecyclerView.setAdapter(peiWanTypeAdapter);
        dateAdapter.addHeaderView(headerView);
    }

    private void initListeners() {
        // Pull to refresh restarts at page 0. Load more requests the current page value, which the
        // success callback has already advanced.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadData();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refreshPeiWanList();
            }
        });
        peiWanTypeAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int position) {
                // Repeated fast taps are dropped so one tap opens one screen.
                if (CheckClickUtils.isFastClick())
                    return;
                PeiWanTypeBean bean = peiWanTypeAdapter.getData().get(position);
                // The "more" cell added by showPeiWanTypes opens the full type list; any other
                // cell opens that type's sub list.
                if (bean.isMore()) {
                    PlayTypeLIstAct.start(getActivity(), false);
                } else {
                    PlaySubListAct.start(getActivity(), bean.getMeetTypeId(), bean.getMeetType());
                }
            }
        });
    }

    /**
     * 约玩类型数据加载
     */
    private void loadPeiWanType() {
        peiWanTypePresenter.getPeiWanType();
    }

    /**
     * 约玩类型显示
     */
    private void showPeiWanTypes(List<PeiWanTypeBean> list) {
        // Null or empty results leave the grid as it was. Up to five types are shown unchanged.
        // With more than five, the first four are kept and a "more" cell is appended: for example,
        // 8 types give 4 types plus "more", filling one row of five.
        if (list != null && list.size() > 0) {
            if (list.size() > 5) {
                //只显示4个type，最后一个是更多
                list = list.subList(0, 4);
                PeiWanTypeBean bean = new PeiWanTypeBean();
                bean.setMeetType("");
                bean.setMore(true);
                list.add(bean);
            }
            peiWanTypeAdapter.setList(list);
        }
    }

    private void refreshPeiWanList() {
        // With location available, resets page to 0 and loads the first page. Otherwise it sets up
        // the placeholder as updateLocationView does and makes no request.
        if (isLocationAvailable()) {
            page = 0;
            loadData();
        } else {
            if (emptyView == null) {
                emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_peiwan_no_location, rvDate, false);
                noLocationImage = emptyView.findViewById(R.id.iv_no_location);
                dateAdapter.setEmptyView(emptyView);
                noLocationImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        btnClick(noLocationImage);

                    }
                });
            }
            noLocationImage.setVisibility(View.VISIBLE);
            refreshLayout.setEnableRefresh(false);
            refreshLayout.setEnableLoadMore(false);
        }
    }

    public void showViewStatus() {
        // Public hooks for the host to show or hide the view_status view.
        viewStatus.setVisibility(View.VISIBLE);
    }

    public void hideViewStatus() {
        viewStatus.setVisibility(View.GONE);
    }

    /**
     * 将列表中对应邀约更新状态，并发送分享卡片
     */
    private void notifyDateInvited(long inviteId) {
        // Finds the first row whose id equals inviteId, marks it as invited and redraws it, then
        // stops. Data index plus header count gives the adapter position: with one header, data
        // index 2 is adapter position 3.
        if (dateAdapter != null && dateAdapter.getData().size() > 0) {
            List<AppointmentListBean> beans = dateAdapter.getData();
            for (int i = 0; i < beans.size(); i++) {
                AppointmentListBean bean = dateAdapter.getData().get(i);
                if (bean.getId() == inviteId) {
                    bean.setHasInvitation(true);
                    dateAdapter.notifyItemChanged(i + dateAdapter.getHeaderLayoutCount());
                    // A card is sent to the owner's IM account only when the appointment belongs
                    // to someone other than the current user.
                    if (bean.getUid() != UserManager.getUid()) {
                        //分享卡片
                        DateAttachment data = new DateAttachment();
                        data.setMeetContent(bean.getMeetType());
                        data.setTime(bean.getMeetTime());
                        data.setContent(bean.getAnticipant());
                        ChatHelper.sendMessage(ChatHelper.createCustomMessage(data.toJson(false), bean.getImId()));
                    }
                    return;
                }
            }
        }
    }

    private void setNoLocationEnabled(boolean enabled) {
        // Toggles whether the placeholder reacts to taps; does nothing before it has been
        // inflated.
        if (noLocationImage != null) {
            noLocationImage.setEnabled(enabled);
        }
    }
}
