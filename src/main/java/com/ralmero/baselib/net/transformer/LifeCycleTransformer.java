/*
 * Binds an Observable to the lifecycle of the screen object it is given, so the stream ends when
 * that object reaches a chosen destroy event. The constructor classifies the target once into a
 * type code, and apply switches on that code to cast the target and compose its bindUntilEvent.
 * With destroy true, fragments, dialog fragments and bottom sheets end at DESTROY_VIEW instead of
 * DESTROY, while activities always end at DESTROY. Null or unrecognised targets leave the stream
 * untouched.
 */
package com.ralmero.baselib.net.transformer;

import com.ralmero.baselib.base.BaseBottomSheet;
import com.trello.rxlifecycle3.android.ActivityEvent;
import com.trello.rxlifecycle3.android.FragmentEvent;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;
import com.trello.rxlifecycle3.components.support.RxDialogFragment;
import com.trello.rxlifecycle3.components.support.RxFragment;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.annotations.NonNull;

public class LifeCycleTransformer<T, V> implements ObservableTransformer<T, T> {

    private static final int ACTIVITY = 0;
    private static final int FRAGMENT = 1;
    private static final int DIALOG_FRAGMENT = 2;
    /**
     * 底部弹窗
     */
    private static final int BOTTOM_SHEET = 3;
    private static final int FRAGMENT_VIEW = 4;
    private static final int DIALOG_FRAGMENT_VIEW = 5;
    private static final int BOTTOM_SHEET_VIEW = 6;

    public V target;
    /**
     * One of the constants above, or -1 when no binding applies; it is fixed at construction, so
     * replacing target later does not change which cast apply performs.
     */
    public int lifeCycleType;

    public LifeCycleTransformer(V target) {
        this(target, true);
    }

    public LifeCycleTransformer(V target, boolean destroy) {
        // instanceof is false for null, so the else branch below also yields -1 for a null target.
        if (target == null) {
            lifeCycleType = -1;
        }
        // The checks run in this order and the first match wins.
        if (target instanceof RxAppCompatActivity) {
            lifeCycleType = ACTIVITY;
        } else if (target instanceof RxFragment) {
            lifeCycleType = destroy ? FRAGMENT_VIEW : FRAGMENT;
        } else if (target instanceof RxDialogFragment) {
            lifeCycleType = destroy ? DIALOG_FRAGMENT_VIEW : DIALOG_FRAGMENT;
        } else if (target instanceof BaseBottomSheet) {
            lifeCycleType = destroy ? BOTTOM_SHEET_VIEW : BOTTOM_SHEET;
        } else {
            lifeCycleType = -1;
        }
        this.target = target;
    }


    /**
     * Uses destroy = true, so fragments, dialog fragments and bottom sheets bind to DESTROY_VIEW.
     */
    public static <T, V> LifeCycleTransformer<T, V> of(V target) {
        return new LifeCycleTransformer<>(target);
    }

    @NonNull
    @Override
    public Observable<T> apply(@NonNull Observable<T> upstream) {
        switch (lifeCycleType) {
            case -1:
                break;
            case FRAGMENT_VIEW:
                return upstream.compose(((RxFragment) target).<T>bindUntilEvent(FragmentEvent.DESTROY_VIEW));

            case DIALOG_FRAGMENT_VIEW:
                return upstream.compose(((RxDialogFragment) target).<T>bindUntilEvent(FragmentEvent.DESTROY_VIEW));

            case BOTTOM_SHEET_VIEW:
                return upstream.compose(((BaseBottomSheet) target).<T>bindUntilEvent(FragmentEvent.DESTROY_VIEW));

            case FRAGMENT:
                return upstream.compose(((RxFragment) target).<T>bindUntilEvent(FragmentEvent.DESTROY));

            case DIALOG_FRAGMENT:
                return upstream.compose(((RxDialogFragment) target).<T>bindUntilEvent(FragmentEvent.DESTROY));

            case BOTTOM_SHEET:
                return upstream.compose(((BaseBottomSheet) target).<T>bindUntilEvent(FragmentEvent.DESTROY));

            case ACTIVITY:
                return upstream.compose(((RxAppCompatActivity) target).<T>bindUntilEvent(ActivityEvent.DESTROY));
        }
        // Reached for -1 and for any value with no case of its own, returning the stream unbound.
        return upstream;
    }
}
