// Stand-in for the maker's pay library's OnWebPayCallBack: the routes an order can take, and failure.
package com.priroria.pay.iapp;

import java.util.Map;

public interface OnWebPayCallBack {
    void onAliPay(Object orderInfo);

    void onWxPay(Object orderInfo);

    void onFailed(String tag, String reason);

    void onWebUrlPayResult(Object netUrl, Map<String, Object> header);

    void onWebDataPayResult(Object data, Map<String, Object> header);

    void onWebFormDataPayResult(Object html, Map<String, Object> header);

    void onSchemPayResult(Object url, Map<String, Object> header);
}
