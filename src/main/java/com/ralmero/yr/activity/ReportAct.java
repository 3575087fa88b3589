/*
 * Collects a report about another user and sends it through ReportUserPresenterImpl. The reported
 * user id arrives in the key_user_id extra, the reason comes from four selectable texts, the
 * detail text is optional except for the fourth reason, and a mobile number is required. Up to
 * three gallery images are held twice: as LocalMedia in selectedMedia for the picker and upload,
 * and as AddPicItem entries in the adapter list, where a type-2 entry without a picture is added
 * while fewer than three entries exist. Tapping the right button validates the form; with no
 * images the request goes straight to the presenter, otherwise the images are compressed on an IO
 * thread, uploaded with OssService, and the request carries the uploaded picture data. The
 * presenter answers through onReportSuccess or onReportFailure, and each of them closes the
 * loading dialog.
 */
package com.ralmero.yr.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.gyf.immersionbar.ImmersionBar;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.ralmero.baselib.base.BaseActivity;
import com.ralmero.baselib.ext.GlideEngine;
import com.ralmero.baselib.net.oss.OssService;
import com.ralmero.baselib.net.oss.entity.UploadPicBean;
import com.ralmero.baselib.utils.CheckClickUtils;
import com.ralmero.baselib.utils.PathUtils;
import com.ralmero.baselib.utils.PicSelectUtil;
import com.ralmero.baselib.utils.QFileUtils;
import com.ralmero.baselib.widget.CommonItemDecoration;
import com.ralmero.baselib.widget.MLoadingDialog;
import com.ralmero.yr.R;
import com.ralmero.yr.adapter.PublishPicAdapter;
import com.ralmero.yr.bean.AddPicItem;
import com.ralmero.yr.bean.ReportRequestBean;
import com.ralmero.yr.contract.AppContract;
import com.ralmero.yr.presenter.ReportUserPresenterImpl;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import top.zibin.luban.Luban;

/**
 * 举报用户
 */
public class ReportAct extends BaseActivity implements AppContract.ReportUserView{

  /**
   * Status-bar placeholder handed to ImmersionBar in initImmersionBar.
   */
  @BindView(R.id.view_status)
  public View viewStatus;

  @BindView(R.id.et_phone)
  public EditText etPhone;
  @BindView(R.id.rv_pic)
  public RecyclerView rvPic;
  @BindView(R.id.tv_reason_1)
  public TextView tvReason1;
  @BindView(R.id.tv_reason_2)
  public TextView tvReason2;
  @BindView(R.id.tv_reason_3)
  public TextView tvReason3;
  @BindView(R.id.tv_reason_4)
  public TextView tvReason4;
  @BindView(R.id.et_reason_detail)
  public EditText etReasonDetail;
  @BindView(R.id.tv_reason_num)
  public TextView tvReasonNum;

  /**
   * Passed to PublishPicAdapter; onResult rebuilds this same list in place and then calls
   * notifyDataSetChanged instead of giving the adapter a new list.
   */
  public List<AddPicItem> picItems;
  /**
   * Current picker selection, passed back through selectionData so the gallery opens with it
   * preselected; its size decides whether submitReport uploads anything.
   */
  public ArrayList<LocalMedia> selectedMedia;
  public PublishPicAdapter picAdapter;
  /**
   * Falls back to 0 when the extra is absent.
   */
  public long beReportUid;
  /**
   * Set only by selectReason and sent as reportClassify; it is an empty string while no reason is
   * chosen.
   */
  public String reasonText;

  public ReportUserPresenterImpl presenter;

  /**
   * The id travels under key_user_id, the same key initData reads.
   */
  public static void startReport(Context context, long userId){
    Intent intent = new Intent(context, ReportAct.class);
    intent.putExtra("key_user_id", userId);
    context.startActivity(intent);
  }

  /**
   * Starts with one type-2 entry and an empty selection. initListener and initView dereference
   * picAdapter, so this has to run before them.
   */
  @Override
  public void initData() {
    beReportUid = getIntent().getLongExtra("key_user_id", 0L);

    picItems = new ArrayList<>();
    selectedMedia = new ArrayList<>();
    picItems.add(new AddPicItem(2));
    picAdapter = new PublishPicAdapter(picItems);
    // These child ids route taps to the listener set in initListener; iv_pic falls into its
    // default branch.
    picAdapter.addChildClickViewIds(R.id.iv_pic, R.id.iv_pic_remove, R.id.rl_add);

    initPresenter();
  }

  public final void initPresenter() {
    presenter = new ReportUserPresenterImpl();
    presenter.attachView(this);
  }

