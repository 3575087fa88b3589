/*
 * Shows a dialog for starting a draw-and-guess game in one of three roles read from its arguments:
 * inviting a known user, answering an invitation, or random matching. Inviter and invitee modes
 * load the other user's profile through the presenter and run a 60-second countdown, while the
 * buttons send answer or withdraw messages over IMClient. Matching mode loops: it requests a
 * match, counts down three seconds, creates a game and sends an invite, then waits up to ten
 * seconds for an answer, restarting the loop on refusal, failure or timeout. All countdowns share
 * timerDisposable, and the IM receivers registered in matching mode are removed in onDestroyView.
 */
package com.ralmero.drawguess.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import cn.brivovia.im.sdk.IMClient;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.makeramen.roundedimageview.RoundedImageView;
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
import com.ralmero.baselib.common.CommonContact;
import com.ralmero.baselib.common.UserDetailPresenterImpl;
import com.ralmero.baselib.entity.CreateGameReqBean;
import com.ralmero.baselib.entity.CreateGameResBean;
import com.ralmero.baselib.entity.GameMatchResponse;
import com.ralmero.baselib.entity.UserDetailBean;
import com.ralmero.baselib.event.GomokuMatchAuthEvent;
import com.ralmero.baselib.event.GomokuMatchRechargeDiamondEvent;
import com.ralmero.baselib.net.exception.ErrorException;
import com.ralmero.baselib.net.factory.ServiceFactory;
import com.ralmero.baselib.net.observer.ToastObserver;
import com.ralmero.baselib.net.transformer.LifeCycleTransformer;
import com.ralmero.baselib.net.transformer.RemoteTransformer;
import com.ralmero.baselib.utils.ReportUMCustomEventUtils;
import com.ralmero.baselib.widget.CommonHintDialog;
import com.ralmero.drawguess.R;
import com.ralmero.drawguess.R2;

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

/**
 * Implements the user-detail view so the presenter created in initPresenter can deliver the other
 * party's avatar and nickname back into this dialog.
 */
public class DrawGuessDialog extends BaseDialogFragment implements CommonContact.UserDetailView {
    public static final String TAG = DrawGuessDialog.class.getSimpleName();
    public static final String KEY_ID = "key_id";
    public static final String KEY_TYPE = "key_type";

    /**
     * Role values stored under KEY_TYPE; initViews, registerObserves, btnClick and the timers all
     * branch on them.
     */
    public static final int TYPE_INVITER = 1;
    public static final int TYPE_INVITEE = 2;
    public static final int TYPE_MATCHING = 3;

    @BindView(R2.id.tv_nickname)
    public TextView tvNickname;
    @BindView(R2.id.rivAvatar)
    public RoundedImageView rivAvatar;
    @BindView(R2.id.tv_inviter_cancel)
    public TextView tvInviterCancel;
    @BindView(R2.id.group_invitee)
    public Group groupInvitee;
    @BindView(R2.id.tv_invitee_confirm)
    public TextView tvInviteeConfirm;
    @BindView(R2.id.tvTitle)
    public TextView tvTitle;
    @BindView(R2.id.sivMatching)
    public SVGAImageView matchingImage;

    /**
     * Filled from the arguments in onInitView before initViews runs; targetId is used as an IM id
     * both for the profile lookup and for the answer and withdraw messages.
     */
    public int type;
    public long targetId;

    public UserDetailPresenterImpl presenter;
    public ConfirmClickListener confirmListener;
    public CancelListener cancelListener;
    /**
     * Holds whichever countdown is running; startMatchingTimer and startMatchedWaitingTimer
     * dispose the previous one before starting, and onDestroyView disposes it.
     */
    public Disposable timerDisposable;

