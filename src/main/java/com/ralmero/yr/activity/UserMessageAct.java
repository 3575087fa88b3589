/*
 * Runs a one-to-one chat screen for the peer whose IM id arrives in the launching intent. When the
 * peer is another user it loads their profile through a presenter, then shows the chat fragment,
 * profile header and notice banner. For any other id it shows the chat fragment straight away in a
 * reduced layout. Presenter callbacks drive blocking, the paid contact lookup and shop payments,
 * while the shared AVChatHelper calls back in for audio/video calls and product orders. Fields
 * such as imId, userId, userDetail and blackState describe the current peer, and onNewIntent
 * resets them before the screen is built again.
 */
package com.ralmero.yr.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import cn.brivovia.im.sdk.IMClient;
import cn.brivovia.im.sdk.ImStateBean;

import com.alipay.sdk.app.PayTask;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.com.yz.beijing.greendao.entity.ImUserInfoBean;
import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;
import com.gyf.immersionbar.OnKeyboardListener;
import com.dalmelia.msg.blacklist.DeleteBlacklistTask;
import com.dalmelia.msg.blacklist.SaveBlacklistTask;
import com.dalmelia.msg.receiver.ChatMsgReceiver;
import com.dalmelia.msg.userinfo.UserInfoTask;
import com.dalmelia.storage.UserDb;
import com.dalmelia.storage.UserInfoBeanDb;
import com.dalmelia.ui.primsg.AVChatHelper;
import com.superluo.textbannerlibrary.ITextBannerItemClickListener;
import com.tencent.mars.xlog.Log;
import com.ralmero.avchatbiz.msg.constant.ChannelType;
import com.ralmero.baselib.base.AppCache;
import com.ralmero.baselib.base.BaseActivity;
import com.ralmero.baselib.base.GlideApp;
import com.ralmero.baselib.base.UserManager;
import com.ralmero.baselib.common.CommonContact;
import com.ralmero.baselib.common.UserDetailPresenterImpl;
import com.ralmero.baselib.entity.AlipayBookingResponseBean;
import com.ralmero.baselib.entity.BlackStateBean;
import com.ralmero.baselib.entity.PayResult;
import com.ralmero.baselib.entity.UserDetailBean;
import com.ralmero.baselib.entity.WechatBookingResponseBean;
import com.ralmero.baselib.event.RefreshDiamondEvent;
import com.ralmero.baselib.ui.activity.H5PayInAppActivity;
import com.ralmero.baselib.utils.CheckClickUtils;
import com.ralmero.baselib.utils.LogUtils;
import com.ralmero.baselib.utils.WechatSdkUtil;
import com.ralmero.baselib.widget.CommonHintDialog;
import com.ralmero.baselib.widget.CommonVipDialog;
import com.ralmero.baselib.widget.ItemBottomSheet;
import com.ralmero.baselib.widget.MLoadingDialog;
import com.ralmero.yr.R;
import com.ralmero.yr.bean.AccountConsumeBean;
import com.ralmero.yr.bean.NoticeBean;
import com.ralmero.yr.bean.SelectPwEvent;
import com.ralmero.yr.contract.AppContract;
import com.ralmero.yr.fragment.P2PMsgFg;
import com.ralmero.yr.presenter.AccountConsumePresenterImpl;
import com.ralmero.yr.presenter.BlackStatePresenterImpl;
import com.ralmero.yr.presenter.SaveBlackRecordPresenterImpl;
import com.ralmero.yr.presenter.ShopPayPresenterImpl;
import com.ralmero.yr.utils.ChatUtils;
import com.ralmero.yr.utils.CheckChatUtils;
import com.ralmero.yr.widget.ContactResultDialog;
import com.ralmero.yr.widget.TextBannerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as the view for five presenters, each created and attached in initPresenter, and receives
 * each presenter's success and failure results through the matching interface methods.
 */
