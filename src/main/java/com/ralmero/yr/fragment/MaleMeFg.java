/*
 * Shows the male user's "me" screen: a profile header bound from the layout, then a three-column
 * menu grid with an inflated header (noble/VIP cards) and footer (certification entry, banner).
 * Lifecycle hooks and several EventBus events all call loadMineData, which goes through
 * MinePresenterImpl. Its callback onLoadMineDataSuccess copies the profile into UserManager and
 * AppCache and refreshes the header and footer views. A separate banner presenter fills the footer
 * banner once it has a non-empty list. The header and footer views are looked up in initViews, so
 * onInitView must run before any presenter callback touches them.
 */
package com.ralmero.yr.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.gyf.immersionbar.ImmersionBar;
import com.makeramen.roundedimageview.RoundedImageView;
import com.ralmero.baselib.base.AppCache;
import com.ralmero.baselib.base.BaseFragment;
import com.ralmero.baselib.base.GlideApp;
import com.ralmero.baselib.base.UserManager;
import com.ralmero.baselib.common.CommonContact;
import com.ralmero.baselib.common.MinePresenterImpl;
import com.ralmero.baselib.entity.MineResponseBean;
import com.ralmero.baselib.event.RechargeCoinSuccessEvent;
import com.ralmero.baselib.event.RechargeDiamondSuccessEvent;
import com.ralmero.baselib.event.RechargeVipSuccessEvent;
import com.ralmero.baselib.event.RefreshChatCoinAtyEvent;
import com.ralmero.baselib.event.RefreshDiamondAtyEvent;
import com.ralmero.baselib.event.RefreshDiamondEvent;
import com.ralmero.baselib.utils.CheckClickUtils;
import com.ralmero.yr.R;
import com.ralmero.yr.activity.EditInfoAct;
import com.ralmero.yr.activity.GuizuiRechargeAct;
import com.ralmero.yr.activity.IdentityAuthAct;
import com.ralmero.yr.activity.MyAlbumAct;
import com.ralmero.yr.activity.MyDynamicAct;
import com.ralmero.yr.activity.MyDateAct;
import com.ralmero.yr.activity.MyPackAct;
import com.ralmero.yr.activity.RechargeDiamondAct;
import com.ralmero.yr.activity.RechargeFeedbackAct;
import com.ralmero.yr.activity.SettingAct;
import com.ralmero.yr.activity.VipRechargeAct;
import com.ralmero.yr.adapter.MaleBannerImageAdapter;
import com.ralmero.yr.adapter.MeAdapter;
import com.ralmero.yr.bean.MaleBannerBean;
import com.ralmero.yr.bean.MeItemBean;
import com.ralmero.yr.contract.AppContract;
import com.ralmero.yr.event.AuthUploadEvent;
import com.ralmero.yr.event.RefreshMineDataEvent;
import com.ralmero.yr.presenter.MaleBannerPresenterImpl;
import com.youth.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as the view for both presenters: CommonContact.MineView receives profile results and
 * AppContract.MaleBannerView receives banner results.
 */
public class MaleMeFg extends BaseFragment implements CommonContact.MineView, AppContract.MaleBannerView {
    @BindView(R.id.view_status)
    public View viewStatus;
    @BindView(R.id.riv_avatar)
    public RoundedImageView rivAvatar;
    @BindView(R.id.tv_nickname)
    public TextView tvNickname;
    @BindView(R.id.tv_id)
    public TextView tvId;
    @BindView(R.id.tv_sex_and_age)
    public TextView tvSexAndAge;
    @BindView(R.id.iv_medal)
    public ImageView ivMedal;
    @BindView(R.id.rv_male)
    public RecyclerView rvMale;

    /**
     * Inflated in onInitView and handed to the adapter; the views inside them are found manually
     * in initViews because they are not part of the fragment's own layout, so ButterKnife does not
     * bind them.
     */
    public View headerView;
    public View footerView;

    public ImageView ivEnterVipBg;
    public TextView tvVipEndTime;

