/*
 * A fragment, despite its class name, that shows a game lobby: a banner carousel, a scrolling
 * notice line, the player's account, balance and avatar, a list of games and four buttons that
 * open web pages. The game list is fetched once in onInitLazyData; banners, notices and player
 * info are fetched each time setUserVisibleHint reports the fragment visible, and player info
 * again on every onResume and once more 3 seconds later alongside a spinning refresh icon. The
 * four buttons append a path and the uid to the host stored under "gameHost", while tapping a game
 * asks the server for a launch URL; both end in WebviewAppActivity. Every request goes through
 * ServiceFactory, RemoteTransformer and ToastObserver built with the application context.
 */
package com.ralmero.yr.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.Utils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.netease.nim.avchatkit2.common.imageview.CircleImageView;
import com.ralmero.baselib.base.BaseFragment;
import com.ralmero.baselib.base.GlideApp;
import com.ralmero.baselib.base.UserManager;
import com.ralmero.baselib.entity.GameBannerBean;
import com.ralmero.baselib.entity.GameListBean;
import com.ralmero.baselib.entity.PlayUserInfo;
import com.ralmero.baselib.net.exception.ErrorException;
import com.ralmero.baselib.net.factory.ServiceFactory;
import com.ralmero.baselib.net.observer.ToastObserver;
import com.ralmero.baselib.net.transformer.RemoteTransformer;
import com.ralmero.baselib.widget.MLoadingDialog;
import com.ralmero.yr.R;
import com.ralmero.yr.adapter.GameListAdapter;
import com.ralmero.yr.apiservice.AppApiService;
import com.ralmero.yr.widget.AlwaysMarqueeTextView;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerAdapter;
import com.youth.banner.config.IndicatorConfig;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.listener.OnBannerListener;

import java.util.List;

/**
 * Extends BaseFragment, so it is a fragment obtained through newInstance, with its layout supplied
 * by getContentViewLayoutID.
 */
public class GameMainActivity extends BaseFragment {

    // -----------------------------
    //       一、UI 相关（View）
    // -----------------------------
    @BindView(R.id.ivGame)
    Banner mBanner;                     // 游戏轮播图 Banner

    @BindView(R.id.tvTx)
    TextView tvTx;                      // 提现按钮

    @BindView(R.id.tvDh)
    TextView tvDh;                      // 兑换按钮

    @BindView(R.id.tvMe)
    TextView tvMe;                      // 我的按钮

    @BindView(R.id.tvCz)
    TextView tvCz;                      // 充值按钮

    @BindView(R.id.listGame)
    RecyclerView listGame;              // 游戏列表

    @BindView(R.id.tvNotice)
    AlwaysMarqueeTextView tvNotice;     // 公告 marquee

    @BindView(R.id.ivAvatar)
    CircleImageView ivAvatar;           // 头像

    @BindView(R.id.ivRefresh)
    ImageFilterView ivRefresh;          // 刷新图标

    @BindView(R.id.tvCoin)
    TextView tvCoin;                    // 显示账户金额

    @BindView(R.id.tvId)
    TextView tvUserId;                  // 显示账号

    // -----------------------------
    //       二、数据成员
    // -----------------------------

    /** 游戏列表的适配器 */
    private GameListAdapter gameListAdapter = new GameListAdapter();

    /** 刷新旋转动画 */
    private ObjectAnimator refreshAnimator;

    /**
     * 轮播图 Adapter
     */
    class GameBannerAdapter extends BannerAdapter<GameBannerBean, BannerViewHolder> {
        /**
         * The banner list is handed straight to BannerAdapter; onBindView then receives one
         * GameBannerBean from it per page.
         */
        public GameBannerAdapter(List<GameBannerBean> data) {
            super(data);
        }

        @Override
        public BannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
            // Each page is a plain ImageView built in code, filling the banner and centre-cropped,
            // so no item layout is involved.
            ImageView iv = new ImageView(parent.getContext());
            iv.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            return new BannerViewHolder(iv);
        }

