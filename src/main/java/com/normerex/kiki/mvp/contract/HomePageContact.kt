/*
 * Declares the contract for a home screen that checks first-VIP status, loads a nearby list and
 * creates video orders. Each presenter method takes the same arguments as its model counterpart
 * and returns Unit, so results come back through the View callbacks.
 */
package com.normerex.kiki.mvp.contract

import com.alibaba.fastjson.JSONObject
import com.normerex.kiki.bean.QueryNearByVoNewBean
import com.normerex.kiki.bean.VideoOrderEntity
import com.normerex.kiki.request.CreateVideoOrderRequest
import com.normerex.kiki.request.HttpResultKiKi
import com.priroria.baselibs.mvp.IModel
import com.priroria.baselibs.mvp.IPresenter
import com.priroria.baselibs.mvp.IView

import io.reactivex.Observable

interface HomePageContact {

    /**
     * queryFirstVipSuccess has no parameter for the JSONObject that the model yields. Order
     * failures add an errorCode that the other failure callbacks lack.
     */
    interface View : IView {
        fun queryFirstVipSuccess()
        fun queryFirstVipFailed(message: String)
        fun requestFailed(message:String)
        fun queryNearByVoNewSuccess(bean: QueryNearByVoNewBean)
        fun createVideoOrderSuccess(entity: VideoOrderEntity)
        fun createVideoOrderFailed(message: String, errorCode: Int)
    }

    interface Model : IModel {
        fun queryFirstVip(jsonObject: JSONObject): Observable<HttpResultKiKi<JSONObject>>
        /**
         * requestMotion is passed as a separate string beside the JSON body, and the presenter's
         * signature matches it one to one.
         */
        fun queryNearByVoNew(jsonObject: JSONObject, requestMotion: String): Observable<HttpResultKiKi<QueryNearByVoNewBean>>
        fun createVideoOrder(request: CreateVideoOrderRequest): Observable<HttpResultKiKi<VideoOrderEntity>>
    }

    interface Presenter : IPresenter<View> {
        fun queryFirstVip(jsonObject: JSONObject)
        fun queryNearByVoNew(jsonObject: JSONObject, requestMotion: String)
        fun createVideoOrder(request: CreateVideoOrderRequest)
    }
}
