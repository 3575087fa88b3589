/*
 * Shows a full-screen guide overlay that closes through its single button. newInstance attaches
 * empty arguments, onCreateView inflates the layout and lets initView wire the button, and
 * onActivityCreated stretches the window to the screen width and the app's screen height.
 */
package com.ralmero.baselib.widget;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.blankj.utilcode.util.ScreenUtils;
import com.ralmero.baselib.R;
import com.ralmero.baselib.utils.CheckClickUtils;

public class GiftGuideDialog extends DialogFragment {
    public static final String TAG = GiftGuideDialog.class.getSimpleName();

    public ImageView button;

    public static GiftGuideDialog newInstance() {
        Bundle args = new Bundle();
        GiftGuideDialog fragment = new GiftGuideDialog();
        fragment.setArguments(args);
        return fragment;
    }

    public final void initView(View view) {
        // The button is looked up again on every view creation, so the field always refers to the
        // current layout.
        button = view.findViewById(R.id.iv_btn);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that CheckClickUtils reports as too fast are ignored, so repeated taps do
                // not dismiss twice.
                if (CheckClickUtils.isFastClick()) {
                    return;
                }
                // Allowing state loss lets the dismiss succeed even after the host has saved its
                // state.
                dismissAllowingStateLoss();
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The dialog exists by this callback, so getDialog() is non-null here.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ScreenUtils.getScreenWidth();
        // getAppScreenHeight supplies the height, so the overlay covers the app's screen area.
        params.height = ScreenUtils.getAppScreenHeight();
        window.setAttributes(params);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.CommonDialogFragment);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_gift_guide, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
