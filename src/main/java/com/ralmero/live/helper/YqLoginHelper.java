/*
 * Runs the account login flow. login posts the credentials; on success, saveLoginResponse persists
 * the tokens and uid through YzUserManager, and fetchUserInfoWithRetry then loads and stores the
 * profile before telling the listener. One lazily created instance holds the shared state: the
 * pending listener, the last response, and the disposable of the login request, which reset and
 * detach use to cancel it. clearLoginState undoes the stored session on logout.
 */
package com.ralmero.live.helper;

import android.text.TextUtils;

import com.ralmero.live.api.YQApiService;
import com.ralmero.live.bean.LoginRequestBean;
import com.ralmero.live.bean.LoginResponseBean;
import com.ralmero.live.bean.UserInfo;
import com.ralmero.live.net.exception.ErrorException;
import com.ralmero.live.net.factory.ServiceFactory;
import com.ralmero.live.net.observer.ToastObserver;
import com.ralmero.live.net.transformer.CheckErrorCheckerTransformer;
import com.ralmero.live.net.transformer.RemoteTransformer;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

@SuppressWarnings("all")
public class YqLoginHelper {

    public static final String TAG = "LoginHelper";

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    public static YqLoginHelper instance;
    public LoginResponseBean loginResponse;
    public long loginTimestamp;

    /**
     * Captured when the login request is subscribed so that reset can cancel it; the user-info
     * requests are not stored here.
     */
    public Disposable disposable;

    public OnLoginStateChangeListener loginStateListener;

    public static final int MAX_RETRY_COUNT = 5;
    /**
     * retryCount and retryDelay belong to the current fetchUserInfoWithRetry run, which zeroes
     * them first; the delay in milliseconds is retryCount times 500.
     */
    public int retryCount = 0;
    public int retryDelay = 0;

    public interface OnLoginStateChangeListener {
        void onLoginSuccess();
        void onLoginFailed();
    }

    /**
     * The lock is taken only while instance is still null, and the second check stops two threads
     * that both saw null from creating two objects.
     */
    public static YqLoginHelper getInstance() {
        if (instance == null) {
            synchronized (YqLoginHelper.class) {
                if (instance == null) {
                    instance = new YqLoginHelper();
                }
            }
        }
        return instance;
    }

