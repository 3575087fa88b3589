/*
 * Hosts a two-page ViewPager. Page 0 is a FuliFg and page 1 is a JSWebviewFragment that shows a
 * game page, whose URL is built from JSON stored in SPUtils under "gameUrl". Tab clicks and page
 * changes switch which underline view is visible. Selecting page 0 posts FuliFg's current position
 * and a visibility flag on EventBus. Selecting page 1 goes through restoreGamePage, which parses
 * the stored game if needed and reloads its URL. The adapter, page listener and loadGameUrl all
 * index the shared fragments list, so its order is fixed in onInitView.
 */
package com.ralmero.yr.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;
import com.weldevan.websdk.JSWebviewFragment;
import com.tencent.mars.xlog.Log;
import com.ralmero.baselib.base.BaseFragment;
import com.ralmero.baselib.base.UserManager;
import com.ralmero.baselib.entity.MineResponseBean;
import com.ralmero.baselib.storage.MMKVUtil;
import com.ralmero.baselib.widget.MLoadingDialog;
import com.ralmero.yr.R;
import com.ralmero.yr.bean.GameBean;
import com.ralmero.yr.event.FuliCheckEvent;
import com.ralmero.yr.event.FuliPageVisibleEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FuliMainFg extends BaseFragment {
    @BindView(R.id.vp)
    public ViewPager viewPager;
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

    public FuliPagerAdapter pagerAdapter;

    /**
     * Index 0 must hold the FuliFg and index 1 the JSWebviewFragment, because onPageSelected and
     * loadGameUrl cast by position.
     */
    public List<Fragment> fragments = new ArrayList<>();


    public boolean firstVisit = true;
    /**
     * Mirrors the last value passed to setUserVisibleHint.
     */
    public boolean userVisible = false;

    public static FuliMainFg newInstance() {

        Bundle args = new Bundle();

        FuliMainFg fragment = new FuliMainFg();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Stays null until the stored "gameUrl" JSON is parsed; loadGameUrl dereferences it, so
     * callers check it first.
     */
    public GameBean game;
    @Override
    public void onInitView() {
        fragments.add(FuliFg.newInstance());
        String gameUrl = SPUtils.getInstance().getString("gameUrl");
        if (!TextUtils.isEmpty(gameUrl)) {
            game = GsonUtils.fromJson(gameUrl, GameBean.class);
            gameUrl = new StringBuffer().append("https://")
                    .append(game.getDomain())

                    .append("?")
                    .append("hasuserform" +
                            "=1")
                    .append("&fourtoken=")
                    .append(game.getToken())
                    .toString();
        } else {
            gameUrl = "";
        }
        fragments.add(new JSWebviewFragment(gameUrl,"测试"));//这里有为空的可能性
        // The child fragment manager nests both pages inside this fragment rather than the
        // activity.
        pagerAdapter = new FuliPagerAdapter(getChildFragmentManager());

        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    lineGame.setVisibility(View.INVISIBLE);
                    lineFuli.setVisibility(View.VISIBLE);
                    // The page's remembered currentPosition is forwarded so listeners can restore
                    // the same inner selection.
                    FuliFg fuliFg = (FuliFg)fragments.get(position);
                    int currentPosition = fuliFg.currentPosition;
                    EventBus.getDefault().post(new FuliCheckEvent(currentPosition));
                    EventBus.getDefault().post(new FuliPageVisibleEvent(true));
                } else {
                    // Reloads the game page before the underlines switch; with no stored game this
                    // only shows the loading dialog.
                    restoreGamePage();
                    lineGame.setVisibility(View.VISIBLE);
                    lineFuli.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        viewPager.setCurrentItem(0);
        llGame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Changing the page also fires onPageSelected, which reloads the game URL; the
                // underline is set here directly as well.
                viewPager.setCurrentItem(1);
                lineGame.setVisibility(View.VISIBLE);
                lineFuli.setVisibility(View.INVISIBLE);
            }
        });

        llFuli.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(0);//切换到福利
                lineGame.setVisibility(View.INVISIBLE);
                lineFuli.setVisibility(View.VISIBLE);
            }
        });
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {//当前Fragment是否可见
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser; // 标记 Fragment 是否可见

        //此方法只用于ViewPager+Fragment的环境下
        if (isVisibleToUser)
        {
            MineResponseBean mineResponseBean = GsonUtils.fromJson(MMKVUtil.getInstance().decodeString("UserInfo"), MineResponseBean.class);
            // The tab row is only ever shown here, never hidden, so once visible it stays visible.
            if (UserManager.isVip() || UserManager.isNoBother()) {
                tabMain.setVisibility(View.VISIBLE);
            }

            if (firstVisit) {
                firstVisit = false;
            }
        }

    }

    //切换到游戏页时恢复游戏页面
    public final void restoreGamePage()
    {
        // There are three cases. A parsed game loads the URL. Stored JSON that is not yet parsed
        // gets parsed, the tab shown and the URL loaded. With nothing stored,
        // the loading dialog is shown.
        if (game != null) {
            viewPager.setCurrentItem(1);
            tabMain.setVisibility(View.VISIBLE);
            loadGameUrl();
        } else {
            String gameUrl = SPUtils.getInstance().getString("gameUrl");
            if(!TextUtils.isEmpty(gameUrl))
            {
                // Caching the parsed game sends later calls through the first branch without
                // reading storage again.
                game = GsonUtils.fromJson(gameUrl, GameBean.class);
                tabMain.setVisibility(View.VISIBLE);
                loadGameUrl();
            }else {
                showLoading();
            }
        }
    }
    //加载游戏URL
    public final void loadGameUrl()
    {
        // Assumes page 1 has already built its webView; the URL is rebuilt from game on every
        // call.
        JSWebviewFragment webviewFragment = (JSWebviewFragment) fragments.get(1);
        String gameUrl = new StringBuffer().append("https://")
                .append(game.getDomain())
                .append("?")
                .append("hasuserform=1")
                .append("&fourtoken=")
                .append(game.getToken())
                .toString();
        // lastUrl is updated before loading, so the web fragment records the latest game URL.
        webviewFragment.lastUrl = gameUrl;
        Log.e("FuliMainFg",gameUrl);
        webviewFragment.webView.loadUrl(gameUrl);//把游戏URL重新加载进去
    }
    public final void showLoading()
    {
        // Only opens the default dialog; nothing here dismisses it.
        MLoadingDialog.showDefault(getActivity());
    }
    @Override
    public void onInitLazyData() {

    }


    @Override
    public int getContentViewLayoutID() {
        return R.layout.fg_fuli_main;
    }

    public class FuliPagerAdapter extends FragmentPagerAdapter {

        public FuliPagerAdapter(@NonNull FragmentManager fm) {
            super(fm);
        }

        public FuliPagerAdapter(@NonNull FragmentManager fm, int behavior) {
            super(fm, behavior);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            // Fixed at two to match the two entries added in onInitView; a third fragment would
            // need this raised.
            return 2;
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                // Position 0, and any position other than 1, gets the welfare title.
                default:
                    return "福利";
                case 1:
                    return "游戏";
            }
        }
    }
}
