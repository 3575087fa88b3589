/* Stand-in for the Alipay SDK's pay task (com.alipay.sdk.app.PayTask), a billing service that is not */
/* rebuilt: no payment is ever made, every order ends as cancelled by the user (resultStatus 6001). */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    public PayTask(Activity activity) {
    }

    public synchronized Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "");
        return result;
    }
}
