package com.ralmero.baselib.net.function;

import com.ralmero.baselib.net.AppConfig;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

/**
 * retryWhen handler of the remote calls: a request that failed because the host could not be
 * reached is tried again after a short delay, up to AppConfig.maxRetry times; any other error ends
 * the stream as it is.
 */
public class RemoteHostErrorRetryFunction implements Function<Observable<Throwable>, ObservableSource<?>> {

    private static final long RETRY_DELAY_MILLIS = 1000;

    private int retryCount;

    @Override
    public ObservableSource<?> apply(Observable<Throwable> errors) {
        return errors.flatMap(throwable -> {
            boolean hostError = throwable instanceof ConnectException
                    || throwable instanceof UnknownHostException
                    || throwable instanceof SocketTimeoutException;
            if (hostError && ++retryCount <= AppConfig.maxRetry) {
                return Observable.timer(RETRY_DELAY_MILLIS, TimeUnit.MILLISECONDS);
            }
            return Observable.error(throwable);
        });
    }
}
