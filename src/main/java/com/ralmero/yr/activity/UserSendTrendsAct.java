/*
 * Publishes a user post that is text alone, up to nine pictures, or one video with a cover frame
 * taken from it. Picks from PictureSelector (gallery or camera, each behind an XXPermissions
 * request) fill selectedMedia and the picItems grid, or set videoPath and coverFile. The commit
 * button chooses the post kind from which of these is shown. Picture posts are compressed with
 * Luban on an IO thread and then uploaded through OssService; video posts upload the cover and the
 * video together inside an RxJava Observable. Every path ends in publishWithType, and the
 * presenter answers through onPublishDynamicSuccess or onPublishDynamicFailure, where some error
 * codes let the user resend the same bean as a paid post.
 */
package com.ralmero.yr.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.ralmero.baselib.widget.CommonItemDecoration;
import com.ralmero.baselib.base.BaseActivity;
import com.ralmero.baselib.base.BaseBottomSheet;
import com.ralmero.baselib.base.GlideApp;
import com.ralmero.baselib.ext.GlideEngine;
import com.ralmero.baselib.net.oss.OssService;
import com.ralmero.baselib.net.oss.entity.UploadPicBean;
import com.ralmero.baselib.utils.PathUtils;
import com.ralmero.baselib.utils.PicSelectUtil;
import com.ralmero.baselib.utils.QFileUtils;
import com.ralmero.baselib.widget.CommonHintDialog;
import com.ralmero.baselib.widget.CommonVipDialog;
import com.ralmero.baselib.widget.ItemBottomSheet;
import com.ralmero.baselib.widget.MLoadingDialog;
import com.ralmero.yr.R;
import com.ralmero.yr.adapter.PublishPicAdapter;
import com.ralmero.yr.bean.AddPicItem;
import com.ralmero.yr.bean.PublishDynamicRequestBean;
import com.ralmero.yr.contract.AppContract;
import com.ralmero.yr.event.PublishDelPicEvent;
import com.ralmero.yr.presenter.PublishDynamicPresenterImpl;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import top.zibin.luban.Luban;

/**
 * Serves as the PublishDynamicView for the presenter that initData creates and attaches, so
 * publish results come back to this screen.
 */
public class UserSendTrendsAct extends BaseActivity implements AppContract.PublishDynamicView {

    @BindView(R.id.tv_commit)
    public TextView tvCommit;
    /**
     * Holds the add-picture and add-video buttons; it is hidden once a picture or a video is
     * chosen and shown again when the last one is removed.
     */
    @BindView(R.id.group_add_media)
    public Group groupAddMedia;
    @BindView(R.id.view_status)
    public View viewStatus;
    @BindView(R.id.et_content)
    public EditText etContent;
    @BindView(R.id.tv_content_size)
    public TextView tvContentSize;
    @BindView(R.id.rv_pic)
    public RecyclerView rvPic;
    @BindView(R.id.iv_close)
    public ImageView ivClose;
    @BindView(R.id.iv_video_cover)
    public ImageView ivVideoCover;
    /**
     * Its visibility is what the commit button checks to decide that the post is a video post.
     */
    @BindView(R.id.group_video)
    public Group groupVideo;
    @BindView(R.id.iv_add_video)
    public ImageView ivAddVideo;
    @BindView(R.id.iv_add_pic)
    public ImageView ivAddPic;
    /*记录选择的图片*/
    public ArrayList<LocalMedia> selectedMedia;
    /**
     * Rows of the picture grid: picture items (type 1) in pick order, followed by one add item
     * (type 2) while fewer than maxPicCount pictures are held. It is handed to picAdapter at
     * construction, and each change here is followed by notifyDataSetChanged or an adapter call.
     */
    public List<AddPicItem> picItems;
    public PublishPicAdapter picAdapter;
    /**
     * Upper bound on pictures per post; it caps the gallery selection and decides whether the grid
     * keeps its trailing add item, so at 9 pictures the grid holds 9 picture rows and no add tile.
     */
    public int maxPicCount = 9;

