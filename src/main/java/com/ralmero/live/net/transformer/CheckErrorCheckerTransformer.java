/*
 * Wraps ErrorCheckerTransformer with two recovery steps so that some errors become ordinary items.
 * Before the check, a NoContentException is replaced by one empty BaseResponse, which the checker
 * then judges like any reply. After the check, an ErrorResumeNextException becomes one Optional
 * holding its errorResponse and an ErrorContain with its code and message, which BaseObserver
 * hands to onResultWithError rather than onFailure. All other errors pass on unchanged.
 */
package com.ralmero.live.net.transformer;

import com.ralmero.live.net.BaseResponse;
import com.ralmero.live.net.Optional;
import com.ralmero.live.net.exception.type.ErrorResumeNextException;
import com.ralmero.live.net.exception.type.NoContentException;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.annotations.NonNull;

/**
 * 解析结构,只检查网络错误,业务错误
 */
public class CheckErrorCheckerTransformer<Z extends BaseResponse.ErrorResponse> implements ObservableTransformer<BaseResponse<Z>, Optional<Z>> {
    @Override
    public ObservableSource<Optional<Z>> apply(@NonNull Observable<BaseResponse<Z>> upstream) {
        return upstream
                .onErrorResumeNext(throwable -> {
                    if (throwable instanceof NoContentException) {
                        // The substitute response is emitted once and then completes, so the
                        // stream still ends normally.
                        return Observable.<BaseResponse<Z>>create(emitter -> {
                            BaseResponse<Z> response = new BaseResponse<>();
                            emitter.onNext(response);
                            emitter.onComplete();
                        });
                    }
                    return Observable.error(throwable);
                })
                .compose(new ErrorCheckerTransformer<>())
                .onErrorResumeNext(throwable -> {
                    if (throwable instanceof ErrorResumeNextException) {
                        return Observable.<Optional<Z>>create(emitter -> {
                            Optional optional;
                            // If building the Optional throws, an empty one is used so the error
                            // code and message still reach the observer.
                            try {
                                optional = new Optional<>(((ErrorResumeNextException) throwable).errorResponse);
                            } catch (Exception e) {
                                optional = new Optional<>(null);
                            }
                            ErrorResumeNextException errorResumeNextException = (ErrorResumeNextException) throwable;
                            optional.setErrorContain(new Optional.ErrorContain(errorResumeNextException.code, errorResumeNextException.message));
                            emitter.onNext(optional);
                            emitter.onComplete();
                        });
                    }
                    return Observable.error(throwable);
                });
    }
}
