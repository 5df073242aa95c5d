/*
 * Declares the roles for account deregistration. The Model sends a JSONObject and returns
 * HttpResultKiKi<String>, and the View gets the message string either on success or through
 * onFailed.
 */
package com.normerex.kiki.mvp.contract

import com.alibaba.fastjson.JSONObject
import com.normerex.kiki.request.HttpResultKiKi
import com.priroria.baselibs.mvp.IModel
import com.priroria.baselibs.mvp.IPresenter
import com.priroria.baselibs.mvp.IView
import io.reactivex.Observable

/**
 *   desc   : 注销
 */
interface SystemSettingContract {

    interface Model : IModel {
        fun unregister(json: JSONObject): Observable<HttpResultKiKi<String>>
    }

    interface View : IView {
        fun unregisterSuccess(message: String)
        fun onFailed(message: String)
    }

    interface Presenter : IPresenter<View> {
        fun unregister(json: JSONObject)
    }

}
