/*
 * Static dispatcher between the IM client and the call screens. init gives one
 * OnReceiveMsgCallback to the client, and screens join or leave through the register and
 * unregister overloads, with one list per message kind. For each PBMessage the callback picks a
 * branch by its pb name, parses the payload and builds the bean on the receiving thread. It then
 * posts the loop over the matching list to the main looper. Parse failures are logged and dropped,
 * and a name that matches no branch is ignored.
 */
package com.ralmero.avchatbiz.msg.receiver;

import android.os.Handler;
import android.os.Looper;

import cn.brivovia.im.sdk.IMClient;
import cn.brivovia.im.sdk.msg.receive.OnReceiveMsgCallback;
import cn.brivovia.im.sdk.util.Lg;

import com.google.protobuf.InvalidProtocolBufferException;
import com.ralmero.avchatbiz.msg.constant.ChannelType;
import com.ralmero.avchatbiz.msg.entity.AnswerRspBean;
import com.ralmero.avchatbiz.msg.entity.CallOverBean;
import com.ralmero.avchatbiz.msg.entity.CallSceneStateBean;
import com.ralmero.avchatbiz.msg.entity.DialRespBean;
import com.ralmero.avchatbiz.msg.entity.HandUpRspBean;
import com.ralmero.avchatbiz.msg.entity.InviteParam;
import com.ralmero.avchatbiz.msg.entity.WealthBean;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import pb_msg_call_scene.CallScene;
import pb_pub.Comm;

/**
 * Hands the call_scene pushes of the IM server to the call screens, as GameMsgReceiver does for
 * game_scene: each push is turned into its bean and given, on the main thread, to every callback
 * registered for it. A push whose envelope carries a non-zero err_code (the server refused the
 * request) goes to the callbacks' ...State method with that code as the result instead.
 * A DialRsp reaches only the DialRspbacks whose getChannelName() is the dialled channel.
 */
public class AvChatMsgReceiver {
    private static final String TAG = "AvChatMsgReceiver";
    /**
     * Bound to the main looper, so every callback runs on the UI thread whatever thread the IM
     * client calls from.
     */
    private static final Handler mHandler = new Handler(Looper.getMainLooper());

    public interface InviteReqback {
        void onInvite(InviteParam param);
    }

    public interface CallSceneStateChangeback {
        void onCallSceneStateChange(CallSceneStateBean bean);

        void onCallSceneStateChangeState(CallSceneStateBean bean);
    }

    /**
     * getChannelName is read on the main thread at delivery, not when the push arrives. Returning
     * null or an empty name receives every DialRsp.
     */
    public interface DialRspback {
        String getChannelName();

        void onDialRsp(DialRespBean bean);

        void onDialRspState(DialRespBean bean);
    }

    public interface AnswerRspback {
        /** The answer this side sent: 1 agree, 0 refuse or busy. */
        int getState();

        void onAnswerRsp(AnswerRspBean bean);

        void onAnswerRspState(AnswerRspBean bean);
    }

    public interface HandUpRspback {
        void onHandUpRsp(HandUpRspBean bean);

        void onHandUpRspState(HandUpRspBean bean);
    }

    public interface CallOverback {
        void onCallOver(CallOverBean bean);

        void onCallOverState(CallOverBean bean);
    }

    public interface WealthChangeback {
        void onReceiveWealthChange(WealthBean bean);

        void onReceiveWealthChangeState(WealthBean bean);
    }

    /**
     * CopyOnWriteArrayList lets a callback unregister itself, or a screen register, while a posted
     * loop iterates: the loop walks a snapshot and cannot throw ConcurrentModificationException. A
     * callback added twice is called twice, and one unregister removes just one copy.
     */
    private static final List<InviteReqback> sInviteReqbacks = new CopyOnWriteArrayList<>();
    private static final List<CallSceneStateChangeback> sCallSceneStateChangebacks = new CopyOnWriteArrayList<>();
    private static final List<DialRspback> sDialRspbacks = new CopyOnWriteArrayList<>();
    private static final List<AnswerRspback> sAnswerRspbacks = new CopyOnWriteArrayList<>();
    private static final List<HandUpRspback> sHandUpRspbacks = new CopyOnWriteArrayList<>();
    private static final List<CallOverback> sCallOverbacks = new CopyOnWriteArrayList<>();
    private static final List<WealthChangeback> sWealthChangebacks = new CopyOnWriteArrayList<>();

    /** No call push reaches a callback until this has registered with the IM client. */
    public static void init() {
        IMClient.getInstance().registerMsgReceiveListener(mOnReceiveMsgCallback);
    }

