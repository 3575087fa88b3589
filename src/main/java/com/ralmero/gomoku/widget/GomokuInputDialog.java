/*
 * Shows a bottom-anchored, full-width dialog with a text field and a send button, built through
 * the nested Builder. Builder.create makes the dialog, inflates the layout and wires the views,
 * then sizes the window. A send click ignores rapid repeats, rejects blank input with a toast, and
 * otherwise passes the trimmed text to the SendListener and closes the dialog. Every close, by
 * send or otherwise, then calls the listener's dismiss.
 */
package com.ralmero.gomoku.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.ralmero.baselib.utils.CheckClickUtils;
import com.ralmero.gomoku.R;

/**
 * 五子棋输入框对话框
 */
public class GomokuInputDialog extends Dialog {

    public GomokuInputDialog(@NonNull Context context) {
        super(context);
    }

    public GomokuInputDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public GomokuInputDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Opens the soft keyboard only after super.show() has put the dialog window on screen.
     */
    @Override
    public void show() {
        super.show();


        //弹出键盘
        KeyboardUtils.showSoftInput();
    }

    /**
     * Callbacks for the caller: onSendClick receives non-empty trimmed text, and dismiss runs on
     * every close of the dialog.
     */
    public interface SendListener {
        void onSendClick(String text);
        void dismiss();
    }

    /**
     * Holds the views and the dialog it builds, so the click and dismiss handlers can reach them
     * after create returns.
     */
    public static class Builder {
        public Context context;
        public LayoutInflater inflater;

        public View rootView;
        public EditText etInput;
        public TextView tvSend;

        public GomokuInputDialog dialog;
        public SendListener sendListener;

        public Builder(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        public Builder setSendListener(SendListener listener) {
            this.sendListener = listener;
            return this;
        }

        /**
         * Binds the views before setContentView, then overrides the window width with the screen
         * width and anchors it at the bottom.
         */
        public GomokuInputDialog create() {
            dialog = new GomokuInputDialog(context, R.style.GomokuInputDialog);

            rootView = LayoutInflater.from(context).inflate(R.layout.dialog_gomoku_input, null, false);
            bindViews(rootView);
            dialog.setContentView(rootView);

            Window window = dialog.getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = context.getResources().getDisplayMetrics().widthPixels;
            params.gravity = Gravity.BOTTOM;
            window.setAttributes(params);

            return dialog;
        }

        /**
         * Expects dialog to be assigned already, as create does, because this method sets the
         * dismiss listener on it.
         */
        public final void bindViews(View rootView) {
            etInput = rootView.findViewById(R.id.et_input);
            tvSend = rootView.findViewById(R.id.tv_send);

            tvSend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (CheckClickUtils.isFastClick()) {
                        return;
                    }
                    // Trimming means input like "  hi " is sent as "hi", and whitespace-only input
                    // counts as empty.
                    String input = etInput.getText().toString().trim();

                    // On empty input the dialog stays open so the user can keep typing.
                    if (TextUtils.isEmpty(input)) {
                        ToastUtils.showShort("请输入内容");
                        return;
                    }

                    if (sendListener != null) {
                        sendListener.onSendClick(input);
                    }
                    // Dismissing here fires the dismiss listener, so after a send the listener
                    // gets onSendClick first and then dismiss.
                    dialog.dismiss();
                }
            });

            // Gives the field focus so the keyboard opened in show() types into it.
            etInput.requestFocus();

            dialog.setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (sendListener != null) {
                        sendListener.dismiss();
                    }
                }
            });
        }
    }
}
