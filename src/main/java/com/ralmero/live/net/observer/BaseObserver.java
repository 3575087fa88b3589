/*
 * Adapts an RxJava Observer of Optional results into three callbacks. onNext sends a plain result
 * to onResult, and a result carrying an ErrorContain to onResultWithError. Stream errors and
 * exceptions thrown by those callbacks both end in onFailure as an ErrorException. Subclasses
 * implement onResult and onFailure.
 */
package com.ralmero.live.net.observer;

import com.ralmero.live.net.Optional;
import com.ralmero.live.net.exception.ErrorException;
import com.ralmero.live.net.exception.ExceptionEngine;
import com.ralmero.live.net.exception.type.AppException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public abstract class BaseObserver<T> implements Observer<Optional<T>> {
    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(Optional<T> t) {
        try {
            // A null ErrorContain marks a normal result; a set one comes from a recovered error
            // code.
            if (t.getErrorContain() == null) {
                onResult(t.getNullable());
            } else {
                onResultWithError(t.getNullable(), t.getErrorContain());
            }
        } catch (Exception e) {
            // Exceptions thrown by the callbacks are rerouted through onError so they reach
            // onFailure.
            onError(new AppException(e.toString()));
            e.printStackTrace();
        }
    }

    @Override
    public void onError(Throwable e) {
        try {
            onFailure(ExceptionEngine.toErrorException(e));
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        e.printStackTrace();
    }

    @Override
    public void onComplete() {

    }

    public abstract void onResult(T t) throws Exception;

    /**
     * By default a result that carries an error code is dropped without any further callback.
     */
    public void onResultWithError(T t, Optional.ErrorContain errorContain) throws Exception {
    }

    public abstract void onFailure(ErrorException errorException) throws Exception;
}
