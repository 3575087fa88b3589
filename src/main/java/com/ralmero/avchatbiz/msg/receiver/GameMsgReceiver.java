/*
 * Dispatches incoming game-scene IM messages to in-process listeners. init() hooks one callback
 * into the IM client. Each received message is matched by its protobuf name and its payload is
 * decoded. Request and receipt kinds are then fanned out on the main thread to the listeners
 * registered for that kind. Game start and game over notifications are instead posted to the
 * default EventBus. Each listener kind has its own static synchronized list, so register and
 * unregister may be called from any thread, but nothing is delivered until init() has run.
 */
package com.ralmero.avchatbiz.msg.receiver;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import cn.brivovia.im.sdk.IMClient;
import cn.brivovia.im.sdk.msg.receive.OnReceiveMsgCallback;
import cn.brivovia.im.sdk.util.Lg;

import com.google.protobuf.InvalidProtocolBufferException;
import com.ralmero.baselib.event.GameOverEvent;
import com.ralmero.baselib.event.GameStartEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import pb_msg_game_scene.GameScene;

import pb_pub.Comm;

public class GameMsgReceiver {
    private static final String TAG = "GameMsgReceiver";
    /**
     * Bound to the main looper, so every listener callback below runs on the UI thread no matter
     * which thread the IM client delivers messages on.
     */
    private static final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Must be called before any listener can receive anything. The callback is registered here and
     * this class never unregisters it.
     */
    public static void init() {
        IMClient.getInstance().registerMsgReceiveListener(mOnReceiveMsgCallback);
    }

    /* --------- GameAnswerReqback 开始---------- */
    private static List<GameAnswerReqback> sOnGameAnswerReqbacks = Collections.synchronizedList(new ArrayList<GameAnswerReqback>());

    /**
     * Receives the answer type decoded from a GameAnswerReq body. It is the only listener kind
     * whose list is copied before iteration.
     */
    public interface GameAnswerReqback {
        void onGameAnswerReq(GameScene.GAME_ANSWER_TYPE answer);
    }

    /**
     * Duplicates are not filtered: a listener added twice is called twice per message. unregister
     * relies on List.remove(Object), which drops only the first matching entry, so it takes two
     * unregister calls to remove it fully.
     */
    public static void register(GameAnswerReqback reqback) {
        sOnGameAnswerReqbacks.add(reqback);
    }

    public static void unregister(GameAnswerReqback reqback) {
        sOnGameAnswerReqbacks.remove(reqback);
    }

    /* --------- GameAnswerReqback 结束---------- */

    /* --------- GameAnswerRspback 开始---------- */
    private static List<GameAnswerRspback> sOnGameAnswerRspbacks = Collections.synchronizedList(new ArrayList<GameAnswerRspback>());

    /**
     * Receives the error code of the outer message carrying a GameAnswerRsp. The decoded body is
     * only checked for non-null and is not read.
     */
    public interface GameAnswerRspback {
        void onGameAnswerRsp(int errCode);
    }

    public static void register(GameAnswerRspback rspback) {
        sOnGameAnswerRspbacks.add(rspback);
    }

    public static void unregister(GameAnswerRspback rspback) {
        sOnGameAnswerRspbacks.remove(rspback);
    }

    /* --------- GameAnswerRspback 结束---------- */

    /* --------- GameInviteReqback 开始---------- */
    private static List<GameInviteReqback> sOnGameInviteReqbacks = Collections.synchronizedList(new ArrayList<GameInviteReqback>());

    /**
     * Gets inviterId and gameType straight from the decoded GameInviteReq body.
     */
    public interface GameInviteReqback {
        void onGameInviteReq(long inviterId, int gameType);
    }

    public static void register(GameInviteReqback reqback) {
        sOnGameInviteReqbacks.add(reqback);
    }

    public static void unregister(GameInviteReqback reqback) {
        sOnGameInviteReqbacks.remove(reqback);
    }

    /* --------- GameInviteReqback 结束---------- */

    /* --------- GameInviteRspback 开始---------- */
    private static List<GameInviteRspback> sOnGameInviteRspbacks = Collections.synchronizedList(new ArrayList<GameInviteRspback>());

    /**
     * Receives the outer message's error code for a GameInviteRsp receipt.
     */
    public interface GameInviteRspback {
        void onGameInviteRsp(int errCode);
    }

    public static void register(GameInviteRspback rspback) {
        sOnGameInviteRspbacks.add(rspback);
    }

    public static void unregister(GameInviteRspback rspback) {
        sOnGameInviteRspbacks.remove(rspback);
    }

    /* --------- GameInviteRspback 结束---------- */

    /* --------- GameDisinviteReqback 开始---------- */
    private static List<GameDisinviteReqback> sOnGameDisinviteReqbacks = Collections.synchronizedList(new ArrayList<GameDisinviteReqback>());

    /**
     * Carries no data. The callback only signals that a GameDisinviteReq arrived and decoded
     * without error.
     */
    public interface GameDisinviteReqback {
        void onGameDisInviteReq();
    }

