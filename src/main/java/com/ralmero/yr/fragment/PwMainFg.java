/*
 * Hosts a two-page pager, with page 0 holding the fragment from GameMainActivity.newInstance() and
 * page 1 a ChannelFragment, plus two tab rows whose underline views mark the selected page. The
 * stored "openState" preference and UserManager's VIP and no-bother flags choose the starting page
 * in onInitView. They also decide, each time the fragment becomes visible, whether the tab bar
 * shows, whether swiping stays on and whether the channel status shows. Swipes, tab taps and
 * SelectPwEvent all move the pager, and its listener mirrors the page into AppCache's game-showing
 * flag.
 */
package com.ralmero.yr.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.blankj.utilcode.util.SPUtils;
import com.ralmero.baselib.base.AppCache;
import com.ralmero.baselib.base.BaseFragment;
import com.ralmero.baselib.base.UserManager;
import com.ralmero.yr.R;
import com.ralmero.yr.activity.GameMainActivity;
import com.ralmero.yr.bean.SelectPwEvent;
import com.ralmero.yr.widget.NoSwipeViewPager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PwMainFg extends BaseFragment {

    @BindView(R.id.vp)
    public NoSwipeViewPager viewPager;

    @BindView(R.id.llGame)
    public LinearLayout llGame;
    @BindView(R.id.llFuli)
    public LinearLayout llFuli;
    @BindView(R.id.tabMain)
    public LinearLayout tabMain;

    @BindView(R.id.lineGame)
    public View lineGame;
    @BindView(R.id.lineFuli)
    public View lineFuli;

    /**
     * Page order is fixed by onInitView: index 0 is the game page and index 1 the channel page.
     * The adapter, the tabs and toggleChannelFragment all rely on that order.
     */
    public List<Fragment> fragments = new ArrayList<>();
    public FuliPagerAdapter pagerAdapter;
    public boolean firstShow = true;
    public boolean userVisible = false;

    /**
     * Values "openState" is compared against; the empty default and any other value are handled
     * the same way as "0" in both places that read it.
     */
    public final String stateOne = "1";
    public final String stateTwo = "2";
    public final String stateZero = "0";

    public static PwMainFg newInstance() {
        Bundle args = new Bundle();
        PwMainFg fragment = new PwMainFg();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Reads index 1 of the list, so onInitView must already have filled it; otherwise get(1)
     * throws IndexOutOfBoundsException.
     */
    public final void toggleChannelFragment(boolean isShow) {
         ChannelFragment channelFragment = (ChannelFragment) fragments.get(1);
        if (isShow) channelFragment.showStatus();
        else channelFragment.hideStatus();
    }

    @Override
    public void onInitView() {
        fragments.add(GameMainActivity.newInstance());
        fragments.add(new ChannelFragment());

        pagerAdapter = new FuliPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // Registered before the initial setCurrentItem below, so starting on page 1 already
        // updates the underline and the AppCache flag.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Runs on every actual page change, whether it comes from a swipe or from
                // setCurrentItem.
                if (position == 0) {
                    AppCache.setGameShowing(true);
                    lineGame.setVisibility(View.VISIBLE);
                    lineFuli.setVisibility(View.INVISIBLE);
                } else {
                    AppCache.setGameShowing(false);
                    lineGame.setVisibility(View.INVISIBLE);
                    lineFuli.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // For "1" or "2", VIP or no-bother users start on page 0 and others on page 1; "0", empty
        // or unknown values start on page 1. For example, a non-VIP user with "2" lands on page 1.
        String openState = SPUtils.getInstance().getString("openState", "");
        if (openState.equals(stateOne)) {
            if (UserManager.isVip() || UserManager.isNoBother()) viewPager.setCurrentItem(0);
            else viewPager.setCurrentItem(1);
        } else if (openState.equals(stateTwo)) {
            if (UserManager.isVip() || UserManager.isNoBother()) viewPager.setCurrentItem(0);
            else viewPager.setCurrentItem(1);
        } else if (openState.equals(stateZero)) {
            //显示福利页
            viewPager.setCurrentItem(1);
        } else {
            //显示福利页
            viewPager.setCurrentItem(1);
        }

        llGame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Also sets the underline here, which covers a tap on the page already shown, when
                // the pager reports no change.
                viewPager.setCurrentItem(0);
                lineGame.setVisibility(View.VISIBLE);
                lineFuli.setVisibility(View.INVISIBLE);
            }
        });

        llFuli.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(1);
                lineGame.setVisibility(View.INVISIBLE);
                lineFuli.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onInitLazyData() {

    }

    @Override
    public int getContentViewLayoutID() {
        return R.layout.fg_pw_main;
    }

    @Override
    public boolean shouldBindEvent() {
        return true;
    }

    /**
     * Delivered on the main thread because it changes the pager.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectGame(SelectPwEvent event) {
        viewPager.setCurrentItem(0);
    }

    /**
     * When the fragment becomes visible, openState is read again, so a changed preference takes
     * effect on the next showing.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;
        if(isVisibleToUser) {
            String openState = SPUtils.getInstance().getString("openState", "");

            // "0" and unknown values hide the tabs, lock swiping and show the channel status. "1"
            // shows the tabs and hides the status. "2" acts as "1" for VIP or no-bother users and
            // as "0" otherwise. Nothing in this class turns swiping back on.
            if (openState.equals(stateZero)) {
                tabMain.setVisibility(View.GONE);
                viewPager.setCanSwipe(false);
                toggleChannelFragment(true);
            } else if (openState.equals(stateOne)) {
                tabMain.setVisibility(View.VISIBLE);
                toggleChannelFragment(false);
            } else if (openState.equals(stateTwo)) {
                if (UserManager.isVip() || UserManager.isNoBother()) {
                    tabMain.setVisibility(View.VISIBLE);
                    toggleChannelFragment(false);
                } else {
                    tabMain.setVisibility(View.GONE);
                    toggleChannelFragment(true);
                    viewPager.setCanSwipe(false);
                }
            } else {
                tabMain.setVisibility(View.GONE);
                toggleChannelFragment(true);
                viewPager.setCanSwipe(false);
            }

            // The page listener fires only on a change, so the game flag is set again here when
            // the fragment reappears on page 0.
            if(viewPager.getCurrentItem()==0){
                AppCache.setGameShowing(true);
            }
            if(firstShow){
                firstShow = false;
            }
        }
    }

    /**
     * Backed by the outer fragments list; the count of 2 must match that list.
     */
    public class FuliPagerAdapter extends FragmentPagerAdapter {

        public FuliPagerAdapter(@NonNull FragmentManager fm) {
            super(fm);
        }

        public FuliPagerAdapter(@NonNull FragmentManager fm, int behavior) {
            super(fm, behavior);
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            if (position == 1) return "福利";
            return "游戏";
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }
}
