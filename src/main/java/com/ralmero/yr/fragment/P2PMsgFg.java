/*
 * Runs a one-to-one chat screen. It pages messages from the local chat store into a RecyclerView
 * adapter, sends text, image, video, voice, gift and custom messages through the IM client, and
 * reacts to incoming messages, send receipts, user info and game replies. Outgoing messages first
 * pass gates: the peer's ban state, the IM connection, a first-chat slot kept in MMKV, and noble
 * or VIP status. They are then sent directly or sent only after the consume presenter reports
 * success. Sent messages stay in pendingMsgs until a state receipt arrives or a 10-second sweep
 * cancels them. initReceivers and onInitView register the listeners and the repeating handler, and
 * onDestroyView removes them, so these must stay paired.
 */
package com.ralmero.yr.fragment;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.LongSparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.brivovia.im.sdk.IMClient;
import cn.brivovia.im.sdk.msg.MsgHelper;

import com.blankj.utilcode.util.ToastUtils;
import com.com.yz.beijing.greendao.entity.ImChatBean;
import com.com.yz.beijing.greendao.entity.ImUserInfoBean;
import com.google.gson.Gson;
import com.dalmelia.msg.chat.ChatApi;
import com.dalmelia.msg.chat.ChatHelper;
import com.dalmelia.msg.chat.ChatTask;
import com.dalmelia.msg.receiver.ChatMsgReceiver;
import com.dalmelia.storage.ChatBeanDb;
import com.dalmelia.storage.ChatDb;
import com.dalmelia.storage.UserDb;
import com.dalmelia.storage.UserInfoBeanDb;
import com.dalmelia.ui.event.EmojiShowEvent;
import com.dalmelia.ui.event.ReadEvent;
import com.dalmelia.ui.event.SendAskGiftEvent;
import com.dalmelia.ui.event.SendEvent;
import com.dalmelia.ui.primsg.InputPanel;
import com.dalmelia.ui.primsg.adapter.BaseFetchLoadAdapter;
import com.dalmelia.ui.primsg.adapter.PriMsgAdapter;
import com.dalmelia.ui.primsg.attachment.AudioAttachment;
import com.dalmelia.ui.primsg.attachment.AudioInviteAttachment;
import com.dalmelia.ui.primsg.attachment.CustomTipAttachment;
import com.dalmelia.ui.primsg.attachment.MapAttachment;
import com.dalmelia.ui.primsg.attachment.PrivatePicVideoAttachment;
import com.dalmelia.ui.primsg.attachment.SendGiftAttachment;
import com.dalmelia.ui.primsg.attachment.ShoppingAttachment;
import com.dalmelia.ui.primsg.attachment.VideoAttachment;
import com.dalmelia.ui.primsg.audio.PriMessageAudioControl;
import com.dalmelia.ui.primsg.msgitem.PriMsgViewHolderFactory;
import com.netease.nim.avchatkit2.model.bean.InviteGomokuBean;
import com.netease.nim.avchatkit2.widget.BattleGomokuDialog;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.tencent.mars.sample.wrapper.remote.NanoMarsTaskWrapper;
import com.tencent.mars.xlog.Log;
import com.ralmero.avchatbiz.msg.constant.ChannelType;
import com.ralmero.avchatbiz.msg.game.GameInviteTask;
import com.ralmero.avchatbiz.msg.receiver.GameMsgReceiver;
import com.ralmero.baselib.apiservice.CommonApiService;
import com.ralmero.baselib.base.AppCache;
import com.ralmero.baselib.base.BaseAppManager;
import com.ralmero.baselib.base.BaseFragment;
import com.ralmero.baselib.base.GlideApp;
import com.ralmero.baselib.base.UserManager;
import com.ralmero.baselib.entity.ChatConsumeResponse;
import com.ralmero.baselib.entity.MineResponseBean;
import com.ralmero.baselib.entity.PropConsumeResBean;
import com.ralmero.baselib.entity.UserDetailBean;
import com.ralmero.baselib.entity.ZhiLiaoGiftBean;
import com.ralmero.baselib.event.GameOverEvent;
import com.ralmero.baselib.event.GameStartEvent;
import com.ralmero.baselib.event.RefreshDiamondEvent;
import com.ralmero.baselib.event.ShoppingPayEvent;
import com.ralmero.baselib.event.UploadPicUrlEvent;
import com.ralmero.baselib.net.exception.ErrorException;
import com.ralmero.baselib.net.factory.ServiceFactory;
import com.ralmero.baselib.net.observer.ToastObserver;
import com.ralmero.baselib.net.transformer.LifeCycleTransformer;
import com.ralmero.baselib.net.transformer.RemoteTransformer;
import com.ralmero.baselib.storage.MMKVUtil;
import com.ralmero.baselib.utils.CheckClickUtils;
import com.ralmero.baselib.utils.GiftUtils;
import com.ralmero.baselib.utils.LogUtils;
import com.ralmero.baselib.utils.ReportUMCustomEventUtils;
import com.ralmero.baselib.widget.CommonHintDialog;
import com.ralmero.baselib.widget.CommonVipDialog;
import com.ralmero.baselib.widget.LuckyGiftResultDialog;
import com.ralmero.baselib.widget.gift.GiftsPopDialog;
import com.ralmero.drawguess.widget.dialog.DrawGuessDialog;
import com.ralmero.yr.R;
import com.ralmero.yr.activity.AuthAct;
import com.ralmero.yr.activity.GuizuiRechargeAct;
import com.ralmero.yr.activity.PrivatePicSettingAct;
import com.ralmero.yr.activity.RechargeChatCoinAct;
import com.ralmero.yr.activity.RechargeDiamondAct;
import com.ralmero.yr.activity.UserMessageAct;
import com.ralmero.yr.activity.VipRechargeAct;
import com.ralmero.yr.apiservice.AppApiService;
import com.ralmero.yr.bean.PrivatePicRequest;
import com.ralmero.yr.bean.PrivatePicResponse;
import com.ralmero.yr.bean.SelectPwEvent;
import com.ralmero.yr.bean.SendGiftRequestBean;
import com.ralmero.yr.contract.AppContract;
import com.ralmero.yr.event.UpdateResent;
import com.ralmero.yr.presenter.ChatConsumePresenterImpl;
import com.ralmero.yr.presenter.FemaleSendMsgPresenterImpl;
import com.ralmero.yr.utils.ChannelCallMeUtils;
import com.ralmero.yr.utils.ChatUtils;
import com.ralmero.yr.utils.CheckChatUtils;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

import pb_msg_game_scene.GameScene;

import pb_pub.Comm;

/**
 * 点对点聊天页面
 */
