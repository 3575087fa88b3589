/*
 * Builds a screen with a banner carousel on top and a five-page swipeable pager below, with a tab
 * strip bound to the pager. onInitView creates the presenter, the parallel tags and fragments
 * lists, the tab strip and the pager in that order, because the strip's adapter and the pager
 * adapter both read those lists. onInitLazyData then asks the presenter for banner data, which
 * comes back through onGetZhiLiaoBannerSuccess into showBanner. The page at index 1 gets extra
 * lifecycle handling: its marquee starts on resume or when this fragment becomes visible, and
 * stops when it is hidden. Its initialisation is deferred through pendingNearbyLoad if it is
 * requested before the list exists.
 */
package com.ralmero.yr.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.blankj.utilcode.util.SizeUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.makeramen.roundedimageview.RoundedImageView;
import com.ralmero.baselib.base.AppCache;
import com.ralmero.baselib.base.BaseFragment;
import com.ralmero.baselib.base.GlideApp;
import com.ralmero.yr.R;
import com.ralmero.yr.activity.CommonImmersiveWebAct;
import com.ralmero.yr.bean.FemaleBannerBean;
import com.ralmero.yr.bean.ZhiLiaoTagBean;
import com.ralmero.yr.contract.AppContract;
import com.ralmero.yr.presenter.ZhiLiaoBannerPresenterImpl;
import com.ralmero.yr.widget.ScaleBaseMinTransitionPagerTitleView;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerAdapter;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

/**
 * Serves as the view side of the banner contract; initPresenter attaches the presenter to this
 * instance.
 */
public class FemaleZhiLiaoFg extends BaseFragment implements AppContract.ZhiLiaoBannerView {

    @BindView(R.id.view_status)
    public View viewStatus;

    @BindView(R.id.banner)
    public Banner banner;

    @BindView(R.id.indicator)
    public MagicIndicator indicator;

    @BindView(R.id.vp_data)
    public ViewPager vpData;
    /**
     * Parallel to tags, so index i of both describes the same page, and index 1 is the page that
     * the marquee methods cast and drive. The pager adapter holds this same list and writes
     * restored instances back into it.
     */
    public List<Fragment> fragments;
    /**
     * Supplies tab titles by index, so its size must match fragments: the strip's getCount uses
     * fragments.size() while getTitleView indexes tags.
     */
    public List<ZhiLiaoTagBean> tags;
    public ZhiLiaoFragmnetAdapter adapter;
    public ZhiLiaoBannerPresenterImpl presenter;
    // 延迟加载标志：lazyLoadNearby() 调用时 fragments 还未初始化，记录下来在 onInitLazyData 中补调
    public boolean pendingNearbyLoad;

