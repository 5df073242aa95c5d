/*
 * Takes the status from the raw map and pulls the result_code and auth_code values out of its
 * result string. A null map or a missing result leaves every field it can't fill null.
 */
package com.normerex.kiki.request;

import java.util.Map;

/**
 * 支付宝授权结果: result 形如 "success=true&result_code=200&auth_code=xxx"
 */
public class AuthResult {

    private final String resultStatus;
    private String resultCode;
    private String authCode;

    /**
     * @param removeBrackets 去掉值两端的 "{" "}"
     */
    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        resultStatus = rawResult == null ? null : rawResult.get("resultStatus");
        String result = rawResult == null ? null : rawResult.get("result");
        if (result == null) {
            return;
        }
        // Each pair splits at its first '=', so "a=b=c" yields the value "b=c". Pairs without '='
        // and unknown keys are skipped, and a later duplicate key overwrites an earlier one. With
        // removeBrackets, "auth_code={xyz}" gives "xyz".
        for (String pair : result.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) {
                continue;
            }
            String value = pair.substring(eq + 1);
            if (removeBrackets && value.startsWith("{") && value.endsWith("}")) {
                value = value.substring(1, value.length() - 1);
            }
            String key = pair.substring(0, eq);
            if (key.equals("result_code")) {
                resultCode = value;
            } else if (key.equals("auth_code")) {
                authCode = value;
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getAuthCode() {
        return authCode;
    }
}
