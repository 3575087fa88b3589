/*
 * Binds a bank card by collecting a card number, a holder name and one gallery photo, uploading
 * the photo, then sending all three to a presenter. The photo picked in chooseImage is kept in
 * photoFile; on commit, uploadAndBind shows a loading dialog, disables the commit button, runs the
 * upload on an io thread wrapped in an Observable and, back on the main thread, passes the first
 * uploaded picture's URL to bindCard. The presenter answers through onBindCardSuccess, which posts
 * a BindCardEvent and closes the screen, or onBindCardFailure, which restores the button.
 * uploadDisposable holds the pending upload so onDestroy can cancel it.
 */
package com.ralmero.yr.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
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
import com.ralmero.baselib.base.BaseActivity;
import com.ralmero.baselib.base.GlideApp;
import com.ralmero.baselib.ext.GlideEngine;
import com.ralmero.baselib.net.oss.OssService;
import com.ralmero.baselib.net.oss.entity.UploadPicBean;
import com.ralmero.baselib.utils.PathUtils;
import com.ralmero.baselib.utils.PicSelectUtil;
import com.ralmero.baselib.utils.QFileUtils;
import com.ralmero.baselib.widget.MLoadingDialog;
import com.ralmero.yr.R;
import com.ralmero.yr.bean.BindCardReqBean;
import com.ralmero.yr.contract.AppContract;
import com.ralmero.yr.event.BindCardEvent;
import com.ralmero.yr.presenter.BindCardPresenterImpl;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AddCardAct extends BaseActivity implements AppContract.BindCardView {
    @BindView(R.id.view_status)
    public View viewStatus;
    @BindView(R.id.tv_commit)
    public TextView tvCommit;
    @BindView(R.id.et_card_num)
    public EditText etCardNum;
    @BindView(R.id.et_card_name)
    public EditText etCardName;
    @BindView(R.id.iv_add_card)
    public ImageView ivAddCard;
    /**
     * Created in initParams; bindCard uses it without a null check.
     */
    public BindCardPresenterImpl presenter;
    /**
     * Set only by the picker callback and reset to null when the chosen file is missing, so commit
     * validation rejects it.
     */
    public File photoFile;
    /**
     * Non-null only while an upload is waiting for its result.
     */
    public Disposable uploadDisposable;


    public static void start(Context context) {
        Intent intent = new Intent(context, AddCardAct.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_add_card;
    }

    @Override
    public void initParams() {
        initPresenter();
    }

    @Override
    public void initView() {

    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        if (!isFinishing()) {
            if (viewStatus != null) {
                ImmersionBar.with(this)
                        .statusBarView(viewStatus)
                        .navigationBarColor(R.color.white)
                        .autoNavigationBarDarkModeEnable(true, 0)
                        .statusBarDarkFont(true, 0.2f)
                        .init();
            }
        }
    }

    @OnClick({R.id.iv_add_card, R.id.tv_commit})
    public void btnClick(View view) {
        // Both the picture and the commit view route here; the view id decides which branch runs.
        switch (view.getId()) {
            case R.id.iv_add_card:
                chooseImage();
                break;
            case R.id.tv_commit:
                // Trimmed text, so a field of only spaces fails the check below; the photo must be
                // both chosen and still present on disk.
                String cardNum = etCardNum.getText().toString().trim();
                String cardName = etCardName.getText().toString().trim();
                if (TextUtils.isEmpty(cardNum)
                        || TextUtils.isEmpty(cardName)
                        || photoFile == null
                        || !photoFile.exists()) {
                    ToastUtils.showShort("请完善内容");
                } else {
                    uploadAndBind(cardNum, cardName);
                }
                break;
            default:
        }
    }

    /**
     * Shows the gray7 color while loading and when loading fails.
     */
    public final void showImage(ImageView ivPhoto, File file) {
        GlideApp.with(this).load(file).placeholder(R.color.gray7).error(R.color.gray7).into(ivPhoto);
    }

    public final void chooseImage() {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_white_style)
                .setPictureWindowAnimationStyle(PicSelectUtil.getWindowAnimationStyle())
                .imageEngine(GlideEngine.getInstance())
                .selectionMode(1)// 单选
                .isPageStrategy(true, 20, true)// 是否开启分页模式
                .imageSpanCount(3)// 每行显示个数
                .isCamera(false)// 是否显示拍照按钮 true or false
                .isGif(false)//是否展示gif
                .isEnableCrop(false)// 是否裁剪 true or false
                .isCompress(true) // 是否压缩 true or false
                .minimumCompressSize(1024) // 小于1024kb的图片不压缩
                .compressSavePath(PathUtils.getCompressPath())
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)//设置竖屏显示
                .isAndroidQTransform(false)
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(List<LocalMedia> result) {
                        // Single-selection mode, so the first item is the chosen image.
                        LocalMedia localMedia = result.get(0);
                        // The returned file is checked before use; a missing one resets photoFile
                        // so commit refuses to proceed.
                        photoFile = QFileUtils.getAvailableFile(localMedia);
                        if (!photoFile.exists()) {
                            ToastUtils.showShort("文件不存在");
                            photoFile = null;
                            return;
                        }
                        showImage(ivAddCard, photoFile);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    public final void uploadAndBind(String cardNum, String cardName) {
        // The dialog and disabled button stay until one of the later paths undoes them: onError,
        // an empty result, or the presenter's success or failure callback.
        MLoadingDialog.showWithMessage(this, "正在上传");
        setCommitEnabled(false);
        List<String> paths = new ArrayList<>();
        paths.add(photoFile.getAbsolutePath());
        Observable.create(new ObservableOnSubscribe<List<UploadPicBean>>() {
            @Override
            public void subscribe(ObservableEmitter<List<UploadPicBean>> emitter) throws Exception {
                // Bridges OssService into the stream: a non-empty list is emitted, while an error
                // or an empty list becomes an error.
                OssService.picResultCallback callback = new OssService.picResultCallback() {
                    @Override
                    public void onError() {
                        // tryOnError does nothing once the stream is disposed, e.g. after
                        // onDestroy, instead of sending the error to RxJava's global handler.
                        emitter.tryOnError(new Exception());
                    }

                    @Override
                    public void onSuccess(PutObjectResult putObjectResult, String objectKey, String bucketName, List<UploadPicBean> list) {
                        if (list != null && list.size() > 0) {
                            emitter.onNext(list);
                        } else {
                            emitter.tryOnError(new Exception());
                        }
                    }

                    @Override
                    public void onProgress(float progress) {
                    }
                };
                OssService ossService = new OssService(callback, AddCardAct.this);
                // Runs inside subscribe, which executes on the io scheduler because of
                // subscribeOn.
                ossService.putFilesWithPrefix(paths, OssService.POSTBAR_PREFIX);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<UploadPicBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        uploadDisposable = d;
                    }

                    @Override
                    public void onNext(List<UploadPicBean> picBeans) {
                        // Skips binding while the activity is finishing; the first entry's pic
                        // becomes the picture URL sent with the card.
                        if (!isFinishing()) {
                            if (picBeans != null && picBeans.size() > 0) {
                                String picUrl = picBeans.get(0).getPic();
                                bindCard(cardNum, cardName, picUrl);
                            } else {
                                setCommitEnabled(true);
                                MLoadingDialog.dismissFor(AddCardAct.this);
                            }
                        }
                        // Cleared after the first result so onDestroy does not dispose a stream
                        // whose result is already handled.
                        uploadDisposable = null;
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any upload failure leaves the form as it was, with the button usable
                        // again for a retry.
                        uploadDisposable = null;
                        setCommitEnabled(true);
                        MLoadingDialog.dismissFor(AddCardAct.this);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Attaches this activity as the view that receives onBindCardSuccess and onBindCardFailure.
     */
    public final void initPresenter() {
        presenter = new BindCardPresenterImpl();
        presenter.attachView(this);
    }

    /**
     * Packs the card number, real name and uploaded picture URL into the request the presenter
     * sends.
     */
    public final void bindCard(String card, String name, String picUrl) {
        BindCardReqBean bean = new BindCardReqBean();
        bean.setBankCard(card);
        bean.setRealName(name);
        bean.setPicUrl(picUrl);
        presenter.bindCard(bean);
    }

    public final void setCommitEnabled(boolean enabled) {
        // tvCommit may be null once the binding is cleared, so calls from late callbacks are
        // ignored.
        if (tvCommit != null) {
            tvCommit.setEnabled(enabled);
        }
    }

    @Override
    public void onBindCardSuccess() {
        MLoadingDialog.dismissFor(this);
        // Other screens can subscribe to BindCardEvent to learn of the new card; the toast says
        // the submission awaits review.
        EventBus.getDefault().post(new BindCardEvent());
        ToastUtils.showShort("提交成功，请耐心等待审核");
        finish();
    }

    @Override
    public void onBindCardFailure(int errCode, String errMsg) {
        MLoadingDialog.dismissFor(this);
        // Only the dialog and button are restored; the filled form and chosen photo remain for
        // another try.
        setCommitEnabled(true);
    }

    @Override
    public boolean isFullScreen() {
        return false;
    }

    @Override
    public boolean isSwipeBackEnabled() {
        return true;
    }

    /**
     * Base-activity hooks: not full screen, swipe back allowed, and a title meaning bank card
     * binding.
     */
    @Override
    public String getTitleText() {
        return "银行卡绑定";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing stops a pending upload result from reaching this destroyed activity.
        if (uploadDisposable != null) {
            uploadDisposable.dispose();
            uploadDisposable = null;
        }
    }
}
