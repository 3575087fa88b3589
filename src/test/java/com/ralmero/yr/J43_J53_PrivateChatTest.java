package com.ralmero.yr;

import static com.ralmero.yr.AppRig.idleUntil;
import static com.ralmero.yr.AppRig.toastText;
import static com.ralmero.yr.AppRig.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.brivovia.im.sdk.msg.MsgHelper;

import com.com.yz.beijing.greendao.entity.ImChatBean;
import com.dalmelia.msg.chat.ChatHelper;
import com.dalmelia.storage.ChatBeanDb;
import com.dalmelia.ui.primsg.activity.PriMsgPreviewPicAct;
import com.dalmelia.ui.primsg.attachment.PrivatePicVideoAttachment;
import com.ralmero.avchatbiz.LocalIm;
import com.ralmero.yr.activity.UserMessageAct;
import com.ralmero.yr.fragment.MsgFg;
import com.ralmero.yr.fragment.P2PMsgFg;
import com.ralmero.yr.widget.TextBannerView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import localserver.rest.ChatRoutes;
import localserver.rest.Store;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import pb_msg_gate.Gate;

/** J43–J53: the private chat between a logged-in app user and a peer on the same local IM server. */
@RunWith(RobolectricTestRunner.class)
public class J43_J53_PrivateChatTest {
    private AppRig rig;
    private Store.User man;
    private Store.User woman;
    private long sn = 1;

    @Before
    public void setUp() throws Exception {
        rig = new AppRig();
        man = rig.user("13800000431", 1);
        woman = rig.user("13800000432", 2);
    }

    @After
    public void tearDown() {
        rig.close();
    }

    /** The peer sends a message to the app user's IM id, a second after the one before. */
    private void say(LocalIm.Peer peer, Store.User to, int type, String content) throws Exception {
        peer.chat(to.imId, (peer.imId << 32) + sn, System.currentTimeMillis() / 1000 - 100 + sn++, type, content);
    }

    /** Opens the conversation with the peer from the messages tab, as the user taps its row. */
    private UserMessageAct openFromMessages(HomeActivity home, Store.User other) throws Exception {
        MsgFg msgs = fragment(home, MsgFg.class);
        idleUntil("the conversation is not listed", () -> {
            msgs.refreshData();
            return msgs.sessionAdapter.getData().size() == 1;
        });
        msgs.rvMsg.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        msgs.rvMsg.layout(0, 0, 480, 800);
        msgs.rvMsg.getChildAt(0).performClick();
        UserMessageAct chat = rig.next(UserMessageAct.class);
        idleUntil("the conversation did not load", () -> chatFragment(chat) != null);
        return chat;
    }

