/*
 * Shows a full-width, non-cancelable gomoku battle dialog in one of three modes: inviter waiting
 * for the other side, invitee deciding whether to play, or random matching. Inviter and invitee
 * modes draw both players from the passed bean and run a 60-second countdown, and the dialog
 * closes itself when it ends. Matching mode asks the server for an opponent, counts down three
 * seconds, creates a game and sends an IM invite, then waits up to ten seconds for the answer. It
 * starts a new match after a failure, a refusal or silence. IM callbacks are registered from
 * initViews and unregistered in onDestroy, only in matching mode, and every countdown stores its
 * subscription in one shared disposable field.
 */
package com.netease.nim.avchatkit2.widget;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import cn.brivovia.im.sdk.IMClient;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.makeramen.roundedimageview.RoundedImageView;
import com.netease.nim.avchatkit.R;
import com.netease.nim.avchatkit.R2;
import com.netease.nim.avchatkit2.model.bean.InviteGomokuBean;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.ralmero.avchatbiz.msg.game.GameAnswerTask;
import com.ralmero.avchatbiz.msg.game.GameDisInviteTask;
import com.ralmero.avchatbiz.msg.game.GameInviteTask;
import com.ralmero.avchatbiz.msg.receiver.GameMsgReceiver;
import com.ralmero.baselib.apiservice.CommonApiService;
import com.ralmero.baselib.base.BaseDialogFragment;
import com.ralmero.baselib.base.GlideApp;
import com.ralmero.baselib.base.UserManager;
import com.ralmero.baselib.entity.CreateGameReqBean;
import com.ralmero.baselib.entity.CreateGameResBean;
import com.ralmero.baselib.entity.GameMatchResponse;
import com.ralmero.baselib.event.GomokuMatchAuthEvent;
import com.ralmero.baselib.event.GomokuMatchRechargeDiamondEvent;
import com.ralmero.baselib.net.exception.ErrorException;
import com.ralmero.baselib.net.factory.ServiceFactory;
import com.ralmero.baselib.net.observer.ToastObserver;
import com.ralmero.baselib.net.transformer.LifeCycleTransformer;
import com.ralmero.baselib.net.transformer.RemoteTransformer;
import com.ralmero.baselib.utils.CheckClickUtils;
import com.ralmero.baselib.utils.ReportUMCustomEventUtils;
import com.ralmero.baselib.widget.CommonHintDialog;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

import pb_msg_game_scene.GameScene;

public class BattleGomokuDialog extends BaseDialogFragment {

    public static final String TAG = BattleGomokuDialog.class.getSimpleName();

    /**
     * Argument keys written by newInstance and read back in onInitView, so the mode and bean come
     * back after the fragment is recreated.
     */
    private static final String KEY_TYPE = "type";
    private static final String KEY_DATA = "data";

    /**
     * Mode values stored under KEY_TYPE; TYPE_MATCHING is the only mode that registers IM
     * callbacks and talks to the match and create-game APIs.
     */
    public static final int TYPE_INVITER = 1;
    public static final int TYPE_INVITEE = 2;
    public static final int TYPE_MATCHING = 3;

    @BindView(R2.id.matching_image)
    public SVGAImageView matchingImage;
    @BindView(R2.id.group_inviter)
    public Group groupInviter;
    @BindView(R2.id.iv_left_avatar)
    public RoundedImageView ivLeftAvatar;
    @BindView(R2.id.tv_left_nickname)
    public TextView tvLeftNickname;
    @BindView(R2.id.iv_right_avatar)
    public RoundedImageView ivRightAvatar;
    @BindView(R2.id.tv_right_nickname)
    public TextView tvRightNickname;
    @BindView(R2.id.tv_cancel_countdown)
    public TextView tvCancelCountdown;
    @BindView(R2.id.iv_cancel)
    public ImageView ivCancel;
    @BindView(R2.id.group_invitee)
    public Group groupInvitee;
    @BindView(R2.id.tv_start_countdown)
    public TextView tvStartCountdown;
    @BindView(R2.id.iv_refuse)
    public ImageView ivRefuse;
    @BindView(R2.id.iv_start)
    public ImageView ivStart;
    @BindView(R2.id.tv_hint)
    public TextView tvHint;
    /**
     * Called on inviter timeout, on inviter cancel and on invitee refuse; the matching branches of
     * this class do not call it.
     */
    private CancelListener cancelListener;
    // 对局相关界面数据
    private InviteGomokuBean bean;
    /**
     * Set from the arguments in onInitView before initViews runs, because registerObserves and
     * every mode branch read it.
     */
    private int type;

