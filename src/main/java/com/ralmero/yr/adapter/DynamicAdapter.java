/*
 * Binds a feed of posts to rows: author avatar, name, gender and auth icons, age and height,
 * likes, comments, time, text, and then either a nine-image grid or a video cover chosen by the
 * post type. displayMode decides whether the distance line or a medal badge is shown. Tapping a
 * grid image records each image's on-screen rectangle through updateImageBounds, then opens a
 * preview starting at the tapped index.
 */
package com.ralmero.yr.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.blankj.utilcode.util.SizeUtils;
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

public class DynamicAdapter extends BaseQuickAdapter<DynamicItemBean, BaseViewHolder> {
    /**
     * Mode 1 shows the distance line and hides the badge. Any other value hides distance and shows
     * the medal.
     */
    public int displayMode;

    public DynamicAdapter(int displayMode) {
        super(R.layout.item_dynamic);
        this.displayMode = displayMode;
    }

    @Override
    public void convert(@NotNull final BaseViewHolder holder, final DynamicItemBean item) {
        TextView tvCity = holder.getView(R.id.tv_city);
        ConstraintLayout clDistance = holder.getView(R.id.cl_distance);
        TextView tvLocationState = holder.getView(R.id.iv_location_state);


        // The builder starts empty, so the distance string is appended without the "·" separator.
        StringBuilder finalText = new StringBuilder();
        if (!TextUtils.isEmpty(item.getDistanceString())) {
            if (finalText.length() <= 0) {
                finalText.append(item.getDistanceString());
            } else {
                finalText.append("·").append(item.getDistanceString());
            }
        }
        // With no distance text the distance block is hidden. Otherwise the city view shows the
        // distance and both location views are made visible.
        if (TextUtils.isEmpty(finalText.toString())) {
            clDistance.setVisibility(View.GONE);
        } else {
            tvCity.setText(finalText.toString());

            tvLocationState.setVisibility(View.VISIBLE);
            clDistance.setVisibility(View.VISIBLE);
        }
        // This check runs after the distance block, so in any mode other than 1 the distance views
        // end up hidden even if text was set above.
        if (displayMode == 1) {
            holder.setGone(R.id.iv_badge,true);
        } else {
            tvLocationState.setVisibility(View.GONE);
            clDistance.setVisibility(View.GONE);
            holder.setGone(R.id.iv_badge,false);
            // A null medal is passed as an empty string. Placeholder and error are both
            // transparent, so a missing badge shows nothing.
            GlideApp.with(getContext()).load((item.getMedal() == null) ? "" : item.getMedal()).error(R.color.transparent).placeholder(R.color.transparent).into((ImageView) holder.getView(R.id.iv_badge));
        }

        // 头像
        GlideApp.with(getContext())
            .load(item.getAvatar())
            .error(R.color.gray7)
            .placeholder(R.color.gray7)
            .into((RoundedImageView) holder.getView(R.id.riv_avatar));

        // 昵称
        holder.setText(R.id.tv_nickname, item.getNickName());
        // 认证icon
        ImageView authenticationIcon = (ImageView) holder.getView(R.id.iv_certified);
        // Sex 2 picks the female selector and any other value the male one. setSelected on the
        // next line switches it to the authenticated state when identityAuth is 2.
        authenticationIcon.setImageResource(item.getSex() == 2 ? R.drawable.selector_female_auth_status : R.drawable.selector_male_auth_status);
        // 认证状态
        authenticationIcon.setSelected(item.getIdentityAuth() == 2);

        TextView tvGenderAndHeight = holder.getView(R.id.tv_age_and_height);
        // Age 24 and height 170 give "24·170cm".
        tvGenderAndHeight.setText(String.format("%1$s·%2$scm", item.getAge(), item.getHeight()));
        // 年龄和身高
        Drawable ageDraw = getContext().getDrawable(item.getSex() == 2 ? R.mipmap.icon_female : R.mipmap.icon_male);
        // setCompoundDrawables draws using the drawable's own bounds, so a 10dp square is set
        // first. Without it the icon would not appear.
        ageDraw.setBounds(0, 0, SizeUtils.dp2px(10f), SizeUtils.dp2px(10f));
        tvGenderAndHeight.setCompoundDrawables(ageDraw, null, null, null);
        // 点赞数量
        TextView mTvPraiseCount = holder.getView(R.id.tv_praise_count);
        mTvPraiseCount.setText(StringUtils.formatCount(item.getPraiseNum()));
        // Only hasPraised 1 uses the highlight colour. The icon below uses the same test.
        mTvPraiseCount.setTextColor(item.getHasPraised() == 1 ? getContext().getResources().getColor(R.color.color_FF335B) : getContext().getResources().getColor(R.color.color_1E1E1E));
        // 是否点赞 1已点赞
        holder.setImageResource(R.id.iv_praise_icon, item.getHasPraised() == 1 ? R.mipmap.icon_dynamic_praise : R.mipmap.icon_dynamic_un_praise);
        // 评论数量
        holder.setText(R.id.tv_comment_count, StringUtils.formatCount(item.getCommentNum()));
        // 发布时间
        holder.setText(R.id.tv_date, item.getPushTime());

        // 内容
        if (TextUtils.isEmpty(item.getContent())) {
            // Visibility is set in both branches because a recycled row may arrive with the
            // opposite state.
            holder.getView(R.id.tv_content).setVisibility(View.GONE);
        } else {
            holder.getView(R.id.tv_content).setVisibility(View.VISIBLE);
            holder.setText(R.id.tv_content, item.getContent());
        }

        /* 动态类型(1:文本、2:图片、3:视频) */
        NineGridView mNineGrid = holder.getView(R.id.nine_grid);
        // A new loader is attached on every bind, before the grid can be given an adapter.
        mNineGrid.setImageLoader(new NineGridGlideImageLoader());

        // Type 1 is text, 2 is images and 3 is video. Any other value leaves the grid and video
        // block as the recycled row had them.
        switch (item.getType()) {
            case 1: // 文本
                mNineGrid.setVisibility(View.GONE); // 图片
                holder.setGone(R.id.cl_video,true);// 视频
                break;
            case 2: // 图片
                final List<Illustration> imgList = item.getPics();
                if (imgList != null && imgList.size() != 0) {
                    mNineGrid.setVisibility(View.VISIBLE);
                    // The grid appears only when the post has at least one picture; otherwise it
                    // is hidden.
                    mNineGrid.setAdapter(new NineGridViewClickAdapter(getContext(), imgList) {
                        @Override
                        public void onImageItemClick(Context context, NineGridView nineGridView, int index, List<Illustration> imageInfo) {
                            super.onImageItemClick(context, nineGridView, index, imageInfo);
                            // Bounds are measured from index 0 for the whole list, so the preview
                            // can animate from each thumbnail.
                            refreshImageBounds(DynamicAdapter.this, 0, imgList, holder.itemView);
                            // The adapter's context is cast to Activity, so this adapter must be
                            // created with an Activity context or the tap will throw.
                            GPreviewBuilder.from((Activity) contextOf(DynamicAdapter.this))
                                .setData(imageInfo)
                                .setCurrentIndex(index)
                                .setType(GPreviewBuilder.IndicatorType.Dot)
                                .start();
                        }
                    });
                } else {
                    mNineGrid.setVisibility(View.GONE);
                }
                holder.setGone(R.id.cl_video,true);
                break;
            case  3: // 视频
                mNineGrid.setVisibility(View.GONE); // 图片
                final List<Illustration> videoList = item.getPics();
                if(videoList != null && videoList.size() != 0) {
                    holder.setGone(R.id.cl_video,false);
                    // Only the first element's cover URL is shown. The default video picture
                    // serves as both placeholder and error image.
                    GlideApp.with(getContext()).load(videoList.get(0).getCoverUrl()).error(R.mipmap.default_video_pic)
                            .placeholder(R.mipmap.default_video_pic)
                            .into((RoundedImageView) holder.getView(R.id.riv_video_cover));
                } else {
                    holder.setGone(R.id.cl_video,true);
                }
                break;
        }
    }

