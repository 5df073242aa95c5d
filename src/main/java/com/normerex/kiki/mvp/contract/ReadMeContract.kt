/*
 * Declares one list query. The Presenter takes a ReadMeRequest, and the same-named Model method
 * returns an Observable of ReadMeEntity. The View gets either onSuccess with that entity or
 * onFailed with a message.
 */
package com.normerex.kiki.mvp.contract

import com.normerex.kiki.bean.ReadMeEntity
import com.normerex.kiki.request.HttpResultKiKi
import com.normerex.kiki.request.ReadMeRequest
import com.priroria.baselibs.mvp.IModel
import com.priroria.baselibs.mvp.IPresenter
import com.priroria.baselibs.mvp.IView

import io.reactivex.Observable

interface ReadMeContract {
    interface Presenter : IPresenter<View> {
        fun queryReadMeList(request: ReadMeRequest)
    }

    interface Model : IModel {
        fun queryReadMeList(request: ReadMeRequest): Observable<HttpResultKiKi<ReadMeEntity>>
    }

    interface View : IView {
        fun onSuccess(entity: ReadMeEntity)
        fun onFailed(message: String)
    }
}
