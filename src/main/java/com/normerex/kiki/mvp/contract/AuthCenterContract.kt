/*
 * Ties an authentication center screen's view, model and presenter for three reads: the user's
 * info, a failure reason returned as a raw JSONObject, and the list of authentication entries.
 * Presenter methods mirror Model methods by name and argument.
 */
package com.normerex.kiki.mvp.contract

import com.alibaba.fastjson.JSONObject
import com.normerex.kiki.bean.AuthEntity
import com.normerex.kiki.bean.UserBean
import com.normerex.kiki.request.HttpResultKiKi
import com.normerex.kiki.request.QueryUserInfoRequest
import com.normerex.kiki.request.VipConfigRequest
import com.priroria.baselibs.mvp.IModel
import com.priroria.baselibs.mvp.IPresenter
import com.priroria.baselibs.mvp.IView

import io.reactivex.Observable

import java.util.ArrayList

interface AuthCenterContract {

    interface View : IView {
        fun queryUserInfoSuccess(entity: UserBean)
        /**
         * 查询失败原因
         */
        fun queryFailedReasonSuccess(json: JSONObject)
        /**
         * Receives the queryAuthInfo result; the names differ, but both use ArrayList<AuthEntity>.
         */
        fun queryConfigSuccess(list: ArrayList<AuthEntity>)
        fun onFailed(message: String)
    }

    interface Model : IModel {
        fun queryUserInfo(request: QueryUserInfoRequest): Observable<HttpResultKiKi<UserBean>>
        // 查询失败原因
        fun queryFailedReason(json: JSONObject): Observable<HttpResultKiKi<JSONObject>>
        /**
         * Takes a VipConfigRequest, although it returns authentication entries.
         */
        fun queryAuthInfo(request: VipConfigRequest): Observable<HttpResultKiKi<ArrayList<AuthEntity>>>
    }

    interface Presenter : IPresenter<View> {
        fun queryUserInfo(request: QueryUserInfoRequest)
        fun queryFailedReason(json: JSONObject)
        fun queryAuthInfo(request: VipConfigRequest)
    }
}
