package cn.brivovia.im.sdk.state.lifecycle;

import android.os.Message;

import cn.brivovia.im.sdk.IMClient;

/**
 * One step of the IM login flow (token, gate, server, certify, login, close). IMClient runs the
 * current step; a step moves the flow on with nextStatus or ends it with failStatus.
 */
public abstract class StatusLifecycle {

    /** Starts this step's work once it becomes the current status. */
    public abstract void doStatusLogic(IMClient client);

    /** A state name (connection or certification) delivered while this step is current. */
    public abstract void doStateLogic(IMClient client, String state);

    /** Stops this step's pending work. */
    public abstract void abort(IMClient client);

    public abstract void processHandlerMessage(Message msg);

    /** Runs on the old step just before IMClient moves to the next one. */
    public void preNextStatus() {
    }

    public abstract void resetStatus(boolean reset);

    public abstract StatusLifecycle getNextStatus();

    public abstract StatusLifecycle getPreviousStatus();

    protected void nextStatus(IMClient client) {
        client.nextStatus();
    }

    protected void failStatus(IMClient client, String errStr) {
        client.failStatus(errStr);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName();
    }
}