    /**
     * Holds the subscription of whichever countdown is running; the two matching timers dispose it
     * before starting a new one, and onDestroy disposes it.
     */
    private Disposable disposable;

    // 匹配接口
    private long matchedCalledImid;
    /**
     * Result of the latest gameMatch call; it stays null until a response arrives, and the
     * three-second countdown treats null at zero as no opponent or a match error.
     */
    private GameMatchResponse matchedData;
    /**
     * Set by a failed gameMatch call; at countdown zero it decides between a toast plus rematch
     * and closing with "no one to match".
     */
    private boolean isMatchError;

    //排除重复匹配
    private List<Long> matchedUids = new ArrayList<>();

    /**
     * Passes an empty bean so that bean is non-null, which initViews needs before it sets up any
     * mode.
     */
    public static BattleGomokuDialog newInstance(int type) {
        return newInstance(type, new InviteGomokuBean());
    }

    /**
     * The bean is stored as a Serializable in the arguments, so InviteGomokuBean has to stay
     * serializable for this to work.
     */
    public static BattleGomokuDialog newInstance(int type, InviteGomokuBean data) {
        Bundle bundle = new Bundle();
        BattleGomokuDialog dialog = new BattleGomokuDialog();
        bundle.putInt(KEY_TYPE, type);
        bundle.putSerializable(KEY_DATA, data);
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * Callbacks are registered before anything else, and nothing more happens when bean is null.
     * Matching mode reuses the inviter group for the cancel button and countdown; its hint text is
     * set later by resetMatchingData.
     */
    private void initViews() {
        registerObserves(true);
        if (bean != null) {
            if (type == TYPE_INVITER) {
                tvHint.setText("等待对方进入");
                groupInviter.setVisibility(View.VISIBLE);
                groupInvitee.setVisibility(View.GONE);
            } else if (type == TYPE_INVITEE) {
                tvHint.setText("是否敢和我一战");
                groupInvitee.setVisibility(View.VISIBLE);
                groupInviter.setVisibility(View.GONE);
            } else if (type == TYPE_MATCHING) {
                groupInviter.setVisibility(View.VISIBLE);
                groupInvitee.setVisibility(View.GONE);
            }

            // Matching mode ignores the bean's avatars and names and fills the left side from
            // UserManager in resetMatchingData.
            if (type == TYPE_MATCHING) {
                startMatching();
            } else {
                GlideApp.with(getContext())
                        .load(bean.getLeftAvatar())
                        .placeholder(R.color.gray7)
                        .error(R.color.gray7)
                        .into(ivLeftAvatar);
                GlideApp.with(getContext())
                        .load(bean.getRightAvatar())
                        .placeholder(R.color.gray7)
                        .error(R.color.gray7)
                        .into(ivRightAvatar);
                // Nicknames replace the layout text only when non-empty, so a blank name keeps
                // whatever the layout shows.
                if (!TextUtils.isEmpty(bean.getLeftNickname())) {
                    tvLeftNickname.setText(bean.getLeftNickname());
                }
                if (!TextUtils.isEmpty(bean.getRightNickname())) {
                    tvRightNickname.setText(bean.getRightNickname());
                }
                // One 60-second timer serves both inviter and invitee; it reads type on each tick
                // to choose which countdown view to update.
                startTimer();
            }
        }

    }

    /****************************** 匹配相关 Start ******************************/

    private void startMatching() {
        // Every round starts in state 0, where the cancel button just closes the dialog without
        // sending a withdrawal.
        matchingState = 0;
        // A non-zero id means an invite went to an earlier opponent, so a GameDisInviteTask
        // withdraws it before the next opponent is picked.
        if (matchedCalledImid != 0) {
            IMClient.getInstance().sendMsg(new GameDisInviteTask(matchedCalledImid, UserManager.getImId()));
        }
        matchedData = null;
        isMatchError = false;
        // Cleared after the withdrawal so a later rematch does not withdraw the same invite again.
        matchedCalledImid = 0;
        // The countdown starts before the request is sent. If the response has not arrived when
        // the countdown hits zero, matchedData is still null and the round ends as "no one" or
        // "error".
        startMatchingTimer();
        resetMatchingData();

        // Sends every uid matched so far in this dialog; the list only grows, once per successful
        // response.
        ServiceFactory.createDefaultService(CommonApiService.class)
                .gameMatch(matchedUids)
                .compose(new RemoteTransformer<>(getContext()))
                .compose(new LifeCycleTransformer<>(this))
                .subscribe(new ToastObserver<GameMatchResponse>(getContext()) {
                    @Override
                    public void onError(ErrorException e) {
                        super.onError(e);
                        ReportUMCustomEventUtils.reportNetworkError("/paradisebj/api/game/match");
                        // Read only at countdown zero, so an error shows no retry until the three
                        // seconds run out.
                        isMatchError = true;
                    }

                    @Override
                    public void onCatchNext(GameMatchResponse gameMatchResponse) throws Exception {
                        matchedData = gameMatchResponse;
                        // Each returned uid is added to the exclusion list before the round's game
                        // is created, so the next gameMatch call in this dialog sends it too.
                        if (matchedData != null) {
                            matchedUids.add(matchedData.getUid());
                        }
                        // Reset on success so an error from an earlier round cannot trigger a
                        // retry once an opponent exists.
                        isMatchError = false;
                    }
                });
    }

    /**
     * 首次匹配时倒计时立即开始，之后延迟一秒开始
     */
    private boolean isFirst = true;

    /**
     * 匹配中倒计时器
     */
    private void startMatchingTimer() {
        // Skipped when the host activity is gone, because the callbacks touch views and show
        // toasts.
        if (getActivity() != null && !getActivity().isFinishing()) {
            // Stops the waiting timer or a previous matching timer so only one countdown writes to
            // tvCancelCountdown.
            if (disposable != null) {
                disposable.dispose();
            }
            // The first round ticks at once and later rounds wait one second. take(4) emits 0 to
            // 3, shown as "3s", "2s", "1s", "0s", and the decision runs on tick 3.
            Observable.interval(isFirst ? 0 : 1, 1, TimeUnit.SECONDS)
                    .take(4)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(new LifeCycleTransformer<>(BattleGomokuDialog.this))
                    .subscribe(new Observer<Long>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            disposable = d;
                        }

                        @Override
                        public void onNext(Long aLong) {
                            if (tvCancelCountdown != null) {
                                tvCancelCountdown.setText((3 - aLong) + "s");
                            }

                            if (3 - aLong == 0) {
                                if (matchedData != null) {
                                    // Creates the game against the matched uid; only after success
                                    // is the IM invite sent, and its result comes back through
                                    // gameInviteRspback.
                                    ServiceFactory.createDefaultService(CommonApiService.class)
                                            .createGomokuGame(new CreateGameReqBean(matchedData.getUid(), false, 1))
                                            .compose(new RemoteTransformer<>(getContext()))
                                            .compose(new LifeCycleTransformer<>(BattleGomokuDialog.this))
                                            .subscribe(new ToastObserver<CreateGameResBean>(getContext()) {
                                                @Override
                                                public void onCatchNext(CreateGameResBean createGameResBean) throws Exception {
                                                    // matchingState stays 0 here; it only moves to 1
                                                    // when onGameInviteRsp reports 0.
                                                    IMClient.getInstance().sendMsg(new GameInviteTask(Long.valueOf(matchedData.getImId()), UserManager.getImId(), 1));
                                                }

                                                @Override
                                                public void onError(ErrorException e) {
                                                    // Codes 502 and 505 close this dialog and open a
                                                    // recharge or verification prompt. Codes 525 to 527
                                                    // toast and start a new match, and any other code
                                                    // toasts the server message, reports it and closes.
                                                    int errorCode = e.errorCode;
                                                    if (errorCode == 502) {
                                                        showDiamondDialog(getContext(), "每局需消耗10钻，您的钻石余额不足请充值", 0);
                                                        dismissAllowingStateLoss();
                                                    } else if (errorCode == 505) {
                                                        showAuthHintDialog(getContext());
                                                        dismissAllowingStateLoss();
                                                    } else if (errorCode == 525) {
                                                        ToastUtils.showShort("对方忙碌中");
                                                        startMatching();
                                                    } else if (errorCode == 526) {
                                                        ToastUtils.showShort("对方已离线");
                                                        startMatching();
                                                    } else if (errorCode == 527) {
                                                        ToastUtils.showShort("对方版本过低，无法邀请");
                                                        startMatching();
                                                    } else {
                                                        ToastUtils.showShort(e.message);
                                                        ReportUMCustomEventUtils.reportNetworkError("/paradisebj/api/game/createGoBangGame");
                                                        dismissAllowingStateLoss();
                                                    }
                                                }
                                            });
                                } else {
                                    // With no match data, a failed request restarts matching,
                                    // while a successful empty result closes the dialog.
                                    if (isMatchError) {
                                        ToastUtils.showShort("匹配异常，重新匹配");
                                        startMatching();
                                    } else {
                                        ToastUtils.showShort("当前无人可以匹配");
                                        dismissAllowingStateLoss();
                                    }
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Clears the field so onDestroy and the next timer do not act on a
                            // dead subscription.
                            if (disposable != null) {
                                disposable.dispose();
                                disposable = null;
                            }
                        }

                        @Override
                        public void onComplete() {
                            // A completed timer leaves nothing to dispose; the decision already
                            // ran on the last tick.
                            disposable = null;
                        }
                    });
            // Set after the first start, so every rematch gets the one-second initial delay.
            isFirst = false;
        }
    }
    /**
     * 匹配中界面
     */

    private void resetMatchingData() {
        // Returns the layout to the searching look: own avatar and name on the left, right avatar
        // hidden, and the animation view shown in its place.
        if (getActivity() != null && !getActivity().isFinishing()) {
            if (tvHint != null) {
                tvHint.setText("正在匹配中…");
            }
            if (ivRightAvatar != null) {
                ivRightAvatar.setVisibility(View.INVISIBLE);
            }
            if (matchingImage != null) {
                matchingImage.setVisibility(View.VISIBLE);
            }

            if (ivLeftAvatar != null) {
                GlideApp.with(getContext())
                        .load(UserManager.getAvatar())
                        .placeholder(R.color.gray7)
                        .error(R.color.gray7)
                        .into(ivLeftAvatar);
            }
            if (!TextUtils.isEmpty(UserManager.getUserName())) {
                if (tvLeftNickname != null) {
                    tvLeftNickname.setText(UserManager.getUserName());
                }
            }
            // The animation decodes asynchronously, so the completion checks the activity again
            // before using the views; on a decode error the view stays empty.
            SVGAParser parser = new SVGAParser(getActivity());
            parser.decodeFromAssets("game_matching.svga", new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SVGAVideoEntity svgaVideoEntity) {
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        SVGADrawable drawable = new SVGADrawable(svgaVideoEntity);
                        if (matchingImage != null) {
                            matchingImage.setImageDrawable(drawable);
                            matchingImage.startAnimation();
                        }
                    }
                }

                @Override
                public void onError() {

                }
            });
            // Clears the previous opponent's name left over from an earlier waiting state.
            if (tvRightNickname != null) {
                tvRightNickname.setText("");
            }
        }
    }

    /**
     * 匹配状态：0 匹配中，1 等待对方应答
     */
    private int matchingState;


    private void startMatchedWaiting() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            // State 1 makes the cancel button withdraw the invite before closing.
            matchingState = 1;
            // The timer starts first; its dispose step stops the matching countdown that may still
            // be running.
            startMatchedWaitingTimer();
            resetMatchedData();
        }
    }

    /**
     * 匹配成功界面
     */
    private void resetMatchedData() {
        if (matchedData != null) {
            // Remembered so that the next startMatching withdraws this invite if the round fails.
            matchedCalledImid = Long.valueOf(matchedData.getImId());
            // Stops the searching animation before the view is hidden and the opponent's avatar
            // takes its place.
            if (matchingImage.isAnimating()) {
                matchingImage.stopAnimation();
            }
            if (matchingImage != null) {
                matchingImage.setVisibility(View.INVISIBLE);
            }
            if (ivRightAvatar != null) {
                ivRightAvatar.setVisibility(View.VISIBLE);
            }
            if (tvHint != null) {
                tvHint.setText("等待对方进入…");
            }
            if (ivRightAvatar != null) {
                GlideApp.with(getContext())
                        .load(matchedData.getAvatar() == null ? "" : matchedData.getAvatar())
                        .placeholder(R.color.gray7)
                        .error(R.color.gray7)
                        .into(ivRightAvatar);
            }
            if (tvRightNickname != null) {
                // The opponent's nickname falls back to an empty string when the response carries
                // none.
                tvRightNickname.setText(matchedData.getNickname() != null ? matchedData.getNickname() : "");
            }
        }
    }

    /**
     * 匹配成功--开始倒计时
     */
    private void startMatchedWaitingTimer() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            if (disposable != null) {
                disposable.dispose();
            }
            // take(11) emits ticks 0 to 10, shown as "10s" down to "0s"; on tick 10 the opponent
            // counts as not answering and matching restarts.
            Observable.interval(0, 1, TimeUnit.SECONDS)
                    .take(11)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(new LifeCycleTransformer<>(BattleGomokuDialog.this))
                    .subscribe(new Observer<Long>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            disposable = d;
                        }

                        @Override
                        public void onNext(Long aLong) {
                            if (tvCancelCountdown != null) {
                                tvCancelCountdown.setText((10 - aLong) + "s");
                            }
                            if (10 - aLong == 0) {
                                ToastUtils.showShort("对方无应答");
                                startMatching();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (disposable != null) {
                                disposable.dispose();
                                disposable = null;
                            }
                        }

                        @Override
                        public void onComplete() {
                            disposable = null;
                        }
                    });
        }
    }

    /**
     * Moves the invite result onto the main thread before touching views or timers. A result of 0
     * enters the waiting state; any other value starts a new match.
     */
    public GameMsgReceiver.GameInviteRspback gameInviteRspback = new GameMsgReceiver.GameInviteRspback() {

        @Override
        public void onGameInviteRsp(int rsp) {
            Single.just(rsp).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<Integer>() {
                @Override
                public void onSubscribe(Disposable d) {
                }

                @Override
                public void onSuccess(Integer integer) {
                    if (integer == 0) {
                        startMatchedWaiting();
                    } else {
                        ToastUtils.showShort("游戏邀请失败，重新匹配");
                        startMatching();
                    }
                }

                @Override
                public void onError(Throwable e) {
                }
            });

        }
    };

    /**
     * Only REFUSE is acted on, by starting a new match; any other answer leaves the dialog in its
     * current state and countdown.
     */
    public GameMsgReceiver.GameAnswerReqback gameAnswerReqback = new GameMsgReceiver.GameAnswerReqback() {
        @Override
        public void onGameAnswerReq(GameScene.GAME_ANSWER_TYPE answer) {
            Single.just(answer).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<GameScene.GAME_ANSWER_TYPE>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onSuccess(GameScene.GAME_ANSWER_TYPE game_answer_type) {
                    if (game_answer_type == GameScene.GAME_ANSWER_TYPE.REFUSE) {
                        ToastUtils.showShort("对方拒绝");
                        startMatching();
                    }
                }

                @Override
                public void onError(Throwable e) {

                }
            });
        }
    };

    /****************************** 匹配相关 End ******************************/

    private void startTimer() {
        // take(61) emits ticks 0 to 60, shown as "60s" to "0s". On tick 60 the inviter toasts and
        // notifies the listener. For both modes onComplete then closes the dialog, so an invitee
        // who does nothing is dismissed without a toast.
        Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(61)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(new LifeCycleTransformer<>(BattleGomokuDialog.this))
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Unlike the matching timers, this one does not dispose an earlier
                        // subscription; initViews starts it only once per view setup.
                        disposable = d;
                    }

                    @Override
                    public void onNext(Long aLong) {
                        if (type == TYPE_INVITER) {
                            // For the inviter, tick 60 shows "0s" and is the point where no answer
                            // counts as a timeout.
                            tvCancelCountdown.setText((60 - aLong) + "s");
                            if (60 - aLong == 0) {
                                ToastUtils.showShort("对方无应答");
                                if (cancelListener != null) {
                                    cancelListener.onCancel();
                                }
                            }
                        } else if (type == TYPE_INVITEE) {
                            tvStartCountdown.setText((60 - aLong) + "s");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (disposable != null) {
                            disposable.dispose();
                            disposable = null;
                        }
                    }

                    @Override
                    public void onComplete() {
                        disposable = null;
                        dismissAllowingStateLoss();
                    }
                });
    }

    @Override
    public int getContentViewLayoutID() {
        // Layout inflated by the base class; ButterKnife binds the fields above from it.
        return R.layout.dialog_battle_gomoku;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies the shared dialog theme before the dialog window is created.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.CommonDialog);
    }

    @Override
    public void onDestroy() {
        // Disposes the running countdown and removes the IM callbacks, which registerObserves only
        // touches in matching mode.
        super.onDestroy();
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
        registerObserves(false);
    }

    @Override
    public void onInitView() {
        // Stretches the window to the full screen width and centers it, then reads the mode and
        // bean; newInstance must have set the arguments.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = ScreenUtils.getScreenWidth();
        window.setGravity(Gravity.CENTER);
        window.setAttributes(layoutParams);
        type = getArguments().getInt(KEY_TYPE);
        bean = (InviteGomokuBean) getArguments().getSerializable(KEY_DATA);
        initViews();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Outside taps and the back key cannot close the dialog; only the buttons and the timers
        // do.
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setCancelable(false);
    }

    /**
     * The listener is held as a plain reference and called from the click handler and the inviter
     * timer.
     */
    public void setCancelListener(CancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    @OnClick({R2.id.iv_cancel, R2.id.iv_refuse, R2.id.iv_start})
    public void onViewClicked(View view) {
        // 频繁操作屏蔽
        if (CheckClickUtils.isFastClick()) {
            return;
        }
        int i = view.getId();
        // In matching state 0 nothing has been sent yet, so cancel only closes. In state 1 the
        // invite to the matched IM id is withdrawn first. Inviter mode withdraws the invite to the
        // bean's invitee and tells the listener.
        if (i == R.id.iv_cancel) {
            if (type == TYPE_MATCHING) {
                if (matchingState == 0) {
                    dismissAllowingStateLoss();
                } else {
                    if (matchedData != null) {
                        IMClient.getInstance().sendMsg(new GameDisInviteTask(Long.valueOf(matchedData.getImId()), UserManager.getImId()));
                    }
                    dismissAllowingStateLoss();
                }
            } else {
                IMClient.getInstance().sendMsg(new GameDisInviteTask(bean.getInviteeId(), UserManager.getImId()));
                if (cancelListener != null) {
                    cancelListener.onCancel();
                }
            }
        } else if (i == R.id.iv_refuse) {
            // Refuse answers the inviter with REFUSE and notifies the listener; start sends AGREE
            // without notifying it.
            IMClient.getInstance().sendMsg(new GameAnswerTask(UserManager.getImId(), bean.getInviterId(), GameScene.GAME_ANSWER_TYPE.REFUSE));
            if (cancelListener != null) {
                cancelListener.onCancel();
            }
        } else if (i == R.id.iv_start) {
            IMClient.getInstance().sendMsg(new GameAnswerTask(UserManager.getImId(), bean.getInviterId(), GameScene.GAME_ANSWER_TYPE.AGREE));
        }
        // Every button that passes the fast-click guard ends by closing the dialog, allowing state
        // loss.
        dismissAllowingStateLoss();
    }

    /**
     * Confirming posts a GomokuMatchAuthEvent on the default EventBus; the verification flow is
     * left to whoever subscribes.
     */
    private static void showAuthHintDialog(Context context) {
        new CommonHintDialog.Builder(context)
                .setContent("身份认证后，方可主动邀请对方下棋")
                .setCancelText("取消")
                .setConfirmText("去认证")
                .setConfirmClickListener(new CommonHintDialog.CommonConfirmClickListener() {
                    @Override
                    public void onConfirmClick() {
                        EventBus.getDefault().post(new GomokuMatchAuthEvent());
                    }
                })
                .create()
                .show();
    }

    /**
     * The given content is shown as is; confirming posts a GomokuMatchRechargeDiamondEvent on the
     * default EventBus.
     */
    private static void showDiamondDialog(Context context, String content, int diamondCount) {
        new CommonHintDialog.Builder(context)
                .setContent(content)
                .setCancelText("取消")
                .setConfirmText("充值")
                .setConfirmClickListener(new CommonHintDialog.CommonConfirmClickListener() {
                    @Override
                    public void onConfirmClick() {
                        EventBus.getDefault().post(new GomokuMatchRechargeDiamondEvent());
                    }
                })
                .create()
                .show();
    }

    /**
     * Tells the host that the invitation ended by cancel, refuse or inviter timeout.
     */
    public interface CancelListener {

        void onCancel();

    }

    /**
     * A no-op outside matching mode, so inviter and invitee dialogs never receive invite results
     * or answers here.
     */
    private void registerObserves(boolean isRegister) {
        if (type == TYPE_MATCHING) {
            if (isRegister) {
                GameMsgReceiver.register(gameInviteRspback);
                GameMsgReceiver.register(gameAnswerReqback);
            } else {
                GameMsgReceiver.unregister(gameInviteRspback);
                GameMsgReceiver.unregister(gameAnswerReqback);
            }
        }
    }

    /**
     * Exposes the mode read from the arguments; it is 0 until onInitView has run.
     */
    public int getType() {
        return type;
    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        try {
            Class mClass = Class.forName("androidx.fragment.app.DialogFragment");
            Field dismissedField = mClass.getDeclaredField("mDismissed");
            dismissedField.setAccessible(true);
            dismissedField.set(this, false);

            Field shownByMe = mClass.getDeclaredField("mShownByMe");
            shownByMe.setAccessible(true);
            shownByMe.set(this, false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }
}
