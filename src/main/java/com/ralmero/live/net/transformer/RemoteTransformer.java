/*
 * Chains thread switching ahead of the error check. The request therefore runs on the io
 * scheduler, while the check, including any relogin it starts, runs on the main thread.
 */
package com.ralmero.live.net.transformer;

import com.ralmero.live.net.BaseResponse;
import com.ralmero.live.net.Optional;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.annotations.NonNull;

/**
 * 解析结构
 */
public class RemoteTransformer<Z extends BaseResponse.ErrorResponse> implements ObservableTransformer<BaseResponse<Z>, Optional<Z>> {

    @Override
    public ObservableSource<Optional<Z>> apply(@NonNull Observable<BaseResponse<Z>> upstream) {
        return upstream
                .compose(new SchedulerTransformer<>())
                .compose(new CheckErrorCheckerTransformer<>());
    }
}
