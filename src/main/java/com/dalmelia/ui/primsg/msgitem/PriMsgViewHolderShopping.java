/*
 * Renders an order card in a private chat from the message's attachment JSON, parsed into a
 * ShoppingAttachment that supplies title, price, picture, state and order id. layoutDirection
 * mirrors the card for sent or received messages and sets the state badge. bindContentView then
 * fills the content and wires the pay button. The pay button and a tap on the whole item both pass
 * the order id and message id to the shopping provider held by AVChatHelper, and do nothing when
 * no provider is set.
 */
package com.dalmelia.ui.primsg.msgitem;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.example.imuikit.R;
import com.dalmelia.ui.primsg.AVChatHelper;
import com.dalmelia.ui.primsg.adapter.BaseMultiItemFetchLoadAdapter;
import com.dalmelia.ui.primsg.attachment.ShoppingAttachment;
import com.makeramen.roundedimageview.RoundedImageView;
import com.ralmero.baselib.base.GlideApp;
import com.ralmero.baselib.utils.CheckClickUtils;

import java.text.DecimalFormat;

public class PriMsgViewHolderShopping extends PriMsgViewHolderBase {

    private ConstraintLayout root;
    private View v_bg;
    private TextView tv_content;
    private TextView tv_price;
    private TextView tv_pay;
    private TextView tv_state;
    private RoundedImageView iv_photo;

    public PriMsgViewHolderShopping(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    public void bindContentView() {
        String  json=message.getAttachStr();
        if (!TextUtils.isEmpty(json)) {
            layoutDirection();
            String  json2=message.getAttachStr();
            final ShoppingAttachment attachment=new ShoppingAttachment(json2);
            // Kept as a final local so the pay listener carries this bind's order id, while
            // message.getMsgId() in that listener is read from the holder field at click time.
            final long  shopId=attachment.getOrderId();
            // A null title shows as empty. The price below is divided by 100 and shown with at
            // most two decimals and no trailing zeros, so 1999 shows ¥19.99, 1250 shows ¥12.5 and
            // 1500 shows ¥15.
            tv_content.setText(attachment.getTitle()==null?"":attachment.getTitle());
            // price is stored in cents
            tv_price.setText("¥"+new DecimalFormat("#.##").format(attachment.getPriceLevel()/ 100.0F));
            GlideApp.with(context)
                    .load(attachment.getPicUrl()==null?"":attachment.getPicUrl())
                    .into(iv_photo);


            // Replaced on every bind, so a recycled holder pays for the order of the card it now
            // shows.
            tv_pay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (CheckClickUtils.isFastClick()) return;
                    if (AVChatHelper.getInstance().getShoppingProvider()!=null)
                        AVChatHelper.getInstance().getShoppingProvider().payProductAct(shopId,message.getMsgId());
                }
            });

        }
    }

    /**
     * Each branch sets both horizontal constraints of tv_state, one to R.id.root and the other to
     * UNSET, because a recycled holder may still carry the anchor from the other side. State 0
     * picks the first label and the active badge drawable, and any other value picks the second
     * label and the useless variant.
     */
    private void layoutDirection() {
        if (message.isSelf()) {
            String  json=message.getAttachStr();
            ShoppingAttachment attachment=new ShoppingAttachment(json);
            ConstraintLayout.LayoutParams lp=(ConstraintLayout.LayoutParams) tv_state.getLayoutParams();
            lp.leftToLeft=ConstraintLayout.LayoutParams.UNSET;
            lp.rightToRight=R.id.root;
            v_bg.setBackgroundResource(R.drawable.shape_shopping_right);
            // Own cards never show the pay button, and received cards show it only while the state
            // is 0.
            tv_pay.setVisibility(View.GONE);
            tv_state.setLayoutParams(lp);
            tv_state.setText(attachment.getState()==0?"待付":"已付");
            tv_state.setBackgroundResource(attachment.getState()==0?R.drawable.shape_shopping_state_right:R.drawable.shape_shopping_state_right_useless);

        } else {
            String  json=message.getAttachStr();
            ShoppingAttachment attachment=new ShoppingAttachment(json);
            ConstraintLayout.LayoutParams lp=(ConstraintLayout.LayoutParams) tv_state.getLayoutParams();
            lp.leftToLeft=R.id.root;
            lp.rightToRight=ConstraintLayout.LayoutParams.UNSET;
            v_bg.setBackgroundResource(R.drawable.shape_shopping_left);
            tv_pay.setVisibility(attachment.getState()==0?View.VISIBLE:View.GONE);
            tv_state.setLayoutParams(lp);
            tv_state.setText(attachment.getState()==0?"待付":"已付");
            tv_state.setBackgroundResource(attachment.getState()==0?R.drawable.shape_shopping_state_left:R.drawable.shape_shopping_state_left_useless);
        }
    }

    @Override
    public void onItemClick() {
        String  json=message.getAttachStr();
        ShoppingAttachment attachment=new ShoppingAttachment(json);
        final long  shopId=attachment.getOrderId();

        if (AVChatHelper.getInstance().getShoppingProvider()!=null)
            AVChatHelper.getInstance().getShoppingProvider().toProductAct(shopId,message.getMsgId());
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
        return R.layout.pri_msg_item_shopping;
    }

    @Override
    public void inflateContentView() {
        // bindContentView and layoutDirection use these fields directly, so this lookup must run
        // before any bind.
        root=(ConstraintLayout) findViewById(R.id.root);
        v_bg=(View) findViewById(R.id.v_bg);
        tv_content=(TextView) findViewById(R.id.tv_content);
        tv_price=(TextView) findViewById(R.id.tv_price);
        tv_pay=(TextView) findViewById(R.id.tv_pay);
        tv_state=(TextView) findViewById(R.id.tv_state);
        iv_photo=(RoundedImageView) findViewById(R.id.iv_photo);
    }

}
