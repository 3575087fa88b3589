/*
 * Binds one nearby-user card per ZhiLiaoAttentionBean: nickname, age, optional intimacy line, sex
 * icon, distance, signature, avatar, medal badge, up to three album thumbnails, auth state, level
 * icon and a greet-or-chat toggle. convert drives the whole bind and hands images to loadImage and
 * the album row to bindAlbum. bindAlbum picks each thumbnail URL through getAlbumUrl. The only
 * adapter-wide state is hideIntimacy, which every bind reads.
 */
package com.ralmero.yr.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.request.target.Target;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.ralmero.baselib.base.GlideApp;
import com.ralmero.baselib.entity.UserAlbumBean;
import com.ralmero.baselib.utils.LevelUtils;
import com.ralmero.baselib.widget.SquareImageView;
import com.ralmero.yr.R;
import com.ralmero.yr.bean.ZhiLiaoAttentionBean;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class FemaleZhiLiaoNearbyAdapter extends BaseQuickAdapter<ZhiLiaoAttentionBean, BaseViewHolder> {

    /**
     * Read on every bind. Setting it after rows are shown only affects rows bound afterwards
     * unless the list is refreshed.
     */
    public boolean hideIntimacy = false;

    public FemaleZhiLiaoNearbyAdapter() {
        super(R.layout.item_female_zhi_liao_nearby, null);
    }

    /**
     * Starts with no data, like the no-argument constructor, but fixes whether the intimacy line
     * shows.
     */
    public FemaleZhiLiaoNearbyAdapter(boolean hideIntimacy) {
        super(R.layout.item_female_zhi_liao_nearby, null);
        this.hideIntimacy = hideIntimacy;
    }

    /**
     * Holders are recycled, so every optional view is set to both its shown and hidden state. A
     * row that once hid its distance must show it again for the next user that has one.
     */
    @Override
    public void convert(@NotNull BaseViewHolder helper, ZhiLiaoAttentionBean item) {
        ImageView ivSex = helper.getView(R.id.iv_sex);
        ImageView ivLevel = helper.getView(R.id.iv_level);
        ImageView ivAuth = helper.getView(R.id.iv_auth);
        TextView tvChat = helper.getView(R.id.tv_chat);
        ImageView ivDashan = helper.getView(R.id.iv_dashan);
        TextView tvDistance = helper.getView(R.id.tv_distance);
        ConstraintLayout clDistance = helper.getView(R.id.cl_distance);
        TextView tvSignature = helper.getView(R.id.tv_signature);
        RoundedImageView rivAvatar = helper.getView(R.id.riv_avatar);
        SquareImageView rivPic1 = helper.getView(R.id.riv_pic_1);
        SquareImageView rivPic2 = helper.getView(R.id.riv_pic_2);
        SquareImageView rivPic3 = helper.getView(R.id.riv_pic_3);
        TextView tvSiMi1 = helper.getView(R.id.tv_si_mi_1);
        TextView tvSiMi2 = helper.getView(R.id.tv_si_mi_2);
        TextView tvSiMi3 = helper.getView(R.id.tv_si_mi_3);

        helper.setText(R.id.tv_nickname, item.getNickname());
        // The int is turned into a string so the CharSequence overload of setText is used. Passing
        // the int would pick the string-resource overload.
        helper.setText(R.id.tv_info, item.getAge() + "");
        TextView tvIntimate = helper.getView(R.id.tv_intimate);
        // Hidden with GONE, so the intimacy line takes no space. Otherwise it shows the intimacy
        // label followed by the value.
        if (hideIntimacy) {
            tvIntimate.setVisibility(View.GONE);
        } else {
            tvIntimate.setVisibility(View.VISIBLE);
            tvIntimate.setText("亲密度：" + item.getIntimacy());
        }
        // Only 1 gets the male icon; 0 or any other value falls to the female icon.
        if (item.getSex() == 1) {
            ivSex.setImageResource(R.mipmap.icon_male);
        } else {
            ivSex.setImageResource(R.mipmap.icon_female);
        }
        // An empty or null distance hides the whole distance container, not just its text.
        if (TextUtils.isEmpty(item.getDistanceString())) {
            clDistance.setVisibility(View.GONE);
        } else {
            clDistance.setVisibility(View.VISIBLE);
            tvDistance.setText(item.getDistanceString());
        }
        // An empty or null signature shows a fixed fallback sentence instead of blank space.
        if (TextUtils.isEmpty(item.getSignature())) {
            tvSignature.setText("TA很懒，什么都没说");
        } else {
            tvSignature.setText(item.getSignature());
        }
        loadImage(rivAvatar, item.getAvatar());

        ImageView ivBadge = helper.getView(R.id.iv_badge);
        // The badge is loaded at its original size with transparent placeholder and error, so a
        // slow or failed load leaves nothing visible.
        if (!TextUtils.isEmpty(item.getMedal())) {
            ivBadge.setVisibility(View.VISIBLE);
            GlideApp.with(helper.getView(R.id.iv_badge)).load(item.getMedal() == null ? "" : item.getMedal())
                    .override(Target.SIZE_ORIGINAL).error(R.color.transparent).placeholder(R.color.transparent).into(ivBadge);
        } else {
            ivBadge.setVisibility(View.GONE);
        }
        bindAlbum(rivPic1, rivPic2, rivPic3, tvSiMi1, tvSiMi2, tvSiMi3, item.getAlbumDTOS());
        //认证
        ivAuth.setSelected(item.getIdentityAuth() == 2);
        //等级
        LevelUtils.setLevelIcon(getContext(), item.getGrade(), ivLevel);
        // Exactly one of the two is visible: once the user has been greeted the chat label
        // replaces the greet icon.
        if (item.isIfSayHello()) {
            ivDashan.setVisibility(View.GONE);
            tvChat.setVisibility(View.VISIBLE);
        } else {
            ivDashan.setVisibility(View.VISIBLE);
            tvChat.setVisibility(View.GONE);
        }
    }

    /**
     * Values 0 and 1 return the normal picture URL; any other value, such as 2, returns the dimmed
     * URL.
     */
    public final String getAlbumUrl(UserAlbumBean bean) {
        if (bean.getIfBuy() == 0 || bean.getIfBuy() == 1) {
            return bean.getPicUrl();
        }
        return bean.getDimUrl();
    }

    /**
     * Loads at original size with gray7 as both placeholder and error, so a failed load leaves a
     * gray block.
     */
    public final void loadImage(ImageView rives, String url) {
        GlideApp.with(rives).load(url).override(Target.SIZE_ORIGINAL).error(R.color.gray7).placeholder(R.color.gray7).into(rives);
    }

    /**
     * Shows as many thumbnail slots as the list has entries, capped at three, and hides the rest.
     * Each shown slot's overlay text is visible only when that entry's ifPrivacy is 1. With two
     * entries, slots 1 and 2 show and slot 3 and its overlay are hidden.
     */
    public final void bindAlbum(ImageView rivPic1, ImageView rivPic2, ImageView rivPic3, TextView tvSiMi1, TextView tvSiMi2, TextView tvSiMi3, List<UserAlbumBean> list) {
        if (list != null && list.size() > 0) {
            if (list.size() == 1) {
                rivPic1.setVisibility(View.VISIBLE);
                loadImage(rivPic1, getAlbumUrl(list.get(0)));
                tvSiMi1.setVisibility(list.get(0).getIfPrivacy() == 1 ? View.VISIBLE : View.GONE);
                rivPic2.setVisibility(View.GONE);
                tvSiMi2.setVisibility(View.GONE);
                rivPic3.setVisibility(View.GONE);
                tvSiMi3.setVisibility(View.GONE);
            } else if (list.size() == 2) {
                rivPic1.setVisibility(View.VISIBLE);
                loadImage(rivPic1, getAlbumUrl(list.get(0)));
                tvSiMi1.setVisibility(list.get(0).getIfPrivacy() == 1 ? View.VISIBLE : View.GONE);
                rivPic2.setVisibility(View.VISIBLE);
                loadImage(rivPic2, getAlbumUrl(list.get(1)));
                tvSiMi2.setVisibility(list.get(1).getIfPrivacy() == 1 ? View.VISIBLE : View.GONE);
                rivPic3.setVisibility(View.GONE);
                tvSiMi3.setVisibility(View.GONE);
            } else {
                rivPic1.setVisibility(View.VISIBLE);
                loadImage(rivPic1, getAlbumUrl(list.get(0)));
                tvSiMi1.setVisibility(list.get(0).getIfPrivacy() == 1 ? View.VISIBLE : View.GONE);
                rivPic2.setVisibility(View.VISIBLE);
                loadImage(rivPic2, getAlbumUrl(list.get(1)));
                tvSiMi2.setVisibility(list.get(1).getIfPrivacy() == 1 ? View.VISIBLE : View.GONE);
                rivPic3.setVisibility(View.VISIBLE);
                loadImage(rivPic3, getAlbumUrl(list.get(2)));
                tvSiMi3.setVisibility(list.get(2).getIfPrivacy() == 1 ? View.VISIBLE : View.GONE);
            }

        } else {
            // A null or empty list hides all three thumbnails and all three overlays.
            rivPic1.setVisibility(View.GONE);
            rivPic2.setVisibility(View.GONE);
            rivPic3.setVisibility(View.GONE);
            tvSiMi1.setVisibility(View.GONE);
            tvSiMi2.setVisibility(View.GONE);
            tvSiMi3.setVisibility(View.GONE);
        }
    }
}
