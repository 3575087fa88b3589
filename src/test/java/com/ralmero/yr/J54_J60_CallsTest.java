/*
 * Drives the app's call flows under Robolectric against the local REST and IM servers that AppRig
 * runs. Each test logs a user in, taps through the real screens, and checks what her LocalIm.Peer
 * received or what the REST Store recorded. setUp creates the man ("me") and the woman ("her") on
 * the store and sets her auth fields and prices. tearDown destroys any CallService a test started,
 * then the shared call engine, then the rig. The helpers stack on one another: tapVideoCall opens
 * her profile and taps the call button, invite reads what the peer was sent, and
 * establishedVideoCall combines both with a paid login, an agree answer and a remote join, keeping
 * the channel for the rating test.
 */
package com.ralmero.yr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.netease.lava.nertc.sdk.NERtcEx;
import com.netease.nim.avchatkit2.CallService;
import com.netease.nim.avchatkit2.model.NERTCVideoCall;
import com.netease.nim.avchatkit2.ui.activity.AVChatIncomingCallActivity2;
import com.netease.nim.avchatkit2.ui.activity.AVChatOutgoingCallActivity2;
import com.ralmero.avchatbiz.LocalIm;
import com.ralmero.baselib.base.AppCache;
import com.ralmero.baselib.base.UserManager;
import com.ralmero.yr.activity.AvChatMatchAct;
import com.ralmero.yr.activity.ChatFinishedActivity;
import com.ralmero.yr.activity.PwActivity;
import com.ralmero.yr.activity.UserDetailAct;
import com.ralmero.yr.activity.VideoChatToMeFullScreenAct;
import com.ralmero.yr.activity.VipRechargeAct;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import localserver.rest.CallRoutes;
import localserver.rest.PayRoutes;
import localserver.rest.Store;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import butterknife.internal.DebouncingOnClickListener;

import pb_msg_call_scene.CallScene;
import pb_pub.ServiceOuterClass;

/** J54–J60: calls placed, received, matched, rated and counted through the app's screens and both local servers. */
@RunWith(RobolectricTestRunner.class)
public class J54_J60_CallsTest {
    /**
     * The exact list, in this order, that rig.answerPermissions is expected to return when the
     * call screen asks. The tests compare it with assertEquals, so the order matters.
     */
    private static final List<String> CALL_PERMISSIONS = Arrays.asList(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    private AppRig rig;
    private Store.User me;
    private Store.User her;
    /** The channel of the call establishedVideoCall placed. */
    private String channel;
    /**
     * Set only by the test that builds CallService by hand. tearDown destroys it only when it is
     * non-null.
     */
    private ServiceController<CallService> service;

    @Before
    public void setUp() throws Exception {
        rig = new AppRig();
        // The second argument is 1 for the man and 2 for the woman. The second test file creates
        // its users the same way.
        me = rig.user("13900005401", 1);
        her = rig.user("13900005402", 2);
        // Her auth fields and prices are set on the store's user object, before any screen loads
        // her profile from the server.
        her.identityAuth = 2;
        her.videoAuth = 2;
        her.videoPrice = 20;
        her.audioPrice = 10;
    }

    @After
    public void tearDown() {
        if (service != null) {
            service.destroy();
        }
        // Drops the engine singleton so the next test's NERTCVideoCall.sharedInstance starts
        // fresh. J58 waits for a non-zero channel id on it, so a leftover id from an earlier call
        // would pass that wait too early.
        NERTCVideoCall.destroySharedInstance();
        // Closed last, after the service and the engine that talk through it.
        rig.close();
    }

    /** Test code alone sets the paid state: VIP for an hour and a diamond balance, as the "me" tab stores them. */
    private void pay(long diamonds) {
        // Both sides are set: the store's user, so the server agrees, and the app's caches
        // AppCache and UserManager, so the client-side gates pass without a reload. The tests call
        // this after logging in.
        me.vip = true;
        me.diamond = diamonds;
        AppCache.setVipTimeLeft(3600);
        UserManager.setDiamond(diamonds);
    }

    /** The shown dialog whose content (tv_content) reads so, or null. */
    static Dialog dialogWith(String content) {
        // Scans every dialog Robolectric recorded as shown. The isShowing check keeps a dismissed
        // dialog with the same text from matching again.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // A dialog without a tv_content view gives null here and is skipped.
            TextView text = dialog.isShowing() ? dialog.findViewById(R.id.tv_content) : null;
            if (text != null && content.equals(text.getText().toString())) {
                return dialog;
            }
        }
        return null;
    }

