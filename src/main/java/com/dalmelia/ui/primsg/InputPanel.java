/*
 * Drives a private-chat input bar that switches between a text mode (edit field, emoji picker,
 * send button) and a voice mode (hold-to-record button). Views come from a root view plus a
 * separate recording-timer view. Text, pictures, videos and voice clips leave only through
 * ActionListener callbacks, and the audio and video call buttons just forward to it. Touches on
 * the record button drive the AudioRecorder, whose callbacks come back here to run the timer and
 * cancel hint and to send the clip. XXPermissions gates the recorder, camera and PictureSelector
 * gallery; the emoji picker and action layout replace each other, and most view switches first
 * close the keyboard through one focus-reset helper.
 */
package com.dalmelia.ui.primsg;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import cn.brivovia.im.sdk.media.AudioRecorder;

import com.blankj.utilcode.util.ToastUtils;
import com.example.imuikit.R;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.dalmelia.ui.emoji.EmoticonPickerView;
import com.dalmelia.ui.emoji.IEmoticonSelectedListener;
import com.dalmelia.ui.event.EmojiShowEvent;
import com.dalmelia.utils.MoonUtil;
import com.dalmelia.utils.StringUtil;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.ralmero.baselib.ext.GlideEngine;
import com.ralmero.baselib.utils.LogUtils;
import com.ralmero.baselib.utils.PathUtils;
import com.ralmero.baselib.utils.PicSelectUtil;
import com.ralmero.baselib.utils.QFileUtils;
import com.ralmero.baselib.utils.VideoUtil;
import com.ralmero.baselib.widget.CommonHintDialog;
import com.ralmero.baselib.widget.ItemBottomSheet;


import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 私聊输入面板
 */
public class InputPanel implements IEmoticonSelectedListener, AudioRecorder.AudioRecordCallback {
    /**
     * Upper bound on StringUtil.getDisplayLength of the edit text; afterTextChanged deletes
     * characters before the cursor until the text fits.
     */
    public static final int MAX_LENGTH = 200;

    /**
     * Cast to Activity for window flags, pickers and dialogs, and to AppCompatActivity for the
     * bottom sheet, so it must be an AppCompatActivity for those paths to work.
     */
    private Context context;
    /**
     * Every input-bar view except the timer widgets is looked up from this view in bindViews.
     */
    private View rootView;

    /**
     * Created in the constructor on the calling thread; it carries the delayed keyboard runnable
     * and the panel-reset runnable, so both run on that thread.
     */
    private Handler handler;


    /**
     * Optional outside watcher; the edit field's own TextWatcher forwards all three callbacks to
     * it when it is non-null.
     */
    private TextWatcher textWatcher;

    /**
     * Receives every outgoing message and call request; each call site checks it for null first,
     * so a null listener silently drops sends.
     */
    private ActionListener actionListener;

    /**
     * Holds the chronometer and cancel tip; made visible by showRecordTimer and set GONE by
     * hideRecordTimer.
     */
    private View timerView;

    private ImageView audioMessageButton, textMessageButton;
    private FrameLayout audioTextSwitchLayout;
    private TextView audioRecordButton;
    private EditText messageEditText;
    private ConstraintLayout sendLayout;
    private ImageView emojiButton;
    private TextView sendButton;
    private ConstraintLayout actionLayout;
    private ImageView picButton, videoButton, audioChatButton, videoChatButton;
    private EmoticonPickerView emoticonPickerView;

    private Chronometer timer;
    private TextView timerTip;
    private LinearLayout timerTipContainer;
    /* ===== 输入状态 ===== */
    private boolean selectionInitialized = false;    // 光标是否初始化
    /**
     * Set true by onRecordStart and false by stopRecording; setRecordCancel and onRecordFail act
     * only while it is true.
     */
    private boolean recordStarted = false;       // 是否正在录音
    /**
     * Tracks the cancel hint currently shown so setRecordCancel redraws only on a change;
     * startRecording resets it to false.
     */
    private boolean cancelRecording = false;       // 是否正在取消录音
    /**
     * True from finger down until up or cancel; onRecordStart skips the recording UI if the finger
     * was already lifted.
     */
    private boolean recordPressed = false;      // 录音按钮是否处于按下状态

    /**
     * Built once on first use by scheduleShowPanel and reused for every later post.
     */
    private Runnable showPanelRunnable;// 延时   展示更多布局区域

