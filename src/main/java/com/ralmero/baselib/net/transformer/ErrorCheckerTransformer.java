/*
 * Maps each BaseResponse to an Optional of its data, or to a BusinessException when the status is
 * non-zero. A failing status is first passed to dispatchError, which posts an EventBus event for
 * the two codes it knows. Any non-empty token in the response is stored through UserManager
 * whether or not the status failed. observeOptional is a separate helper that wraps a ready
 * Optional in an Observable.
 */
package com.ralmero.baselib.net.transformer;

import android.content.Context;
import android.text.TextUtils;

import com.ralmero.baselib.base.UserManager;
import com.ralmero.baselib.event.DisableAccountEvent;
import com.ralmero.baselib.net.BaseResponse;
import com.ralmero.baselib.net.Optional;
import com.ralmero.baselib.net.event.TokenErrorEvent;
import com.ralmero.baselib.net.exception.YzError;
import com.ralmero.baselib.net.exception.type.BusinessException;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.Function;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;

public class ErrorCheckerTransformer<T> implements ObservableTransformer<BaseResponse<T>, Optional<T>> {

    /**
     * Holds the context weakly so this transformer does not keep it alive; null when the
     * no-argument constructor is used.
     */
    public WeakReference<Context> contextRef;

    public ErrorCheckerTransformer(Context context) {
        contextRef = new WeakReference<>(context);
    }


    public ErrorCheckerTransformer() {
    }

    @Override
    public Observable<Optional<T>> apply(Observable<BaseResponse<T>> upstream) {
        return upstream.map(new Function<BaseResponse<T>, Optional<T>>() {
            @Override
            public Optional<T> apply(BaseResponse<T> baseResponse) throws Exception {
                // Only read when message is non-null, and then it has already been replaced by the
                // status.
                int errorCode = -1;
                String message = null;
                if (baseResponse.status != 0) {
                    //错误
                    message = baseResponse.msg == null ? YzError.DEFAULT_MESSAGE : baseResponse.msg;
                    errorCode = baseResponse.status;
                    dispatchError(baseResponse.status, message);

                }
                // Runs before the exception is thrown, so a token sent along with an error
                // response is still saved.
                if (!TextUtils.isEmpty(baseResponse.token)) {
                    UserManager.setToken(baseResponse.token);
                }
                // message is the error flag, as it is assigned only in the non-zero status branch.
                // Example: status 96 with msg null gives message YzError.DEFAULT_MESSAGE, a
                // TokenErrorEvent is posted, and BusinessException(96, that message) is thrown.
                if (message != null) {
                    try {
                        throw new BusinessException(errorCode, message);
                    } catch (BusinessException e) {
                        // Exceptions.propagate lets the exception leave the map function, wrapping
                        // it in a RuntimeException only if it is checked; map then ends the stream
                        // with onError.
                        throw Exceptions.propagate(e);
                    }
                }else {
                    return new Optional(baseResponse.data);
                }
            }
        });

    }

    /**
     * 处理错误信息，回调接口
     *
     * @param errorCode   Http请求的对应错误码
     * @param errorString http请求对应的错误信息
     */
    public final void dispatchError(int errorCode, String errorString) {
        //错误统一码，已知错误为96
        if (errorCode == 96) {
            // Posted inside map, before the exception is thrown and the stream ends.
            EventBus.getDefault().post(new TokenErrorEvent());
        } else if (errorCode == 104) {
            EventBus.getDefault().post(new DisableAccountEvent(errorString));
        }

    }


    /**
     * Each subscription emits the given Optional once and then completes.
     */
    public static <T> Observable<Optional<T>> observeOptional(final Optional<T> optional) {
        return Observable.create(emitter -> {
            try {
                emitter.onNext(optional);
                emitter.onComplete();
            } catch (Exception e) {
                emitter.onError(e);
            }
        });
    }
}
