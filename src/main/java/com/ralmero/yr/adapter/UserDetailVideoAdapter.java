/*
 * Feeds a ViewPager2 with one profile video fragment per user, kept in its own copy of the list.
 * Item ids pack a generation counter into the high 32 bits and the position into the low 32.
 * setNewData bumps the generation, so every old id goes stale and the pager drops the old
 * fragments. addData keeps the generation and only appends pages.
 */
package com.ralmero.yr.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.ralmero.yr.bean.ZhiLiaoCommonBean;
import com.ralmero.yr.fragment.UserDetailVideoFg;

import java.util.ArrayList;
import java.util.List;

/**
 * One video profile page per user, for the vertical pager.
 */
public class UserDetailVideoAdapter extends FragmentStateAdapter {
    public List<ZhiLiaoCommonBean> data;
    private long generation;

    public UserDetailVideoAdapter(@NonNull FragmentActivity activity, List<ZhiLiaoCommonBean> data) {
        super(activity);
        // The list is copied, so later changes to the caller's list do not reach the pager.
        this.data = new ArrayList<>(data);
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        return UserDetailVideoFg.newInstance(data.get(position));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public long getItemId(int position) {
        // For generation 2 and position 5 the id is 0x0000000200000005; positions are never
        // negative, so the OR stays in the low half.
        return (generation << 32) | position;
    }

    @Override
    public boolean containsItem(long itemId) {
        // An id is kept only if its generation is current and its page still exists: with
        // generation 2 and 6 items, position 5 is kept.
        long pos = itemId & 0xffffffffL;
        return (itemId >>> 32) == generation && pos < data.size();
    }

    public void setNewData(List<ZhiLiaoCommonBean> list) {
        data = new ArrayList<>(list);
        // The generation must change before notifying, or containsItem would still accept the old
        // fragments' ids.
        generation++;
        notifyDataSetChanged();
    }

    public void addData(List<ZhiLiaoCommonBean> list) {
        int start = data.size();
        data.addAll(list);
        notifyItemRangeInserted(start, list.size());
    }
}
