/*
 * Runs a two-player networked gomoku match next to in-game audio and video call controls. Every
 * move, undo request, undo reply and resignation goes to the peer as a JSON custom IM message with
 * game type "1". Its handle code picks the action: 1 move, 2 undo request, 3 undo accepted, 4 undo
 * refused, 5 resign. A local touch places a stone, sends it through sendMessage and hands the turn
 * over at once. The board's onPutChess callback judges wins and records each point in
 * mOperationQueue, which doMoveBack pops to take a move back. Unacknowledged control messages wait
 * in mTimeoutableMsg until the send callback clears them, a 10-second sweep rolls back a timed-out
 * move, and a 30-second heartbeat with a 60-second offline timer watches the peer link.
 */
package com.netease.nim.avchatkit2.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.LongSparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.brivovia.im.sdk.IMClient;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.com.yz.beijing.greendao.entity.ImChatBean;
import com.gyf.immersionbar.ImmersionBar;
import com.dalmelia.impl.ImUIKit;
import com.dalmelia.msg.chat.ChatHelper;
import com.dalmelia.msg.chat.ChatTask;
import com.dalmelia.msg.receiver.ChatMsgReceiver;
import com.dalmelia.storage.ChatBeanDb;
import com.dalmelia.storage.ChatDb;
import com.dalmelia.ui.event.SendEvent;
import com.dalmelia.ui.primsg.attachment.GameControlAttachment;
import com.dalmelia.ui.primsg.msgitem.PriMsgViewHolderFactory;
import com.makeramen.roundedimageview.RoundedImageView;
import com.netease.lava.nertc.sdk.NERtcEx;
import com.netease.lava.nertc.sdk.video.NERtcVideoView;
import com.netease.nim.avchatkit2.ext.AVChatContract;
import com.netease.nim.avchatkit2.ext.ChatConsumeInAVChatPresenterImpl;
import com.netease.nim.avchatkit2.model.NERTCVideoCall;
import com.netease.nim.avchatkit2.model.impl.NERTCVideoCallImpl;
import com.netease.nim.avchatkit2.ui.activity.AVChatIncomingCallActivity2;
import com.netease.nim.avchatkit2.ui.activity.AVChatOutgoingCallActivity2;
import com.ralmero.drawguess.widget.TextureVideoViewOutlineProvider;
import com.tencent.mars.sample.wrapper.remote.NanoMarsTaskWrapper;
import com.ralmero.avchatbiz.msg.constant.ChannelType;
import com.ralmero.avchatbiz.msg.game.GameHeartBeatTask;
import com.ralmero.avchatbiz.msg.game.GameInviteTask;
import com.ralmero.avchatbiz.msg.game.GameOverTask;
import com.ralmero.baselib.base.BaseFragment;
import com.ralmero.baselib.base.GlideApp;
import com.ralmero.baselib.base.UserManager;
import com.ralmero.baselib.common.CommonContact;
import com.ralmero.baselib.common.ReportGameResultPresenterImpl;
import com.ralmero.baselib.common.UserDetailPresenterImpl;
import com.ralmero.baselib.entity.ChatConsumeResponse;
import com.ralmero.baselib.entity.UserDetailBean;
import com.ralmero.baselib.event.GameOverEvent;
import com.ralmero.baselib.event.RefreshDiamondEvent;
import com.ralmero.baselib.utils.CheckClickUtils;
import com.ralmero.baselib.utils.SoLoadUtils;
import com.ralmero.baselib.widget.CommonHintDialog;
import com.ralmero.baselib.widget.CommonVipDialog;
import com.ralmero.baselib.widget.GameHintDialog;
import com.ralmero.baselib.widget.ReceiveAVChatInGameDialog;
import com.ralmero.baselib.widget.WaitAVChatInGameDialog;
import com.ralmero.baseres.receiver.DownloadSoManager;
import com.ralmero.baseres.utils.GameAvcahtUtils;
import com.ralmero.gomoku.R;
import com.ralmero.gomoku.R2;
import com.ralmero.gomoku.adapter.GomokuMsgAdapter;
import com.ralmero.gomoku.bean.MsgBean;
import com.ralmero.gomoku.bean.Point;
import com.ralmero.gomoku.common.GameJudger;
import com.ralmero.gomoku.common.OperationQueue;
import com.ralmero.gomoku.widget.GoBangBoard;
import com.ralmero.gomoku.widget.GomokuInputDialog;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pb_pub.Comm;
import pb_pub.ServiceOuterClass;

/**
 * The host (mIsHost) moves first and is drawn on the left side. Names, avatars, local-or-peer
 * video and the turn frame all follow that rule, so a non-host sees itself on the right. The
 * fragment implements the board, touch, click and three presenter view interfaces, so all of those
 * callbacks land in this one class. Call actions are cast to AVChatOutgoingCallActivity2 for male
 * users and AVChatIncomingCallActivity2 otherwise, so the hosting activity must match the user's
 * gender.
 */
public class NetGameFragment2 extends BaseFragment implements GoBangBoard.PutChessListener, View.OnTouchListener, View.OnClickListener, CommonContact.UserDetailView, AVChatContract.ChatView, CommonContact.ReportGameResultView {

    /**
     * Bundle key for the first newInstance flag; the other argument keys are plain string literals
     * shared by newInstance and init.
     */
    private static final String NET_MODE = "netMode";
    @BindView(R2.id.board)
    public GoBangBoard mBoard;

    @BindView(R2.id.iv_move_back)
    public ImageView mMoveBack;

    /**
     * Holds both players' chat lines; addMsg appends to it and scrollToBottom reads its size.
     */
    private GomokuMsgAdapter mAdapter;

    /**
     * WeakRefHandler that runs the repeating 10-second send-timeout sweep, delayed scrolling and
     * keyboard hiding; onDestroyView clears its queue and sets it to null.
     */
    private Handler mUiHandler;
    /**
     * Board points in the order onPutChess reported them, for both players; doMoveBack drops the
     * newest and rewinds the board to the point then on top.
     */
    private OperationQueue mOperationQueue;

    /**
     * True for the player who moves first and sits on the left; it also decides which IM id counts
     * as inviter or invitee for heartbeat and game-over tasks.
     */
    private boolean mIsHost;

    /**
     * True while the local player may place a stone. It starts equal to mIsHost and is flipped by
     * onPutChess, onTouch, the undo handlers and checkMsgTimeout.
     */
    private boolean mIsMePlay = false;
    /**
     * Set on win, loss or resignation; while true, onTouch ignores taps and moveBackReq refuses.
     * Only reset clears it.
     */
    private boolean mIsGameEnd = false;
    /**
     * -1 when no call is set up; otherwise it is compared against ChannelType values and, in
     * setAVChatBtnUI, against 1 for the audio controls and 2 for the video controls.
     */
    private int avChatType;

    /**
     * Peer's undo request dialog; a new request dismisses the old one first, so at most one is on
     * screen.
     */
    private GameHintDialog withdrawDialog;
    /**
     * Current win, loss, resign or stalemate dialog; each show method dismisses the previous one
     * before replacing it.
     */
    private GameHintDialog gameResultDialog;
    /**
     * Non-cancelable offline notice from showOfflineDialog.
     */
    private GameHintDialog offlineDialog;

    @BindView(R2.id.ll_video_left)
    public NERtcVideoView llVideoLeft;
    @BindView(R2.id.ll_video_right)
    public NERtcVideoView llVideoRight;

    @BindView(R2.id.iv_gift)
    public ImageView ivGift;
    @BindView(R2.id.tv_input)
    public TextView tvInput;
    @BindView(R2.id.iv_camera)
    public ImageView ivCamera;
    @BindView(R2.id.iv_change_camera)
    public ImageView ivChangeCamera;
    @BindView(R2.id.iv_mic)
    public ImageView ivMic;
    @BindView(R2.id.iv_voice)
    public ImageView ivVoice;
    @BindView(R2.id.iv_hang_up)
    public ImageView ivHangUp;

    @BindView(R2.id.group_normal)
    public Group groupNormal;
    @BindView(R2.id.iv_start_audio)
    public ImageView ivStartAudio;
    @BindView(R2.id.iv_start_video)
    public ImageView ivStartVideo;

    @BindView(R2.id.iv_ren_shu)
    public ImageView ivRenShu;

    @BindView(R2.id.view_status)
    public View viewStatus;

    @BindView(R2.id.rv_msg)
    public RecyclerView rvMsg;

    @BindView(R2.id.tv_name_left)
    public TextView tvNameLeft;
    @BindView(R2.id.tv_name_right)
    public TextView tvNameRight;
    @BindView(R2.id.riv_avatar_left)
    public RoundedImageView rivAvatarLeft;
    @BindView(R2.id.riv_avatar_right)
    public RoundedImageView rivAvatarRight;
    @BindView(R2.id.iv_left_kuang)
    public ImageView ivLeftKuang;
    @BindView(R2.id.iv_right_kuang)
    public ImageView ivRightKuang;

    /**
     * Presenters created and attached in initPresenter; their results come back through this
     * fragment's view callbacks.
     */
    private UserDetailPresenterImpl userDetailPresenter;
    private ChatConsumeInAVChatPresenterImpl chatConsumeInAVChatPresenter;
    private ReportGameResultPresenterImpl reportGameResultPresenter;

