// Stand-in for the Alipay SDK (a billing service, not rebuilt here): every payment ends unpaid, as when the user cancels.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    /** Tests in this package may set the answer of the next payV2 call (used once); null = cancelled. */
    static volatile Map<String, String> nextResult;

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> preset = nextResult;
        nextResult = null;
        if (preset != null) return new HashMap<String, String>(preset);
        Map<String, String> result = new HashMap<String, String>();
        result.put("resultStatus", "6001");
        result.put("memo", "用户中途取消");
        result.put("result", "");
        return result;
    }
}
