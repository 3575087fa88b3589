/*
 * newInstance puts the instruction list, a starting selected index and a uid into the arguments.
 * onCreateView reads them back, flags the selected bean and builds a 4-column grid whose adapter
 * uses that same list. Selection lives only in each bean's selected flag: convert reads it to
 * colour a cell, and a tap rewrites it for every bean and redraws the grid.
 */
package com.ralmero.baselib.widget.instruction;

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
import com.ralmero.baselib.entity.InstructionBean;
import com.ralmero.baselib.event.InstructionitemClickEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

/**
 * Grid of the instructions that InstructionDialog offers. Tapping one selects it alone and posts an
 * InstructionitemClickEvent.
 */
public class InstructionMarketFg extends Fragment {

    /**
     * Overwritten in onCreateView with the list from the arguments, which the adapter and the
     * click handler then share.
     */
    private ArrayList<InstructionBean> instructions = new ArrayList<>();

    public static InstructionMarketFg newInstance(ArrayList<InstructionBean> instructions, int selectedIndex, long uid) {
        InstructionMarketFg fragment = new InstructionMarketFg();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("key_instructions", instructions);
        bundle.putInt("key_selected", selectedIndex);
        bundle.putLong("key_uid", uid);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        instructions = requireArguments().getParcelableArrayList("key_instructions");
        int selected = requireArguments().getInt("key_selected");
        // Only the bean at the selected index ends up flagged; an index outside the list, for
        // example -1, selects nothing.
        for (int i = 0; i < instructions.size(); i++) {
            instructions.get(i).setSelected(i == selected);
        }
        RecyclerView recyclerView = (RecyclerView) inflater.inflate(R.layout.fg_market, container, false);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        BaseQuickAdapter<InstructionBean, BaseViewHolder> adapter = new BaseQuickAdapter<InstructionBean, BaseViewHolder>(R.layout.item_market, instructions) {
            @Override
            protected void convert(@NonNull BaseViewHolder holder, InstructionBean instruction) {
                holder.setText(R.id.tv_name, instruction.getName());
                // The price text is getAmount() followed by a fixed suffix.
                holder.setText(R.id.tv_price, instruction.getAmount() + "钻石");
                // The highlight comes only from the bean's flag, so when a cell is rebound for
                // another bean it takes that bean's colour, pink or transparent.
                holder.itemView.setBackgroundColor(instruction.isSelected() ? Color.parseColor("#FFE3EC") : Color.TRANSPARENT);
                GlideApp.with(holder.itemView).load(instruction.getIconUrl()).into((ImageView) holder.getView(R.id.iv_icon));
            }
        };
        adapter.setOnItemClickListener((a, view, position) -> {
            for (int i = 0; i < instructions.size(); i++) {
                instructions.get(i).setSelected(i == position);
            }
            // Every cell is rebound, which clears the old highlight and draws the new one
            // together.
            adapter.notifyDataSetChanged();
            // Subscribers of the default EventBus receive the tapped bean with its position;
            // tapping the current selection posts it again.
            EventBus.getDefault().post(new InstructionitemClickEvent(instructions.get(position), position));
        });
        recyclerView.setAdapter(adapter);
        return recyclerView;
    }
}
