/*
 * Shows the user's diamond balance and a three-column grid of recharge packages loaded from the
 * server, lets the user pick one package and a payment method, and starts a WeChat or Alipay
 * payment for it. A tap on the buy button goes through submitRecharge to a booking request on the
 * pay presenter. The presenter's success callback branches on the returned payType to an SDK
 * payment, a scheme URI, an in-app H5 page or a mini program. Alipay SDK results come back through
 * payHandler and WeChat results through PayResultBroadcast; each closes the loading dialog shown
 * at booking time and toasts the outcome. selectedPosition and selectedPayment are the shared
 * selection state that submitRecharge reads, and requestData relies on the presenter created in
 * initParams.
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.gyf.immersionbar.ImmersionBar;
import com.ralmero.baselib.base.AppCache;
import com.ralmero.baselib.base.BaseActivity;
import com.ralmero.baselib.base.UserManager;
import com.ralmero.baselib.common.CommonContact;
import com.ralmero.baselib.common.DiamondConfigPresenterImpl;
import com.ralmero.baselib.common.PayPresenterImpl;
import com.ralmero.baselib.entity.AlipayBookingRequestBean;
import com.ralmero.baselib.entity.AlipayBookingResponseBean;
import com.ralmero.baselib.entity.DiamondConfigBean;
import com.ralmero.baselib.entity.PayResult;
import com.ralmero.baselib.entity.StatisticsBean;
import com.ralmero.baselib.entity.WechatBookingRequestBean;
import com.ralmero.baselib.entity.WechatBookingResponseBean;
import com.ralmero.baselib.event.RefreshDiamondAtyEvent;
import com.ralmero.baselib.ui.activity.H5PayInAppActivity;
import com.ralmero.baselib.utils.CheckClickUtils;
import com.ralmero.baselib.utils.LogUtils;
import com.ralmero.baselib.utils.StatisticsUtils;
import com.ralmero.baselib.utils.WechatSdkUtil;
import com.ralmero.baselib.widget.AlipayRecommendDialog;
import com.ralmero.baselib.widget.CommonItemDecoration;
import com.ralmero.baselib.widget.MLoadingDialog;
import com.ralmero.yr.R;
import com.netease.nim.avchatkit2.widget.SheetDiamondAdapter;

import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

/**
 * 充值钻石
 */
public class RechargeDiamondAct extends BaseActivity implements CommonContact.GetDiamondConfigView, CommonContact.PayView {

    /**
     * Marks Alipay SDK results posted from the payment thread so that payHandler can recognise
     * them.
     */
    private static final int ALIPAY_RESULT_WHAT = 1;
    @BindView(R.id.view_status)
    View viewStatus;
    @BindView(R.id.tv_diamond_left)
    TextView tvDiamondLeft;
    @BindView(R.id.iv_wx_selected)
    View ivWxSelected;
    @BindView(R.id.iv_zfb_selected)
    View ivZfbSelected;
    @BindView(R.id.tv_zfb_discount)
    TextView tvZfbDiscount;
    @BindView(R.id.rv_diamond)
    RecyclerView rvDiamond;
    @BindView(R.id.tv_buy)
    TextView tvBuy;
    private final String wechatType = "wx";
    private final String alipayType = "zfb";
    /**
     * A value of -1 means no package is chosen, and submitRecharge refuses to book until a grid
     * tap sets this to an index into the adapter data.
     */
    private int selectedPosition = -1;
    /**
     * Holds "wx" or "zfb", or any other default-payment value the server sent that matched neither
     * a label nor a key; initView sets it to Alipay first.
     */
    private String selectedPayment = "";

    private DiamondConfigPresenterImpl diamondConfigPresenter;
    private PayPresenterImpl payPresenter;

    /**
     * Set from the config's discount flag. While it is true, tapping WeChat when another method is
     * selected opens the Alipay recommendation dialog instead of switching at once.
     */
    private boolean discountShown;

    private SheetDiamondAdapter adapter;

