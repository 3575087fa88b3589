package com.netease.nim.avchatkit2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import com.dalmelia.impl.ImUIKit;
import com.dalmelia.model.session.SessionEventListener;

import java.lang.reflect.Proxy;
import com.netease.nim.avchatkit2.biz.AVChatKit2;
import com.netease.nim.avchatkit2.config.AVChatOptions2;
import com.netease.nim.avchatkit2.model.NERTCVideoCall;
import com.ralmero.avchatbiz.LocalIm;

import pb_msg_call_scene.CallScene;
import pb_pub.ServiceOuterClass;

/**
 * The call kit set up as App.initAvChat does it, over the two local servers with the app logged
 * in; the other side of a call is a bare long-link peer.
 */
final class CallKit {
    final Application app = ApplicationProvider.getApplicationContext();
    final LocalIm local;

    CallKit(String phone) throws Exception {
        local = new LocalIm(phone);
        ImUIKit.init(app);
        // App hands the chat kit its session listener, which the call screens tell when a call ends; here it does nothing
        ImUIKit.setSessionEventListener((SessionEventListener) Proxy.newProxyInstance(SessionEventListener.class.getClassLoader(),
                new Class<?>[]{SessionEventListener.class}, (proxy, method, args) -> null));
        AVChatKit2.setContext(app);
        AVChatKit2.init(new AVChatOptions2() {
            @Override
            public void logout(Context context) {
            }
        });
    }

    void stop() {
        NERTCVideoCall.destroySharedInstance();
        local.stop();
    }

    /** The activity the app started last. */
    Intent started() {
        return shadowOf(app).getNextStartedActivity();
    }

    static CallScene.CallInviteNotify invite(LocalIm.Peer peer) throws Exception {
        return CallScene.CallInviteNotify.parseFrom(peer.next(CallScene.CallInviteNotify.getDescriptor().getFullName()).getPbData());
    }

    /** The peer answers the call of caller, as RespondCallTask does. */
    static void answer(LocalIm.Peer peer, long caller, CallScene.ANSWER_OF_CALL answer) throws Exception {
        peer.send(CallScene.AnswerCallReq.newBuilder().setAnswer(answer).build(), caller, "call_scene",
                ServiceOuterClass.Service.call_scene);
    }
}
