/*
 * A confirmation popup that shows a caller-supplied message with OK and cancel buttons. The
 * message is stored before setContentView inflates the layout, and onViewCreated fills that
 * layout. OK is handed to the PopListener's clickOk and cancel dismisses the popup, but only once
 * a listener is set. Touches outside the popup do not close it.
 */
package com.weldevan.websdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import razerdp.basepopup.BasePopupWindow;

public class BackPopup extends BasePopupWindow implements View.OnClickListener {
    public TextView okButton;
    public TextView cancelButton;
    public PopListener popListener;
    public String content;

    public BackPopup(Context context, String content) {
        super(context);
        this.content = content;
        setContentView(R.layout.popup_back);
    }

    public static BackPopup create(Context context, String content) {
        return new BackPopup(context, content);
    }

    public void setPopListener(PopListener popListener) {
        this.popListener = popListener;
    }

    public interface PopListener {
        void clickOk();
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onClick(View view) {
        // With no listener set, both buttons do nothing, cancel included.
        if (popListener != null) {
            if (view.getId() == R.id.btn_ok) {
                popListener.clickOk();
            } else if (view.getId() == R.id.btn_cancel) {
                dismiss();
            }
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onViewCreated(@NonNull View contentView) {
        super.onViewCreated(contentView);
        TextView contentView1 = (TextView) findViewById(R.id.content);
        contentView1.setText(content);

        okButton = (TextView) findViewById(R.id.btn_ok);
        cancelButton = (TextView) findViewById(R.id.btn_cancel);
        // Outside touches are ignored, so the popup closes only through cancel or through the
        // caller.
        setOutSideDismiss(false);

        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

}
