/*
 * Receives payment instructions through OnWebPayCallBack and carries each one out on the given
 * Activity. Alipay order strings go to PayTask, WeChat order JSON becomes a PayReq, web results
 * open WebActivity with a URL or HTML content, and scheme results are handed to whatever app
 * handles the URL.
 */
package com.normerex.kiki.ui.adapter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.normerex.kiki.ui.activity.WebActivity;
import com.priroria.pay.bean.WechatInfo;
import com.priroria.pay.iapp.OnWebPayCallBack;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

public class SimplePayAdapter implements OnWebPayCallBack {

    private Activity context;
    private IWXAPI wxApi;

    /**
     * One Gson instance is reused to parse every WeChat order.
     */
    Gson gson;

    public SimplePayAdapter(Activity context) {
        this.context = context;
        gson = new Gson();
    }

    @Override
    public void onAliPay(Object orderInfo) {
        // payV2 blocks until the Alipay flow returns, so it runs on a new thread instead of the
        // caller's.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                Log.e("lmyPaySDK", orderInfo + "");
                PayTask alipay = new PayTask(context);
                alipay.payV2(orderInfo + "", true);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @Override
    public void onWxPay(Object orderInfo) {
        // orderInfo is turned into text and parsed as JSON into WechatInfo; its app id is used
        // both to create and to register the API before the request is sent.
        WechatInfo wechatInfo = gson.fromJson(orderInfo + "", WechatInfo.class);
        Log.e("lmyPaySDK", wechatInfo.getAppId());
        wxApi = WXAPIFactory.createWXAPI(context, wechatInfo.getAppId());
        wxApi.registerApp(wechatInfo.getAppId());
        PayReq req = new PayReq();
        req.appId = wechatInfo.getAppId();
        req.partnerId = wechatInfo.getMchId();
        req.packageValue = "Sign=WXPay";
        req.prepayId = wechatInfo.getPrepayId();
        req.nonceStr = wechatInfo.getNonceStr();
        req.timeStamp = wechatInfo.getTimestamp();
        req.sign = wechatInfo.getSign();
        // sendReq hands the request off; this method receives no payment outcome.
        wxApi.sendReq(req);

    }

    @Override
    public void onFailed(String tag, String reason) {

    }

    @Override
    public void onWebUrlPayResult(Object netUrl, Map<String, Object> header) {
        // The referer header is passed as text, so a missing key becomes the string "null".
        WebActivity.Companion.webUrl(context, netUrl.toString(),header.get("referer") + "");
    }

    @Override
    public void onWebDataPayResult(Object data, Map<String, Object> header) {
        WebActivity.Companion.webData(context, data.toString());
    }

    @Override
    public void onWebFormDataPayResult(Object html, Map<String, Object> header) {
        WebActivity.Companion.webData(context, html.toString());
    }

    @Override
    public void onSchemPayResult(Object url, Map<String, Object> header) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        // The url is opened with ACTION_VIEW; if no installed app handles its scheme, the
        // exception is logged and nothing else happens.
        intent.setData(Uri.parse(url.toString()));
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.e("lmyPaySDK", "No activity to handle scheme: " + url, e);
        }
    }
}
