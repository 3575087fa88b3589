/*
 * Builds, in code, a padded vertical form with one keyword field and a confirm button, and reports
 * the entered keyword. The confirm handler trims the text. When the result is empty it shows a
 * toast and keeps the dialog open; otherwise it dismisses the dialog and then calls the listener,
 * if one is set.
 */
package com.ralmero.yr.widget;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;

/**
 * Asks for the keyword of a new auto-reply group; a non-blank keyword closes the dialog and goes
 * to the listener, trimmed.
 */
public class AddHFHSDialog extends DialogFragment {

    public interface OnConfirmClickListener {
        void onConfirmClick(String keyword);
    }

    /**
     * Null until setOnConfirmClickListener is called; with a null listener, confirm only closes
     * the dialog.
     */
    public OnConfirmClickListener onConfirmClickListener;

    public static AddHFHSDialog newInstance() {
        return new AddHFHSDialog();
    }

    public void setOnConfirmClickListener(OnConfirmClickListener onConfirmClickListener) {
        this.onConfirmClickListener = onConfirmClickListener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        // 16 dp in pixels, used for the outer padding and, halved, for the button's vertical
        // padding.
        int pad = SizeUtils.dp2px(16);
        root.setPadding(pad, pad, pad, pad);
        EditText etKeyword = new EditText(getContext());
        etKeyword.setHint("请输入关键词");
        root.addView(etKeyword);
        TextView tvConfirm = new TextView(getContext());
        tvConfirm.setText("确定");
        tvConfirm.setTextColor(Color.WHITE);
        tvConfirm.setBackgroundColor(Color.rgb(0x4A, 0x7B, 0xF7));
        tvConfirm.setGravity(Gravity.CENTER);
        tvConfirm.setPadding(pad, pad / 2, pad, pad / 2);
        tvConfirm.setOnClickListener(v -> {
            // Trimming first means input of only spaces counts as empty: e.g. "  " becomes "" and
            // is refused with a toast.
            String keyword = etKeyword.getText().toString().trim();
            if (TextUtils.isEmpty(keyword)) {
                ToastUtils.showShort("请输入关键词");
                return;
            }
            // Closes before the callback, so the listener runs with the dialog already dismissing.
            dismissAllowingStateLoss();
            if (onConfirmClickListener != null) {
                onConfirmClickListener.onConfirmClick(keyword);
            }
        });
        root.addView(tvConfirm);
        return root;
    }
}