    /**
     * Peer profile from the last successful lookup. The male call request methods return silently
     * while it is still null.
     */
    private UserDetailBean detailBean;

    /**
     * Peer identifiers start from the arguments and are overwritten by onGetUserDetailSuccess with
     * the server profile.
     */
    private long targetUid = 0L;
    private long targetImId = 0L;
    private String targetYxId = "";
    private String targetName;
    /**
     * Gates the start-audio and start-video buttons; false until a profile lookup succeeds.
     */
    private boolean loadUserInfoSuccess;
    /**
     * Per-call prices taken from the peer profile and passed to checkBlackStateAndStart.
     */
    private int videoPrice;
    private int audioPrice;

    /**
     * At most one waiting-for-answer dialog. Its own dismiss listener or cancelAVChatWaitDialog
     * resets this to null, which lets showWaitAVChatDialog create the next one.
     */
    private WaitAVChatInGameDialog waitAVChatInGameDialog;
    private ChatDb<ImChatBean> mChatDb;
    /**
     * Drives heartBeatRunnable and timeOutRunnable; removeHeartBeat clears every callback on it,
     * and addHeartBeat recreates it after onDestroyView set it to null.
     */
    private Handler handler = new Handler();
    /**
     * 待发送的消息（用于超时处理）
     */
    private List<ImChatBean> mTimeoutableMsg = new ArrayList<>();
    /**
     * Runs parallel to mTimeoutableMsg and is keyed by message id, so a timed-out send can be
     * cancelled in IMClient. Only sendMessage fills both; the send callback and checkMsgTimeout
     * empty them together.
     */
    private LongSparseArray<NanoMarsTaskWrapper<Comm.PBMessage.Builder, Comm.PBMessage.Builder>> mTimeoutableTask = new LongSparseArray<>();
    /**
     * "Waiting for undo consent" dialog shown by moveBackReq and closed when a handle 3 or 4 reply
     * arrives.
     */
    private GameHintDialog waitDialog;

    /**
     * Packs every constructor value into the fragment arguments so init can read them back when
     * the fragment is recreated. isHost later decides who moves first, and avChatType -1 means no
     * call yet.
     */
    public static NetGameFragment2 newInstance(boolean gameMode, long uid, String yxId, long imId, int avChatType, boolean isHost) {
        NetGameFragment2 gomokuFragment = new NetGameFragment2();
        Bundle args = new Bundle();
        args.putBoolean(NET_MODE, gameMode);
        args.putLong("key_uid", uid);
        args.putString("key_yxId", yxId);
        args.putLong("key_imId", imId);
        args.putInt("key_avchat_type", avChatType);
        args.putBoolean("key_is_host", isHost);
        gomokuFragment.setArguments(args);
        return gomokuFragment;
    }