    /** The next chat message that reaches the peer, while the app runs. */
    private static Gate.ChatText received(LocalIm.Peer peer) throws Exception {
        CompletableFuture<Gate.ChatText> next = CompletableFuture.supplyAsync(() -> {
            try {
                return Gate.ChatText.parseFrom(peer.next(Gate.ChatText.getDescriptor().getFullName()).getPbData());
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        idleUntil("nothing reached the peer", next::isDone);
        return next.get();
    }

    /** Clicks the view and returns the text of the dialog the click opens. */
    private static String gateText(View button) throws Exception {
        android.app.Dialog before = ShadowDialog.getLatestDialog();
        button.performClick();
        idleUntil("no dialog opened", () -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        TextView text = ShadowDialog.getLatestDialog().findViewById(R.id.tv_content);
        return text.getText().toString();
    }

    private static <T> T fragment(HomeActivity home, Class<T> type) {
        for (androidx.fragment.app.Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError(type.getSimpleName() + " is not in the home tabs");
    }

    private static P2PMsgFg chatFragment(UserMessageAct chat) {
        return (P2PMsgFg) chat.getSupportFragmentManager().findFragmentById(R.id.fl_container);
    }

    /** The texts the conversation shows, oldest first. */
    private static List<String> shownTexts(UserMessageAct chat) {
        RecyclerView list = chatFragment(chat).rvMsg;
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView body = list.getChildAt(i).findViewById(com.example.imuikit.R.id.nim_message_item_text_body);
            if (body != null && body.getVisibility() == View.VISIBLE) {
                texts.add(body.getText().toString());
            }
        }
        return texts;
    }

    @Test
    public void J43_openConversationFromMessagesTab_showsPeerNoticeAndHistory() throws Exception {
        rig.store().announcements.add("平台公告：文明聊天");
        HomeActivity home = rig.login(man);
        try (LocalIm.Peer peer = rig.peer(woman)) {
            say(peer, man, 0, "你好呀");
            UserMessageAct chat = openFromMessages(home, woman);
            assertEquals(woman.nickname, ((TextView) chat.findViewById(R.id.tv_nickname)).getText().toString());
            assertEquals("平台公告：文明聊天", ((TextBannerView) chat.findViewById(R.id.tv_marquee)).getText().toString());
            assertEquals(List.of("你好呀"), shownTexts(chat));
        }
    }

    @Test
    public void J44_manSendsTextAndEmojiThroughTheConsumeGate() throws Exception {
        HomeActivity home = rig.login(man);
        try (LocalIm.Peer peer = rig.peer(woman)) {
            say(peer, man, 0, "你好呀");
            UserMessageAct chat = openFromMessages(home, woman);
            chat.findViewById(R.id.buttonSendMessage).performClick();
            assertEquals("请先输入消息内容", toastText());

            type(chat, R.id.editTextMessage, "在吗");
            assertEquals("每条消息仅需2钻石，您的钻石不足请充值", gateText(chat.findViewById(R.id.buttonSendMessage)));
            ShadowDialog.getLatestDialog().dismiss();

            // the first partner is taken: one who is no noble is stopped at the noble gate
            type(chat, R.id.editTextMessage, "在吗");
            assertEquals("对方设置了贵族聊天权限，解锁贵族可与女神亲密互动", gateText(chat.findViewById(R.id.buttonSendMessage)));
            ShadowDialog.getLatestDialog().dismiss();

            man.noble = true;
            man.diamond = 10;
            chat.findViewById(R.id.iv_back).performClick();
            UserMessageAct again = openFromMessages(home, woman);
            again.findViewById(R.id.emoji_button).performClick();
            android.view.ViewGroup grid = (android.view.ViewGroup) ((android.view.ViewGroup) again.findViewById(R.id.emoticon_picker_view)).getChildAt(0);
            grid.getChildAt(0).performClick();
            ((TextView) again.findViewById(R.id.editTextMessage)).append("在吗");
            again.findViewById(R.id.buttonSendMessage).performClick();
            assertEquals("\uD83D\uDE00在吗", received(peer).getContent());
            assertEquals(8, man.diamond);
            idleUntil("the sent text is not shown", () -> shownTexts(again).equals(List.of("你好呀", "\uD83D\uDE00在吗")));
        }
    }

    @Test
    public void J44_womanSendsTextAndTheServerIsTold() throws Exception {
        HomeActivity home = rig.login(woman);
        try (LocalIm.Peer peer = rig.peer(man)) {
            say(peer, woman, 0, "美女你好");
            UserMessageAct chat = openFromMessages(home, man);
            type(chat, R.id.editTextMessage, "你好");
            chat.findViewById(R.id.buttonSendMessage).performClick();
            assertEquals("你好", received(peer).getContent());
            idleUntil("sendMessage was not called", () -> rig.rest.chat.femaleMessages.size() == 1);
            assertEquals(man.uid, rig.rest.chat.femaleMessages.get(0)[1]);
        }
    }

    @Test
    public void J47_receiveStoreRenderAndPageHistory_longPressCopies_failedMessageIsResent() throws Exception {
        HomeActivity home = rig.login(woman);
        ChatBeanDb chatDb = new ChatBeanDb();
        // a message of hers that got no receipt before (still sending, past the timeout)
        ImChatBean failed = ChatHelper.createTextMsg("刚才没发出去", man.imId);
        failed.setTime(MsgHelper.currentTime() - 1000);
        chatDb.insert(failed);
        try (LocalIm.Peer peer = rig.peer(man)) {
            for (int i = 1; i <= 25; i++) {
                say(peer, woman, 0, "第" + i + "条");
            }
            idleUntil("the messages were not stored", () -> chatDb.queryPage(man.imId, 0, 30).size() == 26);
            UserMessageAct chat = openFromMessages(home, man);
            P2PMsgFg fg = chatFragment(chat);
            assertEquals("第25条", fg.msgAdapter.getItem(fg.msgAdapter.getDataSize() - 1).getContent());
            // 20 a page: with the top of the list shown the earlier page is fetched from the store
            idleUntil("no earlier page", () -> fg.msgAdapter.getDataSize() == 27);
            assertEquals("刚才没发出去", fg.msgAdapter.getItem(0).getContent());

            say(peer, woman, 0, "还在吗");
            idleUntil("the new message is not shown", () -> shownTexts(chat).contains("还在吗"));
            assertEquals("还在吗", chatDb.queryBySn(fg.msgAdapter.getItem(fg.msgAdapter.getDataSize() - 1).getMsgSn()).getContent());

            RecyclerView list = fg.rvMsg;
            list.scrollToPosition(0);
            shownTexts(chat);
            list.getChildAt(0).findViewById(com.example.imuikit.R.id.message_item_content).performLongClick();
            assertEquals("复制成功", toastText());
            ClipboardManager clipboard = (ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE);
            assertEquals("刚才没发出去", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

            list.getChildAt(0).findViewById(com.example.imuikit.R.id.ivState).performClick();
            assertEquals("刚才没发出去", received(peer).getContent());
            assertEquals(null, chatDb.queryBySn(failed.getMsgSn()));
            assertEquals("刚才没发出去", fg.msgAdapter.getItem(fg.msgAdapter.getDataSize() - 1).getContent());
        }
    }

    @Test
    public void J48_messagesSentWhileOfflineAreSyncedAtLoginAndShown() throws Exception {
        try (LocalIm.Peer peer = rig.peer(man)) {
            for (int i = 1; i <= 3; i++) {
                say(peer, woman, 0, "离线" + i);
            }
            HomeActivity home = rig.login(woman);
            UserMessageAct chat = openFromMessages(home, man);
            idleUntil("the offline messages are not shown", () -> shownTexts(chat).equals(List.of("离线1", "离线2", "离线3")));
            for (ImChatBean stored : new ChatBeanDb().queryPage(man.imId, 0, 10)) {
                assertEquals("not marked read", 3, stored.getStatus());
            }
        }
    }

    @Test
    public void J49_pricedPictureOpensOnlyOnceItIsPaid() throws Exception {
        ChatRoutes.PrivateMedia pic = rig.rest.chat.publishPrivate(woman, 1, "http://127.0.0.1/p/1.jpg", null, 50);
        PrivatePicVideoAttachment attachment = new PrivatePicVideoAttachment();
        attachment.setPrivateId(pic.privateId);
        attachment.setPicUrl(pic.picUrl);
        attachment.setPicFuzzyUrl(ChatRoutes.blurred(pic));
        attachment.setPriceLevel(pic.amount);
        HomeActivity home = rig.login(man);
        try (LocalIm.Peer peer = rig.peer(woman)) {
            say(peer, man, 7, attachment.toJson(false));
            UserMessageAct chat = openFromMessages(home, woman);
            shownTexts(chat);
            View row = chatFragment(chat).rvMsg.getChildAt(chatFragment(chat).rvMsg.getChildCount() - 1);
            TextView price = row.findViewById(com.example.imuikit.R.id.tv_private_price_text);
            assertEquals(View.VISIBLE, price.getVisibility());
            View content = row.findViewById(com.example.imuikit.R.id.message_item_content);
            assertEquals("您的钻石余额不足，请充值", gateText(content));
            ShadowDialog.getLatestDialog().dismiss();

            man.diamond = 80;
            content.performClick();
            PriMsgPreviewPicAct viewer = rig.next(PriMsgPreviewPicAct.class);
            assertEquals(pic.picUrl, viewer.getIntent().getStringExtra("key_path"));
            assertEquals(30, man.diamond);
            assertEquals(List.of(man.uid), pic.buyers);
        }
    }
}
