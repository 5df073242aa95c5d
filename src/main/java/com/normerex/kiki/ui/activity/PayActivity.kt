/*
 * Reads a signed order string from the launching intent, runs the Alipay payment on a background
 * thread and hands the raw result back to the main thread through a Handler. The handler reduces
 * the result to a code/message JSON object, returns it to the caller as a RESULT_OK extra and then
 * closes the activity. A missing or empty sign closes the activity without setting any result.
 */
package com.normerex.kiki.ui.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alipay.sdk.app.PayTask
import com.normerex.kiki.app.AppManager
import com.normerex.kiki.base.KiKiBaseMvpActivity
import com.normerex.kiki.mvp.contract.PayContract
import com.normerex.kiki.mvp.presenter.PayPresenter
import com.normerex.kiki.request.AuthResult
import com.normerex.kiki.request.PayResult
import com.priroria.baselibs.ext.showToast

class PayActivity : KiKiBaseMvpActivity<PayContract.View, PayContract.Presenter>(),
    PayContract.View {



    private val SDK_PAY_FLAG = 1
    private val SDK_AUTH_FLAG = 2

    @SuppressLint("HandlerLeak")
    val handler: Handler = object : Handler() {
        @SuppressLint("SetTextI18n")
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                SDK_PAY_FLAG -> {
                    @Suppress("UNCHECKED_CAST")
                    val payResult = PayResult(msg.obj as Map<String, String>)
                    val resultInfo = payResult.result
                    val resultStatus = payResult.resultStatus
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        showToast(this@PayActivity, "支付成功")
                        val jsonObject = JSONObject()
                        // The caller tells success from failure only by this code, 200 here and 0
                        // below, because both outcomes return RESULT_OK.
                        jsonObject["code"] = 200
                        jsonObject["message"] = "支付成功"
                        onPayResult(jsonObject)
                    } else {
                        showToast(this@PayActivity, "支付失败")
                        val jsonObject = JSONObject()
                        jsonObject["code"] = 0
                        jsonObject["message"] = "支付失败"
                        onPayResult(jsonObject)
                    }
                }

                SDK_AUTH_FLAG -> {
                    @Suppress("UNCHECKED_CAST")
                    val authResult = AuthResult(msg.obj as Map<String, String>, true)
                    val resultStatus = authResult.resultStatus

                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(
                            authResult.resultCode,
                            "200"
                        )
                    ) {
                        showToast(
                            this@PayActivity, "授权成功"
                        )
                    } else { // 其他状况是否代表授权失败
                        showToast(
                            this@PayActivity, "授权失败" + String.format(
                                "authCode:%s", authResult.authCode
                            )
                        )
                    }
                }
            }
        }
    }

    private fun onPayResult(jsonObject: JSONObject) {
        val intent = Intent()
        // The caller receives a string such as {"code":200,"message":"支付成功"} under this key.
        intent.putExtra("pay_result_data", JSON.toJSONString(jsonObject))
        // The result has to be set before the activity is finished, or the caller will not receive
        // it.
        setResult(RESULT_OK, intent);
        AppManager.getAppManager().finishActivity()
    }

    override fun attachLayoutRes() = 0

    override fun getCreatePresenter() = PayPresenter()

    override fun start() {
        val sign: String? = getIntent().getStringExtra("sign")
        if (sign.isNullOrEmpty()) {
            AppManager.getAppManager().finishActivity()
            return
        }
        aliPay(sign)
    }

    private fun aliPay(sign:String) {
        // payV2 blocks until the payment ends, so it runs on a new thread. The handler then
        // carries the result back to the main thread.
        val payRunnable = Runnable {
            val alipay = PayTask(this@PayActivity)
            val result =  alipay.payV2(sign, true)
            val msg = Message()
            msg.what = SDK_PAY_FLAG
            msg.obj = result
            handler.sendMessage(msg)
        }

        val payThread = Thread(payRunnable)
        payThread.start()
    }


}
