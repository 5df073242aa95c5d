/*
 * Copies the resultStatus and result entries from the raw map as strings; a null map or a missing
 * key leaves the matching field null.
 */
package com.normerex.kiki.request;

import java.util.Map;

/**
 * 支付宝支付结果: resultStatus 为 "9000" 表示支付成功
 */
public class PayResult {

    private final String resultStatus;
    private final String result;

    public PayResult(Map<String, String> rawResult) {
        resultStatus = rawResult == null ? null : rawResult.get("resultStatus");
        result = rawResult == null ? null : rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
