/*
 * Renders a paid private photo or video. The attachment is parsed from message.getAttachment() and
 * cast to PrivatePicVideoAttachment. The sender sees the clear thumbnail and can always open the
 * media. The receiver sees a blurred thumbnail with a price until paying. Per-item state lives in
 * MMKV under two keys built from the private id: "consumed" marks a completed purchase, and "read"
 * marks that it has been opened. Once read, the thumbnail is replaced by the unviewable text and
 * clicks do nothing. Paying calls privateConsume. Success sets both flags, opens the media,
 * rebinds the item and posts RefreshDiamondEvent. The two balance errors open a recharge dialog.
 */
package com.dalmelia.ui.primsg.msgitem;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.example.imuikit.R;
import com.dalmelia.impl.ImUIKit;
import com.dalmelia.ui.primsg.activity.PriMsgPreviewPicAct;
import com.dalmelia.ui.primsg.activity.PriMsgVideoPlayAct;
import com.dalmelia.ui.primsg.adapter.BaseMultiItemFetchLoadAdapter;
import com.dalmelia.ui.primsg.attachment.CustomAttachParser;
import com.dalmelia.ui.primsg.attachment.PrivatePicVideoAttachment;
import com.joooonho.SelectableRoundedImageView;
import com.ralmero.baselib.apiservice.CommonApiService;
import com.ralmero.baselib.base.GlideApp;
import com.ralmero.baselib.event.RefreshDiamondEvent;
import com.ralmero.baselib.net.exception.ErrorException;
import com.ralmero.baselib.net.factory.ServiceFactory;
import com.ralmero.baselib.net.observer.ToastObserver;
import com.ralmero.baselib.net.transformer.RemoteTransformer;
import com.ralmero.baselib.storage.MMKVUtil;
import com.ralmero.baselib.utils.ReportUMCustomEventUtils;
import com.ralmero.baselib.widget.CommonHintDialog;

import org.greenrobot.eventbus.EventBus;

public class PriMsgViewHolderPrivatePicVideo extends PriMsgViewHolderBase {

    private RelativeLayout containerView;
    private SelectableRoundedImageView iv_thumb_left;
    private SelectableRoundedImageView iv_thumb_right;
    private TextView tv_private_price_text;
    private TextView tv_unviewable;
    private LinearLayout message_item_video_play;
    /**
     * Replaced by a fresh dialog each time showRechargeDiamondDialog gets a known error code.
     */
    private CommonHintDialog commonDiamondDialog;