    /**
     * Kept so that onDestroy unregisters the same instance that registerPayResultReceiver
     * registered.
     */
    private PayResultBroadcast payResultReceiver;

    public static void start(Context context) {
        context.startActivity(new Intent(context, RechargeDiamondAct.class));
    }

    @Override
    public boolean isRegisterEventBus() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_recharge_diamond;
    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        // ImmersionBar is handed viewStatus as its status bar view, so this is skipped when the
        // activity is finishing or the binding left that field null.
        if (!isFinishing() && viewStatus != null) {
            ImmersionBar.with(this).statusBarView(viewStatus).statusBarDarkFont(true, 0.2f).init();
        }
    }

    @Override
    public void requestData() {
        super.requestData();
        // The package list arrives in onGetDiamondConfigSuccess, which fills the grid and reveals
        // the buy button.
        diamondConfigPresenter.getDiamondConfig();
        reportRechargePageView();
    }

    @Override
    public void initParams() {
        initPresenter();
        registerPayResultReceiver();
    }

    @Override
    public void initView() {
        refreshDiamondBalance();
        // The decoration's column count of 3 must match the grid span of 3, or the 8 dp spacing is
        // applied to the wrong edges.
        rvDiamond.setLayoutManager(new GridLayoutManager(this, 3));
        rvDiamond.addItemDecoration(new CommonItemDecoration(3, SizeUtils.dp2px(8f), false));
        adapter = new SheetDiamondAdapter();
        rvDiamond.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int i) {
                // Tapping the package that is already selected does nothing. Otherwise the
                // selected flag is rewritten on every item so only the tapped one is marked, and
                // the whole grid redraws.
                if (selectedPosition != i) {
                    for (int index = 0; index < adapter.getData().size(); index++) {
                        adapter.getData().get(index).setSelected(index == i);
                    }
                    selectedPosition = i;
                    adapter.notifyDataSetChanged();
                }
            }
        });
        // Alipay starts as the chosen method until the server's default payment overrides it. It
        // is assigned directly, so the check marks keep their layout state, and a later
        // updatePaymentSelection("zfb") is a no-op because the value is unchanged.
        selectedPayment = alipayType;
        findViewById(R.id.tv_desc).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens a chat with the user id from UserManager.getKfId(), prefilled with a
                // request to recharge diamonds.
                UserMessageAct.startChatWithMessage(RechargeDiamondAct.this, UserManager.getKfId(), "我要充钻石");
            }
        });
    }

    private void initPresenter() {
        // Both presenters report back to this activity through the view interfaces it implements.
        diamondConfigPresenter = new DiamondConfigPresenterImpl();
        diamondConfigPresenter.attachView(this);

        payPresenter = new PayPresenterImpl();
        payPresenter.attachView(this);
    }

    /**
     * 更新钻石数量
     */
    @SuppressLint("SetTextI18n")
    private void refreshDiamondBalance() {
        // tvDiamondLeft is null before binding and after unbind clears it, so an event-driven call
        // outside that window does nothing.
        if (tvDiamondLeft != null) {
            // Gifted diamonds are subtracted from the total: with 120 cached and 20 gifted, the
            // label reads "100".
            tvDiamondLeft.setText("" + (AppCache.getDiamond() - AppCache.getGiftsDiamond()));
        }
    }

    @Override
    public void onGetDiamondConfigFailure(int code, String message) {
    }

    @Override
    public void onGetDiamondConfigSuccess(DiamondConfigBean diamondConfigBean) {
        // A finishing activity or a null config is ignored, which leaves the buy button in its
        // layout state.
        if (isFinishing() || diamondConfigBean == null) {
            return;
        }
        // The server may send either a Chinese label or a key; updatePaymentSelection maps the
        // labels to keys.
        updatePaymentSelection(diamondConfigBean.getDefaultPayment());
        // Only the exact string "1" turns the badge on; any other value, including null, hides it.
        discountShown = "1".equals(diamondConfigBean.getDiscountInfo());
        if (discountShown) {
            tvZfbDiscount.setText("送钻石");
            tvZfbDiscount.setVisibility(View.VISIBLE);
        } else {
            tvZfbDiscount.setVisibility(View.GONE);
        }
        // A null list keeps the current grid, and selectedPosition is not reset when a new list
        // replaces the old one.
        if (diamondConfigBean.getList() != null) {
            adapter.setNewInstance(diamondConfigBean.getList());
        }
        // The buy button appears only after a config has loaded successfully.
        tvBuy.setVisibility(View.VISIBLE);
    }


    private void registerPayResultReceiver() {
        payResultReceiver = new PayResultBroadcast();
        // Uses the action whose intents carry the wechat_pay_result extra that PayResultBroadcast
        // reads.
        IntentFilter filter = new IntentFilter("com.pay.talk.result");
        registerReceiver(payResultReceiver, filter);
    }

    @Subscribe
    public void onRefreshDiamondAtyEvent(RefreshDiamondAtyEvent event) {
        // Rereads the cached balance each time a refresh event is posted.
        refreshDiamondBalance();
    }

    private void unregisterPayResultReceiver() {
        // The field is null only if registration never ran. Unregistering a receiver that was
        // never registered throws IllegalArgumentException on Android.
        if (payResultReceiver != null) {
            unregisterReceiver(payResultReceiver);
        }
    }

    @SuppressLint("HandlerLeak")
    Handler payHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            if (msg.what == ALIPAY_RESULT_WHAT) {
                // In the shown code, only payWithAlipaySdk sends this what value, and it always
                // sends the map from PayTask.payV2, so the cast matches.
                @SuppressWarnings("unchecked")
                PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                String resultInfo = payResult.getResult();
                String resultStatus = payResult.getResultStatus();
                MLoadingDialog.dismissFor(RechargeDiamondAct.this);
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    ToastUtils.showShort("充值成功");
                } else {
                    MLoadingDialog.dismissFor(RechargeDiamondAct.this);
                    ToastUtils.showShort("支付失败");
                }
                LogUtils.logError("ccc1122", "alipay recharge result");
            }
        }
    };


    @OnClick({R.id.iv_close, R.id.ll_wechat, R.id.ll_ali, R.id.tv_buy})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_wechat:
                // The dialog appears only when WeChat isn't already chosen, the badge is on and
                // the tap isn't a fast repeat. A fast repeat switches straight to WeChat instead.
                if (!selectedPayment.contains("wx") && discountShown && !CheckClickUtils.isFastClick()) {
                    showAlipayRecommendDialog();
                } else {
                    updatePaymentSelection(wechatType);
                }
                break;
            case R.id.ll_ali:
                updatePaymentSelection(alipayType);
                break;
            case R.id.tv_buy:
                submitRecharge();
                break;
            case R.id.iv_close:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    private void updatePaymentSelection(String payment) {
        // A null or unchanged payment is ignored. The Chinese labels are stored as their keys.
        // Only "wx" and "zfb" switch the check marks; any other value is stored without changing
        // them.
        if ("微信".equals(payment)) {
            payment = wechatType;
        } else if ("支付宝".equals(payment)) {
            payment = alipayType;
        }
        if (payment != null && !selectedPayment.equals(payment)) {
            selectedPayment = payment;
            if (payment.equals(wechatType)) {
                ivWxSelected.setVisibility(View.VISIBLE);
                ivZfbSelected.setVisibility(View.GONE);
            } else if (selectedPayment.equals(alipayType)) {
                ivWxSelected.setVisibility(View.GONE);
                ivZfbSelected.setVisibility(View.VISIBLE);
            }
        }
    }

    private void submitRecharge() {
        // The event id sent to the server is the chosen package's WeChat or Alipay event id turned
        // into a string, so the method must be known before the id can be read.
        if (selectedPosition == -1) {
            ToastUtils.showShort("请选择充值金额");
        } else if ("wx".equals(selectedPayment) || "微信".equals(selectedPayment)) {
            // selectedPosition indexes the adapter data as it stood at the last grid tap.
            requestWechatBooking(adapter.getData().get(selectedPosition).getWxEventId() + "");
        } else if ("zfb".equals(selectedPayment) || "支付宝".equals(selectedPayment)) {
            requestAlipayBooking(adapter.getData().get(selectedPosition).getZfbEventId() + "");
        } else {
            // Reached when selectedPayment holds a server value that is neither a key nor a label.
            ToastUtils.showShort("请选择支付方式");
        }
    }

    private void reportRechargePageView() {
        // Reports a statistics event each time requestData runs.
        StatisticsBean statisticsBean = new StatisticsBean();
        statisticsBean.setEventType(1);
        statisticsBean.setType(3);
        StatisticsUtils.getInstance().reportRecharge(statisticsBean);
    }

    private void requestAlipayBooking(String alipayEventId) {
        // This loading dialog stays up until a booking callback, or later a payment result,
        // dismisses it.
        MLoadingDialog.showDefault(RechargeDiamondAct.this);
        AlipayBookingRequestBean requestBean = new AlipayBookingRequestBean();
        requestBean.setEventId(alipayEventId);
        payPresenter.alipayBooking(requestBean);
    }

    private void requestWechatBooking(String wechatEventId) {
        MLoadingDialog.showDefault(RechargeDiamondAct.this);
        WechatBookingRequestBean requestBean = new WechatBookingRequestBean();
        requestBean.setEventId(wechatEventId);
        payPresenter.wechatBooking(requestBean);
    }

    @Override
    public void onAlipayBookingFailure(int code, String message) {
        // A failed booking only closes the dialog; no message is shown.
        MLoadingDialog.dismissFor(this);
    }

    @Override
    public void onAlipayBookingSuccess(AlipayBookingResponseBean responseBean) {
        // payType -1 shows an error, 1 pays through the SDK, and 2 opens the order info as a URI.
        // Any other payType asks the user to update.
        if (responseBean != null) {
            int payType = responseBean.getPayType();
            if (payType == -1) {
                ToastUtils.showShort("支付宝支付错误，请重试");
                MLoadingDialog.dismissFor(this);
            } else if (payType == 1) {
                payWithAlipaySdk(responseBean);
            } else if (payType == 2) {
                openAlipayScheme(responseBean);
            } else {
                ToastUtils.showShort("暂不支持此支付方式请更新至最新版本");
                MLoadingDialog.dismissFor(this);
            }
        } else {
            MLoadingDialog.dismissFor(this);
        }
    }

    @Override
    public void onWechatBookingFailure(int code, String message) {
        MLoadingDialog.dismissFor(this);
    }

    @Override
    public void onWechatBookingSuccess(WechatBookingResponseBean responseBean) {
        // Uses the same payType branches as the Alipay booking, plus 5, which launches a mini
        // program with the order info. Branches 1 and 5 leave the loading dialog open.
        if (responseBean != null) {
            int payType = responseBean.getPayType();
            if (payType == -1) {
                ToastUtils.showShort("微信支付错误，请重试");
                MLoadingDialog.dismissFor(this);
            } else if (payType == 1) {
                payWithWechatSdk(responseBean);
            } else if (payType == 2) {
                openWechatH5Pay(responseBean);
            } else if (payType == 5) {
                WechatSdkUtil.launchMiniProgram(responseBean.getAppid(), responseBean.getUsername(), responseBean.getOrderInfo());
            } else {
                ToastUtils.showShort("暂不支持此支付方式请更新至最新版本");
                MLoadingDialog.dismissFor(this);
            }
        } else {
            MLoadingDialog.dismissFor(this);
        }
    }

    private void payWithAlipaySdk(AlipayBookingResponseBean responseBean) {
        // The order info is read on the main thread and captured for the worker thread.
        final String orderInfo = responseBean.getOrderInfo();
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // PayTask.payV2 blocks until the payment ends, so it runs on a new thread; the
                // true argument lets the SDK show its own loading UI.
                PayTask alipay = new PayTask(RechargeDiamondAct.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Log.i("msg", result.toString());
                // The result map is passed to payHandler to bring it back to the main thread.
                Message msg = new Message();
                msg.what = ALIPAY_RESULT_WHAT;
                msg.obj = result;
                payHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    private void payWithWechatSdk(WechatBookingResponseBean bookingResponseBean) {
        // If WeChat isn't installed, no payment starts, so the dialog is closed here.
        if (WechatSdkUtil.isWechatInstalled(this)) {
            WechatSdkUtil.sendPayRequest(bookingResponseBean.getAppid(), bookingResponseBean.getPartnerid(), bookingResponseBean.getPrepayid(), bookingResponseBean.getNoncestr(), bookingResponseBean.getSign(), bookingResponseBean.getTimestamp());
        } else {
            MLoadingDialog.dismissFor(this);
            ToastUtils.showShort("未安装微信");
        }
    }


    private void openWechatH5Pay(WechatBookingResponseBean bookingResponseBean) {
        // Closes the loading dialog before handing the order info to the in-app H5 payment page.
        MLoadingDialog.dismissFor(this);
        H5PayInAppActivity.start(RechargeDiamondAct.this, bookingResponseBean.getOrderInfo());
    }

    /**
     * 跳转支付宝支付
     */
    private void openAlipayScheme(AlipayBookingResponseBean responseBean) {
        MLoadingDialog.dismissFor(RechargeDiamondAct.this);
        // Null or empty order info stops here with a toast.
        if (TextUtils.isEmpty(responseBean.getOrderInfo())) {
            ToastUtils.showShort("支付错误，请重试");
            return;
        }

        try {
            String rawOrderInfo = responseBean.getOrderInfo();
            // substring(0, 7) throws for order info shorter than 7 characters. The catch turns
            // that into a toast, and it does the same when startActivity finds no app for the URI.
            String caseOrderInfo = rawOrderInfo.substring(0, 7);
            // Only those first 7 characters are lowered; the rest is kept as is. For
            // example, "ABCDEFG:x" becomes "abcdefg:x".
            String finalOrderInfo = caseOrderInfo.toLowerCase() + rawOrderInfo.substring(7); //前7位统一转化为小写
            Uri uri = Uri.parse(finalOrderInfo);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // NEW_TASK lets the payment app open in its own task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
            ToastUtils.showShort("支付信息异常，请重试");
        }
    }

    private void showAlipayRecommendDialog() {
        // Each dialog button dismisses the dialog and sets the method; cancelling leaves the
        // selection as it was.
        new AlipayRecommendDialog.Builder(this)
                .setMessage("强烈建议使用支付宝购买，可随机领取10-100的钻石礼包，更划算哦")
                .setBadgeText("送钻石").setWechatClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        updatePaymentSelection(wechatType);
                    }
                }).setAlipayClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        updatePaymentSelection(alipayType);
                    }
                }).setCancelable(true).create().show();

    }

    /**
     * Reads wechat_pay_result: 0 is success and -1 is an error. A value of -2, or a missing extra,
     * is shown as a cancel because -2 is also the default. Any other value only closes the dialog.
     */
    private class PayResultBroadcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            MLoadingDialog.dismissFor(RechargeDiamondAct.this);
            if (intent.getIntExtra("wechat_pay_result", -2) == 0) {
                ToastUtils.showShort("充值成功");
            } else if (intent.getIntExtra("wechat_pay_result", -2) == -2) {
                MLoadingDialog.dismissFor(RechargeDiamondAct.this);
                ToastUtils.showShort("取消付款");
            } else if (intent.getIntExtra("wechat_pay_result", -2) == -1) {
                MLoadingDialog.dismissFor(RechargeDiamondAct.this);
                ToastUtils.showShort("支付错误");
            }
            LogUtils.logError("ccc1122", "wechat recharge result");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with registerPayResultReceiver in initParams.
        unregisterPayResultReceiver();
    }
}
