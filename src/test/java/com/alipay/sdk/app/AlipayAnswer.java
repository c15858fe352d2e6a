package com.alipay.sdk.app;

import java.util.HashMap;
import java.util.Map;

/** Test helper: makes the Alipay stand-in answer its next payV2 call as paid (resultStatus 9000). */
public final class AlipayAnswer {

    private AlipayAnswer() {
    }

    public static void nextPaid() {
        Map<String, String> result = new HashMap<String, String>();
        result.put("resultStatus", "9000");
        result.put("memo", "");
        result.put("result", "");
        PayTask.nextResult = result;
    }
}
