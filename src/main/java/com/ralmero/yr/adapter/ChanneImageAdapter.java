/*
 * Shows a channel's album images as square thumbnails and opens a full-screen viewer when one is
 * tapped, gated by the channel's resource limit. All rows share one ChannelContentBean passed in
 * at construction. On each tap its limit code decides whether the viewer opens at once, needs VIP,
 * or needs UserManager.isNoBother(). When the user lacks the needed status, a CommonVipDialog is
 * shown, and its confirm button starts the matching recharge activity.
 */
package com.ralmero.yr.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lxj.xpopup.XPopup;
import com.ralmero.baselib.base.GlideApp;
import com.ralmero.baselib.base.UserManager;
import com.ralmero.baselib.entity.ChannelContentBean;
import com.ralmero.baselib.widget.CommonVipDialog;
import com.ralmero.baselib.widget.SquareImageView;
import com.ralmero.yr.R;
import com.ralmero.yr.activity.GuizuiRechargeAct;
import com.ralmero.yr.activity.VipRechargeAct;
import com.ralmero.yr.widget.XpopImageLoader;

import org.jetbrains.annotations.NotNull;

public class ChanneImageAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    /**
     * Shared by every row, and getResourceLimit() is read at click time. Reassigning this field
     * therefore changes the gating for taps on rows that are already bound.
     */
    public ChannelContentBean channelContent;

    public ChanneImageAdapter(ChannelContentBean channelContentBean) {
        super(R.layout.item_channel_album, null);
        this.channelContent = channelContentBean;
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, String item) {
        SquareImageView imageView = helper.getView(R.id.iv_pic);
        loadImage(imageView, item);
    }

    /**
     * Loads the URL with Glide's original-size marker (Integer.MIN_VALUE) and a gray placeholder
     * and error color. It then replaces the view's click listener, so a recycled view opens the
     * image of the item it was last bound to.
     */
    public final void loadImage(SquareImageView imageView, String item) {
        GlideApp.with(imageView)
                .load(item)
                .override(Integer.MIN_VALUE)
                .error(R.color.gray7)
                .placeholder(R.color.gray7)
                .into(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Limit "1" opens the viewer for everyone, "2" requires VIP and "3" requires
                // UserManager.isNoBother(); any other code makes the tap do nothing. Every branch
                // turns off the viewer's save button.
                if (channelContent.getResourceLimit().equals("1")) {
                    new XPopup.Builder(getContext())
                            .asImageViewer(imageView, item, new XpopImageLoader())
                            .isShowSaveButton(false)
                            .show();
                } else if (channelContent.getResourceLimit().equals("2")) {
                    if (!UserManager.isVip()) {
                        showVipDialog();
                    } else {
                        new XPopup.Builder(getContext())
                                .asImageViewer(imageView, item, new XpopImageLoader())
                                .isShowSaveButton(false)
                                .show();
                    }
                } else if (channelContent.getResourceLimit().equals("3")) {
                    if (!UserManager.isNoBother()) {
                        showNobleDialog();
                    } else {
                        new XPopup.Builder(getContext())
                                .asImageViewer(imageView, item, new XpopImageLoader())
                                .isShowSaveButton(false)
                                .show();
                    }
                }
            }
        });
    }

    /**
     * 贵族弹框
     */
    public final void showNobleDialog() {
        // A new dialog is built and shown on each call, and confirming starts GuizuiRechargeAct
        // from the adapter's context.
        new CommonVipDialog.Builder(getContext())
                .setContent("需要贵族才能查看")
                .setCancelText("取消")
                .setConfirmText("领取贵族")
                .setConfirmClickListener(new CommonVipDialog.ConfirmClickListener() {
                    @Override
                    public void onConfirmClick() {
                       GuizuiRechargeAct.start(getContext());
                    }
                })
                .create()
                .show();
    }

    /**
     * VIP弹框
     */
    public final void showVipDialog() {
        // Same dialog shape as showNobleDialog, but confirming starts VipRechargeAct.
        new CommonVipDialog.Builder(getContext())
                .setContent("需要VIP才能查看")
                .setCancelText("取消")
                .setConfirmText("领取VIP")
                .setConfirmClickListener(new CommonVipDialog.ConfirmClickListener() {
                    @Override
                    public void onConfirmClick() {
                       VipRechargeAct.start(getContext());
                    }
                })
                .create()
                .show();
    }
}
