/*
 * Shows a VIP recharge page and takes payment for it. The config presenter supplies the price
 * options, a default payment method, a discount flag, a reminder and a list of buyers. The user
 * picks an option and WeChat or Alipay, and buy() places an order through the pay presenter. The
 * payType in the booking response picks the route: the Alipay SDK on a worker thread, a WeChat SDK
 * request, an in-app H5 page, an external URI or a mini program. Alipay SDK results come back
 * through payHandler, and WeChat results through a registered broadcast receiver. Clicks, config
 * loading and buy() all read and write selectedPosition and selectedPayment, and a timer scrolls
 * the buyer list while the page is resumed.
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
 * 充值界面
 */
public class VipRechargeAct extends BaseActivity implements CommonContact.GetVipConfigView, CommonContact.PayView {
    /**
     * Both presenters are created and attached in initPresenter, which initParams calls; initData
     * and the booking requests use them without null checks.
     */
    private VipConfigPresenterImpl vipConfigPresenter;
    private PayPresenterImpl payPresenter;
    /**
     * Key stored in selectedPayment for WeChat; zfbPayType is the Alipay key, and buy() also
     * accepts the Chinese labels as equal to these keys.
     */
    private final String wxPayType = "wx";
    @BindView(R.id.view_status)
    View viewStatus;
    @BindView(R.id.rv_price)
    RecyclerView rvPrice;
    @BindView(R.id.tvTime)
    TextView tvTime;
    @BindView(R.id.rv_scroll_user)
    NoTouchEventRecyclerView rvScrollUser;
    @BindView(R.id.tv_zfb_discount)
    TextView tvZfbDiscount;
    @BindView(R.id.iv_wx_selected)
    ImageView ivWxSelected;
    @BindView(R.id.iv_zfb_selected)
    ImageView ivZfbSelected;
    VipRechargeAdapter vipAdapter;
    /**
     * Index into vipAdapter's data of the chosen option, or -1 when none is chosen; item clicks
     * and the first discount item in the config set it, and buy() refuses to order while it is -1.
     */
    private int selectedPosition = -1;
    /**
     * Empty until initView sets the Alipay key; selectPayType changes it afterwards.
     */
    private String selectedPayment = "";
    private final String zfbPayType = "zfb";
    @BindView(R.id.tv_reminder)
    TextView tvReminder;
    /**
     * 支付 宝支付优惠是否打开
     */
    private boolean discountEnabled;

    private PaidListAdapter paidListAdapter;
    /**
     * Replaced by the config's mobile list on success; startAutoScroll checks it, so the timer
     * runs only when there are buyers to scroll.
     */
    List<BoughtUserBean> boughtUsers = new ArrayList<>();
    private PayResultBroadcast payResultReceiver;
    /**
     * Non-null while the scroll timer runs. It is set in onSubscribe and cleared on pause and
     * destroy, which is how startAutoScroll avoids starting a second timer.
     */
    private Disposable scrollDisposable;
    //AliPay SDK 返回结果
    private final static int PAY_RESULT_MSG = 1;

