/*
 * Collects three photos for identity verification and submits them: a camera shot shown in iv1 and
 * two gallery images shown in iv2 and iv3. Picking a photo stores its local file path in
 * avatarPath, idFrontPath or idBackPath, shows it with Glide and reveals the matching modify
 * label. That label's visibility then decides whether tapping the image picks again or opens a
 * preview. submit refuses to run until all three paths are set, uploads the files to OSS, sends
 * the upload results to the server in one request and, on success, posts AuthUploadEvent and
 * closes the screen.
 */
package com.ralmero.yr.activity;

import android.content.Context;
import android.content.Intent;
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
import com.dalmelia.ui.primsg.activity.PriMsgPreviewPicAct;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.ralmero.baselib.base.BaseActivity;
import com.ralmero.baselib.base.GlideApp;
import com.ralmero.baselib.ext.GlideEngine;
import com.ralmero.baselib.net.exception.ErrorException;
import com.ralmero.baselib.net.factory.ServiceFactory;
import com.ralmero.baselib.net.observer.ToastObserver;
import com.ralmero.baselib.net.oss.OssService;
import com.ralmero.baselib.net.oss.entity.UploadPicBean;
import com.ralmero.baselib.net.transformer.LifeCycleTransformer;
import com.ralmero.baselib.net.transformer.RemoteTransformer;
import com.ralmero.baselib.utils.CheckClickUtils;
import com.ralmero.baselib.utils.PathUtils;
import com.ralmero.baselib.utils.PicSelectUtil;
import com.ralmero.baselib.utils.QFileUtils;
import com.ralmero.baselib.utils.ReportUMCustomEventUtils;
import com.ralmero.baselib.widget.MLoadingDialog;
import com.ralmero.yr.R;
import com.ralmero.yr.apiservice.AppApiService;
import com.ralmero.yr.bean.UploadIdentifyRequestBean;
import com.ralmero.yr.event.AuthUploadEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class IdentityAuthAct extends BaseActivity {


    @BindView(R.id.iv1)
    public ImageView iv1;
    @BindView(R.id.iv2)
    public ImageView iv2;
    @BindView(R.id.iv3)
    public ImageView iv3;
    @BindView(R.id.tv_tip)
    public TextView tvTip;
    @BindView(R.id.tv_modify1)
    public TextView tvModify1;
    @BindView(R.id.tv_modify2)
    public TextView tvModify2;
    @BindView(R.id.tv_modify3)
    public TextView tvModify3;


    /**
     * Local absolute paths of the picked files: null until a photo is chosen, overwritten on each
     * re-pick, and read by submit and by the preview taps.
     */
    public String avatarPath;
    public String idFrontPath;
    public String idBackPath;


    /**
     * Plain launch with no extras, so the screen starts with all three slots empty each time.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, IdentityAuthAct.class);
        context.startActivity(intent);
    }


    public final void submit() {
        // Any missing photo blocks the whole upload with a toast, so a partial set is never sent.
        if (TextUtils.isEmpty(avatarPath)||TextUtils.isEmpty(idFrontPath)||TextUtils.isEmpty(idBackPath)){
            ToastUtils.showShort("请完善资料");
            return;
        }
        // The order of this list decides which upload result becomes the avatar, ID front and ID
        // back below; changing it swaps the fields sent to the server.
        List<String> pics = new ArrayList<>();
        pics.add(avatarPath);
        pics.add(idFrontPath);
        pics.add(idBackPath);

        // The dialog is dismissed when the upload or submit fails and after a successful submit.
        MLoadingDialog.showWithMessage(this,"正在上传");
        // The upload callback starts a second request to the server, so the one loading dialog
        // covers both the file upload and the submit.
        new OssService(new OssService.picResultCallback() {
            // uploaded pictures come back in the order they were added: avatar, ID front, ID back
            @Override
            public void onSuccess(PutObjectResult result, String objectKey, String path, List<UploadPicBean> allPics) {
                UploadIdentifyRequestBean requestBean = new UploadIdentifyRequestBean();
                // Indexes 0 to 2 assume allPics holds all three uploads; the request carries the
                // values returned by getPic, not the local paths.
                requestBean.setAvatar(allPics.get(0).getPic());
                requestBean.setIdFrontPic(allPics.get(1).getPic());
                requestBean.setIdBackPic(allPics.get(2).getPic());
                ServiceFactory.createDefaultService(AppApiService.class).uploadIdentify(requestBean).compose(
                        new RemoteTransformer<>(IdentityAuthAct.this)).compose(new LifeCycleTransformer<>(this))
                        .subscribe(new ToastObserver<Object>(IdentityAuthAct.this) {
                            @Override
                            public void onCatchNext(Object o) throws Exception {
                                // The event is posted before the dialog is dismissed and the
                                // activity finishes, so subscribers learn of the submission even
                                // though this screen is closing.
                                EventBus.getDefault().post(new AuthUploadEvent());
                                MLoadingDialog.dismissFor(IdentityAuthAct.this);
                                ToastUtils.showShort("提交成功，请耐心等待审核结果");
                                finish();
                            }

                            @Override
                            public void onError(ErrorException e) {
                                // The failing endpoint is reported and the dialog is closed before
                                // the observer's default error handling runs.
                                ReportUMCustomEventUtils.reportNetworkError("/paradisebj/api/auth/uploadUserAuth");
                                MLoadingDialog.dismissFor(IdentityAuthAct.this);
                                super.onError(e);
                            }
                        });
            }

            @Override
            public void onProgress(float progress) {

            }

            @Override
            public void onError() {
                // An upload failure only hides the dialog; the stored paths remain, so the user
                // can tap commit again.
                MLoadingDialog.dismissFor(IdentityAuthAct.this);
            }
        },this).putFilesWithPrefix(pics, OssService.TYPE_IDENTITY);
    }


    /**
     * Position 1 fills the ID front slot and any other value (2 at the call sites) fills the ID
     * back slot. Opens the gallery for a single compressed image, with no camera, GIF or crop,
     * locked to portrait.
     */
    public final void chooseFromGallery(int position) {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_white_style)
                .setPictureWindowAnimationStyle(PicSelectUtil.getWindowAnimationStyle())
                .imageEngine(GlideEngine.getInstance())
                .selectionMode(2)
                .maxSelectNum(1)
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
                        // The result can arrive after the activity is destroyed; this guard skips
                        // loading into that activity's views.
                        if (!isDestroyed()){
                            if (result != null && result.size() > 0) {
                                if (position == 1) {
                                    // Only the first result is used, which matches
                                    // maxSelectNum(1); the resolved file's absolute path becomes
                                    // the stored path.
                                    idFrontPath = QFileUtils.getAvailableFile(result.get(0)).getAbsolutePath();
                                    GlideApp.with(IdentityAuthAct.this).load(idFrontPath).into(iv2);
                                    // Showing the modify label marks the slot as filled, and
                                    // onViewClicked relies on this to switch the image tap from
                                    // picking to previewing.
                                    tvModify2.setVisibility(View.VISIBLE);
                                } else {
                                    idBackPath = QFileUtils.getAvailableFile(result.get(0)).getAbsolutePath();
                                    GlideApp.with(IdentityAuthAct.this).load(idBackPath).into(iv3);
                                    tvModify3.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    /**
     * The avatar slot is filled only from the camera, never from the gallery, with the same
     * compression and portrait settings as the gallery path.
     */
    public final void takePhoto() {
        PictureSelector.create(this)
                .openCamera(PictureMimeType.ofImage())
                .theme(R.style.picture_white_style)
                .imageEngine(GlideEngine.getInstance())
                .selectionMode(2)
                .isCompress(true)
                .minimumCompressSize(500)
                .compressSavePath(PathUtils.getCompressPath())
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .isAndroidQTransform(false)
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(List<LocalMedia> result) {
                        if (!isDestroyed()){
                            if (result != null && result.size() > 0) {
                                // Only the first captured item is kept, even though no selection
                                // limit is set here.
                                avatarPath = QFileUtils.getAvailableFile(result.get(0)).getAbsolutePath();
                                GlideApp.with(IdentityAuthAct.this).load(avatarPath).into(iv1);
                                tvModify1.setVisibility(View.VISIBLE);
                            }
                        }

                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        // Pads the toolbar below the status bar and requests dark status-bar text.
        ImmersionBar.with(this).titleBar(R.id.toolbar).statusBarDarkFont(true, 0.2f).init();
    }


    @Override
    public void initView() {

    }




    @Override
    public boolean isRegisterEventBus() {
        // This screen has no subscriber methods; it only posts an event after a successful submit.
        return false;
    }

    @Override
    public boolean isToolbarShown() {
        return true;
    }

    @Override
    public String getTitleText() {
        return "身份认证";
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_identity_auth;
    }

    /**
     * One handler serves all eight clickable views; an id listed here without a matching case
     * below does nothing.
     */
    @OnClick({R.id.iv1, R.id.iv2, R.id.iv3, R.id.tv_modify1, R.id.tv_modify2, R.id.tv_modify3,R.id.commit,R.id.tv_tip})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv1:
                // A GONE label means no photo has been picked yet, so the tap picks one; once a
                // photo exists the tap previews it, and the modify label is the way to replace it.
                // For example, the first tap on iv2 opens the gallery; after a choice, tvModify2
                // becomes visible, and the next tap on iv2 previews idFrontPath.
                if (tvModify1.getVisibility() == View.GONE) {
                    takePhoto();
                } else {
                    PriMsgPreviewPicAct.start(this, avatarPath);
                }
                break;
            case R.id.iv2:
                if (tvModify2.getVisibility() == View.GONE) {
                    chooseFromGallery(1);
                } else {
                    PriMsgPreviewPicAct.start(this, idFrontPath);
                }
                break;
            case R.id.iv3:
                if (tvModify3.getVisibility() == View.GONE) {
                    chooseFromGallery(2);
                } else {
                    PriMsgPreviewPicAct.start(this, idBackPath);
                }
                break;
            case R.id.tv_modify1:
                takePhoto();
                break;
            case R.id.tv_modify2:
                chooseFromGallery(1);
                break;
            case R.id.tv_modify3:
                chooseFromGallery(2);
                break;
            case R.id.commit:
                // Drops rapid repeat taps so one press does not start several uploads.
                if (CheckClickUtils.isFastClick())
                    return;
                submit();
                break;
            case R.id.tv_tip:
                IdentityAuthNoticeAct.start(this);
                break;
        }
    }
}
