package com.ralmero.yr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.ViewGroup;
import android.widget.TextView;

import com.ralmero.baselib.widget.DanMuDialog;
import com.ralmero.baselib.widget.GiftPackDialog;
import com.ralmero.yr.activity.UserMessageAct;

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
    public void J131_onlineDanmuShowsOnTheHomeScreen_tapOpensTheChat() throws Exception {
        Store.User her = rig.user("13800000131", 2);
        // Robolectric's free-running frames would play the whole 8 s slide within one looper turn.
        ShadowChoreographer.setPaused(true);
        HomeActivity home = rig.login(man);
        AppRig.idleUntil("the app's IM is logged in", () -> rig.store().onlineState(man) == 1);
        rig.im.serviceNotify(man.imId, 7, "{\"uid\":" + her.uid + ",\"imId\":" + her.imId + ",\"nickname\":\"" + her.nickname
                + "\",\"sex\":2,\"grade\":0,\"intimacy\":\"12℃\",\"avatar\":\"\"}");
        AppRig.idleUntil("no danmu", () -> home.getSupportFragmentManager().findFragmentByTag(DanMuDialog.TAG) != null);
        DanMuDialog danmu = (DanMuDialog) home.getSupportFragmentManager().findFragmentByTag(DanMuDialog.TAG);
        AppRig.idleUntil("no danmu item", () -> danmu.llContainer != null && danmu.llContainer.getChildCount() > 0);
        ViewGroup item = (ViewGroup) danmu.llContainer.getChildAt(0);
        assertNotNull(J105_J108_YouthFromAppTest.row(item, "上线了，点击撩她"));
        AppRig.clickText(item, her.nickname);
        assertEquals(her.imId, rig.next(UserMessageAct.class).getIntent().getLongExtra("key_user_im_id", 0));
    }
}
