/*
 * Backs a ViewPager with a fixed list of fragments and optional page titles. Pages come from the
 * constructor's list, and titles can be set separately at any time.
 */
package com.ralmero.baselib.widget.instruction;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class InstructionFragmentAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;//页面数据

    private List<String> pageTitles;//标题

    public InstructionFragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    /**
     * 设置标题
     * @param titles 数据
     */
    public void setPageTitles(List<String> titles)
    {
        this.pageTitles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {

        // Missing or short title lists give "" instead of throwing: with two titles, position 2
        // gets "".
        if(pageTitles != null && pageTitles.size() > position)
        {
            return pageTitles.get(position);
        }
        return "";
    }
}
