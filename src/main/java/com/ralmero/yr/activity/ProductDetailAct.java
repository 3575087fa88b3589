/*
 * Shows one shop item, loaded by product id or by order id, and lets the user pay for it or go on
 * to order confirmation. initData reads the launch extras, attaches three presenters and registers
 * a pay-result receiver. initView then calls loadDetail, and the detail callback fills the views
 * and decides whether the buy button appears. The buy button opens a pay sheet for male users and
 * OrderConfirmAct for others. A pay request shows a loading dialog, which is closed by a failure
 * callback, payHandler, the broadcast receiver or a redirect helper, depending on the path taken.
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
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.blankj.utilcode.util.ToastUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.ralmero.baselib.base.BaseActivity;
import com.ralmero.baselib.base.GlideApp;
import com.ralmero.baselib.base.UserManager;
import com.ralmero.baselib.entity.AlipayBookingResponseBean;
import com.ralmero.baselib.entity.PayResult;
import com.ralmero.baselib.entity.WechatBookingResponseBean;
import com.ralmero.baselib.event.ShoppingPayEvent;
import com.ralmero.baselib.ui.activity.H5PayInAppActivity;
import com.ralmero.baselib.utils.CheckClickUtils;
import com.ralmero.baselib.utils.LogUtils;
import com.ralmero.baselib.utils.WechatSdkUtil;
import com.ralmero.baselib.widget.MLoadingDialog;
import com.ralmero.baselib.widget.ItemBottomSheet;
import com.ralmero.yr.R;
import com.ralmero.yr.bean.MyOrderDetailBean;
import com.ralmero.yr.bean.ProductDetailBean;
import com.ralmero.yr.contract.AppContract;
import com.ralmero.yr.presenter.MyOrderDetailPresenterImpl;
import com.ralmero.yr.presenter.ProductDetailPresenterImpl;
import com.ralmero.yr.presenter.ShopPayPresenterImpl;

import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ProductDetailAct extends BaseActivity implements AppContract.ProductDetailView, AppContract.MyOrderDetailView
        , AppContract.ShopPayView{
    /**
     * The what value for payHandler messages that carry the map returned by PayTask.payV2.
     */
    public static final int MSG_PAY_RESULT = 1;
    /**
     * 0 means no id was passed. loadDetail prefers productId when both ids are set, and both pay
     * requests refuse to run while orderId is 0.
     */
    public long productId;
    public long orderId;
    /**
     * Read from the launch intent. initView and showDetail use it to decide whether to load the
     * detail and whether the buy button shows.
     */
    public boolean isFromMsg;
    public ProductDetailPresenterImpl productPresenter;
    public MyOrderDetailPresenterImpl orderDetailPresenter;
    public ShopPayPresenterImpl shopPayPresenter;
    /**
     * Registered in initData and unregistered in onDestroy. The null check in
     * unregisterPayResultReceiver covers the case where registration never ran.
     */
    public PayResultBroadcast payResultReceiver;
    /**
     * Rebuilt on every showPayTypeSheet call, and the item callbacks dismiss this latest instance.
     */
    public ItemBottomSheet payTypeSheet;
    /**
     * Compared as text with the numeric id carried by ShoppingPayEvent, and sent with orderId in
     * both pay requests. When it is null or empty, payment is blocked.
     */
    public String msgSn;
    /**
     * Set by either detail callback and null until one of them succeeds. While it is null,
     * btnClick will not open the pay sheet.
     */
    public ProductDetailBean productDetail;
    @BindView(R.id.view_status)
    public View viewStatus;
    @BindView(R.id.iv_pic)
    public ImageView ivPic;
    @BindView(R.id.tv_price)
    public TextView tvPrice;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.tv_buy)
    public TextView tvBuy;
    @BindView(R.id.tv_des)
    public TextView tvDes;

    /**
     * id1 becomes the product id and id2 the order id. Pass 0 for an unknown id, because
     * loadDetail treats 0 as absent.
     */
    public static void start(Context context, long id1, long id2, boolean isFromMsg, String msgSn) {
        Intent starter = new Intent(context, ProductDetailAct.class);
        starter.putExtra("key_product_id", id1);
        starter.putExtra("key_order_id", id2);
        starter.putExtra("key_is_from_msg", isFromMsg);
        starter.putExtra("key_msg_sn", msgSn);
        context.startActivity(starter);
    }

    /**
     * Built as a field on the main thread, so the no-argument Handler binds to the main looper.
     * The PayTask result posted from the worker thread in startAlipaySdkPay is therefore handled
     * here on the UI thread.
     */
    @SuppressLint("HandlerLeak")
    public Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_PAY_RESULT:
                    // Wraps the raw result map. The loading dialog is dismissed in every case, and
                    // any status other than "9000" also shows the failure toast.
                    @SuppressWarnings("unchecked")
                    PayResult result = new PayResult((Map<String, String>) msg.obj);
                    result.getResult();
                    String resultStatus = result.getResultStatus();
                    MLoadingDialog.dismissFor(ProductDetailAct.this);
                    if (!TextUtils.equals(resultStatus, "9000")) {
                        ToastUtils.showShort("支付失败");
                    }
                    LogUtils.logError("ccc1122", "alipay recharge result");
                    break;
            }
        }
    };

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        // Skips styling when the activity is finishing or the status view is not bound, because
        // statusBarView is given that view.
        if (!isFinishing()){
            if (viewStatus!=null){
                ImmersionBar.with(this).statusBarView(viewStatus).navigationBarColor(R.color.white).autoNavigationBarDarkModeEnable(true, 0.0F).statusBarDarkFont(true, 0.2F).init();
            }
        }
    }

    @Override
    public boolean isImmersionBarEnabled() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_product_detail;
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        // Missing extras default to 0 and false, which loadDetail and showDetail read as "no id"
        // and "not opened from a message".
        productId = intent.getLongExtra("key_product_id", 0);
        orderId = intent.getLongExtra("key_order_id", 0);
        isFromMsg = intent.getBooleanExtra("key_is_from_msg", false);
        msgSn = intent.getStringExtra("key_msg_sn");
        // The presenters must exist before initView calls loadDetail and before any pay request is
        // made.
        initPresenter();
        registerPayResultReceiver();
    }

    @Override
    public void initView() {
        // Every path loads the detail except a male user who did not come from a message. In that
        // case nothing is requested and the detail views stay as laid out.
        if(isFromMsg){
            if(UserManager.isMale()){
                loadDetail();
            }else {
                loadDetail();
            }
        }else {//other place
            if(UserManager.isMale()){
            }else {
                loadDetail();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering pairs with the registration in initData. Removing queued messages keeps a
        // PayTask result that is already queued from reaching the handler after destroy.
        unregisterPayResultReceiver();
        if (payHandler != null){
            payHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Hides the buy button when the event's numeric id matches msgSn as text, e.g. msgSn "42" and
     * getMsgSn() 42. An event id of 0 or an empty msgSn never matches, and events are ignored once
     * the activity is finishing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShoppingPayEvent(ShoppingPayEvent event){
        if(isFinishing()){
            return;
        }
        if(!TextUtils.isEmpty(msgSn)&&event.getMsgSn()!=0){
            if(msgSn.equals(event.getMsgSn()+"")){
                tvBuy.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The product id wins when both ids are set. With neither id set, the screen shows a toast and
     * closes, because there is nothing to load.
     */
    public final void loadDetail() {
        if (productId!=0){
            productPresenter.getProductDetail(productId);
        }else if (orderId !=0){
            orderDetailPresenter.getMyOrderDetail(orderId);
        }else {
            ToastUtils.showShort("商品id不存在");
            finish();
        }
    }

    public final void initPresenter() {
        productPresenter = new ProductDetailPresenterImpl();
        productPresenter.attachView(this);
        orderDetailPresenter = new MyOrderDetailPresenterImpl();
        orderDetailPresenter.attachView(this);
        shopPayPresenter = new ShopPayPresenterImpl();
        shopPayPresenter.attachView(this);
    }

    @OnClick({R.id.iv_back, R.id.tv_buy})
    public void btnClick(View view) {
        // An extra guard on top of the binding's debounced listener, so rapid taps neither open
        // two sheets nor start two payments.
        if (CheckClickUtils.isFastClick()) {
            return;
        }
        switch (view.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_buy:
                // Male users pay through the sheet for the loaded detail. Other users go to
                // OrderConfirmAct with productDetail.
                if(UserManager.isMale()){
                    if (productDetail == null){
                        ToastUtils.showShort("商品信息为空");
                        return;
                    }
                    showPayTypeSheet();
                }else {
                    OrderConfirmAct.start(this, productDetail);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Each item callback dismisses the sheet before starting its own pay request.
     */
    public final void showPayTypeSheet() {
        payTypeSheet = new ItemBottomSheet.BottomSheetBuilder()
                .addItem("支付宝", this::onAlipaySelected)
                .addItem("微信", this::onWechatSelected)
                .build();
        payTypeSheet.show(getSupportFragmentManager(),"ItemBottomSheet");
    }

    private void onWechatSelected() {
        payTypeSheet.dismissSheet(false);
        requestWechatPay();
    }

    private void onAlipaySelected() {
        payTypeSheet.dismissSheet(false);
        requestAlipayPay();
    }

    /**
     * Both orderId and msgSn must be present. The loading dialog is shown only after these checks
     * pass, so an early return leaves no dialog open. The answer arrives in onShopWxSuccess or
     * onShopWxFailure.
     */
    public final void requestWechatPay() {
        if(orderId==0){
            ToastUtils.showShort("订单id为空");
            return;
        }
        if(TextUtils.isEmpty(msgSn)){
            ToastUtils.showShort("订单id为空");
            return;
        }
        MLoadingDialog.showDefault(this);
        shopPayPresenter.shopWxPay(0,0,orderId,msgSn);
    }

    /**
     * Applies the same checks as requestWechatPay. The answer arrives in onShopAlipaySuccess or
     * onShopAlipayFailure.
     */
    public final void requestAlipayPay() {
        if(orderId==0){
            ToastUtils.showShort("订单id为空");
            return;
        }
        if(TextUtils.isEmpty(msgSn)){
            ToastUtils.showShort("订单id为空");
            return;
        }
        MLoadingDialog.showDefault(this);
        shopPayPresenter.shopAlipay(0,0,orderId,msgSn);
    }

    @Override
    public void onGetProductDetailSuccess(ProductDetailBean data) {
        this.productDetail = data;
        // -1 matches no order status, so on the product-id path a male user never gets the buy
        // button.
        showDetail(data,-1);
    }

    /**
     * status is the order status, or -1 on the product path. A male user sees the button only when
     * status is 1, and other users only when the screen was not opened from a message. Nothing
     * here hides the button, so in every other case it keeps its layout or earlier visibility.
     */
    public final void showDetail(ProductDetailBean data,int status) {
        tvTitle.setText(data.getName());
        tvPrice.setText(formatPrice(data.getPrice()));
        tvDes.setText(data.getContent());
        GlideApp.with(this).load(data.getPic()).error(R.color.gray7).placeholder(R.color.gray7).into(ivPic);
        if (UserManager.isMale()){
            if(status==1){
                tvBuy.setText("立即帮ta付款");
                tvBuy.setVisibility(View.VISIBLE);
            }
        }else {
            if(!isFromMsg){
                tvBuy.setText("立即购买");
                tvBuy.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Divides by 100 and drops a zero fraction: 1500 gives "15" and 1250 gives "12.5". Whole
     * values print without ".0" because the float quotient equals the integer quotient only when
     * the fraction is zero.
     */
    public final String formatPrice(long price) {
        float f = price/100.0f;
        long l = price/100;
        if (l == f) {
            return ""+l;
        }
        return ""+f;
    }

    @Override
    public void onGetProductDetailFailure(int code, String msg) {

    }

    @Override
    public void onGetMyOrderDetailSuccess(MyOrderDetailBean data) {
        // Copies the order fields into a ProductDetailBean, so btnClick and showDetail behave the
        // same whichever way the detail was loaded.
        productDetail = new ProductDetailBean();
        productDetail.setGoodsId(data.getGoodsId());
        productDetail.setContent(data.getContent());
        productDetail.setName(data.getGoodsName());
        productDetail.setPic(data.getPic());
        productDetail.setPrice(data.getPrice());
        showDetail(productDetail,data.getStatus());
    }

    @Override
    public void onGetMyOrderDetailFailure(int code, String msg) {

    }

    @Override
    public void onShopWxSuccess(WechatBookingResponseBean data) {
        // payType selects the flow. 1 sends an SDK pay request, 2 opens an in-app H5 page and 5
        // launches a mini program. -1 and unknown values show a toast, and null data only closes
        // the dialog. The dialog stays open on paths 1 and 5; on path 1 it closes when the
        // pay-result broadcast arrives or when the app is not installed.
        if(data!=null){
            int type = data.getPayType();
            if(type==-1){
                ToastUtils.showShort("微信支付错误，请重试");
                MLoadingDialog.dismissFor(this);
            }else if(type==1){
                startWechatSdkPay(data);
            }else if(type==2){
                openWechatH5Pay(data);
            }else if(type==5){
                WechatSdkUtil.launchMiniProgram(data.getAppid(),data.getUsername(), data.getOrderInfo());
            }else {
                ToastUtils.showShort("暂不支持此支付方式请更新至最新版本");
                MLoadingDialog.dismissFor(this);
            }
        }else {
            MLoadingDialog.dismissFor(this);
        }
    }

    @Override
    public void onShopWxFailure(int code, String msg) {
        MLoadingDialog.dismissFor(this);
    }

    @Override
    public void onShopAlipaySuccess(AlipayBookingResponseBean data) {
        // Uses the same dispatch as onShopWxSuccess. Type 1 runs PayTask and keeps the dialog open
        // until payHandler gets the result. Type 2 opens the order info as a URI.
        if(data!=null){
            int type = data.getPayType();
            if(type==-1){
                ToastUtils.showShort("支付宝支付错误，请重试");
                MLoadingDialog.dismissFor(this);
            }else if(type==1){
                startAlipaySdkPay(data);
            }else if(type==2){
                openAlipayOrderInfo(data);
            }else {
                ToastUtils.showShort("暂不支持此支付方式请更新至最新版本");
                MLoadingDialog.dismissFor(this);
            }
        }else {
            MLoadingDialog.dismissFor(this);
        }
    }

    @Override
    public void onShopAlipayFailure(int code, String msg) {
        MLoadingDialog.dismissFor(this);
    }

    /**
     * payV2 blocks while the pay flow runs, so it is called on a new thread. The result map is
     * handed to payHandler as MSG_PAY_RESULT.
     */
    public final void startAlipaySdkPay(AlipayBookingResponseBean data) {
        final String orderInfo = data.getOrderInfo();
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(ProductDetailAct.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Message msg = new Message();
                msg.what = MSG_PAY_RESULT;
                msg.obj = result;
                payHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    public final void startWechatSdkPay(WechatBookingResponseBean data) {
        // Without the app installed no request is sent, so the dialog is closed here.
        if (WechatSdkUtil.isWechatInstalled(this)) {
            WechatSdkUtil.sendPayRequest(data.getAppid(),data.getPartnerid(),data.getPrepayid(),data.getNoncestr(),
                    data.getSign(),data.getTimestamp());
        }else {
            MLoadingDialog.dismissFor(this);
            ToastUtils.showShort("未安装微信");
        }
    }

    public final void openAlipayOrderInfo(AlipayBookingResponseBean data){
        MLoadingDialog.dismissFor(this);
        if(TextUtils.isEmpty(data.getOrderInfo())){
            ToastUtils.showShort("支付错误，请重试");
        }else {
            try {
                String orderInfo = data.getOrderInfo();
                // An orderInfo shorter than seven characters makes substring throw. A URI that no
                // installed app can open makes startActivity throw. Both end in the catch block's
                // toast.
                String start = orderInfo.substring(0, 7);
                String start_lowercase = start.toLowerCase();
                // Only those seven leading characters are lowercased; the rest is kept as is.
                String uri = start_lowercase + orderInfo.substring(7);
                Uri u = Uri.parse(uri);
                Intent intent = new Intent(Intent.ACTION_VIEW, u);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } catch (Exception e) {
                ToastUtils.showShort("支付信息异常，请重试");
            }
        }
    }

    public final void openWechatH5Pay(WechatBookingResponseBean data){
        MLoadingDialog.dismissFor(this);
        H5PayInAppActivity.start(this, data.getOrderInfo());
    }

    public final void unregisterPayResultReceiver(){
        if(payResultReceiver!=null){
            unregisterReceiver(payResultReceiver);
        }
    }

    /**
     * Only broadcasts with this action reach the receiver. It stays registered from initData until
     * onDestroy.
     */
    public final void registerPayResultReceiver() {
        payResultReceiver = new PayResultBroadcast();
        IntentFilter filter = new IntentFilter("com.pay.talk.result");
        registerReceiver(payResultReceiver,filter);
    }

    public class PayResultBroadcast extends BroadcastReceiver {
        private PayResultBroadcast() {
        }
        @Override
        public void onReceive(Context context, Intent intent) {
            MLoadingDialog.dismissFor(ProductDetailAct.this);
            if (intent.getIntExtra("wechat_pay_result", -2) != 0) {
                if (intent.getIntExtra("wechat_pay_result", -2) == -2) {
                    MLoadingDialog.dismissFor(ProductDetailAct.this);
                    ToastUtils.showShort("取消付款");
                } else if (intent.getIntExtra("wechat_pay_result", -2) == -1) {
                    MLoadingDialog.dismissFor(ProductDetailAct.this);
                    ToastUtils.showShort("支付错误");
                }
            }
            LogUtils.logError("ccc1122", "wechat recharge result");
        }
    }

}
