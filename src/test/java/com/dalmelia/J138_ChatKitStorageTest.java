/*
 * Checks the chat kit's receive path end to end. A peer's live chat must reach the registered
 * callback, be stored in ChatBeanDb and be answered with a read receipt to the sender, and the
 * sender's user info must then be stored. ChatKitRig provides the servers, the logged-in app and
 * the peer. setUp adds the test's callback after the rig starts, and tearDown removes it before
 * stopping the rig.
 */
package com.dalmelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Application;

import com.com.yz.beijing.greendao.entity.ImChatBean;
import com.com.yz.beijing.greendao.entity.ImUserInfoBean;
import com.dalmelia.msg.receiver.ChatMsgReceiver;
import com.dalmelia.storage.ChatBeanDb;
import com.dalmelia.storage.UserInfoBeanDb;
import com.ralmero.yr.bean.RegisterBean;

import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import pb_pub.Comm;

/**
 * J138: the chat kit as App joins it stores a live message that arrives over the IM link
 * (ChatBeanDb), hands it to the registered callback, answers the sender's read receipt, and
 * stores the sender's user info fetched from user_center (UserInfoBeanDb).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class J138_ChatKitStorageTest {

    private final ChatKitRig rig = new ChatKitRig();
    private final BlockingQueue<ImChatBean> received = new LinkedBlockingQueue<>();
    /**
     * Only new messages are collected; state changes are ignored.
     */
    private final ChatMsgReceiver.OnReceiveCallback callback = new ChatMsgReceiver.OnReceiveCallback() {
        @Override
        public void onReceiveMsg(ImChatBean imChatBean) {
            received.add(imChatBean);
        }

        @Override
        public void onReceiveMsgState(ImChatBean imChatBean) {
        }
    };

    @Before
    public void setUp() throws Exception {
        rig.start();
        ChatMsgReceiver.addReceiveCallback(callback);
    }

    @After
    public void tearDown() {
        ChatMsgReceiver.removeReceiveCallback(callback);
        rig.stop();
    }

    @Test
    public void liveMessageIsStoredHandedOnAndReceiptedAndItsSenderIsKnown() throws Exception {
        RegisterBean me = rig.register("13800000011");
        RegisterBean peerUser = rig.register("13800000012");
        rig.login(me);
        long myImId = me.getImId();
        try (ChatKitRig.Peer peer = rig.new Peer(peerUser)) {
            // Puts the sender's IM id in the high 32 bits and 1 in the low bits; an IM id of 5
            // gives 5 × 4294967296 + 1 = 21474836481.
            long sn = (peer.imId << 32) + 1;
            // Time is in seconds; the text is what both the callback and the database must hold.
            peer.chat(myImId, sn, 1_700_000_000L, "hello there");
            ChatKitRig.idleUntil("the message did not reach the callback", () -> !received.isEmpty());
            ImChatBean bean = received.poll();
            assertEquals("hello there", bean.getContent());
            assertEquals(peer.imId, bean.getUserId());
            // isSend false marks the bean as received rather than sent by this user.
            assertFalse(bean.isSend());

            // First page of up to 10 stored messages with the peer; exactly one means the message
            // was stored once.
            List<ImChatBean> stored = new ChatBeanDb().queryPage(peer.imId, 0, 10);
            assertEquals(1, stored.size());
            assertEquals(sn, stored.get(0).getMsgSn());
            assertEquals("hello there", stored.get(0).getContent());
            assertEquals(2, stored.get(0).getState());

            // The peer may get other pushes first, so polling goes on until a MsgReceipt sent from
            // this user's id; each poll waits up to 10 s and a timeout fails the test.
            Comm.PBMessage receipt;
            do {
                receipt = peer.pushed.poll(10, TimeUnit.SECONDS);
                assertNotNull("no read receipt reached the sender", receipt);
            } while (!receipt.getPbName().equals(Comm.MsgReceipt.getDescriptor().getFullName())
                    || receipt.getPbCommData().getSrcId() != myImId);
            // The receipt must carry the sn of the chat it answers.
            assertEquals(sn, receipt.getPbCommData().getMsgSn());

            // The sender's profile is stored asynchronously, so this polls the database; register
            // sets the nickname to user plus the phone's digits from index 7, so 13800000012 gives
            // user0012.
            ChatKitRig.idleUntil("the sender's user info was not stored", () -> {
                ImUserInfoBean info = new UserInfoBeanDb().queryById(peer.imId);
                return info != null && "user0012".equals(info.getNickname());
            });
        }
    }
}
