/*
 * Drives the app's game features end to end under Robolectric: AppRig logs a user in and runs a
 * local server whose store holds both users' state, while a LocalIm.Peer acts as the other user's
 * client, reading and sending protobuf frames. Each test clicks the app's UI, reads the resulting
 * frame from the peer on a worker thread through await while the main looper is pumped, then
 * asserts on views or on the store. Shared helpers cover paying diamonds, sending and accepting
 * game invitations, setting up a call in either direction and opening the game hall. setUp builds
 * the rig and both users before each test, and tearDown releases whatever call state a test left
 * behind before closing the rig.
 */
package com.ralmero.yr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.netease.lava.nertc.sdk.NERtcEx;
import com.netease.nim.avchatkit2.CallService;
import com.netease.nim.avchatkit2.model.NERTCVideoCall;
import com.dalmelia.msg.chat.ChatHelper;
import com.dalmelia.ui.primsg.attachment.GameControlAttachment;
import com.netease.nim.avchatkit2.ui.activity.AVChatIncomingCallActivity2;
import com.netease.nim.avchatkit2.ui.activity.AVChatOutgoingCallActivity2;
import com.netease.nim.avchatkit2.ui.fragment.NetGameFragment2;
import com.netease.nim.avchatkit2.widget.BattleGomokuDialog;
import com.ralmero.drawguess.widget.dialog.DrawGuessDialog;
import com.ralmero.gomoku.widget.GoBangBoard;
import com.ralmero.avchatbiz.LocalIm;
import com.ralmero.baselib.base.AppCache;
import com.ralmero.baselib.base.UserManager;
import com.ralmero.baselib.entity.KeywordBean;
import com.ralmero.baselib.entity.Point;
import com.ralmero.yr.activity.CommonImmersiveWebAct;
import com.ralmero.yr.activity.DrawGuessRankAct;
import com.ralmero.yr.activity.GameMainActivity;
import com.ralmero.yr.activity.GomokuRankAct;
import com.ralmero.yr.activity.PwActivity;
import com.ralmero.yr.activity.UserMessageAct;
import com.ralmero.yr.activity.VideoChatToMeFullScreenAct;
import com.ralmero.yr.activity.WebviewAppActivity;
import com.ralmero.yr.fragment.P2PMsgFg;
import com.ralmero.yr.fragment.PwMainFg;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import localserver.rest.CallRoutes;
import localserver.rest.GameRoutes;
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

import pb_msg_call_scene.CallScene;
import pb_msg_game_scene.GameScene;
import pb_msg_gate.Gate;
import pb_pub.Comm;
import pb_pub.ServiceOuterClass;

/** J97–J109: game lists, invitations, games inside the call screen, the H5 game hall and the banner page. */
@RunWith(RobolectricTestRunner.class)
public class J97_J109_GamesTest {
    /**
     * Built fresh in setUp and closed in tearDown; logins, peers, the next started activity and
     * looper idling all go through it.
     */
    private AppRig rig;
    /**
     * Referred to as "he" in these tests; most tests log in as him, with her as the remote side.
     */
    private Store.User me;
    private Store.User her;
    /**
     * Assigned only by callSheTook, so it stays null in every other test and tearDown skips it.
     */
    private ServiceController<CallService> service;

