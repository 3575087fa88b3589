/*
 * Shows a full-width text input dialog anchored to the bottom of the screen, and opens the soft
 * keyboard when it is shown. Builder.create inflates the layout, wires the send button and dismiss
 * callback through bindViews, and sizes the window. A SendListener receives the trimmed word on
 * send and a dismiss callback whenever the dialog closes.
 */
package com.ralmero.drawguess.widget.dialog;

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
import com.ralmero.drawguess.R;

public class DrawGuessInputDialog extends Dialog {
    /**
     * Callbacks from the Builder: onSendClick fires first with the trimmed, non-empty word, then
     * dismiss fires when the dialog closes, whether after a send or for another reason.
     */
    public interface SendListener {
        /**
         * 弹窗关闭时回调
         */
        void dismiss();

        /**
         * 发送点击，回调输入的数据
         *
         * @param text 输入的词
         */
        void onSendClick(String text);
    }

    public DrawGuessInputDialog(@NonNull Context context) {
        super(context);
    }

    public DrawGuessInputDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public DrawGuessInputDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * showSoftInput() runs only after the window is showing.
     */
    @Override
    public void show() {
        super.show();
        KeyboardUtils.showSoftInput();
    }

    public static class Builder {
        public Context context;
        public LayoutInflater inflater;
        public View rootView;
        public DrawGuessInputDialog dialog;
        public TextView sendTextView;
        public EditText inputEditText;
        public SendListener sendListener;

        public Builder(Context context) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
        }

        /**
         * The dialog is created before bindViews runs, because bindViews sets the dialog's dismiss
         * listener and would fail on a null dialog.
         */
        public DrawGuessInputDialog create() {
            dialog = new DrawGuessInputDialog(context, R.style.DrawGuessInputDialog);
            // Inflating with a null parent means the root's layout_ size attributes are not
            // applied, so the window size is set explicitly below.
            rootView = LayoutInflater.from(context).inflate(R.layout.dialog_draw_guess_input, null, false);
            bindViews(rootView);
            dialog.setContentView(rootView);
            Window window = dialog.getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            // The window takes the full display width in pixels, for example 1080 on a
            // 1080-pixel-wide screen, and gravity pins it to the bottom edge.
            params.width = context.getResources().getDisplayMetrics().widthPixels;
            params.gravity = Gravity.BOTTOM;
            window.setAttributes(params);
            return dialog;
        }

        /**
         * 绑定view
         */
        public final void bindViews(View view) {
            inputEditText = view.findViewById(R.id.et_input);
            sendTextView = view.findViewById(R.id.tv_send);
            sendTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Taps that fall inside CheckClickUtils' fast-click window are ignored.
                    if (CheckClickUtils.isFastClick()) return;
                    // Input is trimmed, so "  cat " is sent as "cat" and whitespace-only input
                    // counts as empty; an empty word shows a toast and leaves the dialog open.
                    final String word = inputEditText.getText().toString().trim();
                    if (TextUtils.isEmpty(word)) {
                        ToastUtils.showShort("请输入内容");
                        return;
                    }
                    if (sendListener != null) {
                        sendListener.onSendClick(word);
                    }
                    // Dismissing after the send callback fires the dismiss listener below, so the
                    // listener sees onSendClick before dismiss.
                    dialog.dismiss();
                }
            });
            inputEditText.requestFocus();
            dialog.setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    if (sendListener != null) {
                        sendListener.dismiss();
                    }
                }
            });
        }

        /**
         * The listener is read only when a click or dismissal happens, so it can be set before or
         * after create.
         */
        public Builder setSendListener(SendListener sendListener) {
            this.sendListener = sendListener;
            return this;
        }
    }
}
