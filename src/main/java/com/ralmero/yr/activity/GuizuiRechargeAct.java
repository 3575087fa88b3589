/*
 * Runs a purchase screen for a set of plans: it shows the plans in a grid, lets the user pick one
 * of two payment channels, books an order through PayPresenterImpl, and then hands the response to
 * a payment path chosen by its payType. initView builds the grid and a countdown from the cached
 * UserInfo JSON. initData attaches the presenters and a result receiver, and requestData loads the
 * config. The config callback fills the grid, preselects a row, applies the default payment and
 * discount badge, and starts an auto-scrolling buyer list. selectedPosition and paymentMethod are
 * the shared state that submitRecharge reads, and results return either on payHandler or through
 * PayResultBroadcast.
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
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.gyf.immersionbar.ImmersionBar;
import com.ralmero.baselib.base.BaseActivity;
import com.ralmero.baselib.common.CommonContact;
import com.ralmero.baselib.common.PayPresenterImpl;
import com.ralmero.baselib.common.VipConfigPresenterImpl;
import com.ralmero.baselib.entity.AlipayBookingRequestBean;
import com.ralmero.baselib.entity.AlipayBookingResponseBean;
import com.ralmero.baselib.entity.BoughtUserBean;
import com.ralmero.baselib.entity.MineResponseBean;
import com.ralmero.baselib.entity.PayResult;
import com.ralmero.baselib.entity.StatisticsBean;
import com.ralmero.baselib.entity.VipConfigBean;
import com.ralmero.baselib.entity.WechatBookingRequestBean;
import com.ralmero.baselib.entity.WechatBookingResponseBean;
import com.ralmero.baselib.storage.MMKVUtil;
import com.ralmero.baselib.ui.activity.H5PayInAppActivity;
import com.ralmero.baselib.utils.CheckClickUtils;
import com.ralmero.baselib.utils.LogUtils;
import com.ralmero.baselib.utils.StatisticsUtils;
import com.ralmero.baselib.utils.WechatSdkUtil;
import com.ralmero.baselib.widget.AlipayRecommendDialog;
import com.ralmero.baselib.widget.MLoadingDialog;
import com.ralmero.yr.R;
import com.ralmero.yr.adapter.PaidListAdapter;
import com.ralmero.yr.adapter.VipRechargeAdapter;
import com.ralmero.yr.bean.SelectPwEvent;
import com.ralmero.yr.utils.ChatUtils;
import com.ralmero.yr.widget.NoTouchEventRecyclerView;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements both presenter view contracts, so config results arrive in
 * onGetVipConfigSuccess/Failure and booking results in the four booking callbacks.
 */
public class GuizuiRechargeAct extends BaseActivity implements CommonContact.GetVipConfigView, CommonContact.PayView {

    /**
     * Message.what tag for the result that the Alipay pay thread posts to payHandler.
     */
    private static final int ALIPAY_PAY_MSG = 1;
    @BindView(R.id.rv_price)
    RecyclerView rvPrice;
    @BindView(R.id.rv_scroll_user)
    NoTouchEventRecyclerView rvScrollUser;
    @BindView(R.id.iv_zfb_selected)
    ImageView ivZfbSelected;
    @BindView(R.id.iv_wx_selected)
    ImageView ivWxSelected;
    @BindView(R.id.tv_zfb_discount)
    TextView tvZfbDiscount;
    @BindView(R.id.tv_reminder)
    TextView tvReminder;
    @BindView(R.id.tvTime)
    TextView tvTime;
    @BindView(R.id.tv_price_title)
    TextView tv_price_title;
    @BindView(R.id.iv_vip_top)
    ImageView iv_vip_top;

