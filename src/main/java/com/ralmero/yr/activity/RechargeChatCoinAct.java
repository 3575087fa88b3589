/*
 * Shows the chat coin recharge page: a three-column grid of coin packages, a WeChat or Alipay
 * choice, a scrolling list of recent buyers and the balance in the title bar. requestData asks
 * ChatCoinConfigPresenterImpl for the config, and onGetChatCoinConfigSuccess fills the grid,
 * default payment, discount badge, buyer list and balance. Buying sends the selected item's event
 * id to PayPresenterImpl; the booking callback then picks an SDK, H5 or mini program flow from the
 * server's payType. Alipay SDK results come back through the handler and WeChat app results
 * through PayResultBroadcast. selectedPosition, paymentType and discountEnabled are shared by the
 * click handlers, the config callback and submitRecharge.
 */
package com.ralmero.yr.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.gyf.immersionbar.ImmersionBar;
import com.ralmero.baselib.base.BaseActivity;
import com.ralmero.baselib.base.UserManager;
import com.ralmero.baselib.common.ChatCoinConfigPresenterImpl;
import com.ralmero.baselib.common.CommonContact;
import com.ralmero.baselib.common.PayPresenterImpl;
import com.ralmero.baselib.entity.AlipayBookingRequestBean;
import com.ralmero.baselib.entity.AlipayBookingResponseBean;
import com.ralmero.baselib.entity.BoughtUserBean;
import com.ralmero.baselib.entity.ChatCoinConfigBean;
import com.ralmero.baselib.entity.PayResult;
import com.ralmero.baselib.entity.StatisticsBean;
import com.ralmero.baselib.entity.WechatBookingRequestBean;
import com.ralmero.baselib.entity.WechatBookingResponseBean;
import com.ralmero.baselib.event.RefreshChatCoinAtyEvent;
import com.ralmero.baselib.ui.activity.H5PayInAppActivity;
import com.ralmero.baselib.utils.CheckClickUtils;
import com.ralmero.baselib.utils.LogUtils;
import com.ralmero.baselib.utils.StatisticsUtils;
import com.ralmero.baselib.utils.WechatSdkUtil;
import com.ralmero.baselib.widget.AlipayRecommendDialog;
import com.ralmero.baselib.widget.MLoadingDialog;
import com.ralmero.yr.R;
import com.ralmero.yr.adapter.ChatCoinAdapter;
import com.ralmero.yr.adapter.PaidListAdapter;
import com.ralmero.yr.widget.NoTouchEventRecyclerView;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;

/**
 * 充值聊币页面
 */
