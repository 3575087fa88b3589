/*
 * Builds a screen with a banner carousel above a tabbed pager of feeds. It first asks two
 * presenters for tags and banner data. When the tag request returns, whether it succeeds or fails,
 * the code builds three things in a fixed order: the page list, then the tab strip, then the
 * pager. The order matters because the strip's adapter reads fragments and tags, and initViewPager
 * calls indicator.getNavigator(). Page index 1 always holds the nearby feed, so its marquee is
 * resumed or paused as the screen's visibility changes. A refresh that arrives before the pages
 * exist is stored in pending and replayed when the tags return.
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
import androidx.fragment.app.FragmentPagerAdapter;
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
import com.ralmero.yr.presenter.ZhiLiaoTagPresenterImpl;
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

public class MaleZhiLiaoFg extends BaseFragment implements AppContract.ZhiLiaoTagView, AppContract.ZhiLiaoBannerView {

    @BindView(R.id.banner)
    public Banner banner;

    @BindView(R.id.indicator)
    public MagicIndicator indicator;

    @BindView(R.id.view_status)
    public View viewStatus;

    @BindView(R.id.vp_data)
    public ViewPager vpData;

    /**
     * Holds the same list object as fragments, so the positions the adapter writes back are
     * visible here too.
     */
    public ZhiLiaoFragmentAdapter fragmentAdapter;
    /**
     * Null until a tag callback runs, so every reader below checks for null first; it runs
     * parallel to tags, index for index.
     */
    public List<Fragment> fragments;
    /**
     * Page titles: tags.get(i) names the page shown by fragments.get(i).
     */
    public List<ZhiLiaoTagBean> tags;
    public ZhiLiaoTagPresenterImpl tagPresenter;
    public ZhiLiaoBannerPresenterImpl bannerPresenter;

    // Set when the nearby refresh was requested before the fragments existed
    public boolean pending;

    public static MaleZhiLiaoFg newInstance() {
        MaleZhiLiaoFg fragment = new MaleZhiLiaoFg();
        Bundle args = new Bundle();
        // The arguments bundle is empty; nothing is passed in.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getContentViewLayoutID() {
        return R.layout.fg_male_zhi_liao;
    }

    @Override
    public void onInitView() {
        // Both presenters must exist before onInitLazyData uses them.
        initPresenter();
    }

    @Override
    public void onInitLazyData() {
        // Tags and banner are requested independently, and the code does not depend on which reply
        // arrives first.
        tagPresenter.getZhiLiaoTag();
        loadBanner();
    }

    @Override
    public boolean isImmersionBarEnabled() {
        return true;
    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();

        if (viewStatus != null) {
            // The 100 ms delay means the view may be unbound or the activity finishing when this
            // runs, so both are checked again inside.
            viewStatus.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() == null || getActivity().isFinishing()) {
                        return;
                    }
                    if (viewStatus == null) {
                        return;
                    }
                    ImmersionBar.with(MaleZhiLiaoFg.this).statusBarView(viewStatus)
                            .navigationBarColor(R.color.white)
                            .autoNavigationBarDarkModeEnable(true, 0f).statusBarDarkFont(true, 0.2f).init();
                }
            }, 100);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Passing false means the marquee only resumes when AppCache.retryCount is 0.
        resumeNearby(false);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Passing true resumes the nearby marquee regardless of AppCache.retryCount.
            resumeNearby(true);
        } else {
            pauseNearby();
        }
    }

    public final void initPresenter() {
        tagPresenter = new ZhiLiaoTagPresenterImpl();
        tagPresenter.attachView(this);
        bannerPresenter = new ZhiLiaoBannerPresenterImpl();
        bannerPresenter.attachView(this);
    }

    public final void showBanner(List<FemaleBannerBean> data){
        // A null or empty list hides the banner entirely rather than showing an empty carousel.
        if(data == null || data.size() <= 0){
            banner.setVisibility(View.GONE);
        }else {
            banner.setVisibility(View.VISIBLE);
            banner.addBannerLifecycleObserver(this)
                    .setAdapter(new BannerImageAdapter(data))
                    .setIndicator(new CircleIndicator(getActivity()))
                    .setIndicatorSelectedColorRes(R.color.white)
                    .setIndicatorNormalColorRes(R.color.color_1E1E1E)
                    .setIndicatorWidth(SizeUtils.dp2px(4), SizeUtils.dp2px(4))
                    .setIndicatorHeight(SizeUtils.dp2px(4))
                    .setIndicatorGravity(1)
                    .setOnBannerListener(new OnBannerListener() {
                        @Override
                        public void OnBannerClick(Object data, int position) {
                            // The cast holds because the adapter is built only from
                            // FemaleBannerBean items; any type other than 1 does nothing on click.
                            FemaleBannerBean bannerBean = (FemaleBannerBean) data;
                            // 类型 1：打开网页
                            if(bannerBean.getType() == 1){
                                CommonImmersiveWebAct.start(getActivity(), bannerBean.getUrl(), "");
                            }
                        }
                    }).start();
        }
    }

    public final void loadBanner() {
        bannerPresenter.getZhiLiaoBanner();
    }

    public final void initFragments(List<ZhiLiaoTagBean> data) {

        // Both lists are rebuilt from scratch, so a later tag callback replaces the earlier pages
        // instead of adding to them.
        fragments = new ArrayList<>();

        tags = new ArrayList<>();

        // 初始顺序写死：关注、附近、后续标签列表
        tags.add(new ZhiLiaoTagBean("关注", -1));
        tags.add(new ZhiLiaoTagBean("附近", -2));
        // On the failure path data is null, which leaves only the two fixed tabs.
        if (data != null) {
            tags.addAll(data);
        }

        // For example, fetched tags with ids 5 and 8 give ids [-1, -2, 5, 8] and pages [attention,
        // nearby, common(5), common(8)], which puts nearby at index 1.
        for (ZhiLiaoTagBean item : tags) {
            if (item.getId() == -1) {
                fragments.add(MaleZhiLiaoAttentionFg.newInstance(item.getId()));
            } else if (item.getId() == -2) {
                fragments.add(MaleZhiLiaoNearbyFg.newInstance(-2));
            } else {
                fragments.add(MaleZhiLiaoCommonTagFg.newInstance(item.getId()));
            }
        }
    }

    public final void initViewPager() {
        fragmentAdapter = new ZhiLiaoFragmentAdapter(getChildFragmentManager(), fragments);
        // The offscreen limit equals the page count, so the pager keeps every page's fragment
        // alive rather than destroying pages that scroll away.
        vpData.setOffscreenPageLimit(fragments.size());
        vpData.setAdapter(fragmentAdapter);

        // The navigator must already be set by initIndicator, because the binding and the next
        // lines drive it.
        ViewPagerHelper.bind(indicator, vpData);

        // 默认选中附近Tab
        vpData.setCurrentItem(1, false);
        // Index 1 is the nearby tab under the fixed order from initFragments; the navigator is
        // told directly so the highlighted title matches the page shown.
        indicator.getNavigator().onPageSelected(1);
    }

    public final void initIndicator() {
        indicator.setBackgroundColor(Color.WHITE);

        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setAdjustMode(false);

        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Using fragments here and tags below is only consistent because initFragments
                // fills both lists to the same length.
                return fragments.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(2);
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
                ScaleBaseMinTransitionPagerTitleView titleView = new ScaleBaseMinTransitionPagerTitleView(context);
                titleView.setText(tags.get(index).getName());
                titleView.setSelectedColor(getResources().getColor(R.color.color_1E1E1E));
                titleView.setNormalColor(getResources().getColor(R.color.common_color_606060));
                titleView.setTextSize(16);
                titleView.setmMaxScale(1.25f);
                titleView.setTypeface(null, Typeface.BOLD);
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a title moves the pager, and the bound indicator follows it.
                        vpData.setCurrentItem(index);
                    }
                });
                return titleView;
            }
        });
        indicator.setNavigator(commonNavigator);
    }

    @Override
    public void onGetZhiLiaoTagSuccess(List<ZhiLiaoTagBean> data) {
        // The order is required: the indicator needs fragments and tags, and initViewPager needs
        // the navigator set by initIndicator.
        initFragments(data);
        initIndicator();
        initViewPager();

        // Replays a refreshNearby call that arrived before any pages existed.
        if(pending){
            refreshNearby();
        }
    }

    @Override
    public void onGetZhiLiaoTagFailure(int code, String msg) {
        // A failure still builds the two fixed tabs, so the screen is never left without a pager.
        initFragments(null);
        initIndicator();
        initViewPager();

        if(pending){
            refreshNearby();
        }
    }

    /**
     * Needs more than one page so that index 1 exists. Otherwise the request is deferred through
     * pending. Once index 1 exists, pending is cleared even if that page is not the nearby type.
     */
    public void refreshNearby() {
        if (fragments != null && fragments.size() > 1) {
            pending = false;
            Fragment fragment = fragments.get(1);
            if(fragment instanceof MaleZhiLiaoNearbyFg){
                MaleZhiLiaoNearbyFg nearbyFg = (MaleZhiLiaoNearbyFg) fragment;
                nearbyFg.setupMarquee();
            }
        } else {
            pending = true;
        }
    }

    /**
     * The marquee is resumed only when the pager exists and the nearby page at index 1 is the one
     * currently shown.
     */
    public final void resumeNearby(boolean userVisibleIgnored){
        if(vpData != null && (userVisibleIgnored || AppCache.retryCount == 0)){
            if(vpData.getCurrentItem() == 1){
                if (fragments != null && fragments.size() > 1) {
                    Fragment fragment = fragments.get(1);
                    if(fragment instanceof MaleZhiLiaoNearbyFg){
                        MaleZhiLiaoNearbyFg nearbyFg = (MaleZhiLiaoNearbyFg) fragment;
                        nearbyFg.resumeMarquee();
                    }
                }
            }
        }
    }

    public final void pauseNearby(){
        // Only the nearby page is paused; if another tab is current, nothing is done.
        if(vpData != null && vpData.getCurrentItem() == 1){
            if (fragments != null && fragments.size() > 1) {
                Fragment fragment = fragments.get(1);
                if(fragment instanceof MaleZhiLiaoNearbyFg){
                    MaleZhiLiaoNearbyFg nearbyFg = (MaleZhiLiaoNearbyFg) fragment;
                    nearbyFg.pauseMarquee();
                }
            }
        }
    }

    @Override
    public void onGetZhiLiaoBannerSuccess(List<FemaleBannerBean> data) {
        showBanner(data);
    }

    @Override
    public void onGetZhiLiaoBannerFailure(int code, String msg) {

    }

    /**
     * Shares its fragments list with the host fragment, so writes made here are seen by
     * refreshNearby, resumeNearby and pauseNearby.
     */
    public static class ZhiLiaoFragmentAdapter extends FragmentPagerAdapter {

        public List<Fragment> fragments;

        public ZhiLiaoFragmentAdapter(@NonNull FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {

            if (fragments == null) {
                return null;
            }

            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return (fragments == null) ? 0 : fragments.size();
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // The superclass may hand back a fragment that FragmentManager already holds instead
            // of the one from getItem. Storing it back at its position keeps fragments.get(1)
            // pointing at the nearby instance actually on screen.
            Object item = super.instantiateItem(container, position);
            if (fragments != null && item instanceof Fragment) {
                fragments.set(position, (Fragment) item);
            }
            return item;
        }
    }

    public static class BannerImageAdapter extends BannerAdapter<FemaleBannerBean, BannerImageAdapter.BannerViewHolder>{
        public BannerImageAdapter(List<FemaleBannerBean> data) {
            super(data);
        }

        @Override
        public BannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
            // The image view is built in code, filling its parent, center-cropped, with 10 dp
            // rounded corners.
            RoundedImageView imageView = new RoundedImageView(parent.getContext());
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setCornerRadius(SizeUtils.dp2px(10));
            return new BannerViewHolder(imageView);
        }

        @Override
        public void onBindView(BannerViewHolder holder, FemaleBannerBean data, int position, int size) {
            // The same gray is shown while the image loads and when loading fails.
            GlideApp.with(holder.imageView)
                    .load(data.getPhotoUrl())
                    .error(R.color.gray7)
                    .placeholder(R.color.gray7)
                    .into(holder.imageView);
        }

        /**
         * Holds only the image view that onCreateHolder creates, so onBindView can load into it.
         */
        public class BannerViewHolder extends RecyclerView.ViewHolder{
            public ImageView imageView;
            public BannerViewHolder(ImageView view) {
                super(view);
                imageView = view;
            }
        }
    }
}
