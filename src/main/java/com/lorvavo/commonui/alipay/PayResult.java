package com.lorvavo.commonui.alipay;

import java.util.Map;

/**
 * The result map of PayTask.payV2, read by key: resultStatus ("9000" is success) and result.
 */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(Map<String, String> rawResult) {
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
