/*
 * Screen where the user picks a recharge feedback category and one image, then submits them.
 * Tapping tv2 toggles a dropdown whose items set feedbackType and the label. Tapping iv_addPic
 * opens a bottom sheet that leads to the camera or the gallery; the chosen file's path goes into
 * imagePath and is previewed. Commit checks both values, disables the button and uploads the image
 * through OssService. On upload success it builds a RechargeFeedbackResBean with the returned URL
 * and sends it to the presenter, whose success or failure callback closes the loading dialog and
 * re-enables commit; success also finishes the screen.
 */
package com.ralmero.yr.activity;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.blankj.utilcode.util.ToastUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.impl.PartShadowPopupView;
import com.lxj.xpopup.interfaces.XPopupCallback;
import com.ralmero.baselib.base.BaseActivity;
import com.ralmero.baselib.base.GlideApp;
import com.ralmero.baselib.ext.GlideEngine;
import com.ralmero.baselib.net.oss.OssService;
import com.ralmero.baselib.net.oss.entity.UploadPicBean;
import com.ralmero.baselib.utils.PathUtils;
import com.ralmero.baselib.utils.PicSelectUtil;
import com.ralmero.baselib.utils.QFileUtils;
import com.ralmero.baselib.widget.ItemBottomSheet;
import com.ralmero.baselib.widget.MLoadingDialog;
import com.ralmero.yr.R;
import com.ralmero.yr.bean.RechargeFeedbackResBean;
import com.ralmero.yr.contract.AppContract;
import com.ralmero.yr.presenter.RechargeFeedbackPresenterImpl;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Implementing the contract's view interface is how presenter results reach
 * onRechargeFeedbackSuccess and onRechargeFeedbackFailure.
 */
public class RechargeFeedbackAct extends BaseActivity implements AppContract.RechargeFeedbackView {

    @BindView(R.id.view_status)
    View viewStatus;
    @BindView(R.id.tv2)
    TextView tv2;
    @BindView(R.id.iv_addPic)
    ImageView ivAddPic;
    @BindView(R.id.tv_commit)
    TextView tvCommit;

    /**
     * Created in initData, so it is null until then; postFeedback relies on it being set.
     */
    private RechargeFeedbackPresenterImpl presenter;
    /**
     * Absolute path of the last picked image, or null before any pick. Each later pick replaces
     * it, since both selectors return at most one image.
     */
    private String imagePath;
    /**
     * 0 means no category chosen yet, and commit refuses to submit while it is 0. The dropdown
     * sets 1, 2, 3 or 9.
     */
    private int feedbackType = 0;
    /**
     * Holds the sheet from the latest showBottomSheet call so the camera and gallery handlers can
     * dismiss it before opening the selector.
     */
    private ItemBottomSheet bottomSheet;

    /**
     * Non-null only while the dropdown is open, because the popup callback's onDismiss clears it;
     * the tv2 tap uses this to choose between closing and opening.
     */
    CustomPartShadowPopupView popupView;

    @Override
    protected boolean isToolbarShown() {
        return false;
    }