    public static void register(GameDisinviteReqback reqback) {
        sOnGameDisinviteReqbacks.add(reqback);
    }

    public static void unregister(GameDisinviteReqback reqback) {
        sOnGameDisinviteReqbacks.remove(reqback);
    }

    /* --------- GameDisinviteReqback 结束---------- */

    /* --------- GameDisinviteRspback 开始---------- */
    private static List<GameDisinviteRspback> sOnGameDisinviteRspbacks = Collections.synchronizedList(new ArrayList<GameDisinviteRspback>());

    /**
     * Receives the outer message's error code for a GameDisinviteRsp receipt.
     */
    public interface GameDisinviteRspback {
        void onGameDisInviteRsp(int errCode);
    }

    public static void register(GameDisinviteRspback rspback) {
        sOnGameDisinviteRspbacks.add(rspback);
    }

    public static void unregister(GameDisinviteRspback rspback) {
        sOnGameDisinviteRspbacks.remove(rspback);
    }

    /* --------- GameDisinviteRspback 结束---------- */

    /* --------- GameOverRspback 开始---------- */
    private static List<GameOverRspback> sOnGameOverRspbacks = Collections.synchronizedList(new ArrayList<GameOverRspback>());

    /**
     * Receives the outer message's error code for a GameOverRsp receipt. The GameOverNotify push
     * is handled separately, through EventBus.
     */
    public interface GameOverRspback {
        void onGameOverRsp(int errCode);
    }

    public static void register(GameOverRspback rspback) {
        sOnGameOverRspbacks.add(rspback);
    }

    public static void unregister(GameOverRspback rspback) {
        sOnGameOverRspbacks.remove(rspback);
    }

    /* --------- GameOverRspback 结束---------- */

