package com.ralmero.avchatbiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import cn.brivovia.im.sdk.IMClient;
import cn.brivovia.im.sdk.login.LoginCallback;

import com.google.gson.JsonObject;
import com.google.protobuf.Message;
import com.ralmero.avchatbiz.msg.game.GameAnswerTask;
import com.ralmero.avchatbiz.msg.game.GameInviteTask;
import com.ralmero.avchatbiz.msg.game.GameOverTask;
import com.ralmero.avchatbiz.msg.receiver.GameMsgReceiver;
import com.ralmero.baselib.base.UserManager;
import com.ralmero.baselib.event.GameOverEvent;
import com.ralmero.baselib.event.GameStartEvent;
import com.ralmero.baselib.net.BaseResponse;
import com.ralmero.baselib.net.factory.ServiceFactory;
import com.tencent.mmkv.MMKV;

import io.reactivex.Observable;

import java.io.DataInputStream;
import java.net.Socket;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.BooleanSupplier;

import localserver.im.ImServer;
import localserver.rest.RestServer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import pb_msg_game_scene.GameScene;
import pb_msg_gate.Gate;
import pb_pub.Comm;
import pb_pub.ServiceOuterClass;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * J99: game invitations between the app and a test peer through the local IM server. The app's
 * GameInviteTask reaches the peer, the peer's answer comes back to GameMsgReceiver, an accepted
 * invite brings the start notify (GameStartEvent) to the app, and GameOverTask ends the game for
 * both; a refusal or an invitee who is not logged in starts nothing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class J99_GameInvitationTest {

    /** AppApiService's registration calls; that interface is not in the build yet. */
    interface RegisterCalls {
        @GET("/paradisebj/api/sendCode")
        Observable<BaseResponse<JsonObject>> sendCode(@Query("mobile") String mobile);

        @POST("/paradisebj/api/userInfoRegister")
        Observable<BaseResponse<JsonObject>> register(@Header("timeChat") String timeChat, @Body Map<String, Object> body);
    }

    /** What the app's screens subscribe to (HomeActivity, the game screens). */
    public static class Events {
        final List<Object> posted = new CopyOnWriteArrayList<>();

        @Subscribe
        public void onStart(GameStartEvent event) {
            posted.add(event);
        }

        @Subscribe
        public void onOver(GameOverEvent event) {
            posted.add(event);
        }
    }

    /** The other user: a bare long-link client. */
    static final class Peer implements AutoCloseable {
        final Socket socket;
        final DataInputStream in;
        final long imId;
        int seq = 1;

        Peer(ImServer im, long imId, String imToken) throws Exception {
            this.imId = imId;
            socket = new Socket("127.0.0.1", im.tcpPort());
            socket.setSoTimeout(10000);
            in = new DataInputStream(socket.getInputStream());
            send(Gate.LoginReq.newBuilder().setToken(imToken).build(), 0, "");
            next(Gate.LoginRsp.getDescriptor().getFullName());
        }

        void send(Message body, long aim, String service) throws Exception {
            ImServer.writeFrame(socket.getOutputStream(), ImServer.CMD_BUSINESS, seq++, Comm.PBMessage.newBuilder()
                    .setPbName(body.getDescriptorForType().getFullName()).setPbData(body.toByteString()).setService(service)
                    .setPbCommData(Comm.PBCommData.newBuilder().setSrcId(imId).setAimId(aim)
                            .setServiceType(ServiceOuterClass.Service.game_scene)).build().toByteArray());
        }

        /** The next push with this name. */
        Comm.PBMessage next(String name) throws Exception {
            int[] header = new int[5];
            while (true) {
                byte[] body = ImServer.readFrame(in, header);
                if (header[3] == 0) {
                    Comm.PBMessage push = Comm.PBMessage.parseFrom(body);
                    if (push.getPbName().equals(name)) {
                        return push;
                    }
                }
            }
        }

        @Override
        public void close() throws Exception {
            socket.close();
        }
    }

    private final AtomicLong loggedIn = new AtomicLong();
    private final LoginCallback loginCallback = new LoginCallback() {
        @Override
        public void loginSuccess(long imId) {
            loggedIn.set(imId);
        }

        @Override
        public void loginFail(String message) {
        }
    };
    private final Events events = new Events();
    private RestServer rest;
    private ImServer im;
    private long myImId;

    @Before
    public void setUp() throws Exception {
        rest = new RestServer();
        rest.start();
        im = new ImServer(rest.store());
        im.start();
        rest.setImAddress("127.0.0.1", im.tcpPort());
        // What App.onCreate does for the IM kit and the game signalling.
        Application app = ApplicationProvider.getApplicationContext();
        MMKV.initialize(app);
        ServiceFactory.initDefaultClient();
        UserManager.setChannel("001gz_56");
        rest.pointApp();
        IMClient.getInstance().setClient(ServiceFactory.getDefaultClient());
        IMClient.getInstance().init(app, loginCallback, false);
        GameMsgReceiver.init();
        EventBus.getDefault().register(events);

        JsonObject me = register("13900000001");
        myImId = me.get("imId").getAsLong();
        UserManager.setToken(me.get("token").getAsString());
        IMClient.getInstance().login(myImId, loginCallback);
        idleUntil("login did not succeed", () -> loggedIn.get() == myImId);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(events);
        IMClient.getInstance().logout();
        shadowOf(Looper.getMainLooper()).idle();
        im.stop();
        rest.stop();
    }

    private JsonObject register(String phone) {
        RegisterCalls calls = ServiceFactory.createDefaultService(RegisterCalls.class);
        calls.sendCode(phone).blockingFirst();
        Map<String, Object> body = new HashMap<>();
        body.put("mobile", phone);
        body.put("code", rest.store().codeFor(phone));
        body.put("nickname", "user" + phone.substring(7));
        body.put("sex", 1);
        return calls.register("0", body).blockingFirst().data;
    }

    private Peer peer(String phone) throws Exception {
        JsonObject user = register(phone);
        return new Peer(im, user.get("imId").getAsLong(), user.get("imToken").getAsString());
    }

    private static void idleUntil(String what, BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(what, done.getAsBoolean());
    }

    @Test
    public void acceptedInviteStartsTheGameForTheAppAndOverEndsIt() throws Exception {
        List<Integer> inviteReceipts = new CopyOnWriteArrayList<>();
        List<GameScene.GAME_ANSWER_TYPE> answers = new CopyOnWriteArrayList<>();
        GameMsgReceiver.GameInviteRspback inviteRsp = inviteReceipts::add;
        GameMsgReceiver.GameAnswerReqback answerReq = answers::add;
        GameMsgReceiver.register(inviteRsp);
        GameMsgReceiver.register(answerReq);
        try (Peer peer = peer("13900000002")) {
            IMClient.getInstance().sendMsg(new GameInviteTask(peer.imId, myImId, 1));

            GameScene.GameInviteReq invite = GameScene.GameInviteReq.parseFrom(
                    peer.next(GameScene.GameInviteReq.getDescriptor().getFullName()).getPbData());
            assertEquals(myImId, invite.getInviterId());
            assertEquals(1, invite.getGameType());
            idleUntil("no invite receipt", () -> !inviteReceipts.isEmpty());
            assertEquals(0, (int) inviteReceipts.get(0));

            // the peer accepts, as BattleGomokuDialog's start button does
            peer.send(GameScene.GameAnswerReq.newBuilder().setInviteeId(peer.imId).setInviterId(myImId)
                    .setAnswer(GameScene.GAME_ANSWER_TYPE.AGREE).build(), peer.imId, "game_scene");
            idleUntil("no start notify", () -> !events.posted.isEmpty());
            GameStartEvent start = (GameStartEvent) events.posted.get(0);
            assertEquals(myImId, start.getSenderImId());
            assertEquals(peer.imId, start.getReceiverImId());
            assertEquals(1, start.getGameType());
            assertEquals(GameScene.GAME_ANSWER_TYPE.AGREE, answers.get(0));
            peer.next(GameScene.GameStartNotify.getDescriptor().getFullName());

            IMClient.getInstance().sendMsg(new GameOverTask(peer.imId, myImId));
            idleUntil("no over notify", () -> events.posted.size() == 2);
            assertEquals(GameScene.GAME_OVER_REASON.GAME_OVER_REASON_NORMAL.getNumber(),
                    ((GameOverEvent) events.posted.get(1)).getScore());
            peer.next(GameScene.GameOverNotify.getDescriptor().getFullName());
        } finally {
            GameMsgReceiver.unregister(inviteRsp);
            GameMsgReceiver.unregister(answerReq);
        }
    }

    @Test
    public void refusedInviteOrAbsentInviteeStartsNothing() throws Exception {
        List<Integer> inviteReceipts = new CopyOnWriteArrayList<>();
        List<GameScene.GAME_ANSWER_TYPE> answers = new CopyOnWriteArrayList<>();
        List<Long> invites = new CopyOnWriteArrayList<>();
        GameMsgReceiver.GameInviteRspback inviteRsp = inviteReceipts::add;
        GameMsgReceiver.GameAnswerReqback answerReq = answers::add;
        GameMsgReceiver.GameInviteReqback inviteReq = (inviterId, gameType) -> invites.add(inviterId);
        GameMsgReceiver.register(inviteRsp);
        GameMsgReceiver.register(answerReq);
        GameMsgReceiver.register(inviteReq);
        try (Peer peer = peer("13900000003")) {
            // the peer invites the app to draw and guess; the app refuses as DrawGuessDialog does
            peer.send(GameScene.GameInviteReq.newBuilder().setInviteeId(myImId).setInviterId(peer.imId).setGameType(2)
                    .putExps("isAvchat2", "1").build(), myImId, "game_scene");
            idleUntil("the invite did not reach the app", () -> !invites.isEmpty());
            assertEquals(peer.imId, (long) invites.get(0));
            IMClient.getInstance().sendMsg(new GameAnswerTask(myImId, peer.imId, GameScene.GAME_ANSWER_TYPE.REFUSE));
            GameScene.GameAnswerReq answer = GameScene.GameAnswerReq.parseFrom(
                    peer.next(GameScene.GameAnswerReq.getDescriptor().getFullName()).getPbData());
            assertEquals(GameScene.GAME_ANSWER_TYPE.REFUSE, answer.getAnswer());

            // an invitee who is not logged in is refused on the invite receipt
            long absent = register("13900000004").get("imId").getAsLong();
            IMClient.getInstance().sendMsg(new GameInviteTask(absent, myImId, 1));
            idleUntil("no invite receipt", () -> !inviteReceipts.isEmpty());
            assertNotEquals(0, (int) inviteReceipts.get(0));
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue("nothing started", events.posted.isEmpty());
        } finally {
            GameMsgReceiver.unregister(inviteRsp);
            GameMsgReceiver.unregister(answerReq);
            GameMsgReceiver.unregister(inviteReq);
        }
    }
}
