/*
 * Ties a face verification screen's view, model and presenter around two calls, one returning a
 * token bean and one a result bean, both taking raw JSONObject bodies. Presenter and Model share
 * method names, though their parameter names differ.
 */
package com.normerex.kiki.mvp.contract

import com.alibaba.fastjson.JSONObject
import com.normerex.kiki.bean.QueryAliFaceResultBean
import com.normerex.kiki.bean.QueryAliFaceTokenBean
import com.normerex.kiki.request.HttpResultKiKi
import com.priroria.baselibs.mvp.IModel
import com.priroria.baselibs.mvp.IPresenter
import com.priroria.baselibs.mvp.IView

import io.reactivex.Observable

interface AliFaceVerityContract {

    /**
     * Two failure callbacks exist, requestFaceFailed and requestFailed; the contract itself does
     * not bind either one to a particular call.
     */
    interface View : IView {
        fun queryAliFaceTokenSuccess(bean: QueryAliFaceTokenBean)
        fun requestFaceFailed(message: String)
        fun queryAliFaceSuccess(bean: QueryAliFaceResultBean)
        fun requestFailed(message: String)
    }

    interface Model : IModel {
        fun queryAliFaceToken(request: JSONObject): Observable<HttpResultKiKi<QueryAliFaceTokenBean>>
        fun queryAliFaceResult(request: JSONObject): Observable<HttpResultKiKi<QueryAliFaceResultBean>>
    }

    interface Presenter : IPresenter<View> {
        fun queryAliFaceToken(json: JSONObject)
        fun queryAliFaceResult(request: JSONObject)
    }
}
