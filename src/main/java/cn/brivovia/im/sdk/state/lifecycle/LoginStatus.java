/*
 * Keeps the logged-in connection alive and detects when it has stopped working. doStatusLogic arms
 * a 30 s heartbeat-response timeout, sends a gate heartbeat at once and then every 10 s, and
 * registers receivers for connection-state and Doze broadcasts. STATE_KEEP_ALIVE re-arms the
 * timeout, STATE_CONNECTED schedules a failure that restarts the flow, and STATE_LOGIN_OUT moves
 * on to the close status. All timers run on the client's login-flow Handler, and removeAll cancels
 * them all together so that none can fire after the status ends.
 */
package cn.brivovia.im.sdk.state.lifecycle;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;

import cn.brivovia.im.sdk.IMClient;
import cn.brivovia.im.sdk.login.ClientInfoProviderBean;
import cn.brivovia.im.sdk.msg.send.GateMessageTask;
import cn.brivovia.im.sdk.msg.send.HeartBeatTask;
import cn.brivovia.im.sdk.util.Lg;

import com.tencent.mars.sample.wrapper.remote.MarsServiceProxy;
import com.ralmero.baselib.utils.LogUtils;

import pb_pub.ServiceOuterClass;

/**
 * 1.正常运行时管理连接状态, 并检测长连通信是否正常
 * 2.接收连接状态改变广播
 *
 */
public class LoginStatus extends StatusLifecycle {
    public static final String STATE_LOGIN_OUT = "STATE_LOGIN_OUT";
    public static final String STATE_KEEP_ALIVE = "STATE_KEEP_ALIVE";
    /**
     * Window, in milliseconds, for treating two connection events as a rapid reconnect; it is also
     * the delay used to debounce the reconnect failure.
     */
    public static final long RECONNECT_INTEVAL = 2 * 1000;
    public static final long MAX_RETRY = 60;
    private static final String TAG = "LoginStatus";
    private Runnable timeoutRunnable;
    private Runnable keepAliveRunnable;
    /**
     * Number of heartbeat responses since the timeout was first armed; after more than two of
     * them, the rapid-reconnect count is cleared.
     */
    private long aliveTimes;
    private Runnable reconnectedRunnable;
    /**
     * Rapid-reconnect counter: a reconnect within RECONNECT_INTEVAL of the last event adds 2, and
     * any other reconnect adds 1.
     */
    private long quickTimes;
    /**
     * Time of the last heartbeat response or reconnect, used to measure the gap to the next
     * reconnect.
     */
    private long lastStamp;
    /**
     * Guards registerStateChangeBroadcast and unregisterBroadcast so that both receivers are
     * registered and unregistered together, and only once.
     */
    private boolean register;
    private BroadcastReceiver mBroadcastReceiver;
    /**
     * Reused across timeouts: an existing task is cancelled and refreshed instead of being
     * rebuilt.
     */
    private GateMessageTask mGateMessageTask = null;
    /**
     * doze模式切换广播监听
     */
    private BroadcastReceiver mDozeBroadcastReceiver;

    @Override
    public StatusLifecycle getNextStatus() {
        return StatusPool.STATUS_CLOSE;
    }

    @Override
    public StatusLifecycle getPreviousStatus() {
        return StatusPool.STATUS_CERTIFY;
    }

    @Override
    public void resetStatus(boolean isfounction) {
        if (isfounction) {
            if (getPreviousStatus() != null) {
                getPreviousStatus().resetStatus(true);
            }
        }
    }

    @Override
    public void preNextStatus() {

    }

    @Override
    public void abort(IMClient client) {
        removeAll(client);
    }

    @Override
    public void doStatusLogic(IMClient client) {
        postTimeOut(client);
        registerStateChangeBroadcast(client.getAppContext());
    }

