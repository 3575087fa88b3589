/*
 * Screen where the user composes a date post from a free-text description, one meeting type and
 * one or more wishes picked from server-loaded tag lists, a day and a time from picker dialogs,
 * and up to three photos. Photos come from the camera or the gallery after a runtime permission
 * request. They are kept twice: as LocalMedia in selectedMedia and as grid cells in picItems,
 * which ends with an add cell while fewer than three are chosen. Publishing first checks
 * isFormComplete, then either posts directly or compresses the photos off the main thread, uploads
 * them to OSS and posts with the returned picture list. Server error codes from the post turn into
 * recharge, verification or VIP dialogs, and some of these resend publishPost with type 1.
 */
package com.ralmero.yr.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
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
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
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
import com.ralmero.yr.bean.HopeBean;
import com.ralmero.yr.bean.TypeBean;
import com.ralmero.yr.event.PublishDelPicEvent;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.RequestExecutor;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;

import top.zibin.luban.Luban;

/**
 * Receives the picked day through onDateSet and the picked time through onTimeSet, because it
 * passes itself as the listener to both picker dialogs.
 */
public class PlayAndDateAct extends BaseActivity implements DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener {

    public static final int CODE_NEED_RECHARGE = 1001;
    /**
     * Same value as the error code that publishPost turns into showVipDialog.
     */
    public static final int CODE_NEED_VIP = 1002;
    public static final int CODE_NEED_PAY_POST = 1003;

    @BindView(R.id.view_status)
    public View statusView;
    @BindView(R.id.edit_date)
    public EditText editDate;
    @BindView(R.id.flow_type)
    public TagFlowLayout flow_type;
    @BindView(R.id.flow_hope)
    public TagFlowLayout flow_hope;
    @BindView(R.id.tv_num)
    public TextView tvNum;
    @BindView(R.id.rv_pic)
    public RecyclerView rvPic;
    @BindView(R.id.tv_day)
    public TextView tvDay;
    @BindView(R.id.tv_time)
    public TextView tvTime;


    //图片适配器
    public PublishPicAdapter picAdapter;
    //添加的图片列表
    public List<AddPicItem> picItems;
    //选择Picture返回的集合
    public ArrayList<LocalMedia> selectedMedia;
    /**
     * Kept in a field so takePhoto and chooseFromAlbum can close the sheet that showPicSourceSheet
     * opened; it stays null until the add cell is first tapped.
     */
    public ItemBottomSheet itemBottomSheet;
    /**
     * Upper bound on photos: the gallery uses it as maxSelectNum, and the gallery callback drops
     * the trailing add cell once it is reached. The literal 3 in the camera and removal paths
     * plays the same role.
     */
    public static final int MAX_PIC_COUNT = 3;
    /**
     * Shared by the photo grid on this screen and the gallery picker's column count, so both show
     * three per row.
     */
    public static final int GRID_SPAN_COUNT = 3;
    //约会的基本信息
    public AcceptAppointmentBean appointmentBean;
    public Set<Integer> typeInteger;//所选类型坐标
    public Set<Integer> idList;//所选意向坐标
    /**
     * Formatted day written by onDateSet and shown in tvDay; publishPost reads the text of tvDay
     * rather than this field.
     */
    public String selectedData;

    @Override
    public String getTitleText() {
        return "发起约会";
    }

    @Override
    public boolean isTitleBarVisible() {
        return true;
    }

