/*
 * Shows two fixed fragment pages under a tab strip of bold text titles. initData does nothing;
 * initView builds the titles and fragments first and then the indicator and pager, because both of
 * those read the lists. The inner adapter serves the prebuilt fragments by index and takes its
 * page count and titles from the title list. Taps on a title move the pager, and ViewPagerHelper
 * keeps the indicator in step with swipes.
 */
package com.ralmero.yr.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.gyf.immersionbar.ImmersionBar;
import com.ralmero.baselib.base.BaseActivity;
import com.ralmero.baselib.base.BaseFragment;
import com.ralmero.yr.R;
import com.ralmero.yr.fragment.DateMyAcceptFg;
import com.ralmero.yr.fragment.DateMyPublishFg;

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
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

//我的陪玩
public class MyDateAct extends BaseActivity{
    @BindView(R.id.view_status)
    public View viewStatus;
    @BindView(R.id.indicator)
    public MagicIndicator indicator;//指示器
    @BindView(R.id.vp_date)
    public ViewPager vpDate;

    public List<String> titles;//标题
    public List<BaseFragment> fragments;//分页Fragment
    /**
     * Created in initViewPager and not reused anywhere else in this class.
     */
    public ViewPagerAdapter pagerAdapter;


    @Override
    public boolean isImmersionBarEnabled() {
        return false;
    }

    @Override
    public boolean useTransparentStatusBar() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_my_date;

    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        // Passing true selects dark status bar icons, and 0.21 is the alpha applied when the
        // device cannot show dark icons.
        if (!isFinishing() && viewStatus != null)
            ImmersionBar.with(this).statusBarView(viewStatus).statusBarDarkFont(true, 0.21f).init();
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        initFragmentsAndTitles();
        initIndicator();
        initViewPager();
    }


    /**
     * Both lists must stay the same length and in the same order, or titles and pages will not
     * match.
     */
    public final void initFragmentsAndTitles() {
        titles = new ArrayList<>();
        titles.add("我发起的");
        titles.add("我应约的");

        fragments = new ArrayList<>();
        fragments.add(new DateMyPublishFg());
        fragments.add(new DateMyAcceptFg());
    }


    /**指示器*/
    public final void initIndicator() {
        indicator.setBackgroundColor(Color.WHITE);
        CommonNavigator navigator = new CommonNavigator(this);
        // Adjust mode splits the width evenly, so the two tabs each take half the strip.
        navigator.setAdjustMode(true);
        navigator.setFollowTouch(false);
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // There is no null check here, so this relies on initFragmentsAndTitles having run
                // before the navigator asks for the count.
                return titles.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                // 固定宽度模式
                linePagerIndicator.setMode(2);
                linePagerIndicator.setLineHeight(UIUtil.dip2px(context, 3));
                linePagerIndicator.setLineWidth(UIUtil.dip2px(context, 10));
                linePagerIndicator.setRoundRadius(UIUtil.dip2px(context, 2));
                linePagerIndicator.setStartInterpolator(new AccelerateInterpolator());
                linePagerIndicator.setEndInterpolator(new DecelerateInterpolator(1.5f));
                linePagerIndicator.setColors(getResources().getColor(R.color.colorTheme));
                // A 12dp Y offset raises the 3dp line above the strip's bottom edge instead of
                // leaving it flush.
                linePagerIndicator.setYOffset(UIUtil.dip2px(context,12));
                return linePagerIndicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
                simplePagerTitleView.setText(titles.get(index));
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.common_color_1e1e1e));
                simplePagerTitleView.setNormalColor(getResources().getColor(R.color.common_color_979797));
                simplePagerTitleView.setTextSize(16);
                // A null base typeface with BOLD gives the default font in bold, so selected and
                // unselected titles differ only by colour.
                simplePagerTitleView.setTypeface(null, Typeface.BOLD);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // index is the position captured when this title was created, so each
                        // title opens its own page.
                        vpDate.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }
        });
        indicator.setNavigator(navigator);
        ViewPagerHelper.bind(indicator, vpDate);
    }

    //viewPager
    public final void initViewPager() {
        // With two pages, a limit of 2 keeps both fragments attached, so switching tabs does not
        // destroy the other page's view.
        vpDate.setOffscreenPageLimit(fragments.size());
        pagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), fragments, titles);
        vpDate.setAdapter(pagerAdapter);
    }



    /**启动当前Activity的方法*/
    public static void start(Context activity){
        Intent intent= new Intent(activity,MyDateAct.class);
        activity.startActivity(intent);
    }

    @Override
    public String getTitleText() {
        return "我的陪玩";
    }

    /**自己定义ViewPagerAdapter*/
    public class ViewPagerAdapter extends FragmentPagerAdapter {

        public List<BaseFragment> fragments;
        public List<String> titles;

        public ViewPagerAdapter(FragmentManager fm, List<BaseFragment> fragments, List<String> titles) {

            super(fm);
            this.fragments = fragments;
            this.titles = titles;
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when no fragment for the position is in the
            // FragmentManager yet, and then it returns the prebuilt instance.
            return fragments.get(position);
        }
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }
        @Override
        public int getCount() {
            // The count comes from titles, not from fragments, so a longer title list would make
            // getItem go out of bounds.
            return titles.size();
        }
        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return super.instantiateItem(container, position);
        }

    }
}
