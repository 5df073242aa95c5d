// Stand-in for Alibaba RPSDK's RPResult: the outcome of a face verification.
package com.alibaba.security.realidentity;

public enum RPResult {
    /**
     * Only AUDIT_NOT exists in this stub, while the SDK's RPResult also has AUDIT_PASS and
     * AUDIT_FAIL.
     */
    AUDIT_NOT
}
