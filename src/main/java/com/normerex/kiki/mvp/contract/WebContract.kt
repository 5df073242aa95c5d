/*
 * Declares an MVP contract for a single VIP exchange call.
 */
package com.normerex.kiki.mvp.contract

import com.alibaba.fastjson.JSONObject
import com.normerex.kiki.request.HttpResultKiKi
import com.normerex.kiki.request.vipExchangeRequest
import com.priroria.baselibs.mvp.IModel
import com.priroria.baselibs.mvp.IPresenter
import com.priroria.baselibs.mvp.IView

import io.reactivex.Observable

interface WebContract {

    interface Presenter : IPresenter<View> {
        fun vipExchange(request: vipExchangeRequest)
    }

    interface View : IView {
        /**
         * The Model's result carries a JSONObject, but this callback takes no argument, so the
         * View learns only that the exchange succeeded.
         */
        fun vipExchangeSuccess()
        fun vipExchangeFailed(message: String)
    }

    interface Model : IModel {
        fun vipExchange(request: vipExchangeRequest): Observable<HttpResultKiKi<JSONObject>>
    }
}
