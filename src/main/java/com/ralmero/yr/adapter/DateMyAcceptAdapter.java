/*
 * Binds each date entry from the accepted list to one row: optional text, avatar, name, auth
 * badge, age and height, publish time, the wanted-partner label and up to three photos. Rows are
 * recycled, so every branch sets the visibility of all three photo slots rather than trusting the
 * layout's defaults.
 */
package com.ralmero.yr.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.request.target.Target;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ralmero.baselib.base.GlideApp;
import com.ralmero.yr.R;
import com.ralmero.yr.bean.MyDateBean;

public class DateMyAcceptAdapter extends BaseQuickAdapter<MyDateBean, BaseViewHolder> {

    public DateMyAcceptAdapter() {
        // No initial list is passed; entries are set on the adapter afterwards.
        super(R.layout.item_date_my_accept, null);
    }

    @Override
    public void convert(BaseViewHolder helper, MyDateBean item) {
        // Null or empty content collapses the text view. The text is still set on the next line in
        // both cases.
        helper.setGone(R.id.tv_content, TextUtils.isEmpty(item.getContent()));
        helper.setText(R.id.tv_content, item.getContent());
        // The avatar and every photo use the gray7 colour as both placeholder and error image, so
        // a slot never shows a stale picture from a recycled row.
        GlideApp.with(getContext()).load(item.getAvatar()).error(R.color.gray7).placeholder(R.color.gray7).into((ImageView) helper.getView(R.id.iv_avatar));
        helper.setText(R.id.tv_name, item.getNickName());
        // Only identityAuth 2 shows the authenticated icon. Every other value, including 0, shows
        // the unauthenticated one.
        helper.setImageResource(R.id.tv_rz, item.getIdentityAuth() == 2 ? R.mipmap.icon_female_auth : R.mipmap.icon_female_no_auth);
        // Age and height are joined with a middle dot: age 24 and height 165 give "24·165cm". A
        // height of 0 still prints "0cm".
        helper.setText(R.id.tv_info, item.getAge() + "·" + item.getHeight() + "cm");
        helper.setText(R.id.tv_publish, item.getPushTime());
        helper.setText(R.id.tv_hope, "期望对象：" + item.getAnticipant());
        if (item.getPics() != null) {
            // The count is capped at 3, so a list of 5 pictures shows only the first three.
            // setVisible(false) leaves a slot INVISIBLE and keeps its space, while setGone removes
            // it. Only case 0 and a null list collapse all three slots.
            switch (Math.min(item.getPics().size(), 3)) {
                case 1:
                    helper.setVisible(R.id.iv_1, true);
                    helper.setVisible(R.id.iv_2, false);
                    helper.setVisible(R.id.iv_3, false);
                    // SIZE_ORIGINAL asks Glide for the image at its source size instead of the
                    // ImageView's measured size.
                    GlideApp.with(getContext()).load(item.getPics().get(0).getPic()).error(R.color.gray7).placeholder(R.color.gray7).override(Target.SIZE_ORIGINAL).into((ImageView) helper.getView(R.id.iv_1));
                    break;
                case 2:
                    helper.setVisible(R.id.iv_1, true);
                    helper.setVisible(R.id.iv_2, true);
                    helper.setVisible(R.id.iv_3, false);
                    GlideApp.with(getContext()).load(item.getPics().get(0).getPic()).error(R.color.gray7).placeholder(R.color.gray7).override(Target.SIZE_ORIGINAL).into((ImageView) helper.getView(R.id.iv_1));
                    GlideApp.with(getContext()).load(item.getPics().get(1).getPic()).error(R.color.gray7).placeholder(R.color.gray7).override(Target.SIZE_ORIGINAL).into((ImageView) helper.getView(R.id.iv_2));

                    break;
                case 3:
                    helper.setVisible(R.id.iv_1, true);
                    helper.setVisible(R.id.iv_2, true);
                    helper.setVisible(R.id.iv_3, true);
                    GlideApp.with(getContext()).load(item.getPics().get(0).getPic()).error(R.color.gray7).placeholder(R.color.gray7).override(Target.SIZE_ORIGINAL).into((ImageView) helper.getView(R.id.iv_1));
                    GlideApp.with(getContext()).load(item.getPics().get(1).getPic()).error(R.color.gray7).placeholder(R.color.gray7).override(Target.SIZE_ORIGINAL).into((ImageView) helper.getView(R.id.iv_2));
                    GlideApp.with(getContext()).load(item.getPics().get(2).getPic()).error(R.color.gray7).placeholder(R.color.gray7).override(Target.SIZE_ORIGINAL).into((ImageView) helper.getView(R.id.iv_3));
                    break;
                case 0:
                    helper.setGone(R.id.iv_1, true);
                    helper.setGone(R.id.iv_2, true);
                    helper.setGone(R.id.iv_3, true);
                    break;
            }
        } else {
            helper.setGone(R.id.iv_1, true);
            helper.setGone(R.id.iv_2, true);
            helper.setGone(R.id.iv_3, true);
        }
    }

    /**
     * Loads any URL into the given view with the same gray placeholder and error colour, but
     * without the original-size override used in convert.
     */
    public final void loadImage(ImageView imageView, String url) {
        GlideApp.with(getContext()).load(url).error(R.color.gray7).placeholder(R.color.gray7).into(imageView);
    }

}
