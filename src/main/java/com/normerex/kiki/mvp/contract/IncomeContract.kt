/*
 * Declares a one-call contract: the presenter queries an income list with a JSON body, the model
 * returns an Observable of IncomeEntity, and the View receives either the entity or a failure
 * message.
 */
package com.normerex.kiki.mvp.contract

import com.alibaba.fastjson.JSONObject
import com.normerex.kiki.bean.IncomeEntity
import com.normerex.kiki.request.HttpResultKiKi
import com.priroria.baselibs.mvp.IModel
import com.priroria.baselibs.mvp.IPresenter
import com.priroria.baselibs.mvp.IView

import io.reactivex.Observable

interface IncomeContract {
    interface View : IView {
        fun onSuccess(entity: IncomeEntity)
        fun onFailed(message: String)
    }

    interface Model : IModel {
        fun queryIncomeList(jsonObject: JSONObject): Observable<HttpResultKiKi<IncomeEntity>>
    }

    interface Presenter : IPresenter<View> {
        fun queryIncomeList(jsonObject: JSONObject)
    }
}
