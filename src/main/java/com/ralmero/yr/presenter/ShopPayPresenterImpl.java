/*
 * Starts a shop payment through Alipay or WeChat by building a string parameter map and posting it
 * to the matching AppApiService call. Both methods fill the map by the same rules: either a goods
 * and address pair, or an existing order, or both. If neither is present, no request is made. The
 * reply bean is sent on to the view, and each failure is reported under its own endpoint path.
 */
package com.ralmero.yr.presenter;

import android.text.TextUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.ralmero.baselib.base.BasePresenter;
import com.ralmero.baselib.entity.AlipayBookingResponseBean;
import com.ralmero.baselib.entity.WechatBookingResponseBean;
import com.ralmero.baselib.net.exception.ErrorException;
import com.ralmero.baselib.net.factory.ServiceFactory;
import com.ralmero.baselib.net.observer.ToastObserver;
import com.ralmero.baselib.net.transformer.LifeCycleTransformer;
import com.ralmero.baselib.net.transformer.RemoteTransformer;
import com.ralmero.baselib.utils.ReportUMCustomEventUtils;
import com.ralmero.yr.apiservice.AppApiService;
import com.ralmero.yr.contract.AppContract;

import java.util.HashMap;
import java.util.Map;

/**
 * 店铺的支付相关
 */

public class ShopPayPresenterImpl extends BasePresenter<AppContract.ShopPayView> implements AppContract.ShopPayPresenter{
    @Override
    public void shopAlipay(long goodsId, long addressId, long orderId, String msg) {
        Map<String, String> parm = new HashMap<>();
        // Both ids must be non-zero for either to be sent. For example, goodsId 5 with addressId 0
        // adds nothing, so the goods half of the request is dropped.
        if (goodsId != 0 && addressId != 0){
            parm.put("goodsId", goodsId + "");
            parm.put("addressId", addressId + "");
        }
        // orderId is added on its own and can sit beside the goods pair. For example, goodsId 5,
        // addressId 7 and orderId 9 give three keys.
        if (orderId != 0){
            parm.put("orderId", orderId + "");
        }

        // This check must come before msgSn and appid are put in the map, or the map would never
        // be empty. With all ids at zero, the user sees a short toast and the method returns
        // without any network call.
        if (parm.isEmpty()){
            ToastUtils.showShort("参数异常");
            return;
        }
        // A null or empty msg is sent as an empty string, so the msgSn key is present in every
        // request that gets this far.
        parm.put("msgSn", TextUtils.isEmpty(msg) ? "" : msg);
        parm.put("appid", "10101");
        ServiceFactory.createDefaultService(AppApiService.class).alipayShop(parm)
                .compose(new RemoteTransformer<>(getContext()))
                .compose(new LifeCycleTransformer<>(getView()))
                .subscribe(new ToastObserver<AlipayBookingResponseBean>(getContext()) {
                    @Override
                    public void onCatchNext(AlipayBookingResponseBean bean) throws Exception {
                        getView().onShopAlipaySuccess(bean);
                    }

                    @Override
                    public void onError(ErrorException e) {
                        // The parent handler runs before the view learns the code and message.
                        super.onError(e);
                        getView().onShopAlipayFailure(e.errorCode, e.message);
                        ReportUMCustomEventUtils.reportNetworkError("/shop/api/zfbBooking");
                    }
                });
    }

    @Override
    public void shopWxPay(long goodsId, long addressId, long orderId, String msg) {
        Map<String, String> parm = new HashMap<>();
        if (goodsId != 0 && addressId != 0){
            parm.put("goodsId", goodsId + "");
            parm.put("addressId", addressId + "");
        }
        if (orderId != 0){
            parm.put("orderId", orderId + "");
        }
        if (parm.isEmpty()){
            ToastUtils.showShort("参数异常");
            return;
        }
        parm.put("msgSn", TextUtils.isEmpty(msg) ? "" : msg);
        parm.put("appid", "10101");
        // The same map shape goes to the WeChat endpoint, and the reply is a
        // WechatBookingResponseBean.
        ServiceFactory.createDefaultService(AppApiService.class).wxPayShop(parm)
                .compose(new RemoteTransformer<>(getContext()))
                .compose(new LifeCycleTransformer<>(getView()))
                .subscribe(new ToastObserver<WechatBookingResponseBean>(getContext()) {
                    @Override
                    public void onCatchNext(WechatBookingResponseBean bean) throws Exception {
                        getView().onShopWxSuccess(bean);
                    }

                    @Override
                    public void onError(ErrorException e) {
                        super.onError(e);
                        // Reported under the WeChat booking path, so the failures of the two
                        // payment methods stay apart.
                        getView().onShopWxFailure(e.errorCode, e.message);
                        ReportUMCustomEventUtils.reportNetworkError("/shop/api/wxBooking");
                    }
                });
    }
}
