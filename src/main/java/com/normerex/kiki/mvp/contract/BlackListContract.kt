/*
 * Ties a blacklist screen's view, model and presenter around one read: a BlackListRequest is the
 * argument of both the Presenter and Model methods of the same name, and the BlackListEntity
 * payload matches requestSuccess, while requestFailed takes a message.
 */
package com.normerex.kiki.mvp.contract

import com.normerex.kiki.bean.BlackListEntity
import com.normerex.kiki.request.BlackListRequest
import com.normerex.kiki.request.HttpResultKiKi
import com.priroria.baselibs.mvp.IModel
import com.priroria.baselibs.mvp.IPresenter
import com.priroria.baselibs.mvp.IView

import io.reactivex.Observable

interface BlackListContract {

    interface View : IView {
        fun requestSuccess(entity: BlackListEntity)
        fun requestFailed(message: String)
    }

    interface Model : IModel {
        fun requestBlackList(request: BlackListRequest): Observable<HttpResultKiKi<BlackListEntity>>
    }

    interface Presenter : IPresenter<View> {
        fun requestBlackList(request: BlackListRequest)
    }
}