    private VipRechargeAdapter vipRechargeAdapter;
    /**
     * True only when the config's discount info equals "1". While the current method is not
     * WeChat, this makes the WeChat row show the recommend dialog instead of switching at once.
     */
    private boolean hasDiscount;
    private PaidListAdapter paidListAdapter;
    /**
     * The two payment keys stored in paymentMethod; submitRecharge and updatePaymentSelection
     * compare against them.
     */
    private final String wechatPayType = "wx";
    private final String alipayPayType = "zfb";
    /**
     * Adapter index of the selected plan row; -1 means none, and submitRecharge then refuses to
     * book.
     */
    private int selectedPosition = -1;
    /**
     * Starts empty, but initView sets it to the Alipay key before the config can override it.
     */
    private String paymentMethod = "";
    private PayResultBroadcast payResultReceiver;
    /**
     * Non-null means a scroll subscription is live. startScrollingUsers refuses to start a second
     * one, so every stop must also null this field.
     */
    private Disposable scrollDisposable;
    private List<BoughtUserBean> boughtUsers = new ArrayList<>();
    private VipConfigPresenterImpl vipConfigPresenter;
    private PayPresenterImpl payPresenter;
    @BindView(R.id.view_status)
    View viewStatus;

    public static void start(Context context) {
        Intent intent = new Intent(context, GuizuiRechargeAct.class);
        context.startActivity(intent);
    }

    /**
     * Created on the main thread during construction, so messages sent from the pay thread are
     * handled on the main thread where the toasts and dialog calls are made.
     */
    @SuppressLint("HandlerLeak")
    Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case ALIPAY_PAY_MSG:
                    // msg.obj is the Map returned by PayTask.payV2 in payWithAlipaySdk.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();

