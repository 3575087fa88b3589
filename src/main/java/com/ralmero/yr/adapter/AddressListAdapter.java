/*
 * Binds each AddressBean to an item_address row with its name, mobile number and address. The
 * iv_select icon is marked selected when the bean is selected, so the layout's state drawable can
 * show the chosen address.
 */
package com.ralmero.yr.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ralmero.yr.R;
import com.ralmero.yr.bean.AddressBean;

import org.jetbrains.annotations.NotNull;

public class AddressListAdapter extends BaseQuickAdapter<AddressBean, BaseViewHolder> {

    public AddressListAdapter() {
        super(R.layout.item_address);
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, AddressBean item) {
        helper.setText(R.id.tv_name, item.getName());
        helper.setText(R.id.tv_phone, item.getMobile());
        helper.setText(R.id.tv_address, item.getAddress());
        ImageView ivSelect = helper.getView(R.id.iv_select);
        ivSelect.setSelected(item.isSelected());
    }

}
