/*
 * Lets the user create or edit one timed reply item of a chosen content type and hands it back to
 * the launching activity as a result. start() packs a page type, a list position and an optional
 * existing bean into the Intent. initParams reads them, and initView builds the recorder, the type
 * tags and the pre-filled form. Each tag selection runs applyMsgType, which swaps the visible
 * inputs. Media comes from the gallery picker or from the press-and-hold recorder and is kept in
 * fields until save. On save, validateAndSubmit checks the interval, uploads any new file through
 * OssService on an IO thread, fills a fresh bean, returns it with the original position and
 * finishes, while edits that change nothing finish with no result.
 */
package com.ralmero.yr.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import butterknife.BindView;
import butterknife.OnClick;

import cn.brivovia.im.sdk.media.AudioRecorder;

import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.makeramen.roundedimageview.RoundedImageView;
import com.netease.nim.avchatkit2.common.util.TimeUtil;
import com.ralmero.baselib.base.BaseActivity;
import com.ralmero.baselib.base.GlideApp;
import com.ralmero.baselib.ext.GlideEngine;
import com.ralmero.baselib.net.oss.OssService;
import com.ralmero.baselib.net.transformer.SchedulerTransformer;
import com.ralmero.baselib.utils.LogUtils;
import com.ralmero.baselib.utils.PathUtils;
import com.ralmero.baselib.utils.PicSelectUtil;
import com.ralmero.baselib.utils.QFileUtils;
import com.ralmero.baselib.widget.MLoadingDialog;
import com.ralmero.yr.R;
import com.ralmero.yr.bean.HSLXDetailBean;
import com.ralmero.yr.bean.HSTypeParams;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Reply content edit page, supporting text, image, audio, video and video invite types.
 */
public class HSLXEditActivity extends BaseActivity {
    /**
     * Passed to recorder.setMaxLength in initRecorder. When the limit is hit,
     * onRecordReachedMaxTime hands the end of the recording to the recorder and shows a toast.
     */
    private static final int maxRecordMs = 60000;

    /**
     * Type code of the current selection: 0, 1, 2, 3 or 201. It stays -1 until initFormFields
     * first calls applyMsgType, and isUnknownMsgType refuses to save while it holds any other
     * value.
     */
    private int msgType = -1;
    /**
     * List position from the launching Intent. returnResult echoes it back unchanged so the caller
     * can tell which item the returned bean replaces.
     */
    private int position;
    /**
     * Latest text from etMsg, kept in step by the TextWatcher. It survives switching to another
     * type and back, which lets applyMsgType(0) write it back into the field.
     */
    private String msgText = "";
    /**
     * Created once in initRecorder and never cleared, so onPause and onDestroy can rely on it
     * being non-null once initView has run.
     */
    private AudioRecorder recorder;
    /**
     * Set by onRecordStart and cleared by completeAudioRecord. onRecordFail reports a failure only
     * while this flag is set.
     */
    private boolean recording = false;
    private MediaPlayer player;
    /**
     * True when the Intent carried a bean. The submit methods then accept a save with no new media
     * and may finish without setting a result.
     */
    private boolean isEdit;
    /**
     * Item being edited, or null for a new item. Its getters supply the stored media for every
     * type when the user picks or records nothing new.
     */
    private HSLXDetailBean.HSLXDetailSubBean editBean;
    /**
     * Image picked in this session; null means nothing new was chosen, so the edited bean's image
     * or the add icon is shown instead.
     */
    private File pickedImage;
    /**
     * Video file picked in this session; it is only submitted together with videoCover, and both
     * files must exist on disk.
     */
    private File pickedVideo;
    /**
     * Recording kept by onRecordSuccess. The re-record button sets it back to null, and playAudio
     * prefers it over the edited bean's audio.
     */
    private File audioFile;
    /**
     * JPEG frame saved by extractVideoFrame from the picked video. It is displayed in rivPic and
     * uploaded as the video's cover.
     */
    private File videoCover;
    private List<HSTypeParams> typeParams;
    private TagAdapter<HSTypeParams> tagAdapter;
    /**
     * Video length in whole seconds: the picker's duration divided by 1000, or the edited bean's
     * dur. uploadVideo sends it as dur.
     */
    private int videoDuration;
    /**
     * Length of the current audio: the edited bean's dur, or the value from onRecordSuccess cast
     * to int. It caps the playback counter, is the value shown when playback ends, and uploadAudio
     * sends it as dur.
     */
    private int audioLimit;
    /**
     * Stops playAudio from starting a second playback while one is preparing or playing.
     * Completion, error and IOException clear it.
     */
    private boolean playing;
    /**
     * Read from the key_type extra. The value 1 adds a fifth tag, type 201.
     */
    private int pageType;
    /**
     * Subtype part of the picked image's MIME type. applyImageBean uses it as ext when the bean
     * has none, and an empty value falls back to jpg there.
     */
    private String mediaExt;
    /**
     * Subtype part of the picked video's MIME type. applyVideoBean falls back to mp4 when it is
     * empty.
     */
    private String videoExt;

    /**
     * Handles for the three uploads and the playback progress timer. Each observer clears its own
     * handle when it ends, and disposeSubscriptions cancels whatever is still set when the page is
     * destroyed.
     */
    private Disposable imageUploadDisposable;
    private Disposable videoUploadDisposable;
    private Disposable audioUploadDisposable;
    private Disposable timerDisposable;

    /**
     * One tag is inflated per entry of typeParams. The selected index is mapped back to a type
     * code in onSelected.
     */
    @BindView(R.id.tag_flow_layout)
    TagFlowLayout tagFlowLayout;
    @BindView(R.id.et_time)
    EditText etTime;
    @BindView(R.id.et_msg)
    EditText etMsg;
    @BindView(R.id.tv_num)
    TextView tvNum;
    /**
     * View that ImmersionBar uses as the status bar area in initImmersionBar.
     */
    @BindView(R.id.view_status)
    View viewStatus;
    @BindView(R.id.riv_pic)
    RoundedImageView rivPic;
    @BindView(R.id.group_msg)
    Group groupMsg;
    @BindView(R.id.iv_add_audio)
    ImageView ivAddAudio;
    /**
     * Visible in audio mode while there is no recording to play. applyMsgType and the re-record
     * button always set it opposite groupAudioReRecord.
     */
    @BindView(R.id.timer_tip_container)
    ConstraintLayout timerTipContainer;
    @BindView(R.id.timer)
    Chronometer timer;
    /**
     * Running timer shown while recording. hideTimerTip sets it INVISIBLE rather than GONE, so the
     * layout keeps its space.
     */
    @BindView(R.id.group_timer_tip)
    Group groupTimerTip;
    @BindView(R.id.group_audio_re_record)
    Group groupAudioReRecord;
    /**
     * The background alternates between the static frame audio_black_3 and the anim_hs_audio_play
     * AnimationDrawable while audio plays.
     */
    @BindView(R.id.iv_anim)
    ImageView ivAnim;
    @BindView(R.id.tv_re_record)
    TextView tvReRecord;
    @BindView(R.id.tv_audio_time)
    TextView tvAudioTime;

