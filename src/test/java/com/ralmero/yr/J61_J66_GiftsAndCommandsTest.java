package com.ralmero.yr;

import static com.ralmero.yr.AppRig.toastText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ralmero.avchatbiz.LocalIm;
import com.ralmero.baselib.widget.GiftGuideDialog;
import com.ralmero.baselib.widget.LuckyGiftResultDialog;
import com.ralmero.baselib.widget.gift.GiftsPopDialog;
import com.ralmero.yr.activity.RechargeDiamondAct;
import com.ralmero.yr.activity.UserMessageAct;

import localserver.rest.PayRoutes;
import localserver.rest.Store;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import pb_msg_gate.Gate;

/** J61–J66: gifts and commands in chat, my commands, the command store, the backpack, through the app's screens. */
@RunWith(RobolectricTestRunner.class)
public class J61_J66_GiftsAndCommandsTest {
    private AppRig rig;
    private PayRoutes pay;

    @Before
    public void setUp() throws Exception {
        rig = new AppRig();
        pay = PayRoutes.of(rig.store());
    }

    @After
    public void tearDown() {
        rig.close();
    }

    /** A dialog fragment of the given type shown anywhere under the screen's fragments. */
    static <T extends DialogFragment> T shown(FragmentActivity screen, Class<T> type) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            T found = shown(f, type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static <T extends DialogFragment> T shown(Fragment f, Class<T> type) {
        if (type.isInstance(f) && f.isAdded()) {
            return type.cast(f);
        }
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
        man.diamond = 100; // paid state, set by the test
        pay.addGift("玫瑰", 10, 1);
        PayRoutes.Prop lucky = pay.addGift("幸运星", 20, 2);
        LocalIm.Peer peer = rig.peer(woman);
        HomeActivity home = rig.login(man);
        UserMessageAct.startChat(home, woman.imId);
        UserMessageAct chat = rig.next(UserMessageAct.class);
        AppRig.idle();

        chat.findViewById(R.id.iv_gift).performClick();
        AppRig.idle();
        GiftsPopDialog panel = shown(chat, GiftsPopDialog.class);
        assertTrue("the first-use guide shows over a list with a lucky gift", shown(chat, GiftGuideDialog.class) != null);
        Dialog sheet = panel.getDialog();
        assertEquals("100钻石", ((TextView) sheet.findViewById(R.id.tv_diamon_left)).getText().toString());
        RecyclerView grid = (RecyclerView) ((ViewGroup) sheet.findViewById(R.id.fl_gift)).getChildAt(0);
        assertEquals(2, grid.getAdapter().getItemCount());
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        sheet.findViewById(R.id.btn_send_gift).performClick();
        AppRig.idleUntil("the gift was paid", () -> !pay.consumes.isEmpty());
        AppRig.idleUntil("the lucky result shows", () -> shown(chat, LuckyGiftResultDialog.class) != null);
        PayRoutes.Consume paid = pay.consumes.get(0);
        assertEquals(woman.uid, paid.toUid);
        assertEquals(lucky.id, paid.propId);
        assertEquals(100 - 20 + paid.give, man.diamond);
        assertEquals("恭喜您，获得" + paid.give + "钻",
                ((TextView) shown(chat, LuckyGiftResultDialog.class).getDialog().findViewById(R.id.tv_has_num)).getText().toString());
        String sent = Gate.ChatText.parseFrom(peer.next(Gate.ChatText.getDescriptor().getFullName()).getPbData()).getContent();
        assertTrue(sent, sent.contains("幸运星"));

        // the server finds the balance short (spent elsewhere): the hint's confirm leads to diamond recharge
        man.diamond = 0;
        sheet.findViewById(R.id.btn_send_gift).performClick();
        AppRig.idleUntil("the short-balance hint shows", () -> dialogWith("您的钻石余额不足，请充值") != null);
        dialogWith("您的钻石余额不足，请充值").findViewById(R.id.tv_confirm).performClick();
        rig.next(RechargeDiamondAct.class);
        assertEquals(1, pay.consumes.size());
        peer.close();
    }
}
