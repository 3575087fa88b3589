/*
 * Stand-in for XPopup's BasePopupView (com.github.li-xiaojun:XPopup, not served): a popup shown
 * as an overlay over the activity's content, its content (getImplLayoutId, inflated once, then
 * onCreate) centred on a dimmed backdrop. A tap on the backdrop dismisses it (and with
 * isClickThrough also reaches the views under it); the back key dismisses it unless the
 * callback's onBackPressed keeps it. The XPopupCallback hears onCreated, beforeShow, onShow and
 * onDismiss as they happen.
 */
package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public abstract class BasePopupView extends FrameLayout {
    private static final int SHADOW_COLOR = 0x7F000000;

    public PopupInfo popupInfo = new PopupInfo();
    private boolean mCreated;
    private boolean mShowing;

    public BasePopupView(Context context) {
        super(context);
        setBackgroundColor(SHADOW_COLOR);
        setFocusableInTouchMode(true);
    }

    /** The layout of the popup's content; 0 when a subclass builds its content itself. */
    protected int getImplLayoutId() {
        return 0;
    }

    /** Called once, after the content is in place: find and set up its views here. */
    protected void onCreate() {
    }

    protected void onShow() {
    }

    protected void onDismiss() {
    }

    public boolean isShow() {
        return mShowing;
    }

    public BasePopupView show() {
        if (mShowing) {
            return this;
        }
        Activity activity = activityOf(getContext());
        if (activity == null || activity.isFinishing()) {
            return this;
        }
        if (!mCreated) {
            mCreated = true;
            if (getImplLayoutId() != 0) {
                View content = LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this, false);
                LayoutParams lp = (LayoutParams) content.getLayoutParams();
                if (lp.gravity == LayoutParams.UNSPECIFIED_GRAVITY) {
                    lp.gravity = Gravity.CENTER;
                }
                addView(content, lp);
            }
            onCreate();
            if (popupInfo.xPopupCallback != null) {
                popupInfo.xPopupCallback.onCreated();
            }
        }
        if (popupInfo.xPopupCallback != null) {
            popupInfo.xPopupCallback.beforeShow();
        }
        ViewGroup host = activity.findViewById(android.R.id.content);
        host.addView(this, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mShowing = true;
        requestFocus();
        onShow();
        if (popupInfo.xPopupCallback != null) {
            popupInfo.xPopupCallback.onShow();
        }
        return this;
    }

    public void dismiss() {
        if (!mShowing) {
            return;
        }
        mShowing = false;
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        onDismiss();
        if (popupInfo.xPopupCallback != null) {
            popupInfo.xPopupCallback.onDismiss();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() != MotionEvent.ACTION_DOWN) {
            return true;
        }
        Rect rect = new Rect();
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).getHitRect(rect);
            if (rect.contains((int) event.getX(), (int) event.getY())) {
                return true;
            }
        }
        dismiss();
        return !popupInfo.isClickThrough;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() != KeyEvent.KEYCODE_BACK) {
            return super.dispatchKeyEvent(event);
        }
        if (event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled()) {
            boolean kept = popupInfo.xPopupCallback != null && popupInfo.xPopupCallback.onBackPressed();
            if (!kept) {
                dismiss();
            }
        }
        return true;
    }

    private static Activity activityOf(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
