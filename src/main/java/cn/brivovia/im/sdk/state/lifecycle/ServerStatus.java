/*
 * Starts the Mars long connection and waits for it to report a connection. doStatusLogic registers
 * a receiver that hands ACTION_STATE_CHANGE states to the client while the current status is
 * STATUS_SERVER, and then either initialises Mars or reconnects an existing instance. In
 * doStateLogic, CONNECT_START and CONNECTING restart a 10 s timeout that fails the status, and
 * CONNECTED cancels it and advances to the certify status. abort cancels the timeout and
 * unregisters the receiver.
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
import cn.brivovia.im.sdk.msg.receive.PushMessageHandlerDeamon;
import cn.brivovia.im.sdk.storage.IMKVUtil;
import cn.brivovia.im.sdk.util.Lg;

import com.tencent.mars.app.AppLogic;
import com.tencent.mars.sample.wrapper.remote.MarsServiceProxy;

/**
 * 处理Mars长连接启动以及事件回调
 *
 */
public class ServerStatus extends StatusLifecycle {

    /**
     * Action and extra key for the connection-state broadcasts that this class and LoginStatus
     * both listen for.
     */
    public static final String ACTION_STATE_CHANGE = "imsdk.com.action_state_change";
    public static final String KEY_STATE = "key_state";

    public static final String STATE_SERVICE_START = "STATE_SERVICE_START";
    public static final String STATE_SERVICE_CONNECTED = "STATE_SERVICE_CONNECTED";
    public static final String STATE_SERVICE_DISCONNECTED = "STATE_SERVICE_DISCONNECTED";
    public static final String STATE_SERVICE_BIND_FAILED = "STATE_SERVICE_BIND_FAILED";
    public static final String STATE_SERVICE_DESTROY = "STATE_SERVICE_DESTROY";
    public static final String STATE_CONNECT_START = "STATE_CONNECT_START";
    public static final String STATE_CONNECTING = "STATE_CONNECTING";
    public static final String STATE_CONNECTED = "STATE_CONNECTED";
    public static final String STATE_CONNECT_FAILED = "STATE_CONNECT_FAILED";
    private static final String TAG = "ServerStatus";
    private Runnable timeoutRunnable;
    private BroadcastReceiver mBroadcastReceiver;

    @Override
    public StatusLifecycle getNextStatus() {
        return StatusPool.STATUS_CERTIFY;
    }

    @Override
    public StatusLifecycle getPreviousStatus() {
        return StatusPool.STATUS_GATE;
    }

    @Override
    public void resetStatus(boolean isfounction) {
        if (isfounction) {
            if (getPreviousStatus() != null) {
                getPreviousStatus().resetStatus(true);
            }
        }
    }

    /**
     * 启动Mars
     *
     * @param client
     */
    @Override
    public void doStatusLogic(IMClient client) {
        startServer(client);
    }

    @Override
    public void abort(IMClient client) {
        unregisterStateChangeBroadcast(client);
        removeTimeout(client);
    }

    @Override
    public void doStateLogic(IMClient client, String state) {
        Lg.d(TAG, "transferLogic : " + state);
        client.setCurrentMarsState(state);
        // States not listed here are only recorded on the client through setCurrentMarsState.
        switch (state) {
            case STATE_CONNECT_START:
                postTimeOut(client);
                break;
            case STATE_CONNECTING:
                postTimeOut(client);
                break;
            case STATE_CONNECTED:
                removeTimeout(client);
                // The receiver field is cleared when it is unregistered, so a second CONNECTED
                // returns false here and the flow advances only once.
                if (unregisterStateChangeBroadcast(client)) {
                    nextStatus(client);
                }
                break;
        }
    }

    @Override
    public void processHandlerMessage(Message msg) {

    }

