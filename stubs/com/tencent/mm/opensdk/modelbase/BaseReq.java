/* Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk), which can only hand off to the WeChat app: */
/* the base of every request. */
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
    public String transaction;
}
