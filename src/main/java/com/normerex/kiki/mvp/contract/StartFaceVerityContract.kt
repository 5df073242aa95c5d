/*
 * Declares the roles for a face verification round made of two JSON requests. queryAliFaceToken
 * yields a QueryAliFaceTokenBean and queryAliFaceResult yields a QueryAliFaceResultBean, each
 * wrapped in HttpResultKiKi by the Model. The Presenter mirrors both calls without return values,
 * and the View has one success callback per call.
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

interface StartFaceVerityContract {

    interface Model : IModel {
        fun queryAliFaceResult(request: JSONObject): Observable<HttpResultKiKi<QueryAliFaceResultBean>>
        fun queryAliFaceToken(request: JSONObject): Observable<HttpResultKiKi<QueryAliFaceTokenBean>>

    }

    interface View : IView {
        fun queryAliFaceSuccess(bean: QueryAliFaceResultBean)
        fun queryAliFaceTokenSuccess(bean: QueryAliFaceTokenBean)

        /**
         * This interface has two failure callbacks and does not bind either one to a specific
         * request.
         */
        fun requestFailed(message: String)

        fun requestFaceFailed(message: String)
    }

    interface Presenter : IPresenter<View> {
        fun queryAliFaceToken(json: JSONObject)
        fun queryAliFaceResult(request: JSONObject)
    }

}