    /**
     * Built with the looper of the thread that creates the activity, so results posted from the
     * Alipay worker thread are handled on that thread, where toasts and the dialog can be touched.
     */
    @SuppressLint("HandlerLeak")
    private Handler payHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case PAY_RESULT_MSG: {
                    // msg.obj is the map that payV2 returned; PayResult wraps it to read the
                    // status.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    MLoadingDialog.dismissFor(VipRechargeAct.this);
                    // Any other status shows the failure toast; the loading dialog is closed
                    // either way.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastUtils.showShort("充值成功");
                    } else {
                        ToastUtils.showShort("支付失败");
                    }
                    LogUtils.logError("ccc1122", "alipay recharge result");
                    break;
                }
                default:
                    break;
            }
        }
    };

    public static void start(Context context) {
        Intent intent = new Intent(context, VipRechargeAct.class);
        context.startActivity(intent);
    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        // Skips ImmersionBar setup when the activity is finishing or the layout has no status
        // view.
        if (!isFinishing() && viewStatus != null) {
            ImmersionBar.with(this).statusBarView(viewStatus).statusBarDarkFont(false, 0.2f).init();
        }
    }

    @Override
    public boolean isKeepScreenOn() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_vip_recharge;
    }

    @Override
    public void initParams() {
        initPresenter();
        registerPayResultReceiver();
    }

    @Override
    public void initData() {
        super.initData();
        // Starts the config request; the reply arrives in onGetVipConfigSuccess or
        // onGetVipConfigFailure.
        vipConfigPresenter.getVipConfig();
        reportPageStatistics();
    }

    @Override
    public void initView() {
        vipAdapter = new VipRechargeAdapter();
        // Three options per row.
        rvPrice.setLayoutManager(new GridLayoutManager(this, 3));
        rvPrice.setAdapter(vipAdapter);
        // With change animations off, the selection toggles that notifyItemChanged triggers redraw
        // in place instead of cross-fading.
        SimpleItemAnimator animator = (SimpleItemAnimator) rvPrice.getItemAnimator();
        animator.setSupportsChangeAnimations(false);
        vipAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Activity items open a separate page instead of becoming selected, so this
                // listener never points selectedPosition at one.
                if (vipAdapter.getData().get(position).isActivity()) {
                    //选中是下面活动展示的时候直接拉起活动页面
                    if (!CheckClickUtils.isFastClick()) VipAtySupplyAct.launch(VipRechargeAct.this);
                } else {
                    // Clears the previous selection first, so only one item shows as selected;
                    // clicking the same item again clears it and then sets it again.
                    if (selectedPosition != -1) {
                        vipAdapter.getData().get(selectedPosition).setSelected(false);
                        vipAdapter.notifyItemChanged(selectedPosition);
                    }
                    vipAdapter.getData().get(position).setSelected(true);
                    vipAdapter.notifyItemChanged(position);
                    selectedPosition = position;
                }
            }
        });
        // Alipay is the starting method; onGetVipConfigSuccess may switch it to the server's
        // default.
        selectedPayment = zfbPayType;
        try {
            // Reads the cached user JSON; any exception while reading or parsing it leaves tvTime
            // as the layout set it.
            String userInfo = MMKVUtil.getMMKV().decodeString("UserInfo", "");
            if (!TextUtils.isEmpty(userInfo)) {
                MineResponseBean mineResponseBean = GsonUtils.fromJson(userInfo, MineResponseBean.class);
                //倒计时会员时长才用显示
                int day = (int) (mineResponseBean.getSurplusTimep() / (24 * 60 * 60L));
                if (day > 0) {
                    if (day > 365 * 9) {
                        tvTime.setText("倒计时:" + "永久");
                    } else {
                        tvTime.setText("倒计时:" + day + "天");
                    }
                } else {
                    if (mineResponseBean.getSurplusTimep() > 0) {
                        // Under one day, whole hours are shown: 7200 s becomes 2 hours, and 1800 s
                        // becomes 0 hours because the cast truncates.
                        int hour = (int) (mineResponseBean.getSurplusTimep() / (60 * 60.0));
                        tvTime.setText("倒计时:" + hour + "小时");
                    } else {
                        // Zero or negative remaining time shows 0 days.
                        tvTime.setText("倒计时:0天");
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        View chatView = findViewById(R.id.tvAd);
        // The chat entry posts a sticky SelectPwEvent and closes this page; being sticky, the
        // event still reaches a subscriber that registers after the post.
        if (ChatUtils.isChatOpen()) {
            chatView.setVisibility(View.VISIBLE);
            chatView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().postSticky(new SelectPwEvent());
                    finish();
                }
            });
        } else {
            chatView.setVisibility(View.GONE);
        }
    }

    /**
     * 选择支付方式
     *
     * @param payType
     */
    private void selectPayType(String payType) {
        // A null default payment from the config leaves the current method in place.
        if (payType == null) return;
        if (selectedPayment.equals(payType)) return;
        if ("微信".equals(payType)) payType = wxPayType;
        else if ("支付宝".equals(payType)) payType = zfbPayType;
        selectedPayment = payType;
        // The Chinese labels are stored as their keys. Any other value than "wx" or "zfb" is
        // stored but leaves both icons as they were.
        if (wxPayType.equals(selectedPayment)) {
            ivWxSelected.setVisibility(View.VISIBLE);
            ivZfbSelected.setVisibility(View.INVISIBLE);
        } else if (zfbPayType.equals(selectedPayment)) {
            ivWxSelected.setVisibility(View.INVISIBLE);
            ivZfbSelected.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 页面浏览统计
     */
    private void reportPageStatistics() {
        // Sends one page-view statistics bean each time initData runs.
        StatisticsBean statisticsBean = new StatisticsBean();
        statisticsBean.setEventType(1);
        statisticsBean.setType(1);
        StatisticsUtils.getInstance().reportRecharge(statisticsBean);
    }

    /**
     * 微信支付下单
     */
    private void requestWechatBooking(String vipId) {
        // The loading dialog shown here stays up until a booking callback or a payment result
        // dismisses it.
        MLoadingDialog.showDefault(this);
        WechatBookingRequestBean bookingRequestBean = new WechatBookingRequestBean();
        bookingRequestBean.setEventId(vipId);
        // The answer arrives in onWechatBookingSuccess or onWechatBookingFailure.
        payPresenter.wechatBooking(bookingRequestBean);
    }

    /**
     * 支付宝支付下单
     */
    private void requestAlipayBooking(String vipId) {
        MLoadingDialog.showDefault(this);
        AlipayBookingRequestBean bookingRequestBean = new AlipayBookingRequestBean();
        bookingRequestBean.setEventId(vipId);
        // The event id is the option's Alipay event id as a string; the answer arrives in
        // onAlipayBookingSuccess or onAlipayBookingFailure.
        payPresenter.alipayBooking(bookingRequestBean);
    }

    /**
     * 按选中的充值选项和支付方式下单
     */
    private void buy() {
        if (selectedPosition == -1) {
            ToastUtils.showShort("请选择充值选项");
            return;
        }
        //微信支付
        if (wxPayType.equals(selectedPayment) || "微信".equals(selectedPayment)) {
            // Appending "" turns the option's WeChat event id into the string that the request
            // bean takes.
            requestWechatBooking(vipAdapter.getData().get(selectedPosition).getWxEventId() + "");
        }
        //支付宝支付
        else if (zfbPayType.equals(selectedPayment) || "支付宝".equals(selectedPayment)) {
            requestAlipayBooking(vipAdapter.getData().get(selectedPosition).getZfbEventId() + "");
        } else {
            // Reached only when selectedPayment holds neither a key nor a label, such as an
            // unknown server default.
            ToastUtils.showShort("请选择充值方式");
        }
    }

    @Override
    public void onGetVipConfigSuccess(VipConfigBean vipConfigBean) {
        // Ignores results that arrive after the page has started finishing, and a null config.
        if (isFinishing() || vipConfigBean == null) return;
        selectPayType(vipConfigBean.getDefaultPayment());
        // The discount is on only when getDiscountInfo is exactly "1"; while it is on, a WeChat
        // tap shows the Alipay recommendation dialog.
        discountEnabled = "1".equals(vipConfigBean.getDiscountInfo());
        if (discountEnabled) {
            tvZfbDiscount.setText("送钻石");
            tvZfbDiscount.setVisibility(View.VISIBLE);
        } else {
            tvZfbDiscount.setVisibility(View.GONE);
        }

        if (vipConfigBean.getList() != null) {
            // Replaces the adapter data with the config list, which the selection loop below then
            // indexes.
            vipAdapter.setNewInstance(vipConfigBean.getList());

            // Only the first discount item is marked selected and tracked in selectedPosition.
            for (int i = 0; i < vipConfigBean.getList().size(); i++) {
                if (vipConfigBean.getList().get(i).isDiscount()) {
                    selectedPosition = i;
                    vipAdapter.getData().get(selectedPosition).setSelected(true);
                    vipAdapter.notifyItemChanged(selectedPosition);
                    break;
                }
            }
        }
        // The buyer list is replaced even when null; startAutoScroll then does nothing.
        boughtUsers = vipConfigBean.getMobileList();
        if (boughtUsers != null && boughtUsers.size() > 0) {
            rvScrollUser.setVisibility(View.VISIBLE);
            paidListAdapter = new PaidListAdapter(boughtUsers);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            rvScrollUser.setLayoutManager(layoutManager);
            rvScrollUser.setAdapter(paidListAdapter);
            // onResume's call does nothing while boughtUsers is still empty, so the timer is
            // started here once buyers arrive.
            startAutoScroll();
        }

        tvReminder.setText(vipConfigBean.getReminder());
    }

    @Override
    public void onGetVipConfigFailure(int errorCode, String errorMessage) {

    }

    @Override
    public void onAlipayBookingSuccess(AlipayBookingResponseBean alipayBookingResponseBean) {
        if (alipayBookingResponseBean != null) {
            // payType picks the route: -1 is an error, 1 the Alipay SDK, 2 opens the order info as
            // a URI, and any other value shows an update hint.
            int payType = alipayBookingResponseBean.getPayType();
            if (payType == -1) {
                ToastUtils.showShort("支付宝支付错误，请重试");
                MLoadingDialog.dismissFor(this);
                return;
            } else if (payType == 1) {
                /**
                 * 跳转到支付宝SDK支付页面
                 */
                payWithAlipaySdk(alipayBookingResponseBean);
            } else if (payType == 2) {
                /**
                 * 跳转到H5支付页面
                 */
                launchAlipayOrderInfo(alipayBookingResponseBean);
            } else {
                ToastUtils.showShort("暂不支持此支付方式请更新至最新版本");
                MLoadingDialog.dismissFor(this);
            }
        } else {
            MLoadingDialog.dismissFor(this);
        }
    }

    @Override
    public void onAlipayBookingFailure(int errorCode, String message) {
        // A failed booking only closes the loading dialog; the selection stays, so the user can
        // tap buy again.
        MLoadingDialog.dismissFor(this);
    }

    @Override
    public void onWechatBookingSuccess(WechatBookingResponseBean wechatBookingResponseBean) {
        if (wechatBookingResponseBean != null) {
            // payType picks the route: -1 is an error, 1 a WeChat SDK request, 2 the in-app H5
            // page, and 5 a mini program launched with appid, username and orderInfo; any other
            // value shows an update hint.
            int payType = wechatBookingResponseBean.getPayType();
            if (payType == -1) {
                ToastUtils.showShort("微信支付错误，请重试");
                MLoadingDialog.dismissFor(this);
                return;
            } else if (payType == 1) {
                MLoadingDialog.dismissFor(this); // 公共入口已经调用过 MLoadingDialog.showDefault，这里需要先关闭
                /**
                 * 跳转到微信SDK支付页面
                 */
                payWithWechatSdk(wechatBookingResponseBean);
            } else if (payType == 2) {
                /**
                 * 跳转到H5支付页面
                 */
                openH5Pay(wechatBookingResponseBean);
            } else if (payType == 5) {
                //微信小程序支付
                WechatSdkUtil.launchMiniProgram(wechatBookingResponseBean.getAppid(),
                        wechatBookingResponseBean.getUsername(),
                        wechatBookingResponseBean.getOrderInfo());
            } else {
                ToastUtils.showShort("暂不支持此支付方式请更新至最新版本");
                MLoadingDialog.dismissFor(this);
                return;
            }
        } else {
            MLoadingDialog.dismissFor(this);
        }
    }

    @Override
    public void onWechatBookingFailure(int errorCode, String message) {
        MLoadingDialog.dismissFor(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the scroll timer while paused and nulls the field, so onResume's startAutoScroll
        // can create a new one.
        if (scrollDisposable != null && !scrollDisposable.isDisposed()) {
            scrollDisposable.dispose();
            scrollDisposable = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        startAutoScroll();
    }

    /**
     * 启动H5支付
     *
     * @param wechatBookingResponseBean
     */
    private void openH5Pay(WechatBookingResponseBean wechatBookingResponseBean) {
        MLoadingDialog.dismissFor(this);
        H5PayInAppActivity.start(this, wechatBookingResponseBean.getOrderInfo());
    }

    /**
     * 微信支付API 支付处理
     */
    private void payWithWechatSdk(WechatBookingResponseBean wechatBookingResponseBean) {
        // Without WeChat installed only a toast is shown; the dialog is dismissed on both paths.
        if (WechatSdkUtil.isWechatInstalled(this)) {
            MLoadingDialog.dismissFor(this);
            WechatSdkUtil.sendPayRequest(wechatBookingResponseBean.getAppid(),
                    wechatBookingResponseBean.getPartnerid(),
                    wechatBookingResponseBean.getPrepayid(),
                    wechatBookingResponseBean.getNoncestr(),
                    wechatBookingResponseBean.getSign(),
                    wechatBookingResponseBean.getTimestamp());
        } else {
            MLoadingDialog.dismissFor(this);
            ToastUtils.showShort("未安装微信");
        }
    }

    /**
     * 支付宝SDK 支付处理
     */
    private void payWithAlipaySdk(AlipayBookingResponseBean alipayBookingResponseBean) {
        // payV2 blocks while the Alipay flow runs, so it runs on a new thread that only posts the
        // result map to payHandler and never touches views itself.
        final String orderInfo = alipayBookingResponseBean.getOrderInfo();
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(VipRechargeAct.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Log.i("msg", result.toString());

                Message msg = new Message();
                msg.what = PAY_RESULT_MSG;
                msg.obj = result;
                payHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * launch alipay order info
     */
    private void launchAlipayOrderInfo(AlipayBookingResponseBean alipayBookingResponseBean) {
        MLoadingDialog.dismissFor(this);
        // An empty orderInfo gets an error toast and nothing is launched.
        if (TextUtils.isEmpty(alipayBookingResponseBean.getOrderInfo())) {
            ToastUtils.showShort("支付错误，请重试");
        } else {
            try {
                String orderInfo = alipayBookingResponseBean.getOrderInfo();
                orderInfo = orderInfo.substring(0, 7).toLowerCase() + orderInfo.substring(7);
                Uri orderUri = Uri.parse(orderInfo);

                Intent aliIntent = new Intent(Intent.ACTION_VIEW, orderUri);
                aliIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Any failure, including no app to handle the URI, shows the payment-info error
                // toast.
                startActivity(aliIntent);
            } catch (Exception e) {
                ToastUtils.showShort("支付信息异常，请重试");
            }
        }
    }

    @OnClick({R.id.iv_close, R.id.tv_buy, R.id.ll_wechat, R.id.ll_ali})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                onBackPressed();
                break;
            case R.id.tv_buy:
                // Fast repeat taps, an empty option list and no network all stop before ordering.
                if (CheckClickUtils.isFastClick()) return;

                if (vipAdapter.getData().size() == 0) return;
                if (!NetworkUtils.isConnected()) {
                    ToastUtils.showShort(getResources().getString(R.string.no_network_hint));
                    return;
                }
                buy();
                break;
            case R.id.ll_wechat:
                // With WeChat already selected no dialog is shown. When the discount is on, a
                // WeChat tap shows the recommendation dialog and leaves the choice to its buttons,
                // but a fast repeat tap skips the dialog and selects WeChat directly.
                if (selectedPayment.contains("wx")) {
                    //已经选择微信支付后不再弹窗。
                } else if (discountEnabled && !CheckClickUtils.isFastClick()) {
                    showAlipayRecommendDialog();
                    return;
                }
                selectPayType(wxPayType);
                break;
            case R.id.ll_ali:
                selectPayType(zfbPayType);
                break;
        }
    }

    private void showAlipayRecommendDialog() {
        // Each button dismisses the dialog and selects its method; cancelling leaves the current
        // method unchanged.
        new AlipayRecommendDialog.Builder(this)
                .setMessage("强烈建议使用支付宝购买，可随机领取10-100的钻石礼包，更划算哦")
                .setBadgeText("送钻石")
                .setWechatClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        selectPayType(wxPayType);
                    }
                }).setAlipayClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                selectPayType(zfbPayType);
            }
        }).setCancelable(true).create().show();
    }

    private void startAutoScroll() {
        // A non-null scrollDisposable means a timer is already running, so at most one runs at a
        // time.
        if (boughtUsers != null && boughtUsers.size() > 0 && scrollDisposable == null) {
            // Every 100 ms the list scrolls 5 px down, about 50 px per second, until the
            // disposable is disposed.
            Observable.interval(100L, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Long>() {
                        @Override
                        public void onSubscribe(@NonNull Disposable d) {
                            // Stored at subscription time so onPause and onDestroy can stop the
                            // timer.
                            scrollDisposable = d;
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
    }

    /**
     * 微信支付结果广播接收
     */
    private class PayResultBroadcast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            MLoadingDialog.dismissFor(VipRechargeAct.this);
            if (intent.getIntExtra("wechat_pay_result", -2) == 0) {
                ToastUtils.showShort("充值成功");
            } else if (intent.getIntExtra("wechat_pay_result", -2) == -2) {
                MLoadingDialog.dismissFor(VipRechargeAct.this);
                ToastUtils.showShort("取消付款");
            } else if (intent.getIntExtra("wechat_pay_result", -2) == -1) {
                MLoadingDialog.dismissFor(VipRechargeAct.this);
                ToastUtils.showShort("支付错误");
            }
            LogUtils.logError("ccc1122", "wechat recharge result");
        }
    }

    /**
     * 注册支付返回广播
     */
    private void registerPayResultReceiver() {
        payResultReceiver = new PayResultBroadcast();
        // Registered in initParams and removed in onDestroy, so results arrive while the page exists,
        // even when it is in the background.
        IntentFilter intentFilter = new IntentFilter("com.pay.talk.result");
        // Only broadcasts with the action "com.pay.talk.result" reach the receiver.
        registerReceiver(payResultReceiver, intentFilter);
    }

    /**
     * 取消注册支付返回广播
     */
    private void unregisterPayResultReceiver() {
        // Guards against onDestroy running when initParams never registered the receiver.
        if (null != payResultReceiver) {
            unregisterReceiver(payResultReceiver);
        }
    }

    /**
     * attachView makes this activity the target of both presenters' result callbacks.
     */
    private void initPresenter() {
        vipConfigPresenter = new VipConfigPresenterImpl();
        vipConfigPresenter.attachView(this);
        //支付实例
        payPresenter = new PayPresenterImpl();
        payPresenter.attachView(this);
    }

    @Override
    public void onDestroy() {
        // Unregisters the receiver and stops the timer, so neither of them touches views after the
        // page is gone.
        super.onDestroy();
        unregisterPayResultReceiver();
        if (scrollDisposable != null && !scrollDisposable.isDisposed()) {
            scrollDisposable.dispose();
            scrollDisposable = null;
        }
    }
}
