/*
 * Binds one card per row from a ZhiLiaoCommonBean: a price line, the nickname, a background
 * picture, a signature with a default, a star badge chosen from the grade, and an online-status
 * indicator. Background pictures load through loadBackground, which requests the image at its
 * original size.
 */
package com.ralmero.yr.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.ralmero.baselib.base.GlideApp;
import com.ralmero.baselib.utils.LevelUtils;
import com.ralmero.yr.R;
import com.ralmero.yr.bean.ZhiLiaoCommonBean;
import com.ralmero.yr.widget.CustomTypeEnum;
import com.ralmero.yr.widget.OnlineStatusView;

import org.jetbrains.annotations.NotNull;

public class MaleZhiLiaoCommonAdapter extends BaseQuickAdapter<ZhiLiaoCommonBean, BaseViewHolder> {
    public MaleZhiLiaoCommonAdapter() {
        super(R.layout.item_male_zhiliao_common, null);
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, ZhiLiaoCommonBean item) {

        RoundedImageView roundBg = helper.getView(R.id.riv_bg);
        TextView tvSignature = helper.getView(R.id.tv_signature);
        ImageView ivStar = helper.getView(R.id.iv_star);
        OnlineStatusView onlineStatusView = helper.getView(R.id.online_view);
        // The price text is the video amount followed by a fixed unit suffix.
        helper.setText(R.id.tv_price, item.getVideoAmount() + "钻/分");
        helper.setText(R.id.tv_nickname, item.getNickname());
        loadBackground(roundBg, item.getBackgroundPic());

        if (TextUtils.isEmpty(item.getSignature())) {
            tvSignature.setText("TA很懒，什么都没说");
        } else {
            tvSignature.setText(item.getSignature());
        }
        // Only grades 1 to 5 get a label. Any other grade leaves starLevel empty, which hides the
        // star icon below, so grade 0 or 6 shows no badge.
        String starLevel = "";
        if (item.getGrade() == 1) {
            starLevel = "一星";
        } else if (item.getGrade() == 2) {
            starLevel = "二星";
        } else if (item.getGrade() == 3) {
            starLevel = "三星";
        } else if (item.getGrade() == 4) {
            starLevel = "四星";
        } else if (item.getGrade() == 5) {
            starLevel = "五星";
        }
        if (TextUtils.isEmpty(starLevel)) {
            ivStar.setVisibility(View.GONE);
        } else {
            ivStar.setVisibility(View.VISIBLE);
            // The grade and its label are passed together to LevelUtils to set the icon. The view
            // is made visible first, because a recycled row may have hidden it.
            LevelUtils.setStarIcon(getContext(),item.getGrade(),starLevel,ivStar);
        }
        int onlineState = item.getOnlineState();
        // State 1 is online, 2 busy, 3 offline and 4 live; anything else falls back to online.
        switch (onlineState){
            case 1:
                onlineStatusView.setOnlineType(CustomTypeEnum.OnlineTypeEnum.ONLINE_TYPE_ONLINE);
                break;
            case 2:
                onlineStatusView.setOnlineType(CustomTypeEnum.OnlineTypeEnum.ONLINE_TYPE_BUSY);
                break;
            case 3:
                onlineStatusView.setOnlineType(CustomTypeEnum.OnlineTypeEnum.ONLINE_TYPE_OFFLINE);
                break;
            case 4:
                onlineStatusView.setOnlineType(CustomTypeEnum.OnlineTypeEnum.ONLINE_TYPE_LIVE);
                break;
            default:
                onlineStatusView.setOnlineType(CustomTypeEnum.OnlineTypeEnum.ONLINE_TYPE_ONLINE);
                break;
        }

    }

    /**
     * Integer.MIN_VALUE is Glide's SIZE_ORIGINAL value, so override requests the source dimensions
     * instead of the view's size. gray7 shows while loading and when the load fails.
     */
    public final void loadBackground(RoundedImageView imageView, String url) {
        GlideApp.with(imageView)
                .load(url)
                .override(Integer.MIN_VALUE)
                .error(R.color.gray7)
                .placeholder(R.color.gray7)
                .into(imageView);
    }
}