    /**
     * Result of the latest match request; null until it arrives and reset to null each time
     * startMatching runs, which doInvite uses to tell whether a partner was found.
     */
    public GameMatchResponse matchResponse;
    /**
     * Collects the uid of every matched user for the dialog's lifetime and is sent with each match
     * request, so users already offered in this dialog are passed as excluded on later requests.
     */
    public List<Long> excludedUids = new ArrayList<>();
    /**
     * Cleared after the first matching countdown starts, making later countdowns begin after a
     * one-second delay instead of immediately.
     */
    public boolean firstMatch = true;
    public int matchStage; // 0 匹配中 1 已匹配，等待对方应答
    /**
     * IM id of the user invited in the waiting stage; a nonzero value means the next startMatching
     * must first send a withdraw message to that user.
     */
    public long matchedImId;
    /**
     * Set when the match request fails, letting doInvite restart matching instead of closing the
     * dialog when no response is available.
     */
    public boolean matchFailed;

    /**
     * Packs role and user id into arguments so they survive fragment recreation; onInitView reads
     * them back.
     */
    public static DrawGuessDialog newInstance(int type, long userId) {

        Bundle args = new Bundle();
        args.putInt(KEY_TYPE, type);
        args.putLong(KEY_ID, userId);
        DrawGuessDialog dialog = new DrawGuessDialog();
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * Posts GomokuMatchAuthEvent on confirm, leaving the handling to whichever EventBus subscriber
     * listens for it; cancel only closes the hint.
     */
    public static void showAuthHintDialog(Context context) {
        new CommonHintDialog.Builder(context)
                .setContent(
                        "身份认证后，方可主动邀请对方下棋"
                ).setCancelText("取消").setConfirmText("去认证").setConfirmClickListener(new CommonHintDialog.CommonConfirmClickListener() {
            @Override
            public void onConfirmClick() {
                EventBus.getDefault().post(new GomokuMatchAuthEvent());
            }
        }).create().show();

    }

    /**
     * Recharge prompt shown when game creation fails with code 502; confirm posts
     * GomokuMatchRechargeDiamondEvent on EventBus.
     */
    public static void showDiamondDialog(Context context, String newMatchHint, int min) {
        new CommonHintDialog.Builder(context).setContent(
                newMatchHint
        ).setCancelText("取消").setConfirmText("充值").setConfirmClickListener(new CommonHintDialog.CommonConfirmClickListener() {
            @Override
            public void onConfirmClick() {
                EventBus.getDefault().post(new GomokuMatchRechargeDiamondEvent());

            }
        }).create().show();

    }

    /**
     * Dispatches the three buttons by view id. Each path dismisses with state loss allowed, so a
     * click handled after the host saved its state still closes the dialog without throwing.
     */
    @OnClick({R2.id.tv_invitee_cancel, R2.id.tv_inviter_cancel, R2.id.tv_invitee_confirm})
    public void btnClick(View v) {
        int id = v.getId();
        // Invitee refusal: sends a REFUSE answer from the local IM id to the inviter before
        // notifying the cancel listener.
        if (id == R.id.tv_invitee_cancel) {
            IMClient.getInstance().sendMsg(new GameAnswerTask(UserManager.getImId(), targetId, GameScene.GAME_ANSWER_TYPE.REFUSE));
            if (cancelListener != null) {
                cancelListener.onCancel();
            }
            dismissAllowingStateLoss();
        } else if (id == R.id.tv_inviter_cancel) {
            // In matching stage 0 no invite has gone out yet, so nothing needs to be withdrawn.
            if (type == TYPE_MATCHING && matchStage == 0) {
                dismissAllowingStateLoss();
            } else if (type == TYPE_MATCHING) {

                if (matchResponse != null) {
                    IMClient.getInstance().sendMsg(new GameDisInviteTask(Long.valueOf(matchResponse.getImId()), UserManager.getImId()));
                }
                dismissAllowingStateLoss();
            } else {
                IMClient.getInstance().sendMsg(new GameDisInviteTask(targetId, UserManager.getImId()));
                if (cancelListener != null) {
                    cancelListener.onCancel();
                }
                dismissAllowingStateLoss();
            }
        } else if (id == R.id.tv_invitee_confirm) {

            // Agreeing sends AGREE before handing targetId to the confirm listener, which decides
            // what happens next.
            IMClient.getInstance().sendMsg(new GameAnswerTask(UserManager.getImId(), targetId, GameScene.GAME_ANSWER_TYPE.AGREE));
            if (confirmListener != null) {
                confirmListener.onConfirm(targetId);
            }
            dismissAllowingStateLoss();
        }
    }

    @Override
    public int getContentViewLayoutID() {
        return R.layout.dialog_draw_guess;
    }

    public int getType() {
        return type;
    }

    public final void initPresenter() {
        presenter = new UserDetailPresenterImpl();
        presenter.attachView(this);
    }

    /**
     * Registers the matching receivers first, which only takes effect when type is TYPE_MATCHING,
     * so type must already be set from the arguments.
     */
    public final void initViews() {
        registerObserves(true);

        // Inviter and invitee branches set opposite title strings for the same gender check, and
        // the invitee sees the confirm/cancel group instead of the single cancel button.
        if (type == TYPE_INVITER) {
            groupInvitee.setVisibility(View.GONE);
            tvInviterCancel.setVisibility(View.VISIBLE);
            if (UserManager.isMale()) {
                tvTitle.setText("美女一起来玩你画我猜吧");
            } else {
                tvTitle.setText("帅哥一起来玩你画我猜吧");
            }
        } else if (type == TYPE_INVITEE) {
            groupInvitee.setVisibility(View.VISIBLE);
            tvInviterCancel.setVisibility(View.GONE);
            if (UserManager.isMale()) {
                tvTitle.setText("帅哥一起来玩你画我猜吧");
            } else {
                tvTitle.setText("美女一起来玩你画我猜吧");
            }
        } else if (type == TYPE_MATCHING) {
            groupInvitee.setVisibility(View.GONE);
            tvInviterCancel.setVisibility(View.VISIBLE);
        }
        // The presenter is created after the layout branch but before the profile lookup below,
        // which needs it.
        initPresenter();

        // Direct modes fetch the other user's profile by IM id and start the 60-second countdown;
        // matching mode skips both and begins the match loop.
        if (type != TYPE_MATCHING) {
            presenter.getUserDetailByImId(targetId);
            startTimer();
        } else {
            startMatching();
        }
    }

    /**
     * Uses gray7 as both placeholder and error image, so a failed avatar load leaves a plain gray
     * image.
     */
    public final void loadAvatar(String url) {
        GlideApp.with(this)
                .load(url)
                .placeholder(R.color.gray7)
                .error(R.color.gray7)
                .into(rivAvatar);
    }

    public void setCancelListener(CancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public void setConfirmListener(ConfirmClickListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies the CommonDialog style in onCreate so it is in place before the dialog is built.
        this.setStyle(STYLE_NORMAL, R.style.CommonDialog);
    }

    /**
     * Stops the running countdown and, in matching mode, unregisters the IM receivers so their
     * callbacks stop reaching this fragment after its views are gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (timerDisposable != null) {
            timerDisposable.dispose();
            timerDisposable = null;
        }
        registerObserves(false);
    }

    @Override
    public void onGetUserDetailSuccess(UserDetailBean bean) {
        loadAvatar(bean.getAvatar());
        tvNickname.setText(bean.getNickname());
    }

    /**
     * A failed lookup does nothing, leaving avatar placeholder and nickname blank.
     */
    @Override
    public void onGetUserDetailFailure(int errorCode, String errorMsg) {

    }

    /**
     * Stretches the window to full screen width and centers it, then reads role and id from the
     * arguments; initViews must run after those reads because every branch depends on type.
     */
    @Override
    public void onInitView() {
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ScreenUtils.getScreenWidth();
        window.setGravity(Gravity.CENTER);
        window.setAttributes(lp);

        Bundle bundle = getArguments();
        type = bundle.getInt(KEY_TYPE);
        targetId = bundle.getLong(KEY_ID);

        initViews();

    }

    @Override
    public void onStart() {
        // Back presses and outside touches are disabled, so only the buttons or a countdown can
        // close the dialog.
        super.onStart();
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setCancelable(false);
    }

    @Override
    public boolean shouldBindEvent() {
        return super.shouldBindEvent();
    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        // 通过反射给当前 DialogFragment 实例写入 mDismissed、mShownByMe 字段
        try {
            Class c = Class.forName("androidx.fragment.app.DialogFragment");
            Field dismissed = c.getDeclaredField("mDismissed");
            dismissed.setAccessible(true);
            dismissed.set(this, false);
            Field shown = c.getDeclaredField("mShownByMe");
            shown.setAccessible(true);
            shown.set(this, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Adding through a transaction committed with state loss allowed avoids the
        // IllegalStateException a normal commit throws after onSaveInstanceState.
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();

    }

    /**
     * Adds or removes both IM listeners only in matching mode; in direct modes both calls do
     * nothing.
     */
    public final void registerObserves(boolean isRegister) {

        if (type == TYPE_MATCHING) {
            if (isRegister) {
                GameMsgReceiver.register(inviteRspListener);
                GameMsgReceiver.register(answerReqListener);
            } else {
                GameMsgReceiver.unregister(inviteRspListener);
                GameMsgReceiver.unregister(answerReqListener);
            }
        }
    }

    /**
     * Called when the invite response reports result 0: switches to stage 1, starts the ten-second
     * answer countdown and shows the matched user's profile.
     */
    public final void startMatchedWaiting() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        matchStage = 1;
        startMatchedWaitingTimer();
        resetMatchedData();
    }

    public final void startMatchedWaitingTimer() {

        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (timerDisposable != null) {
            timerDisposable.dispose();
        }
        // Counts 11 ticks one second apart starting immediately, labelling 10 down to 0; for
        // example tick 4 shows 6s. Reaching 0s means no other startMatching call replaced this
        // timer first, so matching restarts, which also withdraws the invite to matchedImId.
        io.reactivex.Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(11).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).compose(new LifeCycleTransformer<>(this))
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        timerDisposable = d;
                    }

                    @Override
                    public void onNext(Long aLong) {
                        if (tvInviterCancel != null) {
                            tvInviterCancel.setText("取消" + (10 - aLong) + "s");
                        }
                        if (10 - aLong == 0) {

                            ToastUtils.showShort("对方无应答");
                            startMatching();

                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (timerDisposable != null) {
                            timerDisposable.dispose();
                            timerDisposable = null;
                        }
                    }

                    @Override
                    public void onComplete() {
                        timerDisposable = null;
                    }
                });
    }

