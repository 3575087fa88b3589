/*
 * Multi-type adapter. addItemType maps a view type to a layout and a RecyclerViewHolder class, and
 * onCreateViewHolder inflates that layout into a plain BaseViewHolder. convert finds or
 * reflectively creates the binder for the item's key and hands the binding to it. A type must be
 * registered before any item of that type is shown.
 */
package com.dalmelia.ui.primsg.adapter;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalmelia.ui.primsg.holder.BaseViewHolder;
import com.dalmelia.ui.primsg.holder.RecyclerViewHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 多类型列表适配器：每个 view type 对应一个布局和一个 RecyclerViewHolder 类；每条数据（按 getItemKey）
 * 有自己的 RecyclerViewHolder 实例，由其 (BaseMultiItemFetchLoadAdapter) 构造函数创建
 */
public abstract class BaseMultiItemFetchLoadAdapter<T, K extends BaseViewHolder> extends BaseFetchLoadAdapter<T, K> {

    public String toAccountId;
    private final SparseArray<Integer> layouts = new SparseArray<>();
    private final SparseArray<Class<? extends RecyclerViewHolder>> holderClasses = new SparseArray<>();
    /**
     * One binder per item key, kept for the adapter's lifetime. Entries are replaced but not
     * removed in this class.
     */
    private final Map<String, RecyclerViewHolder> multiTypeViewHolders = new HashMap<>();

    public BaseMultiItemFetchLoadAdapter(RecyclerView recyclerView, List<T> data) {
        super(recyclerView, data);
    }

    protected abstract int getViewType(T item);

    protected abstract String getItemKey(T item);

    public void addItemType(int type, int layoutResId, Class<? extends RecyclerViewHolder> viewHolderClass) {
        layouts.put(type, layoutResId);
        holderClasses.put(type, viewHolderClass);
    }

    @Override
    public int getItemViewType(int position) {
        return getViewType(mData.get(position));
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public K onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // For an unregistered viewType, layouts.get returns null, and unboxing it to int throws
        // NullPointerException.
        View view = LayoutInflater.from(parent.getContext()).inflate(layouts.get(viewType), parent, false);
        // The holder created here is always exactly BaseViewHolder, so K must be that class.
        return (K) new BaseViewHolder(view);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void convert(K holder, T item, int position, boolean isScrolling) {
        Class<? extends RecyclerViewHolder> holderClass = holderClasses.get(getViewType(item));
        String key = getItemKey(item);
        RecyclerViewHolder itemHolder = multiTypeViewHolders.get(key);
        // A cached binder is reused only while the item keeps both its key and its binder class. A
        // change of view type creates a replacement.
        if (itemHolder == null || itemHolder.getClass() != holderClass) {
            try {
                // Binder classes need a public constructor taking exactly
                // BaseMultiItemFetchLoadAdapter. If it is missing, or if it throws, the result is
                // IllegalStateException.
                itemHolder = holderClass.getConstructor(BaseMultiItemFetchLoadAdapter.class).newInstance(this);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot create " + holderClass, e);
            }
            multiTypeViewHolders.put(key, itemHolder);
        }
        itemHolder.convert(holder, item, position, isScrolling);
    }
}
