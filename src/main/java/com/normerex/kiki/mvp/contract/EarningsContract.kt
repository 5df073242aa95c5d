/*
 * Defines the MVP contract for the earnings screen: querying account info, applying for a
 * withdrawal, and querying or unbinding an Alipay account. Each Presenter method mirrors a Model
 * method with the same name and parameter. Results return on the View, where onFailed is the only
 * failure callback shared by all four operations.
 */
package com.normerex.kiki.mvp.contract

import com.alibaba.fastjson.JSONObject
import com.normerex.kiki.bean.AliPayEntity
import com.normerex.kiki.bean.GetAccountInfoBean
import com.normerex.kiki.request.GetAccountRequest
import com.normerex.kiki.request.HttpResultKiKi
import com.priroria.baselibs.mvp.IModel
import com.priroria.baselibs.mvp.IPresenter
import com.priroria.baselibs.mvp.IView

import io.reactivex.Observable

/**
 * ---------------------------------------------
 * 描述：(收益)
 * ---------------------------------------------
 */
interface EarningsContract {
    /**
     * Three of the four calls take an untyped JSONObject, so the request fields are not checked at
     * compile time. applyExtractSum and unBindAliAccount emit a String payload.
     */
    interface Model : IModel {
        //查询账户信息
        fun queryAccountInfo(request: GetAccountRequest): Observable<HttpResultKiKi<GetAccountInfoBean>>

        //申请提现
        fun applyExtractSum(jsonObject: JSONObject): Observable<HttpResultKiKi<String>>

        //查询阿里绑定信息
        fun queryAliPayBind(jsonObject: JSONObject): Observable<HttpResultKiKi<AliPayEntity>>

        //解绑支付宝
        fun unBindAliAccount(jsonObject: JSONObject): Observable<HttpResultKiKi<String>>
    }

    /**
     * queryPayBindSuccess accepts a nullable AliPayEntity, so implementers must handle a null
     * entity.
     */
    interface View : IView {
        //查询账户信息成功
        fun queryAccountSuccess(entity: GetAccountInfoBean)

        //操作失败
        fun onFailed(message: String)

        //提现成功
        fun extractSuccess()

        //查询阿里绑定账号
        fun queryPayBindSuccess(entity: AliPayEntity?)

        /**
         * Takes no argument, so the String payload of Model.unBindAliAccount does not reach the
         * View through this callback.
         */
        fun unBindSuccess()
    }

    /**
     * Each method takes the same parameter as its Model twin and returns Unit; outcomes go back to
     * the bound View.
     */
    interface Presenter : IPresenter<View> {
        //查询账户信息
        fun queryAccountInfo(request: GetAccountRequest)

        //申请提现
        fun applyExtractSum(jsonObject: JSONObject)

        //查询阿里绑定信息
        fun queryAliPayBind(jsonObject: JSONObject)

        //解绑支付宝
        fun unBindAliAccount(jsonObject: JSONObject)
    }
}
