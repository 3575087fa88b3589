package com.dalmelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.com.yz.beijing.greendao.entity.ImChatBean;
import com.dalmelia.msg.receiver.ChatMsgReceiver;
import com.dalmelia.storage.ChatBeanDb;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import pb_pub.Comm;

/**
 * J48: messages a peer sends while the user is logged out wait on the IM server; after login the
 * offline sync (count query, then pages of ChatMsgReceiver.PAGE_SIZE) stores each of them in
 * ChatDb once, unread, and tells the listeners that the sync ended.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class J48_OfflineSyncTest {

    private final ChatKitRig rig = new ChatKitRig();
    private final AtomicInteger ends = new AtomicInteger();
    private final ChatMsgReceiver.OnOfflineEndListener endListener = ends::incrementAndGet;

    @Before
    public void setUp() throws Exception {
        rig.start();
        ChatMsgReceiver.addOfflineEndListener(endListener);
    }

    @After
    public void tearDown() {
        ChatMsgReceiver.removeOfflineEndListener(endListener);
        rig.stop();
    }

    @Test
    public void messagesSentWhileLoggedOutArriveOnceAfterLogin() throws Exception {
        JsonObject me = rig.register("13800000021");
        JsonObject peerUser = rig.register("13800000022");
        long myImId = me.get("imId").getAsLong();
        int count = ChatMsgReceiver.PAGE_SIZE + 2;
        try (ChatKitRig.Peer peer = rig.new Peer(peerUser)) {
            for (int i = 1; i <= count; i++) {
                peer.chat(myImId, (peer.imId << 32) + i, 1_700_000_000L + i, "offline " + i);
            }
            // The server answers each one with a receipt once it is queued for the logged-out user.
            for (int receipts = 0; receipts < count; ) {
                Comm.PBMessage push = peer.pushed.poll(10, TimeUnit.SECONDS);
                assertNotNull("not every message was queued", push);
                receipts += push.getPbName().equals(Comm.MsgReceipt.getDescriptor().getFullName()) ? 1 : 0;
            }

            rig.login(me);
            ChatKitRig.idleUntil("the offline sync did not end", () -> ends.get() == 1);

            List<ImChatBean> stored = new ChatBeanDb().queryPage(peer.imId, 0, 100);
            assertEquals(count, stored.size());
            for (int i = 0; i < count; i++) {
                ImChatBean bean = stored.get(i);
                assertEquals("offline " + (count - i), bean.getContent());
                assertEquals((peer.imId << 32) + count - i, bean.getMsgSn());
                assertTrue(bean.isUnread());
            }
            assertEquals(0, ChatMsgReceiver.getOfflinePageCount());
        }
    }
}
