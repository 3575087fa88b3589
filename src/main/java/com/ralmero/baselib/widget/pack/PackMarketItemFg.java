/*
 * onCreateView inflates the page layout and calls ButterKnife.bind, which fills rvGift. No adapter
 * or data is set on the list here.
 */
package com.ralmero.baselib.widget.pack;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralmero.baselib.R;
import com.ralmero.baselib.R2;

/**
 * One page of the pack market: its item list, bound through PackMarketItemFg_ViewBinding.
 */
public class PackMarketItemFg extends Fragment {

    /**
     * The annotation takes an R2 id; rvGift stays null until bind runs in onCreateView.
     */
    @BindView(R2.id.rv_gift)
    public RecyclerView rvGift;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fg_pack_market_item, container, false);
        ButterKnife.bind(this, view);
        return view;
    }
}