    @Override
    public boolean isFullScreen() {
        return false;
    }

    @Override
    public boolean isSwipeBackEnabled() {
        return true;
    }

    /**
     * Releases everything the page may still hold: pending uploads and the progress timer, the
     * recorder, and the player, which is stopped and reset before it is released.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        disposeSubscriptions();
        if (recorder != null) {
            recorder.destroyAudioRecorder();
        }
        if (player != null) {
            player.stop();
            player.reset();
            player.release();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // recorder is created in initView() and never cleared, so this runs on every pause once the page
        // is set up, whether or not a recording is in progress.
        if (recorder != null) {
            // Stop any in-progress recording when the page goes to background.
            completeAudioRecord(true);
        }
    }

    /**
     * Wires the character counter and the hold-to-record gesture. Pressing starts a recording, and
     * releasing or cancelling the gesture completes it.
     */
    @Override
    public void initListener() {
        super.initListener();

        etMsg.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // no-op
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // no-op
            }

            @Override
            public void afterTextChanged(Editable s) {
                // msgText tracks the field on every edit. The counter shows the current length
                // over 30, e.g. 12 characters display as 12/30.
                msgText = s.toString();
                tvNum.setText(s.toString().length() + "/30");
            }
        });
        // The press is checked against all three permissions before recording. Returning false on
        // ACTION_DOWN makes Android send no more events of that gesture here, so no
        // completeAudioRecord runs for a recording that never started; after granting, the user
        // has to press again.
        ivAddAudio.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (!AndPermission.hasPermissions(HSLXEditActivity.this, "android.permission.RECORD_AUDIO",
                            "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")) {
                        requestAudioPermissions();
                        return false;
                    }
                    startAudioRecord();
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
                    // Release and cancel both pass cancel=false to completeAudioRecord, so what
                    // was captured is handed back as a finished recording.
                    completeAudioRecord(false);
                }
                // Consuming ACTION_DOWN keeps the ACTION_UP or ACTION_CANCEL of the same gesture
                // coming to this listener.
                return true;
            }
        });
    }

    /**
     * initView reads pageType and editBean, so these fields have to be set first.
     */
    @Override
    public void initParams() {
        Intent intent = getIntent();
        pageType = intent.getIntExtra("key_type", 0);
        position = intent.getIntExtra("key_position", 0);
        // A missing key_bean extra means a new item, and every submit path then requires fresh
        // content.
        editBean = intent.getSerializableExtra("key_bean") == null ? null : (HSLXDetailBean.HSLXDetailSubBean) intent.getSerializableExtra("key_bean");
        if (editBean == null) {
            isEdit = false;
        } else {
            isEdit = true;
            // Seeds the duration fields for audio (2) and video (3) so the audio label can show
            // the stored length. A null dur becomes 0.
            if (editBean.getMsgType() == 2) {
                audioLimit = editBean.getDur() != null ? editBean.getDur() : 0;
            } else if (editBean.getMsgType() == 3) {
                videoDuration = editBean.getDur() != null ? editBean.getDur() : 0;
            }
        }
    }

    /**
     * Order matters: initFormFields calls tagAdapter.setSelectedList, so initTypeTags has to build
     * the adapter first, and initRecorder runs before anything can start a recording.
     */
    @Override
    public void initView() {
        initRecorder();
        initTypeTags();
        initFormFields();
    }

    @Override
    public String getTitleText() {
        return "回复内容设置";
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_hslx_edit;
    }

    /**
     * Each view id routes to its own action. The picture click only does something in image or
     * video mode.
     */
    @OnClick({R.id.tv_save, R.id.cl_audio, R.id.riv_pic, R.id.tv_re_record})
    public void btnClick(View view) {
        int i = view.getId();
        if (i == R.id.cl_audio) {
            onAudioClick();
        } else if (i == R.id.riv_pic) {
            openPicker();
        } else if (i == R.id.tv_save) {
            validateAndSubmit();
        } else if (i == R.id.tv_re_record) {
            // Re-record drops the current recording and its length and shows the record tip again.
            // The edited bean's audio stays in editBean and is still used if nothing new is
            // recorded.
            audioFile = null;
            audioLimit = 0;
            timerTipContainer.setVisibility(View.VISIBLE);
            groupAudioReRecord.setVisibility(View.GONE);
        }
    }

    /**
     * Keeps the screen on for the duration of the recording; completeAudioRecord clears the flag.
     */
    private void startAudioRecord() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        recorder.startRecord();
    }

    /**
     * Polls the player every 500 ms and shows queryPlayerSeconds() capped at audioLimit. For
     * example, a reading of 8 with audioLimit 6 shows 6. The handle is stored so cancelAudioTimer
     * can stop it.
     */
    private void startPlayProgressTimer() {
        Observable.interval(500L, TimeUnit.MILLISECONDS)
                .compose(new SchedulerTransformer<>())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        timerDisposable = d;
                    }

                    @Override
                    public void onNext(Long aLong) {
                        // cancelAudioTimer clears this handle, so a tick that is already queued
                        // after the cancel does not overwrite the reset label.
                        if (timerDisposable != null) {
                            long secs = queryPlayerSeconds();
                            if (secs > audioLimit) {
                                secs = audioLimit;
                            }
                            showAudioTime(secs);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Whether the interval fails or ends, the label falls back to the full
                        // length.
                        showAudioTime(audioLimit);
                    }

                    @Override
                    public void onComplete() {
                        showAudioTime(audioLimit);
                    }
                });
    }

    /**
     * setFlags(0, FLAG_KEEP_SCREEN_ON) clears only that flag. This runs on release and on every
     * pause, and hideTimerTip resets the chronometer whether or not anything was recorded.
     */
    private void completeAudioRecord(boolean cancel) {
        recording = false;
        getWindow().setFlags(0, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        recorder.completeRecord(cancel);
        hideTimerTip();
    }

    private void onAudioClick() {
        playAudio();
    }

    /**
     * Requests recording and storage permissions. Granting does nothing more, so the user presses
     * the record button again. A permanent denial offers the app settings page. The library's
     * rationale hook opens a dialog that either resumes or cancels the request.
     */
    private void requestAudioPermissions() {
        AndPermission.with(this)
                .runtime()
                .permission("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.RECORD_AUDIO")
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        // no-op
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        // The settings dialog is only offered when the library reports a permanent
                        // denial and the page is still open; an ordinary denial ends silently.
                        if (AndPermission.hasAlwaysDeniedPermission(HSLXEditActivity.this, permissions)) {
                            if (isFinishing()) {
                                return;
                            }
                            showPermissionSettingDialog();
                        }
                    }
                })
                .rationale(new Rationale<List<String>>() {
                    @Override
                    public void showRationale(Context context, List<String> data, RequestExecutor executor) {
                        showPermissionRationale(executor);
                    }
                })
                .start();
    }

    /**
     * Storage-only variant that opens the picker right away once the permissions are granted.
     * Denial and rationale are handled the same way as in requestAudioPermissions.
     */
    private void requestStoragePermissions() {
        AndPermission.with(this)
                .runtime()
                .permission("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        openPicker();
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        if (AndPermission.hasAlwaysDeniedPermission(HSLXEditActivity.this, permissions)) {
                            if (isFinishing()) {
                                return;
                            }
                            showPermissionSettingDialog();
                        }
                    }
                })
                .rationale(new Rationale<List<String>>() {
                    @Override
                    public void showRationale(Context context, List<String> data, RequestExecutor executor) {
                        showPermissionRationale(executor);
                    }
                })
                .start();
    }

    /**
     * Stops the frame animation only when the background really is an AnimationDrawable, then
     * restores the static icon. The progress timer is cancelled whenever ivAnim is bound.
     */
    private void stopPlayAnimation() {
        if (ivAnim != null) {
            Drawable background = ivAnim.getBackground();
            if (background != null && background instanceof AnimationDrawable) {
                AnimationDrawable animationDrawable = (AnimationDrawable) background;
                animationDrawable.stop();
                ivAnim.setBackgroundResource(R.mipmap.audio_black_3);
            }
            cancelAudioTimer();
        }
    }

    /**
     * Does nothing when no timer is running. Otherwise it disposes the timer, clears the handle
     * and resets the label to the full audioLimit.
     */
    private void cancelAudioTimer() {
        if (timerDisposable != null) {
            timerDisposable.dispose();
            timerDisposable = null;
            showAudioTime(audioLimit);
        }
    }

    /**
     * Starts the frame animation and the progress timer together; stopPlayAnimation ends both.
     */
    private void startPlayAnimation() {
        if (ivAnim != null) {
            ivAnim.setBackgroundResource(R.drawable.anim_hs_audio_play);
            Drawable background = ivAnim.getBackground();
            if (background != null && background instanceof AnimationDrawable) {
                AnimationDrawable animationDrawable = (AnimationDrawable) background;
                animationDrawable.start();
            }
            startPlayProgressTimer();
        }
    }

    /**
     * Pre-fills the interval and the type, placing the cursor at the end of the interval. The tag
     * index equals the type code for 0 to 3, while 201 maps to index 4, the fifth tag that
     * initTypeTags adds only when pageType is 1. New items start with interval 1 and type 0.
     */
    private void initFormFields() {
        if (editBean != null) {
            etTime.setText("" + editBean.getIntervalTime());
            etTime.setSelection(etTime.getText().length());
            tagAdapter.setSelectedList(editBean.getMsgType() == 201 ? 4 : editBean.getMsgType());
            applyMsgType(editBean.getMsgType());
        } else {
            etTime.setText("1");
            etTime.setSelection(etTime.getText().length());
            tagAdapter.setSelectedList(0);
            applyMsgType(0);
        }
    }

    /**
     * Stores the type and swaps the visible inputs. Each media case prefers content from this
     * session, then the edited bean's media when that bean is of the same type, then an empty
     * placeholder. Calling it again with the current type, as onRecordSuccess does, just refreshes
     * the view.
     */
    private void applyMsgType(int type) {
        msgType = type;
        switch (type) {
            case 0:
                groupMsg.setVisibility(View.VISIBLE);
                rivPic.setVisibility(View.GONE);
                timerTipContainer.setVisibility(View.GONE);
                groupAudioReRecord.setVisibility(View.GONE);
                // While nothing has been typed, msgText takes the edited bean's message when that
                // bean is a text item, so saving unchanged still passes the empty check. Typed
                // text is written back into the field and the counter when returning to this type.
                if (TextUtils.isEmpty(msgText)) {
                    msgText = editBean != null && editBean.getMsgType() == 0 ? editBean.getMsg() : "";
                } else {
                    etMsg.setText(msgText);
                    tvNum.setText(msgText.length() + "/30");
                }
                break;
            case 1:
                groupMsg.setVisibility(View.GONE);
                rivPic.setVisibility(View.VISIBLE);
                timerTipContainer.setVisibility(View.GONE);
                groupAudioReRecord.setVisibility(View.GONE);
                if (pickedImage == null) {
                    if (editBean != null && editBean.getMsgType() == 1) {
                        // A local cover path wins over the remote cover URL when both are present.
                        loadUrlInto(rivPic, TextUtils.isEmpty(editBean.getLocalCover()) ? editBean.getCoverUrl() : editBean.getLocalCover());
                    } else {
                        rivPic.setImageResource(R.mipmap.icon_tab_edit_add);
                    }
                } else {
                    loadFileInto(rivPic, pickedImage);
                }
                break;
            case 2:
                groupMsg.setVisibility(View.GONE);
                rivPic.setVisibility(View.GONE);
                // Audio mode shows either the record tip or the play and re-record group. A new
                // recording, or an edited audio item, has something to play; anything else must be
                // recorded first.
                if (audioFile == null) {
                    if (editBean != null && editBean.getMsgType() == 2) {
                        timerTipContainer.setVisibility(View.GONE);
                        groupAudioReRecord.setVisibility(View.VISIBLE);
                        showAudioTime(audioLimit);
                    } else {
                        timerTipContainer.setVisibility(View.VISIBLE);
                        groupAudioReRecord.setVisibility(View.GONE);
                    }
                } else {
                    timerTipContainer.setVisibility(View.GONE);
                    groupAudioReRecord.setVisibility(View.VISIBLE);
                    showAudioTime(audioLimit);
                }
                break;
            case 3:
                groupMsg.setVisibility(View.GONE);
                rivPic.setVisibility(View.VISIBLE);
                timerTipContainer.setVisibility(View.GONE);
                groupAudioReRecord.setVisibility(View.GONE);
                if (pickedVideo == null) {
                    if (editBean != null && editBean.getMsgType() == 3) {
                        loadUrlInto(rivPic, TextUtils.isEmpty(editBean.getLocalCover()) ? editBean.getCoverUrl() : editBean.getLocalCover());
                    } else {
                        rivPic.setImageResource(R.mipmap.icon_tab_edit_add);
                    }
                } else {
                    // rivPic shows the extracted frame, not the video file itself.
                    loadFileInto(rivPic, videoCover);
                }
                break;
            // The invite type has no content input; only the interval is submitted.
            case 201:
                groupMsg.setVisibility(View.GONE);
                rivPic.setVisibility(View.GONE);
                timerTipContainer.setVisibility(View.GONE);
                groupAudioReRecord.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Does nothing while a playback is already preparing or playing. The player is built once and
     * reused, and completion and error stop and reset it to idle so the next setDataSource call is
     * accepted.
     */
    private void playAudio() {
        if (!playing) {
            if (player == null) {
                player = new MediaPlayer();
                player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // Each listener checks isFinishing and player before touching state,
                        // because a callback can arrive while the page is closing.
                        if (!isFinishing() && player != null) {
                            player.stop();
                            player.reset();
                            playing = false;
                            stopPlayAnimation();
                        }
                    }
                });
                player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        // Playback and its animation start only after the asynchronous prepare
                        // completes.
                        if (!isFinishing() && player != null) {
                            player.start();
                            startPlayAnimation();
                        }
                    }
                });
                player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        if (!isFinishing() && player != null) {
                            player.stop();
                            player.reset();
                            playing = false;
                            stopPlayAnimation();
                        }
                        // Returning true marks the error as handled, so MediaPlayer does not also
                        // call the completion listener.
                        return true;
                    }
                });
            }
            try {
                // Sources are tried in order: this session's recording, then the edited bean's
                // local audio file, then its remote URL. A local path that is set but missing
                // plays nothing and does not fall through to the URL.
                if (audioFile != null && audioFile.exists()) {
                    playing = true;
                    player.setDataSource(audioFile.getAbsolutePath());
                    player.prepareAsync();
                } else {
                    if (editBean != null) {
                        String audio = editBean.getLocalAudio();
                        String audioUrl = editBean.getUrl();
                        if (!TextUtils.isEmpty(audio)) {
                            if (new File(audio).exists()) {
                                player.setDataSource(audio);
                                player.prepareAsync();
                                playing = true;
                            }
                        } else if (!TextUtils.isEmpty(audioUrl)) {
                            player.setDataSource(audioUrl);
                            player.prepareAsync();
                            playing = true;
                        }
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
                ToastUtils.showShort("录音播放失败");
                playing = false;
            }
        }
    }

    /**
     * List order fixes the tag indexes that initFormFields relies on: the index equals the type
     * for the first four entries, and 201 is at index 4 only when pageType is 1.
     */
    private void initTypeTags() {
        typeParams = new ArrayList<>();
        typeParams.add(new HSTypeParams(0, "文本"));
        typeParams.add(new HSTypeParams(1, "图片"));
        typeParams.add(new HSTypeParams(2, "语音"));
        typeParams.add(new HSTypeParams(3, "视频"));
        if (pageType == 1) {
            typeParams.add(new HSTypeParams(201, "视频邀请"));
        }
        tagAdapter = new TagAdapter<HSTypeParams>(typeParams) {
            @Override
            public View getView(FlowLayout parent, int position, HSTypeParams s) {
                TextView tv = (TextView) LayoutInflater.from(HSLXEditActivity.this).inflate(R.layout.layout_hs_type_item, parent, false);
                tv.setText(s.getTitle());
                return tv;
            }

            // Any tag selection switches the form to the type stored at that index.
            @Override
            public void onSelected(int position, View view) {
                super.onSelected(position, view);
                applyMsgType(typeParams.get(position).getType());
            }
        };
        tagFlowLayout.setAdapter(tagAdapter);
    }

    /**
     * Guarded so the recorder is created only once. On start the running timer appears. On success
     * the file and its length are kept. On failure or a too-short recording the timer is hidden
     * and a toast is shown.
     */
    private void initRecorder() {
        if (recorder == null) {
            recorder = new AudioRecorder(new AudioRecorder.AudioRecordCallback() {
                @Override
                public void onRecordReady() {

                }

                @Override
                public void onRecordStart(File audioFile) {
                    recording = true;
                    showTimerTip();
                }

                @Override
                public void onRecordSuccess(File audioFile, long audioLength) {
                    LogUtils.logError("ccc0729", "audio time = " + audioLength);
                    // A length of zero or less counts as too short, and any earlier audioFile is
                    // left as it was.
                    if (audioLength <= 0) {
                        ToastUtils.showShort("说话时间太短");
                        hideTimerTip();
                        return;
                    } else {
                        HSLXEditActivity.this.audioFile = audioFile;
                        // A reported file that does not exist on disk is discarded and audioFile
                        // is set to null.
                        if (!HSLXEditActivity.this.audioFile.exists()) {
                            HSLXEditActivity.this.audioFile = null;
                            ToastUtils.showShort("录制失败");
                        } else {
                            // Storing the length and then re-running applyMsgType for the current
                            // type swaps the record tip for the play group.
                            audioLimit = (int) audioLength;
                            applyMsgType(msgType);
                        }
                        hideTimerTip();
                    }
                }

                @Override
                public void onRecordFail() {
                    // Failures are reported only while a recording was under way.
                    if (recording) {
                        hideTimerTip();
                        ToastUtils.showShort("录制失败");
                    }
                }

                @Override
                public void onRecordCancel() {

                }

                @Override
                public void onRecordReachedMaxTime(int maxTime) {
                    // Ends the recording through the recorder with the limit that was reached,
                    // then tells the user.
                    recorder.handleEndRecord(true, maxTime);
                    ToastUtils.showShort("已到达录制最大时长");
                }
            });
            recorder.setMaxLength(maxRecordMs);
        }
    }

    /**
     * A blank or non-numeric interval is caught and left at 0, and 0 is rejected, so "abc" and "0"
     * both stop here, while negative numbers pass. A fresh bean carries the type and interval, and
     * the per-type method fills in the rest, returns it and finishes.
     */
    private void validateAndSubmit() {
        String timeStr = etTime.getText().toString().trim();
        int time = 0;
        try {
            time = Integer.parseInt(timeStr);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        if (time == 0) {
            ToastUtils.showShort("请输入间隔时间");
            return;
        }

        // Catches the initial -1 if no type was ever applied.
        if (isUnknownMsgType(msgType)) {
            ToastUtils.showShort("请选择内容类型");
            return;
        }
        HSLXDetailBean.HSLXDetailSubBean bean = new HSLXDetailBean.HSLXDetailSubBean();
        bean.setMsgType(msgType);
        bean.setIntervalTime(time);
        switch (msgType) {
            case 0:
                submitTextMsg(bean);
                break;
            case 1:
                submitImageMsg(bean);
                break;
            case 2:
                submitAudioMsg(bean);
                break;
            case 3:
                submitVideoMsg(bean);
                break;
            case 201:
                submitInviteMsg(bean);
                break;
        }
    }

    /**
     * Empty text is refused. When editing, an unchanged message and interval finish with no
     * result, which leaves the caller with RESULT_CANCELED. Otherwise the bean goes back carrying
     * the text.
     */
    private void submitTextMsg(HSLXDetailBean.HSLXDetailSubBean bean) {
        if (TextUtils.isEmpty(msgText)) {
            ToastUtils.showShort("请输入内容");
            return;
        }

        if (isEdit && msgText.equals(editBean.getMsg()) && bean.getIntervalTime() == editBean.getIntervalTime()) {
            finish();
            return;
        } else {
            bean.setMsg(msgText);
            returnResult(bean);
            finish();
        }
    }

    /**
     * When editing with no new image but a changed interval, the stored media is copied into the
     * bean without uploading, and the URL falls back to the cover URL when the bean has none. A
     * new image is uploaded only if its file still exists.
     */
    private void submitImageMsg(HSLXDetailBean.HSLXDetailSubBean bean) {
        if (isEdit) {
            // editing old data
            if (pickedImage == null) {
                if (bean.getIntervalTime() == editBean.getIntervalTime()) {
                    finish();
                } else {
                    applyImageBean(bean, TextUtils.isEmpty(editBean.getUrl()) ? editBean.getCoverUrl() : editBean.getUrl(), editBean.getLocalCover(), editBean.getW(), editBean.getH(), editBean.getSize(), editBean.getExt());
                }
            } else {
                if (pickedImage.exists()) {
                    uploadImage(pickedImage, bean);
                } else {
                    ToastUtils.showShort("图片不存在");
                }
            }
        } else {
            // new data
            if (pickedImage == null) {
                ToastUtils.showShort("请选择图片");
            } else {
                if (pickedImage.exists()) {
                    uploadImage(pickedImage, bean);
                } else {
                    ToastUtils.showShort("图片不存在");
                }
            }
        }
    }

    /**
     * Same pattern for audio: a changed interval without a new recording reuses the stored URL,
     * local path, duration and size, and a new recording is uploaded only if its file exists.
     */
    private void submitAudioMsg(HSLXDetailBean.HSLXDetailSubBean bean) {
        if (isEdit) {
            if (audioFile == null) {
                if (bean.getIntervalTime() == editBean.getIntervalTime()) {
                    finish();
                } else {
                    applyAudioBean(bean, editBean.getUrl(), editBean.getLocalAudio(), editBean.getDur(), editBean.getSize());
                }
            } else {
                if (audioFile.exists()) {
                    uploadAudio(audioFile, bean);
                } else {
                    ToastUtils.showShort("文件不存在");
                }
            }
        } else {
            if (audioFile == null) {
                ToastUtils.showShort("请先录制语音");
            } else {
                if (audioFile.exists()) {
                    uploadAudio(audioFile, bean);
                } else {
                    ToastUtils.showShort("文件不存在");
                }
            }
        }
    }

    /**
     * Both the video and its extracted cover are needed. While editing, if either is missing, the
     * stored cover, URLs, duration and dimensions are reused instead.
     */
    private void submitVideoMsg(HSLXDetailBean.HSLXDetailSubBean bean) {
        if (isEdit) {
            if (pickedVideo == null || videoCover == null) {
                if (bean.getIntervalTime() == editBean.getIntervalTime()) {
                    finish();
                } else {
                    applyVideoBean(bean, editBean.getCoverUrl(), editBean.getUrl(), editBean.getLocalCover(), editBean.getLocalVideo(), editBean.getDur(), editBean.getW(), editBean.getH(), editBean.getSize(), editBean.getExt());
                }
            } else {
                if (pickedVideo.exists() && videoCover.exists()) {
                    uploadVideo(videoCover, pickedVideo, bean);
                } else {
                    ToastUtils.showShort("视频不存在");
                }
            }
        } else {
            if (pickedVideo == null || videoCover == null) {
                ToastUtils.showShort("请选择视频");
            } else {
                if (pickedVideo.exists() && videoCover.exists()) {
                    uploadVideo(videoCover, pickedVideo, bean);
                } else {
                    ToastUtils.showShort("视频不存在");
                }
            }
        }
    }

    /**
     * There is nothing to upload. The bean holds only the type and the interval, and an unchanged
     * interval while editing returns no result.
     */
    private void submitInviteMsg(HSLXDetailBean.HSLXDetailSubBean bean) {
        if (isEdit) {
            if (bean.getIntervalTime() == editBean.getIntervalTime()) {
                finish();
                return;
            } else {
                returnResult(bean);
                finish();
            }
        } else {
            returnResult(bean);
            finish();
        }
    }

    /**
     * Wraps the callback-based OssService.putAllFiles in an Observable so the upload runs on the
     * IO scheduler and the result arrives on the main thread. An empty or failed result becomes an
     * error that closes the loading dialog. tryOnError keeps an error that arrives after disposal
     * away from RxJava's global handler.
     */
    private void uploadAudio(File file, HSLXDetailBean.HSLXDetailSubBean bean) {
        final List<File> files = new ArrayList<>();
        files.add(file);
        MLoadingDialog.showWithMessage(this, "正在上传语音");
        Observable.create(new ObservableOnSubscribe<List<OssService.ObjectBean>>() {
            @Override
            public void subscribe(ObservableEmitter<List<OssService.ObjectBean>> emitter) throws Exception {
                new OssService(3, HSLXEditActivity.this).putAllFiles(files, new OssService.Callback() {
                    @Override
                    public void onSuccess(List<OssService.ObjectBean> list) {
                        if (list != null && list.size() > 0) {
                            emitter.onNext(list);
                        } else {
                            emitter.tryOnError(new Exception());
                        }
                    }

                    @Override
                    public void onError() {
                        emitter.tryOnError(new Exception());
                    }
                });
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<OssService.ObjectBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        audioUploadDisposable = d;
                    }

                    @Override
                    public void onNext(List<OssService.ObjectBean> objectKeys) {
                        // Skips applying the result when the page is finishing, and always clears
                        // the handle afterwards.
                        if (!isFinishing()) {
                            if (objectKeys != null && objectKeys.size() > 0) {
                                String objectKey = objectKeys.get(0).getObjectKey();
                                String filePath = objectKeys.get(0).getFilePath();
                                // The first entry supplies the object key and local path. The
                                // duration is audioLimit, and the size is the local file in KB.
                                applyAudioBean(bean, objectKey, filePath, audioLimit, computeFileSizeKb(filePath));
                            } else {
                                MLoadingDialog.dismissFor(HSLXEditActivity.this);
                            }
                        }
                        audioUploadDisposable = null;
                    }

                    @Override
                    public void onError(Throwable e) {
                        audioUploadDisposable = null;
                        MLoadingDialog.dismissFor(HSLXEditActivity.this);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Shared by the upload result and the edit path with no new recording. It fills the audio
     * fields, defaults ext to aac, keeps the size only when it is non-zero, then returns the bean,
     * closes the loading dialog and finishes.
     */
    private void applyAudioBean(HSLXDetailBean.HSLXDetailSubBean bean, String audio, String localAudio, int time, Integer size) {
        bean.setUrl(audio);
        bean.setDur(time);
        bean.setLocalAudio(localAudio);
        if (TextUtils.isEmpty(bean.getExt())) {
            bean.setExt("aac");
        }
        // The null check comes first, so the unboxing in size != 0 never sees null.
        if (size != null && size != 0) {
            bean.setSize(size);
        }
        bean.setName("语音");
        returnResult(bean);
        MLoadingDialog.dismissFor(HSLXEditActivity.this);
        finish();
    }

    /**
     * Same Observable wrapper as uploadAudio, for a single image file.
     */
    private void uploadImage(File file, HSLXDetailBean.HSLXDetailSubBean bean) {
        final List<File> files = new ArrayList<>();
        files.add(file);
        Observable.create(new ObservableOnSubscribe<List<OssService.ObjectBean>>() {
            @Override
            public void subscribe(ObservableEmitter<List<OssService.ObjectBean>> emitter) throws Exception {
                new OssService(3, HSLXEditActivity.this).putAllFiles(files, new OssService.Callback() {
                    @Override
                    public void onSuccess(List<OssService.ObjectBean> list) {
                        if (list != null && list.size() > 0) {
                            emitter.onNext(list);
                        } else {
                            emitter.tryOnError(new Exception());
                        }
                    }

                    @Override
                    public void onError() {
                        emitter.tryOnError(new Exception());
                    }
                });
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<OssService.ObjectBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        imageUploadDisposable = d;
                    }

                    @Override
                    public void onNext(List<OssService.ObjectBean> objectBeans) {
                        if (!isFinishing()) {
                            if (objectBeans != null && objectBeans.size() > 0) {
                                String objectKey = objectBeans.get(0).getObjectKey();
                                String filePath = objectBeans.get(0).getFilePath();
                                int w = objectBeans.get(0).getWidth();
                                int h = objectBeans.get(0).getHeight();
                                // A width or height of 0 becomes null so applyImageBean leaves the
                                // dimensions unset. mediaExt comes from the picked image's MIME
                                // type.
                                applyImageBean(bean, objectKey, filePath, w == 0 ? null : w, h == 0 ? null : h, computeFileSizeKb(filePath), mediaExt);
                            } else {
                                MLoadingDialog.dismissFor(HSLXEditActivity.this);
                            }
                        }
                        imageUploadDisposable = null;
                    }

                    @Override
                    public void onError(Throwable e) {
                        imageUploadDisposable = null;
                        MLoadingDialog.dismissFor(HSLXEditActivity.this);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Dimensions are written only as a pair of non-zero values. The extension falls back to jpg
     * when neither the bean nor the argument has one, e.g. mediaExt "png" gives png and an empty
     * mediaExt gives jpg.
     */
    private void applyImageBean(HSLXDetailBean.HSLXDetailSubBean bean, String url, String localCover, Integer w, Integer h, Integer size, String ext) {
        bean.setUrl(url);
        bean.setLocalCover(localCover);
        if (w != null && h != null && w != 0 && h != 0) {
            bean.setW(w);
            bean.setH(h);
        }
        if (TextUtils.isEmpty(bean.getExt())) {
            bean.setExt(TextUtils.isEmpty(ext) ? "jpg" : ext);
        }
        if (size != null && size != 0) {
            bean.setSize(size);
        }
        bean.setName("图片");
        returnResult(bean);
        MLoadingDialog.dismissFor(HSLXEditActivity.this);
        finish();
    }

    /**
     * Uploads the cover first and the video second in one call, and accepts only a result of
     * exactly two entries.
     */
    private void uploadVideo(File videoCover, File videoFile, HSLXDetailBean.HSLXDetailSubBean bean) {
        final List<File> files = new ArrayList<>();
        files.add(videoCover);
        files.add(videoFile);
        MLoadingDialog.showWithMessage(this, "正在上传视频");
        Observable.create(new ObservableOnSubscribe<List<OssService.ObjectBean>>() {
            @Override
            public void subscribe(ObservableEmitter<List<OssService.ObjectBean>> emitter) throws Exception {
                new OssService(3, HSLXEditActivity.this).putAllFiles(files, new OssService.Callback() {
                    @Override
                    public void onSuccess(List<OssService.ObjectBean> list) {
                        if (list != null && list.size() == 2) {
                            emitter.onNext(list);
                        } else {
                            emitter.tryOnError(new Exception());
                        }
                    }

                    @Override
                    public void onError() {
                        emitter.tryOnError(new Exception());
                    }
                });
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<OssService.ObjectBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        videoUploadDisposable = d;
                    }

                    @Override
                    public void onNext(List<OssService.ObjectBean> objectKeys) {
                        if (!isFinishing()) {
                            if (objectKeys != null && objectKeys.size() == 2) {
                                // Index 0 is read as the cover and index 1 as the video, matching
                                // the order they were added to files. The width and height come
                                // from the video entry.
                                String cover = objectKeys.get(0).getObjectKey();
                                String video = objectKeys.get(1).getObjectKey();
                                String localCover = objectKeys.get(0).getFilePath();
                                String localVideo = objectKeys.get(1).getFilePath();
                                applyVideoBean(bean, cover, video, localCover, localVideo, videoDuration, objectKeys.get(1).getWidth(), objectKeys.get(1).getHeight(), computeFileSizeKb(localVideo), videoExt);
                            } else {
                                MLoadingDialog.dismissFor(HSLXEditActivity.this);
                            }
                        }
                        videoUploadDisposable = null;
                    }

                    @Override
                    public void onError(Throwable e) {
                        videoUploadDisposable = null;
                        MLoadingDialog.dismissFor(HSLXEditActivity.this);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Same pattern as applyImageBean, plus the video's local path and duration. The extension
     * falls back to mp4.
     */
    private void applyVideoBean(HSLXDetailBean.HSLXDetailSubBean bean, String cover, String video, String localCover, String localVideo, int duration, Integer w, Integer h, Integer size, String ext) {
        bean.setCoverUrl(cover);
        bean.setUrl(video);
        bean.setLocalCover(localCover);
        bean.setLocalVideo(localVideo);
        bean.setDur(duration);
        if (w != null && h != null && w != 0 && h != 0) {
            bean.setW(w);
            bean.setH(h);
        }
        if (TextUtils.isEmpty(bean.getExt())) {
            bean.setExt(TextUtils.isEmpty(ext) ? "mp4" : ext);
        }
        if (size != null && size != 0) {
            bean.setSize(size);
        }
        bean.setName("视频");
        returnResult(bean);
        MLoadingDialog.dismissFor(HSLXEditActivity.this);
        finish();
    }

    /**
     * Returns 0 before any player has been created, so the counter can run safely before the first
     * playback.
     */
    private long queryPlayerSeconds() {
        if (player != null) {
            return TimeUtil.getSecondsByMilliseconds(player.getCurrentPosition());
        }
        return 0;
    }

    /**
     * Appends a closing quotation mark as the unit, e.g. 6 shows as 6”.
     */
    private void showAudioTime(long time) {
        if (tvAudioTime != null) {
            tvAudioTime.setText(time + "”");
        }
    }

    /**
     * Only sets the result; every caller finishes right after. The key_position and key_bean keys
     * match the ones start() writes, so the caller reads them back the same way.
     */
    private void returnResult(HSLXDetailBean.HSLXDetailSubBean bean) {
        Intent data = new Intent();
        data.putExtra("key_position", position);
        data.putExtra("key_bean", bean);
        setResult(RESULT_OK, data);
    }

    /**
     * Only image (1) and video (3) modes open a picker, and any other type ignores the call. Both
     * pickers take a single item from the gallery with no camera, no crop and compression at the
     * 200 setting, writing into the compress path.
     */
    private void openPicker() {
        if (msgType == 1) {
            // image
            PictureSelector.create(this)
                    .openGallery(PictureMimeType.ofImage())
                    .theme(R.style.picture_white_style)
                    .setPictureWindowAnimationStyle(PicSelectUtil.getWindowAnimationStyle())
                    .imageEngine(GlideEngine.getInstance())
                    .selectionMode(1)
                    .isPageStrategy(true, 20, true)
                    .imageSpanCount(3)
                    .isCamera(false)
                    .isGif(false)
                    .isEnableCrop(false)// 是否裁剪
                    .isCompress(true)// 是否压缩
                    .minimumCompressSize(200)
                    .compressSavePath(PathUtils.getCompressPath())
                    .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                    .isAndroidQTransform(false)
                    .forResult(new OnResultCallbackListener<LocalMedia>() {
                        @Override
                        public void onResult(List<LocalMedia> result) {
                            // Single-selection mode, so only the first entry is read.
                            LocalMedia localMedia = result.get(0);
                            parseImageExt(result.get(0));
                            // If the resolved file is missing, the pick is discarded along with
                            // its extension.
                            pickedImage = QFileUtils.getAvailableFile(localMedia);
                            if (!pickedImage.exists()) {
                                ToastUtils.showShort("文件不存在");
                                pickedImage = null;
                                mediaExt = "";
                            } else {
                                loadFileInto(rivPic, pickedImage);
                            }
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
        } else if (msgType == 3) {
            // video
            PictureSelector.create(this)
                    .openGallery(PictureMimeType.ofVideo())
                    .theme(R.style.picture_white_style)
                    .setPictureWindowAnimationStyle(PicSelectUtil.getWindowAnimationStyle())
                    .imageEngine(GlideEngine.getInstance())
                    .selectionMode(1)
                    .isPageStrategy(true, 20, true)
                    .imageSpanCount(3)
                    .isCamera(false)
                    .isGif(false)
                    .isEnableCrop(false)// 是否裁剪
                    .isCompress(true)// 是否压缩
                    .minimumCompressSize(200)
                    .videoMinSecond(5)
                    .videoMaxSecond(180)
                    .querySpecifiedFormatSuffix(PictureMimeType.ofMP4())
                    .compressSavePath(PathUtils.getCompressPath())
                    .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                    .isAndroidQTransform(false)
                    .forResult(new OnResultCallbackListener<LocalMedia>() {
                        @Override
                        public void onResult(List<LocalMedia> result) {
                            LocalMedia localMedia = result.get(0);
                            String fileName = result.get(0).getFileName();
                            pickedVideo = QFileUtils.getAvailableFile(localMedia);
                            // The picker reports milliseconds, and integer division drops the
                            // rest, e.g. 9,999 ms becomes 9. The picker is limited to MP4 clips of
                            // 5 to 180 seconds.
                            videoDuration = (int) (result.get(0).getDuration() / 1000);
                            LogUtils.logError("ccc0804", "videoTime = " + videoDuration);
                            // The cover has to be extracted before the check below. That check
                            // rejects the pick when either file is missing and resets all the
                            // video fields.
                            extractVideoFrame(fileName, pickedVideo);
                            parseVideoExt(result.get(0));
                            if (!pickedVideo.exists() || videoCover == null || !videoCover.exists()) {
                                ToastUtils.showShort("文件不存在");
                                videoDuration = 0;
                                pickedVideo = null;
                                videoCover = null;
                                videoExt = "";
                            } else {
                                loadFileInto(rivPic, videoCover);
                            }
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
        }
    }

    /**
     * The cover name is the picked file name up to its first dot plus .jpg, saved in the compress
     * path, e.g. clip.v2.mp4 gives clip.jpg. An empty name, or a name like "." whose split yields
     * no parts, uses the current time instead. An existing file with that name is reused without
     * decoding. Otherwise a frame from getFrameAtTime() is saved as JPEG, and videoCover becomes
     * null if saving fails.
     */
    private void extractVideoFrame(String fileName, File video) {
        if (video.exists()) {
            String coverFilename;
            if (TextUtils.isEmpty(fileName)) {
                coverFilename = System.currentTimeMillis() + ".jpg";
            } else {
                String[] split = fileName.split("\\.");
                if (split.length > 0) {
                    coverFilename = split[0] + ".jpg";
                } else {
                    coverFilename = System.currentTimeMillis() + ".jpg";
                }
            }
            String savePath = PathUtils.getCompressPath() + File.separator + coverFilename;
            File file = new File(savePath);
            if (file.exists()) {
                videoCover = file;
            } else {
                MediaMetadataRetriever mRetriever = new MediaMetadataRetriever();
                try {
                    mRetriever.setDataSource(video.getAbsolutePath());
                    Bitmap bitmap = mRetriever.getFrameAtTime();
                    if (ImageUtils.save(bitmap, savePath, Bitmap.CompressFormat.JPEG, true)) {
                        videoCover = new File(savePath);
                    } else {
                        videoCover = null;
                    }
                } finally {
                    // release has its own try so that its exception does not hide one thrown by
                    // setDataSource.
                    try {
                        mRetriever.release();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

    }

    /**
     * Gray placeholder while loading and on error; the file variant is used for media picked in
     * this session.
     */
    private void loadFileInto(RoundedImageView imageView, File src) {
        GlideApp.with(this)
                .load(src)
                .placeholder(R.color.gray7)
                .error(R.color.gray7)
                .into(imageView);
    }

    /**
     * Same loading as loadFileInto, but for a stored local path or a remote cover URL taken from
     * the edited bean.
     */
    private void loadUrlInto(RoundedImageView imageView, String path) {
        GlideApp.with(this)
                .load(path)
                .placeholder(R.color.gray7)
                .error(R.color.gray7)
                .into(imageView);
    }

    /**
     * Accepts only the five type codes that validateAndSubmit can route.
     */
    private boolean isUnknownMsgType(int msgType) {
        return msgType != 0
                && msgType != 1
                && msgType != 2
                && msgType != 3
                && msgType != 201;
    }

    /**
     * Takes the part after the last slash of the MIME type, e.g. image/jpeg gives jpeg. A null
     * media, an empty type, or a type with no slash gives an empty string.
     */
    private void parseImageExt(LocalMedia localMedia) {
        if (localMedia == null) {
            mediaExt = "";
            return;
        }
        String mimeType = localMedia.getMimeType();
        if (TextUtils.isEmpty(mimeType)) {
            mediaExt = "";
            return;
        }
        String[] split = mimeType.split("/");
        if (split.length > 1) {
            mediaExt = split[split.length - 1];
        } else {
            mediaExt = "";
        }
    }

    /**
     * Same parsing for video, e.g. video/mp4 gives mp4. An empty result falls back to mp4 in
     * applyVideoBean.
     */
    private void parseVideoExt(LocalMedia localMedia) {
        if (localMedia == null) {
            videoExt = "";
            return;
        }
        String mimeType = localMedia.getMimeType();
        if (TextUtils.isEmpty(mimeType)) {
            videoExt = "";
            return;
        }
        String[] split = mimeType.split("/");
        if (split.length > 1) {
            videoExt = split[split.length - 1];
        } else {
            videoExt = "";
        }
    }

    /**
     * Disposes each pending handle and clears it, so a result that arrives later is not delivered
     * to a destroyed page.
     */
    private void disposeSubscriptions() {
        if (imageUploadDisposable != null) {
            imageUploadDisposable.dispose();
            imageUploadDisposable = null;
        }
        if (videoUploadDisposable != null) {
            videoUploadDisposable.dispose();
            videoUploadDisposable = null;
        }
        if (audioUploadDisposable != null) {
            audioUploadDisposable.dispose();
            audioUploadDisposable = null;
        }

        if (timerDisposable != null) {
            timerDisposable.dispose();
            timerDisposable = null;
        }
    }

    /**
     * Restarts the chronometer from zero when the recorder reports that recording has started.
     */
    private void showTimerTip() {
        groupTimerTip.setVisibility(View.VISIBLE);
        timer.setBase(SystemClock.elapsedRealtime());
        timer.start();
    }

    /**
     * The base is reset after stopping so the next showing also starts from zero.
     */
    private void hideTimerTip() {
        groupTimerTip.setVisibility(View.INVISIBLE);
        timer.stop();
        timer.setBase(SystemClock.elapsedRealtime());
    }

    /**
     * Ignored when the page is finishing. OK resumes the permission request and Cancel cancels it
     * through the library's executor.
     */
    private void showPermissionRationale(RequestExecutor requestExecutor) {
        if (isFinishing()) {
            return;
        }
        new AlertDialog.Builder(this).setMessage(R.string.permission_denied_text)
                .setPositiveButton(R.string.common_hint_sure, (dialog, which) -> {
                    dialog.dismiss();
                    requestExecutor.execute();
                })
                .setNegativeButton(R.string.common_hint_cancel, (dialog, which) -> {
                    dialog.dismiss();
                    requestExecutor.cancel();
                })
                .create()
                .show();
    }

    /**
     * Explains a permanent denial; OK goes to openAppSettings and Cancel just closes the dialog.
     */
    private void showPermissionSettingDialog() {
        new AlertDialog.Builder(this)
                .setMessage(R.string.permission_setting_text)
                .setNegativeButton(R.string.common_hint_cancel, (dialog, which) -> dialog.dismiss())
                .setPositiveButton(R.string.common_hint_sure, this::openAppSettings)
                .show();
    }

    /**
     * A package URI with this app's package name opens this app's own details page in system
     * settings.
     */
    private void openAppSettings(DialogInterface dialog, int which) {
        dialog.dismiss();
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", getPackageName(), null));
        startActivity(intent);
    }

    /**
     * Whole kilobytes, truncated: 2,560 bytes gives 2, and anything under 1,024 bytes gives 0,
     * which the apply methods treat as no size. An empty path or a missing file also gives 0.
     */
    private int computeFileSizeKb(String filePath) {
        int size = 0;
        if (!TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            if (file.exists()) {
                size = (int) (file.length() / 1024f);
            }
        }
        LogUtils.logError("ccc0804", "size = " + size);
        return size;
    }

    /**
     * The status bar setup runs only when the page is open and viewStatus is bound, using dark
     * status bar icons.
     */
    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        if (!isFinishing() && viewStatus != null) {
            ImmersionBar.with(this)
                    .statusBarView(viewStatus)
                    .statusBarDarkFont(true, 0.2f)
                    .init();
        }
    }

    /**
     * Launcher paired with initParams. Pass a null bean for a new item, and type 1 to enable the
     * invite option. The result comes back to the caller's onActivityResult under requestCode.
     */
    public static void start(Activity activity, int requestCode, int type, int position, HSLXDetailBean.HSLXDetailSubBean bean) {
        Intent intent = new Intent(activity, HSLXEditActivity.class);
        intent.putExtra("key_type", type);
        intent.putExtra("key_bean", bean);
        intent.putExtra("key_position", position);
        activity.startActivityForResult(intent, requestCode);
    }
}
