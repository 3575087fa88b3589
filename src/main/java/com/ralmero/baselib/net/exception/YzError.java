package com.ralmero.baselib.net.exception;

/**
 * Messages the net layer gives to errors that carry no message of the server's.
 */
public class YzError {
    public static final String DEFAULT_MESSAGE = "请求失败";
    public static final String HTTP_ERROR = "网络请求错误";
    public static final String PARSE_ERROR = "数据解析错误";
    public static final String NETWORK_ERROR = "网络连接失败，请检查网络";
    public static final String UNKNOWN_ERROR = "未知错误";
}
