/*
 * A plain RecyclerView adapter that shows BoughtUserBean rows as an endless, repeating list.
 * getItemCount reports Integer.MAX_VALUE for any non-empty list, and onBindViewHolder maps each
 * position back into the list with a modulo, so the same entries cycle forever. Each row shows a
 * nickname and one of two fixed messages, chosen by the user's type, with the mobile value
 * inserted.
 */
package com.ralmero.yr.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralmero.baselib.entity.BoughtUserBean;
import com.ralmero.yr.R;

import java.util.ArrayList;
import java.util.List;

public class PaidListAdapter extends RecyclerView.Adapter<PaidListAdapter.BaseViewHolder> {
    /**
     * The list is public and is replaced by whatever the constructor receives. It can therefore be
     * null, which getItemCount treats as empty.
     */
    public List<BoughtUserBean> items = new ArrayList<>();

    public PaidListAdapter(List<BoughtUserBean> items) {
        this.items = items;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // The modulo wraps positions onto the list: with 3 items, position 7 binds index 1. An
        // empty list reports 0 items, so binding, and the division by zero it would cause, never
        // happens.
        BoughtUserBean mUser = items.get(position % items.size());
        holder.nickView.setText(mUser.getNick());
        // Only type 1 selects the first message; every other type gets the second. The mobile
        // value fills the %1$s slot.
        if (mUser.getType() == 1) {
            holder.descView.setText(String.format("%1$s成功领取了100元话费", mUser.getMobile()));
        } else {
            holder.descView.setText(String.format("%1$s成功领取了199情趣娃娃", mUser.getMobile()));
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // only so layout params resolve.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_get_fee_user, parent, false);
        return new BaseViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        // Endless scrolling over the list; nothing to show when it is empty
        if (items == null || items.isEmpty()) {
            return 0;
        }
        return Integer.MAX_VALUE;
    }

    public class BaseViewHolder extends RecyclerView.ViewHolder {
        public TextView nickView;
        public TextView descView;

        /**
         * Both text views are looked up once per holder, so binding reuses them without repeated
         * findViewById calls.
         */
        public BaseViewHolder(View view) {
            super(view);
            nickView = ((TextView) view.findViewById(R.id.tv_nickname));
            descView = ((TextView) view.findViewById(R.id.tv_description));
        }
    }
}