public class P2PMsgFg extends BaseFragment implements InputPanel.ActionListener,
        AppContract.ChatView, AppContract.FemaleSendMsgView {

    /**
     * Request codes used with startActivityForResult. onActivityResult routes
     * REQUEST_CODE_PRIVATE_PIC to the image path and REQUEST_CODE_PRIVATE_VIDEO to the video path;
     * any result other than RESULT_OK is ignored.
     */
    public static final int REQUEST_CODE_PHOTO_PREVIEW = 200;
    public static final int REQUEST_CODE_PRIVATE_PIC = 201;
    public static final int REQUEST_CODE_PRIVATE_VIDEO = 202;
    /**
     * Number of rows asked for per local store page. loadMore treats any page that comes back with
     * fewer rows as the last one.
     */
    public static final int PAGE_SIZE = 20;
    @BindView(R.id.rv_msg)
    public RecyclerView rvMsg;
    @BindView(R.id.ll_msg_bottom)
    public LinearLayout llMsgBottom;
    @BindView(R.id.cl_recorder_anim)
    public ConstraintLayout layoutPlayAudio;
    @BindView(R.id.iv_game_gomoku)
    public ImageView ivGameGomoku;
    @BindView(R.id.iv_game_draw_guess)
    public ImageView ivGameDrawGuess;
    @BindView(R.id.iv_gift)
    public ImageView ivGift;
    @BindView(R.id.ivH5game)
    public ImageView ivH5game;
    /**
     * Overlay for gift animations. playGiftAnim makes it visible when a decode completes and hides
     * it when decoding fails.
     */
    @BindView(R.id.svga_anim)
    public SVGAImageView svga_anim;
    /**
     * Game dialogs. gameInviteCallback creates them once the server accepts an invite, chosen by
     * gameType. A game start, a game over or a refusal dismisses them.
     */
    public BattleGomokuDialog gomokuDialog;
    public DrawGuessDialog drawGuessDialog;
    /**
     * userId is the peer's account id passed to the server calls (consume, gift, game creation,
     * female send report). imId is the peer's IM id, used as the message target, the store key and
     * part of MMKV keys. onInitView reads both from the arguments, and both default to 0.
     */
    public long userId;
    public long imId;
    public String userMedal;
    public String logTag = "P2PMsgFg";

    /**
     * Local message store. It serves page queries by imId and the insert, update and delete calls
     * made on the send, receive and filter paths.
     */
    public ChatDb<ImChatBean> chatDb = new ChatBeanDb();
    public UserDb<ImUserInfoBean> userDb = new UserInfoBeanDb();

    public InputPanel inputPanel;

    /**
     * Created in initReceivers as a WeakRefHandler. It carries the 10-second timeout sweep, the
     * delayed scrolls, the emoji-hide task and the receipt handling. onDestroyView clears all of
     * them at once.
     */
    public Handler handler;
    /**
     * Zero-based page number into the local store. loadMore increments it before querying, and
     * offlineEndListener resets it to 0. A query with pageIndex 0 also marks the peer's messages
     * read.
     */
    public int pageIndex = 0;
    public PriMsgAdapter msgAdapter;
    public List<ImChatBean> msgList;

    /**
     * Outgoing messages still waiting for a state receipt. sendChat, saveAndSendMsg, sendMapMsg
     * and onActivityResult add to it. onReceiveMsgState and checkMsgTimeout remove from it.
     */
    public List<ImChatBean> pendingMsgs = new ArrayList<>();
    /**
     * IM send tasks keyed by message id. Only sendChat fills this map, so checkMsgTimeout finds a
     * task for directly sent messages and falls back to ChatApi.cancelPendingTask for messages
     * that go through an upload.
     */
    public LongSparseArray<NanoMarsTaskWrapper<Comm.PBMessage.Builder, Comm.PBMessage.Builder>> sendingTasks = new LongSparseArray<>();
    /**
     * One reusable Runnable posted to rvMsg. addScrollTask replaces its listener each time, so if
     * it is posted twice before it runs, both runs call the most recently set listener.
     */
    public RecyclerViewTask scrollTask;
    /**
     * Created lazily on the first touch of the list, then reused for every later touch.
     */
    public Runnable emojiShowTask;
    public ChatConsumePresenterImpl chatConsumePresenter;
    public FemaleSendMsgPresenterImpl femaleSendMsgPresenter;
    /**
     * The current user's profile, fetched by fetchMineInfo. It stays null until the response
     * arrives, and while it is null mineInfoMissing aborts picture, text and voice sends.
     */
    public MineResponseBean mineInfo;
    /**
     * Set in the create-game success callbacks: 1 from the gomoku button, 2 from the draw-guess
     * button. gameInviteCallback reads it to choose which dialog to open.
     */
    public int gameType;
    public UserDetailBean userDetail;
    public SVGAParser svgaParser;
    public LuckyGiftResultDialog luckyGiftDialog;

    /**
     * Holds the fragment only through a WeakReference, so messages left in the queue do not keep a
     * destroyed fragment reachable. A Message is forwarded only while the fragment is still alive.
     */
    public static class WeakRefHandler extends Handler {
        public WeakReference<P2PMsgFg> fgRef;

        public WeakRefHandler(P2PMsgFg fg) {
            fgRef = new WeakReference<>(fg);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            P2PMsgFg fg = fgRef.get();
            if (fg != null) {
                fg.onHandlerMessage(msg);
            }
        }
    }

    /**
     * Receives the Message objects that WeakRefHandler dispatches. Runnables posted to the handler
     * run by themselves and never reach this method.
     */
    public final void onHandlerMessage(Message msg) {

    }

    /**
     * 通过 recyclerView.post() 追加的任务
     */
    public static class RecyclerViewTask
            implements
            Runnable {
        public OnRecyclerViewTaskListener taskListener;

        /**
         * Private, so instances come only from addScrollTask inside the fragment.
         */
        private RecyclerViewTask() {
        }

        public final void setTaskListener(OnRecyclerViewTaskListener listener) {
            this.taskListener = listener;
        }

        /**
         * Reads the field once, so the null check and the call use the same listener.
         * onDestroyView sets it to null, which turns an already queued run into a no-op.
         */
        @Override
        public void run() {
            OnRecyclerViewTaskListener listener = taskListener;
            if (listener != null) {
                listener.onTaskEnd();
            }
        }
    }

    /**
     * Callback that runs on the main thread when a task posted through addScrollTask executes.
     */
    public interface OnRecyclerViewTaskListener {
        void onTaskEnd();
    }

    /**
     * Packs the four values into arguments under the keys onInitView reads back. A non-empty
     * appAutoMessage is sent once during onInitView, and only for male users.
     */
    public static P2PMsgFg newInstance(long userId, long imId, String userMedal, String appAutoMessage) {
        Bundle bundle = new Bundle();
        bundle.putLong("key_user_id", userId);
        bundle.putLong("key_im_id", imId);
        bundle.putString("key_user_medal", userMedal);
        bundle.putString("key_auto_msg", appAutoMessage);

        P2PMsgFg fg = new P2PMsgFg();
        fg.setArguments(bundle);
        return fg;
    }

    /**
     * Takes the at-bottom reading before appendData, because appending grows the data size the
     * check compares against. With autoScrollToEnd false it always scrolls. With true it scrolls
     * only when the user was already at the end. Example: 10 rows with last visible position 9
     * means a scroll after the append; last visible position 5 means no scroll.
     */
    public final void appendMessageItem(boolean autoScrollToEnd, ImChatBean message) {
        boolean result = !autoScrollToEnd || isAtBottom() ? true : false;
        msgAdapter.appendData(message);
        if (result) {
            scrollToEnd();
        }
    }

    /**
     * Compares the last visible adapter position with the last data index; header rows are not
     * subtracted. On an empty list findLastVisibleItemPosition gives -1, and -1 >= 0 - 1, so the
     * result is true.
     */
    public final boolean isAtBottom() {
        if (rvMsg == null) return false;
        LinearLayoutManager clm = (LinearLayoutManager) rvMsg.getLayoutManager();
        if (clm != null && (clm.findLastVisibleItemPosition() >= msgAdapter.getData().size() - 1)) {
            return true;
        }
        return false;
    }

    /**
     * Reads the peer detail from the host activity, so the host must be a UserMessageAct. It then
     * runs an asynchronous block check. If the peer is not blocked, an audio call needs the peer's
     * identity auth to equal 2 and a video call needs video auth to equal 2; otherwise it shows a
     * toast and sends a tip message. Only then does checkAndCall start the call with the price for
     * that channel.
     */
    public final void startCallCheck(ChannelType type) {
        Log.d("AVChat", "获取用户详细信息");
        UserDetailBean detail = ((UserMessageAct) getActivity()).getUserDetail();
        if (detail != null) {
            Log.d("AVChat", "用户详细信息," + detail.toString());
            CheckChatUtils.checkBlackState(getActivity(), detail.getImId(), type, new CheckChatUtils.BlackStateListener() {
                @Override
                public void onBlackState(boolean isBlack) {
                    if (isBlack) {
                        return;
                    }
                    int channelType = type.getValue();
                    // Picks the price before the auth checks: the video price for VIDEO, the audio
                    // price for any other type.
                    int money = type == ChannelType.VIDEO ? detail.getVideoPrice() : detail.getAudioPrice();
                    Log.d("AVChat", "未被拉黑，" + channelType);
                    if (channelType == ChannelType.AUDIO.getValue()) {
                        Log.d("AVChat", "对方未开启语音功能");
                        if (detail.getIdentityAuth() != 2) {
                            ToastUtils.showShort("对方未开启语音功能");
                            CheckChatUtils.sendAvChatTipMsg(detail.getImId(), channelType, detail.getIdentityAuth());
                            return;
                        }
                    } else if (channelType == ChannelType.VIDEO.getValue()) {
                        if (detail.getVideoAuth() != 2) {
                            Log.d("AVChat", "对方未开启视频功能");
                            ToastUtils.showShort("对方未开启视频功能");
                            CheckChatUtils.sendAvChatTipMsg(detail.getImId(), channelType, detail.getVideoAuth());
                            return;
                        }
                    }

                    CheckChatUtils.checkAndCall(getActivity(), detail.getYxId(), type, detail.getId(), detail.getImId(), 1, money, true, new CheckChatUtils.NotOnlineListener() {
                        @Override
                        public void onNotOnline(int accountState) {
                            // The not-online callback can arrive after the user has left, so
                            // nothing is shown while the activity is finishing.
                            if (getActivity().isFinishing()) {
                                return;
                            }
                            CheckChatUtils.showMatchPromptDialog(getActivity());
                        }
                    });
                }
            });
        } else {
            Log.d("AVChat", "用户详细信息,null");
        }
    }

    @Override
    public int getContentViewLayoutID() {
        return R.layout.fg_p2p_msg;
    }

    @Override
    public void onInitLazyData() {

    }

    @Override
    public boolean shouldBindEvent() {
        return true;
    }

    /**
     * RecyclerView rejects adapter changes while it is computing layout. This method therefore
     * retries every 100 ms on the handler until layout is finished, then loads the next page.
     */
    public final void loadMoreAfterLayout() {
        if (rvMsg.isComputingLayout()) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadMoreAfterLayout();
                }
            }, 100);
        } else {
            loadMore();
        }
    }

    /**
     * Posting to rvMsg queues the listener behind work the view has already queued, such as the
     * layout of a row just appended.
     */
    public final void addScrollTask(final OnRecyclerViewTaskListener listener) {
        if (scrollTask == null) {
            scrollTask = new RecyclerViewTask();
        }

        scrollTask.setTaskListener(listener);
        rvMsg.post(scrollTask);
    }

    /**
     * 将列表滚动到最后一条
     */
    public void scrollToEnd() {
        scrollToEndThen(null);
    }

    /**
     * 将列表滚动到最后一条，并添加一个任务
     */
    public final void scrollToEndThen(@Nullable final OnRecyclerViewTaskListener onEnd) {
        addScrollTask(new OnRecyclerViewTaskListener() {
            @Override
            public void onTaskEnd() {
                scrollToBottom();
                if (onEnd != null) {
                    addScrollTask(onEnd);
                }
            }
        });
    }

    /**
     * 获取第一次IM聊天对象的 imId
     */
    public long getFirstChatTime() {
        // Returns the peer imId that saveFirstChatTime stored under "FirstChat", or -1 when no
        // peer has been recorded yet. The send gates compare this value with imId.
        return MMKVUtil.getMMKV().decodeLong("FirstChat", -1L);
    }

    /**
     * When the profile has not arrived, shows a retry toast, starts another fetch and returns
     * true. The caller drops the send, and the user has to send again.
     */
    private boolean mineInfoMissing() {
        if (mineInfo != null) {
            return false;
        }
        ToastUtils.showShort("请稍后再试");
        fetchMineInfo();
        return true;
    }

    /**
     * 查询个人信息
     */
    public final void fetchMineInfo() {
        ServiceFactory.createDefaultService(CommonApiService.class)
                .getUserInfo()
                .compose(new RemoteTransformer<>(getContext()))
                .compose(new LifeCycleTransformer<>(getView()))
                .subscribe(new ToastObserver<MineResponseBean>(getContext()) {
                    @Override
                    public void onCatchNext(MineResponseBean mineResponseBean) throws Exception {
                        mineInfo = mineResponseBean;
                        UserManager.setDiamond(mineResponseBean.getDiamond());

                    }

                    @Override
                    public void onError(ErrorException e) {
                        super.onError(e);
                    }
                });
    }

    /**
     * 发送消息或使用金币
     */
    public final void sendOrConsume(ImChatBean message) {
        if (ChatUtils.isUserChat(imId + "") && ChannelCallMeUtils.getCallMe(imId + "") == null) {
            // The text reported for charging is the message content only for a type 0 message with
            // non-null content; every other case reports the literal "msg".
            String content = message.getMsgType() == 0 && message.getContent() != null ? message.getContent() : "msg";
            List<ImChatBean> setList = new ArrayList<>();
            setList.addAll(msgAdapter.getData());
            // Reverses a copy of the adapter data so the newest row comes first; the adapter's own
            // list is not reordered.
            Collections.reverse(setList);
            String msgId = "0";
            if (setList.size() > 0) {
                if (setList.size() > 3) {
                    setList = setList.subList(0, 3);
                }
                // Looks at up to the three newest rows. Local rows and custom rows of custom type
                // 6 are skipped, and the first other row decides the result. Example: newest rows
                // [local gift, text with msgId "88"] give "88". Newest rows [text without msgId,
                // text with msgId "88"] give "0", because the loop stops at the first row it does
                // not skip.
                for (ImChatBean msg : setList) {
                    if ((msg.getMsgType() == 7 && msg.getAttachment() != null && PriMsgViewHolderFactory.getCustomType(msg.getAttachment()) == 6)
                            || (msg.isLocal() == true)) {
                        continue;
                    }
                    if (msg.getLocalExt() != null && !TextUtils.isEmpty(msg.getLocalExt().get("msgId"))) {
                        msgId = msg.getLocalExt().get("msgId");
                    }
                    break;
                }
            }
            chatConsumePresenter.chatConsume(userId, content, msgId, message);
        } else {
            if (message.getMsgType() == 0) {
                sendChat(message, message.getLocalExt());
            } else if (message.getMsgType() == 1) {
                saveAndSendMsg(message, null);
            } else if (message.getMsgType() == 3) {
                saveAndSendMsg(message, null);
            } else if (message.getMsgType() == 2) {
                saveAndSendMsg(message, null);
            } else {
                sendChat(message, message.getLocalExt());
            }
            EventBus.getDefault().post(new RefreshDiamondEvent());
        }
    }

    /**
     * Reports a message only when it targets this chat's peer and userId is known (non-zero). This
     * screen's onFemaleSendMsgSuccess and onFemaleSendMsgFailure do nothing with the result.
     */
    public final void requestFemaleSendMsg(ImChatBean message) {
        if (message.getTargetId() == imId && userId != 0) {
            femaleSendMsgPresenter.femaleSendMsg(userId, message);
        }
    }

    /**
     * 过滤定时提示消息（type 18），超过设置的分钟数后清除本地消息
     */
    public final boolean filterOpenTipMessages(List<ImChatBean> dataList) {
        boolean hasChanged = false;
        for (int i = 0; i < dataList.size(); i++) {
            ImChatBean msg = dataList.get(i);
            if (msg.getMsgType() == 7) {
                String content = msg.getAttachment();
                try {
                    JSONObject object = new JSONObject(content);
                    int type = object.optInt("type");
                    if (type == 18) {
                        String timeData = object.optString("msg");
                        // The minute count is the second colon-separated field of "msg". If there
                        // is no colon, the index throws, the catch leaves that row in place, and
                        // the loop goes on.
                        String minuteOfStr = timeData.split(":")[1];
                        long firstOpenTime = MMKVUtil.getMMKV().decodeLong("FirstOpen" + UserManager.getUid() + imId, -1L);
                        if (firstOpenTime > 0) {
                            msg.getTime();
                            long minuteOf = Integer.parseInt(minuteOfStr);
                            // Converts minutes to milliseconds. Example: with "msg" of "x:30" the
                            // limit is 1,800,000 ms, so the wipe happens once more than 30 minutes
                            // have passed since the first open.
                            if (System.currentTimeMillis() > (firstOpenTime + minuteOf * 60000) &&
                                    dataList.get(0).getStatus() == 3) {
                                // 当前时间大于首次打开时间+设置分钟数时：
                                // 1.删除除该提示以外的所有本地消息
                                // 2.通知刷新会话
                                // 3.清空dataList
                                for (int j = 0; j < dataList.size(); j++) {
                                    ImChatBean chatBean = dataList.get(j);
                                    // Type-7 rows are parsed again so tip rows survive the wipe;
                                    // all other rows are deleted.
                                    if (chatBean.getMsgType() == 7) {
                                        JSONObject object1 = new JSONObject(chatBean.getAttachment());
                                        int type1 = object1.optInt("type");
                                        if (type1 != 18) {
                                            chatDb.delete(chatBean);
                                        }
                                    } else {
                                        chatDb.delete(chatBean);
                                    }
                                }
                                UpdateResent r = new UpdateResent();
                                r.setTargetId(imId);
                                EventBus.getDefault().post(r);
                                dataList.clear();
                                hasChanged = true;
                                msgAdapter.setNewData(dataList);
                                // This break leaves the outer loop, because the list was just
                                // cleared and there is nothing left to scan.
                                break;
                            }
                        }
                        // Removing the tip and stepping i back keeps the next element from being
                        // skipped when the list shifts left.
                        dataList.remove(i);
                        i--;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return hasChanged;
    }

    public final void hideEmoticonPicker() {
        if (inputPanel != null) {
            inputPanel.closeEmoticonPicker(true);
        }
    }

    /**
     * Registered only when the first page had rows; see initAdapter. Fetch requests go through
     * loadMoreAfterLayout so paging never runs during layout.
     */
    public final void setFetchMoreListener() {
        msgAdapter.setOnFetchMoreListener(new BaseFetchLoadAdapter.RequestFetchMoreListener() {
            @Override
            public void onFetchMoreRequested() {
                loadMoreAfterLayout();
            }
        });
    }

    @OnClick({
            R.id.ivH5game,
            R.id.iv_game_gomoku,
            R.id.iv_gift,
            R.id.iv_game_draw_guess,
    })
    public void onClick(View paramView) {
        switch (paramView.getId()) {
            case R.id.iv_game_draw_guess:
                updateGameButtons(false);
                CheckChatUtils.createGomokuGame(getActivity(), this.userId, false, 2, new CheckChatUtils.CreateGameListener() {
                    @Override
                    public void onCreteGameFailure() {
                        updateGameButtons(true);
                    }

                    @Override
                    public void onCreteGameSuccess(long roomId) {
                        P2PMsgFg.this.gameType = 2;
                        IMClient.getInstance().sendMsg(new GameInviteTask(imId, UserManager.getImId(), 2));
                        updateGameButtons(true);
                    }
                });
                return;
            case R.id.iv_game_gomoku:
                updateGameButtons(false);
                CheckChatUtils.createGomokuGame(getActivity(), this.userId, false, 1, new CheckChatUtils.CreateGameListener() {
                    @Override
                    public void onCreteGameFailure() {
                        updateGameButtons(true);
                    }

                    @Override
                    public void onCreteGameSuccess(long roomId) {
                        P2PMsgFg.this.gameType = 1;
                        IMClient.getInstance().sendMsg(new GameInviteTask(imId, UserManager.getImId(), 1));
                        updateGameButtons(true);
                    }
                });
                return;
            case R.id.iv_gift:
                showGiftDialog();
                return;
            case R.id.ivH5game:
                EventBus.getDefault().postSticky(new SelectPwEvent());
                getActivity().finish();
                return;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 移除各种回调
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (scrollTask != null) {
            scrollTask.setTaskListener(null);
            if (rvMsg != null) {
                rvMsg.removeCallbacks(scrollTask);
            }
        }
        handler.removeCallbacksAndMessages(null);
        ChatApi.removeLoadCallback(loadCallback);
        ChatMsgReceiver.removeReceiveCallback(receiveCallback);
        ChatMsgReceiver.removeOfflineEndListener(offlineEndListener);
        ChatMsgReceiver.removeUserInfoCallback(userInfoCallback);
        GameMsgReceiver.unregister(gameInviteCallback);
        GameMsgReceiver.unregister(gameAnswerCallback);
    }

    /**
     * A game end dismisses whichever invite dialog is open. dismissAllowingStateLoss avoids a
     * failure when the state has already been saved.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGameOverNotifyEvent(GameOverEvent paramGameOverNotifyEvent) {
        if (this.gomokuDialog != null) {
            this.gomokuDialog.dismissAllowingStateLoss();
        }
        if (this.drawGuessDialog != null) {
            this.drawGuessDialog.dismissAllowingStateLoss();
        }
    }

    /**
     * A game start closes the invite dialogs in the same way.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGameStartNotifyEvent(GameStartEvent paramGameStartNotifyEvent) {
        if (this.gomokuDialog != null) {
            this.gomokuDialog.dismissAllowingStateLoss();
        }
        if (this.drawGuessDialog != null) {
            this.drawGuessDialog.dismissAllowingStateLoss();
        }
    }

    @Override
    public void onInitView() {
        // The presenters are attached before anything below can send, including the auto message
        // near the end of this method. initReceivers creates handler, which the touch listener and
        // later scrolls post to.
        chatConsumePresenter = new ChatConsumePresenterImpl();
        chatConsumePresenter.attachView(this);
        femaleSendMsgPresenter = new FemaleSendMsgPresenterImpl();
        femaleSendMsgPresenter.attachView(this);
        initReceivers();

        setStopScreenshot(true);

        Bundle bundle = getArguments();
        // Arguments are expected to be set, as newInstance does. Missing ids fall back to 0 and a
        // missing medal to an empty string.
        userId = bundle.getLong("key_user_id", 0);
        imId = bundle.getLong("key_im_id", 0);
        userMedal = bundle.getString("key_user_medal", "");

        inputPanel = new InputPanel(getActivity(), llMsgBottom, layoutPlayAudio, this);
        // Non-user chats hide every gift and game button. In user chats only male users see the
        // gift button, and the H5 game button replaces the two native game buttons when
        // ChatUtils.isH5GameOpen is true.
        if (!ChatUtils.isUserChat(imId + "")) {
            ivGift.setVisibility(View.GONE);
            ivGameGomoku.setVisibility(View.GONE);
            ivH5game.setVisibility(View.GONE);
            ivGameDrawGuess.setVisibility(View.GONE);
        } else {
            if (UserManager.isMale()) {
                ivGift.setVisibility(View.VISIBLE);
            } else {
                ivGift.setVisibility(View.GONE);
            }
            if (ChatUtils.isH5GameOpen()) {
                ivGameGomoku.setVisibility(View.GONE);
                ivGameDrawGuess.setVisibility(View.GONE);
                ivH5game.setVisibility(View.VISIBLE);
            } else {
                ivH5game.setVisibility(View.GONE);
                ivGameGomoku.setVisibility(View.VISIBLE);
                ivGameDrawGuess.setVisibility(View.VISIBLE);
            }
        }

        initTouchListener();

        List<ImChatBean> chatBeans = loadChatPage();
        // When the oldest row of the first page is not local, an in-memory type-7 row with
        // attachment {"type":19} is placed above it. It is never inserted into the store, so it
        // shows only in this adapter.
        if (chatBeans != null && chatBeans.size() > 0) {
            if (!chatBeans.get(0).isLocal()) {
                ImChatBean bean = ChatHelper.createTextMsg("", imId);
                bean.setMsgType(7);
                Map<String, Object> data = new HashMap<>();
                data.put("type", 19);
                bean.setAttachment(new Gson().toJson(data));
                chatBeans.add(0, bean);
            }
        }
        initAdapter(chatBeans);

        GameMsgReceiver.register(gameInviteCallback);
        GameMsgReceiver.register(gameAnswerCallback);

        // The auto message is sent only for male users and goes straight to sendOrConsume,
        // skipping the ban, connection and first-chat gates that onSendText applies.
        String appAutoMessage = bundle.getString("key_auto_msg");
        if (!TextUtils.isEmpty(appAutoMessage)) {
            ImChatBean bean = ChatHelper.createTextMsg(appAutoMessage, imId);
            if (UserManager.isMale()) {
                sendOrConsume(bean);
            }
        }

        fetchMineInfo();

        // Records the first-open time once for each pair of current user and peer.
        // filterOpenTipMessages measures its minute limit from this value. Because loadChatPage
        // ran earlier in this method, on the very first open the filter sees -1 and only strips
        // tips.
        if (MMKVUtil.getMMKV().decodeLong("FirstOpen" + UserManager.getUid() + imId, -1L) < 0) {
            MMKVUtil.getMMKV().encode("FirstOpen" + UserManager.getUid() + imId, System.currentTimeMillis());
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // Stops any voice message that is playing when the screen goes to the background.
        PriMessageAudioControl.getInstance(getActivity()).stopAudio();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 请求收到礼物后的处理
     *
     * @param event 1.先判断礼物，钻石余额
     *              2.赠送成功后播放礼物动画并插入礼物消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSendAskGiftEvent(SendAskGiftEvent event) {
        // Compares the price with the cached diamond balance. Passing 502 makes the dialog's
        // confirm open diamond recharge.
        if (event.getPropPrice() > AppCache.getDiamond()) {// 钻石是否够
            showDiamondDialog("赠送[" + event.getPropName() + "]需要消耗" + event.getPropPrice() + "钻石，您的钻石不足请充值", 502);
            return;
        }
        SendGiftRequestBean bean = new SendGiftRequestBean();
        bean.setAppid("10101");
        bean.setAcceptUid(userId);
        bean.setPropId(event.getPropId());
        bean.setIncome(event.getPropPrice() + "");
        bean.setPropValue(event.getPropPrice() + "");
        bean.setType(1);
        bean.setPropNum(1);
        ServiceFactory.createDefaultService(AppApiService.class)
                .sendGift(bean)
                .compose(new RemoteTransformer<>(getContext()))
                .subscribe(new ToastObserver<PrivatePicResponse>(getContext()) {

                    @Override
                    public void onCatchNext(PrivatePicResponse privatePicResponse) throws Exception {
                        // On success the animation is queued, and a gift row is built, flagged
                        // local, appended with a scroll and inserted into the store. This row is
                        // not passed to the IM send calls, and sendOrConsume's msgId search skips
                        // it because it is local.
                        ToastUtils.showShort("礼物赠送成功");
                        /** 产生送出礼物消息 */
                        giftAnimQueue.add(event.getPropAnim());
                        playGiftAnim();
                        ImChatBean bean = ChatHelper.createGiftMsg(event.getPropIcon(), event.getPropName(), imId);
                        bean.setLocal(true);
                        appendMessageItem(false, bean);
                        chatDb.insert(bean);
                    }

                    @Override
                    public void onError(ErrorException e) {
                        super.onError(e);
                    }
                });
    }

    @Override
    public void onSendPic(String localPath) {
        // checkChatAvailable returns true when sending must stop.
        if (checkChatAvailable()) {
            return;
        }

        // Gating for user chats without a call-me record. Noble users may send to the recorded
        // first peer, or claim the slot when it is empty; other peers need VIP, otherwise the VIP
        // dialog appears. Non-noble users may send only while no first peer is recorded, which
        // claims the slot; otherwise the noble dialog appears. Example: a non-noble user with slot
        // 42 chatting to peer 42 gets the noble dialog.
        if (ChatUtils.isUserChat(imId + "") && ChannelCallMeUtils.getCallMe(imId + "") == null) {

            if (mineInfoMissing()) {
                return;
            }
            long firstTime = getFirstChatTime();
            if (mineInfo.isNoble()) {
                if (firstTime == imId || firstTime < 0) {
                    saveFirstChatTime(imId);
                    if (UserManager.isMale()) {
                        // Male users send the image right away. Female users first pick a price in
                        // PrivatePicSettingAct, and the result continues in onActivityResult.
                        ImChatBean chatBean = ChatHelper.createImageMsg(localPath, imId);
                        sendOrConsume(chatBean);
                    } else {
                        Intent intent = new Intent();
                        intent.setClass(getContext(), PrivatePicSettingAct.class);
                        intent.putExtra("type", 0);
                        intent.putExtra("pic", localPath);
                        startActivityForResult(intent, REQUEST_CODE_PRIVATE_PIC);
                    }
                } else {
                    if (UserManager.isVip()) {
                        if (UserManager.isMale()) {
                            ImChatBean chatBean = ChatHelper.createImageMsg(localPath, imId);
                            sendOrConsume(chatBean);
                        } else {
                            Intent intent = new Intent();
                            intent.setClass(getContext(), PrivatePicSettingAct.class);
                            intent.putExtra("type", 0);
                            intent.putExtra("pic", localPath);
                            startActivityForResult(intent, REQUEST_CODE_PRIVATE_PIC);
                        }
                    } else {
                        showVipDialog();
                    }
                }
            } else {
                if (firstTime < 0) {
                    if (UserManager.isMale()) {
                        ImChatBean chatBean = ChatHelper.createImageMsg(localPath, imId);
                        sendOrConsume(chatBean);
                    } else {
                        Intent intent = new Intent();
                        intent.setClass(getContext(), PrivatePicSettingAct.class);
                        intent.putExtra("type", 0);
                        intent.putExtra("pic", localPath);
                        startActivityForResult(intent, REQUEST_CODE_PRIVATE_PIC);
                    }
                    saveFirstChatTime(imId);
                } else {
                    showVipJoinDialog();
                }
            }
        } else {
            // Chats outside the user-chat gate skip the first-chat and VIP checks and choose only
            // between sending directly and the price picker.
            if (UserManager.isMale()) {
                ImChatBean chatBean = ChatHelper.createImageMsg(localPath, imId);
                sendOrConsume(chatBean);
            } else {
                Intent intent = new Intent();
                intent.setClass(getContext(), PrivatePicSettingAct.class);
                intent.putExtra("type", 0);
                intent.putExtra("pic", localPath);
                startActivityForResult(intent, REQUEST_CODE_PRIVATE_PIC);
            }
        }
    }

    /**
     * 保存第一次IM聊天对象的 imId
     *
     * @param imId
     */
    public void saveFirstChatTime(long imId) {
        long firstTime = MMKVUtil.getMMKV().decodeLong("FirstChat", -1L);
        if (firstTime < 0) {
            MMKVUtil.getMMKV().encode("FirstChat", imId);
        }
    }

    @Override
    public void onSendText(String content) {
        if (checkChatAvailable()) {
            return;
        }

        // Applies the same noble, VIP and first-chat rules as onSendPic. The slot is claimed after
        // the text has been handed off.
        if (ChatUtils.isUserChat(imId + "") && ChannelCallMeUtils.getCallMe(imId + "") == null) {

            if (mineInfoMissing()) {
                return;
            }
            long firstTime = getFirstChatTime();

            if (mineInfo.isNoble()) {
                if (firstTime < 0 || firstTime == imId) {
                    sendTextMsg(content);
                    saveFirstChatTime(imId);
                } else {
                    if (UserManager.isVip()) {
                        sendTextMsg(content);
                    } else {
                        showVipDialog();
                    }
                }
            } else {
                if (firstTime < 0) {
                    sendTextMsg(content);
                    saveFirstChatTime(imId);
                } else {
                    showVipJoinDialog();
                }
            }
        } else {
            sendTextMsg(content);
        }
    }

    @Override
    public void onSendVideo(String mediaPath, String coverPath, long durationMills) {
        if (checkChatAvailable()) {
            return;
        }

        if (UserManager.isMale()) {
            ImChatBean chatBean = ChatHelper.createVideoMsg(mediaPath,
                    coverPath,
                    durationMills,
                    imId);
            sendOrConsume(chatBean);
        } else {
            Intent intent = new Intent();
            intent.setClass(getContext(), PrivatePicSettingAct.class);
            intent.putExtra("pic", mediaPath);
            intent.putExtra("video", coverPath);
            intent.putExtra("type", 1);
            intent.putExtra("duration", durationMills);
            startActivityForResult(intent, REQUEST_CODE_PRIVATE_VIDEO);
        }
    }

    @Override
    public void onSendVoice(String audioPath, long audioDuration) {
        if (checkChatAvailable()) {
            return;
        }

        AudioAttachment attachment = new AudioAttachment();
        attachment.setPath(audioPath);
        // The duration is multiplied by 1000 before it is stored, so 5 becomes 5000.
        attachment.setDuration(audioDuration * 1000);
        ImChatBean voiceMsg = ChatHelper.createAudioMsg(
                attachment.toJson(false),
                imId);

        // Unlike text and pictures, this gate applies to every chat, not only user chats. In the
        // noble branch an empty slot, -1, does not match imId and falls to the VIP check, and that
        // branch never claims the slot.
        if (mineInfoMissing()) {
            return;
        }
        long firstTime = getFirstChatTime();

        if (mineInfo.isNoble()) {
            if (firstTime == imId) {
                if (UserManager.isMale()) {
                    sendOrConsume(voiceMsg);
                } else {
                    // For female users the message is uploaded first, and the send is reported
                    // only once the upload callback reports success.
                    saveAndSendMsg(voiceMsg, new ChatApi.LoadCallback() {
                        @Override
                        public void onLoadSuccess(String url, String id) {
                            requestFemaleSendMsg(voiceMsg);
                        }
                    });
                }
            } else {
                if (UserManager.isVip()) {
                    if (UserManager.isMale()) {
                        sendOrConsume(voiceMsg);
                    } else {
                        saveAndSendMsg(voiceMsg, new ChatApi.LoadCallback() {
                            @Override
                            public void onLoadSuccess(String url, String id) {
                                requestFemaleSendMsg(voiceMsg);
                            }
                        });
                    }
                } else {
                    showVipDialog();
                }
            }
        } else {
            if (firstTime < 0) {
                if (UserManager.isMale()) {
                    sendOrConsume(voiceMsg);
                } else {
                    saveAndSendMsg(voiceMsg, new ChatApi.LoadCallback() {
                        @Override
                        public void onLoadSuccess(String url, String id) {
                            requestFemaleSendMsg(voiceMsg);
                        }
                    });
                }
                saveFirstChatTime(imId);
            } else {
                showVipJoinDialog();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShoppingPayEvent(ShoppingPayEvent event) {
        // Marks the shopping attachment of the message whose id equals msgSn as state 1. An msgSn
        // of 0 never matches. The whole list is refreshed for this peer even when no row matched.
        if (event.getTargetId() == imId) {//更新当前界面的消息
            for (ImChatBean message : msgAdapter.getData()) {
                if (event.getMsgSn() != 0 && message.getMsgId() == event.getMsgSn()) {
                    ShoppingAttachment shoppingAttachment = new ShoppingAttachment(message.getAttachment());
                    shoppingAttachment.setState(1);
                    message.setAttachment(shoppingAttachment.toJson(false));
                    break;
                }
            }
            msgAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onVideoChat() {
        if (checkChatAvailable()) {
            return;
        }
        // The fast-click guard runs after the availability check, so a blocked chat always shows
        // its reason.
        if (CheckClickUtils.isFastClick()) {
            Log.d("AVChat", "点击过快");
            ToastUtils.showShort("点击过快");
            return;
        }
        // Calls are refused in non-user chats and when a call-me record exists for this peer;
        // otherwise startCallCheck runs the block and auth checks.
        if (ChatUtils.isUserChat(String.valueOf(imId))) {
            if (ChannelCallMeUtils.getCallMe(String.valueOf(imId)) != null) {
                ToastUtils.showShort("该功能不可用");
            } else {
                startCallCheck(ChannelType.VIDEO);
            }
        } else {
            Log.d("AVChat", "客服聊天窗口，该功能不可用," + !ChatUtils.isUserChat(String.valueOf(imId)));
            ToastUtils.showShort("该功能不可用");
        }
    }

    @Override
    public void onAudioChat() {
        if (checkChatAvailable()) {
            return;
        }
        if (CheckClickUtils.isFastClick()) {
            Log.d("AVChat", "点击过快");
            ToastUtils.showShort("点击过快");
            return;
        }

        // Male users start the audio call flow. Female users cannot dial directly: they send an
        // audio invite message if identity-verified, or are shown the auth dialog otherwise.
        if (UserManager.isMale()) {
            if (ChatUtils.isUserChat(String.valueOf(imId))) {
                if (ChannelCallMeUtils.getCallMe(String.valueOf(imId)) != null) {
                    ToastUtils.showShort("该功能不可用");
                } else {
                    startCallCheck(ChannelType.AUDIO);
                }
            } else {
                ToastUtils.showShort("该功能不可用");
            }
        } else {
            if (UserManager.isIdentityVerified()) {
                AudioInviteAttachment attachment = new AudioInviteAttachment();
                attachment.setPrice(UserManager.getAudioPrice());
                // The deadline is in seconds, 180 after now. Example: a current time of 1000 s
                // gives a deadline of 1180.
                attachment.setDeadline(System.currentTimeMillis() / 1000 + 180);
                ChatHelper.sendMsg(
                        ChatHelper.createCustomMsg(
                                attachment.toJson(false),
                                imId));
            } else {
                showAuthHintDialog(2);
            }
        }
    }

    /**
     * Returns true when chatting must stop, after showing the reason: first a banned peer (state
     * 1), then any IM connection status other than "STATE_KEEP_ALIVE". Without an activity the ban
     * check is skipped.
     */
    public final boolean checkChatAvailable() {
        UserDetailBean detail = null;
        if (getActivity() != null) {
            detail = ((UserMessageAct) getActivity()).getUserDetail();
        }
        if (detail != null) {
            if (detail.getState() == 1) {
                ToastUtils.showShort("对方已被封号");
                return true;
            }
        }
        if (!IMClient.getInstance().getConnectionStatus()
                .equals("STATE_KEEP_ALIVE")) {
            ToastUtils.showShort("IM连接异常，请稍后再试");
            return true;
        }
        return false;
    }

    @Override
    public void onChatSuccess(ChatConsumeResponse response, ImChatBean message) {
        // 聊天扣费成功
        if (response.getSend() == 1) {
            ChatHelper.sendMsg(message);
        } else {
            if (message.getMsgType() == 0) {
                sendChat(message, message.getLocalExt());
            } else if (message.getMsgType() == 1) {
                saveAndSendMsg(message, null);
            } else if (message.getMsgType() == 3) {
                saveAndSendMsg(message, null);
            } else if (message.getMsgType() == 2) {
                saveAndSendMsg(message, null);
            } else {
                sendChat(message, message.getLocalExt());
            }
            EventBus.getDefault().post(new RefreshDiamondEvent());
        }
    }

    @Override
    public void onChatFailed(int code, String msg) {
        // 502 and 511 show the same text, but the code passed along makes confirm open diamond
        // recharge for 502 and chat-coin recharge for 511. 510 opens the VIP dialog, 1014 the
        // noble dialog, and 524 shows a ban toast. Any other code shows the server's message.
        if (code == 510) {
            showVipDialog();
        } else if (code == 502) {
            showDiamondDialog("每条消息仅需2钻石，您的钻石不足请充值", code);
        } else if (code == 511){
            showDiamondDialog("每条消息仅需2钻石，您的钻石不足请充值", code);
        }else if (code == 524){
            ToastUtils.showShort("对方已被封号");
        } else if (code == 1014) {
            showVipJoinDialog();
        } else {
            ToastUtils.showShort(msg);
        }
    }

    @Override
    public void onFemaleSendMsgSuccess(ImChatBean imChatBean) {
    }

    @Override
    public void onFemaleSendMsgFailure(int code, String message, ImChatBean bean) {
    }

    /**
     * 保存并通过 IM 发送消息
     */
    public final void sendChat(final ImChatBean message, Map<String, String> localExts) {
        // Stores the message first; insertOrReplace lets a row with an existing id be replaced. It
        // then hands the task to the IM client and posts SendEvent so the row appears. Finally it
        // records the message for receipt handling and the timeout sweep. A null message does
        // nothing.
        if (message == null) {
            return;
        }

        // Logging sits in its own try so a failing toString cannot stop the send.
        try {
            Log.d(logTag, "发送消息====>" + message);
        } catch (Exception e) {
            e.printStackTrace();
        }

        chatDb.insertOrReplace(message);

        ChatTask task;
        // Extra local fields go into the task only when given; otherwise the single-argument
        // constructor is used.
        if (localExts == null) {
            task = new ChatTask(message);
        } else {
            task = new ChatTask(message, localExts);
        }
        IMClient.getInstance().sendMsg(task);

        EventBus.getDefault().post(new SendEvent(message));
        pendingMsgs.add(message);
        sendingTasks.put(message.getMsgId(), task);
    }

    /**
     * Subscribed with the default posting thread. The Single moves the work through the io
     * scheduler back to the main thread, so the append always runs on the UI thread, and events
     * for other peers or a finishing activity are dropped.
     */
    @Subscribe
    public void sendEvent(SendEvent event) {
        Single.just(event.getImChatBean())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<ImChatBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(ImChatBean imChatBean) {
                        if (getActivity() == null || getActivity().isFinishing()) {
                            return;
                        }
                        ImChatBean message = event.getImChatBean();
                        if (message.getTargetId() != imId) {
                            return;
                        }
                        appendMessageItem(false, message);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }

    /**
     * The int is a routing code, not an amount. On confirm, 502 opens diamond recharge, 511 opens
     * chat-coin recharge, and any other value leaves the confirm button with no action.
     */
    public final void showDiamondDialog(String content, int diamond) {
        new CommonHintDialog.Builder(getActivity())
                .setContent(content)
                .setCancelText("取消")
                .setConfirmText("充值")
                .setConfirmClickListener(new CommonHintDialog.CommonConfirmClickListener() {
                    @Override
                    public void onConfirmClick() {
                        if (diamond == 502) {
                            RechargeDiamondAct.start(getActivity());
                        } else if(diamond == 511){
                            RechargeChatCoinAct.start(getActivity());
                        }
                    }
                }).create().show();
    }

    public final void showVipDialog() {
        new CommonVipDialog.Builder(getActivity())
                .setContent("非VIP仅能和一个美女聊天，领取VIP聊天美女不限哦")
                .setCancelText("取消")
                .setConfirmText("领取VIP")
                .setConfirmClickListener(new CommonVipDialog.ConfirmClickListener() {
                    @Override
                    public void onConfirmClick() {
                        VipRechargeAct.start(getActivity());
                    }
                }).create().show();
    }

    /**
     * Only types 2 and 3 have text; any other type shows the dialog with empty content.
     */
    public final void showAuthHintDialog(int type) {
        String hintContent = "";
        switch (type) {
            case 2:
                hintContent = "真人认证后方能主动向对方发起语音邀请";
                break;
            case 3:
                hintContent = "视频认证后方能主动向对方发起视频邀请";
                break;
        }

        new CommonHintDialog.Builder(getActivity())
                .setContent(hintContent)
                .setCancelText("取消")
                .setConfirmText("去认证")
                .setConfirmClickListener(new CommonHintDialog.CommonConfirmClickListener() {
                    @Override
                    public void onConfirmClick() {
                        AuthAct.start(getActivity());
                    }
                }).create().show();
    }

    public final void showVipJoinDialog() {
        new CommonVipDialog.Builder(getActivity())
                .setContent("对方设置了贵族聊天权限，解锁贵族可与女神亲密互动")
                .setCancelText("取消")
                .setConfirmText("领取贵族")
                .setConfirmClickListener(new CommonVipDialog.ConfirmClickListener() {
                    @Override
                    public void onConfirmClick() {
                        // 领取贵族
                        GuizuiRechargeAct.start(getActivity());
                    }
                }).create().show();
    }

    public final void showGiftDialog() {
        GiftsPopDialog dialog = GiftsPopDialog.newInstance(userId);
        dialog.setOuterClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.tv_go_charge) {
                    if (CheckClickUtils.isFastClick()) {
                        return;
                    }
                    RechargeDiamondAct.start(getActivity());
                }
            }
        });
        dialog.setGiftCallback(new GiftsPopDialog.ShoppingGiftCallback() {
            @Override
            public void doSendGift(String propId, ZhiLiaoGiftBean giftBean, PropConsumeResBean propBean) {
                // After a gift is sent from the dialog, a gift message goes to the peer, a lucky
                // result is shown when applicable, and the gift's animation URL joins the play
                // queue.
                sendGiftMsg(propId);
                /* 显示幸运礼物结果 */
                showLuckyGiftResult(propBean);
                /* 播放本次礼物动画 */
                giftAnimQueue.add(giftBean.getIconUrlReserve());
                playGiftAnim();
            }
        });
        dialog.show(getChildFragmentManager(), "GiftsPopDialog");
    }

    /**
     * 显示幸运礼物结果
     *
     * @param propBean
     */
    public final void showLuckyGiftResult(PropConsumeResBean propBean) {
        // Only prop type 2 shows a result. Any result dialog already showing is dismissed first,
        // so at most one is on screen.
        if (propBean != null && propBean.getPropType() == 2) {
            if (luckyGiftDialog != null && luckyGiftDialog.isAdded()) {
                luckyGiftDialog.dismissAllowingStateLoss();
            }
            luckyGiftDialog = LuckyGiftResultDialog.newInstance(propBean.getPropGive());
            luckyGiftDialog.show(getChildFragmentManager(), LuckyGiftResultDialog.TAG);
        }
    }

    /**
     * 加载更多
     */
    public final void loadMore() {
        // Moves to the next page before querying. Example: 20 rows mean more pages may follow, 7
        // rows or none end paging. Tip rows removed by filterOpenTipMessages count against the
        // page, so a full page with one tip returns 19 rows and also ends paging.
        pageIndex += 1;
        List<ImChatBean> dataList = loadChatPage();
        int addedCount = dataList == null ? 0 : dataList.size();
        if (addedCount > 0) {
            if (addedCount < PAGE_SIZE) {
                msgAdapter.fetchMoreEnd(dataList, true);
            } else {
                msgAdapter.fetchMoreComplete(dataList);
            }
        } else {
            msgAdapter.fetchMoreEnd(dataList, true);
        }
    }

    /**
     * Queries one page and filters tip rows. If the filter wiped the page, it returns a fresh
     * empty list. Otherwise the rows are sorted oldest first by time. Loading page 0 sets status 3
     * on all stored messages for this peer and posts ReadEvent.
     */
    public final List<ImChatBean> loadChatPage() {
        List<ImChatBean> dataList = chatDb.queryPage(imId, pageIndex, PAGE_SIZE);
        boolean hasChanged = false;
        if (dataList.size() > 0) {
            hasChanged = filterOpenTipMessages(dataList);
        }
        if (hasChanged) {
            return new ArrayList<>();
        }
        Collections.sort(dataList, new Comparator<ImChatBean>() {
            @Override
            public int compare(ImChatBean message, ImChatBean diff) {
                return (int) (message.getTime() - diff.getTime());
            }
        });
        int pageNum = 0;
        if (pageIndex == pageNum) {
            chatDb.updateTargetAll(imId, 3);
            EventBus.getDefault().post(new ReadEvent(0, imId));
        }
        return dataList;
    }

    public final void initAdapter(List<ImChatBean> dataList) {
        // The peer's cached user info, looked up by imId, is passed into the adapter.
        // userInfoCallback replaces it later when newer info arrives.
        ImUserInfoBean user = userDb.queryById(imId);
        msgAdapter = new PriMsgAdapter(rvMsg, dataList, user, imId + "");
        msgAdapter.setEventListener(new PriMsgAdapter.ViewHolderEventListener() {

            @Override
            public boolean onViewHolderLongClick(View clickedView, View v, final ImChatBean data) {
                // 只允许复制文本
                if (data.getMsgType() == 0) {
                    ToastUtils.showShort("复制成功");
                    ClipboardManager cmb = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setPrimaryClip(ClipData.newPlainText("wx_id", data.getContent()));
                }
                return false;
            }

            @Override
            public void onFailedBtnClick(ImChatBean data) {
                // Resend: the failed row leaves the list and the store and goes out again as a new
                // message, through the same gates as a first send.
                msgAdapter.remove(msgAdapter.getData().indexOf(data));
                chatDb.delete(data);
                // Text is resent through onSendText, which reruns the availability and first-chat
                // gates. Other kinds keep the same object, get a fresh time so they sort as newest
                // on the next load, and go straight to sendOrConsume.
                if (data.getMsgType() == 0) {
                    onSendText(data.getContent());
                } else {
                    data.setTime(MsgHelper.currentTime());
                    sendOrConsume(data);
                }
            }

            @Override
            public void onFooterClick(ImChatBean data) {

            }
        });
        msgAdapter.setSessionId(userMedal);
        rvMsg.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvMsg.setAdapter(msgAdapter);
        // Fetch-more is wired only when the first page had rows, so an empty chat never asks for
        // older pages.
        if (dataList.size() > 0) {
            setFetchMoreListener();
        }
        scrollToLatest();
    }

    /**
     * 按下消息列表时延迟收起表情面板
     */
    public final void initTouchListener() {
        // Each ACTION_DOWN schedules the hide 200 ms later and posts EmojiShowEvent(0). Returning
        // false leaves the touch to the RecyclerView, so scrolling and item clicks still work.
        rvMsg.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (emojiShowTask == null) {
                        emojiShowTask = new Runnable() {
                            @Override
                            public void run() {
                                // The delayed task checks for a detached fragment before touching
                                // the input panel.
                                if (getContext() == null) {
                                    return;
                                }
                                hideEmoticonPicker();
                                EventBus.getDefault().post(new EmojiShowEvent(0));
                            }
                        };
                    }
                    handler.postDelayed(emojiShowTask, 200);
                }
                return false;
            }
        });
    }

    /**
     * Runs every 10 seconds from initReceivers. Each pending message that has timed out is
     * refreshed on screen, at its data index plus the header count, and dropped from pendingMsgs.
     * Its IM task is cancelled if sendChat recorded one; otherwise ChatApi.cancelPendingTask is
     * asked to cancel it. iterator.remove allows removal during the loop.
     */
    public final void checkMsgTimeout() {
        Iterator<ImChatBean> iterator = pendingMsgs.iterator();
        while (iterator.hasNext()) {
            ImChatBean message = iterator.next();
            if (ImChatBean.isSendTimeout(message)) {
                try {
                    Log.d(logTag, "发送超时====>" + message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                msgAdapter.notifyItemChanged(msgAdapter.getData().indexOf(message) + msgAdapter.getHeaderLayoutCount());
                iterator.remove();
                NanoMarsTaskWrapper<Comm.PBMessage.Builder, Comm.PBMessage.Builder> task = sendingTasks.get(message.getMsgId());
                if (task != null) {
                    IMClient.getInstance().cancelMsg(task);
                    continue;
                }
                ChatApi.cancelPendingTask(message.getMsgId(), true);
            }
        }
    }

    /**
     * Scrolls immediately to the position equal to the row count. scrollToBottom, by contrast,
     * uses the adapter's bottom position and a 100 ms delay.
     */
    public final void scrollToLatest() {
        if (rvMsg != null && msgAdapter != null) {
            int bottomPosition = msgAdapter.getData().size();
            rvMsg.scrollToPosition(bottomPosition);
        }
    }

    public final void sendGiftMsg(String propId) {
        // A propId the local gift table does not know sends nothing. The message always states an
        // amount of 1 along with the table's price, icon, animation and name.
        ZhiLiaoGiftBean bean = GiftUtils.getGiftById(propId);
        if (bean != null) {
            SendGiftAttachment attachment = new SendGiftAttachment();
            attachment.setPropId(propId);
            attachment.setAmount(1);
            attachment.setPrice(bean.getPropValue());
            attachment.setIcon(bean.getIconUrl());
            attachment.setAnim(bean.getIconUrlReserve());
            attachment.setName(bean.getName());
            ChatHelper.sendMsg(
                    ChatHelper.createCustomMsg(
                            attachment.toJson(false),
                            imId));
        }
    }

    public final void sendTextMsg(String content) {
        ImChatBean message = ChatHelper.createTextMsg(content,
                imId);

        // Male users go through the consume route. Female users send right away and then report
        // the message to the server.
        if (UserManager.isMale()) {
            sendOrConsume(message);
        } else {
            sendChat(message, null);

            requestFemaleSendMsg(message);
        }
    }

    /**
     * Shows the gray color both while loading and when the load fails.
     */
    public final void loadImage(ImageView view, String url) {
        GlideApp.with(view).load(url).error(R.color.gray7).placeholder(R.color.gray7).into(view);
    }

    public final void scrollToBottom() {
        if (rvMsg == null || msgAdapter == null) {
            return;
        }

        // A negative bottom position is clamped to 0. The scroll runs 100 ms later and checks
        // rvMsg again, because the view may be gone by then.
        int lastPosition = msgAdapter.getBottomDataPosition();
        if (lastPosition < 0) {
            lastPosition = 0;
        }
        final int position = lastPosition;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (rvMsg != null) {
                    rvMsg.scrollToPosition(position);
                }
            }
        }, 100);
    }

    public final void initReceivers() {
        // The handler must exist before the sweep is posted and before the touch listener or the
        // receipt callback post to it.
        handler = new WeakRefHandler(this);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                checkMsgTimeout();
                // Re-posts itself after each run, so the sweep continues until onDestroyView
                // clears the handler.
                handler.postDelayed(this, 10 * 1000);
            }
        }, 10 * 1000);

        ChatMsgReceiver.addOfflineEndListener(offlineEndListener);
        ChatMsgReceiver.addReceiveCallback(receiveCallback);
        ChatApi.addLoadCallback(loadCallback);
        ChatMsgReceiver.addUserInfoCallback(userInfoCallback);
    }

    /**
     * Tracks, stores and displays the message before the upload starts, so the row shows while
     * uploading. Only the audio upload receives the caller's callback. Image messages treat the
     * attachment as a local file path, and kinds other than audio, video and image are stored and
     * shown but not uploaded here.
     */
    public final void saveAndSendMsg(ImChatBean msg, @Nullable ChatApi.LoadCallback loadCallback) {
        pendingMsgs.add(msg);
        chatDb.insert(msg);
        EventBus.getDefault().post(new SendEvent(msg));
        if (msg.isAudio()) {
            ChatApi.uploadAudio(new AudioAttachment(msg.getAttachment()), msg.getMsgId(), getActivity(), loadCallback);
        } else if (msg.isVideo()) {
            ChatApi.uploadVideo(new VideoAttachment(msg.getAttachment()), msg.getMsgId(), getActivity());
        } else if (msg.isImage()) {
            ChatApi.uploadImageMessage(new File(msg.getAttachment()), msg.getMsgId(), getActivity());
        }
    }

    /**
     * Follows the same track-store-show order as saveAndSendMsg, then uploads the map attachment.
     */
    public final void sendMapMsg(final ImChatBean msg) {
        pendingMsgs.add(msg);
        chatDb.insert(msg);
        EventBus.getDefault().post(new SendEvent(msg));
        ChatApi.uploadMapMessage(new MapAttachment(msg.getAttachment()), msg.getMsgId(), getActivity());
    }

    public ChatMsgReceiver.OnOfflineEndListener offlineEndListener = new ChatMsgReceiver.OnOfflineEndListener() {
        @Override
        public void onOfflineEnd() {
            // After offline messages have synced, page 0 is reloaded on the main thread through
            // rvMsg. The list is replaced and scrolled to the end, and paging starts over.
            rvMsg.post(new Runnable() {
                @Override
                public void run() {
                    pageIndex = 0;
                    List<ImChatBean> dataList = loadChatPage();
                    msgAdapter.setNewData(dataList);
                    scrollToLatest();
                }
            });
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled, so a cancelled price picker sends nothing.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_PRIVATE_PIC) {
                String path = data.getStringExtra("pic");
                int price = data.getIntExtra("price", 0);
                ImChatBean message;
                // A price of 0 sends a plain image. Any other price builds a private attachment
                // with id 0 and an empty blurred URL, holding the local path until the server
                // returns the real values.
                if (price == 0) {
                    message = ChatHelper.createImageMsg(path, imId);
                } else {
                    PrivatePicVideoAttachment attachment = new PrivatePicVideoAttachment();
                    attachment.setPrivateId(0);
                    attachment.setPicFuzzyUrl("");
                    attachment.setPicUrl(path);
                    attachment.setPriceLevel(price);
                    attachment.setMediaType(0);
                    message = ChatHelper.createCustomMsg(attachment.toJson(false), imId);
                }

                pendingMsgs.add(message);
                chatDb.insert(message);
                EventBus.getDefault().post(new SendEvent(message));
                // The stored and displayed message keeps its local data. Upload results are
                // written into the object returned by clone(), and that object is the one sent.
                ImChatBean finalImage = message.clone();
                ChatApi.uploadImage(new File(path), getContext(), new ChatApi.LoadCallback() {
                    @Override
                    public void onLoadSuccess(String url, String id) {
                        // For a free image the uploaded id replaces the attachment and the message
                        // is sent. A paid image is first saved on the server, and its returned id,
                        // blurred picture and URL are put into the attachment before sending.
                        if (price == 0) {
                            EventBus.getDefault().post(new UploadPicUrlEvent(url));
                            finalImage.setAttachment(id);
                            ChatHelper.sendUploadedMsg(finalImage);
                            requestFemaleSendMsg(finalImage);
                        } else {
                            PrivatePicRequest request = new PrivatePicRequest();
                            request.setMsgType(1); //1:照片 2：视频
                            request.setPicUrl(id);
                            request.setAmount(price);
                            ServiceFactory.createDefaultService(AppApiService.class)
                                    .privatePicSave(request)
                                    .compose(new RemoteTransformer<>(getContext()))
                                    .subscribe(new ToastObserver<PrivatePicResponse>(getContext()) {

                                        @Override
                                        public void onCatchNext(PrivatePicResponse response) throws Exception {
                                            PrivatePicVideoAttachment attachment = new PrivatePicVideoAttachment();
                                            attachment.setPrivateId(response.getPrivateId());
                                            attachment.setPicFuzzyUrl(response.getBlurredPic());
                                            attachment.setPicUrl(response.getPicUrl());
                                            attachment.setPriceLevel(price);
                                            attachment.setMediaType(0);
                                            finalImage.setAttachment(attachment.toJson(false));
                                            ChatHelper.sendUploadedMsg(finalImage);
                                            requestFemaleSendMsg(finalImage);
                                        }

                                        @Override
                                        public void onError(ErrorException e) {
                                            super.onError(e);
                                                ReportUMCustomEventUtils.reportNetworkError("/paradisebj/api/chat/privateMsg/save");
                                        }
                                    });
                        }
                    }
                });
            } else if (requestCode == REQUEST_CODE_PRIVATE_VIDEO) {
                String imagePath = data.getStringExtra("pic");
                String videoPath = data.getStringExtra("video");
                int price = data.getIntExtra("price", 0);

                long duration = data.getLongExtra("duration", 0);
                // The upload results come back in the order of files: the "pic" file at index 0
                // and the "video" file at index 1. Every id.get(0) and id.get(1) below depends on
                // that order.
                List<File> files = new ArrayList<>();
                files.add(new File(imagePath));
                files.add(new File(videoPath));

                ImChatBean message;
                if (price == 0) {
                    message = ChatHelper.createVideoMsg(imagePath,
                            videoPath,
                            duration,
                            imId);
                } else {
                    PrivatePicVideoAttachment attachment = new PrivatePicVideoAttachment();
                    attachment.setPrivateId(0);
                    attachment.setPicFuzzyUrl("");
                    attachment.setPicUrl(imagePath);
                    attachment.setVideoUrl(videoPath);
                    attachment.setPriceLevel(price);
                    attachment.setMediaType(1);
                    message = ChatHelper.createCustomMsg(attachment.toJson(false), imId);
                }

                pendingMsgs.add(message);
                chatDb.insert(message);
                EventBus.getDefault().post(new SendEvent(message));
                ImChatBean finalVideo = message.clone();
                ChatApi.uploadImages(files, getContext(), new ChatApi.LoadCallback() {
                    @Override
                    public void onLoadSuccess(List<String> url, List<String> id) {
                        // A free video keeps its video attachment with the two uploaded ids filled
                        // in. A paid video is saved on the server first, and the returned fields
                        // fill a private attachment.
                        if (price == 0) {
                            VideoAttachment videoAttachment = new VideoAttachment(finalVideo.getAttachment());
                            videoAttachment.setCoverUrl(id.get(0));
                            videoAttachment.setVideoUrl(id.get(1));
                            finalVideo.setAttachment(videoAttachment.toJson(false));
                            ChatHelper.sendUploadedMsg(finalVideo);
                            requestFemaleSendMsg(finalVideo);
                        } else {
                            PrivatePicRequest request = new PrivatePicRequest();
                            request.setMsgType(2);//1:照片 2：视频
                            request.setPicUrl(id.get(0));
                            request.setVideoUrl(id.get(1));
                            request.setAmount(price);
                            ServiceFactory.createDefaultService(AppApiService.class)
                                    .privatePicSave(request)
                                    .compose(new RemoteTransformer<>(getContext()))
                                    .subscribe(new ToastObserver<PrivatePicResponse>(getContext()) {

                                        @Override
                                        public void onCatchNext(PrivatePicResponse response) throws Exception {
                                            PrivatePicVideoAttachment attachment = new PrivatePicVideoAttachment();
                                            attachment.setPrivateId(response.getPrivateId());
                                            attachment.setPicFuzzyUrl(response.getBlurredPic());
                                            attachment.setMediaType(1);
                                            attachment.setPicUrl(response.getPicUrl());
                                            attachment.setVideoUrl(response.getVideoUrl());
                                            attachment.setPriceLevel(price);
                                            finalVideo.setAttachment(attachment.toJson(false));
                                            ChatHelper.sendUploadedMsg(finalVideo);
                                            requestFemaleSendMsg(finalVideo);
                                        }

                                        @Override
                                        public void onError(ErrorException e) {
                                            super.onError(e);
                                                ReportUMCustomEventUtils.reportNetworkError("/paradisebj/api/chat/privateMsg/save");
                                        }
                                    });
                        }
                    }

                });
            }
        }
    }

    /**
     * Registered with ChatApi in initReceivers and removed in onDestroyView; it overrides none of
     * the interface methods.
     */
    public ChatApi.LoadCallback loadCallback = new ChatApi.LoadCallback() {
    };

    public ChatMsgReceiver.OnUserInfoCallback userInfoCallback =
            new ChatMsgReceiver.OnUserInfoCallback() {
                @Override
                public void onReceiveUserInfo(final List<ImUserInfoBean> users) {
                    // Empty lists and a missing view are ignored. The update is posted to rvMsg so
                    // the adapter changes on the main thread, and only the entry for this peer is
                    // applied.
                    if (users == null || users.size() == 0) {
                        return;
                    }
                    if (rvMsg == null) {
                        return;
                    }
                    rvMsg.post(new Runnable() {
                        @Override
                        public void run() {
                            for (ImUserInfoBean user : users) {
                                if (user.getImId() == imId) {
                                    msgAdapter.setUserInfo(user);
                                    break;
                                }
                            }
                        }
                    });
                }
            };

    public ChatMsgReceiver.OnReceiveCallback receiveCallback = new ChatMsgReceiver.OnReceiveCallback() {
        // This callback keeps its own store instance, which onReceiveMsgState uses to save status
        // changes.
        private ChatBeanDb chatBeanDb = new ChatBeanDb();

        @Override
        public void onReceiveMsg(final ImChatBean message) {
            try {
                Log.d("聊天页面收到消息：", message.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            Activity activity = getActivity();
            if (activity == null) {
                return;
            }
            if (message == null) {
                return;
            }
            // Messages for other chats are ignored. An unread message is saved with status 3
            // before it is shown, so a message that arrives while this chat is open is stored as
            // read.
            if (message.getTargetId() != imId) {
                return;
            }

            // 标记为已读
            if (message.isUnread()) {
                message.setStatus(3);
                chatDb.update(message);
            }

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() == null || getActivity().isFinishing()) {
                        return;
                    }
                    // Passing true scrolls only when the user was already at the bottom, so
                    // reading older messages is not interrupted.
                    appendMessageItem(true, message);
                }
            });
        }

        @Override
        public void onReceiveMsgState(final ImChatBean message) {
            // Runs on the handler, the main thread, because it changes pendingMsgs and the
            // adapter.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() == null || getActivity().isFinishing()) {
                        return;
                    }
                    if (message == null) {
                        return;
                    }

                    pendingMsgs.remove(message);
                    Log.e(logTag, "消息发送状态回执==>" + message);
                    long msgId = message.getMsgId();
                    // Clears any pending upload task for this id with false, unlike the timeout
                    // sweep, which passes true.
                    ChatApi.cancelPendingTask(msgId, false);

                    ImChatBean.updateSendStatus(message);
                    // Any status other than 5 is saved and copied onto the matching row on screen.
                    // Status 5 instead sends a tip message to the target, at most once per
                    // message. The "key_send_black_tip" flag is set to "hasSend" and saved before
                    // the tip is sent, so repeated receipts do not send it again.
                    if (message.getStatus() != 5) {
                        chatBeanDb.update(message);
                        List<ImChatBean> dataList = msgAdapter.getData();
                        for (int i = 0; i < dataList.size(); i++) {
                            if (dataList.get(i).getMsgId() == message.getMsgId()) {
                                dataList.get(i).setStatus(message.getStatus());
                                msgAdapter.notifyDataSetChanged();
                                break;
                            }
                        }
                    } else {
                        boolean needReplyBlack = true;
                        Map<String, String> data;
                        if (message.getLocalExt() != null && !TextUtils.isEmpty(message.getLocalExt().get("key_send_black_tip"))) {
                            needReplyBlack = !message.getLocalExt().get("key_send_black_tip").equals("hasSend");
                        }
                        if (needReplyBlack) {
                            data = message.getLocalExt();
                            if (data == null) {
                                data = new HashMap<>();
                            }
                            data.put("key_send_black_tip", "hasSend");
                            message.setLocalExt(new Gson().toJson(data));
                            new ChatBeanDb().insertOrReplace(message);
                            CustomTipAttachment attachment = new CustomTipAttachment();
                            attachment.setTip("消息已发送,但对方拒收");
                            ChatHelper.sendMsg(ChatHelper.createCustomMsg(attachment.toJson(false), message.getTargetId()));
                        }
                    }
                }
            });
        }
    };

    // 礼物动画播放
    public boolean animPlaying = false;
    /**
     * Queue of animation URLs; playGiftAnim plays them one at a time.
     */
    public LinkedBlockingQueue<String> giftAnimQueue = new LinkedBlockingQueue<String>();

    /**
     * animPlaying blocks a second decode while one is running. onFinished clears the flag and
     * plays the next queued URL, so two quick gifts play one after the other. After a decode error
     * or a malformed URL the flag is cleared, but the remaining URLs wait until the next
     * playGiftAnim call.
     */
    public final void playGiftAnim() {
        if (giftAnimQueue == null || giftAnimQueue.size() <= 0 || animPlaying) {
            return;
        }
        String anim = giftAnimQueue.poll();
        svgaParser = new SVGAParser(getContext());
        animPlaying = true;
        try {
            URL whatURL = new URL(anim);
            svgaParser.decodeFromURL(
                    whatURL,
                    new SVGAParser.ParseCompletion() {
                        @Override
                        public void onComplete(@NotNull SVGAVideoEntity svgaVideoEntity) {
                            SVGADrawable drawable = new SVGADrawable(svgaVideoEntity);
                            svga_anim.setVisibility(View.VISIBLE);
                            svga_anim.setImageDrawable(drawable);
                            svga_anim.startAnimation();
                            svga_anim.setCallback(new SVGACallback() {
                                @Override
                                public void onPause() {

                                }

                                @Override
                                public void onStep(int i, double v) {

                                }

                                @Override
                                public void onFinished() {
                                    animPlaying = false;
                                    playGiftAnim();
                                }

                                @Override
                                public void onRepeat() {

                                }
                            });
                        }

                        @Override
                        public void onError() {
                            animPlaying = false;
                            svga_anim.setVisibility(View.GONE);
                        }
                    });
        } catch (MalformedURLException e) {
            e.printStackTrace();
            animPlaying = false;
        }
    }

    public GameMsgReceiver.GameAnswerReqback gameAnswerCallback = new GameMsgReceiver.GameAnswerReqback() {
        @Override
        public void onGameAnswerReq(GameScene.GAME_ANSWER_TYPE paramGAME_ANSWER_TYPE) {
            // Acts only when this screen's activity is on top and the answer is REFUSE; it then
            // closes both invite dialogs.
            if ((BaseAppManager.getInstance().getTopActivity() == getActivity()) && (paramGAME_ANSWER_TYPE == GameScene.GAME_ANSWER_TYPE.REFUSE)) {
                ToastUtils.showShort("对方已拒绝");
                if (gomokuDialog != null) {
                    gomokuDialog.dismissAllowingStateLoss();
                }
                if (drawGuessDialog != null) {
                    drawGuessDialog.dismissAllowingStateLoss();
                }
            }
        }
    };


    public GameMsgReceiver.GameInviteRspback gameInviteCallback = new GameMsgReceiver.GameInviteRspback() {
        @Override
        public void onGameInviteRsp(int i) {
            // A non-zero code means the invite failed and only shows a toast. On success the
            // dialog opens only while this activity is on top. Opponent details are filled in only
            // when the host has the peer detail.
            if (i != 0) {//发出游戏邀请失败
                ToastUtils.showShort("邀请失败");
                LogUtils.logDebug("ccc1552", "邀请失败 code = " + i);
                return;
            }

            if (BaseAppManager.getInstance().getTopActivity() == getActivity()) {
                if (gameType == 1) {
                    InviteGomokuBean bean = new InviteGomokuBean();
                    bean.setLeftAvatar(UserManager.getAvatar());
                    bean.setLeftNickname(UserManager.getUserName());
                    if (((UserMessageAct) getActivity()).getUserDetail() != null) {
                        bean.setRightAvatar(((UserMessageAct) getActivity()).getUserDetail().getAvatar());
                        bean.setRightNickname(((UserMessageAct) getActivity()).getUserDetail().getNickname());
                        bean.setInviteeId(imId);
                    }

                    gomokuDialog = BattleGomokuDialog.newInstance(1, bean);
                    gomokuDialog.show(getChildFragmentManager(), "BattleGomokuDialog");
                } else if (gameType == 2) {
                    drawGuessDialog = DrawGuessDialog.newInstance(1, imId);
                    drawGuessDialog.show(getChildFragmentManager(), "BattleGuessDialog");
                }
            }
        }
    };

    /**
     * Each view is checked for null because the game callbacks can arrive after the views have
     * been unbound.
     */
    public final void updateGameButtons(boolean enable) {
        if (ivGameGomoku != null) {
            ivGameGomoku.setEnabled(enable);
        }

        if (ivGameDrawGuess != null) {
            ivGameDrawGuess.setEnabled(enable);
        }
    }
}
