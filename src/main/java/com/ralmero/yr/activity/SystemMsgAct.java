/*
 * Shows three message lists in a ViewPager under a tab strip, and clears the unread count of
 * whichever list is on screen. start() passes the tab to open. initView builds the three
 * fragments, hands them to MyAgreementAct's adapter, makes one title tab per entry of titles and
 * binds the strip to the pager. The opening tab is marked read at once, and each later page change
 * marks its own tab read, posting UpdateMainMsgNumEvent every time.
 */
package com.ralmero.yr.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.gyf.immersionbar.ImmersionBar;
import com.ralmero.baselib.base.AppCache;
import com.ralmero.baselib.base.BaseActivity;
import com.ralmero.yr.R;
import com.ralmero.yr.event.UpdateMainMsgNumEvent;
import com.ralmero.yr.fragment.DateMsgListFg;
import com.ralmero.yr.fragment.DynamicMsgListFg;
import com.ralmero.yr.fragment.SystemMsgListFg;

import java.util.ArrayList;
import java.util.Arrays;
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

import org.greenrobot.eventbus.EventBus;

/**
 * Hosts the message lists in tabs: system, dynamic and date messages. Its views are those of
 * act_my_agreement (status view, indicator, back button, pager).
 */
public class SystemMsgAct extends BaseActivity {
    /**
     * Intent extra holding the tab to open first. If it is absent, tab 0 opens.
     */
    public static final String KEY_INDEX = "key_index";

    /**
     * initView and initImmersionBar dereference these fields, so they must be bound to the
     * layout's views before those methods run.
     */
    public View viewStatus;
    public MagicIndicator indicator;
    public ImageView ivBack;
    public ViewPager vpData;

    /**
     * Tab titles, in the same order as the fragments added in initView and the indexes read()
     * handles. Adding a tab means changing all three together.
     */
    public final List<String> titles = Arrays.asList("系统消息", "动态消息", "约会消息");

    public static void start(Context context, int index) {
        Intent intent = new Intent(context, SystemMsgAct.class);
        intent.putExtra(KEY_INDEX, index);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_my_agreement;
    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        // Uses dark status bar text over the light page, with viewStatus as the status bar's
        // placeholder.
        ImmersionBar.with(this).statusBarView(viewStatus).statusBarDarkFont(true, 0.2f).init();
    }

    @Override
    public void initView() {
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(SystemMsgListFg.newInstance());
        fragments.add(DynamicMsgListFg.newInstance());
        fragments.add(DateMsgListFg.newInstance());
        // The limit equals the page count, so all three lists stay alive and none is rebuilt when
        // the user swipes away and back.
        vpData.setOffscreenPageLimit(fragments.size());
        vpData.setAdapter(new MyAgreementAct.MyFragmentAdapter(getSupportFragmentManager(), fragments));
        indicator.setBackgroundColor(Color.WHITE);
        CommonNavigator navigator = new CommonNavigator(this);
        // Adjust mode spreads the three titles evenly over the strip's width.
        navigator.setAdjustMode(true);
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView titleView = new SimplePagerTitleView(context);
                titleView.setText(titles.get(index));
                titleView.setNormalColor(getResources().getColor(R.color.common_color_606060));
                titleView.setSelectedColor(getResources().getColor(R.color.common_color_1e1e1e));
                // Tapping a title jumps to its page without the scroll animation.
                titleView.setOnClickListener(v -> vpData.setCurrentItem(index, false));
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator lineIndicator = new LinePagerIndicator(context);
                lineIndicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                lineIndicator.setLineHeight(UIUtil.dip2px(context, 3));
                lineIndicator.setLineWidth(UIUtil.dip2px(context, 10));
                lineIndicator.setRoundRadius(UIUtil.dip2px(context, 2));
                lineIndicator.setColors(getResources().getColor(R.color.colorTheme));
                return lineIndicator;
            }
        });
        indicator.setNavigator(navigator);
        ViewPagerHelper.bind(indicator, vpData);
        // ViewPager clamps the index to the page range, so an extra of 5 opens page 2. That is why
        // read() below uses getCurrentItem rather than the raw extra.
        vpData.setCurrentItem(getIntent().getIntExtra(KEY_INDEX, 0), false);
        // The listener is added only after the first page is set, so this direct call is what
        // marks the opening list read; the listener covers later changes.
        read(vpData.getCurrentItem());
        vpData.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                read(position);
            }
        });
    }

    /** The list shown is read: its unread count goes back to 0 and the badges are told. */
    public final void read(int index) {
        if (index == 0) {
            AppCache.setSystemMsgUnreadCount(0);
        } else if (index == 1) {
            AppCache.setDynamicUnreadCount(0);
        } else {
            // Every index other than 0 or 1 lands here and clears the date count.
            AppCache.setDateUnreadCount(0);
        }
        // Posted on every call, even when the count was already 0, so subscribers hear of every
        // visit.
        EventBus.getDefault().post(new UpdateMainMsgNumEvent());
    }

    /**
     * Takes the same path as the system back action.
     */
    public void onViewClicked() {
        onBackPressed();
    }
}