    private static OnReceiveMsgCallback mOnReceiveMsgCallback = new OnReceiveMsgCallback() {
        // Runs on whatever thread the IM client uses. Decoding happens here, and listener calls
        // are deferred to the main thread through mHandler.
        @Override
        public void onReceiveMsg(final Comm.PBMessage message) {
            long aimUserId = message.getPbCommData().getAimId();
            long loginUserId = IMClient.getInstance().getLoginUserId();
            // A mismatch between the target id and the logged-in user is only logged as a warning.
            // The message is still decoded and dispatched as usual.
            if (aimUserId != loginUserId) {
                Lg.w(TAG, "用户 " + loginUserId + "收到了应该发给 " + aimUserId + " 的消息");
            }
            try {
                // Matching is a substring test on the protobuf name, so the first branch in this
                // chain whose simple class name appears in getPbName() wins. If names ever
                // overlap, reordering the branches changes which handler runs.
                if (message.getPbName().contains(GameScene.GameAnswerReq.class.getSimpleName())) {
                    Lg.d(TAG, "游戏应答消息");
                    // parseFrom throws InvalidProtocolBufferException on a malformed payload. That
                    // skips the post entirely and lands in the catch at the end, so no listener
                    // hears about a bad message.
                    final GameScene.GameAnswerReq notify = GameScene.GameAnswerReq.parseFrom(message.getPbData());
                    if (notify != null) {
                        // The lock only covers queuing the Runnable. The loop itself runs later on
                        // the main thread, after this block has released the list.
                        synchronized (sOnGameAnswerReqbacks) {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Iterating over a copy lets a listener register or unregister
                                    // during its own callback without disturbing the loop. The
                                    // copy is taken when the Runnable runs, not when the message
                                    // arrived.
                                    for (GameAnswerReqback back : new ArrayList<GameAnswerReqback>(sOnGameAnswerReqbacks)) {
                                        back.onGameAnswerReq(notify.getAnswer());
                                    }
                                }
                            });
                        }
                    }
                } else if (message.getPbName().contains(GameScene.GameAnswerRsp.class.getSimpleName())) {
                    Lg.d(TAG, "游戏应答回执消息");
                    final GameScene.GameAnswerRsp notify = GameScene.GameAnswerRsp.parseFrom(message.getPbData());
                    if (notify != null) {
                        synchronized (sOnGameAnswerRspbacks) {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    for (GameAnswerRspback back : sOnGameAnswerRspbacks) {
                                        // Listeners receive the outer message's error code.
                                        back.onGameAnswerRsp(message.getErrCode());
                                    }
                                }
                            });
                        }
                    }
                } else if (message.getPbName().contains(GameScene.GameInviteReq.class.getSimpleName())) {
                    Lg.d(TAG, "游戏邀请消息");
                    final GameScene.GameInviteReq notify = GameScene.GameInviteReq.parseFrom(message.getPbData());
                    if (notify != null) {
                        synchronized (sOnGameInviteReqbacks) {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    for (GameInviteReqback back : sOnGameInviteReqbacks) {
                                        // Both values are read on the main thread from the final
                                        // decoded notify captured by the Runnable.
                                        back.onGameInviteReq(notify.getInviterId(), notify.getGameType());
                                    }
                                }
                            });
                        }
                    }
                } else if (message.getPbName().contains(GameScene.GameInviteRsp.class.getSimpleName())) {
                    Lg.d(TAG, "游戏邀请回执消息");
                    final GameScene.GameInviteRsp notify = GameScene.GameInviteRsp.parseFrom(message.getPbData());
                    if (notify != null) {
                        synchronized (sOnGameInviteRspbacks) {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    for (GameInviteRspback back : sOnGameInviteRspbacks) {
                                        // As with the other receipts, the error code comes from the
                                        // outer message, not from the decoded body.
                                        back.onGameInviteRsp(message.getErrCode());
                                    }
                                }
                            });
                        }
                    }
                } else if (message.getPbName().contains(GameScene.GameDisinviteReq.class.getSimpleName())) {
                    Lg.d(TAG, "游戏邀请取消消息");
                    final GameScene.GameDisinviteReq notify = GameScene.GameDisinviteReq.parseFrom(message.getPbData());
                    if (notify != null) {
                        synchronized (sOnGameDisinviteReqbacks) {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    for (GameDisinviteReqback back : sOnGameDisinviteReqbacks) {
                                        // No arguments are passed. Listeners learn only that a
                                        // disinvite request arrived.
                                        back.onGameDisInviteReq();
                                    }
                                }
                            });
                        }
                    }
                } else if (message.getPbName().contains(GameScene.GameDisinviteRsp.class.getSimpleName())) {
                    Lg.d(TAG, "游戏邀请取消回执消息");
                    final GameScene.GameDisinviteRsp notify = GameScene.GameDisinviteRsp.parseFrom(message.getPbData());
                    if (notify != null) {
                        synchronized (sOnGameDisinviteRspbacks) {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    for (GameDisinviteRspback back : sOnGameDisinviteRspbacks) {
                                        // The outer message's error code, as with the other
                                        // receipts.
                                        back.onGameDisInviteRsp(message.getErrCode());
                                    }
                                }
                            });
                        }
                    }
                } else if (message.getPbName().contains(GameScene.GameOverRsp.class.getSimpleName())) {
                    Lg.d(TAG, "游戏结束回执消息");
                    final GameScene.GameOverRsp notify = GameScene.GameOverRsp.parseFrom(message.getPbData());
                    if (notify != null) {
                        synchronized (sOnGameOverRspbacks) {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    for (GameOverRspback back : sOnGameOverRspbacks) {
                                        // The outer message's error code is passed on.
                                        back.onGameOverRsp(message.getErrCode());
                                    }
                                }
                            });
                        }
                    }
                } else if (message.getPbName().contains(GameScene.GameStartNotify.class.getSimpleName())) {
                    Lg.d(TAG, "游戏开始通知消息");
                    final GameScene.GameStartNotify notify = GameScene.GameStartNotify.parseFrom(message.getPbData());
                    // Only the GameInfo null check guards the event. Inviter and invitee are read
                    // without their own checks before being passed on.
                    if (notify != null && notify.getGameInfo() != null) {
                        Map<String, String> exps = notify.getGameInfo().getExpsMap();
                        // The flag is true only when the exps map has "isAvchat2" mapped to
                        // exactly "1". For example, "1" gives true, while "0", "true", an empty
                        // string or a missing key all give false. A null map also gives false.
                        boolean isAVChat2 = exps != null ? !TextUtils.isEmpty(exps.get("isAvchat2")) ? exps.get("isAvchat2").equals("1") : false : false;
                        // Posted from the receiving thread rather than through mHandler. Which
                        // thread a subscriber runs on therefore depends on its EventBus thread
                        // mode. The event holds inviter id, invitee id, game type and the flag, in
                        // that order.
                        EventBus.getDefault().post(new GameStartEvent(notify.getGameInfo().getInviter().getUserId(), notify.getGameInfo().getInvitee().getUserId(), notify.getGameInfo().getGameType(), isAVChat2));
                    }
                } else if (message.getPbName().contains(GameScene.GameOverNotify.class.getSimpleName())) {
                    Lg.d(TAG, "游戏结束通知消息");
                    final GameScene.GameOverNotify notify = GameScene.GameOverNotify.parseFrom(message.getPbData());
                    // Unlike the other branches, this one has no null check. The reason enum is
                    // passed to GameOverEvent as its numeric protobuf value.
                    EventBus.getDefault().post(new GameOverEvent(notify.getReason().getNumber()));
                } else {
                    // Names matching none of the branches are logged and dropped. No listener or
                    // event is triggered.
                    Lg.d(TAG, "收到无法识别的消息");
                }
            } catch (InvalidProtocolBufferException e) {
                // A decode failure in any branch ends up here. The stack trace is printed and the
                // message is discarded, and no error reaches listeners or EventBus subscribers.
                e.printStackTrace();
            }
        }
    };

}