        /**
         * The page image comes from getUrl, while the click handler in loadGameBanners opens
         * getImg instead; gray7 fills the page while loading and on failure.
         */
        @Override
        public void onBindView(BannerViewHolder holder, GameBannerBean data, int position, int size) {
            // 使用 App 的 GlideApp 加载
            GlideApp.with(holder.imageView)
                    .load(data.getUrl())
                    .error(R.color.gray7)
                    .placeholder(R.color.gray7)
                    .into(holder.imageView);
        }
    }

    /** 自定义 RecyclerView.ViewHolder */
    class BannerViewHolder extends RecyclerView.ViewHolder {
        /**
         * Kept so onBindView can load straight into the page view without a lookup.
         */
        ImageView imageView;
        public BannerViewHolder(ImageView v) {
            super(v);
            imageView = v;
        }
    }

    /** handler 用于延迟刷新用户信息 */
    private Handler handler = new Handler() {
        // The no-argument Handler binds to the looper of the thread that constructs the fragment.
        // Only postDelayed and removeCallbacksAndMessages are called on it, and handleMessage just
        // passes to super.
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
        }
    };

    @Override
    public int getContentViewLayoutID() {
        return R.layout.act_game_main;
    }

    /**
     * Arguments are an empty Bundle; nothing is read back from them in this class.
     */
    public static GameMainActivity newInstance() {
        Bundle bundle = new Bundle();
        GameMainActivity fragment = new GameMainActivity();
        fragment.setArguments(bundle);
        return fragment;
    }

    // -----------------------------
    //       Fragment 生命周期
    // -----------------------------

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Only the banners, notices and player info are refreshed on each visible hint; the game
        // list is loaded once in onInitLazyData and not repeated.
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Fragment 每次可见时刷新
            loadPlayerInfo();   // 加载账户信息
            loadGameBanners();  // 加载轮播图
            loadNotices();      // 加载公告
        }
    }

    @Override
    public void onResume() {
        // Player info loads now and again after 3 s. Each resume posts one delayed callback, and
        // onPause removes it.
        super.onResume();
        // 每次返回该 Fragment 时刷新 UI
        loadPlayerInfo();       // 加载账户信息（余额、账号）
        startDelayedRefresh();  // 3 秒后显示刷新动画并再次加载账户信息
    }

    @Override
    public void onPause() {
        super.onPause();
        // Passing null removes every pending callback and message, so the delayed refresh queued
        // in onResume cannot fire while the fragment is paused.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 延迟 3 秒刷新
     */
    private void startDelayedRefresh() {
        // 3 * 1000 = 3000 ms; when it runs, the icon starts spinning and the player info is
        // requested a second time.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startRefreshAnimation();    // UI 显示刷新动画
                loadPlayerInfo();      // 重新加载个人信息
            }
        }, 3 * 1000);
    }

    @Override
    public void onInitView() {
        // 设置游戏列表
        listGame.setAdapter(gameListAdapter);

        // 列表点击事件（启动游戏）
        gameListAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter,
                                    @NonNull View view,
                                    int position) {
                // The clicked row's GameListBean supplies liveCode and gameType, the two values
                // launchGame sends to the server.
                GameListBean item = (GameListBean) gameListAdapter
                        .getData().get(position);

                launchGame(item.getLiveCode(), item.getGameType());
            }
        });

        // 提现
        tvTx.setOnClickListener(v -> {
            // Builds a relative path such as withdraw?channel=jy&sourceId=<uid>; openGamePage puts
            // the stored host in front. The three buttons below follow the same pattern with
            // exchange, profile and recharge.
            openGamePage("withdraw" + "?channel=jy&sourceId=" + UserManager.getUid());
        });

        // 兑换
        tvDh.setOnClickListener(v -> {
            openGamePage("exchange" + "?channel=jy&sourceId=" + UserManager.getUid());
        });

        // 我的
        tvMe.setOnClickListener(v -> {
            openGamePage("profile" + "?channel=jy&sourceId=" + UserManager.getUid());
        });

        // 充值
        tvCz.setOnClickListener(v -> {
            openGamePage("recharge" + "?channel=jy&sourceId=" + UserManager.getUid());
        });
    }

    /**
     * Fetches only the game list; unlike banners and notices it is not requested again when the
     * fragment becomes visible.
     */
    @Override
    public void onInitLazyData() {
        // 加载游戏列表
        loadGameList();
    }

    // -----------------------------
    //       三、网络请求区域
    // -----------------------------

    /**
     * 获取轮播图 Banner
     */
    private void loadGameBanners() {
        ServiceFactory.createDefaultService(AppApiService.class)
                .getGameBanner()
                .compose(new RemoteTransformer<>(Utils.getApp()))
                .subscribe(new ToastObserver<List<GameBannerBean>>(Utils.getApp()) {
                    @Override
                    public void onCatchNext(List<GameBannerBean> gameBannerBeans) throws Exception {
                        // A null or empty list hides the banner instead of showing an empty
                        // carousel; otherwise the banner is shown and configured afresh on every
                        // successful load.
                        if (gameBannerBeans != null && gameBannerBeans.size() > 0) {

                            mBanner.setVisibility(View.VISIBLE);
                            // Indicator dots are 4 dp wide and tall, centred, white when selected
                            // and color_1E1E1E otherwise.
                            mBanner.setIndicator(new CircleIndicator(getActivity()))
                                    .setIndicatorSelectedColorRes(R.color.white)
                                    .setIndicatorNormalColorRes(R.color.color_1E1E1E)
                                    .setIndicatorWidth(SizeUtils.dp2px(4),
                                            SizeUtils.dp2px(4))
                                    .setIndicatorHeight(SizeUtils.dp2px(4))
                                    .setIndicatorGravity(IndicatorConfig.Direction.CENTER)
                                    .setAdapter(new GameBannerAdapter(gameBannerBeans))
                                    .setOnBannerListener((OnBannerListener<GameBannerBean>)
                                            (data, position) -> {
                                                // A tap opens the bean's getImg value with
                                                // ACTION_VIEW; any exception, such as
                                                // ActivityNotFoundException when nothing can handle
                                                // the URI, ends in a toast instead of a crash.
                                                try {
                                                    Uri webUri = Uri.parse(data.getImg());
                                                    Intent intent = new Intent(Intent.ACTION_VIEW, webUri);
                                                    startActivity(intent);
                                                } catch (Exception e) {
                                                    ToastUtils.showShort(("跳转地址不正确"));
                                                    e.printStackTrace();
                                                }

                                            })
                                    .start();

                        } else {
                            mBanner.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(ErrorException e) {
                        // A failed request hides the banner, the same as an empty list.
                        mBanner.setVisibility(View.GONE);
                        e.printStackTrace();
                    }
                });
    }

    /**
     * 获取游戏列表
     */
    private void loadGameList() {
        ServiceFactory.createDefaultService(AppApiService.class)
                .getGameList()
                .compose(new RemoteTransformer<List<GameListBean>>(Utils.getApp()))
                .subscribe(new ToastObserver<List<GameListBean>>(Utils.getApp()) {
                    @Override
                    public void onCatchNext(List<GameListBean> gameListBeans) throws Exception {
                        // A null reply leaves the current list untouched, while an empty list
                        // clears it through setList.
                        if (gameListBeans != null) {
                            gameListAdapter.setList(gameListBeans);
                        }
                    }

                    @Override
                    public void onError(ErrorException e) {
                        e.printStackTrace();
                    }
                });
    }

    /**
     * 加载系统公告
     */
    private void loadNotices() {
        ServiceFactory.createDefaultService(AppApiService.class)
                .getNoticeList()
                .compose(new RemoteTransformer<List<String>>(Utils.getApp()))
                .subscribe(new ToastObserver<List<String>>(Utils.getApp()) {
                    @Override
                    public void onCatchNext(List<String> list) throws Exception {
                        if (list != null && list.size() > 0) {

                            // Entries are joined with the ideographic space U+3000. More than 10
                            // entries are joined once; 10 or fewer are repeated 4 times so the
                            // marquee has enough text, e.g. 3 notices give 12 segments. The result
                            // passes through Html.fromHtml, so entries may carry HTML markup.
                            StringBuffer stringBuffer = new StringBuffer();
                            if (list.size() > 10) {
                                for (int i = 0; i < list.size(); i++) {
                                    stringBuffer.append(list.get(i));
                                    stringBuffer.append("\u3000");
                                }
                            } else {
                                // 重复内容填充 Marquee
                                for (int j = 0; j < 4; j++) {
                                    for (int i = 0; i < list.size(); i++) {
                                        stringBuffer.append(list.get(i));
                                        stringBuffer.append("\u3000");
                                    }
                                }
                            }
                            tvNotice.setText(Html.fromHtml(stringBuffer.toString()));
                        }
                    }

                    @Override
                    public void onError(ErrorException e) {
                        e.printStackTrace();
                    }
                });
    }

    /**
     * 查询玩家信息（余额、账号、头像）
     */
    private void loadPlayerInfo() {
        ServiceFactory.createDefaultService(AppApiService.class)
                .getPlayerInfo()
                .compose(new RemoteTransformer<PlayUserInfo>(Utils.getApp()))
                .subscribe(new ToastObserver<PlayUserInfo>(Utils.getApp()) {
                    @Override
                    public void onCatchNext(PlayUserInfo playUserInfo) throws Exception {
                        // The reply is used only while the host activity is not finishing; the UI
                        // updates sit in a try block so an exception there is printed rather than
                        // thrown.
                        if (playUserInfo != null && !getActivity().isFinishing()) {
                            try {
                                tvUserId.setText("账号:" + playUserInfo.getAccount());
                                // Balance is shown as ¥: followed by getBalance; the avatar load
                                // that follows passes Integer.MIN_VALUE, which is Glide's
                                // Target.SIZE_ORIGINAL, so the image is loaded at its original
                                // size.
                                tvCoin.setText("¥:" + playUserInfo.getBalance());

                                // 加载头像
                                GlideApp.with(getContext())
                                        .load(playUserInfo.getAvatar())
                                        .error(R.color.gray7)
                                        .placeholder(R.color.gray7)
                                        .override(Integer.MIN_VALUE)
                                        .into(ivAvatar);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    // Errors are ignored, so a failed refresh leaves the last account and balance
                    // text in place.
                    @Override
                    public void onError(ErrorException e) {
                        // 忽略错误
                    }
                });
    }

    // -----------------------------
    //       四、启动游戏相关
    // -----------------------------

    String gameHost;

    /**
     * 打开 H5 游戏页面（统一 H5 游戏主域名）
     */
    private void openGamePage(String dizhi) {
        // The host is read from SPUtils on every call, so a value stored later is picked up by the
        // next tap.
        gameHost = SPUtils.getInstance().getString("gameHost");
        // Any host that is empty or does not begin with http, which also covers https, stops here
        // with a toast.
        if (TextUtils.isEmpty(gameHost)
                || (!gameHost.startsWith("http") && !gameHost.startsWith("https"))) {
            ToastUtils.showShort(("game_h5_domain获取失败"));
            return;
        }
        String url;
        // Joins host and path with one slash: host X/ gives X/profile?..., and host X gives
        // X/profile?... as well.
        if (gameHost.endsWith("/")) {
            url = gameHost + dizhi;
        } else {
            url = gameHost + "/" + dizhi;
        }

        // The full URL is opened in WebviewAppActivity with the host activity as context.
        WebviewAppActivity.start(getActivity(), url);
    }

    /**
     * 刷新动画（旋转 + 显示）
     */
    private void startRefreshAnimation() {
        try {
            if (ivRefresh != null) {
                ivRefresh.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A new animator is built unless one is still running. 1000 ms with repeat count 2 gives
        // three full turns, 3 s in all, after which onAnimationEnd hides the icon again.
        if (refreshAnimator == null || !refreshAnimator.isRunning()) {
            refreshAnimator = ObjectAnimator.ofFloat(ivRefresh, "rotation", 0f, 360f);
            refreshAnimator.setDuration(1000);
            refreshAnimator.setRepeatCount(2);
            refreshAnimator.setRepeatMode(ObjectAnimator.RESTART);

            // The listener is added only to a freshly built animator, so each animator carries
            // exactly one hide listener.
            refreshAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (ivRefresh != null) {
                        try {
                            ivRefresh.setVisibility(View.GONE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            refreshAnimator.start();
        }
    }

    // -----------------------------
    //       五、启动游戏
    // -----------------------------
    private void launchGame(String liveCode, String gameType) {
        // The loading dialog opened here is dismissed in both onCatchNext and onError, whatever
        // the reply.
        MLoadingDialog.showDefault(getActivity());

        ServiceFactory.createDefaultService(AppApiService.class)
                .launchGame(liveCode, gameType)
                .compose(new RemoteTransformer<String>(Utils.getApp()))
                .subscribe(new ToastObserver<String>(Utils.getApp()) {
                    @Override
                    public void onCatchNext(String o) throws Exception {
                        MLoadingDialog.dismissFor(getActivity());

                        // 启动游戏 H5 页面
                        if (!TextUtils.isEmpty(o)) {
                            // The reply string is itself the launch URL; an empty one shows the
                            // failure toast below instead of opening a page.
                            WebviewAppActivity.start(getActivity(), o);
                        } else {
                            ToastUtils.showShort("启动游戏失败");
                        }
                    }

                    @Override
                    public void onError(ErrorException e) {
                        MLoadingDialog.dismissFor(getActivity());
                        // Shows the error's own message field rather than a fixed text.
                        ToastUtils.showShort(e.message);
                    }
                });
    }

}
