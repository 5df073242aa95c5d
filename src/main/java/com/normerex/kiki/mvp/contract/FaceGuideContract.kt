/*
 * Defines the MVP contract for the face-verification guide: querying the auth config list,
 * requesting a face token, and fetching the face result. Each Presenter method maps to a Model
 * method, and the results come back on the View. There are two failure callbacks, requestFailed
 * and requestFaceFailed; the contract does not say which call uses which.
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

/**
 * ---------------------------------------------
 * 描述：(人脸向导)
 * ---------------------------------------------
 */
interface FaceGuideContract {
    interface Model : IModel {
        /**
         * Emits an ArrayList of AuthEntity, the same concrete type that queryConfigSuccess
         * receives.
         */
        fun queryAuthInfo(request: VipConfigRequest): Observable<HttpResultKiKi<ArrayList<AuthEntity>>>
        fun queryAliFaceToken(request: JSONObject): Observable<HttpResultKiKi<QueryAliFaceTokenBean>>
        fun queryAliFaceResult(request: JSONObject): Observable<HttpResultKiKi<QueryAliFaceResultBean>>
    }

    interface View : IView {
        fun requestFailed(message: String)
        fun queryConfigSuccess(list: ArrayList<AuthEntity>)
        /**
         * A second failure callback, separate from requestFailed.
         */
        fun requestFaceFailed(message: String)
        fun queryAliFaceTokenSuccess(bean: QueryAliFaceTokenBean)
        fun queryAliFaceSuccess(bean: QueryAliFaceResultBean)
    }

    interface Presenter : IPresenter<View> {
        fun queryAuthInfo(request: VipConfigRequest)
        /**
         * Takes the JSONObject that the Model counterpart names request.
         */
        fun queryAliFaceToken(json: JSONObject)
        fun queryAliFaceResult(json: JSONObject)
    }
}
