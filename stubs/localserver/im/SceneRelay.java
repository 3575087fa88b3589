/*
 * Part of the local IM server (stand-in for the app's IM server): the call_scene and game_scene
 * signalling between logged-in users. Game: an invite table keyed by inviter
 * and invitee (with the game type and exps), the answer, the start notify to both players
 * and the over notify. Call: dial (invite + ringing state to the callee, DialRsp to the caller),
 * answer agree / refuse / busy, hang-up, and the call-over reasons 1 hung up, 2 callee refused,
 * 8 caller cancelled, 9 busy. A user who is not logged in can be neither invited nor rung.
 */
package localserver.im;

import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import pb_msg_call_scene.CallScene;
import pb_msg_game_scene.GameScene;
import pb_pub.Comm;

final class SceneRelay {

    /** Pushes a message to a logged-in user; false when the user is not logged in. */
    interface Pusher {
        boolean push(long imId, Comm.PBMessage msg);
    }

    /** err_code of a refused game request, and DialRsp.result of a refused dial. */
    static final int NOT_REACHABLE = 1;
    static final int STATE_RINGING = 1;
    static final int STATE_TALKING = 2;
    static final int STATE_ENDED = 3;
    static final int OVER_HUNG_UP = 1;
    static final int OVER_REFUSED = 2;
    static final int OVER_CANCELLED = 8;
    static final int OVER_BUSY = 9;

    private static final class Game {
        final long inviter;
        final long invitee;
        final int gameType;
        final Map<String, String> exps;

        Game(long inviter, long invitee, int gameType, Map<String, String> exps) {
            this.inviter = inviter;
            this.invitee = invitee;
            this.gameType = gameType;
            this.exps = exps;
        }
    }

    private static final class Call {
        final long caller;
        final long callee;
        final long beginTime = System.currentTimeMillis() / 1000;
        long onLineTime;
        int state = STATE_RINGING;

        Call(long caller, long callee) {
            this.caller = caller;
            this.callee = callee;
        }
    }

    private final Pusher pusher;
    /** Pending invites and running games, keyed by "inviter:invitee". */
    private final Map<String, Game> invites = new ConcurrentHashMap<>();
    private final Map<String, Game> games = new ConcurrentHashMap<>();
    /** Calls keyed by "caller:callee". */
    private final Map<String, Call> calls = new ConcurrentHashMap<>();

    SceneRelay(Pusher pusher) {
        this.pusher = pusher;
    }

    private static String key(long a, long b) {
        return a + ":" + b;
    }

    /** Whether the user is in an answered call. */
    boolean talking(long imId) {
        return calls.values().stream().anyMatch(c -> c.state == STATE_TALKING && (c.caller == imId || c.callee == imId));
    }

    /** Handles a game_scene or call_scene request from user {@code me}; false if it is neither. */
    boolean handle(long me, Comm.PBMessage msg) throws InvalidProtocolBufferException {
        String name = msg.getPbName();
        if (name.equals(GameScene.GameInviteReq.getDescriptor().getFullName())) {
            GameScene.GameInviteReq req = GameScene.GameInviteReq.parseFrom(msg.getPbData());
            boolean reached = pusher.push(req.getInviteeId(), ImServer.reply(msg, req, me, req.getInviteeId()).build());
            if (reached) {
                invites.put(key(me, req.getInviteeId()), new Game(me, req.getInviteeId(), req.getGameType(), req.getExpsMap()));
            }
            pusher.push(me, ImServer.reply(msg, GameScene.GameInviteRsp.getDefaultInstance(), 0, me)
                    .setErrCode(reached ? 0 : NOT_REACHABLE).build());
        } else if (name.equals(GameScene.GameAnswerReq.getDescriptor().getFullName())) {
            GameScene.GameAnswerReq req = GameScene.GameAnswerReq.parseFrom(msg.getPbData());
            Game game = invites.remove(key(req.getInviterId(), me));
            pusher.push(me, ImServer.reply(msg, GameScene.GameAnswerRsp.getDefaultInstance(), 0, me)
                    .setErrCode(game != null ? 0 : NOT_REACHABLE).build());
            if (game == null) {
                return true;
            }
            pusher.push(game.inviter, ImServer.reply(msg, req, me, game.inviter).build());
            if (req.getAnswer() == GameScene.GAME_ANSWER_TYPE.AGREE) {
                games.put(key(game.inviter, game.invitee), game);
                GameScene.GameStartNotify start = GameScene.GameStartNotify.newBuilder().setGameInfo(GameScene.GameInfo.newBuilder()
                        .setGameType(game.gameType).putAllExps(game.exps)
                        .setInviter(GameScene.GameUser.newBuilder().setUserId(game.inviter))
                        .setInvitee(GameScene.GameUser.newBuilder().setUserId(game.invitee))).build();
                pusher.push(game.inviter, ImServer.reply(msg, start, 0, game.inviter).build());
                pusher.push(game.invitee, ImServer.reply(msg, start, 0, game.invitee).build());
            }
        } else if (name.equals(GameScene.GameDisinviteReq.getDescriptor().getFullName())) {
            GameScene.GameDisinviteReq req = GameScene.GameDisinviteReq.parseFrom(msg.getPbData());
            Game game = invites.remove(key(me, req.getInviteeId()));
            pusher.push(me, ImServer.reply(msg, GameScene.GameDisinviteRsp.getDefaultInstance(), 0, me).build());
            if (game != null) {
                pusher.push(game.invitee, ImServer.reply(msg, req, me, game.invitee).build());
            }
        } else if (name.equals(GameScene.GameOverReq.getDescriptor().getFullName())) {
            GameScene.GameOverReq req = GameScene.GameOverReq.parseFrom(msg.getPbData());
            pusher.push(me, ImServer.reply(msg, GameScene.GameOverRsp.getDefaultInstance(), 0, me).build());
            // both players may report the end; the first report ends the game for both
            if (games.remove(key(req.getInviterId(), req.getInviteeId())) != null) {
                GameScene.GameOverNotify over = GameScene.GameOverNotify.newBuilder()
                        .setReason(GameScene.GAME_OVER_REASON.GAME_OVER_REASON_NORMAL).build();
                pusher.push(req.getInviterId(), ImServer.reply(msg, over, 0, req.getInviterId()).build());
                pusher.push(req.getInviteeId(), ImServer.reply(msg, over, 0, req.getInviteeId()).build());
            }
        } else if (name.equals(CallScene.DialReq.getDescriptor().getFullName())) {
            dial(me, msg, CallScene.DialReq.parseFrom(msg.getPbData()));
        } else if (name.equals(CallScene.WaitForCalleeAnswerNotifyToServer.getDescriptor().getFullName())) {
            // the caller has joined the media channel: nothing to hand on
            return true;
        } else if (name.equals(CallScene.AnswerCallReq.getDescriptor().getFullName())) {
            answer(me, msg, CallScene.AnswerCallReq.parseFrom(msg.getPbData()));
        } else if (name.equals(CallScene.HangUpReq.getDescriptor().getFullName())) {
            hangUp(me, msg, CallScene.HangUpReq.parseFrom(msg.getPbData()));
        } else {
            return false;
        }
        return true;
    }

