/*
 * Runs one two-round draw-and-guess game between this user and a single peer, with optional
 * in-game voice or video and a side text chat. Each side keeps its own gameState and moves it with
 * advanceGameState. The moves are driven by local countdowns, result-dialog buttons and the peer's
 * game-control messages, which come in through the ChatMsgReceiver callbacks, switch to the main
 * thread and reach handleGuessGameData. The host draws in round one (states 1 to 3) and the other
 * side draws in round two (states 5 to 7). The drawer sends the keyword, strokes and canvas
 * clears, the guesser sends a correct-guess notice, and either side can ask for the next round or
 * quit. Outgoing control messages are held until the IM layer confirms them or a timeout sweep
 * cancels them, and a heartbeat loop shows an offline dialog when the game session stops
 * answering.
 */
package com.ralmero.drawguess.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.LongSparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.brivovia.im.sdk.IMClient;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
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
import com.dalmelia.ui.primsg.attachment.GameControlAttachment.GuessGameData;
import com.dalmelia.ui.primsg.msgitem.PriMsgViewHolderFactory;
import com.makeramen.roundedimageview.RoundedImageView;
import com.netease.lava.nertc.sdk.NERtcEx;
import com.netease.lava.nertc.sdk.video.NERtcVideoView;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.tencent.mars.sample.wrapper.remote.NanoMarsTaskWrapper;
import com.ralmero.avchatbiz.msg.constant.ChannelType;
import com.ralmero.avchatbiz.msg.game.GameHeartBeatTask;
import com.ralmero.avchatbiz.msg.game.GameInviteTask;
import com.ralmero.avchatbiz.msg.game.GameOverTask;
import com.ralmero.baselib.base.AppCache;
import com.ralmero.baselib.base.BaseFragment;
import com.ralmero.baselib.base.GlideApp;
import com.ralmero.baselib.base.UserManager;
import com.ralmero.baselib.common.CommonContact;
import com.ralmero.baselib.common.ReportGameResultPresenterImpl;
import com.ralmero.baselib.common.UserDetailPresenterImpl;
import com.ralmero.baselib.entity.ChatConsumeResponse;
import com.ralmero.baselib.entity.KeywordBean;
import com.ralmero.baselib.entity.UserDetailBean;
import com.ralmero.baselib.event.GameOverEvent;
import com.ralmero.baselib.event.RefreshDiamondEvent;
import com.ralmero.baselib.net.transformer.SchedulerTransformer;
import com.ralmero.baselib.utils.CheckClickUtils;
import com.ralmero.baselib.utils.LogUtils;
import com.ralmero.baselib.widget.CommonHintDialog;
import com.ralmero.baselib.widget.CommonItemDecoration;
import com.ralmero.baselib.widget.CommonVipDialog;
import com.ralmero.baselib.widget.GameHintDialog;
import com.ralmero.baselib.widget.ReceiveAVChatInGameDialog;
import com.ralmero.baselib.widget.WaitAVChatInGameDialog;
import com.ralmero.baseres.utils.GameAvcahtUtils;
import com.ralmero.drawguess.R;
import com.ralmero.drawguess.adapter.ChooseDrawWordAdapter;
import com.ralmero.drawguess.adapter.DrawGuessMsgAdapter;
import com.ralmero.drawguess.bean.KeyWordResponse;
import com.ralmero.drawguess.bean.MsgBean;
import com.ralmero.drawguess.bean.PaintData;
import com.ralmero.drawguess.contract.DrawGuessContract;
import com.ralmero.drawguess.presenter.ChatConsumeInDrawGuessPresenterImpl;
import com.ralmero.drawguess.presenter.GetGuessKeyWordsPresenterImpl;
import com.ralmero.drawguess.utils.DrawGuessOptActHelper;
import com.ralmero.drawguess.widget.ColorHorizontalScrollView;
import com.ralmero.drawguess.widget.DrawView;
import com.ralmero.drawguess.widget.GuessView;
import com.ralmero.drawguess.widget.StrokeWidthChooseView;
import com.ralmero.drawguess.widget.TextureVideoViewOutlineProvider;
import com.ralmero.drawguess.widget.TypeDrawAnswerDialog;
import com.ralmero.drawguess.widget.dialog.DrawGuessInputDialog;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pb_pub.Comm;
import pb_pub.ServiceOuterClass;

