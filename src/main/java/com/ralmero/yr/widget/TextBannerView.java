/*
 * Rotates a copied list of lines through one TextView using a self-rescheduling Runnable. setDatas
 * resets to the first line. startBanner clears any pending tick, sets running and posts nextLine
 * after INTERVAL; each tick advances position and reposts itself while running. stopBanner, also
 * called on detach, clears the flag and the pending tick.
 */
package com.ralmero.yr.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import com.superluo.textbannerlibrary.ITextBannerItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * One-line notice banner: shows its lines in turn, INTERVAL ms each, while started. A tap hands
 * the line on show and its index to the listener.
 */
public class TextBannerView extends AppCompatTextView {
    public static final long INTERVAL = 3000;

    public List<String> datas = new ArrayList<>();
    public int position;
    public boolean running;
    public ITextBannerItemClickListener itemClickListener;
    /**
     * Wraps with modulo: e.g. with 3 lines, position goes 0, 1, 2, 0. It stops rescheduling once
     * stopped or when the list is empty.
     */
    public final Runnable nextLine = new Runnable() {
        @Override
        public void run() {
            if (!running || datas.isEmpty()) {
                return;
            }
            position = (position + 1) % datas.size();
            setText(datas.get(position));
            postDelayed(this, INTERVAL);
        }
    };

    public TextBannerView(Context context) {
        this(context, null);
    }

    public TextBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.END);
        setGravity(Gravity.CENTER_VERTICAL);
        setOnClickListener(v -> {
            if (itemClickListener != null && !datas.isEmpty()) {
                itemClickListener.onItemClick(datas.get(position), position);
            }
        });
    }

    public void setDatas(List<String> datas) {
        // Copies the list so later changes by the caller do not shift the banner; null becomes an
        // empty list.
        this.datas = datas == null ? new ArrayList<>() : new ArrayList<>(datas);
        position = 0;
        setText(this.datas.isEmpty() ? "" : this.datas.get(0));
    }

    public void setItemOnClickListener(ITextBannerItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void startBanner() {
        // Stopping first keeps a second start from posting a duplicate tick, which would double
        // the pace.
        stopBanner();
        running = true;
        postDelayed(nextLine, INTERVAL);
    }

    public void stopBanner() {
        running = false;
        removeCallbacks(nextLine);
    }

    @Override
    protected void onDetachedFromWindow() {
        stopBanner();
        super.onDetachedFromWindow();
    }
}