public class UserMessageAct extends BaseActivity implements AppContract.BlackStateView, CommonContact.UserDetailView, AppContract.AccountConsume
        , AppContract.ShopPayView, AppContract.SaveBlackRecordView {

    @BindView(R.id.view_status)
    View viewStatus;
    @BindView(R.id.iv_more)
    ImageView ivMore;
    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    @BindView(R.id.iv_location_state)
    TextView ivLocationState;
    @BindView(R.id.tv_distance)
    TextView tvDistance;
    @BindView(R.id.tv_user_state)
    TextView tvUserState;
    @BindView(R.id.ll_wechat)
    LinearLayout llWechat;
    @BindView(R.id.tv_marquee)
    TextBannerView tvMarquee;
    @BindView(R.id.llNotice)
    LinearLayout llNotice;

    /**
     * The chat fragment most recently placed by showChatFragment; the keyboard listener scrolls it
     * to the end when the keyboard opens.
     */
    private Fragment currentFragment;
    /**
     * Server-side id of the peer. It stays 0 until onGetUserDetailSuccess fills it, and reporting,
     * account consumption and black records all use it.
     */
    private long userId;
    /**
     * IM id of the peer, read from the "key_user_im_id" extra and defaulting to 0 when that extra
     * is absent.
     */
    private long imId;
    /**
     * Optional greeting passed through to the chat fragment; it is null when the intent came from
     * startChat.
     */
    private String autoMessage;

    /**
     * Set to true once a non-null profile has arrived, and cleared again by onNewIntent.
     */
    private boolean detailLoaded;

    private BlackStatePresenterImpl blackStatePresenter;
    private UserDetailPresenterImpl userDetailPresenter;
    private AccountConsumePresenterImpl accountConsumePresenter;
    private ItemBottomSheet itemBottomSheet;
    private ItemBottomSheet payTypeSheet;
    private ShopPayPresenterImpl shopPayPresenter;
    private PayResultBroadcast payResultReceiver;
    // 增加注册广播标识 防止出现过多注册情形出现
    private boolean receiverRegistered;

    private UserDetailBean userDetail;
    /**
     * Flag that consumeAccount sends on the confirmed retry, as opposed to 0 on the first tap.
     */
    private static final int DEFAULT_ONE = 1;

    // -1未获取 0未拉黑 1拉黑
    private int blackState = -1;

    private SaveBlackRecordPresenterImpl saveBlackRecordPresenter;


    @Override
    public void initParams() {
        // initView relies on imId and on the presenters, so the extras are read and the presenters
        // created here first; onNewIntent repeats the same order.
        Intent intent = getIntent();
        imId = intent.getLongExtra("key_user_im_id", 0);
        autoMessage = intent.getStringExtra("key_auto_msg");
        initPresenter();
    }

    private void initPresenter() {
        // Each presenter gets this activity as its view, so its results come back through the
        // callback methods below.
        blackStatePresenter = new BlackStatePresenterImpl();
        blackStatePresenter.attachView(this);
        userDetailPresenter = new UserDetailPresenterImpl();
        userDetailPresenter.attachView(this);
        accountConsumePresenter = new AccountConsumePresenterImpl();
        accountConsumePresenter.attachView(this);
        shopPayPresenter = new ShopPayPresenterImpl();
        shopPayPresenter.attachView(this);
        saveBlackRecordPresenter = new SaveBlackRecordPresenterImpl();
        saveBlackRecordPresenter.attachView(this);
    }

    @Override
    public boolean isRegisterEventBus() {
        return true;
    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        // The bar is set up only while the activity is alive and the status-bar placeholder view
        // is bound.
        if (!isFinishing()) {
            if (viewStatus != null) {
                ImmersionBar.with(this)
                        .statusBarView(viewStatus)
                        .keyboardEnable(true)
                        .setOnKeyboardListener(new OnKeyboardListener() {
                            @Override
                            public void onKeyboardChange(boolean isPopup, int keyboardHeight) {
                                // Only a P2PMsgFg has scrollToEnd, so other fragment types are
                                // ignored.
                                if (isPopup && currentFragment != null) {
                                    if (currentFragment instanceof P2PMsgFg) {
                                        ((P2PMsgFg) currentFragment).scrollToEnd();
                                    }
                                }
                            }
                        })
                        .statusBarDarkFont(true, 0.2f)
                        .init();
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_p2p_msg;
    }

    @Override
    public void initListener() {
        // The helper holds this provider until onDestroy sets it to null, so a call started
        // elsewhere runs these checks against the currently loaded peer.
        AVChatHelper.getInstance().setStartAVChatProvider(new AVChatHelper.StartAVChatProvider() {

            @Override
            public void startAVChat(int type, int role, long imId) {
                // A call cannot be priced before the profile has loaded, so the request is dropped
                // while userDetail is null.
                UserDetailBean detailBean = userDetail;
                if (detailBean == null) {
                    Log.d("AVChat", "detailBean==null");
                    return;
                }
                // 被封号
                if (detailBean.getState() == 1) {
                    Log.d("AVChat", "对方已被封号==null");
                    ToastUtils.showShort("对方已被封号");
                    return;
                }
                ChannelType channelType = null;
                int medal = 0;
                // Type 1 maps to an audio call and type 2 to a video call, each charged at the
                // peer's price for that channel; any other type leaves channelType null and
                // returns.
                if (type == 1) {
                    channelType = ChannelType.AUDIO;
                    medal = detailBean.getAudioPrice();
                } else if (type == 2) {
                    channelType = ChannelType.VIDEO;
                    medal = detailBean.getVideoPrice();
                }
                int chargeAmount = medal;
                if (channelType == null) {
                    return;
                }

                // Swaps the caller's role to the other side, so role 1 becomes 2 and any other
                // value, for example 2, becomes 1.
                int oppositeRole = role == 1 ? 2 : 1;
                // The call goes ahead only when the requested IM id is the peer shown on this
                // screen.
                if (userDetail.getImId() == imId) {
                    // Copies are needed because channelType is reassigned above, and locals
                    // captured by the inner classes must be effectively final.
                    ChannelType finalChannelType = channelType;
                    int finalOppositeRole = oppositeRole;
                    CheckChatUtils.checkBlackState(UserMessageAct.this, userDetail.getImId(), channelType, new CheckChatUtils.BlackStateListener() {
                        @Override
                        public void onBlackState(boolean blocked) {
                            if (blocked) {
                                return;
                            }
                            // Runs only after the black-state check reports that the peer is not
                            // blocked. It passes the IM-side id, the profile id, the opposite role
                            // and the price picked above.
                            CheckChatUtils.checkAndCall(UserMessageAct.this, userDetail.getYxId(), finalChannelType, userDetail.getId(),
                                    userDetail.getImId(), finalOppositeRole, chargeAmount, true, new CheckChatUtils.NotOnlineListener() {
                                        @Override
                                        public void onNotOnline(int processType) {
                                            // The not-online callback can arrive after the screen
                                            // has closed, so no dialog is shown on a finishing
                                            // activity.
                                            if (isFinishing()) {
                                                return;
                                            }
                                            CheckChatUtils.showMatchPromptDialog(UserMessageAct.this);
                                        }
                                    });
                        }
                    });
                }
            }
        });

        AVChatHelper.getInstance().setShoppingProvider(new AVChatHelper.ShoppingProvider() {
            @Override
            public void payProductAct(long orderId, long productId) {
                // An order id or product id of 0 counts as missing, so the payment sheet opens
                // only when both are non-zero.
                if (orderId == 0 || productId == 0) {
                    ToastUtils.showShort("订单信息为空");
                } else {
                    showPayTypeSheet(orderId, productId);
                }
            }

            @Override
            public void toProductAct(long productId, long imId) {
                // An imId of 0 is passed on as an empty string; any other value is sent as its
                // decimal text.
                ProductDetailAct.start(UserMessageAct.this, 0, productId, true, imId == 0 ? "" : imId + "");
            }
        });

        //初始化时更新一次状态
        updateConnectionState(IMClient.getInstance().getConnectionStatus());
    }

    /**
     * 拉起客服
     *
     * @param context 上下文
     * @param imId    imId
     */
    public static void startChat(Context context, long imId) {
        Log.d("拉起客服:", "客服ID:" + imId);
        // Together, CLEAR_TOP and SINGLE_TOP send a new peer to an instance already on top through
        // onNewIntent rather than stacking a second screen.
        Intent intent = new Intent(context, UserMessageAct.class);
        intent.putExtra("key_user_im_id", imId);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }


    /**
     * 拉起客服
     *
     * @param context
     * @param imId
     * @param autoMessage 自动欢迎语
     */
    public static void startChatWithMessage(Context context, long imId, String autoMessage) {
        // Same as startChat, but also sets the greeting that the chat fragment receives.
        Intent intent = new Intent(context, UserMessageAct.class);
        intent.putExtra("key_user_im_id", imId);
        intent.putExtra("key_auto_msg", autoMessage);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }


    @OnClick({R.id.iv_back, R.id.iv_more, R.id.ll_wechat})
    public void btnClick(View view) {
        // Taps that come in too quickly are dropped, which keeps double taps from opening two
        // sheets or sending two consume requests.
        if (CheckClickUtils.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_more:
                // When the block state is still unknown, it is fetched first, with the peer's IM
                // id followed by the user's own. The success callback opens the sheet, while a
                // failure shows nothing.
                if (blackState == -1) {
                    blackStatePresenter.getBlackState(imId, UserManager.getImId());
                } else {
                    showMoreSheet();
                }

                break;
            case R.id.ll_wechat:
                // The first lookup passes flag 0; the failure handler may ask the user to confirm
                // and then retry with DEFAULT_ONE.
                consumeAccount(0);
                break;
        }
    }

    /**
     * 消费账户
     */
    private void consumeAccount(int flag) {
        accountConsumePresenter.accountConsume(userId, flag);
    }

    @Override
    public void onGetBlackStateSuccess(BlackStateBean bean) {
        // Caches the state so later taps on the more button open the sheet without another
        // request.
        blackState = bean.getJudgeState();
        showMoreSheet();
    }

    @Override
    public void onGetBlackStateFailure(int errorCode, String msg) {

    }

    private void showMoreSheet() {
        // The second item reads block only when blackState is 0. Any other value offers unblock,
        // which matches the branch in onBlacklistAction.
        itemBottomSheet = new ItemBottomSheet.BottomSheetBuilder()
                .addItem("举报", () -> {
                    reportUser();
                })
                .addItem(blackState == 0 ? "拉黑" : "取消拉黑", () -> {
                    onBlacklistAction();
                })
                .setTitle("")
                .build();
        itemBottomSheet.show(getSupportFragmentManager(), "ItemBottomSheet");
    }

    private void showPayTypeSheet(long orderId, long productId) {
        // Each item closes the sheet before it starts its payment request.
        payTypeSheet = new ItemBottomSheet.BottomSheetBuilder()
                .addItem("支付宝", () -> {
                    onAlipaySelected(orderId, productId);
                })
                .addItem("微信", () -> {
                    onWechatSelected(orderId, productId);
                })
                .build();
        payTypeSheet.show(getSupportFragmentManager(), "ItemBottomSheet");
    }


    @Override
    public void initView() {
        super.initView();
        // Ids that are not another user get the reduced layout. The chat fragment is created
        // straight away, with whatever userId holds and an empty medal, because no profile is
        // requested.
        if (!ChatUtils.isOtherUser(imId + "")) {
            // 表示没有用户详情
            ivMore.setVisibility(View.GONE);
            llWechat.setVisibility(View.GONE);
            tvDistance.setVisibility(View.GONE);
            ivLocationState.setVisibility(View.GONE);
            tvNickname.setText("客服");
            showChatFragment(userId, imId, "");
            llNotice.setVisibility(View.GONE);
        } else {
            // Here the chat fragment waits until onGetUserDetailSuccess has the profile.
            userDetailPresenter.getUserDetailByImId(imId);
            llNotice.setVisibility(View.VISIBLE);
            //公告
            String noticeString = SPUtils.getInstance().getString("NoticeList");
            if (!TextUtils.isEmpty(noticeString)) {
                // The notice list is stored as a JSON array of NoticeBean, and only each item's
                // content text goes into the banner.
                ArrayList<NoticeBean> noticeList = GsonUtils.fromJson(noticeString, new TypeToken<ArrayList<NoticeBean>>() {
                }.getType());
                List<String> datas = new ArrayList<>();
                for (int i = 0; i < noticeList.size(); i++) {
                    datas.add(noticeList.get(i).getContent());
                }
                tvMarquee.setDatas(datas);
            }
        }
        // Tapping any banner item posts a sticky SelectPwEvent and closes the chat, so a
        // subscriber registered later still receives it.
        tvMarquee.setItemOnClickListener(new ITextBannerItemClickListener() {
            @Override
            public void onItemClick(String text, int position) {
                EventBus.getDefault().postSticky(new SelectPwEvent());
                finish();
            }
        });
    }

    private void onBlacklistAction() {
        itemBottomSheet.dismissSheet(false);
        // Blocking asks for confirmation first, while unblocking sends its request straight away.
        // In both cases the result comes back through blackListCallback.
        if (blackState == 0) {
            // 不在黑名单里 显示确认弹窗
            showBlockConfirmDialog();
        } else {
            // 在黑名单里 直接取消拉黑
            unblockUser();
        }
    }

    private void reportUser() {
        // Reports by userId, which stays 0 until the profile has loaded.
        ReportAct.startReport(UserMessageAct.this, userId);
        itemBottomSheet.dismissSheet(false);
    }

    private void onWechatSelected(long orderId, long productId) {
        payTypeSheet.dismissSheet(false);
        requestWechatPay(orderId, productId);
    }

    private void onAlipaySelected(long orderId, long productId) {
        payTypeSheet.dismissSheet(false);
        requestAlipayPay(orderId, productId);
    }


    /**
     * 获取对方详情信息
     *
     * @param userDetail 对方详情信息
     */
    @Override
    public void onGetUserDetailSuccess(UserDetailBean userDetail) {
        // The field is assigned even when the result is null; the header and fragment are set up
        // only for a non-null profile.
        this.userDetail = userDetail;
        if (userDetail != null) {
            detailLoaded = true;
            userId = userDetail.getId();
            updateUserInfo(userDetail);
            // The fragment is built with the loaded userId and the profile's medal value.
            showChatFragment(userId, imId, userDetail.getMedal());
        }
    }

    /**
     * 获取详情失败
     *
     * @param code 错误码
     * @param msg  错误信息
     */
    @Override
    public void onGetUserDetailFailure(int code, String msg) {

    }

    /**
     * 消费成功
     *
     * @param consumeBean
     */
    @Override
    public void onAccountConsumeSuccess(AccountConsumeBean consumeBean) {
        // Flag 1 shows the returned WeChat id with a copy button.
        showContactResultDialog(1, consumeBean.getWxId());
        // Only male users trigger a diamond balance refresh.
        if (UserManager.isMale()) {
            EventBus.getDefault().post(new RefreshDiamondEvent());
        }
    }

    /**
     * 消费失败
     *
     * @param code 错误码
     * @param msg  错误信息
     */
    @Override
    public void onAccountConsumeFailure(int code, String msg) {
        // Codes 1002, 1005, 1007, 502, 511 and 524 each get their own dialog or toast; any other
        // code shows the server message.
        if (code == 1002) {
            // 没有VIP的情况 展示领取VIP提示框
            showVipDialog(code);
        } else if (code == 1005) {
            String tips = "本次查看需消耗1000钻石，确认要查看吗";
            // Type 1 makes the confirm button repeat the lookup with DEFAULT_ONE.
            showRechargeDialog(1, tips);
        } else if (code == 1007) {
            String content;
            if (UserManager.isMale()) {
                content = "对方没有上传微信，本次查看不扣钻石哦";
            } else {
                content = "对方没有上传微信";
            }
            showContactResultDialog(2, content);
        } else if (code == 502) {
            String tips = "本次查看需消耗1000钻石，您的钻石余额不足请充值";
            // Type 2 opens the diamond recharge screen, while type 8 below opens the chat-coin
            // recharge screen.
            showRechargeDialog(2, tips);
        } else if (code == 511) {
            String tips = "本次查看需消耗1000钻石，您的钻石余额不足请充值";
            showRechargeDialog(8, tips);
        } else if (code == 524) {
            ToastUtils.showShort("对方已被封号,不可查看");
        } else {
            ToastUtils.showShort(msg);
        }
    }

    private void showVipDialog(int code) {
        String content = "";
        String cancel = "";
        // Only code 1002 produces content, so any other code returns without a dialog.
        if (code == 1002) {
            content = "领取VIP才能查看TA的微信";
            cancel = "取消";
        }
        if (TextUtils.isEmpty(content)) {
            return;
        }

        new CommonVipDialog
                .Builder(this)
                .setContent(content)
                .setConfirmText("领取VIP")
                .setCancelText(cancel)
                .setConfirmClickListener(new CommonVipDialog.ConfirmClickListener() {
                    @Override
                    public void onConfirmClick() {
                        VipRechargeAct.start(UserMessageAct.this);
                    }
                })
                .setCancelClickListener(new CommonVipDialog.CancelClickListener() {
                    @Override
                    public void onCancelClick() {
                    }
                })
                .create()
                .show();
    }

    /**
     * 展示充值提示弹窗
     *
     * @param type    类型
     */
    private void showRechargeDialog(int type, String content) {
        // No dialog is shown when the content is empty.
        if (TextUtils.isEmpty(content)) {
            return;
        }
        CommonHintDialog dialog = new CommonHintDialog
                .Builder(this)
                .setCancelable(false)
                .setContent(content)
                .setConfirmText("确认")
                .setCancelText("取消")
                .setConfirmClickListener(new CommonHintDialog.CommonConfirmClickListener() {
                    @Override
                    public void onConfirmClick() {
                        // Type 1 retries the consume call with flag 1. Types 2–5 open diamond
                        // recharge, 6–8 open chat-coin recharge, and any other type just closes
                        // the dialog.
                        if (type == 1) {
                            consumeAccount(DEFAULT_ONE);
                        } else if (type == 2) {
                            // 跳转充值
                            RechargeDiamondAct.start(UserMessageAct.this);
                        } else if (type == 3) {
                            RechargeDiamondAct.start(UserMessageAct.this);
                        } else if (type == 4) {
                            RechargeDiamondAct.start(UserMessageAct.this);
                        } else if (type == 5) {
                            RechargeDiamondAct.start(UserMessageAct.this);
                        } else if (type == 6) {
                            RechargeChatCoinAct.start(UserMessageAct.this);
                        } else if (type == 7) {
                            RechargeChatCoinAct.start(UserMessageAct.this);
                        } else if (type == 8) {
                            RechargeChatCoinAct.start(UserMessageAct.this);
                        }
                    }
                })
                .create();
        dialog.show();
    }

    private void requestWechatPay(long orderId, long productId) {
        // Zero ids are rejected again here, because the presenter call needs both values. The
        // loading dialog shown before the request is dismissed by the success and failure
        // callbacks.
        if (orderId == 0 || productId == 0) {
            ToastUtils.showShort("订单id为空");
        } else {
            MLoadingDialog.showDefault(this);
            shopPayPresenter.shopWxPay(0, 0, orderId, productId + "");
        }
    }

    private void requestAlipayPay(long orderId, long productId) {
        if (orderId == 0 || productId == 0) {
            ToastUtils.showShort("订单id为空");
        } else {
            MLoadingDialog.showDefault(this);
            // The first two arguments are always 0, and the product id goes in as a decimal
            // string.
            shopPayPresenter.shopAlipay(0, 0, orderId, productId + "");
        }
    }

    private void payWithWechatSdk(WechatBookingResponseBean responseBean) {
        boolean installed = WechatSdkUtil.isWechatInstalled(this);
        // The result receiver is registered only once per instance, guarded by receiverRegistered,
        // and only when WeChat is installed.
        if (installed) {
            // 注册广播
            if (!receiverRegistered) {
                receiverRegistered = true;
                // 注册充值结果广播
                registerPayReceiver();
            }
            // The server-signed fields from the booking response are handed to the WeChat SDK
            // unchanged.
            WechatSdkUtil.sendPayRequest(responseBean.getAppid(), responseBean.getPartnerid(), responseBean.getPrepayid(), responseBean.getNoncestr(), responseBean.getSign(), responseBean.getTimestamp());
        } else {
            MLoadingDialog.dismissFor(this);
            ToastUtils.showShort("未安装微信");
        }
    }

    private void payWithH5(WechatBookingResponseBean responseBean) {
        // The loading dialog is dismissed before the in-app H5 page opens, because no callback
        // here would close it afterwards.
        MLoadingDialog.dismissFor(this);
        H5PayInAppActivity.start(this, responseBean.getOrderInfo());
    }

    @SuppressLint("HandlerLeak")
    private Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only messages with what == 1, as sent by payAlipaySdk, are handled.
            if (msg.what == 1) {
                @SuppressWarnings("unchecked")
                PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                payResult.getResult();
                String resultStatus = payResult.getResultStatus();
                MLoadingDialog.dismissFor(UserMessageAct.this);
                // Any result status other than the string "9000" shows a failure toast, and either
                // way the loading dialog is closed first.
                if (!TextUtils.equals(resultStatus, "9000")) {
                    // 表示失败
                    ToastUtils.showShort("支付失败");
                }
                LogUtils.logError("ccc1122", "alipay recharge result");
            }
        }
    };

    private void payAlipaySdk(AlipayBookingResponseBean responseBean) {
        final String orderInfo = responseBean.getOrderInfo();
        // payV2 runs on a new worker thread rather than on the activity's thread, and its result
        // map is passed back through payHandler.
        Runnable payRunnable = () -> {
            PayTask alipay = new PayTask(UserMessageAct.this);
            Map<String, String> result = alipay.payV2(orderInfo, true);
            Message msg = new Message();
            msg.what = 1;
            msg.obj = result;
            payHandler.sendMessage(msg);
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @Override
    public void onShopWxSuccess(WechatBookingResponseBean responseBean) {
        if (responseBean != null) {
            int payType = responseBean.getPayType();
            // payType -1 is an error, 1 uses the SDK, 2 opens an H5 page and 5 launches a mini
            // program; any other value asks the user to update.
            if (payType == -1) {
                ToastUtils.showShort("微信支付错误，请重试");
                MLoadingDialog.dismissFor(UserMessageAct.this);
            } else if (payType == 1) {
                // sdk 支付
                MLoadingDialog.dismissFor(UserMessageAct.this);
                payWithWechatSdk(responseBean);
            } else if (payType == 2) {
                // h5 支付
                payWithH5(responseBean);
            } else if (payType == 5) {
                // 小程序支付
                WechatSdkUtil.launchMiniProgram(responseBean.getAppid(), responseBean.getUsername(), responseBean.getOrderInfo());
            } else {
                ToastUtils.showShort("暂不支持此支付方式请更新至最新版本");
                MLoadingDialog.dismissFor(UserMessageAct.this);
            }
        } else {
            // A null response only closes the loading dialog.
            MLoadingDialog.dismissFor(UserMessageAct.this);
        }
    }

    @Override
    public void onShopWxFailure(int errorCode, String msg) {
        MLoadingDialog.dismissFor(this);
    }

    @Override
    public void onShopAlipaySuccess(AlipayBookingResponseBean responseBean) {
        if (responseBean != null) {
            int payType = responseBean.getPayType();
            if (payType == -1) {
                ToastUtils.showShort("支付宝支付错误，请重试");
                MLoadingDialog.dismissFor(UserMessageAct.this);
            } else if (payType == 1) {
                // sdk 支付
                payAlipaySdk(responseBean);
            } else if (payType == 2) {
                // h5 支付
                openAlipayUrl(responseBean);
            } else {
                ToastUtils.showShort("暂不支持此支付方式请更新至最新版本");
                MLoadingDialog.dismissFor(UserMessageAct.this);
            }
        } else {
            MLoadingDialog.dismissFor(UserMessageAct.this);
        }
    }

    @Override
    public void onShopAlipayFailure(int errorCode, String msg) {
        MLoadingDialog.dismissFor(this);
    }

    private void openAlipayUrl(AlipayBookingResponseBean responseBean) {
        MLoadingDialog.dismissFor(UserMessageAct.this);
        if (TextUtils.isEmpty(responseBean.getOrderInfo())) {
            ToastUtils.showShort("支付错误，请重试");
        } else {
            try {
                String alipayString = responseBean.getOrderInfo();
                // Lowercases the first seven characters and keeps the rest, so "ABCDEFGHIJ"
                // becomes "abcdefgHIJ". A string shorter than seven characters throws and is
                // caught below.
                String alipayScheme = alipayString.substring(0, 7).toLowerCase() + alipayString.substring(7);
                Uri alipayUrl = Uri.parse(alipayScheme);
                Intent alipayIntent = new Intent(Intent.ACTION_VIEW, alipayUrl);
                alipayIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(alipayIntent);
            } catch (Exception e) {
                ToastUtils.showShort("支付信息异常，请重试");
            }
        }
    }

    private void showContactResultDialog(int flag, String content) {
        String confirmText = "知道了";
        // Flag 1 shows the content with a copy button, and its confirm copies the text. Any other
        // flag shows a plain message whose confirm does nothing more.
        if (flag == 1) {
            confirmText = "复制";
        }
        new ContactResultDialog.Builder(UserMessageAct.this)
                .setContent(content)
                .setCancelable(false)
                .setCancelText("取消")
                .setConfirmText(confirmText)
                .setHasContent(flag == 1)
                .setConfirmListener(new ContactResultDialog.CommonConfirmClickListener() {
                    @Override
                    public void onConfirmClick() {
                        if (flag == 1) {
                            copyToClipboard(content);
                        }
                    }
                })
                .create()
                .show();
    }

    /**
     * Receives the result broadcast that payWithWechatSdk registers for. A missing result extra is
     * read as -2.
     */
    private class PayResultBroadcast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            //支付结果响应
            MLoadingDialog.dismissFor(UserMessageAct.this);
            // A value of -2, including an absent extra, shows a cancel toast and -1 shows an
            // error; any other value only closes the loading dialog.
            if (intent.getIntExtra("wechat_pay_result", -2) == -2) {
                MLoadingDialog.dismissFor(UserMessageAct.this);
                ToastUtils.showShort("取消付款");
            } else if (intent.getIntExtra("wechat_pay_result", -2) == -1) {
                MLoadingDialog.dismissFor(UserMessageAct.this);
                ToastUtils.showShort("支付错误");
            }
            LogUtils.logError("ccc1122", "wechat recharge result");
        }
    }

    /**
     * 注册充值结果广播接收器
     */
    private void registerPayReceiver() {
        payResultReceiver = new PayResultBroadcast();
        IntentFilter filter = new IntentFilter();
        // Only this action string is received, so whatever sends the pay result has to broadcast
        // with the same action.
        filter.addAction("com.pay.talk.result");
        registerReceiver(payResultReceiver, filter);
    }

    private void unregisterPayReceiver() {
        // Both checks keep unregisterReceiver from running for a receiver that was never
        // registered.
        if (payResultReceiver != null && receiverRegistered) {
            unregisterReceiver(payResultReceiver);
        }
    }

    /**
     * 复制内容到剪贴板
     *
     * @param content
     */
    private void copyToClipboard(String content) {
        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // Copies the text as plain text labelled "wx_id", then confirms with a toast.
        cm.setPrimaryClip(ClipData.newPlainText("wx_id", content));
        ToastUtils.showShort("复制成功");
    }

    /**
     * 返回对方的详情信息
     *
     * @return userDetail
     */
    public UserDetailBean getUserDetail() {
        // Null before the profile loads and again right after onNewIntent resets it.
        return userDetail;
    }

    public long getImId() {
        return imId;
    }


    private void blockUser() {
        // Blocking and unblocking both go out as IM tasks for the peer's IM id, and the outcome
        // arrives through blackListCallback.
        SaveBlacklistTask task = new SaveBlacklistTask(imId);
        IMClient.getInstance().sendMsg(task);
    }

    private void unblockUser() {
        DeleteBlacklistTask task = new DeleteBlacklistTask(imId);
        IMClient.getInstance().sendMsg(task);
    }

    private void saveBlackRecord(long imId, int state) {
        // An id of 0 is skipped, so no record is saved before the profile has loaded.
        if (imId != 0 && saveBlackRecordPresenter != null) {
            saveBlackRecordPresenter.saveBlackRecord(imId, state);
        }
    }

    private void showBlockConfirmDialog() {
        new CommonHintDialog
                .Builder(this)
                .setContent("拉黑后，您将收不到对方消息，确认要拉黑吗？")
                .setConfirmText("确认拉黑")
                .setCancelText("取消")
                .setConfirmClickListener(new CommonHintDialog.CommonConfirmClickListener() {
                    @Override
                    public void onConfirmClick() {
                        blockUser();
                    }
                })
                .create()
                .show();
    }

    /**
     * Registered in onPreCreate and removed in onDestroy, so the static registry does not
     * keep this activity alive.
     */
    ChatMsgReceiver.OnBlackListCallback blackListCallback = new ChatMsgReceiver.OnBlackListCallback() {
        @Override
        public void onState(int i) {

        }

        @Override
        public void onSaveSuccess(long senderImId) {
            // Results for other IM ids are ignored, so an answer about a previous peer cannot
            // change this screen's state.
            if (senderImId == imId) {
                ToastUtils.showShort("拉黑成功");
                blackState = 1;
                // The record is keyed by userId, which stays 0 until the profile has loaded;
                // saveBlackRecord skips 0. The saved state is 1 for block and 2 for unblock,
                // unlike blackState's 1 and 0.
                saveBlackRecord(userId, 1);
            }
        }

        @Override
        public void onSaveFail(int i) {
            // Failures update no state, so blackState keeps its previous value.
            ToastUtils.showShort("拉黑失败，请重试");
        }

        @Override
        public void onDeleteSuccess(long senderImId) {
            if (senderImId == imId) {
                ToastUtils.showShort("取消拉黑成功");
                // Setting 0 here makes the next sheet offer block again.
                blackState = 0;
                saveBlackRecord(userId, 2);
            }
        }

        @Override
        public void onDeleteFail(int i) {
            ToastUtils.showShort("取消拉黑失败，请重试");
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // The banner runs only while the screen is in the foreground; onStop and onDestroy stop
        // it.
        if (tvMarquee != null) {
            tvMarquee.startBanner();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (tvMarquee != null) {
            tvMarquee.stopBanner();
        }
    }

    @Override
    public void onPreCreate() {
        super.onPreCreate();
        // Registering here pairs with the removal in onDestroy.
        ChatMsgReceiver.addBlackListCallback(blackListCallback);
    }

    /**
     * 更新重连状态
     */
    private void updateConnectionState(String s) {
        if (tvUserState == null) {
            return;
        }
        // Only three status strings change the label; any other status leaves the previous text in
        // place.
        switch (s) {
            case "STATE_KEEP_ALIVE":
                tvUserState.setText("已连接");
                break;
            case "STATE_CONNECTING":
                tvUserState.setText("正在重连...");
                break;
            case "STATE_CONNECT_FAILED":
                tvUserState.setText("连接失败");
                break;
            default:
                break;
        }
    }

    /**
     * 更新状态信息
     *
     * @param userDetail 用户详情
     */
    private void updateUserInfo(UserDetailBean userDetail) {
        ivMore.setVisibility(View.VISIBLE);
        UserDb<ImUserInfoBean> userDb = new UserInfoBeanDb();
        // 本地有记录则更新头像和昵称 没有记录就请求用户信息
        ImUserInfoBean imUserInfoBean = userDb.queryById(userDetail.getImId());
        if (imUserInfoBean != null) {
            if (!TextUtils.isEmpty(userDetail.getAvatar()) && !userDetail.getAvatar().equals(imUserInfoBean.getAvatar())) {
                imUserInfoBean.setAvatar(userDetail.getAvatar());
            }
            if (!TextUtils.isEmpty(userDetail.getNickname()) && !userDetail.getNickname().equals(imUserInfoBean.getNickname())) {
                imUserInfoBean.setNickname(userDetail.getNickname());
            }
            userDb.insertOrReplace(imUserInfoBean);
        } else {
            IMClient.getInstance().sendMsg(new UserInfoTask(userDetail.getImId()));
        }

        // 展示基本信息
        tvNickname.setText(userDetail.getNickname());
        StringBuilder builder = new StringBuilder();
        // When the profile has no distance text, both the distance and location views are hidden.
        if (!TextUtils.isEmpty(userDetail.getDistanceString())) {
            if (builder.length() <= 0) {
                builder.append(userDetail.getDistanceString());
            } else {
                builder.append("·").append(userDetail.getDistanceString());
            }
        }
        if (TextUtils.isEmpty(builder.toString())) {
            tvDistance.setVisibility(View.GONE);
            ivLocationState.setVisibility(View.GONE);
        } else {
            tvDistance.setText(builder.toString());
            tvDistance.setVisibility(View.VISIBLE);
            ivLocationState.setVisibility(View.VISIBLE);
        }
    }

    private void showChatFragment(long userId, long imId, String medal) {
        // Each call replaces whatever is in the container, so onNewIntent or a late profile result
        // swaps in a fresh fragment.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        currentFragment = P2PMsgFg.newInstance(userId, imId, medal, autoMessage);
        transaction.replace(R.id.fl_container, currentFragment);
        // Allowing state loss lets a profile result that arrives after the activity state was
        // saved still place the fragment, rather than throwing IllegalStateException.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Receives IM connection status events, because isRegisterEventBus returns true for this
     * screen.
     */
    @Subscribe
    public void sendEvent(ImStateBean imStateBean) {
        String state = imStateBean.getStatus();
        updateConnectionState(state);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Peer-specific fields are cleared before the UI is rebuilt, so nothing from the previous
        // peer, such as its block state or userId, carries over to the new one.
        imId = intent.getLongExtra("key_user_im_id", 0);
        autoMessage = intent.getStringExtra("key_auto_msg");
        userId = 0;
        userDetail = null;
        detailLoaded = false;
        blackState = -1;
        // The providers are set again so their callbacks check against the new peer, and the
        // presenters are rebuilt before initView uses them.
        initListener();
        initPresenter();
        initView();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // 取消注册监听 防止泄露
        ChatMsgReceiver.removeBlackListCallback(blackListCallback);
        AppCache.setGiftsDiamond(0);
        // Clearing both providers stops the shared helper from calling into this activity after it
        // is gone.
        AVChatHelper.getInstance().setStartAVChatProvider(null);
        AVChatHelper.getInstance().setShoppingProvider(null);
        // 移除广播
        unregisterPayReceiver();
        if (payHandler != null) {
            // Removes any pending payment result so the handler does not run after the activity is
            // destroyed.
            payHandler.removeCallbacksAndMessages(null);
        }
        if (tvMarquee != null) {
            tvMarquee.stopBanner();
        }
    }

    /**
     * 使用网络来载入图片
     *
     * @param imageView imageView 展示用
     * @param url       地址
     */
    private void loadAvatar(ImageView imageView, String url) {
        // The gray color is shown both while the image loads and if it fails.
        GlideApp.with(this)
                .load(url)
                .error(R.color.gray7)
                .placeholder(R.color.gray7)
                .into(imageView);
    }

    @Override
    public void onSaveBlackRecordSuccess() {

    }

    @Override
    public void onSaveBlackRecordFailure(int i, String s) {

    }
}
