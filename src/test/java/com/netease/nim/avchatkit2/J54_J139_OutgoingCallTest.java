/*
 * Places an audio call from the logged-in app to a long-link peer and checks that a busy answer
 * ends it. The helper call starts the outgoing screen from the intent AVChatKit2 fires and waits
 * until the shared NERTCVideoCall has a channel. Only after that does the test read the peer's
 * invite and answer it. CallKit sets up and tears down the servers and the call kit around each
 * test.
 */
package com.netease.nim.avchatkit2;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;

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
 * server and shows the outgoing screen; a busy peer ends it with the busy reason.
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
        // The call is addressed by the peer's yxId, looked up in the REST store by IM id.
        String yxId = kit.local.rest.store().userByImId(peer.imId).yxId;
        AVChatKit2.getInstance().outgoingCall(kit.app, yxId, "peer", ChannelType.AUDIO.getValue(), 1, peer.imId, 0, 0);
        // outgoingCall only starts an activity; Robolectric records the intent, and the activity
        // is built from it so its lifecycle runs.
        Intent intent = kit.started();
        assertEquals(AVChatOutgoingCallActivity2.class.getName(), intent.getComponent().getClassName());
        AVChatOutgoingCallActivity2 activity = Robolectric.buildActivity(AVChatOutgoingCallActivity2.class, intent).setup().get();
        NERTCVideoCall call = NERTCVideoCall.sharedInstance(kit.app);
        // A non-zero channel id means the app has joined the call's channel.
        LocalIm.idleUntil("the app did not join the call's channel", () -> call.getChannelId() != 0);
        return activity;
    }

    @Test
    public void busyPeerEndsTheCallWithTheBusyReason() throws Exception {
        try (LocalIm.Peer peer = kit.local.peer("13900000103")) {
            AVChatOutgoingCallActivity2 activity = call(peer);
            // Consumes the invite so the answer follows it, then answers as the peer with BUZY
            // addressed to the caller.
            CallKit.invite(peer);
            CallKit.answer(peer, kit.local.myImId, CallScene.ANSWER_OF_CALL.BUZY);
            LocalIm.idleUntil("the busy answer did not end the call", activity::isFinishing);
            // The busy reason shows as the latest toast, and the shared call's status is back to 0
            // once the screen finishes.
            assertEquals(kit.app.getString(R.string.avchat_peer_busy), ShadowToast.getTextOfLatestToast());
            assertEquals(0, NERTCVideoCall.sharedInstance(kit.app).getStatus());
        }
    }
}
