package com.dalmelia.ui.primsg.msgitem;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.example.imuikit.R;
import com.dalmelia.ui.primsg.AVChatHelper;
import com.dalmelia.ui.primsg.adapter.BaseMultiItemFetchLoadAdapter;
import com.dalmelia.ui.primsg.attachment.CustomAttachParser;
import com.dalmelia.ui.primsg.attachment.VideoInviteAttachment;
import com.ralmero.baselib.storage.MMKVUtil;

/**
 * 视频邀请
 */
public class PriMsgViewHolderVideoInvite extends PriMsgViewHolderBase {

    /**
     * One countdown per holder. Any running timer is cancelled before a new one is created, so two
     * countdowns never update the same label.
     */
    private CountDownTimer timer;

    private View v_bg1;

    private TextView tv_redial, tv_disable, tv_refuse, tv_accept, tv_price, tv_title, tv_count;

    /**
     * Kept across binds. A sent invite with a null attachment or a negative price shows the last
     * value, starting at 0.
     */
    private int price = 0;
    private int recallType = 0;

    public PriMsgViewHolderVideoInvite(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    public void onItemClick() {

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
    public int getContentResId() {
        return R.layout.pri_message_item_video_invite;
    }

    @Override
    public void inflateContentView() {
        v_bg1 = findViewById(R.id.v_bg1);
        tv_refuse = (TextView) findViewById(R.id.tv_refuse);
        tv_accept = (TextView) findViewById(R.id.tv_accept);
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_disable = (TextView) findViewById(R.id.tv_disable);
        tv_count = (TextView) findViewById(R.id.tv_count);
        tv_redial = (TextView) findViewById(R.id.tv_redial);
    }

    @Override
    public void bindContentView() {
        // May be null. Sent invites then show the stored price; received ones skip the expiry
        // check.
        VideoInviteAttachment attachment = (VideoInviteAttachment) CustomAttachParser.parseAttachment(message.getAttachment());
        if (!isReceivedMessage()) {// 我发的
            tv_disable.setVisibility(View.GONE);
            tv_refuse.setVisibility(View.GONE);
            tv_accept.setVisibility(View.GONE);
            tv_count.setVisibility(View.GONE);
            if (attachment != null && attachment.getPrice() >= 0)
                price = ((VideoInviteAttachment) CustomAttachParser.parseAttachment(message.getAttachment())).getPrice();
            tv_price.setText(price + "钻石/分钟");
            tv_price.setVisibility(View.VISIBLE);
        } else {
            tv_price.setVisibility(View.GONE);
            // expireTime is in seconds and compared with the current time in seconds. An expired
            // invite shows only redial.
            if ((attachment != null && attachment.getDeadline() < System.currentTimeMillis() / 1000)) {
                tv_refuse.setVisibility(View.GONE);
                tv_accept.setVisibility(View.GONE);
                tv_redial.setVisibility(View.VISIBLE);
                tv_disable.setVisibility(View.GONE);
                tv_count.setVisibility(View.GONE);
            } else {
                // A refusal is stored under "InviteVideo" plus the message id. It survives rebinds
                // and is read again by the refuse button.
                if (MMKVUtil.getMMKV().decodeBool("InviteVideo" + message.getMsgId(), false)) {
                    tv_disable.setVisibility(View.VISIBLE);
                    tv_redial.setVisibility(View.GONE);
                    tv_refuse.setVisibility(View.GONE);
                    tv_accept.setVisibility(View.GONE);
                    tv_count.setVisibility(View.GONE);
                } else {
                    tv_disable.setVisibility(View.GONE);
                    tv_accept.setVisibility(View.VISIBLE);
                    tv_count.setVisibility(View.VISIBLE);
                    tv_redial.setVisibility(View.GONE);
                    // A null attachment returns here. That skips the click listeners and
                    // layoutDirection below, so the background is not set on this path.
                    if(attachment==null)return;
                    // With exactly zero seconds left, no timer starts and the refuse button keeps
                    // its previous visibility.
                    if ((attachment.getDeadline() - System.currentTimeMillis() / 1000) > 0) {
                        tv_refuse.setVisibility(View.VISIBLE);
                        if (timer != null) {
                            timer.cancel();
                            timer = null;
                        }
                        // Seconds are converted to milliseconds. For example, expireTime 100 with
                        // the clock at 40500 ms gives 59500 ms, and the first tick shows "59s".
                        timer = new CountDownTimer(attachment.getDeadline() * 1000L - System.currentTimeMillis(), 1000L) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                if (tv_count == null) {
                                    timer.cancel();
                                    timer = null;
                                } else
                                    tv_count.setText(millisUntilFinished / 1000 + "s");
                            }

                            @Override
                            public void onFinish() {
                                if (tv_count == null) {
                                    timer.cancel();
                                    timer = null;
                                } else {
                                    tv_count.setVisibility(View.GONE);
                                    tv_disable.setVisibility(View.GONE);
                                    tv_refuse.setVisibility(View.GONE);
                                    tv_accept.setVisibility(View.GONE);
                                    tv_redial.setVisibility(View.VISIBLE);
                                }
                            }
                        };
                        timer.start();
                    }
                }
            }
            // Listeners are set on every received bind, whichever buttons are visible. Accept
            // passes 1 to check and redial passes 2.
            tv_accept.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    check(1);
                }
            });
            tv_redial.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    check(2);
                }
            });
            tv_refuse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (MMKVUtil.getMMKV().decodeBool("InviteVideo" + message.getMsgId(), false)) {
                        ToastUtils.showShort("已经拒绝过了");
                        return;
                    }
                    // Stop the countdown first. Then store the flag before refreshCurrentItem, so
                    // the rebind reads it and shows the disabled state.
                    if (timer != null) {
                        timer.cancel();
                        timer = null;
                    }
                    MMKVUtil.getMMKV().encode("InviteVideo" + message.getMsgId(), true);
                    refreshCurrentItem();
                }
            });
        }
        // The background is applied last, for both sent and received invites.
        layoutDirection();
    }

    private void check(int type) {
        // With no provider registered, accept and redial do nothing.
        if (AVChatHelper.getInstance().getStartAVChatProvider() != null)
            AVChatHelper.getInstance().getStartAVChatProvider().startAVChat(2, type, message.getSessionId());
    }

    private void layoutDirection() {
        if (isReceivedMessage()) {
            v_bg1.setBackgroundResource(R.drawable.shape_b67bff_r2_10);
        } else {
            v_bg1.setBackgroundResource(R.drawable.shape_b67bff_r10_2);
        }
    }

    private void goToRecharge(int price) {
    }

    private void startVideoCall(boolean isRight, int price) {
    }
}