    private void postTimeOut(final IMClient client) {
        final Handler loginFlowHandler = client.getLoginFlowHandler();
        aliveTimes = 0;
        // Fires only if no STATE_KEEP_ALIVE arrives for 30 s. It stops the heartbeat and reconnect
        // timers and the receivers, reports failure, and then sends a gate message task through
        // Mars.
        timeoutRunnable = new Runnable() {
            @Override
            public void run() {
                loginFlowHandler.removeCallbacks(keepAliveRunnable);
                loginFlowHandler.removeCallbacks(reconnectedRunnable);
                unregisterBroadcast(client.getAppContext());
                LogUtils.logError(TAG, "心跳响应超时");
                failStatus(client, "心跳响应超时");
                ClientInfoProviderBean clientInfo = client.getClientInfo();
                if (mGateMessageTask != null) {
                    MarsServiceProxy.cancel(mGateMessageTask);
                    mGateMessageTask.refresh(client.getAppUserId(), clientInfo);
                } else {
                    mGateMessageTask = new GateMessageTask(client.getAppUserId(), clientInfo);
                }
                MarsServiceProxy.send(mGateMessageTask);
                MarsServiceProxy.setOnPushMessageListener(10007);
            }
        };

        // Ends the login status with a failure so that the flow reconnects; it is posted or
        // delayed from the STATE_CONNECTED case.
        reconnectedRunnable = new Runnable() {
            @Override
            public void run() {
                removeAll(client);
                failStatus(client, "mars 底层重连");
            }
        };
        Lg.d(TAG, "心跳响应超时开始计时");
        LogUtils.logError(TAG, "心跳响应超时开始计时");
        loginFlowHandler.postDelayed(timeoutRunnable, 30 * 1000);
        /**
         * 发送网关心跳保活
         */
        keepAliveRunnable = new Runnable() {
            @Override
            public void run() {
                Lg.d(TAG, "心跳开始发送");
                LogUtils.logError(TAG, "心跳开始发送");
                client.sendMsg(new HeartBeatTask(client.getLoginUserId(), ServiceOuterClass.Service.gate, null));
                // Reposts itself, so heartbeats continue every 10 s until removeAll or the timeout
                // removes the callback.
                loginFlowHandler.postDelayed(keepAliveRunnable, 10000L);
            }
        };
        loginFlowHandler.post(keepAliveRunnable);

    }

    /**
     * Cancels the timeout, heartbeat and reconnect callbacks and unregisters both receivers, so
     * that no stale callback reaches a later status.
     */
    private void removeAll(IMClient client) {
        Handler loginFlowHandler = client.getLoginFlowHandler();
        LogUtils.logError(TAG, "removeAll timeoutRunnable keepAliveRunnable");
        loginFlowHandler.removeCallbacks(timeoutRunnable);
        loginFlowHandler.removeCallbacks(keepAliveRunnable);
        loginFlowHandler.removeCallbacks(reconnectedRunnable);
        unregisterBroadcast(client.getAppContext());
    }

