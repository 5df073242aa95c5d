/*
 * Declares a one-call contract for the give-like list. A GiveLikeRequest goes from the presenter
 * to the model, and the View receives the resulting GiveLikeEntity or a failure message.
 */
package com.normerex.kiki.mvp.contract

import com.normerex.kiki.bean.GiveLikeEntity
import com.normerex.kiki.request.GiveLikeRequest
import com.normerex.kiki.request.HttpResultKiKi
import com.priroria.baselibs.mvp.IModel
import com.priroria.baselibs.mvp.IPresenter
import com.priroria.baselibs.mvp.IView

import io.reactivex.Observable

interface LikeListContract {

    interface View : IView {
        fun requestSuccess(entity: GiveLikeEntity)
        fun requestFailed(message :String)
    }

    interface Model : IModel {
        fun requestLikeList(request: GiveLikeRequest): Observable<HttpResultKiKi<GiveLikeEntity>>
    }

    interface Presenter : IPresenter<View> {
        fun requestLikeList(request: GiveLikeRequest)
    }
}
