/*
 * Robolectric tests of how notices and chats reach the home screen and its messages tab. The IM
 * server queues pushes and chats sent while the man is offline, and the app reads them after
 * login. Online pushes show the danmu. MsgFg shows counters, a banner, a pet and conversation
 * rows, and SystemMsgAct pages through system messages. The helpers messagesTab, tap and row open
 * the tab as a user would, tap past the double-tap guard, and read a conversation row.
 */
package com.ralmero.yr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ralmero.avchatbiz.LocalIm;
import com.ralmero.baselib.widget.DanMuDialog;
import com.ralmero.baselib.widget.GiftPackDialog;
import com.ralmero.yr.activity.SystemMsgAct;
import com.ralmero.yr.activity.UserMessageAct;
import com.ralmero.yr.bean.MsgPageTipContentBean;
import com.ralmero.yr.fragment.MsgFg;
import com.ralmero.yr.fragment.SystemMsgListFg;
import com.ralmero.yr.widget.MsgPageTipDialog;

import java.time.Duration;
import java.util.Collections;

import localserver.rest.ProfileData;
import localserver.rest.Store;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

/** J130–J136: the ServiceNotify dispatcher, the danmu, the messages tab, its counters and the system messages. */
@RunWith(RobolectricTestRunner.class)
public class J130_J136_MessagesTabTest {
    private AppRig rig;
    private Store.User man;

    @Before
    public void setUp() throws Exception {
        rig = new AppRig();
        man = rig.user("13800000130", 1);
    }

    @After
    public void tearDown() {
        rig.close();
    }