    /** Opens her profile from home and taps its video-call button. */
    private UserDetailAct tapVideoCall(HomeActivity home) throws Exception {
        UserDetailAct.startByUid(home, her.uid);
        UserDetailAct profile = rig.next(UserDetailAct.class);
        // The call button acts only once the profile data has arrived, so the tap waits for
        // dataLoaded.
        AppRig.idleUntil("the profile did not load", () -> profile.dataLoaded);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the app ignores a tap within 0.5 s of the last
        // ButterKnife takes a tap only once the last one's re-enabling ran on the main looper
        AppRig.idleUntil("ButterKnife takes no tap", () -> ReflectionHelpers.<Boolean>getStaticField(DebouncingOnClickListener.class, "enabled"));
        profile.findViewById(R.id.iv_start_video).performClick();
        return profile;
    }

    private static CallScene.CallInviteNotify invite(LocalIm.Peer peer) throws Exception {
        // Takes the next message the peer received under CallInviteNotify's full protobuf type
        // name and parses its payload. Each call consumes one invite.
        return CallScene.CallInviteNotify.parseFrom(peer.next(CallScene.CallInviteNotify.getDescriptor().getFullName()).getPbData());
    }

    /** A paid video call from her profile that the peer takes: agrees and joins the channel, as its engine does. */
    private AVChatOutgoingCallActivity2 establishedVideoCall(LocalIm.Peer peer) throws Exception {
        HomeActivity home = rig.login(me);
        // The man is paid after login, so the VIP gate does not stop this call.
        pay(100);
        tapVideoCall(home);
        rig.answerPermissions(true);
        AVChatOutgoingCallActivity2 call = rig.next(AVChatOutgoingCallActivity2.class);
        CallScene.CallInviteNotify invite = invite(peer);
        // Kept so that J59 can match the rating's chatId against the channel the call used.
        channel = invite.getChannelName();
        // The peer answers AGREE to me over the call_scene service, as the woman's app would.
        peer.send(CallScene.AnswerCallReq.newBuilder().setAnswer(CallScene.ANSWER_OF_CALL.AGREE).build(), me.imId, "call_scene",
                ServiceOuterClass.Service.call_scene);
        // Simulates her engine joining the channel. The call screen is expected to report the call
        // established only after both this join and the agree answer.
        NERtcEx.remoteJoin(invite.getChannelName(), peer.imId);
        AppRig.idleUntil("the call was not established", call::isCallEstablished);
        return call;
    }

