/*
 * Lets the user edit their profile and save all edits in one request. Profile data is reloaded
 * into mineData on every resume, and each edit is held in a pending field (empty string or -1
 * means unchanged) that pickers, child input/select activities and the avatar gallery fill in.
 * populateFields draws every row from the pending value when present, otherwise from the server
 * data. Saving gathers the pending values into an UpdateUserInfoRequestBean, uploads a picked
 * avatar through OssService first when there is one, then submits through
 * UpdateUserInfoPresenterImpl. The avatar review status, fetched once in initData, decides whether
 * the avatar picker may open.
 */
package com.ralmero.yr.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.makeramen.roundedimageview.RoundedImageView;
import com.ralmero.baselib.base.BaseActivity;
import com.ralmero.baselib.base.GlideApp;
import com.ralmero.baselib.common.CommonContact;
import com.ralmero.baselib.common.MinePresenterImpl;
import com.ralmero.baselib.entity.MineResponseBean;
import com.ralmero.baselib.ext.GlideEngine;
import com.ralmero.baselib.net.oss.OssService;
import com.ralmero.baselib.utils.LogUtils;
import com.ralmero.baselib.utils.PathUtils;
import com.ralmero.baselib.utils.PicSelectUtil;
import com.ralmero.baselib.utils.QFileUtils;
import com.ralmero.baselib.widget.MLoadingDialog;
import com.ralmero.yr.R;
import com.ralmero.yr.bean.AvatarStatusBean;
import com.ralmero.yr.bean.UpdateUserInfoRequestBean;
import com.ralmero.yr.contract.AppContract;
import com.ralmero.yr.event.RefreshMineDataEvent;
import com.ralmero.yr.presenter.AvatarStatusPresenterImpl;
import com.ralmero.yr.presenter.UpdateUserInfoPresenterImpl;
import com.ralmero.yr.widget.PickPopUtils;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class EditInfoAct extends BaseActivity implements AppContract.UpdateUserInfoView, CommonContact.MineView, AppContract.AvatarStatusView {


    /**
     * Request code for EditInfoInputAct; onActivityResult tells nickname, profession, signature
     * and WeChat ID apart by the returned key_edit_type 1 to 4.
     */
    private static final int REQ_EDIT = 1001;
    /**
     * Request code for EditInfoSelectAct; only select type 1 (hobbies) is handled on return.
     */
    private static final int REQ_SELECT = 1002;
    @BindView(R.id.view_status)
    View viewStatus;


    /**
     * Pending birth year, -1 while unpicked; the birth picker sets year, month and day together,
     * and saveChanges and populateFields use the pending date only when all three are set.
     */
    private int birthYear = -1;


    private int birthMonth = -1;
    private int birthDay = -1;
    /**
     * Pending height and marital code; -1 means no pick, so the server value is shown and nothing
     * is sent.
     */
    private int newHeight = -1;
    private int newMarital = -1;
    public AvatarStatusPresenterImpl avatarStatusPresenter;
    /**
     * Local image chosen in the gallery; when it is non-null and the file exists, saveChanges
     * uploads it before submitting.
     */
    private File avatarFile;
    @BindView(R.id.riv_avatar)
    RoundedImageView rivAvatar;
    //新信息
    private String newNickname;
    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    @BindView(R.id.tv_sex)
    TextView tvSex;
    @BindView(R.id.tv_age)
    TextView tvAge;
    @BindView(R.id.tv_job)
    TextView tvJob;
    @BindView(R.id.tv_education)
    TextView tvEducation;
    @BindView(R.id.tv_height)
    TextView tvHeight;

    @BindView(R.id.tv_save)
    TextView tvSave;
    @BindView(R.id.tv_marry)
    TextView tvMarry;
    @BindView(R.id.tv_hobby)
    TextView tvHobby;

    @BindView(R.id.tv_signature)
    TextView tvSignature;

    @BindView(R.id.tv_wx)
    TextView tvWx;
    @BindView(R.id.tv_phone)
    TextView tvPhone;

    private String newSignature;
    private String newWechatId;
    private String newProfession;
    private String newEducation;
    private String newHobbies;
    /**
     * Null until the first successful profile load; btnClick and the phone row do nothing while it
     * is null.
     */
    private MineResponseBean mineData; // 保存个人信息用于取出初始化数据
    private UpdateUserInfoPresenterImpl updateUserInfoPresenter;
    private MinePresenterImpl minePresenter;


    // 头像审核状态相关变量
    private int avatarCheckStatus; // 头像审核状态：0-审核中
    /**
     * Set to true after either a success or a failure response, so the avatar row stops showing
     * the waiting toast once any answer arrives.
     */
    private boolean avatarStatusLoaded = false; // 标记头像状态是否已加载
    /**
     * Raised by saveChanges for each collected field and by a finished avatar upload;
     * submitUserInfo sends a request only when it is true.
     */
    private boolean hasChanges; // 标记是否有修改

    public static void start(Context context) {
        Intent intent = new Intent(context, EditInfoAct.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_edit_info;
    }

    @Override
    public boolean isRegisterEventBus() {
        return false;
    }

    @Override
    public void initParams() {
        initPresenter();
    }

    @Override
    public void initData() {
        super.initData();
        //请求头像审核状态
        avatarStatusPresenter.getAvatarStatus();
        loadData();
    }

    private void loadData() {

    }

    private void initPresenter() {
        updateUserInfoPresenter = new UpdateUserInfoPresenterImpl();
        updateUserInfoPresenter.attachView(this);
        minePresenter = new MinePresenterImpl();
        minePresenter.attachView(this);
        avatarStatusPresenter = new AvatarStatusPresenterImpl();
        avatarStatusPresenter.attachView(this);
    }

    @OnClick({R.id.cl_avatar, R.id.cl_nickname, R.id.cl_job, R.id.cl_age, R.id.cl_wx, R.id.cl_signature, R.id.cl_marry, R.id.cl_hobby, R.id.cl_height, R.id.cl_education, R.id.cl_sex, R.id.tv_save})
    public void btnClick(View view) {
        if (mineData == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.tv_save:
                saveChanges();
                break;
            case R.id.cl_avatar:

                // Status 0 blocks the picker; until a status response arrives the row only shows a
                // waiting toast.
                if (avatarStatusLoaded) {
                    if (avatarCheckStatus == 0) {
                        ToastUtils.showShort("头像审核中请耐心等待");
                        return;
                    }
                    openAvatarPicker();
                } else {
                    ToastUtils.showShort("正在请求数据请稍后");
                }
                break;
            case R.id.cl_nickname:
                String content = TextUtils.isEmpty(newNickname) ? mineData.getNickname() : newNickname;
                // Type 1 marks a nickname edit; the result returns through onActivityResult with
                // REQ_EDIT.
                EditInfoInputAct.startForResult(this, 1, content, REQ_EDIT);
                break;
            case R.id.cl_age:
                List<Integer> birthday = parseBirthday(mineData.getBirthday());
                // A missing or unparseable server birthday seeds the picker with 2000-1-1.
                if (birthday.size() < 3) {
                    birthday.clear();
                    birthday.add(2000);
                    birthday.add(1);
                    birthday.add(1);
                }
                // A pending date replaces the server date part by part; since the picker sets all
                // three parts at once, either all are pending or none are.
                int tpYear = birthYear == -1 ? birthday.get(0) : birthYear;
                int tpMonth = birthMonth == -1 ? birthday.get(1) : birthMonth;
                int tpDay = birthDay == -1 ? birthday.get(2) : birthDay;
                PickPopUtils.getInstance().showBirthPicker(this, tpYear, tpMonth, tpDay, new PickPopUtils.BirthListener() {
                    @Override
                    public void onBirthClick(int year, int month, int day) {
                        // All three parts are stored before the label is updated, which is what
                        // lets saveChanges include the birthday.
                        birthYear = year;
                        birthMonth = month;
                        birthDay = day;
                        updateBirthday(birthYear, birthMonth, birthDay);
                    }
                });
                break;

            case R.id.cl_job:
                String content2 = TextUtils.isEmpty(newProfession) ? mineData.getProfession() : newProfession;
                EditInfoInputAct.startForResult(this, 2, content2, REQ_EDIT);
                break;
            case R.id.cl_education:
                String content3 = TextUtils.isEmpty(newEducation) ? mineData.getEducation() : newEducation;
                // Education options come from PickPopUtils with the current value preselected; the
                // choice is kept as text.
                PickPopUtils.getInstance().showCommonStrPicker(this, PickPopUtils.getEducationOptions(false), content3, new PickPopUtils.CommonStrListener() {
                    @Override
                    public void onCommonStrClick(String str) {
                        newEducation = str;
                        updateEducation(newEducation);
                    }
                });
                break;
            case R.id.cl_height:
                int tempHeight = newHeight == -1 ? mineData.getHeight() : newHeight;
                // Height values and labels are parallel lists; the callback's int is the stored
                // height.
                PickPopUtils.getInstance().showCommonIntPicker(this, PickPopUtils.getHeightValues(), PickPopUtils.getHeightLabels(), tempHeight, new PickPopUtils.CommonIntListener() {
                    @Override
                    public void onCommonIntClick(int i, String unit) {
                        newHeight = i;
                        updateHeight(newHeight);
                    }
                });
                break;

            case R.id.cl_marry:
                int tempMarry = newMarital == -1 ? mineData.getMarital() : newMarital;
                // Marital codes and option labels are parallel lists; the chosen code is what
                // saveChanges sends.
                PickPopUtils.getInstance().showCommonIntPicker(this, PickPopUtils.getMaritalStatusCodes(), PickPopUtils.getMaritalStatusOptions(), tempMarry, new PickPopUtils.CommonIntListener() {
                    @Override
                    public void onCommonIntClick(int i, String unit) {
                        newMarital = i;
                        updateMarital(newMarital);
                    }
                });
                break;

            case R.id.cl_hobby:
                String content4 = TextUtils.isEmpty(newHobbies) ? mineData.getHobbies() : newHobbies;
                // Hobbies are edited in EditInfoSelectAct (type 1) and come back as one string
                // under key_content.
                EditInfoSelectAct.startForResult(this, 1, content4, REQ_SELECT);

                break;
            case R.id.cl_signature:
                String content5 = TextUtils.isEmpty(newSignature) ? mineData.getSignature() : newSignature;
                EditInfoInputAct.startForResult(this, 3, content5, REQ_EDIT);
                break;

            case R.id.cl_wx:
                String content6 = TextUtils.isEmpty(newWechatId) ? mineData.getWechatId() : newWechatId;
                // Type 4 marks a WeChat ID edit, handled in the editType 4 branch of
                // onActivityResult.
                EditInfoInputAct.startForResult(this, 4, content6, REQ_EDIT);
                break;
        }
    }

    /**
     * Shows the bare number with no unit.
     */
    private void updateHeight(int tag) {
        if (tvHeight != null) {
            tvHeight.setText(tag + "");
        }
    }

    private void updateEducation(String content) {
        if (tvEducation != null) {
            tvEducation.setText(content);
        }
    }

    /**
     * Shows the date without zero padding, e.g. 2000-1-5, unlike the padded form formatBirthday
     * sends.
     */
    private void updateBirthday(int birthYear, int birthMonth, int birthDay) {
        if (tvAge != null) {
            tvAge.setText(birthYear + "-" + birthMonth + "-" + birthDay);
        }
    }

    /**
     * Code 2 shows female; 1 and any other value show male.
     */
    private void updateSex(int tag) {
        if (tvSex != null) {
            if (tag == 1) {
                tvSex.setText("男");
            } else if (tag == 2) {
                tvSex.setText("女");
            } else {
                tvSex.setText("男");
            }
        }
    }

    /**
     * Codes 1, 2 and 3 map to married, unmarried and divorced; every other value, including -1 or
     * 0, shows the confidential label.
     */
    private void updateMarital(int tag) {
        if (tvMarry != null) {
            if (tag == 1) {
                tvMarry.setText("已婚");
            } else if (tag == 2) {
                tvMarry.setText("未婚");
            } else if (tag == 3) {
                tvMarry.setText("离异");
            } else {
                tvMarry.setText("保密");
            }
        }
    }

    private void updateSignature(String content) {
        if (tvSignature != null) {
            tvSignature.setText(content);
        }
    }

    private void updateJob(String content) {
        if (tvJob != null) {
            tvJob.setText(content);
        }
    }

    private void updateHobby(String s) {
        if (tvHobby != null) {
            tvHobby.setText(s);
        }
    }

    private void updateWechatId(String wechatId) {
        if (tvWx != null) {
            tvWx.setText(wechatId);
        }
    }

    private void updateNickname(String content) {
        if (tvNickname != null) {
            tvNickname.setText(content);
        }
    }


    /**
     * Copies only changed fields into the request: non-empty strings and values other than -1. If
     * nothing changed and no avatar was picked, submitUserInfo closes the screen without a network
     * call.
     */
    private void saveChanges() {
        UpdateUserInfoRequestBean requestBean = new UpdateUserInfoRequestBean();

        // 收集所有修改过的数据
        if (!TextUtils.isEmpty(newNickname)) {
            requestBean.setNickname(newNickname);
            hasChanges = true;
        }

        if (birthYear != -1 && birthMonth != -1 && birthDay != -1) {
            requestBean.setBirthday(formatBirthday());
            hasChanges = true;
        }

        if (newHeight != -1) {
            requestBean.setHeight(newHeight);
            hasChanges = true;
        }

        if (newMarital != -1) {
            requestBean.setMarital(newMarital);
            hasChanges = true;
        }

        if (!TextUtils.isEmpty(newProfession)) {
            requestBean.setProfession(newProfession);
            hasChanges = true;
        }

        if (!TextUtils.isEmpty(newEducation)) {
            requestBean.setEducation(newEducation);
            hasChanges = true;
        }

        if (!TextUtils.isEmpty(newHobbies)) {
            requestBean.setHobbies(newHobbies);
            hasChanges = true;
        }

        if (!TextUtils.isEmpty(newSignature)) {
            requestBean.setSignature(newSignature);
            hasChanges = true;
        }

        if (!TextUtils.isEmpty(newWechatId)) {
            requestBean.setWechatId(newWechatId);
            hasChanges = true;
        }

        //判读 是否有头像
        if (avatarFile != null && avatarFile.exists()) {
            uploadAvatarAndSubmit(requestBean);
        } else {
            submitUserInfo(requestBean);
        }
    }

    private void uploadAvatarAndSubmit(UpdateUserInfoRequestBean bean) {
        // The loading dialog and the disabled save button cover the whole upload-then-submit
        // sequence; onError undoes both.
        MLoadingDialog.showWithMessage(EditInfoAct.this, "正在上传...");
        setSaveEnabled(false);
        OssService ossService = new OssService(1, this);
        ossService.putFileToType(avatarFile.getAbsolutePath(), new OssService.Callback() {

            @Override
            public void onSuccess(List<OssService.ObjectBean> list) {
                // Drops the result if the screen is already closing, so no request is sent from a
                // finishing activity.
                if (isFinishing()) {
                    return;
                }
                if (list != null && list.size() > 0) {
                    OssService.ObjectBean objectBean = list.get(0);
                    // The object key, not a full URL, is what gets stored as the avatar.
                    String remoteUrl = objectBean.getObjectKey();
                    bean.setAvatar(remoteUrl);
                    hasChanges = true;
                    submitUserInfo(bean);
                }

            }

            @Override
            public void onError() {
                setSaveEnabled(true);
                MLoadingDialog.dismissFor(EditInfoAct.this);
                ToastUtils.showShort("头像上传失败");
            }
        });
    }

    /**
     * 提交用户信息
     */
    private void submitUserInfo(UpdateUserInfoRequestBean bean) {
        // With no collected change the toast still reports success and the screen closes, so a
        // save with no edits acts as plain exit.
        if (hasChanges) {
            MLoadingDialog.showWithMessage(this, "正在上传...");
            setSaveEnabled(false);
            updateUserInfoPresenter.updateUserInfo(bean);
        } else {
            ToastUtils.showShort("修改成功");
            finish();
        }
    }

    /**
     * 格式化出生日期
     */
    private String formatBirthday() {
        // Zero-pads month and day to two digits, e.g. year 1995, month 3, day 7 gives 1995-03-07,
        // and 1995, 12, 25 gives 1995-12-25.
        StringBuilder sb = new StringBuilder();
        sb.append(birthYear);
        sb.append("-");
        if (birthMonth < 10) {
            sb.append("0").append(birthMonth);
            sb.append("-");
        } else {
            sb.append(birthMonth).append("-");
        }

        if (birthDay < 10) {
            sb.append("0").append(birthDay);
        } else {
            sb.append(birthDay);
        }
        return sb.toString();
    }

    /**
     * Save is disabled while an upload or update is running so a second tap cannot start another
     * submission.
     */
    private void setSaveEnabled(boolean enabled) {
        if (tvSave != null) {
            tvSave.setEnabled(enabled);
        }
    }

    /**
     * 解析出生日期
     * 从日期字符串中提取 年、月、日 并返回列表
     */
    private List<Integer> parseBirthday(String birthdayStr) {
        // Parses only the yyyy-MM-dd HH:mm:ss layout; for example 1990-06-15 00:00:00 gives [1990,
        // 6, 15]. Empty input or any parse error returns an empty list, which callers replace with
        // 2000-1-1.
        List<Integer> result = new ArrayList<>();

        if (TextUtils.isEmpty(birthdayStr)) {
            return result;
        }

        try {
            SimpleDateFormat sdf;

            // 按 yyyy-MM-dd HH:mm:ss 格式解析
            sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = sdf.parse(birthdayStr);

            if (date != null) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);

                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH) + 1; // Calendar.MONTH 从0开始
                int day = calendar.get(Calendar.DAY_OF_MONTH);

                result.add(year);
                result.add(month);
                result.add(day);
            }
        } catch (ParseException e) {
            // ParseException is logged; any other Throwable is swallowed and the empty list is
            // returned.
            e.printStackTrace();
        } catch (Throwable e) {
            // 其他异常时返回已有结果
        }

        return result;
    }


    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        if (!isFinishing() && viewStatus != null) {
            ImmersionBar.with(this).statusBarView(viewStatus).statusBarDarkFont(true, 0.2f).init();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_EDIT && resultCode == RESULT_OK) {
            // key_edit_type chooses the field: 1 nickname, 2 profession, 3 signature, 4 WeChat ID;
            // other values are ignored.
            int editType = data.getIntExtra("key_edit_type", 0);
            String content = data.getStringExtra("key_edit_content");
            if (!TextUtils.isEmpty(content)) {
                if (editType == 1) {
                    newNickname = content;
                    updateNickname(content);
                } else if (editType == 2) {
                    newProfession = content;
                    updateJob(content);
                } else if (editType == 3) {
                    newSignature = content;
                    updateSignature(content);
                } else if (editType == 4) {
                    newWechatId = content;
                    updateWechatId(content);
                }
            }
        } else if (requestCode == REQ_SELECT && resultCode == RESULT_OK) {
            int selectType = data.getIntExtra("key_select_type", 0);
            String key_content = data.getStringExtra("key_content");
            if (!TextUtils.isEmpty(key_content)) {
                if (selectType == 1) {
                    newHobbies = key_content;
                    updateHobby(key_content);
                }
            }
        }
    }

    @Override
    public void onUpdateUserInfoSuccess() {
        ToastUtils.showShort("修改成功");
        MLoadingDialog.dismissFor(this);
        EventBus.getDefault().post(new RefreshMineDataEvent());
        finish();
    }

    @Override
    public void onUpdateUserInfoFailure(int code, String message) {
        setSaveEnabled(true);
        MLoadingDialog.dismissFor(this);
    }

    @Override
    public void onLoadMineDataSuccess(MineResponseBean mineData) {
        this.mineData = mineData;
        populateFields(); // 填充字段数据
    }

    /**
     * 填充字段数据
     */
    private void populateFields() {
        //头像
        if (avatarFile != null) {
            displayAvatarFile();
        } else {
            displayAvatarUrl(mineData.getAvatar());
        }
        //昵称
        updateNickname(TextUtils.isEmpty(newNickname) ? mineData.getNickname() : newNickname);
        //性别
        updateSex(mineData.getSex());
        //出生日期
        List<Integer> birthday = parseBirthday(mineData.getBirthday());
        if (birthday.size() < 3) {
            birthday.clear();
            birthday.add(2000);
            birthday.add(1);
            birthday.add(1);
        }
        // The pending date is used only when all three parts are set; otherwise the parsed server
        // date or the 2000-1-1 fallback is shown.
        if (birthYear != -1 && birthMonth != -1 && birthDay != -1) {
            updateBirthday(birthYear, birthMonth, birthDay);
        } else {
            updateBirthday(birthday.get(0), birthday.get(1), birthday.get(2));
        }
        //职业
        updateJob(TextUtils.isEmpty(newProfession) ? mineData.getProfession() : newProfession);
        //学历
        updateEducation(TextUtils.isEmpty(newEducation) ? mineData.getEducation() : newEducation);
        //身高
        updateHeight(newHeight == -1 ? mineData.getHeight() : newHeight);
        // 婚姻状况
        updateMarital(newMarital == -1 ? mineData.getMarital() : newMarital);
        // 爱好
        updateHobby(TextUtils.isEmpty(newHobbies) ? mineData.getHobbies() : newHobbies);
        // 个性签名
        updateSignature(TextUtils.isEmpty(newSignature) ? mineData.getSignature() : newSignature);
        //微信
        updateWechatId(TextUtils.isEmpty(newWechatId) ? mineData.getWechatId() : newWechatId);

        //手机号
        if (!TextUtils.isEmpty(mineData.getMobile())) {
            // The phone label is updated only when the server returns a number.
            tvPhone.setText(mineData.getMobile());
        }
    }


    private void openAvatarPicker() {
        // Opens the gallery for one still image with no camera, GIF or crop, 20 items per page in
        // three columns, and compresses into the compress path with a minimum-size threshold of
        // 500.
        PictureSelector.create(this)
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
                        // Single selection mode, so the first entry is the picked image; it is
                        // only shown here and is uploaded on save.
                        LocalMedia m = result.get(0);
                        avatarFile = QFileUtils.getAvailableFile(m);
                        displayAvatarFile();
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    private void displayAvatarUrl(String avatarUrl) {
        // Loads the remote avatar with Glide, using the default header image as placeholder and on
        // error; no-op if the view is not bound.
        if (rivAvatar == null) {
            return;
        }
        GlideApp.with(rivAvatar).load(avatarUrl)
                .error(R.mipmap.icon_register_header)
                .placeholder(R.mipmap.icon_register_header)
                .into(rivAvatar);

    }

    private void displayAvatarFile() {
        // Shows the picked local file; returns early when no file was picked or the view is not
        // bound.
        if (avatarFile == null) {
            return;
        }
        if (rivAvatar == null) {
            return;
        }
        LogUtils.logDebug("ccc0805", "path = " + avatarFile.getAbsolutePath());
        GlideApp.with(rivAvatar).load(avatarFile)
                .error(R.mipmap.icon_register_header)
                .placeholder(R.mipmap.icon_register_header)
                .into(rivAvatar);

    }

    @Override
    public void initListener() {
        // The phone row is wired here instead of through @OnClick: with no mobile on record it
        // opens BindPhoneAct, otherwise ChangeMobileAct with the current number.
        findViewById(R.id.cl_phone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mineData == null) {
                    return;
                }
                String mobile = mineData.getMobile();
                if (TextUtils.isEmpty(mobile)) {
                    BindPhoneAct.start(EditInfoAct.this);
                } else {
                    ChangeMobileAct.launch(EditInfoAct.this, mineData.getMobile());
                }
            }
        });

    }

    @Override
    public void onLoadMineDataFailed(int code, String message) {

    }

    @Override
    public void onResume() {
        // Reloads the profile on every resume, so a phone number changed in a child screen shows
        // up on return.
        super.onResume();
        minePresenter.loadMineData();
    }

    @Override
    public void onGetAvatarStatusSuccess(AvatarStatusBean bean) {
        avatarStatusLoaded = true;
        if (bean != null) {
            avatarCheckStatus = bean.getAvatarCheckStatus();
        } else {
            avatarCheckStatus = 0;
        }
    }

    @Override
    public void onGetAvatarStatusFailure(int code, String message) {
        avatarStatusLoaded = true;
        avatarCheckStatus = 0; // 默认审核中

    }
}