public class RechargeChatCoinAct extends BaseActivity implements CommonContact.GetChatCoinConfigView,
        CommonContact.PayView {


    /**
     * Placeholder that ImmersionBar sizes to the status bar height in initImmersionBar.
     */
    @BindView(R.id.view_status)
    View viewStatus;

    private ChatCoinAdapter chatCoinAdapter;

    private ChatCoinConfigPresenterImpl chatCoinConfigPresenter;

    private PayPresenterImpl payPresenter;

    /**
     * Registered in initParams and unregistered in onDestroy, so it receives results only
     * while the activity exists.
     */
    private PayResultBroadcast payResultReceiver;

    @BindView(R.id.rv_price)
    RecyclerView rvPrice;

    @BindView(R.id.rv_scroll_user)
    NoTouchEventRecyclerView rvScrollUser;

    @BindView(R.id.tv_zfb_discount)
    TextView tvZfbDiscount;

    @BindView(R.id.iv_wx_selected)
    ImageView ivWxSelected;
    @BindView(R.id.iv_zfb_selected)
    ImageView ivZfbSelected;

    @BindView(R.id.tv_reminder)
    TextView tvReminder;

    private PaidListAdapter paidListAdapter;
    /**
     * Holds the auto-scroll subscription; non-null means a timer is live, which
     * startUserListScroll checks so it never starts a second one. onPause and onDestroy dispose it
     * and reset it to null so onResume can start a new one.
     */
    private Disposable disposable;

    /**
     * Keys stored in paymentType; the click handler, selectPaymentMethod and submitRecharge all
     * compare against these two values.
     */
    private final String wxKey = "wx";
    private final String zfbKey = "zfb";

    /**
     * Starts empty; initView sets it to zfbKey, and the server's default payment may replace it
     * through selectPaymentMethod.
     */
    private String paymentType = "";
    /**
     * -1 means no package is chosen, and submitRecharge refuses to book until it changes;
     * otherwise it indexes chatCoinAdapter's data.
     */
    private int selectedPosition = -1;

    //是否支持弹窗
    private boolean discountEnabled;

    /**
     * Replaced by the server's buyer list, which may be null; startUserListScroll checks for that
     * before starting.
     */
    private List<BoughtUserBean> boughtUsers = new ArrayList<>();
    public static final int REQUEST_CODE = 0x001;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // The SDK result map is wrapped in PayResult to read its status code.
                PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                payResult.getResult();
                String resultStatus = payResult.getResultStatus();
                // For the Alipay SDK path the loading dialog from requestAlipayBooking stays up
                // until this point.
                MLoadingDialog.dismissFor(RechargeChatCoinAct.this);
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    ToastUtils.showShort("充值成功");
                } else {
                    ToastUtils.showShort("支付失败");
                }
                LogUtils.logError("ccc1122", "alipay recharge result");
            }
        }

    };

    /**
     * Opens the page from any context; no extras are passed and none are read.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, RechargeChatCoinAct.class);
        context.startActivity(intent);
    }

    @Override
    public boolean isRegisterEventBus() {
        // Opts the activity into EventBus, which onRefreshChatCoinAtyEvent relies on to receive
        // balance refreshes.
        return true;
    }

    @Override
    public boolean isToolbarShown() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_recharge_chat_coin;
    }

    @Override
    public int getBackIconRes() {
        return R.mipmap.icon_back_white;
    }

    @Override
    public String getTitleText() {
        return "我的聊币";
    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        // Skips setup when the activity is finishing or the status view is not bound.
        if (!isFinishing() && viewStatus != null) {
            ImmersionBar.with(this).statusBarView(viewStatus).statusBarDarkFont(false, 0.2f).init();
        }
    }

    @Override
    public void initParams() {
        // The presenters must exist before requestData calls getChatCoinConfig and before any
        // booking request.
        initPresenter();
        registerPayResultReceiver();
    }

    @Override
    public void requestData() {
        super.requestData();
        // The reply arrives in onGetChatCoinConfigSuccess or onGetChatCoinConfigFailure.
        chatCoinConfigPresenter.getChatCoinConfig();
        reportRechargeEvent();
    }

    @Override
    public void initView() {
        chatCoinAdapter = new ChatCoinAdapter();
        // Three packages per row.
        rvPrice.setLayoutManager(new GridLayoutManager(this, 3));
        rvPrice.setAdapter(chatCoinAdapter);
        //关闭item刷新动画
        ((SimpleItemAnimator) rvPrice.getItemAnimator()).setSupportsChangeAnimations(false);
        chatCoinAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Activity items open CoinAtySupplyAct instead of being selected. A fast repeat
                // click on one does nothing.
                if (chatCoinAdapter.getData().get(position).isActivity()) {
                    if (!CheckClickUtils.isFastClick()) CoinAtySupplyAct.start(RechargeChatCoinAct.this);
                } else {
                    // Clears the old highlight first so at most one normal item is shown selected;
                    // moving from item 0 to item 2 refreshes rows 0 and 2.
                    if (selectedPosition != -1) {
                        chatCoinAdapter.getData().get(selectedPosition).setSelected(false);
                        chatCoinAdapter.notifyItemChanged(selectedPosition);
                    }
                    chatCoinAdapter.getData().get(position).setSelected(true);
                    chatCoinAdapter.notifyItemChanged(position);
                    selectedPosition = position;
                }
            }
        });

        // Alipay is the local default until the server's default payment arrives; the selection
        // icons are not updated by this line.
        paymentType = zfbKey;
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setTextColor(getResources().getColor(R.color.white));
        rightButton.setTextSize(12);
        // Shows the cached balance until the config response replaces it.
        rightButton.setText("余额：" + UserManager.getChatCoin());
    }

    @OnClick({R.id.ll_wechat, R.id.ll_ali, R.id.tv_buy})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_buy:
                // Ignored on a fast repeat click or while the price list is still empty, which is
                // the case until the config has loaded.
                if (CheckClickUtils.isFastClick() || chatCoinAdapter.getData().size() == 0) {
                    return;
                }
                if (!NetworkUtils.isConnected()) {
                    ToastUtils.showShort(getResources().getString(R.string.no_network_hint));
                } else {
                    submitRecharge();
                }
                break;
            case R.id.ll_wechat:
                // When discount is on and WeChat is not already chosen, the dialog lets the user
                // confirm the switch; a fast repeat click skips the dialog and selects WeChat
                // directly, and an already chosen WeChat falls through to a no-op.
                if (!paymentType.contains(wxKey) && discountEnabled && !CheckClickUtils.isFastClick()) {
                    showAlipayRecommendDialog();
                } else {
                    selectPaymentMethod(wxKey);
                }
                break;
            case R.id.ll_ali:
                selectPaymentMethod(zfbKey);
                break;
            default:
                break;
        }
    }


    /**
     * 提交充值
     */
    private void submitRecharge() {
        if (selectedPosition == -1) {
            ToastUtils.showShort("请选择充值选项");
            return;
        }
        // The Chinese labels are also accepted here.
        if (wxKey.equals(paymentType) || "微信".equals(paymentType)) {
            //微信支付
            String eventId = chatCoinAdapter.getData().get(selectedPosition).getWxEventId() + "";
            // Only the selected item's WeChat event id is sent; the result comes back in
            // onWechatBookingSuccess or onWechatBookingFailure.
            requestWechatBooking(eventId);
        } else if (zfbKey.equals(paymentType) || "支付宝".equals(paymentType)) {
            //支付宝支付
            String eventId = chatCoinAdapter.getData().get(selectedPosition).getZfbEventId() + "";
            // Only the selected item's Alipay event id is sent; the result comes back in
            // onAlipayBookingSuccess or onAlipayBookingFailure.
            requestAlipayBooking(eventId);
        } else {
            ToastUtils.showShort("请选择充值方式");
        }
    }


    /**
     * 选择付款方式
     *
     * @param flag 付款方式
     */
    private void selectPaymentMethod(String flag) {
        // Null or the current method is a no-op. The Chinese labels are stored as their keys; any
        // other value is stored, but only the two keys change the icons.
        if (flag == null || paymentType.equals(flag)) {
            return;
        }
        if ("微信".equals(flag)) {
            flag = wxKey;
        } else if ("支付宝".equals(flag)) {
            flag = zfbKey;
        }
        // If flag is neither key, submitRecharge later shows the choose-method toast for it.
        paymentType = flag;
        if (wxKey.equals(paymentType)) {
            ivWxSelected.setVisibility(View.VISIBLE);
            ivZfbSelected.setVisibility(View.INVISIBLE);
        } else if (zfbKey.equals(paymentType)) {
            ivWxSelected.setVisibility(View.INVISIBLE);
            ivZfbSelected.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 支付宝下单
     *
     * @param eventId 事件Id
     */
    private void requestAlipayBooking(String eventId) {
        // The dialog stays up until a booking callback or a payment result dismisses it.
        MLoadingDialog.showDefault(this);
        AlipayBookingRequestBean requestBean = new AlipayBookingRequestBean();
        requestBean.setEventId(eventId);
        payPresenter.alipayBooking(requestBean);
    }

    /**
     * 微信下单
     *
     * @param eventId 事件Id
     */
    private void requestWechatBooking(String eventId) {
        // Same pattern as the Alipay booking: dialog first, then the presenter call, whose reply
        // goes to the WeChat callbacks.
        MLoadingDialog.showDefault(this);
        WechatBookingRequestBean requestBean = new WechatBookingRequestBean();
        requestBean.setEventId(eventId);
        payPresenter.wechatBooking(requestBean);
    }

    private void initPresenter() {
        chatCoinConfigPresenter = new ChatCoinConfigPresenterImpl();
        chatCoinConfigPresenter.attachView(this);
        payPresenter = new PayPresenterImpl();
        payPresenter.attachView(this);
    }

    /**
     * 注册wx支付结果广播接收器
     */
    private void registerPayResultReceiver() {
        payResultReceiver = new PayResultBroadcast();
        // PayResultBroadcast receives only broadcasts with this action and reads the WeChat result
        // code from their extras.
        IntentFilter intentFilter = new IntentFilter("com.pay.talk.result");
        registerReceiver(payResultReceiver, intentFilter);
    }

    @Override
    public int getTitleBarColorRes() {
        return getResources().getColor(R.color.transparent);
    }

    @Override
    public int getTitleTextColor() {
        return getResources().getColor(R.color.white);
    }

    @Override
    public void onAlipayBookingSuccess(AlipayBookingResponseBean alipayBookingResponseBean) {
        if (alipayBookingResponseBean != null) {
            //支付方式：-1服务端支付出错，1支付宝SDK，2支付宝h5
            int payType = alipayBookingResponseBean.getPayType();
            // The dialog is dismissed here for -1 and unknown types; the SDK path leaves it up
            // until the handler gets the result, and the H5 path closes it in openAlipayOrder.
            if (payType == -1) {
                ToastUtils.showShort("支付宝支付错误，请重试");
                MLoadingDialog.dismissFor(this);
            } else if (payType == 1) {
                payWithAlipaySdk(alipayBookingResponseBean);
            } else if (payType == 2) {
                openAlipayOrder(alipayBookingResponseBean);
            } else {
                ToastUtils.showShort("暂不支持此支付方式请更新至最新版本");
                MLoadingDialog.dismissFor(this);
            }
        } else {
            MLoadingDialog.dismissFor(this);
        }
    }


    @Override
    public void onWechatBookingSuccess(WechatBookingResponseBean wechatBookingResponseBean) {
        if (wechatBookingResponseBean != null) {
            //-1服务端支付出错，1微信SDK，2微信H5，5微信小程序支付
            int payType = wechatBookingResponseBean.getPayType();
            // For type 1 the dialog stays up until PayResultBroadcast or the app-not-installed
            // branch closes it; type 5 launches the mini program without dismissing it here.
            if (payType == -1) {
                ToastUtils.showShort("微信支付错误，请重试");
                MLoadingDialog.dismissFor(this);
            } else if (payType == 1) {
                payWithWechatSdk(wechatBookingResponseBean);
            } else if (payType == 2) {
                openWechatH5Pay(wechatBookingResponseBean);
            } else if (payType == 5) {
                WechatSdkUtil.launchMiniProgram(wechatBookingResponseBean.getAppid(),
                        wechatBookingResponseBean.getUsername(), wechatBookingResponseBean.getOrderInfo());
            } else {
                ToastUtils.showShort("暂不支持此支付方式请更新至最新版本");
                MLoadingDialog.dismissFor(this);
            }
        } else {
            MLoadingDialog.dismissFor(this);
        }
    }

    @Override
    public void onAlipayBookingFailure(int code, String message) {
        // A booking failure only closes the dialog; code and message are not shown to the user.
        MLoadingDialog.dismissFor(this);
    }

    @Override
    public void onWechatBookingFailure(int code, String message) {
        // Same as the Alipay failure: only the dialog is closed.
        MLoadingDialog.dismissFor(this);
    }

    /**
     * 唤起微信H5支付
     *
     * @param wechatBookingResponseBean 微信支付信息
     */
    private void openWechatH5Pay(WechatBookingResponseBean wechatBookingResponseBean) {
        // The dialog is closed before the in-app H5 page opens, and the order info is passed to it
        // unchanged.
        MLoadingDialog.dismissFor(this);
        H5PayInAppActivity.start(this, wechatBookingResponseBean.getOrderInfo());
    }


    /**
     * 唤起支付宝H5界面
     *
     * @param alipayBookingResponseBean 支付宝支付响应实体
     */
    private void openAlipayOrder(AlipayBookingResponseBean alipayBookingResponseBean) {
        MLoadingDialog.dismissFor(this);
        // Null or empty order info gives the generic error toast instead of opening anything.
        if (!TextUtils.isEmpty(alipayBookingResponseBean.getOrderInfo())) {
            try {
                //前7个字符转为小写
                String orderInfo = alipayBookingResponseBean.getOrderInfo();
                // substring throws for order info shorter than 7 characters; the catch turns that,
                // or an intent no activity can handle, into the retry toast.
                String originPre = orderInfo.substring(0, 7);
                String replacePre = originPre.toLowerCase();
                // Intent scheme matching is case-sensitive, hence the lowercasing. Only the leading
                // prefix is rewritten: "ABCDEFGxABCDEFG" becomes "abcdefgxABCDEFG".
                orderInfo = replacePre + orderInfo.substring(7);
                Uri alipayUri = Uri.parse(orderInfo);
                Intent intent = new Intent(Intent.ACTION_VIEW, alipayUri);
                // Opens the rewritten URI in whichever installed activity handles it.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } catch (Exception e) {
                ToastUtils.showShort("支付信息异常，请重试");
            }
        } else {
            ToastUtils.showShort("支付错误，请重试");
        }
    }

    /**
     * 微信sdk支付
     *
     * @param wechatBookingResponseBean 微信支付信息
     */
    private void payWithWechatSdk(WechatBookingResponseBean wechatBookingResponseBean) {
        // Without the app the dialog is closed here; otherwise it stays up for the broadcast
        // result.
        if (WechatSdkUtil.isWechatInstalled(this)) {
            WechatSdkUtil.sendPayRequest(wechatBookingResponseBean.getAppid(), wechatBookingResponseBean.getPartnerid(),
                    wechatBookingResponseBean.getPrepayid(), wechatBookingResponseBean.getNoncestr(),
                    wechatBookingResponseBean.getSign(), wechatBookingResponseBean.getTimestamp());
        } else {
            MLoadingDialog.dismissFor(this);
            ToastUtils.showShort("未安装微信");
        }
    }


    /**
     * 唤起支付宝sdk
     */
    private void payWithAlipaySdk(AlipayBookingResponseBean alipayBookingResponseBean) {
        // 返回订单发起支付
        final String orderInfo = alipayBookingResponseBean.getOrderInfo();
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // payV2 blocks until the payment ends, which is why it runs on its own thread; its
                // result map is handed to the main-thread handler.
                PayTask alipay = new PayTask(RechargeChatCoinAct.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Log.i("msg", result.toString());

                Message msg = new Message();
                // 1 is the only what value the handler acts on.
                msg.what = 1;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Failures are ignored; the grid stays empty, so the buy button returns early.
     */
    @Override
    public void onGetChatCoinConfigFailure(int code, String message) {
    }

    @Override
    public void onGetChatCoinConfigSuccess(ChatCoinConfigBean chatCoinConfigBean) {
        // Stops once the activity is finishing.
        if (isFinishing() || chatCoinConfigBean == null) {
            return;
        }

        // The default may be a key, a Chinese label or null; selectPaymentMethod maps labels to
        // keys and ignores null.
        selectPaymentMethod(chatCoinConfigBean.getDefaultPayment());

        // Only the exact string "1" enables the discount; any other value or null hides the badge
        // and skips the WeChat dialog.
        discountEnabled = "1".equals(chatCoinConfigBean.getDiscountInfo());

        if (discountEnabled) {
            tvZfbDiscount.setText("送聊币");
            tvZfbDiscount.setVisibility(View.VISIBLE);
        } else {
            tvZfbDiscount.setVisibility(View.GONE);
        }

        if (chatCoinConfigBean.getList() != null) {
            // Replaces the adapter data.
            chatCoinAdapter.setNewInstance(chatCoinConfigBean.getList());
            for (int i = 0; i < chatCoinConfigBean.getList().size(); i++) {
                if (chatCoinConfigBean.getList().get(i).isDiscount()) {
                    // Only the first item flagged as discount is marked selected and tracked in
                    // selectedPosition. With no flagged item, the previous value is kept.
                    selectedPosition = i;
                    chatCoinAdapter.getData().get(selectedPosition).setSelected(true);
                    chatCoinAdapter.notifyItemChanged(selectedPosition);
                    break;
                }
            }
        }

        // Replaced with the server list, which may be null or empty, in which case the buyer list
        // stays hidden.
        boughtUsers = chatCoinConfigBean.getMobileList();
        if (boughtUsers != null && boughtUsers.size() > 0) {
            rvScrollUser.setVisibility(View.VISIBLE);
            paidListAdapter = new PaidListAdapter(boughtUsers);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this,
                    LinearLayoutManager.VERTICAL, false);
            rvScrollUser.setLayoutManager(linearLayoutManager);
            rvScrollUser.setAdapter(paidListAdapter);
            // Starts scrolling here as well, since onResume may have run earlier while the list
            // was still empty.
            startUserListScroll();
        }

        // The balance from the response replaces the cached value shown by initView.
        tvReminder.setText(chatCoinConfigBean.getPrompt());
        rightButton.setText("余额：" + chatCoinConfigBean.getChatCoin());
    }

    /**
     * 自动滚动
     */
    @SuppressLint("CheckResult")
    private void startUserListScroll() {
        // Returns when there is nothing to scroll or a timer is already live, so onResume and the
        // config callback never run two timers.
        if (boughtUsers == null || boughtUsers.size() <= 0 || disposable != null) {
            return;
        }

        // Every 100 ms the list moves down 5 px, which is 50 px per second, applied on the main
        // thread.
        Observable.interval(100, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(@NonNull Long aLong) {
                        rvScrollUser.smoothScrollBy(0, 5);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts the scroll that onPause stopped; the guard in startUserListScroll makes a
        // repeat call harmless.
        startUserListScroll();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the timer while hidden and clears the field so onResume can start it again.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
            disposable = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops receiving WeChat results once the page is gone.
        unregisterPayResultReceiver();
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
            disposable = null;
        }
    }

    /**
     * 取消注册微信支付结果广播接收器
     */
    private void unregisterPayResultReceiver() {
        // Null only if registerPayResultReceiver never ran.
        if (payResultReceiver != null) {
            unregisterReceiver(payResultReceiver);
        }
    }

    @Subscribe
    public void onRefreshChatCoinAtyEvent(RefreshChatCoinAtyEvent event) {
        // Reads the balance from UserManager, while the config path uses the response's value.
        rightButton.setText("余额：" + UserManager.getChatCoin());
    }

    /**
     * 弹窗提醒
     */
    private void showAlipayRecommendDialog() {
        // Either button closes the dialog and applies its method; cancelling leaves paymentType
        // unchanged.
        new AlipayRecommendDialog.Builder(this)
                .setMessage("强烈建议使用支付宝购买，可随机领取10-100的钻石礼包，更划算哦")
                .setBadgeText("送聊币")
                .setWechatClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        selectPaymentMethod(wxKey);
                    }
                })
                .setAlipayClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        selectPaymentMethod(zfbKey);
                    }
                })
                .setCancelable(true)
                .create()
                .show();
    }

    /**
     * 微信APP支付结果广播
     */
    private class PayResultBroadcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            MLoadingDialog.dismissFor(RechargeChatCoinAct.this);
            // A missing extra defaults to -2 and is treated as a cancel; 0 is success, -1 an
            // error, and any other code only closes the dialog.
            if (intent.getIntExtra("wechat_pay_result", -2) == 0) {
                ToastUtils.showShort("充值成功");
            } else if (intent.getIntExtra("wechat_pay_result", -2) == -2) {
                MLoadingDialog.dismissFor(RechargeChatCoinAct.this);
                ToastUtils.showShort("取消付款");
            } else if (intent.getIntExtra("wechat_pay_result", -2) == -1) {
                MLoadingDialog.dismissFor(RechargeChatCoinAct.this);
                ToastUtils.showShort("支付错误");
            }
            LogUtils.logError("ccc1122", "wechat recharge result");
        }
    }

    /**
     * 充值页面事件上报
     */
    private void reportRechargeEvent() {
        // Sent once each time requestData runs, with the type values as they stand.
        StatisticsBean statisticsBean = new StatisticsBean();
        statisticsBean.setEventType(1);
        statisticsBean.setType(2);
        StatisticsUtils.getInstance().reportRecharge(statisticsBean);
    }
}
