package com.ralmero.avchatbiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Application;

import cn.brivovia.im.sdk.IMClient;

import com.ralmero.avchatbiz.msg.call.EndCallTask;
import com.ralmero.avchatbiz.msg.call.RequestCallTask;
import com.ralmero.avchatbiz.msg.call.RespondCallTask;
import com.ralmero.avchatbiz.msg.constant.ChannelType;
import com.ralmero.avchatbiz.msg.entity.AnswerRspBean;
import com.ralmero.avchatbiz.msg.entity.CallOverBean;
import com.ralmero.avchatbiz.msg.entity.CallSceneStateBean;
import com.ralmero.avchatbiz.msg.entity.DialRespBean;
import com.ralmero.avchatbiz.msg.entity.HandUpRspBean;
import com.ralmero.avchatbiz.msg.entity.InviteParam;
import com.ralmero.avchatbiz.msg.receiver.AvChatMsgReceiver;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import pb_msg_call_scene.CallScene;
import pb_pub.ServiceOuterClass;

/**
 * The call signalling J54 (place a call) and J56 (receive a call) rest on, between the app and a
 * test peer through the local IM server: the app's call tasks reach the peer, and the server's
 * replies and notifies reach the callbacks NERTCVideoCallImpl registers with AvChatMsgReceiver.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class J54_J56_CallSignallingTest {

    /** Records every callback, as NERTCVideoCallImpl's registrations receive them. */
    static final class Calls implements AvChatMsgReceiver.InviteReqback, AvChatMsgReceiver.CallSceneStateChangeback,
            AvChatMsgReceiver.DialRspback, AvChatMsgReceiver.AnswerRspback, AvChatMsgReceiver.HandUpRspback,
            AvChatMsgReceiver.CallOverback {
        final List<Object> got = new CopyOnWriteArrayList<>();
        String channel = "";

        @Override
        public void onInvite(InviteParam param) {
            got.add(param);
        }

        @Override
        public void onCallSceneStateChange(CallSceneStateBean bean) {
            got.add(bean);
        }

        @Override
        public void onCallSceneStateChangeState(CallSceneStateBean bean) {
        }

        @Override
        public String getChannelName() {
            return channel;
        }

        @Override
        public void onDialRsp(DialRespBean bean) {
            got.add(bean);
        }

        @Override
        public void onDialRspState(DialRespBean bean) {
        }

        @Override
        public int getState() {
            return 1;
        }

        @Override
        public void onAnswerRsp(AnswerRspBean bean) {
            got.add(bean);
        }

        @Override
        public void onAnswerRspState(AnswerRspBean bean) {
        }

        @Override
        public void onHandUpRsp(HandUpRspBean bean) {
            got.add(bean);
        }

        @Override
        public void onHandUpRspState(HandUpRspBean bean) {
        }

        @Override
        public void onCallOver(CallOverBean bean) {
            got.add(bean);
        }

        @Override
        public void onCallOverState(CallOverBean bean) {
        }

        @SuppressWarnings("unchecked")
        <T> T last(Class<T> type) {
            for (int i = got.size() - 1; i >= 0; i--) {
                if (type.isInstance(got.get(i))) {
                    return (T) got.get(i);
                }
            }
            return null;
        }
    }

    private final Calls calls = new Calls();
    private LocalIm local;

    @Before
    public void setUp() throws Exception {
        local = new LocalIm("13700000001");
        // What NERTCVideoCallImpl does.
        AvChatMsgReceiver.register((AvChatMsgReceiver.InviteReqback) calls);
        AvChatMsgReceiver.register((AvChatMsgReceiver.CallSceneStateChangeback) calls);
        AvChatMsgReceiver.register((AvChatMsgReceiver.DialRspback) calls);
        AvChatMsgReceiver.register((AvChatMsgReceiver.AnswerRspback) calls);
        AvChatMsgReceiver.register((AvChatMsgReceiver.HandUpRspback) calls);
        AvChatMsgReceiver.register((AvChatMsgReceiver.CallOverback) calls);
    }

    @After
    public void tearDown() {
        AvChatMsgReceiver.unregister((AvChatMsgReceiver.InviteReqback) calls);
        AvChatMsgReceiver.unregister((AvChatMsgReceiver.CallSceneStateChangeback) calls);
        AvChatMsgReceiver.unregister((AvChatMsgReceiver.DialRspback) calls);
        AvChatMsgReceiver.unregister((AvChatMsgReceiver.AnswerRspback) calls);
        AvChatMsgReceiver.unregister((AvChatMsgReceiver.HandUpRspback) calls);
        AvChatMsgReceiver.unregister((AvChatMsgReceiver.CallOverback) calls);
        local.stop();
    }

    @Test
    public void appCallsThePeerWhoRefuses() throws Exception {
        try (LocalIm.Peer peer = local.peer("13700000002")) {
            calls.channel = "room-1";
            IMClient.getInstance().sendMsg(new RequestCallTask(peer.imId, CallScene.CALL_TYPE.CALL_TYPE_VIDEO, 1, "room-1"));
            LocalIm.idleUntil("no dial reply", () -> calls.last(DialRespBean.class) != null);
            assertEquals(0, calls.last(DialRespBean.class).getResult());
            assertEquals("room-1", calls.last(DialRespBean.class).getChannelName());

            CallScene.CallInviteNotify invite = CallScene.CallInviteNotify.parseFrom(
                    peer.next(CallScene.CallInviteNotify.getDescriptor().getFullName()).getPbData());
            assertEquals(local.myImId, invite.getCallerId());
            assertEquals(CallScene.CALL_TYPE.CALL_TYPE_VIDEO, invite.getCallType());
            assertEquals(1, CallScene.CallSceneStateNotify.parseFrom(
                    peer.next(CallScene.CallSceneStateNotify.getDescriptor().getFullName()).getPbData()).getNewState());

            // the peer refuses, as RespondCallTask does: aim_id is the caller
            peer.send(CallScene.AnswerCallReq.newBuilder().setAnswer(CallScene.ANSWER_OF_CALL.REFUSE).build(),
                    local.myImId, "call_scene", ServiceOuterClass.Service.call_scene);
            LocalIm.idleUntil("no call-over", () -> calls.last(CallOverBean.class) != null);
            assertEquals(2, calls.last(CallOverBean.class).getCallOverResion());
            assertEquals(peer.imId, calls.last(CallOverBean.class).getCallee());

            // a user who is not logged in cannot be rung
            long absent = local.register("13700000003").get("imId").getAsLong();
            calls.got.clear();
            calls.channel = "room-2";
            IMClient.getInstance().sendMsg(new RequestCallTask(absent, CallScene.CALL_TYPE.CALL_TYPE_VOICE, 1, "room-2"));
            LocalIm.idleUntil("no dial reply", () -> calls.last(DialRespBean.class) != null);
            assertNotEquals(0, calls.last(DialRespBean.class).getResult());
        }
    }

    @Test
    public void peerCallsTheAppWhichAnswersAndThePeerHangsUp() throws Exception {
        try (LocalIm.Peer peer = local.peer("13700000004")) {
            peer.send(CallScene.DialReq.newBuilder().setCalleeId(local.myImId).setCallType(CallScene.CALL_TYPE.CALL_TYPE_VOICE)
                    .setChatCoinType(1).setChannelName("room-3").build(), local.myImId, "call_scene", ServiceOuterClass.Service.call_scene);
            LocalIm.idleUntil("no ringing state", () -> calls.last(CallSceneStateBean.class) != null);
            InviteParam invite = calls.last(InviteParam.class);
            assertEquals(String.valueOf(peer.imId), invite.getAccountId());
            assertEquals("room-3", invite.getChannelName());
            assertEquals(ChannelType.AUDIO, invite.getChannelType());
            assertEquals(1, calls.last(CallSceneStateBean.class).getNewState());

            IMClient.getInstance().sendMsg(new RespondCallTask(CallScene.ANSWER_OF_CALL.AGREE, peer.imId));
            LocalIm.idleUntil("no answer reply", () -> calls.last(AnswerRspBean.class) != null);
            assertEquals(0, calls.last(AnswerRspBean.class).getResult());
            assertEquals(1, calls.last(AnswerRspBean.class).getCallType());
            assertEquals(2, CallScene.CallSceneStateNotify.parseFrom(
                    peer.next(CallScene.CallSceneStateNotify.getDescriptor().getFullName()).getPbData()).getNewState());

            peer.send(CallScene.HangUpReq.newBuilder().setUserId(peer.imId).setSceneId(local.myImId).build(),
                    local.myImId, "call_scene", ServiceOuterClass.Service.call_scene);
            LocalIm.idleUntil("no call-over", () -> calls.last(CallOverBean.class) != null);
            assertEquals(1, calls.last(CallOverBean.class).getCallOverResion());
            LocalIm.idleUntil("no ended state", () -> calls.last(CallSceneStateBean.class).getNewState() == 3);

            // the app's own hang-up of a call that is over is still answered
            IMClient.getInstance().sendMsg(new EndCallTask(peer.imId));
            LocalIm.idleUntil("no hang-up reply", () -> calls.last(HandUpRspBean.class) != null);
            assertEquals(0, calls.last(HandUpRspBean.class).getResult());
        }
    }
}
