/*
 * Builds a bottom-anchored answer dialog. The Builder collects optional button texts and two
 * listeners, and create() inflates dialog_type_draw_answer, wires both buttons and the dismiss
 * callback, then sizes the window. The button texts are read once, when create() runs. The
 * listeners are read from the Builder's fields when a click or dismissal happens, so calling a
 * listener setter after create() still changes what an existing dialog calls.
 */
package com.ralmero.drawguess.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.ralmero.drawguess.R;

/**
 * The guesser's answer box in draw and guess, pinned to the bottom. Confirm hands the typed text
 * (trimmed) to the ConfirmClickListener, which decides whether to close it; cancel closes it; every
 * close tells the DismissListener.
 */
public class TypeDrawAnswerDialog extends Dialog {

    /**
     * The answer arrives with surrounding whitespace removed. A blank box gives an empty string,
     * not null.
     */
    public interface ConfirmClickListener {
        void onConfirmClick(String content);
    }

    /**
     * Only a notification; calling it does not close the dialog.
     */
    public interface DismissListener {
        void dismiss();
    }

    public TypeDrawAnswerDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {
        private final Context context;
        private String cancelText;
        private String confirmText;
        private ConfirmClickListener confirmClickListener;
        private DismissListener dismissListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setCancelText(String cancelText) {
            this.cancelText = cancelText;
            return this;
        }

        public Builder setConfirmText(String confirmText) {
            this.confirmText = confirmText;
            return this;
        }

        public Builder setConfirmClickListener(ConfirmClickListener confirmClickListener) {
            this.confirmClickListener = confirmClickListener;
            return this;
        }

        public Builder setDismissListener(DismissListener dismissListener) {
            this.dismissListener = dismissListener;
            return this;
        }

        public TypeDrawAnswerDialog create() {
            final TypeDrawAnswerDialog dialog = new TypeDrawAnswerDialog(context, R.style.DrawGuessInputDialog);
            // Inflated with a null parent, so the root's own layout_ attributes are not applied.
            // The window attributes set below decide the dialog's size instead.
            View root = LayoutInflater.from(context).inflate(R.layout.dialog_type_draw_answer, null, false);
            final EditText etAnswer = root.findViewById(R.id.et_answer);
            TextView tvCancel = root.findViewById(R.id.tv_answer_cancel);
            TextView tvConfirm = root.findViewById(R.id.tv_answer_confirm);
            // A null text leaves the button with whatever text the layout gives it.
            if (cancelText != null) {
                tvCancel.setText(cancelText);
            }
            if (confirmText != null) {
                tvConfirm.setText(confirmText);
            }
            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            // Confirm never dismisses the dialog itself; with no ConfirmClickListener set, the
            // click does nothing.
            tvConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (confirmClickListener != null) {
                        confirmClickListener.onConfirmClick(etAnswer.getText().toString().trim());
                    }
                }
            });
            // Hooked on the dialog rather than on the cancel button, so a close by any route,
            // including back or dismiss() from the confirm listener, reaches the DismissListener.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface d) {
                    if (dismissListener != null) {
                        dismissListener.dismiss();
                    }
                }
            });
            dialog.setContentView(root);
            Window window = dialog.getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            // Full display width in pixels, for example 1080 on a 1080-pixel-wide screen, so the
            // box spans the screen.
            params.width = context.getResources().getDisplayMetrics().widthPixels;
            params.gravity = Gravity.BOTTOM;
            // Writing the attributes back with setAttributes is what applies the new width and
            // gravity to the window.
            window.setAttributes(params);
            return dialog;
        }
    }
}
