/*
 * Shows the signed-in user's album as a three-column grid of photos and videos, and lets the user
 * add a photo (from the gallery or the camera) or a video, or select items and delete them. Three
 * presenters, created in initParams, carry the server traffic: GetMyAlbum fills the adapter,
 * SaveUserAlbum records each finished upload and then triggers a reload, and DeleteUserAlbum
 * removes the chosen ids. Adding media runs through a permission request, PictureSelector, Luban
 * compression for photos, an OssService upload, and finally saveUserAlbum with the uploaded URLs.
 * editMode and selectedItems are shared by the title-bar button, the grid click handler and the
 * delete path, and they must change together. The adapter and presenters are created in
 * initParams, and initView, requestData and every click handler use them, so initParams has to run
 * before any of those.
 */
package com.ralmero.yr.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.ImageViewerPopupView;
import com.lxj.xpopup.interfaces.OnSrcViewUpdateListener;
import com.ralmero.baselib.base.BaseActivity;
import com.ralmero.baselib.ext.GlideEngine;
import com.ralmero.baselib.net.oss.OssService;
import com.ralmero.baselib.net.oss.entity.UploadPicBean;
import com.ralmero.baselib.utils.CheckClickUtils;
import com.ralmero.baselib.utils.PathUtils;
import com.ralmero.baselib.utils.PicSelectUtil;
import com.ralmero.baselib.utils.QFileUtils;
import com.ralmero.baselib.widget.CommonItemDecoration;
import com.ralmero.baselib.widget.ItemBottomSheet;
import com.ralmero.baselib.widget.MLoadingDialog;
import com.ralmero.yr.R;
import com.ralmero.yr.adapter.MyAlbumAdapter;
import com.ralmero.yr.bean.MyAlbumBean;
import com.ralmero.yr.bean.SaveUserAlbumRequestBean;
import com.ralmero.yr.contract.AppContract;
import com.ralmero.yr.presenter.DeleteUserAlbumPresenterImpl;
import com.ralmero.yr.presenter.GetMyAlbumPresenterImpl;
import com.ralmero.yr.presenter.SaveUserAlbumPresenterImpl;
import com.ralmero.yr.widget.XpopImageLoader;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import top.zibin.luban.Luban;

public class MyAlbumAct extends BaseActivity implements AppContract.GetMyAlbumView, AppContract.SaveUserAlbumView, AppContract.DeleteUserAlbumView {

    @BindView(R.id.rv_album)
    public RecyclerView rvAlbum;
    @BindView(R.id.tv_delete)
    public TextView tvDelete;
    @BindView(R.id.iv_add_pic)
    public ImageView ivAddPic;
    @BindView(R.id.iv_add_video)
    public ImageView ivAddVideo;
    @BindView(R.id.group_add)
    public Group groupAdd;
    @BindView(R.id.view_status)
    public View viewStatus;

    /**
     * Grid adapter whose data list is the single source for display, preview ordering and
     * deletion; created in initParams with stable ids enabled.
     */
    public MyAlbumAdapter adapter;

    /**
     * Inflated once in initView and handed to the adapter whenever a load returns nothing or a
     * delete empties the list.
     */
    public View emptyView;

    /**
     * Beans the user has ticked in edit mode, kept in click order; each entry's isSelected flag is
     * true while it is in this list, and its ids form the delete request.
     */
    public List<MyAlbumBean> selectedItems;

    /**
     * True while the grid is in select-to-delete mode; item clicks then toggle selection instead
     * of opening a preview, and the add buttons are hidden.
     */
    public boolean editMode = false;

    /**
     * Held in a field so that pickFromAlbum and takePhoto, which run from the sheet's own items,
     * can dismiss the sheet that opened them.
     */
    public ItemBottomSheet bottomSheet;

    /**
     * Written by prepareCover and read straight after by the video upload path; null means no
     * cover image could be produced for the chosen video.
     */
    public File coverFile;

    public GetMyAlbumPresenterImpl getMyAlbumPresenter;
    public SaveUserAlbumPresenterImpl saveAlbumPresenter;
    public DeleteUserAlbumPresenterImpl deleteAlbumPresenter;

    /**
     * Starts this screen from any context.
     */
    public static void launch(Context context) {
        context.startActivity(new Intent(context, MyAlbumAct.class));
    }

