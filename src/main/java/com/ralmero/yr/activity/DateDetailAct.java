/*
 * Shows one posted meet-up by another user and lets the viewer open its photos, unlock the
 * poster's contact id, browse the poster's album and respond to the post. The poster uid and post
 * id come from the launch intent, and initData reads them before initView starts the detail and
 * album requests that depend on them. The detail response is kept in dateDetail, which the photo
 * clicks and the respond button need, so taps before it arrives do nothing. Four presenters are
 * attached with this activity as their view, and their success and failure callbacks return here.
 * Failure callbacks turn server error codes into dialogs whose confirm buttons open recharge or
 * VIP screens or repeat the request as a paid attempt.
 */
package com.ralmero.yr.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.gyf.immersionbar.ImmersionBar;
import com.dalmelia.msg.chat.ChatHelper;
import com.dalmelia.ui.primsg.attachment.DateAttachment;
import com.lxj.xpopup.XPopup;
import com.makeramen.roundedimageview.RoundedImageView;
import com.ralmero.baselib.base.BaseActivity;
import com.ralmero.baselib.base.GlideApp;
import com.ralmero.baselib.base.UserManager;
import com.ralmero.baselib.entity.UserAlbumBean;
import com.ralmero.baselib.entity.UserAlbumResponseBean;
import com.ralmero.baselib.event.RefreshDiamondEvent;
import com.ralmero.baselib.net.exception.ErrorException;
import com.ralmero.baselib.net.factory.ServiceFactory;
import com.ralmero.baselib.net.observer.ToastObserver;
import com.ralmero.baselib.net.transformer.LifeCycleTransformer;
import com.ralmero.baselib.net.transformer.RemoteTransformer;
import com.ralmero.baselib.utils.ReportUMCustomEventUtils;
import com.ralmero.baselib.widget.CommonHintDialog;
import com.ralmero.baselib.widget.CommonItemDecoration;
import com.ralmero.baselib.widget.CommonVipDialog;
import com.ralmero.baselib.widget.SquareImageView;
import com.ralmero.yr.R;
import com.ralmero.yr.adapter.UserAlbumAdapter;
import com.ralmero.yr.apiservice.AppApiService;
import com.ralmero.yr.bean.AccountConsumeBean;
import com.ralmero.yr.bean.DateDetailResponse;
import com.ralmero.yr.bean.GoDateRequestBean;
import com.ralmero.yr.contract.AppContract;
import com.ralmero.yr.event.GoDateSuccessEvent;
import com.ralmero.yr.presenter.AccountConsumePresenterImpl;
import com.ralmero.yr.presenter.BuyAlbumPresenterImpl;
import com.ralmero.yr.presenter.GoDatePresenterImpl;
import com.ralmero.yr.presenter.OtherAlbumPresenterImpl;
import com.ralmero.yr.utils.DialogUtils;
import com.ralmero.yr.widget.ContactResultDialog;
import com.ralmero.yr.widget.XpopImageLoader;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 陪玩详情
 */
