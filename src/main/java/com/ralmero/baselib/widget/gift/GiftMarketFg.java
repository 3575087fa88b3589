/*
 * newInstance packs the gift list, a starting selected index and a uid into the arguments.
 * onCreateView reads them back, sets the selected flag on each bean and builds a 4-column grid
 * whose adapter draws from that same list. The beans' selected flag is the only selection state:
 * convert colours a cell from it, and a tap rewrites it on all beans before redrawing.
 */
package com.ralmero.baselib.widget.gift;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ralmero.baselib.R;
import com.ralmero.baselib.base.GlideApp;
import com.ralmero.baselib.entity.ZhiLiaoGiftBean;
import com.ralmero.baselib.event.GiftItemClickEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

/**
 * Grid of the gifts that GiftsPopDialog offers. Tapping a gift selects it alone and posts a
 * GiftItemClickEvent.
 */
public class GiftMarketFg extends Fragment {

    /**
     * Replaced in onCreateView by the list from the arguments; the adapter and the click handler
     * both use that list.
     */
    private ArrayList<ZhiLiaoGiftBean> gifts = new ArrayList<>();

    public static GiftMarketFg newInstance(ArrayList<ZhiLiaoGiftBean> gifts, int selectedIndex, long uid) {
        GiftMarketFg fragment = new GiftMarketFg();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("key_gifts", gifts);
        bundle.putInt("key_selected", selectedIndex);
        bundle.putLong("key_uid", uid);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        gifts = requireArguments().getParcelableArrayList("key_gifts");
        int selected = requireArguments().getInt("key_selected");
        // Exactly the bean at the selected index is flagged; an index outside 0..size-1, such as
        // -1, leaves none selected.
        for (int i = 0; i < gifts.size(); i++) {
            gifts.get(i).setSelected(i == selected);
        }
        RecyclerView recyclerView = (RecyclerView) inflater.inflate(R.layout.fg_market, container, false);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        BaseQuickAdapter<ZhiLiaoGiftBean, BaseViewHolder> adapter = new BaseQuickAdapter<ZhiLiaoGiftBean, BaseViewHolder>(R.layout.item_market, gifts) {
            @Override
            protected void convert(@NonNull BaseViewHolder holder, ZhiLiaoGiftBean gift) {
                holder.setText(R.id.tv_name, gift.getName());
                // The price is getPropValue() with a fixed suffix appended.
                holder.setText(R.id.tv_price, gift.getPropValue() + "钻石");
                // Selected cells get a light pink background and all others a transparent one, so
                // a recycled cell loses an old highlight when it is rebound.
                holder.itemView.setBackgroundColor(gift.isSelected() ? Color.parseColor("#FFE3EC") : Color.TRANSPARENT);
                GlideApp.with(holder.itemView).load(gift.getIconUrl()).into((ImageView) holder.getView(R.id.iv_icon));
            }
        };
        adapter.setOnItemClickListener((a, view, position) -> {
            for (int i = 0; i < gifts.size(); i++) {
                gifts.get(i).setSelected(i == position);
            }
            // notifyDataSetChanged rebinds every cell, so the previous highlight clears in the
            // same pass that draws the new one.
            adapter.notifyDataSetChanged();
            // The event carries the tapped bean and its position to subscribers of the default
            // EventBus. Tapping the already selected gift posts the event again.
            EventBus.getDefault().post(new GiftItemClickEvent(gifts.get(position), position));
        });
        recyclerView.setAdapter(adapter);
        return recyclerView;
    }
}
