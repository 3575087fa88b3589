/* Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk), which can only hand off to the WeChat app: */
/* the API handle. */
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public interface IWXAPI {
    boolean registerApp(String appId);

    void unregisterApp();

    boolean sendReq(BaseReq req);
}
