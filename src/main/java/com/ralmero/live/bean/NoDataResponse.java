package com.ralmero.live.bean;

import com.ralmero.live.net.BaseResponse;

/**
 * 无数据返回
 *
 */
public class NoDataResponse extends BaseResponse.ErrorResponse {
}