    @Before
    public void setUp() throws Exception {
        rig = new AppRig();
        me = rig.user("13900009701", 1);
        her = rig.user("13900009702", 2);
        // Granted before any login so the call screens' camera and microphone permission checks
        // succeed without a prompt.
        shadowOf(rig.app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }

    @After
    public void tearDown() {
        // Only a test that built the call service has one to destroy.
        if (service != null) {
            service.destroy();
        }
        // The shared video-call instance is static, so it is dropped after every test to keep one
        // test's call from carrying into the next.
        NERTCVideoCall.destroySharedInstance();
        rig.close();
    }

    /** Test code alone sets the paid state: a diamond balance, as the "me" tab stores it. */
    private void pay(long diamonds) {
        // Both the store's record, which the local server reads, and the app-side cache are set,
        // so server and client agree; pay(0) is what makes the 10-diamond gate trip.
        me.diamond = diamonds;
        UserManager.setDiamond(diamonds);
    }

    /** The dates page, as the channel list's pubType "1" row opens it. */
    private PwActivity datesPage(HomeActivity home) throws Exception {
        // Started directly from home rather than by tapping the channel row; rig.next returns the
        // started activity and idling lets it load.
        home.startActivity(new Intent(home, PwActivity.class));
        PwActivity dates = rig.next(PwActivity.class);
        AppRig.idle();
        return dates;
    }

    private static GameScene.GameInviteReq invite(LocalIm.Peer peer) throws Exception {
        // Blocks until the peer's next frame carrying the invite's full protobuf type name
        // arrives, then decodes its payload; because the read blocks, callers use it either after
        // the app has already sent or inside await.
        return GameScene.GameInviteReq.parseFrom(peer.next(GameScene.GameInviteReq.getDescriptor().getFullName()).getPbData());
    }

    /** Waits for a peer's frame on another thread while the app's main looper runs. */
    static <T> T await(String what, Callable<T> read) throws Exception {
        // The read must run off the main thread: the app only sends once the main looper is
        // pumped, so reading on the main thread would stall the looper and the frame would never
        // arrive.
        FutureTask<T> task = new FutureTask<>(read);
        new Thread(task, "peer-read").start();
        // Pumps the looper until the read finishes, with what as the failure text; get then
        // returns the frame or rethrows the read's failure.
        AppRig.idleUntil(what, task::isDone);
        return task.get();
    }

    @Test
    public void J97_gomokuRanking_invitingTheTopPlayerIsGatedByDiamonds_inviteAndRandomMatchReachHer() throws Exception {
        HomeActivity home = rig.login(me);
        datesPage(home).findViewById(R.id.iv_wzq).performClick();
        GomokuRankAct rank = rig.next(GomokuRankAct.class);
        // Her name in the first row shows the ranking came from the store and that rank 1's start
        // button targets her.
        AppRig.idleUntil("the ranking did not load", () -> her.nickname.equals(rank.nameRank1.getText().toString()));
        // she is offline: refused before he pays
        pay(100);
        // With 100 diamonds but no peer connected for her, the click is refused as offline and the
        // balance stays 100, so nothing is charged before the online check.
        rank.startGameRank1.performClick();
        AppRig.idleUntil("no offline refusal", () -> "对方已离线".equals(AppRig.toastText()));
        assertEquals(100, me.diamond);
        // With her online and a balance of 0, the 10-diamond check fails (0 < 10) and the recharge
        // dialog shows instead of an invite.
        pay(0);
        try (LocalIm.Peer peer = rig.peer(her)) {
            rank.startGameRank1.performClick();
            AppRig.idleUntil("no diamond gate", () -> J54_J60_CallsTest.dialogWith("每局需消耗10钻，您的钻石余额不足请充值") != null);
            // Closed so the next click is not blocked by it.
            J54_J60_CallsTest.dialogWith("每局需消耗10钻，您的钻石余额不足请充值").dismiss();

            // 100 ≥ 10 passes the gate, so this click sends the invite and opens the battle
            // dialog.
            pay(100);
            rank.startGameRank1.performClick();
            AppRig.idleUntil("the invite was not answered", () -> rank.battleDialog != null && rank.battleDialog.isAdded());
            GameScene.GameInviteReq invite = invite(peer);
            assertEquals(me.imId, invite.getInviterId());
            // Game type 1 in the invite is gomoku; dialog type 1 is the waiting state for the
            // invite just sent.
            assertEquals(1, invite.getGameType());
            assertEquals(1, rank.battleDialog.getType());
            // Allowing state loss avoids an IllegalStateException if the activity's state was
            // already saved.
            rank.battleDialog.dismissAllowingStateLoss();

            // Lets the dismissal commit before the match button is pressed.
            AppRig.idle();
            rank.findViewById(R.id.iv_match_btn).performClick();
            // Type 3 is the matching state, which reuses the same battle dialog field.
            AppRig.idleUntil("no match dialog", () -> rank.battleDialog.getType() == 3 && rank.battleDialog.isAdded());
            // the matching dialog counts down 3 s before it invites the match
            assertEquals(me.imId, await("the match was not invited", () -> invite(peer)).getInviterId());
        }
    }

    @Test
    public void J98_drawGuessRanking_inviteAndRandomMatchReachHerAsDrawAndGuess() throws Exception {
        HomeActivity home = rig.login(me);
        pay(100);
        try (LocalIm.Peer peer = rig.peer(her)) {
            datesPage(home).findViewById(R.id.iv_nhwc).performClick();
            DrawGuessRankAct rank = rig.next(DrawGuessRankAct.class);
            // As in J97, the first row must show her before its button is used.
            AppRig.idleUntil("the ranking did not load", () -> her.nickname.equals(rank.tvNameRank1.getText().toString()));

            rank.tvStartGameRank1.performClick();
            // Awaited on a worker thread because the invite is only sent while the looper runs;
            // type 2 marks draw and guess.
            GameScene.GameInviteReq invite = await("the invite did not reach her", () -> invite(peer));
            assertEquals(me.imId, invite.getInviterId());
            assertEquals(2, invite.getGameType());
            // Dialog type 1 is the waiting state, the same code J97 checks for gomoku.
            AppRig.idleUntil("no waiting dialog", () -> rank.dialog != null && rank.dialog.isAdded() && rank.dialog.getType() == 1);
            rank.dialog.dismissAllowingStateLoss();

            AppRig.idle();
            rank.findViewById(R.id.iv_match_btn).performClick();
            // A random match is sent as the same invite frame, so the peer just reads the next one
            // of that type.
            invite = await("the match was not invited", () -> invite(peer));
            assertEquals(2, invite.getGameType());
        }
    }

    /** The inviter (a bare client) invites the app's user to a game, as GameInviteTask does. */
    private static void inviteToGame(LocalIm.Peer inviter, Store.User invitee, int gameType) throws Exception {
        // Addressed to the invitee's IM id on the game_scene service so the local IM routes it to
        // the app; the isAvchat2 extra is set to "1" as the app's own invite sets it.
        inviter.send(GameScene.GameInviteReq.newBuilder().setInviteeId(invitee.imId).setInviterId(inviter.imId).setGameType(gameType)
                .putExps("isAvchat2", "1").build(), invitee.imId, "game_scene", ServiceOuterClass.Service.game_scene);
    }

    private static DialogFragment invitation(AppCompatActivity screen) {
        // Returns the first attached gomoku or draw-and-guess dialog, or null, so accept can poll
        // until one shows up.
        return (DialogFragment) screen.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof BattleGomokuDialog || f instanceof DrawGuessDialog).findFirst().orElse(null);
    }

