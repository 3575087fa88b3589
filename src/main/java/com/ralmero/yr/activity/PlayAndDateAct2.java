/*
 * Lets the user compose and publish a play appointment with a description, an expectation and up
 * to three pictures taken from the gallery or the camera. Picture state is kept in two parallel
 * lists: selectedMedia for the picker, and picItems for the grid adapter, which ends with an
 * add-button item while fewer than three pictures exist. On publish, the pictures are compressed
 * on an IO thread and uploaded through OssService, then publishAppointment sends the returned
 * upload records. Server error codes open VIP, pay, recharge or real-name dialogs, and some of
 * those call publishAppointment again with the same records.
 */
package com.ralmero.yr.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.ralmero.baselib.widget.CommonItemDecoration;
import com.ralmero.baselib.base.BaseActivity;
import com.ralmero.baselib.base.BaseBottomSheet;
import com.ralmero.baselib.ext.GlideEngine;
import com.ralmero.baselib.net.exception.ErrorException;
import com.ralmero.baselib.net.factory.ServiceFactory;
import com.ralmero.baselib.net.observer.ToastObserver;
import com.ralmero.baselib.net.oss.OssService;
import com.ralmero.baselib.net.oss.entity.UploadPicBean;
import com.ralmero.baselib.net.transformer.LifeCycleTransformer;
import com.ralmero.baselib.net.transformer.RemoteTransformer;
import com.ralmero.baselib.utils.PathUtils;
import com.ralmero.baselib.utils.PicSelectUtil;
import com.ralmero.baselib.utils.QFileUtils;
import com.ralmero.baselib.utils.ReportUMCustomEventUtils;
import com.ralmero.baselib.widget.CommonHintDialog;
import com.ralmero.baselib.widget.CommonVipDialog;
import com.ralmero.baselib.widget.ItemBottomSheet;
import com.ralmero.baselib.widget.MLoadingDialog;
import com.ralmero.yr.R;
import com.ralmero.yr.adapter.PublishPicAdapter;
import com.ralmero.yr.apiservice.AppApiService;
import com.ralmero.yr.bean.AcceptAppointmentBean;
import com.ralmero.yr.bean.AddPicItem;
import com.ralmero.yr.event.PublishDelPicEvent;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import top.zibin.luban.Luban;

/**
 * DES： 玩乐发布约会Act
 */
public class PlayAndDateAct2 extends BaseActivity implements DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener {
    /**
     * Compared against selectedMedia.size() to decide whether the grid is full. At 3 selected
     * pictures the add-button item has been dropped, so removing a picture must put it back.
     */
    public static final int MAX_SELECT_COUNT = 3;
    /**
     * Upper bound on picture items in the grid. Below this count, openGallery and openCamera keep
     * the add-button item as the last entry.
     */
    public static final int MAX_PIC_COUNT = 3;

    @BindView(R.id.tv_hope_num)
    public TextView tvHopeNum;
    @BindView(R.id.view_status)
    public View statusView;
    @BindView(R.id.tv_num)
    public TextView tvNum;

    //图片
    public List<AddPicItem> picItems;
    @BindView(R.id.rv_pic)
    public RecyclerView rvPic;
    public PublishPicAdapter picAdapter;//发布图片适配器

    //图片选择
    public ArrayList<LocalMedia> selectedMedia;
    @BindView(R.id.edit_date)
    public EditText editDate;
    @BindView(R.id.edit_hope)
    public EditText editHope;
    /**
     * 玩乐类型
     */
    public String meetType;
    /**
     * 玩乐类型Id
     */
    public long meetTypeId;
    /**
     * Kept in a field so that onPickFromGallery and onTakePhoto can dismiss the sheet after they
     * start the permission request.
     */
    public ItemBottomSheet bottomSheet;
    /**
     * Created once in initView and refilled on every publishAppointment call. A paid retry
     * therefore sends the current text fields together with the new pay type.
     */
    public AcceptAppointmentBean appointment;

