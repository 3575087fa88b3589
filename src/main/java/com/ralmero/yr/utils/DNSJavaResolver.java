package com.ralmero.yr.utils;

import android.content.Context;
import android.net.Uri;

import com.ralmero.baselib.apiservice.CommonApiService;
import com.ralmero.baselib.base.AppCache;
import com.ralmero.baselib.entity.PrepConfigBean;
import com.ralmero.baselib.net.factory.ServiceFactory;
import com.ralmero.baselib.net.transformer.RemoteTransformer;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.net.InetAddress;

/**
 * Finds the API hosts again when requests time out: resolveDomain fetches the host configuration
 * (api.json) afresh and stores its four hosts; resolveApiHost first looks the current API host up
 * in DNS and falls back to resolveDomain when that fails. The callback, when given, hears whether
 * a usable host was found.
 */
public class DNSJavaResolver {

    public interface Callback {
        void onResolved(boolean success);
    }

    public static void resolveDomain(Context context, Callback callback) {
        ServiceFactory.createEncodedUrlService(CommonApiService.class)
                .getOriginalUrl()
                .compose(new RemoteTransformer<PrepConfigBean>(context))
                .subscribe(optional -> {
                    PrepConfigBean bean = optional.value;
                    if (bean != null) {
                        AppCache.setCommonUrl(bean.getApi());
                        AppCache.setImUrl(bean.getImapi());
                        AppCache.setStatisticsUrl(bean.getSummaryapi());
                        AppCache.setOpenInstallUrl(bean.getYzapi());
                    }
                    notify(callback, bean != null);
                }, error -> notify(callback, false));
    }

    public static void resolveApiHost(Context context, Callback callback) {
        String host = Uri.parse(AppCache.getCommonUrl()).getHost();
        Observable.fromCallable(() -> InetAddress.getAllByName(host).length > 0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(found -> notify(callback, true), error -> resolveDomain(context, callback));
    }

    public static void notify(Callback callback, boolean success) {
        if (callback != null) {
            callback.onResolved(success);
        }
    }
}
