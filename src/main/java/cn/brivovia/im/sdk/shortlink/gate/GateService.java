/*
 * Requests a gate address for a user over the shared OkHttp client and keeps the last call so that
 * it can be cancelled.
 */
package cn.brivovia.im.sdk.shortlink.gate;

import cn.brivovia.im.sdk.shortlink.ShortLinkClient;

import com.ralmero.baselib.base.AppCache;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;

public class GateService {
    /**
     * Overwritten by each getGate, so cancel reaches only the latest request.
     */
    private static Call sPreCall;

    public static void cancel() {
        if (sPreCall!=null) sPreCall.cancel();
    }

    public static void getGate(long userId, Callback callback){
        Request request = new Request.Builder().url(AppCache.getImUrl() + "/Allocater/GetMarsGateLoop?userId="+userId).build();
        sPreCall = ShortLinkClient.getInstance().newCall(request);
        sPreCall.enqueue(callback);
    }
}
