/*
 * Shows the user's bean balance with today's consumed and received totals, and below it two pages
 * of detail lists switched by a tab strip. initData builds the titles, the fragments (consume page
 * first, gain page second) and the presenter. initView then wires the indicator and pager from
 * those lists, so both need the lists to exist already. requestData asks the presenter for
 * statistics, and the success callback writes the three numbers into their text views.
 */
package com.ralmero.yr.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.blankj.utilcode.util.SizeUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.ralmero.baselib.base.BaseActivity;
import com.ralmero.baselib.widget.CompatViewPager;
import com.ralmero.yr.R;
import com.ralmero.yr.adapter.CommonPageAdapter;
import com.ralmero.yr.bean.MyBeansStatisticsBean;
import com.ralmero.yr.contract.AppContract;
import com.ralmero.yr.fragment.BeansDetailFg;
import com.ralmero.yr.presenter.MyBeansStatisticsPresenterImpl;
import com.ralmero.yr.widget.ScaleBaseMinTransitionPagerTitleView;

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
 *      desc：我的糖豆
 */
public class MyBeansAct extends BaseActivity implements AppContract.MyBeansStatisticsView {

    /**
     * Type codes handed to BeansDetailFg.newInstance to pick which detail list a page shows.
     */
    public static final int TYPE_GAIN = 1;
    public static final int TYPE_CONSUME = 2;