    /**
     * The extra keys must match the ones initData reads. A missing meetTypeId falls back to 0
     * there, and an empty meetTypeStr falls back to the default title.
     */
    public static void start(Context context, String meetTypeStr, long meetTypeId) {
        Intent starter = new Intent(context, PlayAndDateAct2.class);
        starter.putExtra("meetTypeStr", meetTypeStr);
        starter.putExtra("meetTypeId", meetTypeId);
        context.startActivity(starter);
    }

    @Override
    public boolean isSwipeBackEnabled() {
        return true;
    }

    @Override
    public boolean isImmersionBarEnabled() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_publish_date2;
    }

    /**
     * Runs before initView, which builds the adapter from picItems. The grid therefore starts with
     * a single add-button item and no pictures.
     */
    @Override
    public void initData() {
        selectedMedia = new ArrayList<>();
        picItems = new ArrayList<>();
        AddPicItem addPicItem = new AddPicItem(2);
        picItems.add(addPicItem);

        meetType = getIntent().getStringExtra("meetTypeStr");
        meetTypeId = getIntent().getLongExtra("meetTypeId", 0);
    }

    @Override
    public String getTitleText() {
        // Falls back to a fixed title when the caller passed no meet type, for example when the
        // "meetTypeStr" extra is absent.
        return TextUtils.isEmpty(meetType) ? "发起陪玩" : meetType;
    }

    @Override
    public void initView() {
        appointment = new AcceptAppointmentBean();
        Calendar startDate = Calendar.getInstance();

        startDate.add(Calendar.DATE, 1);
        // 初始化图片
        picAdapter = new PublishPicAdapter(picItems);
        // Only these three child views raise onItemChildClick. The switch below routes each one:
        // preview, remove, or open the source sheet.
        picAdapter.addChildClickViewIds(R.id.iv_pic, R.id.iv_pic_remove, R.id.rl_add);
        rvPic.setLayoutManager(new GridLayoutManager(this, 3));
        // Three columns with 17dp spacing, matching the GridLayoutManager span count of 3.
        rvPic.addItemDecoration(new CommonItemDecoration(3, SizeUtils.dp2px(17), false));
        rvPic.setAdapter(picAdapter);
        picAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                switch (view.getId()) {
                    case R.id.iv_pic:// 查看大图
                        // Collects only items that have a path, so the add button is skipped.
                        // Because the add button is always the last item, an adapter position on a
                        // picture is also a valid index into this list.
                        ArrayList<String> pics = new ArrayList<>();
                        for (AddPicItem picItem : picAdapter.getData()) {
                            if (!TextUtils.isEmpty(picItem.getPic())) {
                                pics.add(picItem.getPic());
                            }
                        }

                        Bundle args = new Bundle();
                        args.putSerializable("items", pics);
                        args.putInt("position", position);
                        args.putInt("size", selectedMedia.size());
                        openActivity(PlaySelectPicAct.class, args);
                        break;
                    case R.id.iv_pic_remove:// 删除图片
                        // The check runs before selectedMedia.remove so that it sees the count
                        // before deletion. Example: with 3 pictures the list is [p,p,p]. The add
                        // item is appended to give [p,p,p,add], and removing position 1 leaves
                        // [p,p,add].
                        if (selectedMedia.size() == MAX_SELECT_COUNT) {
                            AddPicItem addPicItem = new AddPicItem(2);
                            picAdapter.addData(addPicItem);
                        }
                        picAdapter.removeAt(position);
                        //需要一一对应
                        selectedMedia.remove(position);
                        break;
                    case R.id.rl_add:// 选择图片

                        showImageSourceSheet();

                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * The date and hope buttons are bound here, but only the publish button has a branch. Clicks
     * on the other two do nothing.
     */
    @OnClick({R.id.tv_publish, R.id.tv_add_date, R.id.tv_add_hope})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.tv_publish) {
            // The only required field is the trimmed expectation text. The description may be
            // empty.
            if (isHopeFilled()) {
                //无图片
                if (picAdapter.getData().size() <= 1) {
                    publishAppointment(new ArrayList<>(), 0);
                } else {
                    //文件上传
                    uploadPics(picItems);
                }
            } else {
                ToastUtils.showShort("请填写完整信息");
            }
        }
    }

    /**
     * Trimming means an expectation made only of spaces counts as empty and blocks publishing.
     */
    public final boolean isHopeFilled() {
        return !TextUtils.isEmpty(editHope.getText().toString().trim());
    }

    /**
     * 检查相册权限
     */
    public final void checkStoragePermission() {
        // The gallery opens only through onGranted. If the user refuses, onDenied offers a jump to
        // the app's system settings page instead.
        XXPermissions.with(this)
                .permission(Permission.WRITE_EXTERNAL_STORAGE, Permission.READ_EXTERNAL_STORAGE)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(@NonNull List<String> permissions, boolean all) {
                        openGallery();
                    }

                    @Override
                    public void onDenied(@NonNull List<String> permissions, boolean never) {
                        OnPermissionCallback.super.onDenied(permissions, never);

                        new AlertDialog.Builder(PlayAndDateAct2.this)
                                .setMessage(R.string.permission_setting_text)
                                .setNegativeButton(R.string.common_hint_cancel, (dialog, which) -> dialog.dismiss())
                                .setPositiveButton(R.string.common_hint_sure, (dialog, which) -> {
                                    dialog.dismiss();
                                    // Opens the system app-details screen for this package so that
                                    // the user can grant the permission by hand.
                                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    intent.setData(Uri.fromParts("package", getPackageName(), null));
                                    startActivity(intent);
                                })
                                .show();
                    }
                });
    }

    /**
     * 检查相机权限
     */
    public final void checkCameraPermission() {
        // The camera request also asks for storage, because the picker writes the photo and its
        // compressed copy to a path on disk.
        XXPermissions.with(this)
                .permission(Permission.CAMERA, Permission.WRITE_EXTERNAL_STORAGE, Permission.READ_EXTERNAL_STORAGE)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(@NonNull List<String> permissions, boolean all) {
                        // onGranted can fire when only some permissions were granted. The camera
                        // opens only if CAMERA is among them.
                        if (!permissions.contains(Permission.CAMERA)) {
                            return;
                        }
                        openCamera();
                    }

                    @Override
                    public void onDenied(@NonNull List<String> permissions, boolean never) {
                        OnPermissionCallback.super.onDenied(permissions, never);

                        new AlertDialog.Builder(PlayAndDateAct2.this)
                                .setMessage(R.string.permission_setting_text)
                                .setNegativeButton(R.string.common_hint_cancel, (dialog, which) -> dialog.dismiss())
                                .setPositiveButton(R.string.common_hint_sure, (dialog, which) -> {
                                    dialog.dismiss();
                                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    intent.setData(Uri.fromParts("package", getPackageName(), null));
                                    startActivity(intent);
                                })
                                .show();
                    }
                });
    }

    /**
     * 压缩并上传图片
     */
    public final void uploadPics(List<AddPicItem> picItems) {
        // Keeps only type-1 items, which are pictures. The add-button item has no file and is left
        // out of compression and upload.
        List<String> images = new ArrayList<>();
        for (AddPicItem picItem : picItems) {
            if (picItem.getItemType() == 1) {
                images.add(picItem.getPic());
            }
        }

        // The loading dialog stays up across compression, upload and publish. It is closed by a
        // compression error, the upload onError, the publish error handler, or publish success.
        MLoadingDialog.showDefault(this);
        //使用Rxjava异步处理多线程
        Flowable.just(images).map(list -> compressImages(list)).
                subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<File>>() {
                    @Override
                    public void accept(List<File> files) throws Exception {
                        // OssService receives absolute paths of the compressed copies, not the
                        // originals picked by the user.
                        List<String> paths = new ArrayList<>();
                        for (File file : files) {
                            paths.add(file.getAbsolutePath());
                        }

                        // Only onError and onSuccess are handled. Progress updates are ignored.
                        OssService ossService = new OssService(new OssService.picResultCallback() {
                            @Override
                            public void onProgress(float percentage) {

                            }

                            @Override
                            public void onError() {
                                MLoadingDialog.dismissFor(PlayAndDateAct2.this);
                            }

                            @Override
                            public void onSuccess(PutObjectResult putObjectResult, String bucketName, String objectKey, List<UploadPicBean> uploadPicBeans) {
                                // do with result for upload successfully
                                publishAppointment(uploadPicBeans, 0);
                            }
                        }, PlayAndDateAct2.this);

                        // Starts the upload of every path under POSTBAR_PREFIX. Results arrive
                        // through the callback above, not through a return value.
                        ossService.putFilesWithPrefix(paths, OssService.POSTBAR_PREFIX);

                    }
                }, throwable -> MLoadingDialog.dismissFor(PlayAndDateAct2.this));
    }

    /**
     * 打开图片选择器
     */
    public final void showImageSourceSheet() {
        // Each entry's action runs the permission check for its source and then closes the sheet.
        bottomSheet = new ItemBottomSheet.BottomSheetBuilder()
                .addItem("相册", this::onPickFromGallery)
                .addItem("拍照", this::onTakePhoto)
                .setTitle("选择")
                .build();
        bottomSheet.show(getSupportFragmentManager(), "ItemBottomSheet");
    }

    /**
     * 从相册选择
     */
    private void onPickFromGallery() {
        checkStoragePermission();

        bottomSheet.dismissSheet(false);
    }

    /**
     * 拍照
     */
    private void onTakePhoto() {
        checkCameraPermission();

        bottomSheet.dismissSheet(false);
    }

    /**
     * Blocking call: it must stay on a background thread, which uploadPics provides through
     * subscribeOn(Schedulers.io()). The output files go to PathUtils.getCompressPath().
     */
    private List<File> compressImages(List<String> images) throws Exception {

        return Luban.with(this).load(images).setTargetDir(PathUtils.getCompressPath()).get();
    }

    /**
     * 完成发约会
     *
     * @param payType 约会发布类型，0：免费，1：付费
     */
    public final void publishAppointment(List<UploadPicBean> uploadPicBeans, int payType) {
        // 设置初始属性
        appointment.setContent(editDate.getText().toString().trim());

        appointment.setType(payType);

        appointment.setMeetTypeId(meetTypeId);

        appointment.setMeetType(meetType);
        // 设置期望值
        appointment.setAnticipant(editHope.getText().toString().trim());
        appointment.setPics(uploadPicBeans);

        // RemoteTransformer and LifeCycleTransformer wrap the request before ToastObserver
        // receives the result. Success goes to onCatchNext and failures go to onError with an
        // ErrorException.
        ServiceFactory.createDefaultService(AppApiService.class).publishDate(appointment)
                .compose(new RemoteTransformer<>(this))
                .compose(new LifeCycleTransformer<>(this))
                .subscribe(new ToastObserver<Void>(this) {
                    @Override
                    public void onError(ErrorException e) {
                        MLoadingDialog.dismissFor(PlayAndDateAct2.this);
                        // Mapping of error codes: 1002 opens the VIP offer. 1003 asks for paid
                        // publish (mode 2). 511 and 502 prompt a recharge (modes 3 and 1). 505
                        // asks for real-name verification. Any other code shows the server message
                        // and reports the endpoint.
                        switch (e.errorCode) {
                            case ERROR_CODE_1002:
                                //vip免费发布次数用完
                                showVipHint(uploadPicBeans);
                                break;
                            case ERROR_CODE_1003:
                                //3次免费发布次数已用完，可通过付费发布
                                showPayHint(uploadPicBeans, 2);
                                break;
                            case 511:
                                //碳晶不足
                                showPayHint(uploadPicBeans, 3);
                                break;
                            case 502:
                                //钻石不足
                                showPayHint(uploadPicBeans, 1);
                                break;
                            case 505://未实名
                                showAuthHint();
                                break;
                            default:
                                ToastUtils.showShort(e.message);
                                ReportUMCustomEventUtils.reportNetworkError("/paradisebj/api/appointment/save");
                                break;
                        }
                    }

                    @Override
                    public void onCatchNext(Void aVoid) throws Exception {
                        ToastUtils.showShort("发布成功");
                        MLoadingDialog.dismissFor(PlayAndDateAct2.this);
                        // The screen closes only after the server confirms the publish. On any
                        // error the user stays on the form with its text and pictures.
                        PlayAndDateAct2.this.finish();
                    }
                });
    }

    public static final int ERROR_CODE_1001 = 1001;
    public static final int ERROR_CODE_1002 = 1002;
    public static final int ERROR_CODE_1003 = 1003;

    /**
     * 未实名提示
     */
    public final void showAuthHint() {
        // Confirm opens AuthAct. Nothing is republished after verification, so the user has to tap
        // publish again.
        new CommonHintDialog.Builder(this)
                .setContent("真人认证才能发布")
                .setCancelText("取消")
                .setConfirmText("去认证")
                .setConfirmClickListener(new CommonHintDialog.CommonConfirmClickListener() {
                    @Override
                    public void onConfirmClick() {
                        AuthAct.start(PlayAndDateAct2.this);
                    }
                })
                .create().show();
    }

    /**
     * 充值
     *
     * @param i 1：钻石不足 2：免费次数用完，付费发布 3：碳晶不足
     */
    public final void showPayHint(List<UploadPicBean> uploadPicBeans, int i) {
        String hint = "充值";
        String des = "";
        // Modes 1 and 3 show the same text and differ only in the recharge screen opened on
        // confirm. Any other value gets an empty message, a "确定" button, and a confirm that does
        // nothing.
        switch (i) {
            case 1:
                des = "您的钻石余额不足请充值";
                hint = "充值";
                break;
            case 2:
                des = "您今天3次免费发布次数已用完，可消耗2钻石发布";
                hint = "付费发布";
                break;
            case 3:
                des = "您的钻石余额不足请充值";
                hint = "充值";
                break;
            default:
                hint = "确定";
                break;
        }

        new CommonHintDialog.Builder(this)
                .setContent(des)
                .setCancelText("取消")
                .setConfirmText(hint)
                .setConfirmClickListener(new CommonHintDialog.CommonConfirmClickListener() {
                    @Override
                    public void onConfirmClick() {

                        // Only mode 2 publishes again, with payType 1 and the records that were
                        // already uploaded. Modes 1 and 3 send the user to a recharge screen
                        // without retrying.
                        switch (i) {
                            case 1:
                                //充值钻石
                                RechargeDiamondAct.start(PlayAndDateAct2.this);
                                break;
                            case 2:
                                //免费次数用完 付费发布
                                publishAppointment(uploadPicBeans, 1);
                                break;
                            case 3:
                                // 充值碳晶
                                RechargeChatCoinAct.start(PlayAndDateAct2.this);
                                break;
                        }
                    }
                })
                .create().show();
    }

    /**
     * vip不足免费次数 再次付费发布
     */
    public final void showVipHint(List<UploadPicBean> uploadPicBeans) {
        // The two buttons are not symmetric: confirm leads to VIP purchase with no retry, while
        // cancel publishes as paid (payType 1) with the already uploaded records.
        new CommonVipDialog.Builder(this)
                .setContent("每次发布需消耗2钻石哦")
                .setConfirmText("领取会员，免费发布")
                .setCancelText("付费发布")
                .setConfirmClickListener(new CommonVipDialog.ConfirmClickListener() {
                    @Override
                    public void onConfirmClick() {
                        //开通会员
                        VipRechargeAct.start(PlayAndDateAct2.this);
                    }
                }).setCancelClickListener(new CommonVipDialog.CancelClickListener() {
            @Override
            public void onCancelClick() {
                //付费发布
                publishAppointment(uploadPicBeans, 1);
            }
        }).create().show();
    }

    /**
     * 从相册选择图片
     */
    public final void openGallery() {
        // The picker receives selectedMedia as its preselection and returns the full new
        // selection, not just additions. The limit of 3 matches MAX_PIC_COUNT, and gallery
        // pictures are compressed by the picker as well as again before upload.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_white_style)
                .selectionData(selectedMedia)
                .setPictureWindowAnimationStyle(PicSelectUtil.getWindowAnimationStyle())
                .imageEngine(GlideEngine.getInstance())
                .selectionMode(2)
                .maxSelectNum(3)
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
                        // Replaces the selection completely, so pictures deselected in the picker
                        // disappear from both lists.
                        selectedMedia.clear();
                        selectedMedia.addAll(result);
                        picItems = new ArrayList<>();
                        for (LocalMedia media : selectedMedia) {
                            AddPicItem item = new AddPicItem(1);
                            // The grid and the upload use the path from
                            // QFileUtils.getAvailableFile, not the picker's own path fields.
                            item.setPic(QFileUtils.getAvailableFile(media).getAbsolutePath());
                            picItems.add(item);
                        }
                        // 未选满时保留添加按钮
                        if (picItems.size() < MAX_PIC_COUNT) {
                            AddPicItem addPicItem = new AddPicItem(2);
                            picItems.add(addPicItem);
                        }
                        // Gives the adapter the new list object. From this point picItems and the
                        // adapter data are the same list again, which openCamera depends on when
                        // it edits picItems directly.
                        picAdapter.setNewInstance(picItems);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    public final void openCamera() {
        // The guard counts grid items, including the add button, rather than selected pictures.
        if (picItems.size() > MAX_SELECT_COUNT) {
            ToastUtils.showShort("您最多只能选择3张照片");
            return;
        }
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
                        // The camera returns one photo, and it is appended to selectedMedia. The
                        // picture item is placed at the matching index below, so the two lists
                        // stay aligned.
                        selectedMedia.add(result.get(0));
                        AddPicItem item = new AddPicItem(1);
                        item.setPic(QFileUtils.getAvailableFile(result.get(0)).getAbsolutePath());

                        // Example: starting from [p,add], the photo goes in front of the add
                        // button to give [p,new,add]. Starting from [p,p,add], the third photo
                        // replaces the add button, giving [p,p,new].
                        if (selectedMedia.size() < MAX_PIC_COUNT) {
                            //倒数第二个
                            picItems.add(picItems.size() - 1, item);
                        } else {
                            picItems.remove(picItems.size() - 1);
                            picItems.add(item);
                        }
                        // Refreshes the whole grid. This only shows the change because picItems is
                        // the adapter's own data list.
                        picAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        // Pads statusView for the status bar and asks for dark status-bar icons. The 0.2 value
        // darkens the bar where dark icons are not supported.
        ImmersionBar.with(this)
                .statusBarView(statusView).statusBarDarkFont(true, 0.2f)
                .init();
    }

    @Override
    public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second) {

    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Act删除具体图片
     */
    @Subscribe
    public void onDelPicEvent(PublishDelPicEvent event) {
        // Same steps as the remove button in initView, using the position carried by the event.
        // The count check must run before selectedMedia shrinks.
        if (selectedMedia.size() == MAX_SELECT_COUNT) {
            AddPicItem addPicItem = new AddPicItem(2);
            picAdapter.addData(addPicItem);
        }
        picAdapter.removeAt(event.position);
        //需要一一对应
        selectedMedia.remove(event.position);
    }

    @OnTextChanged(value = R.id.edit_hope, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void onHopeTextChanged(Editable editable) {
        // Shows the current length against 20. The counter does not limit input.
        tvHopeNum.setText(editable.length() + "/20");
    }

    @OnTextChanged(value = R.id.edit_date, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void onTextChanged(Editable editable) {
        // Shows the description length against 30, updated after each edit of edit_date.
        tvNum.setText(editable.length() + "/30");
    }
}