    @Override
    public void onDeleteUserAlbumFailure(int code, String msg) {

    }

    /**
     * Returns the screen to browse mode and then drops the deleted beans locally instead of
     * reloading. removeAll must run before selectedItems.clear, otherwise nothing would be
     * removed; it matches beans by MyAlbumBean's equality. If the grid is now empty, the shared
     * empty view is attached.
     */
    @Override
    public void onDeleteUserAlbumSuccess() {
        editMode = false;
        rightButton.setText("删除");
        tvDelete.setVisibility(View.GONE);
        groupAdd.setVisibility(View.VISIBLE);
        adapter.getData().removeAll(selectedItems);
        adapter.notifyDataSetChanged();
        selectedItems.clear();
        if (adapter.getData().size() == 0) {
            adapter.setEmptyView(emptyView);
        }
    }

    /**
     * Loads the album through the presenter after the base class has done its own request work.
     */
    @Override
    public void requestData() {
        super.requestData();
        getMyAlbumPresenter.getMyAlbum();
    }

    @Override
    public void onGetMyAlbumFailure(int code, String msg) {

    }

    /**
     * Skips the update when the screen is closing. A null or empty result only attaches the empty
     * view and leaves the adapter's current data in place; a non-empty list replaces the data
     * outright.
     */
    @Override
    public void onGetMyAlbumSuccess(List<MyAlbumBean> list) {
        if (isFinishing()) {
            return;
        }
        if (list == null || list.size() == 0) {
            adapter.setEmptyView(emptyView);
        } else {
            adapter.setNewInstance(list);
        }
    }

    @Override
    public boolean isToolbarShown() {
        return false;
    }

    @Override
    public boolean useTransparentStatusBar() {
        return true;
    }

    /**
     * Closes the loading dialog that the photo or video upload opened before saving.
     */
    @Override
    public void onSaveUserAlbumFailure(int code, String msg) {
        MLoadingDialog.dismissFor(this);
    }

    /**
     * Closes the upload dialog and reloads the whole album, so the new item appears with its
     * server-assigned id.
     */
    @Override
    public void onSaveUserAlbumSuccess() {
        MLoadingDialog.dismissFor(this);
        ToastUtils.showShort("上传成功");
        getMyAlbumPresenter.getMyAlbum();
    }

