/*
 * Plain RecyclerView holder over a row's root view. Binders reach that view and its context
 * through getConvertView and getContext.
 */
package com.dalmelia.ui.primsg.holder;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表项的 ViewHolder：持有一行的根 View，内容由 RecyclerViewHolder 绑定
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View view) {
        super(view);
    }

    public View getConvertView() {
        return itemView;
    }

    public Context getContext() {
        return itemView.getContext();
    }
}
