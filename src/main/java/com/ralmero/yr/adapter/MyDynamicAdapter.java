/*
 * Binds each of the user's posts into an item_my_dynamic row: date, review badge, author avatar
 * and nickname, praise and comment counts, text, and a media area picked by the post type. Text
 * posts hide both the nine-grid and the video block. Picture posts fill the nine-grid, and a tap
 * opens a full-screen preview. Video posts show the first picture's cover. Before the preview
 * starts, updateImageBounds writes each thumbnail's on-screen rectangle into the Illustration
 * objects, so the list passed to the preview carries those bounds. A type other than 1, 2 or 3
 * matches no case, so the grid and video block keep whatever visibility the recycled row last had.
 */
package com.ralmero.yr.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.ralmero.baselib.base.GlideApp;
import com.ralmero.baselib.utils.StringUtils;
import com.ralmero.yr.R;
import com.ralmero.yr.bean.DynamicItemBean;
import com.ralmero.yr.bean.Illustration;
import com.ralmero.yr.widget.NineGridGlideImageLoader;
import com.ralmero.yr.widget.ninegrid.NineGridView;
import com.ralmero.yr.widget.ninegrid.NineGridViewClickAdapter;
import com.ralmero.yr.widget.previewlibrary.GPreviewBuilder;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * @use 我的动态
 **/
public class MyDynamicAdapter extends BaseQuickAdapter<DynamicItemBean, BaseViewHolder> {

    public MyDynamicAdapter() {
        super(R.layout.item_my_dynamic);
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, DynamicItemBean item) {
        helper.setText(R.id.tv_my_dynamic_date, item.getPushTime());

        // The date is always made visible, because a recycled row may carry any earlier state.
        helper.setGone(R.id.tv_my_dynamic_date, false);
        // State 0 and state 2 each show the badge with their own text and colour. Any other state
        // hides it, so a reused row never shows a stale badge.
        if (item.getState() == 0) {
            helper.setText(R.id.tv_unapproved, "待审核");
            helper.setGone(R.id.tv_unapproved, false);
            helper.setTextColor(R.id.tv_unapproved, getContext().getResources().getColor(R.color.color_FF8203));
        } else if (item.getState() == 2) {
            helper.setText(R.id.tv_unapproved, "未通过");
            helper.setGone(R.id.tv_unapproved, false);
            helper.setTextColor(R.id.tv_unapproved, getContext().getResources().getColor(R.color.color_979797));
        } else {
            helper.setGone(R.id.tv_unapproved, true);
        }

        RoundedImageView avatar = helper.getView(R.id.riv_avatar);
        GlideApp.with(getContext()).load(item.getAvatar())
                .error(R.color.gray7)
                .placeholder(R.color.gray7)
                .into(avatar);
        helper.setText(R.id.tv_nickname, item.getNickName());
        // The count goes through StringUtils.formatCount. A hasPraised value of exactly 1 selects
        // both the highlighted text colour and the praised icon; any other value gives the plain
        // look.
        TextView tvPraiseCount = helper.getView(R.id.tv_praise_count);
        tvPraiseCount.setText(StringUtils.formatCount(item.getPraiseNum()));
        tvPraiseCount.setTextColor(item.getHasPraised() == 1 ? getContext().getResources().
                getColor(R.color.color_FF335B) : getContext().getResources().
                getColor(R.color.color_1E1E1E));
        helper.setImageResource(R.id.iv_praise_icon, item.getHasPraised() == 1 ?
                R.mipmap.icon_dynamic_praise : R.mipmap.icon_dynamic_un_praise);

        helper.setText(R.id.tv_comment_count, StringUtils.formatCount(item.getCommentNum()));

        // TextUtils.isEmpty is true for both null and "", so a post without text collapses the
        // text view instead of leaving an empty gap.
        if (TextUtils.isEmpty(item.getContent())) {
            helper.getView(R.id.tv_content).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.tv_content).setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_content, item.getContent());
        }
        NineGridView nineGridView = helper.getView(R.id.nine_grid);
        // A fresh loader is attached on every bind, before the type decides whether the grid is
        // shown at all.
        nineGridView.setImageLoader(new NineGridGlideImageLoader());

        /**
         *  动态类型 1=文字，2=图片，3=视频
         */
        switch (item.getType()) {
            case 1:
                nineGridView.setVisibility(View.GONE);
                helper.setGone(R.id.cl_video, true);
                break;
            case 2:
                List<Illustration> pics = item.getPics();
                // A picture post whose list is null or empty still hides the grid, so the adapter
                // below is only built over at least one picture.
                if (pics == null || pics.size() == 0) {
                    nineGridView.setVisibility(View.GONE);
                } else {
                    nineGridView.setVisibility(View.VISIBLE);
                    // The anonymous adapter captures this bind's pics and helper. A click first
                    // runs the base handling, then records bounds, then opens the preview at the
                    // tapped index.
                    nineGridView.setAdapter(new NineGridViewClickAdapter(getContext(), pics) {
                        @Override
                        public void onImageItemClick(Context context, NineGridView gridView, int index, List<Illustration> list) {
                            super.onImageItemClick(context, gridView, index, list);
                            // Bounds are recorded from index 0 rather than the tapped index, so
                            // every picture in the preview list gets a rectangle.
                            updateImageBounds(0, pics, helper.itemView);
                            // The adapter's context is cast to Activity, so the list must be
                            // hosted in an Activity context or the cast throws ClassCastException.
                            GPreviewBuilder.from((Activity) getContext())
                                    .setData(list)
                                    .setCurrentIndex(index)
                                    .setType(GPreviewBuilder.IndicatorType.Dot)
                                    .start();
                        }
                    });
                }
                // Picture posts never show the video block, whether or not the grid was shown.
                helper.setGone(R.id.cl_video, true);
                break;
            case 3:
                nineGridView.setVisibility(View.GONE);
                List<Illustration> videoPics = item.getPics();
                // Video posts reuse the pics list, and only its first entry's cover URL is loaded.
                // With no entries the whole video block is hidden rather than showing the default
                // image.
                if (videoPics != null && videoPics.size() != 0) {
                    helper.setGone(R.id.cl_video, false);
                    GlideApp.with(getContext()).load(videoPics.get(0).getCoverUrl())
                            .error(R.mipmap.default_video_pic)
                            .placeholder(R.mipmap.default_video_pic)
                            .into((RoundedImageView) helper.getView(R.id.riv_video_cover));

                } else {
                    helper.setGone(R.id.cl_video, true);
                }
                break;
        }
    }

    /**
     * Walks from index to the end of imageItems and gives each item a new Rect. The Rect is filled
     * by getGlobalVisibleRect only when itemView and a grid child at that position exist.
     * Otherwise the item gets an empty Rect: with five pictures but four grid children, item 4
     * gets (0,0,0,0). itemView must contain R.id.nine_grid, and its children are cast to
     * ImageView.
     */
    public final void updateImageBounds(int index, List<Illustration> imageItems, View itemView) {
        for (; index < imageItems.size(); index++) {
            Rect bounds = new Rect();
            if (itemView != null) {
                NineGridView thumb = itemView.findViewById(R.id.nine_grid);
                ImageView thumbView = (ImageView) thumb.getChildAt(index);
                if (thumbView != null) {
                    thumbView.getGlobalVisibleRect(bounds);
                }
            }
            imageItems.get(index).setBounds(bounds);
        }
    }
}
