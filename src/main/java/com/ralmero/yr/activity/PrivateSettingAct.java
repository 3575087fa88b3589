/*
 * Shows whether location, camera and microphone permissions are granted, and sends the user to the
 * system app details page to change them. The status labels are refreshed in onResume and again
 * 500 ms after any activity result, using the same checks both times. When location is not
 * granted, the stored latitude, longitude, city and province are cleared through UserManager and
 * the location status is set to false. When it is granted, App.startLocation is called.
 */
package com.ralmero.yr.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.PermissionUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.ralmero.baselib.base.BaseActivity;
import com.ralmero.baselib.base.UserManager;
import com.ralmero.yr.App;
import com.ralmero.yr.R;

/**
 * Description : 隐私设置activity
 */
public class PrivateSettingAct extends BaseActivity {

	@BindView(R.id.tv_location)
	public TextView tv_location;
	@BindView(R.id.tv_camera)
	public TextView tv_camera;
	@BindView(R.id.tv_mic)
	public TextView tv_mic;

	/**
	 * Created lazily on the main looper in onActivityResult and reused for later delayed posts.
	 */
	public Handler handler;


	public static void launch(Context context) {
		context.startActivity(new Intent(context, PrivateSettingAct.class));
	}

	@Override
	public int getLayoutId() {
		return R.layout.act_private_setting;
	}

	@Override
	public boolean isRegisterEventBus() {
		return false;
	}

	@Override
	public String getTitleText() {
		return "隐私设置";
	}

	@Override
	public boolean isToolbarShown() {
		return true;
	}

	@Override
	public void initImmersionBar() {
		super.initImmersionBar();
		ImmersionBar.with(this).titleBar(R.id.toolbar).statusBarDarkFont(true, 0.2f).init();
	}


	@Override
	public void initView() {

	}

	@Override
	public void initData() {
		initPresenter();
	}


	@Override
	public void onResume() {
		super.onResume();
		// Location counts as on only when both coarse and fine location are granted; either one
		// alone shows the off label and clears the stored location.
		if (PermissionUtils.isGranted(Manifest.permission.ACCESS_COARSE_LOCATION,Manifest.permission.ACCESS_FINE_LOCATION)) {
			tv_location.setText("已开启");
			App.startLocation();
		} else {
			tv_location.setText("未开启");
			UserManager.clearLatitude();
			UserManager.clearLongitude();
			UserManager.clearCity();
			UserManager.clearProvince();
			UserManager.setLocationStatus(false);
		}
		if (PermissionUtils.isGranted(Manifest.permission.CAMERA)) {
			tv_camera.setText("已开启");
		} else {
			tv_camera.setText("未开启");
		}
		if (PermissionUtils.isGranted(Manifest.permission.RECORD_AUDIO)) {
			tv_mic.setText("已开启");
		} else {
			tv_mic.setText("未开启");
		}
	}

	public final void initPresenter() {

	}

	/**
	 * 业务处理
	 */
	@OnClick({R.id.ll_location, R.id.ll_camera, R.id.ll_mic})
	public void btnClick(View view) {
		switch (view.getId()) {
			// All three rows fall through to the same intent, because permissions are changed on
			// the system settings page for this package rather than requested here.
			case R.id.ll_location:         //打开位置权限
			case R.id.ll_camera:      //打开相机权限
			case R.id.ll_mic:      //打开麦克风权限
				Intent intent = new Intent();
				intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
				intent.setData(Uri.fromParts("package", getPackageName(), null));
				// onActivityResult does not check request code 1000, so any result triggers the
				// recheck.
				startActivityForResult(intent, 1000);
				break;
			default:
				break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (handler == null) {
			handler = new Handler(Looper.getMainLooper());
		}
		// The recheck runs 500 ms later on the main thread and repeats the onResume checks after
		// the user returns from settings.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (PermissionUtils.isGranted(Manifest.permission.ACCESS_COARSE_LOCATION,Manifest.permission.ACCESS_FINE_LOCATION)) {
					tv_location.setText("已开启");
					App.startLocation();
				} else {
					tv_location.setText("未开启");
					UserManager.clearLatitude();
					UserManager.clearLongitude();
					UserManager.clearCity();
					UserManager.clearProvince();
					UserManager.setLocationStatus(false);
				}
				if (PermissionUtils.isGranted(Manifest.permission.CAMERA)) {
					tv_camera.setText("已开启");
				} else {
					tv_camera.setText("未开启");
				}
				if (PermissionUtils.isGranted(Manifest.permission.RECORD_AUDIO)) {
					tv_mic.setText("已开启");
				} else {
					tv_mic.setText("未开启");
				}
			}
		},500);
	}
}
