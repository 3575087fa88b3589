/*
 * Drives the authentication step of the login chain: it sends a gate login task through the Mars
 * proxy, arms a 10-second timeout on the login-flow handler, and reacts to state strings. A
 * certified state clears the timeout and moves on to STATUS_LOGIN; a wrong-token state clears the
 * stored token and fails the step, and an expired timeout also fails it. Its previous step is
 * STATUS_SERVER, to which full resets are passed on.
 */
package cn.brivovia.im.sdk.state.lifecycle;

import android.os.Handler;
import android.os.Message;

import cn.brivovia.im.sdk.IMClient;
import cn.brivovia.im.sdk.login.ClientInfoProviderBean;
import cn.brivovia.im.sdk.msg.send.GateMessageTask;
import cn.brivovia.im.sdk.storage.IMKVUtil;
import cn.brivovia.im.sdk.util.Lg;

import com.tencent.mars.sample.wrapper.remote.MarsServiceProxy;

public class CertifyStatus extends StatusLifecycle {
    private static final String TAG = "CertifyStatus";
    /**
     * Created on the first send and reused, so abort and later sends can cancel the in-flight
     * task.
     */
    private GateMessageTask mGateMessageTask = null;
    /**
     * Created once and reused so that removeCallbacks can find the pending timeout.
     */
    private Runnable timeoutRunnable;
    /**
     * 正在认证中
     */
    public static final String STATE_CERTIFYING = "STATE_CERTIFYING";
    /**
     * 已认证成功状态
     */
    public static final String STATE_CERTIFYIED = "STATE_CERTIFYIED";
    /**
     * Token认证失败状态
     */
    public static final String STATE_CERTIFY_WRONG = "STATE_CERTIFY_WRONG";

    @Override
    public void preNextStatus() {

    }

    @Override
    public void doStateLogic(IMClient client, String state) {
        switch (state) {
            case STATE_CERTIFYING:
                postTimeOut(client);
                break;
            case STATE_CERTIFYIED:
                removeTimeout(client);
                nextStatus(client);
                break;
            case STATE_CERTIFY_WRONG:
                IMKVUtil.getInstance().setToken("");
                removeTimeout(client);
                failStatus(client, "认证错误");
            default:
                break;
        }
    }

    @Override
    public void abort(IMClient client) {
        if (mGateMessageTask != null) {
            MarsServiceProxy.cancel(mGateMessageTask);
        }
        removeTimeout(client);
    }

    @Override
    public void doStatusLogic(IMClient client) {
        putLoginMsg(client);
        postTimeOut(client);
    }

    /**
     * Removes any pending timeout before posting, so this method leaves at most one 10 000 ms
     * timeout queued; each STATE_CERTIFYING pushes the deadline back.
     */
    private void postTimeOut(IMClient client) {
        Handler loginFlowHandler = client.getLoginFlowHandler();
        if (timeoutRunnable == null) {
            timeoutRunnable = new Runnable() {
                @Override
                public void run() {
                    failStatus(client, "认证响应超时");
                }
            };
        } else {
            Lg.d(TAG, "认证响应超时移除");
            loginFlowHandler.removeCallbacks(timeoutRunnable);
        }
        Lg.d(TAG, "认证响应超时开始计时");
        loginFlowHandler.postDelayed(timeoutRunnable, 10 * 1000);
    }

    /**
     * Does nothing before the first postTimeOut, since no runnable exists yet.
     */
    private void removeTimeout(IMClient client) {
        if (timeoutRunnable != null) {
            Handler loginFlowHandler = client.getLoginFlowHandler();
            Lg.d(TAG, "认证响应超时移除");
            loginFlowHandler.removeCallbacks(timeoutRunnable);
        }
    }

    /**
     * A resend cancels the previous task and refreshes it with the current user id and client info
     * rather than building a new one.
     */
    private void putLoginMsg(IMClient client) {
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

    @Override
    public void processHandlerMessage(Message msg) {

    }

    @Override
    public void resetStatus(boolean reset) {
        // Only a full reset walks backwards; this step clears none of its own fields here.
        if (reset) {
            if (getPreviousStatus() != null) {
                getPreviousStatus().resetStatus(true);
            }
        }
    }

    @Override
    public StatusLifecycle getNextStatus() {
        return StatusPool.STATUS_LOGIN;
    }

    @Override
    public StatusLifecycle getPreviousStatus() {
        return StatusPool.STATUS_SERVER;
    }
}
