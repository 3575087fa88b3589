/*
 * Builds Retrofit service proxies over a set of static OkHttpClient instances, each paired with
 * its own interceptors and base URL. scalarClient is built when the class loads. The default,
 * admin, secure and third-party clients stay null until their init method runs, and the create
 * methods read them at call time, so initialization must come before any service is created.
 * Header interceptors attach user, location and app-version headers from UserManager and AppUtils,
 * and each header or cache interceptor rewrites the response Cache-Control according to current
 * connectivity. The debug flag, read when each client is built, switches full body logging on or
 * off.
 */
package com.ralmero.baselib.net.factory;

import android.util.Base64;
import android.util.Log;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.EncodeUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.Utils;
import com.ralmero.baselib.BuildConfig;
import com.ralmero.baselib.base.AppCache;
import com.ralmero.baselib.base.UserManager;
import com.ralmero.baselib.net.AppConfig;
import com.ralmero.baselib.utils.LogUtils;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class ServiceFactory {
    // Settings: the start and the tests point these at the local server.
    public static String ADMONITOR_BASE_URL = "https://monitor.example";
    /**
     * Base URL for createFallbackService, which sends through defaultClient, so these calls carry
     * the same headers as the common API.
     */
    public static String FALLBACK_BASE_URL = "http://203.0.113.10:4003";
    /**
     * Stored as Base64 text and decoded on every createEncodedUrlService call; a replacement must
     * also be Base64 of a URL whose path is empty or ends in '/'.
     */
    public static String encodedBaseUrl = "aHR0cHM6Ly9tbS1hbmNob3Iub3NzLWNuLXNoZW56aGVuLmFsaXl1bmNzLmNvbS9zeXN0ZW0v";
    /**
     * 1024 * 1024 * 10 = 10,485,760 bytes, the size limit of the shared responseCache, beyond
     * which OkHttp evicts the oldest entries.
     */
    public static final int DEFAULT_CACHE_SIZE = 1024 * 1024 * 10;
    /**
     * Evaluated when the class loads, so Utils.getApp() must already return the application by the
     * first access to ServiceFactory.
     */
    public static final File responseCacheDir = new File(Utils.getApp().getCacheDir(),"TcResponse");
    /**
     * One Cache object shared by the default, admin, third-party and secure clients; scalarClient
     * has a separate Cache.
     */
    public static Cache responseCache = new Cache(responseCacheDir,DEFAULT_CACHE_SIZE);
    /**
     * Null until initDefaultClient or setDefaultClient runs. The default, encoded-URL and fallback
     * create methods read it at call time; services built earlier keep the client they were built
     * with.
     */
    public static OkHttpClient defaultClient;
    /**
     * Set only by initAdminClient; used by createAdminService, createAdminServiceAtUrl and
     * createCurrentUrlService.
     */
    public static OkHttpClient adminClient;
    /**
     * The only client built at class load and never reassigned; used only by
     * createScalarServiceAtUrl.
     */
    public static final OkHttpClient scalarClient;
    /**
     * Set by initSecureClient; used by createSecureService and createSecureServiceAtUrl.
     */
    public static OkHttpClient secureClient;
    /**
     * Set by initThirdPartyClient; used only by createThirdPartyServiceAtUrl.
     */
    public static OkHttpClient thirdPartyClient;
    /**
     * True when BuildConfig.ENABLE_FEATURE is false. Static initializers run in textual order, so
     * this is already set when the static block below builds scalarClient; declared after that
     * block it would still read false there.
     */
    public static boolean debug = !BuildConfig.ENABLE_FEATURE;

    static {
        // Has its own 400 MiB (419,430,400-byte) cache under AppConfig.okHttpCacheDir and
        // 20-second read and connect timeouts. In debug builds full request and response bodies go
        // to logCachedResponse; otherwise the logger level is NONE and nothing is printed.
        scalarClient = new OkHttpClient.Builder().cache(new Cache(new File(AppConfig.okHttpCacheDir), 1024 * 1024 * 400)).readTimeout(20, TimeUnit.SECONDS).connectTimeout(20, TimeUnit.SECONDS)
                .addInterceptor(
                        debug ?
                                new HttpLoggingInterceptor(ServiceFactory::logCachedResponse).setLevel(HttpLoggingInterceptor.Level.BODY) :
                                new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.NONE)
                ).build();
    }

    /**
     * Replaces the client only for create calls made afterwards; passing null leaves the default,
     * encoded-URL and fallback factories with no client until another is set.
     */
    public static void setDefaultClient(OkHttpClient client) {
        defaultClient = client;
    }

    /**
     * Returns null if neither initDefaultClient nor setDefaultClient has run yet.
     */
    public static OkHttpClient getDefaultClient() {
        return defaultClient;
    }

    /**
     * Builds adminClient with no added request headers; adminCacheInterceptor only rewrites the
     * response Cache-Control. Calling it again replaces the client for later create calls.
     */
    public static void initAdminClient() {
        adminClient = new OkHttpClient.Builder()
                .readTimeout(20, TimeUnit.SECONDS).connectTimeout(20, TimeUnit.SECONDS)
                .addInterceptor(debug ?
                        new HttpLoggingInterceptor(ServiceFactory::logAdminResponse).setLevel(HttpLoggingInterceptor.Level.BODY) :
                        new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.NONE))
                .addInterceptor(ServiceFactory::adminCacheInterceptor)
                .cache(responseCache)
                .build();
    }

    /**
     * Debug builds get body logging and defaultHeaderInterceptor; release builds get a NONE-level
     * logger, releaseHeaderInterceptor and a custom hostname verifier. Both variants send the same
     * seventeen headers, in a different order, and share responseCache.
     */
    public static void initDefaultClient() {
        if (debug) {
            // Logging is added before the header interceptor, so as application interceptors it
            // runs first: the logged request lacks the added headers, while the logged response
            // already shows the rewritten Cache-Control.
            defaultClient = new OkHttpClient.Builder()
                    .readTimeout(20, TimeUnit.SECONDS).connectTimeout(20, TimeUnit.SECONDS)
                    .addInterceptor(
                            debug ?
                                    new HttpLoggingInterceptor(ServiceFactory::logDefaultResponse).setLevel(HttpLoggingInterceptor.Level.BODY) :
                                    new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.NONE)
                    )
                    .addInterceptor(ServiceFactory::defaultHeaderInterceptor)
                    .cache(responseCache)
                    .build();
        } else {
            defaultClient = new OkHttpClient.Builder()
                    .hostnameVerifier(new HostnameVerifier() {
                        @Override
                        public boolean verify(String hostname, SSLSession session) {
                            // Delegates to the platform's default HTTPS hostname verifier, so each
                            // hostname gets the same result an HttpsURLConnection would give it.
                            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
                        }
                    })
                    .readTimeout(20, TimeUnit.SECONDS).connectTimeout(20, TimeUnit.SECONDS)
                    .addInterceptor(new HttpLoggingInterceptor(ServiceFactory::logErrorResponse).setLevel(HttpLoggingInterceptor.Level.NONE))
                    .addInterceptor(ServiceFactory::releaseHeaderInterceptor)
                    .cache(responseCache)
                    .build();
        }
    }

    /**
     * Same shape as initAdminClient: no added request headers, only the Cache-Control rewrite,
     * body logging in debug, and the shared cache.
     */
    public static void initThirdPartyClient() {
        thirdPartyClient = new OkHttpClient.Builder()
                .readTimeout(20, TimeUnit.SECONDS).connectTimeout(20, TimeUnit.SECONDS)
                .addInterceptor(debug ?
                        new HttpLoggingInterceptor(ServiceFactory::logThirdPartyResponse).setLevel(HttpLoggingInterceptor.Level.BODY) :
                        new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.NONE))
                .addInterceptor(ServiceFactory::thirdPartyCacheInterceptor)
                .cache(responseCache)
                .build();
    }

    /**
     * Like the debug default client but with secureHeaderInterceptor, which sends fifteen headers
     * and leaves out timeChat, g and d.
     */
    public static void initSecureClient() {
        secureClient = new OkHttpClient.Builder()
                .readTimeout(20, TimeUnit.SECONDS).connectTimeout(20, TimeUnit.SECONDS)
                .addInterceptor(debug ?
                        new HttpLoggingInterceptor(ServiceFactory::logSecureResponse).setLevel(HttpLoggingInterceptor.Level.BODY) :
                        new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.NONE))
                .addInterceptor(ServiceFactory::secureHeaderInterceptor)
                .cache(responseCache)
                .build();
    }

    @SuppressWarnings("WeakerAccess")
    public static <T> T createDefaultService(Class<T> cls) {
        // AppCache.getCommonUrl() is read on every call, so a changed common URL applies to
        // services created afterwards.
        return createDefaultServiceAtUrl(AppCache.getCommonUrl(), cls);
    }

    @SuppressWarnings("WeakerAccess")
    public static <T> T createDefaultServiceAtUrl(String url, Class<T> cls) {
        return new Retrofit.Builder()
                .client(defaultClient)
                .baseUrl(url)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(cls);
    }

    @SuppressWarnings("WeakerAccess")
    public static <T> T createSecureService(Class<T> cls) {
        // Targets AppCache.getStatisticsUrl() through secureClient, so initSecureClient must have
        // run first.
        return createSecureServiceAtUrl(AppCache.getStatisticsUrl(), cls);
    }

    @SuppressWarnings("WeakerAccess")
    public static <T> T createSecureServiceAtUrl(String url, Class<T> cls) {
        return new Retrofit.Builder()
                .client(secureClient)
                .baseUrl(url)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(cls);
    }

    @SuppressWarnings("WeakerAccess")
    public static <T> T createEncodedUrlService(Class<T> cls) {
        // Decodes encodedBaseUrl on each call with the platform default charset; requests go
        // through defaultClient and so carry its headers.
        return new Retrofit.Builder()
                .client(defaultClient)
                .baseUrl(new String(EncodeUtils.base64Decode(encodedBaseUrl)))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(cls);
    }

    @SuppressWarnings("WeakerAccess")
    public static <T> T createCurrentUrlService(Class<T> cls) {
        // Uses AppCache.getOpenInstallUrl() with adminClient rather than defaultClient, so
        // initAdminClient must have run, and no app headers are added.
        return createAdminServiceAtUrl(AppCache.getOpenInstallUrl(), cls);
    }

    @SuppressWarnings("WeakerAccess")
    public static <T> T createThirdPartyServiceAtUrl(String url, Class<T> cls) {
        // Requests carry no app headers; only thirdPartyCacheInterceptor's response rewrite and
        // optional logging apply.
        return new Retrofit.Builder()
                .client(thirdPartyClient)
                .baseUrl(url)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(cls);
    }

    public static <T> T createAdminService(Class<T> cls) {
        // ADMONITOR_BASE_URL is read at call time, so reassigning it redirects only services
        // created afterwards.
        return createAdminServiceAtUrl(ADMONITOR_BASE_URL, cls);
    }

    public static <T> T createAdminServiceAtUrl(String url, Class<T> cls) {
        return new Retrofit.Builder()
                .client(adminClient)
                .baseUrl(url)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(cls);
    }

    public static <T> T createFallbackService(Class<T> cls) {
        // Goes through createDefaultServiceAtUrl, so it needs defaultClient to be set, like the
        // common API.
        return createDefaultServiceAtUrl(FALLBACK_BASE_URL, cls);
    }

    public static <T> T createScalarServiceAtUrl(String url, Class<T> cls) {
        // The scalars converter replaces Gson, so endpoints should declare String or primitive
        // types and get the raw body text. scalarClient exists from class load, so no init call is
        // needed.
        return new Retrofit.Builder()
                .client(scalarClient)
                .baseUrl(url)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(cls);
    }

    /**
     * Used by the release default client. Adds token, location, channel, app-version and device
     * headers plus several fixed flags, sends the request, then rewrites the response
     * Cache-Control by connectivity.
     */
    public static Response releaseHeaderInterceptor(Interceptor.Chain chain) throws IOException {
        Request originalRequest = chain.request();
        CacheControl.Builder cacheBuilder = new CacheControl.Builder();
        cacheBuilder.maxAge(0, TimeUnit.SECONDS);
        cacheBuilder.maxStale(365, TimeUnit.DAYS);
        cacheBuilder.build();

        // Every value must be non-null printable ASCII or OkHttp's builder throws. Base64 keeps
        // non-ASCII province and city names within that range: "ab" is sent as "YWI=". addHeader
        // appends, so a header already on the request is sent twice.
        Request request = originalRequest.newBuilder()
                .addHeader("token", UserManager.getToken())
                .addHeader("source", "2")
                .addHeader("province", Base64.encodeToString(UserManager.getProvince().getBytes(), Base64.NO_WRAP).trim())
                .addHeader("city", Base64.encodeToString(UserManager.getCity().getBytes(), Base64.NO_WRAP).trim())
                .addHeader("latitude", UserManager.getLatitude())
                .addHeader("longitude", UserManager.getLongitude())
                .addHeader("channel", UserManager.getChannel())
                .addHeader("version", AppUtils.getAppVersionName())
                .addHeader("regVersion", AppUtils.getAppVersionCode() + "")
                .addHeader("versionCode", AppUtils.getAppVersionCode() + "" )
                .addHeader("packageName", AppUtils.getAppPackageName())
                .addHeader("deviceCode", UserManager.getDeviceId())

                .addHeader("dataLocation", "1")
                .addHeader("newchat", "1")
                .addHeader("timeChat", "1")
                .addHeader("g", "1")
                .addHeader("d", "1")
                .build();

        // As an application interceptor this proceeds through OkHttp's cache layer, so the
        // Cache-Control rewrite below changes the response handed back to callers, not the stored
        // entry.
        okhttp3.Response originalResponse = chain.proceed(request);

        if (NetworkUtils.isConnected()) {
            int maxAge = 0;
            // 有网络时 设置缓存超时时间0个小时
            return originalResponse.newBuilder()
                    .removeHeader("Pragma")
                    .header("Cache-Control", "public ,max-age=" + maxAge)
                    .build();
        } else {
            // 无网络时，设置超时为4周
            int maxStale = 60 * 60 * 24 * 28;
            // max-stale is 60 * 60 * 24 * 28 = 2,419,200 seconds.
            return originalResponse.newBuilder()
                    .removeHeader("Pragma")
                    .header("Cache-Control", "public, only-if-cached, max-stale=" + maxStale)
                    .build();
        }
    }

    /**
     * Used by the debug default client. Adds the same seventeen headers as
     * releaseHeaderInterceptor, in a different order, and applies the same response rewrite.
     */
    public static Response defaultHeaderInterceptor(Interceptor.Chain chain) throws IOException {
        Request originalRequest = chain.request();
        CacheControl.Builder cacheBuilder = new CacheControl.Builder();
        cacheBuilder.maxAge(0, TimeUnit.SECONDS);
        cacheBuilder.maxStale(365, TimeUnit.DAYS);
        cacheBuilder.build();

        // regVersion and versionCode carry the same number: with version code 42 both are sent as
        // "42".
        Request request = originalRequest.newBuilder()
                .addHeader("province", Base64.encodeToString(UserManager.getProvince().getBytes(), Base64.NO_WRAP).trim())
                .addHeader("city", Base64.encodeToString(UserManager.getCity().getBytes(), Base64.NO_WRAP).trim())
                .addHeader("latitude", UserManager.getLatitude())
                .addHeader("longitude", UserManager.getLongitude())
                .addHeader("channel", UserManager.getChannel())
                .addHeader("source", "2")
                .addHeader("version", AppUtils.getAppVersionName())
                .addHeader("regVersion", AppUtils.getAppVersionCode() + "")
                .addHeader("versionCode", AppUtils.getAppVersionCode() + "" )
                .addHeader("packageName", AppUtils.getAppPackageName())
                .addHeader("token", UserManager.getToken())
                .addHeader("deviceCode", UserManager.getDeviceId())

                .addHeader("dataLocation", "1")
                .addHeader("newchat", "1")
                .addHeader("timeChat", "1")
                .addHeader("g", "1")
                .addHeader("d", "1")
                .build();

        okhttp3.Response originalResponse = chain.proceed(request);

        if (NetworkUtils.isConnected()) {
            int maxAge = 0;
            // 有网络时 设置缓存超时时间0个小时
            return originalResponse.newBuilder()
                    .removeHeader("Pragma")
                    .header("Cache-Control", "public ,max-age=" + maxAge)
                    .build();
        } else {
            // 无网络时，设置超时为4周
            int maxStale = 60 * 60 * 24 * 28;
            return originalResponse.newBuilder()
                    .removeHeader("Pragma")
                    .header("Cache-Control", "public, only-if-cached, max-stale=" + maxStale)
                    .build();
        }
    }

    /**
     * newBuilder().build() forwards the request unchanged. Only the response is rewritten:
     * max-age=0 when connected, otherwise only-if-cached with a 2,419,200-second max-stale.
     */
    public static Response adminCacheInterceptor(Interceptor.Chain chain) throws IOException {
        Request originalRequest = chain.request();
        CacheControl.Builder cacheBuilder = new CacheControl.Builder();
        cacheBuilder.maxAge(0, TimeUnit.SECONDS);
        cacheBuilder.maxStale(365, TimeUnit.DAYS);
        cacheBuilder.build();

        Request request = originalRequest.newBuilder()
                .build();

        okhttp3.Response originalResponse = chain.proceed(request);

        if (NetworkUtils.isConnected()) {
            int maxAge = 0;
            // 有网络时 设置缓存超时时间0个小时
            return originalResponse.newBuilder()
                    .removeHeader("Pragma")
                    .header("Cache-Control", "public ,max-age=" + maxAge)
                    .build();
        } else {
            // 无网络时，设置超时为4周
            int maxStale = 60 * 60 * 24 * 28;
            return originalResponse.newBuilder()
                    .removeHeader("Pragma")
                    .header("Cache-Control", "public, only-if-cached, max-stale=" + maxStale)
                    .build();
        }
    }

    /**
     * Behaves exactly as adminCacheInterceptor: no request headers are added, and only the
     * response Cache-Control is replaced according to connectivity.
     */
    public static Response thirdPartyCacheInterceptor(Interceptor.Chain chain) throws IOException {
        Request originalRequest = chain.request();
        CacheControl.Builder cacheBuilder = new CacheControl.Builder();
        cacheBuilder.maxAge(0, TimeUnit.SECONDS);
        cacheBuilder.maxStale(365, TimeUnit.DAYS);
        cacheBuilder.build();

        Request request = originalRequest.newBuilder()
                .build();

        okhttp3.Response originalResponse = chain.proceed(request);

        if (NetworkUtils.isConnected()) {
            int maxAge = 0;
            // 有网络时 设置缓存超时时间0个小时
            return originalResponse.newBuilder()
                    .removeHeader("Pragma")
                    .header("Cache-Control", "public ,max-age=" + maxAge)
                    .build();
        } else {
            // 无网络时，设置超时为4周
            int maxStale = 60 * 60 * 24 * 28;
            return originalResponse.newBuilder()
                    .removeHeader("Pragma")
                    .header("Cache-Control", "public, only-if-cached, max-stale=" + maxStale)
                    .build();
        }
    }

    /**
     * Adds fifteen headers, the default set without timeChat, g and d. The same rules hold: values
     * must be non-null ASCII, and province and city are Base64-encoded.
     */
    public static Response secureHeaderInterceptor(Interceptor.Chain chain) throws IOException {
        Request originalRequest = chain.request();
        CacheControl.Builder cacheBuilder = new CacheControl.Builder();
        cacheBuilder.maxAge(0, TimeUnit.SECONDS);
        cacheBuilder.maxStale(365, TimeUnit.DAYS);
        cacheBuilder.build();

        Request request = originalRequest.newBuilder()
                .addHeader("province", Base64.encodeToString(UserManager.getProvince().getBytes(), Base64.NO_WRAP).trim())
                .addHeader("city", Base64.encodeToString(UserManager.getCity().getBytes(), Base64.NO_WRAP).trim())
                .addHeader("latitude", UserManager.getLatitude())
                .addHeader("longitude", UserManager.getLongitude())
                .addHeader("channel", UserManager.getChannel())
                .addHeader("source", "2")
                .addHeader("version", AppUtils.getAppVersionName())
                .addHeader("regVersion", AppUtils.getAppVersionCode() + "")
                .addHeader("versionCode", AppUtils.getAppVersionCode() + "" )
                .addHeader("packageName", AppUtils.getAppPackageName())
                .addHeader("token", UserManager.getToken())
                .addHeader("deviceCode", UserManager.getDeviceId())

                .addHeader("dataLocation", "1")
                .addHeader("newchat", "1")
                .build();

        okhttp3.Response originalResponse = chain.proceed(request);

        if (NetworkUtils.isConnected()) {
            int maxAge = 0;
            // 有网络时 设置缓存超时时间0个小时
            return originalResponse.newBuilder()
                    .removeHeader("Pragma")
                    .header("Cache-Control", "public ,max-age=" + maxAge)
                    .build();
        } else {
            // 无网络时，设置超时为4周
            int maxStale = 60 * 60 * 24 * 28;
            return originalResponse.newBuilder()
                    .removeHeader("Pragma")
                    .header("Cache-Control", "public, only-if-cached, max-stale=" + maxStale)
                    .build();
        }
    }

    /**
     * Logger for secureClient in debug builds; receives each line HttpLoggingInterceptor emits at
     * BODY level, with a fixed prefix and the HttpLog tag.
     */
    public static void logSecureResponse(String message) {
        LogUtils.logError("HttpLog", "收到响应:" + message);
    }

    /**
     * Logger for thirdPartyClient; its tag and prefix match the secure and admin loggers, so their
     * lines cannot be told apart by tag.
     */
    public static void logThirdPartyResponse(String message) {
        LogUtils.logError("HttpLog", "收到响应:" + message);
    }

    /**
     * Logger for scalarClient in debug builds, tagged Titan like the default client's logger.
     */
    public static void logCachedResponse(String message) {
        LogUtils.logError("Titan", "收到响应:" + message);
    }

    /**
     * Logger for the debug default client, which runs at BODY level.
     */
    public static void logDefaultResponse(String message) {
        LogUtils.logError("Titan", "收到响应:" + message);
    }

    /**
     * Attached to the release default client, whose logger level is NONE, so it receives no lines;
     * it writes through android.util.Log directly instead of LogUtils.
     */
    public static void logErrorResponse(String message) {
        Log.e("Titan", "收到响应:" + message);
    }

    /**
     * Logger for adminClient in debug builds, under the HttpLog tag.
     */
    public static void logAdminResponse(String message) {
        LogUtils.logError("HttpLog", "收到响应:" + message);
    }
}
