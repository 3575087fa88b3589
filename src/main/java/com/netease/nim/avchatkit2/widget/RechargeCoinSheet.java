/*
 * A bottom sheet that loads chat-coin recharge options, lets the user choose Alipay or WeChat, and
 * starts a payment when an option tile is tapped. onCreateView binds the views, attaches two
 * presenters and requests the coin config; the reply fills the grid and sets the default payment
 * way and the discount badge. A tile tap sends a booking request for that tile's event id, and the
 * booking reply chooses an SDK, H5 or mini-program route by payType. Alipay SDK results return
 * through mHandler and WeChat results through a broadcast receiver; on success either one closes
 * the sheet.
 */
package com.netease.nim.avchatkit2.widget;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alipay.sdk.app.PayTask;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.netease.nim.avchatkit.R;
import com.netease.nim.avchatkit.R2;
import com.ralmero.baselib.common.ChatCoinConfigPresenterImpl;
import com.ralmero.baselib.common.CommonContact;
import com.ralmero.baselib.common.PayPresenterImpl;
import com.ralmero.baselib.entity.AlipayBookingRequestBean;
import com.ralmero.baselib.entity.AlipayBookingResponseBean;
import com.ralmero.baselib.entity.ChatCoinConfigBean;
import com.ralmero.baselib.entity.PayResult;
import com.ralmero.baselib.entity.WechatBookingRequestBean;
import com.ralmero.baselib.entity.WechatBookingResponseBean;
import com.ralmero.baselib.ui.activity.H5PayInAppActivity;
import com.ralmero.baselib.utils.CheckClickUtils;
import com.ralmero.baselib.utils.LogUtils;
import com.ralmero.baselib.utils.WechatSdkUtil;
import com.ralmero.baselib.widget.AlipayRecommendDialog;
import com.ralmero.baselib.widget.MLoadingDialog;
import com.ralmero.baselib.widget.autofixtextview.AutofitTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RechargeCoinSheet extends DialogFragment implements
		CommonContact.GetChatCoinConfigView, CommonContact.PayView {
	@BindView(R2.id.iv_wx_selected)
	public ImageView iv_wx_selected;

	@BindView(R2.id.iv_zfb_selected)
	public ImageView iv_zfb_selected;

	@BindView(R2.id.llLoading)
	public LinearLayout llLoading;

	@BindView(R2.id.group_data)
	public Group groupData;

	@BindView(R2.id.tv_zfb_discount)
	public AutofitTextView tvZfbDiscount;

	@BindView(R2.id.tv_wx_discount)
	public AutofitTextView tvWxDiscount;

	@BindView(R2.id.rvItems)
	public RecyclerView rvItems;

	public static String TAG = RechargeCoinSheet.class.getSimpleName();

	private Unbinder unbinder;

	private ChatCoinConfigPresenterImpl chatCoinConfigPresenter;

	private PayPresenterImpl payPresenter;

	private SheetCoinAdapter mAdapter;

	private GridLayoutManager gridLayoutManager;

	/**
	 * Index of the highlighted tile in the adapter's data, or -1 before any tap.
	 */
	private int lastPos = -1;

	/**
	 * Registered in initView and unregistered in onDestroyView, so the receiver listens only while
	 * the sheet's view exists.
	 */
	private PayResultBroadcast mReceiver;

	/**
	 * 支付方式，支付宝还是微信
	 */
	private String payWayType;

	private String discountInfo; //是否有折扣，1有

	/**
	 * The argument bundle is empty; the sheet reads no arguments.
	 */
	public static RechargeCoinSheet newInstance() {
		Bundle args = new Bundle();
		RechargeCoinSheet fragment = new RechargeCoinSheet();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NORMAL, com.ralmero.baselib.R.style.GiftDialogStyle);

		LogUtils.logError("ccc0813", "onCreate");
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// 设置Gravity
		Window window = getDialog().getWindow();
		// Widens the dialog window to the full screen width and pins it to the bottom edge, which
		// gives the sheet its look; this runs after the dialog exists, which is why it is not in
		// onCreate.
		WindowManager.LayoutParams params = window.getAttributes();
		params.width = ScreenUtils.getScreenWidth();
		params.gravity = Gravity.BOTTOM;
		window.setAttributes(params);
		LogUtils.logError("ccc0813", "onActivityCreated");
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.recharge_coin_sheet, container, false);
		// Fills the @BindView fields; every later view access depends on this having run.
		unbinder = ButterKnife.bind(this, view);
		initView(view);
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// unbind nulls the bound fields, which onGetChatCoinConfigSuccess checks so it can ignore
		// late replies.
		if (unbinder != null) {
			unbinder.unbind();
		}
		unregisterWechatPayBroadcast();
	}

	/**
	 * 初始化view
	 */
	public void initView(View view) {
		// Must come before loadData, which calls the config presenter created here.
		initPresenter();

		mAdapter = new SheetCoinAdapter();
		// Three tiles per row.
		gridLayoutManager = new GridLayoutManager(getActivity(), 3);
		rvItems.setLayoutManager(gridLayoutManager);
		rvItems.setAdapter(mAdapter);

		loadData();

		mAdapter.setOnItemClickListener((adapter, view1, position) -> {
			// A tap that follows the previous one too quickly is dropped before it changes the
			// selection or starts a payment.
			if (CheckClickUtils.isFastClick()){
				return;
			}
			ChatCoinConfigBean.ChatCoinItemBean bean = (ChatCoinConfigBean.ChatCoinItemBean) mAdapter.getData().get(position);
			// Moves the highlight. Example: with lastPos 2, tapping 4 selects 4, clears 2 and
			// refreshes both rows. Tapping the selected tile again changes nothing but still
			// starts a payment below.
			if (lastPos != position) {
				bean.setSelected(true);
				mAdapter.notifyItemChanged(position);
				if (lastPos != -1) {
					((ChatCoinConfigBean.ChatCoinItemBean) mAdapter.getData().get(lastPos)).setSelected(false);
					mAdapter.notifyItemChanged(lastPos);
				}
			}
			lastPos = position;

			// The payment starts only if a pay way has been chosen; WeChat also needs the app to
			// be installed.
			if ("zfb".equals(payWayType)) {
				rechargeZfb(bean.getZfbEventId());
			} else if ("wx".equals(payWayType)) {
				if (WechatSdkUtil.isWechatInstalled(getActivity())) {
					rechargeWx(bean.getWxEventId());
				} else {
					ToastUtils.showShort("请先安装微信");
				}
			} else {
				ToastUtils.showShort("请选择支付方式");
			}
		});

		registerWechatPayBroadcast();
	}

	private void loadData() {
		chatCoinConfigPresenter.getChatCoinConfig();
	}

	/**
	 * 初始化Presenter
	 */
	private void initPresenter() {
		chatCoinConfigPresenter = new ChatCoinConfigPresenterImpl();
		chatCoinConfigPresenter.attachView(this);

		payPresenter = new PayPresenterImpl();
		payPresenter.attachView(this);
	}

	@OnClick({R2.id.cl_wx, R2.id.cl_zfb, R2.id.iv_close})
	public void btnClick(View v) {
		int id = v.getId();
		if (id == R.id.cl_wx) {
			if ("wx".equals(payWayType)) {
				selectPayType("wx");
			} else {
				// When discountInfo is "1", switching to WeChat first shows a dialog recommending
				// Alipay, and that dialog's buttons set the pay way. With no discount, or when
				// WeChat is already chosen, the switch is immediate.
				if (TextUtils.isEmpty(discountInfo) || !"1".equals(discountInfo)) {
					selectPayType("wx");
				} else {
					showAlipayRecommendDialog();
				}
			}
		} else if (id == R.id.cl_zfb) {
			selectPayType("zfb");
		} else if (id == R.id.iv_close) {
			dismissAllowingStateLoss();
		}
	}

	// ==========阿里支付宝 sdk start================
	private static final int SDK_PAY_FLAG = 1;
	private static final int SDK_AUTH_FLAG = 2;

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case SDK_PAY_FLAG: {
					@SuppressWarnings("unchecked")
					PayResult payResult = new PayResult((Map<String, String>) msg.obj);
					/**
					 * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
					 */
					payResult.getResult();// 同步返回需要验证的信息
					String resultStatus = payResult.getResultStatus();
					// 判断resultStatus 为9000则代表支付成功
					MLoadingDialog.dismissFor(getActivity());
					// Only the status string "9000" counts as success; any other value, including
					// null, shows the failure toast.
					if (TextUtils.equals(resultStatus, "9000")) {
						// 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
						ToastUtils.showShort("支付成功");
						// The sheet may already be detached when the pay thread returns, so it is
						// dismissed only if it is still added.
						if (isAdded()) {
							dismissAllowingStateLoss();
						}
					} else {
						// 该笔订单真实的支付结果，需要依赖服务端的异步通知。
						MLoadingDialog.dismissFor(getActivity());
						ToastUtils.showShort("支付失败");
					}
					LogUtils.logError("ccc1122", "alipay recharge result");
					break;
				}
				default:
					break;
			}
		}
	};

	private void alipayH5(AlipayBookingResponseBean bean) {
		MLoadingDialog.dismissFor(getActivity());
		// An empty order string shows an error and opens nothing.
		if (TextUtils.isEmpty(bean.getOrderInfo())) {
			ToastUtils.showShort("支付错误，请重试");
		} else {
			try {
				String orderInfo = bean.getOrderInfo();
				// Lowercases only the first seven characters and keeps the rest as they are, for
				// example "ABCDEFGhij" becomes "abcdefghij". A string shorter than seven
				// characters throws, which the catch below turns into a toast.
				Uri theUrl = Uri.parse(orderInfo.substring(0, 7).toLowerCase() + orderInfo.substring(7));
				Intent intent = new Intent(Intent.ACTION_VIEW, theUrl);
				// The NEW_TASK flag lets the handling app open in its own task.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			} catch (Exception e) {
				ToastUtils.showShort("支付信息异常，请重试");
			}
		}
	}

	/**
	 * 支付宝app支付
	 *
	 * @param bean
	 */
	private void alipaySdk(AlipayBookingResponseBean bean) {
		final String orderInfo = bean.getOrderInfo();   // 订单信息
		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				// payV2 blocks until the user finishes in the Alipay flow, which is why it runs on
				// its own thread; the result map is then handed to mHandler.
				PayTask alipay = new PayTask(getActivity());
				Map<String, String> result = alipay.payV2(orderInfo, true);
				Log.i("msg", result.toString());

				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		};

		// 必须异步调用
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	// ==========阿里支付宝 sdk end================


	/**
	 * ==========微信支付----start==========
	 */

	private void wechatPaySdk(final WechatBookingResponseBean bean) {
		// On the SDK path the loading dialog stays open; the broadcast receiver closes it when
		// WeChat reports back.
		if (WechatSdkUtil.isWechatInstalled(getActivity())) {
			WechatSdkUtil.sendPayRequest(bean.getAppid(), bean.getPartnerid(), bean.getPrepayid(),
					bean.getNoncestr(), bean.getSign(), bean.getTimestamp());
		} else {
			MLoadingDialog.dismissFor(getActivity());
			ToastUtils.showShort("未安装微信");
		}
	}

	//微信支付H5
	private void wechatPayH5(WechatBookingResponseBean bean) {
		MLoadingDialog.dismissFor(getActivity());
		// The loading dialog is closed before the in-app H5 page opens, since that page shows the
		// payment itself.
		H5PayInAppActivity.start(getActivity(), bean.getOrderInfo());
	}

	/**
	 * ==========微信支付----end==========
	 */

	/** ======微信支付回调start======= */

	private void registerWechatPayBroadcast() {
		mReceiver = new PayResultBroadcast();
		// The receiver hears only broadcasts carrying this action string.
		IntentFilter intentFilter = new IntentFilter("com.pay.talk.result");
		getActivity().registerReceiver(mReceiver, intentFilter);
	}

	private void unregisterWechatPayBroadcast() {
		if (mReceiver != null) {
			// Guarded because the view can be destroyed before initView has registered the
			// receiver.
			getActivity().unregisterReceiver(mReceiver);
		}
	}

	public class PayResultBroadcast extends BroadcastReceiver {
		private PayResultBroadcast() {
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			MLoadingDialog.dismissFor(getActivity());
			// A missing extra reads as -2 and so is treated as a cancel. Values other than 0, -2
			// and -1 only close the loading dialog, with no toast.
			if (intent.getIntExtra("wechat_pay_result", -2) == 0) {
				ToastUtils.showShort("支付成功");
				if (isAdded()) {
					dismissAllowingStateLoss();
				}
			} else if (intent.getIntExtra("wechat_pay_result", -2) == -2) {
				MLoadingDialog.dismissFor(getActivity());
				ToastUtils.showShort("取消付款");
			} else if (intent.getIntExtra("wechat_pay_result", -2) == -1) {
				MLoadingDialog.dismissFor(getActivity());
				ToastUtils.showShort("支付错误");
			}
			LogUtils.logError("ccc1122", "wechat recharge result");
		}
	}

	/**
	 * 微信支付
	 *
	 * @param eventId
	 */
	private void rechargeWx(int eventId) {
		// The loading dialog stays open until a booking callback or a payment result closes it.
		MLoadingDialog.showDefault(getActivity());
		//预下单
		WechatBookingRequestBean requestBean = new WechatBookingRequestBean();
		// The int event id is sent as its decimal string, for example 12 becomes "12".
		requestBean.setEventId(eventId + "");
		payPresenter.wechatBooking(requestBean);
	}

	/**
	 * 支付宝支付
	 *
	 * @param eventId
	 */
	private void rechargeZfb(int eventId) {
		MLoadingDialog.showDefault(getActivity());
		//预下单
		AlipayBookingRequestBean requestBean = new AlipayBookingRequestBean();
		requestBean.setEventId(eventId + "");
		payPresenter.alipayBooking(requestBean);
	}

	@Override
	public void onGetChatCoinConfigSuccess(ChatCoinConfigBean bean) {
		// This field is null once unbind has run, so a config reply that arrives after the view is
		// gone is ignored.
		if (llLoading == null) {
			return;
		}
		llLoading.setVisibility(View.GONE);
		if (bean != null) {
			// The server's default payment way is applied before the discount badge and the tiles
			// are shown.
			selectPayType(bean.getDefaultPayment());

			discountInfo = bean.getDiscountInfo();
			// Only the Alipay tile gets a badge; the WeChat badge is hidden in both branches.
			if (!TextUtils.isEmpty(discountInfo) && "1".equals(discountInfo)) {
				tvZfbDiscount.setText("送聊币");
				tvZfbDiscount.setVisibility(View.VISIBLE);
				tvWxDiscount.setVisibility(View.GONE);
			} else {
				tvZfbDiscount.setVisibility(View.GONE);
				tvWxDiscount.setVisibility(View.GONE);
			}

			groupData.setVisibility(View.VISIBLE);
			if (bean.getList() != null) {
				List<ChatCoinConfigBean.ChatCoinItemBean> list = new ArrayList<>();
				for (ChatCoinConfigBean.ChatCoinItemBean itemBean : bean.getList()) {
					// Entries flagged as activity are left out of the grid.
					if (!itemBean.isActivity()) {
						list.add(itemBean);
					}
				}
				mAdapter.setList(list);
			}
		}
	}

	@Override
	public void onGetChatCoinConfigFailure(int code, @Nullable String message) {

	}

	private void selectPayType(String payType) {
		// Choosing the current way again does nothing. A value other than "zfb" or "wx" is stored
		// but leaves both check marks as they are, so a later tile tap shows the choose-a-payment
		// toast.
		if (payType.equals(this.payWayType)) {
			return;
		}

		this.payWayType = payType;

		if ("zfb".equals(payWayType)) {
			iv_zfb_selected.setVisibility(View.VISIBLE);
			iv_wx_selected.setVisibility(View.GONE);
		} else if ("wx".equals(payWayType)) {
			iv_zfb_selected.setVisibility(View.GONE);
			iv_wx_selected.setVisibility(View.VISIBLE);
		}
	}

	private void showAlipayRecommendDialog() {
		// Each of the dialog's two buttons closes it and sets the matching pay way; cancelling it
		// leaves the pay way unchanged.
		AlipayRecommendDialog.Builder builder = new AlipayRecommendDialog.Builder(getActivity());

		builder.setMessage("强烈建议使用支付宝购买，可随机领取10-100的聊币礼包，更划算哦")
				.setBadgeText("送聊币")
				.setWechatClickListener(new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						selectPayType("wx");
					}
				})
				.setAlipayClickListener(new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						selectPayType("zfb");
					}
				}).setCancelable(true).create().show();
	}

	@Override
	public void onAlipayBookingSuccess(AlipayBookingResponseBean bean) {
		if (bean != null) {
			int payType = bean.getPayType();
			// payType picks the route: 1 uses the Alipay SDK, 2 opens the order string as a URI,
			// -1 and unknown values show an error. Every path except the SDK one closes the
			// loading dialog here.
			if (payType == -1) {
				ToastUtils.showShort("支付宝支付错误，请重试");
				MLoadingDialog.dismissFor(getActivity());
			} else if (payType == 1) {
				alipaySdk(bean);
			} else if (payType == 2) {
				alipayH5(bean);
			} else {
				ToastUtils.showShort("暂不支持此支付方式请更新至最新版本");
				MLoadingDialog.dismissFor(getActivity());
			}
		} else {
			MLoadingDialog.dismissFor(getActivity());
		}
	}

	@Override
	public void onAlipayBookingFailure(int code, @Nullable String message) {
		MLoadingDialog.dismissFor(getActivity());
	}

	@Override
	public void onWechatBookingSuccess(WechatBookingResponseBean bean) {
		if (bean != null) {
			int payType = bean.getPayType();
			// Like the Alipay reply, but 5 also opens a WeChat mini program with the order info,
			// and that branch leaves the loading dialog open.
			if (payType == -1) {
				ToastUtils.showShort("微信支付错误，请重试");
				MLoadingDialog.dismissFor(getActivity());
			} else if (payType == 1) {
				wechatPaySdk(bean);
			} else if (payType == 2) {
				wechatPayH5(bean);
			} else if (payType == 5) {
				WechatSdkUtil.launchMiniProgram(bean.getAppid(), bean.getUsername(), bean.getOrderInfo());
			} else {
				ToastUtils.showShort("暂不支持此支付方式请更新至最新版本");
				MLoadingDialog.dismissFor(getActivity());
			}
		} else {
			MLoadingDialog.dismissFor(getActivity());
		}
	}

	@Override
	public void onWechatBookingFailure(int code, @Nullable String message) {
		MLoadingDialog.dismissFor(getActivity());
	}
}
