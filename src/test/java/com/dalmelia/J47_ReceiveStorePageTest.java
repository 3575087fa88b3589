package com.dalmelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.com.yz.beijing.greendao.entity.ImChatBean;
import com.dalmelia.msg.chat.ChatHelper;
import com.dalmelia.msg.receiver.ChatMsgReceiver;
import com.dalmelia.storage.ChatBeanDb;
import com.dalmelia.storage.ChatDb;
import com.dalmelia.ui.primsg.adapter.PriMsgAdapter;
import com.example.imuikit.R;
import com.google.gson.JsonObject;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import pb_msg_gate.Gate;
import pb_pub.Comm;

/**
 * J47: received messages are kept in ChatDb and paged newest first; a message the user sends is
 * stored, reaches the peer, and the server's receipt moves the stored row to state 2 and
 * reaches the receive callback; the stored conversation renders through PriMsgAdapter.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class J47_ReceiveStorePageTest {

    private final ChatKitRig rig = new ChatKitRig();
    private final BlockingQueue<ImChatBean> states = new LinkedBlockingQueue<>();
    private final ChatMsgReceiver.OnReceiveCallback callback = new ChatMsgReceiver.OnReceiveCallback() {
        @Override
        public void onReceiveMsg(ImChatBean imChatBean) {
        }

        @Override
        public void onReceiveMsgState(ImChatBean imChatBean) {
            states.add(imChatBean);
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
    public void receivedMessagesPageNewestFirstAndASentOneTakesItsReceipt() throws Exception {
        JsonObject me = rig.register("13800000041");
        JsonObject peerUser = rig.register("13800000042");
        rig.login(me);
        long myImId = me.get("imId").getAsLong();
        ChatDb<ImChatBean> chatDb = new ChatBeanDb();
        try (ChatKitRig.Peer peer = rig.new Peer(peerUser)) {
            for (int i = 1; i <= 3; i++) {
                peer.chat(myImId, (peer.imId << 32) + i, 1_700_000_000L + i, "m" + i);
            }
            ChatKitRig.idleUntil("the messages were not stored", () -> chatDb.queryPage(peer.imId, 0, 10).size() == 3);
            List<ImChatBean> first = chatDb.queryPage(peer.imId, 0, 2);
            List<ImChatBean> second = chatDb.queryPage(peer.imId, 1, 2);
            assertEquals("m3", first.get(0).getContent());
            assertEquals("m2", first.get(1).getContent());
            assertEquals(1, second.size());
            assertEquals("m1", second.get(0).getContent());

            ImChatBean mine = ChatHelper.createTextMsg("hi back", peer.imId);
            ChatHelper.sendMsg(mine);
            ChatKitRig.idleUntil("no receipt for the sent message", () -> !states.isEmpty());
            ImChatBean updated = states.poll();
            assertEquals(mine.getMsgSn(), updated.getMsgSn());
            assertEquals(2, chatDb.queryBySn(mine.getMsgSn()).getState());

            Comm.PBMessage chat;
            do {
                chat = peer.pushed.poll(10, TimeUnit.SECONDS);
                assertNotNull("the sent message did not reach the peer", chat);
            } while (!chat.getPbName().equals(Gate.ChatText.getDescriptor().getFullName()));
            assertEquals("hi back", Gate.ChatText.parseFrom(chat.getPbData()).getContent());
            assertEquals(mine.getMsgSn(), chat.getPbCommData().getMsgSn());

            // The stored conversation, oldest first, renders in the message list.
            List<ImChatBean> page = chatDb.queryPage(peer.imId, 0, 10);
            Collections.reverse(page);
            AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
            RecyclerView list = new RecyclerView(activity);
            list.setLayoutManager(new LinearLayoutManager(activity));
            PriMsgAdapter adapter = new PriMsgAdapter(list, page, null, String.valueOf(peer.imId));
            list.setAdapter(adapter);
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 2000);
            assertEquals(4, list.getChildCount());
            for (int i = 0; i < 4; i++) {
                TextView body = list.getChildAt(i).findViewById(R.id.nim_message_item_text_body);
                assertEquals(page.get(i).getContent(), body.getText().toString());
            }
            // Removing the first row (it shows its time) hands the time over to the next one.
            adapter.removeItem(page.get(0), true);
            assertEquals(3, adapter.getDataSize());
            assertTrue(adapter.isChecked(adapter.getItem(0)));
        }
    }
}
