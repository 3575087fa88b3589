/*
 * Builds the standard remote call pipeline: errors are retried through
 * RemoteHostErrorRetryFunction, work is subscribed on the IO scheduler and observed on the main
 * thread, and responses and errors are then converted through CheckErrorCheckerTransformer, which
 * receives the context when one was given.
 */
package com.ralmero.baselib.net.transformer;

import android.content.Context;

import com.ralmero.baselib.net.BaseResponse;
import com.ralmero.baselib.net.Optional;
import com.ralmero.baselib.net.function.RemoteHostErrorRetryFunction;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.annotations.NonNull;

public class RemoteTransformer<T> implements ObservableTransformer<BaseResponse<T>, Optional<T>> {
    public Context context;

    public RemoteTransformer(Context context) {
        this.context = context;
    }

    public RemoteTransformer() {
    }

    @NonNull
    @Override
    public ObservableSource<Optional<T>> apply(@NonNull Observable<BaseResponse<T>> upstream) {
        // Because the scheduler switch comes before the error check, ErrorCheckerTransformer's
        // map, its token saving and its EventBus posts run on the main thread.
        Observable<BaseResponse<T>> observable = upstream.retryWhen(new RemoteHostErrorRetryFunction()).compose(new SchedulerTransformer<BaseResponse<T>>());
        if (context == null) {
            return observable.compose(new CheckErrorCheckerTransformer<T>());
        } else {
            return observable.compose(new CheckErrorCheckerTransformer<T>(context));

        }
    }
}