    @Override
    public boolean isTitleBarVisible() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_my_album;
    }

    @Override
    public String getRightText() {
        return "删除";
    }

    @Override
    public String getTitleText() {
        return "我的相册";
    }

    @Override
    public int getRightTextColor() {
        return getResources().getColor(R.color.color_FF8203);
    }

    /**
     * Pads the layout's status-bar placeholder view and switches to dark status-bar icons; skipped
     * if the activity is closing or the view was not bound.
     */
    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        if (!isFinishing() && viewStatus != null) {
            ImmersionBar.with(this).statusBarView(viewStatus).statusBarDarkFont(true, 0.2f).init();
        }
    }

    /**
     * Creates the adapter, the selection list and the presenters before any view or request code
     * can touch them.
     */
    @Override
    public void initParams() {
        adapter = new MyAlbumAdapter();
        adapter.setHasStableIds(true);
        selectedItems = new ArrayList<>();
        initPresenter();
    }

    /**
     * Attaches this activity as the view of each presenter, so their result callbacks land in the
     * on...Success and on...Failure methods above.
     */
    public final void initPresenter() {
        getMyAlbumPresenter = new GetMyAlbumPresenterImpl();
        getMyAlbumPresenter.attachView(this);
        saveAlbumPresenter = new SaveUserAlbumPresenterImpl();
        saveAlbumPresenter.attachView(this);
        deleteAlbumPresenter = new DeleteUserAlbumPresenterImpl();
        deleteAlbumPresenter.attachView(this);
    }

    @Override
    public void initView() {
        // Three columns with 6dp spacing between cells.
        rvAlbum.setLayoutManager(new GridLayoutManager(this, 3));
        rvAlbum.addItemDecoration(new CommonItemDecoration(3, SizeUtils.dp2px(6), false));
        rvAlbum.setAdapter(adapter);

        //解决notifyItemChanged出现闪烁
        ((SimpleItemAnimator) rvAlbum.getItemAnimator()).setSupportsChangeAnimations(false);

        // Inflated against the RecyclerView for its layout params but not attached; the adapter
        // attaches it when needed.
        emptyView = LayoutInflater.from(this).inflate(R.layout.layout_common_empty_view, rvAlbum, false);

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // The listener's own adapter parameter shadows the field, so the activity's
                // adapter is reached through MyAlbumAct.this.
                MyAlbumBean bean = MyAlbumAct.this.adapter.getData().get(position);
                if (editMode) { //编辑模式下 点击选择
                    // Flipping the bean's flag and updating selectedItems in the same step keeps
                    // the two in agreement; notifyItemChanged redraws only this cell.
                    boolean selected = !bean.isSelected();
                    bean.setSelected(selected);
                    if (selected) {
                        selectedItems.add(bean);
                    } else {
                        selectedItems.remove(bean);
                    }
                    MyAlbumAct.this.adapter.notifyItemChanged(position);
                } else {
                    // Returns early when CheckClickUtils.isFastClick reports true, so a rapid
                    // repeat tap does not open a second preview.
                    if (CheckClickUtils.isFastClick()) {
                        return;
                    }
                    previewSelected(view, bean);
                }
            }
        });
        // Sets the initial label on the title-bar button that initListener turns into the
        // edit-mode toggle.
        rightButton.setText("删除");
    }

    @Override
    public void initListener() {
        super.initListener();
        // 切换删除模式
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (CheckClickUtils.isFastClick()) {
                    return;
                }
                if (adapter.getData().size() == 0) {
                    ToastUtils.showShort("暂无数据，无法删除");
                    return;
                }
                editMode = !editMode;
                if (editMode) {
                    rightButton.setText("取消");
                    tvDelete.setVisibility(View.VISIBLE);
                    groupAdd.setVisibility(View.GONE);
                } else {
                    rightButton.setText("删除");
                    tvDelete.setVisibility(View.GONE);
                    groupAdd.setVisibility(View.VISIBLE);
                    for (MyAlbumBean bean : adapter.getData()) {
                        bean.setSelected(false);
                    }
                    adapter.notifyDataSetChanged();
                    selectedItems.clear();
                }
            }
        });
    }

    /**
     * Videos (source type 2, the type the video upload saves) open the player screen. Photos open
     * an image viewer over the photo items only, so current is an index into that filtered list:
     * for data [photo id1, video id2, photo id3], tapping id3 gives urls [url1, url3] and current
     * 1.
     */
    public final void previewSelected(View view, MyAlbumBean bean) {
        if (bean.getSourceType() == 2) {
            AlbumVideoPlayAct.start(this, bean.getSourceUrl());
        } else {
            //查看大图
            List<MyAlbumBean> data = adapter.getData();
            List<Object> urls = new ArrayList<>();
            int current = 0;
            for (int i = 0; i < data.size(); i++) {
                MyAlbumBean myAlbumBean = data.get(i);
                if (myAlbumBean.getSourceType() != 2) {
                    if (bean.getId() == myAlbumBean.getId()) {
                        current = urls.size();
                    }
                    urls.add(myAlbumBean.getSourceUrl());
                }
            }

            // The tapped cell's iv_pic view is the viewer's opening source view; the viewer loads
            // images through XpopImageLoader and shows no save button.
            new XPopup.Builder(this)
                    .asImageViewer((ImageView) view.findViewById(R.id.iv_pic),
                            current, urls,
                            new OnSrcViewUpdateListener() {
                                @Override
                                public void onSrcViewUpdate(@NonNull ImageViewerPopupView popupView, int position) {
                                    // While the viewer is swiped, it is given no source view to
                                    // track.
                                    if (isFinishing()) {
                                        return;
                                    }
                                    popupView.updateSrcView(null);
                                }
                            }, new XpopImageLoader())
                    .isShowSaveButton(false)
                    .show();

        }
    }

    /**
     * Handles the two add buttons and the delete button, all bound by ButterKnife and all ignored
     * on a fast repeat click.
     */
    @OnClick({R.id.iv_add_pic, R.id.iv_add_video, R.id.tv_delete})
    public void onViewClicked(View view) {
        if (CheckClickUtils.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_add_pic:
                showPickerSheet();
                break;
            case R.id.iv_add_video:
                openVideoPicker();
                break;
            case R.id.tv_delete:
                //删除
                if (selectedItems.size() == 0) {
                    ToastUtils.showShort("请选择要删除的照片或视频");
                    return;
                }
                // Joins the selected ids with commas in selection order, with no separator after
                // the last one; ids 5, 9 and 12 give "5,9,12".
                StringBuilder ids = new StringBuilder();
                for (int i = 0; i < selectedItems.size(); i++) {
                    ids.append(selectedItems.get(i).getId());
                    if (i < selectedItems.size() - 1) {
                        ids.append(",");
                    }
                }
                deleteAlbumPresenter.deleteUserAlbum(ids.toString());
                break;
        }
    }

    /**
     * Offers two sources: the gallery entry leads to the storage permission and the image picker,
     * and the camera entry leads to the camera permission and the camera.
     */
    public final void showPickerSheet() {
        bottomSheet = new ItemBottomSheet
                .BottomSheetBuilder()
                .addItem("相册", this::pickFromAlbum)
                .addItem("拍照", this::takePhoto)
                .setTitle("选择")
                .build();
        bottomSheet.show(getSupportFragmentManager(), "ItemBottomSheet");
    }

    /**
     * The sheet is dismissed as soon as the permission request starts; the camera itself opens
     * later from the permission callback.
     */
    private void takePhoto() {
        requestCameraPermission();
        bottomSheet.dismissSheet(false);
    }

    private void pickFromAlbum() {
        requestStoragePermission();
        bottomSheet.dismissSheet(false);
    }

    /**
     * Asks for camera and storage access. When the grant callback runs, the camera opens; on
     * denial, a dialog offers to jump to this app's system settings page.
     */
    public final void requestCameraPermission() {
        XXPermissions.with(this)
                .permission("android.permission.CAMERA",
                        "android.permission.WRITE_EXTERNAL_STORAGE",
                        "android.permission.READ_EXTERNAL_STORAGE")
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(@NonNull List<String> permissions, boolean all) {
                        openCamera();
                    }

                    @Override
                    public void onDenied(@NonNull List<String> permissions, boolean never) {
                        OnPermissionCallback.super.onDenied(permissions, never);
                        //permission dialog
                        new AlertDialog.Builder(MyAlbumAct.this)
                                .setMessage(R.string.permission_setting_text)
                                .setNegativeButton(R.string.common_hint_cancel, (dialog, which) -> dialog.dismiss())
                                .setPositiveButton(R.string.common_hint_sure, (dialog, which) -> {
                                    openAppSettings(dialog, which);
                                })
                                .show();
                    }

                    // Opens the system details page for this app's own package, identified by a
                    // package: URI, where the user can grant the permission by hand.
                    private void openAppSettings(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.fromParts("package", getPackageName(), null));
                        startActivity(intent);
                    }
                });
    }

    /**
     * Opens the camera for images only. Each captured file's path is taken from
     * QFileUtils.getAvailableFile and passed to uploadImages, which compresses it again with Luban
     * before uploading.
     */
    public final void openCamera() {
        PictureSelector.create(MyAlbumAct.this)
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
                        List<String> files = new ArrayList<>();
                        for (LocalMedia localMedia : result) {
                            File file = QFileUtils.getAvailableFile(localMedia);
                            files.add(file.getAbsolutePath());
                        }

                        uploadImages(files);

                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    /**
     * Same flow as the camera request, but asks for storage access only and opens the image picker
     * when granted.
     */
    public final void requestStoragePermission() {
        XXPermissions.with(this)
                .permission("android.permission.WRITE_EXTERNAL_STORAGE",
                        "android.permission.READ_EXTERNAL_STORAGE")
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(@NonNull List<String> permissions, boolean all) {
                        openImagePicker();
                    }

                    @Override
                    public void onDenied(@NonNull List<String> permissions, boolean never) {
                        OnPermissionCallback.super.onDenied(permissions, never);
                        //permission dialog
                        new AlertDialog.Builder(MyAlbumAct.this)
                                .setMessage(R.string.permission_setting_text)
                                .setNegativeButton(R.string.common_hint_cancel, (dialog, which) -> dialog.dismiss())
                                .setPositiveButton(R.string.common_hint_sure, (dialog, which) -> {
                                    openAppSettings(dialog, which);
                                })
                                .show();
                    }

                    private void openAppSettings(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.fromParts("package", getPackageName(), null));
                        startActivity(intent);
                    }
                });
    }

    /**
     * Gallery picker for a single image, loaded in pages of 20 and shown in a three-column grid,
     * with no camera entry, no GIFs and no cropping; the result goes to uploadImages like a camera
     * photo.
     */
    public final void openImagePicker() {
        PictureSelector.create(MyAlbumAct.this)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_white_style)
                .setPictureWindowAnimationStyle(PicSelectUtil.getWindowAnimationStyle())
                .imageEngine(GlideEngine.getInstance())
                .selectionMode(1)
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
                        List<String> files = new ArrayList<>();
                        for (LocalMedia localMedia : result) {
                            File file = QFileUtils.getAvailableFile(localMedia);
                            files.add(file.getAbsolutePath());
                        }

                        uploadImages(files);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    /**
     * Shows the loading dialog and compresses the files off the main thread, then uploads from the
     * main thread. The dialog is closed on a compression or upload error, when finishing, or once
     * the album save succeeds or fails.
     */
    public final void uploadImages(List<String> result) {
        MLoadingDialog.showWithMessage(MyAlbumAct.this, "正在上传...");
        // subscribeOn moves the map step, and therefore the blocking Luban compression, onto the
        // io scheduler; observeOn brings the compressed files back to the main thread, where the
        // upload starts and the dialog can be touched.
        Flowable.just(result)
                .map(this::compressFiles)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<File>>() {
                    @Override
                    public void accept(List<File> files) throws Exception {
                        List<String> result = new ArrayList<>();
                        for (File file : files) {
                            result.add(file.getAbsolutePath());
                        }
                        // Uploads every compressed path under POSTBAR_PREFIX, but only the first
                        // uploaded picture is saved, as source type 1 with its width and height;
                        // the pickers above hand over a single image.
                        new OssService(new OssService.picResultCallback() {
                            @Override
                            public void onProgress(float progress) {

                            }

                            @Override
                            public void onError() {
                                MLoadingDialog.dismissFor(MyAlbumAct.this);
                            }

                            @Override
                            public void onSuccess(PutObjectResult putObjectResult, String bucketName, String urlkey, List<UploadPicBean> uploadedPics) {
                                // A result that arrives after the screen starts closing only
                                // closes the dialog, so no save request is made for a screen that
                                // is going away.
                                if (isFinishing()) {
                                    MLoadingDialog.dismissFor(MyAlbumAct.this);
                                    return;
                                }
                                // With a null or empty upload list, no album record is saved.
                                if (uploadedPics != null && uploadedPics.size() != 0) {
                                    SaveUserAlbumRequestBean requestBean = new SaveUserAlbumRequestBean();
                                    requestBean.setSourceType(1);
                                    requestBean.setSourceUrl(uploadedPics.get(0).getPic());
                                    requestBean.setWidth(uploadedPics.get(0).getWidth());
                                    requestBean.setHeight(uploadedPics.get(0).getHeight());
                                    saveAlbumPresenter.saveUserAlbum(requestBean);
                                }
                            }
                        }, MyAlbumAct.this).putFilesWithPrefix(result, OssService.POSTBAR_PREFIX);
                    }
                }, throwable -> MLoadingDialog.dismissFor(MyAlbumAct.this));
    }

    /**
     * Luban's get() compresses synchronously and may throw; it runs inside the io-thread map, so
     * any exception reaches the error consumer, which closes the dialog. Output files are written
     * to the shared compress directory.
     */
    private List<File> compressFiles(List<String> list) throws Exception {
        return Luban.with(this)
                .load(list)
                .setTargetDir(PathUtils.getCompressPath()).get();
    }

    /**
     * Gallery picker for a single video of 1 to 60 seconds. The video itself is uploaded as
     * picked, with no Luban step; only its generated cover is a new file.
     */
    public final void openVideoPicker() {
        PictureSelector.create(MyAlbumAct.this)
                .openGallery(PictureMimeType.ofVideo())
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
                .videoMinSecond(1)
                .videoMaxSecond(60)
                .minimumCompressSize(500)
                .compressSavePath(PathUtils.getCompressPath())
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .isAndroidQTransform(false)
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(List<LocalMedia> result) {
                        // An empty or null selection, or a closing screen, ends the flow before
                        // any dialog is shown.
                        if (result == null || result.size() <= 0) {
                            return;
                        }
                        if (isFinishing()) {
                            return;
                        }
                        File file = QFileUtils.getAvailableFile(result.get(0));
                        String videoPath = file.getAbsolutePath();
                        // prepareCover must run before coverFile is read, because it is what sets
                        // or clears that field for this video.
                        prepareCover(result.get(0).getFileName(), file);
                        if (coverFile == null) {
                            ToastUtils.showShort("封面不存在");
                            return;
                        }
                        List<String> strings = new ArrayList<>();
                        // The order of this list matters: the save step below reads uploaded item
                        // 0 as the cover and item 1 as the video.
                        strings.add(coverFile.getAbsolutePath());//先传封面
                        strings.add(videoPath);
                        MLoadingDialog.showWithMessage(MyAlbumAct.this, "正在上传...");
                        new OssService(new OssService.picResultCallback() {
                            @Override
                            public void onProgress(float progress) {

                            }

                            @Override
                            public void onError() {
                                MLoadingDialog.dismissFor(MyAlbumAct.this);
                            }

                            @Override
                            public void onSuccess(PutObjectResult putObjectResult, String bucketName, String urlkey, List<UploadPicBean> uploadedPics) {
                                if (isFinishing()) {
                                    MLoadingDialog.dismissFor(MyAlbumAct.this);
                                    return;
                                }
                                // The record is saved only when exactly two uploads came back; the
                                // cover supplies the picture URL and the dimensions, and the video
                                // supplies the source URL.
                                if (uploadedPics != null && uploadedPics.size() == 2) {
                                    SaveUserAlbumRequestBean requestBean = new SaveUserAlbumRequestBean();
                                    requestBean.setSourceType(2);
                                    requestBean.setPicUrl(uploadedPics.get(0).getPic());//封面地址
                                    requestBean.setWidth(uploadedPics.get(0).getWidth());
                                    requestBean.setHeight(uploadedPics.get(0).getHeight());
                                    requestBean.setSourceUrl(uploadedPics.get(1).getPic());
                                    saveAlbumPresenter.saveUserAlbum(requestBean);
                                }
                            }
                        }, MyAlbumAct.this).putFilesWithPrefix(strings, OssService.POSTBAR_PREFIX);

                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    /**
     * Writes a JPEG cover for the video into the compress directory and stores it in coverFile, or
     * sets coverFile to null if no frame could be saved. The name is the part of the file name
     * before its first dot: "clip.mp4" gives "clip.jpg". An empty name, or one such as "..." that
     * splits into no parts, falls back to the current time in milliseconds. If the video file does
     * not exist, coverFile is left as it was.
     */
    public final void prepareCover(String fileName, File video) {
        if (video.exists()) {
            String coverName;
            if (TextUtils.isEmpty(fileName)) {
                coverName = System.currentTimeMillis() + ".jpg";
            } else {
                String[] split = fileName.split("\\.");
                if (split.length > 0) {
                    String s = split[0];
                    coverName = s + ".jpg";
                } else {
                    coverName = System.currentTimeMillis() + ".jpg";
                }

            }
            String coverPath = PathUtils.getCompressPath() + File.separator + coverName;
            File coverFile = new File(coverPath);
            // A cover already present at that path is reused without reading the video, so two
            // videos with the same base name share one cover file.
            if (coverFile.exists()) {
                this.coverFile = coverFile;
            } else {
                // The retriever picks a frame itself because getFrameAtTime is called with no
                // time. It is released in finally so that its resources are freed even when
                // reading fails, and any error from release is ignored.
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                Bitmap bitmap = null;
                try {
                    retriever.setDataSource(video.getAbsolutePath());
                    bitmap = retriever.getFrameAtTime();
                } catch (RuntimeException e) {
                    // No frame could be read; the save below then fails and clears coverFile.
                } finally {
                    try {
                        retriever.release();
                    } catch (Exception ignored) {
                    }
                }
                // The true flag asks ImageUtils to recycle the bitmap after writing it, so the
                // bitmap must not be used after this call.
                boolean isSaveSuccess = ImageUtils.save(bitmap, coverPath, Bitmap.CompressFormat.JPEG, true);
                if (isSaveSuccess) {
                    this.coverFile = new File(coverPath);
                } else {
                    this.coverFile = null;
                }
            }
        }
    }
}
