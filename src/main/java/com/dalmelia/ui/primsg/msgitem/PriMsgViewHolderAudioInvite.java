package com.dalmelia.ui.primsg.msgitem;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.example.imuikit.R;
import com.dalmelia.ui.primsg.AVChatHelper;
import com.dalmelia.ui.primsg.adapter.BaseMultiItemFetchLoadAdapter;
import com.dalmelia.ui.primsg.attachment.CustomAttachParser;
import com.dalmelia.ui.primsg.attachment.AudioInviteAttachment;
import com.ralmero.baselib.storage.MMKVUtil;

/**
 * Audio-call invite card. Received: expired shows redial; already refused shows the disabled
 * state; otherwise accept and refuse with a countdown. Sent: price per minute only.
 */
public class PriMsgViewHolderAudioInvite extends PriMsgViewHolderBase {
    private View v_bg1;
    private TextView tv_refuse;
    private int recallType;
    private TextView tv_accept;
    private TextView tv_price;
    private TextView tv_title;
    private TextView tv_disable;
    private TextView tv_count;
    private TextView tv_redial;
    private CountDownTimer timer;
    private int price;

    public PriMsgViewHolderAudioInvite(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    public int getContentResId() {
        return R.layout.pri_message_item_audio_invite;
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
        AudioInviteAttachment attachment = (AudioInviteAttachment) CustomAttachParser.parseAttachment(message.getAttachment());
        if (isReceivedMessage()) {
            tv_price.setVisibility(View.GONE);
            // The deadline is in epoch seconds and is compared with the current time in seconds.
            if (attachment != null && attachment.getDeadline() < System.currentTimeMillis() / 1000) {
                tv_refuse.setVisibility(View.GONE);
                tv_accept.setVisibility(View.GONE);
                tv_redial.setVisibility(View.VISIBLE);
                tv_disable.setVisibility(View.GONE);
                tv_count.setVisibility(View.GONE);
            } else if (MMKVUtil.getMmkv().decodeBool("InviteAudio" + message.getMsgId(), false)) {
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
                // With no attachment, the click listeners below are not set and layoutDirection is
                // skipped.
                if (attachment == null) {
                    return;
                }
                long due = attachment.getDeadline() - System.currentTimeMillis() / 1000;
                // Refuse and the countdown appear only while time remains.
                if (due > 0) {
                    tv_refuse.setVisibility(View.VISIBLE);
                    // The holder is recycled, so cancel the previous message's timer to stop it
                    // writing into these views.
                    if (timer != null) {
                        timer.cancel();
                        timer = null;
                    }
                    // The deadline is converted to ms. The timer ticks each second and the label
                    // shows whole seconds left.
                    timer = new CountDownTimer(attachment.getDeadline()*1000 - System.currentTimeMillis(), 1000) {


                        @Override
                        public void onTick(long millisUntilFinished) {
                            if (tv_count == null) {
                                timer.cancel();
                                timer = null;
                                return;
                            }
                            tv_count.setText(millisUntilFinished / 1000 + "s");
                        }

                        @Override
                        public void onFinish() {
                            if (tv_count == null) {
                                timer.cancel();
                                timer = null;
                                return;
                            }
                            // At expiry, switch to the same redial state as the expired branch,
                            // without rebinding.
                            tv_count.setVisibility(View.GONE);
                            tv_disable.setVisibility(View.GONE);
                            tv_refuse.setVisibility(View.GONE);
                            tv_accept.setVisibility(View.GONE);
                            tv_redial.setVisibility(View.VISIBLE);
                        }
                    };
                    timer.start();
                }
            }

            tv_accept.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The type argument separates accept (1) from redial (2). Nothing happens when
                    // no provider is registered.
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
                    // A repeat refuse returns early without rebinding.
                    if (MMKVUtil.getMmkv().decodeBool("InviteAudio" + message.getMsgId(), false)) {
                        ToastUtils.showShort("已经拒绝过了");
                        return;
                    }
                    if (timer != null) {
                        timer.cancel();
                        timer = null;
                    }
                    // The flag is written before the refresh so the rebind takes the disabled
                    // branch.
                    MMKVUtil.getMmkv().encode("InviteAudio" + message.getMsgId(), true);
                    refreshCurrentItem();
                }
            });

        } else {
            tv_disable.setVisibility(View.GONE);
            tv_refuse.setVisibility(View.GONE);
            tv_accept.setVisibility(View.GONE);
            tv_count.setVisibility(View.GONE);
            // A negative or missing price keeps the field's previous value, which is 0 on a fresh
            // holder.
            if (attachment != null && attachment.getPrice() >= 0) {
                price = attachment.getPrice();
            }
            tv_price.setText(price + "钻石/分钟");
            tv_price.setVisibility(View.VISIBLE);
        }
        layoutDirection();
    }

    private void check(int type) {
        if (AVChatHelper.getInstance().getStartAVChatProvider() != null) {
            AVChatHelper.getInstance().getStartAVChatProvider().startAVChat(1, type, message.getTargetId());
        }
    }

    private void goToRecharge(int amount) {
    }

    private void startAudioCall(boolean video, int accountId) {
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
    public void onItemClick() {

    }

    /**
     * The bubble shape is mirrored by message direction.
     */
    private void layoutDirection() {
        if (isReceivedMessage()) {
            v_bg1.setBackgroundResource(R.drawable.shape_ff7ba9_r2_10);
        } else {
            v_bg1.setBackgroundResource(R.drawable.shape_ff7ba9_r10_2);
        }
    }
}
