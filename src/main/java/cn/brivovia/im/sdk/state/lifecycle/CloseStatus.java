/*
 * A terminal step whose every callback does nothing; with null next and previous steps it ends the
 * chain and passes no reset backwards.
 */
package cn.brivovia.im.sdk.state.lifecycle;

import android.os.Message;

import cn.brivovia.im.sdk.IMClient;

public class CloseStatus extends StatusLifecycle {

    @Override
    public void doStatusLogic(IMClient imClient) {

    }

    @Override
    public void doStateLogic(IMClient client, String state) {

    }

    @Override
    public void abort(IMClient client) {

    }

    @Override
    public void processHandlerMessage(Message msg) {

    }

    @Override
    public void preNextStatus() {

    }

    @Override
    public void resetStatus(boolean reset) {

    }

    @Override
    public StatusLifecycle getNextStatus() {
        return null;
    }

    @Override
    public StatusLifecycle getPreviousStatus() {
        return null;
    }
}
