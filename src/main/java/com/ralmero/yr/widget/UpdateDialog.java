/*
 * Builds a non-cancelable update prompt. The Builder collects a title, the notes, a force flag and
 * two optional listeners. create() inflates the layout, fills in the text, wires both buttons and
 * returns the dialog without showing it, so the caller must still call show(). When the update is
 * forced, the cancel button is gone and back or outside taps do nothing, so nothing in the dialog
 * itself can close it; only the confirm listener's own action can lead away.
 */
package com.ralmero.yr.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ralmero.yr.R;

/**
 * New-version dialog, on the layout of the download dialog: the title line above the update
 * notes, confirm and (unless the update is forced) cancel. Confirm leaves the dialog open, since
 * the update path closes it once the download or install starts; cancel closes it.
 */
public class UpdateDialog extends Dialog {

    /**
     * The theme decides the window look; create() always passes R.style.CustomDialog.
     */
    public UpdateDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public interface OnUpdateConfirmListener {
        void onConfirmClick();
    }

    public interface OnUpdateCancelListener {
        void onCancelClick();
    }

    /**
     * create() reads these fields once, so setters called afterwards do not change a dialog that
     * was already built.
     */
    public static class Builder {
        public Context context;
        public String title;
        public String content;
        public boolean forceUpdate;
        public OnUpdateConfirmListener confirmListener;
        public OnUpdateCancelListener cancelListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setForceUpdate(boolean forceUpdate) {
            this.forceUpdate = forceUpdate;
            return this;
        }

        public Builder setOnUpdateConfirmListener(OnUpdateConfirmListener confirmListener) {
            this.confirmListener = confirmListener;
            return this;
        }

        public Builder setOnUpdateCancelListener(OnUpdateCancelListener cancelListener) {
            this.cancelListener = cancelListener;
            return this;
        }

        public UpdateDialog create() {
            final UpdateDialog dialog = new UpdateDialog(context, R.style.CustomDialog);
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_female_download, null, false);
            TextView tvContent = view.findViewById(R.id.tv_update_content);
            TextView tvConfirm = view.findViewById(R.id.tv_update_confirm);
            TextView tvCancel = view.findViewById(R.id.tv_update_cancel);
            // With null or empty notes only the title shows. Otherwise the title and the notes
            // share one TextView on two lines; for example, title "v2.1" and notes "Fixes" become
            // "v2.1\nFixes".
            tvContent.setText(TextUtils.isEmpty(content) ? title : title + "\n" + content);
            tvConfirm.setText("立即更新");
            tvCancel.setText("以后再说");
            // GONE rather than INVISIBLE frees the button's space, so a forced update shows
            // confirm alone.
            tvCancel.setVisibility(forceUpdate ? View.GONE : View.VISIBLE);
            tvConfirm.setOnClickListener(v -> {
                if (confirmListener != null) {
                    confirmListener.onConfirmClick();
                }
            });
            // The dialog is dismissed before the listener runs, so the listener always sees it
            // already closed.
            tvCancel.setOnClickListener(v -> {
                dialog.dismiss();
                if (cancelListener != null) {
                    cancelListener.onCancelClick();
                }
            });
            // With back-press and outside-tap dismissal both turned off, the two buttons are the
            // only exits the dialog offers. This is what keeps a forced update from being skipped.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setContentView(view);
            return dialog;
        }
    }
}
