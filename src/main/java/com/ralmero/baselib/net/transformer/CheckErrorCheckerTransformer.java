/*
 * Turns a stream of BaseResponse into a stream of Optional, converting two kinds of failure into
 * ordinary items. A NoContentException from upstream is replaced by a single empty BaseResponse,
 * which then goes through ErrorCheckerTransformer like any other response. An
 * ErrorResumeNextException raised after that check is replaced by one Optional carrying the
 * response data, if it can be read, plus the error code and message. Every other error passes
 * through unchanged, and the context field only decides which ErrorCheckerTransformer constructor
 * is used.
 */
package com.ralmero.baselib.net.transformer;

import android.content.Context;

import com.ralmero.baselib.net.BaseResponse;
import com.ralmero.baselib.net.Optional;
import com.ralmero.baselib.net.exception.type.ErrorResumeNextException;
import com.ralmero.baselib.net.exception.type.NoContentException;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.annotations.NonNull;

public class CheckErrorCheckerTransformer<T> implements ObservableTransformer<BaseResponse<T>, Optional<T>> {
    /**
     * Stays null when the no-argument constructor is used; apply reads it on each call to pick the
     * branch below.
     */
    public Context context;


    public CheckErrorCheckerTransformer(Context context) {
        this.context = context;
    }


    public CheckErrorCheckerTransformer() {
    }

    @NonNull
    @Override
    public ObservableSource<Optional<T>> apply(@NonNull Observable<BaseResponse<T>> upstream) {

        // This runs before the error check, so the empty response produced here is inspected by
        // ErrorCheckerTransformer rather than reaching subscribers raw.
        Observable<BaseResponse<T>> observable = upstream.onErrorResumeNext((Throwable throwable) -> {
            if (throwable instanceof NoContentException) {
                // switchOnNext over a source that emits one inner Observable and then completes
                // yields exactly that inner stream: one new BaseResponse, then completion.
                return Observable.switchOnNext(observer -> {
                    observer.onNext(Observable.create(emitter -> {
                        BaseResponse<T> baseResponse = new BaseResponse<>();
                        emitter.onNext(baseResponse);
                        emitter.onComplete();
                    }));
                    observer.onComplete();
                });

            } else {
                return Observable.error(throwable);
            }
        });

        // Both branches are identical except for the ErrorCheckerTransformer constructor they use,
        // so a change to one branch must be copied to the other.
        if (context == null) {
            return observable.compose(new ErrorCheckerTransformer<T>()).onErrorResumeNext(throwable -> {
                //将错误包装为带错误信息的Optional
                if (throwable instanceof ErrorResumeNextException) {
                    return Observable.switchOnNext(observer -> {
                        observer.onNext(Observable.create(emitter -> {
                            Optional<T> optional;
                            ErrorResumeNextException exception = ((ErrorResumeNextException) throwable);
                            // The cast to T is unchecked after erasure, so the catch handles
                            // failures reading exception.response.data, such as a null response,
                            // by falling back to an Optional holding null; the error code and
                            // message are attached either way.
                            try {
                                optional = new Optional<>((T) exception.response.data);
                            } catch (Exception e) {
                                optional = new Optional<>(null);
                            }
                            optional.setError(new Optional.ErrorContain(exception.errorCode, exception.message));
                            emitter.onNext(optional);
                            emitter.onComplete();
                        }));
                        observer.onComplete();
                    });

                } else {
                    return Observable.error(throwable);
                }
            });
        } else {
            return observable.compose(new ErrorCheckerTransformer<T>(context)).onErrorResumeNext(throwable -> {
                //将错误包装为带错误信息的Optional
                if (throwable instanceof ErrorResumeNextException) {
                    return Observable.switchOnNext(observer -> {
                        observer.onNext(Observable.create(emitter -> {
                            Optional<T> optional;
                            ErrorResumeNextException exception = ((ErrorResumeNextException) throwable);
                            try {
                                optional = new Optional<>((T) exception.response.data);
                            } catch (Exception e) {
                                optional = new Optional<>(null);
                            }
                        optional.setError(new Optional.ErrorContain(exception.errorCode, exception.message));
                        emitter.onNext(optional);
                        emitter.onComplete();
                        }));
                        observer.onComplete();
                    });

                } else {
                    return Observable.error(throwable);
                }
            });
        }
    }

}
