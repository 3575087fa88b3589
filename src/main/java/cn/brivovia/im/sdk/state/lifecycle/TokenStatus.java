/*
 * Fetches the user's IM id and IM token from the REST service, stores them in IMKVUtil and
 * SimpleIMKVUtil, and then advances to the gate status. doStatusLogic schedules the request on the
 * login-flow Handler: the first attempt runs immediately and later calls wait 30 s. The Rx
 * subscription is kept in disposable so that abort can cancel an in-flight request as well as any
 * pending delay. Any error or missing data ends the attempt through failStatus.
 */
package cn.brivovia.im.sdk.state.lifecycle;

import android.os.Message;
import android.text.TextUtils;

import cn.brivovia.im.sdk.IMClient;
import cn.brivovia.im.sdk.storage.IMKVUtil;
import cn.brivovia.im.sdk.storage.SimpleIMKVUtil;
import cn.brivovia.im.sdk.util.Lg;

import com.ralmero.baselib.apiservice.CommonApiService;
import com.ralmero.baselib.entity.UserImIdResponse;
import com.ralmero.baselib.net.BaseResponse;
import com.ralmero.baselib.net.factory.ServiceFactory;
import com.ralmero.baselib.utils.ReportUMCustomEventUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/*
 * 获取token,也就是java服务器上的UserID,特指用户ID 信息获取
 */
public class TokenStatus extends StatusLifecycle {

    private static final String TAG = "TokenStatus";
    private final int[] delayTime = {0, 1, 4, 7, 10};
    private Runnable delayRunnable;
    private int delayIndex = 0;
    /**
     * Set in onSubscribe, so that abort can cancel the in-flight request.
     */
    public Disposable disposable;

    /**
     * 延时请求token信息
     */
    @Override
    public void doStatusLogic(IMClient client) {
        // delayIndex counts attempts that have started, so once six have run, the next call
        // cancels everything and resets the counter instead of trying again.
        if (delayIndex >= 6) {
            abort(client);
            return;
        }
        // For example, on the first call delayIndex is 0, so the request runs at once and the
        // count becomes 1; every later call waits 30000 ms.
        final int delay = delayIndex == 0 ? 0 : 30000;
        if (null == delayRunnable) {
            delayRunnable = new Runnable() {
                @Override
                public void run() {
                    // The count rises when the attempt actually runs, not when it is scheduled.
                    delayIndex++;
                    checkTokenLogic(client);
                }
            };
        }
        client.getLoginFlowHandler().postDelayed(delayRunnable, delay);
    }

    @Override
    public void doStateLogic(IMClient client, String state) {

    }

    /**
     * rx 形式的接口获取
     *
     * @param client
     */
    private void checkTokenLogic(final IMClient client) {
        ServiceFactory.createDefaultService(CommonApiService.class).getImId()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResponse<UserImIdResponse>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(BaseResponse<UserImIdResponse> value) {
                        UserImIdResponse data = value.data;
                        if (data != null) {
                            Lg.d(TAG, "onTokenResult : " + data.toString());
                            // An id of 0 or an empty token is treated as failure, just as a null
                            // body is, and nothing is stored.
                            if (data.getImId() == 0 || TextUtils.isEmpty(data.getImIdToken())) {
                                failStatus(client, "onTokenWrong");
                                return;
                            }
                            String javaWsToken = data.getImIdToken();
                            // The id and token are stored before nextStatus, so the gate status
                            // can read them.
                            IMKVUtil.getInstance().setUserId(data.getImId());
                            IMKVUtil.getInstance().setToken(javaWsToken);
                            SimpleIMKVUtil.getInstance().saveJavaToken(javaWsToken);
                            nextStatus(client);
                        } else {
                            failStatus(client, "onTokenWrong");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        failStatus(client, "onTokenFail : " + e.getMessage());
                        // Besides failing the status, records a network error for the IM id
                        // endpoint.
                        ReportUMCustomEventUtils.reportNetworkError("/paradisebj/api/getImId");
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }


    /**
     * 停止当前过程
     *
     * @param client 操作对象
     */
    @Override
    public void abort(IMClient client) {
        if (null != disposable) {
            disposable.dispose();
        }
        if (null != delayRunnable) {
            client.getLoginFlowHandler().removeCallbacks(delayRunnable);
        }
        // Resetting the counter lets a later doStatusLogic start again with an immediate attempt.
        delayIndex = 0;
    }

    /**
     * 供之后的序列使用
     */
    @Override
    public StatusLifecycle getNextStatus() {
        return StatusPool.STATUS_GATE;
    }

    @Override
    public StatusLifecycle getPreviousStatus() {
        return StatusPool.STATUS_CLOSE;
    }

    @Override
    public void resetStatus( boolean isfounction) {
        // Clears the retry count; with true, the reset then cascades to the close status.
        delayIndex = 0;
        if (isfounction) {
            if (getPreviousStatus() != null) {
                getPreviousStatus().resetStatus(true);
            }
        }
    }

    @Override
    public void preNextStatus() {

    }

    @Override
    public void processHandlerMessage(Message msg) {

    }
}