    /** The app shows the invitation over the screen on top; its user accepts it; the answer reaches the inviter. */
    private static void accept(AppCompatActivity top, LocalIm.Peer inviter, int gameType) throws Exception {
        AppRig.idleUntil("no invitation shown", () -> invitation(top) != null);
        // the tap comes well after the last one (the dialog ignores taps within 0.5 s)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Gomoku's dialog accepts with iv_start and draw and guess's with tv_invitee_confirm;
        // gameType 1 picks the first and any other value the second.
        invitation(top).getDialog().findViewById(gameType == 1 ? R.id.iv_start : R.id.tv_invitee_confirm).performClick();
        // Read on a worker thread because the click only queues work that the looper must run
        // before the answer is sent.
        GameScene.GameAnswerReq answer = await("the answer did not reach the inviter",
                () -> GameScene.GameAnswerReq.parseFrom(inviter.next(GameScene.GameAnswerReq.getDescriptor().getFullName()).getPbData()));
        assertEquals(GameScene.GAME_ANSWER_TYPE.AGREE, answer.getAnswer());
    }

    /** Her app shows the invitation over the top screen; she accepts it; the game opens in her call screen. */
    private AVChatIncomingCallActivity2 acceptedGame(HomeActivity home, LocalIm.Peer man, int gameType) throws Exception {
        inviteToGame(man, her, gameType);
        // Accepting from home, outside any call, makes the app start the incoming-call screen that
        // hosts the game.
        accept(home, man, gameType);
        return rig.next(AVChatIncomingCallActivity2.class);
    }