    @Override
    protected boolean isTitleBarVisible() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_recharge_feedback;
    }

    @Override
    protected String getTitleText() {
        return "充值反馈";
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // Runs only while the activity is alive and viewStatus is bound, because statusBarView
        // needs a real view to pad.
        if (!isFinishing() && viewStatus != null) {
            ImmersionBar.with(this)
                    .statusBarView(viewStatus)
                    .navigationBarColor(R.color.white)
                    .autoNavigationBarDarkModeEnable(true, 0f)
                    .statusBarDarkFont(true, 0.2f)
                    .init();
        }
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        // The presenter is attached here, so it exists before any commit can reach postFeedback.
        initPresenter();
    }

    /**
     * Each call builds and shows a new sheet and overwrites bottomSheet; both items close that
     * sheet first and then launch their selector.
     */
    private void showBottomSheet() {
        bottomSheet = new ItemBottomSheet.BottomSheetBuilder()
                .addItem("拍照", () -> {
                    onPickCamera();
                })
                .addItem("相册", () -> {
                    onPickGallery();
                })
                .setTitle("")
                .build();
        bottomSheet.show(getSupportFragmentManager(), "ItemBottomSheet");
    }

    private void onPickCamera() {
        bottomSheet.dismissSheet(false);
        openCamera();
    }

    private void onPickGallery() {
        bottomSheet.dismissSheet(false);
        openGallery();
    }

    /**
     * Single-image gallery pick with paging, no crop and no GIFs. Images are compressed past the
     * 500 size threshold into PathUtils.getCompressPath(). The result sets imagePath and the
     * preview; cancelling leaves the earlier selection in place.
     */
    private void openGallery() {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_white_style)
                .setPictureWindowAnimationStyle(PicSelectUtil.getWindowAnimationStyle())
                .imageEngine(GlideEngine.getInstance())
                .selectionMode(2)
                .maxSelectNum(1)//可以选几张
                .isPageStrategy(true, 20, true)//懒加载
                .imageSpanCount(3)//每行几张
                .isCamera(false)
                .isGif(false)
                .isEnableCrop(false)
                .isCompress(true)
                .minimumCompressSize(500)
                .compressSavePath(PathUtils.getCompressPath())
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)//仅竖屏
                .isAndroidQTransform(false)
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(List<LocalMedia> result) {
                        // Only the first entry is used. A null or empty result keeps the previous
                        // imagePath, and QFileUtils.getAvailableFile resolves which file of the
                        // LocalMedia to read.
                        if (result != null && result.size() > 0) {
                            imagePath = QFileUtils.getAvailableFile(result.get(0)).getAbsolutePath();
                            GlideApp.with(RechargeFeedbackAct.this)
                                    .load(imagePath)
                                    .into(ivAddPic);
                        }
                    }

                    @Override
                    public void onCancel() {
                    }
                });


    }

    /**
     * tvCommit is nulled by the binding's unbind, and the upload and presenter callbacks that call
     * this can arrive after that.
     */
    private void setCommitEnabled(boolean enabled) {
        if (tvCommit != null) {
            tvCommit.setEnabled(enabled);
        }
    }

    /**
     * Camera capture with the same compression settings and the same result handling as
     * openGallery.
     */
    private void openCamera() {
        PictureSelector.create(this)
                .openCamera(PictureMimeType.ofImage())
                .theme(R.style.picture_white_style)
                .imageEngine(GlideEngine.getInstance())
                .selectionMode(2)
                .isCompress(true)
                .minimumCompressSize(500)
                .compressSavePath(PathUtils.getCompressPath())
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)//仅竖屏
                .isAndroidQTransform(false)//不处理 Android Q 拷贝至应用沙盒
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(List<LocalMedia> result) {
                        if (result != null && result.size() > 0) {
                            imagePath = QFileUtils.getAvailableFile(result.get(0)).getAbsolutePath();
                            GlideApp.with(RechargeFeedbackAct.this)
                                    .load(imagePath)
                                    .into(ivAddPic);
                        }
                    }

                    @Override
                    public void onCancel() {
                    }
                });

    }

    /**
     * The feedbackType parameter shadows the field, so the type captured at commit time goes into
     * the bean even if the dropdown changes during the upload. The loading dialog stays up until
     * onError or a presenter callback dismisses it.
     */
    private void uploadImages(int feedbackType, List<String> localImages) {
        MLoadingDialog.showDefault(this);
        new OssService(new OssService.picResultCallback() {
            @Override
            public void onError() {
                MLoadingDialog.dismissFor(RechargeFeedbackAct.this);
                setCommitEnabled(true);
            }

            @Override
            public void onProgress(float currentSize) {

            }

            @Override
            public void onSuccess(PutObjectResult result, String storageDir, String requestId, List<UploadPicBean> successPics) {
                // Only the first uploaded picture's URL is sent, matching the single path passed
                // in.
                String imageUrl = successPics.get(0).getPic();
                RechargeFeedbackResBean bean = new RechargeFeedbackResBean();
                bean.setType(feedbackType);
                bean.setPic(imageUrl);
                // The dialog and the disabled button stay as they are until the presenter answers
                // through one of the two view callbacks.
                postFeedback(bean);
            }
        }, RechargeFeedbackAct.this
        ).putFilesWithPrefix(localImages, OssService.REPORT_PREFIX);
    }

    private void initPresenter() {
        presenter = new RechargeFeedbackPresenterImpl();
        presenter.attachView(this);
    }

    private void postFeedback(RechargeFeedbackResBean bean) {
        presenter.rechargeFeedback(bean);
    }

    /**
     * Closes the dialog, re-enables commit, shows a confirmation toast and finishes the screen.
     */
    @Override
    public void onRechargeFeedbackSuccess() {
        MLoadingDialog.dismissFor(this);
        setCommitEnabled(true);
        ToastUtils.showShort("已提交成功，请耐心等待客服处理");
        finish();
    }

    /**
     * The code and message are not used. Both inputs are kept, so a retry resubmits the same
     * category and image.
     */
    @Override
    public void onRechargeFeedbackFailure(int code, String msg) {
        MLoadingDialog.dismissFor(this);
        setCommitEnabled(true);
    }

    @OnClick({R.id.tv2, R.id.iv_addPic, R.id.tv_commit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv2:
                // A second tap on tv2 while the dropdown is open closes it instead of stacking
                // another popup.
                if (popupView != null && popupView.isShow()) {
                    popupView.dismiss();
                } else {
                    new XPopup.Builder(this)
                            .atView(tv2)
                            .isClickThrough(false)
                            .setPopupCallback(new XPopupCallback() {
                                @Override
                                public void onCreated() {

                                }

                                @Override
                                public void beforeShow() {

                                }

                                @Override
                                public void onShow() {

                                }

                                @Override
                                public void onDismiss() {
                                    // Clearing the field here is what lets the next tap build a
                                    // fresh popup.
                                    popupView = null;
                                }

                                @Override
                                public boolean onBackPressed() {
                                    return false;
                                }
                            })
                            .asCustom(popupView = new CustomPartShadowPopupView(this)).show();
                }
                break;
            case R.id.iv_addPic:
                showBottomSheet();
                break;
            case R.id.tv_commit:
                // Both a category and an image are required. For example, feedbackType 0 with a
                // picked image, or type 2 with no image, only shows the toast.
                if (feedbackType == 0 || TextUtils.isEmpty(imagePath)) {
                    ToastUtils.showShort("请完善内容");
                    return;
                }

                // The existence check runs at submit time, because the picked file can be gone by
                // then; uploading a missing path is avoided.
                if (!new File(imagePath).exists()) {
                    ToastUtils.showShort("图片不存在请重新选择");
                    return;
                }
                // Disabled so repeated taps cannot start parallel uploads. onError, success and
                // failure each turn it back on.
                setCommitEnabled(false);
                // putFilesWithPrefix takes a list, so the single path is wrapped, and
                // REPORT_PREFIX is passed along with it.
                List<String> picPaths = new ArrayList<>();
                picPaths.add(imagePath);
                uploadImages(feedbackType, picPaths);
                break;
        }
    }

    /**
     * Dropdown of feedback types. Each item puts its label on the activity's tv2, stores its code
     * (tv1→1, tv2→2, tv3→3, tv4→9) and calls dismiss().
     */
    private class CustomPartShadowPopupView extends PartShadowPopupView {
        public CustomPartShadowPopupView(Context context) {
            super(context);
        }

        /**
         * findViewById resolves against the popup's own view here, so R.id.tv2 is the popup item,
         * not the activity's tv2 field. Each item writes the outer tv2 label and feedbackType
         * before dismissing.
         */
        @Override
        protected void onCreate() {
            super.onCreate();
            findViewById(R.id.tv1).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The outer tv2 field may already be nulled by unbind, so the label is updated
                    // only when it is still bound.
                    if (tv2 != null) {
                        tv2.setText("VIP");
                    }
                    feedbackType = 1;
                    dismiss();
                }
            });

            findViewById(R.id.tv2).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (tv2 != null) {
                        tv2.setText("聊币");
                    }
                    feedbackType = 2;
                    dismiss();
                }
            });

            findViewById(R.id.tv4).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (tv2 != null) {
                        tv2.setText("贵族");
                    }
                    // The fourth item maps to 9 rather than 4. The listeners are independent, so
                    // their order does not matter.
                    feedbackType = 9;
                    dismiss();
                }
            });

            findViewById(R.id.tv3).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (tv2 != null) {
                        tv2.setText("钻石");
                    }
                    feedbackType = 3;
                    dismiss();
                }
            });
        }

        @Override
        protected void onDismiss() {
            super.onDismiss();

        }

        @Override
        protected void onShow() {
            super.onShow();

        }

        /**
         * The inflated layout must contain tv1 through tv4, since onCreate calls
         * setOnClickListener on each lookup without a null check.
         */
        @Override
        protected int getImplLayoutId() {
            return R.layout.pop_feedback_type;
        }
    }
}
