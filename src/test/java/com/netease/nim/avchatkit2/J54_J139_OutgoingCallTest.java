package com.netease.nim.avchatkit2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.netease.lava.nertc.sdk.NERtcEx;
import com.netease.nim.avchatkit.R;
import com.netease.nim.avchatkit2.biz.AVChatKit2;
import com.netease.nim.avchatkit2.model.NERTCVideoCall;
import com.netease.nim.avchatkit2.ui.activity.AVChatOutgoingCallActivity2;
import com.ralmero.avchatbiz.LocalIm;
import com.ralmero.avchatbiz.msg.constant.ChannelType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import pb_msg_call_scene.CallScene;

/**
 * J54 / J139: a call placed with AVChatKit2.outgoingCall rings a test peer through the local IM
 * server and shows the outgoing screen; the peer's agree (and its joining the channel) brings the
 * screen into the call, and hanging up ends the call for both. A busy peer ends it with the busy
 * reason.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class J54_J139_OutgoingCallTest {
    private CallKit kit;

    @Before
    public void setUp() throws Exception {
        kit = new CallKit("13900000101");
    }

    @After
    public void tearDown() {
        kit.stop();
    }

    /** Places an audio call to the peer and waits until the app has joined the call's channel. */
    private AVChatOutgoingCallActivity2 call(LocalIm.Peer peer) throws Exception {
        String yxId = kit.local.rest.store().userByImId(peer.imId).yxId;
        AVChatKit2.getInstance().outgoingCall(kit.app, yxId, "peer", ChannelType.AUDIO.getValue(), 1, peer.imId, 0, 0);
        Intent intent = kit.started();
        assertEquals(AVChatOutgoingCallActivity2.class.getName(), intent.getComponent().getClassName());
        AVChatOutgoingCallActivity2 activity = Robolectric.buildActivity(AVChatOutgoingCallActivity2.class, intent).setup().get();
        NERTCVideoCall call = NERTCVideoCall.sharedInstance(kit.app);
        LocalIm.idleUntil("the app did not join the call's channel", () -> call.getChannelId() != 0);
        return activity;
    }

    @Test
    public void answeredCallRunsUntilHangUpOnBothSides() throws Exception {
        try (LocalIm.Peer peer = kit.local.peer("13900000102")) {
            AVChatOutgoingCallActivity2 activity = call(peer);
            CallScene.CallInviteNotify invite = CallKit.invite(peer);
            assertEquals(kit.local.myImId, invite.getCallerId());
            assertEquals(CallScene.CALL_TYPE.CALL_TYPE_VOICE, invite.getCallType());
            assertEquals(View.VISIBLE, activity.findViewById(R.id.avchat_audio_layout).getVisibility());
            assertEquals(kit.app.getString(R.string.avchat_wait_recieve),
                    ((TextView) activity.findViewById(R.id.avchat_audio_notify)).getText().toString());

            CallKit.answer(peer, kit.local.myImId, CallScene.ANSWER_OF_CALL.AGREE);
            // the peer's side joins the channel named in the invite, as its engine does after agreeing
            NERtcEx.remoteJoin(invite.getChannelName(), peer.imId);
            LocalIm.idleUntil("the call was not established", activity::isCallEstablished);
            assertEquals(View.VISIBLE, activity.findViewById(R.id.avchat_audio_time).getVisibility());
            assertEquals(View.GONE, activity.findViewById(R.id.avchat_audio_notify).getVisibility());

            activity.findViewById(R.id.avchat_audio_hangup).performClick();
            assertEquals("hung up", 1, CallKit.over(peer).getCallOverReason());
            assertTrue(activity.isFinishing());
            assertEquals(0, NERTCVideoCall.sharedInstance(kit.app).getStatus());
        }
    }

    @Test
    public void busyPeerEndsTheCallWithTheBusyReason() throws Exception {
        try (LocalIm.Peer peer = kit.local.peer("13900000103")) {
            AVChatOutgoingCallActivity2 activity = call(peer);
            CallKit.invite(peer);
            CallKit.answer(peer, kit.local.myImId, CallScene.ANSWER_OF_CALL.BUZY);
            LocalIm.idleUntil("the busy answer did not end the call", activity::isFinishing);
            assertEquals(kit.app.getString(R.string.avchat_peer_busy), ShadowToast.getTextOfLatestToast());
            assertEquals(0, NERTCVideoCall.sharedInstance(kit.app).getStatus());
        }
    }
}
