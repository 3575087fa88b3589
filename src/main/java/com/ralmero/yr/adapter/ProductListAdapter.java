/*
 * Binds product rows with name, description, a price formatted by formatPrice, and a picture
 * loaded through Glide using gray placeholder and error colours.
 */
package com.ralmero.yr.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.ralmero.baselib.base.GlideApp;
import com.ralmero.yr.R;
import com.ralmero.yr.bean.ProductListBean;

import org.jetbrains.annotations.NotNull;

public class ProductListAdapter extends BaseQuickAdapter<ProductListBean, BaseViewHolder> {

    public ProductListAdapter() {
        super(R.layout.item_product_list);
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, ProductListBean item) {
        helper.setText(R.id.tv_name, item.getName());
        helper.setText(R.id.tv_price, formatPrice(item.getPrice()));
        helper.setText(R.id.tv_des, item.getContent());
        RoundedImageView imageView = helper.getView(R.id.riv_pic);
        // Glide is started from the image view, not the adapter context, so the request follows
        // that view's lifecycle.
        GlideApp.with(imageView).load(item.getPic())
                .error(R.color.gray7)
                .placeholder(R.color.gray7)
                .into(imageView);
    }

    /**
     * The price is a long in hundredths. It is divided both as a float and as a long, and the long
     * is widened to float for the comparison. Equal values print without decimals, so 2000 shows
     * "¥20"; otherwise the float is printed, so 1999 shows "¥19.99".
     */
    public final String formatPrice(long price) {
        float fprice = (float) price / 100f;
        long lprice = price / 100;
        if (lprice == fprice) {
            return "¥" + lprice;
        } else {
            return "¥" + fprice;
        }
    }
}
