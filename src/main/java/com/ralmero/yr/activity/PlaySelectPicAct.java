/*
 * Shows a full-screen, swipeable preview of the picture URLs passed in the intent, and can delete
 * the current picture. initData reads the list, the starting index and the count. initView then
 * builds a PhotoAdapter with one PicFg per URL, shows a 1-based "n/size" title, moves to the start
 * page and hides the bars after one second. The page listener and the delete action share the
 * position and size fields. Each deletion posts a PublishDelPicEvent with the removed index,
 * rebuilds the pager and finishes the screen when nothing is left.
 */
package com.ralmero.yr.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.gyf.immersionbar.ImmersionBar;
import com.ralmero.baselib.base.BaseActivity;
import com.ralmero.baselib.widget.CompatViewPager;
import com.ralmero.yr.R;
import com.ralmero.yr.event.PublishDelPicEvent;
import com.ralmero.yr.fragment.PicFg;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PlaySelectPicAct extends BaseActivity {

    @BindView(R.id.br_view)
    public View br_view;
    @BindView(R.id.vp_pic)
    public CompatViewPager vp_pic;
    @BindView(R.id.view_status)
    public View viewStatus;
    @BindView(R.id.tv_title)
    public TextView tvTitle;

    public List<String> items;
    public int position;
    public int size;
    public boolean barsVisible;
    public PhotoAdapter photoAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.act_pic_preview;
    }

    @Override
    public int getStatusBarColor() {
        return R.color.black;
    }

    @Override
    public int getNavigationBarColor() {
        return getResources().getColor(R.color.black);
    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        if (!isFinishing()) {
            if (viewStatus != null) {
                ImmersionBar.with(this).statusBarView(viewStatus)
                        .statusBarDarkFont(true, 0.2f)
                        .init();
            }
        }
    }
    @Override
    public int getBackIconRes() {
        return R.mipmap.icon_navi_black;
    }
    @Override
    public int getTitleBarColorRes() {
        return R.color.white;
    }

    @Override
    public void initData() {
        // initView needs this list to be non-null, because PhotoAdapter loops over it when it is
        // created.
        items = (List<String>) getIntent().getSerializableExtra("items");
        position = getIntent().getIntExtra("position", 0);
        // size starts from the intent rather than from items; the delete action later sets it from
        // items.size().
        size = getIntent().getIntExtra("size", 0);
    }

    @Override
    public boolean isToolbarShown() {
        return true;
    }

    @Override
    public boolean isFitsSystemWindows() {
        return false;
    }

    @Override
    public String getRightText() {
        return "删除";
    }

    // Removes the current picture and tells the publish page which index was deleted
    private void deleteCurrentPic(View view) {
        // Pulls back an index that is past the end after the last page was deleted. Example: with
        // 3 items, deleting index 2 leaves size 2 but position 2; the next delete moves position
        // to 1 before removing.
        if (position > size - 1 && position > 0) {
            position--;
        }
        if (items != null && items.size() != 0) {
            items.remove(position);
            size = items.size();
            EventBus.getDefault().post(new PublishDelPicEvent(position));
            if (size <= 0) {
                finish();
            } else {
                // The matching fragment is dropped from the same list the adapter uses.
                // setFragments then clears the fragment manager and redraws the pager.
                photoAdapter.fragments.remove(position);
                photoAdapter.setFragments(photoAdapter.fragments);
                // Limits the shown page number to size. In the example above the title reads
                // "2/2", not "3/2".
                tvTitle.setText((position + 1 <= size ? position + 1 : size) + "/" + size);
            }
        }
    }
    @Override
    public void initView() {
        photoAdapter = new PhotoAdapter(items, getSupportFragmentManager());
        // Keeps up to three pages on each side of the current one alive in the pager.
        vp_pic.setOffscreenPageLimit(3);
        vp_pic.setAdapter(photoAdapter);
        vp_pic.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                PlaySelectPicAct.this.position = position;
                tvTitle.setText(position + 1 + "/" + size);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Shows a 1-based index: a start position of 0 with 5 pictures shows "1/5".
        tvTitle.setText((position + 1) + "/" + size);
        vp_pic.setCurrentItem(position);
        // barsVisible starts false, so this first delayed toggle hides the bars and sets the flag
        // to true.
        vp_pic.postDelayed(this::initialToggleBars, 1000);
        rightButton.setOnClickListener(this::deleteCurrentPic);
    }
    private void initialToggleBars() {
        toggleBars();
    }

    // Shows or hides the title bar and bottom bar on each call
    public void   toggleBars() {
        // Does nothing if the toolbar or the bottom bar is missing; barsVisible only flips when
        // the bars are actually changed.
        if (toolbar != null && br_view != null) {
            if (barsVisible) {
                toolbar.setVisibility(View.VISIBLE);
                br_view.setVisibility(View.VISIBLE);
                viewStatus.setBackgroundColor(getResources().getColor(R.color.white));
            } else {
                br_view.setVisibility(View.GONE);
                toolbar.setVisibility(View.GONE);
                viewStatus.setBackgroundColor(getResources().getColor(R.color.transparent));
            }
            barsVisible = !barsVisible;
        }
    }

    public class PhotoAdapter extends FragmentStatePagerAdapter {
        public ArrayList<Fragment> fragments = new ArrayList<>();
        public List<String> urls;
        public FragmentManager fragmentManager;

        public PhotoAdapter(List<String> urls, FragmentManager fm) {
            super(fm);
            this.urls = urls;
            this.fragmentManager = fm;


            // Builds every page fragment up front, each with its URL under "url"; getItem returns
            // these prebuilt fragments instead of making new ones.
            for (int i = 0; i < urls.size(); i++) {

                Fragment fragment = new PicFg();
                Bundle args = new Bundle();
                args.putString("url", urls.get(i));
                fragment.setArguments(args);
                fragments.add(fragment);
            }

        }


        @Override
        public Fragment getItem(int i) {
            return fragments.get(i);
        }

        public void setFragments(ArrayList<Fragment> fragments) {
            if (this.fragments != null) {
                // Removes every fragment in the list from the manager and runs the transaction at
                // once, so the removal is done before notifyDataSetChanged makes the pager rebuild
                // its pages.
                FragmentTransaction ft = fragmentManager.beginTransaction();
                for (Fragment f : this.fragments) {
                    ft.remove(f);
                }
                ft.commit();
                fragmentManager.executePendingTransactions();

            }
            this.fragments = fragments;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE for every page makes notifyDataSetChanged drop and rebuild
            // all pages. This is needed after a deletion shifts the later indices down by one.
            return POSITION_NONE;
        }
    }

}