    /**
     * The overload is chosen by the argument's static type. An object that implements several of
     * these interfaces needs a cast to choose one, and must register once for each kind it wants.
     */
    public static void register(InviteReqback back) {
        sInviteReqbacks.add(back);
    }

    public static void unregister(InviteReqback back) {
        sInviteReqbacks.remove(back);
    }

    public static void register(CallSceneStateChangeback back) {
        sCallSceneStateChangebacks.add(back);
    }

    public static void unregister(CallSceneStateChangeback back) {
        sCallSceneStateChangebacks.remove(back);
    }

    public static void register(DialRspback back) {
        sDialRspbacks.add(back);
    }

    public static void unregister(DialRspback back) {
        sDialRspbacks.remove(back);
    }

    public static void register(AnswerRspback back) {
        sAnswerRspbacks.add(back);
    }

    public static void unregister(AnswerRspback back) {
        sAnswerRspbacks.remove(back);
    }

    public static void register(HandUpRspback back) {
        sHandUpRspbacks.add(back);
    }

    public static void unregister(HandUpRspback back) {
        sHandUpRspbacks.remove(back);
    }

    public static void register(CallOverback back) {
        sCallOverbacks.add(back);
    }

    public static void unregister(CallOverback back) {
        sCallOverbacks.remove(back);
    }

    public static void register(WealthChangeback back) {
        sWealthChangebacks.add(back);
    }

    public static void unregister(WealthChangeback back) {
        sWealthChangebacks.remove(back);
    }

    /**
     * Only the loops over the lists run on the main thread; parsing and bean building stay on the
     * caller's thread.
     */
    private static void post(Runnable runnable) {
        mHandler.post(runnable);
    }