    /** His video call (his app a bare client) that she takes: his dial, her answer, both engines in the channel. */
    private AVChatIncomingCallActivity2 callSheTook(LocalIm.Peer man) throws Exception {
        // HomeActivity starts the call service for a woman; the system would create it
        service = Robolectric.buildService(CallService.class, shadowOf(rig.app).getNextStartedService()).create().startCommand(0, 1);
        // A video dial from him to her on the call_scene service, with coin type 1 and a fixed
        // channel name that the later join reuses.
        man.send(CallScene.DialReq.newBuilder().setCalleeId(her.imId).setCallType(CallScene.CALL_TYPE.CALL_TYPE_VIDEO)
                .setChatCoinType(1).setChannelName("channel-game").build(), her.imId, "call_scene", ServiceOuterClass.Service.call_scene);
        AVChatIncomingCallActivity2 call = rig.next(AVChatIncomingCallActivity2.class);
        // The receive button inside the refuse/receive panel answers the call.
        call.findViewById(R.id.avchat_video_refuse_receive).findViewById(R.id.receive).performClick();
        // Reports his side joining the same channel, so both ends are in it.
        NERtcEx.remoteJoin("channel-game", me.imId);
        // Polled in real time until the call screen reports the call as established.
        AppRig.idleInRealTime("she is not in the call", call::isCallEstablished);
        return call;
    }

    /** The server's video invite from her that he takes as a VIP; she (a bare client) answers and joins the channel. */
    private AVChatOutgoingCallActivity2 callHeMade(LocalIm.Peer woman) throws Exception {
        // He needs VIP status in the store, VIP time in the cache and a balance to take her
        // invite.
        me.vip = true;
        AppCache.setVipTimeLeft(3600);
        pay(100);
        // The server pushes her video invite to him as a service notification, which opens the
        // full-screen invite page.
        rig.im.serviceNotify(me.imId, 1, CallRoutes.videoInviteBody(her, null, 3));
        VideoChatToMeFullScreenAct invite = rig.next(VideoChatToMeFullScreenAct.class);
        AppRig.idle();
        invite.findViewById(R.id.receive).performClick();
        AVChatOutgoingCallActivity2 call = rig.next(AVChatOutgoingCallActivity2.class);
        // Taking the invite makes his app call her, so the peer reads the invite notify to learn
        // the channel name the app chose.
        String channel = CallScene.CallInviteNotify.parseFrom(woman.next(CallScene.CallInviteNotify.getDescriptor().getFullName()).getPbData())
                .getChannelName();
        woman.send(CallScene.AnswerCallReq.newBuilder().setAnswer(CallScene.ANSWER_OF_CALL.AGREE).build(), me.imId, "call_scene",
                ServiceOuterClass.Service.call_scene);
        // She agrees and then joins that channel, the two steps the outgoing screen waits for.
        NERtcEx.remoteJoin(channel, woman.imId);
        AppRig.idleUntil("the call was not established", call::isCallEstablished);
        return call;
    }

    @Test
    public void J99_aGameAcceptedDuringHerCallShowsInThatCall_noSecondCallScreen() throws Exception {
        rig.login(her);
        try (LocalIm.Peer man = rig.peer(me)) {
            AVChatIncomingCallActivity2 call = callSheTook(man);
            // The invite arrives while the call screen is on top, so accept watches that screen
            // rather than home.
            inviteToGame(man, her, 1);
            accept(call, man, 1);
            AppRig.idleUntil("the game did not show in her call", () -> call.getSupportFragmentManager().findFragmentByTag("gomoku_game") != null);
            // With no activity queued, the game was attached to the existing call instead of
            // launching another call screen.
            assertNull("a second call screen was started", shadowOf(rig.app).peekNextStartedActivity());
        }
    }

