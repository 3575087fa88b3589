/*
 * Turns each BaseResponse into an Optional of its data, or into an error, by checking both the
 * outer code and the status inside data. Codes listed in ErrorResumeNextCode are raised as
 * ErrorResumeNextException for recovery further on; other failures become BusinessException. A 401
 * or 403 also clears the logged-in flag and starts a new login with the stored credentials. The
 * two static helpers wrap an existing Optional in a one-item Observable.
 */
package com.ralmero.live.net.transformer;

import com.ralmero.baselib.base.UserManager;
import com.ralmero.live.helper.YqLoginHelper;
import com.ralmero.live.helper.YzUserManager;
import com.ralmero.live.net.BaseResponse;
import com.ralmero.live.net.Optional;
import com.ralmero.live.net.exception.ErrorResumeNextCode;
import com.ralmero.baselib.net.exception.YzError;
import com.ralmero.live.net.exception.type.BusinessException;
import com.ralmero.live.net.exception.type.ErrorResumeNextException;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableTransformer;
import io.reactivex.exceptions.Exceptions;

/**
 * 返回的错误流 错误判定为 code != 0
 */
public class ErrorCheckerTransformer<Z extends BaseResponse.ErrorResponse> implements ObservableTransformer<BaseResponse<Z>, Optional<Z>> {
    @Override
    public Observable<Optional<Z>> apply(Observable<BaseResponse<Z>> upstream) {
        return upstream.map(response -> {
            // errorCode stays -1 and errorMsg null for a successful reply; a null errorMsg at the
            // end is what decides that no error is thrown.
            int errorCode = -1;
            String errorMsg = null;
            if (response.code != 0) {
                // A nonzero outer code prefers the status and title from data. For example, code 5
                // with null data gives errorCode 5 and msg, or DEFAULT_MESSAGE if msg is null.
                if (response.data != null && response.data.title != null) {
                    errorCode = response.data.status;
                    errorMsg = response.data.title;
                } else {
                    errorCode = response.code;
                    errorMsg = response.msg;
                }
                if (errorMsg == null) {
                    errorMsg = YzError.DEFAULT_MESSAGE;
                }
            } else {
                // With code 0, a data status other than 200 is still a failure, while null data
                // counts as success.
                if (response.data != null && (response.data).status != 200) {
                    errorCode = response.data.status;
                    errorMsg = response.data.title;
                    if (errorMsg == null) {
                        errorMsg = YzError.DEFAULT_MESSAGE;
                    }
                    for (ErrorResumeNextCode value : ErrorResumeNextCode.values()) {
                        if (errorCode == value.code) {
                            throw new ErrorResumeNextException(errorCode, errorMsg, response.data);
                        }
                    }
                }
            }

            // ErrorResumeNextCode values never get here, since they throw above.
            if (errorCode == 401 || errorCode == 403) {
                YzUserManager.setLoggedIn(false);
                if (UserManager.getUid() > 0 && UserManager.getToken() != null) {
                    // The relogin result is not awaited; both listener callbacks are empty and the
                    // BusinessException is thrown regardless.
                    YqLoginHelper.getInstance().login(UserManager.getUid() + "", UserManager.getToken(), UserManager.getImId(), UserManager.getImToken(), new YqLoginHelper.OnLoginStateChangeListener() {
                        @Override
                        public void onLoginSuccess() {
                        }

                        @Override
                        public void onLoginFailed() {
                        }
                    });
                }
            }

            if (errorMsg != null) {
                throw Exceptions.propagate(new BusinessException(errorCode, errorMsg));
            } else {
                return new Optional<>(response.data);
            }
        });
    }


    public static <Z> void emitOptional(Optional<Z> optional, ObservableEmitter<Optional<Z>> emitter) throws Exception {
        try {
            emitter.onNext(optional);
            emitter.onComplete();
        } catch (Exception e) {
            emitter.onError(e);
        }
    }

    public static <Z> Observable<Optional<Z>> toObservable(Optional<Z> optional) {
        return Observable.create(emitter -> emitOptional(optional, emitter));
    }

}