    /**
     * The listener is stored before reset, which leaves it in place, so it survives into the
     * response callbacks of this attempt.
     */
    public void login(String loginName, String password, long timestamp, String uuid, OnLoginStateChangeListener listener) {
        this.loginStateListener = listener;
        // Cancels any login request still in flight and drops its response, so an older attempt
        // cannot deliver results after this one starts.
        reset();
        LoginRequestBean bean = new LoginRequestBean(loginName, password, timestamp, uuid);

        // The call runs on the io scheduler and passes through CheckErrorCheckerTransformer.
        // Results arrive on the main thread, so the listener and the storage writes in onResult
        // run there.
        ServiceFactory.getService(YQApiService.class)
                .doLogin(bean)
                .subscribeOn(Schedulers.io())
                .compose(new CheckErrorCheckerTransformer<>())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        YqLoginHelper.this.disposable = disposable;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ToastObserver<LoginResponseBean>() {
                    @Override
                    public void onFailure(ErrorException e) {
                        super.onFailure(e);
                        // A failure at this stage leaves the listener set, unlike the profile
                        // stage.
                        if (loginStateListener != null) {
                            loginStateListener.onLoginFailed();
                        }
                    }

                    @Override
                    public void onResult(LoginResponseBean loginResponseBean) throws Exception {
                        loginResponse = loginResponseBean;
                        // Without user info, the in-memory youth flag keeps its previous value;
                        // otherwise it follows the register flag in the response.
                        if (loginResponseBean.getUserInfo() != null) {
                            final boolean enableYouthModel = loginResponseBean.getUserInfo().isRegisterFlag();
                            YqAppCache.setYouthModelEnabled(enableYouthModel);
                        }
                        saveLoginAndFetchUserInfo();
                    }
                });
    }

    /**
     * Order matters: saveLoginResponse writes the uid that fetchUserInfoWithRetry reads to build
     * its request. loginResponse must be non-null, because saveLoginResponse dereferences it.
     */
    public final void saveLoginAndFetchUserInfo() {
        saveLoginResponse(loginResponse, loginTimestamp);
        fetchUserInfoWithRetry();
    }

    /**
     * After this, no callbacks reach the old listener, and a pending login request is cancelled.
     */
    public void detach() {
        loginStateListener = null;
        reset();
    }

    public final void reset() {
        loginResponse = null;
        loginTimestamp = 0;
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
    }

    /**
     * When the response carries no user info, the stored uid and mobile keep whatever they held
     * before; tokens and login flags are written either way.
     */
    public final void saveLoginResponse(LoginResponseBean response, long timestamp) {
        LoginResponseBean.UserInfoBean user = response.getUserInfo();

        YqAppCache.loggedIn = true;
        YzUserManager.setAccessToken(response.getAccess_token());
        YzUserManager.setSessionToken(response.getRefresh_token());
        if (user != null) {
            YzUserManager.setUid(user.getId());
        }
        YzUserManager.setMobileLoginType(false);
        if (user != null) {
            YzUserManager.setUserMobile(user.getMobile());
        }
        YzUserManager.setLoggedIn(true);
    }

    /**
     * Makes a single attempt with no listener: it refreshes the stored profile, uid and nickname
     * for the uid already stored, and on failure does only the base handling.
     */
    public void fetchUserInfo() {
        ServiceFactory.getService(YQApiService.class)
                .getUserInfo(YzUserManager.getUid(), YzUserManager.getUid())
                .compose(new RemoteTransformer<>())
                .subscribe(new ToastObserver<UserInfo>() {
                    @Override
                    public void onFailure(ErrorException e) {
                        super.onFailure(e);
                    }

                    @Override
                    public void onResult(UserInfo userInfo) throws Exception {
                        YzUserManager.setUserInfo(userInfo);
                        YzUserManager.setUid(userInfo.getId());
                        // An empty or null nickname is stored as the default nickname.
                        YzUserManager.setUsername(TextUtils.isEmpty(userInfo.getNickName()) ? AppConstants.DEFAULT_NICKNAME : userInfo.getNickName());
                    }
                });
    }

    /**
     * Loads the profile for the stored uid, retries failed calls, then persists the profile and
     * reports the final outcome to the listener.
     */
    public void fetchUserInfoWithRetry() {
        retryDelay = 0;
        retryCount = 0;
        ServiceFactory.getService(YQApiService.class)
                .getUserInfo(YzUserManager.getUid(), YzUserManager.getUid())
                .retryWhen(new Function<Observable<Throwable>, ObservableSource<?>>() {
                    // retryWhen comes before RemoteTransformer, so each retry resubscribes only
                    // the raw getUserInfo call.
                    @Override
                    public ObservableSource<?> apply(Observable<Throwable> throwableObservable) throws Exception {
                        return throwableObservable.flatMap(new Function<Throwable, ObservableSource<?>>() {
                            @Override
                            public ObservableSource<?> apply(Throwable throwable) throws Exception {
                                // Errors other than IOException are retried up to MAX_RETRY_COUNT
                                // times with a growing wait of 500, 1000, 1500, 2000 and 2500 ms,
                                // 7.5 s in total. The next failure after that ends the chain with
                                // an error.
                                if (!(throwable instanceof IOException)) {
                                    if (retryCount < MAX_RETRY_COUNT) {
                                        retryCount++;
                                        retryDelay = retryCount * 500;
                                        return Observable.just(1).delay(retryDelay, TimeUnit.MILLISECONDS);
                                    } else {
                                        return Observable.error(new Throwable("重试次数已超过设置次数 = " + retryCount + "，即 不再重试"));
                                    }
                                }
                                // An IOException is not retried and ends the chain at once.
                                return Observable.error(new Throwable("发生了网络异常（I/O异常）"));
                            }
                        });
                    }
                })
                .compose(new RemoteTransformer<>())
                .subscribe(new ToastObserver<UserInfo>() {
                    @Override
                    public void onFailure(ErrorException e) {
                        // Both outcomes clear the listener after calling it, so a later flow must
                        // pass a new one.
                        super.onFailure(e);
                        if (loginStateListener != null) {
                            loginStateListener.onLoginFailed();
                            // 调用完回调后，将loginStateListener置为null
                            loginStateListener = null;
                        }
                    }

                    @Override
                    public void onResult(UserInfo userInfo) throws Exception {
                        YzUserManager.setUserInfo(userInfo);
                        YzUserManager.setUid(userInfo.getId());
                        YzUserManager.setUsername(TextUtils.isEmpty(userInfo.getNickName()) ? AppConstants.DEFAULT_NICKNAME : userInfo.getNickName());
                        YqAppCache.loggedIn = true;
                        if (loginStateListener != null) {
                            loginStateListener.onLoginSuccess();
                            // 调用完回调后，将loginStateListener置为null
                            loginStateListener = null;
                        }
                    }
                });
    }

    /**
     * 清空登录缓存数据，仅在已登录时执行
     */
    public static void clearLoginState() {
        // 只有登录状态时才需要执行清空数据的操作
        if (YzUserManager.isLoggedIn()) {
            // 设置为未登录状态
            YzUserManager.setLoggedIn(false);
            // The stored and the in-memory authentication state both go back to -1, so
            // YqAppCache.getAuthenticationState reloads it on next use.
            YzUserManager.setAuthenticationState(-1);
            YzUserManager.setUid(AppConstants.DEFAULT_UID);

            YzUserManager.setUsername(AppConstants.DEFAULT_NICKNAME);

            YzUserManager.clearUserInfo();
            YzUserManager.setUserMobile(AppConstants.EMPTY_TEXT);
            YzUserManager.setMobileLoginType(false);
            YqAppCache.setAuthenticationState(-1);
            YzUserManager.setNimImToken(AppConstants.EMPTY_TOKEN);
            YzUserManager.setNimImAccount(AppConstants.EMPTY_TOKEN);
            // Tokens revert to the same default the token getters return when nothing is stored.
            // The XSRF token, channel and per-user youth keys are left unchanged.
            YzUserManager.setAccessToken(AppConstants.DEFAULT_ACCESS_TOKEN);
            YzUserManager.setSessionToken(AppConstants.DEFAULT_ACCESS_TOKEN);
            YqAppCache.loggedIn = false;
        }
    }
}
