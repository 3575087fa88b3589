/*
 * Runs speed matching from the call kit: outgoingCallMatching opens the outgoing screen in
 * matching mode, which gets a match from the REST server and video-calls it over the IM server.
 * Two peers are registered and given profile values before matching starts. The test follows
 * whichever peer is dialled first and refuses it, then checks that the other is dialled next. It
 * refuses that one too and expects the screen to finish.
 */
package com.netease.nim.avchatkit2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.netease.nim.avchatkit2.biz.AVChatKit2;
import com.netease.nim.avchatkit2.model.NERTCVideoCall;
import com.netease.nim.avchatkit2.ui.activity.AVChatOutgoingCallActivity2;
import com.ralmero.avchatbiz.LocalIm;

import localserver.rest.Store;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import pb_msg_call_scene.CallScene;

/**
 * J58 (call-kit side): speed matching asks the REST server for a match (index/matching) and
 * video-calls the matched user through the IM server; a match that refuses moves on to the next
 * one, and with none left the screen closes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class J58_SpeedMatchCallTest {
    private CallKit kit;

    @Before
    public void setUp() throws Exception {
        kit = new CallKit("13900000301");
    }

    @After
    public void tearDown() {
        kit.stop();
    }

    @Test
    public void matchedUserIsVideoCalledAndARefusalMovesOn() throws Exception {
        try (LocalIm.Peer a = kit.local.peer("13900000302"); LocalIm.Peer b = kit.local.peer("13900000303")) {
            // Both peers get the same stored sex and video price before matching starts, so the
            // REST store holds these values when the match is requested.
            for (LocalIm.Peer p : new LocalIm.Peer[]{a, b}) {
                Store.User u = kit.local.rest.store().userByImId(p.imId);
                u.sex = 2;
                u.videoPrice = 30;
            }
            AVChatKit2.getInstance().outgoingCallMatching(kit.app);
            Intent intent = kit.started();
            assertEquals(AVChatOutgoingCallActivity2.class.getName(), intent.getComponent().getClassName());
            AVChatOutgoingCallActivity2 activity = Robolectric.buildActivity(AVChatOutgoingCallActivity2.class, intent).setup().get();
            // isMatching is a static flag on the activity, set for this mode.
            assertTrue(AVChatOutgoingCallActivity2.isMatching);

            NERTCVideoCall call = NERTCVideoCall.sharedInstance(kit.app);
            // Dialled means the screen has a receiver id and a channel is joined; which peer comes
            // first is not fixed, so first and second are picked from the receiver id.
            LocalIm.idleUntil("no match was dialled", () -> activity.getReceiverImId() != 0 && call.getChannelId() != 0);
            LocalIm.Peer first = activity.getReceiverImId() == a.imId ? a : b;
            LocalIm.Peer second = first == a ? b : a;
            CallScene.CallInviteNotify invite = CallKit.invite(first);
            // A matched call must be a video call placed by this user.
            assertEquals(CallScene.CALL_TYPE.CALL_TYPE_VIDEO, invite.getCallType());
            assertEquals(kit.local.myImId, invite.getCallerId());

            // A refusal must move the screen to the other peer with a channel joined, and the
            // second peer then gets its own invite.
            CallKit.answer(first, kit.local.myImId, CallScene.ANSWER_OF_CALL.REFUSE);
            LocalIm.idleUntil("the next match was not dialled",
                    () -> activity.getReceiverImId() == second.imId && call.getChannelId() != 0);
            assertEquals(kit.local.myImId, CallKit.invite(second).getCallerId());

            CallKit.answer(second, kit.local.myImId, CallScene.ANSWER_OF_CALL.REFUSE);
            // With both matches refused none is left, so the screen must finish.
            LocalIm.idleUntil("with no match left the screen did not close", activity::isFinishing);
        }
    }
}
