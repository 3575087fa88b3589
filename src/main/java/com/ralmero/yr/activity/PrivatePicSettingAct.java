/*
 * Lets the user decide whether a picture or video about to be sent is free or priced, then returns
 * that choice to the calling screen. initData reads the media paths, type and duration from the
 * launching intent, and initView selects charge mode and shows the preview. The send button
 * validates the price and returns it with the media extras through setResult. Back and the back
 * icon both return RESULT_CANCELED with an empty intent. priceMode and price are the state shared
 * between the mode buttons and sendResult.
 */
package com.ralmero.yr.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.dalmelia.ui.primsg.activity.PriMsgPreviewPicAct;
import com.dalmelia.ui.primsg.activity.PriMsgVideoPlayAct;
import com.ralmero.baselib.base.BaseActivity;
import com.ralmero.baselib.base.GlideApp;
import com.ralmero.yr.R;

import java.io.File;

public class PrivatePicSettingAct extends BaseActivity {
	public static final int   MODE_CHARGE = 0;         //收费
	public static final int   MODE_FREE   = 1;       //免费

	public static final int RESULT_OK = -1;

	@BindView(R.id.view_status)
	public View      statusView;
	@BindView(R.id.tv_send)
	public TextView  tvSend;
	@BindView(R.id.tv_charge)
	public TextView  tvCharge;
	@BindView(R.id.tv_free)
	public TextView  tvFree;
	@BindView(R.id.tv_price_title)
	public TextView  tvPriceTitle;
	@BindView(R.id.et_price)
	public EditText  etPrice;
	@BindView(R.id.group_price)
	public Group     groupPrice;
	@BindView(R.id.iv_pic)
	public ImageView ivPic;

	public int    priceMode; //价格类型
	public int    price;  //价格
	public String picPath;//图片路径
	public int    mediaType;//媒体类型
	public String videoPath;//视频路径
	public long videoDuration;

	@Override
	public int getLayoutId() {
		return R.layout.act_private_pic_setting;
	}

	@Override
	public boolean isRegisterEventBus() {
		return false;
	}

	@Override
	public void initImmersionBar() {
		super.initImmersionBar();
		ImmersionBar.with(this).statusBarView(statusView).statusBarDarkFont(true, 0.2f).init();
	}

	@Override
	public void onBackPressed() {
		setResult(RESULT_CANCELED, new Intent());
		finish();
	}

	@Override
	public void initData() {
		picPath = getIntent().getStringExtra("pic");
		videoPath = getIntent().getStringExtra("video");
		// A missing type extra yields 0, which initView and the preview click treat as a picture;
		// 1 is treated as a video.
		mediaType = getIntent().getIntExtra("type",0);
		videoDuration = getIntent().getLongExtra("duration",0);
	}

	@Override
	public void initView() {
		// Charge is the default, so the price group starts visible and sendResult requires a price
		// unless the user taps free.
		selectPriceMode(MODE_CHARGE);
		if (mediaType == 0) {
			if (TextUtils.isEmpty(picPath)) {
				ToastUtils.showShort("文件不存在");
			} else {
				File file = new File(picPath);
				if (file.exists()) {
					loadImage(picPath);
				} else {
					ToastUtils.showShort("文件不存在");
				}
			}
		} else {
			if (TextUtils.isEmpty(videoPath)) {
				ToastUtils.showShort("文件不存在");
			} else {
				File file = new File(picPath);
				if (file.exists()) {
					loadImage(picPath);
				} else {
					ToastUtils.showShort("文件不存在");
				}
			}
		}
		etPrice.setHint("30-1000之间的价格");

	}

	public final void selectPriceMode(int mode) {
		// priceMode is stored even for an unknown mode; the views then stay as they were, and
		// sendResult treats that mode as free because it validates only MODE_CHARGE.
		priceMode = mode;
		switch (mode) {
			case MODE_CHARGE: {
				tvCharge.setSelected(true);
				tvFree.setSelected(false);
				groupPrice.setVisibility(View.VISIBLE);
			}
			break;
			case MODE_FREE: {
				tvCharge.setSelected(false);
				tvFree.setSelected(true);
				groupPrice.setVisibility(View.GONE);
			}
			break;
			default:
				break;
		}
	}

	@OnClick({R.id.iv_back,R.id.iv_pic, R.id.tv_charge, R.id.tv_free, R.id.tv_send})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.iv_back: {
				setResult(RESULT_CANCELED, new Intent());
				finish();
			}break;
			case R.id.tv_charge: {
				selectPriceMode(MODE_CHARGE);
			}
			break;
			case R.id.tv_free: {
				selectPriceMode(MODE_FREE);
			}
			break;
			case R.id.iv_pic: {
				// Types other than 0 and 1 open no preview.
				if (mediaType == 0) {
					PriMsgPreviewPicAct.start(this, picPath);
				} else if (mediaType == 1) {
					PriMsgVideoPlayAct.start(this, videoPath);
				}
			}
			break;
			case R.id.tv_send: {
				sendResult();
			}
			break;
			default:
				break;
		}
	}

	public final void sendResult() {
		if (priceMode == MODE_CHARGE) {
			//校验价格
			String priceStr = etPrice.getText().toString().trim();
			if (TextUtils.isEmpty(priceStr)) {
				ToastUtils.showShort("请输入价格");
				return;
			}
			// Non-integer input such as "30.5" or "abc" throws here and gets the range message.
			// For example, "25" parses but fails the check below; "30" and "1000" pass because
			// both bounds are inclusive.
			try {
				price = Integer.parseInt(priceStr);
			} catch (NumberFormatException e) {
				ToastUtils.showShort("价格需为30-1000之间");
				return;
			}
			if (price < 30 || price > 1000) {
				ToastUtils.showShort("价格需为30-1000之间");
				return;
			}
		} else {
			// Free mode always sends a price of 0.
			price = 0;
		}
		Intent intent = new Intent();
		intent.putExtra("price", price);
		// pic is put for both media types; video and duration are added only when mediaType is 1.
		intent.putExtra("pic", picPath);
		if (mediaType == 1) {
			intent.putExtra("video",videoPath);
			intent.putExtra("duration",videoDuration);
		}
		setResult(RESULT_OK, intent);
		finish();
	}

	public final void loadImage(String url) {
		// The default picture is shown while loading and again if loading fails.
		GlideApp.with(PrivatePicSettingAct.this).load(url)
				  .error(R.mipmap.default_img_pic)
				  .placeholder(R.mipmap.default_img_pic)
				  .into(ivPic);
	}
}