    public PriMsgViewHolderPrivatePicVideo(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    public int getContentResId() {
        return R.layout.pri_message_item_private_pic;
    }

    @Override
    public int leftBackground() {
        return 0;
    }

    @Override
    public int rightBackground() {
        return 0;
    }

    @Override
    public void inflateContentView() {
        containerView = (RelativeLayout) findViewById(R.id.container);
        iv_thumb_left = (SelectableRoundedImageView) findViewById(R.id.iv_thumb_left);
        iv_thumb_right = (SelectableRoundedImageView) findViewById(R.id.iv_thumb_right);
        tv_private_price_text = (TextView)  findViewById(R.id.tv_private_price_text);
        tv_unviewable = (TextView)  findViewById(R.id.tv_unviewable);
        message_item_video_play = (LinearLayout) findViewById(R.id.message_item_video_play);
    }

    @Override
    public void bindContentView() {
        // The cast requires the parser to return a PrivatePicVideoAttachment for this message
        // type.
        PrivatePicVideoAttachment attachment = (PrivatePicVideoAttachment) CustomAttachParser.parseAttachment(message.getAttachment());
        // Runs first, so the thumbnail that getThumb returns is already the visible one before
        // images and visibility are set below.
        layoutDirection();

        if (!isReceivedMessage()) {
            GlideApp.with(context).load(attachment.getPicUrl()).into(getThumb());
            tv_private_price_text.setVisibility(View.GONE);
            tv_unviewable.setVisibility(View.GONE);

            // mediaType 0 is a picture (see the click handler); any other value is treated as
            // video, which shows the play overlay.
            if (attachment.getMediaType() == 0) {
                message_item_video_play.setVisibility(View.GONE);
            }else {
                message_item_video_play.setVisibility(View.VISIBLE);
            }

        } else {
            // The receiver never sees the play overlay, even for video.
            message_item_video_play.setVisibility(View.GONE);
            // Key example: private id 42 reads the boolean "42read", defaulting to false when
            // absent.
            if (MMKVUtil.getMMKV().decodeBool(attachment.getPrivateId()+"read", false)) {
                //用户已经查看过这个私照
                getThumb().setVisibility(View.GONE);
                tv_private_price_text.setVisibility(View.GONE);
                tv_unviewable.setVisibility(View.VISIBLE);
            } else {
                // Before viewing, the receiver gets the blurred image and the private_text_str
                // text, formatted with the price level and "照片" (photo) or "视频" (video) by media
                // type.
                GlideApp.with(context).load(attachment.getPicFuzzyUrl()).into(getThumb());
                tv_private_price_text.setText(String.format(context.getString(R.string.private_text_str), attachment.getPriceLevel(), (attachment.getMediaType() == 0 ? "照片" : "视频")));
                getThumb().setVisibility(View.VISIBLE);
                tv_private_price_text.setVisibility(View.VISIBLE);
                tv_unviewable.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onItemClick() {
        PrivatePicVideoAttachment attachment = (PrivatePicVideoAttachment) CustomAttachParser.parseAttachment(message.getAttachment());
        // The sender opens the original media with no payment or read check.
        if (!isReceivedMessage()) {
            if (attachment.getMediaType() == 0) {
               //图片
                PriMsgPreviewPicAct.start(context,attachment.getPicUrl());
            }else  {
                //视频播放
                PriMsgVideoPlayAct.start(context,attachment.getVideoUrl());
            }
        } else {
            // Already read: the click does nothing.
            if (MMKVUtil.getMMKV().decodeBool(attachment.getPrivateId()+"read", false)) {
                //用户已经查看过这个私照
            } else {
                // Paid but not yet read: the media opens once and is then marked read, so the next
                // bind shows the unviewable state.
                if (MMKVUtil.getMMKV().decodeBool(attachment.getPrivateId()+"consumed", false)) {
                    if (attachment.getMediaType() == 0) {
                        //图片
                        PriMsgPreviewPicAct.start(context,attachment.getPicUrl());
                    }else  {
                        //视频播放
                        PriMsgVideoPlayAct.start(context,attachment.getVideoUrl());
                    }

                    MMKVUtil.getMMKV().encode(attachment.getPrivateId()+"read",true);
                } else {
                    //用户还没有付费
                    shopping(attachment.getPrivateId(),attachment.getMediaType());
                }
            }
        }
    }

    /**
     * Returns whichever thumbnail layoutDirection made visible for this direction.
     */
    private SelectableRoundedImageView getThumb() {
        if (isReceivedMessage()) {
            return iv_thumb_left;
        } else {
           return iv_thumb_right;
        }
    }

    private void layoutDirection() {
        if (isReceivedMessage()) {
            containerView.setBackgroundResource(R.drawable.private_pic_bg_shape_left);
            iv_thumb_left.setVisibility(View.VISIBLE);
            iv_thumb_right.setVisibility(View.GONE);
        } else {
            containerView.setBackgroundResource(R.drawable.private_pic_bg_shape_right);
            iv_thumb_left.setVisibility(View.GONE);
            iv_thumb_right.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Buys access to one private item. The request goes through RemoteTransformer, and the result
     * is handled by a ToastObserver whose onError and onCatchNext below decide what follows.
     */
    private void shopping(long privateId,int mediaType) {
        ServiceFactory.createDefaultService(CommonApiService.class)
                .privateConsume(privateId)
                .compose(new RemoteTransformer<>(context))
                .subscribe(new ToastObserver<Void>(context) {
                    @Override
                    public void onError(ErrorException error) {
                        // 502 maps to the diamond-balance dialog and 511 to the chat-coin dialog;
                        // any other error shows the server message as a toast. Every error is
                        // reported with the endpoint path.
                        if (error.errorCode == 502) {
                            showRechargeDiamondDialog(502);//余额不足
                        } else if (error.errorCode == 511) {
                            showRechargeDiamondDialog(511);//余额不足
                        } else {
                            ToastUtils.showShort(error.message);
                        }
                        ReportUMCustomEventUtils.reportNetworkError("/paradisebj/api/chat/privateConsume");


                    }

                    @Override
                    public void onCatchNext(Void aVoid) throws Exception {
                        // The attachment is parsed again here only to get the URL. Both flags are
                        // written, so after the refresh the item shows as viewed and later clicks
                        // do nothing.
                        MMKVUtil.getMMKV().encode(privateId+"consumed",true);
                        if (mediaType == 0) {
                            PriMsgPreviewPicAct.start(PriMsgViewHolderPrivatePicVideo.this.context,((PrivatePicVideoAttachment) CustomAttachParser.parseAttachment(PriMsgViewHolderPrivatePicVideo.this.message.getAttachment())).getPicUrl());
                        }else {
                            PriMsgVideoPlayAct.start(PriMsgViewHolderPrivatePicVideo.this.context,((PrivatePicVideoAttachment) CustomAttachParser.parseAttachment(PriMsgViewHolderPrivatePicVideo.this.message.getAttachment())).getVideoUrl());
                        }
                        MMKVUtil.getMMKV().encode(privateId+"read",true);
                        //使用过一次后，刷新真个条目
                        refreshCurrentItem();
                        // Posted on the default EventBus for any subscriber that shows the
                        // balance.
                        EventBus.getDefault().post(new RefreshDiamondEvent());
                    }
                });
    }


    /**
     * 钻石不足弹窗
     */
    private void showRechargeDiamondDialog(int type) {
        // An unrecognised code leaves content empty and returns without showing a dialog.
        String content = "";
        switch (type) {
            case 502:
                content = "您的钻石余额不足，请充值";
                break;
            case 511:
                content = "您的聊币余额不足，请充值";
                break;
            default:
                break;
        }

        if (TextUtils.isEmpty(content)) {
            return;
        }

        // Confirm routes through the session event listener: 502 goes to toRechargeDiamond with
        // argument 2, and 511 goes to toRechargeChatCoin. Cancel ("继续单身") and dismiss have no
        // handling of their own.
        commonDiamondDialog = new CommonHintDialog.Builder(context)
                .setContent(content)
                .setCancelText("继续单身")
                .setConfirmText("去充值")
                .setCancelClickListener(new CommonHintDialog.CommonCancelClickListener() {
                    @Override
                    public void onCancelClick() {

                    }
                })
                .setConfirmClickListener(new CommonHintDialog.CommonConfirmClickListener() {
                    @Override
                    public void onConfirmClick() {

                        // With no session event listener registered, confirming starts no recharge
                        // screen.
                        if (ImUIKit.getSessionEventListener() != null) {
                            if (type == 502) {
                                ImUIKit.getSessionEventListener().toRechargeDiamond(context, 2);
                            } else if (type == 511) {
                                ImUIKit.getSessionEventListener().toRechargeChatCoin(context);
                            }
                        }

                    }
                })
                .create();
        // Back press and outside touches do not dismiss the dialog, so the user must pick one of
        // the two buttons.
        commonDiamondDialog.setCancelable(false);
        commonDiamondDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });
        commonDiamondDialog.show();

    }
}
