/*
 * Builds and caches Retrofit services on one shared OkHttp client. buildClient must run before
 * createService or getService, because each Retrofit instance is built from the static
 * okHttpClient, and a cached service keeps the client it was built with. Every call passes through
 * a logging interceptor and then headerInterceptor, which adds identity headers, prefers the cache
 * when offline and turns a 204 into NoContentException. A network interceptor gives ranking
 * responses a cache lifetime, and the cookie jar copies three token cookies into YzUserManager and
 * sends them back. The media-type predicates and formatLog turn requests and responses into
 * readable log text.
 */
package com.ralmero.live.net.factory;

import android.Manifest;
import android.annotation.SuppressLint;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.PermissionChecker;

import cn.brivovia.im.sdk.storage.IMKVUtil;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.PhoneUtils;
import com.blankj.utilcode.util.Utils;
import com.ralmero.live.BuildConfig;
import com.ralmero.live.helper.YqAppCache;
import com.ralmero.live.helper.YzUserManager;
import com.ralmero.baselib.net.utils.HttpsUtils;
import com.ralmero.live.net.exception.type.NoContentException;

import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import okio.Buffer;
import okio.BufferedSource;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ServiceFactory {
    // 默认的缓存大小为10M
    // Setting: the start and the tests point it at the local server.
    public static String baseUrl = "http://203.0.113.10:4001";
    /**
     * Null until buildClient runs; Retrofit.Builder rejects a null client, so createService fails
     * if it is called first.
     */
    public static OkHttpClient okHttpClient;
    /**
     * Resolved once, when the class is first loaded, under the app's cache directory.
     */
    public final static File cacheDirectory = new File(Utils.getApp().getCacheDir(), "YzTvResponses");
    /**
     * 10 * 1024 * 1024 = 10,485,760 bytes, the most the OkHttp disk cache keeps before it evicts
     * entries.
     */
    public static final int cacheSize = 10 * 1024 * 1024;
    public static Cache cache = new Cache(cacheDirectory, cacheSize);//创建缓存
    /**
     * Read through getMaxCacheEntries on every insert, so a new value takes effect on the next
     * put, while the map's initial capacity stays sized for 10.
     */
    public static int maxCacheEntries = 10;//最大缓存实例保存个数

    /**
     * 使用LinkedHashMap来实现LRU
     */
    public static final Map<String, Object> serviceCache = new LinkedHashMap<String, Object>(
            (int) Math.ceil(maxCacheEntries / 0.75f) + 1, 0.75f, true) {
        // With access order on, this check evicts the least recently used service: with 10
        // entries, an 11th put drops the one that has gone unread longest. The initial capacity of
        // ceil(10 / 0.75) + 1 = 15 lets 10 entries fit without resizing.
        @Override public boolean removeEldestEntry(Map.Entry<String, Object> eldest) {
            return size() > getMaxCacheEntries();//超过10个缓存删除
        }
    };

    //获取最大缓存实例保存个数
    public static int getMaxCacheEntries() {
        return maxCacheEntries;
    }

    /**
     * Filled by initSslParams, which buildClient calls before it reads socketFactory and
     * trustManager.
     */
    public static HttpsUtils.SSLParams sslParams = null;

    /**
     * 创建Retrofit service
     *
     * @param baseUrl      baseUrl
     * @param serviceClass service的Class类对象
     * @param <T>          此处用泛型方法来生成Retrofit service
     * @return 返回Retrofit service对象
     */
    @SuppressWarnings("unchecked")
    public static <T> T createService(String baseUrl, Class<T> serviceClass) {
        String cacheKey = baseUrl + "|" + serviceClass.getName();
        // A hit also moves the entry to most recently used, because the map is in access order.
        T result = (T) serviceCache.get(cacheKey);
        if (result != null) {
            return result;
        }
        Retrofit retrofit = new Retrofit.Builder()
                .client(okHttpClient)
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        result = retrofit.create(serviceClass);
        // This put may evict the least recently used service; an evicted service is rebuilt on its
        // next request.
        serviceCache.put(cacheKey, result);
        return result;
    }

    public static <T> T getService(Class<T> serviceClass) {
        // Reads the current static baseUrl on each call; because the URL is part of the cache key,
        // changing it builds new services instead of reusing the old ones.
        return createService(baseUrl, serviceClass);
    }


    @SuppressLint("MissingPermission")
    public static void buildClient() {
        // Must come first, because sslParams is dereferenced while the builder is configured.
        initSslParams();
        // Application interceptors run in the order they are added. Logging is outermost, so it
        // sees the request before headerInterceptor adds headers and the response after that
        // interceptor rewrites Cache-Control. With DISABLE_HTTP_LOG set, logging runs at level
        // NONE; otherwise full bodies go to logMessage. Services already in serviceCache keep the
        // previous client if this runs again.
        okHttpClient = new OkHttpClient
                .Builder()
                .cache(cache) //响应缓存
                .readTimeout(30, TimeUnit.SECONDS)
                .connectTimeout(30, TimeUnit.SECONDS)
                .sslSocketFactory(sslParams.socketFactory, sslParams.trustManager)
                .hostnameVerifier(javax.net.ssl.HttpsURLConnection.getDefaultHostnameVerifier())

                .addInterceptor(!BuildConfig.DISABLE_HTTP_LOG ?
                        new HttpLoggingInterceptor(ServiceFactory::logMessage)
                                .setLevel(HttpLoggingInterceptor.Level.BODY) :
                        new HttpLoggingInterceptor()
                                .setLevel(HttpLoggingInterceptor.Level.NONE)
                )
                //仅在有网络连接时才会被调用
                .addNetworkInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request request = chain.request();
                        Response response = chain.proceed(request);
                        // Substring match, so any URL containing this path anywhere, including in
                        // its query, is affected.
                        if (request.url().toString().contains("liveshowcenter/api/hourRanking")) {
                            // CacheControl.toString() is empty when the request set no directives,
                            // which is the usual case online because headerInterceptor adds none
                            // then; the fallback lets the cache keep the ranking for 30 seconds.
                            String cacheControl = request.cacheControl().toString();
                            if (TextUtils.isEmpty(cacheControl)) {
                                cacheControl = "public, max-age=30";//设置请求想要的响应缓存
                            }
                            return response.newBuilder().header("Cache-Control", cacheControl).removeHeader("Pragma").build();
                        } else {
                            return response;
                        }
                    }
                })
                .addInterceptor(chain -> headerInterceptor(chain))

                .cookieJar(new CookieJar() {
                    @Override
                    public void saveFromResponse(HttpUrl url, List<okhttp3.Cookie> cookies) {
                        for (okhttp3.Cookie cookie : cookies) {
                            String name = cookie.name();
                            switch (name) {
                                case "XSRF-TOKEN":
                                    YzUserManager.setXsrfToken(cookie.value());
                                    break;
                                case "access_token":
                                    if (!cookie.value().equals("\"\""))
                                        YzUserManager.setAccessToken(cookie.value());
                                    break;
                                case "refresh_token":
                                    if (!cookie.value().equals("\"\""))
                                        YzUserManager.setSessionToken(cookie.value());
                                    break;
                            }
                        }
                    }

                    @Override
                    public List<okhttp3.Cookie> loadForRequest(HttpUrl url) {
                        List<okhttp3.Cookie> cookies = new ArrayList<>();
                        okhttp3.Cookie xsrf_token = new okhttp3.Cookie.Builder()
                                .hostOnlyDomain(url.host())
                                .name("XSRF-TOKEN")
                                .value(YzUserManager.getXsrfToken())
                                .build();
                        okhttp3.Cookie access_token = new okhttp3.Cookie.Builder()
                                .hostOnlyDomain(url.host())
                                .name("access_token")
                                .value(YzUserManager.getAccessToken())
                                .build();
                        okhttp3.Cookie refresh_token = new okhttp3.Cookie.Builder()
                                .hostOnlyDomain(url.host())
                                .name("refresh_token")
                                .value(YzUserManager.getSessionToken())
                                .build();
                        cookies.add(xsrf_token);
                        cookies.add(access_token);
                        cookies.add(refresh_token);
                        return cookies;
                    }
                })
                .build();
    }

    public static void initSslParams() {
        sslParams = HttpsUtils.createSslParams(null, null, null);
    }

    public static boolean isFormUrlEncoded(MediaType mediaType) {
        return mediaType != null && mediaType.subtype() != null && mediaType.subtype().toLowerCase().contains("x-www-form-urlencoded");
    }

    public static boolean isHtml(MediaType mediaType) {
        return mediaType != null && mediaType.subtype() != null && mediaType.subtype().toLowerCase().contains("html");
    }

    /**
     * Like the other subtype predicates, this one does a case-insensitive substring match and
     * returns false for null, so "application/vnd.api+json" counts as JSON.
     */
    public static boolean isJson(MediaType mediaType) {
        return mediaType != null && mediaType.subtype() != null && mediaType.subtype().toLowerCase().contains("json");
    }

    public static boolean isTextLike(MediaType mediaType) {
        return mediaType != null && mediaType.type() != null && (isTextType(mediaType) || isPlainText(mediaType) || isJson(mediaType) || isFormUrlEncoded(mediaType) || isHtml(mediaType) || isXml(mediaType));
    }

    public static boolean isPlainText(MediaType mediaType) {
        return mediaType != null && mediaType.subtype() != null && mediaType.subtype().toLowerCase().contains("plain");
    }

    public static boolean isTextType(MediaType mediaType) {
        return mediaType != null && mediaType.type() != null && mediaType.type().equals("text");
    }

    public static boolean isXml(MediaType mediaType) {
        return mediaType != null && mediaType.subtype() != null && mediaType.subtype().toLowerCase().contains("xml");
    }

    // Formats the response content of OkHttp log
    public static void logMessage(String message) {
        // HttpLoggingInterceptor calls this once per log line when body logging is on.
        LogUtils.d("httplog", "收到响应:" + message);
    }

    public static Response headerInterceptor(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        CacheControl.Builder cacheBuilder = new CacheControl.Builder();
        // max-age 0 together with max-stale of 365 days lets an offline request accept any cached
        // response up to a year old.
        cacheBuilder.maxAge(0, TimeUnit.SECONDS);
        cacheBuilder.maxStale(365, TimeUnit.DAYS);
        CacheControl cacheControl = cacheBuilder.build();
        // Online, the request keeps its own cache directives.
        if (NetworkUtils.isConnected()) {
        } else {
            request = request.newBuilder()
                    .cacheControl(cacheControl)
                    .build();
        }

        // addHeader appends, so X-Source is sent twice, as "2" and as the channel. OkHttp rejects
        // null header values, so none of these getters may return null.
        Request.Builder requestBuilder = request.newBuilder()
                .addHeader("X-XSRF-TOKEN", YzUserManager.getXsrfToken())
                .addHeader("X-Version", AppUtils.getAppVersionName())
                .addHeader("X-Source", "2")
                .addHeader("X-Source", YqAppCache.getChannel())
                .addHeader("packageName", YqAppCache.getPackageName())
                .addHeader("systemName", "android")
                .addHeader("systemVersion", String.valueOf(Build.VERSION.SDK_INT))
                .addHeader("phoneModels", DeviceUtils.getManufacturer() + " " + DeviceUtils.getModel())
                .addHeader("appVersion", YqAppCache.versionInfo);
        // Only a positive IM user id is sent.
        if (IMKVUtil.getInstance().getUserId() > 0) {
            requestBuilder.addHeader("yzImId", IMKVUtil.getInstance().getUserId() + "");
        }
        if (!TextUtils.isEmpty(IMKVUtil.getInstance().getToken())) {
            requestBuilder.addHeader("yzImToken", IMKVUtil.getInstance().getToken() + "");
        }
        //防报错
        int permissionCheck = -1;
        // The -1 default counts as not granted, so if the check throws, the identifier header is
        // left off.
        try {
            permissionCheck = PermissionChecker.checkSelfPermission(Utils.getApp(), Manifest.permission.READ_PHONE_STATE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The device id is read only when READ_PHONE_STATE is granted.
        if (permissionCheck == PermissionChecker.PERMISSION_GRANTED) {
            requestBuilder.addHeader("identifier", PhoneUtils.getDeviceId());
        }

        request = requestBuilder.build();
        Response originalResponse = chain.proceed(request);

        int code = originalResponse.code();

        if (!request.url().toString().contains("api/updateHeartBeatData")) {
            originalResponse.body();
        }
        // A 204 surfaces as NoContentException instead of a response, so callers never receive an
        // empty body; the exception passes up through the logging interceptor.
        if (code == 204) {
            throw new NoContentException(204, "There is no content");
        }


        // Connectivity is checked again after the call, so the rewrite follows the state at the
        // time the response arrives.
        if (NetworkUtils.isConnected()) {
            // 有网络时，移除属性
            int maxAge = 0;
            // These rewrites happen above the cache layer, so they change what callers see and not
            // what the cache stored; online, callers see "public ,max-age=0".
            return originalResponse.newBuilder()
                    .removeHeader("Pragma")
                    .header("Cache-Control", "public " + ",max-age=" + maxAge).build();
        } else {
            // 60 * 60 * 24 * 28 = 2,419,200 seconds, four weeks.
            int maxStale = 60 * 60 * 24 * 28; // 无网络
            return originalResponse.newBuilder()
                    .removeHeader("Pragma")
                    .header("Cache-Control", "public, only-if-cached, max-stale=" + maxStale)
                    .build();
        }
    }


    /**
     * Returns the method and URL, plus the content type and body for JSON or form requests, plus
     * either the body of a JSON response with code 200 or only the status code otherwise.
     */
    public static String formatLog(Response response) {
        //通过response拿到request
        Request request = response.request();
        Charset UTF8 = Charset.forName("UTF-8");
        Charset charset = UTF8;
        StringBuilder responseContent = new StringBuilder();
        responseContent.append("method:").append(request.method()).append(";\n")
                .append("url:").append(request.url()).append(";\n");
        RequestBody requestBody = request != null ? request.body() : null;
        if (requestBody != null) {
            Buffer buffer = new Buffer();
            try {
                // The body is copied into a local buffer, which readString then drains.
                requestBody.writeTo(buffer);
                if (requestBody != null)
                    if (requestBody.contentType() != null) {
                        responseContent
                                .append("contentType:")
                                .append(requestBody.contentType().toString()).append(";\n");
                        if (isJson(requestBody.contentType())
                                || isFormUrlEncoded(requestBody.contentType())
                                )
                            responseContent.append("requestBody:")
                                    .append(buffer.readString(charset)).append(";\n");

                    }
            } catch (EOFException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        ResponseBody responseBody = (response != null) ? response.body() : null;

        if (responseBody != null && isJson(responseBody.contentType()) ) {
            BufferedSource source = responseBody.source();
            try {
                // Loads the whole response body into the source's buffer so it can be read here.
                source.request(Long.MAX_VALUE); // Buffer the entire body.
            } catch (IOException e) {
                e.printStackTrace();
            }
            Buffer buffer = source.buffer();
            if (response.code() != 200) {
                responseContent.append("response:")
                        .append(response.code()).append(";\n");
            } else {
                // clone() reads a copy, so the buffered body stays available to whoever consumes
                // the response.
                responseContent.append("response:")
                        .append(buffer.clone().readString(charset)).append(";\n");
            }
        }
        return responseContent.toString();
    }
}
