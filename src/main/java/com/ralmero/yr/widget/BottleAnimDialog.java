/*
 * Shows a single-text result card, animates it in, then closes itself. The text depends on the
 * type argument from newInstance: 1 picks one message, and any other value picks the other.
 * onViewCreated tells the listener the animation is starting, then fades the view in while moving
 * it up 20 dp over DURATION. At the end it dismisses and calls onFinished. onStart makes the
 * dialog non-cancellable, so only the end action closes it.
 */
package com.ralmero.yr.widget;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.blankj.utilcode.util.SizeUtils;

/**
 * The short fishing animation after a pick: type 1 when a bottle was caught, 2 when none was. The
 * listener hears the start and, once the animation has run, the end; then the dialog closes.
 */
public class BottleAnimDialog extends DialogFragment {
    public static final String TAG = "BottleAnimDialog";
    public static final String KEY_TYPE = "key_type";
    /**
     * Animation length in milliseconds.
     */
    public static final long DURATION = 1500;

    public interface AnimationListener {
        void onFinished();

        void onStartAnimation();
    }

    public AnimationListener animationListener;

    public static BottleAnimDialog newInstance(int type) {
        BottleAnimDialog dialog = new BottleAnimDialog();
        Bundle args = new Bundle();
        args.putInt(KEY_TYPE, type);
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * Returns this so the call can be chained after newInstance.
     */
    public BottleAnimDialog setAnimationListener(AnimationListener animationListener) {
        this.animationListener = animationListener;
        return this;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        TextView view = new TextView(getContext());
        // Any type other than 1 shows the nothing-caught message, including a missing argument,
        // which getInt reads as 0.
        view.setText(getArguments().getInt(KEY_TYPE) == 1 ? "捞到一个瓶子" : "什么也没捞到");
        view.setTextSize(18);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.rgb(0x2E, 0x6F, 0xB8));
        view.setGravity(Gravity.CENTER);
        int pad = SizeUtils.dp2px(32);
        view.setPadding(pad, pad, pad, pad);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (animationListener != null) {
            animationListener.onStartAnimation();
        }
        // Starts fully transparent so the fade-in begins from nothing.
        view.setAlpha(0f);
        view.animate().alpha(1f).translationYBy(-SizeUtils.dp2px(20)).setDuration(DURATION)
                .withEndAction(() -> {
                    // Dismisses before onFinished, so the listener runs with the dialog already
                    // closing.
                    dismissAllowingStateLoss();
                    if (animationListener != null) {
                        animationListener.onFinished();
                    }
                }).start();
    }

    @Override
    public void onStart() {
        super.onStart();
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
    }
}
