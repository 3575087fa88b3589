/* Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk), which can only hand off to the WeChat app: */
/* the request that opens a mini program. */
package com.tencent.mm.opensdk.modelbiz;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public class WXLaunchMiniProgram {
    public static class Req extends BaseReq {
        public static final int MINIPTOGRAM_TYPE_RELEASE = 0;
        public String userName;
        public String path;
        public int miniprogramType;
    }
}
