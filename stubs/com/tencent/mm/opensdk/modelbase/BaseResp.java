/* Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk), which can only hand off to the WeChat app: */
/* the base of every response, with its error codes. */
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseResp {
    public int errCode;

    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_COMM = -1;
        int ERR_USER_CANCEL = -2;
    }
}
