/*
 * Ties a bind-account screen's view, model and presenter for one call that sends a JSONObject and
 * expects a String payload; the View gets either onBindSuccess with no data or onFailed with a
 * message.
 */
package com.normerex.kiki.mvp.contract

import com.alibaba.fastjson.JSONObject
import com.normerex.kiki.request.HttpResultKiKi
import com.priroria.baselibs.mvp.IModel
import com.priroria.baselibs.mvp.IPresenter
import com.priroria.baselibs.mvp.IView

import io.reactivex.Observable

interface BindAliAccountContract {

    interface View : IView {
        fun onBindSuccess()
        fun onFailed(message: String)
    }

    interface Model : IModel {
        fun bindAliAccount(jsonObject: JSONObject): Observable<HttpResultKiKi<String>>
    }

    interface Presenter : IPresenter<View> {
        fun bindAliAccount(jsonObject: JSONObject)
    }
}