    @Test
    public void J99_aGameAcceptedDuringHisCallShowsInThatCall_noSecondCallScreen() throws Exception {
        rig.login(me);
        try (LocalIm.Peer woman = rig.peer(her)) {
            AVChatOutgoingCallActivity2 call = callHeMade(woman);
            // The same check from his side: the outgoing call, with a draw-and-guess invite whose
            // fragment uses the guess_game tag.
            inviteToGame(woman, me, 2);
            accept(call, woman, 2);
            AppRig.idleUntil("the game did not show in his call", () -> call.getSupportFragmentManager().findFragmentByTag("guess_game") != null);
            assertNull("a second call screen was started", shadowOf(rig.app).peekNextStartedActivity());
        }
    }

    @Test
    public void J99_acceptedGomokuInvitationStartsTheGameInsideHerCallScreen() throws Exception {
        HomeActivity home = rig.login(her);
        try (LocalIm.Peer man = rig.peer(me)) {
            AVChatIncomingCallActivity2 call = acceptedGame(home, man, 1);
            // The call screen that the accepted game started names him as the caller.
            assertEquals(me.imId, call.getFromImId());
            // The game fragment is added after the screen starts, so the looper runs before the
            // lookup.
            AppRig.idle();
            assertNotNull("no gomoku board", call.getSupportFragmentManager().findFragmentByTag("gomoku_game"));
        }
    }

    @Test
    public void J100_gomokuFromTheChatWithHerInvitesHerAndShowsTheWaitingDialog() throws Exception {
        HomeActivity home = rig.login(me);
        pay(100);
        try (LocalIm.Peer peer = rig.peer(her)) {
            // the chat the profile opens once they have greeted
            UserMessageAct.startChat(home, her.imId);
            UserMessageAct chat = rig.next(UserMessageAct.class);
            AppRig.idle();
            P2PMsgFg messages = (P2PMsgFg) chat.getSupportFragmentManager().getFragments().stream()
                    .filter(f -> f instanceof P2PMsgFg).findFirst().get();
            // The fragment learns its peer's uid after opening; the game button is used only once
            // that uid is hers.
            AppRig.idleUntil("the chat did not load its peer", () -> messages.userId == her.uid);
            messages.getView().findViewById(R.id.iv_game_gomoku).performClick();

            GameScene.GameInviteReq invite = await("the invite did not reach her", () -> invite(peer));
            assertEquals(me.imId, invite.getInviterId());
            assertEquals(1, invite.getGameType());
            // The waiting dialog is a child of the messages fragment, found by its
            // BattleGomokuDialog tag.
            AppRig.idleUntil("no waiting dialog", () -> messages.getChildFragmentManager().findFragmentByTag("BattleGomokuDialog") != null);
        }
    }

    /** The man's app sends a chat-borne game control message (a stone, handle 1) to her, as NetGameFragment2 does. */
    private void stone(LocalIm.Peer man, int col, int row) throws Exception {
        GameControlAttachment.GameData data = new GameControlAttachment.GameData();
        data.col = col;
        data.row = row;
        // Handle 1 marks a placed stone at the given column and row.
        data.handle = 1;
        GameControlAttachment control = new GameControlAttachment();
        // Type "1" marks a gomoku control; the JSON goes out as a custom-type chat text on the
        // gate service with an empty service name.
        control.setType("1");
        control.setGameData(data);
        man.send(Gate.ChatText.newBuilder().setContent(control.toJson(false)).setTypeValue(ChatHelper.TYPE_CUSTOM).build(),
                her.imId, "", ServiceOuterClass.Service.gate);
    }

