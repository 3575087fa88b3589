/*
 * Bottom sheet that lets the user pay for a recharge item with WeChat or Alipay. A tap books an
 * order through PayPresenterImpl. Its callbacks, onWechatBookingSuccess and
 * onAlipayBookingSuccess, dispatch on the returned payType to an SDK call, an H5 page or, for
 * WeChat, a mini program. Results come back by three routes: the Alipay SDK result through
 * handler, the WeChat result through PayResultBroadcast, and RechargeVipSuccessEvent through
 * EventBus; each ends with dismissSheet(false). setupViews registers the EventBus subscriber and
 * the receiver, and onDestroy unregisters both.
 */
package com.ralmero.yr.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import butterknife.BindView;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.blankj.utilcode.util.ToastUtils;
import com.ralmero.baselib.base.BaseBottomSheet;
import com.ralmero.baselib.common.CommonContact;
import com.ralmero.baselib.common.PayPresenterImpl;
import com.ralmero.baselib.entity.AlipayBookingRequestBean;
import com.ralmero.baselib.entity.AlipayBookingResponseBean;
import com.ralmero.baselib.entity.PayResult;
import com.ralmero.baselib.entity.RechargeDetailResponseBean;
import com.ralmero.baselib.entity.WechatBookingRequestBean;
import com.ralmero.baselib.entity.WechatBookingResponseBean;
import com.ralmero.baselib.event.RechargeVipSuccessEvent;
import com.ralmero.baselib.ui.activity.H5PayInAppActivity;
import com.ralmero.baselib.utils.LogUtils;
import com.ralmero.baselib.utils.WechatSdkUtil;
import com.ralmero.baselib.widget.AlipayRecommendDialog;
import com.ralmero.baselib.widget.MLoadingDialog;
import com.ralmero.baselib.widget.autofixtextview.AutofitTextView;
import com.ralmero.yr.R;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class GetZfTypeSheet extends BaseBottomSheet implements CommonContact.PayView {

	/**
	 * supplyType picks the reward wording in the Alipay badge and the recommend dialog: diamonds
	 * for SUPPLY_TYPE_DIAMOND, chat coins for SUPPLY_TYPE_CHAT_COIN.
	 */
	public static final int SUPPLY_TYPE_DIAMOND = 1;
	public static final int SUPPLY_TYPE_CHAT_COIN = 2;

	public RechargeDetailResponseBean  rechargeDetail;
	@BindView(R.id.tv_discount) public AutofitTextView tvZfbDiscount;
	@BindView(R.id.tv_zfb_recommend)
	public TextView                           tvZfbRecommend;
	/**
	 * Set to "wx" or "zfb" just before each booking starts; starts as "wx".
	 */
	public String                      payMethod                 = "wx";
	@BindView(R.id.cl_wechatpay)
	public ConstraintLayout                    clWechatpay;
	@BindView(R.id.group_wx_discount)
	public Group                               groupWxDiscount;
	@BindView(R.id.group_zfb_discount)
	public Group                               groupZfbDiscount;
	@BindView(R.id.tv_wx_discount)
	public TextView                           tvWxDiscount;
	public int                        supplyType;
	public static final int PAY_TYPE_SDK = 1;//直接通过sdk去调起支付
	public static final int PAY_TYPE_H5 = 2;//在app内打开h5页面去支付
	//微信支付结果监听
	public PayResultBroadcast payResultReceiver;
	public static final String KEY_SUPPLY_TYPE = "key_supply_type";
	public static final String KEY_RECHARGE_DATA = "key_recharge_data";

	/**
	 * Create the sheet only through this method: setupViews reads both values back from the
	 * arguments, and rechargeDetail must not be null.
	 */
	public static GetZfTypeSheet newInstance(RechargeDetailResponseBean rechargeDetail, int supplyType) {
		GetZfTypeSheet sheet = new GetZfTypeSheet();
		Bundle bundle = new Bundle();
		bundle.putSerializable(KEY_RECHARGE_DATA, rechargeDetail);
		bundle.putInt(KEY_SUPPLY_TYPE, supplyType);
		sheet.setArguments(bundle);
		return sheet;
	}

	/**
	 * Created in setupViews through initPresenter; both booking methods call it, so they need
	 * setupViews to have run.
	 */
	public PayPresenterImpl payPresenter;

	@OnClick({R.id.iv_close, R.id.cl_wechatpay, R.id.cl_alipay})
	public void btnClick(View view) {
		switch (view.getId()) {
			case R.id.iv_close:
				dismiss();
				break;
			case R.id.cl_alipay:
				payMethod = "zfb";
				startAlipayBooking(rechargeDetail.getZfbEventId());
				break;
			case R.id.cl_wechatpay:
				if (!TextUtils.isEmpty(rechargeDetail.getDiscountInfo())) {
					showAlipayRecommendDialog();
				}else {
					payMethod = "wx";
					startWechatBooking(rechargeDetail.getWxEventId(),1);
				}
				break;
			default:
				break;
		}
	}

	@Override
	public int getLayoutResId() {
		return R.layout.vip_supply_sheet;
	}


	@Override
	public void setupViews() {
		EventBus.getDefault().register(this);
		// Both values come from the arguments set in newInstance, so they are still there when the
		// fragment is recreated.
		rechargeDetail = (RechargeDetailResponseBean) getArguments().getSerializable(KEY_RECHARGE_DATA);
		supplyType = getArguments().getInt(KEY_SUPPLY_TYPE);

		// Registering the receiver here, before any tap, gives the WeChat result broadcast a
		// listener.
		registerWechatPayBroadcast();
		initPresenter();
		clWechatpay.setVisibility(View.VISIBLE);
		// Only the exact string "1" shows the Alipay badge; any other value, including null, hides
		// it.
		if ("1".equals(rechargeDetail.getDiscountInfo())) {
			tvZfbDiscount.setText(supplyType == SUPPLY_TYPE_DIAMOND ? "送钻石" : "送聊币");
			groupZfbDiscount.setVisibility(View.VISIBLE);
		}else {
			groupZfbDiscount.setVisibility(View.GONE);
		}

	}

	public final void initPresenter() {
		payPresenter = new PayPresenterImpl();
		// attachView routes the presenter's booking callbacks to this sheet's PayView methods.
		payPresenter.attachView(this);
	}

	/**
	 * Tags the message posted by the Alipay pay thread so handleMessage can recognise it.
	 */
	private static final int SDK_PAY_FLAG = 1;

	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case SDK_PAY_FLAG: {
					MLoadingDialog.dismissFor(getActivity());
					// msg.obj is the Map returned by payV2 in alipaySdk.
					@SuppressWarnings("unchecked") PayResult payResult = new PayResult((Map<String, String>) msg.obj);
					String resultInfo = payResult.getResult();// 同步返回需要验证的信息
					String resultStatus = payResult.getResultStatus();
					//支付成功
					if (TextUtils.equals(resultStatus, "9000")) {
						ToastUtils.showShort("支付成功");
						dismissSheet(false);
						MLoadingDialog.dismissAll();
					} else {
						//其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
						ToastUtils.showShort("支付失败");
						dismissSheet(false);
						MLoadingDialog.dismissAll();
					}
					break;
				}
				default:
					break;
			}
		}
	};
	/**
	 * payV2 blocks until the Alipay flow ends, so it runs on a new thread, and its result map
	 * comes back through handler as an SDK_PAY_FLAG message.
	 */
	public final void alipaySdk(final AlipayBookingResponseBean response) {
		final String orderInfo = response.getOrderInfo();
		Runnable payRunnable = new Runnable() {
			@Override
			public void run() {
				PayTask alipay = new PayTask(getActivity());
				Map<String, String> result = alipay.payV2(orderInfo, true);
				Log.i("msg", result.toString());
				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				handler.sendMessage(msg);
			}
		};

		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}


	/**
	 * 支付宝H5
	 */
	public final void alipayH5(AlipayBookingResponseBean response) {
		MLoadingDialog.dismissFor(getContext());
		if (TextUtils.isEmpty(response.getOrderInfo())) {
			ToastUtils.showShort("支付错误，请重试");
			return;
		}
		try {
			String toH5Url = response.getOrderInfo();
			// Lowercases only the first seven characters and keeps the rest, so "ABCDEFGH:x"
			// becomes "abcdefgH:x". A string shorter than seven characters throws
			// StringIndexOutOfBoundsException, which the catch turns into the error toast.
			String beforeUrl = toH5Url.substring(0, 7).toLowerCase() + toH5Url.substring(7);
			Uri url = Uri.parse(beforeUrl);
			Intent intent = new Intent(Intent.ACTION_VIEW, url);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		} catch (Exception e) {
			ToastUtils.showShort("支付信息异常，请重试");
		}
	}

	@Override
	public void onAlipayBookingFailure(int reason, String message) {
		MLoadingDialog.dismissFor(getActivity());
	}
	@Override
	public void onAlipayBookingSuccess(AlipayBookingResponseBean response) {
		// A null response only closes the loading dialog.
		if (null != response) {
			// -1 marks a server-side error. Any other unlisted payType asks the user to update.
			switch (response.getPayType()) {
				case -1:
					ToastUtils.showShort("支付宝支付错误，请重试");
					MLoadingDialog.dismissFor(getContext());
					break;
				case PAY_TYPE_SDK:
					alipaySdk(response);
					break;
				case PAY_TYPE_H5:
					alipayH5(response);
					break;
				default:
					ToastUtils.showShort("暂不支持此支付方式请更新至最新版本");
					MLoadingDialog.dismissFor(getContext());
					break;
			}
		} else {
			MLoadingDialog.dismissFor(getContext());
		}
	}


	@Override
	public void onDestroy() {
		// Undoes the receiver and EventBus registrations made in setupViews.
		if (payResultReceiver != null) {
			getActivity().unregisterReceiver(payResultReceiver);
		}
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	/**
	 * A recharge success posted on EventBus closes the sheet the same way as the payment callbacks
	 * do.
	 */
	@Subscribe public void onRechargeVipSuccessEvent(RechargeVipSuccessEvent event) {
		ToastUtils.showShort("充值成功！");
		dismissSheet(false);
		MLoadingDialog.dismissAll();
	}

	@Override
	public void onWechatBookingFailure(int reason, String message) {
		MLoadingDialog.dismissFor(getActivity());
	}

	/**
	 * Receives the WeChat result broadcast. A missing "wechat_pay_result" extra reads as -2 and is
	 * treated as a cancel. dismissSheet runs for every code, including unknown ones.
	 */
	public class PayResultBroadcast extends BroadcastReceiver {
		/**
		 * Private, so only registerWechatPayBroadcast creates it; being an inner class, it can
		 * call the sheet's dismissSheet.
		 */
		private PayResultBroadcast() {
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			MLoadingDialog.dismissFor(getContext());
			//支付成功
			if (intent.getIntExtra("wechat_pay_result",-2) == 0) {
				ToastUtils.showShort("充值成功");
			}
			//支付取消
			else if (intent.getIntExtra("wechat_pay_result",-2) == -2) {
				MLoadingDialog.dismissFor(getContext());
				ToastUtils.showShort("取消付款");
			}
			//支付失败
			else if (intent.getIntExtra("wechat_pay_result",-2) == -1) {
				MLoadingDialog.dismissFor(getContext());
				ToastUtils.showShort("支付错误");
			}
			dismissSheet(false);
			LogUtils.logError("ccc1122", "wechat recharge result");
		}
	}

	/**
	 * 微信SDK支付
	 */
	public final void wechatPaySdk(WechatBookingResponseBean response) {
		// When WeChat is installed, the loading dialog stays up until PayResultBroadcast closes it
		// on the result.
		if (WechatSdkUtil.isWechatInstalled(getContext())) {
			WechatSdkUtil.sendPayRequest(response.getAppid(),
					response.getPartnerid(),
					response.getPrepayid(),
					response.getNoncestr(),
					response.getSign(),
					response.getTimestamp());
		} else {
			MLoadingDialog.dismissFor(getContext());
			ToastUtils.showShort("未安装微信");
		}
	}

	/**
	 * 微信H5支付
	 */
	public final void wechatPayH5(WechatBookingResponseBean response) {
		MLoadingDialog.dismissFor(getContext());
		H5PayInAppActivity.start(getContext(), response.getOrderInfo());
	}

	/**
	 * 微信下单结果，按支付方式分发
	 */
	@Override
	public void onWechatBookingSuccess(WechatBookingResponseBean response) {
		if (null != response) {
			switch (response.getPayType()) {
				case -1:
					ToastUtils.showShort("微信支付错误，请重试");
					MLoadingDialog.dismissFor(getContext());
					break;
				case PAY_TYPE_SDK:
					wechatPaySdk(response);
					break;
				case PAY_TYPE_H5:
					wechatPayH5(response);
					break;
				case 5://微信小程序SDK
					// Unlike the other cases, this one leaves the loading dialog open.
					WechatSdkUtil.launchMiniProgram(response.getAppid(), response.getUsername(), response.getOrderInfo());
					break;
				default:
					ToastUtils.showShort("暂不支持此支付方式请更新至最新版本");
					MLoadingDialog.dismissFor(getContext());
					break;
			}
		} else {
			MLoadingDialog.dismissFor(getContext());
		}
	}

	/**
	 * Shows the loading dialog, then books; the presenter answers through onWechatBookingSuccess
	 * or onWechatBookingFailure. Every caller in this class passes 1 for wx.
	 */
	public final void startWechatBooking(String eventId, int wx) {
		MLoadingDialog.showDefault(getActivity());
		WechatBookingRequestBean requestBean = new WechatBookingRequestBean();
		requestBean.setEventId(eventId);
		requestBean.setWxNum(wx);
		payPresenter.wechatBooking(requestBean);
	}

	/**
	 * Alipay counterpart of startWechatBooking; the answer arrives in onAlipayBookingSuccess or
	 * onAlipayBookingFailure.
	 */
	public final void startAlipayBooking(String eventId) {
		MLoadingDialog.showDefault(getActivity());
		AlipayBookingRequestBean requestBean = new AlipayBookingRequestBean();
		requestBean.setEventId(eventId);
		payPresenter.alipayBooking(requestBean);
	}

	public final void registerWechatPayBroadcast() {
		payResultReceiver = new PayResultBroadcast();
		// Only broadcasts with this action reach PayResultBroadcast, so the sender must use the
		// same string.
		IntentFilter intentFilter = new IntentFilter("com.pay.talk.result");
		// NOT_EXPORTED limits delivery to broadcasts from this app; the flag exists from API 33.
		if (Build.VERSION.SDK_INT >= 33) {
			getContext().registerReceiver(payResultReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			getContext().registerReceiver(payResultReceiver, intentFilter);
		}
	}


	public final void showAlipayRecommendDialog() {
		// Text uses chat coins only for CHAT_COIN and diamonds otherwise, the reverse default of
		// the badge in setupViews.
		Dialog alipayRecommendDialog = new AlipayRecommendDialog.Builder(getContext())
				.setMessage("强烈建议使用支付宝购买，可随机领取10-100的"+(supplyType == SUPPLY_TYPE_CHAT_COIN ? "聊币" : "钻石")+"礼包，更划算哦")
				.setBadgeText("送"+(supplyType == SUPPLY_TYPE_CHAT_COIN ? "聊币" : "钻石"))
				.setWechatText("微信支付")
				.setWechatClickListener(new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int i) {
						// Each button closes the recommend dialog first, then books the chosen
						// method the same way btnClick does.
						dialog.dismiss();
						payMethod = "wx";
						startWechatBooking(rechargeDetail.getWxEventId(), 1);

					}
				})
				.setAlipayClickListener(new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int i) {
						dialog.dismiss();
						payMethod = "zfb";
						startAlipayBooking(rechargeDetail.getZfbEventId());
					}
				})
				.create();
		// Tapping outside closes the dialog without starting any booking, which leaves the sheet
		// open.
		alipayRecommendDialog.setCanceledOnTouchOutside(true);
		alipayRecommendDialog.show();
	}
}