    /**
     * Shows the matched user in place of the animation and records its IM id; with no stored match
     * response it returns without touching the UI. The IM id string is parsed with Long.valueOf,
     * so a non-numeric id throws NumberFormatException.
     */
    public final void resetMatchedData() {

        if (matchResponse == null) {
            return;
        }
        matchedImId = Long.valueOf(matchResponse.getImId());
        if (matchingImage.isAnimating()) {
            matchingImage.stopAnimation();
        }
        if (matchingImage != null) {
            matchingImage.setVisibility(View.INVISIBLE);
        }

        if (rivAvatar != null) {
            GlideApp.with(getContext()).load(matchResponse.getAvatar() == null ? "" : matchResponse.getAvatar())
                    .placeholder(R.color.gray7).error(R.color.gray7).into(rivAvatar);
            rivAvatar.setVisibility(View.VISIBLE);
        }
        if (tvTitle != null) {
            tvTitle.setText("等待对方进入…");
        }
        if (tvNickname != null) {
            tvNickname.setText(matchResponse.getNickname() != null ? matchResponse.getNickname() : "");
        }
    }

    /**
     * Restarts the matching loop from any state: withdraws a pending invite, clears the previous
     * match, starts the countdown, shows the animation and sends the match request in parallel.
     * The countdown and the request race, and doInvite reads whatever matchResponse holds when the
     * countdown ends.
     */
    public final void startMatching() {
        matchStage = 0;
        // A nonzero matchedImId means stage 1 was reached, so the earlier invite is withdrawn
        // before looking for someone else.
        if (matchedImId != 0) {
            IMClient.getInstance().sendMsg(new GameDisInviteTask(matchedImId, UserManager.getImId()));
        }
        matchResponse = null;
        matchFailed = false;
        matchedImId = 0;
        startMatchingTimer();
        resetMatchingData();
        ServiceFactory.createDefaultService(CommonApiService.class)
                .gameMatch(excludedUids)
                .compose(new RemoteTransformer<>(getContext()))
                .compose(new LifeCycleTransformer<>(this))
                .subscribe(new ToastObserver<GameMatchResponse>(getContext()) {
                    @Override
                    public void onError(ErrorException e) {
                        // Marks failure so that, when the countdown ends, doInvite restarts
                        // matching rather than reporting that nobody is available.
                        super.onError(e);
                        ReportUMCustomEventUtils.reportNetworkError("/paradisebj/api/game/match");
                        matchFailed = true;

                    }

                    @Override
                    public void onCatchNext(GameMatchResponse res) throws Exception {
                        matchResponse = res;
                        if (matchResponse != null) {
                            excludedUids.add(matchResponse.getUid());
                        }
                        matchFailed = false;

                    }
                });
    }