    @Test
    public void J54_videoCallFromProfile_gatedByVip_ringsThePeerThroughTheImServer() throws Exception {
        // Not paid yet, so the first tap must hit the VIP gate.
        HomeActivity home = rig.login(me);
        try (LocalIm.Peer peer = rig.peer(her)) {
            UserDetailAct profile = tapVideoCall(home);
            AppRig.idleUntil("no VIP gate", () -> dialogWith("领取VIP才能音视频哦") != null);
            // Dismissed so the later clicks start from a screen with no gate showing.
            dialogWith("领取VIP才能音视频哦").dismiss();

            pay(100);
            // No one-second wait here: the time spent waiting for the gate dialog already clears
            // the tap guard.
            profile.findViewById(R.id.iv_start_video).performClick();
            // a new install asks for the camera and the microphone; a denial points to the settings
            assertEquals(CALL_PERMISSIONS, rig.answerPermissions(false));
            // The settings prompt is a platform AlertDialog, not the app's tv_content dialog, so
            // it is found as the latest dialog.
            AppRig.idleUntil("no settings prompt", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
            assertEquals(rig.app.getString(R.string.permission_setting_text),
                    ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
            ShadowDialog.getLatestDialog().dismiss();
            // Advances past the 0.5 s tap guard so the retry is not ignored.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            profile.findViewById(R.id.iv_start_video).performClick();
            // Granted this time, so the outgoing call screen follows.
            assertEquals(CALL_PERMISSIONS, rig.answerPermissions(true));
            AVChatOutgoingCallActivity2 call = rig.next(AVChatOutgoingCallActivity2.class);
            CallScene.CallInviteNotify invite = invite(peer);
            // The invite must name me as the caller, ask for video, and the call screen must
            // target her IM id.
            assertEquals(me.imId, invite.getCallerId());
            assertEquals(CallScene.CALL_TYPE.CALL_TYPE_VIDEO, invite.getCallType());
            assertEquals(her.imId, call.getReceiverImId());
        }
    }

    @Test
    public void J54_aPeerWhoBlacklistedHimCannotBeCalled() throws Exception {
        HomeActivity home = rig.login(me);
        pay(100);
        // Adds me to her blacklist directly on the store, so the server refuses the call.
        rig.store().blacklist(her.imId).add(me.imId);
        tapVideoCall(home);
        AppRig.idleUntil("no blacklist toast", () -> "对方已将你拉黑，不可向她发起视频".equals(AppRig.toastText()));
        // Idles after the toast so that any late startActivity would be recorded before the check
        // below.
        AppRig.idle();
        // The profile was already taken by rig.next, so null here means no call screen was
        // started.
        assertEquals(null, shadowOf(rig.app).peekNextStartedActivity());
    }

    @Test
    public void J55_inCallBeautyAndCommandsShow_commandsOpenTheirDialog_hangUpEndsTheCallForThePeer() throws Exception {
        PayRoutes pay = PayRoutes.of(rig.store());
        // Her command has a range of 10 to 50 and she offers it at 20. An offered command is what
        // turns on the in-call command button checked below.
        pay.offerCommand(her, pay.addCommand("唱首歌", 10, 50), 20);
        try (LocalIm.Peer peer = rig.peer(her)) {
            AVChatOutgoingCallActivity2 call = establishedVideoCall(peer);
            AppRig.idleUntil("no command button", () -> call.findViewById(R.id.iv_video_zl).getVisibility() == View.VISIBLE);
            assertEquals(View.VISIBLE, call.findViewById(R.id.iv_video_beauty).getVisibility());

            // a tap on the call screen comes well after the last one (the app ignores taps within 0.5 s)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            call.findViewById(R.id.iv_video_zl).performClick();
            // a tap that the app's 0.5 s guard still ignores is tapped again, as a user would
            AppRig.idleUntil("the command dialog did not open", () -> {
                // Retries the click only while the dialog fragment is missing. A click that
                // already opened the dialog is never repeated.
                if (call.getSupportFragmentManager().findFragmentByTag("InstructionDialog") == null) {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                    call.findViewById(R.id.iv_video_zl).performClick();
                }
                return call.getSupportFragmentManager().findFragmentByTag("InstructionDialog") != null;
            });

            // avchat_video_logout is the hang-up button on the video call screen.
            call.findViewById(R.id.avchat_video_logout).performClick();
            // The peer must receive a CallOverNotify whose reason is 1, labelled "hung up" in the
            // assertion.
            assertEquals("hung up", 1, CallScene.CallOverNotify.parseFrom(
                    peer.next(CallScene.CallOverNotify.getDescriptor().getFullName()).getPbData()).getCallOverReason());
        }
    }

    @Test
    public void J56_aDialledWomanSeesTheIncomingScreen_acceptingPutsTheCallerInTheCall_herHangUpEndsItForHim() throws Exception {
        // She logs in first, so HomeActivity queues the CallService start checked below.
        rig.login(her);
        // HomeActivity starts the call service for a woman; the system would create it
        Intent started = shadowOf(rig.app).getNextStartedService();
        assertEquals(CallService.class.getName(), started.getComponent().getClassName());
        // startCommand(0, 1) delivers the start intent with no flags and start id 1, as the system
        // would.
        service = Robolectric.buildService(CallService.class, started).create().startCommand(0, 1);
        try (LocalIm.Peer caller = rig.peer(me)) {
            // The caller dials her for a voice call on a fixed channel name, which the remote join
            // further down reuses.
            caller.send(CallScene.DialReq.newBuilder().setCalleeId(her.imId).setCallType(CallScene.CALL_TYPE.CALL_TYPE_VOICE)
                    .setChatCoinType(1).setChannelName("channel-j56").build(), her.imId, "call_scene", ServiceOuterClass.Service.call_scene);
            AVChatIncomingCallActivity2 incoming = rig.next(AVChatIncomingCallActivity2.class);
            assertEquals(me.imId, incoming.getFromImId());
            // The receive button sits inside the refuse/receive bar, so it is looked up within
            // that bar.
            incoming.findViewById(R.id.avchat_audio_refuse_receive).findViewById(R.id.receive).performClick();

            // After she accepts, the caller is told the new scene state. The value 2 is labelled
            // "talking" in the assertion.
            CallScene.CallSceneStateNotify state = CallScene.CallSceneStateNotify.parseFrom(
                    caller.next(CallScene.CallSceneStateNotify.getDescriptor().getFullName()).getPbData());
            // The notify must name her as the callee.
            assertEquals("talking", 2, state.getNewState());
            assertEquals(her.imId, state.getCallee());

            NERtcEx.remoteJoin("channel-j56", me.imId); // his engine joins the channel
            // hers joins when her token comes back, before the call's 10 s accept countdown runs out
            AppRig.idleInRealTime("she is not in the call", () -> incoming.findViewById(R.id.avchat_audio_hangup).isShown());
            incoming.findViewById(R.id.avchat_audio_hangup).performClick();
            // The caller may receive the notify only after the click returns, so the games test's
            // await helper retries caller.next and fails with "he was not told".
            assertEquals("hung up", 1, CallScene.CallOverNotify.parseFrom(J97_J109_GamesTest.await("he was not told",
                    () -> caller.next(CallScene.CallOverNotify.getDescriptor().getFullName())).getPbData()).getCallOverReason());
        }
    }

    /** The server's full-screen video invite from her reaches the logged-in man, and HomeActivity shows it. */
    private VideoChatToMeFullScreenAct pushedInvite() throws Exception {
        rig.login(me);
        // The server pushes the invite as a service notify to me. The body names her, and 3 is the
        // invite kind that J60 later sees in the statistics.
        rig.im.serviceNotify(me.imId, 1, CallRoutes.videoInviteBody(her, null, 3));
        VideoChatToMeFullScreenAct invite = rig.next(VideoChatToMeFullScreenAct.class);
        // The full-screen invite must show her nickname, which proves it was built from her data.
        assertEquals(her.nickname, ((TextView) invite.findViewById(R.id.tv_nickname)).getText().toString());
        return invite;
    }

    @Test
    public void J57_serverPushedVideoInviteShowsFullScreen_acceptingCallsHer() throws Exception {
        try (LocalIm.Peer peer = rig.peer(her)) {
            VideoChatToMeFullScreenAct invite = pushedInvite();
            // Paid only after the invite is showing, so the accept tap meets no VIP gate.
            pay(100);
            // Idles so the paid state and the tap guard settle before the accept tap.
            AppRig.idle();
            invite.findViewById(R.id.receive).performClick();
            rig.answerPermissions(true);
            AVChatOutgoingCallActivity2 call = rig.next(AVChatOutgoingCallActivity2.class);
            assertEquals(me.imId, invite(peer).getCallerId());
            assertEquals(her.imId, call.getReceiverImId());
            // Accepting hands over to the outgoing call screen and closes the invite.
            assertTrue("the invite did not close", invite.isFinishing());
        }
    }

    @Test
    public void J58_speedMatchFromTheDatesPage_gatedByVip_videoCallsAMatchedWoman() throws Exception {
        HomeActivity home = rig.login(me);
        try (LocalIm.Peer peer = rig.peer(her)) {
            // the channel list's pubType "1" row opens the dates page
            home.startActivity(new Intent(home, PwActivity.class));
            PwActivity dates = rig.next(PwActivity.class);
            AppRig.idle();
            // iv_yjpp opens the speed-match screen.
            dates.findViewById(R.id.iv_yjpp).performClick();
            AvChatMatchAct match = rig.next(AvChatMatchAct.class);
            // Exactly one card is expected, since she is the only woman on the store.
            AppRig.idleUntil("the match cards did not load", () -> match.tag.getChildCount() == 1);

            // The first tap is unpaid, so it must raise the lower-case "vip" gate that belongs to
            // speed matching.
            match.findViewById(R.id.match).performClick();
            AppRig.idleUntil("no VIP gate", () -> dialogWith("领取vip才能视频闪配哦") != null);
            pay(100);
            AppRig.idle();
            match.findViewById(R.id.match).performClick();
            AVChatOutgoingCallActivity2 call = rig.next(AVChatOutgoingCallActivity2.class);
            // The static flag marks this call as started by matching, not from a profile.
            assertTrue(AVChatOutgoingCallActivity2.isMatching);
            // A non-zero engine channel id means the match was actually dialled. That is why
            // tearDown resets the singleton.
            AppRig.idleUntil("no match was dialled", () -> NERTCVideoCall.sharedInstance(rig.app).getChannelId() != 0);
            CallScene.CallInviteNotify invite = invite(peer);
            assertEquals(me.imId, invite.getCallerId());
            assertEquals(CallScene.CALL_TYPE.CALL_TYPE_VIDEO, invite.getCallType());
            assertEquals(her.imId, call.getReceiverImId());
        }
    }

    @Test
    public void J59_endOfAnAnsweredCallOpensTheRating_starsAndAWordReachTheServer() throws Exception {
        // Both words are registered under the same key 2. The rating screen is expected to list
        // exactly these two.
        rig.store().callData.addEvaluationWord(2, "声音好听");
        rig.store().callData.addEvaluationWord(2, "很有礼貌");
        try (LocalIm.Peer peer = rig.peer(her)) {
            AVChatOutgoingCallActivity2 call = establishedVideoCall(peer);
            // the call screen learns her uid from her profile, which the rating names
            AppRig.idleUntil("her profile did not reach the call screen", () -> (long) ReflectionHelpers.getField(call, "receiverUid") == her.uid);
            // Hanging up an answered call opens the rating screen.
            call.findViewById(R.id.avchat_video_logout).performClick();
            ChatFinishedActivity rating = rig.next(ChatFinishedActivity.class);
            assertEquals("视频评价", ((TextView) rating.findViewById(R.id.tv_title)).getText().toString());
            AppRig.idleUntil("no rating words", () -> rating.flowLayout.getChildCount() == 2);

            // Confirming with no star chosen is refused with a toast, and nothing is saved.
            rating.findViewById(R.id.tv_ok).performClick();
            assertEquals("请选择完善评价信息", AppRig.toastText());
            // ButterKnife takes one click a looper turn
            AppRig.idle();
            // Chooses four stars, which the server stores as the string "4".
            rating.findViewById(R.id.iv_star_4).performClick();
            AppRig.idle();
            // Picks the second word, "很有礼貌", which was added second and is asserted as the saved
            // evaluationWord.
            rating.flowLayout.getChildAt(1).performClick();
            AppRig.type(rating, R.id.et_description, "聊得开心");
            rating.findViewById(R.id.tv_ok).performClick();
            AppRig.idleUntil("the rating did not reach the server", () -> rig.store().callData.evaluations.size() == 1);
            Map<String, Object> saved = rig.store().callData.evaluations.get(0);
            assertEquals("4", saved.get("starNum"));
            assertEquals("很有礼貌", saved.get("evaluationWord"));
            assertEquals(String.valueOf(her.uid), saved.get("womanUid"));
            // chatId must be the channel from the invite, as recorded by establishedVideoCall.
            assertEquals(channel, saved.get("chatId"));
        }
    }

    /** The statistics entries that reached the endpoint, as "eventType/type/wuid" (type and wuid where sent), sorted: each is a request of its own, and they arrive in no set order. */
    private List<String> statistics(String path) {
        List<String> events = new ArrayList<>();
        // Server threads append to the store, so the read holds the store's lock.
        synchronized (rig.store()) {
            for (Map<String, String> e : rig.store().statistics) {
                if (e.get("path").equals(path)) {
                    // A missing key concatenates as "null". For example, a VIP page view with no
                    // wuid becomes "1/1/null".
                    events.add(e.get("eventType") + "/" + e.get("type") + "/" + e.get("wuid"));
                }
            }
        }
        // Sorting makes the comparison independent of arrival order.
        Collections.sort(events);
        return events;
    }

    @Test
    public void J60_callStepsAndTheVipPageReachTheStatisticsEndpoint() throws Exception {
        // No pay() call, so accepting the invite stops at the VIP gate. This gives the third
        // counted step.
        VideoChatToMeFullScreenAct invite = pushedInvite();
        AppRig.idle();
        invite.findViewById(R.id.receive).performClick();
        AppRig.idleUntil("no VIP gate", () -> dialogWith("领取VIP才能音视频哦") != null);
        String wuid = String.valueOf(her.uid);
        // shown, accepted, stopped at the VIP gate; each with the invite's kind (3) and her uid
        AppRig.idleUntil("the call steps were not counted", () -> statistics("/api/chatApi").size() == 3);
        assertEquals(Arrays.asList("1/3/" + wuid, "2/3/" + wuid, "3/3/" + wuid), statistics("/api/chatApi"));

        // Confirming the gate opens the VIP recharge page, whose view is counted at a separate
        // endpoint.
        dialogWith("领取VIP才能音视频哦").findViewById(R.id.tv_confirm).performClick();
        rig.next(VipRechargeAct.class);
        AppRig.idleUntil("the VIP page view was not counted", () -> statistics("/api/rechargeApi").size() == 1);
        // Event 1 of type 1 with no wuid, so the wuid part reads "null".
        assertEquals("1/1/null", statistics("/api/rechargeApi").get(0));
    }
}
