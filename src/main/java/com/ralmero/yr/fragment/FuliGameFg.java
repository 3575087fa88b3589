/*
 * Fragment that only inflates fg_fuli_game: its init hooks are empty, and newInstance attaches an
 * empty argument bundle.
 */
package com.ralmero.yr.fragment;

import android.os.Bundle;

import com.ralmero.baselib.base.BaseFragment;
import com.ralmero.yr.R;

public class FuliGameFg extends BaseFragment {


    @Override
    public int getContentViewLayoutID() {
        return R.layout.fg_fuli_game;
    }

    @Override
    public void onInitLazyData() {

    }

    @Override
    public void onInitView() {

    }

    public static FuliGameFg newInstance() {
        Bundle bundle = new Bundle();
        FuliGameFg fg = new FuliGameFg();
        fg.setArguments(bundle);
        return fg;
    }
}
