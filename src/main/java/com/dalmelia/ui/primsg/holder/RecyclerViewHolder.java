/*
 * Binds one kind of list row. It keeps the adapter passed at creation, and convert fills holder V
 * from data K at a position, knowing whether the list is scrolling.
 */
package com.dalmelia.ui.primsg.holder;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 一种列表项的数据绑定者，由多类型适配器按 view type 创建（构造参数为适配器）
 */
public abstract class RecyclerViewHolder<T extends RecyclerView.Adapter, V extends RecyclerView.ViewHolder, K> {

    public final T adapter;

    public RecyclerViewHolder(T adapter) {
        this.adapter = adapter;
    }

    public T getAdapter() {
        return adapter;
    }

    public abstract void convert(V holder, K data, int position, boolean isScrolling);
}
