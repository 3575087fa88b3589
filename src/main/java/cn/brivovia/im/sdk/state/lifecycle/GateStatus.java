/*
 * Looks up the long-link gate address over HTTP as one step of the login chain, between
 * STATUS_TOKEN and STATUS_SERVER. doStatusLogic schedules a lookup on the login-flow handler after
 * a back-off delay and registers a receiver that forwards state-change broadcasts while this step
 * is current. A successful reply stores the ip and port, advances to the next step and unregisters
 * the receiver; any failure calls failStatus. Each scheduled run raises the delay index used for
 * the next attempt, and abort and resetStatus return it to zero.
 */
package cn.brivovia.im.sdk.state.lifecycle;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import cn.brivovia.im.sdk.IMClient;
import cn.brivovia.im.sdk.shortlink.gate.GateBean;
import cn.brivovia.im.sdk.shortlink.gate.GateService;
import cn.brivovia.im.sdk.storage.IMKVUtil;
import cn.brivovia.im.sdk.storage.MultiProcessStorage;
import cn.brivovia.im.sdk.util.Constant;
import cn.brivovia.im.sdk.util.Lg;

import com.blankj.utilcode.util.NetworkUtils;
import com.google.gson.Gson;
import com.ralmero.baselib.base.AppCache;
import com.ralmero.baselib.base.Constants;
import com.ralmero.baselib.event.ApiOutOfTimeEvent;
import com.ralmero.baselib.utils.LogUtils;

import java.io.IOException;
import java.net.ConnectException;
import java.net.NoRouteToHostException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLHandshakeException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

public class GateStatus extends StatusLifecycle {
    private static final String TAG = "GateStatus";

    private final int[] DELAY_TIME = new int[]{0, 1, 4, 7, 10};

    /**
     * Back-off in seconds, indexed by delayIndex; indexes past the end reuse the last entry, 10.
     */
    private final int[] delayTime = new int[]{0, 1, 4, 7, 10};

    private int mDelayIndex = 0;
    /**
     * Counts lookups run since the last abort or reset, and picks the delay for the next one.
     */
    private int delayIndex = 0;

    private BroadcastReceiver mBroadcastReceiver;
    /**
     * Guards registration so that the receiver is registered at most once until
     * unregisterBroadcast clears the flag.
     */
    private boolean register;
    private Runnable delayRunnable;
    private Runnable requestRun;

    @Override
    public void doStatusLogic(IMClient client) {
        // Delay for this attempt: index 2 gives 4 s, i.e. 4000 ms; index 7 is past the end and
        // gives 10 000 ms.
        int nextDelayTime;
        if (delayIndex < delayTime.length) {
            nextDelayTime = delayTime[delayIndex];
        } else {
            nextDelayTime = delayTime[delayTime.length - 1];
        }
        nextDelayTime = nextDelayTime * 1000;
        // Built once and reused so that abort can remove it; it captures the client of the first
        // call.
        if (delayRunnable == null) {
            delayRunnable = new Runnable() {
                @Override
                public void run() {
                    // Raised before the request, so the first attempt runs after 0 s and the next
                    // one scheduled uses 1 s.
                    delayIndex++;
                    getGate(client);
                }
            };
        }
        Handler loginFlowHandler = client.getLoginFlowHandler();
        loginFlowHandler.postDelayed(delayRunnable, nextDelayTime);

        // The register flag makes repeated attempts keep a single receiver instead of stacking
        // them.
        registerStateChangeBroadcast(client.getAppContext());
    }

    @Override
    public void doStateLogic(IMClient client, String state) {
        Lg.d(TAG, "transferLogic : " + state);
        // Forwards the state string to the client unchanged.
        client.setCurrentMarsState(state);
    }

    @Override
    public void abort(IMClient client) {
        // Cancels only the latest lookup call, removes a pending delayed lookup and drops the
        // receiver, so nothing from this step fires after abort.
        GateService.cancel();
        if (delayRunnable != null) {
            Handler loginFlowHandler = client.getLoginFlowHandler();
            loginFlowHandler.removeCallbacks(delayRunnable);
        }
        unregisterBroadcast(client.getAppContext());
        delayIndex = 0;
    }

    @Override
    public void processHandlerMessage(Message msg) {

    }


    @Override
    public void preNextStatus() {

    }

    @Override
    public void resetStatus(boolean reset) {
        // The delay index is cleared on every reset; reset=true also walks back to STATUS_TOKEN.
        delayIndex = 0;
        if (reset) {
            if (getPreviousStatus() != null) {
                getPreviousStatus().resetStatus(true);
            }
        }
    }

