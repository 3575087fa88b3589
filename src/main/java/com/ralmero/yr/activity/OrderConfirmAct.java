/*
 * Shows one product passed in through start, lets the user pick a shipping address, and then pays
 * for it from a bottom sheet offering friend pay, Alipay or WeChat. Address selection goes out to
 * AddressListAct and comes back through onActivityResult, which fills the address views. Paying
 * asks ShopPayPresenterImpl for an order, and its success callbacks branch on the returned payType
 * to the Alipay SDK on a worker thread, an external URL, the WeChat SDK, an in-app H5 page or a
 * mini program. A loading dialog is shown when an order is requested; Alipay SDK results close it
 * in payHandler, WeChat app results close it in PayResultBroadcast, and the error and redirect
 * branches close it directly.
 */
package com.ralmero.yr.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;

import butterknife.BindView;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.blankj.utilcode.util.ToastUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.makeramen.roundedimageview.RoundedImageView;
import com.ralmero.baselib.base.BaseActivity;
import com.ralmero.baselib.base.GlideApp;
import com.ralmero.baselib.entity.AlipayBookingResponseBean;
import com.ralmero.baselib.entity.PayResult;
import com.ralmero.baselib.entity.WechatBookingResponseBean;
import com.ralmero.baselib.ui.activity.H5PayInAppActivity;
import com.ralmero.baselib.utils.CheckClickUtils;
import com.ralmero.baselib.utils.LogUtils;
import com.ralmero.baselib.utils.WechatSdkUtil;
import com.ralmero.baselib.widget.MLoadingDialog;
import com.ralmero.baselib.widget.ItemBottomSheet;
import com.ralmero.yr.R;
import com.ralmero.yr.bean.AddressBean;
import com.ralmero.yr.bean.ProductDetailBean;
import com.ralmero.yr.contract.AppContract;
import com.ralmero.yr.event.FinishOrderConfirmEvent;
import com.ralmero.yr.presenter.ShopPayPresenterImpl;

import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

/**
 * 订单确认
 */
public class OrderConfirmAct extends BaseActivity implements AppContract.ShopPayView {
    public static final int REQUEST_CODE_ADDRESS = 1;

    @BindView(R.id.view_status)
    public View viewStatus;

    @BindView(R.id.group_no_address)
    public Group groupNoAddress;
    @BindView(R.id.tv_name)
    public TextView tvName;
    @BindView(R.id.tv_phone)
    public TextView tvPhone;
    @BindView(R.id.tv_address)
    public TextView tvAddress;
    @BindView(R.id.group_address)
    public Group groupAddress;

