/*
 * Shows the youth-mode home screen: a two-column grid of videos under the user's avatar and
 * nickname, with no-network and load-failure panels that take the place of the refresh list.
 * initView wires the refresh layout, builds the grid, asks the mine presenter for the profile, and
 * makes sure a youth account is logged in before the first video request. Every video request goes
 * through loadVideosIfNetwork. The lazily created YouthMainPresenter answers through
 * onGetVideoSuccess or onGetVideoFailed, which decide whether the list, the empty view or the
 * failure panel is shown. Tapping a video opens YouthVideoPlayActivity, and the exit button starts
 * the flow that turns youth mode off.
 */
package com.ralmero.live.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.gyf.immersionbar.ImmersionBar;
import com.makeramen.roundedimageview.RoundedImageView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.shuyu.gsyvideoplayer.player.PlayerFactory;
import com.shuyu.gsyvideoplayer.player.SystemPlayerManager;
import com.ralmero.baselib.base.BaseActivity;
import com.ralmero.baselib.base.GlideApp;
import com.ralmero.baselib.base.UserManager;
import com.ralmero.baselib.common.CommonContact;
import com.ralmero.baselib.common.MinePresenterImpl;
import com.ralmero.baselib.entity.MineResponseBean;
import com.ralmero.live.R;
import com.ralmero.live.R2;
import com.ralmero.live.adapter.YouthMainAdapter;
import com.ralmero.live.bean.YouthVideoBean;
import com.ralmero.live.contract.YQContract;
import com.ralmero.live.helper.YqLoginHelper;
import com.ralmero.live.helper.YzUserManager;
import com.ralmero.live.presenter.YouthMainPresenter;
import com.ralmero.live.utils.PresenterUtils;
import com.ralmero.live.utils.RefreshFinishUtils;

import java.util.List;