    @Override
    public StatusLifecycle getNextStatus() {
        return StatusPool.STATUS_SERVER;
    }

    @Override
    public StatusLifecycle getPreviousStatus() {
        return StatusPool.STATUS_TOKEN;
    }

    private void getGate(IMClient imClient) {
        // Both callbacks run on an OkHttp background thread once the enqueued call completes.
        GateService.getGate(imClient.getAppUserId(), new Callback() {
            @Override
            public void onFailure(@NotNull Call call, @NotNull IOException e) {
                // Only connection-level exceptions get the ping check; every IOException, these
                // included, ends in failStatus below.
                if (e instanceof ConnectException
                        || e instanceof SocketTimeoutException
                        || e instanceof UnknownHostException
                        || e instanceof NoRouteToHostException
                        || e instanceof SSLHandshakeException) {
                    // When the ping host answers, an ApiOutOfTimeEvent is posted only if the
                    // common, IM or statistics URL equals the value it is compared with, and
                    // otherwise "service unavailable!" is logged; a failed ping is only logged.
                    if (NetworkUtils.isAvailableByPing(AppCache.pingHost)) {
                        LogUtils.logError("Net Exception", "ping success：" + e.getMessage());
                        if (AppCache.getCommonUrl().equals("http://203.0.113.10:4001") || AppCache.getImUrl().equals(Constants.getApiUrl()) || AppCache.getStatisticsUrl().equals("https://stats.example")) {
                            EventBus.getDefault().post(new ApiOutOfTimeEvent());
                        } else {
                            LogUtils.logError("Net Exception", "service unavailable!");
                        }
                    } else {
                        LogUtils.logError("Net Exception", "ping failed：" + e.getMessage());
                    }
                }
                failStatus(imClient, "onGateFail : " + e.getMessage());
            }

            @Override
            public void onResponse(@NotNull Call call, @NotNull Response response) throws IOException {
                ResponseBody body = response.body();
                if (body != null) {
                    try {
                        // Gson exceptions, or a null parse result, land in the catch and fail the
                        // step.
                        String s = body.string();
                        Gson gson = new Gson();
                        GateBean gateBean = gson.fromJson(s, GateBean.class);
                        Lg.d(TAG, "onGateResult : " + gateBean);
                        // Advancing needs both a success result code and a non-null ip:port
                        // string; anything else falls through to the failStatus at the end.
                        if (Constant.isLongLinkRespSuccess(gateBean.getResult())) {
                            if (gateBean.getData() != null) {
                                MultiProcessStorage kvUtil = IMKVUtil.getInstance();
                                // getIp and getPort split data here; data without a colon throws,
                                // and the exception is caught below and fails the step.
                                kvUtil.saveTcpIp(gateBean.getIp());
                                kvUtil.saveTcpPort(gateBean.getPort());
                                nextStatus(imClient);
                                // Among lookup outcomes the receiver is removed only on success;
                                // failed attempts leave it registered for the retries.
                                unregisterBroadcast(imClient.getAppContext());
                                return;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        failStatus(imClient, "onGateWrong");
                        return;
                    }
                }
                // Reached when the body is null or the reply is not a success carrying data.
                failStatus(imClient, "onGateWrong");
            }
        });
    }

    private void registerStateChangeBroadcast(Context context) {
        // A fresh receiver object is built on each registration that follows an unregister.
        if (!register) {
            register = true;
            //注册获取网络连接状态变化的通知
            IntentFilter intentFilter = new IntentFilter("imsdk.com.action_state_change");
            mBroadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (context == null || intent == null)
                        return;
                    if (!"imsdk.com.action_state_change".equals(intent.getAction()))
                        return;
                    String state = intent.getStringExtra("key_state");
                    Lg.d(TAG, "收到连接状态改变的通知：" + state);
                    // States are applied only while STATUS_GATE is the current step; broadcasts
                    // that arrive during other steps are logged and dropped.
                    if (state != null && IMClient.getInstance().getCurrentStatus() == StatusPool.STATUS_GATE) {
                        IMClient.getInstance().setStatusState(state);
                    }
                }
            };
            // From Android 13 the export flag can be passed. NOT_EXPORTED means broadcasts from
            // other apps are not delivered to this receiver; before it, only senders that hold
            // this app's signature permission are.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(mBroadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                context.registerReceiver(mBroadcastReceiver, intentFilter, context.getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
            }
        }
    }

    private void unregisterBroadcast(Context context) {
        // Skipped when nothing is registered, so calling it after a success and again in abort is
        // harmless.
        if (register) {
            context.unregisterReceiver(mBroadcastReceiver);
            register = false;
        }
    }
}