    private static final OnReceiveMsgCallback mOnReceiveMsgCallback = new OnReceiveMsgCallback() {
        @Override
        public void onReceiveMsg(Comm.PBMessage message) {
            // errCode is the envelope's error code, and ok is true only when it is 0.
            final String name = message.getPbName();
            final int errCode = message.getErrCode();
            final boolean ok = errCode == 0;
            try {
                // Matches by contains, so the pb name may carry more than the simple class name.
                // Branches are tried in order and the first match wins, so a name containing two
                // simple names takes the earlier branch.
                if (name.contains(CallScene.CallInviteNotify.class.getSimpleName())) {
                    CallScene.CallInviteNotify notify = CallScene.CallInviteNotify.parseFrom(message.getPbData());
                    // The numeric caller id becomes a string, and any call type other than
                    // CALL_TYPE_VIDEO becomes AUDIO. Invites do not check errCode and are
                    // delivered whether or not it is 0.
                    final InviteParam param = new InviteParam.Builder(notify.getChannelName(), String.valueOf(notify.getCallerId()), notify.getRequestId())
                            .customInfo(notify.getCustomInfo())
                            .channelType(notify.getCallType() == CallScene.CALL_TYPE.CALL_TYPE_VIDEO ? ChannelType.VIDEO : ChannelType.AUDIO)
                            .build();
                    post(() -> {
                        for (InviteReqback back : sInviteReqbacks) {
                            back.onInvite(param);
                        }
                    });
                } else if (name.contains(CallScene.CallSceneStateNotify.class.getSimpleName())) {
                    CallScene.CallSceneStateNotify notify = CallScene.CallSceneStateNotify.parseFrom(message.getPbData());
                    final CallSceneStateBean bean = new CallSceneStateBean();
                    bean.setCaller(notify.getCaller());
                    bean.setCallee(notify.getCallee());
                    bean.setOldState(notify.getOldState());
                    bean.setNewState(notify.getNewState());
                    post(() -> {
                        for (CallSceneStateChangeback back : sCallSceneStateChangebacks) {
                            // On error the bean still holds the pushed caller, callee and states;
                            // only the method called changes.
                            if (ok) {
                                back.onCallSceneStateChange(bean);
                            } else {
                                back.onCallSceneStateChangeState(bean);
                            }
                        }
                    });
                } else if (name.contains(CallScene.DialRsp.class.getSimpleName())) {
                    CallScene.DialRsp rsp = CallScene.DialRsp.parseFrom(message.getPbData());
                    final DialRespBean bean = new DialRespBean();
                    // On error the result holds the envelope's errCode instead of the payload's
                    // result. For example, errCode 5 reaches onDialRspState with result 5. The
                    // payload is still parsed, so a malformed body is logged instead of delivered.
                    bean.setResult(ok ? rsp.getResult() : errCode);
                    bean.setChannelName(rsp.getChannelName());
                    post(() -> {
                        for (DialRspback back : sDialRspbacks) {
                            String channel = back.getChannelName();
                            // A back is skipped only when it and the bean both name a channel and
                            // the names differ. For example, a back for "abc" skips a reply for
                            // "xyz". A back that returns null or an empty name, or a reply with an
                            // empty channel name, reaches every back.
                            if (channel != null && !channel.isEmpty() && !bean.getChannelName().isEmpty()
                                    && !channel.equals(bean.getChannelName())) {
                                continue;
                            }
                            if (ok) {
                                back.onDialRsp(bean);
                            } else {
                                back.onDialRspState(bean);
                            }
                        }
                    });
                } else if (name.contains(CallScene.AnswerCallRsp.class.getSimpleName())) {
                    CallScene.AnswerCallRsp rsp = CallScene.AnswerCallRsp.parseFrom(message.getPbData());
                    final AnswerRspBean bean = new AnswerRspBean();
                    // Same errCode substitution as the dial reply; the call type and both account
                    // ids come from the payload either way.
                    bean.setResult(ok ? rsp.getResult() : errCode);
                    bean.setCallType(rsp.getCallType());
                    bean.setToAccountImId(rsp.getToAccountImId());
                    bean.setFromAccountImid(rsp.getFromAccountImid());
                    post(() -> {
                        for (AnswerRspback back : sAnswerRspbacks) {
                            if (ok) {
                                back.onAnswerRsp(bean);
                            } else {
                                back.onAnswerRspState(bean);
                            }
                        }
                    });
                } else if (name.contains(CallScene.HangUpRsp.class.getSimpleName())) {
                    CallScene.HangUpRsp rsp = CallScene.HangUpRsp.parseFrom(message.getPbData());
                    final HandUpRspBean bean = new HandUpRspBean();
                    // Same substitution: a refused hang-up reaches onHandUpRspState with the
                    // envelope's code as its result.
                    bean.setResult(ok ? rsp.getResult() : errCode);
                    post(() -> {
                        for (HandUpRspback back : sHandUpRspbacks) {
                            if (ok) {
                                back.onHandUpRsp(bean);
                            } else {
                                back.onHandUpRspState(bean);
                            }
                        }
                    });
                } else if (name.contains(CallScene.CallOverNotify.class.getSimpleName())) {
                    CallScene.CallOverNotify notify = CallScene.CallOverNotify.parseFrom(message.getPbData());
                    final CallOverBean bean = new CallOverBean();
                    bean.setCaller(notify.getCaller());
                    bean.setCallee(notify.getCallee());
                    bean.setSceneBeginTime(notify.getSceneBeginTime());
                    bean.setOnLineBeginTime(notify.getOnLineBeginTime());
                    // Reason, fees and timings are copied unchanged. There is no result to
                    // substitute here, so on error only the method called differs.
                    bean.setCallOverResion(notify.getCallOverReason());
                    bean.setCallerTotalFee(notify.getCallerTotalFee());
                    bean.setCalleeTotalEarn(notify.getCalleeTotalEarn());
                    bean.setFeeTimes(notify.getFeeTimes());
                    post(() -> {
                        for (CallOverback back : sCallOverbacks) {
                            if (ok) {
                                back.onCallOver(bean);
                            } else {
                                back.onCallOverState(bean);
                            }
                        }
                    });
                } else if (name.contains(CallScene.WealthChangeNotify.class.getSimpleName())) {
                    CallScene.WealthChangeNotify notify = CallScene.WealthChangeNotify.parseFrom(message.getPbData());
                    final WealthBean bean = new WealthBean();
                    // Type, change, reason and leave are copied as pushed. As with the other
                    // notifies, errCode only chooses onReceiveWealthChangeState.
                    bean.setWealthType(notify.getWealthType());
                    bean.setChange(notify.getChange());
                    bean.setReason(notify.getReason());
                    bean.setLeave(notify.getLeave());
                    post(() -> {
                        for (WealthChangeback back : sWealthChangebacks) {
                            if (ok) {
                                back.onReceiveWealthChange(bean);
                            } else {
                                back.onReceiveWealthChangeState(bean);
                            }
                        }
                    });
                }
            } catch (InvalidProtocolBufferException | IllegalArgumentException e) {
                // Only parse and argument errors are caught here; the push is then dropped and no
                // callback hears of it. A callback that throws does so later on the main thread,
                // outside this try.
                Lg.w(TAG, "通话消息解析失败: " + name + " " + e);
            }
        }
    };
}
