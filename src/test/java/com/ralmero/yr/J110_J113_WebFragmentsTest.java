package com.ralmero.yr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.ralmero.avchatbiz.LocalIm;
import com.ralmero.yr.activity.RechargeDiamondAct;
import com.ralmero.yr.activity.VipRechargeAct;
import com.ralmero.yr.fragment.YeQuLiveFg;
import com.ralmero.yr.h5im.Base64;

import localserver.rest.Store;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import pb_msg_gate.Gate;
import pb_pub.Comm;
import pb_pub.ServiceOuterClass;

/**
 * J110 and J113: the live-room page and the welfare pager. Nothing in the first commit opens either
 * fragment (home's tab 2 holds FuliFg), so each is hosted in a plain screen, as a pager would hold it,
 * after a real login.
 */
@RunWith(RobolectricTestRunner.class)
public class J110_J113_WebFragmentsTest {
    private AppRig rig;
    private Store.User me;
    private Store.User her;

    @Before
    public void setUp() throws Exception {
        rig = new AppRig();
        me = rig.user("13900011001", 1);
        her = rig.user("13900011002", 2);
    }

    @After
    public void tearDown() {
        rig.close();
    }

    private <T extends Fragment> T host(T fragment) {
        FragmentActivity screen = rig.open(FragmentActivity.class, null);
        screen.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    /** What the page's dsBridge.call(method, arg) reaches: the "_dsbridge" object's answer. */
    private static JSONObject call(YeQuLiveFg live, String method, Object arg) throws Exception {
        Object bridge = shadowOf(live.webView).getJavascriptInterface("_dsbridge");
        return new JSONObject(ReflectionHelpers.<String>callInstanceMethod(bridge, "call",
                ReflectionHelpers.ClassParameter.from(String.class, method),
                ReflectionHelpers.ClassParameter.from(String.class, new JSONObject().put("data", arg).toString())));
    }

    private static Comm.PBMessage liveRoom(long from, long to, String text) {
        return Comm.PBMessage.newBuilder().setPbName(Gate.ChatText.getDescriptor().getFullName())
                .setPbData(Gate.ChatText.newBuilder().setContent(text).build().toByteString())
                .setPbCommData(Comm.PBCommData.newBuilder().setSrcId(from).setAimId(to).setServiceType(ServiceOuterClass.Service.live_room)).build();
    }

    @Test
    public void J110_liveRoomPageCarriesHisSession_itsMessagesGoBothWaysThroughTheImServer_rechargeAndTabSwitchReachIt() throws Exception {
        HomeActivity home = rig.login(me);
        YeQuLiveFg live = host(YeQuLiveFg.newInstance());
        assertEquals("?uid=" + me.uid + "&token=" + me.token + "&imId=" + me.imId + "&imToken=" + me.imToken
                + "&appId=10101&version=2.2.1&onlyVip=true", shadowOf(live.webView).getLastLoadedUrl());

        try (LocalIm.Peer peer = rig.peer(her)) {
            // the page sends a room message it built; it reaches her as the page wrote it
            assertEquals(0, call(live, "sendImMsg", Base64.encode(liveRoom(me.imId, her.imId, "进房了").toByteArray())).getInt("code"));
            Comm.PBMessage got = J97_J113_GamesTest.await("the page's message did not reach her", () -> peer.next(Gate.ChatText.getDescriptor().getFullName()));
            assertEquals(ServiceOuterClass.Service.live_room, got.getPbCommData().getServiceType());
            assertEquals("进房了", Gate.ChatText.parseFrom(got.getPbData()).getContent());

            // a room message to him goes to the page as Base64, through dsbridgeReceiveMsg
            peer.send(Gate.ChatText.newBuilder().setContent("欢迎").build(), me.imId, "", ServiceOuterClass.Service.live_room);
            AppRig.idleUntil("the page got no message", () -> String.valueOf(shadowOf(live.webView).getLastEvaluatedJavascript()).contains("dsbridgeReceiveMsg"));
            String script = shadowOf(live.webView).getLastEvaluatedJavascript();
            String encoded = script.substring(script.indexOf(".apply(window,[\"") + 16, script.indexOf("\"]);"));
            Comm.PBMessage relayed = Comm.PBMessage.parseFrom(Base64.decode(encoded));
            assertEquals(her.imId, relayed.getPbCommData().getSrcId());
            assertEquals("欢迎", Gate.ChatText.parseFrom(relayed.getPbData()).getContent());
        }

        // the page's recharge buttons open the app's recharge screens (no one pays here)
        call(live, "toRechargeVip", null);
        rig.next(VipRechargeAct.class);
        call(live, "toRechargeDiamond", null);
        rig.next(RechargeDiamondAct.class);

        // leaving home's tab 2 asks the page to stop its media
        home.main_vp.setCurrentItem(2);
        home.main_vp.setCurrentItem(0);
        AppRig.idle();
        assertTrue(shadowOf(live.webView).getLastEvaluatedJavascript().contains("dsBridgeCloseMedia"));
    }

    @Test
    public void J110_withoutASessionTheLiveRoomAsksToLogInAgain() throws Exception {
        YeQuLiveFg live = host(YeQuLiveFg.newInstance());
        assertNull(live.webView);
        assertEquals("用户信息已过期，请重新登录", AppRig.toastText());
    }
}
