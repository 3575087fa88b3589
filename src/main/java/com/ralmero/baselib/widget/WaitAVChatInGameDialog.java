/*
 * newInstance stores the message in the arguments. onCreate sets the CommonDialog style and blocks
 * user cancel, and onInitView fills the text from the arguments and starts the countdown.
 * stopTimer disposes the countdown and is called from onDismiss, so one listener gets both the
 * timeout and the close callback.
 */
package com.ralmero.baselib.widget;

import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.ralmero.baselib.R;
import com.ralmero.baselib.base.BaseDialogFragment;
import com.ralmero.baselib.net.transformer.LifeCycleTransformer;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

/**
 * Shown in a game while the other side is asked to a call: the message and a 10-second
 * countdown; at 0 the listener's onTimerEnd runs. The listener's onDismiss runs whenever the
 * dialog closes.
 */
public class WaitAVChatInGameDialog extends BaseDialogFragment {

    public static final String TAG = WaitAVChatInGameDialog.class.getSimpleName();

    public interface DismissClickListener {
        void onDismiss();

        void onTimerEnd();
    }

    private DismissClickListener dismissClickListener;
    private Disposable timer;

    public static WaitAVChatInGameDialog newInstance(String content) {
        Bundle bundle = new Bundle();
        bundle.putString("key_content", content);
        WaitAVChatInGameDialog dialog = new WaitAVChatInGameDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    public void setDismissClickListener(DismissClickListener listener) {
        this.dismissClickListener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.CommonDialog);
        // Back press and touch outside cannot close it; it closes only through a dismiss call.
        setCancelable(false);
    }

    @Override
    public int getContentViewLayoutID() {
        return R.layout.dialog_wait_avchat_in_game;
    }

    @Override
    public void onInitView() {
        ((TextView) getView().findViewById(R.id.tv_content)).setText(requireArguments().getString("key_content"));
        TextView time = getView().findViewById(R.id.tv_time);
        // The text starts at 10s because the first tick arrives one second later.
        time.setText("10s");
        // interval(1, 1, SECONDS) emits 0, 1, … at 1 s, 2 s, …, and take(10) stops after tick 9.
        // left = 9 - tick shows 9s down to 0s, so 0s and onTimerEnd come 10 s after the start.
        // observeOn moves the ticks to the main thread, where the text view has to be changed.
        timer = Observable.interval(1, 1, TimeUnit.SECONDS)
                .take(10)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(new LifeCycleTransformer<>(this))
                .subscribe(tick -> {
                    long left = 9 - tick;
                    time.setText(left + "s");
                    // onTimerEnd runs once. The dialog is not dismissed here, so closing it is
                    // left to the listener.
                    if (left == 0 && dismissClickListener != null) {
                        dismissClickListener.onTimerEnd();
                    }
                });
    }

    /**
     * A second call finds timer null and does nothing.
     */
    public void stopTimer() {
        if (timer != null) {
            timer.dispose();
            timer = null;
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // The countdown is disposed before the listener runs, so no tick from this subscription,
        // and so no onTimerEnd, comes after onDismiss.
        stopTimer();
        if (dismissClickListener != null) {
            dismissClickListener.onDismiss();
        }
    }
}