    /**
     * 启动mars （具有唯一性，可多次调用）
     *
     * @param client 管理类
     */
    private void startServer(IMClient client) {
        Lg.w(TAG, "proxy.inst is : " + MarsServiceProxy.inst);
        Context appContext = client.getAppContext();
        registerStateChangeBroadcast(appContext);
        // On first start the proxy is created and one handler object is registered for push
        // command ids 6 and 10002 to 10005; later starts keep those listeners.
        if (null == MarsServiceProxy.inst) {
            MarsServiceProxy.init(appContext, null);
            MarsServiceProxy.inst.accountInfo = new AppLogic.AccountInfo(client.getAppUserId(), "你的名字");
            PushMessageHandlerDeamon pushMessageHandlerDeamon = new PushMessageHandlerDeamon();
            MarsServiceProxy.setOnPushMessageListener(6, pushMessageHandlerDeamon);
            MarsServiceProxy.setOnPushMessageListener(10004, pushMessageHandlerDeamon);
            MarsServiceProxy.setOnPushMessageListener(10003, pushMessageHandlerDeamon);
            MarsServiceProxy.setOnPushMessageListener(10002, pushMessageHandlerDeamon);
            MarsServiceProxy.setOnPushMessageListener(10005, pushMessageHandlerDeamon);
        } else {
            MarsServiceProxy.inst.accountInfo = new AppLogic.AccountInfo(client.getAppUserId(), "你的名字");
            // An existing instance reconnects TCP to the address and port held in IMKVUtil instead
            // of being initialised again.
            MarsServiceProxy.inst.reconnectTcp(IMKVUtil.getInstance().getTcpIp(), IMKVUtil.getInstance().getTcpPort());
            // If Mars is already connected, no new CONNECTED broadcast may come, so the state is
            // fed back in directly while this status is still current.
            if (client.getCurrentMarsState().equals(STATE_CONNECTED) && IMClient.getInstance().getCurrentStatus() == StatusPool.STATUS_SERVER){
                IMClient.getInstance().setStatusState(STATE_CONNECTED);
            }
        }
    }

    /**
     * The runnable is created once and reused, and any pending copy is removed before posting. For
     * example, CONNECT_START at t=0 and CONNECTING at t=6 s make the failure due at t=16 s unless
     * CONNECTED comes first.
     */
    private void postTimeOut(final IMClient client) {
        Handler loginFlowHandler = client.getLoginFlowHandler();
        if (null == timeoutRunnable) {
            timeoutRunnable = new Runnable() {
                @Override
                public void run() {
                    failStatus(client, "连接状态超时");
                }
            };
        } else {
            Lg.d(TAG, "连接状态超时移除");
            loginFlowHandler.removeCallbacks(timeoutRunnable);
        }
        Lg.d(TAG, "连接状态超时开始计时");
        loginFlowHandler.postDelayed(timeoutRunnable, 10 * 1000);
    }

    /**
     * Does nothing before the first postTimeOut, since until then the runnable is null.
     */
    private void removeTimeout(IMClient client) {
        if (timeoutRunnable != null) {
            Handler loginFlowHandler = client.getLoginFlowHandler();
            Lg.d(TAG, "连接状态超时移除");
            loginFlowHandler.removeCallbacks(timeoutRunnable);
        }
    }

    /**
     * 注册连接状态改变广播
     */
    private void registerStateChangeBroadcast(Context context) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_STATE_CHANGE);
        mBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (null == context || null == intent) {
                    return;
                }
                String action = intent.getAction();
                if (!ACTION_STATE_CHANGE.equals(action)) {
                    return;
                }
                String state = intent.getStringExtra(KEY_STATE);
                Lg.d(TAG, "收到连接状态改变的通知：" + state);
                // The status check drops states that arrive while another lifecycle status is
                // current.
                if (state != null && IMClient.getInstance().getCurrentStatus() == StatusPool.STATUS_SERVER){
                    IMClient.getInstance().setStatusState(state);
                }
            }
        };
        // Before Android 13 only senders that hold this app's signature permission are delivered.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(mBroadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(mBroadcastReceiver, intentFilter, context.getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
        }

    }

    /**
     * Returns whether a receiver was actually unregistered; doStateLogic uses this to advance to
     * the next status only once.
     */
    private boolean unregisterStateChangeBroadcast(IMClient client) {
        if (mBroadcastReceiver == null) {
            return false;
        }
        client.getAppContext().unregisterReceiver(mBroadcastReceiver);
        mBroadcastReceiver = null;
        return true;
    }
}
