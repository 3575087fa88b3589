package com.ralmero.yr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import androidx.test.core.app.ApplicationProvider;

import com.alipay.sdk.app.PayTask;
import com.blankj.utilcode.util.ToastUtils;
import com.ralmero.baselib.base.Constants;
import com.ralmero.baselib.base.UserManager;
import com.ralmero.baselib.common.CommonContact;
import com.ralmero.baselib.common.PayPresenterImpl;
import com.ralmero.baselib.entity.AlipayBookingRequestBean;
import com.ralmero.baselib.entity.AlipayBookingResponseBean;
import com.ralmero.baselib.entity.PayResult;
import com.ralmero.baselib.entity.WechatBookingRequestBean;
import com.ralmero.baselib.entity.WechatBookingResponseBean;
import com.ralmero.baselib.net.factory.ServiceFactory;
import com.ralmero.baselib.utils.WechatSdkUtil;
import com.ralmero.yr.contract.AppContract;
import com.ralmero.yr.presenter.ShopPayPresenterImpl;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import localserver.rest.RestServer;
import localserver.rest.Store;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * J141: the pay helpers as the recharge and shop screens call them, against the local REST server
 * and the unpaid WeChat and Alipay stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class J141_PayHelpersTest {

    /** A pay screen's view side, handling the booking replies as GetZfTypeSheet and OrderConfirmAct do. */
    public static class PayScreen extends Activity implements CommonContact.PayView, AppContract.ShopPayView {
        final List<Object> replies = new ArrayList<>();
        String failure;

        @Override
        public void onAlipayBookingSuccess(AlipayBookingResponseBean response) {
            replies.add(response);
            if (response.getPayType() == 1) {
                // payV2 blocks, so it runs on its own thread; its result is judged on the main thread
                Handler main = new Handler(Looper.getMainLooper());
                new Thread(() -> {
                    Map<String, String> result = new PayTask(this).payV2(response.getOrderInfo(), true);
                    main.post(() -> ToastUtils.showShort(TextUtils.equals(new PayResult(result).getResultStatus(), "9000") ? "支付成功" : "支付失败"));
                }).start();
            }
        }

        @Override
        public void onAlipayBookingFailure(int errorCode, String errorMsg) {
            failure = errorCode + " " + errorMsg;
        }

        @Override
        public void onWechatBookingSuccess(WechatBookingResponseBean response) {
            replies.add(response);
            if (response.getPayType() == 5) {
                WechatSdkUtil.launchMiniProgram(response.getAppid(), response.getUsername(), response.getOrderInfo());
            } else if (WechatSdkUtil.isWechatInstalled(this)) {
                WechatSdkUtil.sendPayRequest(response.getAppid(), response.getPartnerid(), response.getPrepayid(),
                        response.getNoncestr(), response.getSign(), response.getTimestamp());
            } else {
                ToastUtils.showShort("未安装微信");
            }
        }

        @Override
        public void onWechatBookingFailure(int errorCode, String errorMsg) {
            failure = errorCode + " " + errorMsg;
        }

        @Override
        public void onShopAlipaySuccess(AlipayBookingResponseBean data) {
            onAlipayBookingSuccess(data);
        }

        @Override
        public void onShopAlipayFailure(int status, String message) {
            onAlipayBookingFailure(status, message);
        }

        @Override
        public void onShopWxSuccess(WechatBookingResponseBean data) {
            onWechatBookingSuccess(data);
        }

        @Override
        public void onShopWxFailure(int status, String message) {
            onWechatBookingFailure(status, message);
        }
    }

    private RestServer server;
    private Store.User user;
    private PayScreen screen;

    @Before
    public void setUp() throws Exception {
        // What App.onCreate does before the first request (initWechat included).
        Application app = ApplicationProvider.getApplicationContext();
        MMKV.initialize(app);
        ServiceFactory.initDefaultClient();
        UserManager.setChannel("001gz_56");
        WechatSdkUtil.api = WXAPIFactory.createWXAPI(app, null);
        server = new RestServer();
        server.start();
        server.pointApp();
        user = server.store().create("13800138141");
        UserManager.setToken(user.token);
        screen = Robolectric.buildActivity(PayScreen.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** ToastUtils shows its own view; the message is the text in it. */
    private static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(android.R.id.message)).getText().toString();
    }

    private Store.Booking lastBooking() {
        List<Store.Booking> bookings = server.store().bookings;
        return bookings.get(bookings.size() - 1);
    }

    @Test
    public void rechargeBookingsReachTheServerAndPayingEndsUnpaid() throws Exception {
        PayPresenterImpl presenter = new PayPresenterImpl();
        presenter.attachView(screen);

        // Alipay: the booking is kept with the event id, the SDK stand-in answers not paid
        AlipayBookingRequestBean alipay = new AlipayBookingRequestBean();
        alipay.setEventId("11");
        presenter.alipayBooking(alipay);
        await(() -> "支付失败".equals(toastText()));
        Store.Booking booking = lastBooking();
        assertEquals("zfb", booking.channel);
        assertEquals("11", booking.params.get("eventId"));
        assertEquals(user.uid, booking.uid);
        AlipayBookingResponseBean alipayReply = (AlipayBookingResponseBean) screen.replies.get(0);
        assertEquals(String.valueOf(booking.id), alipayReply.getRechargeId());
        assertEquals("out_trade_no=" + booking.id, alipayReply.getOrderInfo());

        // WeChat SDK pay: the booking answers a pay request, but WeChat is not installed
        WechatBookingRequestBean wechat = new WechatBookingRequestBean();
        wechat.setEventId("12");
        wechat.setWxNum(1);
        presenter.wechatBooking(wechat);
        await(() -> "未安装微信".equals(toastText()));
        assertEquals("wx", lastBooking().channel);
        assertEquals("12", lastBooking().params.get("eventId"));
        WechatBookingResponseBean wechatReply = (WechatBookingResponseBean) screen.replies.get(1);
        assertEquals("prepay" + lastBooking().id, wechatReply.getPrepayid());
        assertEquals((int) lastBooking().id, wechatReply.getRechargeId());

        // WeChat mini program: the app registers the booking's app id and asks WeChat to open its page
        server.store().wechatPayType = 5;
        presenter.wechatBooking(wechat);
        await(() -> screen.replies.size() == 3);
        WechatBookingResponseBean mini = (WechatBookingResponseBean) screen.replies.get(2);
        assertEquals(mini.getAppid(), Constants.wechatAppId);
        assertEquals("pages/pay/index?prepayId=prepay" + lastBooking().id, mini.getOrderInfo());
        // a handler that threw would have ended in the failure callback
        assertEquals(null, screen.failure);
    }

    @Test
    public void shopBookingsCarryTheOrderAsTheScreensSendIt() throws Exception {
        ShopPayPresenterImpl presenter = new ShopPayPresenterImpl();
        presenter.attachView(screen);

        // OrderConfirmAct: goods and address, no order yet
        presenter.shopAlipay(7, 3, 0, "");
        await(() -> "支付失败".equals(toastText()));
        Map<String, String> sent = lastBooking().params;
        assertEquals("7", sent.get("goodsId"));
        assertEquals("3", sent.get("addressId"));
        assertEquals("", sent.get("msgSn"));
        assertEquals("10101", sent.get("appid"));
        assertEquals(null, sent.get("orderId"));

        // UserMessageAct: an order sent in chat, with the product id as msgSn
        presenter.shopWxPay(0, 0, 9, "5");
        await(() -> "未安装微信".equals(toastText()));
        sent = lastBooking().params;
        assertEquals("wx", lastBooking().channel);
        assertEquals("9", sent.get("orderId"));
        assertEquals("5", sent.get("msgSn"));
        assertEquals(null, sent.get("goodsId"));
        assertEquals(null, screen.failure);
    }

    @Test
    public void refusedBookingsReachTheViewsFailurePath() throws Exception {
        // a recharge item with no event id: the server's msg is shown and reaches onAlipayBookingFailure
        PayPresenterImpl presenter = new PayPresenterImpl();
        presenter.attachView(screen);
        presenter.alipayBooking(new AlipayBookingRequestBean());
        await(() -> screen.failure != null);
        assertEquals("1 参数错误", screen.failure);
        assertEquals("参数错误", toastText());

        // goods without an address: the presenter refuses before any request
        ShopPayPresenterImpl shop = new ShopPayPresenterImpl();
        shop.attachView(screen);
        shop.shopWxPay(7, 0, 0, "");
        assertEquals("参数异常", toastText());
        assertTrue(server.store().bookings.isEmpty());
    }

    @Test
    public void aWechatPayCancelIsRebroadcastToThePayScreens() {
        // what WeChat would hand the app's pay entry activity after the user cancelled
        Intent fromWechat = new Intent().putExtra("_wxapi_baseresp_errcode", BaseResp.ErrCode.ERR_USER_CANCEL)
                .putExtra("_wxapi_command_type", ConstantsAPI.COMMAND_PAY_BY_WX);
        Activity entry = Robolectric.buildActivity(Activity.class, fromWechat).setup().get();
        List<Intent> heard = new ArrayList<>();
        screen.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                heard.add(intent);
            }
        }, new IntentFilter(WechatSdkUtil.ACTION_PAY_RESULT), Context.RECEIVER_NOT_EXPORTED);

        WechatSdkUtil.handlePayResult(entry, fromWechat);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, heard.size());
        assertEquals(-2, heard.get(0).getIntExtra("wechat_pay_result", 0));
        assertTrue(entry.isFinishing());
    }
}
