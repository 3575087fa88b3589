/*
 * Moves subscription work to the IO scheduler and delivers items on the Android main thread.
 */
package com.ralmero.baselib.net.transformer;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.schedulers.Schedulers;

public class SchedulerTransformer<T>  implements ObservableTransformer<T, T> {

    public static <T> SchedulerTransformer<T> create() {
        return new SchedulerTransformer<>();
    }

    @NonNull
    @Override
    public Observable<T> apply(@NonNull Observable<T> upstream) {
        // subscribeOn sets where the upstream work starts, while observeOn moves only the
        // operators after it onto the main thread.
        return upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());

    }
}
