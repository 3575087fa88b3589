/*
 * Maps a Throwable from a request into an ErrorException holding an error type, a code and a
 * message. The checks run in a fixed order and the first matching type wins: HTTP errors,
 * BusinessException, parse errors, connection failures, AppException, then a catch-all. Outside
 * the HTTP and business branches, the code equals the error type.
 */
package com.ralmero.live.net.exception;

import android.net.ParseException;

import com.google.gson.JsonParseException;
import com.ralmero.baselib.net.exception.YzError;
import com.ralmero.live.net.exception.type.AppException;
import com.ralmero.live.net.exception.type.BusinessException;

import java.net.ConnectException;
import java.net.NoRouteToHostException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.json.JSONException;

import retrofit2.HttpException;

public class ExceptionEngine {

    /**
     * These status constants label the cases of the switch in toErrorException.
     */
    public static final int HTTP_UNAUTHORIZED = 401;
    /**
     * 403 Forbidden
     */
    public static final int HTTP_FORBIDDEN = 403;
    /**
     * 404 Not Found
     */
    public static final int HTTP_NOT_FOUND = 404;

    /**
     * 408 Request Time Out
     */
    public static final int HTTP_REQUEST_TIMEOUT = 408;
    /**
     * 500 Internal Server Error
     */
    public static final int HTTP_INTERNAL_SERVER_ERROR = 500;

    /**
     * 502 Bad Gateway
     */
    public static final int HTTP_BAD_GATEWAY = 502;
    /**
     * 503 Service Unavailable
     */
    public static final int HTTP_SERVICE_UNAVAILABLE = 503;
    /**
     * 504 Gateway Timeout
     */
    public static final int HTTP_GATEWAY_TIMEOUT = 504;


    /**
     * Never returns null; every branch keeps the incoming throwable as the cause.
     */
    public static ErrorException toErrorException(Throwable throwable){

        if (throwable instanceof HttpException) {
            HttpException httpException = (HttpException) throwable;
            // The code is the HTTP status; for example, a 404 response gives errorType 4099, code
            // 404 and message YzError.HTTP_ERROR.
            ErrorException httpEx = new ErrorException(throwable, 4099);
            httpEx.code = httpException.code();

            // Every listed status falls through to default, so any HTTP status, listed or not,
            // gets the same message.
            switch (httpException.code()) {
                case HTTP_UNAUTHORIZED:
                case HTTP_FORBIDDEN:
                case HTTP_NOT_FOUND:
                case HTTP_REQUEST_TIMEOUT:
                case HTTP_GATEWAY_TIMEOUT:
                case HTTP_INTERNAL_SERVER_ERROR:
                case HTTP_BAD_GATEWAY:
                case HTTP_SERVICE_UNAVAILABLE:
                default:
                    httpEx.message = YzError.HTTP_ERROR;
                    break;
            }
            return httpEx;
        } else if (throwable instanceof BusinessException) {
            //服务器返回的错误
            BusinessException resultException = (BusinessException) throwable;
            // Keeps the code and message carried by the BusinessException, so they pass through
            // unchanged.
            ErrorException ex = new ErrorException(resultException, 4100);
            ex.code = resultException.code;
            ex.message = resultException.message;
            return ex;
        } else if (throwable instanceof JsonParseException
                || throwable instanceof JSONException
                || throwable instanceof ParseException) {
            //解析异常
            ErrorException ex = new ErrorException(throwable, 4097);
            // android.net.ParseException is checked alongside the parse exceptions of Gson and
            // org.json; all three give type and code 4097.
            ex.code = 4097;
            ex.message = YzError.PARSE_ERROR;
            return ex;
        } else if (throwable instanceof ConnectException
                || throwable instanceof SocketTimeoutException
                || throwable instanceof UnknownHostException
                || throwable instanceof NoRouteToHostException){
            //连接异常
            ErrorException ex = new ErrorException(throwable, 4098);
            // SocketTimeoutException is not a ConnectException, so it needs its own check; a read
            // timeout therefore also reports type and code 4098.
            ex.code = 4098;
            ex.message = YzError.NETWORK_ERROR;
            return ex;
        } else if (throwable instanceof AppException) {
            AppException resultException = (AppException) throwable;
            ErrorException ex = new ErrorException(throwable, 4101);
            // The code is fixed at 4101, but the message comes from the AppException.
            ex.code = 4101;
            ex.message = resultException.message;
            return ex;
        } else {
            //未知的错误
            ErrorException ex = new ErrorException(throwable, 4096);
            // Anything unmatched, including any other RuntimeException, lands here with type and
            // code 4096.
            ex.code = 4096;
            ex.message = YzError.UNKNOWN_ERROR;
            return ex;
        }
    }

}
