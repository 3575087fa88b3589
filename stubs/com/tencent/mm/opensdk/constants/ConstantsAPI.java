/* Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk), which can only hand off to the WeChat app: */
/* its command type constants. */
package com.tencent.mm.opensdk.constants;

public interface ConstantsAPI {
    int COMMAND_PAY_BY_WX = 5;
}