  @Override
  public void initListener() {
    super.initListener();
    picAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
      @Override
      public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

        if (CheckClickUtils.isFastClick()) {
          return;
        }
        switch (view.getId()) {
          case R.id.iv_pic_remove:
            // The same position is removed from both selectedMedia and the adapter, which relies
            // on picture entries coming first in the same order in both lists, as onResult builds
            // them. Example: with [A, B, type-2], removing position 1 drops B from both lists and
            // leaves [A, type-2].
            selectedMedia.remove(position);
            picAdapter.remove(position);
            // After a removal fewer than three entries remain, so this restores the type-2 entry
            // when it was absent, which happens only after three pictures were chosen.
            addPicItemIfNeeded();
            break;
          case R.id.rl_add:
            requestStoragePermission();
            break;
          default:
            break;
        }
      }
    });
    // Taps on the inherited right button run validation and submission.
    rightButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (CheckClickUtils.isFastClick()) {
          return;
        }
        validateAndSubmit();
      }
    });
  }

  @Override
  public void initView() {
    // Three columns with 6 dp spacing, so the grid holds the three-image limit in one row.
    rvPic.setLayoutManager(new GridLayoutManager(this, 3));
    rvPic.addItemDecoration(new CommonItemDecoration(3, SizeUtils.dp2px(6), false));
    rvPic.setAdapter(picAdapter);
  }

  /**
   * Adds a type-2 entry only when there are fewer than three entries and none of them is already
   * type 2, so repeated calls never add a second one. Example: [pic, pic] gains one entry, while
   * [pic, type-2] is left unchanged.
   */
  public final void addPicItemIfNeeded() {
    if (picAdapter != null && picAdapter.getData().size() < 3) {
      boolean hasAddItem = false;
      for (int i = 0; i < picAdapter.getData().size(); i++) {
        if (picAdapter.getData().get(i).getItemType() == 2) {
          hasAddItem = true;
        }
      }
      if (!hasAddItem) {
        picAdapter.addData(new AddPicItem(2));
      }
    }
  }

  /**
   * Reason codes that only selectReason and validateAndSubmit interpret; REASON_TYPE_NONE blocks
   * submission.
   */
  public final int REASON_TYPE_NONE = -1;
  public final int REASON_TYPE_1 = 1;
  public final int REASON_TYPE_2 = 2;
  public final int REASON_TYPE_3 = 3;
  public final int REASON_TYPE_4 = 4;
  public int reasonType = REASON_TYPE_NONE;


  @OnClick({R.id.tv_reason_1, R.id.tv_reason_2, R.id.tv_reason_3, R.id.tv_reason_4})
  public void btnClick(View view) {
    switch (view.getId()) {
      case R.id.tv_reason_1:
        selectReason(REASON_TYPE_1);
        break;
      case R.id.tv_reason_2:
        selectReason(REASON_TYPE_2);
        break;
      case R.id.tv_reason_3:
        selectReason(REASON_TYPE_3);
        break;
      case R.id.tv_reason_4:
        selectReason(REASON_TYPE_4);
        break;
      default:
        selectReason(REASON_TYPE_NONE);
        break;
    }
  }

  /**
   * Stores the type, sets reasonText to the label that becomes reportClassify, and marks exactly
   * one of the four reason views selected. An unknown type clears reasonText and deselects all
   * four.
   */
  public final void selectReason(int type) {
    reasonType = type;
    switch (type) {
      case REASON_TYPE_1:
        reasonText = "传播色情、暴力、反动等不良信息";
        tvReason1.setSelected(true);
        tvReason2.setSelected(false);
        tvReason3.setSelected(false);
        tvReason4.setSelected(false);
        break;
      case REASON_TYPE_2:
        reasonText = "广告";
        tvReason1.setSelected(false);
        tvReason2.setSelected(true);
        tvReason3.setSelected(false);
        tvReason4.setSelected(false);
        break;
      case REASON_TYPE_3:
        reasonText = "欺诈";
        tvReason1.setSelected(false);
        tvReason2.setSelected(false);
        tvReason3.setSelected(true);
        tvReason4.setSelected(false);
        break;
      case REASON_TYPE_4:
        reasonText = "其他";
        tvReason1.setSelected(false);
        tvReason2.setSelected(false);
        tvReason3.setSelected(false);
        tvReason4.setSelected(true);
        break;
      default:
        reasonText = "";
        tvReason1.setSelected(false);
        tvReason2.setSelected(false);
        tvReason3.setSelected(false);
        tvReason4.setSelected(false);
        break;
    }
  }

  @Override
  public void initImmersionBar() {
    super.initImmersionBar();
    if(!isFinishing() && viewStatus != null){
      // keyboardEnable makes ImmersionBar adjust the layout when the soft keyboard opens over the
      // inputs.
      ImmersionBar.with(this).statusBarView(viewStatus)
          .keyboardEnable(true)
          .keyboardMode(16)
          .statusBarDarkFont(true, 0.2f)
          .init();
    }
  }

  @Override
  public String getRightText() {
    return "提交";
  }

  /**
   * Requests both storage permissions and opens the picker only when they are granted. On a
   * permanent denial, a dialog offers to open this app's system details page. The rationale dialog
   * lets the user retry through executor.execute or give up through executor.cancel. No dialog is
   * shown once the activity is finishing.
   */
  public final void requestStoragePermission() {
    AndPermission.with(this).runtime()
        .permission("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE")
        .onGranted(new Action<List<String>>() {
          @Override
          public void onAction(List<String> data) {
            pickPictures();
          }
        })
        .onDenied(new Action<List<String>>() {
          @Override
          public void onAction(List<String> permissions) {
            if (AndPermission.hasAlwaysDeniedPermission(ReportAct.this, permissions)) {
              if (!isFinishing()) {
                new AlertDialog.Builder(ReportAct.this)
                    .setMessage(R.string.permission_setting_text)
                    .setNegativeButton(R.string.common_hint_cancel, (dialog, which) -> dialog.dismiss())
                    .setPositiveButton(R.string.common_hint_sure, (dialog, which) -> {
                      dialog.dismiss();
                      Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                      // The package-scheme URI points the settings screen at this app's own
                      // details page.
                      Uri uri = Uri.fromParts("package", getPackageName(), null);
                      intent.setData(uri);
                      startActivity(intent);
                    }).show();
              }
            }
          }
        })
        .rationale(new Rationale<List<String>>() {
          @Override
          public void showRationale(Context context, List<String> data, final RequestExecutor executor) {
            if (!isFinishing()) {
              new AlertDialog.Builder(ReportAct.this)
                  .setMessage(R.string.permission_denied_text)
                  .setPositiveButton(R.string.common_hint_sure, (dialog, which) -> {
                    dialog.dismiss();
                    executor.execute();
                  })
                  .setNegativeButton(R.string.common_hint_cancel, (dialog, which) -> {
                    dialog.dismiss();
                    executor.cancel();
                  })
                  .create()
                  .show();
            }
          }
        }).start();
  }

  /**
   * 选择多张图片
   */
  public final void pickPictures() {
    // Opens the image gallery with up to three images, no camera, gifs or cropping, and the
    // previous selection preselected. The picker compresses into the compress path, and
    // minimumCompressSize(500) is the size threshold below which it leaves a file uncompressed.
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
            // The result replaces the whole selection rather than being appended, because the
            // picker was given the previous selection. Example: two images give [pic, pic,
            // type-2], and three images give three picture entries and no extra entry.
            selectedMedia.clear();
            selectedMedia.addAll(result);
            picItems.clear();
            for (LocalMedia localMedia : result) {
              AddPicItem item = new AddPicItem(1);
              // The same QFileUtils.getAvailableFile call later produces the upload paths, so
              // display and upload resolve each LocalMedia the same way.
              item.setPic(QFileUtils.getAvailableFile(localMedia).getAbsolutePath());
              picItems.add(item);
            }
            if (picItems.size() < 3) {
              AddPicItem addPicItem = new AddPicItem(2);
              picItems.add(addPicItem);
            }
            picAdapter.notifyDataSetChanged();
          }

          @Override
          public void onCancel() {
          }
        });
  }

  @OnTextChanged(value = R.id.et_reason_detail, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
  public void onTextChanged(Editable editable) {
    // Shows the current length against 50; for example, 12 characters displays 12/50.
    tvReasonNum.setText(editable.length() + "/50");
  }

  /**
   * A reason is required. The trimmed detail text is mandatory only for REASON_TYPE_4. Example:
   * reason 2 with a blank detail passes with an empty detail, while reason 4 with only spaces
   * shows a toast and stops.
   */
  public final void validateAndSubmit() {
    if (reasonType == REASON_TYPE_NONE) {
      Toast.makeText(this, "请选择举报原因", Toast.LENGTH_SHORT).show();
      return;
    }
    String detailContent = etReasonDetail.getText().toString().trim();
    if (reasonType == REASON_TYPE_4) {
      if (TextUtils.isEmpty(detailContent)) {
        Toast.makeText(this, "请填写举报说明", Toast.LENGTH_SHORT).show();
        return;
      }
    }

    submitReport(reasonText, detailContent);
  }

  public final void submitReport(String reason, String detailContent) {
    String phone = etPhone.getText().toString().trim();
    // The phone is checked only after the reason checks; any value that fails
    // RegexUtils.isMobileSimple, including an empty one, stops with a toast.
    if (!RegexUtils.isMobileSimple(phone)) {
      Toast.makeText(this, "请填写手机号", Toast.LENGTH_SHORT).show();
      return;
    }
    //判断图片是否为空 为空则直接请求
    if (selectedMedia == null || selectedMedia.size() == 0) {
      ReportRequestBean requestBean = new ReportRequestBean();
      requestBean.setReportClassify(reason);
      // A blank detail leaves content unset rather than sending an empty string; the upload path
      // follows the same rule.
      if (!TextUtils.isEmpty(detailContent)) {
        requestBean.setContent(detailContent);
      }
      requestBean.setMobile(phone);
      requestBean.setBeReportUid(beReportUid);
      sendReport(requestBean);
    } else {
      uploadPicsAndReport(reason, detailContent, phone);
    }
  }

  /**
   * Takes the picture paths from selectedMedia, compresses them, uploads the results under
   * REPORT_PREFIX, and only then builds and sends the request, so the report is sent after the
   * upload callback succeeds.
   */
  public final void uploadPicsAndReport(String reason, String detailContent, String phone) {
    List<String> oldPics = new ArrayList<>();
    for (LocalMedia localMedia : selectedMedia) {
      oldPics.add(QFileUtils.getAvailableFile(localMedia).getAbsolutePath());
    }
    // The dialog is dismissed on a compression or upload error, report success or report failure.
    MLoadingDialog.showWithMessage(this, "正在上传...");
    // Flowable.just emits the whole path list once; compressImages runs on the io scheduler and
    // the files arrive on the main thread, where the upload is started.
    Flowable.just(oldPics)
        .map(list -> compressImages(list))
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Consumer<List<File>>() {
          @Override
          public void accept(List<File> files) throws Exception {
            List<String> compressPics = new ArrayList<>();
            for (File file : files) {
              compressPics.add(file.getAbsolutePath());
            }
            new OssService(new OssService.picResultCallback() {
              @Override
              public void onSuccess(PutObjectResult result, String key, String url, List<UploadPicBean> picBeans) {
                // If the activity is already finishing, the upload result is dropped and no report
                // is sent.
                if (isFinishing()) {
                  return;
                }
                // Copies only pic, width and height into new beans. picUrl is set only when at
                // least one bean came back, so an empty upload result still sends the report
                // without pictures.
                List<UploadPicBean> uploadPicBeans = new ArrayList<>();
                if (picBeans != null && picBeans.size() > 0) {
                  for (UploadPicBean picBean : picBeans) {
                    UploadPicBean newPicBean = new UploadPicBean();
                    newPicBean.setPic(picBean.getPic());
                    newPicBean.setHeight(picBean.getHeight());
                    newPicBean.setWidth(picBean.getWidth());
                    uploadPicBeans.add(newPicBean);
                  }
                }
                ReportRequestBean requestBean = new ReportRequestBean();
                requestBean.setBeReportUid(beReportUid);
                requestBean.setMobile(phone);
                requestBean.setReportClassify(reason);
                if (!TextUtils.isEmpty(detailContent)) {
                  requestBean.setContent(detailContent);
                }
                if (uploadPicBeans.isEmpty() == false) {
                  requestBean.setPicUrl(uploadPicBeans);
                }
                sendReport(requestBean);
              }

              @Override
              public void onError() {
                MLoadingDialog.dismissFor(ReportAct.this);
              }

              @Override
              public void onProgress(float a) {

              }
            },ReportAct.this).putFilesWithPrefix(compressPics, OssService.REPORT_PREFIX);
          }
        }, new Consumer<Throwable>() {
          @Override
          public void accept(Throwable throwable) throws Exception {
            MLoadingDialog.dismissFor(ReportAct.this);
          }
        });
  }

  //发送举报请求
  public final void sendReport(ReportRequestBean bean) {
    // The outcome returns through onReportSuccess or onReportFailure because this activity was
    // attached as the presenter's view in initPresenter.
    presenter.reportUser(bean);
  }

  /**
   * Compresses the images into the compress path and blocks until it finishes, so it runs only
   * inside the io-scheduled map. An exception reaches the error consumer, which closes the dialog.
   */
  private List<File> compressImages(List<String> images) throws Exception {
    return Luban.with(this).load(images).setTargetDir(PathUtils.getCompressPath()).get();
  }

  @Override
  public void onReportSuccess() {
    // Closes the dialog, confirms with a toast, and finishes the screen.
    MLoadingDialog.dismissFor(this);
    Toast.makeText(ReportAct.this, "举报成功", Toast.LENGTH_SHORT).show();
    finish();
  }

  @Override
  public void onReportFailure(int code, String msg) {
    // Only closes the loading dialog; code and msg are not used here.
    MLoadingDialog.dismissFor(this);
  }

  @Override
  public boolean isFullScreen() {
    return false;
  }

  @Override
  public boolean showRightAction() {
    return true;
  }

  @Override
  public int getLayoutId() {
    return R.layout.act_report;
  }

  @Override
  public String getTitleText() {
    return "举报";
  }
}
