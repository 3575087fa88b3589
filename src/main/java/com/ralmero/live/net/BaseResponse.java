/*
 * Response base whose payload type must extend ErrorResponse, so each payload carries its own
 * status and title alongside the outer code, msg and data.
 */
package com.ralmero.live.net;

import androidx.annotation.Keep;

@Keep
@SuppressWarnings("WeakerAccess")
public class BaseResponse<T extends BaseResponse.ErrorResponse> extends BaseResponseWithNoErrorCheck<T> {

    /**
     * [被此解析工具解析的响应实体类扩展此类]
     */
    public static class ErrorResponse {
        /**
         * 不管已经是200其则为异常  此处是200则为正确
         */
        public int    status;
        public String title;

        public ErrorResponse(){
            // Defaults status to 200, so a payload whose JSON omits status reads as successful.
            status = BaseResponseWithNoErrorCheck.INNER_CODE_SUCCESS;
        }
    }
}
