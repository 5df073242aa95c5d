/*
 * Declares an MVP contract for three queries: system config, the review-version check and general
 * config. The Presenter starts each query, the Model returns each as an Observable of
 * HttpResultKiKi, and the View receives the unwrapped payload in a success callback.
 */
package com.normerex.kiki.mvp.contract

import com.alibaba.fastjson.JSONObject
import com.normerex.kiki.bean.ConfigEntity
import com.normerex.kiki.bean.GetConfigBean
import com.normerex.kiki.request.GetConfigRequest
import com.normerex.kiki.request.HttpResultKiKi
import com.priroria.baselibs.mvp.IModel
import com.priroria.baselibs.mvp.IPresenter
import com.priroria.baselibs.mvp.IView

import io.reactivex.Observable

interface WelcomeContract {

    interface Presenter : IPresenter<View> {
        /**
         * 查询系统配置信息
         */
        fun querySystemConfig(json: JSONObject)

        /**
         * 判断审核版本
         */
        fun queryExamineBuyAu()
        fun getConfig(request: GetConfigRequest)

    }

    interface View : IView {
        /**
         * 查询系统配置信息成功
         */
        fun querySystemConfigSuccess(entity: ConfigEntity)

        /**
         * 查询系统配置信息失败
         */
        fun querySystemConfigFailed(message: String)
        /**
         * querySystemConfigFailed is the only failure callback declared; the review-version and
         * getConfig queries have success callbacks only.
         */
        fun queryExamineBuyAuSuccess(bean: JSONObject)
        fun getConfigSuccess(bean: GetConfigBean)
    }

    interface Model : IModel {
        /**
         * 查询系统配置信息
         */
        fun querySystemConfig(json: JSONObject): Observable<HttpResultKiKi<ConfigEntity>>
        /**
         * Takes no argument, unlike the other two queries, so the request carries no
         * caller-supplied data.
         */
        fun queryExamineBuyAu(): Observable<HttpResultKiKi<JSONObject>>
        fun getConfig(request: GetConfigRequest): Observable<HttpResultKiKi<GetConfigBean>>

    }
}
