/*
 * Collects one photo and two videos for an identity check, shows previews, uploads all three and
 * submits the resulting remote paths. picPath, videoPath2 and videoPath3 are shared state: the
 * pickers fill them, and submit and the play buttons read them. The visibility of the three
 * tv_modify labels doubles as the "already chosen" flag, so a tap on a preview either opens the
 * picker or, once chosen, previews the photo or does nothing for a video. submit first checks that
 * all three paths exist, uploads them in a fixed order, maps the returned list by index onto the
 * request, and on server success posts AuthUploadEvent and closes the screen.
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
import com.dalmelia.ui.primsg.activity.PriMsgVideoPlayAct;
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
import com.ralmero.baselib.utils.PathUtils;
import com.ralmero.baselib.utils.PicSelectUtil;
import com.ralmero.baselib.utils.QFileUtils;
import com.ralmero.baselib.utils.ReportUMCustomEventUtils;
import com.ralmero.baselib.widget.MLoadingDialog;
import com.ralmero.yr.R;
import com.ralmero.yr.apiservice.AppApiService;
import com.ralmero.yr.bean.UploadIdentifyVideoRequestBean;
import com.ralmero.yr.event.AuthUploadEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 视频验证界面
 */
public class VideoAuthAct extends BaseActivity {
	@BindView(R.id.iv1)
	public ImageView iv1;//照片封面
	@BindView(R.id.iv2)
	public ImageView iv2;//背景视频
	@BindView(R.id.iv3)
	public ImageView iv3;//邀请视频
	@BindView(R.id.iv_play2)
	public ImageView ivPlay2;
	@BindView(R.id.iv_play3)
	public ImageView ivPlay3;
	@BindView(R.id.tv_modify1)
	public TextView tvModify1;
	@BindView(R.id.tv_modify2)
	public TextView tvModify2;
	@BindView(R.id.tv_modify3)
	public TextView tvModify3;

	/**
	 * Absolute local path of the chosen photo; empty until pickPicture succeeds, and submit
	 * refuses to run while it is empty.
	 */
	public String picPath;
	/**
	 * Local paths of the two videos, filled by pickVideo with type 1 and with any other type
	 * respectively.
	 */
	public String videoPath2;
	public String videoPath3;

	/**
	 * Starts the screen with no extras, so every path begins empty.
	 */
	public static void launch(Context context) {
		Intent intent = new Intent(context, VideoAuthAct.class);
		context.startActivity(intent);
	}

	@Override
	public void initImmersionBar() {
		super.initImmersionBar();
		ImmersionBar.with(this)
				.titleBar(R.id.toolbar)
				.statusBarDarkFont(true, 0.2f).init();
	}

	@Override
	public boolean isRegisterEventBus() {
		return false;
	}

	@Override
	public boolean isToolbarShown() {
		return true;
	}

	@Override
	public int getLayoutId() {
		return R.layout.act_video_auth;
	}

	@Override
	public void initView() {

	}

	@Override
	public String getTitleText() {
		return "视频认证";
	}

	@Override
	public void initData() {

	}