    /**
     * Kept so the option handlers can dismiss the sheet they were chosen from; replaced each time
     * showBottomSheet runs.
     */
    private ItemBottomSheet bottomSheet;

    /**
     * 录音
     */
    private AudioRecorder audioRecorder;


    /**
     * Views are bound and listeners attached right away, so rootView and timerView must already
     * contain the expected ids.
     */
    public InputPanel(Context context, View rootView, View timerView, ActionListener actionListener) {
        this.context = context;
        this.rootView = rootView;
        this.timerView = timerView;
        this.actionListener = actionListener;
        this.handler = new Handler();

        // bindViews must precede setupClickListeners because the listeners are set on the fields
        // it fills.
        init();
    }

    /**
     * 触摸是否移出了按钮外部
     */
    public static boolean isTouchOutside(View v, MotionEvent event) {
        // Only the left, right and top edges count, with 40 pixels of slack above the top and none
        // below: for a button spanning x 100..300 with its top at 500, a touch at raw x 350 or raw
        // y 455 is outside, while raw y 900 below the button still counts as inside.
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        return event.getRawX() < location[0]
                || event.getRawX() > location[0] + v.getWidth()
                || event.getRawY() < location[1] - 40;
    }

    // 让输入框获取焦点并弹出软键盘
    private Runnable hideInputRunnable = new Runnable() {
        // Posted 200 ms after switchToTextInput(true) and removed again by resetInputFocus, so a
        // focus reset in between keeps the keyboard closed.
        @Override
        public void run() {
            requestMessageFocus(messageEditText);
        }
    };

    private void init() {
        bindViews();
        setupClickListeners();
    }

    private void bindViews() {
        // 语音与文本
        audioMessageButton = rootView.findViewById(R.id.buttonAudioMessage);
        textMessageButton = rootView.findViewById(R.id.buttonTextMessage);
        audioTextSwitchLayout = rootView.findViewById(R.id.audioTextSwitchLayout);
        audioRecordButton = rootView.findViewById(R.id.audioRecord);
        // 编辑框：发送按钮
        messageEditText = rootView.findViewById(R.id.editTextMessage);
        sendLayout = rootView.findViewById(R.id.sendLayout);
        emojiButton = rootView.findViewById(R.id.emoji_button);
        sendButton = rootView.findViewById(R.id.buttonSendMessage);
        // 功能区
        actionLayout = rootView.findViewById(R.id.cl_action);
        picButton = rootView.findViewById(R.id.iv_pic);
        videoButton = rootView.findViewById(R.id.iv_video);
        audioChatButton = rootView.findViewById(R.id.iv_audio_chat);
        videoChatButton = rootView.findViewById(R.id.iv_video_chat);
        // emoji区
        emoticonPickerView = rootView.findViewById(R.id.emoticon_picker_view);
        // audio
        timer = timerView.findViewById(R.id.timer);
        timerTip = timerView.findViewById(R.id.timer_tip);
        timerTipContainer = timerView.findViewById(R.id.timer_tip_container);
    }

    private void setupClickListeners() {
        // Voice mode is entered only after RECORD_AUDIO is granted; see
        // requestRecordAudioPermission.
        audioMessageButton.setOnClickListener(v -> requestRecordAudioPermission());
        textMessageButton.setOnClickListener(v -> switchToTextInput(false));
        emojiButton.setOnClickListener(v -> toggleEmoticonPicker());

        sendButton.setOnClickListener(v -> {
            String text = messageEditText.getText().toString();
            // The check is on the raw text, so whitespace-only input passes here; the button
            // itself is hidden for such text by updateSendButtonVisibility.
            if (TextUtils.isEmpty(text)) {
                ToastUtils.showShort("请先输入消息内容");
                return;
            }
            if (actionListener != null) {
                actionListener.onSendText(text);
            }
            // Empties the field after handing the text over, which also hides the send button
            // through the text watcher.
            clearInputText(true);
        });

        setupAudioButtonTouch();
        setupMessageEditText();
        setupActionListeners();
    }