    // 倒计时结束后向匹配到的用户发起游戏邀请
    public final void startMatchingTimer() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (timerDisposable != null) {
            timerDisposable.dispose();
        }
        // The first run emits at 0, 1, 2 and 3 s and invites at 3 s; later runs emit at 1, 2, 3
        // and 4 s and invite at 4 s. The label shows 3 minus the tick, e.g. tick 1 shows 2s, and
        // tick 3 shows 0s and triggers doInvite.
        io.reactivex.Observable.interval(firstMatch ? 0 : 1, 1, TimeUnit.SECONDS)
                .take(4).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).compose(new LifeCycleTransformer<>(this))
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        timerDisposable = d;
                    }

                    @Override
                    public void onNext(Long aLong) {
                        if (tvInviterCancel != null) {
                            tvInviterCancel.setText("取消" + (3 - aLong) + "s");
                        }
                        if (3 - aLong == 0) {
                            doInvite();
                        }
                    }

                    // With a match, creates the game on the server and only then sends the IM
                    // invite, whose reply arrives in inviteRspListener. Without a match, a failed
                    // request restarts matching, while a request still pending or one that
                    // returned nothing closes the dialog.
                    private void doInvite() {
                        if (matchResponse != null) {
                            ServiceFactory.createDefaultService(CommonApiService.class)
                                    .createGomokuGame(new CreateGameReqBean(matchResponse.getUid(), false, 2))
                                    .compose(new RemoteTransformer<>(getContext()))
                                    .compose(new LifeCycleTransformer<>(DrawGuessDialog.this))
                                    .subscribe(new ToastObserver<CreateGameResBean>(getContext()) {
                                        @Override
                                        public void onError(ErrorException e) {
                                            // Codes 502 and 505 show the recharge or verification
                                            // prompt and close; 525, 526 and 527 show a toast and
                                            // restart matching; any other code is reported,
                                            // toasted and closes the dialog.
                                            if (e.errorCode == 502) {
                                                showDiamondDialog(getContext(), "每局需消耗10钻，您的钻石余额不足请充值", 0);
                                                dismissAllowingStateLoss();
                                            } else if (e.errorCode == 505) {
                                                showAuthHintDialog(getContext());
                                                dismissAllowingStateLoss();
                                            } else if (e.errorCode == 525) {
                                                ToastUtils.showShort("对方忙碌中");
                                                startMatching();
                                            } else if (e.errorCode == 526) {
                                                ToastUtils.showShort("对方已离线");
                                                startMatching();
                                            } else if (e.errorCode == 527) {
                                                ToastUtils.showShort("对方版本过低，无法邀请");
                                                startMatching();
                                            } else {
                                                ReportUMCustomEventUtils.reportNetworkError("/paradisebj/api/game/createGoBangGame");
                                                ToastUtils.showShort(e.message);
                                                dismissAllowingStateLoss();
                                            }
                                        }

                                        @Override
                                        public void onCatchNext(CreateGameResBean res) throws Exception {

                                            // The invite carries the matched IM id parsed from
                                            // matchResponse, the local IM id and 2.
                                            IMClient.getInstance().sendMsg(new GameInviteTask(Long.valueOf(matchResponse.getImId()),
                                                    UserManager.getImId(), 2));
                                        }
                                    });

                        } else {
                            if (matchFailed) {
                                ToastUtils.showShort("匹配异常，重新匹配");
                                startMatching();
                            } else {
                                ToastUtils.showShort("当前无人可以匹配");
                                dismissAllowingStateLoss();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (timerDisposable != null) {
                            timerDisposable.dispose();
                            timerDisposable = null;
                        }
                    }

                    @Override
                    public void onComplete() {
                        timerDisposable = null;
                    }
                });
        // Cleared after subscribing, so only the very first countdown starts without delay.
        firstMatch = false;
    }

    /**
     * Returns to the searching look: title text, hidden avatar, visible animation and empty
     * nickname. The SVGA file is decoded from assets on each call and started only if the activity
     * is still alive when decoding completes; a decode error leaves the image without animation.
     */
    public final void resetMatchingData() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        if (tvTitle != null) {
            tvTitle.setText("正在匹配中…");
        }
        if (rivAvatar != null) {
            rivAvatar.setVisibility(View.INVISIBLE);
        }
        if (matchingImage != null) {
            matchingImage.setVisibility(View.VISIBLE);
        }

        SVGAParser parser = new SVGAParser(getActivity());
        parser.decodeFromAssets("game_matching.svga", new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(@NonNull SVGAVideoEntity svgaVideoEntity) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                SVGADrawable drawable = new SVGADrawable(svgaVideoEntity);
                if (matchingImage != null) {
                    matchingImage.setImageDrawable(drawable);
                    matchingImage.startAnimation();
                }
            }

            @Override
            public void onError() {

            }
        });
        if (tvNickname != null) {
            tvNickname.setText("");
        }
    }

    /**
     * Direct-mode countdown of 61 ticks from 0: for the inviter the cancel label shows 60 minus
     * the tick and the cancel listener is called at 0, and for the invitee the start button counts
     * down. Completion after tick 60 dismisses the dialog for either role, so an unanswered
     * invitation closes itself after about 60 seconds.
     */
    public final void startTimer() {
        io.reactivex.Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(61).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).compose(new LifeCycleTransformer<>(this))
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {
                        timerDisposable = d;
                    }

                    @Override
                    public void onNext(@io.reactivex.annotations.NonNull Long aLong) {
                        if (type == TYPE_INVITER) {
                            tvInviterCancel.setText("取消 " + (60 - aLong) + "s");
                            if (60 - aLong == 0) {
                                ToastUtils.showShort("对方无应答");
                                if (cancelListener != null) {
                                    cancelListener.onCancel();
                                }
                            }
                        } else if (type == TYPE_INVITEE) {
                            tvInviteeConfirm.setText("开始 " + (60 - aLong) + "s");
                        }
                    }

                    @Override
                    public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                        if (timerDisposable != null) {
                            timerDisposable.dispose();
                            timerDisposable = null;
                        }
                    }

                    @Override
                    public void onComplete() {
                        timerDisposable = null;
                        dismissAllowingStateLoss();
                    }
                });
    }

    /**
     * IM invite reply, moved to the main thread with Single.just so the UI changes run there.
     * Result 0 enters the waiting stage; any other value restarts matching.
     */
    public GameMsgReceiver.GameInviteRspback inviteRspListener = new GameMsgReceiver.GameInviteRspback() {
        @Override
        public void onGameInviteRsp(int result) {
            Single.just(result).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<Integer>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onSuccess(Integer result) {
                    if (result == 0) {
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
     * Only REFUSE is acted on, restarting matching, which withdraws the invite and disposes the
     * waiting countdown; other answer types are ignored here.
     */
    public GameMsgReceiver.GameAnswerReqback answerReqListener = new GameMsgReceiver.GameAnswerReqback() {
        @Override
        public void onGameAnswerReq(GameScene.GAME_ANSWER_TYPE type) {
            Single.just(type).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<GameScene.GAME_ANSWER_TYPE>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onSuccess(GameScene.GAME_ANSWER_TYPE type) {
                    if (type == GameScene.GAME_ANSWER_TYPE.REFUSE) {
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

    /**
     * Receives targetId after the invitee agrees.
     */
    public interface ConfirmClickListener {
        void onConfirm(long userId);
    }

    /**
     * Called on invitee refusal, on a direct-inviter cancel and when the inviter countdown reaches
     * zero, but never from matching mode.
     */
    public interface CancelListener {
        void onCancel();
    }

}