public class DateDetailAct extends BaseActivity implements AppContract.OtherAlbumView, AppContract.BuyAlbumView,
        AppContract.AccountConsume, AppContract.GoDateView {

    /**
     * Keys for the intent extras; launch writes them and initData reads them back, so the two must
     * stay in step.
     */
    private static final String EXTRA_UID = "uid";
    private static final String EXTRA_DATE_ID = "dateId";
    /**
     * Butter Knife binds these fields from the layout after inflation, and it cannot bind private
     * fields; they are null before binding.
     */
    @BindView(R.id.iv_avatar)
    public RoundedImageView ivAvatar;
    @BindView(R.id.iv_badge)
    public ImageView ivBadge;
    @BindView(R.id.tv_name)
    public TextView tvName;
    @BindView(R.id.tv_publish)
    public TextView tvPublish;
    @BindView(R.id.tv_location)
    public TextView tvLocation;
    @BindView(R.id.iv_location_state)
    public TextView ivLocationState;
    @BindView(R.id.tv_rz)
    public ImageView tvRz;
    @BindView(R.id.tv_info)
    public TextView tvInfo;
    @BindView(R.id.cl_distance)
    public ConstraintLayout clDistance;
    @BindView(R.id.tv_content)
    public TextView tvContent;
    @BindView(R.id.tv_type)
    public TextView tvType;
    @BindView(R.id.tv_time)
    public TextView tvTime;
    @BindView(R.id.tv_hope)
    public TextView tvHope;
    @BindView(R.id.iv_1)
    public SquareImageView iv1;
    @BindView(R.id.iv_2)
    public SquareImageView iv2;
    @BindView(R.id.iv_3)
    public SquareImageView iv3;
    @BindView(R.id.tv_xc)
    public TextView tvXc;
    @BindView(R.id.rv_pic)
    public RecyclerView rvPic;
    @BindView(R.id.barrier_signature)
    public Barrier barrierSignature;
    @BindView(R.id.tv_signature)
    public TextView tvSignature;
    @BindView(R.id.tv_signature_title)
    public TextView tvSignatureTitle;
    @BindView(R.id.tv_hobby_title)
    public TextView tvHobbyTitle;
    @BindView(R.id.tv_education_title)
    public TextView tvEducationTitle;
    @BindView(R.id.tv_education)
    public TextView tvEducation;
    @BindView(R.id.tv_marry)
    public TextView tvMarry;
    @BindView(R.id.tv_marry_title)
    public TextView tvMarryTitle;
    /**
     * A TextView laid over the respond button; bindDetailView and onGoDateSuccess show it whenever
     * the button is switched to the already-responded state.
     */
    @BindView(R.id.iv_go_cover)
    public TextView ivGoCover;
    @BindView(R.id.iv_go_date)
    public TextView ivGoDate;
    @BindView(R.id.tv_lxfs)
    public TextView tvLxfs;
    @BindView(R.id.tv_hobby)
    public TextView tvHobby;
    /**
     * Poster's user id, used for the avatar link, the album request and the contact unlock; 0 if
     * the extra was missing.
     */
    private long uid;
    /**
     * Id of the post itself; used only to request the detail.
     */
    private long dateId;
    private UserAlbumAdapter albumAdapter;
    /**
     * Each presenter reports back through the matching AppContract callbacks implemented below.
     */
    private OtherAlbumPresenterImpl otherAlbumPresenter;
    private BuyAlbumPresenterImpl buyAlbumPresenter;
    private AccountConsumePresenterImpl accountConsumePresenter;
    private GoDatePresenterImpl goDatePresenter;

    /**
     * Null until loadDateDetail succeeds; the picture slots and the respond button check it before
     * use.
     */
    private DateDetailResponse dateDetail;

    /**
     * Entry point for other screens; both ids travel as long extras.
     */
    public static void launch(Context context, long uid, long dateId) {
        Intent intent = new Intent(context, DateDetailAct.class);
        intent.putExtra(EXTRA_UID, uid);
        intent.putExtra(EXTRA_DATE_ID, dateId);
        context.startActivity(intent);
    }


    @Override
    public boolean isShowBack() {
        return true;
    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        // Pads the toolbar below the status bar and asks for dark status bar text.
        ImmersionBar.with(this).titleBar(R.id.toolbar)
                .statusBarDarkFont(true, 0.2f).init();
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_date_detail;
    }

    @Override
    public boolean isFullScreen() {
        return false;
    }

    @Override
    public String getTitleText() {
        return "陪玩详情";
    }

    @Override
    public void initData() {
        otherAlbumPresenter = new OtherAlbumPresenterImpl();
        otherAlbumPresenter.attachView(this);

        buyAlbumPresenter = new BuyAlbumPresenterImpl();
        buyAlbumPresenter.attachView(this);

        accountConsumePresenter = new AccountConsumePresenterImpl();
        accountConsumePresenter.attachView(this);

        goDatePresenter = new GoDatePresenterImpl();
        goDatePresenter.attachView(this);

        // A missing extra reads as 0, which is then sent to the server as is.
        uid = getIntent().getLongExtra(EXTRA_UID, 0);
        dateId = getIntent().getLongExtra(EXTRA_DATE_ID, 0);
    }

    /**
     * One handler serves several ids; iv_wechat has no bound field and is reached only through
     * this click binding.
     */
    @OnClick({R.id.iv_avatar,
            R.id.iv_wechat,
            R.id.iv_1, R.id.iv_2, R.id.iv_3,
            R.id.iv_go_date

    })
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_avatar:
                //头像
                UserDetailAct.startByUid(this, uid);
                break;
            case R.id.iv_wechat:
                //解锁
                consumeAccount(0);
                break;
            case R.id.iv_1:
                // Slot n shows picture n-1 of the post, and bindDetailView makes a slot visible
                // only when that picture exists.
                if (dateDetail != null) {
                    // findViewById on the clicked view returns the view itself, since it carries
                    // that id; it serves as the viewer's source image.
                    new XPopup.Builder(this)
                            .asImageViewer((ImageView) view.findViewById(R.id.iv_1), dateDetail.getPics().get(0).getPic(), new XpopImageLoader())
                            .isShowSaveButton(false)
                            .show();
                }
                break;
            case R.id.iv_2:
                if (dateDetail != null) {
                    new XPopup.Builder(this)
                            .asImageViewer((ImageView) view.findViewById(R.id.iv_2), dateDetail.getPics().get(1).getPic(), new XpopImageLoader())
                            .isShowSaveButton(false)
                            .show();
                }
                break;
            case R.id.iv_3:
                if (dateDetail != null) {
                    new XPopup.Builder(this)
                            .asImageViewer((ImageView) view.findViewById(R.id.iv_3), dateDetail.getPics().get(2).getPic(), new XpopImageLoader())
                            .isShowSaveButton(false)
                            .show();
                }
                break;
            case R.id.iv_go_date:
                if (dateDetail != null) {
                    // Type 0 marks a first attempt; if the server answers 1004, showGoDateDialog
                    // resends this same bean with type 1.
                    GoDateRequestBean goDateRequestBean = new GoDateRequestBean();
                    goDateRequestBean.setId(dateDetail.getId());
                    goDateRequestBean.setUid(dateDetail.getUid());
                    goDateRequestBean.setType(0);
                    goDatePresenter.goDate(goDateRequestBean);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void initView() {
        albumAdapter = new UserAlbumAdapter();
        // Four columns with 4dp gaps; with the cap of 8 items in showOtherAlbum the album never
        // exceeds two rows.
        rvPic.setLayoutManager(new GridLayoutManager(this, 4));
        rvPic.addItemDecoration(new CommonItemDecoration(4, SizeUtils.dp2px(4F), false));
        rvPic.setAdapter(albumAdapter);
        albumAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                UserAlbumBean userAlbumBean = albumAdapter.getData().get(position);
                // Only the last cell of a trimmed list carries a nonzero morNum, so tapping it
                // opens the full album screen instead of the item.
                if (userAlbumBean.getMorNum() > 0) {
                    UserAlbumAct.launchForUser(DateDetailAct.this, uid);
                    return;
                }
                // ifBuy 0 or 1 opens the item at once; any other value leads to the VIP dialog
                // instead of a purchase.
                if (userAlbumBean.getIfBuy() == 0 || userAlbumBean.getIfBuy() == 1) {
                    openAlbumItem(view, userAlbumBean);
                } else {
                    DialogUtils.showVipDialog(DateDetailAct.this, "", "领取贵族，免费查看");
                }
            }
        });

        // Both requests run independently, and each fills its own section when its answer arrives.
        loadDateDetail();
        loadOtherAlbum();

    }

    /**
     * 消费查看联系方式
     */
    private void consumeAccount(int position) {
        // The second argument is 0 for the first attempt and 1 once the user has confirmed the
        // cost.
        accountConsumePresenter.accountConsume(uid, position);
    }

    @Override
    public void onAccountConsumeSuccess(AccountConsumeBean accountConsumeBean) {
        // Status 1 shows the returned id with a copy button.
        showContactDialog(1, accountConsumeBean.getWxId());

        // Only for male users is a RefreshDiamondEvent posted on the EventBus, so subscribers can
        // reload the diamond balance.
        if (UserManager.isMale()) {
            ///更新钻石数
            EventBus.getDefault().post(new RefreshDiamondEvent());
        }

    }

    @Override
    public void onAccountConsumeFailure(int errorCode, String errorMsg) {
        // 511 and 502 show the same text, but type 8 leads to the chat coin recharge screen and
        // type 2 to the diamond recharge screen; 1005 asks for confirmation and then retries with
        // 1; 1007 shows an acknowledgement without copy; any other code only shows a toast.
        if (511 == errorCode) {
            //余额不足，充值话币
            showAccountConsumeDialog(8, "本次查看需消耗1000钻石，您的钻石余额不足请充值");
        } else if (502 == errorCode) {
            //钻石余额不足，充值钻石
            showAccountConsumeDialog(2, "本次查看需消耗1000钻石，您的钻石余额不足请充值");
        } else if (1002 == errorCode) {
            //开通vip
            showVipDialog(errorCode);
        } else if (1005 == errorCode) {
            //需要消耗钻石查看
            showAccountConsumeDialog(1, "本次查看需消耗1000钻石，确认要查看吗");
        } else if (1007 == errorCode) {
            //对方没有上传微信
            showContactDialog(2, UserManager.isMale() ? "对方没有上传微信，本次查看不扣钻石哦" : "对方没有上传微信");
        } else if (524 == errorCode) {
            ToastUtils.showShort("对方已被封号,不可查看");
        } else {
            ToastUtils.showShort(errorMsg);
        }

    }

    /**
     * 加载他人专辑
     */
    private void loadOtherAlbum() {
        // The result arrives in onGetOtherAlbumSuccess.
        otherAlbumPresenter.getOtherAlbum(uid);
    }

    @Override
    public void onGetOtherAlbumSuccess(UserAlbumResponseBean userAlbumResponseBean) {
        showOtherAlbum(userAlbumResponseBean);
    }

    /**
     * A failed album load is ignored, so the album section keeps whatever visibility the layout
     * gives it.
     */
    @Override
    public void onGetOtherAlbumFailure(int errorCode, String errorMsg) {
    }


    private void loadDateDetail() {
        // The post id is sent as a decimal string.
        ServiceFactory.createDefaultService(AppApiService.class)
                .getDateDetail(dateId + "")
                .compose(new RemoteTransformer<DateDetailResponse>(this))
                .compose(new LifeCycleTransformer<>(this))
                .subscribe(new ToastObserver<DateDetailResponse>(this) {
                    @Override
                    public void onCatchNext(DateDetailResponse dateDetailResponse) throws Exception {
                        // Stored before binding so that click handlers find the detail as soon as
                        // the views show it.
                        dateDetail = dateDetailResponse;
                        bindDetailView(dateDetailResponse);
                    }

                    @Override
                    public void onError(ErrorException e) {
                        e.printStackTrace();
                        // Only the endpoint path is reported, not the error itself.
                        ReportUMCustomEventUtils.reportNetworkError("/paradisebj/api/appointment/appointmentDetails");
                    }
                });
    }

    private void showOtherAlbum(UserAlbumResponseBean userAlbumResponseBean) {
        // Example: with 11 albums the list is cut to the first 8, and item 7 gets morNum 3 for the
        // remaining ones; an empty or null list hides the title and grid.
        List<UserAlbumBean> albums = userAlbumResponseBean.getAlbums();
        if (albums != null && albums.size() > 0) {
            if (albums.size() > 8) {
                int all = albums.size();
                // subList is a view of the server list, so setMorNum below changes the bean object
                // that the adapter then holds.
                albums = albums.subList(0, 8);
                albums.get(7).setMorNum(all - 8);
            }
            albumAdapter.setList(albums);
            tvXc.setVisibility(View.VISIBLE);
            rvPic.setVisibility(View.VISIBLE);
        } else {
            tvXc.setVisibility(View.GONE);
            rvPic.setVisibility(View.GONE);
        }
    }

    /**
     * Shown when a response is refused with 505; confirming opens the authentication screen.
     */
    private void showRealNameDialog() {
        new CommonHintDialog.Builder(this)
                .setContent("真人认证才能应约")
                .setCancelText("取消")
                .setConfirmText("去认证")
                .setConfirmClickListener(new CommonHintDialog.CommonConfirmClickListener() {
                    @Override
                    public void onConfirmClick() {
                        AuthAct.start(DateDetailAct.this);
                    }
                }).create()
                .show();

    }

    /**
     * The cancel button here is the paid path, which buys the album item, while the confirm button
     * opens VIP recharge; sourceType 1 shows the 9 diamond text, 2 the 19 diamond text, any other
     * value an empty text.
     */
    private void showPayViewDialog(int buyType, int payType, UserAlbumBean userAlbumBean) {
        new CommonVipDialog.Builder(this)
                .setContent(userAlbumBean.getSourceType() == 1 ? "本次查看需消耗9钻石" : userAlbumBean.getSourceType() == 2 ? "本次查看需消耗19钻石" : "")
                .setCancelText("付费查看")
                .setConfirmText("领取会员，免费查看")
                .setCancelClickListener(new CommonVipDialog.CancelClickListener() {
                    @Override
                    public void onCancelClick() {
                        buyAlbumPresenter.buyAlbum(userAlbumBean.getId(), buyType, payType);
                    }
                })
                .setConfirmClickListener(new CommonVipDialog.ConfirmClickListener() {
                    @Override
                    public void onConfirmClick() {
                        VipRechargeAct.start(DateDetailAct.this);
                    }
                }).create()
                .show();
    }


    /**
     * Only code 1002 produces content; every other code returns before building a dialog.
     */
    private void showVipDialog(int errorCode) {
        String content = "";
        String cancel = "";
        if (1002 == errorCode) {
            content = "领取VIP才能查看TA的微信";
            cancel = "取消";
        }


        if (TextUtils.isEmpty(content)) {
            return;
        }
        new CommonVipDialog.Builder(this)
                .setContent(content)
                .setConfirmText("领取VIP")
                .setCancelText(cancel)
                .setConfirmClickListener(new CommonVipDialog.ConfirmClickListener() {
                    @Override
                    public void onConfirmClick() {

                        VipRechargeAct.start(DateDetailAct.this);
                    }
                })
                .setCancelClickListener(new CommonVipDialog.CancelClickListener() {
                    @Override
                    public void onCancelClick() {
                    }
                }).create()
                .show();
    }


    /**
     * 1-充值钻石；2-免费次数已用完，付费应约；3-充值话币
     *
     * @param goDateRequestBean
     * @param status
     */
    private void showGoDateDialog(GoDateRequestBean goDateRequestBean, int status) {
        // Statuses 1 and 3 show the same text but confirm to different recharge screens; status 2
        // offers a paid retry; any other status shows an empty message whose confirm does nothing.
        String hint = "充值";
        String msg = "您的钻石余额不足请充值";
        if (status == 1) {
            msg = "您的钻石余额不足请充值";
            hint = "充值";
        } else if (status == 2) {
            msg = "您今天3次免费应约次数已用完，可消耗2钻石应约";
            hint = "付费应约";
        } else if (status == 3) {
            msg = "您的钻石余额不足请充值";
            hint = "充值";
        } else {
            msg = "";
            hint = "确定";
        }
        new CommonHintDialog.Builder(this)
                .setContent(msg)
                .setCancelText("取消")
                .setConfirmText(hint)
                .setConfirmClickListener(new CommonHintDialog.CommonConfirmClickListener() {
                    @Override
                    public void onConfirmClick() {
                        if (status == 1) {

                            RechargeDiamondAct.start(DateDetailAct.this);
                        } else if (status == 2) {
                            // Reuses the request from the failed call and marks it as paid before
                            // sending it again.
                            goDateRequestBean.setType(1);
                            goDatePresenter.goDate(goDateRequestBean);
                        } else if (status == 3) {
                            RechargeChatCoinAct.start(DateDetailAct.this);
                        }
                    }
                }).create()
                .show();
    }

    /**
     * 1-消耗钻石查看；2~5-充值钻石；6~8-充值话币
     *
     * @param type
     * @param msg
     */
    private void showAccountConsumeDialog(int type, String msg) {
        // An empty message means no dialog; the dialog cannot be dismissed by back press or
        // outside tap, so the user must pick a button.
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        new CommonHintDialog.Builder(this)
                .setCancelable(false)
                .setContent(msg)
                .setConfirmText("确认")
                .setCancelText("取消")
                .setConfirmClickListener(new CommonHintDialog.CommonConfirmClickListener() {
                    @Override
                    public void onConfirmClick() {
                        // This screen passes only types 1, 2 and 8; the other values fall into the
                        // same groups.
                        switch (type) {
                            case 1:
                                //消耗钻石
                                consumeAccount(1);
                                break;
                            case 2:
                            case 3:
                            case 4:
                            case 5:
                                //充值钻石
                                RechargeDiamondAct.start(DateDetailAct.this);
                                break;
                            case 6:
                            case 7:
                            case 8:
                                //充值话币
                                RechargeChatCoinAct.start(DateDetailAct.this);
                                break;
                            default:
                                break;
                        }
                    }
                }).create()
                .show();
    }


    /**
     * Shows the same dialog whatever request is passed.
     */
    private void showNobleDialog(GoDateRequestBean goDateRequestBean) {
        DialogUtils.showVipDialog(this, "", "领取贵族，免费应约");
    }

    /**
     * Label of the clip data written by copyWechatId.
     */
    private static final String KEY_WECHAT = "wx_id";

    /**
     * Status 1 shows the content with a copy button; any other status shows only an
     * acknowledgement, and its confirm does nothing.
     */
    private void showContactDialog(int status, String content) {
        String hint = "复制";
        if (status == 1) {
            hint = "复制";
        } else {
            hint = "知道了";
        }
        new ContactResultDialog.Builder(this)
                .setContent(content)
                .setCancelable(false)
                .setCancelText("取消")
                .setConfirmText(hint)
                .setHasContent(status == 1)
                .setConfirmListener(new ContactResultDialog.CommonConfirmClickListener() {
                    @Override
                    public void onConfirmClick() {
                        if (status == 1) {
                            //复制
                            copyWechatId(content);
                        }
                    }
                }).create()
                .show();
    }


    /**
     * 复制微信
     *
     * @param content
     */
    private void copyWechatId(String content) {
        // Puts the text on the system clipboard as plain text, then confirms with a toast.
        ClipboardManager manager = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
        manager.setPrimaryClip(ClipData.newPlainText(KEY_WECHAT, content)); ToastUtils.showShort("复制成功");
    }


    /**
     * parentView must contain an iv_pic view, which serves as the source of the image viewer.
     */
    private void openAlbumItem(View parentView, UserAlbumBean albumBean) {
        //视频跳转至播放页面，图片则打开大图查看
        if (albumBean.getSourceType() == 2) {
            AlbumVideoPlayAct.start(this, albumBean.getSourceUrl());
        } else {
            new XPopup.Builder(this)
                    .asImageViewer((ImageView) parentView.findViewById(R.id.iv_pic), albumBean.getPicUrl(), new XpopImageLoader())
                    .isShowSaveButton(false)
                    .show();
        }

    }

    /**
     * Fills every section of the page from the detail response; called once per successful load.
     */
    private void bindDetailView(DateDetailResponse response) {
        GlideApp.with(this).load(response.getAvatar())
                .placeholder(R.color.gray7).error(R.color.gray7).into(ivAvatar);
        // The medal badge is shown only when the current user is not male; a null medal is loaded
        // as an empty string, so the transparent placeholder and error colour apply.
        if (!UserManager.isMale()) {
            ivBadge.setVisibility(View.VISIBLE);
            GlideApp.with(this).load(response.getMedal() == null ? "" : response.getMedal())
                    .placeholder(R.color.transparent).error(R.color.transparent).into(ivBadge);
        } else {
            ivBadge.setVisibility(View.GONE);
        }
        tvName.setText(response.getNickName());
        // Example: age 24 and height 165 give "24·165cm".
        tvInfo.setText(response.getAge() + "·" + response.getHeight() + "cm");
        tvPublish.setText(response.getPushTime());
        // The builder starts empty, so the text is just the distance string, and an empty one
        // hides the whole distance row.
        StringBuilder location = new StringBuilder();
        if (!TextUtils.isEmpty(response.getDistanceString())) {
            if (location.length() <= 0) {
                location.append(response.getDistanceString());
            } else {
                location.append("·");
                location.append(response.getDistanceString());
            }
        }
        if (TextUtils.isEmpty(location.toString())) {
            clDistance.setVisibility(View.GONE);
        } else {
            tvLocation.setText(location.toString());
            clDistance.setVisibility(View.VISIBLE);
            ivLocationState.setVisibility(View.VISIBLE);
        }
        // Only identityAuth 2 shows the verified icon; every other value shows the unverified one.
        if (response.getIdentityAuth() == 2) {
            tvRz.setImageResource(R.mipmap.icon_female_auth);
        } else {
            tvRz.setImageResource(R.mipmap.icon_female_no_auth);
        }
        tvContent.setVisibility(TextUtils.isEmpty(response.getContent()) ? View.GONE : View.VISIBLE);
        tvContent.setText(response.getContent());
        tvType.setText(response.getMeetType());
        tvTime.setText(response.getMeetTime());
        tvHope.setText(response.getAnticipant());
        if (response.getPics() != null) {
            // With 1 or 2 pictures the unused slots stay INVISIBLE, not GONE, so the shown ones
            // keep their place in the row. More than 3 shows the first three.
            switch (Math.min(response.getPics().size(), 3)) {
                case 0:
                    iv1.setVisibility(View.GONE);
                    iv2.setVisibility(View.GONE);
                    iv3.setVisibility(View.GONE);
                    break;
                case 1:
                    iv1.setVisibility(View.VISIBLE);
                    iv2.setVisibility(View.INVISIBLE);
                    iv3.setVisibility(View.INVISIBLE);
                    // In Glide Integer.MIN_VALUE is Target.SIZE_ORIGINAL, so the picture is loaded
                    // at its original size rather than the view size.
                    GlideApp.with(this).load(response.getPics().get(0).getPic())
                            .error(R.color.gray7).placeholder(R.color.gray7).override(Integer.MIN_VALUE).into(iv1);
                    break;
                case 2:
                    iv1.setVisibility(View.VISIBLE);
                    iv2.setVisibility(View.VISIBLE);
                    iv3.setVisibility(View.INVISIBLE);
                    GlideApp.with(this).load(response.getPics().get(0).getPic())
                            .error(R.color.gray7).placeholder(R.color.gray7).override(Integer.MIN_VALUE).into(iv1);
                    GlideApp.with(this).load(response.getPics().get(1).getPic())
                            .error(R.color.gray7).placeholder(R.color.gray7).override(Integer.MIN_VALUE).into(iv2);
                    break;
                case 3:
                    iv1.setVisibility(View.VISIBLE);
                    iv2.setVisibility(View.VISIBLE);
                    iv3.setVisibility(View.VISIBLE);
                    GlideApp.with(this).load(response.getPics().get(0).getPic())
                            .error(R.color.gray7).placeholder(R.color.gray7).override(Integer.MIN_VALUE).into(iv1);
                    GlideApp.with(this).load(response.getPics().get(1).getPic())
                            .error(R.color.gray7).placeholder(R.color.gray7).override(Integer.MIN_VALUE).into(iv2);
                    GlideApp.with(this).load(response.getPics().get(2).getPic())
                            .error(R.color.gray7).placeholder(R.color.gray7).override(Integer.MIN_VALUE).into(iv3);
                    break;
                default:
                    break;
            }
        } else {
            iv1.setVisibility(View.GONE);
            iv2.setVisibility(View.GONE);
            iv3.setVisibility(View.GONE);
        }
        tvEducation.setText(response.getEducation());
        // Values 1 to 4 map to married, single, divorced and private; any other value leaves the
        // text as the layout set it.
        int marital = response.getMarital();
        if (marital == 1) {
            tvMarry.setText("已婚");
        } else if (marital == 2) {
            tvMarry.setText("未婚");
        } else if (marital == 3) {
            tvMarry.setText("离异");
        } else if (marital == 4) {
            tvMarry.setText("保密");
        }
        // Empty signature or hobbies fall back to a fixed default text.
        tvSignature.setText(TextUtils.isEmpty(response.getSignature()) ? "TA很懒，什么都没说" : response.getSignature());
        tvHobby.setText(!TextUtils.isEmpty(response.getHobbies()) ? response.getHobbies() : "保密");
        // An existing response disables the button, shows the cover and switches the label, the
        // same state onGoDateSuccess sets.
        ivGoDate.setEnabled(!response.isHasInvitation());
        ivGoCover.setVisibility(response.isHasInvitation() ? View.VISIBLE : View.GONE);
        ivGoDate.setText(response.isHasInvitation() ? "已应约" : "我要应约");
    }


    @Override
    public void onBuyAlbumSuccess(int buyType, int pos) {
        // Guards against a position outside the adapter's current data; a valid item is marked
        // bought, redrawn and then opened from its cell root.
        if (pos >= 0 && pos < albumAdapter.getData().size()) {
            UserAlbumBean userAlbumBean = albumAdapter.getData().get(pos);
            userAlbumBean.setIfBuy(1);
            albumAdapter.notifyItemChanged(pos);
            openAlbumItem(albumAdapter.getViewByPosition(pos, R.id.cl_parent), userAlbumBean);
        }
        // Posted even when the position was out of range, since the purchase itself succeeded.
        EventBus.getDefault().post(new RefreshDiamondEvent());
    }

    @Override
    public void onBuyAlbumFailure(int errorCode, String errorMsg) {
        // Every purchase failure shows the VIP dialog, whatever the error code.
        DialogUtils.showVipDialog(this, "", "领取贵族，免费查看");
    }


    /** This screen only calls goDate(requestBean), which answers with the id. */
    @Override
    public void onGoDateSuccess() {
    }

    /** The positioned form belongs to goDate(requestBean, position), which this screen does not call. */
    @Override
    public void onGoDateFailure(int errorCode, String errorMsg, GoDateRequestBean goDateRequestBean, int position) {
    }

    /**
     * Puts the button into the same state bindDetailView uses for an existing response, so the
     * page looks right without reloading.
     */
    @Override
    public void onGoDateSuccess(long id) {
        ToastUtils.showShort("应约成功");
        ivGoDate.setEnabled(false);
        ivGoDate.setText("已应约");
        ivGoCover.setVisibility(View.VISIBLE);
        // The second argument of the event is false for responses made from this screen.
        EventBus.getDefault().post(new GoDateSuccessEvent(id, false));
        DateDetailResponse detail = this.dateDetail;
        // No message is sent when the post is the current user's own or the detail has not loaded;
        // otherwise the poster gets a custom chat message with the meet type, time and
        // expectation, addressed by the im id parsed as a long.
        if (detail != null && detail.getUid() != UserManager.getUid()) {
            //应约成功后给对方发送应约消息
            DateAttachment attachment = new DateAttachment();
            attachment.setMeetContent(this.dateDetail.getMeetType());
            attachment.setTime(this.dateDetail.getMeetTime());
            attachment.setContent(this.dateDetail.getAnticipant());
            ChatHelper.sendMessage(ChatHelper.createCustomMessage(attachment.toJson(false), Long.parseLong(this.dateDetail.getImId())));
        }
    }

    @Override
    public void onGoDateFailure(int errorCode, final String errorMsg, final GoDateRequestBean goDateRequestBean) {
        // 502 and 511 lead to the diamond and chat coin recharge dialogs, 1004 to the paid retry,
        // 505 to authentication, 1002 and 1014 to the noble dialog; any other code only shows the
        // server message.
        if (502 == errorCode) {
            //充值钻石
            showGoDateDialog(goDateRequestBean, 1);
        } else if (1002 == errorCode) {
            //开通贵族/升级贵族
            showNobleDialog(goDateRequestBean);
        } else if (1004 == errorCode) {
            //免费次数用完,需要消费钻石
            showGoDateDialog(goDateRequestBean, 2);
        } else if (505 == errorCode) {
            //需要真人认证
            showRealNameDialog();
        } else if (511 == errorCode) {
            //余额不足则弹出充值
            showGoDateDialog(goDateRequestBean, 3);
        } else if (1014 == errorCode) {
            DialogUtils.showVipDialog(this, "", "领取贵族，免费应约");
        } else {
            ToastUtils.showShort(errorMsg);
        }
    }

}
