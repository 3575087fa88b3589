/*
 * Detects when the soft keyboard shows or hides by watching the visible window frame of an
 * activity's root content view on every global layout pass. The constructor registers
 * layoutListener, and each pass runs checkKeyboard, which compares the frame height with
 * prevHeight and fullHeight to decide which listener callback to fire. fullHeight is only captured
 * when setRecordFullHeight(true) has been called before the relevant layout pass; until then
 * height changes are ignored. Call release to detach the layout listener and drop the callback.
 */
package com.ralmero.baselib.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.blankj.utilcode.util.SizeUtils;

/**
 * 软键盘状态工具类
 */

public class KeyBordStateUtil {

    public View contentView;//contentView是整个视窗界面

    public boolean hasNavBar;//是否有虚拟按键

    public boolean recordFullHeight;

    public int prevHeight;

    public int fullHeight;

    public onKeyBordStateListener listener;

    public KeyBordStateUtil(Activity context, boolean hasNavBar) {
        this.hasNavBar = hasNavBar;
        // Takes the first child of android.R.id.content, which is the view set by setContentView,
        // so content must already be set or the next line fails on null. layoutListener is already
        // non-null here because instance field initializers run before the constructor body, even
        // though it is declared further down.
        contentView = ((ViewGroup) context.findViewById(android.R.id.content)).getChildAt(0);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    public KeyBordStateUtil(Activity context) {
        // Same as the other constructor, but hasNavBar stays false, so no navigation bar height is
        // ever subtracted.
        contentView = ((ViewGroup) context.findViewById(android.R.id.content)).getChildAt(0);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    public void setListener(onKeyBordStateListener listener){
        this.listener = listener;
    }

    public ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            checkKeyboard();
        }
    };

    public final void checkKeyboard() {
        Rect bounds = new Rect();
        contentView.getWindowVisibleDisplayFrame(bounds);
        int newHeight = bounds.height();
        // The first layout pass only seeds prevHeight, and no callback fires.
        if (prevHeight == 0) {
            prevHeight = newHeight;
            return;
        }

        // fullHeight is taken once, on the first pass after seeding while recording is on, and
        // from then on it counts as the keyboard-hidden height.
        if (fullHeight == 0 && recordFullHeight) {
            fullHeight = newHeight;
        }

        if (prevHeight != newHeight) {

            // With no recorded full height the change is dropped and prevHeight is not updated, so
            // the same difference is seen again on the next pass.
            if (fullHeight == 0) {
                return;
            }
            prevHeight = newHeight;

            boolean isKeybordShow = newHeight < fullHeight;
            if (isKeybordShow) {

                int navHeight = 0;
                if (hasNavBar) {
                    navHeight = SizeUtils.dp2px(55);
                }

                // Example: with fullHeight 2000, a new height of 1200 and no nav bar, the result
                // is 800. With a nav bar at density 3, 55dp is 165px, giving |1200 - 1835| = 635.
                int keyboardHeight = Math.abs(prevHeight - (fullHeight - navHeight));

                //回调
                if (listener != null) {
                    listener.onSoftKeyBoardShow(keyboardHeight);
                }
            } else {
                //回调
                if (listener != null) {
                    listener.onSoftKeyBoardHide();
                }
            }

        }

    }

    /**
     * 取消监听
     */
    public void release() {

        if (contentView != null) {
            if (layoutListener != null) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    //noinspection deprecation
                    contentView.getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
                } else {
                    contentView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
                }
            }
        }

        if (listener!=null){
            listener = null;
        }

    }

    public interface onKeyBordStateListener{
        void onSoftKeyBoardShow(int keyboardHeight);
        void onSoftKeyBoardHide();
    }

    public void setRecordFullHeight(boolean recordFullHeight) {
        this.recordFullHeight = recordFullHeight;
    }
}
