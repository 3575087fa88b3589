/*
 * Offers fixed time slots for a timed greeting group as a tappable list and reports the chosen
 * one. onCreateView parses TIME_SLOTS into DZHHSTimeBean items and fills a DZHHSTimeAdapter with
 * them. A tap dismisses the dialog, then passes the tapped bean to the listener set through
 * setOnConfirmClickListener; with no listener the tap only closes the dialog.
 */
package com.ralmero.yr.widget;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.reflect.TypeToken;
import com.ralmero.yr.adapter.DZHHSTimeAdapter;
import com.ralmero.yr.bean.DZHHSTimeBean;

import java.util.List;

/**
 * Picks the time slot of a new timed greeting group; type 0 is the whole day. A tap closes the
 * dialog and hands the slot to the listener.
 */
public class AddDZHHSDialog extends DialogFragment {
    /**
     * JSON array of five slots: type 0, then four six-hour ranges as types 1 to 4, each covering
     * hours (type-1)*6 to type*6. RootNodeProvider.slotTitle builds the same range titles from a
     * type number, so the two must change together.
     */
    public static final String TIME_SLOTS = "[{\"type\":0,\"title\":\"全天\"},"
            + "{\"type\":1,\"title\":\"00:00-06:00\"},{\"type\":2,\"title\":\"06:00-12:00\"},"
            + "{\"type\":3,\"title\":\"12:00-18:00\"},{\"type\":4,\"title\":\"18:00-24:00\"}]";

    public interface OnConfirmClickListener {
        void onConfirmClick(DZHHSTimeBean bean);
    }

    /**
     * Null until set; the tap handler checks for null before calling it.
     */
    public OnConfirmClickListener onConfirmClickListener;

    public static AddDZHHSDialog newInstance() {
        return new AddDZHHSDialog();
    }

    public void setOnConfirmClickListener(OnConfirmClickListener onConfirmClickListener) {
        this.onConfirmClickListener = onConfirmClickListener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        RecyclerView recyclerView = new RecyclerView(getContext());
        recyclerView.setBackgroundColor(Color.WHITE);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        DZHHSTimeAdapter adapter = new DZHHSTimeAdapter();
        // The TypeToken keeps the List element type, so Gson builds DZHHSTimeBean objects rather
        // than generic maps.
        List<DZHHSTimeBean> slots = GsonUtils.fromJson(TIME_SLOTS, new TypeToken<List<DZHHSTimeBean>>() {
        }.getType());
        adapter.setList(slots);
        adapter.setOnItemClickListener((a, view, position) -> {
            // Dismissed first; dismissAllowingStateLoss still works after the host's state was
            // saved.
            dismissAllowingStateLoss();
            if (onConfirmClickListener != null) {
                // Reads from the adapter's data by position, which matches the parsed slot list in
                // order.
                onConfirmClickListener.onConfirmClick(adapter.getData().get(position));
            }
        });
        recyclerView.setAdapter(adapter);
        return recyclerView;
    }
}
