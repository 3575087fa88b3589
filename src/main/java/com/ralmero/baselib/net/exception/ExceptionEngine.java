/*
 * Translates a Throwable from a network call into an ErrorException whose errorType names a
 * category and whose errorCode and message carry the detail. handleException tests the Throwable
 * against HTTP, business, parsing, connectivity and app exception types in that order, and falls
 * back to an unknown category. For parsing, connectivity and unknown failures the type number is
 * also used as errorCode. HTTP, business and app failures keep a code taken from the source
 * exception. The HTTP status constants sit alongside as named values.
 */
package com.ralmero.baselib.net.exception;

import android.net.ParseException;

import com.google.gson.JsonParseException;
import com.ralmero.baselib.net.exception.type.AppException;
import com.ralmero.baselib.net.exception.type.BusinessException;

import java.net.ConnectException;
import java.net.NoRouteToHostException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.json.JSONException;

import retrofit2.HttpException;

public class ExceptionEngine {
    /**
     * 对应HTTP的状态码
     */
    public static final int HTTP_UNAUTHORIZED = 401;
    public static final int HTTP_FORBIDDEN = 403;
    public static final int HTTP_NOT_FOUND = 404;
    public static final int HTTP_REQUEST_TIMEOUT = 408;
    public static final int HTTP_SERVER_ERROR = 500;
    public static final int HTTP_BAD_GATEWAY = 502;
    public static final int HTTP_SERVICE_UNAVAILABLE = 503;
    public static final int HTTP_GATEWAY_TIMEOUT = 504;


    /**
     * Never returns null: a null argument matches no instanceof test, so it ends in the last
     * branch as type 4096 with a null cause.
     */
    public static ErrorException handleException(Throwable e) {
        ErrorException ex;
        if (e instanceof HttpException) {
            HttpException httpException = (HttpException) e;
            ex = new ErrorException(e, 4099);
            // For a 404 response this gives errorType 4099 and errorCode 404, taken from the HTTP
            // status, with the fixed HTTP error text as message.
            ex.errorCode = httpException.code();
            ex.message = YzError.HTTP_ERROR;
        } else if (e instanceof BusinessException) {//业务错误
            BusinessException businessException = (BusinessException) e;
            ex = new ErrorException(businessException, 4100);
            // The code and message stored on the BusinessException pass through unchanged under
            // type 4100.
            ex.errorCode = businessException.errorCode;
            ex.message = businessException.message;
        } else if (e instanceof JsonParseException
                || e instanceof JSONException
                || e instanceof ParseException) {
            ex = new ErrorException(e, 4097);
            ex.errorCode = 4097;
            ex.message = YzError.PARSE_ERROR;
        } else if (e instanceof ConnectException
                || e instanceof SocketTimeoutException
                || e instanceof UnknownHostException
                || e instanceof NoRouteToHostException) {
            // Timeouts, refused connections, failed DNS lookups and unreachable routes all become
            // type and code 4098; which of them occurred can be read only from getCause().
            ex = new ErrorException(e, 4098);
            ex.errorCode = 4098;
            ex.message = YzError.NETWORK_ERROR;
        } else if (e instanceof AppException) {
            AppException ae = (AppException) e;
            ex = new ErrorException(e, 4101);
            // The one-argument AppException constructor already sets code 4101, so type and code
            // match; the two-argument form keeps its own code here.
            ex.errorCode = ae.errorCode;
            ex.message = ae.message;
        } else {
            ex = new ErrorException(e, 4096);
            ex.errorCode = 4096;
            ex.message = YzError.UNKNOWN_ERROR;
        }
        return ex;
    }
}
