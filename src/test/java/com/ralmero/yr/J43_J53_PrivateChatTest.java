package com.ralmero.yr;

import static com.ralmero.yr.AppRig.idleUntil;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralmero.avchatbiz.LocalIm;
import com.ralmero.yr.activity.UserMessageAct;
import com.ralmero.yr.fragment.MsgFg;
import com.ralmero.yr.fragment.P2PMsgFg;
import com.ralmero.yr.widget.TextBannerView;

import java.util.ArrayList;
import java.util.List;

import localserver.rest.Store;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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

    /** The peer sends a text to the app user's IM id. */
    private void say(LocalIm.Peer peer, Store.User to, int type, String content) throws Exception {
        peer.chat(to.imId, (peer.imId << 32) + sn++, type, content);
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
}
