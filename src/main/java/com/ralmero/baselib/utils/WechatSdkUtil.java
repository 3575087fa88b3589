/*
 * Wraps the WeChat open SDK for payment results, mini-program launches and payment requests
 * through the shared static api. That field is not assigned in this class, so callers must set it
 * before launchMiniProgram or sendPayRequest. Both of those methods unregister and re-register it
 * under the given app id before sending. handlePayResult turns a payment response intent into an
 * app-wide broadcast and then closes the activity.
 */
package com.ralmero.baselib.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.ralmero.baselib.base.Constants;

import java.util.List;

public class WechatSdkUtil {

    /**
     * Action of the broadcast sent by handlePayResult; receivers read the SDK error code from the
     * wechat_pay_result extra.
     */
    public static final String ACTION_PAY_RESULT = "com.pay.talk.result";

    public static IWXAPI api;

    public static void handlePayResult(Activity activity, Intent intent) {

        int result = 0;
        int command_result_type = 0;
        // Without extras, both the error code and the command type stay 0.
        if (intent != null && (activity.getIntent().getExtras() != null)) {
            result = intent.getExtras().getInt("_wxapi_baseresp_errcode");
            command_result_type = intent.getExtras().getInt("_wxapi_command_type");
        }

        LogUtils.logDebug("WXPayEntryActivity", "onPayFinish,errCode=" + result);

        Intent resntInt = new Intent(ACTION_PAY_RESULT);

        // Only the comm error, user cancel and success codes are broadcast, each carrying its raw
        // code. Other codes and other command types send nothing, but the activity is finished in
        // every case.
        if (command_result_type == ConstantsAPI.COMMAND_PAY_BY_WX) {// 判断是不是微信支付
            switch (result) {
                case BaseResp.ErrCode.ERR_COMM:
                    resntInt.putExtra("wechat_pay_result", result);
                    activity.sendBroadcast(resntInt);
                    LogUtils.logError("WXPayEntryActivity", "ERR_COMM");
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    resntInt.putExtra("wechat_pay_result", result);
                    activity.sendBroadcast(resntInt);
                    LogUtils.logError("WXPayEntryActivity", "ERR_USER_CANCEL");
                    break;
                case BaseResp.ErrCode.ERR_OK:
                    resntInt.putExtra("wechat_pay_result", result);
                    activity.sendBroadcast(resntInt);
                    LogUtils.logError("WXPayEntryActivity", "ERR_OK");
                    break;
                default:
                    break;
            }
        }
        activity.finish();
    }

    /**
     * Scans the installed packages for WeChat's package name and returns true on the first match.
     * It returns false when the list is null or has no match.
     */
    public static boolean isWechatInstalled(Context context) {
        List<PackageInfo> packageInfos = context.getPackageManager().getInstalledPackages(0);
        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                String packageName = packageInfos.get(i).packageName;
                if ("com.tencent.mm".equals(packageName)) {
                    return true;
                }
            }
        }
       return false;
    }

    public static void launchMiniProgram(String appId,String miniProgramId,String path){

        // Records the app id globally before re-registering, so later code reading
        // Constants.wechatAppId sees the id used for this launch.
        Constants.wechatAppId = appId;
        api.unregisterApp();
        api.registerApp(appId);
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = miniProgramId; // 填小程序原始id
        req.path = path;                  // 拉起小程序页面的可带参路径，不填默认拉起小程序首页
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
        api.sendReq(req);
    }

    public static void sendPayRequest(String appId,String partnerId,String prepayId,String nonceStr,String sign,String timeStamp){
        api.unregisterApp();
        api.registerApp(appId);
        PayReq req = new PayReq();
        req.appId = appId;
        req.partnerId = partnerId;
        req.prepayId = prepayId;
        // The package value is fixed. The other fields, including sign, are passed through
        // unchanged, so the signature must already match them as supplied.
        req.packageValue = "Sign=WXPay";
        req.nonceStr = nonceStr;
        req.timeStamp = timeStamp;
        req.sign = sign;
        api.sendReq(req);
    }
}
