/*
 * Robolectric tests of what the home screen does besides its lists: unread badges and refusal tips
 * for chat, greeting recommended men, starting the call service, the gift pack, and reporting the
 * location. Each test logs in through AppRig, and a LocalIm.Peer acts as the other user over IM.
 * ShadowDialog finds the dialogs shown. tearDown removes the sticky GiftConfigBean event and
 * clears the location system properties, because both are process-wide and would otherwise still
 * be set in later tests run in the same JVM.
 */
package com.ralmero.yr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.com.yz.beijing.greendao.entity.ImChatBean;
import com.dalmelia.msg.chat.ChatHelper;
import com.dalmelia.storage.ChatBeanDb;
import com.netease.nim.avchatkit2.CallService;
import com.netease.nim.avchatkit2.ui.activity.AVChatIncomingCallActivity2;
import com.ralmero.avchatbiz.LocalIm;
import com.ralmero.yr.widget.FriendRecommendDialog;
import com.ralmero.yr.widget.ThrowBottleDialog;

import com.amap.api.location.AMapLocationClient;
import com.ralmero.baselib.base.UserManager;
import com.ralmero.baselib.entity.GiftConfigBean;
import com.ralmero.baselib.widget.GiftPackDialog;
import com.ralmero.yr.activity.PrivateSettingAct;

import localserver.rest.Store;

import org.greenrobot.eventbus.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import pb_msg_blackList.BlackList;
import pb_msg_call_scene.CallScene;
import pb_msg_gate.Gate;
import pb_pub.ServiceOuterClass;

/** J12–J16: what the home screen does around the lists (incoming chat, greetings, call service, gift pack, location). */
@RunWith(RobolectricTestRunner.class)
public class J12_J16_HomeSideEffectsTest {
    private AppRig rig;

    @Before
    public void setUp() throws Exception {
        rig = new AppRig();
    }

    @After
    public void tearDown() {
        EventBus.getDefault().removeStickyEvent(GiftConfigBean.class);
        for (String key : new String[]{AMapLocationClient.LATITUDE, AMapLocationClient.LONGITUDE, AMapLocationClient.PROVINCE,
                AMapLocationClient.CITY, AMapLocationClient.DISTRICT}) {
            System.clearProperty(key);
        }
        rig.close();
    }

    @Test
    public void J12_incomingChatShowsUnreadBadge_refusedMessageGetsTip() throws Exception {
        Store.User man = rig.user("13900000012", 1);
        Store.User woman = rig.user("13900000013", 2);
        HomeActivity home = rig.login(man);
        // The badge is a private field read through reflection; it starts GONE before any chat
        // arrives.
        TextView badge = ReflectionHelpers.getField(home, "msgNumView");
        assertEquals(View.GONE, badge.getVisibility());
        try (LocalIm.Peer peer = rig.peer(woman)) {
            peer.send(Gate.ChatText.newBuilder().setContent("你好").setTypeValue(1).build(), man.imId, "", ServiceOuterClass.Service.gate);
            AppRig.idleUntil("no badge", () -> badge.getVisibility() == View.VISIBLE);
            assertEquals("1", badge.getText().toString());

            // She blacklists him and the test waits for the server's reply, so the block is in
            // place before he writes to her.
            peer.send(BlackList.SaveBlackListReq.newBuilder().setAimUserid(man.imId).build(), 0, "", ServiceOuterClass.Service.gate);
            peer.next(BlackList.SaveBlackListRsp.getDescriptor().getFullName());
            // Sent as the logged-in man, so the refusal tip must end up in his local chat store
            // for her conversation; the check scans only its first 20 rows.
            ChatHelper.sendMessage(ChatHelper.createTextMessage("在吗", woman.imId));
            AppRig.idleUntil("no refusal tip", () -> {
                for (ImChatBean bean : new ChatBeanDb().queryPage(woman.imId, 0, 20)) {
                    if (bean.getContent() != null && bean.getContent().contains("消息已发送,但对方拒收")) {
                        return true;
                    }
                }
                return false;
            });
        }
    }

    @Test
    public void J13_womanGreetsRecommendedMenInOneTap_emptyTextRefused() throws Exception {
        Store.User man = rig.user("13900000014", 1);
        Store.User woman = rig.user("13900000015", 2);
        try (LocalIm.Peer peer = rig.peer(man)) {
            HomeActivity home = rig.login(woman);
            // The woman's login shows a FriendRecommendDialog naming the man.
            AppRig.idleUntil("no recommendation", () -> ShadowDialog.getLatestDialog() instanceof FriendRecommendDialog);
            Dialog recommend = ShadowDialog.getLatestDialog();
            assertEquals(man.nickname, ((TextView) recommend.findViewById(R.id.tv_name)).getText().toString());
            recommend.findViewById(R.id.tv_confirm).performClick();
            AppRig.idle();
            ThrowBottleDialog sayHello = (ThrowBottleDialog) home.getSupportFragmentManager().findFragmentByTag("say_hello");
            // Tapping with empty text only shows the refusal toast. After text is set, a second
            // tap sends a ChatText that the man's peer receives.
            sayHello.tvThrow.performClick();
            assertEquals("请输入文字内容", AppRig.toastText());
            AppRig.idle();
            sayHello.textFragment.etContent.setText("晚上好");
            sayHello.tvThrow.performClick();
            assertEquals("晚上好", Gate.ChatText.parseFrom(peer.next(Gate.ChatText.getDescriptor().getFullName()).getPbData()).getContent());
            AppRig.idleUntil("autoSayHello not answered", () -> "打招呼成功".equals(AppRig.toastText()));
        }
    }

