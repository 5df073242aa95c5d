/*
 * Declares the contract for a guide screen that loads an authentication configuration list and
 * runs two face queries, one for a token and one for a result. Each model call returns an
 * Observable, and its outcome reaches the screen through the View callbacks.
 */
package com.normerex.kiki.mvp.contract

import com.alibaba.fastjson.JSONObject
import com.normerex.kiki.bean.AuthEntity
import com.normerex.kiki.bean.QueryAliFaceResultBean
import com.normerex.kiki.bean.QueryAliFaceTokenBean
import com.normerex.kiki.request.HttpResultKiKi
import com.normerex.kiki.request.VipConfigRequest
import com.priroria.baselibs.mvp.IModel
import com.priroria.baselibs.mvp.IPresenter
import com.priroria.baselibs.mvp.IView

import io.reactivex.Observable

import java.util.ArrayList

interface HostGuideContract {


    /**
     * The face queries have their own failure callback, requestFaceFailed, which is separate from
     * the general requestFailed.
     */
    interface View : IView {
        fun requestFailed(message: String)
        fun queryAliFaceTokenSuccess(bean: QueryAliFaceTokenBean)
        fun queryAliFaceSuccess(bean: QueryAliFaceResultBean)
        fun queryConfigSuccess(bean: ArrayList<AuthEntity>)
        fun requestFaceFailed(message: String)
    }

    interface Model : IModel {
        /**
         * Takes a VipConfigRequest yet yields a list of AuthEntity, which the View receives
         * through queryConfigSuccess.
         */
        fun queryAuthInfo(request: VipConfigRequest): Observable<HttpResultKiKi<ArrayList<AuthEntity>>>
        fun queryAliFaceToken(jsonObject: JSONObject): Observable<HttpResultKiKi<QueryAliFaceTokenBean>>
        fun queryAliFaceResult(jsonObject: JSONObject): Observable<HttpResultKiKi<QueryAliFaceResultBean>>

    }

    interface Presenter : IPresenter<View> {
        fun queryAuthInfo(request: VipConfigRequest)
        fun queryAliFaceToken(jsonObject: JSONObject)
        fun queryAliFaceResult(jsonObject: JSONObject)

    }
}
