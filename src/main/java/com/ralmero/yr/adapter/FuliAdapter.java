package com.ralmero.yr.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.ralmero.yr.bean.FuliVideoListResponseBean;
import com.ralmero.yr.fragment.FuliVideoFg;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves one FuliVideoFg page per video to a ViewPager2 hosted inside the given fragment. Item ids
 * are derived from idBase plus position. addVideos appends while keeping ids. setNewData replaces
 * the list and moves idBase, so old pages are dropped.
 */
public class FuliAdapter extends FragmentStateAdapter {

    /**
     * Public and also returned by getData. Changing it directly skips the notify calls in
     * addVideos and setNewData.
     */
    public List<FuliVideoListResponseBean.FuliVideoBean> videos = new ArrayList<>();

    private long idBase = 0;

    public FuliAdapter(@NonNull Fragment fragment) {
        super(fragment.getChildFragmentManager(), fragment.getLifecycle());
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // The position is passed to the page along with its video.
        return FuliVideoFg.newInstance(videos.get(position), position);
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids stay stable while appending: position 3 keeps id idBase + 3 after more videos are
        // added.
        return idBase + position;
    }

    @Override
    public boolean containsItem(long itemId) {
        // Must agree with getItemId; ViewPager2 removes saved fragments whose ids fail this check.
        return itemId >= idBase && itemId < idBase + videos.size();
    }

    /**
     * Null or empty input is ignored and does not trigger a refresh.
     */
    public void addVideos(List<FuliVideoListResponseBean.FuliVideoBean> videos) {
        if (null != videos && videos.size() > 0) {
            this.videos.addAll(videos);
            notifyDataSetChanged();
        }
    }

    public List<FuliVideoListResponseBean.FuliVideoBean> getData() {
        return videos;
    }

    /**
     * Null or empty input leaves the current list untouched.
     */
    public void setNewData(List<FuliVideoListResponseBean.FuliVideoBean> datas) {
        if (null != datas && datas.size() > 0) {
            this.videos.clear();
            this.videos.addAll(datas);
            // Shifts every id out of the previous range. With idBase 0 and five videos, ids were 0
            // to 4; afterwards idBase is 4294967296, so containsItem(2) is false and the old
            // fragments are discarded.
            idBase += 1L << 32;
            notifyDataSetChanged();
        }
    }

}
