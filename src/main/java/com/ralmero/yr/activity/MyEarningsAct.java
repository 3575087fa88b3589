/*
 * Shows the user's income totals from MyIncomeStatisticsPresenterImpl in four text views, above a
 * one-tab pager holding an EarningsDetailFg. initData builds the titles, the fragments and the
 * presenter, and initView then builds the indicator and the pager from those lists, so that order
 * is required. Statistics are fetched in requestData and fetched again for each
 * RefreshEarningsEvent from the event bus. The title bar's right button opens IncomeRulesAct, and
 * the withdraw button opens WithdrawAct only for users whose identity is verified.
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
import butterknife.OnClick;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.ralmero.baselib.base.BaseActivity;
import com.ralmero.baselib.base.UserManager;
import com.ralmero.baselib.utils.CheckClickUtils;
import com.ralmero.baselib.widget.CompatViewPager;
import com.ralmero.yr.R;
import com.ralmero.yr.adapter.CommonPageAdapter;
import com.ralmero.yr.bean.MyIncomeStatisticsBean;
import com.ralmero.yr.contract.AppContract;
import com.ralmero.yr.event.RefreshEarningsEvent;
import com.ralmero.yr.fragment.EarningsDetailFg;
import com.ralmero.yr.presenter.MyIncomeStatisticsPresenterImpl;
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

import org.greenrobot.eventbus.Subscribe;

/**
 * 我的收益
 */
public class MyEarningsAct extends BaseActivity implements AppContract.MyIncomeStatisticsView {

    /**
     * Spacer view used as the status bar area by initImmersionBar.
     */
    @BindView(R.id.view_status)
    public View          viewStatus;
    @BindView(R.id.tv_cash_available_num)
    public TextView      tvCashAvailableNum;
    @BindView(R.id.tv_history_earnings_num)
    public TextView      tvHistoryEarningsNum;
    @BindView(R.id.tv_cash_earnings_num)
    public TextView      tvCashEarningsNum;
    @BindView(R.id.tv_deduction_earnings_num)
    public TextView      tvDeductionEarningsNum;
    @BindView(R.id.tab_layout)
    public MagicIndicator tabLayout;
    @BindView(R.id.vp_detail)
    public CompatViewPager vpDetail;

    public MyIncomeStatisticsPresenterImpl presenter;
    /**
     * titles and fragments line up by index: the indicator takes its tab count from titles and the
     * pager is built from fragments, so adding a tab means adding to both.
     */
    public List<String>                    titles;
    public List<Fragment>                  fragments;
    public CommonPageAdapter               pagerAdapter;
    public EarningsDetailFg                detailFragment;
    public EarningsDetailFg                earningsFragment;

    @Override
    public int getLayoutId() {
        return R.layout.act_my_earnings;
    }

    /**
     * Launches this screen from any Context with a plain Intent and no extras.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, MyEarningsAct.class);
        context.startActivity(intent);
    }

    @Override
    public String getTitleText() {
        return "我的收益";
    }

    @Override
    public String getRightText() {
        return "收益规则";
    }

    /**
     * The title bar is transparent, so the white title, white right text and white back icon below
     * are set to show against the screen's own background.
     */
    @Override
    public int getTitleBarColorRes() {
        return R.color.transparent;
    }

    @Override
    public int getRightTextColor() {
        return getResources().getColor(R.color.white);
    }

    @Override
    public int getBackIconRes() {
        return R.mipmap.icon_back_white;
    }

    @Override
    public int getTitleTextColor() {
        return getResources().getColor(R.color.white);
    }

    @Override
    public void initData() {
        // Titles and fragments must exist before initView, because initIndicator reads titles and
        // initViewPager reads fragments.
        initTitles();
        initFragments();
        initPresenter();
    }