	@OnClick({R.id.iv1, R.id.iv2, R.id.iv3,
			R.id.iv_play2, R.id.iv_play3,
			R.id.tv_modify1, R.id.tv_modify2, R.id.tv_modify3,
			R.id.commit})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.iv1:
				// A gone label means no photo yet, so the tap opens the picker; after a pick the
				// same tap opens a full preview of picPath.
				if (tvModify1.getVisibility() == View.GONE) {
					pickPicture();
				} else {
					PriMsgPreviewPicAct.start(this, picPath);
				}
				break;
			case R.id.iv2:
				// Once a video is chosen, tapping its cover does nothing; replacing it goes
				// through tv_modify2 and playback through iv_play2.
				if (tvModify2.getVisibility() == View.GONE) {
					pickVideo(1);
				}
				break;
			case R.id.iv3:
				if (tvModify3.getVisibility() == View.GONE) {
					pickVideo(2);
				}
				break;
			// pickVideo makes this play icon visible only in the same step that sets videoPath2.
			case R.id.iv_play2:
				PriMsgVideoPlayAct.start(this, videoPath2);
				break;
			case R.id.iv_play3:
				PriMsgVideoPlayAct.start(this, videoPath3);
				break;
			case R.id.tv_modify1:
				pickPicture();
				break;
			case R.id.tv_modify2:
				pickVideo(1);
				break;
			case R.id.tv_modify3:
				pickVideo(2);
				break;
			case R.id.commit:
				submit();
				break;

		}
	}

	public final void submit() {
		// TextUtils.isEmpty treats null and "" alike, so all three picks are required before any
		// upload starts.
		if (TextUtils.isEmpty(picPath) || TextUtils.isEmpty(videoPath2) || TextUtils.isEmpty(videoPath3)) {
			ToastUtils.showShort("请完善资料");
		} else {
			// onSuccess maps imgList entries 0, 1 and 2 to the photo, background video and invite
			// video, matching the order added here, so this order must not change.
			List<String> paths = new ArrayList<>();
			paths.add(picPath);
			paths.add(videoPath2);
			paths.add(videoPath3);
			// Each outcome below dismisses this dialog: upload failure, request failure and
			// request success.
			MLoadingDialog.showWithMessage(this, "正在上传");
			OssService ossService = new OssService(new OssService.picResultCallback() {

				@Override
				public void onProgress(float progress) {
				}

				@Override
				public void onSuccess(PutObjectResult putObjectResult, String uploadFilePath, String ossPath, List<UploadPicBean> imgList) {
					UploadIdentifyVideoRequestBean requestBean = new UploadIdentifyVideoRequestBean();
					requestBean.setBackgroundPic(imgList.get(0).getPic());
					requestBean.setBackgroundVideo(imgList.get(1).getPic());
					requestBean.setInviteVideo(imgList.get(2).getPic());
					// The remote paths are sent to the server only after the uploads report
					// success.
					ServiceFactory.createDefaultService(AppApiService.class)
							.uploadIdentifyVideo(requestBean)
							.compose(new RemoteTransformer<>(VideoAuthAct.this))
							.compose(new LifeCycleTransformer<>(VideoAuthAct.this))
							.subscribe(new ToastObserver<Object>(VideoAuthAct.this) {
								@Override
								public void onCatchNext(Object o) throws Exception {
									// Other screens learn about the submission through this event;
									// the screen then closes so it cannot be submitted twice.
									EventBus.getDefault().post(new AuthUploadEvent());
									MLoadingDialog.dismissFor(VideoAuthAct.this);
									ToastUtils.showShort("提交成功，请耐心等待审核结果");
									VideoAuthAct.this.finish();
								}

								@Override
								public void onError(ErrorException e) {
									// The failed endpoint is reported before super.onError runs
									// ToastObserver's own error handling.
									ReportUMCustomEventUtils.reportNetworkError("/paradisebj/api/auth/uploadVideoAuth");
									MLoadingDialog.dismissFor(VideoAuthAct.this);
									super.onError(e);
								}
							});
				}

				@Override
				public void onError() {
					MLoadingDialog.dismissFor(VideoAuthAct.this);
				}
			}, this);
			ossService.putFilesWithPrefix(paths, OssService.POSTBAR_PREFIX);


		}
	}

	/**
	 * Opens the gallery for one image with no camera, no GIFs and no cropping; the result is
	 * compressed into the path from PathUtils, with images under 500 KB left as they are.
	 */
	public final void pickPicture() {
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
						// A null or empty result leaves the previous path, preview and label
						// unchanged.
						if (result != null && result.size() > 0) {
							// The absolute path of the file QFileUtils returns for the pick is
							// what submit later uploads.
							picPath = QFileUtils.getAvailableFile(result.get(0))
									.getAbsolutePath();

							GlideApp.with(VideoAuthAct.this)
									.load(picPath)
									.into(iv1);
							// Showing the label marks the photo as chosen, which changes what
							// tapping iv1 does.
							tvModify1.setVisibility(View.VISIBLE);
						}

					}

					@Override
					public void onCancel() {
					}
				});
	}

	/**
	 * Uses the same gallery settings as pickPicture but for videos; type 1 fills the
	 * background-video slot and any other value, such as 2, fills the invite-video slot.
	 */
	public final void pickVideo(int type) {

		PictureSelector.create(this)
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
				.minimumCompressSize(500)
				.compressSavePath(PathUtils.getCompressPath())
				.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
				.isAndroidQTransform(false)
				.forResult(new OnResultCallbackListener<LocalMedia>() {
					@Override
					public void onResult(List<LocalMedia> result) {
						if (result != null && result.size() > 0) {
							// For example, pickVideo(2) from iv3 or tv_modify3 goes to the else
							// branch and sets videoPath3.
							if (type == 1) {
								videoPath2 = QFileUtils.getAvailableFile(result.get(0))
										.getAbsolutePath();
								// The play icon appears only once a path exists for it to play.
								ivPlay2.setVisibility(View.VISIBLE);
								GlideApp.with(VideoAuthAct.this)
										.load(videoPath2)
										.into(iv2);
								tvModify2.setVisibility(View.VISIBLE);
							} else {
								videoPath3 = QFileUtils.getAvailableFile(result.get(0))
										.getAbsolutePath();
								ivPlay3.setVisibility(View.VISIBLE);
								GlideApp.with(VideoAuthAct.this)
										.load(videoPath3)
										.into(iv3);
								tvModify3.setVisibility(View.VISIBLE);
							}
						}

					}

					@Override
					public void onCancel() {
					}
				});
	}
}