    @Override
    public boolean isSwipeBackEnabled() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_publish_date;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        ImmersionBar.with(this)
                .statusBarView(statusView)
                .statusBarDarkFont(true, 0.2f)
                .init();
    }

    @Override
    public void initData() {
        // selectedMedia and picItems are kept in step: photo i in selectedMedia is grid cell i,
        // and the add cell, when present, is always last.
        selectedMedia = new ArrayList<>();
        picItems = new ArrayList<>();
        // Item type 2 is the add cell and type 1 a chosen photo; uploadPicturesThenPublish uploads
        // only type 1 cells. initView builds the adapter over picItems, so this list must exist
        // before initView runs.
        AddPicItem item = new AddPicItem(2);
        picItems.add(item);
    }

    @Override
    public void initView() {
        // publishPost fills this one bean, so a resend from a paid-publish dialog overwrites the
        // same fields instead of building a new bean.
        appointmentBean = new AcceptAppointmentBean();
        final Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, 1);

        picAdapter = new PublishPicAdapter(picItems);
        // Only these three child views report clicks to the listener below: the photo itself, its
        // remove badge and the add cell.
        picAdapter.addChildClickViewIds(R.id.iv_pic, R.id.iv_pic_remove, R.id.rl_add);
        rvPic.setLayoutManager(new GridLayoutManager(this, GRID_SPAN_COUNT));
        rvPic.addItemDecoration(new CommonItemDecoration(3, SizeUtils.dp2px(17f), true));
        rvPic.setAdapter(picAdapter);
        picAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                switch (view.getId()) {
                    case R.id.iv_pic:
                        // Collects the paths of cells that have one, which leaves out the add
                        // cell. Because the add cell is always last, the tapped position still
                        // indexes this list.
                        ArrayList<String> valDatas = new ArrayList<>();
                        for (AddPicItem adminDynamicPicItem : picAdapter.getData()) {
                            if (!TextUtils.isEmpty(adminDynamicPicItem.getPic())) {
                                valDatas.add(adminDynamicPicItem.getPic());
                            }
                        }
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("items", valDatas);
                        bundle.putInt("position", position);
                        // Passes the count of selected photos along with the paths and the tapped
                        // index.
                        bundle.putInt("size", selectedMedia.size());
                        openActivity(PlaySelectPicAct.class, bundle);
                        break;
                    case R.id.iv_pic_remove:
                        // With three photos the grid has no add cell, so one is appended before
                        // the removal. For example, [A,B,C] with position 1 becomes [A,B,C,+] and
                        // then [A,C,+]. The same position also indexes selectedMedia because the
                        // add cell never sits before a photo.
                        if (selectedMedia.size() == 3) {
                            AddPicItem addPicItem = new AddPicItem(2);
                            picAdapter.addData(addPicItem);
                        }
                        //删除图片
                        picAdapter.removeAt(position);
                        //删除已选图集
                        selectedMedia.remove(position);
                        break;
                    case R.id.rl_add:
                        showPicSourceSheet();
                        break;
                }
            }
        });
        // Both tag lists load asynchronously; until their responses arrive and the user selects
        // tags, the selection sets stay null and isFormComplete returns false.
        loadTypeList();
        loadHopeList();
    }

    /**
     * 添加图片按钮点击后，弹出的选择框
     */
    public final void showPicSourceSheet() {
        // Each item starts a permission request, and its grant callback opens the matching picker.
        itemBottomSheet = new ItemBottomSheet.BottomSheetBuilder()
                .addItem("相册", () -> chooseFromAlbum())
                .addItem("拍照", () -> takePhoto())
                .setTitle("选择")
                .build();
        itemBottomSheet.show(getSupportFragmentManager(), "ItemBottomSheet");
    }

    private void takePhoto() {
        // The sheet is closed right after the request is started; the camera opens later from the
        // grant callback.
        requestCameraPermission();
        itemBottomSheet.dismissSheet(false);
    }

    private void chooseFromAlbum() {
        // Same order as takePhoto: start the storage request, then close the sheet; the gallery
        // opens from the grant callback.
        requestStoragePermission();
        itemBottomSheet.dismissSheet(false);
    }

    @OnClick({R.id.tv_publish, R.id.tv_day, R.id.tv_time})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.tv_time:
                // Starts at the current hour and minute with the 24-hour flag off; the chosen
                // value arrives in onTimeSet.
                Calendar now = Calendar.getInstance();

                TimePickerDialog tpd = TimePickerDialog.newInstance
                        (
                                this,
                                now.get(Calendar.HOUR_OF_DAY),
                                now.get(Calendar.MINUTE),
                                false
                        );
                tpd.setVersion(TimePickerDialog.Version.VERSION_2);
                tpd.setAccentColor(getResources().getColor(R.color.colorTheme));
                tpd.setCancelColor(getResources().getColor(R.color.colorTheme));
                tpd.setOkColor(getResources().getColor(R.color.colorTheme));
                tpd.vibrate(false);
                tpd.show(getSupportFragmentManager(), "Timepickerdialog");
                break;
            case R.id.tv_day:
                // Opens on tomorrow by default, while setMinDate still lets the user pick today.
                final Calendar c = Calendar.getInstance();
                //默认明天
                c.add(Calendar.DAY_OF_MONTH, 1);
                DatePickerDialog dpd = DatePickerDialog.newInstance
                        (
                                this,
                                c.get(Calendar.YEAR),
                                c.get(Calendar.MONTH),
                                c.get(Calendar.DAY_OF_MONTH)
                        );
                dpd.setMinDate(Calendar.getInstance());
                dpd.setVersion(DatePickerDialog.Version.VERSION_2);
                dpd.setAccentColor(getResources().getColor(R.color.colorTheme));
                dpd.setCancelColor(getResources().getColor(R.color.colorTheme));
                dpd.setOkColor(getResources().getColor(R.color.colorTheme));
                dpd.vibrate(false);
                dpd.show(getSupportFragmentManager(), "Datepickerdialog");
                break;
            case R.id.tv_publish:
                if (isFormComplete()) {
                    // The adapter always holds the add cell when there are fewer than three
                    // photos, so a size of one or less means no photo. The post then goes out with
                    // an empty picture list and type 0, and no loading dialog is shown.
                    if (picAdapter.getData().size() <= 1) {//表示没有加入图片，跳过上传
                        publishPost(new ArrayList<>(), 0);
                    } else {
                        // Passes the whole grid list; uploadPicturesThenPublish filters out the
                        // add cell by item type.
                        uploadPicturesThenPublish(picItems);
                    }
                } else {
                    ToastUtils.showShort("请填写完整信息");
                }
                break;
        }
    }

    /**
     * 选择日期后显示
     */
    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        String month, day;
        // monthOfYear is zero-based, like Calendar.MONTH, so it is shifted by one. Only the day
        // gets a leading zero: monthOfYear 4 and day 7 give "5-07" after the year and dash.
        month = (monthOfYear + 1) + "";
        if (dayOfMonth < 10) {
            day = "0" + dayOfMonth;
        } else {
            day = dayOfMonth + "";
        }
        // publishPost later joins this text with the time text, so its format is what the server
        // receives.
        selectedData = year + "-" + month + "-" + day;
        tvDay.setSelected(true);
        tvDay.setText(selectedData);
    }

    /**
     * 选择时间后显示
     */
    @Override
    public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second) {
        tvTime.setSelected(true);
        String hStr, mStr;
        // Pads both parts to two digits, so hour 9 and minute 5 give "09:05"; publishPost later
        // appends ":00" for the seconds.
        if (hourOfDay < 10) {
            hStr = "0" + hourOfDay;
        } else {
            hStr = hourOfDay + "";
        }
        if (minute < 10) {
            mStr = "0" + minute;
        } else {
            mStr = minute + "";
        }
        tvTime.setText(hStr + ":" + mStr);
    }

    public final void loadHopeList() {
        // Fetches the list shown in flow_hope. Each response string becomes one tag view inflated
        // from layout_date_item_tag, and the selection listener keeps the chosen positions in
        // idList for isFormComplete and publishPost.
        ServiceFactory.createDefaultService(AppApiService.class)
                .getDateHopeList()
                .compose(new RemoteTransformer<>(this))
                .compose(new LifeCycleTransformer<>(this))
                .subscribe(new ToastObserver<HopeBean>(this) {
                    @Override
                    public void onCatchNext(HopeBean hopeBean) throws Exception {
                        flow_hope.setAdapter(new TagAdapter<String>(hopeBean.getList()) {
                            @Override
                            public View getView(FlowLayout parent, int position, String o) {
                                TextView tv;
                                tv = (TextView) LayoutInflater.from(PlayAndDateAct.this).inflate(R.layout.layout_date_item_tag, flow_hope, false);
                                tv.setText(o);
                                return tv;
                            }
                        });
                        flow_hope.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
                            @Override
                            public void onSelected(Set<Integer> selectPosSet) {
                                // Stores positions, not labels; publishPost maps them back to text
                                // through the flow_hope adapter, so that adapter must still be the
                                // one the positions came from.
                                idList = selectPosSet;
                            }
                        });
                    }

                    @Override
                    public void onError(ErrorException errorException) {
                        super.onError(errorException);
                        // After the default error handling, reports the failing endpoint path as a
                        // custom analytics event.
                        ReportUMCustomEventUtils.reportNetworkError("/paradisebj/api/appointment/anticipants");
                    }
                });
    }

    public final void loadTypeList() {
        // Same pattern as loadHopeList, applied to flow_type, with the chosen positions stored in
        // typeInteger.
        ServiceFactory.createDefaultService(AppApiService.class)
                .getDateTypeList()
                .compose(new RemoteTransformer<>(this))
                .compose(new LifeCycleTransformer<>(this))
                .subscribe(new ToastObserver<TypeBean>(this) {
                    @Override
                    public void onCatchNext(TypeBean typeBean) throws Exception {
                        flow_type.setAdapter(new TagAdapter<String>(typeBean.getList()) {
                            @Override
                            public View getView(FlowLayout parent, int position, String o) {
                                TextView tv;
                                tv = (TextView) LayoutInflater.from(PlayAndDateAct.this).inflate(R.layout.layout_date_item_tag, flow_type, false);
                                tv.setText(o);
                                return tv;
                            }
                        });
                        flow_type.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
                            @Override
                            public void onSelected(Set<Integer> selectPosSet) {
                                typeInteger = selectPosSet;
                            }
                        });
                    }

                    @Override
                    public void onError(ErrorException errorException) {
                        super.onError(errorException);
                        ReportUMCustomEventUtils.reportNetworkError("/paradisebj/api/appointment/types");
                    }
                });
    }

    /**
     * Requires at least one type, at least one tag from flow_hope, and both pickers used. The day
     * and time count as set once their text no longer equals the literals "日期" and "具体时间". For
     * example, a chosen type and wish with the time untouched returns false, and the publish click
     * shows a toast instead of posting.
     */
    public final boolean isFormComplete() {
        boolean fixType = false;
        boolean fixHope = false;
        boolean fixTime = false;
        if (typeInteger != null && typeInteger.size() != 0) {
            fixType = true;
        }
        if (idList != null && idList.size() != 0) {
            fixHope = true;
        }
        if (!tvDay.getText().toString().equals("日期") && !tvTime.getText().toString().equals("具体时间")) {
            fixTime = true;
        }
        return fixType && fixTime && fixHope;
    }

    /**
     * 文字框输入监听
     */
    @OnTextChanged(value = R.id.edit_date,
            callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void onTextChanged(Editable s) {
        // Updates the counter after every edit from the current length, so typing twelve
        // characters shows "12/30".
        tvNum.setText(s.length() + "/30");
    }

    /**
     * 删除图片事件
     */
    @Subscribe
    public void onDelPicEvent(PublishDelPicEvent event) {
        // Same removal path as the grid's remove badge, driven by an EventBus event that carries
        // the grid position. With all three slots full it first restores the add cell, so the
        // position still matches both lists.
        if (selectedMedia.size() == 3) {
            AddPicItem picItem = new AddPicItem(2);
            picAdapter.addData(picItem);
        }
        picAdapter.removeAt(event.position);
        selectedMedia.remove(event.position);
    }

    /**
     * 请求相机权限
     */
    public final void requestCameraPermission() {
        // Camera capture also asks for both storage permissions. A grant opens the camera, a
        // denial may offer the app settings, and the rationale callback asks the user before
        // resuming.
        AndPermission.with(this).runtime()
                .permission("android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE")
                .onGranted(permissions -> {
                    // Permissions are allowed.
                    onCameraPermissionGranted(permissions);
                })
                .onDenied(permissions -> {
                    // Permissions are not allowed.
                    showPermissionSettingDialog(permissions);
                })
                .rationale((context, permissions, executor) -> {
                    // Show friendly reason why you need this permission.
                    showPermissionRationale(context, permissions, executor);
                })
                .start();
    }

    /**
     * 拍照权限同意后回调
     */
    private void onCameraPermissionGranted(List<String> permissions) {
        openCamera();
    }

    /**
     * 请求相册权限
     */
    public final void requestStoragePermission() {
        // Album access asks only for the two storage permissions; a grant opens the gallery
        // picker.
        AndPermission.with(this).runtime()
                .permission("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE")
                .onGranted(permissions -> {
                    // Storage permission are allowed.
                    onStoragePermissionGranted(permissions);
                })
                .onDenied(permissions -> {
                    // Storage permission are not allowed.
                    showDeniedSettingDialog(permissions);
                })
                .rationale((context, permissions, executor) -> {
                    // Show friendly reason why you need this permission.
                    showDeniedRationale(context, permissions, executor);
                })
                .start();
    }

    private void onStoragePermissionGranted(List<String> permissions) {
        openGalleryPicker();
    }

    private void showPermissionRationale(Context context, List<String> permissions, RequestExecutor executor) {
        // Returns without a dialog while the activity is finishing; in that case neither execute
        // nor cancel is called on the executor.
        if (isFinishing()) {
            return;
        }
        new AlertDialog.Builder(this)
                .setMessage(R.string.permission_denied_text)
                .setPositiveButton(R.string.common_hint_sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // execute resumes the pending permission request; the negative button
                        // calls cancel instead.
                        executor.execute();
                    }
                })
                .setNegativeButton(R.string.common_hint_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        executor.cancel();
                    }
                }).create().show();
    }

    private void showDeniedRationale(Context context, List<String> permissions, RequestExecutor executor) {
        // Same guard and dialog as showPermissionRationale, used by the storage request.
        if (isFinishing()) {
            return;
        }
        new AlertDialog.Builder(this)
                .setMessage(R.string.permission_denied_text)
                .setPositiveButton(R.string.common_hint_sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        executor.execute();
                    }
                })
                .setNegativeButton(R.string.common_hint_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        executor.cancel();
                    }
                }).create().show();
    }

    private void showPermissionSettingDialog(List<String> permissions) {
        // Only permissions the user has denied permanently lead to the settings dialog; an
        // ordinary denial shows nothing here.
        if (AndPermission.hasAlwaysDeniedPermission(this, permissions)) {
            if (isFinishing()) {
                return;
            }
            new AlertDialog.Builder(this)
                    .setMessage(R.string.permission_setting_text)
                    .setNegativeButton(R.string.common_hint_cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .setPositiveButton(R.string.common_hint_sure, (dialog, which) -> openAppSettings(dialog, which)).show();
        }
    }

    private void showDeniedSettingDialog(List<String> permissions) {
        // Same check and dialog as showPermissionSettingDialog, reached from the storage request.
        if (AndPermission.hasAlwaysDeniedPermission(this, permissions)) {
            if (isFinishing()) {
                return;
            }
            new AlertDialog.Builder(this)
                    .setMessage(R.string.permission_setting_text)
                    .setNegativeButton(R.string.common_hint_cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .setPositiveButton(R.string.common_hint_sure, (dialog, which) -> openDeniedAppSettings(dialog, which)).show();
        }
    }

    private void openDeniedAppSettings(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Opens the system details page for this app's own package, where the user can grant the
        // permissions by hand.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
    }

    private void openAppSettings(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Same intent as openDeniedAppSettings, reached from the camera flow.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
    }


    public final void openCamera() {
        // Compares the grid size, photos plus the add cell, against three. The add cell that leads
        // here is only shown while fewer than three photos are chosen.
        if (picItems.size() > 3) {
            ToastUtils.showShort("您最多只能选择3张照片");
            return;
        }
        PictureSelector.create(PlayAndDateAct.this)
                .openCamera(PictureMimeType.ofImage())
                .theme(R.style.picture_white_style)
                .imageEngine(GlideEngine.getInstance())
                .selectionMode(PictureConfig.MULTIPLE)
                .isCompress(true) //是否压缩
                .minimumCompressSize(500)
                .compressSavePath(PathUtils.getCompressPath())
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .isAndroidQTransform(false)
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(List<LocalMedia> result) {
                        // Only the first captured item is used. Below three photos the new cell
                        // goes just before the add cell; reaching three drops the add cell and
                        // appends, so [A,B,+] plus C gives [A,B,C].
                        selectedMedia.add(result.get(0));
                        AddPicItem pic = new AddPicItem(1);
                        pic.setPic(QFileUtils.getAvailableFile(result.get(0)).getAbsolutePath());

                        if (selectedMedia.size() < 3) {
                            picItems.add(picItems.size() - 1, pic);
                        } else {
                            picItems.remove(picItems.size() - 1);
                            picItems.add(pic);
                        }
                        // picItems was edited directly rather than through adapter insert or
                        // remove calls, so the whole grid is redrawn.
                        picAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    public final void openGalleryPicker() {
        PictureSelector.create(PlayAndDateAct.this)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_white_style)
                .selectionData(selectedMedia)
                .setPictureWindowAnimationStyle(PicSelectUtil.getWindowAnimationStyle())
                .imageEngine(GlideEngine.getInstance())
                .selectionMode(PictureConfig.MULTIPLE)
                .maxSelectNum(MAX_PIC_COUNT)
                .isPageStrategy(true, 20, true)
                .imageSpanCount(GRID_SPAN_COUNT)
                .isCamera(false)
                .isGif(false)
                .isEnableCrop(false)
                .isCompress(true) //是否压缩
                .minimumCompressSize(500)
                .compressSavePath(PathUtils.getCompressPath())
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .isAndroidQTransform(false)
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(List<LocalMedia> result) {
                        // The picker result replaces the selection wholesale, and the grid list is
                        // rebuilt from it: two photos give [A,B,+], three give [A,B,C] with no add
                        // cell.
                        selectedMedia.clear();
                        selectedMedia.addAll(result);

                        picItems = new ArrayList<>();
                        for (LocalMedia localMedia : selectedMedia) {
                            AddPicItem pic = new AddPicItem(1);
                            pic.setPic(QFileUtils.getAvailableFile(localMedia).getAbsolutePath());
                            picItems.add(pic);
                        }
                        if (picItems.size() < MAX_PIC_COUNT) {
                            AddPicItem picItem = new AddPicItem(2);
                            picItems.add(picItem);
                        }
                        // picItems now refers to a new list, so it is handed to the adapter with
                        // setNewInstance instead of a notify call.
                        picAdapter.setNewInstance(picItems);

                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    //压缩图片
    private List<File> compressImages(List<String> paths) throws Exception {
        // Luban's get() compresses synchronously and can throw, which is why it runs inside the
        // map step on the io scheduler.
        return Luban.with(this).load(paths).setTargetDir(PathUtils.getCompressPath()).get();
    }

    public final void uploadPicturesThenPublish(List<AddPicItem> imageItems) {
        List<String> localPaths = new ArrayList<>();
        for (AddPicItem item : imageItems) {
            // Only photo cells (type 1) are uploaded; the add cell is skipped.
            if (item.getItemType() == 1) {
                localPaths.add(item.getPic());
            }
        }
        // Dismissed by the compression or upload error callbacks or by the publish response.
        MLoadingDialog.showDefault(this);
        // Compression runs on an io thread, and the result comes back on the main thread. There
        // the compressed paths are handed to OssService with the POSTBAR_PREFIX key prefix.
        Flowable.just(localPaths)
                .map(paths -> compressImages(paths))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<File>>() {
                    @Override
                    public void accept(List<File> files) throws Exception {
                        List<String> compressPaths = new ArrayList<>();
                        for (File file : files) {
                            compressPaths.add(file.getAbsolutePath());
                        }
                        OssService ossService = new OssService(new OssService.picResultCallback() {
                            @Override
                            public void onError() {
                                MLoadingDialog.dismissFor(PlayAndDateAct.this);
                            }

                            @Override
                            public void onSuccess(PutObjectResult result, String uploadFilePath, String ossKey, List<UploadPicBean> list) {
                                // Publishing starts from the upload callback with the uploaded
                                // picture list and type 0; the loading dialog stays up until
                                // publishPost's response.
                                publishPost(list, 0);
                            }

                            @Override
                            public void onProgress(float percentage) {

                            }
                        }, PlayAndDateAct.this);
                        ossService.putFilesWithPrefix(compressPaths, OssService.POSTBAR_PREFIX);

                    }
                }, throwable -> MLoadingDialog.dismissFor(PlayAndDateAct.this));
    }

    public final void publishPost(List<UploadPicBean> list, int type) {
        // Needs typeInteger and idList to be non-null and idList to be non-empty, which
        // isFormComplete ensures before the first call; resends from the dialogs reuse the same
        // selections.
        Iterator<Integer> iterator = typeInteger.iterator();
        Iterator<Integer> integerIterator = idList.iterator();
        StringBuilder builder = new StringBuilder();
        StringBuilder idBuilder = new StringBuilder();
        // Uses only the first position the type set yields, so the post carries a single meeting
        // type.
        if (iterator.hasNext()) {
            int pos = iterator.next();
            builder.append(((String) flow_type.getAdapter().getItem(pos)));
            appointmentBean.setMeetType(builder.toString());
        }
        // Joins the hope labels with "、" and drops the trailing separator. For example, labels X
        // and Z build "X、Z、" and end as "X、Z". An empty set would make deleteCharAt(-1) throw.
        while (integerIterator.hasNext()) {
            int idPos = integerIterator.next();
            idBuilder.append(((String) flow_hope.getAdapter().getItem(idPos)) + "、");
        }
        idBuilder.deleteCharAt(idBuilder.length() - 1);
        appointmentBean.setAnticipant(idBuilder.toString());
        appointmentBean.setContent(editDate.getText().toString().trim());
        // type is 0 for a normal publish and 1 when the user chose to pay from the VIP dialog or
        // the free-limit dialog.
        appointmentBean.setType(type);
        if (!tvDay.getText().toString().equals("日期") && !tvTime.getText().toString().equals("具体时间")) {
            // Adds seconds, so a time text of "09:05" is sent as "09:05:00" after the day and a
            // space.
            appointmentBean.setMeetTime(tvDay.getText().toString() + " " + tvTime.getText().toString() + ":00");
        }
        appointmentBean.setPics(list);
        ServiceFactory.createDefaultService(AppApiService.class).publishDate(appointmentBean)
                .compose(new RemoteTransformer<>(this))
                .compose(new LifeCycleTransformer<>(this))
                .subscribe(new ToastObserver<Void>(this) {
                    @Override
                    public void onCatchNext(Void aVoid) throws Exception {
                        ToastUtils.showShort("发布成功");
                        // The loading dialog from uploadPicturesThenPublish is closed only here or
                        // in the error path, and then the screen closes.
                        MLoadingDialog.dismissFor(PlayAndDateAct.this);
                        finish();
                    }

                    @Override
                    public void onError(ErrorException errorException) {
                        // Unlike the list loaders, this does not call super.onError. Known codes
                        // open a dialog; only other codes show the server message and are
                        // reported.
                        MLoadingDialog.dismissFor(PlayAndDateAct.this);
                        switch (errorException.errorCode) {
                            case 502://钻石余额不足
                                showRechargeDialog(list, 1);
                                break;
                            case 505://真人认证
                                showAuthDialog();
                                break;
                            case 511://余额不足，前往充值聊天币
                                showRechargeDialog(list, 3);
                                break;
                            case 1002://会员提示
                                showVipDialog(list);
                                break;
                            case 1003://免费发布次数已用完
                                showRechargeDialog(list, 2);
                                break;
                            default:
                                ToastUtils.showShort(errorException.message);
                                ReportUMCustomEventUtils.reportNetworkError("/paradisebj/api/appointment/save");

                                break;

                        }
                    }
                });
    }

    public final void showAuthDialog() {

        // Confirm opens AuthAct; this dialog does not resend the post.
        new CommonHintDialog.Builder(this)
                .setContent("真人认证才能发布")
                .setCancelText("取消")
                .setConfirmText("去认证")
                .setConfirmClickListener(new CommonHintDialog.CommonConfirmClickListener() {
                    @Override
                    public void onConfirmClick() {
                        AuthAct.start(PlayAndDateAct.this);
                    }
                })
                .create()
                .show();
    }

    public final void showVipDialog(List<UploadPicBean> picItems) {
        // Confirm opens VipRechargeAct, while the cancel button is the paid path and resends the
        // same pictures through publishPost with type 1.
        new CommonVipDialog.Builder(this)
                .setContent("每次发布需消耗2钻石哦")
                .setConfirmText("领取会员，免费发布")
                .setCancelText("付费发布")
                .setConfirmClickListener(new CommonVipDialog.ConfirmClickListener() {
                    @Override
                    public void onConfirmClick() {
                        VipRechargeAct.start(PlayAndDateAct.this);
                    }
                })
                .setCancelClickListener(new CommonVipDialog.CancelClickListener() {
                    @Override
                    public void onCancelClick() {
                        publishPost(picItems, 1);
                    }
                })
                .create()
                .show();

    }


    /**
     * 展示充值对话框
     */
    public final void showRechargeDialog(List<UploadPicBean> picItems, int todoAction) {
        final String mainTitle;
        final String subTitle = "取消";
        String confirmText = "充值";
        switch (todoAction) {
            case 2:
                mainTitle = "您今天3次免费发布次数已用完，可消耗2钻石发布";
                confirmText = "付费发布";
                break;
            case 1:
            case 3:
                mainTitle = "您的钻石余额不足请充值";
                break;
            default:
                mainTitle = "";
                confirmText = "确定";
                break;
        }
        new CommonHintDialog.Builder(this)
                .setContent(mainTitle)
                .setCancelText(subTitle)
                .setConfirmText(confirmText)
                .setConfirmClickListener(new CommonHintDialog.CommonConfirmClickListener() {
                    @Override
                    public void onConfirmClick() {
                        if (todoAction == 1) {
                            RechargeDiamondAct.start(PlayAndDateAct.this);
                        } else if (todoAction == 2) {
                            publishPost(picItems, 1);
                        } else if (todoAction == 3) {
                            RechargeChatCoinAct.start(PlayAndDateAct.this);
                        }
                    }
                })
                .create()
                .show();


    }


}
