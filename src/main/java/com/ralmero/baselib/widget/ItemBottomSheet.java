/*
 * Shows a bottom sheet with an optional title and a vertical list of tappable text items, plus a
 * cancel control. BottomSheetBuilder gathers titles and click listeners in two parallel lists, and
 * the private constructor hands both lists to the sheet. setupViews() then inflates one row per
 * title and wires the row at index i to the listener at index i. Cancel closes the sheet through
 * dismissSheet(false); item taps only invoke their listener.
 */
package com.ralmero.baselib.widget;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralmero.baselib.R;
import com.ralmero.baselib.base.BaseBottomSheet;
import com.ralmero.baselib.utils.LogUtils;

import java.util.ArrayList;

public class ItemBottomSheet extends BaseBottomSheet {

    public static final String TAG = "BottomDialogFrag";
    private TextView tvCancel;
    private TextView tvTitle;
    private LinearLayout contentLayout;
    private String title;
    private View titleDivider;

    private ArrayList<String> titles;
    private ArrayList<OnItemClickListener> listeners;

    public static class BottomSheetBuilder {

        private ArrayList<String> titles = new ArrayList();

        private ArrayList<OnItemClickListener> listeners = new ArrayList();

        private String title;

        public BottomSheetBuilder() {

        }

        public BottomSheetBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * Adds to both lists together so they stay the same length, which setupViews() relies on
         * when it reads listeners.get(i) for each title index.
         */
        public BottomSheetBuilder addItem(String title, OnItemClickListener listener) {
            titles.add(title);
            listeners.add(listener);
            return this;
        }

        /**
         * Empty lists are only logged; a sheet is still built and then shows no item rows.
         */
        public ItemBottomSheet build() {
            if (null == titles || titles.isEmpty()) {
                LogUtils.logError(TAG, "can not empty titles");
            }

            if (null == listeners || listeners.isEmpty()) {
                LogUtils.logError(TAG, "an not empty listeners");
            }
            return new ItemBottomSheet(this);
        }

    }

    /**
     * Assigns the builder's own list instances rather than copies, so items added to that builder
     * afterwards also appear in this sheet.
     */
    @SuppressLint("ValidFragment")
    private ItemBottomSheet(BottomSheetBuilder builder) {
        this.titles = builder.titles;
        this.listeners = builder.listeners;
        this.title = builder.title;
    }

    /**
     * With this constructor titles stays null, and setupViews() then builds no rows.
     */
    public ItemBottomSheet() {
        super();
    }

    @Override
    public void setupViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        contentLayout = (LinearLayout) rootView.findViewById(R.id.llContent);
        tvCancel = (TextView) rootView.findViewById(R.id.tvCancel);
        tvTitle = (TextView) rootView.findViewById(R.id.tvTitle);
        titleDivider = rootView.findViewById(R.id.titleDivider);

        tvCancel.setOnClickListener(this::dismissFromCancel);

        // The title and its divider are shown only together, and only for a non-empty title.
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setVisibility(View.VISIBLE);
            titleDivider.setVisibility(View.VISIBLE);
            tvTitle.setText(title);
        } else {
            tvTitle.setVisibility(View.GONE);
            titleDivider.setVisibility(View.GONE);
        }

        int size = null == titles ? 0 : titles.size();

        for (int i = 0; i < size; ++i) {
            String str = titles.get(i);
            View item = inflater.inflate(R.layout.item_base_bottomsheet, contentLayout, false);
            TextView tvTitle = item.findViewById(R.id.tvItem);
            View vDivider = item.findViewById(R.id.vDivider);
            // Hides the divider under the last row. With 3 items only i == 2 loses its divider.
            if (i == size - 1) {
                vDivider.setVisibility(View.GONE);
            }
            tvTitle.setText(str);

            // Captured per iteration, so each row keeps its own listener. A null listener is
            // allowed and the tap is then ignored.
            final OnItemClickListener listener = listeners.get(i);
            item.setOnClickListener((view) -> {
                dispatchItemClick(listener, view);
            });
            contentLayout.addView(item);
        }

    }

    @Override
    public int getLayoutResId() {
        return R.layout.bottom_sheet_items_new;
    }


    private void dismissFromCancel(View view) {
        dismissSheet(false);
    }

    /**
     * Taps are not followed by a dismiss here, so the listener must close the sheet itself if
     * needed.
     */
    private static void dispatchItemClick(OnItemClickListener listener, View view) {
        if (null != listener) {
            listener.OnClick();
        }
    }

    public interface OnItemClickListener {
        void OnClick();
    }
}
