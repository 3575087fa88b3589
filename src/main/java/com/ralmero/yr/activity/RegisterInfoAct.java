/*
 * Collects a user's profile, or edits one when the incoming request bean carries a token, and
 * submits it to the server. initParams reads the bean, sets isEditMode and creates both
 * presenters, which initData needs before it asks for a default nickname. Row clicks open pickers,
 * an edit screen or the gallery; each writes one field and refreshes its text view.
 * attemptRegister validates, copies the fields into registerRequest, uploads any avatar first,
 * then calls the register presenter. On success it stores credentials, starts the IM login, opens
 * HomeActivity and posts FinishRegisterEvent.
 */
package com.ralmero.yr.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;

import butterknife.BindView;
import butterknife.OnClick;

import cn.brivovia.im.sdk.IMClient;
import cn.brivovia.im.sdk.login.LoginCallback;
import cn.brivovia.im.sdk.storage.IMKVUtil;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.makeramen.roundedimageview.RoundedImageView;
import com.tencent.mars.xlog.Log;
import com.ralmero.baselib.base.AppCache;
import com.ralmero.baselib.base.BaseActivity;
import com.ralmero.baselib.base.GlideApp;
import com.ralmero.baselib.base.UserManager;
import com.ralmero.baselib.ext.GlideEngine;
import com.ralmero.baselib.net.oss.OssService;
import com.ralmero.baselib.utils.LogUtils;
import com.ralmero.baselib.utils.PathUtils;
import com.ralmero.baselib.utils.PicSelectUtil;
import com.ralmero.baselib.utils.QFileUtils;
import com.ralmero.baselib.widget.MLoadingDialog;
import com.ralmero.yr.HomeActivity;
import com.ralmero.yr.R;
import com.ralmero.yr.bean.NicknameBean;
import com.ralmero.yr.bean.RegisterBean;
import com.ralmero.yr.bean.RegisterRequestBean;
import com.ralmero.yr.contract.AppContract;
import com.ralmero.yr.event.FinishRegisterEvent;
import com.ralmero.yr.presenter.NicknamePresenterImpl;
import com.ralmero.yr.presenter.RegisterPresenterImpl;
import com.ralmero.yr.widget.PickPopUtils;
import com.ralmero.yr.widget.PrivacyProtocolDialog;
import com.yanzhenjie.permission.RequestExecutor;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class RegisterInfoAct extends BaseActivity implements AppContract.RegisterView, AppContract.NicknameView {
    /**
     * Both the nickname and the job edit screens are launched with this code. onActivityResult
     * tells them apart by the "key_edit_type" extra (1 nickname, 2 job), not by the request code.
     */
    private static final int REQUEST_CODE_EDIT = 1001;

    /**
     * Both presenters stay null until initPresenter runs from initParams.
     */
    public RegisterPresenterImpl registerPresenter;
    public NicknamePresenterImpl nicknamePresenter;
    /**
     * Filled in attemptRegister and given the avatar object key after an upload, then passed whole
     * to the register presenter. Its token decides isEditMode.
     */
    public RegisterRequestBean registerRequest;

    public boolean isEditMode; // 是否是编辑模式

    /**
     * Set only from a gallery result. Null means no avatar was picked. A picked avatar is uploaded
     * for any sex, but it is required only when sex is 2.
     */
    public File avatarFile;
    /**
     * The codes are sent as-is in the request and mapped to labels in showSex.
     */
    public int sex = 1; // 默认为男1 女2
    /**
     * Null until onGetNicknameSuccess supplies a default or the edit screen returns text.
     * attemptRegister refuses to continue while it is empty.
     */
    public String nickname;
    /**
     * These three are the birth picker's initial selection and feed both showBirthday and
     * buildBirthday.
     */
    public int birthYear = 2000;
    public int birthMonth = 1;
    public int birthDay = 1;
    /**
     * Sent and shown as this display string itself; there is no code mapping like the one used for
     * sex or marital.
     */
    public String education = "高中及以下";
    /**
     * Sent as a plain int taken from the picker's value list and shown as a number.
     */
    public int height = 160;
    public int marital = 4; // 默认为保密4 已婚1 未婚2 离异3
    /**
     * Stays null until the edit screen returns text. attemptRegister passes it to setProfession
     * either way.
     */
    public String job;
    /**
     * Final, so the constructor must assign it.
     */
    public final int retryLimit;
    public int retryCount;

    @BindView(R.id.view_status)
    public View viewStatus;
    @BindView(R.id.riv_avatar)
    public RoundedImageView rivAvatar;
    @BindView(R.id.tv_sex)
    public TextView tvSex;
    @BindView(R.id.tv_nickname)
    public TextView tvNickname;
    @BindView(R.id.tv_age)
    public TextView tvAge;
    @BindView(R.id.tv_job)
    public TextView tvJob;
    @BindView(R.id.tv_education)
    public TextView tvEducation;
    @BindView(R.id.tv_height)
    public TextView tvHeight;
    @BindView(R.id.tv_marry)
    public TextView tvMarry;
    @BindView(R.id.cb_agreement)
    public CheckBox cbAgreement;
    @BindView(R.id.tv_agreement)
    public TextView tvAgreement;
    @BindView(R.id.tv_register)
    public TextView tvRegister;
    /**
     * initMode sets this group to GONE in both modes.
     */
    @BindView(R.id.group_not_shan_yan)
    public Group groupNotShanYan;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    /**
     * Made INVISIBLE when the screen is opened from login, so it still takes its layout space.
     */
    @BindView(R.id.tvLoginByPhone)
    public TextView tvLoginByPhone;

    public RegisterInfoAct() {
        retryLimit = 3;
        retryCount = 0;
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_register_ingo;
    }

    @Override
    public boolean isRegisterEventBus() {
        return false;
    }

    @Override
    public void initData() {
        super.initData();
        // The reply lands in onGetNicknameSuccess, which keeps any nickname the user has already
        // entered.
        nicknamePresenter.getNickname();
    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        // Without the status view there is nothing to attach the bar to, so setup is skipped.
        if (isFinishing() || viewStatus == null) {
            return;
        }
        ImmersionBar.with(this)
                .statusBarView(viewStatus)
                .statusBarDarkFont(true, 0.2f)
                .init();
    }

    @Override
    public void initParams() {
        Intent intent = getIntent();
        // A missing extra gives a fresh bean, so edit mode then depends only on that bean's token.
        if (intent.getSerializableExtra("key_register_bean") != null) {
            registerRequest = (RegisterRequestBean) intent.getSerializableExtra("key_register_bean");
        } else {
            registerRequest = new RegisterRequestBean();
        }
        if (TextUtils.isEmpty(registerRequest.getToken())) {
            isEditMode = false;
        } else {
            isEditMode = true;
        }
        // Created here so that nicknamePresenter exists before initData calls getNickname.
        initPresenter();
    }

    @Override
    public void initView() {
        // These calls show the field defaults set in the declarations. initMode reads isEditMode, so
        // initParams must have set it first.
        initMode();
        showSex();
        showBirthday();
        showEducation();
        showHeight();
        showMarital();

        // Once the user agrees in showProtocolDialog the flag is stored, and the dialog is not shown again.
        if (!UserManager.isAgreeProtocol()) {
            showProtocolDialog();
        }

        // startRegister never sets this extra, so it defaults to false and the link stays visible.
        boolean isFromLogin = getIntent().getBooleanExtra("isFromLogin", false);
        if (isFromLogin) {
            tvLoginByPhone.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * 权限被拒绝后引导到应用设置页
     */
    public final void showDeniedDialog() {
        // The positive button opens the system details page for this package, built from the
        // settings action and a "package" URI.
        new AlertDialog.Builder(this).setMessage(R.string.permission_setting_text)
                .setNegativeButton(R.string.common_hint_cancel, (dialog, which) -> dialog.dismiss())
                .setPositiveButton(R.string.common_hint_sure, (dialog, which) -> {
                    dialog.dismiss();
                    Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                    intent.setData(Uri.fromParts("package", getPackageName(), null));
                    startActivity(intent);
                }).show();
    }

    /**
     * 询问是否继续申请权限
     */
    public final void showRationaleDialog(RequestExecutor executor) {
        // Each button ends the pending permission request: execute continues it and cancel drops
        // it.
        new AlertDialog.Builder(this).setMessage(R.string.permission_denied_text)
                .setPositiveButton(R.string.common_hint_sure, (dialog, which) -> {
                    dialog.dismiss();
                    executor.execute();
                })
                .setNegativeButton(R.string.common_hint_cancel, (dialog, which) -> {
                    dialog.dismiss();
                    executor.cancel();
                }).create().show();
    }

    /**
     * 协议确认弹窗
     */
    public final void showProtocolDialog() {
        // Cancelling closes the screen, so registration cannot go ahead without agreement.
        // Confirming stores the flag that initView checks.
        new PrivacyProtocolDialog.Builder(this)
                .setCancelListener(new PrivacyProtocolDialog.CommonCancelClickListener() {
                    @Override
                    public void onCancelClick() {
                        finish();
                    }
                }).setConfirmListener(new PrivacyProtocolDialog.CommonConfirmClickListener() {
                    @Override
                    public void onConfirmClick() {
                        UserManager.setAgreeProtocol(true);
                    }
                })
                .create()
                .show();
    }

    /**
     * Edit mode pre-checks the box and skips building the agreement text; attemptRegister skips
     * the checkbox test in that mode anyway.
     */
    public final void initMode() {
        if (isEditMode) {
            groupNotShanYan.setVisibility(View.GONE);
            cbAgreement.setChecked(true);
            tvRegister.setText("开启寻缘之旅");
            tvTitle.setText("编辑资料");
        } else {
            initAgreementText();
            groupNotShanYan.setVisibility(View.GONE);
            tvRegister.setText("新用户注册");
            tvTitle.setText("注册");
        }
    }

    @OnClick({R.id.cl_avatar, R.id.tv_register, R.id.cl_sex, R.id.cl_age, R.id.cl_job, R.id.cl_education, R.id.cl_nickname, R.id.cl_marry, R.id.cl_height, R.id.tvLoginByPhone})
    public void btnClick(View view) {
        // Each picker gets the current value as its preselection. Its callback writes the field
        // and then calls the matching show method.
        switch (view.getId()) {
            case R.id.cl_avatar:
                pickAvatar();
                break;
            case R.id.tv_register:
                attemptRegister();
                break;
            case R.id.cl_sex:
                PickPopUtils.getInstance().showCommonIntPicker(RegisterInfoAct.this, PickPopUtils.getMaleCodes(), PickPopUtils.getMaleOptions(), sex, new PickPopUtils.CommonIntListener() {
                    @Override
                    public void onCommonIntClick(int code, String label) {
                        sex = code;
                        showSex();
                    }
                });
                break;
            case R.id.cl_age:
                PickPopUtils.getInstance().showBirthPicker(RegisterInfoAct.this, birthYear, birthMonth, birthDay, new PickPopUtils.BirthListener() {
                    @Override
                    public void onBirthClick(int birthYear, int birthMonth, int birthDay) {
                        RegisterInfoAct.this.birthYear = birthYear;
                        RegisterInfoAct.this.birthMonth = birthMonth;
                        RegisterInfoAct.this.birthDay = birthDay;
                        showBirthday();
                    }
                });
                break;
            case R.id.cl_job:
                // 职业界面
                EditInfoInputAct.startForResult(RegisterInfoAct.this, 2, job, REQUEST_CODE_EDIT);
                break;
            case R.id.cl_education:
                PickPopUtils.getInstance().showCommonStrPicker(RegisterInfoAct.this, PickPopUtils.getEducationOptions(false), education, new PickPopUtils.CommonStrListener() {
                    @Override
                    public void onCommonStrClick(String value) {
                        education = value;
                        showEducation();
                    }
                });
                break;
            case R.id.cl_nickname:
                // 昵称界面
                EditInfoInputAct.startForResult(RegisterInfoAct.this, 1, nickname, REQUEST_CODE_EDIT);
                break;
            case R.id.cl_marry:
                PickPopUtils.getInstance().showCommonIntPicker(RegisterInfoAct.this, PickPopUtils.getMaritalStatusCodes(), PickPopUtils.getMaritalStatusOptions(), marital, new PickPopUtils.CommonIntListener() {
                    @Override
                    public void onCommonIntClick(int code, String label) {
                        marital = code;
                        showMarital();
                    }
                });
                break;
            case R.id.cl_height:
                PickPopUtils.getInstance().showCommonIntPicker(RegisterInfoAct.this, PickPopUtils.getHeightValues(), PickPopUtils.getHeightLabels(), height, new PickPopUtils.CommonIntListener() {
                    @Override
                    public void onCommonIntClick(int code, String label) {
                        height = code;
                        showHeight();
                    }
                });
                break;
            case R.id.tvLoginByPhone:
                // Replaces this screen with LoginAct instead of stacking it.
                Intent intent = new Intent(this, LoginAct.class);
                startActivity(intent);
                finish();
                break;
        }
    }

    public final void initPresenter() {
        registerPresenter = new RegisterPresenterImpl();
        registerPresenter.attachView(this);

        nicknamePresenter = new NicknamePresenterImpl();
        nicknamePresenter.attachView(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results count. Empty content is ignored, so the previous value stays. For
        // example, type 1 with "abc" sets nickname to "abc" and refreshes tvNickname.
        if (requestCode == REQUEST_CODE_EDIT && resultCode == Activity.RESULT_OK) {
            int type = data.getIntExtra("key_edit_type", 0);
            String content = data.getStringExtra("key_edit_content");
            if (!TextUtils.isEmpty(content)) {
                if (type == 1) {
                    nickname = content;
                    showNickname();
                } else if (type == 2) {
                    job = content;
                    showJob();
                }
            }
        }
    }

    /**
     * 设置头像
     */
    public final void pickAvatar() {
        // Picks a single image from the gallery, with no camera, GIF or crop, and compresses it
        // into the path from PathUtils.getCompressPath.
        PictureSelector.create(RegisterInfoAct.this)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_white_style)
                .setPictureWindowAnimationStyle(PicSelectUtil.getWindowAnimationStyle())
                .imageEngine(GlideEngine.getInstance())
                .selectionMode(PictureConfig.SINGLE)
                .isPageStrategy(true, 20, true)
                .imageSpanCount(3)
                .isCamera(false)
                .isGif(false)
                .isEnableCrop(false)
                .isCompress(true)
                .minimumCompressSize(500)
                .compressSavePath(PathUtils.getCompressPath())
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .isAndroidQTransform(false)
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(List<LocalMedia> result) {
                        // Single selection mode makes the first item the chosen image. QFileUtils
                        // turns it into the file that is later uploaded.
                        LocalMedia media = result.get(0);
                        avatarFile = QFileUtils.getAvailableFile(media);
                        showAvatar();
                    }

                    // Cancelling leaves any previously picked avatar in place.
                    @Override
                    public void onCancel() {
                    }
                });
    }

    /**
     * The span offsets are character positions in the built string. The prefix takes 0 to 6;
     * "《用户协议》" takes 7 to 12; "、" is 13; "《隐私协议》" takes 14 to 19, giving a length of 20. Ends are
     * exclusive, so 7..13 and 14..20 cover exactly the two bracketed titles. Changing any text
     * means recomputing these numbers.
     */
    public final void initAgreementText() {
        StringBuilder agreeStr = new StringBuilder();
        agreeStr.append("我已阅读并同意");
        agreeStr.append("《");
        agreeStr.append("用户协议");
        agreeStr.append("》");
        agreeStr.append("、");
        agreeStr.append("《");
        agreeStr.append("隐私协议");
        agreeStr.append("》");
        SpannableString spannableString = new SpannableString(agreeStr.toString());
        // Colours everything from the first bracket to the end, including the separator.
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_FF8203)), 7, agreeStr.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        ClickableSpan userSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                openActivity(UserAgreementAct.class);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);    //设置clickable span去除下划线
            }
        };
        UnderlineSpan underlineSpan = new UnderlineSpan();
        spannableString.setSpan(userSpan, 7,
                13, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(underlineSpan, 7,
                13, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        ClickableSpan privacySpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                openActivity(PrivacyAgreementAct.class);

            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);    //设置clickable span去除下划线
            }
        };
        spannableString.setSpan(privacySpan, 14,
                20, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new UnderlineSpan(), 14,
                20, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        // ClickableSpan gets taps only with LinkMovementMethod. The transparent highlight hides
        // the tap background.
        tvAgreement.setMovementMethod(LinkMovementMethod.getInstance());
        tvAgreement.setHighlightColor(getResources().getColor(android.R.color.transparent));
        tvAgreement.setText(spannableString);
    }

    public final void showAvatar() {
        // Nothing happens until an avatar is picked. The register header icon shows while loading
        // and on error.
        if (avatarFile != null && rivAvatar != null) {
            LogUtils.logError("ccc0805", "path = " + avatarFile.getAbsolutePath());
            GlideApp.with(rivAvatar)
                    .load(avatarFile)
                    .error(R.mipmap.icon_register_header)
                    .placeholder(R.mipmap.icon_register_header)
                    .into(rivAvatar);
        }
    }

    public final void showBirthday() {
        if (tvAge != null) {
            // Unpadded on screen; buildBirthday pads the value for the request.
            tvAge.setText(birthYear + "-" + birthMonth + "-" + birthDay);
        }
    }

    public final void showEducation() {
        if (tvEducation != null) {
            tvEducation.setText(education);
        }
    }

    public final void showHeight() {
        if (tvHeight != null) {
            // Appending "" makes a String. setText with a bare int would be read as a resource id.
            tvHeight.setText(height + "");
        }
    }

    public final void showJob() {
        if (tvJob != null) {
            tvJob.setText(job);
        }
    }

    public final void showMarital() {
        if (tvMarry != null) {
            String interest;
            // Codes 1 to 4 match the comment on the marital field; any other code shows empty
            // text.
            switch (marital) {
                case 1:
                    interest = "已婚";
                    break;
                case 2:
                    interest = "未婚";
                    break;
                case 3:
                    interest = "离异";
                    break;
                case 4:
                    interest = "保密";
                    break;
                default:
                    interest = "";
                    break;
            }
            tvMarry.setText(interest);
        }
    }

    public final void showNickname() {
        if (tvNickname != null) {
            tvNickname.setText(nickname);
        }
    }

    public final void showSex() {
        if (tvSex != null) {
            // Any code other than 2 shows the same label as 1.
            switch (sex) {
                case 1:
                    tvSex.setText("男");
                    break;
                case 2:
                    tvSex.setText("女");
                    break;
                default:
                    tvSex.setText("男");
                    break;
            }
        }
    }

    /**
     * 注册前检查
     */
    public final void attemptRegister() {
        // 1.同意协议的勾选检查
        if (!isEditMode && !cbAgreement.isChecked()) {
            ToastUtils.showShort("请同意用户协议和隐私协议");
            return;
        }

        // 2.性别
        if (sex == 2) {
            // 女生需要头像
            if (avatarFile == null || !avatarFile.exists()) {
                ToastUtils.showShort("请选择头像");
                return;
            }
        }

        // 3.昵称
        if (TextUtils.isEmpty(nickname)) {
            ToastUtils.showShort("请输入昵称");
            return;
        }

        // 4.基础信息
        registerRequest.setNickname(nickname);
        // Sex is also saved again from this field in onRegisterSuccess.
        registerRequest.setSex(sex);
        registerRequest.setBirthday(buildBirthday());
        registerRequest.setEducation(education);
        registerRequest.setHeight(height);
        registerRequest.setMarital(marital);
        registerRequest.setProfession(job);
        // 5.上传头像并注册
        if (avatarFile != null && avatarFile.exists()) {
            uploadAvatarAndRegister();
        } else {
            MLoadingDialog.showWithMessage(this, "正在进入");
            submitRegister(registerRequest);
        }
    }

    /**
     * Zero-pads month and day for the request. For example, 2000, 1 and 5 give "2000-01-05". The
     * on-screen text from showBirthday stays unpadded as "2000-1-5".
     */
    public final String buildBirthday() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(birthYear).append("-");
        if (birthMonth < 10) {
            stringBuilder.append("0").append(birthMonth).append("-");
        } else {
            stringBuilder.append(birthMonth).append("-");
        }
        if (birthDay < 10) {
            stringBuilder.append("0").append(birthDay);
        } else {
            stringBuilder.append(birthDay);
        }
        return stringBuilder.toString();
    }

    public final void uploadAvatarAndRegister() {
        // This loading dialog stays up through the register call and is dismissed in
        // onRegisterSuccess or onRegisterFailure, or in onError below.
        MLoadingDialog.showWithMessage(this, "正在注册");
        new OssService(1, this).putFileToType(avatarFile.getAbsolutePath(), new OssService.Callback() {
            @Override
            public void onSuccess(List<OssService.ObjectBean> list) {
                // Stops a finished screen from submitting after a late upload reply.
                if (isFinishing()) {
                    return;
                }

                if (list != null && list.size() > 0) {
                    // Only the first uploaded object's key is used as the avatar.
                    OssService.ObjectBean objectBean = list.get(0);
                    registerRequest.setAvatar(objectBean.getObjectKey());
                    submitRegister(registerRequest);
                }
            }

            @Override
            public void onError() {
                // The register button was never disabled on this path, so only the dialog needs
                // closing.
                MLoadingDialog.dismissFor(RegisterInfoAct.this);
                ToastUtils.showShort("头像上传失败");
            }

        });
    }

    public final void submitRegister(RegisterRequestBean request) {
        // Disabled to block repeat submits. onRegisterFailure enables it again; on success the
        // screen finishes.
        tvRegister.setEnabled(false);
        registerPresenter.userRegister(request);
    }

    @Override
    public void onGetNicknameSuccess(NicknameBean bean) {
        // 昵称为空，获取默认昵称
        if (TextUtils.isEmpty(nickname)) {
            // The field and the label are filled together so attemptRegister's nickname check
            // passes.
            tvNickname.setText(bean.getMan());
            nickname = bean.getMan();
        }
    }

    /**
     * A failure leaves nickname empty, so attemptRegister will ask the user to enter one.
     */
    @Override
    public void onGetNicknameFailure(int code, String msg) {

    }

    @Override
    public void onRegisterSuccess(RegisterBean bean) {
        Log.d("登录接口获取响应:", GsonUtils.toJson(bean));
        AppCache.setNetworkAvailable(false);
        // Uid, token and service id come from the response; sex comes from this screen's field.
        UserManager.setUid(bean.getUid());
        UserManager.setToken(bean.getToken());
        UserManager.setSex(sex);
        UserManager.setKfId(bean.getServiceId());

        // The IM login is asynchronous. Its outcome is only logged and does not hold up opening
        // HomeActivity.
        loginIm(bean.getImId(), bean.getImToken());

        MLoadingDialog.dismissFor(this);
        AppCache.setIfFirstOpenApp(1);
        openActivityAndFinish(HomeActivity.class);

        // Posted for other subscribers; this activity itself does not register on the bus.
        EventBus.getDefault().post(new FinishRegisterEvent());
    }

    /**
     * 登录im
     */
    public final void loginIm(long imId, String imToken) {
        // The IM id and token are stored in both IMKVUtil and UserManager. The login call then
        // reads the user id back from IMKVUtil.
        IMKVUtil.getInstance().setUserId(imId);
        IMKVUtil.getInstance().setToken(imToken);
        UserManager.setImId(imId);
        UserManager.setImToken(imToken);

        IMClient.getInstance().login(IMKVUtil.getInstance().getUserId(), new LoginCallback() {
            @Override
            public void loginSuccess(long userId) {
                LogUtils.logError("ccc0806", "im登陆成功" + userId);
            }

            @Override
            public void loginFail(String errMsg) {
                LogUtils.logError("ccc0806", "im登陆失败" + errMsg);
            }
        });
    }

    @Override
    public void onRegisterFailure(int code, String msg) {
        // Lets the user retry, since submitRegister had disabled the button.
        if (tvRegister != null) {
            tvRegister.setEnabled(true);
        }

        MLoadingDialog.dismissFor(this);
    }

    /**
     * Starts the screen without the "isFromLogin" extra, so the login link stays visible.
     */
    public static void startRegister(Context context, RegisterRequestBean registerRequestBean) {
        Intent intent = new Intent(context, RegisterInfoAct.class);
        intent.putExtra("key_register_bean", registerRequestBean);
        context.startActivity(intent);
    }

    /**
     * Passing true hides the login link in initView.
     */
    public static void startRegisterFromLogin(Context context, RegisterRequestBean registerRequestBean, boolean isFromLogin) {
        Intent intent = new Intent(context, RegisterInfoAct.class);
        intent.putExtra("key_register_bean", registerRequestBean);
        intent.putExtra("isFromLogin", isFromLogin);
        context.startActivity(intent);
    }
}
