/*
 * Scrollable emoji panel. The constructor lays out a seven-column grid holding each entry of
 * EMOJIS followed by one delete cell. Each tap hands that cell's key to the listener given to
 * setEmoticonSelectedListener, and the delete cell reports DELETE instead of its displayed glyph.
 */
package com.dalmelia.ui.emoji;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.GridLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * 表情面板：一格一个表情（Unicode），最后一格删除（"/DEL"）
 */
public class EmoticonPickerView extends ScrollView {

    public static final String DELETE = "/DEL";
    private static final String[] EMOJIS = {
            "\uD83D\uDE00", "\uD83D\uDE02", "\uD83D\uDE0A", "\uD83D\uDE0D", "\uD83D\uDE18", "\uD83D\uDE1C",
            "\uD83D\uDE0E", "\uD83D\uDE22", "\uD83D\uDE2D", "\uD83D\uDE21", "\uD83D\uDE31", "\uD83D\uDE34",
            "\uD83D\uDC4D", "\uD83D\uDC4F", "\uD83D\uDE4F", "\uD83C\uDF39", "\u2764\uFE0F", "\uD83C\uDF89",
            "\uD83C\uDF81", "\uD83D\uDC8B"};
    private static final int COLUMNS = 7;

    private IEmoticonSelectedListener listener;

    public EmoticonPickerView(Context context) {
        this(context, null);
    }

    public EmoticonPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        GridLayout grid = new GridLayout(context);
        grid.setColumnCount(COLUMNS);
        // Cell width is a seventh of the screen width and height is three quarters of it. For
        // example, 1080 px gives 154 px wide cells (integer division) and a 115 px height.
        int cell = getResources().getDisplayMetrics().widthPixels / COLUMNS;
        // The loop runs one step past the last index, and that extra index becomes the delete
        // cell. The 20 entries therefore give 21 cells, three full rows of seven.
        for (int i = 0; i <= EMOJIS.length; i++) {
            final String key = i < EMOJIS.length ? EMOJIS[i] : DELETE;
            TextView item = new TextView(context);
            item.setText(i < EMOJIS.length ? key : "\u232B");
            item.setTextSize(24);
            item.setGravity(Gravity.CENTER);
            item.setMinimumWidth(cell);
            item.setMinimumHeight(cell * 3 / 4);
            // The listener is read when the tap happens, so one set after construction still gets
            // taps. Taps made while none is set are dropped.
            item.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onEmojiSelected(key);
                }
            });
            grid.addView(item);
        }
        addView(grid);
    }

    public void setEmoticonSelectedListener(IEmoticonSelectedListener listener) {
        this.listener = listener;
    }
}
