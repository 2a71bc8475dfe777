// Stand-in for the Alipay SDK's PayTask: no payment is made; payV2 answers resultStatus
// "cancel", and "success" only after setPaid(true) (e.g. from a test).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static boolean paid;

    public PayTask(Activity activity) {
    }

    public static void setPaid(boolean answerPaid) {
        paid = answerPaid;
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", paid ? "success" : "cancel");
        return result;
    }
}
