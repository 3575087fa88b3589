/*
 * Shows one picked-up bottle in a centred, non-cancelable dialog: the sender's avatar, name,
 * profile line and either text or audio content. A right button opens a chat or sends a greeting
 * request through the presenter, depending on sayHello. When the content is audio, a MediaPlayer
 * is prepared in the background as soon as the view is set up. Tapping the audio area then toggles
 * play and pause, which drives a frame animation and a 500 ms timer. The listener callbacks and
 * the click handlers share the prepared, audioError and audioSeconds flags. The arguments must be
 * read in onCreate before onInitView uses bottle, and the presenter must be attached before any
 * request is sent.
 */
package com.ralmero.yr.widget;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dalmelia.msg.chat.ChatHelper;
import com.makeramen.roundedimageview.RoundedImageView;
import com.netease.nim.avchatkit2.common.util.TimeUtil;
import com.ralmero.baselib.base.BaseDialogFragment;
import com.ralmero.baselib.base.GlideApp;
import com.ralmero.baselib.base.UserManager;
import com.ralmero.baselib.net.transformer.SchedulerTransformer;
import com.ralmero.baselib.utils.CheckClickUtils;
import com.ralmero.baselib.utils.LevelUtils;
import com.ralmero.baselib.widget.CommonHintDialog;
import com.ralmero.baselib.widget.CommonVipDialog;
import com.ralmero.baselib.widget.autofixtextview.AutofitTextView;
import com.ralmero.yr.R;
import com.ralmero.yr.activity.AuthAct;
import com.ralmero.yr.activity.RechargeChatCoinAct;
import com.ralmero.yr.activity.RechargeDiamondAct;
import com.ralmero.yr.activity.UserDetailAct;
import com.ralmero.yr.activity.UserMessageAct;
import com.ralmero.yr.activity.VipRechargeAct;
import com.ralmero.yr.bean.DaShanBean;
import com.ralmero.yr.bean.TakeBottleResBean;
import com.ralmero.yr.contract.AppContract;
import com.ralmero.yr.event.ThrowBackBottleEvent;
import com.ralmero.yr.presenter.DaShanPresenterImpl;
import com.ralmero.yr.utils.DialogUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class TakeBottleDialog extends BaseDialogFragment implements AppContract.DaShanView {
    public static final int MAX_AUDIO_SECONDS = 60;

    @BindView(R.id.riv_avatar)
    public RoundedImageView rivAvatar;
    @BindView(R.id.iv_badge)
    public ImageView ivBadge;
    @BindView(R.id.tv_name)
    public TextView tvName;
    @BindView(R.id.tv_content)
    public AutofitTextView tvContent;
    @BindView(R.id.iv_sex)
    public ImageView ivSex;
    @BindView(R.id.tv_info)
    public TextView tvInfo;
    @BindView(R.id.cl_audio)
    public ConstraintLayout clAudio;
    @BindView(R.id.iv_anim)
    public ImageView ivAnim;
    @BindView(R.id.tv_audio_time)
    public TextView tvAudioTime;
    @BindView(R.id.tv_left)
    public TextView tvLeft;
    @BindView(R.id.tv_right)
    public TextView tvRight;
    @BindView(R.id.group_audio)
    public Group groupAudio;
    @BindView(R.id.iv_level)
    public ImageView ivLevel;

    /**
     * Read from the fragment arguments in onCreate; all rendering and every request read from it
     * afterwards.
     */
    public TakeBottleResBean bottle;
    public DaShanPresenterImpl presenter;

    /**
     * Created only for content type 2 with non-empty content and set back to null on release, so
     * every audio method checks for null first.
     */
    public MediaPlayer mediaPlayer;
    /**
     * Set by the error listener; playAudio uses it to show a toast instead of silently ignoring
     * the tap.
     */
    public boolean audioError;
    /**
     * Set once asynchronous preparation finishes; playAudio starts playback only when this is
     * true.
     */
    public boolean prepared;

    public Disposable timerDisposable;

    /**
     * Whole seconds of the track's duration, written in onPrepared; it stays 0 until then, so a
     * reset of the label before preparation shows 0.
     */
    public int audioSeconds = 0;
    /**
     * Defaults to true when the argument is absent; it decides whether the left button posts a
     * ThrowBackBottleEvent.
     */
    public boolean needThrowAnim;
    /**
     * Starts from bottle.isIfSayHello() and becomes true after a successful request; it picks the
     * right button's text and action.
     */
    public boolean sayHello;

    @Override
    public int getContentViewLayoutID() {
        return R.layout.dialog_take_bottle;
    }

    @Override
    public boolean shouldBindEvent() {
        return false;
    }

    /**
     * Both values go into the arguments Bundle, so the Fragment framework restores them on
     * recreation; the keys must match the ones read in onCreate.
     */
    public static TakeBottleDialog newInstance(TakeBottleResBean bottle, boolean needThrowAnim) {
        TakeBottleDialog fragment = new TakeBottleDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("bottle", bottle);
        bundle.putBoolean("needThrowAnim", needThrowAnim);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // The dialog width is 80% of ScreenUtils.getScreenWidth(), truncated by the cast; for example, 1080
        // gives 864.
        params.width = (int) (ScreenUtils.getScreenWidth() * 0.8);
        window.setGravity(Gravity.CENTER);
        window.setAttributes(params);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Neither an outside touch nor the back key closes the dialog, so it is dismissed only
        // through the buttons or after a successful request.
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setCancelable(false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be set here, before the dialog is created, for it to apply.
        setStyle(STYLE_NORMAL, R.style.TakeBottleInfoDialog);
        bottle = (TakeBottleResBean) getArguments().getSerializable("bottle");
        needThrowAnim = getArguments().getBoolean("needThrowAnim", true);
    }

    @Override
    public void onInitView() {
        // Attached first, so a greeting request sent from a click always has a presenter with this
        // view attached.
        initPresenter();

        // Type 1 shows the text. Type 2 with non-empty content uses the content as the audio data
        // source. Any other case leaves both views as the layout defines them.
        if (bottle.getContentType() == 1) {
            tvContent.setText(bottle.getContent());
            tvContent.setVisibility(View.VISIBLE);
            groupAudio.setVisibility(View.GONE);
        } else if (bottle.getContentType() == 2 && !TextUtils.isEmpty(bottle.getContent())) {
            try {
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                // setDataSource may throw IOException. In that case prepareAsync is skipped,
                // prepared and audioError both stay false, and taps on the audio area do nothing.
                mediaPlayer.setDataSource(bottle.getContent());
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mPlayer) {
                        // At the end of playback the frame animation is reset and the label shows
                        // the full duration again.
                        stopAnimation(true);
                    }
                });
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        prepared = true;
                        // The null check covers a callback that arrives after the views were
                        // unbound.
                        if (tvAudioTime != null) {
                            audioSeconds = (int) TimeUtil.getSecondsByMilliseconds(mediaPlayer.getDuration());
                            tvAudioTime.setText(audioSeconds + "”");
                        }
                    }
                });
                mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        audioError = true;
                        stopAnimation(true);
                        // Returning true marks the error as handled, so MediaPlayer does not also
                        // call the completion listener.
                        return true;
                    }
                });
                // Preparation runs in the background; onPrepared or onError fires later, so the
                // audio is not playable right after onInitView.
                mediaPlayer.prepareAsync();
            } catch (IOException e) {
                e.printStackTrace();
            }

            tvContent.setVisibility(View.GONE);
            groupAudio.setVisibility(View.VISIBLE);

            // Shows the static frame until playback starts the animation drawable.
            ivAnim.setBackgroundResource(R.mipmap.audio_black_3);
        }

        // The info line joins age, then height (only on the non-male path), then profession, with
        // "·" only between the parts present. Age 24, height 165 and profession P give
        // "24·165cm·P"; age 0 and height 165 give "165cm".
        StringBuilder sb = new StringBuilder();
        if (bottle.getAge() != 0) {
            sb.append(bottle.getAge());
        }
        // A sex value of 1 takes the male branch; every other value takes the female branch, which
        // hides the level icon.
        if (bottle.getSex() == 1) {
            ivSex.setImageResource(R.mipmap.icon_male);
            if (bottle.getGrade() != 0) {
                ivLevel.setVisibility(View.VISIBLE);
                LevelUtils.setLevelIcon(getActivity(), bottle.getGrade(), ivLevel);
            } else {
                ivLevel.setVisibility(View.GONE);
            }
        } else {
            ivSex.setImageResource(R.mipmap.icon_female);
            if (bottle.getHeight() != 0) {
                if (TextUtils.isEmpty(sb.toString())) {
                    sb.append(bottle.getHeight());
                    sb.append("cm");
                } else {
                    sb.append("·");
                    sb.append(bottle.getHeight());
                    sb.append("cm");
                }
            }
            ivLevel.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(bottle.getProfession())) {
            if (TextUtils.isEmpty(sb.toString())) {
                sb.append(bottle.getProfession());
            } else {
                sb.append("·");
                sb.append(bottle.getProfession());
            }
        }
        // If no part is present, tvInfo keeps its layout text.
        if (!TextUtils.isEmpty(sb.toString())) {
            tvInfo.setText(sb.toString());
        }

        sayHello = bottle.isIfSayHello();
        tvName.setText(bottle.getNickname());
        GlideApp.with(getContext())
                .load(bottle.getAvatar())
                .placeholder(R.color.gray7)
                .error(R.color.gray7)
                .into(rivAvatar);
        updateRightButton(sayHello);

        // The badge is hidden when the current user is male; otherwise the medal URL is loaded,
        // with an empty string when the medal is null.
        if (UserManager.isMale()) {
            ivBadge.setVisibility(View.GONE);
        } else {
            ivBadge.setVisibility(View.VISIBLE);
            GlideApp.with(getContext())
                    .load(bottle != null && bottle.getMedal() != null ? bottle.getMedal() : "")
                    .placeholder(R.color.transparent)
                    .error(R.color.transparent)
                    .into(ivBadge);
        }

    }

    public final void initPresenter() {
        presenter = new DaShanPresenterImpl();
        presenter.attachView(this);
    }

    @OnClick({R.id.riv_avatar, R.id.tv_left, R.id.tv_right, R.id.cl_audio})
    public void onViewClicked(View view) {
        // Repeated taps within the fast-click window are dropped before any branch runs.
        if (CheckClickUtils.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.riv_avatar:
                // A uid of 0 opens no profile.
                if (bottle.getUid() != 0) {
                    UserDetailAct.startByUid(getActivity(), bottle.getUid());
                }
                break;
            case R.id.tv_left:
                if (needThrowAnim) {
                    // The event is posted before dismissing, and only when the dialog was opened
                    // with needThrowAnim.
                    EventBus.getDefault().post(new ThrowBackBottleEvent());
                }
                dismissAllowingStateLoss();
                break;
            case R.id.tv_right:
                // Nothing happens when imId is 0.
                if (bottle != null && bottle.getImId() != 0) {
                    if (sayHello) {
                        dismissAllowingStateLoss();
                        UserMessageAct.startChat(getActivity(), bottle.getImId()); // 私聊
                    } else {
                        // Disabled while the request is pending; both onDaShanSuccess and
                        // onDaShanFailure enable it again.
                        setRightEnabled(false);
                        sendDaShan(0);
                    }
                }
                break;
            case R.id.cl_audio:
                if (mediaPlayer != null) {
                    if (mediaPlayer.isPlaying()) {
                        pauseAudio();
                    } else {
                        playAudio();
                    }
                }
                break;
        }
    }

    /**
     * The right button passes 0; the paid confirmations in showFreeLimitDialog and showVipDialog
     * pass 1.
     */
    public final void sendDaShan(int type) {
        // 0是普通大山，1是付费大山
        presenter.doDaShan(bottle.getUid(), type, 0, bottle.getImId());
    }

    @Override
    public void onDaShanSuccess(DaShanBean resBean, int level, long oldTotal) {
        ToastUtils.showShort("搭讪成功");

        // sayHello and the button text are updated before dismissing, so a reopened chat path is
        // used if the dialog lingers.
        sayHello = true;
        updateRightButton(true);

        // Sends the server-returned message text to the bottle owner's IM id, then closes the
        // dialog.
        ChatHelper.sendMessage(ChatHelper.createTextMessage(resBean.getMsg(), bottle.getImId()));
        setRightEnabled(true);

        dismissAllowingStateLoss();
    }

    @Override
    public void onDaShanFailure(int code, String msg, int otherProxyUid) {
        // Each code opens its own dialog or toast; any other code shows the server message. Every
        // branch ends by enabling the right button again.
        if (code == 1002) {
            showVipDialog();
        } else if (code == 1008) {
            showFreeLimitDialog();
        } else if (code == 502) {
            showRechargeDialog(502, "本次搭讪需消耗2钻，您的钻石余额不足");
        } else if (code == 505) {
            showAuthDialog("真人认证才能搭讪");
        } else if (code == 511) {
            showRechargeDialog(511, "本次搭讪需消耗2钻石，您的聊币余额不足");
        } else if (code == 524) {
            ToastUtils.showShort("对方已被封号,不可搭讪");
        } else if (code == 1014) {
            // 贵族专属
            DialogUtils.showHintDialog(getContext(), "", "领取贵族，免费搭讪");
        } else {
            ToastUtils.showShort(msg);
        }
        setRightEnabled(true);
    }

    /**
     * 需要认证
     */
    public final void showAuthDialog(String contentText) {
        new CommonHintDialog.Builder(getActivity())
                .setContent(contentText)
                .setCancelText("取消")
                .setConfirmText("去认证")
                .setConfirmClickListener(new CommonHintDialog.CommonConfirmClickListener() {
                    @Override
                    public void onConfirmClick() {
                        AuthAct.start(getActivity());
                    }
                })
                .create().show();
    }

    /**
     * Confirming sends a paid request (type 1) for the same bottle.
     */
    public final void showFreeLimitDialog() {
        new CommonHintDialog.Builder(getActivity())
                .setContent("您今天10次免费搭讪次数已用完，可消耗2聊币搭讪")
                .setCancelText("取消")
                .setConfirmText("付费搭讪")
                .setConfirmClickListener(new CommonHintDialog.CommonConfirmClickListener() {
                    @Override
                    public void onConfirmClick() {
                        sendDaShan(1);
                    }
                })
                .create().show();
    }

    /**
     * Here the cancel button sends the paid request, and confirm opens VIP recharge.
     */
    public final void showVipDialog() {
        new CommonVipDialog.Builder(getActivity())
                .setContent("每次搭讪需要消耗2钻石哦")
                .setCancelText("付费搭讪")
                .setConfirmText("领取会员，免费搭讪")
                .setCancelClickListener(new CommonVipDialog.CancelClickListener() {
                    @Override
                    public void onCancelClick() {
                        sendDaShan(1);
                    }
                })
                .setConfirmClickListener(new CommonVipDialog.ConfirmClickListener() {
                    @Override
                    public void onConfirmClick() {
                        VipRechargeAct.start(getActivity());
                    }
                })
                .create().show();
    }

    public final void showRechargeDialog(final int status, String contentText) {
        new CommonHintDialog.Builder(getActivity())
                .setCancelable(false)
                .setContent(contentText)
                .setConfirmText("确认")
                .setCancelText("取消")
                .setConfirmClickListener(new CommonHintDialog.CommonConfirmClickListener() {
                    @Override
                    public void onConfirmClick() {
                        // The status chooses the recharge screen; any other status does nothing on
                        // confirm.
                        if (status == 502) {
                            // 代表钻石余额不足
                            RechargeDiamondAct.start(getActivity());
                        } else if (status == 511) {
                            // 代表聊币余额不足
                            RechargeChatCoinAct.start(getActivity());
                        }
                    }
                })
                .create().show();
    }

    /**
     * Ticks every 500 ms until timerDisposable is disposed. Each call disposes the previous timer
     * before subscribing a new one.
     */
    public final void startTimer() {
        if (timerDisposable != null) {
            timerDisposable.dispose();
        }
        Observable.interval(500L, TimeUnit.MILLISECONDS)
                .compose(new SchedulerTransformer<>())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The disposable is kept so that releaseAudio and the next startTimer call
                        // can stop this subscription.
                        timerDisposable = d;
                    }

                    @Override
                    public void onNext(Long value) {
                        // The label is updated only while prepared is false; once prepared, it
                        // keeps the total set in onPrepared.
                        if (prepared) {
                            return;
                        }
                        if (tvAudioTime != null) {
                            tvAudioTime.setText(getElapsedSeconds() + "”");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Error and completion both restore the total duration on the label.
                        if (tvAudioTime != null) {
                            tvAudioTime.setText(audioSeconds + "”");
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (tvAudioTime != null) {
                            tvAudioTime.setText(audioSeconds + "”");
                        }
                    }
                });
    }

    /**
     * If preparation is still running (neither flag set), the tap is ignored.
     */
    public final void playAudio() {
        if (mediaPlayer == null) {
            return;
        }
        if (prepared) {
            mediaPlayer.start();
            startAnimation();
        } else if (audioError) {
            ToastUtils.showShort("语音加载失败");
        }
    }

    public final void pauseAudio() {
        if (mediaPlayer == null) {
            return;
        }
        // Pausing keeps the playback position, so the next playAudio resumes from there. The time
        // label is left as it is.
        if (prepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        stopAnimation(false);
    }

    public final void startAnimation() {
        if (ivAnim != null) {
            // Swaps the static frame for the animation drawable before starting it; stopAnimation
            // relies on this type to know that playback is animating.
            ivAnim.setBackgroundResource(R.drawable.anim_hs_audio_play);
            Drawable drawable = ivAnim.getBackground();
            if (drawable != null && drawable instanceof AnimationDrawable) {
                ((AnimationDrawable) drawable).start();
            }
            startTimer();
        }
    }

    public final void resetAnimFrame() {
        ivAnim.setBackgroundResource(R.mipmap.audio_black_3);
    }

    public final void stopAnimation(boolean setTime) {
        if (ivAnim != null) {
            Drawable drawable = ivAnim.getBackground();
            // This acts only after startAnimation, because otherwise the background is the static
            // frame. When setTime is true, the label is reset to the full duration.
            if (drawable instanceof AnimationDrawable) {
                ((AnimationDrawable) ivAnim.getBackground()).stop();
                resetAnimFrame();
                if (setTime) {
                    tvAudioTime.setText(audioSeconds + "”");
                }
            }
        }
    }

    /**
     * Stops playback and releases the player, then stops the timer and the animation; it returns
     * early when no player was created.
     */
    public final void releaseAudio() {
        if (mediaPlayer == null) {
            return;
        }
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
        mediaPlayer.release();
        // Nulling the field makes later onStop and audio clicks no-ops.
        mediaPlayer = null;
        if (timerDisposable != null) {
            timerDisposable.dispose();
        }
        stopAnimation(true);
    }

    @Override
    public void onDestroy() {
        // Playback and the timer are stopped, and the player released, before the fragment
        // finishes destroying.
        releaseAudio();
        super.onDestroy();
    }

    public final long getElapsedSeconds() {
        if (mediaPlayer != null) {
            // Current playback position in milliseconds, converted with TimeUtil; returns 0 when
            // no player exists.
            int elapsedMilliSeconds = mediaPlayer.getCurrentPosition();

            long seconds = TimeUtil.getSecondsByMilliseconds(elapsedMilliSeconds);
            return seconds;
        }
        return 0;
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mediaPlayer != null) {
            // Pauses when the dialog stops being visible, so audio does not keep playing in the
            // background.
            pauseAudio();
        }
    }

    public final void updateRightButton(boolean sayHello) {
        if (sayHello) {
            tvRight.setText("私聊");
        } else {
            tvRight.setText("搭讪");
        }
    }

    public final void setRightEnabled(boolean enabled) {
        // The null check covers a presenter response that arrives after the views were unbound.
        if (tvRight != null) {
            tvRight.setEnabled(enabled);
        }
    }

}