    @BindView(R.id.view_status)
    public View viewStatus;
    @BindView(R.id.tab_layout)
    public MagicIndicator tabLayout;
    @BindView(R.id.vp_detail)
    public CompatViewPager vpDetail;
    @BindView(R.id.tv_surplus_name)
    public TextView tvSurplusName;
    @BindView(R.id.tv_surplus)
    public TextView tvSurplus;
    @BindView(R.id.tv_total_out_num)
    public TextView tvTotalOutNum;
    @BindView(R.id.tv_total_in_num)
    public TextView tvTotalInNum;
    /**
     * Index order must match fragments: index 0 is the consume page, index 1 is the gain page.
     */
    public List<String> titles;
    public CommonPageAdapter pagerAdapter;
    public List<Fragment> fragments;
    public MyBeansStatisticsPresenterImpl presenter;//presenter
    public BeansDetailFg consumeFg;//消耗明细
    public BeansDetailFg gainFg;//获得明细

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
        return R.layout.act_my_beans;
    }

    @Override
    public void requestData() {
        super.requestData();
        loadData();
    }

    /**获取数据*/
    public final void loadData() {
        // Depends on presenter already being set by initPresenter; if it has not run, this throws
        // NullPointerException.
        presenter.getMyCandyBeanStatistics();
    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        // Skipped while finishing or before viewStatus is bound. Passing false keeps the status
        // bar icons light, to suit the transparent bar with a white title and back icon.
        if (!isFinishing() && viewStatus != null)
            ImmersionBar.with(this).statusBarView(viewStatus).statusBarDarkFont(false, 0.2f).init();
    }

    @Override
    public void initData() {
        getIntent();
        initTitles();
        initFragments();
        initPresenter();
    }

    public final void initPresenter() {
        presenter = new MyBeansStatisticsPresenterImpl();
        presenter.attachView(this);
    }

    @Override
    public void initView() {
        initIndicator();
        initViewPager();
        tvSurplusName.setText("糖豆余额（豆）");
    }


    public final void initViewPager() {
        // The adapter gets the fragments list built in initFragments, so that method must run
        // first.
        pagerAdapter = new CommonPageAdapter(getSupportFragmentManager(), fragments);
        vpDetail.setAdapter(pagerAdapter);
    }

    /**导航标签*/
    public final void initIndicator() {
        CommonNavigator navigator = new CommonNavigator(this);
        //adjust 将均分所有空间，包括leftPadding、rightPadding以及indicatorWidth。
        navigator.setAdjustMode(false);
        //滑动时，标题滚动是否跟随（true:持续跟随，动画有点粘滞; false:点击后，快速滚动）
        navigator.setFollowTouch(false);
        // Adjust mode is off, so tabs keep their own padded width and the strip can scroll instead
        // of splitting the width evenly.
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Returns zero tabs while titles is still null, so the navigator can be attached
                // before initTitles has run.
                return titles == null ? 0 : titles.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                // 固定宽度模式
                linePagerIndicator.setMode(2);
                // The fixed line is 3dp tall, 10dp wide and has a 2dp corner radius, all converted
                // to pixels for this context.
                linePagerIndicator.setLineHeight(UIUtil.dip2px(context, 3));
                linePagerIndicator.setRoundRadius(UIUtil.dip2px(context, 2));
                linePagerIndicator.setLineWidth(UIUtil.dip2px(context, 10));
                // Accelerating the start edge and decelerating the end edge makes the line stretch
                // and then catch up as it moves between tabs.
                linePagerIndicator.setStartInterpolator(new AccelerateInterpolator());
                linePagerIndicator.setEndInterpolator(new DecelerateInterpolator(1.5f));
                linePagerIndicator.setColors(Color.parseColor("#FF9D03"));
                return linePagerIndicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int position) {
                ScaleBaseMinTransitionPagerTitleView simplePagerTitleView = new ScaleBaseMinTransitionPagerTitleView(context);
                // position runs from 0 to getCount() minus 1, so the title at that index always
                // exists.
                SpannableString sp = new SpannableString(titles.get(position));
                simplePagerTitleView.setTextSize(14);
                simplePagerTitleView.setmMaxScale(1.14f);
                simplePagerTitleView.setText(sp);
                simplePagerTitleView.setNormalColor(getResources().getColor(R.color.color_979797));
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.color_1E1E1E));
                // 12dp of side padding sets each tab's width, since adjust mode does not spread
                // the tabs out.
                simplePagerTitleView.setPadding(SizeUtils.dp2px(12), 0, SizeUtils.dp2px(12), 0);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap moves the pager to that tab; the reverse direction, swipe to
                        // indicator, comes from the ViewPagerHelper.bind call below.
                        vpDetail.setCurrentItem(position);
                    }
                });
                return simplePagerTitleView;
            }
        });
        tabLayout.setNavigator(navigator);
        // Forwards the pager's scroll and selection events to the indicator so the line and title
        // colours follow swipes.
        ViewPagerHelper.bind(tabLayout, vpDetail);
    }

    //标签
    public final void initTitles() {
        titles = new ArrayList<>();
        titles.add("消耗明细");
        titles.add("获得明细");
    }


    @Override
    public String getTitleText() {
        return "我的糖豆";
    }

    @Override
    public int getTitleTextColor() {
        return getResources().getColor(R.color.white);
    }

    @Override
    public int getTitleBarColorRes() {
        return R.color.transparent;
    }

    @Override
    public int getBackIconRes() {
        return R.mipmap.icon_back_white;
    }


    public final void initFragments() {
        fragments = new ArrayList<>();
        // Built in the same order as titles, consume then gain, so tab index and page index match.
        consumeFg = BeansDetailFg.newInstance(TYPE_CONSUME);
        gainFg = BeansDetailFg.newInstance(TYPE_GAIN);
        fragments.add(consumeFg);
        fragments.add(gainFg);
    }

    /**
     * 启动当前activity
     *
     * @param activity
     */
    public static void start(Context activity) {
        Intent intent = new Intent(activity, MyBeansAct.class);
        activity.startActivity(intent);
    }

    @Override
    public void onGetMyCandyBeansSuccess(MyBeansStatisticsBean retBean) {
        // Joining with a string hands setText text, so a numeric value is never taken as a string
        // resource id.
        tvSurplus.setText(retBean.getBalance() + "");
        tvTotalOutNum.setText(retBean.getTodayConsume() + "");
        tvTotalInNum.setText(retBean.getTodayReceive() + "");
    }

    @Override
    public void onGetMyCandyBeansFailure(int code, String error) {}
}
