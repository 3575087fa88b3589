/*
 * Shows a recharge reward from a serialized RechargeGetPetBean passed through newInstance's
 * arguments. The card holds a title, a 120 dp picture loaded by Glide, a content line and an OK
 * button that dismisses. When the bean has a voice URL, onCreateView also creates a MediaPlayer
 * that prepares the URL asynchronously and starts once prepared. onDestroyView releases the
 * player, so the sound stops when the view goes.
 */
package com.ralmero.yr.widget;

import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;
import com.ralmero.yr.bean.RechargeGetPetBean;

/**
 * The pet a recharge earned: its title, text and picture, with its voice played while the dialog
 * shows.
 */
public class RechargeGetPetDialog extends DialogFragment {
    public static final String TAG = "RechargeGetPetDialog";
    public static final String KEY_BEAN = "key_bean";

    /**
     * Created only when a voice URL is present; null otherwise and after release.
     */
    public MediaPlayer player;

    public static RechargeGetPetDialog newInstance(RechargeGetPetBean bean) {
        RechargeGetPetDialog dialog = new RechargeGetPetDialog();
        Bundle args = new Bundle();
        // Stored in the arguments as a Serializable, so the bean is still there if the fragment is
        // recreated.
        args.putSerializable(KEY_BEAN, bean);
        dialog.setArguments(args);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        RechargeGetPetBean bean = (RechargeGetPetBean) getArguments().getSerializable(KEY_BEAN);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setBackgroundColor(Color.WHITE);
        int pad = SizeUtils.dp2px(16);
        root.setPadding(pad, pad, pad, pad);
        TextView tvTitle = new TextView(getContext());
        tvTitle.setText(bean.getTitle());
        tvTitle.setTextSize(18);
        tvTitle.setTextColor(Color.BLACK);
        root.addView(tvTitle);
        ImageView ivEffect = new ImageView(getContext());
        root.addView(ivEffect, new LinearLayout.LayoutParams(SizeUtils.dp2px(120), SizeUtils.dp2px(120)));
        // Loads only a non-empty URL, and otherwise leaves the fixed-size image blank;
        // Glide.with(this) ties the load to this fragment's lifecycle.
        if (!TextUtils.isEmpty(bean.getEffectUrl())) {
            Glide.with(this).load(bean.getEffectUrl()).into(ivEffect);
        }
        TextView tvContent = new TextView(getContext());
        tvContent.setText(bean.getContent());
        tvContent.setTextColor(Color.DKGRAY);
        root.addView(tvContent);
        TextView tvOk = new TextView(getContext());
        tvOk.setText("知道了");
        tvOk.setTextColor(Color.WHITE);
        tvOk.setBackgroundColor(Color.rgb(0x4A, 0x7B, 0xF7));
        tvOk.setPadding(pad * 2, pad / 2, pad * 2, pad / 2);
        tvOk.setOnClickListener(v -> dismissAllowingStateLoss());
        root.addView(tvOk);
        if (!TextUtils.isEmpty(bean.getVoiceUrl())) {
            try {
                player = new MediaPlayer();
                player.setDataSource(bean.getVoiceUrl());
                // Playback begins in the prepared callback, because prepareAsync returns before
                // the source is ready.
                player.setOnPreparedListener(MediaPlayer::start);
                player.prepareAsync();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (player != null) {
            player.release();
            // Cleared so a later call does not release the same player again.
            player = null;
        }
    }
}
