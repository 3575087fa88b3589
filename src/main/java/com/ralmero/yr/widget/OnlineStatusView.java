/*
 * A compound view that inflates a status label and a small dot into itself, then styles both from
 * one integer status code. The code is read from the first attribute of the OnlineStatusView
 * styleable at inflation and defaults to 0. It can be changed later through the public enum
 * setter, which passes it to the same private switch.
 */
package com.ralmero.yr.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ralmero.yr.R;

/**
 * @ClassName: OnlineStatusView
 * @Description: 显示状态的view
 */
public class OnlineStatusView extends ConstraintLayout {

    public TextView stateText;
    public ImageView liveDot;
    /**
     * Holds the last applied status code; setOnlineType keeps it up to date.
     */
    public int onlineType = 0;


    public OnlineStatusView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public OnlineStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public OnlineStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    public OnlineStatusView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs, defStyleAttr);
    }


    /**
     * Shared by every constructor. It reads the code and recycles the TypedArray, then inflates
     * the layout with attachToRoot true so that its children become children of this view. It then
     * looks up the two views. They must be found before setOnlineType runs, because that method
     * writes to both.
     */
    public final void init(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.OnlineStatusView, defStyleAttr, 0);
        onlineType = typedArray.getInteger(0, 0);
        typedArray.recycle();
        LayoutInflater.from(context).inflate(R.layout.layout_online_status_view, this, true);
        liveDot = findViewById(R.id.iv_live_dot);
        stateText = findViewById(R.id.tv_online_state);
        setOnlineType(onlineType);
    }

    /* 设置对应状态的显示*/
    private void setOnlineType(int onlineType) {
        this.onlineType = onlineType;
        // Codes 1 to 4 each get their own label and colour; 0 and any other value fall through to
        // the default label. Only code 4 shows the dot. For example, code 2 hides the dot and uses
        // the color_busy colour.
        switch (onlineType) {
            case 3:
                liveDot.setVisibility(View.GONE);
                stateText.setText("离线");
                stateText.setTextColor(getResources().getColor(R.color.color_offline));
                break;
            case 2:
                liveDot.setVisibility(View.GONE);
                stateText.setText("忙碌");
                stateText.setTextColor(getResources().getColor(R.color.color_busy));
                break;
            case 1:
                liveDot.setVisibility(View.GONE);
                stateText.setText("空闲");
                stateText.setTextColor(getResources().getColor(R.color.color_online));
                break;
            // Code 4 shares color_online with codes 1 and default, so only the dot and the label
            // set it apart.
            case 4:
                liveDot.setVisibility(View.VISIBLE);
                stateText.setText("直播");
                stateText.setTextColor(getResources().getColor(R.color.color_online));
                break;
            default:
                liveDot.setVisibility(View.GONE);
                stateText.setText("在线");
                stateText.setTextColor(getResources().getColor(R.color.color_online));
                break;
        }
    }

    public void setOnlineType(CustomTypeEnum.OnlineTypeEnum onlineTypeEnum) {
        // Produces the same display as the int form, using the enum's getValue() as the code.
        setOnlineType(onlineTypeEnum.getValue());
    }
}
