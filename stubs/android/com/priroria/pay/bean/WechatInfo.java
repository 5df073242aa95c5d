// Stand-in for the maker's pay library's WechatInfo: a WeChat Pay order, parsed from JSON.
package com.priroria.pay.bean;

public class WechatInfo {
    private String appId;
    private String mchId;
    private String prepayId;
    private String nonceStr;
    private String timestamp;
    private String sign;

    public String getAppId() {
        return appId;
    }

    public String getMchId() {
        return mchId;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }
}
