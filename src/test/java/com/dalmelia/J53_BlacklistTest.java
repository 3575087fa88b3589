package com.dalmelia;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import cn.brivovia.im.sdk.IMClient;

import com.dalmelia.msg.blacklist.BlacklistStateTask;
import com.dalmelia.msg.blacklist.DeleteBlacklistTask;
import com.dalmelia.msg.blacklist.SaveBlacklistTask;
import com.dalmelia.msg.receiver.ChatMsgReceiver;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * J53: blocking a user saves them on the IM server's blacklist and unblocking deletes them; the
 * state query follows, and the callbacks report each step.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class J53_BlacklistTest {

    private final ChatKitRig rig = new ChatKitRig();
    private final List<String> events = new CopyOnWriteArrayList<>();
    private final ChatMsgReceiver.OnBlackListCallback callback = new ChatMsgReceiver.OnBlackListCallback() {
        @Override
        public void onState(int state) {
            events.add("state " + state);
        }

        @Override
        public void onSaveSuccess(long aimId) {
            events.add("saved " + aimId);
        }

        @Override
        public void onSaveFail(int result) {
            events.add("save failed " + result);
        }

        @Override
        public void onDeleteSuccess(long aimId) {
            events.add("deleted " + aimId);
        }

        @Override
        public void onDeleteFail(int result) {
            events.add("delete failed " + result);
        }
    };

    @Before
    public void setUp() throws Exception {
        rig.start();
        ChatMsgReceiver.addBlackListCallback(callback);
    }

    @After
    public void tearDown() {
        ChatMsgReceiver.removeBlackListCallback(callback);
        rig.stop();
    }

    private void sendAndWait(cn.brivovia.im.sdk.msg.send.LongLinkTask task, int eventCount) throws InterruptedException {
        IMClient.getInstance().sendMsg(task);
        ChatKitRig.idleUntil("no answer to " + task.getClass().getSimpleName(), () -> events.size() >= eventCount);
    }

    @Test
    public void saveThenDeleteRoundTripsThroughTheImServer() throws Exception {
        JsonObject me = rig.register("13800000031");
        long peer = rig.register("13800000032").get("imId").getAsLong();
        long myImId = me.get("imId").getAsLong();
        rig.login(me);

        sendAndWait(new SaveBlacklistTask(peer), 1);
        sendAndWait(new BlacklistStateTask(peer), 2);
        assertEquals(1, rig.rest.store().blacklist(myImId).size());
        sendAndWait(new DeleteBlacklistTask(peer), 3);
        sendAndWait(new BlacklistStateTask(peer), 4);

        assertEquals(List.of("saved " + peer, "state 1", "deleted " + peer, "state 0"), events);
        assertEquals(0, rig.rest.store().blacklist(myImId).size());
    }
}
