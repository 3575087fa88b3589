/*
 * Binds order rows: a picture loaded through Glide with a gray placeholder and error image, plus
 * the goods name, description and price. The price arrives as an integer in hundredths, and
 * getShowPrice turns it into display text after a "¥" sign.
 */
package com.ralmero.yr.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ralmero.baselib.base.GlideApp;
import com.ralmero.yr.R;
import com.ralmero.yr.bean.MyOrderBean;

import org.jetbrains.annotations.NotNull;

public class MyOrderAdapter extends BaseQuickAdapter<MyOrderBean, BaseViewHolder> {

    public MyOrderAdapter() {
        super(R.layout.item_my_order);
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, MyOrderBean item) {
        ImageView imageView = helper.getView(R.id.riv_pic);
        GlideApp.with(getContext()).load(item.getPic())
                .error(R.color.gray7)
                .placeholder(R.color.gray7)
                .into(imageView);
        helper.setText(R.id.tv_name, item.getGoodsName());
        helper.setText(R.id.tv_price, "¥" + getShowPrice(item.getPrice()));
        helper.setText(R.id.tv_des,item.getContent());
    }

    /**
     * Divides by 100 twice, once as a float and once as an int, and drops the decimal part when
     * the two agree. For example, 1200 gives 12.0 and 12, shown as "12"; 1250 gives 12.5 against
     * 12, shown as "12.5".
     */
    public final String getShowPrice(int price) {
        float showPrice = price / 100f;
        int compare = price / 100;
        if(showPrice == compare){
            return compare+"";
        }else{
            return showPrice+"";
        }
    }
}