                    // The loading dialog stays up for the whole SDK flow and is closed here,
                    // whatever the status.
                    MLoadingDialog.dismissFor(GuizuiRechargeAct.this);
                    // A status equal to the string "9000" shows the first toast; any other value,
                    // including null, shows the failure toast.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastUtils.showShort("充值成功");
                    } else {
                        ToastUtils.showShort("支付失败");
                    }

                    LogUtils.logError("ccc1122", "alipay recharge result");
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.act_guizu_recharge;
    }

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    @Override
    protected void initView() {
        ImageView iv_back = findViewById(R.id.iv_vip_top);
        tv_price_title.setText("贵族套餐");
        vipRechargeAdapter = new VipRechargeAdapter();
        // Three plan cards per row.
        rvPrice.setLayoutManager(new GridLayoutManager(this, 3));
        rvPrice.setAdapter(vipRechargeAdapter);
        ((SimpleItemAnimator) rvPrice.getItemAnimator()).setSupportsChangeAnimations(false);
        vipRechargeAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Activity rows open GuizuAtySupplyAct instead of being selected. A fast repeat click
                // does nothing.
                if (vipRechargeAdapter.getData().get(position).isActivity()) {
                    if (!CheckClickUtils.isFastClick()) GuizuAtySupplyAct.launch(GuizuiRechargeAct.this);
                    return;
                }
                // The old row is cleared first, so at most one row is flagged selected. Clicking
                // the selected row again clears it and then sets it back.
                if (selectedPosition != -1) {
                    vipRechargeAdapter.getData().get(selectedPosition).setSelected(false);
                    vipRechargeAdapter.notifyItemChanged(selectedPosition);
                }
                vipRechargeAdapter.getData().get(position).setSelected(true);
                vipRechargeAdapter.notifyItemChanged(position);
                selectedPosition = position;
            }
        });

        // Alipay is the default until onGetVipConfigSuccess applies the server's default payment.
        paymentMethod = alipayPayType;
        try {
            // Reads the cached user JSON; an empty cache leaves tvTime untouched, and any parse or
            // field error is swallowed by the catch below.
            String uInfo = MMKVUtil.getInstance().decodeString("UserInfo", "");
            if (!TextUtils.isEmpty(uInfo)) {
                MineResponseBean mineResponseBean = GsonUtils.fromJson(uInfo, MineResponseBean.class);
                //贵宾厅倒计时时间
                int day = (int) (mineResponseBean.getNoblePlusTimep() / (24 * 60 * 60));
                if (day > 0) {
                    // Anything over 3285 days (365 × 9) shows the 永久 label instead of a day count.
                    if (day > 365 * 9) {
                        tvTime.setText("倒计时:" + "永久");
                    } else {
                        tvTime.setText("倒计时:" + day + "天");
                    }
                } else {
                    if (mineResponseBean.getNoblePlusTimep() > 0) {
                        // Under one day but still positive, it shows whole hours: 7200 / 3600.0
                        // gives 2. Zero or negative shows 0 days.
                        double v = mineResponseBean.getNoblePlusTimep() / 3600.0;
                        tvTime.setText("倒计时:" + (int) v + "小时");
                    } else {
                        tvTime.setText("倒计时:" + "0" + "天");
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        View tvAd = findViewById(R.id.tvAd);
        // The ad view is shown only when ChatUtils reports chat as open; otherwise it is removed
        // from layout.
        if (ChatUtils.isChatOpen()) {
            tvAd.setVisibility(View.VISIBLE);
            tvAd.setOnClickListener(v -> {
                // Posting the event as sticky lets a subscriber that registers after this activity
                // finishes still receive it.
                EventBus.getDefault().postSticky(new SelectPwEvent());
                finish();
            });
        } else {
            tvAd.setVisibility(View.GONE);
        }
    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        // The status-bar view is applied only while the activity is not finishing and viewStatus
        // is bound.
        if (!isFinishing() && viewStatus != null) {
            ImmersionBar.with(this)
                    .statusBarView(viewStatus)
                    .statusBarDarkFont(false, 0.2f).init();
        }
    }

    @Override
    protected void initData() {
        // The presenters must exist before requestData calls vipConfigPresenter.
        initPresenter();
        // Registered here and unregistered in onDestroy, so WeChat results are heard for the
        // activity's whole life.
        registerPayResultReceiver();
    }

    private void initPresenter() {
        vipConfigPresenter = new VipConfigPresenterImpl();
        vipConfigPresenter.attachView(this);
        payPresenter = new PayPresenterImpl();
        payPresenter.attachView(this);
    }

    @OnClick({R.id.iv_close, R.id.ll_wechat, R.id.ll_ali, R.id.tv_buy})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                onBackPressed();
                break;
            case R.id.ll_ali:
                updatePaymentSelection(alipayPayType);
                break;
            case R.id.ll_wechat:
                // With a discount active and Alipay (or nothing) currently chosen, the dialog
                // decides the switch. A fast repeat click skips the dialog and switches directly.
                if (!paymentMethod.contains(wechatPayType) && hasDiscount && !CheckClickUtils.isFastClick()) {
                    showDiscountDialog();
                } else {
                    updatePaymentSelection(wechatPayType);
                }
                break;
            case R.id.tv_buy:
                // A fast repeat click, or an empty plan list before the config has loaded, does
                // nothing.
                if (CheckClickUtils.isFastClick() || vipRechargeAdapter.getData().size() == 0) {
                    return;
                }
                if (!NetworkUtils.isConnected()) {
                    ToastUtils.showShort(getResources().getString(R.string.no_network_hint));
                    return;
                }
                submitRecharge();
                break;
        }
    }

    private void submitRecharge() {
        // This check runs before the method check, so a missing plan is reported first.
        if (selectedPosition == -1) {
            ToastUtils.showShort("请选择充值选项");
            return;
        }

        // The Chinese labels are accepted as well as the keys.
        if (wechatPayType.equals(paymentMethod) || "微信".equals(paymentMethod)) {
            // The selected row supplies a separate event id for each channel. Concatenating with
            // "" turns it into the string the request bean takes.
            String eventId = "" + vipRechargeAdapter.getData().get(selectedPosition).getWxEventId();
            requestWechatBooking(eventId);
        } else if (alipayPayType.equals(paymentMethod) || "支付宝".equals(paymentMethod)) {
            String eventId = "" + vipRechargeAdapter.getData().get(selectedPosition).getZfbEventId();
            requestAlipayBooking(eventId);
        } else {
            ToastUtils.showShort("请选择充值方式");
        }
    }

    @Override
    public void requestData() {
        super.requestData();
        // Loads the config asynchronously; the grid stays empty until onGetVipConfigSuccess fills
        // it.
        vipConfigPresenter.loadGuizuConfig();
        // Sends a recharge statistics record with event type 1 and type 1 each time data is
        // requested.
        reportRechargeStatistics();
    }


    private void updatePaymentSelection(String paymentMethodType) {
        // Null or the current value is a no-op. The Chinese labels are stored as their keys. An
        // unknown value is stored but changes neither icon.
        if (paymentMethodType == null || paymentMethod.equals(paymentMethodType)) {
            return;
        }
        // The equality test above runs before this mapping, so a label whose key is already stored
        // is re-stored and the icons are re-set.
        if ("微信".equals(paymentMethodType)) {
            paymentMethodType = wechatPayType;
        } else if ("支付宝".equals(paymentMethodType)) {
            paymentMethodType = alipayPayType;
        }
        paymentMethod = paymentMethodType;
        if (wechatPayType.equals(paymentMethod)) {
            ivWxSelected.setVisibility(View.VISIBLE);
            ivZfbSelected.setVisibility(View.INVISIBLE);
        } else if (alipayPayType.equals(paymentMethod)) {
            ivWxSelected.setVisibility(View.INVISIBLE);
            ivZfbSelected.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onGetVipConfigSuccess(VipConfigBean data) {
        // A late callback after finish, or a null payload, is ignored.
        if (isFinishing() || data == null) {
            return;
        }
        // A null default payment leaves the current method unchanged, because
        // updatePaymentSelection returns on null.
        updatePaymentSelection(data.getDefaultPayment());
        hasDiscount = "1".equals(data.getDiscountInfo());
        if (hasDiscount) {
            tvZfbDiscount.setText("送钻石");
            tvZfbDiscount.setVisibility(View.VISIBLE);
        } else {
            tvZfbDiscount.setVisibility(View.GONE);
        }

        if (data.getList() != null) {
            // The first row flagged isDiscount is preselected and tracked in selectedPosition.
            vipRechargeAdapter.setNewInstance(data.getList());
            for (int i = 0; i < data.getList().size(); i++) {
                if (data.getList().get(i).isDiscount()) {
                    selectedPosition = i;
                    vipRechargeAdapter.getData().get(selectedPosition).setSelected(true);
                    vipRechargeAdapter.notifyItemChanged(selectedPosition);
                    break;
                }
            }
        }
        // The buyer list replaces the initial empty list. When it is null or empty, the scrolling
        // view keeps its layout visibility and no scroll starts.
        boughtUsers = data.getMobileList();
        if (boughtUsers != null && boughtUsers.size() > 0) {
            rvScrollUser.setVisibility(View.VISIBLE);
            paidListAdapter = new PaidListAdapter(boughtUsers);
            LinearLayoutManager scrollLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            rvScrollUser.setLayoutManager(scrollLayoutManager);
            rvScrollUser.setAdapter(paidListAdapter);
            // Starts at once if the activity is resumed; onResume also retries after a pause.
            startScrollingUsers();
        }
        tvReminder.setText(data.getReminder());
    }

    @Override
    public void onGetVipConfigFailure(int errorCode, String msg) {

    }

    /**
     * Both buttons dismiss the dialog and then store the chosen key. Cancelling leaves the method
     * unchanged.
     */
    private void showDiscountDialog() {
        new AlipayRecommendDialog.Builder(this)
                .setMessage("强烈建议使用支付宝购买，可随机领取10-100的钻石礼包，更划算哦")
                .setBadgeText("送钻石")
                .setWechatClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        updatePaymentSelection(wechatPayType);

                    }
                })
                .setAlipayClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        updatePaymentSelection(alipayPayType);
                    }
                }).setCancelable(true)
                .create()
                .show();
    }

    private void reportRechargeStatistics() {
        StatisticsBean recordReportBean = new StatisticsBean();
        recordReportBean.setEventType(1);
        recordReportBean.setType(1);
        StatisticsUtils.getInstance().reportRecharge(recordReportBean);
    }

    private void startScrollingUsers() {
        // Does nothing before the config brings buyers, or while a subscription is already
        // running.
        if (boughtUsers == null || boughtUsers.size() <= 0 || scrollDisposable != null) {
            return;
        }
        // Ticks every 100 ms on the main thread; at 5 px per tick the list moves about 50 px per
        // second for as long as the subscription lives.
        Observable.interval(100L, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Long>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
                // The handle is saved so that onPause and onDestroy can dispose it and reset the
                // field.
                scrollDisposable = d;
            }

            @Override
            public void onNext(@NonNull Long aLong) {
                // Scrolls the list 5 px down on each tick.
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

    /**
     * The parameter is the selected row's event id. The loading dialog shown here is closed by a
     * booking callback or later by the payment path.
     */
    private void requestAlipayBooking(String buyCount) {
        MLoadingDialog.showDefault(this);
        AlipayBookingRequestBean alipayBookingRequestBean = new AlipayBookingRequestBean();
        alipayBookingRequestBean.setEventId(buyCount);
        // The response arrives in onAlipayBookingSuccess or onAlipayBookingFailure.
        payPresenter.alipayBooking(alipayBookingRequestBean);
    }

    private void requestWechatBooking(String buyCount) {
        MLoadingDialog.showDefault(this);
        WechatBookingRequestBean wechatBookingRequestBean = new WechatBookingRequestBean();
        wechatBookingRequestBean.setEventId(buyCount);
        payPresenter.wechatBooking(wechatBookingRequestBean);
    }

    /**
     * Branches on the response payType: 1 pays through the WeChat SDK, 2 opens the H5 page, and 5
     * launches a mini program. -1 and unknown values toast and close the loading dialog, and so
     * does a null response.
     */
    @Override
    public void onWechatBookingSuccess(WechatBookingResponseBean wechatBookingResponseBean) {
        if (wechatBookingResponseBean != null) {
            int payType = wechatBookingResponseBean.getPayType();
            if (payType == -1) {
                ToastUtils.showShort("微信支付错误，请重试");
                MLoadingDialog.dismissFor(this);
            } else if (payType == 1) {
                payWithWechatSdk(wechatBookingResponseBean);
            } else if (payType == 2) {
                openWechatH5Pay(wechatBookingResponseBean);
            } else if (payType == 5) {
                // This branch passes appid, username and orderInfo and does not close the loading
                // dialog.
                WechatSdkUtil.launchMiniProgram(wechatBookingResponseBean.getAppid(), wechatBookingResponseBean.getUsername(), wechatBookingResponseBean.getOrderInfo());
            } else {
                ToastUtils.showShort("暂不支持此支付方式请更新至最新版本");
                MLoadingDialog.dismissFor(this);
            }

        } else {
            MLoadingDialog.dismissFor(this);
        }
    }

    @Override
    public void onWechatBookingFailure(int errorCode, String msg) {
        MLoadingDialog.dismissFor(this);
    }

    /**
     * Here payType 1 runs the Alipay SDK on a worker thread and 2 opens the order info as a URI.
     * -1, unknown values and a null response close the dialog.
     */
    @Override
    public void onAlipayBookingSuccess(AlipayBookingResponseBean alipayBookingResponseBean) {
        if (alipayBookingResponseBean != null) {
            int payType = alipayBookingResponseBean.getPayType();
            if (payType == -1) {
                ToastUtils.showShort("支付宝支付错误，请重试");
                MLoadingDialog.dismissFor(this);
            } else if (payType == 1) {
                payWithAlipaySdk(alipayBookingResponseBean);
            } else if (payType == 2) {
                openAlipayUri(alipayBookingResponseBean);
            } else {
                ToastUtils.showShort("暂不支持此支付方式请更新至最新版本");
                MLoadingDialog.dismissFor(this);
            }
        } else {
            MLoadingDialog.dismissFor(this);
        }
    }

    /**
     * Reads the wechat_pay_result extra from broadcasts matching the filter set in
     * registerPayResultReceiver and closes the loading dialog before choosing a toast.
     */
    public class PayResultBroadcast extends BroadcastReceiver {
        private PayResultBroadcast() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            MLoadingDialog.dismissFor(GuizuiRechargeAct.this);
            // A missing extra defaults to -2, so it shows the same toast as an explicit -2. Values
            // other than 0, -2 and -1 only close the dialog and log.
            if (intent.getIntExtra("wechat_pay_result", -2) == 0) {
                ToastUtils.showShort("充值成功");
            } else if (intent.getIntExtra("wechat_pay_result", -2) == -2) {
                MLoadingDialog.dismissFor(GuizuiRechargeAct.this);
                ToastUtils.showShort("取消付款");
            } else if (intent.getIntExtra("wechat_pay_result", -2) == -1) {
                MLoadingDialog.dismissFor(GuizuiRechargeAct.this);
                ToastUtils.showShort("支付错误");
            }
            LogUtils.logError("ccc1122", "wechat recharge result");
        }
    }

    @Override
    public void onAlipayBookingFailure(int errorCode, String msg) {
        MLoadingDialog.dismissFor(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterPayResultReceiver();
        // Disposing the scroll subscription here stops ticks that would otherwise keep scrolling a
        // destroyed view.
        if (scrollDisposable != null && !scrollDisposable.isDisposed()) {
            scrollDisposable.dispose();
            scrollDisposable = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts the buyer scroll that onPause stopped; the guard in startScrollingUsers keeps
        // this from doubling a live subscription.
        startScrollingUsers();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The field is nulled after disposing, so the guard in startScrollingUsers lets onResume
        // start a fresh subscription.
        if (scrollDisposable != null && !scrollDisposable.isDisposed()) {
            scrollDisposable.dispose();
            scrollDisposable = null;
        }
    }

    private void registerPayResultReceiver() {
        payResultReceiver = new PayResultBroadcast();
        // The receiver only listens for the com.pay.talk.result action.
        IntentFilter filter = new IntentFilter("com.pay.talk.result");
        registerReceiver(payResultReceiver, filter);
    }

    private void unregisterPayResultReceiver() {
        // The null check covers an activity destroyed before initData registered the receiver.
        if (payResultReceiver != null) {
            unregisterReceiver(payResultReceiver);
        }
    }

    private void payWithWechatSdk(WechatBookingResponseBean commonResultWeChat) {
        if (WechatSdkUtil.isWechatInstalled(this)) {
            // The dialog is closed before the SDK request. The outcome is shown later by
            // PayResultBroadcast, not by this method.
            MLoadingDialog.dismissFor(this);
            WechatSdkUtil.sendPayRequest(commonResultWeChat.getAppid(), commonResultWeChat.getPartnerid(), commonResultWeChat.getPrepayid(),
                    commonResultWeChat.getNoncestr(), commonResultWeChat.getSign(), commonResultWeChat.getTimestamp());
        } else {
            MLoadingDialog.dismissFor(GuizuiRechargeAct.this);
            ToastUtils.showShort("未安装微信");
        }

    }

    private void openWechatH5Pay(WechatBookingResponseBean wechatBookingResponseBean) {
        // The H5 page opened with the order info carries the payment, so the loading dialog is
        // closed first.
        MLoadingDialog.dismissFor(this);
        H5PayInAppActivity.start(this, wechatBookingResponseBean.getOrderInfo());
    }

    /**
     * The loading dialog stays open; payHandler closes it when the SDK result arrives.
     */
    private void payWithAlipaySdk(AlipayBookingResponseBean alipayBookingResponseBean) {
        String orderInfo = alipayBookingResponseBean.getOrderInfo();
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(GuizuiRechargeAct.this);
                // payV2 blocks until the payment UI returns, which is why it runs on its own
                // thread and not on the main thread.
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Log.i("msg", result.toString());

                Message msg = new Message();
                msg.what = ALIPAY_PAY_MSG;
                msg.obj = result;
                // The result map travels back to the main thread as ALIPAY_PAY_MSG with the map in
                // msg.obj.
                payHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Empty order info gives an error toast. Otherwise the string is opened as a URI in a new
     * task.
     */
    private void openAlipayUri(AlipayBookingResponseBean alipayBookingResponseBean) {
        MLoadingDialog.dismissFor(this);
        if (TextUtils.isEmpty(alipayBookingResponseBean.getOrderInfo())) {
            ToastUtils.showShort("支付错误，请重试");
        } else {
            try {
                String uri = alipayBookingResponseBean.getOrderInfo();
                // lower-case the scheme part before opening it
                String pre = uri.substring(0, 7);
                String capPre = pre.toLowerCase();
                Uri uri1 = Uri.parse(capPre + uri.substring(7));
                Intent intent = new Intent(Intent.ACTION_VIEW, uri1);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } catch (Exception e) {
                ToastUtils.showShort("支付信息异常，请重试");
            }
        }
    }
}