    @Test
    public void J14_womansHomeStartsTheCallService_whichShowsAnIncomingCall() throws Exception {
        Store.User man = rig.user("13900000016", 1);
        Store.User woman = rig.user("13900000017", 2);
        rig.login(woman);
        // Her login must have started CallService. Robolectric only records started services, so
        // the service is built and created here from that same intent.
        Intent started = shadowOf(rig.app).getNextStartedService();
        assertEquals(CallService.class.getName(), started.getComponent().getClassName());
        ServiceController<CallService> service = Robolectric.buildService(CallService.class, started).create();
        try (LocalIm.Peer peer = rig.peer(man)) {
            peer.send(CallScene.DialReq.newBuilder().setCalleeId(woman.imId).setCallType(CallScene.CALL_TYPE.CALL_TYPE_VOICE)
                    .setChatCoinType(1).setChannelName("channel-j14").build(), woman.imId, "call_scene", ServiceOuterClass.Service.call_scene);
            AVChatIncomingCallActivity2 incoming = rig.next(AVChatIncomingCallActivity2.class);
            incoming.findViewById(R.id.avchat_audio_refuse_receive).findViewById(R.id.refuse).performClick();
            // The man's peer must receive a CallOverNotify carrying the reason this test labels as
            // refused.
            assertEquals("refused", 2, CallScene.CallOverNotify.parseFrom(
                    peer.next(CallScene.CallOverNotify.getDescriptor().getFullName()).getPbData()).getCallOverReason());
            AppRig.idleUntil("the refused call did not close", incoming::isFinishing);
        } finally {
            // Destroyed in finally so the service does not outlive a failing test.
            service.destroy();
        }
    }

    @Test
    public void J15_grantedGiftPackIsOfferedAndClaimedOnce() throws Exception {
        Store.User man = rig.user("13900000018", 1);
        HomeActivity home = rig.login(man);
        // grantWelfare(man, 3, 10, 0) grants 3 VIP days and 10 diamonds and no noble, shown as
        // "3天" and "10钻" with the noble view GONE. After the claim, vipSecondsLeft is 3 × 24 ×
        // 3600 = 259200.
        String notify = rig.rest.home.grantWelfare(man, 3, 10, 0);
        // The notice is handed straight to App.handleNotification with code 16 instead of being
        // sent through the IM server.
        App.handleNotification((App) rig.app, notify, 16, 0);
        AppRig.idle();
        Dialog pack = ShadowDialog.getLatestDialog();
        assertEquals("10钻", ((TextView) pack.findViewById(R.id.tvZs)).getText().toString());
        assertEquals("3天", ((TextView) pack.findViewById(R.id.tvVip)).getText().toString());
        assertEquals("no noble was granted", View.GONE, pack.findViewById(R.id.giftGz).getVisibility());
        pack.findViewById(R.id.tvGetGift).performClick();
        AppRig.idleUntil("not claimed", () -> "领取成功".equals(AppRig.toastText()));
        assertEquals(10, man.diamond);
        assertTrue(man.vip);
        assertEquals(3 * 24 * 3600, man.vipSecondsLeft);
        assertFalse(man.noble);

        home.finish();
        rig.login(man);
        AppRig.idle();
        // ShadowDialog keeps every dialog shown during the test, so the first login's pack counts
        // as one; a count of 1 means the second login offered none.
        assertEquals("the claimed pack was offered again", 1,
                ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof GiftPackDialog).count());
    }

    @Test
    public void J16_locationFixIsReportedAsTheUsersSite() throws Exception {
        // The location fix's coordinates and place names are supplied through the system
        // properties named by AMapLocationClient's keys; tearDown clears them.
        System.setProperty(AMapLocationClient.LATITUDE, "30.274084");
        System.setProperty(AMapLocationClient.LONGITUDE, "120.155070");
        System.setProperty(AMapLocationClient.PROVINCE, "浙江省");
        System.setProperty(AMapLocationClient.CITY, "杭州市");
        System.setProperty(AMapLocationClient.DISTRICT, "西湖区");
        Store.User man = rig.user("13900000019", 1);
        rig.login(man);
        // Location permissions are granted before PrivateSettingAct opens.
        shadowOf(rig.app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        rig.open(PrivateSettingAct.class, null);
        AppRig.idle();
        AppRig.idleUntil("no site reported", () -> "西湖区".equals(man.district));
        assertEquals("杭州市", man.city);
        assertEquals("浙江省", man.province);
        // The longitude is kept by UserManager as the same string the fix supplied.
        assertEquals("120.155070", UserManager.getLongitude());
    }
}
