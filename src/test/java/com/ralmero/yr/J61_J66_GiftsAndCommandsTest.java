/*
 * Tests gifts and commands end to end: the gift panel in chat, the command panel in a video call,
 * gifts and commands arriving on a woman's call screen and in chat, her command list, the command
 * store, and the man's backpack. PayRoutes, wrapped around the rig's Store, seeds the gifts and
 * commands, records each consume, and moves diamonds on the Store users. The tests read these
 * records back. PayScreens supplies a tall screen configuration and the tab, tap and text helpers
 * that find views by their text. shown walks the whole fragment tree to find a dialog fragment,
 * because the panels live in child fragment managers. tearDown frees the CallService, engine and
 * rig in the same order as the call tests.
 */
package com.ralmero.yr;

import static com.ralmero.yr.AppRig.toastText;
import static com.ralmero.yr.PayScreens.tab;
import static com.ralmero.yr.PayScreens.tap;
import static com.ralmero.yr.PayScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dalmelia.storage.ChatBeanDb;
import com.dalmelia.ui.primsg.attachment.CommandAttachment;
import com.dalmelia.ui.primsg.attachment.SendGiftAttachment;
import com.netease.nim.avchatkit2.CallService;
import com.netease.nim.avchatkit2.biz.AVChatKit2;
import com.netease.nim.avchatkit2.model.NERTCVideoCall;
import com.netease.nim.avchatkit2.ui.activity.AVChatIncomingCallActivity2;
import com.netease.nim.avchatkit2.ui.activity.AVChatOutgoingCallActivity2;
import com.ralmero.avchatbiz.msg.constant.ChannelType;
import com.ralmero.avchatbiz.LocalIm;
import com.ralmero.baselib.widget.GiftGuideDialog;
import com.ralmero.baselib.widget.LuckyGiftResultDialog;
import com.ralmero.baselib.widget.gift.GiftsPopDialog;
import com.ralmero.baselib.widget.instruction.InstructionDialog;
import com.ralmero.yr.activity.CommandEditAct;
import com.ralmero.yr.activity.CommandStoreAct;
import com.ralmero.yr.activity.MineCommandAct;
import com.ralmero.yr.activity.MyPackAct;
import com.ralmero.yr.activity.RechargeDiamondAct;
import com.ralmero.yr.activity.UserMessageAct;
import com.ralmero.yr.fragment.FemaleMeFg;
import com.ralmero.yr.fragment.MaleMeFg;
import com.ralmero.yr.fragment.P2PMsgFg;

import localserver.rest.PayRoutes;
import localserver.rest.Store;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import pb_msg_call_scene.CallScene;
import pb_msg_gate.Gate;
import pb_pub.ServiceOuterClass;

