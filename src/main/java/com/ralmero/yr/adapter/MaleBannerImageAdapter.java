/*
 * Feeds a banner with one rounded, center-cropped image page per MaleBannerBean. onCreateHolder
 * builds the image view in code, with no layout file, and onBindView loads each bean's photo URL
 * into it.
 */
package com.ralmero.yr.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;
import com.makeramen.roundedimageview.RoundedImageView;
import com.ralmero.baselib.base.GlideApp;
import com.ralmero.yr.R;
import com.ralmero.yr.bean.MaleBannerBean;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

public class MaleBannerImageAdapter extends BannerAdapter<MaleBannerBean, MaleBannerImageAdapter.BannerViewHolder> {

    public MaleBannerImageAdapter(List<MaleBannerBean> data) {
        super(data);
    }

    @Override
    public BannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        // The view fills the banner page and has 10dp rounded corners converted to pixels for the
        // screen.
        RoundedImageView imageView = new RoundedImageView(parent.getContext());
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        imageView.setLayoutParams(params);
        // Center-crop fills the page and cuts off any overflow, so images of any aspect ratio
        // cover the rounded frame.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setCornerRadius(SizeUtils.dp2px(10));
        return new BannerViewHolder(imageView);
    }

    @Override
    public void onBindView(BannerViewHolder holder, MaleBannerBean data, int position, int size) {
        // gray7 is both placeholder and error, so a recycled page shows gray instead of the
        // previous photo while the new one loads.
        GlideApp.with(holder.imageView)
                .load(data.getPhotoUrl())
                .error(R.color.gray7)
                .placeholder(R.color.gray7)
                .into(holder.imageView);
    }

    /**
     * Holds the single image view that onCreateHolder creates, so onBindView can load into it
     * without a view lookup.
     */
    public class BannerViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        public BannerViewHolder(ImageView imageView) {
            super(imageView);
            this.imageView = imageView;
        }
    }

}
