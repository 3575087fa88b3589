/*
 * Exercises game invitations between the logged-in app and long-link peers over the local IM
 * server. The app sends tasks with IMClient.sendMsg, and the peer reads them with next and replies
 * with send. GameMsgReceiver hands the app's side to callbacks that each test registers and
 * removes in finally. Start and over notifications reach the app as EventBus events, which Events
 * records in the order they are posted. LocalIm in setUp logs the app in before Events is
 * registered, and tearDown unregisters it before stopping the servers.
 */
package com.ralmero.avchatbiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import cn.brivovia.im.sdk.IMClient;

import com.ralmero.avchatbiz.msg.game.GameAnswerTask;
import com.ralmero.avchatbiz.msg.game.GameInviteTask;
import com.ralmero.avchatbiz.msg.game.GameOverTask;
import com.ralmero.avchatbiz.msg.receiver.GameMsgReceiver;
import com.ralmero.baselib.event.GameOverEvent;
import com.ralmero.baselib.event.GameStartEvent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import pb_msg_game_scene.GameScene;
import pb_pub.ServiceOuterClass;

/**
 * J99: game invitations between the app and a test peer through the local IM server. The app's
 * GameInviteTask reaches the peer, the peer's answer comes back to GameMsgReceiver, an accepted
 * invite brings the start notify (GameStartEvent) to the app, and GameOverTask ends the game for
 * both; a refusal or an invitee who is not logged in starts nothing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class J99_GameInvitationTest {

    /** What the app's screens subscribe to (HomeActivity, the game screens). */
    public static class Events {
        /**
         * A copy-on-write list, so the test thread can read it while events are being added.
         */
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

    private final Events events = new Events();
    private LocalIm local;
    private long myImId;

    @Before
    public void setUp() throws Exception {
        local = new LocalIm("13900000001");
        myImId = local.myImId;
        EventBus.getDefault().register(events);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(events);
        local.stop();
    }

    @Test
    public void acceptedInviteStartsTheGameForTheAppAndOverEndsIt() throws Exception {
        // Method references are kept in variables so unregister removes the same objects that
        // register added.
        List<Integer> inviteReceipts = new CopyOnWriteArrayList<>();
        List<GameScene.GAME_ANSWER_TYPE> answers = new CopyOnWriteArrayList<>();
        GameMsgReceiver.GameInviteRspback inviteRsp = inviteReceipts::add;
        GameMsgReceiver.GameAnswerReqback answerReq = answers::add;
        GameMsgReceiver.register(inviteRsp);
        GameMsgReceiver.register(answerReq);
        try (LocalIm.Peer peer = local.peer("13900000002")) {
            // The first argument is the invitee and the second the inviter, as the invite the peer
            // reads confirms.
            IMClient.getInstance().sendMsg(new GameInviteTask(peer.imId, myImId, 1));

            GameScene.GameInviteReq invite = GameScene.GameInviteReq.parseFrom(
                    peer.next(GameScene.GameInviteReq.getDescriptor().getFullName()).getPbData());
            assertEquals(myImId, invite.getInviterId());
            assertEquals(1, invite.getGameType());
            // An invite to a connected peer gets receipt 0; the second test expects non-zero for
            // an invitee who never connected.
            LocalIm.idleUntil("no invite receipt", () -> !inviteReceipts.isEmpty());
            assertEquals(0, (int) inviteReceipts.get(0));

            // the peer accepts, as BattleGomokuDialog's start button does
            peer.send(GameScene.GameAnswerReq.newBuilder().setInviteeId(peer.imId).setInviterId(myImId)
                    .setAnswer(GameScene.GAME_ANSWER_TYPE.AGREE).build(), peer.imId, "game_scene", ServiceOuterClass.Service.game_scene);
            // Both must arrive, the answer through the receiver callback and the start event
            // through EventBus; the start event is the first one posted.
            LocalIm.idleUntil("no answer and start notify", () -> !answers.isEmpty() && !events.posted.isEmpty());
            GameStartEvent start = (GameStartEvent) events.posted.get(0);
            assertEquals(myImId, start.getSenderImId());
            assertEquals(peer.imId, start.getReceiverImId());
            assertEquals(1, start.getGameType());
            assertEquals(GameScene.GAME_ANSWER_TYPE.AGREE, answers.get(0));
            // The peer also gets a start notify; reading it keeps the peer's frame stream in step
            // for the over notify.
            peer.next(GameScene.GameStartNotify.getDescriptor().getFullName());

            IMClient.getInstance().sendMsg(new GameOverTask(peer.imId, myImId));
            LocalIm.idleUntil("no over notify", () -> events.posted.size() == 2);
            // The over event is posted second, and its score field holds the normal-over reason's
            // number.
            assertEquals(GameScene.GAME_OVER_REASON.GAME_OVER_REASON_NORMAL.getNumber(),
                    ((GameOverEvent) events.posted.get(1)).getScore());
            peer.next(GameScene.GameOverNotify.getDescriptor().getFullName());
        } finally {
            // Unregistering in finally keeps these callbacks out of later tests even when an
            // assertion fails.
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
        // Records only the inviter id of each incoming invite.
        GameMsgReceiver.GameInviteReqback inviteReq = (inviterId, gameType) -> invites.add(inviterId);
        GameMsgReceiver.register(inviteRsp);
        GameMsgReceiver.register(answerReq);
        GameMsgReceiver.register(inviteReq);
        try (LocalIm.Peer peer = local.peer("13900000003")) {
            // the peer invites the app to draw and guess; the app refuses as DrawGuessDialog does
            peer.send(GameScene.GameInviteReq.newBuilder().setInviteeId(myImId).setInviterId(peer.imId).setGameType(2)
                    .putExps("isAvchat2", "1").build(), myImId, "game_scene", ServiceOuterClass.Service.game_scene);
            // The app learns of the invite through the GameInviteReqback callback.
            LocalIm.idleUntil("the invite did not reach the app", () -> !invites.isEmpty());
            assertEquals(peer.imId, (long) invites.get(0));
            // An answer from the app (first argument) to the peer; the peer reads it back as a
            // GameAnswerReq carrying REFUSE.
            IMClient.getInstance().sendMsg(new GameAnswerTask(myImId, peer.imId, GameScene.GAME_ANSWER_TYPE.REFUSE));
            GameScene.GameAnswerReq answer = GameScene.GameAnswerReq.parseFrom(
                    peer.next(GameScene.GameAnswerReq.getDescriptor().getFullName()).getPbData());
            assertEquals(GameScene.GAME_ANSWER_TYPE.REFUSE, answer.getAnswer());

            // an invitee who is not logged in is refused on the invite receipt
            long absent = local.register("13900000004").getImId();
            // The absent user is registered but never opens a long link; no invite was sent
            // earlier in this test, so get(0) is this invite's receipt.
            IMClient.getInstance().sendMsg(new GameInviteTask(absent, myImId, 1));
            LocalIm.idleUntil("no invite receipt", () -> !inviteReceipts.isEmpty());
            assertNotEquals(0, (int) inviteReceipts.get(0));
            // One more idle delivers anything posted to the main looper, so any start event would
            // already be recorded before the empty check.
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue("nothing started", events.posted.isEmpty());
        } finally {
            GameMsgReceiver.unregister(inviteRsp);
            GameMsgReceiver.unregister(answerReq);
            GameMsgReceiver.unregister(inviteReq);
        }
    }
}
