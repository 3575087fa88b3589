/*
 * Hosts the user agreement and privacy agreement pages as two AgreementFg fragments in a ViewPager
 * under a MagicIndicator tab strip. initView builds the parallel titles and fragments lists first,
 * because the indicator's adapter and the pager adapter both read them. ViewPagerHelper then
 * forwards the pager's scroll and selection to the indicator, so the line and title colors follow
 * swipes, and tapping a title moves the pager. The layout supplies its own back arrow and
 * status-bar placeholder view in place of the shared toolbar.
 */
package com.ralmero.yr.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.gyf.immersionbar.ImmersionBar;
import com.ralmero.baselib.base.BaseActivity;
import com.ralmero.yr.R;
import com.ralmero.yr.fragment.AgreementFg;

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
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

/*
 * 我的 用户协议&隐私协议
 */
public class MyAgreementAct extends BaseActivity {
    @BindView(R.id.view_status)
    View viewStatus;
    @BindView(R.id.indicator)
    MagicIndicator indicator;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.vp_data)
    ViewPager vpData;
    private MyFragmentAdapter pagerAdapter;
    /**
     * Paired by index with titles: fragments.get(i) is the page shown under titles.get(i), so both
     * lists must keep the same order and length.
     */
    private List<Fragment> fragments;
    private List<String> titles;

    @Override
    public void initView() {
        // Order matters: initIndicator and initViewPager read fragments and titles, which stay
        // null until initFragments runs.
        initFragments();
        initIndicator();
        initViewPager();
    }

    private void initFragments() {
        fragments = new ArrayList<>();
        titles = new ArrayList<>();
        titles.add("用户协议");
        titles.add("隐私协议");
        // The argument to newInstance differs per page and follows the order of titles above.
        fragments.add(AgreementFg.newInstance(1));
        fragments.add(AgreementFg.newInstance(2));
    }

    @Override
    public boolean isToolbarShown() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_my_agreement;
    }

    @Override
    public void onPostDestroy() {

    }

    /**
     * Serves pages straight from the list it was given, so it sees later changes to that list; a
     * null list counts as zero pages.
     */
    public static class MyFragmentAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragments;

        public MyFragmentAdapter(@NonNull FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @NonNull
        @Override
        public Fragment getItem(int i) {
            return fragments == null ? null : fragments.get(i);
        }

        @Override
        public int getCount() {
            return fragments == null ? 0 : fragments.size();
        }

    }

    private void initIndicator() {
        indicator.setBackgroundColor(Color.WHITE);//背景白色
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // With adjust mode off, titles keep their own width and the strip can scroll, instead of
        // being stretched to share the indicator's width.
        commonNavigator.setAdjustMode(false);

        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The tab count follows the fragment list, so titles needs at least as many
                // entries for titles.get(index) in getTitleView.
                return fragments.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                //设置其mode为MODE_EXACTLY
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                //indicator的高度
                indicator.setLineHeight(UIUtil.dip2px(context, 3));
                // In MODE_EXACTLY the line is drawn at this fixed 10dp width, whatever the title's
                // width.
                indicator.setLineWidth(UIUtil.dip2px(context, 10));
                //indicator的圆角弧度
                indicator.setRoundRadius(UIUtil.dip2px(context, 2));
                // Different interpolators for the line's start and end edges make it stretch and
                // then shrink while a swipe is in progress.
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(1.5f));
                indicator.setColors(getResources().getColor(R.color.colorTheme));
                indicator.setYOffset(UIUtil.dip2px(context, 3));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);
                // Inflated with a null parent because CommonPagerTitleView takes it as its content
                // view just below.
                View titleView = LayoutInflater.from(context).inflate(R.layout.agreement_title_layout, null);
                TextView titleText = titleView.findViewById(R.id.title_text);
                commonPagerTitleView.setContentView(titleView);
                titleText.setText(titles.get(index));
                commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                    @Override
                    public void onSelected(int index, int totalCount) {
                        // Both states use bold; only the color changes between selected and
                        // unselected titles.
                        titleText.setTextColor(getResources().getColor(R.color.common_color_1e1e1e));
                        titleText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        titleText.setTextColor(getResources().getColor(R.color.common_color_606060));
                        titleText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    }

                    @Override
                    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {

                    }

                    @Override
                    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {

                    }
                });

                commonPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passing false jumps straight to the page without a smooth scroll; the
                        // indicator still updates through the ViewPagerHelper binding.
                        vpData.setCurrentItem(index, false);
                    }
                });
                return commonPagerTitleView;
            }
        });

        indicator.setNavigator(commonNavigator);
    }

    private void initViewPager() {
        pagerAdapter = new MyFragmentAdapter(getSupportFragmentManager(),fragments);
        // With the limit set to the page count, here 2, neither page is destroyed and recreated
        // when the user switches tabs.
        vpData.setOffscreenPageLimit(fragments.size());
        vpData.setAdapter(pagerAdapter);
        ViewPagerHelper.bind(indicator,vpData);//非常重要
    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        // statusBarView sizes view_status to the status bar height, because this screen draws its
        // own header instead of a toolbar. statusBarDarkFont(true, 0.2f) asks for dark icons, with
        // 0.2 alpha where those are unsupported.
        ImmersionBar.with(this).statusBarView(viewStatus).statusBarDarkFont(true,0.2f).init();
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        onBackPressed();
    }
}
