/*
 * Moves subscription, and so the upstream work, onto the RxJava io scheduler and delivers every
 * event on the Android main thread; create is a factory equal to the constructor.
 */
package com.ralmero.live.net.transformer;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.schedulers.Schedulers;

/**
 * 线程切换
 */
public class SchedulerTransformer<T> implements ObservableTransformer<T,  T> {

    @Override
    public Observable<T> apply(@NonNull Observable<T> upstream) {
        return upstream
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static <T> SchedulerTransformer<T> create() {
        return new SchedulerTransformer<>();
    }
}