    @Test
    public void J101_gomokuInHerCallScreen_movesRelayedBothWays_fiveInARowEndsTheGameAndHerLossIsReported() throws Exception {
        HomeActivity home = rig.login(her);
        try (LocalIm.Peer man = rig.peer(me)) {
            me.diamond = 10; // his app creates the game (and pays it) before it invites her
            // Creating the game through the server first sets up the record her result is later
            // counted in, with her uid as the called user and game type 1.
            rig.call(me, "/paradisebj/api/game/createGoBangGame", "{\"calledUid\":" + her.uid + ",\"gameType\":1}");
            AVChatIncomingCallActivity2 call = acceptedGame(home, man, 1);
            AppRig.idle();
            NetGameFragment2 game = (NetGameFragment2) call.getSupportFragmentManager().findFragmentByTag("gomoku_game");
            // the inviter plays first
            stone(man, 0, 10);
            // The board counts steps per colour, so a total of 1 shows his stone arrived whichever
            // colour it was given.
            AppRig.idleUntil("his stone did not reach her board", () -> game.mBoard.getStepCount(false) + game.mBoard.getStepCount(true) == 1);

            GoBangBoard board = game.mBoard;
            // A down touch at the board's centre places her stone; the exact cell depends on the
            // board's laid-out size, so only its row is checked.
            board.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, board.getWidth() / 2f, board.getHeight() / 2f, 0));
            GameControlAttachment hers = await("her stone did not reach him", () -> new GameControlAttachment(
                    Gate.ChatText.parseFrom(man.next(Gate.ChatText.getDescriptor().getFullName()).getPbData()).getContent()));
            assertEquals(1, hers.getGameData().getHandle());
            // Her stone must lie off row 10, or it would block the line he builds there.
            assertTrue("her stone is not on row 10", hers.getGameData().row != 10);