    public TextView tvGetVipText1;
    public TextView tvGetVipText2;

    public TextView tvGetGzText1;
    public TextView tvGetGzText2;

    public TextView tvGzEndTime;

    public Group group;

    public TextView tvCertificationCenter;

    public ImageView ivEnterGzBg;
    public Banner banner;


    /**
     * Holds the fixed menu list from buildMenuItems plus the header and footer views.
     */
    public MeAdapter meAdapter;


    public MinePresenterImpl minePresenter;

    public MaleBannerPresenterImpl maleBannerPresenter;


    /**
     * The bundle is empty; no arguments are read back by this class.
     */
    public static MaleMeFg newInstance() {
        Bundle bundle = new Bundle();
        MaleMeFg fragment = new MaleMeFg();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Null until the first successful profile load, so onViewClicked checks it before reading the
     * auth state.
     */
    public MineResponseBean mineData;

    @Override
    public int getContentViewLayoutID() {
        return R.layout.fg_male_me;
    }

    @Override
    public void onInitView() {
        meAdapter = new MeAdapter();
        // Three columns, so the menu items from buildMenuItems fill rows of three below the header.
        rvMale.setLayoutManager(new GridLayoutManager(getContext(), 3));
        rvMale.setAdapter(meAdapter);

        List<MeItemBean> items = buildMenuItems();
        meAdapter.setNewInstance(items);

        headerView = LayoutInflater.from(getContext()).inflate(R.layout.layout_male_me_header, rvMale, false);
        footerView = LayoutInflater.from(getContext()).inflate(R.layout.layout_male_me_footer, rvMale, false);

        meAdapter.setHeaderView(headerView);
        meAdapter.setFooterView(footerView);

        initViews();

        // Each menu item carries the activity class to open, so a click needs no switch;
        // CheckClickUtils drops rapid repeat taps.
        meAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                if (CheckClickUtils.isFastClick()) {
                    return;
                }
                Intent intent = new Intent();
                MeItemBean data = meAdapter.getData().get(position);
                intent.setClass(getContext(), data.getCls());
                startActivity(intent);
            }
        });

        // Same target as the VIP card's click in onViewClicked.
        ivEnterGzBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GuizuiRechargeAct.start(getContext());
            }
        });

        // Must precede loadMineData, which dereferences minePresenter without a null check.
        initPresenter();

        loadMineData();
    }

    /**
     * First lazy load repeats the profile request and fetches banners only if the banner is not
     * yet shown.
     */
    @Override
    public void onInitLazyData() {
        loadMineData();

        loadBannerIfNeeded();
    }

    /**
     * Runs on later returns to the fragment, so both profile and banner stay current.
     */
    @Override
    public void onRepeatLoad() {
        super.onRepeatLoad();

        loadMineData();
        loadBannerIfNeeded();
    }

    @Override
    public boolean isImmersionBarEnabled() {
        return true;
    }

    /**
     * Skips setup when the activity is gone or the status placeholder is not bound yet, since
     * ImmersionBar needs viewStatus to size the status bar area.
     */
    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        if (getActivity() == null || getActivity().isFinishing())
            return;
        if (viewStatus == null)
            return;
        ImmersionBar.with(this)
                .statusBarView(viewStatus)
                .navigationBarColor(R.color.white)
                .autoNavigationBarDarkModeEnable(true, 0f)
                .statusBarDarkFont(true, 0.2f)
                .init();
    }

    public final void initPresenter() {
        minePresenter = new MinePresenterImpl();
        minePresenter.attachView(this);

        maleBannerPresenter = new MaleBannerPresenterImpl();
        maleBannerPresenter.attachView(this);
    }

    /**
     * Returns early if the fragment's activity is missing or finishing, or if data is null, so no
     * view is touched after teardown.
     */
    @Override
    public void onLoadMineDataSuccess(MineResponseBean data) {
        if (getActivity() == null || getActivity().isFinishing())
            return;

        if (data == null)
            return;

        // Stored so the certification click can branch on the latest auth state.
        this.mineData = data;

        //认证中心
        if (data.getIdentityAuth() == 2) {
            tvCertificationCenter.setEnabled(false);
            tvCertificationCenter.setText("已认证");
        } else {
            tvCertificationCenter.setEnabled(true);
            tvCertificationCenter.setText("认证中心");
        }

        // These writes happen before the views are filled, so UserManager.isMale() below is called
        // after setSex has stored the new sex.
        UserManager.setUid(data.getId());
        UserManager.setSex(data.getSex());
        UserManager.setAvatar(data.getAvatar());
        UserManager.setUserName(data.getNickname());
        UserManager.setVideoAuthStatus(data.getVideoAuth());
        UserManager.setIdentityAuthStatus(data.getIdentityAuth());
        UserManager.setVideoPrice(data.getVideoPrice());
        UserManager.setAudioPrice(data.getAudioPrice());
        UserManager.setUserMobile(data.isIfBindMobile());

        GlideApp.with(getContext()).load(data.getAvatar()).error(R.color.gray7).placeholder(R.color.gray7).into(rivAvatar);

        tvNickname.setText(data.getNickname());
        // For example an id of 1024 is shown as "ID：1024".
        tvId.setText(String.format("ID：%d", data.getId()));
        tvSexAndAge.setText("" + data.getAge());

        Drawable drawable = getResources().getDrawable(UserManager.isMale() ? R.mipmap.icon_male : R.mipmap.icon_female);
        // setCompoundDrawables uses the drawable's own bounds, so without this the icon draws at
        // zero size. It is SizeUtils.dp2px(10) on each side.
        drawable.setBounds(0, 0, SizeUtils.dp2px(10), SizeUtils.dp2px(10));
        tvSexAndAge.setCompoundDrawables(drawable, null, null, null);
        tvSexAndAge.setVisibility(View.VISIBLE);

        if (data.isNoble()){
            tvGetGzText1.setVisibility(View.GONE);
            tvGetGzText2.setVisibility(View.GONE);

            tvGzEndTime.setVisibility(View.VISIBLE);

            // Remaining noble time is in seconds; integer division by 86400 gives whole days, e.g.
            // 172800 seconds shows 2 days and anything under 86400 falls to the else branch.
            int days = (int) (data.getNoblePlusTimep() / 86400);

            if (days > 0) {
                tvGzEndTime.setText("您的贵族将在" + days + "天后到期");
            } else {
                tvGzEndTime.setText("您的贵族已到期请续费");
            }
        }else {
            tvGetGzText1.setVisibility(View.VISIBLE);
            tvGetGzText2.setVisibility(View.VISIBLE);
            tvGzEndTime.setVisibility(View.GONE);
        }

        // The refresh event is posted only after the new balance is stored in UserManager.
        UserManager.setDiamond(data.getDiamond());
        EventBus.getDefault().post(new RefreshDiamondAtyEvent());

        tvGetVipText1.setVisibility(data.isNoble() ? View.GONE : View.VISIBLE);
        tvGetVipText2.setVisibility(data.isNoble() ? View.GONE : View.VISIBLE);
        tvVipEndTime.setVisibility(data.isNoble() ? View.VISIBLE : View.GONE);
        // This block runs after the isNoble-based visibility above and sets the final VIP
        // visibility from the remaining time alone. Days come from seconds / 86400; more than 3285
        // days (90 × 36.5) shows the lifetime text, e.g. 300000000 seconds gives 3472 days. A
        // value from 1 to 86399 seconds gives 0 days and shows the under-one-day text.
        if (data.getNoblePlusTimep() > 0) {
            int days = (int) (data.getNoblePlusTimep() / 86400);
            if (days > 0) {
                if (days > 90 * 36.5) {
                    tvVipEndTime.setText("终身贵族");
                } else {
                    tvVipEndTime.setText("您的贵族将在" + days + "天后到期");
                }
            } else if (data.getNoblePlusTimep() > 0) {
                long second = data.getNoblePlusTimep();
                if (second > 0) {
                    tvVipEndTime.setText("您的贵族有效期已不足1天");
                }
            } else {
                tvVipEndTime.setText("未开通贵族");
            }

            tvGetVipText1.setVisibility(View.GONE);
            tvGetVipText2.setVisibility(View.GONE);
            tvVipEndTime.setVisibility(View.VISIBLE);
        } else {
            tvGetVipText1.setVisibility(View.VISIBLE);
            tvGetVipText2.setVisibility(View.VISIBLE);
            tvVipEndTime.setVisibility(View.GONE);

        }

        AppCache.setVipTimeLeft(data.getSurplusTimep());
        UserManager.setNoBother(data.isNoble());

        // As with diamonds, the chat-coin event is posted after the new value is stored.
        UserManager.setChatCoin(data.getChatCoin());
        EventBus.getDefault().post(new RefreshChatCoinAtyEvent());

        //显示勋章
        ivMedal.setVisibility(View.VISIBLE);
        GlideApp.with(getContext()).load(data.getMedal()).into(ivMedal);
    }

    /**
     * Failures leave the previous profile and mineData unchanged.
     */
    @Override
    public void onLoadMineDataFailed(int code, String msg) {

    }

    @Override
    public void onMaleBannerSuccess(List<MaleBannerBean> list) {
        showBanners(list);
    }

    @Override
    public void onMaleBannerFailure(int code, String msg) {

    }

    /**
     * Requires initPresenter to have run; every refresh path funnels through here.
     */
    public final void loadMineData() {
        minePresenter.loadMineData();
    }

    /**
     * A null or empty list hides the banner, which also makes loadBannerIfNeeded request banners
     * again next time.
     */
    public final void showBanners(List<MaleBannerBean> bannerBeanList) {
        if (bannerBeanList != null && bannerBeanList.size() > 0) {
            banner.setVisibility(View.VISIBLE);
            banner.addBannerLifecycleObserver(this)//添加生命周期观察者
                    .setAdapter(new MaleBannerImageAdapter(bannerBeanList))
                    .setIndicator(new CircleIndicator(getActivity()))
                    .setIndicatorSelectedColorRes(R.color.white)
                    .setIndicatorNormalColorRes(R.color.color_1E1E1E)
                    .setIndicatorWidth(SizeUtils.dp2px(4), SizeUtils.dp2px(4))
                    .setIndicatorHeight(SizeUtils.dp2px(4))
                    .setIndicatorGravity(1)
                    .setOnBannerListener(new OnBannerListener() {
                        @Override
                        public void OnBannerClick(Object data, int position) {
                            MaleBannerBean item = (MaleBannerBean) data;
                            // Only type 1 items react to clicks, opening their URL; other types do
                            // nothing.
                            if (item.getType() == 1) {
                                openUrl(item.getUrl());
                            }
                        }
                    })
                    .start();
        } else {
            banner.setVisibility(View.GONE);
        }
    }

    /**
     * Each handler reloads the whole profile instead of updating one field, so every displayed
     * value comes from the same response.
     */
    @Subscribe
    public void onAuthUploadEvent(AuthUploadEvent event) {
        loadMineData();
    }

    @Subscribe
    public void onRefreshMineData(RefreshMineDataEvent event) {
        loadMineData();
    }

    @Subscribe
    public void onRechargeDiamondSuccessEvent(RechargeDiamondSuccessEvent event) {
        loadMineData();
    }

    @Subscribe
    public void onRechargeCoinSuccessEvent(RechargeCoinSuccessEvent event) {
        loadMineData();
    }

    @Subscribe
    public void onRechargeVipSuccessEvent(RechargeVipSuccessEvent event) {
        loadMineData();
    }

    @Subscribe
    public void onRefreshDiamondData(RefreshDiamondEvent event) {
        loadMineData();
    }

    @Override
    public boolean shouldBindEvent() {
        return true;
    }

    /**
     * Order here is the grid order, read left to right in rows of three; each item pairs an icon
     * and label with the activity it opens.
     */
    public final List<MeItemBean> buildMenuItems() {
        List<MeItemBean> items = new ArrayList<>();
        items.add(new MeItemBean(R.mipmap.icon_me_album, "我的相册", MyAlbumAct.class));
        items.add(new MeItemBean(R.mipmap.icon_me_date, "我的陪玩", MyDateAct.class));
        items.add(new MeItemBean(R.mipmap.ic_me_diamond, "我的钻石", RechargeDiamondAct.class));
        items.add(new MeItemBean(R.mipmap.ic_me_chatcoin, "VIP", VipRechargeAct.class));
        items.add(new MeItemBean(R.mipmap.ic_me_recharge_feedback, "充值反馈", RechargeFeedbackAct.class));
        items.add(new MeItemBean(R.mipmap.icon_me_pack, "我的背包", MyPackAct.class));
        items.add(new MeItemBean(R.mipmap.icon_me_setting, "设置", SettingAct.class));
        items.add(new MeItemBean(R.mipmap.icon_dynamic_praise, "我的动态", MyDynamicAct.class));
        return items;
    }

    /**
     * The banner is visible only after showBanners received a non-empty list, so once banners are
     * shown, later loads skip the request.
     */
    public final void loadBannerIfNeeded() {
        if (banner.getVisibility() != View.VISIBLE) {
            maleBannerPresenter.loadMaleBanner(2);
        }
    }

    /**
     * Must run after headerView and footerView are inflated; the presenter callbacks dereference
     * these fields.
     */
    public final void initViews() {
        ivEnterVipBg = headerView.findViewById(R.id.iv_enter_vip_bg);
        tvVipEndTime = headerView.findViewById(R.id.tv_vip_end_time);

        tvGetVipText1 = headerView.findViewById(R.id.tv_get_vip_text1);
        tvGetVipText2 = headerView.findViewById(R.id.tv_get_vip_text2);

        tvGetGzText1 = headerView.findViewById(R.id.tv_get_gz_text1);
        tvGetGzText2 = headerView.findViewById(R.id.tv_get_gz_text2);

        tvGzEndTime = headerView.findViewById(R.id.tv_gz_end_time);

        tvGetVipText1 = headerView.findViewById(R.id.tv_get_vip_text1);

        ivEnterGzBg = headerView.findViewById(R.id.iv_enter_gz_bg);

        // Header and footer clicks are routed into onViewClicked so all profile-screen actions
        // share one switch.
        bindClickListener(ivEnterVipBg);

        tvCertificationCenter = footerView.findViewById(R.id.tv_certification_center);

        banner = footerView.findViewById(R.id.banner);

        bindClickListener(tvCertificationCenter);
    }

    public final void bindClickListener(View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onViewClicked(view);
            }
        });
    }

    /**
     * ButterKnife wires iv_edit here; the VIP card and certification views reach this method
     * through bindClickListener.
     */
    @OnClick({R.id.iv_edit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_edit:
                EditInfoAct.start(getActivity());
                break;
            case R.id.iv_enter_vip_bg:
                GuizuiRechargeAct.start(getContext());
                break;
            case R.id.tv_certification_center: {
                // Before the first load there is no auth state, so the click is ignored.
                if (mineData == null) {
                    return;
                }

                // State 1 only shows a toast and state 0 opens the auth screen; other values such
                // as 2, where the view is disabled, do nothing.
                if (mineData.getIdentityAuth() == 1) {
                    ToastUtils.showShort("正在认证中");
                } else if (mineData.getIdentityAuth() == 0) {
                    //跳转认证中心
                    IdentityAuthAct.start(getContext());
                }
            }
            break;
        }
    }

    /**
     * Tries the stock browser component first; if that start throws, for example when the package
     * is absent, it falls back to an implicit VIEW intent, and a second failure is only printed.
     */
    public final void openUrl(String url){
        try {
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
            intent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
            startActivity(intent);
        } catch (Throwable e) {
            try {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                intent.setData(Uri.parse(url));
                startActivity(intent);
            } catch (Throwable e0) {
                e0.printStackTrace();
            }
        }
    }
}