    /*选择的视频文件*/
    public String videoPath;
    public PublishDynamicPresenterImpl presenter;
    /**
     * Cover frame for the chosen video, written by saveVideoCover; if it is null or its file is
     * missing, publishVideo refuses to post.
     */
    public File coverFile;
    //限制最大输入字数
    public int maxContentLength = 100;
    /**
     * Holds only the subscription of a video upload in progress; it is cleared once a result or
     * error arrives and disposed in onDestroy.
     */
    public Disposable disposable;

    @OnClick({R.id.iv_add_pic, R.id.iv_add_video, R.id.iv_close, R.id.iv_video_remove, R.id.iv_video_cover, R.id.tv_commit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // The post kind follows what is on screen: a visible video group wins, then any grid
            // rows, and only when both are absent must the text be non-empty. Picture and video
            // posts may go out with empty text.
            case R.id.tv_commit:
                String content = etContent.getText().toString().trim();
                if (groupVideo.getVisibility() == View.VISIBLE) {
                    publishVideo(content);
                } else {
                    // Any row counts here, the add item included, but both removePic and the
                    // gallery callback leave the list empty when no picture is held, so a
                    // non-empty list means at least one picture.
                    if (picAdapter.getData().size() != 0) {
                        publishPics(content);
                    } else {
                        //发布纯文字
                        if (!TextUtils.isEmpty(content)) {
                            MLoadingDialog.showWithMessage(UserSendTrendsAct.this, "正在发布...");
                            PublishDynamicRequestBean requestBean = new PublishDynamicRequestBean();
                            requestBean.setContent(content);
                            // Type "1" marks a text-only post, as "2" does for pictures in
                            // publishPics and "3" does for video in publishVideo.
                            requestBean.setDynamicType("1");
                            // Type 0 is the first, unpaid attempt; the failure dialogs may resend
                            // the same bean with type 1.
                            publishWithType(requestBean, 0);
                        } else {
                            ToastUtils.showShort("内容不能为空");
                        }
                    }
                }
                break;
            case R.id.iv_close:
                finish();
                break;
            case R.id.iv_add_pic:
                showPickerSheet();
                break;
            case R.id.iv_add_video:
                openVideoPicker();
                break;
            case R.id.iv_video_remove:
                // Clearing the path and cover and hiding the video group sends the next commit
                // down the picture or text path; the cover image on disk is left in place.
                videoPath = "";
                coverFile = null;
                groupAddMedia.setVisibility(View.VISIBLE);
                groupVideo.setVisibility(View.GONE);
                break;
            case R.id.iv_video_cover:
                if (!TextUtils.isEmpty(videoPath)) {
                    // Plays the picked local file; after the video is removed videoPath is empty
                    // and a tap does nothing.
                    AlbumVideoPlayAct.start(this, videoPath);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Only type 1 rows are sent, so the add tile never reaches the upload. Compression runs on an
     * IO thread through compressFiles, the upload starts from the main thread with the compressed
     * paths, and a compression exception lands in the error consumer as upload failure code 2.
     */
    public final void publishPics(String content) {
        List<String> picPaths = new ArrayList<>();
        for (AddPicItem item : picAdapter.getData()) {
            // 1: picture item
            if (item.getItemType() == 1) {
                picPaths.add(item.getPic());
            }
        }
        MLoadingDialog.showWithMessage(this, "正在发布...");
        Flowable.just(picPaths).map(new Function<List<String>, List<File>>() {
            @Override
            public List<File> apply(List<String> strings) throws Exception {
                return compressFiles(strings);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<File>>() {
            @Override
            public void accept(List<File> files) throws Exception {
                List<String> filesPath = new ArrayList<>();
                for (File file : files) {
                    filesPath.add(file.getAbsolutePath());
                }
                new OssService(new OssService.picResultCallback() {
                    @Override
                    public void onProgress(float percent) {
                    }

                    @Override
                    public void onSuccess(PutObjectResult result, String picName, String bucketName, List<UploadPicBean> list) {
                        // One media entry is built for each returned UploadPicBean, carrying its
                        // URL, width and height; nothing is posted once the screen is finishing.
                        if (list != null && !isFinishing()) {
                            PublishDynamicRequestBean requestBean = new PublishDynamicRequestBean();
                            requestBean.setDynamicType("2");
                            requestBean.setContent(content);
                            List<PublishDynamicRequestBean.DynamicMedia> medias = new ArrayList<>();
                            for (int i = 0; i < list.size(); i++) {
                                PublishDynamicRequestBean.DynamicMedia media = new PublishDynamicRequestBean.DynamicMedia();
                                media.setUrl(list.get(i).getPic());
                                media.setHeight(list.get(i).getHeight());
                                media.setWidth(list.get(i).getWidth());
                                medias.add(media);
                            }
                            requestBean.setResources(medias);
                            publishWithType(requestBean, 0);
                        }
                    }

                    @Override
                    public void onError() {
                        // An upload failure here only closes the loading dialog, with no toast.
                        MLoadingDialog.dismissFor(UserSendTrendsAct.this);
                    }
                }, UserSendTrendsAct.this).putFilesWithPrefix(filesPath, OssService.POSTBAR_PREFIX);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                showPublishError(2);
            }
        });
    }

    /**
     * The commit button reaches this only while the video group is visible, which openVideoPicker
     * sets after storing a path; a missing or failed cover stops the post with a toast before any
     * upload.
     */
    public final void publishVideo(String content) {
        if (videoPath == null || coverFile == null || !coverFile.exists()) {
            ToastUtils.showShort("视频或封面不存在");
            return;
        }
        MLoadingDialog.showWithMessage(UserSendTrendsAct.this, "正在发布...");
        List<String> filesPath = new ArrayList<>();
        //封面在前
        filesPath.add(coverFile.getAbsolutePath());
        // The order matters: onNext reads index 0 of the upload result as the cover and index 1 as
        // the video.
        filesPath.add(videoPath);
        // Wraps the callback-based upload in an Observable so the result arrives on the main
        // thread and the subscription can be disposed in onDestroy; it emits one list or an error
        // and never calls onComplete.
        Observable.create(new ObservableOnSubscribe<List<UploadPicBean>>() {
            @Override
            public void subscribe(ObservableEmitter<List<UploadPicBean>> emitter) throws Exception {
                new OssService(new OssService.picResultCallback() {
                    @Override
                    public void onProgress(float percent) {
                    }

                    @Override
                    public void onSuccess(PutObjectResult result, String picName, String bucketName, List<UploadPicBean> list) {
                        // Any count other than exactly two is treated as failure; tryOnError does
                        // nothing once the observer is disposed, whereas onError would pass the
                        // exception to RxJava's global error handler.
                        if (list == null || list.size() != 2) {
                            emitter.tryOnError(new Exception());
                        } else {
                            emitter.onNext(list);
                        }
                    }

                    @Override
                    public void onError() {
                        emitter.tryOnError(new Exception());
                    }
                }, UserSendTrendsAct.this).putFilesWithPrefix(filesPath, OssService.POSTBAR_PREFIX);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<List<UploadPicBean>>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposable = d;
            }

            @Override
            public void onNext(List<UploadPicBean> picBeans) {
                // If the activity is finishing, the result is dropped without publishing.
                if (isFinishing()) {
                    disposable = null;
                    return;
                }
                if (picBeans != null && picBeans.size() == 2) {
                    PublishDynamicRequestBean requestBean = new PublishDynamicRequestBean();
                    requestBean.setContent(content);
                    requestBean.setDynamicType("3");
                    List<PublishDynamicRequestBean.DynamicMedia> medias = new ArrayList<>();
                    PublishDynamicRequestBean.DynamicMedia media = new PublishDynamicRequestBean.DynamicMedia();
                    //封面
                    media.setCoverUrl(picBeans.get(0).getPic());
                    // Width and height of the single media entry come from the uploaded cover, not
                    // from the video.
                    media.setHeight(picBeans.get(0).getHeight());
                    media.setWidth(picBeans.get(0).getWidth());
                    //视频
                    media.setUrl(picBeans.get(1).getPic());
                    medias.add(media);
                    requestBean.setResources(medias);
                    publishWithType(requestBean, 0);
                } else {
                    showPublishError(1);
                }
                disposable = null;
            }

            @Override
            public void onError(Throwable e) {
                // Every upload failure is reported as code 2, which also closes the loading
                // dialog.
                showPublishError(2);
                disposable = null;
            }

            @Override
            public void onComplete() {
            }
        });
    }

    @Override
    public void initData() {
        // The lists are created before the adapter so picAdapter is built on picItems; initView
        // uses picAdapter, so it relies on this having run first.
        selectedMedia = new ArrayList<>();
        picItems = new ArrayList<>();
        picAdapter = new PublishPicAdapter(picItems);
        initPresenter();
    }

    @Override
    public boolean isRegisterEventBus() {
        // Registration is what lets onDelPicEvent receive PublishDelPicEvent posts.
        return true;
    }

    @Override
    public boolean isFitsSystemWindows() {
        // The layout extends under the status bar, and initImmersionBar sizes viewStatus to fill
        // that space.
        return false;
    }

    @Override
    public void initView() {
        // Starts the counter at "0/100"; onTextChanged keeps it current.
        tvContentSize.setText(String.format("%1$d/%2$d", 0, maxContentLength));
        //child ViewId click
        picAdapter.addChildClickViewIds(R.id.iv_pic, R.id.iv_pic_remove, R.id.rl_add);
        rvPic.setLayoutManager(new GridLayoutManager(this, 3));
        // Three columns with 6dp gaps between cells.
        rvPic.addItemDecoration(new CommonItemDecoration(3, SizeUtils.dp2px(6.0f), false));
        rvPic.setAdapter(picAdapter);
        ((SimpleItemAnimator) rvPic.getItemAnimator()).setSupportsChangeAnimations(false);
        picAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                switch (view.getId()) {
                    case R.id.iv_pic:
                        // The preview gets only rows with a non-empty path, plus the tapped
                        // position and the selected count; the position matches the list index
                        // because every picture row comes before the add tile.
                        ArrayList<String> list = new ArrayList<>();
                        for (AddPicItem item : picAdapter.getData()) {
                            if (!TextUtils.isEmpty(item.getPic())) {
                                list.add(item.getPic());
                            }
                        }
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("items", list);
                        bundle.putInt("position", position);
                        bundle.putInt("size", selectedMedia.size());
                        openActivity(PlaySelectPicAct.class, bundle);
                        break;
                    case R.id.iv_pic_remove:
                        removePic(position);
                        break;
                    case R.id.rl_add:
                        showPickerSheet();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Keeps the grid and selectedMedia in step, which relies on picture row i and selectedMedia
     * entry i being the same picture. With 9 pictures there is no add tile, so one is appended
     * first; appending at the end leaves position valid. Example: remove position 3 of 9, the tile
     * is appended (10 rows), row 3 goes (8 pictures plus tile), and selectedMedia drops to 8.
     */
    public final void removePic(int position) {
        if (selectedMedia.size() == maxPicCount) {
            // 2: "add" placeholder item
            AddPicItem addPicItem = new AddPicItem(2);
            picAdapter.addData(addPicItem);
        }
        picAdapter.removeAt(position);
        selectedMedia.remove(position);
        // Removing the last picture clears the grid, add tile included, and shows the add buttons
        // again, so the grid is not left holding a lone add tile.
        if (selectedMedia.size() == 0) {
            groupAddMedia.setVisibility(View.VISIBLE);
            picItems.clear();
            picAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Builds a new sheet on each call and keeps it in bottomSheet so the two item handlers can
     * dismiss it.
     */
    public final void showPickerSheet() {
        bottomSheet = new ItemBottomSheet.BottomSheetBuilder()
                .addItem("相册", UserSendTrendsAct.this::onAlbumChosen)
                .addItem("拍照", UserSendTrendsAct.this::onCameraChosen)
                .setTitle("选择")
                .build();
        bottomSheet.show(getSupportFragmentManager(), "ItemBottomSheet");
    }

    private void onAlbumChosen() {
        //执行相册操作
        requestGalleryPermission();
        // The permission request starts before the sheet is dismissed; the picker itself opens
        // only from the permission callback.
        bottomSheet.dismissSheet(false);
    }

    /**
     * Last sheet built by showPickerSheet, read by both sheet handlers.
     */
    public ItemBottomSheet bottomSheet;

    private void onCameraChosen() {
        //执行拍照功能
        requestCameraPermission();
        bottomSheet.dismissSheet(false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_publish_dynamic;
    }

    /**
     * Cuts the text to maxContentLength after each edit. Example with the limit of 100: pasting up
     * to 105 characters with the cursor at 105 shows a toast, keeps the first 100, moves the
     * cursor to 100 and shows "100/100"; a cursor at 40 stays at 40.
     */
    @OnTextChanged(value = R.id.et_content, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void onTextChanged(Editable s) {
        Editable editable = etContent.getText();
        int len = editable.length();
        int selEndIndex = len;
        if (len > maxContentLength) {
            ToastUtils.showShort("超过" + maxContentLength + "字限制");
            int selEndIndex2 = Selection.getSelectionEnd(editable);
            String str = editable.toString();
            String newStr = str.substring(0, maxContentLength);
            // setText fires this listener again; that nested call sees exactly 100 characters and
            // only updates the counter.
            etContent.setText(newStr);
            // Reads the Editable again because setText replaced the text, and the selection has to
            // be set on the new one.
            editable = etContent.getText();

            if (selEndIndex2 > editable.length()) {
                selEndIndex = editable.length();
            } else {
                selEndIndex = selEndIndex2;
            }
            Selection.setSelection(editable, selEndIndex);
            len = maxContentLength;
        }
        tvContentSize.setText(String.format("%1$d/%2$d", len, maxContentLength));
    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        // Runs only while the activity is alive and viewStatus is bound, since ImmersionBar sizes
        // that view to the status bar and sets dark status bar text.
        if (!isFinishing() && viewStatus != null) {
            ImmersionBar.with(this).statusBarView(viewStatus).statusBarDarkFont(true, 0.2f).init();

        }
    }

    public final void initPresenter() {
        presenter = new PublishDynamicPresenterImpl();
        presenter.attachView(this);
    }

    /**
     * Opens the gallery picker once the storage permissions are granted; on denial a dialog offers
     * to open this app's system settings page, built from the package name.
     */
    public final void requestGalleryPermission() {
        XXPermissions.with(UserSendTrendsAct.this)
                .permission("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE")
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(@NonNull List<String> permissions, boolean allGranted) {
                        openImagePicker();
                    }

                    @Override
                    public void onDenied(@NonNull List<String> permissions, boolean doNotAskAgain) {
                        //读取相册权限失败
                        OnPermissionCallback.super.onDenied(permissions, doNotAskAgain);
                        new AlertDialog.Builder(UserSendTrendsAct.this)
                                .setMessage(R.string.permission_setting_text)
                                .setNegativeButton(R.string.common_hint_cancel, (dialog, which) -> {
                                    dialog.dismiss();
                                })
                                .setPositiveButton(R.string.common_hint_sure, (dialog, which) -> {
                                    dialog.dismiss();
                                    Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                                    intent.setData(Uri.fromParts("package", getPackageName(), null));
                                    startActivity(intent);

                                }).show();
                    }

                });
    }

    /**
     * Works like requestGalleryPermission but also asks for the camera, and opens camera capture
     * on grant.
     */
    public final void requestCameraPermission() {
        /*CAMERA*/
        XXPermissions.with(UserSendTrendsAct.this)
                .permission("android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE",
                        "android.permission.READ_EXTERNAL_STORAGE")
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(@NonNull List<String> permissions, boolean allGranted) {
                        openCamera();
                    }

                    @Override
                    public void onDenied(@NonNull List<String> permissions, boolean doNotAskAgain) {
                        OnPermissionCallback.super.onDenied(permissions, doNotAskAgain);
                        new AlertDialog.Builder(UserSendTrendsAct.this)
                                .setMessage(R.string.permission_setting_text)
                                .setNegativeButton(R.string.common_hint_cancel, (dialog, which) -> {
                                    dialog.dismiss();
                                })
                                .setPositiveButton(R.string.common_hint_sure, (dialog, which) -> {
                                    dialog.dismiss();
                                    Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                                    intent.setData(Uri.fromParts("package", getPackageName(), null));
                                    startActivity(intent);

                                }).show();
                    }

                });
    }

    /**
     * Adds one captured photo to the grid without reopening the gallery; the photo is also added
     * to selectedMedia, so a later gallery pick starts with it preselected.
     */
    public final void openCamera() {
        // The check counts grid rows, the add tile included.
        if (picItems.size() > maxPicCount) {
            ToastUtils.showShort("您最多只能选择" + maxPicCount + "张照片");
            return;
        }
        PictureSelector.create(this)
                .openCamera(PictureMimeType.ofImage())
                .theme(R.style.picture_white_style)
                .imageEngine(GlideEngine.getInstance())
                .selectionMode(PictureConfig.MULTIPLE)
                .isCompress(true)
                .minimumCompressSize(500)
                .compressSavePath(PathUtils.getCompressPath())
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .isAndroidQTransform(false)
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(List<LocalMedia> result) {
                        if (groupAddMedia == null) {
                            return;
                        }
                        // Only the first result is used.
                        selectedMedia.add(result.get(0));
                        //封装成picItem显示
                        AddPicItem addPicItem;
                        AddPicItem item = new AddPicItem(1);
                        item.setPic(QFileUtils.getAvailableFile(result.get(0)).getAbsolutePath());

                        // Placement example: an empty grid becomes [photo, add]; with 3 photos
                        // plus the tile (4 rows) the photo goes just before the tile; at 8 photos
                        // plus the tile (9 rows, not below 9) the tile itself is replaced, leaving
                        // 9 photo rows.
                        if (picItems.size() < maxPicCount) {
                            addPicItem = new AddPicItem(2);
                            if (picItems.size() == 0) {
                                //第一次添加图片
                                picItems.add(item);
                                picItems.add(addPicItem);
                                groupAddMedia.setVisibility(View.GONE);
                            } else {
                                picItems.add(picItems.size() - 1, item);
                            }
                        } else {
                            //图片数量 达到限制
                            picItems.set(picItems.size() - 1, item);
                        }
                        picAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    /**
     * Passes selectedMedia as the preselection, so the gallery returns the whole new set rather
     * than additions, capped at maxPicCount. It pages 20 items at a time in a 3-column grid, with
     * no camera, GIFs or cropping, and compresses into the shared compress folder with a minimum
     * compress size of 500.
     */
    public final void openImagePicker() {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_white_style)
                .selectionData(selectedMedia)
                .setPictureWindowAnimationStyle(PicSelectUtil.getWindowAnimationStyle())
                .imageEngine(GlideEngine.getInstance())
                .selectionMode(PictureConfig.MULTIPLE)
                .maxSelectNum(maxPicCount)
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
                .forResult(new MyResultCallback());
    }

    /**
     * Rebuilds the grid from the gallery result, replacing both selectedMedia and picItems.
     */
    private class MyResultCallback implements OnResultCallbackListener<LocalMedia> {

        @Override
        public void onResult(List<LocalMedia> result) {
            // Skips the update when the views are no longer bound.
            if (groupAddMedia == null) {
                return;
            }
            selectedMedia.clear();
            selectedMedia.addAll(result);
            //准备封装成item显示
            picItems.clear();
            for (LocalMedia localMedia : selectedMedia) {
                AddPicItem item = new AddPicItem(1);
                item.setPic(QFileUtils.getAvailableFile(localMedia).getAbsolutePath());
                picItems.add(item);
            }
            if (picItems.size() == 0) {
                groupAddMedia.setVisibility(View.VISIBLE);
            } else {
                // An add tile is appended only below the limit: 5 picks give 6 rows, 9 picks give
                // 9 rows and no tile.
                if (picItems.size() < maxPicCount) {
                    groupAddMedia.setVisibility(View.GONE);
                    AddPicItem addPicItem = new AddPicItem(2);
                    picItems.add(addPicItem);
                } else {
                    groupAddMedia.setVisibility(View.GONE);
                }
            }
            picAdapter.notifyDataSetChanged();
        }

        @Override
        public void onCancel() {
        }
    }

    /**
     * Allows one video of 1 to 60 seconds; a new pick replaces any earlier video, stores its path,
     * writes a cover through saveVideoCover and shows the video group in place of the add buttons.
     */
    public final void openVideoPicker() {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofVideo())
                .theme(R.style.picture_white_style)
                .setPictureWindowAnimationStyle(PicSelectUtil.getWindowAnimationStyle())
                .imageEngine(GlideEngine.getInstance())
                .selectionMode(PictureConfig.MULTIPLE)
                .maxSelectNum(1)
                .isPageStrategy(true, 20, true)
                .imageSpanCount(3)
                .isCamera(false)
                .isGif(false)
                .isEnableCrop(false)
                .isCompress(true)
                .videoMinSecond(1)
                .videoMaxSecond(60)
                .minimumCompressSize(500)
                .compressSavePath(PathUtils.getCompressPath())
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .isAndroidQTransform(false)
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(List<LocalMedia> result) {
                        if (result == null || result.size() <= 0) {
                            return;
                        }
                        if (groupAddMedia == null) {
                            return;
                        }
                        // This file's path is used for the preview, for playback and for the
                        // upload.
                        File availableFile = QFileUtils.getAvailableFile(result.get(0));
                        videoPath = availableFile.getAbsolutePath();
                        //save video cover
                        saveVideoCover(result.get(0).getFileName(), availableFile);
                        //show on UI
                        GlideApp.with(UserSendTrendsAct.this)
                                .load(videoPath)
                                .placeholder(R.color.gray7)
                                .error(R.color.gray7)
                                .into(ivVideoCover);
                        //ui
                        groupAddMedia.setVisibility(View.GONE);
                        groupVideo.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    /**
     * Names the cover after the text before the first dot of the picked file name, inside the
     * compress folder, and reuses a file already there instead of taking a new frame. Examples:
     * "clip.mp4" gives "clip.jpg" and "a.b.mp4" gives "a.jpg"; an empty name, or "." (which splits
     * to an empty array), falls back to the current time in milliseconds plus ".jpg".
     */
    public final void saveVideoCover(String fileName, File videoFile) {
        if (!videoFile.exists()) {
            return;
        }
        String coverName = "";
        if (TextUtils.isEmpty(fileName)) {
            coverName = System.currentTimeMillis() + ".jpg";
        } else {
            String[] strings = fileName.split("\\.");
            if (strings.length > 0) {
                coverName = strings[0] + ".jpg";
            } else {
                coverName = System.currentTimeMillis() + ".jpg";
            }
        }
        String filePath = PathUtils.getCompressPath() + File.separator + coverName;
        File file = new File(filePath);
        if (file.exists()) {
            this.coverFile = file;
        } else {
            // release sits in finally so the retriever is freed even when setDataSource throws;
            // that exception still leaves this method and reaches the picker callback.
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            Bitmap bitmap;
            try {
                retriever.setDataSource(videoFile.getAbsolutePath());
                bitmap = retriever.getFrameAtTime();
            } finally {
                try {
                    retriever.release();
                } catch (Exception ignored) {
                }
            }
            // Writes the frame as JPEG, and the true argument recycles the bitmap afterwards; when
            // the save fails, coverFile becomes null, which publishVideo rejects.
            boolean result = ImageUtils.save(bitmap, filePath, Bitmap.CompressFormat.JPEG, true);
            if (result) {
                this.coverFile = new File(filePath);
            } else {
                this.coverFile = null;
            }
        }
    }

    /**
     * Luban compresses on the calling thread, which is why publishPics calls this inside its
     * IO-thread map; an exception from get() reaches that chain's error consumer.
     */
    private List<File> compressFiles(List<String> list) throws Exception {
        List<File> files = Luban.with(this).load(list).setTargetDir(PathUtils.getCompressPath()).get();
        return files;
    }

    /**
     * Code 1 reports a missing cover or video and code 2 an upload failure; the loading dialog is
     * closed in every case.
     */
    public final void showPublishError(int errno) {
        StringBuilder builder = new StringBuilder();
        switch (errno) {
            case 1:
                builder.append("发布失败，封面或视频丢失");
                break;
            case 2:
                builder.append("发布失败，上传失败");
                break;
            default:
                break;
        }
        ToastUtils.showShort(builder.toString());
        MLoadingDialog.dismissFor(UserSendTrendsAct.this);
    }

    @Override
    public void onPublishDynamicSuccess(PublishDynamicRequestBean bean) {
        MLoadingDialog.dismissFor(this);
        ToastUtils.showShort("发布成功,请耐心等待审核");
        finish();
    }

    @Override
    public void onPublishDynamicFailure(int error, String msg, PublishDynamicRequestBean bean) {
        // The failed bean is passed on so a dialog can resend it with type 1 without uploading
        // again: 511 leads to a recharge dialog, 1002 to the membership dialog, 1011 to a
        // paid-post dialog, and other codes to a plain toast. The loading dialog is closed after
        // each of these.
        if (error == 511) {
            showPublishDialog(error, "您的钻石余额不足,请充值", bean);
        } else if (error == 1002) {
            showVipDialog(bean);
        } else if (error == 1011) {
            showPublishDialog(error, "您今天三次免费发布已用完，可消耗2钻石发布", bean);
        } else {
            ToastUtils.showShort("发布失败");
        }
        MLoadingDialog.dismissFor(this);
    }

    /**
     * Confirm opens VipRechargeAct; cancel resends the bean right away as a paid post, type 1.
     */
    public final void showVipDialog(PublishDynamicRequestBean bean) {
        new CommonVipDialog.Builder(this)
                .setContent("每次发布需消耗2钻石哦")
                .setConfirmText("领取会员，免费发布")
                .setCancelText("付费发布")
                .setConfirmClickListener(new CommonVipDialog.ConfirmClickListener() {
                    @Override
                    public void onConfirmClick() {
                        VipRechargeAct.start(UserSendTrendsAct.this);
                    }
                })
                .setCancelClickListener(new CommonVipDialog.CancelClickListener() {
                    @Override
                    public void onCancelClick() {
                        publishWithType(bean, 1);
                    }
                })
                .create()
                .show();
    }

    /**
     * Only 511 and 1011 change the confirm label. Confirm on 1011 resends the bean with type 1 and
     * on 511 opens the recharge screen; for other codes confirm does nothing beyond closing.
     */
    public final void showPublishDialog(int error, String msg, PublishDynamicRequestBean bean) {
        String dialogConfirm = "确定";
        switch (error) {
            case 511:
                dialogConfirm = "充值";
                break;
            case 1011:
                dialogConfirm = "付费发布";
                break;
        }
        new CommonHintDialog.Builder(this)
                .setContent(msg)
                .setConfirmText(dialogConfirm)
                .setCancelText("取消")
                .setConfirmClickListener(new CommonHintDialog.CommonConfirmClickListener() {
                    @Override
                    public void onConfirmClick() {
                        if (error == 1011) {
                            //付费 type =1
                            publishWithType(bean, 1);
                        } else if (error == 511) {
                            RechargeChatCoinAct.start(UserSendTrendsAct.this);
                        }
                    }
                })
                .create()
                .show();
    }

    /**
     * Sets the pay type on the bean itself, so a resend reuses the same object with its uploaded
     * resources; the presenter reports back through the two view callbacks.
     */
    public final void publishWithType(PublishDynamicRequestBean bean, int type) {
        bean.setType(type);
        presenter.publishDynamic(bean);
    }

    @Subscribe
    public void onDelPicEvent(PublishDelPicEvent event) {
        removePic(event.position);
    }

    @Override
    public void onDestroy() {
        // Disposing stops a video upload's result from reaching onNext or onError after the screen
        // is destroyed; picture uploads are not tracked here.
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
        super.onDestroy();
    }
}