    private void setupActionListeners() {
        // Pictures go through a camera or album chooser first; the video button opens the video
        // gallery directly with type 2.
        picButton.setOnClickListener(v -> showBottomSheet());
        videoButton.setOnClickListener(v -> requestStoragePermission(2));
        audioChatButton.setOnClickListener(v -> {
            if (actionListener != null) actionListener.onAudioChat();
        });
        videoChatButton.setOnClickListener(v -> {
            if (actionListener != null) actionListener.onVideoChat();
        });
    }
    private void ensureAudioRecorder() {
        if ( audioRecorder == null) {
            // Passing this makes the panel the recorder's callback; the recorder is only created
            // on the first press of the record button.
            audioRecorder = new AudioRecorder(this);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setupAudioButtonTouch() {
        audioRecordButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // 手指按下开始录音
                    recordPressed = true;
                    ensureAudioRecorder();//初始化录音类
                    startRecording();
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL
                        || event.getAction() == MotionEvent.ACTION_UP) {
                    // 抬起或取消时结束录音，移出按钮外则视为取消
                    recordPressed = false;
                    // A release above or beside the button, as judged by isTouchOutside, ends the
                    // recording as cancelled; otherwise it completes normally.
                    stopRecording(isTouchOutside(v, event));
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    // 移动时根据是否移出按钮更新取消状态
                    recordPressed = true;
                    // Sliding out and back in flips the cancel hint each time the state changes.
                    setRecordCancel(isTouchOutside(v, event));
                }
                // Returning false leaves the event unconsumed, so the view's own touch handling
                // still runs.
                return false;
            }
        });
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setupMessageEditText() {
        // 多行文本输入
        messageEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        messageEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // 隐藏表情面板
                    hideEmoticonPicker();
                    // 显示功能区
                    showActionLayout();

                    // showActionLayout above has just reset selectionInitialized through
                    // resetInputFocus, so this branch runs on each press and refocuses the field
                    // with the cursor at the end of the text.
                    if (!selectionInitialized) {
                        requestMessageFocus(messageEditText);
                    }
                }
                return false;
            }
        });
        messageEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Any focus change clears the hint and re-evaluates the send button, which needs
                // both focus and non-blank text.
                messageEditText.setHint("");
                updateSendButtonVisibility(messageEditText);
            }
        });
        messageEditText.addTextChangedListener(new TextWatcher() {
            // Range of the latest change, kept from onTextChanged so afterTextChanged converts
            // emoji text only in the inserted span.
            int lastStart;
            int lastCount;
            @Override // beforeTextChanged方法：文本变化之前调用
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (textWatcher != null) {
                    textWatcher.beforeTextChanged(s, start, count, after);
                }
            }
            @Override // onTextChanged方法：文本变化时调用
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                lastStart = start;
                lastCount = count;
                if (textWatcher != null) {
                    textWatcher.onTextChanged(s, start, before, count);
                }
            }
            @Override // afterTextChanged方法：文本变化之后调用
            public void afterTextChanged(Editable s) {
                updateSendButtonVisibility(messageEditText);
                MoonUtil.replaceEmoji(context, s, lastStart, lastCount);
                int editEnd = messageEditText.getSelectionEnd();
                // 超出长度时从光标处向前删除，删除期间暂停监听
                messageEditText.removeTextChangedListener(this);
                // Each deletion would re-enter this watcher, which is why it was removed just
                // before. Example: with the display length above 200 and the cursor at 150, the
                // characters at 149, 148 and so on go one at a time until the length fits; if the
                // cursor reaches 0 first, the loop stops with the text still too long.
                while (StringUtil.getDisplayLength(s.toString())
                        > MAX_LENGTH && editEnd > 0) {
                    s.delete(editEnd - 1, editEnd);
                    editEnd--;
                }
                // Puts the cursor where trimming stopped, or leaves it in place if nothing was
                // removed.
                messageEditText.setSelection(editEnd);
                messageEditText.addTextChangedListener(this);
                // The outside watcher sees the text only after emoji replacement and trimming.
                if (textWatcher != null) {
                    textWatcher.afterTextChanged(s);
                }
            }
        });
    }

    private void updateCancelHint(boolean cancel) {
        // The cancel state swaps the tip text and paints the red background; resource 0 clears the
        // background again.
        if (cancel) {
            timerTip.setText(R.string.recording_cancel_tip);
            timerTipContainer.setBackgroundResource(R.drawable.nim_cancel_record_red_bg);
        } else {
            timerTip.setText(R.string.recording_cancel);
            timerTipContainer.setBackgroundResource(0);
        }
    }

    private void setRecordCancel(boolean cancel) {
        // Moves made before the recorder reports a start are ignored, as are repeats of the
        // current state.
        if (!recordStarted) return;
        if (this.cancelRecording == cancel) return;

        this.cancelRecording = cancel;
        updateCancelHint(cancel);
    }

    private void openCamera() {
        // Needs an Activity context. The usable file path of the first captured item goes to
        // onSendPic; cancelling does nothing.
        PictureSelector.create((Activity) context)
                .openCamera(PictureMimeType.ofImage())//图片和视频(PictureMimeType.ofAll()) 录图片(PictureMimeType.ofImage())  录视频(PictureMimeType.ofVideo())  录音(PictureMimeType.ofAudio())
                .theme(R.style.picture_white_style)
                .imageEngine(GlideEngine.getInstance())
                .selectionMode(2)// 多选模式
                .isCompress(true)//是否压缩 true or false
                .minimumCompressSize(500)// 小于500kb的图片不压缩
                .compressSavePath(PathUtils.getCompressPath())//压缩图片保存地址
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)//竖屏
                .isAndroidQTransform(false)
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(List<LocalMedia> result) {
                        // 返回结果
                        if (actionListener != null)
                            actionListener.onSendPic(QFileUtils.getAvailableFile(result.get(0)).getAbsolutePath());
                    }

                    @Override
                    public void onCancel() {
                        // 取消
                    }
                });
    }

    private void requestCameraPermission() {
        // Camera plus both storage permissions are requested together, and openCamera runs from
        // onGranted.
        XXPermissions.with(context)
                .permission(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(@NonNull List<String> permissions, boolean allGranted) {
                        openCamera();
                    }

                    @Override
                    public void onDenied(@NonNull List<String> permissions, boolean doNotAskAgain) {
                        OnPermissionCallback.super.onDenied(permissions, doNotAskAgain);
                        // A permanent denial offers the settings dialog; otherwise the denied
                        // dialog is shown. The audio request always takes the settings path.
                        if (doNotAskAgain) {
                            showPermissionSettingDialog(permissions);
                        } else {
                            showPermissionDeniedDialog();
                        }
                    }
                });
    }

    private void requestStoragePermission(int type) {
        // The type is passed through unchanged: 1 opens the picture gallery and 2 the video
        // gallery.
        XXPermissions.with(context)
                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(@NonNull List<String> permissions, boolean allGranted) {
                        openMediaPicker(type);
                    }

                    @Override
                    public void onDenied(@NonNull List<String> permissions, boolean doNotAskAgain) {
                        OnPermissionCallback.super.onDenied(permissions, doNotAskAgain);
                        if (doNotAskAgain) {
                            showPermissionSettingDialog(permissions);
                        } else {
                            showPermissionDeniedDialog();
                        }
                    }
                });
    }

    private void requestRecordAudioPermission() {
        XXPermissions.with(context)
                .permission(Manifest.permission.RECORD_AUDIO)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(@NonNull List<String> permissions, boolean allGranted) {
                        showAudioMode();
                    }

                    @Override
                    public void onDenied(@NonNull List<String> permissions, boolean doNotAskAgain) {
                        OnPermissionCallback.super.onDenied(permissions, doNotAskAgain);
                        showPermissionSettingDialog(permissions);
                    }
                });
    }

    private void openMediaPicker(int type) {
        // Any type other than 1 or 2 opens nothing.
        if (type == 1) {// 相册-图片
            PictureSelector.create((Activity) context)
                    .openGallery(PictureMimeType.ofImage())
                    .theme(R.style.picture_white_style)
                    .setPictureWindowAnimationStyle(PicSelectUtil.getWindowAnimationStyle())// 自定义相册启动退出动画
                    .imageEngine(GlideEngine.getInstance())
                    .selectionMode(2)// 多选模式
                    .maxSelectNum(1)
                    .isPageStrategy(true, 20, true)//是否开启分页加载功能 （包含上拉加载和下拉刷新）
                    .imageSpanCount(3)// 每行显示个数
                    .isCamera(false)//是否显示拍照按钮
                    .isGif(false)// 是否显示gif图片
                    .isEnableCrop(false)// 是否裁剪
                    .isCompress(true)// 是否压缩
                    .minimumCompressSize(500)// 小于500kb的图片不压缩
                    .compressSavePath(PathUtils.getCompressPath())//压缩图片保存地址
                    .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)//竖屏
                    .isAndroidQTransform(false)
                    .forResult(new OnResultCallbackListener<LocalMedia>() {
                        @Override
                        public void onResult(List<LocalMedia> result) {
                            // 返回结果
                            if (result != null && result.size() > 0 && actionListener != null) {
                                actionListener.onSendPic(QFileUtils.getAvailableFile(result.get(0)).getAbsolutePath());
                            }
                        }

                        @Override
                        public void onCancel() {
                            // 取消
                        }
                    });
        } else if (type == 2) {// 相册-视频
            PictureSelector.create((Activity) context)
                    .openGallery(PictureMimeType.ofVideo())
                    .theme(R.style.picture_white_style)
                    .setPictureWindowAnimationStyle(PicSelectUtil.getWindowAnimationStyle())// 自定义相册启动退出动画
                    .imageEngine(GlideEngine.getInstance())
                    .selectionMode(2)// 多选模式
                    .maxSelectNum(1)
                    .isPageStrategy(true, 20, true)//是否开启分页加载功能 （包含上拉加载和下拉刷新）
                    .imageSpanCount(3)// 每行显示个数
                    .isCamera(false)//是否显示拍照按钮
                    .isGif(false)// 是否显示gif图片
                    .isEnableCrop(false)// 是否裁剪
                    .isCompress(true)// 是否压缩
                    .minimumCompressSize(500)// 小于500kb的图片不压缩
                    .compressSavePath(PathUtils.getCompressPath())//压缩图片保存地址
                    .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)//竖屏
                    .isAndroidQTransform(false)
                    .forResult(new OnResultCallbackListener<LocalMedia>() {
                        @Override
                        public void onResult(List<LocalMedia> result) {
                            // 返回结果
                            if (result != null && result.size() > 0 && actionListener != null) {
                                // A frame extracted by VideoUtil serves as the thumbnail path,
                                // sent together with the video path and the LocalMedia duration.
                                actionListener.onSendVideo(VideoUtil.extractFrame(QFileUtils.getAvailableFile(result.get(0)).getAbsolutePath()),
                                        QFileUtils.getAvailableFile(result.get(0)).getAbsolutePath(), result.get(0).getDuration());
                            }
                        }

                        @Override
                        public void onCancel() {
                            // 取消
                        }
                    });
        }
    }

    private void showBottomSheet() {
        // A new sheet is built on each tap and stored in bottomSheet, which both item handlers
        // dismiss before requesting permissions.
        bottomSheet = new ItemBottomSheet.BottomSheetBuilder()
                .addItem("拍照", this::onCameraOptionSelected)
                .addItem("相册", this::onAlbumOptionSelected)
                .setTitle("")
                .build();
        // Requires the context to be an AppCompatActivity to reach its fragment manager.
        bottomSheet.show(((AppCompatActivity) context).getSupportFragmentManager(), "ItemBottomSheet");
    }

    /**
     * 拍照选项
     */
    private void onCameraOptionSelected() {
        // 关闭底部弹窗
        bottomSheet.dismissSheet(false);
        // 打开相机
        requestCameraPermission();
    }

    /**
     * 相册选项
     */
    private void onAlbumOptionSelected() {
        // 关闭底部弹窗
        bottomSheet.dismissSheet(false);
        // 打开相册
        requestStoragePermission(1);
    }

    @Override
    public void onRecordReady() {

    }

    @Override
    public void onRecordStart(File audioFile) {
        // Marked as started before the press is checked, so setRecordCancel and onRecordFail treat
        // the recording as live even when the UI below is skipped.
        recordStarted = true;
        // If the finger was lifted before the recorder started, the pressed button text,
        // background and timer are not shown.
        if (!recordPressed) return;

        audioRecordButton.setText(R.string.record_audio_end);
        audioRecordButton.setBackgroundResource(R.drawable.et_pressed_shape);
        updateCancelHint(false);   // 默认不是取消态
        showRecordTimer();
    }

    @Override
    public void onRecordSuccess(File audioFile, long audioLength) {
        // A zero or negative length is reported as too short, and nothing is sent.
        if (audioLength <= 0) {
            ToastUtils.showShort("说话时间太短");
        } else {
            if (actionListener != null) {
                LogUtils.logError("InputPanel", "duration:" + audioLength);
                actionListener.onSendVoice(audioFile.getAbsolutePath(), audioLength);
            }
        }
    }

    @Override
    public void onRecordFail() {
        // Failures are reported to the user only while a recording is marked as started.
        if (recordStarted) {
            Toast.makeText(context, R.string.recording_error, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onRecordCancel() {

    }

    @Override
    public void onRecordReachedMaxTime(int maxTime) {
        // The timer is hidden first, and the dialog then asks whether to send the clip. Only the
        // confirm button gets a listener here, and it ends the recording through
        // handleEndRecord(true, maxTime).
        hideRecordTimer();
        CommonHintDialog dialog = new CommonHintDialog.Builder(context)
                .setContent(context.getString(R.string.recording_max_time))
                .setCancelText("取消")
                .setConfirmText("发送")
                .setConfirmClickListener(new CommonHintDialog.CommonConfirmClickListener() {
                    @Override
                    public void onConfirmClick() {
                        audioRecorder.handleEndRecord(true, maxTime);
                    }
                })
                .create();

        dialog.show();
    }

    /**
     * 结束录音，并恢复录音按钮与计时视图。
     */
    private void stopRecording(boolean isCancel) {
        // Cleared first so later moves reaching setRecordCancel are ignored.
        recordStarted = false;
        ((Activity) context).getWindow().setFlags(0, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // audioRecorder was set by ensureAudioRecorder on the preceding finger down. Clearing
        // FLAG_KEEP_SCREEN_ON just above, with value 0 under that mask, lets the screen time out
        // again.
        audioRecorder.completeRecord(isCancel);
        audioRecordButton.setText(R.string.record_audio);  // 重置文案
        audioRecordButton.setBackgroundResource(R.drawable.et_normal_shape);
        hideRecordTimer();
    }

    private void startRecording() {
        ((Activity) context).getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // FLAG_KEEP_SCREEN_ON, set just above, keeps the display on until stopRecording clears it;
        // the recording UI waits for onRecordStart.
        audioRecorder.startRecord();
        // Each new recording starts in the non-cancel state.
        cancelRecording = false;
    }
    private void showRecordTimer() {
        timerView.setVisibility(View.VISIBLE);
        // The base is set to now, so the chronometer shows elapsed time from zero.
        timer.setBase(SystemClock.elapsedRealtime());
        timer.start();
    }

    private void hideRecordTimer() {
        timerView.setVisibility(View.GONE);
        timer.stop();
        // Stopped and rebased to now, so the displayed time drops back to zero.
        timer.setBase(SystemClock.elapsedRealtime());
    }


    /**
     * 表情面板的显示与隐藏切换
     */
    private void toggleEmoticonPicker() {
        // An open picker closes back to the action layout; a closed picker opens and hides the
        // action layout instead.
        if (emoticonPickerView != null) {
            if (emoticonPickerView.getVisibility() == View.VISIBLE) {
                hideEmoticonPicker();
                showActionLayout();
            } else {
                showEmoticonPicker();
            }
        }
    }

    /**
     * 切换到文本输入
     *
     * @param showKeyboard 是否延时弹出软键盘
     */
    private void switchToTextInput(boolean showKeyboard) {
        hideEmoticonPicker();
        showActionLayout();
        // Posts EmojiShowEvent(0) on the default EventBus, the same event scheduleShowPanel posts
        // when the picker closes.
        EventBus.getDefault().post(new EmojiShowEvent(0));
        showTextInputViews();
        showSendButton();
        // The final send-button state depends on trimmed text: "  hi " shows it, "   " hides it.
        if (!TextUtils.isEmpty(messageEditText.getText().toString().trim())) {
            showSendButton();
        } else {
            hideSendButton();
        }
        // true waits 200 ms before focusing the field and opening the keyboard; false drops focus
        // and closes it. The text button passes false.
        if (showKeyboard) {
            handler.postDelayed(hideInputRunnable, 200L);
        } else {
            resetInputFocus();
        }
    }

    private void showTextInputViews() {
        // Text mode shows the edit field, the voice toggle and the emoji button, and hides the
        // record area and the text toggle; showAudioMode sets the reverse.
        audioTextSwitchLayout.setVisibility(View.GONE);
        messageEditText.setVisibility(View.VISIBLE);
        audioMessageButton.setVisibility(View.VISIBLE);
        textMessageButton.setVisibility(View.GONE);
        emojiButton.setVisibility(View.VISIBLE);
    }

    /**
     * 切换到语音输入
     */
    private void showAudioMode() {
        audioTextSwitchLayout.setVisibility(View.VISIBLE);
        messageEditText.setVisibility(View.GONE);
        audioMessageButton.setVisibility(View.GONE);
        textMessageButton.setVisibility(View.VISIBLE);
        emojiButton.setVisibility(View.GONE);
        // Focus is dropped and the keyboard closed, then the picker and send button are hidden and
        // the action layout comes back.
        resetInputFocus();
        hideEmoticonPicker();
        hideSendButton();
        showActionLayout();
    }

    /**
     * 删除EditText中文本
     *
     * @param requestFocus 为true时清空输入框文本
     */
    private void clearInputText(boolean requestFocus) {
        if (requestFocus) {
            // setText fires the text watcher, which already updates the button; the call below
            // also covers the false case, where the text is kept.
            messageEditText.setText("");
        }
        updateSendButtonVisibility(messageEditText);
    }

    /**
     * 收起软键盘并显示功能区
     */
    private void showActionLayout() {
        // Every call closes the keyboard and clears focus, even when the layout is already
        // visible.
        resetInputFocus();
        if (actionLayout != null && actionLayout.getVisibility() != View.VISIBLE) {
            actionLayout.setVisibility(View.VISIBLE);
        }
    }

    private void hideActionLayout() {
        if (actionLayout != null && actionLayout.getVisibility() != View.GONE) {
            actionLayout.setVisibility(View.GONE);
        }
    }

    private void hideEmoticonPicker() {
        if (emoticonPickerView != null) {
            emoticonPickerView.setVisibility(View.GONE);
        }
    }

    private void hideSendButton() {
        if (sendButton != null && sendButton.getVisibility() != View.GONE) {
            sendButton.setVisibility(View.GONE);
        }
    }

    private void showSendButton() {
        if (sendButton != null && sendButton.getVisibility() != View.VISIBLE) {
            sendButton.setVisibility(View.VISIBLE);
        }
    }

    private void hideSendLayout() {
        if (sendLayout != null) {
            sendLayout.setVisibility(View.GONE);
        }
    }
    private void showSendLayout() {
        if (sendLayout != null) {
            sendLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 关闭输入面板
     *
     * @param immediately 是否立即执行
     * @return 表情面板此前是否可见
     */
    public boolean closeEmoticonPicker(boolean immediately) {
        // The answer is read before any hiding. The hiding itself is posted to the handler, so it
        // happens after this returns, even when immediately is true.
        boolean showing = emoticonPickerView != null && emoticonPickerView.getVisibility() == View.VISIBLE;
        scheduleShowPanel(immediately);
        return showing;
    }

    /**
     * 隐藏表情面板并展示更多布局
     */
    private void scheduleShowPanel(boolean immediately) {
        // Created lazily once; each post of this runnable runs the full reset of focus, action
        // layout and picker, and posts the EmojiShowEvent.
        if (showPanelRunnable == null) {
            showPanelRunnable = new Runnable() {
                @Override
                public void run() {
                    resetInputFocus();
                    showActionLayout();
                    hideEmoticonPicker();
                    EventBus.getDefault().post(new EmojiShowEvent(0));
                }
            };
        }
        // When immediately is false, the reset waits one double-tap timeout from
        // ViewConfiguration.
        long delay = immediately ? 0 : ViewConfiguration.getDoubleTapTimeout();
        handler.postDelayed(showPanelRunnable, delay);
    }

    private void requestMessageFocus(EditText editText) {
        editText.requestFocus();
        // The cursor goes to the end only on the first focus after a reset: for the text "hello"
        // the selection becomes 5. Later calls keep the user's cursor until resetInputFocus clears
        // the flag.
        if (!selectionInitialized) {
            editText.setSelection(editText.getText().length());
            selectionInitialized = true;
        }
        InputMethodManager imm =
                (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Asks the input method to show the keyboard for this field, with no flags.
        imm.showSoftInput(editText, 0);
    }

    private void showEmoticonPicker() {
        resetInputFocus();
        hideActionLayout();
        showTextInputViews();
        // Focus stays on the field with the keyboard hidden, so emoji go in at the cursor and the
        // send button can show for non-blank text.
        messageEditText.requestFocus();
        emoticonPickerView.setVisibility(View.VISIBLE);
        // The panel registers itself as the picker's listener each time the picker opens, and so
        // receives onEmojiSelected.
        emoticonPickerView.setEmoticonSelectedListener(this);

    }

    private void resetInputFocus() {
        // Clearing the flag makes the next requestMessageFocus put the cursor at the end; removing
        // the runnable cancels a pending delayed keyboard show.
        selectionInitialized = false;
        handler.removeCallbacks(hideInputRunnable);
        InputMethodManager imm =
                (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(messageEditText.getWindowToken(), 0);
        messageEditText.clearFocus();
    }

    /**
     * 选中表情
     *
     * @param emojiConstant 表情文本，"/DEL"表示删除
     */
    @Override
    public void onEmojiSelected(String emojiConstant) {
        Editable editable = messageEditText.getText();
        if ("/DEL".equals(emojiConstant)) {
            // "/DEL" sends a backspace key-down to the field, so it deletes as the keyboard would,
            // instead of inserting text.
            messageEditText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        } else {
            int index = messageEditText.getSelectionStart();
            int end = messageEditText.getSelectionEnd();
            // A negative selection start is clamped to 0, so the emoji goes at the start.
            if (index < 0) {
                index = 0;
            }
            // Replaces the selected range: a cursor at 3 inserts at 3, while a selection from 2 to
            // 5 swaps those three characters for the emoji. The change runs through
            // afterTextChanged, so emoji conversion and the length cap apply.
            editable.replace(index, index >= 0 ? end : 0, emojiConstant);
        }
    }

    @Override
    public void onStickerSelected(String categoryName, String stickerName) {

    }
    /**
     * 根据输入框内容更新发送按钮可见性
     */
    private void updateSendButtonVisibility(EditText editText) {
        String text = editText.getText().toString();
        // Blanks are stripped by StringUtil.removeBlank before the emptiness test.
        String formatText = StringUtil.removeBlank(text);
        // The button needs both non-blank text and focus; losing focus hides it even with text
        // present.
        if (TextUtils.isEmpty(formatText) || !editText.hasFocus()) {
            hideSendButton();
        } else {
            showSendButton();
        }
    }
    /**
     * 输入面板操作回调
     */
    public interface ActionListener {
        /**
         * Receives the raw field text, which is checked only for emptiness.
         */
        void onSendText(String text);

        /**
         * Gets the recorded file's path and the length reported by AudioRecorder, which is always
         * above zero when this is called.
         */
        void onSendVoice(String audioPath, long duration);

        void onSendPic(String picPath);

        /**
         * The thumbnail is a frame extracted from the video, and the duration comes from the
         * picker's LocalMedia.
         */
        void onSendVideo(String videoThumbPath, String videoPath, long duration);

        void onAudioChat();

        void onVideoChat();
    }
    /**
     * 权限被拒绝后提示前往设置界面
     *
     * @param permissions 被拒绝的权限
     */
    private void showPermissionSettingDialog(List<String> permissions) {
        // Nothing is shown when XXPermissions reports the first denied permission as special, or
        // when the Activity is finishing.
        if (XXPermissions.isSpecial(permissions.get(0))) {
            return;
        }
        if (((Activity) context).isFinishing()) {
            return;
        }

        // Cancel only dismisses; confirm dismisses and opens this app's system details page.
        new AlertDialog.Builder(context)
                .setMessage(R.string.permission_setting_text)
                .setNegativeButton(R.string.common_hint_cancel, (dialog, which) ->
                        dismissDialog(dialog, which))
                .setPositiveButton(R.string.common_hint_sure, (dialog, which) ->
                        goToAppSettings(dialog, which))
                .show();
    }

    /**
     * Dismiss-only handler used by the settings dialog's cancel button.
     */
    public static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private void goToAppSettings(DialogInterface dialog, int which) {
        dialog.dismiss();
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The URI has the form package:<this app's package name>, which the settings action uses
        // to pick the app.
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        context.startActivity(intent);
    }

    /**
     * Both buttons only dismiss, and the permission request is not repeated.
     */
    private void showPermissionDeniedDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(R.string.permission_denied_text)
                .setPositiveButton(R.string.common_hint_sure, (dialog, which) ->
                        confirmDialog(dialog, which))
                .setNegativeButton(R.string.common_hint_cancel, (dialog, which) ->
                        cancelDialog(dialog, which));

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Dismiss-only handler for the denied dialog's confirm button.
     */
    public static void confirmDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Dismiss-only handler for the denied dialog's cancel button.
     */
    public static void cancelDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }




}
