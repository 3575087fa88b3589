/*
 * Bridges requests that arrive wrapped in Optional to simpler subclass callbacks. onNext unwraps
 * the value for onCatchNext. Each Throwable passes through ExceptionEngine before the subclass's
 * onError(ErrorException) sees it.
 */
package com.ralmero.baselib.net.observer;

import android.content.Context;

import com.ralmero.baselib.net.Optional;
import com.ralmero.baselib.net.exception.ErrorException;
import com.ralmero.baselib.net.exception.ExceptionEngine;
import com.ralmero.baselib.net.exception.type.AppException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Hands each Optional's value to onCatchNext; a failure of the stream, or an exception thrown by
 * onCatchNext, reaches onError as an ErrorException.
 */
public abstract class BaseObserver<T> implements Observer<Optional<T>> {
    protected Context context;

    public BaseObserver(Context context) {
        this.context = context;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(Optional<T> t) {
        try {
            onCatchNext(t.getValue());
        } catch (Exception e) {
            e.printStackTrace();
            // Goes through the Throwable overload, so the AppException is also converted by
            // ExceptionEngine; the stream itself is not ended here.
            onError(new AppException(e.toString()));
        }
    }

    @Override
    public void onError(Throwable e) {
        try {
            // Resolves to the ErrorException overload; anything the subclass handler throws is
            // only printed, not rethrown.
            onError(ExceptionEngine.handleException(e));
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    @Override
    public void onComplete() {
    }

    public abstract void onCatchNext(T t) throws Exception;

    public abstract void onError(ErrorException e);
}