    /**
     * Walks images from displayIndex to the end. Each one gets a fresh Rect filled by the grid
     * child at the same index. If itemView is null or that child does not exist, the image keeps
     * an empty Rect. With 5 images but only 3 children, images 3 and 4 get empty bounds.
     */
    public final void updateImageBounds(int displayIndex, final List<Illustration> imageInfo, final View itemView) {
        for (int i = displayIndex; i < imageInfo.size(); i++) {
            // 记录图片在屏幕上的位置
            Rect bounds = new Rect();

            if (itemView != null) {
                // itemView must contain nine_grid; otherwise this lookup returns null and the next
                // call throws.
                NineGridView nineGridView = itemView.findViewById(R.id.nine_grid);
                ImageView profileView = (ImageView) nineGridView.getChildAt(i);

                if (profileView != null)
                    profileView.getGlobalVisibleRect(bounds);
            }

            // The bounds are written into the Illustration objects themselves, which the caller
            // passes on to the preview.
            imageInfo.get(i).setBounds(bounds);
        }
    }

    /**
     * Static forwarder to updateImageBounds. It takes a raw List, so the elements must be
     * Illustration or the loop's setBounds call will fail at runtime.
     */
    public static void refreshImageBounds(DynamicAdapter dynamicListAdapter, int displayIndex, List imageInfo, View itemView) {
        dynamicListAdapter.updateImageBounds(displayIndex, imageInfo, itemView);
    }

    /**
     * Static accessor the click handler uses to reach the adapter's context.
     */
    public static Context contextOf(DynamicAdapter dynamicListAdapter) {
        return dynamicListAdapter.getContext();
    }

}
