// Stand-in for com.alipay.sdk.app.PayTask (Alipay SDK, not served here). No Alipay app or payment service can
// be reached from this machine, so a payment never happens: payV2 answers as the SDK does when the user backs
// out of the payment, resultStatus "6001" (cancelled) with an empty result and memo. Nothing here can answer
// a paid status.
package com.alipay.sdk.app;

import android.app.Activity;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static final String STATUS_USER_CANCELLED = "6001";

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Log.i("PayTask", "payV2: no Alipay on this machine, answering cancelled");
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", STATUS_USER_CANCELLED);
        result.put("result", "");
        result.put("memo", "");
        return result;
    }
}