    @BindView(R.id.riv_pic)
    public RoundedImageView rivPic;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.tv_price)
    public TextView tvPrice;
    @BindView(R.id.tv_total)
    public TextView tvTotal;

    @BindView(R.id.tv_pay)
    public TextView tvPay;

    /**
     * Product being bought, read from the key_product extra in initData; initView closes the
     * screen when it is null or has goods id 0.
     */
    public ProductDetailBean product;

    /**
     * Chosen shipping address; null until onActivityResult delivers one, and while null the pay
     * button only shows a toast.
     */
    public AddressBean address;

    /**
     * Receiver for WeChat pay results, registered in initData and unregistered in onDestroy.
     */
    public PayResultBroadcast payResultReceiver;

    public ShopPayPresenterImpl presenter;

    /**
     * Payment-method sheet, rebuilt on every pay click; each item handler dismisses it before
     * acting.
     */
    public ItemBottomSheet paySheet;

    @SuppressLint("HandlerLeak")
    public Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // msg.obj is the map returned by PayTask.payV2 in payWithAlipaySdk.
                    PayResult result = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = result.getResult();
                    String resultStatus = result.getResultStatus();
                    // Closes the loading dialog that the Alipay SDK branch of onShopAlipaySuccess
                    // leaves open.
                    MLoadingDialog.dismissFor(OrderConfirmAct.this);

                    // resultStatus 不为 9000 时视为支付失败
                    if (!TextUtils.equals(resultStatus, "9000")) {
                        ToastUtils.showShort("支付失败");
                    }
                    LogUtils.logDebug("ccc1122", "alipay recharge result");
                    break;
            }
        }
    };

    /**
     * The product travels as a Serializable extra under key_product, the same key initData reads.
     */
    public static void start(Context context, ProductDetailBean product) {
        Intent intent = new Intent(context, OrderConfirmAct.class);
        intent.putExtra("key_product", product);
        context.startActivity(intent);
    }

    @OnClick({R.id.tv_address, R.id.tv_name, R.id.tv_phone, R.id.tv_no_address, R.id.tv_pay})
    public void btnClick(View view) {
        // Drops clicks that arrive too close together, on top of the debouncing in the binding
        // class.
        if (CheckClickUtils.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.tv_address:
            case R.id.tv_name:
            case R.id.tv_phone:
            case R.id.tv_no_address:
                // 1001 为选择收货地址的请求码
                AddressListAct.start(this, 1001, address == null ? 0 : address.getId());
                break;
            case R.id.tv_pay:
                // Ordering needs an address id, so paying is blocked until one is chosen.
                if (address == null) {
                    ToastUtils.showShort("请选择收货地址");
                    return;
                }
                showPayTypeSheet();
                break;
            default:
                break;
        }
    }

    public final void showPayTypeSheet() {
        // Each label maps to a method reference that runs when that item is tapped.
        paySheet = new ItemBottomSheet.BottomSheetBuilder()
            .addItem("好友代付", this::payByFriend)
            .addItem("支付宝", this::payByAlipay)
            .addItem("微信", this::payByWechat)
            .build();
        paySheet.show(getSupportFragmentManager(), "ItemBottomSheet");
    }

    private void payByFriend() {
        paySheet.dismissSheet(false);
        // Both values are dereferenced by the launch; when either is null nothing happens after
        // the sheet closes.
        if (address != null && product != null) {
            SelectPayFriendsAct.launch(this, address.getId(), product);
        }
    }

    private void payByWechat() {
        paySheet.dismissSheet(false);
        requestWechatOrder();
    }

    private void payByAlipay() {
        paySheet.dismissSheet(false);
        requestAlipayOrder();
    }

    /**
     * 请求微信订单
     */
    public final void requestWechatOrder() {
        // The dialog stays open until a presenter callback or a later pay step dismisses it.
        MLoadingDialog.showDefault(this);
        presenter.shopWxPay(product.getGoodsId(), address.getId(), 0, "");
    }

    /**
     * 请求支付宝订单
     */
    public final void requestAlipayOrder() {
        MLoadingDialog.showDefault(this);
        presenter.shopAlipay(product.getGoodsId(), address.getId(), 0, "");
    }

    @Override
    public void onShopWxSuccess(WechatBookingResponseBean response) {
        // payType picks the channel: -1 is an error, 1 the WeChat app SDK, 2 an H5 page, 5 a mini
        // program, and any other value asks the user to update; a null response only closes the
        // dialog.
        if (response != null) {
            int payType = response.getPayType();
            if (payType == -1) {
                ToastUtils.showShort("微信支付错误，请重试");
                MLoadingDialog.dismissFor(this);
            } else if (payType == 1) {
                // Closed before handing off to WeChat; the result arrives later through
                // PayResultBroadcast.
                MLoadingDialog.dismissFor(this);
                payWithWechatSdk(response);
            } else if (payType == 2) {
                payWithH5(response);
            } else if (payType == 5) {
                // 调起小程序支付
                WechatSdkUtil.launchMiniProgram(response.getAppid(), response.getUsername(), response.getOrderInfo());
            } else {
                ToastUtils.showShort("暂不支持此支付方式请更新至最新版本");
                MLoadingDialog.dismissFor(this);
            }
        } else {
            MLoadingDialog.dismissFor(this);
        }
    }

    @Override
    public void onShopWxFailure(int code, String failureMsg) {
        // Only the dialog is closed; the code and failureMsg are not shown to the user.
        MLoadingDialog.dismissFor(this);
    }

    @Override
    public void onShopAlipaySuccess(AlipayBookingResponseBean response) {
        if (response != null) {
            int payType = response.getPayType();
            if (payType == -1) {
                ToastUtils.showShort("支付宝支付错误，请重试");
                MLoadingDialog.dismissFor(this);
            } else if (payType == 1) { // 支付宝 SDK 支付
                // The dialog stays up on this branch; payHandler dismisses it once the SDK
                // returns.
                payWithAlipaySdk(response);
            } else if (payType == 2) { // 通过订单 URL 跳转支付
                openAlipayOrderUrl(response);
            } else {
                ToastUtils.showShort("暂不支持此支付方式请更新至最新版本");
                MLoadingDialog.dismissFor(this);
            }
        } else {
            MLoadingDialog.dismissFor(this);
        }
    }

    /**
     * payV2 is a blocking call, so it runs on a new thread and the result map is handed to
     * payHandler as message 1.
     */
    public final void payWithAlipaySdk(AlipayBookingResponseBean response) {
        String orderInfo = response.getOrderInfo();
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(OrderConfirmAct.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                payHandler.sendMessage(msg);
            }
        };

        // 在子线程中发起支付
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    public final void openAlipayOrderUrl(AlipayBookingResponseBean response) {
        MLoadingDialog.dismissFor(this);
        String orderInfo = response.getOrderInfo();
        if (TextUtils.isEmpty(orderInfo)) {
            ToastUtils.showShort("支付错误，请重试");
        } else {
            try {
                String httpHeader = orderInfo.substring(0, 7);
                String toReplaceHeader = httpHeader.toLowerCase() + orderInfo.substring(7);
                Uri uri = Uri.parse(toReplaceHeader);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Throws when no installed app can view the URI, which the same catch reports.
                startActivity(intent);
            } catch (Exception e) {
                ToastUtils.showShort("支付信息异常，请重试");
            }
        }
    }

    @Override
    public void onShopAlipayFailure(int code, String failureMsg) {
        MLoadingDialog.dismissFor(this);
    }

    public final void payWithWechatSdk(WechatBookingResponseBean response) {
        // The caller has already closed the dialog; if WeChat is missing, it is closed again and a
        // toast explains why.
        if (WechatSdkUtil.isWechatInstalled(this)) {
            WechatSdkUtil.sendPayRequest(response.getAppid(), response.getPartnerid(), response.getPrepayid(),
                response.getNoncestr(), response.getSign(), response.getTimestamp());
        } else {
            MLoadingDialog.dismissFor(this);
            ToastUtils.showShort("未安装微信");
        }
    }

    public final void payWithH5(WechatBookingResponseBean response) {
        MLoadingDialog.dismissFor(this);
        H5PayInAppActivity.start(this, response.getOrderInfo());
    }

    @Override
    public boolean isToolbarShown() {
        return true;
    }

    @Override
    public boolean isRegisterEventBus() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_order_confirm;
    }

    @Override
    public String getTitleText() {
        return "订单确认";
    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        // Styling is skipped when the activity is finishing or the status view is unbound;
        // viewStatus becomes the status bar spacer and dark icons sit on the white bars.
        if (!isFinishing() && viewStatus != null) {
            ImmersionBar.with(this).statusBarView(viewStatus).navigationBarColor(R.color.white).autoNavigationBarDarkModeEnable(true, 0).statusBarDarkFont(true, 0.2f).init();
        }
    }

    @Override
    public void initData() {
        // initView reads this to decide whether the screen can show anything.
        product = (ProductDetailBean) getIntent().getSerializableExtra("key_product");

        initPresenter();
        // Paired with unregisterPayResultReceiver in onDestroy.
        registerPayResultReceiver();
    }

    @Override
    public void initView() {
        // A missing product or goods id 0 means nothing can be ordered, so the screen closes
        // before touching any view.
        if (product == null || product.getGoodsId() == 0) {
            finish();
            return;
        }
        tvTitle.setText(product.getName());
        tvPrice.setText(formatPrice(product.getPrice()));
        tvTotal.setText(formatPrice(product.getPrice()));
        GlideApp.with(this).load(product.getPic())
            .error(R.color.gray7)
            .placeholder(R.color.gray7)
            .into(rivPic);

        // Starts in the no-address state; updateAddressViews swaps the groups once an address
        // arrives.
        groupNoAddress.setVisibility(View.VISIBLE);
    }

    public final void initPresenter() {
        presenter = new ShopPayPresenterImpl();
        presenter.attachView(this);
    }

    /**
     * Converts a price in fen to a yuan string and drops the decimals when the amount is whole.
     * For example, 2000 gives 20 == 20.0 and prints "¥20", while 1990 gives 19 != 19.9 and prints
     * "¥19.9". The long is promoted to float for the comparison.
     */
    public final String formatPrice(long fen) {
        float yuan = fen / 100f;
        long yuanLong = fen / 100L;

        if (yuanLong == yuan) {
            return "¥" + yuanLong;
        } else {
            return "¥" + yuan;
        }
    }

    public final void registerPayResultReceiver() {
        payResultReceiver = new PayResultBroadcast();
        // Listens for the com.pay.talk.result action, whose wechat_pay_result extra
        // PayResultBroadcast reads.
        IntentFilter filter = new IntentFilter("com.pay.talk.result");
        registerReceiver(payResultReceiver, filter);
    }

    public final void updateAddressViews() {
        // Exactly one of the two groups is visible; the text views are filled only when an address
        // exists.
        if (address == null) {
            groupAddress.setVisibility(View.GONE);
            groupNoAddress.setVisibility(View.VISIBLE);
        } else {
            groupAddress.setVisibility(View.VISIBLE);
            groupNoAddress.setVisibility(View.GONE);

            tvName.setText(address.getName());
            tvAddress.setText(address.getAddress());
            tvPhone.setText(address.getMobile());
        }
    }

    public final void unregisterPayResultReceiver() {
        // The null check covers a destroy before initData registered the receiver.
        if (payResultReceiver != null) {
            unregisterReceiver(payResultReceiver);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 1001 with RESULT_OK and data replaces the address; a cancelled pick keeps
        // the previous one.
        if (requestCode == 1001 && resultCode == RESULT_OK && data != null) {
            address = (AddressBean) data.getSerializableExtra("key_address_bean");
            updateAddressViews();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterPayResultReceiver();
        if (payHandler != null) {
            // Drops any Alipay result still queued so handleMessage does not run against a
            // destroyed activity.
            payHandler.removeCallbacksAndMessages(null);
        }
    }

    @Subscribe
    public void onFinishOrderConfirmEvent(FinishOrderConfirmEvent event) {
        // Avoids calling finish again when the screen is already closing.
        if (!isFinishing()) {
            finish();
        }
    }

    public class PayResultBroadcast extends BroadcastReceiver {

        /**
         * Private so only the outer activity creates it.
         */
        private PayResultBroadcast() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            MLoadingDialog.dismissFor(OrderConfirmAct.this);
            // A result of 0 shows nothing. Either -2 or a missing extra (defaulting to -2) shows a
            // cancel toast, -1 shows an error toast, and any other value shows nothing. The dialog
            // is dismissed in every case.
            if (intent.getIntExtra("wechat_pay_result", -2) != 0) {
                if (intent.getIntExtra("wechat_pay_result", -2) == -2) {
                    MLoadingDialog.dismissFor(OrderConfirmAct.this);
                    ToastUtils.showShort("取消付款");
                } else if (intent.getIntExtra("wechat_pay_result", -2) == -1) {
                    MLoadingDialog.dismissFor(OrderConfirmAct.this);
                    ToastUtils.showShort("支付错误");
                }
            }
            LogUtils.logDebug("ccc1122", "wechat recharge result");
        }
    }
}
