/*
 * Declares the roles for fetching a sign configuration as a list of strings. The Model returns the
 * list wrapped in HttpResultKiKi, and the View receives either the unwrapped ArrayList or a
 * failure message.
 */
package com.normerex.kiki.mvp.contract

import com.alibaba.fastjson.JSONObject
import com.normerex.kiki.request.HttpResultKiKi
import com.priroria.baselibs.mvp.IModel
import com.priroria.baselibs.mvp.IPresenter
import com.priroria.baselibs.mvp.IView
import io.reactivex.Observable

interface SignContract {

    interface Model : IModel {
        //签名
        fun querySignConfig(json: JSONObject): Observable<HttpResultKiKi<ArrayList<String>>>
    }

    interface View : IView {
        fun querySignConfigSuccess(arrayList: ArrayList<String>)
        fun onFailed(message: String)
    }

    interface Presenter : IPresenter<View> {

        fun querySignConfig(json: JSONObject)
    }

}
