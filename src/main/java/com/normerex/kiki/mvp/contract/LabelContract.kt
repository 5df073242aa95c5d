/*
 * Declares the contract for a label screen that reads the user's labels, reads the label
 * configuration and inserts labels. Each presenter call matches a model call that returns an
 * Observable.
 */
package com.normerex.kiki.mvp.contract

import com.alibaba.fastjson.JSONObject
import com.normerex.kiki.bean.UserLabelEntity
import com.normerex.kiki.request.HttpResultKiKi
import com.priroria.baselibs.mvp.IModel
import com.priroria.baselibs.mvp.IPresenter
import com.priroria.baselibs.mvp.IView

import io.reactivex.Observable

import java.util.ArrayList

interface LabelContract {

    /**
     * onFailed is the only failure callback, so errors from all three requests arrive in the same
     * place. insertLabelSuccess has no parameter for the JSONObject that the model yields.
     */
    interface View : IView {
        fun onFailed(message: String)
        fun queryUserLabelSuccess(entity: UserLabelEntity)
        fun queryLabelConfigSuccess(entity: ArrayList<String>)
        fun insertLabelSuccess()
    }

    interface Model : IModel {
        fun queryUserLabel(jsonObject: JSONObject): Observable<HttpResultKiKi<UserLabelEntity>>
        /**
         * The label configuration arrives as a list of plain strings rather than as entities.
         */
        fun queryLabelConfig(jsonObject: JSONObject): Observable<HttpResultKiKi<ArrayList<String>>>
        fun insertUserLabel(jsonObject: JSONObject): Observable<HttpResultKiKi<JSONObject>>
    }

    interface Presenter : IPresenter<View> {
        fun queryUserLabel(jsonObject: JSONObject)
        fun queryLabelConfig(jsonObject: JSONObject)
        fun insertUserLabel(jsonObject: JSONObject)
    }
}