            // Stones at columns 1 to 4 on row 10 join his first at column 0, making five in a row
            // from 0 through 4.
            for (int col = 1; col < 5; col++) {
                stone(man, col, 10);
            }
            // The game-over notify reaching him shows the app detected the five in a row.
            await("the game did not end for him", () -> man.next(GameScene.GameOverNotify.getDescriptor().getFullName()));
            // Index 1 is game type 1; one game counted with zero wins records her loss.
            AppRig.idleUntil("her loss was not reported", () -> her.gameCount[1] == 1);
            assertEquals(0, her.gameWins[1]);
        }
    }

    /** The man's app sends a draw & guess control message to her, as DrawGuessFg does. */
    private void guessControl(LocalIm.Peer man, GameControlAttachment.GuessGameData data) throws Exception {
        GameControlAttachment control = new GameControlAttachment();
        // Type "2" marks a draw-and-guess control, carried the same way as stone's gomoku control.
        control.setType("2");
        control.setGuessGameData(data);
        man.send(Gate.ChatText.newBuilder().setContent(control.toJson(false)).setTypeValue(ChatHelper.TYPE_CUSTOM).build(),
                her.imId, "", ServiceOuterClass.Service.gate);
    }

    @Test
    public void J102_drawAndGuess_hisWordAndStrokeReachHer_aWrongGuessIsRefused_theRightOneEndsTheRound() throws Exception {
        HomeActivity home = rig.login(her);
        try (LocalIm.Peer man = rig.peer(me)) {
            AVChatIncomingCallActivity2 call = acceptedGame(home, man, 2);
            AppRig.idle();
            Fragment game = call.getSupportFragmentManager().findFragmentByTag("guess_game");
            // he (the host) draws first: the word he chose, then a stroke
            GameControlAttachment.GuessGameData chosen = new GameControlAttachment.GuessGameData();
            // Handle 3 carries the word he chose; the fragment shows only its kind as the hint,
            // not the word itself.
            chosen.setHandle(3);
            KeywordBean word = new KeywordBean();
            word.setWord("苹果");
            word.setWordType("水果");
            chosen.setKeyword(word);
            guessControl(man, chosen);
            TextView hint = game.getView().findViewById(R.id.tv_hint);
            AppRig.idleUntil("his word's kind was not shown", () -> "水果".equals(hint.getText().toString()));

            GameControlAttachment.GuessGameData stroke = new GameControlAttachment.GuessGameData();
            // Handle 1 is a stroke: a colour, a 200 by 100 canvas, line width 4 and a horizontal
            // path from (20, 50) to (180, 50).
            stroke.setHandle(1);
            stroke.setColor(0xE53935);
            stroke.setWidth(200);
            stroke.setHeight(100);
            stroke.setLineWidth(4);
            stroke.setPaths(new ArrayList<>(Arrays.asList(new Point(20, 50), new Point(180, 50))));
            guessControl(man, stroke);
            // The canvas keeps its strokes in a private list reached by reflection; the same list
            // object is then polled until his one stroke appears.
            List<?> strokes = ReflectionHelpers.getField(ReflectionHelpers.getField(game, "guessView"), "paintDataList");
            AppRig.idleUntil("his stroke did not reach her canvas", () -> strokes.size() == 1);

            game.getView().findViewById(R.id.tv_type_answer).performClick();
            // Tapping the answer button opens the answer dialog, which is the latest dialog shown.
            Dialog answer = ShadowDialog.getLatestDialog();
            ((EditText) answer.findViewById(R.id.et_answer)).setText("香蕉");
            answer.findViewById(R.id.tv_answer_confirm).performClick();
            // The wrong word's toast is checked right after the click, with no idling, so the
            // refusal happens locally.
            assertEquals("答案错误", AppRig.toastText());
            ((EditText) answer.findViewById(R.id.et_answer)).setText("苹果");
            answer.findViewById(R.id.tv_answer_confirm).performClick();
            // Handle 4 is what her app sends back for the right guess.
            GameControlAttachment right = await("her right guess did not reach him", () -> new GameControlAttachment(
                    Gate.ChatText.parseFrom(man.next(Gate.ChatText.getDescriptor().getFullName()).getPbData()).getContent()));
            assertEquals(4, right.getGuessGameData().getHandle());
        }
    }

    /** The game hall of the channel tab, reached as a VIP user: the hall's page of PwMainFg. */
    private GameMainActivity gameHall() throws Exception {
        // The hall's banner, notice and single game all point at the local server, and the config
        // sets game_open and the hall's base address before login reads them.
        GameRoutes.Data hall = rig.store().gameData;
        rig.store().gameConfig.put("game_open", "2");
        rig.store().gameConfig.put("plat_hall_api", rig.rest.baseUrl() + "/h5/hall/");
        hall.addBanner(rig.rest.baseUrl() + "/h5/banner.png", rig.rest.baseUrl() + "/h5/activity");
        hall.addNotice("欢迎来到游戏大厅");
        hall.addGame("捕鱼达人", rig.rest.baseUrl() + "/h5/fish.png", "fish", "1");
        HomeActivity home = rig.login(me);
        ViewPager tabs = home.findViewById(R.id.main_vp);
        // instantiateItem returns the adapter's fragment for page 1 without a swipe.
        PwMainFg channel = (PwMainFg) tabs.getAdapter().instantiateItem(tabs, 1);
        tabs.setCurrentItem(1);
        AppRig.idle();
        // He starts without VIP status, so the hall's tab stays hidden.
        assertEquals("the hall's tab is for VIP users", View.GONE, channel.tabMain.getVisibility());

        me.vip = true;
        AppCache.setVipTimeLeft(3600);
        // Leaving page 1 and coming back is what makes the tab re-read his new VIP status here.
        tabs.setCurrentItem(0);
        tabs.setCurrentItem(1);
        AppRig.idle();
        assertEquals(View.VISIBLE, channel.tabMain.getVisibility());
        channel.llGame.performClick();
        AppRig.idle();
        // The hall is the first of the channel fragment's own pages.
        return (GameMainActivity) channel.fragments.get(0);
    }

    @Test
    public void J103_gameHallForVipShowsPlayerNoticesAndGames_aGameOpensItsPage() throws Exception {
        View hall = gameHall().getView();
        // Shows the player line was filled from his uid after loading.
        AppRig.idleUntil("no player info", () -> ("账号:" + me.uid).equals(((TextView) hall.findViewById(R.id.tvId)).getText().toString()));
        assertTrue(((TextView) hall.findViewById(R.id.tvNotice)).getText().toString().contains("欢迎来到游戏大厅"));
        RecyclerView games = hall.findViewById(R.id.listGame);
        // Both counts must be 1: the one game from the store, laid out as one child view that can
        // be clicked.
        AppRig.idleUntil("no game grid", () -> games.getAdapter().getItemCount() == 1 && games.getChildCount() == 1);

        games.getChildAt(0).performClick();
        WebviewAppActivity page = rig.next(WebviewAppActivity.class);
        // Built from the base address, /h5/game/, the game's code, its type 1 as gameType and his
        // uid as account.
        assertEquals(rig.rest.baseUrl() + "/h5/game/fish?gameType=1&account=" + me.uid, page.url);
        assertEquals(page.url, shadowOf(page.webView).getLastLoadedUrl());
    }

    @Test
    public void J104_hallPageInTheContainer_itsJsBridgeTellsThePageWhoPlays_aPageBackAtTheHallClosesIt() throws Exception {
        // tvMe opens the hall's profile page in the same web container.
        gameHall().getView().findViewById(R.id.tvMe).performClick();
        WebviewAppActivity page = rig.next(WebviewAppActivity.class);
        // The hall address from the config plus profile, with channel jy and his uid as sourceId.
        String url = rig.rest.baseUrl() + "/h5/hall/profile?channel=jy&sourceId=" + me.uid;
        assertEquals(url, shadowOf(page.webView).getLastLoadedUrl());

        // the page calls JsBridge.getUid() and JsBridge.getToken()
        Object bridge = shadowOf(page.webView).getJavascriptInterface("JsBridge");
        assertEquals(me.uid, bridge.getClass().getMethod("getUid").invoke(bridge));
        assertEquals(me.token, bridge.getClass().getMethod("getToken").invoke(bridge));

        // a profile page titled as the hall stays; a game that navigates back to the hall closes the container
        shadowOf(page.webView).getWebChromeClient().onReceivedTitle(page.webView, "游戏大厅");
        assertTrue(!page.isFinishing());
        // Once the hall root is loaded, the same title closes the container.
        page.webView.loadUrl(rig.rest.baseUrl() + "/h5/hall/");
        shadowOf(page.webView).getWebChromeClient().onReceivedTitle(page.webView, "游戏大厅");
        assertTrue(page.isFinishing());
    }

    /** A request for a link the page follows. */
    private static WebResourceRequest link(String url) {
        // Only getUrl matters to the checks; the rest describe a main-frame GET that was tapped
        // and not redirected.
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public java.util.Map<String, String> getRequestHeaders() { return new java.util.HashMap<>(); }
        };
    }

    @Test
    public void J109_bannerPageLoadsItsAddress_keepsOtherSchemesOut_backWithoutHistoryCloses() throws Exception {
        HomeActivity home = rig.login(me);
        // what the chat tab's banner does with a type-1 banner (J17 clicks it)
        String url = rig.rest.baseUrl() + "/h5/activity.html";
        // Started as the chat tab's banner does, with an empty title.
        CommonImmersiveWebAct.start(home, url, "");
        CommonImmersiveWebAct page = rig.next(CommonImmersiveWebAct.class);
        assertEquals(url, shadowOf(page.web).getLastLoadedUrl());

        WebViewClient client = shadowOf(page.web).getWebViewClient();
        // True means the WebView itself does not load the address, so the app scheme never reaches
        // the page.
        assertTrue("an app scheme is kept out of the page", client.shouldOverrideUrlLoading(page.web, link("weixin://dl/business")));
        assertTrue("a web link loads in place", !client.shouldOverrideUrlLoading(page.web, link(rig.rest.baseUrl() + "/h5/next.html")));
        // Only one page has been loaded, so there is no history to go back through and back closes
        // the page.
        page.onBackPressed();
        assertTrue(page.isFinishing());
    }
}