    private void dial(long me, Comm.PBMessage msg, CallScene.DialReq req) {
        long callee = req.getCalleeId();
        String channel = req.getChannelName().isEmpty() ? UUID.randomUUID().toString() : req.getChannelName();
        CallScene.CallInviteNotify invite = CallScene.CallInviteNotify.newBuilder().setChannelName(channel).setCallerId(me)
                .setRequestId(UUID.randomUUID().toString()).setCallType(req.getCallType()).build();
        boolean reached = callee != me && pusher.push(callee, ImServer.reply(msg, invite, me, callee).build());
        if (reached) {
            calls.put(key(me, callee), new Call(me, callee));
            pusher.push(callee, ImServer.reply(msg, state(me, callee, 0, STATE_RINGING), me, callee).build());
        }
        pusher.push(me, ImServer.reply(msg, CallScene.DialRsp.newBuilder().setResult(reached ? 0 : NOT_REACHABLE)
                .setChannelName(channel).build(), 0, me).build());
    }

    /** The callee answers the caller named in the envelope's aim_id. */
    private void answer(long me, Comm.PBMessage msg, CallScene.AnswerCallReq req) {
        long caller = msg.getPbCommData().getAimId();
        boolean agree = req.getAnswer() == CallScene.ANSWER_OF_CALL.AGREE;
        Call call = calls.get(key(caller, me));
        pusher.push(me, ImServer.reply(msg, CallScene.AnswerCallRsp.newBuilder().setResult(call != null ? 0 : NOT_REACHABLE)
                .setCallType(agree ? 1 : 0).setToAccountImId(caller).setFromAccountImid(me).build(), 0, me).build());
        if (call == null) {
            return;
        }
        if (agree) {
            call.state = STATE_TALKING;
            call.onLineTime = System.currentTimeMillis() / 1000;
            pusher.push(caller, ImServer.reply(msg, state(caller, me, STATE_RINGING, STATE_TALKING), me, caller).build());
        } else {
            end(call, msg, req.getAnswer() == CallScene.ANSWER_OF_CALL.BUZY ? OVER_BUSY : OVER_REFUSED, caller);
        }
    }

    /** scene_id names the other side of the call (the caller) or, from a callee who answered, the callee itself. */
    private void hangUp(long me, Comm.PBMessage msg, CallScene.HangUpReq req) {
        long peer = req.getSceneId();
        Call call = calls.get(key(me, peer));
        if (call == null) {
            call = calls.get(key(peer, me));
        }
        for (Call c : calls.values()) {
            call = call == null && (c.caller == me || c.callee == me) ? c : call;
        }
        pusher.push(me, ImServer.reply(msg, CallScene.HangUpRsp.newBuilder().setResult(0).build(), 0, me).build());
        if (call != null) {
            int reason = call.state != STATE_RINGING ? OVER_HUNG_UP : me == call.caller ? OVER_CANCELLED : OVER_REFUSED;
            end(call, msg, reason, me == call.caller ? call.callee : call.caller);
        }
    }

    /** Ends a call: the call-over reason and the ended state go to {@code to}. */
    private void end(Call call, Comm.PBMessage msg, int reason, long to) {
        calls.remove(key(call.caller, call.callee));
        long from = to == call.caller ? call.callee : call.caller;
        CallScene.CallOverNotify over = CallScene.CallOverNotify.newBuilder().setCaller(call.caller).setCallee(call.callee)
                .setSceneBeginTime(call.beginTime).setOnLineBeginTime(call.onLineTime).setCallOverReason(reason).build();
        pusher.push(to, ImServer.reply(msg, over, from, to).build());
        pusher.push(to, ImServer.reply(msg, state(call.caller, call.callee, call.state, STATE_ENDED), from, to).build());
    }

    private static Message state(long caller, long callee, int oldState, int newState) {
        return CallScene.CallSceneStateNotify.newBuilder().setCaller(caller).setCallee(callee)
                .setOldState(oldState).setNewState(newState).build();
    }
}
