/*
 * Declares the wallet contract: listing diamond purchase options, reading the account balance,
 * starting a payment and fetching an AliPay signature. Each Presenter method maps to a same-named
 * Model method, and that method's Observable payload type matches the parameter of the View's
 * success callback.
 */
package com.normerex.kiki.mvp.contract

import com.alibaba.fastjson.JSONObject
import com.normerex.kiki.bean.DiamondConfigEntity
import com.normerex.kiki.bean.GetAccountInfoBean
import com.normerex.kiki.bean.MidPayEntity
import com.normerex.kiki.request.GetAccountRequest
import com.normerex.kiki.request.GetAliPaySignRequest
import com.normerex.kiki.request.HttpResultKiKi
import com.priroria.baselibs.mvp.IModel
import com.priroria.baselibs.mvp.IPresenter
import com.priroria.baselibs.mvp.IView

import io.reactivex.Observable

interface MeBagContract {
    interface Presenter : IPresenter<View> {

        // 查询钻石购买
        fun queryDiamondConfig()

        // 查询 账户余额
        fun queryAccountInfo(request: GetAccountRequest)

        // 请求支付
        fun requestPay(json: JSONObject)

        // 查询密钥
        fun getAliPaySign(request: GetAliPaySignRequest)

    }

    interface Model : IModel {
        /**
         * Takes no request and yields the whole option list in one response.
         */
        fun queryDiamondConfig(): Observable<HttpResultKiKi<List<DiamondConfigEntity>>>
        fun queryAccountInfo(request: GetAccountRequest): Observable<HttpResultKiKi<GetAccountInfoBean>>
        fun requestPay(json: JSONObject): Observable<HttpResultKiKi<MidPayEntity>>
        fun getAliPaySign(request: GetAliPaySignRequest): Observable<HttpResultKiKi<JSONObject>>
    }

    interface View : IView {
        fun onFailed(message: String)
        fun queryDiamondsSuccess(list: List<DiamondConfigEntity>)
        fun queryAccountSuccess(entity: GetAccountInfoBean)
        fun requestPaySuccess(entity: MidPayEntity)
        /**
         * Payment errors carry a numeric code alongside the message, unlike the general onFailed,
         * so the view can branch on the code rather than on text.
         */
        fun requestPayError(message: String, code: Int)
        fun getAliPaySignSuccess(jsonObject: JSONObject)
    }
}
