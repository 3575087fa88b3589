/*
 * Feeds a FragmentPagerAdapter from a list of fragments supplied by the caller. It returns the
 * fragment at each position and uses the list size as the page count.
 */
package com.ralmero.yr.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class CommonPageAdapter extends FragmentPagerAdapter {
    /**
     * Held by reference, not copied; after changing it the pager must be notified through
     * notifyDataSetChanged.
     */
    public List<Fragment> fragments;

    public CommonPageAdapter(@NonNull FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }


    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
