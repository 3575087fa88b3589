/*
 * RecyclerView adapter base that loads older pages on demand. Binding position 0 while fetching is
 * enabled sets a pending flag and posts onFetchMoreRequested to the list. The caller then reports
 * the page with fetchMoreComplete or fetchMoreEnd, which prepend it and clear the flag. Subclasses
 * bind rows in convert, and positions carry no header offset because getHeaderLayoutCount returns
 * 0.
 */
package com.dalmelia.ui.primsg.adapter;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalmelia.ui.primsg.holder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器：数据按时间升序，滑到顶部时请求更早的一页（fetch more），结果加在前面
 */
public abstract class BaseFetchLoadAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    public interface RequestFetchMoreListener {
        void onFetchMoreRequested();
    }

    protected RecyclerView mRecyclerView;
    protected List<T> mData;
    private RequestFetchMoreListener fetchMoreListener;
    /**
     * Turned on only by setOnFetchMoreListener and turned off by fetchMoreEnd.
     */
    private boolean fetchMoreEnable;
    /**
     * Blocks repeat requests while one is pending. Only fetchMoreComplete, fetchMoreEnd,
     * setNewData and re-registering clear it.
     */
    private boolean fetching;

    public BaseFetchLoadAdapter(RecyclerView recyclerView, List<T> data) {
        this.mRecyclerView = recyclerView;
        // A null list becomes a fresh empty ArrayList. A given list is kept as the same reference,
        // so adapter edits change the caller's list.
        this.mData = data == null ? new ArrayList<T>() : data;
    }

    /**
     * Registering a listener re-enables fetching and clears any pending flag, so fetching can
     * restart after fetchMoreEnd.
     */
    public void setOnFetchMoreListener(RequestFetchMoreListener listener) {
        this.fetchMoreListener = listener;
        this.fetchMoreEnable = true;
        this.fetching = false;
    }

    /** An older page arrived and more may follow. */
    public void fetchMoreComplete(List<T> data) {
        addFrontData(data);
        fetching = false;
    }

    /** The last older page: no more requests. */
    public void fetchMoreEnd(List<T> data, boolean gone) {
        // A null or empty last page still ends fetching.
        if (data != null && data.size() > 0) {
            addFrontData(data);
        }
        fetching = false;
        fetchMoreEnable = false;
    }

    public void addFrontData(List<T> items) {
        if (items == null || items.isEmpty()) {
            return;
        }
        mData.addAll(0, items);
        // Prepending 5 items to 10 notifies inserts at positions 0 to 4, and the old first item
        // moves to 5.
        notifyItemRangeInserted(getHeaderLayoutCount(), items.size());
    }

    public void appendData(T item) {
        mData.add(item);
        // After the add, the new item's position is size minus one. With 3 items it is position 2.
        notifyItemInserted(getHeaderLayoutCount() + mData.size() - 1);
    }

    public void setNewData(List<T> data) {
        this.mData = data == null ? new ArrayList<T>() : data;
        // Resets the pending flag but leaves fetchMoreEnable as it was.
        fetching = false;
        notifyDataSetChanged();
    }

    public void remove(int position) {
        mData.remove(position);
        notifyItemRemoved(getHeaderLayoutCount() + position);
    }

    public List<T> getData() {
        return mData;
    }

    public int getDataSize() {
        return mData.size();
    }

    public T getItem(int position) {
        return mData.get(position);
    }

    public int getHeaderLayoutCount() {
        return 0;
    }

    /**
     * An empty list gives -1.
     */
    public int getBottomDataPosition() {
        return getHeaderLayoutCount() + mData.size() - 1;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public void onBindViewHolder(@NonNull K holder, int position) {
        // The check runs only when the top row is bound. Posting runs the listener after this bind
        // pass rather than inside it.
        if (position == 0 && fetchMoreEnable && !fetching && fetchMoreListener != null) {
            fetching = true;
            final RequestFetchMoreListener listener = fetchMoreListener;
            mRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    listener.onFetchMoreRequested();
                }
            });
        }
        // isScrolling is true whenever the list is not idle, whether dragging or settling.
        convert(holder, mData.get(position), position, mRecyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE);
    }

    protected abstract void convert(K holder, T item, int position, boolean isScrolling);
}