/** J61–J66: gifts and commands in chat, my commands, the command store, the backpack, through the app's screens. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = PayScreens.TALL)
public class J61_J66_GiftsAndCommandsTest {
    private AppRig rig;
    private PayRoutes pay;
    /**
     * Only J66 sets this, by building the service that HomeActivity asked for.
     */
    private ServiceController<CallService> service;

    @Before
    public void setUp() throws Exception {
        rig = new AppRig();
        pay = PayRoutes.of(rig.store());
    }

    @After
    public void tearDown() {
        if (service != null) {
            service.destroy();
        }
        NERTCVideoCall.destroySharedInstance();
        rig.close();
    }

    /** A dialog fragment of the given type shown anywhere under the screen's fragments. */
    static <T extends DialogFragment> T shown(FragmentActivity screen, Class<T> type) {
        // Searches depth-first through each top-level fragment and its children, and returns the
        // first match that is added.
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            T found = shown(f, type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static <T extends DialogFragment> T shown(Fragment f, Class<T> type) {
        // A dismissed dialog fragment is no longer added, so it stops matching. J62 relies on this
        // to see the panel close.
        if (type.isInstance(f) && f.isAdded()) {
            return type.cast(f);
        }
        // Panels shown from a fragment live in its child manager, so the search descends into it.
        for (Fragment child : f.getChildFragmentManager().getFragments()) {
            T found = shown(child, type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The showing dialog whose content view says the text. */
    static Dialog dialogWith(String content) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            TextView text = d.isShowing() ? d.findViewById(R.id.tv_content) : null;
            // contentEquals compares the CharSequence directly, so spans on the text do not
            // matter.
            if (text != null && content.contentEquals(text.getText())) {
                return d;
            }
        }
        return null;
    }

    @Test
    public void J61_giftPanelInChatSendsALuckyGift_guideOnFirstUse_shortBalanceLeadsToRecharge() throws Exception {
        Store.User man = rig.user("13800138061", 1);
        Store.User woman = rig.user("13800138062", 2);
        // At 100 diamonds the 20-diamond lucky gift is affordable once, before the test zeroes the
        // balance.
        man.diamond = 100; // paid state, set by the test
        pay.addGift("玫瑰", 10, 1);
        // The second gift added. The grid is expected to list it second, and propId must equal its
        // id.
        PayRoutes.Prop lucky = pay.addGift("幸运星", 20, 2);
        // The peer connects before login and is closed by hand at the end, not by
        // try-with-resources.
        LocalIm.Peer peer = rig.peer(woman);
        HomeActivity home = rig.login(man);
        // The chat can send only once the app's IM session is online, which the store reports as
        // 1.
        AppRig.idleUntil("the app's IM is logged in", () -> rig.store().onlineState(man) == 1);
        UserMessageAct.startChat(home, woman.imId);
        UserMessageAct chat = rig.next(UserMessageAct.class);
        AppRig.idle();

        // closed before its gift list came: the first-use guide waits for the next opening
        androidx.fragment.app.FragmentManager panels = AppRig.fragment(chat, P2PMsgFg.class).getChildFragmentManager();
        chat.findViewById(R.id.iv_gift).performClick();
        // Runs the show and dismiss transactions at once, so the panel really opens and closes
        // before its gift list arrives.
        panels.executePendingTransactions();
        shown(chat, GiftsPopDialog.class).dismiss();
        panels.executePendingTransactions();
        // Waits until the list request has gone out, so the next opening finds the list already
        // loaded.
        AppRig.idleUntil("the gift list was asked", () -> rig.rest.requested.contains("/paradisebj/api/getLuckyPropList"));
        AppRig.idle();
        chat.findViewById(R.id.iv_gift).performClick();
        AppRig.idle();
        GiftsPopDialog panel = shown(chat, GiftsPopDialog.class);
        // The guide appears on the second opening, the first one that had the list.
        assertTrue("the first-use guide shows over a list with a lucky gift", shown(chat, GiftGuideDialog.class) != null);
        Dialog sheet = panel.getDialog();
        assertEquals("100钻石", ((TextView) sheet.findViewById(R.id.tv_diamon_left)).getText().toString());
        // The grid is the first child of the fl_gift container.
        RecyclerView grid = (RecyclerView) ((ViewGroup) sheet.findViewById(R.id.fl_gift)).getChildAt(0);
        assertEquals(2, grid.getAdapter().getItemCount());
        // Position 1 selects the lucky gift. The consume check below confirms that choice.
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        sheet.findViewById(R.id.btn_send_gift).performClick();
        AppRig.idleUntil("the gift was paid", () -> !pay.consumes.isEmpty());
        AppRig.idleUntil("the lucky result shows", () -> shown(chat, LuckyGiftResultDialog.class) != null);
        PayRoutes.Consume paid = pay.consumes.get(0);
        assertEquals(woman.uid, paid.toUid);
        assertEquals(lucky.id, paid.propId);
        // The balance loses the price of 20 and gains the lucky reward back. For example, a give
        // of 5 leaves 100 - 20 + 5 = 85.
        assertEquals(100 - 20 + paid.give, man.diamond);
        // The result dialog must show the same give amount the server paid.
        assertEquals("恭喜您，获得" + paid.give + "钻",
                ((TextView) shown(chat, LuckyGiftResultDialog.class).getDialog().findViewById(R.id.tv_has_num)).getText().toString());
        String sent = Gate.ChatText.parseFrom(peer.next(Gate.ChatText.getDescriptor().getFullName()).getPbData()).getContent();
        // The gift also goes to her as a chat message that names it.
        assertTrue(sent, sent.contains("幸运星"));

        // the server finds the balance short (spent elsewhere): the hint's confirm leads to diamond recharge
        man.diamond = 0;
        // The panel still shows the old balance, so the request goes out and the server refuses
        // it.
        sheet.findViewById(R.id.btn_send_gift).performClick();
        AppRig.idleUntil("the short-balance hint shows", () -> dialogWith("您的钻石余额不足，请充值") != null);
        dialogWith("您的钻石余额不足，请充值").findViewById(R.id.tv_confirm).performClick();
        rig.next(RechargeDiamondAct.class);
        // The refused send adds no consume, so only the first gift is recorded.
        assertEquals(1, pay.consumes.size());
        peer.close();
    }

    /** The man places a video call to the woman as CheckChatUtils does once she is online. */
    private AVChatOutgoingCallActivity2 videoCall(HomeActivity home, Store.User woman) throws Exception {
        // The woman's yunxin id, nickname, video channel type and IM id are passed to the kit. The
        // remaining numbers are passed exactly as shown.
        AVChatKit2.getInstance().outgoingCall(home, woman.yxId, woman.nickname, ChannelType.VIDEO.getValue(), 1, woman.imId, 0, 0);
        AVChatOutgoingCallActivity2 call = rig.next(AVChatOutgoingCallActivity2.class);
        // Idles so the call screen can load her commands before the test looks for the entry.
        AppRig.idle();
        return call;
    }

    @Test
    public void J62_J66_commandPanelInAVideoCallSendsHerCommand_andTheCommandReachesHer() throws Exception {
        Store.User man = rig.user("13800138065", 1);
        Store.User woman = rig.user("13800138066", 2);
        man.diamond = 50; // paid state, set by the test
        // A command with a range of 10 to 100, which she offers at 30. The second send is judged
        // against this price.
        PayRoutes.MyCommand kiss = pay.offerCommand(woman, pay.addCommand("飞吻", 10, 100), 30);
        LocalIm.Peer peer = rig.peer(woman);
        HomeActivity home = rig.login(man);
        AppRig.idleUntil("the app's IM is logged in", () -> rig.store().onlineState(man) == 1);
        AVChatOutgoingCallActivity2 call = videoCall(home, woman);

        View zhiLing = call.findViewById(R.id.iv_video_zl);
        AppRig.idleUntil("her commands turn the command entry on", () -> zhiLing.getVisibility() == View.VISIBLE);
        zhiLing.performClick();
        AppRig.idle();
        InstructionDialog panel = shown(call, InstructionDialog.class);
        Dialog sheet = panel.getDialog();
        // The panel shows the full 50 before anything is sent.
        assertEquals("50钻", ((TextView) sheet.findViewById(R.id.tv_diamon_left)).getText().toString());
        assertTrue(text(sheet.getWindow().getDecorView(), "飞吻") != null);
        sheet.findViewById(R.id.btn_send_gift).performClick();
        AppRig.idleUntil("the panel closes after sending", () -> !panel.isAdded());
        PayRoutes.Consume paid = pay.consumes.get(0);
        // Commands are consumed with type 2. Her own command id, the command's id, is the prop.
        assertEquals(2, paid.type);
        assertEquals(kiss.command.id, paid.propId);
        assertEquals(woman.uid, paid.toUid);
        // 50 - 30 = 20 left, which is below the price of 30 for the next send.
        assertEquals(20, man.diamond);
        // J66: the app's session listener sends the command to her as a chat message
        String sent = Gate.ChatText.parseFrom(peer.next(Gate.ChatText.getDescriptor().getFullName()).getPbData()).getContent();
        // The command is sent as JSON with "type":9 and carries the command's name.
        assertTrue(sent, sent.contains("飞吻") && sent.contains("\"type\":9"));

        // too few diamonds left for a second one: stopped before any request
        zhiLing.performClick();
        AppRig.idle();
        // The panel reads the cached balance of 20 against the price of 30, so it refuses before
        // any request. That is why there is still only one consume below.
        shown(call, InstructionDialog.class).getDialog().findViewById(R.id.btn_send_gift).performClick();
        assertEquals("钻石余额不足，请充值", toastText());
        assertEquals(1, pay.consumes.size());
        peer.close();
    }

    /** A custom chat message from the peer, as the app's ChatTask sends one (type 7). */
    private static void send(LocalIm.Peer peer, Store.User to, int sn, String content) throws Exception {
        // The message id puts the sender's IM id in the high 32 bits and sn in the low bits. For
        // example, imId 5 and sn 1 give 5·2^32 + 1. Two peers can therefore both use sn 1 without
        // a clash. The timestamp is sent in seconds.
        peer.chat(to.imId, (peer.imId << 32) + sn, System.currentTimeMillis() / 1000, 7, content);
    }

    /** A gift message as App's sendGiftMsg writes it. */
    private static String giftMessage(PayRoutes.Prop gift) {
        SendGiftAttachment att = new SendGiftAttachment();
        att.setPropId(String.valueOf(gift.id));
        att.setAmount(1);
        att.setPrice(gift.price);
        att.setIcon(gift.icon);
        att.setAnim(gift.anim);
        att.setName(gift.name);
        // toJson(false) is called the same way for the command below.
        return att.toJson(false);
    }

    @Test
    public void J66_giftAndCommandFromHerCallerShowOnHerCallScreenAndInTheirChat_aStrangersGiftNotOnTheCall() throws Exception {
        Store.User man = rig.user("13800138068", 1);
        Store.User woman = rig.user("13800138069", 2);
        Store.User stranger = rig.user("13800138060", 1);
        PayRoutes.Prop rose = pay.addGift("玫瑰", 10, 1);
        HomeActivity home = rig.login(woman);
        // HomeActivity starts the call service for a woman; the system would create it
        service = Robolectric.buildService(CallService.class, shadowOf(rig.app).getNextStartedService()).create().startCommand(0, 1);
        try (LocalIm.Peer caller = rig.peer(man); LocalIm.Peer other = rig.peer(stranger)) {
            // The man dials her for a voice call, and she accepts on the incoming screen.
            caller.send(CallScene.DialReq.newBuilder().setCalleeId(woman.imId).setCallType(CallScene.CALL_TYPE.CALL_TYPE_VOICE)
                    .setChatCoinType(1).setChannelName("channel-j66").build(), woman.imId, "call_scene", ServiceOuterClass.Service.call_scene);
            AVChatIncomingCallActivity2 call = rig.next(AVChatIncomingCallActivity2.class);
            call.findViewById(R.id.avchat_audio_refuse_receive).findViewById(R.id.receive).performClick();
            AppRig.idle();
            // each gift banner as it comes up (a banner leaves again after its 3 s stay)
            List<String> banners = new ArrayList<>();
            ((ViewGroup) call.findViewById(R.id.reward_layout)).setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
                @Override
                public void onChildViewAdded(View parent, View child) {
                    // Records the gift name as each banner view is added. Removals are ignored, so
                    // the list keeps every banner ever shown.
                    banners.add(((TextView) child.findViewById(R.id.tv_gift_name)).getText().toString());
                }

                @Override
                public void onChildViewRemoved(View parent, View child) {
                }
            });

            send(caller, woman, 1, giftMessage(rose));
            AppRig.idleUntil("his gift shows on her call screen", () -> !banners.isEmpty());
            assertEquals(Arrays.asList("送你 玫瑰"), banners);

            // The stranger sends with the same sn, but his id differs, so the message stays
            // distinct.
            send(other, woman, 1, giftMessage(pay.addGift("钻戒", 50, 1)));
            // Waits until the stranger's gift is stored in the chat database, which proves it was
            // processed, before checking that no banner appeared.
            AppRig.idleUntil("the stranger's gift is stored", () -> !new ChatBeanDb().queryPage(stranger.imId, 0, 10).isEmpty());
            AppRig.idle();
            assertEquals("a gift from someone else is not shown on this call", Arrays.asList("送你 玫瑰"), banners);

            CommandAttachment kiss = new CommandAttachment();
            kiss.setInstructionId("7");
            kiss.setContent("飞吻");
            kiss.setAmount(30);
            // The command is sent with sn 2, so its id differs from his gift's.
            send(caller, woman, 2, kiss.toJson(false));
            UserMessageAct.startChat(home, man.imId);
            UserMessageAct chat = rig.next(UserMessageAct.class);
            View shown = chat.getWindow().getDecorView();
            // The command is expected in the chat wrapped in curly quotes, and the gift with the
            // same "送你" text as the banner.
            AppRig.idleUntil("their chat shows the gift and the command",
                    () -> text(shown, "送你 玫瑰") != null && text(shown, "\u201c飞吻\u201d") != null);
        }
    }

    @Test
    public void J63_myCommandsListedWithPrices_editAndDeleteReachTheServer() throws Exception {
        Store.User woman = rig.user("13800138063", 2);
        PayRoutes.Prop kiss = pay.addCommand("飞吻", 10, 100);
        pay.offerCommand(woman, kiss, 30);
        // Two offers, at 30 and 8. The first one offered is expected as row 0 and the second as
        // row 1.
        PayRoutes.MyCommand wink = pay.offerCommand(woman, pay.addCommand("眨眼", 5, 50), 8);
        HomeActivity home = rig.login(woman);
        tap(tab(home, FemaleMeFg.class).getView(), "我的指令");
        MineCommandAct mine = rig.next(MineCommandAct.class);
        AppRig.idle();
        assertTrue(text(mine.getWindow().getDecorView(), "30钻") != null && text(mine.getWindow().getDecorView(), "8钻") != null);

        RecyclerView list = mine.findViewById(R.id.rv_command);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_edit).performClick();
        CommandEditAct edit = rig.next(CommandEditAct.class);
        // The edit hint states the range of the row-0 command, which is 10 to 100.
        assertEquals("请输入10-100之间的价格", ((TextView) edit.findViewById(R.id.edit)).getHint().toString());
        AppRig.type(edit, R.id.edit, "60");
        edit.findViewById(R.id.save).performClick();
        AppRig.idleUntil("the edit screen closes", edit::isFinishing);
        assertEquals("修改成功", toastText());
        // The edited price reaches the server's first offer.
        assertEquals(60, pay.myCommands.get(0).price);
        AppRig.idleUntil("the list shows the new price", () -> text(mine.getWindow().getDecorView(), "60钻") != null);

        // Deletes row 1, the wink offer, leaving only the kiss offer.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_delete).performClick();
        AppRig.idleUntil("the row is gone", () -> list.getAdapter().getItemCount() == 1);
        assertEquals(1, pay.myCommands.size());
        assertTrue(!pay.myCommands.contains(wink));
    }

    @Test
    public void J64_commandFromTheStoreAddedAtAPriceInItsRange() throws Exception {
        Store.User woman = rig.user("13800138064", 2);
        pay.addCommand("飞吻", 10, 100);
        HomeActivity home = rig.login(woman);
        tap(tab(home, FemaleMeFg.class).getView(), "我的指令");
        MineCommandAct mine = rig.next(MineCommandAct.class);
        AppRig.idle();
        tap(mine.getWindow().getDecorView(), "添加");
        CommandStoreAct store = rig.next(CommandStoreAct.class);
        AppRig.idle();
        // The store lists the command with its range and no price, because the woman has not added
        // it yet.
        assertTrue(text(store.getWindow().getDecorView(), "10-100钻") != null);
        tap(store.getWindow().getDecorView(), "飞吻");
        CommandEditAct edit = rig.next(CommandEditAct.class);

        // Saving with an empty field is refused as not numeric.
        edit.findViewById(R.id.save).performClick();
        assertEquals("请输入数字价格", toastText());
        // Idles between taps, so the next save is not dropped by the tap guard.
        AppRig.idle();
        AppRig.type(edit, R.id.edit, "101");
        // 101 is above the upper bound of 100, so it is refused and nothing is added.
        edit.findViewById(R.id.save).performClick();
        AppRig.idle();
        assertEquals("请输入区间内价格", toastText());
        assertTrue(pay.myCommands.isEmpty());
        AppRig.type(edit, R.id.edit, "100");
        // 100 is accepted, so the upper bound counts as inside the range.
        edit.findViewById(R.id.save).performClick();
        AppRig.idleUntil("the edit screen closes", edit::isFinishing);
        assertEquals("添加成功", toastText());
        assertEquals(100, pay.myCommands.get(0).price);
        // The new offer belongs to the logged-in woman.
        assertEquals(woman.uid, pay.myCommands.get(0).uid);
        AppRig.idleUntil("my commands list it", () -> text(mine.getWindow().getDecorView(), "100钻") != null);
    }

    @Test
    public void J65_myBackpackFromTheMeTabListsWhatTheManHolds() throws Exception {
        Store.User man = rig.user("13800138067", 1);
        // Three roses go straight into his pack on the store. The page must show the count as "x3"
        // and the price of 10.
        pay.addToPack(man, pay.addGift("玫瑰", 10, 1), 3);
        HomeActivity home = rig.login(man);
        tap(tab(home, MaleMeFg.class).getView(), "我的背包");
        MyPackAct pack = rig.next(MyPackAct.class);
        AppRig.idle();
        assertTrue(text(pack.getWindow().getDecorView(), "玫瑰x3") != null);
        assertTrue(text(pack.getWindow().getDecorView(), "10钻石") != null);
    }
}