    public static FemaleZhiLiaoFg newInstance() {
        Bundle args = new Bundle();
        FemaleZhiLiaoFg fragment = new FemaleZhiLiaoFg();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Passes false, so on resume the marquee restarts only while AppCache.retryCount is 0, whereas
     * a visibility change forces it.
     */
    @Override
    public void onResume() {
        super.onResume();
        // 回到前台时恢复“附近”页
        updateNearbyVisibility(false);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Visible starts the marquee regardless of retryCount and hidden stops it; both do nothing
        // unless the pager exists and sits on page 1.
        if (isVisibleToUser) {
            updateNearbyVisibility(true);
        } else {
            pauseNearby();
        }
    }

    /**
     * 当前停留在“附近”页时启动该页。
     * @param force  true: 不检查 AppCache.retryCount
     */
    public final void updateNearbyVisibility(boolean force){
        // Returns early before the views are bound, or after unbind has cleared vpData.
        if (vpData == null) return;
        if (force || AppCache.retryCount == 0){
            // Acts only when page 1 is showing and the list holds it; with the pager on page 3,
            // for example, nothing starts.
            if (vpData.getCurrentItem() == 1 && fragments != null && fragments.size() > 1){
                Fragment nearby = fragments.get(1);
                // The entry may be a restored instance put back by the adapter, so the type is
                // checked before the cast.
                if (nearby instanceof FemaleZhiLiaoNearbyFg){
                    ((FemaleZhiLiaoNearbyFg) nearby).startMarquee();
                }
            }
        }
    }

    public final void loadBanner() {
        // presenter is null until initPresenter runs, so this must follow onInitView; the result
        // arrives through the two contract callbacks below.
        presenter.getZhiLiaoBanner();
    }

    @Override
    public int getContentViewLayoutID() {
        return R.layout.fg_female_zhi_liao;
    }

    @Override
    public boolean isImmersionBarEnabled() {
        return true;
    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        //避免在 Fragment 复用 / Tab 切换时 viewStatus 为 null 的情况
        if (viewStatus != null) {
            // Runs 100 ms later, so it re-checks that the activity is still alive and the view
            // still bound before touching the bars.
            viewStatus.postDelayed(() -> {
                if (getActivity() == null || getActivity().isFinishing()) return;
                if (viewStatus == null) return;
                // Uses viewStatus as the status bar placeholder, with a white navigation bar and
                // dark status bar text.
                ImmersionBar.with(this)
                        .statusBarView(viewStatus)
                        .navigationBarColor(R.color.white)
                        .autoNavigationBarDarkModeEnable(true, 0f)
                        .statusBarDarkFont(true, 0.2f)
                        .init();
            }, 100);
        }
    }

    @Override
    public void onInitLazyData() {
        loadBanner();
        // Replays a lazyLoadNearby call that arrived before the pages were created.
        if (pendingNearbyLoad){
            lazyLoadNearby();
        }
    }

    /**
     * 初始化“附近”页；子页面尚未创建时留待 onInitLazyData 补调
     */
    public void lazyLoadNearby() {
        // Needs index 1 to exist. Before initData, fragments is null, so a call then only raises
        // the flag for onInitLazyData to replay.
        if (fragments != null && fragments.size() > 1){
            // Cleared first so that a later onInitLazyData does not call initMarquee a second
            // time.
            pendingNearbyLoad = false;
            Fragment nearby = fragments.get(1);
            if (nearby instanceof FemaleZhiLiaoNearbyFg){
                ((FemaleZhiLiaoNearbyFg) nearby).initMarquee();
            }
        } else {
            pendingNearbyLoad = true;
        }
    }

    @Override
    public void onInitView() {
        // Order matters: initIndicator and initViewPager both read the lists built by initData,
        // and the presenter must exist before any banner load.
        initPresenter();
        initData();
        initIndicator();
        initViewPager();
    }

    public final void initPresenter() {
        presenter = new ZhiLiaoBannerPresenterImpl();
        presenter.attachView(this);
    }

    public final void initData() {
        fragments = new ArrayList<>();
        tags = new ArrayList<>();
        // Each tag carries the same number that is passed to the fragment at the same index.
        tags.add(new ZhiLiaoTagBean("关注", -1));
        tags.add(new ZhiLiaoTagBean("附近", -2));
        tags.add(new ZhiLiaoTagBean("陌生", 1));
        tags.add(new ZhiLiaoTagBean("亲密", 2));
        tags.add(new ZhiLiaoTagBean("热恋", 3));
        fragments.add(FemaleZhiLiaoAttentionFg.newInstance(-1));
        fragments.add(FemaleZhiLiaoNearbyFg.newInstance(-2));
        fragments.add(FemaleZhiLiaoRelationFg.newInstance(1));
        fragments.add(FemaleZhiLiaoRelationFg.newInstance(2));
        fragments.add(FemaleZhiLiaoRelationFg.newInstance(3));
    }

    public final void initIndicator() {
        indicator.setBackgroundColor(Color.WHITE);
        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        // With adjust mode off, titles keep their natural widths and the strip scrolls instead of
        // splitting its width evenly.
        commonNavigator.setAdjustMode(false);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the line at the fixed 10dp width set below rather than at the
                // title's width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(UIUtil.dip2px(context, 3));
                indicator.setLineWidth(UIUtil.dip2px(context, 10));
                indicator.setRoundRadius(UIUtil.dip2px(context, 2));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(1.5f));
                indicator.setColors(getResources().getColor(R.color.colorTheme));
                indicator.setYOffset(UIUtil.dip2px(context, 3));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ScaleBaseMinTransitionPagerTitleView title = new ScaleBaseMinTransitionPagerTitleView(context);
                title.setText(tags.get(index).getName());
                title.setSelectedColor(getResources().getColor(R.color.color_1E1E1E));
                title.setNormalColor(getResources().getColor(R.color.common_color_606060));
                title.setTextSize(16);
                title.setmMaxScale(1.2f);
                title.setTypeface(null, Typeface.BOLD);
                title.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        vpData.setCurrentItem(index);
                    }
                });
                return title;
            }
        });
        indicator.setNavigator(commonNavigator);
    }

    public final void initViewPager() {
        adapter = new ZhiLiaoFragmnetAdapter(getChildFragmentManager(), fragments);
        // The limit equals the page count, so once built all five pages stay alive and the list
        // entries remain the live instances.
        vpData.setOffscreenPageLimit(fragments.size());
        vpData.setAdapter(adapter);
        // Makes the tab strip follow the pager's scrolling and selection.
        ViewPagerHelper.bind(indicator, vpData);
        vpData.setCurrentItem(1, false);  // 默认选中“附近”，不带切换动画
    }

    /* 离开Fragment时，暂停“附近”页 */
    public final void pauseNearby() {
        // Uses the same guards as updateNearbyVisibility but skips the retryCount check, so hiding
        // always stops the marquee on page 1.
        if (vpData != null && vpData.getCurrentItem() == 1 && fragments != null && fragments.size() > 1) {
            Fragment nearby = fragments.get(1);
            if (nearby instanceof FemaleZhiLiaoNearbyFg) {
                ((FemaleZhiLiaoNearbyFg) nearby).stopMarquee();
            }
        }
    }

    @Override
    public void onGetZhiLiaoBannerSuccess(List<FemaleBannerBean> beans) {
        showBanner(beans);
    }

    /**
     * Failures are ignored, so the banner keeps whatever visibility it already had.
     */
    @Override
    public void onGetZhiLiaoBannerFailure(int errorCode, String msg) {
    }

    public final void showBanner(final List<FemaleBannerBean> beans) {
        // A null or empty list hides the banner entirely instead of showing an empty carousel.
        if (beans != null && beans.size() > 0) {
            banner.setVisibility(View.VISIBLE);
            // The lifecycle observer ties auto-play to this fragment's lifecycle.
            banner.addBannerLifecycleObserver(this)
                    .setAdapter(new BannerImageAdapter(beans))
                    .setIndicator(new CircleIndicator(getActivity()))
                    .setIndicatorSelectedColorRes(R.color.white)
                    .setIndicatorNormalColorRes(R.color.color_1E1E1E)
                    .setIndicatorWidth(SizeUtils.dp2px(4), SizeUtils.dp2px(4))
                    .setIndicatorHeight(SizeUtils.dp2px(4))
                    .setIndicatorGravity(1)
                    .setOnBannerListener(new OnBannerListener() {
                        @Override
                        public void OnBannerClick(Object data, int position) {
                            // data is the bean at the clicked position; only type 1 opens its URL
                            // in the web activity, and other types do nothing.
                            FemaleBannerBean bean = (FemaleBannerBean) data;
                            if (bean.getType() == 1) {
                                CommonImmersiveWebAct.start(getActivity(), bean.getUrl(), "");
                            }
                        }
                    })
                    .start();
        } else {
            banner.setVisibility(View.GONE);
        }
    }

    public static class BannerImageAdapter extends BannerAdapter<FemaleBannerBean, BannerImageAdapter.BannerViewHolder> {

        public BannerImageAdapter(List<FemaleBannerBean> data) {
            super(data);
        }

        @Override
        public void onBindView(BannerViewHolder holder, FemaleBannerBean data, int position, int size) {
            // Shows a plain gray color while the photo loads and if loading fails.
            GlideApp.with(holder.imageView)
                    .load(data.getPhotoUrl())
                    .error(R.color.gray7)
                    .placeholder(R.color.gray7)
                    .into(holder.imageView);
        }

        @Override
        public BannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
            RoundedImageView imageView = new RoundedImageView(parent.getContext());
            // -1 is MATCH_PARENT, so each image fills its banner page in both directions.
            imageView.setLayoutParams(new ViewGroup.LayoutParams(-1,-1));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setCornerRadius(SizeUtils.dp2px(10));
            return new BannerViewHolder(imageView);
        }

        public class BannerViewHolder extends RecyclerView.ViewHolder {
            public ImageView imageView;

            public BannerViewHolder(ImageView view) {
                super(view);
                this.imageView = view;
            }
        }
    }

    public static class ZhiLiaoFragmnetAdapter extends FragmentStatePagerAdapter {
        public List<Fragment> fragments;

        public ZhiLiaoFragmnetAdapter(@NonNull FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // Returns the shared list's entry, which instantiateItem may already have replaced
            // with a restored instance.
            return fragments == null ? null : fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments == null ? 0 : fragments.size();
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // After state restoration the fragment manager can hand back a restored fragment
            // without calling getItem. Writing it back keeps fragments.get(1) pointing at the
            // instance actually on screen, which the marquee methods rely on.
            Object item = super.instantiateItem(container, position);
            if (fragments != null && item instanceof Fragment) {
                fragments.set(position, (Fragment) item);
            }
            return item;
        }
    }
}
