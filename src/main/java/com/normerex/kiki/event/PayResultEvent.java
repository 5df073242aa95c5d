/*
 * Immutable carrier of one raw result string, held unparsed.
 */
package com.normerex.kiki.event;

/**
 * 支付结果 (云信自定义通知内容, json)
 */
public class PayResultEvent {

    private final String result;

    public PayResultEvent(String result) {
        this.result = result;
    }

    public String getResult() {
        return result;
    }
}
