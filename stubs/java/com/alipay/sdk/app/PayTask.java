// Stand-in for the Alipay SDK's PayTask: no payment is made; payV2 answers resultStatus "cancel".
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        // Alipay reports numeric codes in resultStatus, e.g. "6001" for cancel.
        result.put("resultStatus", "cancel");
        return result;
    }
}
