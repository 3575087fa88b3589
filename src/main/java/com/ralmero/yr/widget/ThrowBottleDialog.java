/*
 * Builds a titled sheet with text and voice tabs, a page container holding both child fragments,
 * and cancel and throw buttons. The two fragments are added once under tags and switched with hide
 * and show. audioSelected tracks the visible page and decides which fragment throw reads from.
 * Cancel dismisses and notifies; throw only notifies. The container's view id and the chosen tab
 * are saved, so restored fragments find the same container and the same page returns.
 * setThrowEnabled works before or after the view exists.
 */
package com.ralmero.yr.widget;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.blankj.utilcode.util.SizeUtils;
import com.ralmero.yr.fragment.AudioDriftBottleFragment;
import com.ralmero.yr.fragment.TextDriftBottleFragment;

/**
 * Throw-a-bottle sheet (also used for the one-tap greeting): a text page and a voice page, a
 * cancel and a throw button. Throw hands the text, or the recorded file and its length, to the
 * listener; the caller closes the dialog when the throw went through.
 */
public class ThrowBottleDialog extends DialogFragment {

    public interface ThrowBottleListener {
        void onCancelClicked();

        void onThrowTextClicked(String text);

        void onThrowAudioClicked(String path, long duration);
    }

    /**
     * Read only when the view is built, so setTitle after that does not change the shown title.
     */
    public String title = "扔瓶子";
    public ThrowBottleListener throwBottleListener;
    /**
     * Kept separately so that a state set before onCreateView is applied when the button is made.
     */
    public boolean throwEnabled = true;
    /**
     * False means the text page is current; saved across recreation.
     */
    public boolean audioSelected;
    public TextView tvThrow;
    public TextView tvTextTab;
    public TextView tvAudioTab;
    public TextDriftBottleFragment textFragment;
    public AudioDriftBottleFragment audioFragment;
    private static final String KEY_PAGES_ID = "pages_id";
    private static final String KEY_AUDIO_SELECTED = "audio_selected";
    /**
     * Id of the page container: generated once, then reused after recreation so the
     * FragmentManager can put the restored children back into it.
     */
    private int pagesId;

    public static ThrowBottleDialog newInstance() {
        return new ThrowBottleDialog();
    }

    public ThrowBottleDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public ThrowBottleDialog setThrowBottleListener(ThrowBottleListener throwBottleListener) {
        this.throwBottleListener = throwBottleListener;
        return this;
    }

    public void setThrowEnabled(boolean enabled) {
        throwEnabled = enabled;
        // Before onCreateView the button is null; the stored flag covers that case.
        if (tvThrow != null) {
            tvThrow.setEnabled(enabled);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        int pad = SizeUtils.dp2px(16);
        root.setPadding(pad, pad, pad, pad);
        root.addView(text(title, 18, Color.BLACK));
        LinearLayout tabs = new LinearLayout(getContext());
        tvTextTab = text("文字", 15, Color.BLACK);
        tvAudioTab = text("语音", 15, Color.GRAY);
        tabs.addView(tvTextTab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        tabs.addView(tvAudioTab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(tabs);
        FrameLayout pages = new FrameLayout(getContext());
        // A generated id is not kept across recreation, so the saved one is reused; 0 means none
        // was saved.
        int savedPagesId = savedInstanceState != null ? savedInstanceState.getInt(KEY_PAGES_ID) : 0;
        pages.setId(savedPagesId != 0 ? savedPagesId : View.generateViewId());
        pagesId = pages.getId();
        root.addView(pages, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(220)));
        LinearLayout buttons = new LinearLayout(getContext());
        TextView tvCancel = text("取消", 16, Color.DKGRAY);
        tvThrow = text("扔出去", 16, Color.WHITE);
        tvThrow.setBackgroundColor(Color.rgb(0x4A, 0x7B, 0xF7));
        tvThrow.setEnabled(throwEnabled);
        buttons.addView(tvCancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(tvThrow, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);

        // After recreation the FragmentManager restores the children by tag; reusing them avoids
        // adding a second pair into the container.
        textFragment = (TextDriftBottleFragment) getChildFragmentManager().findFragmentByTag("text");
        audioFragment = (AudioDriftBottleFragment) getChildFragmentManager().findFragmentByTag("audio");
        // On first creation the text page shows and the voice page is added hidden.
        if (textFragment == null || audioFragment == null) {
            textFragment = TextDriftBottleFragment.newInstance();
            audioFragment = AudioDriftBottleFragment.newInstance();
            getChildFragmentManager().beginTransaction()
                    .add(pages.getId(), textFragment, "text")
                    .add(pages.getId(), audioFragment, "audio")
                    .hide(audioFragment)
                    .commit();
        } else {
            // Re-syncs audioSelected, the tab colours and the visible page with the saved choice.
            selectPage(savedInstanceState != null && savedInstanceState.getBoolean(KEY_AUDIO_SELECTED));
        }
        tvTextTab.setOnClickListener(v -> selectPage(false));
        tvAudioTab.setOnClickListener(v -> selectPage(true));
        tvCancel.setOnClickListener(v -> {
            dismissAllowingStateLoss();
            if (throwBottleListener != null) {
                throwBottleListener.onCancelClicked();
            }
        });
        tvThrow.setOnClickListener(v -> {
            if (throwBottleListener == null) {
                return;
            }
            // Throw reads from the visible page only: e.g. with the voice tab chosen, any typed
            // text is ignored.
            if (audioSelected) {
                // Not dismissed here; the caller closes the dialog once the throw succeeds, and
                // can use setThrowEnabled in the meantime.
                throwBottleListener.onThrowAudioClicked(audioFragment.getAudioPath(), audioFragment.getDuration());
            } else {
                throwBottleListener.onThrowTextClicked(textFragment.getContent());
            }
        });
        return root;
    }

    public final void selectPage(boolean audio) {
        audioSelected = audio;
        tvTextTab.setTextColor(audio ? Color.GRAY : Color.BLACK);
        tvAudioTab.setTextColor(audio ? Color.BLACK : Color.GRAY);
        // Hides the other page and shows the chosen one in one transaction.
        getChildFragmentManager().beginTransaction()
                .hide(audio ? textFragment : audioFragment)
                .show(audio ? audioFragment : textFragment)
                .commit();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // pagesId stays 0 until onCreateView has run, so no id is saved for a dialog whose view
        // was never built.
        if (pagesId != 0) {
            outState.putInt(KEY_PAGES_ID, pagesId);
        }
        outState.putBoolean(KEY_AUDIO_SELECTED, audioSelected);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Outside taps no longer close the sheet, and the window takes the full screen width with
        // a height that fits its content.
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public final TextView text(String content, int sizeSp, int color) {
        TextView view = new TextView(getContext());
        // Null or empty content shows as an empty string.
        view.setText(TextUtils.isEmpty(content) ? "" : content);
        view.setTextSize(sizeSp);
        view.setTextColor(color);
        view.setGravity(Gravity.CENTER);
        int pad = SizeUtils.dp2px(8);
        view.setPadding(pad, pad, pad, pad);
        return view;
    }
}
