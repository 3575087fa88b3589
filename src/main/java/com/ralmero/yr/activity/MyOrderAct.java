/*
 * Shows the user's orders as two swipeable pages under a tab strip, one page per order state.
 * initData fills the parallel titles and fragments lists. initIndicator builds the tab strip from
 * titles and links it to the pager, and initViewPager hands fragments to the pager. Both later
 * steps read those lists, so initData must have run before initView calls them. Tabs and pages
 * line up by index: tapping title i selects page i, and swiping to page i highlights tab i.
 */
package com.ralmero.yr.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.blankj.utilcode.util.SizeUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.ralmero.baselib.base.BaseActivity;
import com.ralmero.yr.R;
import com.ralmero.yr.adapter.CommonPageAdapter;
import com.ralmero.yr.fragment.MyOrderFg;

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

/**
 * 我的订单
 * */
public class MyOrderAct extends BaseActivity {
    @BindView(R.id.indicator)
    public MagicIndicator indicator;
    @BindView(R.id.view_pager)
    public ViewPager viewPager;

    @BindView(R.id.view_status)
    public View viewStatus;

    /**
     * Pager adapter, created once in initViewPager over the fragments list.
     */
    public CommonPageAdapter adapter;
    /**
     * Index-matched with titles: entry i is the page for tab i, so both lists must keep the same
     * length and order.
     */
    public List<Fragment> fragments;
    /**
     * Tab labels; getCount reads their size, so this list decides how many tabs the strip shows.
     */
    public List<String> titles;

    /**
     * Adds titles and fragments in the same order, so the first title pairs with the fragment
     * built from argument 1 and the second with the one built from 2.
     */
    public final void initData() {
        titles = new ArrayList<>();
        titles.add("待发货");
        titles.add("已发货");
        fragments = new ArrayList<>();
        fragments.add(MyOrderFg.newInstance(1));
        fragments.add(MyOrderFg.newInstance(2));
    }

    public final void initIndicator() {
        indicator.setBackgroundColor(Color.WHITE);

        CommonNavigator commonNavigator = new CommonNavigator(this);
        // With adjust mode off, each tab keeps its own text width plus padding instead of
        // splitting the strip width evenly.
        commonNavigator.setAdjustMode(false);
        // The underline jumps when the page changes rather than tracking the finger during a drag.
        commonNavigator.setFollowTouch(false);

        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The tab count comes from titles, not fragments, so the two lists must have equal
                // size.
                return titles.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY fixes the underline at the 28dp line width set below instead of
                // stretching it to the title width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(UIUtil.dip2px(context, 2));
                indicator.setLineWidth(UIUtil.dip2px(context, 28));
                indicator.setRoundRadius(UIUtil.dip2px(context, 1));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(1.5f));
                // Uses the same color as the selected title text, so the active tab's text and
                // line match.
                indicator.setColors(getResources().getColor(R.color.color_FF8203));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int i) {
                SimplePagerTitleView titleView = new SimplePagerTitleView(context);

                titleView.setText(titles.get(i));
                //选中后的颜色
                titleView.setSelectedColor(getResources().getColor(R.color.color_FF8203));
                //默认的颜色
                titleView.setNormalColor(getResources().getColor(R.color.common_color_979797));

                titleView.setTextSize(14);
                titleView.setTypeface(null, Typeface.BOLD);
                // 24dp of padding on each side of every tab; with adjust mode off, this is what
                // spaces the tabs apart.
                titleView.setPadding(SizeUtils.dp2px(24), 0, SizeUtils.dp2px(24), 0);

                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping tab i moves the pager to page i; the strip then follows through
                        // the binding made below.
                        viewPager.setCurrentItem(i);
                    }
                });
                return titleView;
            }
        });
        indicator.setNavigator(commonNavigator);
        // Forwards the pager's scroll and selection events to the indicator, so swiping also
        // updates the tab strip.
        ViewPagerHelper.bind(indicator, viewPager);
    }

    public final void initViewPager() {
        // A limit equal to the page count keeps every page's fragment alive off screen, so
        // switching tabs does not rebuild a page; this also holds if more tabs are added.
        viewPager.setOffscreenPageLimit(fragments.size());
        adapter = new CommonPageAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
    }

    /**
     * Opens this screen; it takes no extras.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, MyOrderAct.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_my_order;
    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();

        // Skips status-bar setup when the activity is finishing or the placeholder view is not
        // bound yet.
        if (!isFinishing() && viewStatus != null) {
            // viewStatus fills the status-bar area in the layout. Dark status-bar text is
            // requested, and the 0.2 alpha tints the bar on devices that cannot show dark text.
            ImmersionBar.with(this)
                    .statusBarView(viewStatus)
                    .statusBarDarkFont(true, 0.2f)
                    .init();
        }
    }

    @Override
    public String getTitleText() {
        return "我的订单";
    }

    @Override
    public boolean isFullScreen() {
        return false;
    }

    @Override
    public boolean isTitleBarVisible() {
        return true;
    }

    @Override
    public void initView() {
        // initData must run first: initIndicator and initViewPager read titles and fragments,
        // which are null until then.
        // BaseActivity runs it before initView.
        initIndicator();
        initViewPager();
    }
}