public class YouthMainActivity extends BaseActivity implements YQContract.YouthMainView,
        CommonContact.MineView {

    @BindView(R2.id.status_view)
    public View mStatusView;
    @BindView(R2.id.iv_avatar)
    public RoundedImageView mIvAvatar;
    @BindView(R2.id.tv_nickname)
    public TextView mTvNickname;
    @BindView(R2.id.recycler_view)
    public RecyclerView mRecyclerView;
    @BindView(R2.id.refresh_layout)
    public SmartRefreshLayout mRefreshLayout;
    @BindView(R2.id.ll_no_network)
    public LinearLayout llNoNetwork;
    @BindView(R2.id.tv_refresh)
    public TextView tvRefresh;
    @BindView(R2.id.tv_to_help)
    public TextView tvToHelp;
    @BindView(R2.id.ll_load_fail)
    public LinearLayout llLoadFail;
    @BindView(R2.id.tv_reload)
    public TextView tvReload;

    /**
     * Time in milliseconds of the last back press that showed the exit hint. It starts at zero, so
     * the first press always shows the hint.
     */
    public long mLastBackPressTime;
    public YouthMainAdapter mAdapter;
    /**
     * Inflated on the first empty result and reused for every later one.
     */
    public View mEmptyView;

    /**
     * Stays null until the first video request creates it through getPresenter.
     */
    public YouthMainPresenter mPresenter;
    public MinePresenterImpl mMinePresenter;

    @Override
    public boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_activity_youth_main;
    }

    @Override
    public void initPlayer() {
        // The player factory setting is static, so it applies to every GSYVideoPlayer created
        // afterwards, not just on this screen.
        PlayerFactory.setPlayManager(SystemPlayerManager.class);
    }

    @Override
    public void initView() {
        initPresenter();
        // Both a pull gesture and autoRefresh end here, so every reload checks connectivity again
        // before it asks for data.
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadVideosIfNetwork();
            }
        });
        // Responses replace the whole list through setNewData and are never appended, so paging is
        // switched off.
        mRefreshLayout.setEnableLoadMore(false);

        initRecyclerView();
        // The profile result arrives in onLoadMineDataSuccess, which fills the avatar and
        // nickname.
        mMinePresenter.loadMineData();

        //开启青少年模式后，登录一下他的账户
        ensureYouthLogin();

        tvToHelp.setOnClickListener(view -> openNetworkHelp());
        tvRefresh.setOnClickListener(view -> refreshVideos());
        tvReload.setOnClickListener(view -> autoRefreshVideos());
    }

    /**
     * Must run before loadMineData and before onDestroy, because both use mMinePresenter without a
     * null check.
     */
    public final void initPresenter() {
        mMinePresenter = new MinePresenterImpl();
        mMinePresenter.attachView(this);
    }

    /**
     * If no youth account is logged in yet, this logs in with the main account's uid, token and IM
     * credentials and requests videos only after that succeeds. On failure it only shows a toast,
     * and the list is not loaded.
     */
    public final void ensureYouthLogin() {
        //如果已经登录了青少年模式账号，直接调用接口
        if (YzUserManager.isLoggedIn()) {
            loadVideosIfNetwork();
            return;
        }

        //如果没登录，登录后再调用接口
        YqLoginHelper.getInstance().login("" + UserManager.getUid(), UserManager.getToken(), UserManager.getImId(), UserManager.getImToken(),
                new YqLoginHelper.OnLoginStateChangeListener() {
                    @Override
                    public void onLoginFailed() {
                        ToastUtils.showShort("用户登录失败");
                    }

                    @Override
                    public void onLoginSuccess() {
                        loadVideosIfNetwork();
                    }
                });
    }


    public final void initRecyclerView() {
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        mAdapter = new YouthMainAdapter();
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // position indexes the adapter's data list directly. Items with an empty video URL
                // do nothing when tapped.
                YouthVideoBean item = mAdapter.getData().get(position);
                String videoUrl = item.getVideoUrl();
                if (!TextUtils.isEmpty(videoUrl)) {
                    String coverUrl = item.getVideoCover();
                    YouthVideoPlayActivity.start(YouthMainActivity.this, coverUrl, videoUrl);
                }
            }
        });
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * NetworkUtils.isConnected reads the network state, which needs a permission that lint cannot
     * see here.
     */
    @SuppressLint("MissingPermission")
    public final void loadVideosIfNetwork() {
        // When offline, the refresh list is hidden, the no-network panel is shown and no request
        // is sent.
        if (NetworkUtils.isConnected()) {
            mRefreshLayout.setVisibility(View.VISIBLE);
            llNoNetwork.setVisibility(View.GONE);
            getPresenter().loadVideoList();
        } else {
            mRefreshLayout.setVisibility(View.GONE);
            llNoNetwork.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only shows the panel; onGetVideoFailed hides the list itself.
     */
    public void showLoadFail() {
        llLoadFail.setVisibility(View.VISIBLE);
    }

    public final YouthMainPresenter getPresenter() {
        if (mPresenter == null) {
            mPresenter = new YouthMainPresenter();
            mPresenter.attachView(this);
        }
        return mPresenter;
    }

    public void refreshVideos() {
        loadVideosIfNetwork();
    }

    /**
     * The reload button on the failure panel calls this. showContentView brings the list back and
     * hides the panel first, then autoRefresh plays the refresh animation and fires the refresh
     * listener, which loads again through loadVideosIfNetwork.
     */
    public void autoRefreshVideos() {
        showContentView();
        mRefreshLayout.autoRefresh();
    }

    /**
     * The visibility checks skip setting a state that is already in place.
     */
    public final void showContentView() {
        if (mRefreshLayout.getVisibility() != View.VISIBLE) {
            mRefreshLayout.setVisibility(View.VISIBLE);
        }
        if (llLoadFail.getVisibility() != View.GONE) {
            llLoadFail.setVisibility(View.GONE);
        }
    }

    /**
     * Old items are cleared first because BaseQuickAdapter shows its empty view only while its
     * data is empty. The refresh layout's parent is passed only for layout params, with attach set
     * to false.
     */
    public final void showEmptyView() {
        if (!mAdapter.getData().isEmpty()) {
            mAdapter.getData().clear();
            mAdapter.notifyDataSetChanged();
        }
        if (mEmptyView == null) {
            mEmptyView = LayoutInflater.from(this).inflate(R.layout.common_empty_layout, (ViewGroup) mRefreshLayout.getParent(), false);
            TextView tvEmpty = mEmptyView.findViewById(R.id.tv_empty);
            tvEmpty.setText(R.string.no_video);
        }
        mAdapter.setEmptyView(mEmptyView);
    }

    public void openNetworkHelp() {
        startActivity(new Intent(this, NetWorkHelpActivity.class));
    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        ImmersionBar.with(this)
                .statusBarView(mStatusView)
                .statusBarDarkFont(true, 0.2f)
                .init();
    }

    @OnClick(R2.id.tv_exit)
    public void onViewClicked() {
        Intent intent = new Intent(this, YouthDescriptionActivity.class);
        // The same extra key decides the flow in YouthPasswordActivity; false there means a single
        // password check to disable youth mode.
        intent.putExtra("enable_youth_model", false);
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        PresenterUtils.detach(mPresenter);
        mMinePresenter.detachView();
    }

    @Override
    public void onGetVideoFailed() {
        // Ends the refresh animation as failed, then swaps the list for the failure panel, whose
        // reload button leads to autoRefreshVideos.
        RefreshFinishUtils.finish(mRefreshLayout, false);
        mRefreshLayout.setVisibility(View.GONE);
        showLoadFail();
    }

    @Override
    public void onGetVideoSuccess(List<YouthVideoBean> list) {
        showContentView();
        // A null list counts as empty: size becomes 0 and showEmptyView runs, clearing any old
        // items.
        int size = list == null ? 0 : list.size();
        RefreshFinishUtils.finish(mRefreshLayout, true);
        if (size > 0) {
            mAdapter.setNewData(list);
        } else {
            showEmptyView();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // With the last hint at 10000 ms, a press at 11500 ms gives 1500, which is not over
            // 3000, so it reaches super and leaves. A press at 15000 ms gives 5000, so it shows
            // the hint again and is consumed. A gap of exactly 3000 ms also leaves.
            if (System.currentTimeMillis() - mLastBackPressTime > 3 * 1000) {
                ToastUtils.showShort("再按一次退出应用");
                mLastBackPressTime = System.currentTimeMillis();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onLoadMineDataFailed(int code, String msg) {

    }

    @Override
    public void onLoadMineDataSuccess(MineResponseBean bean) {
        // For a null bean both values are null: Glide gets a null model and the default-header
        // placeholder, and the nickname is set to empty text.
        String headImg = bean == null ? null : bean.getAvatar();
        String nickName = bean == null ? null : bean.getNickname();
        GlideApp.with(this).load(headImg).placeholder(R.mipmap.ic_default_header).into(mIvAvatar);
        mTvNickname.setText(nickName);
    }
}
