/*
 * Shows another user's album as a three-column grid. Tapping an item opens a video player or a
 * full-screen image viewer, or shows a VIP dialog when the item cannot be viewed. The user id
 * comes from the key_uid extra set by launchForUser. OtherAlbumPresenterImpl fetches the album and
 * BuyAlbumPresenterImpl handles purchases, and both report back through the view callbacks. The
 * album is reloaded on every resume and on each VipStatusChangeEvent from EventBus, and a
 * successful purchase marks the item bought, previews it and posts RefreshDiamondEvent.
 */
package com.ralmero.yr.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.gyf.immersionbar.ImmersionBar;
import com.lxj.xpopup.XPopup;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.ralmero.baselib.base.BaseActivity;
import com.ralmero.baselib.entity.UserAlbumBean;
import com.ralmero.baselib.entity.UserAlbumResponseBean;
import com.ralmero.baselib.event.RefreshDiamondEvent;
import com.ralmero.baselib.event.VipStatusChangeEvent;
import com.ralmero.baselib.widget.CommonHintDialog;
import com.ralmero.baselib.widget.CommonItemDecoration;
import com.ralmero.baselib.widget.CommonVipDialog;
import com.ralmero.yr.R;
import com.ralmero.yr.adapter.UserAlbumAdapter;
import com.ralmero.yr.contract.AppContract;
import com.ralmero.yr.presenter.BuyAlbumPresenterImpl;
import com.ralmero.yr.presenter.OtherAlbumPresenterImpl;
import com.ralmero.yr.utils.DialogUtils;
import com.ralmero.yr.widget.XpopImageLoader;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class UserAlbumAct extends BaseActivity implements AppContract.OtherAlbumView, AppContract.BuyAlbumView {

	@BindView(R.id.rv_data)
	public RecyclerView rvData;

	@BindView(R.id.view_status)
	public View viewStatus;

	@BindView(R.id.refresh_layout)
	public SmartRefreshLayout refreshLayout;

	public UserAlbumAdapter adapter;

	/**
	 * User whose album is shown; it is 0 when the launching intent has no key_uid extra.
	 */
	public long userId;

	/**
	 * Reset to 0 on every reload, but loadData never sends it to the presenter, so each request is
	 * the same for a given userId.
	 */
	public int pageIndex;

	public OtherAlbumPresenterImpl otherAlbumPresenter;

	public BuyAlbumPresenterImpl buyAlbumPresenter;

	/**
	 * Static entry point that stores the user id under key_uid, the same key initData reads back.
	 */
	public static void launchForUser(Context context, long userId) {
		Intent intent = new Intent(context, UserAlbumAct.class);
		intent.putExtra("key_uid", userId);
		context.startActivity(intent);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads each time onResume runs, not only on first creation.
		reloadFromFirstPage();
	}

	public final void reloadFromFirstPage() {
		pageIndex = 0;
		loadData();
	}

	@Override
	public boolean isRegisterEventBus() {
		return true;
	}

	/**
	 * Both presenters take this activity as their view, so their results arrive through the
	 * AppContract callbacks below.
	 */
	public final void initPresenter() {
		otherAlbumPresenter = new OtherAlbumPresenterImpl();
		otherAlbumPresenter.attachView(this);
		buyAlbumPresenter = new BuyAlbumPresenterImpl();
		buyAlbumPresenter.attachView(this);
	}

	public final void loadData() {
		otherAlbumPresenter.getOtherAlbum(userId);
	}

	@Override
	public int getLayoutId() {
		return R.layout.act_user_album;
	}

	@Override
	public String getTitleText() {
		return "相册";
	}

	@Override
	public boolean isToolbarShown() {
		return true;
	}

	@Override
	public boolean isFullScreen() {
		return true;
	}

	@Override
	public void initImmersionBar() {
		super.initImmersionBar();
		// Returns early when the activity is finishing or viewStatus is not bound yet, since
		// ImmersionBar pads the status bar through that view.
		if (isFinishing() || viewStatus == null) {
			return;
		}
		ImmersionBar.with(this).statusBarView(viewStatus).statusBarDarkFont(true, 0.2f).init();
	}

	@Override
	public void initListener() {
		super.initListener();
		// initView disables both refresh and load more, so these callbacks run only if something
		// enables them later; both reload the album through the same presenter call.
		refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
			@Override
			public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
				loadData();
			}

			@Override
			public void onRefresh(@NonNull RefreshLayout refreshLayout) {
				reloadFromFirstPage();
			}
		});
		adapter.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
				UserAlbumBean albumBean = (UserAlbumBean) UserAlbumAct.this.adapter.getData().get(position);
				// Only ifBuy values 0 and 1 lead to showPreview; every other value shows the VIP
				// dialog and sends no request.
				if (albumBean.getIfBuy() == 0 || albumBean.getIfBuy() == 1) {
					showPreview(view, albumBean);
				}
				else {
					DialogUtils.showVipDialog(UserAlbumAct.this, "", "领取贵族，免费查看");
				}
			}
		});
	}

	public final void showPreview(View view, UserAlbumBean albumBean) {
		// sourceType 2 plays sourceUrl in AlbumVideoPlayAct; every other type shows picUrl in an
		// XPopup viewer that opens from the tapped item's iv_pic image and has no save button.
		if (albumBean.getSourceType() == 2) {
			AlbumVideoPlayAct.start(UserAlbumAct.this, albumBean.getSourceUrl());
		}
		else {
			new XPopup.Builder(UserAlbumAct.this)
					.asImageViewer(view.findViewById(R.id.iv_pic), albumBean.getPicUrl(), new XpopImageLoader())
					.isShowSaveButton(false)
					.show();
		}
	}

	@Override
	public void initData() {
		userId = getIntent().getLongExtra("key_uid", 0);
		initPresenter();
	}

	@Override
	public void initView() {
		adapter = new UserAlbumAdapter();
		rvData.setLayoutManager(new GridLayoutManager(this, 3));
		// Three columns with 6dp gaps; the decoration's column count has to match the
		// GridLayoutManager span of 3.
		rvData.addItemDecoration(new CommonItemDecoration(3, SizeUtils.dp2px(6.0f), false));
		rvData.setAdapter(adapter);
		refreshLayout.setEnableRefresh(false);
		refreshLayout.setEnableLoadMore(false);
	}

	@Override
	public void onGetOtherAlbumFailure(int code, String msg) {

	}

	@Override
	public void onGetOtherAlbumSuccess(UserAlbumResponseBean responseBean) {
		// Replaces the whole list with the returned albums, so a reload after a purchase or a VIP
		// change shows the returned ifBuy values.
		adapter.setNewInstance(responseBean.getAlbums());
	}

	@Override
	public void onBuyAlbumFailure(int code, String msg) {
		DialogUtils.showVipDialog(UserAlbumAct.this, "", "领取贵族，免费查看");
	}

	@Override
	public void onBuyAlbumSuccess(int id, int position) {
		// Ignores a stale position, for example when a reload shrank the list between the purchase
		// request and its reply.
		if (position < 0 || position >= adapter.getData().size()) {
			return;
		}
		UserAlbumBean albumBean = adapter.getData().get(position);
		// Setting ifBuy to 1 locally lets later taps on this item open the preview without a new
		// purchase, until the next reload replaces the data.
		albumBean.setIfBuy(1);
		adapter.notifyItemChanged(position);
		// The view is looked up inside the row at position so the image viewer can open from it;
		// RefreshDiamondEvent is then posted for other subscribers.
		View view = adapter.getViewByPosition(position, R.id.cl_parent);
		showPreview(view, albumBean);
		EventBus.getDefault().post(new RefreshDiamondEvent());
	}

	public final void showRechargeHintDialog(String message, int code) {
		new CommonHintDialog.Builder(this)
				.setContent(message)
				.setCancelText("取消")
				.setConfirmText("确定")
				.setConfirmClickListener(new CommonHintDialog.CommonConfirmClickListener() {
					@Override
					public void onConfirmClick() {
						// Confirm opens RechargeDiamondAct for code 502 and RechargeChatCoinAct
						// for code 511; any other code does nothing on confirm.
						if (code == 502) {
							RechargeDiamondAct.start(UserAlbumAct.this);
						}
						else if (code == 511) {
							RechargeChatCoinAct.start(UserAlbumAct.this);
						}
					}
				})
				.create()
				.show();
	}

	@Subscribe
	public void onVipStatusChangeEvent(VipStatusChangeEvent event) {
		// Skips the reload if the event arrives while the activity is finishing.
		if (isFinishing()) {
			return;
		}
		reloadFromFirstPage();
	}

	public final void showPurchaseDialog(final int position, final int itemPosition, UserAlbumBean albumBean) {
		String content = "";
		// The price text depends on sourceType: 9 for type 1, 19 for type 2, and empty for any
		// other type.
		if (albumBean.getSourceType() == 1) {
			content = "本次查看需消耗9钻石";
		}
		else if (albumBean.getSourceType() == 2) {
			content = "本次查看需消耗19钻石";
		}
		int finalItemPosition = itemPosition;
		UserAlbumBean finalAlbumBean = albumBean;
		new CommonVipDialog.Builder(this)
				.setContent(content)
				.setCancelText("付费查看")
				.setConfirmText("领取会员，免费查看")
				.setCancelClickListener(new CommonVipDialog.CancelClickListener() {
					@Override
					public void onCancelClick() {

						// The cancel button is the paid option: it buys the item by id and passes
						// both positions along with the request.
						buyAlbumPresenter.buyAlbum(finalAlbumBean.getId(), position, finalItemPosition);
					}
				})
				.setConfirmClickListener(new CommonVipDialog.ConfirmClickListener() {
					@Override
					public void onConfirmClick() {
						VipRechargeAct.start(UserAlbumAct.this);
					}
				}).create().show();
	}

}