    //接受控制消息
    public ChatMsgReceiver.OnReceiveControlMsgCallback mOnReceiveGameMsgCallback = new ChatMsgReceiver.OnReceiveControlMsgCallback() {
        @Override
        public void onReceiveMsg(ImChatBean chatBean) {
            // A finishing activity drops the message. Single.just with observeOn hands the bean to
            // the main thread, so onDataReceived can touch views and dialogs; errors are ignored.
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }
            Single.just(chatBean)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SingleObserver<ImChatBean>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onSuccess(ImChatBean chatBean) {
                            onDataReceived(chatBean);
                        }

                        @Override
                        public void onError(Throwable e) {

                        }
                    });
        }
    };

    //接受文字消息
    public ChatMsgReceiver.OnReceiveCallback mOnReceiveMsgCallback = new ChatMsgReceiver.OnReceiveCallback() {
        @Override
        public void onReceiveMsg(ImChatBean imMessage) {
            // Only plain text (message type 0) from the current peer is shown; other types and
            // other senders fall through to other listeners.
            final Activity activity = NetGameFragment2.this.getActivity();
            if (activity == null) {
                return;
            }
            if (imMessage == null) {
                return;
            }

            if (imMessage.getMsgType() != 0) {
                return;
            }

            if (imMessage.getSenderId() != targetImId) {
                return;
            }

            // An unread message is marked read and written back through mChatDb before it is
            // displayed.
            if (imMessage.isUnread()) {
                imMessage.setUnread(false);
                mChatDb.update(imMessage);
            }

            // The bubble is added on the UI thread because addMsg changes the adapter and
            // schedules a scroll.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    addMsg(new MsgBean(targetName, imMessage.getContent()));
                }
            });
        }

        @Override
        public void onReceiveMsgState(ImChatBean message) {

        }
    };

    //重新get离线消息
    public ChatMsgReceiver.OnReceiveControlOfflineMsgCallback onReceiveGameOfflineMsgCallback = new ChatMsgReceiver.OnReceiveControlOfflineMsgCallback() {
        @Override
        public void onReceiveMsg(ImChatBean chatBean) {
            // Control messages fetched again after going offline take the same main-thread path to
            // onDataReceived as live ones, so a missed move is applied the same way.
            if (getActivity() == null || getActivity().isFinishing())
                return;
            Single.just(chatBean)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SingleObserver<ImChatBean>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onSuccess(ImChatBean chatBean) {
                            onDataReceived(chatBean);
                        }

                        @Override
                        public void onError(Throwable e) {

                        }
                    });
        }
    };

    public ChatMsgReceiver.OnSendControlMsgCallback onSendGameMsgCallback = new ChatMsgReceiver.OnSendControlMsgCallback() {
        @Override
        public void onSendMsgState(long msgId) {
            // A send acknowledgment carries the message id. On the main thread, every pending
            // entry with that id is removed from both structures, so checkMsgTimeout no longer
            // rolls it back. Iterator.remove allows deleting while looping without a
            // ConcurrentModificationException.
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }
            Single.just(msgId)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SingleObserver<Long>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onSuccess(Long msgId) {
                            Iterator<ImChatBean> iterator = mTimeoutableMsg.iterator();
                            while (iterator.hasNext()) {
                                ImChatBean message = iterator.next();
                                long id = message.getMsgId();
                                if (id == msgId) {
                                    iterator.remove();
                                    mTimeoutableTask.remove(msgId);
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                        }
                    });
        }
    };

    /**
     * Shows the offline dialog. addHeartBeat arms it 60 s ahead, each successful keep report
     * pushes it back another 60 s, and a failed report runs it at once.
     */
    public Runnable timeOutRunnable = new Runnable() {
        @Override
        public void run() {
            showOfflineDialog("您已离线");
        }
    };

    /**
     * Sends a heartbeat with inviter and invitee ids, then reposts itself every 30 000 ms: started
     * at t=0 it fires at 0 s, 30 s, 60 s and so on until removeHeartBeat clears handler.
     */
    public Runnable heartBeatRunnable = new Runnable() {
        @Override
        public void run() {
            IMClient.getInstance().sendMsg(new GameHeartBeatTask(getInviterId(), getInviteeId()));
            handler.postDelayed(this, 30000);
        }
    };

    @Override
    public boolean isLazyLoadEnable() {
        return false;
    }

    @Override
    public boolean isImmersionBarEnabled() {
        return true;
    }

    @Override
    public boolean shouldBindEvent() {
        return true;
    }

    /**
     * Needs arguments set by newInstance, because getArguments is used without a null check. It
     * reads the role and peer ids, sets mIsMePlay to mIsHost so the host moves first, creates the
     * queue, adapter and handler, and registers four receiver callbacks that onDestroyView
     * removes.
     */
    private void init() {
        Bundle arguments = getArguments();
        arguments.getBoolean(NET_MODE);
        mIsHost = arguments.getBoolean("key_is_host", false);
        mIsMePlay = mIsHost;
        targetUid = arguments.getLong("key_uid", 0L);
        targetImId = arguments.getLong("key_imId", 0L);
        targetYxId = arguments.getString("key_yxId", "");
        avChatType = arguments.getInt("key_avchat_type", -1);
        mOperationQueue = new OperationQueue();
        mAdapter = new GomokuMsgAdapter();
        mUiHandler = new WeakRefHandler(this);
        ChatMsgReceiver.addReceiveControlMsgCallback(mOnReceiveGameMsgCallback);
        ChatMsgReceiver.addReceiveCallback(mOnReceiveMsgCallback);
        ChatMsgReceiver.addSendControlMsgCallback(onSendGameMsgCallback);
        ChatMsgReceiver.addReceiveControlOfflineMsgCallback(onReceiveGameOfflineMsgCallback);
        mChatDb = new ChatBeanDb();
        // The send-timeout sweep first runs 10 s after init and reposts itself every 10 s. It
        // stops only when mUiHandler's queue is cleared in onDestroyView.
        mUiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                checkMsgTimeout();
                mUiHandler.postDelayed(this, 10 * 1000);
            }
        }, 10 * 1000);
    }

    /**
     * Each presenter is attached to this fragment before use. This must run before onInitView,
     * whose loadUserInfo calls userDetailPresenter.
     */
    private void initPresenter() {
        userDetailPresenter = new UserDetailPresenterImpl();
        userDetailPresenter.attachView(this);
        chatConsumeInAVChatPresenter = new ChatConsumeInAVChatPresenterImpl();
        chatConsumeInAVChatPresenter.attachView(this);
        reportGameResultPresenter = new ReportGameResultPresenterImpl();
        reportGameResultPresenter.attachView(this);
    }

    /**
     * For male users, text goes to chatConsume first and is sent only from onChatSuccess; for
     * others, sendChat sends it right away. Either way the keyboard is hidden 50 ms after the
     * dialog closes, and only if mUiHandler still exists.
     */
    private void showInputDialog() {
        new GomokuInputDialog.Builder(getActivity())
                .setSendListener(new GomokuInputDialog.SendListener() {
                    @Override
                    public void onSendClick(String text) {
                        ImChatBean chat = ChatHelper.createTextMsg(text, targetImId);
                        if (UserManager.isMale()) {
                            chatConsumeInAVChatPresenter.chatConsume(targetUid,
                                    text, "", chat);
                        } else {
                            sendChat(chat, chat.getExtraMap());
                        }
                    }

                    @Override
                    public void dismiss() {
                        if (mUiHandler != null) {
                            mUiHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    KeyboardUtils.hideSoftInput(getActivity());
                                }
                            }, 50);
                        }
                    }
                })
                .create().show();
    }

    /**
     * The step count uses the local side's flag !mIsHost, the same flag onTouch passes to
     * putChess. "Cancel" ends the game through the activity; "confirm" asks for a rematch.
     */
    private void showWinDialog() {
        dismissGameResultDialog();
        gameResultDialog = new GameHintDialog.Builder(getContext())
                .setTitle("恭喜你获得胜利")
                .setContent("您仅用" + mBoard.getStepCount(!mIsHost) + "步就干掉了对方")
                .setCancelText("知道了")
                .setConfirmText("再来一局")
                .setCancelListener(new GameHintDialog.CommonCancelClickListener() {
                    @Override
                    public void onCancelClick() {
                        finishGame();
                    }
                })
                .setConfirmListener(new GameHintDialog.CommonConfirmClickListener() {
                    @Override
                    public void onConfirmClick() {
                        requestGameReStart();
                    }
                })
                .create();
        gameResultDialog.show();
    }

    /**
     * The step count uses mIsHost, the flag under which handleMsg places the peer's stones, so it
     * shows how many moves the winner needed.
     */
    private void showGameDefeatDialog() {
        dismissGameResultDialog();
        gameResultDialog = new GameHintDialog.Builder(getContext())
                .setTitle("很遗憾你失败了")
                .setContent("对方仅用" + mBoard.getStepCount(mIsHost) + "步就干掉了你，要加油哦")
                .setCancelText("知道了")
                .setConfirmText("再来一局")
                .setCancelListener(new GameHintDialog.CommonCancelClickListener() {
                    @Override
                    public void onCancelClick() {
                        finishGame();
                    }
                })
                .setConfirmListener(new GameHintDialog.CommonConfirmClickListener() {
                    @Override
                    public void onConfirmClick() {
                        requestGameReStart();
                    }
                })
                .create();
        gameResultDialog.show();
    }

    /**
     * Shown from onStaleMate with the same cancel and rematch choices. No game result is reported
     * for it.
     */
    private void showStaleMateDialog() {
        dismissGameResultDialog();
        gameResultDialog = new GameHintDialog.Builder(getContext())
                .setTitle("棋逢对手")
                .setContent("你与对方难分高下，可择局再战")
                .setCancelText("知道了")
                .setConfirmText("再来一局")
                .setCancelListener(new GameHintDialog.CommonCancelClickListener() {
                    @Override
                    public void onCancelClick() {
                        finishGame();
                    }
                })
                .setConfirmListener(new GameHintDialog.CommonConfirmClickListener() {
                    @Override
                    public void onConfirmClick() {
                        requestGameReStart();
                    }
                })
                .create();
        gameResultDialog.show();
    }

    /**
     * 判断是否有别人的走棋记录
     */
    private void moveBackReq() {
        // An undo is only possible right after one's own move: not the local turn, game still
        // running, and at least one own stone. For example, a host before any move has mIsMePlay
        // true and gets the "nothing to take back" toast. A non-host before any move passes the
        // first check but stops at the zero count.
        if (mIsMePlay || mIsGameEnd) {
            ToastUtils.showShort("无棋可悔");
            return;
        }
        int count = mBoard.getStepCount(!mIsHost);
        if (count <= 0) {
            ToastUtils.showShort("无棋可悔");
            return;
        }
        // The request is a handle 2 message sent through sendMessage, so it is tracked for
        // timeout. The cancelable waitDialog closes when a handle 3 or 4 reply arrives.
        GameControlAttachment gameControl;
        GameControlAttachment.GameData gameData = new GameControlAttachment.GameData();
        gameData.setHandle(2);
        gameControl = new GameControlAttachment();
        gameControl.setType("1");
        gameControl.setGameData(gameData);
        ImChatBean bean = ChatHelper.createCustomMsg(gameControl.toJson(false), targetImId);
        sendMessage(bean);
        waitDialog = new GameHintDialog.Builder(getContext())
                .setContent("等待对方同意悔棋中")
                .setCancelable(true)
                .create();
        waitDialog.show();
    }

    /**
     * Targets the last adapter index, floored at 0: with 5 items it scrolls to 4, and with none to
     * 0. The position is captured now; the scroll runs 100 ms later and is skipped if rvMsg is
     * gone by then.
     */
    private void scrollToBottom() {
        if (rvMsg == null || mAdapter == null) {
            return;
        }
        int count = mAdapter.getData().size() - 1;
        final int finalDelta = (count < 0 ? 0 : count);
        mUiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (rvMsg != null) {
                    rvMsg.scrollToPosition(finalDelta);
                }
            }
        }, 100);
    }

    /**
     * Appends the bubble and then keeps the list pinned to its newest entry.
     */
    private void addMsg(MsgBean msgBean) {
        mAdapter.addData(msgBean);
        scrollToBottom();
    }

    /**
     * Reads whether the call is established from the gender-matched activity and passes it to
     * createGomokuGame. Only on success is a GameInviteTask sent from the user's own IM id to the
     * peer; on failure nothing happens.
     */
    private void requestGameReStart() {
        boolean isCallEstablish;
        if (UserManager.isMale()) {
            isCallEstablish = ((AVChatOutgoingCallActivity2) getActivity()).isCallEstablished();
        } else {
            isCallEstablish = ((AVChatIncomingCallActivity2) getActivity()).isCallEstablished();
        }
        GameAvcahtUtils.createGomokuGame(getActivity(), targetUid, isCallEstablish, 1, new GameAvcahtUtils.CreateGameListener() {
            @Override
            public void onCreteGameSuccess(long gameId) {
                IMClient.getInstance().sendMsg(new GameInviteTask(targetImId, UserManager.getImId(), 1));
            }

            @Override
            public void onCreteGameFailure() {

            }
        });
    }

    @Override
    public int getContentViewLayoutID() {
        return R.layout.fragment_couple_game2;
    }

    /**
     * Runs before the view is bound, so init and initPresenter only build state and register
     * callbacks; view wiring waits for onInitView.
     */
    @Override
    public void initBeforeCreateView() {
        super.initBeforeCreateView();
        init();
        initPresenter();
    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        // Styling is skipped when the activity is finishing or the status-bar placeholder view is
        // not bound.
        if (getActivity() != null && !getActivity().isFinishing() && viewStatus != null) {
            ImmersionBar.with(this)
                    .statusBarView(viewStatus)
                    .navigationBarColor(R.color.white)
                    .autoNavigationBarDarkModeEnable(true, 0)
                    .statusBarDarkFont(false, 0.2f)
                    .init();
        }
    }

    @Override
    public void onInitLazyData() {

    }

    @Override
    public void onInitView() {
        // Binds the chat list and routes board touches, board callbacks and all buttons to this
        // fragment. Both video views are clipped to a 10 dp rounded outline.
        rvMsg.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvMsg.setAdapter(mAdapter);
        mBoard.setOnTouchListener(this);
        mBoard.setPutChessListener(this);
        mMoveBack.setOnClickListener(this);
        ivRenShu.setOnClickListener(this);
        ivStartAudio.setOnClickListener(this);
        ivStartVideo.setOnClickListener(this);
        ivGift.setOnClickListener(this);
        ivCamera.setOnClickListener(this);
        ivChangeCamera.setOnClickListener(this);
        ivMic.setOnClickListener(this);
        ivVoice.setOnClickListener(this);
        ivHangUp.setOnClickListener(this);
        tvInput.setOnClickListener(this);
        llVideoLeft.setOnClickListener(this);
        llVideoRight.setOnClickListener(this);
        llVideoLeft.setOutlineProvider(new TextureVideoViewOutlineProvider(SizeUtils.dp2px(10)));
        llVideoLeft.setClipToOutline(true);
        llVideoRight.setOutlineProvider(new TextureVideoViewOutlineProvider(SizeUtils.dp2px(10)));
        llVideoRight.setClipToOutline(true);
        // These three calls need bound views and attached presenters, which is why they run here
        // and not in init.
        loadUserInfo();
        addHeartBeat();
        showCurKuang();
    }

    /**
     * 获取下棋消息并处理
     *
     * @param gameData 下棋数据
     */
    private void handleMsg(GameControlAttachment.GameData gameData) {
        // Dispatches a peer's game control by handle. For handle 1, the peer's stone is placed
        // with mIsHost (the local side uses !mIsHost) and a last argument of true, which
        // onPutChess then treats as a peer move.
        switch (gameData.getHandle()) {
            case 1:  //消息为下棋更新棋盘
                int col = gameData.getCol();
                int row = gameData.getRow();
                mBoard.putChess(mIsHost, col, row, true);
                break;
            case 2: //消息为悔棋请求处理
                // A repeated request replaces any open request dialog instead of stacking a second
                // one.
                if (withdrawDialog != null && withdrawDialog.isShowing()) {
                    withdrawDialog.dismiss();
                    withdrawDialog = null;
                }

                withdrawDialog = new GameHintDialog.Builder(getContext())
                        .setContent((UserManager.isMale() ? "帅哥" : "美女") + "可以让我悔一步棋吗？")
                        .setCancelText("拒绝")
                        .setConfirmText("同意")
                        .setCancelListener(new GameHintDialog.CommonCancelClickListener() {
                            @Override
                            public void onCancelClick() {
                                // A refusal (handle 4) is sent only if it is still the local turn,
                                // meaning the requester's stone is still the newest.
                                if (mIsMePlay) {
                                    GameControlAttachment gameControl;
                                    GameControlAttachment.GameData returnGameData = new GameControlAttachment.GameData();
                                    returnGameData.setHandle(4);
                                    gameControl = new GameControlAttachment();
                                    gameControl.setType("1");
                                    gameControl.setGameData(returnGameData);
                                    ImChatBean bean = ChatHelper.createCustomMsg(gameControl.toJson(false), targetImId);
                                    sendMessage(bean);
                                }
                            }
                        })
                        .setConfirmListener(new GameHintDialog.CommonConfirmClickListener() {
                            @Override
                            public void onConfirmClick() {
                                // On consent, handle 3 is sent and the requester's last stone is
                                // removed here too, and the turn goes back to the requester. For
                                // example, if the host played (7,7) and asked for an undo, both
                                // boards drop (7,7) and the host moves again.
                                if (mIsMePlay) {
                                    GameControlAttachment gameControl;
                                    GameControlAttachment.GameData returnGameData = new GameControlAttachment.GameData();
                                    returnGameData.setHandle(3);
                                    gameControl = new GameControlAttachment();
                                    gameControl.setType("1");
                                    gameControl.setGameData(returnGameData);
                                    ImChatBean bean = ChatHelper.createCustomMsg(gameControl.toJson(false), targetImId);
                                    sendMessage(bean);
                                    doMoveBack();
                                    mIsMePlay = false;
                                    showCurKuang();
                                }
                            }
                        })
                        .create();
                withdrawDialog.show();
                break;
            case 3: //消息为悔棋接受处理
                // The requester's side of a consent: close the waiting dialog, pop its own last
                // stone and take the turn back.
                dismissWaitDialog();
                doMoveBack();
                mIsMePlay = true;
                showCurKuang();
                break;
            case 4: //消息为悔棋拒绝处理
                // A refusal only closes the wait dialog and shows a toast; the board and the turn
                // stay as they were.
                dismissWaitDialog();
                ToastUtils.showShort("对方无情拒绝了您的悔棋请求，请继续");
                break;
            case 5: //消息为退出游戏,对方认输了
                // The peer resigned: the win is reported, the win dialog replaces any result
                // dialog, and mIsGameEnd blocks further moves.
                reportGameResult(true);
                dismissGameResultDialog();
                gameResultDialog = new GameHintDialog.Builder(getContext())
                        .setTitle("恭喜你获得胜利")
                        .setContent("对方已认输")
                        .setCancelText("知道了")
                        .setConfirmText("再来一局")
                        .setCancelListener(new GameHintDialog.CommonCancelClickListener() {
                            @Override
                            public void onCancelClick() {
                                finishGame();
                            }
                        })
                        .setConfirmListener(new GameHintDialog.CommonConfirmClickListener() {
                            @Override
                            public void onConfirmClick() {
                                requestGameReStart();
                            }
                        })
                        .create();
                gameResultDialog.show();
                mIsGameEnd = true;
                break;
        }
    }

    public void onDataReceived(ImChatBean imMessage) {
        // Ignores null messages, other senders and empty attachments. Only custom type 100 is
        // handled. Inside it, game type "1" is board control, "100" and "101" are audio and video
        // invitations, "102" is a refused invitation, and any other string is ignored.
        if (imMessage == null || imMessage.getSenderId() != targetImId) {
            return;
        }
        String json = imMessage.getAttachStr();
        if (TextUtils.isEmpty(json)) {
            return;
        }
        switch (PriMsgViewHolderFactory.getCustomType(imMessage.getAttachStr())) {
            case 100:
                GameControlAttachment gameControl = new GameControlAttachment(json);
                String type = gameControl.getGameType();
                switch (type) {
                    case "1":
                        handleMsg(gameControl.getGameData());
                        break;
                    case "100":
                        showReceiveAvChatDialog(ChannelType.AUDIO,imMessage.getSenderId());
                        break;
                    case "101":
                        showReceiveAvChatDialog(ChannelType.VIDEO,imMessage.getSenderId());
                        break;
                    case "102":
                        cancelAVChatWaitDialog();
                        ToastUtils.showShort("对方已拒绝");
                        break;
                }
                break;
        }
    }

    /**
     * Accepting starts the call from this side with the male request methods and a blacklist
     * check. Refusing sends "102" through ChatHelper.sendCustomMsg, which skips sendMessage and so
     * is not tracked for timeout.
     */
    private void showReceiveAvChatDialog(ChannelType channelType,long imId) {
        ReceiveAVChatInGameDialog receiveAVChatInGameDialog = ReceiveAVChatInGameDialog.newInstance(
                channelType == ChannelType.AUDIO ? "对方邀请你开启音频" : channelType == ChannelType.VIDEO ? "对方邀请你开启视频" : "");
        receiveAVChatInGameDialog.setConfirmListener(new ReceiveAVChatInGameDialog.CommonConfirmClickListener() {
            @Override
            public void onConfirmClick() {
                if (channelType == ChannelType.AUDIO) {
                    maleRequestVoice("语音连接中",true);
                }else if(channelType== ChannelType.VIDEO){
                    maleRequestVideo("视频连接中",true);
                }
            }
        });
        receiveAVChatInGameDialog.setCancelListener(new ReceiveAVChatInGameDialog.CommonCancelClickListener() {
            @Override
            public void onCancelClick() {
                if (channelType == ChannelType.AUDIO ||
                        channelType== ChannelType.VIDEO) {
                    GameControlAttachment game = new GameControlAttachment();
                    game.setType("102");
                    ImChatBean bean = ChatHelper.createCustomMsg(game.toJson(false), imId);
                    ChatHelper.sendCustomMsg(bean);
                }
            }
        });
        // Shown on the activity's fragment manager, so getActivity must not be null when the
        // invitation arrives.
        receiveAVChatInGameDialog.show(getActivity().getSupportFragmentManager(), ReceiveAVChatInGameDialog.TAG);
    }

    /**
     * Only dismisses; the reference is kept until moveBackReq replaces it.
     */
    private void dismissWaitDialog() {
        if (waitDialog != null) {
            waitDialog.dismiss();
        }
    }

    /**
     * 移除最近一条走棋记录
     */
    private void doMoveBack() {
        // Example: queue [A, B, C] loses C, peek returns B, and the board is rewound to B. Both
        // players' stones share this queue, so the newest point must be the one being undone.
        mOperationQueue.removeLast();
        Point back = mOperationQueue.peek();
        mBoard.moveBackTo(back);
    }

    /**
     * 显示当前走子
     */
    private void showCurKuang() {
        // The frame marks whose turn it is, with the host always on the left. Host on its own turn
        // means left; host waiting means right. Non-host on its own turn means right; non-host
        // waiting means left.
        if (mIsHost) {
            if (mIsMePlay) {
                ivLeftKuang.setVisibility(View.VISIBLE);
                ivRightKuang.setVisibility(View.GONE);
            } else {
                ivLeftKuang.setVisibility(View.GONE);
                ivRightKuang.setVisibility(View.VISIBLE);
            }
        } else {
            if (mIsMePlay) {
                ivLeftKuang.setVisibility(View.GONE);
                ivRightKuang.setVisibility(View.VISIBLE);
            } else {
                ivLeftKuang.setVisibility(View.VISIBLE);
                ivRightKuang.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public void onPutChess(int[][] board, int x, int y, boolean byOur) {
        // The win is judged from the stone just placed at (x, y). A byOur value of true is handled
        // as the peer's stone, so a win there reports a loss and shows the defeat dialog. Both
        // branches send GameOverTask with the same invitee-then-inviter order, and both end with
        // nobody to move.
        if (GameJudger.checkWin(board, x, y)) {
            if (byOur) {
                reportGameResult(false);
                showGameDefeatDialog();
                IMClient.getInstance().sendMsg(new GameOverTask(getInviteeId(), getInviterId()));
            } else {
                reportGameResult(true);
                showWinDialog();
                IMClient.getInstance().sendMsg(new GameOverTask(getInviteeId(), getInviterId()));
            }
            mIsMePlay = false;
            mIsGameEnd = true;
        } else {
            // Without a win, the turn goes to the local player after a peer stone and away from it
            // after an own stone. The frame is then redrawn.
            if (byOur) {
                mIsMePlay = true;
            } else {
                mIsMePlay = false;
            }
            showCurKuang();
        }
        // Every point is queued after the result is handled, the winning one included, so
        // doMoveBack always sees the full move order.
        Point curOper = new Point();
        curOper.setPosition(x, y);
        mOperationQueue.add(curOper);
    }

    @Override
    public void onStaleMate() {
        showStaleMateDialog();

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Acts only on ACTION_DOWN, while the game runs and on the local turn. If putChess returns
        // false, nothing is sent and the turn stays local.
        if (MotionEvent.ACTION_DOWN == event.getAction() && !mIsGameEnd && mIsMePlay) {
            float x = event.getX();
            float y = event.getY();
            Point point = mBoard.getTouchPoint(x, y);
            // The move is sent as handle 1 with col=x and row=y, and the turn is given up at once
            // without waiting for the acknowledgment. If the send times out, checkMsgTimeout takes
            // the stone back and returns the turn.
            if (mBoard.putChess(!mIsHost, point.x, point.y, false)) {
                GameControlAttachment gameControl;
                GameControlAttachment.GameData data = new GameControlAttachment.GameData();
                data.setCol(point.x);
                data.setRow(point.y);
                data.setHandle(1);
                gameControl = new GameControlAttachment();
                gameControl.setType("1");
                gameControl.setGameData(data);
                ImChatBean bean = ChatHelper.createCustomMsg(gameControl.toJson(false), targetImId);
                sendMessage(bean);
                mIsMePlay = false;
            }
        }
        // Returning false lets the board's own touch handling run after this listener.
        return false;
    }

    @Override
    public void onDestroyView() {
        // Stops both handlers and the heartbeat and unregisters the four receiver callbacks that
        // init added. handler is set to null before removeHeartBeat, which checks for null.
        super.onDestroyView();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        removeHeartBeat();
        if (mUiHandler != null) {
            mUiHandler.removeCallbacksAndMessages(null);
            mUiHandler = null;
        }
        ChatMsgReceiver.removeReceiveControlMsgCallback(mOnReceiveGameMsgCallback);
        ChatMsgReceiver.removeSendControlMsgCallback(onSendGameMsgCallback);
        ChatMsgReceiver.removeReceiveCallback(mOnReceiveMsgCallback);
        ChatMsgReceiver.removeReceiveControlOfflineMsgCallback(onReceiveGameOfflineMsgCallback);
    }

    private void checkMsgTimeout() {
        // For each pending message that ImChatBean.isSendTimeout reports as expired, only a move
        // (handle 1) is undone on the board and the turn is returned. Undo requests and replies
        // just expire. Every expired entry leaves both structures, and its task, if any, is
        // cancelled in IMClient.
        Iterator<ImChatBean> iterator = mTimeoutableMsg.iterator();
        while (iterator.hasNext()) {
            ImChatBean message = iterator.next();
            if (ImChatBean.isSendTimeout(message)) {
                //在一定时间内没有发送成功
                if (PriMsgViewHolderFactory.getCustomType(message.getAttachStr()) == 100) {
                    GameControlAttachment gameControl = new GameControlAttachment(message.getAttachStr());
                    GameControlAttachment.GameData gameData = gameControl.getGameData();
                    if (gameData.getHandle() == 1) {
                        doMoveBack();
                        mIsMePlay = true;
                        showCurKuang();
                    }
                }
                iterator.remove();
                NanoMarsTaskWrapper<Comm.PBMessage.Builder, Comm.PBMessage.Builder> iCPBuilderICPBuilderNanoMarsTaskWrapper = mTimeoutableTask.get(message.getMsgId());
                if (iCPBuilderICPBuilderNanoMarsTaskWrapper != null) {
                    IMClient.getInstance().cancelMsg(iCPBuilderICPBuilderNanoMarsTaskWrapper);
                }
                mTimeoutableTask.remove(message.getMsgId());
            }
        }
    }

    /**
     * Holds the fragment only through a WeakReference, so queued runnables do not keep it strongly
     * reachable.
     */
    public static class WeakRefHandler extends Handler {

        private WeakReference<NetGameFragment2> mContextWeakReference;

        public WeakRefHandler(NetGameFragment2 fragment) {
            mContextWeakReference = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            NetGameFragment2 reference = mContextWeakReference.get();
        }
    }

    @Override
    public void onGetUserDetailSuccess(UserDetailBean bean) {
        // The profile is stored even when null, but prices, names and flags change only for a
        // non-null bean.
        detailBean = bean;
        if (bean != null) {
            videoPrice = bean.getVideoPrice();
            audioPrice = bean.getAudioPrice();
            // With no call type, no peer IM id or no peer yx id, the start-call buttons are shown;
            // otherwise the in-call controls for avChatType are shown.
            if (avChatType == -1 || targetImId == 0L || TextUtils.isEmpty(targetYxId)) {
                setBtnNormalUI(true, -1);
            } else {
                setBtnNormalUI(false, avChatType);
            }
            //对方数据
            if (mIsHost) {
                //左边自己
                tvNameLeft.setText(UserManager.getUserName());
                tvNameRight.setText(bean.getNickname());
                setImage(rivAvatarLeft, UserManager.getAvatar());
                setImage(rivAvatarRight, bean.getAvatar());
            } else {
                tvNameRight.setText(UserManager.getUserName());
                tvNameLeft.setText(bean.getNickname());
                setImage(rivAvatarRight, UserManager.getAvatar());
                setImage(rivAvatarLeft, bean.getAvatar());
            }
            // The peer ids are replaced with the server profile's values; targetImId is kept as
            // passed in.
            targetUid = bean.getId();
            targetYxId = bean.getYxId();
            targetName = bean.getNickname();
            FragmentActivity activity = getActivity();
            if (activity != null) {
                // The profile is passed to the gender-matched call activity. For a video call,
                // showVideo then binds both video views, with the peer-off state taken from that
                // activity.
                if (UserManager.isMale()) {
                    AVChatOutgoingCallActivity2 activityM = (AVChatOutgoingCallActivity2) activity;
                    activityM.setUserInfo(bean.getYxId(), bean.getId(), bean.getImId(), bean.getAvatar(), bean.getNickname());
                    if (avChatType == ChannelType.VIDEO.getValue()) {
                        showVideo(targetImId, activityM.isPeerVideoOff(), false);
                    }
                } else {
                    AVChatIncomingCallActivity2 activityF = (AVChatIncomingCallActivity2) activity;
                    activityF.setUserInfo(bean.getYxId(), bean.getId(), bean.getImId(), bean.getAvatar(), bean.getNickname());
                    if (avChatType == ChannelType.VIDEO.getValue()) {
                        showVideo(targetImId, activityF.isPeerVideoOff(), false);
                    }
                }
            }
            // Set last, so the start buttons open only once every field above is filled.
            loadUserInfoSuccess = true;
        }
    }

    @Override
    public void onGetUserDetailFailure(int code, String msg) {

    }

    @Override
    public void onClick(View v) {
        // Fast repeated taps are dropped before any action runs.
        if (CheckClickUtils.isFastClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.iv_move_back) {
            moveBackReq();
        } else if (id == R.id.iv_gift) {
            // Only male users can open the gift popup.
            if (UserManager.isMale()) {
                ((AVChatOutgoingCallActivity2) getActivity()).showGiftPop();
            }
        } else if (id == R.id.iv_start_audio) {
            // Audio and video starts need the peer profile first. Male users start the call
            // themselves; other users send an invitation and wait.
            if (loadUserInfoSuccess) {
                if (UserManager.isMale()) {
                    maleRequestVoice("等待对方同意语音中",true);
                } else {
                    femaleRequestVoice("等待对方同意语音中");
                }
            } else {
                ToastUtils.showShort("正在请求用户信息");
            }
        } else if (id == R.id.iv_start_video) {
            if (loadUserInfoSuccess) {
                if (UserManager.isMale()) {
                    maleRequestVideo("等待对方同意视频中",true);
                } else {
                    femaleRequestVideo("等待对方同意视频中");
                }
            } else {
                ToastUtils.showShort("正在请求用户信息");
            }
        } else if (id == R.id.iv_camera) {
            // After toggling the camera, the icon is refreshed and setVideoChatUI(false, false)
            // updates only the local video view.
            if (UserManager.isMale()) {
                ((AVChatOutgoingCallActivity2) getActivity()).toggleCamera();
            } else {
                ((AVChatIncomingCallActivity2) getActivity()).toggleCamera();
            }
            changeCameraState();
            setVideoChatUI(false,false);
        } else if (id == R.id.iv_change_camera) {
            if (UserManager.isMale()) {
                ((AVChatOutgoingCallActivity2) getActivity()).changeCamera();
            } else {
                ((AVChatIncomingCallActivity2) getActivity()).changeCamera();
            }
        } else if (id == R.id.iv_mic) {
            if (UserManager.isMale()) {
                ((AVChatOutgoingCallActivity2) getActivity()).toggleMic();
            } else {
                ((AVChatIncomingCallActivity2) getActivity()).toggleMic();
            }
            changeMicState();
        } else if (id == R.id.iv_voice) {
            if (UserManager.isMale()) {
                ((AVChatOutgoingCallActivity2) getActivity()).toggleVoice();
            } else {
                ((AVChatIncomingCallActivity2) getActivity()).toggleVoice();
            }
            changeVoiceState();
        } else if (id == R.id.iv_hang_up) {
            // After the activity hangs up, the normal start-call buttons return and avChatType
            // goes back to -1.
            if (UserManager.isMale()) {
                ((AVChatOutgoingCallActivity2) getActivity()).manualHangUp(2);
            } else {
                ((AVChatIncomingCallActivity2) getActivity()).manualHangUp(2);
            }
            setBtnNormalUI(true, -1);
        } else if (id == R.id.tv_input) {
            showInputDialog();
        } else if (id == R.id.ll_video_left || id == R.id.ll_video_right) {
            // Tapping either small video view calls the activity's hideGomokuGame(false) and hides
            // both views here.
            if (UserManager.isMale()) {
                ((AVChatOutgoingCallActivity2) getActivity()).hideGomokuGame(false);
            } else {
                ((AVChatIncomingCallActivity2) getActivity()).hideGomokuGame(false);
            }
            llVideoLeft.setVisibility(View.GONE);
            llVideoRight.setVisibility(View.GONE);
        } else if (id == R.id.iv_ren_shu) {
            // Resigning reports a loss, tells the peer with handle 5, ends the game, sends
            // GameOverTask and shows the defeat dialog.
            reportGameResult(false);
            GameControlAttachment gameControl;
            GameControlAttachment.GameData data = new GameControlAttachment.GameData();
            data.setHandle(5);
            gameControl = new GameControlAttachment();
            gameControl.setType("1");
            gameControl.setGameData(data);
            ImChatBean bean = ChatHelper.createCustomMsg(gameControl.toJson(false), targetImId);
            sendMessage(bean);
            mIsGameEnd = true;
            IMClient.getInstance().sendMsg(new GameOverTask(getInviteeId(), getInviterId()));
            showGameDefeatDialog();
        }
    }

    private void maleRequestVoice(String showStr,boolean checkBlack) {
        // Without a profile it returns silently. The peer must have identityAuth equal to 2, or
        // the toast saying voice is off appears. checkBlackStateAndStart calls back only when the
        // call may start.
        if (detailBean == null) {
            return;
        }
        if (detailBean.getIdentityAuth() != 2) {
            ToastUtils.showShort("对方未开启语音功能");
            return;
        }
        GameAvcahtUtils.checkBlackStateAndStart(getActivity(), ChannelType.AUDIO, targetYxId, targetImId, targetUid, audioPrice,checkBlack, new GameAvcahtUtils.StartAvChatListener() {
            @Override
            public void canStartAvChat(ChannelType avType, String yxId, long imId, long uid,int price) {
                // NERtc native libraries must be loaded before the call. If they are missing, they
                // are downloaded, and the same three steps run only if the activity is still alive
                // then. On failure, a retry toast is shown.
                if (SoLoadUtils.loadNertcSo(getActivity())) {
                    avChatType = avType.getValue();
                    AVChatOutgoingCallActivity2 activityM = (AVChatOutgoingCallActivity2) getActivity();
                    activityM.requestVideoCallInGame(avChatType == ChannelType.AUDIO.getValue() ? ChannelType.AUDIO : ChannelType.VIDEO, yxId, imId, uid,price);
                    showWaitAVChatDialog(showStr);
                }else {
                    DownloadSoManager downloadSoManager = new DownloadSoManager();
                    downloadSoManager.init(getActivity(), new DownloadSoManager.LoadSoCallback() {
                        @Override
                        public void onLoadSucceed(int code) {
                            if (getActivity() != null && !getActivity().isFinishing()){
                                avChatType = avType.getValue();
                                AVChatOutgoingCallActivity2 activityM = (AVChatOutgoingCallActivity2) getActivity();
                                activityM.requestVideoCallInGame(avType, yxId, imId, uid, price);
                                showWaitAVChatDialog(showStr);
                            }
                        }

                        @Override
                        public void onLoadFailed(int code) {
                            ToastUtils.showShort("视频通话组件加载失败，请重试...");
                        }
                    },1);
                    downloadSoManager.checkAndLoadSo();
                }
            }
        });
    }

    private void maleRequestVideo(String showStr,boolean checkBlack) {
        // Same flow as maleRequestVoice, but the peer must have videoAuth equal to 2 and the video
        // price is used.
        if (detailBean == null) {
            return;
        }
        if (detailBean.getVideoAuth() != 2) {
            ToastUtils.showShort("对方未开启视频功能");
            return;
        }
        GameAvcahtUtils.checkBlackStateAndStart(getActivity(), ChannelType.VIDEO, targetYxId, targetImId, targetUid, videoPrice,checkBlack, new GameAvcahtUtils.StartAvChatListener() {
            @Override
            public void canStartAvChat(ChannelType avType, String yxId, long imId, long uid,int price) {
                if (SoLoadUtils.loadNertcSo(getActivity())) {
                    avChatType = avType.getValue();
                    AVChatOutgoingCallActivity2 activityM = (AVChatOutgoingCallActivity2) getActivity();
                    activityM.requestVideoCallInGame(avChatType == ChannelType.AUDIO.getValue() ? ChannelType.AUDIO : ChannelType.VIDEO, yxId, imId, uid,price);
                    showWaitAVChatDialog(showStr);
                }else {
                    DownloadSoManager downloadSoManager = new DownloadSoManager();
                    downloadSoManager.init(getActivity(), new DownloadSoManager.LoadSoCallback() {
                        @Override
                        public void onLoadSucceed(int code) {
                            if (getActivity() != null && !getActivity().isFinishing()){
                                avChatType = avType.getValue();
                                AVChatOutgoingCallActivity2 activityM = (AVChatOutgoingCallActivity2) getActivity();
                                activityM.requestVideoCallInGame(avType, yxId, imId, uid, price);
                                showWaitAVChatDialog(showStr);
                            }
                        }

                        @Override
                        public void onLoadFailed(int code) {
                            ToastUtils.showShort("视频通话组件加载失败，请重试...");
                        }
                    },1);
                    downloadSoManager.checkAndLoadSo();
                }
            }
        });
    }

    private void femaleRequestVoice(String showStr) {
        // No call is started here. Once the blacklist check (with checking switched off) and the
        // native-library load pass, a type "100" invitation goes to the peer. The peer's
        // acceptance starts the call from its side, and the waiting dialog is shown meanwhile.
        GameAvcahtUtils.checkBlackStateAndStart(getActivity(), ChannelType.AUDIO, targetYxId, targetImId, targetUid, audioPrice, false,new GameAvcahtUtils.StartAvChatListener() {
            @Override
            public void canStartAvChat(ChannelType avType, String yxId, long imId, long uid, int price) {
                if (SoLoadUtils.loadNertcSo(getActivity())) {
                    GameControlAttachment game = new GameControlAttachment();
                    game.setType("100");
                    ImChatBean bean = ChatHelper.createCustomMsg(game.toJson(false), imId);
                    ChatHelper.sendCustomMsg(bean);
                    avChatType = avType.getValue();
                    showWaitAVChatDialog(showStr);
                }else {
                    DownloadSoManager downloadSoManager = new DownloadSoManager();
                    downloadSoManager.init(getActivity(), new DownloadSoManager.LoadSoCallback() {
                        @Override
                        public void onLoadSucceed(int code) {
                            if (getActivity() != null && !getActivity().isFinishing()){
                                GameControlAttachment game = new GameControlAttachment();
                                game.setType("100");
                                ImChatBean bean = ChatHelper.createCustomMsg(game.toJson(false), imId);
                                ChatHelper.sendCustomMsg(bean);
                                avChatType = avType.getValue();
                                showWaitAVChatDialog(showStr);
                            }
                        }

                        @Override
                        public void onLoadFailed(int code) {
                            ToastUtils.showShort("视频通话组件加载失败，请重试...");
                        }
                    },1);
                    downloadSoManager.checkAndLoadSo();
                }
            }
        });
    }

    private void femaleRequestVideo(String showStr) {
        // Like femaleRequestVoice, but sends a type "101" video invitation with the video price.
        GameAvcahtUtils.checkBlackStateAndStart(getActivity(), ChannelType.VIDEO, targetYxId, targetImId, targetUid, videoPrice, false,new GameAvcahtUtils.StartAvChatListener() {
            @Override
            public void canStartAvChat(ChannelType avType, String yxId, long imId, long uid, int price) {
                if (SoLoadUtils.loadNertcSo(getActivity())) {
                    GameControlAttachment game = new GameControlAttachment();
                    game.setType("101");
                    ImChatBean bean = ChatHelper.createCustomMsg(game.toJson(false), imId);
                    ChatHelper.sendCustomMsg(bean);
                    avChatType = avType.getValue();
                    showWaitAVChatDialog(showStr);
                }else {
                    DownloadSoManager downloadSoManager = new DownloadSoManager();
                    downloadSoManager.init(getActivity(), new DownloadSoManager.LoadSoCallback() {
                        @Override
                        public void onLoadSucceed(int code) {
                            if (getActivity() != null && !getActivity().isFinishing()){
                                GameControlAttachment game = new GameControlAttachment();
                                game.setType("101");
                                ImChatBean bean = ChatHelper.createCustomMsg(game.toJson(false), imId);
                                ChatHelper.sendCustomMsg(bean);
                                avChatType = avType.getValue();
                                showWaitAVChatDialog(showStr);
                            }
                        }

                        @Override
                        public void onLoadFailed(int code) {
                            ToastUtils.showShort("视频通话组件加载失败，请重试...");
                        }
                    },1);
                    downloadSoManager.checkAndLoadSo();
                }
            }
        });
    }

    @Override
    public void onChatSuccess(ChatConsumeResponse response, ImChatBean imChatBean) {
        // With send equal to 1, the message is only stored and shown here, not sent through
        // IMClient. Otherwise a text message goes through sendChat, and every non-1 result also
        // posts RefreshDiamondEvent.
        if (response.getSend() == 1) {
            ChatHelper.insertMessage(imChatBean);
            addMsg(new MsgBean(UserManager.getUserName(), imChatBean.getContent()));
        } else {
            if (imChatBean.getMsgType() == 0) { //文字消息
                sendChat(imChatBean, imChatBean.getExtraMap());
            }
            EventBus.getDefault().post(new RefreshDiamondEvent());
        }
    }

    @Override
    public void onChatFailed(int code, String err) {
        // 510 shows the VIP offer. 502 and 511 open the recharge dialog, and their code picks what
        // gets recharged. Any other code shows the server's error text.
        if (510 == code) {
            showVipDialog();
        } else if (code == 502) {
            showDiamondDialog("您的钻石余额不足请充值", code);
        } else if (code == 511) {
            showDiamondDialog("每条消息仅需2钻石，您的钻石不足请充值", code);
        } else {
            ToastUtils.showShort(err);
        }
    }

    /**
     * Also stores avChatType. Normal mode shows the start group and hides every call control;
     * in-call mode hides the group and shows controls for the type. The gift icon stays INVISIBLE
     * for non-male users, so the layout keeps its space.
     */
    public void setBtnNormalUI(boolean isNormal, int avChatType) {
        this.avChatType = avChatType;
        if (isNormal) {
            if (groupNormal != null) {
                groupNormal.setVisibility(View.VISIBLE);
            }
            setAVChatBtnUI(false, avChatType);

        } else {
            if (groupNormal != null) {
                groupNormal.setVisibility(View.GONE);
            }
            setAVChatBtnUI(true, avChatType);
        }
        if (ivGift != null) {
            if (UserManager.isMale()) {
                ivGift.setVisibility(View.VISIBLE);
            } else {
                ivGift.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Returns early when the mic or hang-up views are not bound. A type other than 1 or 2 shows
     * mic and hang-up but leaves the audio and video controls as they were.
     */
    private void setAVChatBtnUI(boolean visiable, int type) {
        if (ivMic == null || ivHangUp == null) {
            return;
        }
        if (visiable) {
            ivMic.setVisibility(View.VISIBLE);
            ivHangUp.setVisibility(View.VISIBLE);
            if (type == 1) {
                setAudioUI(true);
                setVideoUI(false);
            } else if (type == 2) {
                setAudioUI(false);
                setVideoUI(true);
            }
        } else {
            ivMic.setVisibility(View.GONE);
            ivHangUp.setVisibility(View.GONE);
            setAudioUI(false);
            setVideoUI(false);
        }
    }

    /**
     * Hiding the video controls also hides both video views; showing them leaves the views to
     * setVideoChatUI.
     */
    private void setVideoUI(boolean visiable) {
        if (ivCamera != null) {
            ivCamera.setVisibility(visiable ? View.VISIBLE : View.GONE);
        }
        if (ivChangeCamera != null) {
            ivChangeCamera.setVisibility(visiable ? View.VISIBLE : View.GONE);
        }
        if (!visiable) {
            if (llVideoLeft != null) {
                llVideoLeft.setVisibility(View.GONE);
            }
            if (llVideoRight != null) {
                llVideoRight.setVisibility(View.GONE);
            }
        }
    }

    private void setAudioUI(boolean visiable) {
        if (ivVoice != null) {
            ivVoice.setVisibility(visiable ? View.VISIBLE : View.GONE);
        }
    }

    private void loadUserInfo() {
        // Without a peer IM id nothing is requested and loadUserInfoSuccess keeps its value.
        if (targetImId != 0L) {
            loadUserInfoSuccess = false;
            userDetailPresenter.getUserDetailByImId(targetImId);
        }
    }

    /**
     * A gray color is used as both placeholder and error image; an unbound view is skipped.
     */
    private void setImage(ImageView imageView, String url) {
        if (imageView != null) {
            GlideApp.with(this)
                    .load(url)
                    .error(R.color.gray7)
                    .placeholder(R.color.gray7)
                    .into(imageView);
        }
    }

    /**
     * The message is saved before it is sent, and a ChatTask without extension is used when the
     * map is null. After the send, SendEvent is posted and the own bubble is shown. Text chat is
     * not added to timeout tracking.
     */
    private void sendChat(ImChatBean imChatBean, Map<String, String> extension) {
        if (imChatBean == null) {
            return;
        }
        mChatDb.insertOrReplace(imChatBean);
        ChatTask chatTask;
        if (extension == null) {
            chatTask = new ChatTask(imChatBean);
        } else {
            chatTask = new ChatTask(imChatBean, extension);
        }
        IMClient.getInstance().sendMsg(chatTask);
        EventBus.getDefault().post(new SendEvent(imChatBean));
        addMsg(new MsgBean(UserManager.getUserName(), imChatBean.getContent()));
    }

    /**
     * Game control messages are registered in both pending structures before the task is handed to
     * ChatHelper.sendTask. The acknowledgment handler and checkMsgTimeout can then find them by
     * message id.
     */
    private void sendMessage(ImChatBean bean) {
        ChatTask chatTask = new ChatTask(bean);
        mTimeoutableMsg.add(bean);
        mTimeoutableTask.put(bean.getMsgId(), chatTask);
        ChatHelper.sendTask(chatTask);
    }

    /**
     * On "confirm", 502 opens diamond recharge and 511 opens chat-coin recharge. Nothing happens
     * when no session listener is registered.
     */
    private void showDiamondDialog(String content, int code) {
        new CommonHintDialog.Builder(getActivity())
                .setContent(content)
                .setCancelText("取消")
                .setConfirmText("充值")
                .setConfirmClickListener(new CommonHintDialog.CommonConfirmClickListener() {
                    @Override
                    public void onConfirmClick() {
                        if (ImUIKit.getSessionEventListener() != null) {
                            if (code == 502) {
                                ImUIKit.getSessionEventListener()
                                        .toRechargeDiamond(getActivity(), 1);
                            } else if (code == 511) {
                                ImUIKit.getSessionEventListener()
                                        .toRechargeChatCoin(getActivity());
                            }
                        }
                    }
                })
                .create()
                .show();
    }

    /**
     * The VIP dialog's "confirm" opens VIP recharge only if a session listener exists.
     */
    private void showVipDialog() {
        new CommonVipDialog.Builder(getActivity())
                .setContent("非VIP仅能和一个美女聊天，领取VIP聊天美女不限哦")
                .setCancelText("取消")
                .setConfirmText("领取VIP")
                .setConfirmClickListener(new CommonVipDialog.ConfirmClickListener() {
                    @Override
                    public void onConfirmClick() {
                        if (ImUIKit.getSessionEventListener() != null) {
                            ImUIKit.getSessionEventListener()
                                    .toRechargeVip(getActivity());
                        }
                    }
                })
                .create()
                .show();
    }

    /**
     * Called when the call is answered: switches the button set, closes the wait dialog and syncs
     * the speaker, camera and mic icons.
     */
    public void callAgree(boolean isVideo, int type) {
        setBtnNormalUI(isVideo, type);
        cancelAVChatWaitDialog();
        changeVoiceState();
        changeCameraState();
        changeMicState();
    }

    /**
     * The timer is stopped before dismissal. dismissAllowingStateLoss also works after the
     * activity saved its state, and clearing the reference lets a later request create a new
     * dialog.
     */
    public void cancelAVChatWaitDialog() {
        if (waitAVChatInGameDialog != null) {
            waitAVChatInGameDialog.stopTimer();
            waitAVChatInGameDialog.dismissAllowingStateLoss();
            waitAVChatInGameDialog = null;
        }
    }

    public void setupLocalVideo(NERtcVideoView video) {
        // The local mute and camera state is applied before the view is attached: audio is muted
        // when isMute is true, and video when the camera is disabled.
        NERTCVideoCall rtcSession = NERTCVideoCallImpl.sharedInstance(getActivity());
        rtcSession.muteLocalAudioStream(rtcSession.isMute());
        rtcSession.muteLocalVideoStream(!rtcSession.isEnableCamera());
        rtcSession.setupLocalView(video);
    }

    /**
     * Attaches the peer's stream, found by its user id, to the given view.
     */
    public void setupRemoteVideo(NERtcVideoView surface, long remoteUserID) {
        NERTCVideoCall.sharedInstance(getContext()).setupRemoteView(surface, remoteUserID);
    }

    public void showVideo(long toUid, boolean isPeerVideoOff, boolean change) {
        // Ignores an id of 0 or the user's own IM id. With change true, both views are hidden.
        // Otherwise local video goes on the own side and peer video on the other, and then
        // visibility is set.
        if (toUid == 0L || toUid == UserManager.getImId()) {
            return;
        }
        if (change) {
            if (llVideoLeft != null) {
                llVideoLeft.setVisibility(View.GONE);
            }
            if (llVideoRight != null) {
                llVideoRight.setVisibility(View.GONE);
            }
        } else {
            if (mIsHost) {
                setupLocalVideo(llVideoLeft);
                setupRemoteVideo(llVideoRight, targetImId);
            } else {
                setupLocalVideo(llVideoRight);
                setupRemoteVideo(llVideoLeft, targetImId);
            }
            setVideoChatUI(isPeerVideoOff, true);
        }
    }

    /**
     * The own view follows the camera switch. The peer view changes only when localOrPeer is true:
     * shown unless isPeerVideoOff, hidden otherwise.
     */
    private void setVideoChatUI(boolean isPeerVideoOff, boolean localOrPeer) {
        if (mIsHost) {
            if (NERTCVideoCall.sharedInstance(getContext()).isEnableCamera()) {
                llVideoLeft.setVisibility(View.VISIBLE);
            } else {
                llVideoLeft.setVisibility(View.GONE);
            }
            if(localOrPeer){
                if (!isPeerVideoOff) {
                    llVideoRight.setVisibility(View.VISIBLE);
                } else {
                    llVideoRight.setVisibility(View.GONE);
                }
            }
        } else {
            if (NERTCVideoCall.sharedInstance(getContext()).isEnableCamera()) {
                llVideoRight.setVisibility(View.VISIBLE);
            } else {
                llVideoRight.setVisibility(View.GONE);
            }
            if(localOrPeer){
                if (!isPeerVideoOff) {
                    llVideoLeft.setVisibility(View.VISIBLE);
                } else {
                    llVideoLeft.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * The icon is selected while the camera is disabled.
     */
    public void changeCameraState() {
        if (ivCamera != null) {
            if (!NERTCVideoCall.sharedInstance(getContext()).isEnableCamera()) {
                ivCamera.setSelected(true);
            } else {
                ivCamera.setSelected(false);
            }
        }
    }

    /**
     * The icon is selected while the speakerphone is off.
     */
    public void changeVoiceState() {
        if (ivVoice != null) {
            if (!NERtcEx.getInstance().isSpeakerphoneOn()) {
                ivVoice.setSelected(true);
            } else {
                ivVoice.setSelected(false);
            }
        }
    }

    /**
     * The icon is selected while the local audio is muted.
     */
    public void changeMicState() {
        if (ivMic != null) {
            if (NERTCVideoCall.sharedInstance(getContext()).isMute()) {
                ivMic.setSelected(true);
            } else {
                ivMic.setSelected(false);
            }
        }
    }

    /**
     * Only the peer's video view changes: right for a host, left for a non-host.
     */
    public void changeOtherVideoUI(boolean off) {
        if (mIsHost) {
            if (off) {
                llVideoRight.setVisibility(View.GONE);
            }else {
                llVideoRight.setVisibility(View.VISIBLE);
            }
        }else {
            if (off) {
                llVideoLeft.setVisibility(View.GONE);
            }else {
                llVideoLeft.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The host is the inviter. Example: own id 10 and peer 20 give inviter 10 and invitee 20 for a
     * host, and inviter 20 and invitee 10 otherwise.
     */
    private long getInviterId() {
        if (mIsHost) {
            return UserManager.getImId();
        }
        return targetImId;
    }

    private long getInviteeId() {
        if (mIsHost) {
            return targetImId;
        }
        return UserManager.getImId();
    }

    /**
     * Closes this fragment's hint dialogs, then asks the gender-matched activity to end the game.
     */
    private void finishGame() {
        dismissGameHintDialog();
        if (UserManager.isMale()) {
            ((AVChatOutgoingCallActivity2) getActivity()).finishGame();
        } else {
            ((AVChatIncomingCallActivity2) getActivity()).finishGame();
        }
    }

    public void addHeartBeat() {
        // The listener is keyed by game_scene and the invitee id as a string. Code 0 re-arms the
        // 60 s offline timer; any other code shows the offline dialog immediately.
        if (handler == null) {
            handler = new Handler();
        }
        IMClient.getInstance().addTimeOutListener(ServiceOuterClass.Service.game_scene, getInviteeId() + "", new IMClient.TimeOutListener() {
            @Override
            public void keep(int code, String errInfo) {
                if (code != 0) {
                    handler.removeCallbacks(timeOutRunnable);
                    //退出游戏
                    handler.post(timeOutRunnable);
                } else {
                    handler.removeCallbacks(timeOutRunnable);
                    handler.postDelayed(timeOutRunnable, 60000);
                }
            }
        });
        // Any queued heartbeat is removed before the loop starts, so repeated calls keep a single
        // 30 s loop. The offline timer is armed for 60 s.
        handler.removeCallbacks(heartBeatRunnable);
        handler.postDelayed(timeOutRunnable, 60000);
        handler.post(heartBeatRunnable);
    }

    /**
     * The listener key comes from getInviteeId, which depends on mIsHost, so this must run before
     * the role changes.
     */
    public void removeHeartBeat() {
        IMClient.getInstance().removeTimeOutListener(ServiceOuterClass.Service.game_scene, getInviteeId() + "");
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    public boolean isGameEnd() {
        return mIsGameEnd;
    }

    /**
     * 复原
     */
    public void reset(boolean isHost, int avChatType) {
        mBoard.clearBoard();
        // Stops the heartbeat while mIsHost still has its old value, so the matching listener key
        // is removed. The new role then sets who moves first, and the queue, undo button and
        // dialogs start fresh before a new profile lookup and heartbeat.
        removeHeartBeat();
        mIsHost = isHost;
        mIsMePlay = isHost;
        mIsGameEnd = false;
        this.avChatType = avChatType;
        mOperationQueue.clear();
        mMoveBack.setEnabled(true);
        dismissGameHintDialog();
        loadUserInfo();
        addHeartBeat();
        showCurKuang();
    }

    /**
     * Dismisses without clearing the reference; calling it again is harmless.
     */
    private void dismissGameResultDialog() {
        if (gameResultDialog != null) {
            gameResultDialog.dismiss();
        }
    }

    private void dismissOfflineDialog() {
        if (offlineDialog != null) {
            offlineDialog.dismiss();
        }
    }

    /**
     * Closes the offline, result and undo-wait dialogs together; used before leaving or restarting
     * the game.
     */
    public void dismissGameHintDialog() {
        dismissOfflineDialog();
        dismissGameResultDialog();
        dismissWaitDialog();
    }

    /**
     * Replaces any open offline dialog. It cannot be cancelled, so the only way out is "confirm",
     * which sends GameOverTask and ends the game.
     */
    private void showOfflineDialog(String hint) {
        dismissOfflineDialog();
        offlineDialog = new GameHintDialog.Builder(getContext())
                .setContent(hint)
                .setConfirmText("退出棋局")
                .setConfirmListener(new GameHintDialog.CommonConfirmClickListener() {
                    @Override
                    public void onConfirmClick() {
                        IMClient.getInstance().sendMsg(new GameOverTask(getInviteeId(), getInviterId()));
                        finishGame();
                    }
                })
                .setCancelable(false).create();
        offlineDialog.show();
    }

    public void avchatRejectByOther() {
        // The toast depends on whether the waiting dialog is still attached and showing at the
        // time of the rejection.
        if (waitAVChatInGameDialog != null && waitAVChatInGameDialog.isAdded() &&
                waitAVChatInGameDialog.getDialog() != null &&
                waitAVChatInGameDialog.getDialog().isShowing()) {
            ToastUtils.showShort("被对方拒绝");
        } else {
            ToastUtils.showShort("对方无应答");
        }
    }

    /**
     * Does nothing while a dialog already exists. The dismiss callback clears the field. When the
     * timer runs out, only male users get the no-answer toast and have the outgoing call
     * cancelled.
     */
    private void showWaitAVChatDialog(String showStr) {
        if (waitAVChatInGameDialog == null) {
            waitAVChatInGameDialog = WaitAVChatInGameDialog.newInstance(showStr);
            waitAVChatInGameDialog.setDismissClickListener(new WaitAVChatInGameDialog.DismissClickListener() {
                @Override
                public void onDismiss() {
                    waitAVChatInGameDialog = null;
                }

                @Override
                public void onTimerEnd() {
                    if (UserManager.isMale()) {
                        ToastUtils.showShort("对方无应答");
                        if (getActivity() != null) {
                            ((AVChatOutgoingCallActivity2) getActivity()).cancelAVChatCall();
                        }
                    }
                }
            });
            waitAVChatInGameDialog.show(getChildFragmentManager(), WaitAVChatInGameDialog.TAG);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGameOverNotifyEvent(GameOverEvent event) {
        // Score 2 shows the offline dialog only to the non-host, and 14 only to the host. Any
        // score stops the heartbeat.
        switch (event.getScore()) {
            case 2:
                if (!mIsHost) {
                    showOfflineDialog("对方已离线");
                }
                break;
            case 14:
                if (mIsHost){
                    showOfflineDialog("对方已离线");
                }
                break;
        }
        removeHeartBeat();
    }

    @Override
    public void onReportGameResultSuccess() {

    }

    @Override
    public void onReportGameResultFailure(int code, String msg) {

    }

    /**
     * Only non-male users report a game result.
     */
    private void reportGameResult(boolean isWin) {
        if (!UserManager.isMale()) {
            reportGameResultPresenter.reportGameResult(isWin);
        }
    }
}
