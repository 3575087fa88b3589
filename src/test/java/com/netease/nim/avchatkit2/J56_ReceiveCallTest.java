package com.netease.nim.avchatkit2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.netease.nim.avchatkit.R;
import com.netease.nim.avchatkit2.model.NERTCVideoCall;
import com.netease.nim.avchatkit2.ui.activity.AVChatIncomingCallActivity2;
import com.ralmero.avchatbiz.LocalIm;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import pb_msg_call_scene.CallScene;

/**
 * J56: a peer's invite through the local IM server reaches the call engine, the call service
 * (started as HomeActivity starts it) opens the incoming-call screen, and refusing there sends
 * the refusal back to the peer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class J56_ReceiveCallTest {
    private CallKit kit;
    private ServiceController<CallService> service;

    @Before
    public void setUp() throws Exception {
        kit = new CallKit("13900000201");
        service = Robolectric.buildService(CallService.class).create();
    }

    @After
    public void tearDown() {
        service.destroy();
        kit.stop();
    }

    @Test
    public void inviteShowsTheIncomingScreenAndRefuseReachesThePeer() throws Exception {
        try (LocalIm.Peer peer = kit.local.peer("13900000202")) {
            CallKit.dial(peer, kit.local.myImId, CallScene.CALL_TYPE.CALL_TYPE_VOICE, "channel-j56");
            LocalIm.idleUntil("the incoming screen was not started", () -> shadowOf(kit.app).peekNextStartedActivity() != null);
            Intent shown = kit.started();
            assertEquals(AVChatIncomingCallActivity2.class.getName(), shown.getComponent().getClassName());
            assertEquals(1, NERTCVideoCall.sharedInstance(kit.app).getStatus());

            AVChatIncomingCallActivity2 activity = Robolectric.buildActivity(AVChatIncomingCallActivity2.class, shown).setup().get();
            assertEquals(View.VISIBLE, activity.findViewById(R.id.avchat_audio_layout).getVisibility());
            View refuse = activity.findViewById(R.id.avchat_audio_refuse_receive).findViewById(R.id.refuse);
            assertEquals(View.VISIBLE, activity.findViewById(R.id.avchat_audio_refuse_receive).getVisibility());
            refuse.performClick();

            assertEquals("refused", 2, CallKit.over(peer).getCallOverReason());
            LocalIm.idleUntil("the incoming screen did not close", activity::isFinishing);
            assertEquals(0, NERTCVideoCall.sharedInstance(kit.app).getStatus());
        }
    }
}