    @Override
    public void doStateLogic(IMClient client, String state) {
        Lg.d(TAG, "transferLogic : " + state);
        client.setCurrentMarsState(state);
        switch (state) {
            // 1. 连接成功, 需要重新认证
            case ServerStatus.STATE_CONNECTED:
                Lg.d(TAG, "重连成功，需要重新认证");
                LogUtils.logError(TAG, "重连成功，需要重新认证");
                // For example, if a heartbeat response arrived at t=0 and CONNECTED arrives at
                // t=1.5 s, 1500 < 2000, so quickTimes grows by 2 and the failure is pushed to
                // t=3.5 s. A further CONNECTED inside that window replaces the pending one rather
                // than adding a second.
                if (System.currentTimeMillis() - lastStamp < RECONNECT_INTEVAL) {
                    quickTimes += 2;
                    client.getLoginFlowHandler().removeCallbacks(reconnectedRunnable);
                    client.getLoginFlowHandler().postDelayed(reconnectedRunnable, RECONNECT_INTEVAL);
                } else {
                    quickTimes++;
                    // A reconnect after a quiet gap fails the status on the next Handler turn,
                    // with no debounce.
                    client.getLoginFlowHandler().post(reconnectedRunnable);
                }
                LogUtils.logError(TAG, "quickTimes: " + quickTimes);
                Lg.d(TAG, "quickTimes: " + quickTimes);
                lastStamp = System.currentTimeMillis();
                break;
            //2. 连接断开, 等待重连
            case ServerStatus.STATE_CONNECTING:
                Lg.d(TAG, "网络断开，底层会尝试重连");
                break;
            // 3. 登出状态
            case STATE_LOGIN_OUT:
                Lg.d(TAG, "收到登出状态");
                // The counters are cleared before leaving, so that the next login starts its
                // reconnect accounting from zero.
                resetField();
                removeAll(client);
                nextStatus(client);
                break;
            // 4. 心跳响应, 重新记录下次心跳检测
            case STATE_KEEP_ALIVE:
                Handler loginFlowHandler = client.getLoginFlowHandler();
                // Removing before reposting keeps exactly one timeout pending, so each response
                // gives a fresh 30 s window.
                loginFlowHandler.removeCallbacks(timeoutRunnable);
                loginFlowHandler.postDelayed(timeoutRunnable, 30 * 1000);
                lastStamp = System.currentTimeMillis();
                aliveTimes++;
                // Three consecutive responses count as a stable link and forget earlier rapid
                // reconnects.
                if (aliveTimes > 2 && quickTimes != 0) {
                    quickTimes = 0;
                }
                LogUtils.logError(TAG, "收到心跳响应，心跳响应超时开始计时: " + aliveTimes);
                break;
        }

    }

    private void resetField() {
        quickTimes = 0;
        aliveTimes = 0;
        lastStamp = 0;
    }

    /**
     * Only logs whether the device entered or left Doze idle mode; it is registered and
     * unregistered alongside the state receiver.
     */
    private void registerDozeModeChangeBroadcast(Context context) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(PowerManager.ACTION_DEVICE_IDLE_MODE_CHANGED);
        mDozeBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (null == context || null == intent) {
                    return;
                }
                String action = intent.getAction();
                if (!PowerManager.ACTION_DEVICE_IDLE_MODE_CHANGED.equals(action)) {
                    return;
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    PowerManager manager = context.getSystemService(PowerManager.class);
                    Lg.e(TAG, String.format("收到Doze空闲模式改变的通知：当前状态 %s", manager.isDeviceIdleMode() ? "空闲" : "非空闲"));
                }
            }
        };
        context.registerReceiver(mDozeBroadcastReceiver, intentFilter);
    }

    /**
     * 注册连接状态改变广播
     */
    private void registerStateChangeBroadcast(Context context) {
        if (!register) {
            register = true;
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ServerStatus.ACTION_STATE_CHANGE);
            mBroadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (null == context || null == intent) {
                        return;
                    }
                    String action = intent.getAction();
                    if (!ServerStatus.ACTION_STATE_CHANGE.equals(action)) {
                        return;
                    }
                    String state = intent.getStringExtra(ServerStatus.KEY_STATE);
                    Lg.d(TAG, "收到连接状态改变的通知：" + state);
                    // A state is forwarded only while the client is in the login status, so
                    // broadcasts that arrive after a status change are ignored here.
                    if (state != null && IMClient.getInstance().getCurrentStatus() == StatusPool.STATUS_LOGIN){
                        IMClient.getInstance().setStatusState(state);
                    }
                }
            };
            // From Android 13, RECEIVER_NOT_EXPORTED keeps other apps from delivering this action;
            // before it, only senders that hold this app's signature permission are delivered.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(mBroadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                context.registerReceiver(mBroadcastReceiver, intentFilter, context.getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
            }
            registerDozeModeChangeBroadcast(context);
        }
    }

    private void unregisterBroadcast(Context context) {
        if (register) {
            context.unregisterReceiver(mBroadcastReceiver);
            context.unregisterReceiver(mDozeBroadcastReceiver);
            register = false;
        }
    }

    @Override
    public void processHandlerMessage(Message msg) {

    }
}
