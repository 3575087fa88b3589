/*
 * PIN-style input that shows a row of TextView slots from its layout, driven by a focused
 * EditText, and draws an underline under each slot plus a blinking cursor. On each text change the
 * first N slots are masked, the cursor moves to slot N, and the listener is told whether every
 * slot is filled. onLayout measures the slot width and spacing that dispatchDraw needs. A
 * main-thread Handler drives both the 500 ms cursor blink and a keyboard request 300 ms after
 * attach; detaching removes the watcher and every pending callback.
 */
package com.ralmero.live.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.KeyboardUtils;
import com.ralmero.live.R;

public class PasswordEditText extends FrameLayout {
    public static final String TAG = "PasswordEditText";
    public static final long BLINK_DELAY = 500;
    public static final String MASK_CHAR = "●";
    public int contentWidth;
    public int contentHeight;
    public int itemMargin;
    public int itemWidth;
    public Paint paint;
    public LinearLayout textContainer;
    public EditText editText;
    public int strokeWidth;
    /**
     * Shared by the blink and keyboard runnables; it runs on the main looper, so their invalidate
     * and keyboard calls happen on the UI thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    public boolean cursorVisible;
    public int cursorPosition;
    public int cursorHeight;
    public PasswordListener passwordListener;

    public PasswordEditText(@NonNull Context context) {
        this(context, null);
    }

    public PasswordEditText(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Before the first layout these sizes are still 0, so nothing extra is drawn.
        if (contentWidth <= 0 || contentHeight <= 0) {
            return;
        }
        paint.setColor(Color.parseColor("#4D2F3444"));
        for (int i = 0; i < textContainer.getChildCount(); i++) {
            float start = (itemWidth + itemMargin) * i;
            // Half the stroke width is subtracted so the whole line sits inside the bottom of the
            // content area.
            float y = getPaddingTop() + contentHeight - (strokeWidth >> 1);
            canvas.drawLine(start, y, start + itemWidth, y, paint);
        }
        if (cursorVisible) {
            paint.setColor(Color.parseColor("#2F3444"));
            // The cursor's x is the centre of slot cursorPosition: with itemWidth 40 and
            // itemMargin 12, position 2 gives 2*52 + 20 = 124. k centres a cursor of cursorHeight
            // within the view's full height.
            float j = cursorPosition * (itemWidth + itemMargin) + (itemWidth >> 1);
            float k = (getHeight() - cursorHeight) >> 1;
            canvas.drawLine(j, k, j, k + cursorHeight, paint);
        }
    }

    public PasswordEditText(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        strokeWidth = dpToPx(1);
        //画笔初始化
        paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        paint.setStrokeWidth(strokeWidth);
        //视图初始化
        initViews();
    }

    public String getPassword() {
        Editable text = editText.getText();
        // Returns null only when the EditText has no Editable; getPasswordLength maps both null
        // and empty to 0.
        return text == null ? null : text.toString();
    }

    public int getPasswordLength() {
        String password = getPassword();
        return TextUtils.isEmpty(password) ? 0 : password.length();
    }

    public void clearPassword() {
        editText.setText(null);
    }

    public final void scheduleBlink() {
        handler.postDelayed(blinkRunnable, BLINK_DELAY);
    }

    public final int dpToPx(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    public void showKeyboard() {
        KeyboardUtils.hideSoftInput(editText);
    }

    public final void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.common_password_edit_text, this);
        editText = findViewById(R.id.edit_text);
        editText.requestFocus();
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        textContainer = findViewById(R.id.text_container);
    }

    public final void restartBlink() {
        invalidate();
        // Clearing all handler messages also drops a keyboard request that is still pending; the
        // next blink toggle then comes a full 500 ms later.
        handler.removeCallbacksAndMessages(null);
        scheduleBlink();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        editText.addTextChangedListener(textWatcher);
        scheduleBlink();
        scheduleShowKeyboard();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        editText.removeTextChangedListener(textWatcher);
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        // Example: a content height of 50 px gives a 30 px cursor.
        cursorHeight = contentHeight * 3 / 5;
        // Slot spacing is read from the second child's left margin, so the container needs at
        // least two children. The slot width shares out what remains after the gaps: 300 px across
        // 6 slots with a 12 px margin gives (300 - 60) / 6 = 40.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) textContainer.getChildAt(1).getLayoutParams();
        itemMargin = layoutParams.leftMargin;
        itemWidth = (contentWidth - itemMargin * (textContainer.getChildCount() - 1)) / textContainer.getChildCount();
    }

    public TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            char[] chars = TextUtils.isEmpty(s) ? null : s.toString().toCharArray();
            int len = chars == null ? 0 : chars.length;
            for (int i = 0; i < textContainer.getChildCount(); i++) {
                TextView childAt = (TextView) textContainer.getChildAt(i);
                // Text longer than the slot count fills every slot, but cursorPosition then
                // exceeds the count, so complete stays false.
                if (i < len) {
                    childAt.setText(MASK_CHAR);
                } else {
                    childAt.setText(null);
                }
            }
            cursorPosition = len;
            restartBlink();
            if (passwordListener != null) {
                passwordListener.onPasswordChange(cursorPosition == textContainer.getChildCount());
            }
        }
    };

    public Runnable blinkRunnable = new Runnable() {
        @Override
        public void run() {
            // Each run toggles the cursor and posts itself again, so the blink continues until the
            // handler is cleared on detach or in restartBlink.
            cursorVisible = !cursorVisible;
            invalidate();
            scheduleBlink();
        }
    };
    public Runnable showKeyboardRunnable = new Runnable() {
        @Override
        public void run() {
            KeyboardUtils.showSoftInput(editText);
        }
    };

    public final void scheduleShowKeyboard() {
        handler.postDelayed(showKeyboardRunnable, 300);
    }

    public void setPasswordListener(PasswordListener listener) {
        this.passwordListener = listener;
    }

    public interface PasswordListener {
        void onPasswordChange(boolean complete);
    }
}