    @Override
    public void initView() {
        initIndicator();
        initViewPager();
        // rightButton shows the text from getRightText. Repeated fast taps are dropped so only one
        // rules screen opens.
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (CheckClickUtils.isFastClick()) {
                    return;
                }
                // 收益规则
                IncomeRulesAct.start(MyEarningsAct.this);
            }
        });
    }

    public final void initTitles() {
        titles = new ArrayList<>();
        // One title gives one tab, matching the single fragment added in initFragments.
        titles.add("收益明细");
    }

    public final void initFragments() {
        fragments = new ArrayList<>();
        detailFragment = EarningsDetailFg.newInstance(1);
        fragments.add(detailFragment);
    }

    public final void initIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // With adjust mode off, tabs keep their own width instead of being spread evenly across
        // the indicator.
        commonNavigator.setAdjustMode(false);
        commonNavigator.setFollowTouch(false);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // A null titles list yields zero tabs instead of throwing.
                return titles == null ? 0 : titles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                ScaleBaseMinTransitionPagerTitleView simplePagerTitleView = new ScaleBaseMinTransitionPagerTitleView(context);
                SpannableString title = new SpannableString(titles.get(index));
                simplePagerTitleView.setTextSize(14);
                // The title scales up to 1.14 times its size when selected, so 14sp grows to about
                // 16sp.
                simplePagerTitleView.setmMaxScale(1.14f);
                simplePagerTitleView.setText(title);
                simplePagerTitleView.setNormalColor(getResources().getColor(R.color.color_979797));
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.color_1E1E1E));
                // 12dp of padding on each side sets the gap between neighbouring tabs.
                simplePagerTitleView.setPadding(SizeUtils.dp2px(12f), 0, SizeUtils.dp2px(12f), 0);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping a title moves the pager to that title's index.
                        vpDetail.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the line at the fixed 10dp width set below instead of the
                // title's width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(UIUtil.dip2px(context, 3));
                indicator.setRoundRadius(UIUtil.dip2px(context, 2));
                indicator.setLineWidth(UIUtil.dip2px(context, 10));
                // The line's start edge accelerates and its end edge decelerates during a swipe.
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(1.5f));
                indicator.setColors(Color.parseColor("#FF9d03"));
                return indicator;
            }
        });
        tabLayout.setNavigator(commonNavigator);
        // Binds the indicator to the pager so scrolling and page selection move the tab line.
        ViewPagerHelper.bind(tabLayout, vpDetail);
    }

    public final void initViewPager() {
        pagerAdapter = new CommonPageAdapter(getSupportFragmentManager(), fragments);
        vpDetail.setAdapter(pagerAdapter);
    }

    @Override
    public void requestData() {
        super.requestData();
        // First load of the statistics; the result arrives in onGetMyIncomeStatisticsSuccess.
        presenter.getMyIncomeStatistics();
    }

    public final void initPresenter() {
        presenter = new MyIncomeStatisticsPresenterImpl();
        presenter.attachView(this);
    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        // Same guard as in other screens: nothing is changed when finishing or when viewStatus is
        // not bound.
        if (isFinishing() || viewStatus == null) {
            return;
        }
        // false asks for light status bar icons to suit the white title text; 0.2f is the
        // darkening alpha the library uses when dark icons are requested but unsupported.
        ImmersionBar.with(this)
                    .statusBarView(viewStatus)
                    .statusBarDarkFont(false, 0.2f)
                    .init();
    }

    @Override
    public void onGetMyIncomeStatisticsSuccess(MyIncomeStatisticsBean bean) {
        // A null bean leaves the previously shown numbers untouched.
        if (isFinishing() || bean == null) {
            return;
        }
        // Appending "" turns each value into text with its default string form.
        tvCashAvailableNum.setText(bean.getNoWithdrawIncome() + "");
        tvHistoryEarningsNum.setText(bean.getHistoryIncome() + "");
        tvCashEarningsNum.setText(bean.getWithdrawnIncome() + "");
        tvDeductionEarningsNum.setText(bean.getDeductIncome() + "");
    }

    @Override
    public void onGetMyIncomeStatisticsFailure(int code, String msg) {

    }

    @Subscribe
    public void onRefreshEarningsEvent(RefreshEarningsEvent event) {
        presenter.getMyIncomeStatistics();
    }

    /**
     * Butter Knife wires this method to tv_withdraw in the binding class; the isFastClick check
     * below also drops quick repeat taps.
     */
    @OnClick({R.id.tv_withdraw})
    public void onViewClicked(View view) {
        if (CheckClickUtils.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.tv_withdraw:
                // 提现
                if (UserManager.isIdentityVerified()) {
                    openActivity(WithdrawAct.class);
                } else {
                    ToastUtils.showShort("真人认证方可提现");
                }
                break;
        }
    }

    /**
     * Registration is needed for onRefreshEarningsEvent to receive events.
     */
    @Override
    public boolean isRegisterEventBus() {
        return true;
    }

    @Override
    public boolean isImmersionBarEnabled() {
        return true;
    }
}