public class DrawGuessFg extends BaseFragment implements View.OnClickListener,
        CommonContact.UserDetailView, DrawGuessContract.ChatView, DrawGuessContract.GuessKeyWordsView, CommonContact.ReportGameResultView {

    @BindView(3707)View viewStatus;
    @BindView(2912)Barrier barrier;
    @BindView(3616)TextView tvHint;
    @BindView(3660)TextView tvTypeAnswer;
    @BindView(3122)ImageView ivClose;
    @BindView(3595)TextView tvChange;
    @BindView(2970)ColorHorizontalScrollView colorHorizontalScrollView;
    @BindView(3121) ImageView ivClear;
    @BindView(3347)StrokeWidthChooseView penStrokeWidthChooseView;
    @BindView(3010) DrawView drawView;
    @BindView(3062) GuessView guessView;
    /**
     * These two animation views show the countdown ring on the avatar of whoever is drawing: the
     * left one in state 1 and the right one in state 5, as set in showCountdownAvatar.
     */
    @BindView(3510) SVGAImageView svgaImgAvatarLeft;
    @BindView(3511) SVGAImageView svgaImgAvatarRight;
    @BindView(3028) StrokeWidthChooseView eraserStrokeWidthChooseView;
    @BindView(3186) NERtcVideoView llVideoLeft;
    @BindView(3187)NERtcVideoView llVideoRight;
    @BindView(3409) RecyclerView rvWord;
    @BindView(3657) TextView tvTime;
    @BindView(3406) RecyclerView rvMsg;
    @BindView(3618)TextView tvInput;
    @BindView(3153) ImageView ivVoice;
    @BindView(3130) ImageView ivHangUp;
    @BindView(3136) ImageView ivMic;
    @BindView(3119)ImageView ivCamera;
    @BindView(3120)ImageView ivChangeCamera;
    @BindView(3129)ImageView ivGift;
    @BindView(3143)ImageView ivStartAudio;
    @BindView(3144) ImageView ivStartVideo;
    /**
     * Left-hand views (name, avatar, video, countdown ring) always show the host and right-hand
     * ones the other player. onGetUserDetailSuccess, showVideo and showCountdownAvatar all follow
     * this, and each of them mirrors the assignment when isHost is false.
     */
    @BindView(3633) TextView tvNameLeft;
    @BindView(3388) RoundedImageView rivAvatarLeft;
    @BindView(3634) TextView tvNameRight;
    @BindView(3389) RoundedImageView rivAvatarRight;
    @BindView(3185) LinearLayout llToolbar;
    @BindView(3641) TextView tvPen;
    @BindView(3390) RoundedImageView rivPenColor;
    @BindView(3182) LinearLayout llPenColor;
    @BindView(3609) TextView tvEraser;
    @BindView(3178) LinearLayout llEraser;
    @BindView(3061) Group groupNormal;

    /**
     * Holds the word of the round being played. The drawer sets it by tapping a word or by a
     * random pick, and the guesser sets it from a handle 3 message. resetRound and reset clear it.
     * The result dialogs of states 2, 3, 6 and 7 and the answer check in showTypeAnswerDialog all
     * read getWord() from it.
     */
    private KeywordBean currentKeyword;
    /**
     * True for the side that draws in round one and guesses in round two. It also decides which id
     * counts as inviter or invitee and which side of the screen belongs to whom.
     */
    private boolean isHost;
    private ChooseDrawWordAdapter wordAdapter;
    private DrawGuessMsgAdapter msgAdapter;
    /**
     * One handler drives both the 30 s heartbeat loop and the 60 s offline timer. onDestroyView
     * sets it to null, and addHeartBeat builds a new one if it is missing.
     */
    private Handler heartBeatHandler = new Handler();
    /**
     * Set to true only when the guesser's answer matched, either locally in showTypeAnswerDialog
     * or through a handle 4 from the peer. advanceGameState reads it to choose the guessed state
     * (2 or 6) or the missed state (3 or 7), and it is set back to false when a drawing stage or a
     * new round starts.
     */
    private boolean roundEnded;
    private GetGuessKeyWordsPresenterImpl keyWordsPresenter;
    private ReportGameResultPresenterImpl reportPresenter;

    private boolean wasHost=false;

    /**
     * Main-thread handler used as uiHandler for delayed runnables (timeout sweep, keyboard hiding,
     * list scrolling). It keeps only a weak reference to the fragment. A Handler built with its
     * no-argument constructor uses the looper of the thread that builds it, which here is the
     * thread running init.
     */
    public static class WeakRefHandler extends Handler {
        private WeakReference<DrawGuessFg> fragmentRef;

        public WeakRefHandler(DrawGuessFg fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            DrawGuessFg fragment = fragmentRef.get();
        }
    }

    /**
     * 游戏阶段：
     * 1、5 画图猜词
     * 2、6 猜中结果
     * 3、7 未猜中结果
     * 4 交换角色进入第二轮
     * 8 退出游戏
     */
    private int gameState;
    /**
     * Becomes true once a round-two result (state 6 or 7) or the quit state 8 is reached.
     * isGameEnd exposes it and reset clears it.
     */
    private boolean gameEnded =false;
    private UserDetailPresenterImpl userDetailPresenter;
    private UserDetailBean peerDetail;
    private int videoPrice;
    private int audioPrice;
    /**
     * The peer ids come from the fragment arguments. peerUserId and peerYxId are then overwritten
     * from the loaded user detail, while peerImId stays as the target of every game-control and
     * chat message.
     */
    private long peerUserId =0;
    private long peerImId=0;
    private String peerYxId ="";
    private String peerNickname;
    /**
     * 指示当前的音视频类型
     */
    private int avChatType;
    /**
     * Holds only the most recent result dialog. resetRound and dismissGameHintDialog close it, so
     * a result dialog left open when a countdown advances the state is closed when the next round
     * starts.
     */
    private GameHintDialog gameResultDialog;
    private GameHintDialog offlineDialog;
    private DrawGuessOptActHelper optActHelper;
    /**
     * Passed with every keyword request. reset clears it for a new game.
     */
    private List<String> usedWords = new ArrayList<>();
    /**
     * At most one countdown runs at a time: startCountdown, advanceGameState, resetRound, reset
     * and onDestroy each dispose the current one before anything else.
     */
    private Disposable countdownDisposable;
    private Handler uiHandler;
    private ChatConsumeInDrawGuessPresenterImpl chatConsumePresenter;
    private ChatDb<ImChatBean> chatDb;
    /**
     * Control messages sent through sendMessage stay in this list until sendStateCallback sees
     * their id confirmed or checkMsgTimeout finds them timed out. taskMap keeps the matching send
     * task under the same message id so that a timed-out send can be cancelled.
     */
    private List<ImChatBean> pendingMessages = new ArrayList<>();
    private LongSparseArray<NanoMarsTaskWrapper<Comm.PBMessage.Builder, Comm.PBMessage.Builder>> taskMap = new LongSparseArray<>();
    private WaitAVChatInGameDialog waitAVChatDialog;
    private TypeDrawAnswerDialog typeAnswerDialog;
    private GameHintDialog waitDialog;

    private CommonItemDecoration itemDecoration;
    /**
     * Gates the audio and video buttons in onClick. It is false while a user-detail request is in
     * flight and becomes true only after onGetUserDetailSuccess.
     */
    private boolean peerInfoLoaded;
    /**
     * Makes sure the round-two handover happens once per game. Whichever side reaches state 4
     * first sends handle 5 and sets this flag. The other side sets it when that handle 5 arrives,
     * so it neither sends its own handle 5 back nor resets the round a second time. reset clears
     * it.
     */
    private boolean nextRoundRequested;

    @Override
    public boolean isImmersionBarEnabled() {
        return true;
    }

    @Override
    public boolean isLazyLoadEnable() {
        return false;
    }

    @Override
    public boolean shouldBindEvent() {
        return true;
    }

    @Override
    public int getContentViewLayoutID() {
        return R.layout.fg_draw_guess;
    }

    /**
     * Packs the peer ids, the current call type and the role into arguments that init reads back.
     * init falls back to -1 for a missing call type, and onGetUserDetailSuccess treats -1 as no
     * active call and shows the normal buttons.
     */
    public static DrawGuessFg newInstance(long uid,String yxId,long imId,int avChatType,boolean isHost) {
        DrawGuessFg fragment = new DrawGuessFg();
        Bundle args = new Bundle();
        args.putLong("key_uid", uid);
        args.putString("key_yxId", yxId);
        args.putLong("key_imId", imId);
        args.putInt("key_avchat_type", avChatType);
        args.putBoolean("key_is_host", isHost);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Appends one line to the side chat and then scrolls to it after a short delay.
     */
    private void addMsgToList(MsgBean msgBean) {
        msgAdapter.addData(msgBean);
        scrollToBottom();
    }

    /**
     * The reference is cleared only when the dialog was still showing. A dialog that was already
     * closed keeps its reference until showTypeAnswerDialog replaces it.
     */
    private void dismissTypeAnswerDialog() {
        if (typeAnswerDialog != null && typeAnswerDialog.isShowing()) {
            typeAnswerDialog.dismiss();
            typeAnswerDialog = null;
        }
    }

    /**
     * Moves gameState on and sets up the screen for the new state. The size of the jump depends on
     * roundEnded: from 1 with no correct guess it goes to 3, from 2 it goes straight to 4 and
     * skips the missed state, and in the same way 5 goes to 7 and 6 goes to 8; every other state
     * adds one. For example, a host in state 1 whose 120 s timer runs out lands in 3, while a
     * handle 4 sets roundEnded first and lands it in 2. The running countdown and both avatar
     * animations are stopped before the switch, so each new state starts its own timer.
     */
    public void advanceGameState() {
        if (countdownDisposable != null) {
            countdownDisposable.dispose();
        }
        if (svgaImgAvatarRight != null) {
            svgaImgAvatarRight.stopAnimation(false);
            svgaImgAvatarRight.setVisibility(View.INVISIBLE);
        }
        if (svgaImgAvatarLeft != null) {
            svgaImgAvatarLeft.stopAnimation(false);
            svgaImgAvatarLeft.setVisibility(View.INVISIBLE);
        }
        if (gameState==1 && !roundEnded) { // 未猜中则跳过猜中结果阶段
            gameState+=2;
        } else if (gameState==2) {
            gameState+=2;
        } else if (gameState==5 && !roundEnded) { // 未猜中则跳过猜中结果阶段
            gameState+=2;
        } else if (gameState==6) {
            gameState+=2;
        } else {
            gameState++;
        }
        if (gameState==1) { // 第一轮画图阶段
            // Only the round 1 drawer sends the keyword. Its handleType 3 moves the guesser to
            // state 1 as well. If no word was picked, a random word from the loaded list is used.
            // With no list loaded, it asks for words again and stays in state 0.
            if (isHost) {
                // Random index in 0..size-1; with six loaded words, for example, nextInt(6) picks
                // one of positions 0 to 5.
                if (currentKeyword==null && wordAdapter!=null && wordAdapter.getData().size() > 0) {
                    currentKeyword = wordAdapter.getData().get(new Random().nextInt(wordAdapter.getData().size()));
                }
                if (currentKeyword==null) {
                    gameState--;
                    keyWordsPresenter.getGuessKeyWords(usedWords);
                    return;
                }
                GameControlAttachment attachment = new GameControlAttachment();
                GuessGameData data = new GuessGameData();
                data.setHandle(3);
                data.setKeyword(currentKeyword);
                // Game type "2" is the value onDataReceived sends on to handleGuessGameData on the
                // peer's side. Every draw-guess control message in this class uses it.
                attachment.setType("2");
                attachment.setGuessGameData(data);
                ImChatBean bean = ChatHelper.createCustomMsg(attachment.toJson(false), peerImId);
                sendMessage(bean);
                // The drawer sees the full word. The guesser, in handle 3, is shown only the word
                // type.
                tvHint.setText(currentKeyword.getWord());
                tvChange.setVisibility(View.GONE);
                llToolbar.setVisibility(View.VISIBLE);
                rvWord.setVisibility(View.GONE);
                drawView.setVisibility(View.VISIBLE);
                guessView.setVisibility(View.GONE);
            }
            // Both sides reach this point: the drawer directly and the guesser through handle 3.
            // Each device runs its own 120 s timer, so the timeout move to the missed state
            // happens separately on each side.
            roundEnded = false;
            startCountdown(120);
            showCountdownAvatar();
        } else if (gameState==2) { // 第一轮猜中结果
            // In round one the non-host is the guesser, so only that side reports the result. The
            // host side just shows what happened.
            if (!isHost) {
                gameResultDialog = new GameHintDialog.Builder(getContext())
                        .setTitle("恭喜你猜对谜底")
                        .setContent(currentKeyword.getWord())
                        .setConfirmText("知道了")
                        .setConfirmListener(new GameHintDialog.CommonConfirmClickListener() {
                            @Override
                            public void onConfirmClick() {
                                advanceGameState();
                            }
                        })
                        .create();
                gameResultDialog.show();
                reportGameResult(true);

            } else {
                gameResultDialog = new GameHintDialog.Builder(getContext())
                        .setTitle("对方已猜中谜底")
                        .setContent("你用高超的绘画造诣完美描述了" + currentKeyword.getWord())
                        .setConfirmText("知道了")
                        .setConfirmListener(new GameHintDialog.CommonConfirmClickListener() {
                            @Override
                            public void onConfirmClick() {
                                advanceGameState();
                            }
                        })
                        .create();
                gameResultDialog.show();
            }
            // The 5 s timer moves the state to 4 when the confirm button is not pressed. If the
            // timer fires first, the dialog stays open until resetRound closes it.
            startCountdown(5);
        } else if (gameState==3) { // 第一轮未猜中结果
            if (!isHost) {
                dismissTypeAnswerDialog();
                gameResultDialog = new GameHintDialog.Builder(getContext())
                        .setTitle("很遗憾你没有猜中谜底")
                        .setContent(currentKeyword.getWord())
                        .setConfirmText("知道了")
                        .setConfirmListener(new GameHintDialog.CommonConfirmClickListener() {
                            @Override
                            public void onConfirmClick() {
                                advanceGameState();
                            }
                        })
                        .create();
                gameResultDialog.show();
                reportGameResult(false);

            } else {
                gameResultDialog = new GameHintDialog.Builder(getContext())
                        .setTitle("很遗憾对方没有猜中谜底")
                        .setContent("或许你的绘画造诣有待提高哦")
                        .setConfirmText("知道了")
                        .setConfirmListener(new GameHintDialog.CommonConfirmClickListener() {
                            @Override
                            public void onConfirmClick() {
                                advanceGameState();
                            }
                        })
                        .create();
                gameResultDialog.show();
            }
            startCountdown(5);
        } else if (gameState==4) {
            // 通知对方交换角色进入第二轮
            roundEnded = false;
            // Handover to round two. The first side to get here sends handle 5 and swaps its own
            // screen. If the peer's handle 5 came first, the flag is already set and handle 5 has
            // already run resetRound, so nothing is repeated here.
            if (!nextRoundRequested) {
                GameControlAttachment attachment = new GameControlAttachment();
                GuessGameData data = new GuessGameData();
                data.setHandle(5);
                attachment.setType("2");
                attachment.setGuessGameData(data);
                ImChatBean bean = ChatHelper.createCustomMsg(attachment.toJson(false), peerImId);
                sendMessage(bean);
                nextRoundRequested = true;
                resetRound();
            }
        } else if (gameState==5) {
            // In round two the non-host draws, so it sends the keyword exactly as the host does in
            // state 1.
            if (!isHost) {
                if (currentKeyword==null && wordAdapter!=null && wordAdapter.getData().size() > 0) {
                    currentKeyword = wordAdapter.getData().get(new Random().nextInt(wordAdapter.getData().size()));
                }
                // Falls back to state 4 and asks for words again. Unlike round one, a fresh 15 s
                // timer starts here, and because the non-host in state 4 is not waiting for a
                // turn, its expiry runs this pick again.
                if (currentKeyword==null) {
                    gameState--;
                    keyWordsPresenter.getGuessKeyWords(usedWords);
                    startCountdown(15);
                    return;
                }
                GameControlAttachment attachment = new GameControlAttachment();
                GuessGameData data = new GuessGameData();
                data.setHandle(3);
                data.setKeyword(currentKeyword);
                attachment.setType("2");
                attachment.setGuessGameData(data);
                ImChatBean bean = ChatHelper.createCustomMsg(attachment.toJson(false), peerImId);
                sendMessage(bean);
                tvHint.setText(currentKeyword.getWord());
                tvChange.setVisibility(View.GONE);
                llToolbar.setVisibility(View.VISIBLE);
                rvWord.setVisibility(View.GONE);
                drawView.setVisibility(View.VISIBLE);
                guessView.setVisibility(View.GONE);
            }
            roundEnded = false;
            startCountdown(120);
            showCountdownAvatar();
        } else if (gameState==6) {
            // In round two the host is the guesser. No countdown is started, so the game waits on
            // the buttons: cancel ends the game and confirm asks to start a new one.
            if (isHost) {
                gameResultDialog = new GameHintDialog.Builder(getContext())
                        .setTitle("恭喜你猜对谜底")
                        .setContent(currentKeyword.getWord())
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
                reportGameResult(true);

            } else {
                gameResultDialog = new GameHintDialog.Builder(getContext())
                        .setTitle("对方已猜中谜底")
                        .setContent("你用高超的绘画造诣完美描述了" + currentKeyword.getWord())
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
            gameEnded =true;
        } else if (gameState==7) {
            if (isHost) {
                dismissTypeAnswerDialog();
                gameResultDialog = new GameHintDialog.Builder(getContext())
                        .setTitle("很遗憾你没有猜中谜底")
                        .setContent(currentKeyword.getWord())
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
                reportGameResult(false);

            } else {
                gameResultDialog = new GameHintDialog.Builder(getContext())
                        .setTitle("很遗憾对方没有猜中谜底")
                        .setContent("或许你的绘画造诣有待提高哦")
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
            gameEnded =true;
        } else if (gameState==8) {
            dismissTypeAnswerDialog();
            GameControlAttachment attachment = new GameControlAttachment();
            GuessGameData data = new GuessGameData();
            data.setHandle(6);
            attachment.setType("2");
            attachment.setGuessGameData(data);
            ImChatBean bean = ChatHelper.createCustomMsg(attachment.toJson(false), peerImId);
            sendMessage(bean);
            finishGame();
            gameEnded =true;
        }
    }

    /**
     * Applies one game-control message from the peer. Handle 1 is a drawn stroke, 2 clears the
     * canvas, 3 delivers the keyword, 4 means the guesser was right, 5 starts round two and 6
     * means the peer quit. Unknown handles are ignored.
     */
    private void handleGuessGameData(GuessGameData data) {
        switch (data.getHandle()) {
            case 1:{
                // Copies the stroke, together with the drawer's line width, colour and canvas
                // width and height, onto the guesser's read-only view.
                PaintData pathData = new PaintData();
                pathData.setColor(data.getColor());
                pathData.setWidth(data.getWidth());
                pathData.setHeight(data.getHeight());
                pathData.setLineWidth(data.getLineWidth());
                pathData.setPaths(data.getPaths());
                guessView.addPaintData(pathData);
                break;
            }
            case 2:{
                guessView.clear();
                break;
            }
            case 3:{
                // On the guesser's side the hint shows only the word type, and stays unchanged
                // when the type is empty. Advancing here moves 0 to 1 or 4 to 5, which starts the
                // guesser's 120 s timer.
                currentKeyword = data.getKeyword();
                if (!TextUtils.isEmpty(currentKeyword.getWordType())) {
                    tvHint.setText(currentKeyword.getWordType());
                }
                advanceGameState();
                tvTypeAnswer.setVisibility(View.VISIBLE);
                break;
            }
            case 4: { // 看图者猜对了
                // Drawer side: roundEnded must be set before advancing, so that the jump goes to
                // the guessed state (2 or 6) and not the missed one.
                roundEnded = true;
                advanceGameState();
                break;
            }
            case 5:{
                // The flag is set before advancing, so the state 4 branch neither echoes a handle
                // 5 back nor calls resetRound; resetRound runs here instead. A receiver in state 2
                // or 3 jumps straight to 4.
                if (!nextRoundRequested) {
                    nextRoundRequested = true;
                    advanceGameState();
                    resetRound();
                }
                break;
            }
            case 6: { // 对方中途退出了，我也要退出
                ToastUtils.showShort("对方已离开游戏");
                finishGame();
                break;
            }
            default:
                break;
        }
    }

    /**
     * Builds a three-column grid of word choices. rvWord keeps its item decorations across adapter
     * swaps, so the decoration is added only once even though reset causes this to run again.
     */
    private void initWordAdapter() {
        wordAdapter = new ChooseDrawWordAdapter();
        rvWord.setAdapter(wordAdapter);
        rvWord.setLayoutManager(new GridLayoutManager(getActivity(),3));
        if (itemDecoration == null) {
            itemDecoration = new CommonItemDecoration(3, SizeUtils.dp2px(5), true);
            rvWord.addItemDecoration(itemDecoration);
        }
        wordAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                if (CheckClickUtils.isFastClick()) {
                    return;
                }
                // Tapping a word moves the drawer on at once (0 to 1 for the host, 4 to 5 for the
                // non-host) instead of waiting for the 15 s timer to choose at random.
                KeywordBean keywordBean = (KeywordBean) adapter.getData().get(position);
                if (keywordBean !=null) {
                    currentKeyword = keywordBean;
                    advanceGameState();
                    rvWord.setVisibility(View.GONE);
                    drawView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * True for a guesser waiting for the drawer's keyword: the non-host in state 0, or the host in
     * state 4. Their 15 s timer only shows the time; they move on only when handle 3 arrives.
     */
    private boolean isWaitingTurn() {
        return this.gameState==0&&!isHost || this.gameState==4&&isHost;
    }

    public void setOptActHelper(DrawGuessOptActHelper optActHelper) {
        this.optActHelper = optActHelper;
    }

    DrawGuessOptActHelper getOptActHelper() {
        return optActHelper;
    }

    int getAvChatType() {
        return avChatType;
    }

    void setAvChatType(int avChatType) {
        this.avChatType = avChatType;
    }

    /** The wait dialog of a call request, for the request listeners of this package. */
    void callShowWaitAVChatDialog(String hint) {
        showWaitAVChatDialog(hint);
    }

    /**
     * The answer is compared with String.equals, so it must match the word exactly, including any
     * spaces. A match sends handle 4, marks the round as guessed, closes the dialog and advances
     * to 2 or 6.
     */
    private void showTypeAnswerDialog() {
        typeAnswerDialog = new TypeDrawAnswerDialog.Builder(getActivity())
                .setCancelText("取消")
                .setConfirmText("确定")
                .setConfirmClickListener(new TypeDrawAnswerDialog.ConfirmClickListener() {
                    @Override
                    public void onConfirmClick(String content) {
                        if (currentKeyword.getWord().equals(content)) {
                            GameControlAttachment attachment = new GameControlAttachment();
                            GuessGameData data = new GuessGameData();
                            data.setHandle(4);
                            attachment.setType("2");
                            attachment.setGuessGameData(data);
                            ImChatBean bean = ChatHelper.createCustomMsg(attachment.toJson(false), peerImId);
                            sendMessage(bean);
                            roundEnded = true;
                            dismissTypeAnswerDialog();
                            advanceGameState();
                        } else {
                            ToastUtils.showShort("答案错误");
                        }
                    }
                })
                .setDismissListener(new TypeDrawAnswerDialog.DismissListener() {
                    @Override
                    public void dismiss() {
                        // Hiding the keyboard waits 50 ms after the dismiss callback instead of
                        // running at once.
                        if (uiHandler != null) {
                            uiHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    KeyboardUtils.hideSoftInput(getActivity());
                                }
                            }, 50);
                        }
                    }
                })
                .create();
        typeAnswerDialog.show();
    }

    /**
     * Starts the countdown ring on the current drawer's avatar and hides the other one. States
     * other than 1 and 5 leave both views unchanged.
     */
    private void showCountdownAvatar() {
        SVGAVideoEntity svga = AppCache.getSvgaEntity("game_avatar_countdown");
        if (gameState==1) {
            svgaImgAvatarLeft.setVideoItem(svga);
            svgaImgAvatarLeft.stepToFrame(0, true);
            svgaImgAvatarLeft.setClearsAfterDetached(false);
            svgaImgAvatarLeft.setVisibility(View.VISIBLE);
            svgaImgAvatarRight.setVisibility(View.INVISIBLE);
        } else if (gameState==5) {
            svgaImgAvatarRight.setVideoItem(svga);
            svgaImgAvatarRight.stepToFrame(0, true);
            svgaImgAvatarRight.setClearsAfterDetached(false);
            svgaImgAvatarRight.setVisibility(View.VISIBLE);
            svgaImgAvatarLeft.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * interval starts at tick 0, and take(1 + seconds) lets ticks 0 through seconds pass. For
     * example, startCountdown(5) shows 5s, 4s, 3s, 2s, 1s, 0s over about five seconds and acts on
     * the tick where seconds minus tick is zero.
     */
    private void startCountdown(int seconds) {
        if (countdownDisposable != null) {
            countdownDisposable.dispose();
        }
        Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(1 + seconds)
                .compose(new SchedulerTransformer<>())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        countdownDisposable = d;
                    }

                    @Override
                    public void onNext(Long aLong) {
                        tvTime.setVisibility(View.VISIBLE);
                        tvTime.setText((seconds- aLong) +"s");
                        if (seconds-aLong==0) {
                            // A guesser waiting for the keyword only sees the time run out; every
                            // other timed state advances.
                            if (!isWaitingTurn()) {
                                advanceGameState();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {}

                    @Override
                    public void onComplete() {
                        // After the last tick the reference is cleared and the label hidden.
                        countdownDisposable = null;
                        tvTime.setVisibility(View.INVISIBLE);
                    }
                });
    }

    /**
     * Screen at the start of round one. The host asks for words, and its 15 s countdown begins
     * only when the first word list arrives or fails in onGetWordsSuccess or onGetWordsFailed. The
     * non-host's 15 s countdown starts now, but because it is waiting for a turn it only shows the
     * time.
     */
    private void showRoundStartUi() {
        if (isHost) { // 如果是选词人，需要加载词语列表，显示选词框
            rvWord.setVisibility(View.VISIBLE);
            keyWordsPresenter.getGuessKeyWords(usedWords);
            tvHint.setText("请选择词语");
            llToolbar.setVisibility(View.INVISIBLE);
            drawView.setVisibility(View.GONE);
            guessView.setVisibility(View.GONE);
        } else { // 如果是猜词人，显示猜词框，并开始15s倒计时
            rvWord.setVisibility(View.GONE);
            drawView.setVisibility(View.GONE);
            startCountdown(15);
            tvHint.setText("对方选词中");
            guessView.setVisibility(View.VISIBLE);
            llToolbar.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Swaps the screen for round two. The host becomes the guesser and waits for a keyword. The
     * non-host becomes the drawer: it asks for words and starts a 15 s timer whose expiry (state
     * 4, not waiting) advances to 5 and picks a word at random if none was chosen.
     */
    private void resetRound() { // 开始第二轮游戏，点过答案后禁掉答案按钮
        if (countdownDisposable!=null) {
            countdownDisposable.dispose();
        }
        if (gameResultDialog!=null && gameResultDialog.isShowing()) {
            gameResultDialog.dismiss();
        }
        guessView.clear();
        drawView.clear();
        roundEnded = false;
        currentKeyword =null;
        if (isHost) {
            rvWord.setVisibility(View.GONE);
            drawView.setVisibility(View.GONE);
            tvHint.setText("对方选词中");
            startCountdown(15);
            guessView.setVisibility(View.VISIBLE);
            llToolbar.setVisibility(View.INVISIBLE);
            tvChange.setVisibility(View.GONE);
            tvTypeAnswer.setVisibility(View.GONE);
            tvTime.setVisibility(View.INVISIBLE);
            tvTime.setText("");
        } else {
            rvWord.setVisibility(View.VISIBLE);
            tvHint.setText("请选择词语");
            keyWordsPresenter.getGuessKeyWords(usedWords);
            startCountdown(15);
            llToolbar.setVisibility(View.INVISIBLE);
            drawView.setVisibility(View.GONE);
            guessView.setVisibility(View.GONE);
            tvTypeAnswer.setVisibility(View.GONE);
            tvTime.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Starts watching the game session. Each answer from the IM client's timeout listener either
     * shows the offline dialog at once (nonzero error) or pushes the offline dialog 60 s further
     * away. The 30 s heartbeat keeps those answers coming, so about 60 s with no successful answer
     * ends in the "您已离线" dialog. The listener is keyed by the invitee id, which removeHeartBeat
     * uses to unregister it.
     */
    public void addHeartBeat() {
        if (heartBeatHandler == null) {
            heartBeatHandler = new Handler();
        }
        IMClient.getInstance().addTimeOutListener(ServiceOuterClass.Service.game_scene,
                "" + getInviteeId(), new IMClient.TimeOutListener() {
                    @Override
                    public void keep(int errCode, String errMsg) {
                        LogUtils.logDebug("zyfff","errorCode:"+errCode);
                        if (errCode != 0) {
                            heartBeatHandler.removeCallbacks(offlineRunnable);
                            heartBeatHandler.post(offlineRunnable);
                        } else {
                            heartBeatHandler.removeCallbacks(offlineRunnable);
                            heartBeatHandler.postDelayed(offlineRunnable,60*1000);
                        }
                    }
                });
        // Removing a pending heartbeat first keeps a second call from starting a second 30 s loop.
        heartBeatHandler.removeCallbacks(heartBeatRunnable);
        heartBeatHandler.postDelayed(offlineRunnable, 60*1000);
        heartBeatHandler.post(heartBeatRunnable);
    }

    /**
     * The toast depends on whether the wait dialog is still on screen: if it is, the peer refused;
     * if not, the request is treated as unanswered.
     */
    public void avchatRejectByOther() {
        if (waitAVChatDialog!=null&&waitAVChatDialog.isAdded()&&waitAVChatDialog.getDialog()!=null&&waitAVChatDialog.getDialog().isShowing()) {
            ToastUtils.showShort("被对方拒绝");
        } else {
            ToastUtils.showShort("对方无应答");
        }
    }

    /**
     * Applies an accepted call: switches the buttons to the call layout for chatType, closes the
     * wait dialog and syncs the speaker, camera and mic icons with the current device state.
     */
    public void callAgree(boolean normal,int chatType) {
        setBtnNormalUI(normal,chatType);
        cancelAVChatWaitDialog();
        changeVoiceState();
        changeCameraState();
        changeMicState();
    }

    public void cancelAVChatWaitDialog() {
        if (waitAVChatDialog!=null) {
            waitAVChatDialog.stopTimer();
            waitAVChatDialog.dismissAllowingStateLoss();
            waitAVChatDialog =null;
        }
    }

    /**
     * Selected means the local camera is on; with no helper the icon shows as off.
     */
    public void changeCameraState() {
        if (ivCamera!=null) {
            if (optActHelper != null && optActHelper.isEnableCamera()) {
                ivCamera.setSelected(true);
            } else {
                ivCamera.setSelected(false);
            }
        }
    }

    /**
     * Selected means muted, as reported by the helper.
     */
    public void changeMicState() {
        if (ivMic!=null) {
            if (optActHelper!=null && optActHelper.isMute()) {
                ivMic.setSelected(true);
            } else {
                ivMic.setSelected(false);
            }
        }
    }

    /**
     * The peer's video view is the right one for the host and the left one otherwise; enable set
     * to true hides it and false shows it.
     */
    public void changeOtherVideoUI(boolean enable) {
        if (isHost) {
            if (enable) {
                llVideoRight.setVisibility(View.GONE);
            } else {
                llVideoRight.setVisibility(View.VISIBLE);
            }
        } else {
            if (enable) {
                llVideoLeft.setVisibility(View.GONE);
            } else {
                llVideoLeft.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Selected means the speakerphone is off, as read from the RTC engine.
     */
    public void changeVoiceState() {
        if (ivVoice!=null) {
            if (!NERtcEx.getInstance().isSpeakerphoneOn()) {
                ivVoice.setSelected(true);
            } else {
                ivVoice.setSelected(false);
            }
        }
    }

    /**
     * Runs every 10 s from init. Each pending control message that has timed out is dropped from
     * the list and its send task is cancelled, so the list holds only sends still in flight. A
     * message that the IM layer confirms earlier is removed by sendStateCallback instead.
     */
    private void checkMsgTimeout() {
        Iterator<ImChatBean> iterator = pendingMessages.iterator();
        while (iterator.hasNext()) {
            ImChatBean bean = iterator.next();
            if (ImChatBean.isSendTimeout(bean)) {
               int customType = PriMsgViewHolderFactory.getCustomType(bean.getAttachment());
                if (customType == 100) {
                    new GameControlAttachment(bean.getAttachment()).getGuessGameData().getHandle();
                }
                iterator.remove();
                NanoMarsTaskWrapper<Comm.PBMessage.Builder, Comm.PBMessage.Builder> task = taskMap.get(bean.getMsgId());
                if (task!=null) {
                    IMClient.getInstance().cancelMsg(task);
                }
                taskMap.remove(bean.getMsgId());
            }
        }
    }

    public void dismissGameHintDialog() {
        dismissOfflineDialog();
        dismissGameResultDialog();
        dismissWaitDialog();
    }

    private void dismissGameResultDialog() {
        if (gameResultDialog!=null) {
            gameResultDialog.dismiss();
        }
    }

    private void dismissOfflineDialog() {
        if (offlineDialog!=null) {
            offlineDialog.dismiss();
        }
    }

    private void dismissWaitDialog() {
        if (waitDialog!=null) {
            waitDialog.dismiss();
        }
    }

    /**
     * Female users skip the peer capability check and pass confirmed as false. The start listener
     * gets this fragment and the hint so that it can show the wait dialog through
     * callShowWaitAVChatDialog.
     */
    private void femaleRequestVideo(String hint) {
        GameAvcahtUtils.checkBlackStateAndStart(getActivity(), ChannelType.VIDEO, peerYxId, peerImId, peerUserId, videoPrice, false, new GameControl101StartListener(this, hint));
    }

    private void femaleRequestVoice(String hint) {
        GameAvcahtUtils.checkBlackStateAndStart(getActivity(), ChannelType.AUDIO, peerYxId, peerImId, peerUserId, audioPrice, false, new GameControl100StartListener(this, hint));
    }

    /**
     * Tells the game session the game is over, closes every hint dialog and lets the helper end
     * the game screen. It is reached from quitting, the offline dialog and the round-two result
     * dialogs.
     */
    private void finishGame() {
        GameOverTask gameOverMsgTask = new GameOverTask(getInviteeId(), getInviterId());
        IMClient.getInstance().sendMsg(gameOverMsgTask);
        dismissGameHintDialog();
        if (optActHelper!=null) {
            optActHelper.finishGame();
        }
    }

    /**
     * The host is the inviter. For the host, the invitee is peerImId and the inviter is its own IM
     * id; for the other side the two swap.
     */
    private long getInviteeId() {
        return isHost ? peerImId : UserManager.getImId();
    }

    private long getInviterId() {
        return isHost ? UserManager.getImId() : peerImId;
    }

    /**
     * Runs before the view exists, so it sets only non-view state. The four receiver callbacks
     * registered here are removed in onDestroyView. The self-reposting runnable sweeps timed-out
     * control messages every 10 s until uiHandler is cleared.
     */
    private void init() {
        Bundle bundle = getArguments();
        wasHost = isHost = bundle.getBoolean("key_is_host", false);
        peerUserId = bundle.getLong("key_uid", 0);
        peerImId = bundle.getLong("key_imId", 0);
        peerYxId = bundle.getString("key_yxId", "");
        avChatType = bundle.getInt("key_avchat_type", -1);
        msgAdapter = new DrawGuessMsgAdapter();
        uiHandler = new WeakRefHandler(this);
        ChatMsgReceiver.addReceiveControlMsgCallback(controlMsgCallback);
        ChatMsgReceiver.addReceiveCallback(msgCallback);
        ChatMsgReceiver.addSendControlMsgCallback(sendStateCallback);
        ChatMsgReceiver.addReceiveControlOfflineMsgCallback(controlOfflineCallback);
        chatDb = new ChatBeanDb();
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                checkMsgTimeout();
                uiHandler.postDelayed(this,10000);
            }
        },10000);
    }

    @Override
    public void initBeforeCreateView() {
        super.initBeforeCreateView();
        init();
        initPresenter();
    }

    /**
     * The status bar setup is skipped while the activity is finishing or before the status view is
     * bound.
     */
    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        if (getActivity()!=null&&!getActivity().isFinishing()&&viewStatus!=null) {
            ImmersionBar.with(this)
                    .statusBarView(viewStatus)
                    .navigationBarColor(R.color.white)
                    .autoNavigationBarDarkModeEnable(true, 0)
                    .statusBarDarkFont(false, 0.2f)
                    .init();
        }
    }

    private void initPresenter() {
        userDetailPresenter = new UserDetailPresenterImpl();
        userDetailPresenter.attachView(this);
        chatConsumePresenter = new ChatConsumeInDrawGuessPresenterImpl();
        chatConsumePresenter.attachView(this);
        keyWordsPresenter = new GetGuessKeyWordsPresenterImpl();
        keyWordsPresenter.attachView(this);
        reportPresenter = new ReportGameResultPresenterImpl();
        reportPresenter.attachView(this);
    }

    public boolean isGameEnd() {
        return gameEnded;
    }

    /**
     * While the detail request runs, peerInfoLoaded is false, which blocks the call buttons. With
     * peerImId at 0 no request is made and the flag keeps its current value.
     */
    private void loadUserInfo() {
        if (peerImId != 0) {
            peerInfoLoaded = false;
            userDetailPresenter.getUserDetailByImId(peerImId);
        }
    }

    /**
     * Male users can start video only after the peer detail has loaded and the peer's videoAuth is
     * 2. The voice request follows the same pattern, checking identityAuth.
     */
    private void maleRequestVideo(String hint, boolean confirmed) {
        if (peerDetail == null) {
            return;
        }
        if (peerDetail.getVideoAuth() != 2) {
            ToastUtils.showShort("对方未开启视频功能");
            return;
        }
        GameAvcahtUtils.checkBlackStateAndStart(getActivity(), ChannelType.VIDEO, peerYxId, peerImId, peerUserId, videoPrice, confirmed, new VideoCallStartListener(this, hint));
    }

    private void maleRequestVoice(String hint, boolean confirmed) {
        if (peerDetail == null) {
            return;
        }
        if (peerDetail.getIdentityAuth() != 2) {
            ToastUtils.showShort("对方未开启语音功能");
            return;
        }
        GameAvcahtUtils.checkBlackStateAndStart(getActivity(), ChannelType.AUDIO, peerYxId, peerImId, peerUserId, audioPrice, confirmed, new VideoCallStartListenerB(this, hint));
    }

    /**
     * Failure codes from the paid-chat request: 510 leads to the VIP offer, 502 and 511 lead to
     * the recharge dialog (each with its own recharge target), and any other code shows the server
     * message.
     */
    @Override
    public void onChatFailed(int code, String msg) {
        if (code==510) {
            showVipDialog();
        } else if (code==502) {
            showDiamondDialog("您的钻石余额不足请充值", code);
        } else if (code==511) {
            showDiamondDialog("每条消息仅需2钻石，您的钻石不足请充值", code);
        } else {
            ToastUtils.showShort(msg);
        }
    }

    /**
     * When the response's send flag is 1 the message is only stored and shown here. Otherwise a
     * text message (type 0) is sent through sendChat, and a diamond balance refresh is posted in
     * both cases.
     */
    @Override
    public void onChatSuccess(ChatConsumeResponse response, ImChatBean bean) {
        if (response.getSend()==1) {
            ChatHelper.insertMessage(bean);
            addMsgToList(new MsgBean(UserManager.getUserName(),bean.getContent()));
        } else {
            if (bean.getMsgType()==0) {
                sendChat(bean, bean.getExtraMap());
            }
            EventBus.getDefault().post(new RefreshDiamondEvent());
        }
    }

    /**
     * Fast repeat taps are dropped. The gift button works only for male users, and the call
     * buttons work only after the peer detail has loaded. Camera, mic and speaker toggles go
     * through the helper and then refresh their icons from its state. Hang-up restores the normal
     * buttons with call type -1. Tapping either video view hides both and calls
     * hideGuessGame(false).
     */
    @Override
    public void onClick(View v) {
        if (CheckClickUtils.isFastClick()) {
            return;
        }
        int viewId = v.getId();
        if (viewId == R.id.iv_gift) {
            if (UserManager.isMale()) {
                if (optActHelper != null) {
                    optActHelper.showGiftPop();
                }
            }
        } else if (viewId == R.id.iv_start_audio) {
            if (peerInfoLoaded) {
                if (UserManager.isMale()) {
                    maleRequestVoice("等待对方同意语音中", true);
                } else {
                    femaleRequestVoice("等待对方同意语音中");
                }
            } else {
                ToastUtils.showShort("正在请求用户信息");
            }
        } else if (viewId == R.id.iv_start_video) {
            if (peerInfoLoaded) {
                if (UserManager.isMale()) {
                    maleRequestVideo("等待对方同意视频中", true);
                } else {
                    femaleRequestVideo("等待对方同意视频中");
                }
            } else {
                ToastUtils.showShort("正在请求用户信息");
            }
        } else if (viewId == R.id.iv_camera) {
            if (optActHelper != null) {
                optActHelper.toggleCamera();
            }
            changeCameraState();
            setVideoChatUI(false, false);
        } else if (viewId == R.id.iv_change_camera) {
            if (optActHelper != null) {
                optActHelper.changeCamera();
            }
        } else if (viewId == R.id.iv_mic) {
            if (optActHelper != null) {
                optActHelper.toggleMic();
            }
            changeMicState();
        } else if (viewId == R.id.iv_voice) {
            if (optActHelper != null) {
                optActHelper.toggleVoice();
            }
            changeVoiceState();
        } else if (viewId == R.id.iv_hang_up) {
            if (optActHelper != null) {
                optActHelper.manualHangUp(2);
            }
            setBtnNormalUI(true, -1);
        } else if (viewId == R.id.tv_input) {
            showInputDialog();
        } else if (viewId == R.id.ll_video_left || viewId == R.id.ll_video_right) {
            if (optActHelper != null) {
                optActHelper.hideGuessGame(false);
            }
            llVideoLeft.setVisibility(View.GONE);
            llVideoRight.setVisibility(View.GONE);
        }
    }

    /**
     * Only attachments of custom type 100 are handled. Game type "2" carries draw-guess data,
     * "100" and "101" are the peer's audio and video invitations, and "102" is the peer refusing,
     * which is what the cancel button in showReceiveAvChatDialog sends.
     */
    public void onDataReceived(ImChatBean bean) {
        String attachment = bean.getAttachment();
        if (TextUtils.isEmpty(attachment)) {
            return;
        }
        if (PriMsgViewHolderFactory.getCustomType(bean.getAttachment()) == 100) {
            GameControlAttachment controlMsg = new GameControlAttachment(attachment);
            switch (controlMsg.getGameType()) {
                case "2":
                    GuessGameData data = controlMsg.getGuessGameData();
                    handleGuessGameData(data);
                    break;
                case "100": // 接收对方语音邀请
                    showReceiveAvChatDialog(ChannelType.AUDIO, bean.getSenderId());
                    break;
                case "101": // 接收对方视频邀请
                    showReceiveAvChatDialog(ChannelType.VIDEO, bean.getSenderId());
                    break;
                case "102": // 对方拒绝音视频邀请
                    cancelAVChatWaitDialog();
                    ToastUtils.showShort("对方已拒绝");
                    break;
                default:
            }
        }
    }

    /**
     * If a countdown is still running, the state is first set to 8, then the timer is disposed and
     * both avatar animations are released.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (countdownDisposable!=null) {
            gameState=8;
            countdownDisposable.dispose();
        }
        if (svgaImgAvatarRight != null) {
            svgaImgAvatarRight.stopAnimation(false);
            svgaImgAvatarRight.setImageDrawable(null);
        }
        if (svgaImgAvatarLeft != null) {
            svgaImgAvatarLeft.stopAnimation(false);
            svgaImgAvatarLeft.setImageDrawable(null);
        }
    }

    /**
     * heartBeatHandler is cleared before removeHeartBeat, which checks it for null, so
     * removeHeartBeat here only unregisters the timeout listener. uiHandler is cleared to stop the
     * sweep, and the four callbacks registered in init are removed.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (heartBeatHandler!=null) {
            heartBeatHandler.removeCallbacksAndMessages(null);
            heartBeatHandler = null;
        }
        removeHeartBeat();
        if (uiHandler!=null) {
            uiHandler.removeCallbacksAndMessages(null);
            uiHandler = null;
        }
        ChatMsgReceiver.removeReceiveControlMsgCallback(controlMsgCallback);
        ChatMsgReceiver.removeSendControlMsgCallback(sendStateCallback);
        ChatMsgReceiver.removeReceiveCallback(msgCallback);
        ChatMsgReceiver.removeReceiveControlOfflineMsgCallback(controlOfflineCallback);
    }

    /**
     * Score 2 is shown as the peer going offline only on the non-host side, and score 14 only on
     * the host side. Heartbeat watching stops in every case.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGameOverNotifyEvent(GameOverEvent event) {
        switch (event.getScore()) {
            case 2: {
                if (!isHost) {
                    showOfflineDialog("对方已离线");
                }
                break;
            }
            case 14: {
                if (isHost) {
                    showOfflineDialog("对方已离线");
                }
                break;
            }
            default:
                break;
        }
        removeHeartBeat();
    }

    @Override
    public void onGetUserDetailFailure(int code, String message) {}

    /**
     * Stores the peer's prices and ids, picks the normal buttons (no call type or missing ids) or
     * the call buttons, and places names and avatars with the host on the left. When the game
     * started inside a video call, both video views are bound at once. peerInfoLoaded is set last,
     * after every field the call buttons need.
     */
    @Override
    public void onGetUserDetailSuccess(UserDetailBean bean) {
        peerDetail = bean;
        if (peerDetail != null) {
            videoPrice = bean.getVideoPrice();
            audioPrice = bean.getAudioPrice();
            if (avChatType == -1 || peerImId == 0 || TextUtils.isEmpty(peerYxId)) {
                setBtnNormalUI(true, -1);
            } else {
                setBtnNormalUI(false, avChatType);
            }
            if (isHost) {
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
            peerUserId = bean.getId();
            peerYxId = bean.getYxId();
            peerNickname = bean.getNickname();

            boolean peerCameraStatus = false;
            if (optActHelper != null) {
                optActHelper.setUserInfo(bean, false);
                peerCameraStatus = optActHelper.isPeerVideoOff();
            }
            if (avChatType == ChannelType.VIDEO.getValue()) { // 如果游戏开始时是视频连接，需要设置相对应的界面
                showVideo(peerImId, peerCameraStatus, false);
            }
            peerInfoLoaded = true;
        }
    }

    /**
     * The word list request failed: the change button lets the user retry. At the very start of
     * the game the host also starts a 15 s timer, whose expiry advances to state 1; with no words
     * there, that requests the list again.
     */
    @Override
    public void onGetWordsFailed(int code, String msg) {
        tvChange.setVisibility(View.VISIBLE);
        if (wordAdapter==null && gameState==0 && isHost) { // 首次拉取谜底失败也开始倒计时，到时重新拉取
            startCountdown(15);
        }
    }

    /**
     * An empty or missing list is ignored. The first list builds the adapter, and for the host at
     * game start it starts the 15 s choosing timer. Later lists, from the change button or a
     * retry, replace the words in place.
     */
    @Override
    public void onGetWordsSuccess(KeyWordResponse response) {
        if (response!=null && response.getList()!=null&&response.getList().size()>0) {
            if (wordAdapter==null) {
                initWordAdapter();
                wordAdapter.setNewInstance(response.getList());
                if (gameState==0&&isHost) { // 刚开始游戏，画图者第一次拉取谜底
                    startCountdown(15);
                }
            } else {
                wordAdapter.setList(response.getList());
            }
            tvChange.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onInitLazyData() {}

    /**
     * Wires the drawing board, tool selectors, chat list and button listeners, lays out the
     * round-one start screen, then loads the peer detail and starts the heartbeat.
     */
    @Override
    public void onInitView() {

        // 画板回调
        drawView.setOnDrawCompleteListener(new DrawView.OnDrawCompleteListener() {
            @Override
            public void onDrawComplete(PaintData data) {
                GameControlAttachment attachment = new GameControlAttachment();
                GuessGameData drawData = new GuessGameData();
                drawData.setHandle(1);
                drawData.setPaths(data.getPaths());
                drawData.setLineWidth(data.getLineWidth());
                drawData.setHeight(data.getHeight());
                drawData.setWidth(data.getWidth());
                drawData.setColor(data.getColor());
                attachment.setType("2");
                attachment.setGuessGameData(drawData);
                ImChatBean bean = ChatHelper.createCustomMsg(attachment.toJson(false), peerImId);
                sendMessage(bean);
            }
        });

        // The pen is the tool selected at start.
        tvPen.setSelected(true);
        llPenColor.setSelected(false);
        tvEraser.setSelected(false);
        showRoundStartUi();

        penStrokeWidthChooseView.setDrawView(drawView);
        eraserStrokeWidthChooseView.setDrawView(drawView);
        colorHorizontalScrollView.setDrawView(drawView);
        colorHorizontalScrollView.setOnColorChangedListener(new ColorHorizontalScrollView.OnColorChangedListener() {
            @Override
            public void onChanged(int color) {
                rivPenColor.setImageDrawable(new ColorDrawable(color));
            }
        });
        rivPenColor.setImageDrawable(new ColorDrawable(colorHorizontalScrollView.getCurrentColor()));
        rvMsg.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvMsg.setAdapter(msgAdapter);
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
        loadUserInfo();
        addHeartBeat();
    }

    /**
     * Pen, colour and eraser each select themselves, show their own option strip and set the
     * board's tool. Clear asks first, then clears the local board and sends handle 2. Quitting
     * asks first, then sends handle 6 before finishing.
     */
    @OnClick({3641, 3182, 3609, 3121, 3660, 3595, 3122})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.tv_pen) {
            tvPen.setSelected(true);
            llPenColor.setSelected(false);
            tvEraser.setSelected(false);
            penStrokeWidthChooseView.setVisibility(View.VISIBLE);
            colorHorizontalScrollView.setVisibility(View.GONE);
            llEraser.setVisibility(View.GONE);
            drawView.setCurrentState(DrawView.State.PEN);
        } else if (id == R.id.ll_pen_color) {
            tvPen.setSelected(false);
            llPenColor.setSelected(true);
            tvEraser.setSelected(false);
            penStrokeWidthChooseView.setVisibility(View.GONE);
            colorHorizontalScrollView.setVisibility(View.VISIBLE);
            llEraser.setVisibility(View.GONE);
            drawView.setCurrentState(DrawView.State.PEN);
        } else if (id == R.id.tv_eraser) {
            tvPen.setSelected(false);
            llPenColor.setSelected(false);
            tvEraser.setSelected(true);
            penStrokeWidthChooseView.setVisibility(View.GONE);
            colorHorizontalScrollView.setVisibility(View.GONE);
            llEraser.setVisibility(View.VISIBLE);
            drawView.setCurrentState(DrawView.State.ERASER);
        } else if (id == R.id.iv_clear) {
            new AlertDialog.Builder(getActivity())
                    .setTitle("提示")
                    .setMessage("确定清空画布嘛")
                    .setNegativeButton("不行", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }).setPositiveButton("好的", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    drawView.clear();
                    GameControlAttachment attachment = new GameControlAttachment();
                    GuessGameData data = new GuessGameData();
                    data.setHandle(2);
                    attachment.setType("2");
                    attachment.setGuessGameData(data);
                    ImChatBean bean = ChatHelper.createCustomMsg(attachment.toJson(false), peerImId);
                    sendMessage(bean);
                }
            }).create().show();

        } else if (id == R.id.tv_type_answer) {
            if (!CheckClickUtils.isFastClick()) {
                showTypeAnswerDialog();
            }

        } else if (id == R.id.tv_change) {
            if (!CheckClickUtils.isFastClick()) {
                keyWordsPresenter.getGuessKeyWords(usedWords);
            }

        } else if (id == R.id.iv_close) {
            if (!CheckClickUtils.isFastClick()) {
                new GameHintDialog.Builder(getContext())
                        .setTitle("确定要退出游戏吗？")
                        .setCancelText("取消")
                        .setConfirmText("退出")
                        .setConfirmListener(new GameHintDialog.CommonConfirmClickListener() {
                            @Override
                            public void onConfirmClick() {
                                GameControlAttachment attachment = new GameControlAttachment();
                                GuessGameData data = new GuessGameData();
                                data.setHandle(6);
                                attachment.setType("2");
                                attachment.setGuessGameData(data);
                                ImChatBean bean = ChatHelper.createCustomMsg(attachment.toJson(false), peerImId);
                                sendMessage(bean);
                                finishGame();
                            }
                        })
                        .create().show();
            }
        }
    }

    /**
     * Unregisters the session timeout listener and drops every pending heartbeat and offline
     * runnable.
     */
    public void removeHeartBeat() {
        IMClient.getInstance().removeTimeOutListener(ServiceOuterClass.Service.game_scene, "" + getInviteeId());
        if (heartBeatHandler != null) {
            heartBeatHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onReportGameResultFailure(int code, String message) {

    }

    @Override
    public void onReportGameResultSuccess() {

    }

    /**
     * Results are reported only when the current user is not male, and only from the guesser's
     * states (2 for the non-host, 6 and 7 for the host).
     */
    private void reportGameResult(boolean isSuccess) {
        if (!UserManager.isMale()) {
            reportPresenter.reportGameResult(isSuccess);
        }
    }

    /**
     * Ends the current game session, then creates a new game with the peer, passing whether a call
     * is already established. Only after creation succeeds does it send the peer an invitation
     * with the same game type 2.
     */
    private void requestGameReStart() {
        GameOverTask gameOverMsgTask = new GameOverTask(getInviteeId(), getInviterId());
        IMClient.getInstance().sendMsg(gameOverMsgTask);
        final boolean[] hasAgreed = {false};
        if (optActHelper != null) {
            hasAgreed[0] = optActHelper.isCallEstablished();
        }
        GameAvcahtUtils.createGomokuGame(getActivity(), peerUserId, hasAgreed[0], 2, new GameAvcahtUtils.CreateGameListener() {
            @Override
            public void onCreteGameSuccess(long targetImId) {
                IMClient.getInstance().sendMsg(new GameInviteTask(peerImId, UserManager.getImId(),2));
            }

            @Override
            public void onCreteGameFailure() {}
        });
    }

    /**
     * Restarts this fragment for a new game without recreating it: roles, flags, words and timers
     * go back to their start values, the boards and dialogs are cleared, and the heartbeat, user
     * detail and round-one start screen are set up again.
     */
    public void reset(boolean isHost, int avChatType) {
        removeHeartBeat();
        this.isHost = isHost;
        wasHost = isHost;
        gameEnded =false;
        roundEnded = false;
        nextRoundRequested = false;
        usedWords.clear();
        gameState=0;
        currentKeyword =null;
        this.avChatType = avChatType;
        if (countdownDisposable!=null) {
            countdownDisposable.dispose();
        }
        // Dropping the adapter makes the next word list rebuild it, which is also the case where
        // onGetWordsSuccess starts the host's 15 s choosing timer.
        wordAdapter = null;
        tvTime.setVisibility(View.INVISIBLE);
        tvTypeAnswer.setVisibility(View.GONE);
        drawView.clear();
        guessView.clear();
        dismissGameHintDialog();
        loadUserInfo();
        addHeartBeat();
        showRoundStartUi();
    }

    /**
     * Scrolls to the last item; an empty list gives position 0. The scroll runs 100 ms later on
     * uiHandler instead of right after the insertion.
     */
    private void scrollToBottom() {
        if (rvMsg != null && msgAdapter != null) {
            int count = msgAdapter.getData().size();
            int position = count - 1;
            if (position < 0) {
                position = 0;
            }
            final int scrollPosition = position;
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (rvMsg != null) {
                        rvMsg.scrollToPosition(scrollPosition);
                    }
                }
            }, 100);
        }
    }


    /**
     * 发送文字消息并显示到列表
     */
    private void sendChat(ImChatBean bean, Map<String, String> extarMap) {
        if (bean == null) {
            return;
        }
        // The message is stored locally before it is sent. A non-null extra map selects the
        // ChatTask constructor that carries it.
        chatDb.insertOrReplace(bean);
        ChatTask task = null;
        if (extarMap == null) {
            task = new ChatTask(bean);
        } else {
            task = new ChatTask(bean, extarMap);
        }
        IMClient.getInstance().sendMsg(task);
        EventBus.getDefault().post(new SendEvent(bean));
        addMsgToList(new MsgBean(UserManager.getUserName(),bean.getContent()));
    }



    /**
     * Sends one heartbeat for this game session and schedules the next one 30 s later.
     * offlineRunnable, below it, is what the 60 s timer in addHeartBeat fires.
     */
    private final Runnable heartBeatRunnable=new Runnable() {
        @Override
        public void run() {
            IMClient.getInstance().sendMsg(new GameHeartBeatTask(getInviterId(),getInviteeId()));
            heartBeatHandler.postDelayed(this,30000);
        }
    }, offlineRunnable=new Runnable() {
        @Override
        public void run() {
            showOfflineDialog("您已离线");
        }
    };

    /**
     * Every game-control message goes through here, so each one is tracked by id until it is
     * confirmed or swept as timed out.
     */
    private void sendMessage(ImChatBean bean) {
        ChatTask task = new ChatTask(bean);
        pendingMessages.add(bean);
        taskMap.put(bean.getMsgId(), task);
        ChatHelper.sendTask(task);
    }

    /**
     * With show true the mic and hang-up buttons appear, plus the audio-only controls for type 1
     * or the camera controls for type 2; other types leave those controls as they were. With show
     * false all call controls are hidden.
     */
    private void setAVChatBtnUI(boolean show,int type) {
        if (ivMic!=null&&ivHangUp!=null) {
            if (show) {
                ivMic.setVisibility(View.VISIBLE);
                ivHangUp.setVisibility(View.VISIBLE);
                if (type==1) {
                    setAudioUI(true);
                    setVideoUI(false);
                } else if (type==2) {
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
    }

    private void setAudioUI(boolean show) {
        if (ivVoice!=null) {
            ivVoice.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Also stores the call type. The normal group (game and call-start buttons) and the in-call
     * controls are never visible together. The gift button is visible only to male users in either
     * layout.
     */
    public void setBtnNormalUI(boolean normal,int avChatType) {
        this.avChatType = avChatType;
        if (normal) {
            if (groupNormal!=null) {
                groupNormal.setVisibility(View.VISIBLE);
            }
            setAVChatBtnUI(false,avChatType);
        } else {
            if (groupNormal!=null) {
                groupNormal.setVisibility(View.INVISIBLE);
            }
            setAVChatBtnUI(true,avChatType);
        }
        if (ivGift!=null) {
            if (UserManager.isMale()) {
                ivGift.setVisibility(View.VISIBLE);
            } else {
                ivGift.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Uses a gray placeholder both while loading and when the avatar fails to load.
     */
    private void setImage(ImageView imageView,String avatar) {
        if (imageView!=null) {
            GlideApp.with(this)
                    .load(avatar)
                    .error(R.color.gray7)
                    .placeholder(R.color.gray7)
                    .into(imageView);
        }
    }

    /**
     * The local view follows the local camera state. The peer's view is changed only when
     * isPeerOperation is true, so a local camera toggle leaves it as it was.
     */
    private void setVideoChatUI(boolean isPeerVideoOff, boolean isPeerOperation) {
        if (isHost) {
            if (optActHelper != null && optActHelper.isEnableCamera()) {
                llVideoLeft.setVisibility(View.VISIBLE);
            } else {
                llVideoLeft.setVisibility(View.GONE);
            }
            if (isPeerOperation) {
                if (!isPeerVideoOff) {
                    llVideoRight.setVisibility(View.VISIBLE);
                } else {
                    llVideoRight.setVisibility(View.GONE);
                }
            }
        } else {
            if (optActHelper != null && optActHelper.isEnableCamera()) {
                llVideoRight.setVisibility(View.VISIBLE);
            } else {
                llVideoRight.setVisibility(View.GONE);
            }
            if (isPeerOperation) {
                if (!isPeerVideoOff) {
                    llVideoLeft.setVisibility(View.VISIBLE);
                } else {
                    llVideoLeft.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Hiding the camera controls also hides both video views.
     */
    private void setVideoUI(boolean show) {
        if (ivCamera!=null) {
            ivCamera.setVisibility(show ? View.VISIBLE : View.GONE);
        }
        if (ivChangeCamera!=null) {
            ivChangeCamera.setVisibility(show ? View.VISIBLE : View.GONE);
        }
        if (!show) {
            if (llVideoLeft!=null) {
                llVideoLeft.setVisibility(View.GONE);
            }
            if (llVideoRight!=null) {
                llVideoRight.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Mutes or unmutes the local video and audio streams to match the helper's camera and mic
     * state before the local view is attached.
     */
    public void setupLocalVideo(NERtcVideoView videoView) {
        NERtcEx.getInstance().muteLocalVideoStream(!optActHelper.isEnableCamera());
        NERtcEx.getInstance().muteLocalAudioStream(optActHelper.isMute());
        LogUtils.logDebug("ccc0415","draw guess setupLocalVideo isMute = "+optActHelper.isMute());
        if (optActHelper != null) {
            optActHelper.setupLocalView(videoView);
        }
    }

    public void setupRemoteVideo(NERtcVideoView videoView, long uid) {
        if (optActHelper != null) {
            optActHelper.setupRemoteView(videoView, uid);
        }
    }

    /**
     * Recharge opens the diamond purchase for code 502 and the chat-coin purchase for code 511;
     * nothing happens if no session listener is registered.
     */
    private void showDiamondDialog(String hintStr, int code) {
        new CommonHintDialog.Builder(getActivity())
                .setContent(hintStr)
                .setCancelText("取消")
                .setConfirmText("充值")
                .setConfirmClickListener(new CommonHintDialog.CommonConfirmClickListener() {
                    @Override
                    public void onConfirmClick() {
                        if (ImUIKit.getSessionEventListener()!=null) {
                            if (code==502) {
                                ImUIKit.getSessionEventListener().toRechargeDiamond(getActivity(), 1);
                            } else if (code==511) {
                                ImUIKit.getSessionEventListener().toRechargeChatCoin(getActivity());
                            }
                        }
                    }
                })
                .create()
                .show();
    }

    private void showGameDefeatDialog() {
        dismissGameResultDialog();
    }

    /**
     * Male users' messages go through the paid-chat request first, and onChatSuccess or
     * onChatFailed decides what happens next. Other users send directly.
     */
    private void showInputDialog() {
        DrawGuessInputDialog inputDialog = new DrawGuessInputDialog.Builder(getActivity())
                .setSendListener(new DrawGuessInputDialog.SendListener() {
                    @Override
                    public void dismiss() {
                        if (uiHandler != null) {
                            uiHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    KeyboardUtils.hideSoftInput(getActivity());
                                }
                            }, 50);
                        }
                    }

                    @Override
                    public void onSendClick(String content) {
                        ImChatBean bean = ChatHelper.createTextMsg(content, peerImId);
                        if (UserManager.isMale()) { // 判断是否请求扣费发消息
                            chatConsumePresenter.chatConsume(peerUserId, content, "", bean);
                        } else {
                            sendChat(bean,bean.getExtraMap());
                        }
                    }
                })
                .create();
        inputDialog.show();
    }

    /**
     * Replaces any earlier offline dialog. It cannot be cancelled, so the only way out is exiting
     * the game.
     */
    private void showOfflineDialog(String hint) {
        dismissOfflineDialog();
        offlineDialog = new GameHintDialog.Builder(getContext())
                .setContent(hint)
                .setConfirmText("退出游戏")
                .setConfirmListener(new GameHintDialog.CommonConfirmClickListener() {
                    @Override
                    public void onConfirmClick() {
                        finishGame();
                    }
                })
                .setCancelable(false)
                .create();
        offlineDialog.show();
    }

    /**
     * Accepting starts the matching call through the male request path with confirmed set to true.
     * Refusing sends a game type "102" message straight through ChatHelper, so that message is not
     * tracked in pendingMessages.
     */
    private void showReceiveAvChatDialog(ChannelType channelType,long imId) {
        String hint = "";
        if (channelType==ChannelType.AUDIO) {
            hint = "对方邀请你开启音频";
        } else if (channelType==ChannelType.VIDEO) {
            hint = "对方邀请你开启视频";
        }
        ReceiveAVChatInGameDialog dialog = ReceiveAVChatInGameDialog.newInstance(hint);
        dialog.setConfirmListener(new ReceiveAVChatInGameDialog.CommonConfirmClickListener() {
            @Override
            public void onConfirmClick() {
                if (channelType==ChannelType.AUDIO) {
                    maleRequestVoice("语音连接中", true);
                } else if (channelType==ChannelType.VIDEO) {
                    maleRequestVideo("视频连接中", true);
                }
            }
        });
        dialog.setCancelListener(new ReceiveAVChatInGameDialog.CommonCancelClickListener() {
            @Override
            public void onCancelClick() {
                if (channelType==ChannelType.AUDIO||channelType==ChannelType.VIDEO) {
                    GameControlAttachment attachment = new GameControlAttachment();
                    attachment.setType("102");
                    ImChatBean bean = ChatHelper.createCustomMsg(attachment.toJson(false), imId);
                    ChatHelper.sendCustomMsg(bean);
                }
            }
        });
        dialog.show(getActivity().getSupportFragmentManager(), ReceiveAVChatInGameDialog.TAG);
    }

    /**
     * Ignores a zero id or this user's own id. When the call ended both video views are hidden;
     * otherwise local and remote views are bound with the host on the left and visibility is set
     * from the peer's camera state.
     */
    public void showVideo(long uId, boolean muteVideo, boolean hasTerminate) {
        if (uId != 0 && uId != UserManager.getImId()) {
            if (hasTerminate) {
                if (llVideoLeft != null) {
                    llVideoLeft.setVisibility(View.GONE);
                }
                if (llVideoRight != null) {
                    llVideoRight.setVisibility(View.GONE);
                }
            } else {
                if (isHost) {
                    setupLocalVideo(llVideoLeft);
                    setupRemoteVideo(llVideoRight, peerImId);
                } else {
                    setupLocalVideo(llVideoRight);
                    setupRemoteVideo(llVideoLeft, peerImId);
                }
                setVideoChatUI(muteVideo, true);
            }
        }
    }

    private void showVipDialog() {
        new CommonVipDialog.Builder(getActivity())
                .setContent("非VIP仅能和一个美女聊天，领取VIP聊天美女不限哦")
                .setCancelText("取消")
                .setConfirmText("领取VIP")
                .setConfirmClickListener(new CommonVipDialog.ConfirmClickListener() {
                    @Override
                    public void onConfirmClick() {
                        if (ImUIKit.getSessionEventListener()!=null) {
                            ImUIKit.getSessionEventListener().toRechargeVip(getActivity());
                        }
                    }
                })
                .create()
                .show();
    }

    /**
     * Only one wait dialog exists at a time; its dismiss callback clears the reference. When its
     * timer ends without an answer, male users see a toast and the pending call is cancelled.
     */
    private void showWaitAVChatDialog(String waitHint) {
        if (waitAVChatDialog == null) {
            waitAVChatDialog = WaitAVChatInGameDialog.newInstance(waitHint);
            waitAVChatDialog.setDismissClickListener(new WaitAVChatInGameDialog.DismissClickListener() {
                @Override
                public void onDismiss() {
                    waitAVChatDialog =null;
                }

                @Override
                public void onTimerEnd() {
                    if (UserManager.isMale()) {
                        ToastUtils.showShort("对方无应答");
                        if (getActivity() != null && optActHelper != null) {
                            optActHelper.cancelAVChatCall();
                        }
                    }
                }
            });
            waitAVChatDialog.show(getChildFragmentManager(), WaitAVChatInGameDialog.TAG);
        }
    }

    private void showWinDialog() {
        dismissGameResultDialog();
    }

    /**
     * 接收游戏控制消息
     */
    private ChatMsgReceiver.OnReceiveControlMsgCallback controlMsgCallback = new ChatMsgReceiver.OnReceiveControlMsgCallback() {
        // Receiver callbacks are dropped while the activity is missing or finishing. Otherwise the
        // message is moved to the main thread before onDataReceived touches the views and game
        // state.
        @Override
        public void onReceiveMsg(ImChatBean bean) {
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }

            Single.just(bean).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<ImChatBean>() {
                @Override
                public void onSubscribe(@NonNull Disposable d) {
                }

                @Override
                public void onSuccess(@NonNull final ImChatBean bean) {
                    DrawGuessFg.this.onDataReceived(bean);
                }

                @Override
                public void onError(@NonNull Throwable e) {
                }
            });


        }
    };
    /**
     * 接收文字类消息
     */
    private ChatMsgReceiver.OnReceiveCallback msgCallback = new ChatMsgReceiver.OnReceiveCallback() {
        // Accepts only text messages (type 0) from the current peer. Unread ones are marked with
        // state 3 in the local database before the line is added on the UI thread.
        @Override
        public void onReceiveMsg(final ImChatBean bean) {
            Activity activity = getActivity();
            if (activity == null) {
                return;
            }
            if (bean == null || bean.getMsgType() != 0) {
                //过滤所有非文本类消息
                return;
            }
            //不是当前会话的消息，直接过滤
            if (bean.getSenderId() != peerImId) {
                return;
            }
            //更新已读状态
            if (bean.isUnread()) {
                bean.setState(3);
                chatDb.update(bean);
            }
            //添加到ui
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    addMsgToList(new MsgBean(peerNickname, bean.getContent()));
                }
            });
        }

        @Override
        public void onReceiveMsgState(ImChatBean bean) {}
    };

    /**
     * Offline control messages take the same path as live ones, so a handle delivered late still
     * drives the state machine.
     */
    private ChatMsgReceiver.OnReceiveControlOfflineMsgCallback controlOfflineCallback = new ChatMsgReceiver.OnReceiveControlOfflineMsgCallback() {
        @Override
        public void onReceiveMsg(ImChatBean bean) {
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }

            Single.just(bean).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<ImChatBean>() {
                @Override
                public void onSubscribe(@NonNull Disposable d) {
                }

                @Override
                public void onSuccess(@NonNull final ImChatBean bean) {
                    DrawGuessFg.this.onDataReceived(bean);
                }

                @Override
                public void onError(@NonNull Throwable e) {
                }
            });
        }
    };
    /**
     * 接收自己消息状态变化
     */
    private ChatMsgReceiver.OnSendControlMsgCallback sendStateCallback = new ChatMsgReceiver.OnSendControlMsgCallback() {
        // Runs on the main thread, like the timeout sweep, so both change pendingMessages from the
        // same thread. A confirmed message id removes the matching pending entry and its task.
        @Override
        public void onSendMsgState(final long messageId) {

            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }
            Single.just(messageId).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<Long>() {
                @Override
                public void onSubscribe(@NonNull Disposable d) {
                }

                @Override
                public void onSuccess(@NonNull Long messageId) {
                    Iterator<ImChatBean> iterator = pendingMessages.iterator();
                    while (iterator.hasNext()) {
                        ImChatBean bean = iterator.next();
                        if (bean.getMsgId() == messageId) {
                            iterator.remove();
                            taskMap.remove(messageId);
                        }
                    }
                }

                @Override
                public void onError(@NonNull Throwable e) {
                }
            });
        }
    };


}