    @Test
    public void J130_giftPackQueuedWhileOfflineIsOfferedAfterLogin() throws Exception {
        // Pushed while he is not logged in: the IM server queues it; the app reads it with its offline messages.
        rig.im.serviceNotify(man.imId, 16, rig.rest.home.grantWelfare(man, 3, 10, 0));
        rig.login(man);
        AppRig.idleUntil("no gift pack", () -> ShadowDialog.getLatestDialog() instanceof GiftPackDialog);
        assertEquals("10钻", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvZs)).getText().toString());
    }

    @Test
    public void J130_giftPackGrantingNothingQueuedWhileOfflineDoesNotLoseTheOfflineChatAfterIt() throws Exception {
        // while he is away a welfare notice that grants nothing, then a chat, wait in the IM server's offline queue
        rig.im.serviceNotify(man.imId, 16, rig.rest.home.grantWelfare(man, 0, 0, 0));
        try (LocalIm.Peer peer = rig.peer(rig.user("13800000139", 2))) {
            // The message id is the sender's imId shifted left 32 bits, and later messages from
            // the same sender add 1; the time is in seconds.
            peer.chat(man.imId, peer.imId << 32, System.currentTimeMillis() / 1000, 0, "在吗");
        }
        HomeActivity home = rig.login(man);
        View title = PayScreens.text(home.findViewById(R.id.main_magic_indicator), "消息");
        // The badge is a sibling of the "消息" title within the same parent view.
        TextView homeBadge = ((View) title.getParent()).findViewById(R.id.tv_msg_num);
        // contentEquals is used because getText returns a CharSequence and not a String.
        AppRig.idleUntil("the home badge does not count the offline chat", () -> "1".contentEquals(homeBadge.getText()));
    }

    @Test
    public void J131_onlineDanmuShowsOnTheHomeScreen_tapOpensTheChat() throws Exception {
        Store.User her = rig.user("13800000131", 2);
        // Robolectric's free-running frames would play the whole 8 s slide within one looper turn.
        ShadowChoreographer.setPaused(true);
        HomeActivity home = rig.login(man);
        // Waiting until the store reports the app's IM as online makes the push below arrive live
        // rather than through the offline queue.
        AppRig.idleUntil("the app's IM is logged in", () -> rig.store().onlineState(man) == 1);
        rig.im.serviceNotify(man.imId, 7, "{\"uid\":" + her.uid + ",\"imId\":" + her.imId + ",\"nickname\":\"" + her.nickname
                + "\",\"sex\":2,\"grade\":0,\"intimacy\":\"12℃\",\"avatar\":\"\"}");
        AppRig.idleUntil("no danmu", () -> home.getSupportFragmentManager().findFragmentByTag(DanMuDialog.TAG) != null);
        DanMuDialog danmu = (DanMuDialog) home.getSupportFragmentManager().findFragmentByTag(DanMuDialog.TAG);
        // llContainer can be null until the dialog has created its views, so it is checked before
        // counting children.
        AppRig.idleUntil("no danmu item", () -> danmu.llContainer != null && danmu.llContainer.getChildCount() > 0);
        ViewGroup item = (ViewGroup) danmu.llContainer.getChildAt(0);
        assertNotNull(J105_J108_YouthFromAppTest.row(item, "上线了，点击撩她"));
        AppRig.clickText(item, her.nickname);
        // Tapping her nickname opens the chat, whose intent carries her imId.
        assertEquals(her.imId, rig.next(UserMessageAct.class).getIntent().getLongExtra("key_user_im_id", 0));
    }

    /** Taps the home screen's 消息 tab, as a user does, and returns the messages tab. */
    private static MsgFg messagesTab(HomeActivity home) throws InterruptedException {
        AppRig.clickText(home.findViewById(R.id.main_magic_indicator), "消息");
        AppRig.idle();
        return AppRig.fragment(home, MsgFg.class);
    }

    /** Taps the view once the app's 0.5 s double-tap guard has passed. */
    private static void tap(View view) {
        // Advancing the clock by 600 ms, past the 500 ms guard, means consecutive taps in one test
        // are not swallowed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        view.performClick();
    }

    @Test
    public void J134_offlineChatsAndNotifiesCountOnTheBadges_eachListReadGoesBackToZero() throws Exception {
        // while he is away a chat row waits in the IM server's offline queue
        try (LocalIm.Peer peer = rig.peer(rig.user("13800000134", 2))) {
            peer.chat(man.imId, peer.imId << 32, System.currentTimeMillis() / 1000, 0, "在吗");
        }
        HomeActivity home = rig.login(man);
        View title = PayScreens.text(home.findViewById(R.id.main_magic_indicator), "消息");
        TextView homeBadge = ((View) title.getParent()).findViewById(R.id.tv_msg_num);
        AppRig.idleUntil("the home badge does not count the offline chat", () -> "1".contentEquals(homeBadge.getText()));
        // Three notices plus the one offline chat make the home badge 4; the tab counts only the
        // three as system messages.
        rig.im.serviceNotify(man.imId, 2, "");
        rig.im.serviceNotify(man.imId, 3, "");
        rig.im.serviceNotify(man.imId, 15, "");
        AppRig.idleUntil("the home badge does not count the four", () -> "4".contentEquals(homeBadge.getText()));
        MsgFg tab = messagesTab(home);
        assertEquals("3", tab.tvSystemMsgNum.getText().toString());

        // Opening the system lists clears one count (3 to 2), and viewing the other two pages
        // clears the rest. The system badge then hides, and the home badge falls back to 1, the
        // chat.
        tap(tab.getView().findViewById(R.id.iv_system_msg));
        SystemMsgAct lists = rig.next(SystemMsgAct.class);
        AppRig.idle();
        assertEquals("2", tab.tvSystemMsgNum.getText().toString());
        AppRig.clickText(lists.indicator, "约会消息");
        AppRig.clickText(lists.indicator, "动态消息");
        AppRig.idle();
        assertEquals(View.GONE, tab.tvSystemMsgNum.getVisibility());
        assertEquals("1", homeBadge.getText().toString());
    }

    @Test
    public void J135_messagesTabShowsTheBannerAndThePetWhichTalksWhenTapped() throws Exception {
        // Banner, pet and announcement are put in the store before login, so the tab's first load
        // finds them.
        ProfileData.of(rig.store()).addBanner(1, 1, rig.rest.baseUrl() + "/activity.html", "");
        rig.rest.msgs.givePet(man, rig.rest.baseUrl() + "/pet.png", "主人好");
        rig.store().announcements.add("平台公告：文明聊天");
        MsgFg tab = messagesTab(rig.login(man));
        assertEquals("平台公告：文明聊天", tab.tvMarquee.getText().toString());
        AppRig.idleUntil("no pet", () -> tab.ivPet.getVisibility() == View.VISIBLE && tab.tvPetHint.getVisibility() == View.GONE);
        AppRig.idleUntil("no banner", () -> tab.clBanner.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, tab.tvDesc.getVisibility());
        tap(tab.ivPet);
        AppRig.idleUntil("the pet does not talk", () -> tab.tvPetText.getVisibility() == View.VISIBLE);
        assertEquals("主人好", tab.tvPetText.getText().toString());
        // rest.requested records the paths the app called, so this proves the pet's reply came
        // from a request to the server.
        assertTrue(rig.rest.requested.contains("/paradisebj/api/chat/petChat"));
    }

    /** A conversation row's name and text ("" while the list holds no row at the position yet). */
    private static String row(MsgFg tab, int position) {
        // A missing row returns "" so that idleUntil keeps polling instead of failing; every row
        // that is read must also have tv_go_detail hidden.
        View row = AppRig.row(tab.rvMsg, position);
        if (row == null) {
            return "";
        }
        assertEquals(View.GONE, row.findViewById(R.id.tv_go_detail).getVisibility());
        return ((TextView) row.findViewById(R.id.tv_name)).getText() + ": " + ((TextView) row.findViewById(R.id.tv_content)).getText();
    }

    @Test
    public void J135_rowsNameThePeerAndTheLastMessagesKind_andChangeAsMessagesArrive() throws Exception {
        Store.User her = rig.user("13800000137", 2);
        Store.User she = rig.user("13800000138", 2);
        try (LocalIm.Peer peer = rig.peer(her)) {
            // while he is away her video call's record waits in the IM server's offline queue
            peer.chat(man.imId, peer.imId << 32, System.currentTimeMillis() / 1000 - 60, 7,
                    "{\"data\":{\"duration\":75,\"state\":3,\"call_type\":1},\"type\":8}");
            MsgFg tab = messagesTab(rig.login(man));
            AppRig.idleUntil("the offline row is not named", () -> (her.nickname + ": [视频通话]").equals(row(tab, 0)));
            peer.chat(man.imId, (peer.imId << 32) + 1, System.currentTimeMillis() / 1000, 1, rig.rest.baseUrl() + "/chat/a.jpg");
            AppRig.idleUntil("the row does not show her picture", () -> (her.nickname + ": [图片]").equals(row(tab, 0)));
            try (LocalIm.Peer other = rig.peer(she)) {
                // the store answers the IM server's ask for her info only once her row is drawn
                synchronized (rig.store()) {
                    other.chat(man.imId, other.imId << 32, System.currentTimeMillis() / 1000, 0, "在吗");
                    AppRig.idleUntil("no row for her message", () -> tab.sessionAdapter.getData().size() == 2 && row(tab, 1).endsWith(": 在吗"));
                }
                AppRig.idleUntil("her row is not named", () -> (she.nickname + ": 在吗").equals(row(tab, 1)));
            }
        }
    }

    @Test
    public void J135_withoutAPetTheTapIsRefusedWithTheServersMessage() throws Exception {
        MsgFg tab = messagesTab(rig.login(man));
        AppRig.idleUntil("no pet hint", () -> tab.tvPetHint.getVisibility() == View.VISIBLE);
        tap(tab.ivPet);
        AppRig.idleUntil("no refusal", () -> "暂无宠物".equals(AppRig.toastText()));
        assertEquals(View.GONE, tab.tvPetText.getVisibility());
    }

    @Test
    public void J135_messagePageTipDialogListsItsTips() throws Exception {
        MsgFg tab = messagesTab(rig.login(man));
        // The dialog is built directly from one tip parsed from JSON, without going through the
        // tab; the tab only supplies the activity.
        MsgPageTipContentBean tip = new Gson().fromJson("{\"title\":\"怎样提现\",\"answer\":\"在我的钱包里提现\"}", MsgPageTipContentBean.class);
        MsgPageTipDialog dialog = new MsgPageTipDialog.Builder(tab.getActivity()).setTips(Collections.singletonList(tip)).create();
        dialog.show();
        View shown = AppRig.row(dialog.findViewById(R.id.rv_tips), 0);
        assertNotNull("the tip is not listed", shown);
        assertEquals("怎样提现", ((TextView) shown.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("在我的钱包里提现", ((TextView) shown.findViewById(R.id.tv_answer)).getText().toString());
    }

    @Test
    public void J136_systemMessagesListTenThenLoadTheRest() throws Exception {
        // Eleven messages are sent. The first page holds the 10 newest, so row 0 starts
        // "通知11\n内容11". Loading the rest adds 通知1 at index 10.
        for (int i = 1; i <= 11; i++) {
            rig.rest.msgs.sendSystemMessage(man, "通知" + i, "内容" + i);
        }
        MsgFg tab = messagesTab(rig.login(man));
        tap(tab.getView().findViewById(R.id.iv_system_msg));
        SystemMsgAct screen = rig.next(SystemMsgAct.class);
        SystemMsgListFg list = AppRig.fragment(screen, SystemMsgListFg.class);
        AppRig.idleUntil("no first page", () -> list.adapter.getData().size() == 10);
        assertTrue(((TextView) AppRig.row(list.rv_sys, 0).findViewById(R.id.tv_content)).getText().toString().startsWith("通知11\n内容11"));
        list.rv_sys.scrollToPosition(list.adapter.getItemCount() - 1);
        // After scrolling, the test reads the last row so that it is laid out before the wait for
        // the second page.
        AppRig.row(list.rv_sys, list.adapter.getItemCount() - 1);
        AppRig.idleUntil("the rest was not loaded", () -> list.adapter.getData().size() == 11);
        assertEquals("通知1", list.adapter.getData().get(10).getTitle());
    }
}
