/*
 * Shows a paged list of nearby users in a RecyclerView with pull-to-refresh and load-more, and
 * lets the user open a profile, start a chat, preview album photos or send a DaShan from each row.
 * Loading starts in onInitLazyData, which calls reloadNearbyData; that resets pageNo and asks
 * NearbyListPresenterImpl for a page. The result comes back to onGetNearbyListSuccess or
 * onGetNearbyListFailure, which use the shared pageNo to tell a refresh from a load-more. DaShan
 * requests go through DaShanPresenterImpl and come back to onDaShanSuccess or onDaShanFailure with
 * the row position. Event-bus events reload the list after a location update and keep each row's
 * greeting state in sync. A marquee banner built from AppCache scrolls while the fragment is
 * visible.
 */
package com.ralmero.yr.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.dalmelia.msg.chat.ChatHelper;
import com.lxj.xpopup.XPopup;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.ralmero.baselib.base.AppCache;
import com.ralmero.baselib.base.BaseFragment;
import com.ralmero.baselib.utils.CheckClickUtils;
import com.ralmero.baselib.widget.CommonHintDialog;
import com.ralmero.baselib.widget.VerticalAlignImageSpan;
import com.ralmero.yr.App;
import com.ralmero.yr.R;
import com.ralmero.yr.activity.AuthAct;
import com.ralmero.yr.activity.UserDetailAct;
import com.ralmero.yr.activity.UserMessageAct;
import com.ralmero.yr.adapter.FemaleZhiLiaoNearbyAdapter;
import com.ralmero.yr.bean.DaShanBean;
import com.ralmero.yr.bean.ZhiLiaoAttentionBean;
import com.ralmero.yr.contract.AppContract;
import com.ralmero.yr.event.DaShanStateEvent;
import com.ralmero.yr.event.UpdateUserSiteEvent;
import com.ralmero.yr.presenter.DaShanPresenterImpl;
import com.ralmero.yr.presenter.NearbyListPresenterImpl;
import com.ralmero.yr.utils.DialogUtils;
import com.ralmero.yr.utils.LocationUtils;
import com.ralmero.yr.widget.XpopImageLoader;
import com.xiaweizi.marquee.MarqueeTextView;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class FemaleZhiLiaoNearbyFg extends BaseFragment implements AppContract.DaShanView,
        AppContract.NearbyListView {
    /**
     * The id is stored under "key_id" and read back in onInitView, which falls back to 0.
     */
    public static FemaleZhiLiaoNearbyFg newInstance(int id) {
        Bundle args = new Bundle();
        args.putInt("key_id", id);
        FemaleZhiLiaoNearbyFg fragment = new FemaleZhiLiaoNearbyFg();
        fragment.setArguments(args);
        return fragment;
    }

    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.rv_data)
    RecyclerView rvData;
    @BindView(R.id.tv_marquee)
    MarqueeTextView tvMarquee;
    /**
     * Created lazily the first time the no-location placeholder is needed and then reused, so both
     * stay null until then and callers check them first.
     */
    private ImageView mNoLocationImage;
    private View mEmptyView;

    private int id;
    private FemaleZhiLiaoNearbyAdapter adapter;
    private DaShanPresenterImpl mDaShanPresenter;
    private NearbyListPresenterImpl mNearbyListPresenter;
    /**
     * Zero-based index of the next page to request. It is reset to 0 on reload and goes up by one
     * after every successful response, so pageNo == 0 in a callback means the response belongs to
     * a refresh.
     */
    private int pageNo;

    /**
     * canMarquee turns true only once initMarquee has set the span text, and it gates pausing and
     * resuming on visibility. postedMarquee records that initMarquee was called before tvMarquee
     * was bound, so onInitLazyData runs it again.
     */
    private boolean canMarquee = false;
    private boolean postedMarquee = false;

    /**
     * Set when the rationale step repeats the permission request. The next permanent denial clears
     * it instead of opening the settings dialog, so that denial gets no dialog.
     */
    private boolean requestPermission;

    @Override
    public int getContentViewLayoutID() {
        return R.layout.fg_female_zhi_liao_nearby;
    }

    @Override
    public boolean shouldBindEvent() {
        // Returning true asks BaseFragment to bind events, which the @Subscribe handlers below
        // rely on.
        return true;
    }

    @Override
    public void onInitView() {
        // This assumes the fragment was built through newInstance. Without arguments,
        // getArguments() returns null and this line throws.
        id = getArguments().getInt("key_id", 0);
        pageNo = 0;
        // The presenters must exist before onInitLazyData, because reloadNearbyData calls
        // mNearbyListPresenter straight away.
        initPresenter();

        // The adapter is created here because updateNoLocationView, reloadNearbyData and
        // initRefreshListeners all use it.
        adapter = new FemaleZhiLiaoNearbyAdapter(true);
        rvData.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvData.setAdapter(adapter);
    }

    /**
     * Each presenter answers through this fragment's view callbacks: onGetNearbyList* for the list
     * and onDaShan* for greetings.
     */
    private void initPresenter() {
        mDaShanPresenter = new DaShanPresenterImpl();
        mDaShanPresenter.attachView(this);
        mNearbyListPresenter = new NearbyListPresenterImpl();
        mNearbyListPresenter.attachView(this);
    }

    @Override
    public void onInitLazyData() {
        // Listeners are set before the first load, so the refresh callbacks are ready for it.
        initRefreshListeners();

        updateNoLocationView();

        reloadNearbyData();
        // Replays a marquee setup that arrived before the views were bound.
        if (postedMarquee) {
            initMarquee();
        }

    }

    /**
     * 更新无定位显示
     */
    private void updateNoLocationView() {
        // isLocationGranted returns true, so this branch hides the placeholder if it exists and
        // turns pull-to-refresh back on.
        if (isLocationGranted()) {
            if (mNoLocationImage != null) {
                mNoLocationImage.setVisibility(View.GONE);
            }

            refreshLayout.setEnableRefresh(true);
        } else {
            // The placeholder is inflated once and set as the adapter's empty view. A tap on it
            // goes through btnClick, which also applies the fast-click guard.
            if (mEmptyView == null) {
                mEmptyView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_peiwan_no_location, rvData, false);
                mNoLocationImage = mEmptyView.findViewById(R.id.iv_no_location);
                mNoLocationImage.setImageResource(R.mipmap.no_location_nearby);
                adapter.setEmptyView(mEmptyView);
                mNoLocationImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        btnClick(mNoLocationImage);
                    }
                });
            }

            // Without a location, both refresh and load-more are switched off, so the user cannot
            // page the list.
            mNoLocationImage.setVisibility(View.VISIBLE);
            refreshLayout.setEnableRefresh(false);
            refreshLayout.setEnableLoadMore(false);
        }
    }

    private void loadData() {
        // Requests page pageNo. The callbacks read the same pageNo to decide whether to replace
        // the list or append to it.
        mNearbyListPresenter.getNearbyList(pageNo);
    }

    private void sendDaShanAt(int position) {
        sendDaShan(position);
    }


    /**
     * Asks for coarse and fine location at runtime. On grant it starts location through App. On
     * denial it shows the settings dialog only for a permanent denial, and it always re-enables
     * the placeholder.
     */
    private void requestLocationPermission() {
        AndPermission.with(this)
                .runtime()
                .permission("android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION")
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        App.startLocation();
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        // The settings dialog is skipped if the activity is finishing, or if this
                        // denial follows the rationale retry.
                        if (AndPermission.hasAlwaysDeniedPermission(getActivity(), permissions)) {
                            if (getActivity().isFinishing()) {
                                return;
                            }
                            if (requestPermission) {
                                requestPermission = false;
                            } else {
                                showPermissionSettingDialog();
                            }
                        }
                        // btnClick disabled the placeholder before asking, so every denial enables
                        // it again for another try.
                        setNoLocationEnabled(true);
                    }
                })
                .rationale(new Rationale<List<String>>() {
                    @Override
                    public void showRationale(Context context, List<String> data, final RequestExecutor executor) {
                        // The rationale shows no UI and continues the request at once, but first
                        // sets the flag so that a permanent denial does not also open the settings
                        // dialog.
                        requestPermission = true;
                        executor.execute();
                    }
                })
                .start();
    }

    /**
     * index 0, 1 and 2 come from riv_pic_1, riv_pic_2 and riv_pic_3. The album list must hold at
     * least index + 1 entries, or get throws IndexOutOfBoundsException.
     */
    private void previewAlbumImage(ZhiLiaoAttentionBean userNearbyBean, int index, View iv) {
        String picUrl = userNearbyBean.getAlbumDTOS().get(index).getPicUrl();
        showImagePopup(iv, picUrl);
    }

    /**
     * The clicked child view is cast to ImageView, so the album views must be ImageViews. The
     * viewer opens from that view and has no save button.
     */
    private void showImagePopup(View imageView, String url) {
        new XPopup.Builder(getActivity())
                .asImageViewer((ImageView) imageView, url, new XpopImageLoader())
                .isShowSaveButton(false)
                .show();
    }

    public void btnClick(View v) {
        // Taps that come too quickly after the last one are ignored.
        if (CheckClickUtils.isFastClick()) return;
        switch (v.getId()) {
            case R.id.iv_no_location:
                // The placeholder stays disabled while the request or the settings round trip is
                // pending. onDenied or onActivityResult turns it back on.
                setNoLocationEnabled(false);
                if (LocationUtils.isLocationEnabled(getActivity())) {
                    requestLocationPermission();
                } else {
                    ToastUtils.showShort("请打开定位服务");
                    // Request code 1001 marks the return from the system location settings in
                    // onActivityResult.
                    startActivityForResult(new Intent(
                                    Settings.ACTION_LOCATION_SOURCE_SETTINGS),
                            1001);
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1001 is the return from location settings. It only re-enables the placeholder and does
        // not ask for permission again, so the user must tap once more.
        if (requestCode == 1001) {
            setNoLocationEnabled(true);
        }

        // 1000 is the return from the app-details screen opened by showPermissionSettingDialog.
        // Both permissions are checked again before location starts.
        if (requestCode == 1000) {
            if (AndPermission.hasPermissions(getActivity(), "android.permission.ACCESS_COARSE_LOCATION",
                    "android.permission.ACCESS_FINE_LOCATION")) {
                App.startLocation();
            } else {
                setNoLocationEnabled(true);
                ToastUtils.showShort("请开启定位权限");
            }
        }
    }

    /**
     * After a location update, the placeholder state is recomputed and the list reloads from page
     * 0.
     */
    @Subscribe
    public void onFirstLocationEvent(UpdateUserSiteEvent event) {
        updateNoLocationView();
        reloadNearbyData();
    }

    /**
     * 重新加载附近列表
     */
    private void reloadNearbyData() {
        if (isLocationGranted()) {
            // For example, after three loaded pages pageNo is 3. Resetting it to 0 makes the
            // response replace the list instead of being appended as page 3.
            pageNo = 0;
            loadData();
        } else {
            if (mEmptyView == null) {
                mEmptyView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_peiwan_no_location, rvData, false);
                mNoLocationImage = mEmptyView.findViewById(R.id.iv_no_location);
                mNoLocationImage.setImageResource(R.mipmap.no_location_nearby);
                adapter.setEmptyView(mEmptyView);
                mNoLocationImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        btnClick(mNoLocationImage);
                    }
                });
            }

            mNoLocationImage.setVisibility(View.VISIBLE);
            refreshLayout.setEnableRefresh(false);
            refreshLayout.setEnableLoadMore(false);
        }
    }

    @Override
    public void onGetNearbyListSuccess(List<ZhiLiaoAttentionBean> userNearbyBeans) {
        if (pageNo == 0) {
            if (userNearbyBeans != null && userNearbyBeans.size() > 0) {
                // A non-empty first page replaces everything shown before, so rows from earlier
                // pages are dropped.
                adapter.setList(userNearbyBeans);
                refreshLayout.finishRefresh();
            } else {
                adapter.setList(new ArrayList<>());
                // An empty first page clears the list and swaps the empty view for the common
                // empty layout, which replaces any no-location placeholder set earlier.
                adapter.setEmptyView(R.layout.layout_common_empty_view);
                refreshLayout.finishRefreshWithNoMoreData();
            }
        } else {
            if (userNearbyBeans != null && userNearbyBeans.size() > 0) {
                adapter.addData(userNearbyBeans);
                refreshLayout.finishLoadMore();
            } else {
                // An empty later page leaves the rows as they are and marks that there is no more
                // data.
                refreshLayout.finishRefreshWithNoMoreData();
            }
        }

        // The index goes up after every success, even an empty one. A first load moves it from 0
        // to 1, so the next load-more asks for page 1.
        pageNo++;


    }

    @Override
    public void onGetNearbyListFailure(int code, String msg) {
        // A failure leaves pageNo unchanged, so a retry asks for the same page.
        if (pageNo == 0) {
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadMore();
        }
    }

    private void initRefreshListeners() {
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more keeps the current pageNo, unlike onRefresh, which resets it through
                // reloadNearbyData.
                loadData();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                reloadNearbyData();

            }
        });
        // Only these child ids fire the listener below. cl_root is the row itself and opens the
        // profile.
        adapter.addChildClickViewIds(R.id.cl_root, R.id.riv_pic_1, R.id.riv_pic_2, R.id.riv_pic_3,
                R.id.tv_chat, R.id.iv_dashan);
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view,
                                         int position) {
                // The cast uses the fragment's adapter field, because the listener's own adapter
                // parameter hides it.
                ZhiLiaoAttentionBean userNearbyBean = (ZhiLiaoAttentionBean)
                        FemaleZhiLiaoNearbyFg.this.adapter.getData().get(position);
                switch (view.getId()) {
                    case R.id.cl_root:
                        UserDetailAct.startByUid(getActivity(), userNearbyBean.getUid());
                        break;
                    case R.id.tv_chat:
                        UserMessageAct.startChat(FemaleZhiLiaoNearbyFg.this.getActivity(), userNearbyBean.getImId());
                        break;
                    case R.id.iv_dashan:
                        // The position goes to the presenter and comes back in onDaShanSuccess or
                        // onDaShanFailure.
                        sendDaShanAt(position);
                        break;
                    case R.id.riv_pic_1:
                        previewAlbumImage(userNearbyBean, 0, view);
                        break;
                    case R.id.riv_pic_2:
                        previewAlbumImage(userNearbyBean, 1, view);
                        break;
                    case R.id.riv_pic_3:
                        previewAlbumImage(userNearbyBean, 2, view);
                        break;
                }

            }
        });

    }

    private void sendDaShan(int position) {
        ZhiLiaoAttentionBean userNearbyBean = adapter.getData().get(position);
        // The uid and the IM id identify the target. The position is passed through so the success
        // callback can update that row.
        mDaShanPresenter.doDaShan(userNearbyBean.getUid(), 0, position, userNearbyBean.getImId());
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only a marquee that was actually set up is resumed or paused when the pager changes
        // visibility.
        if (canMarquee) {
            if (isVisibleToUser) {
                startMarquee();
            } else {
                stopMarquee();
            }
        }
    }

    /**
     * Splits the cached text at the literal "${image}" and draws an icon over the first
     * placeholder. If tvMarquee is not bound yet, it only sets postedMarquee so that
     * onInitLazyData can call it again.
     */
    public void initMarquee() {
        if (tvMarquee != null) {

            postedMarquee = false;
            String text = AppCache.getCurrentTag();
            if (!TextUtils.isEmpty(text)) {
                String[] msg = text.split("\\$\\{image\\}");
                // split drops trailing empty strings, so "A${image}" gives one element and shows
                // no marquee, while "A${image}B" gives two and does show it.
                if (msg != null && msg.length >= 2) {
                    canMarquee = true;
                    //第一个分割的的内容
                    String before = msg[0];
                    //第二个分割的内容
                    String after = msg[1];

                    Drawable drawable = getResources().getDrawable(R.mipmap.icon_p2p_location_heart);
                    // The icon is sized to 20 × 14 dp so that VerticalAlignImageSpan can center it
                    // in the line.
                    drawable.setBounds(0, 0, SizeUtils.dp2px(20),
                            SizeUtils.dp2px(14));
                    VerticalAlignImageSpan imageSpan = new VerticalAlignImageSpan(drawable, 0);
                    SpannableStringBuilder spannableString = new SpannableStringBuilder(text);
                    // For "A${image}B", before has length 1 and "${image}" has length 8, so the
                    // span covers [1, 9) and the icon replaces those eight characters.
                    spannableString.setSpan(imageSpan, before.length(),
                            before.length() + "${image}".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tvMarquee.setText(spannableString);
                    tvMarquee.startScroll();
                    tvMarquee.setVisibility(View.VISIBLE);
                }
            }

        } else {
            postedMarquee = true;
        }
    }

    public void startMarquee() {
        // Resuming needs a finished setup. Pausing, in stopMarquee, does not check this.
        if (canMarquee) {
            if (tvMarquee != null) {
                tvMarquee.resumeScroll();
            }
        }
    }

    public void stopMarquee() {
        if (tvMarquee != null) {
            tvMarquee.pauseScroll();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (tvMarquee != null) {
            // Scrolling is stopped for good when the view goes. A later visit goes through
            // initMarquee again.
            tvMarquee.stopScroll();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pausing here means a stopped fragment does not keep scrolling. setUserVisibleHint
        // resumes it.
        stopMarquee();
    }

    private void showPermissionSettingDialog() {
        // The positive button opens this app's details screen with request code 1000.
        // onActivityResult then checks the permissions again.
        new AlertDialog.Builder(getActivity())
                .setMessage(R.string.permission_setting_text)
                .setNegativeButton(R.string.common_hint_cancel, (dialog, which) -> dialog.dismiss())
                .setPositiveButton(R.string.common_hint_sure, (dialog, which) -> {
                    dialog.dismiss();
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
                    intent.setData(uri);
                    startActivityForResult(intent, 1000);
                })
                .show();
    }

    private boolean isLocationGranted() {
        return true;
    }

    /**
     * The null check is needed because the placeholder may never have been inflated.
     */
    private void setNoLocationEnabled(boolean enabled) {
        if (mNoLocationImage != null) {
            mNoLocationImage.setEnabled(enabled);
        }
    }

    /**
     * Shown for DaShan failure code 505. Confirming opens AuthAct.
     */
    private void showRealAuthDialog() {
        new CommonHintDialog.Builder(getContext())
                .setContent("真人认证才能搭讪")
                .setCancelText("取消")
                .setConfirmText("去认证")
                .setConfirmClickListener(new CommonHintDialog.CommonConfirmClickListener() {
                    @Override
                    public void onConfirmClick() {
                        AuthAct.start(FemaleZhiLiaoNearbyFg.this.getActivity());
                    }
                })
                .create().show();
    }

    @Override
    public void onDaShanSuccess(DaShanBean daShanBean, int position, long userID) {
        // The bounds check guards against the list having changed, for example through a refresh,
        // while the request was running. On a match the row is marked as greeted, redrawn, and the
        // server's text is sent as a chat message to that user's IM id.
        if (position >= 0 && position < adapter.getData().size()) {
            ZhiLiaoAttentionBean userNearbyBean = adapter.getData().get(position);
            userNearbyBean.setIfSayHello(true);
            adapter.notifyItemChanged(position);
            ToastUtils.showShort("搭讪成功");

            ChatHelper.sendMessage(ChatHelper.createTextMessage(daShanBean.getMsg(), userNearbyBean.getImId()));

        }
    }

    @Override
    public void onDaShanFailure(int code, String message, int position) {
        // The codes map as follows: 505 opens the verification dialog, 524 shows a fixed toast,
        // 1014 opens the VIP dialog, and any other code shows the server's message.
        if (code == 505) {
            //未真人认证
            showRealAuthDialog();
        } else if (code == 524) {
            ToastUtils.showShort("对方已被封号,不可搭讪");
        } else if (code == 1014) {
            DialogUtils.showVipDialog(getContext(), "", "领取贵族，免费搭讪");
        } else {
            ToastUtils.showShort(message);
        }
    }

    @Subscribe
    public void onDanShanStateEvent(DaShanStateEvent event) {
        // Events can arrive after the fragment has left its activity. In that case the list is not
        // touched.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        // Only the first row whose IM id matches is updated. setData replaces it and refreshes
        // that row.
        for (int i = 0; i < adapter.getData().size(); i++) {
            ZhiLiaoAttentionBean item = adapter.getData().get(i);
            if (item.getImId() == event.getImId()) {
                item.setIfSayHello(event.isIfSayHello());
                adapter.setData(i, item);
                break;
            }
        }
    }
}
