/*
 * Declares a one-call contract for the like list. A LikeListRequest goes from the presenter to the
 * model, and the View receives the resulting LikeEntity or a failure message.
 */
package com.normerex.kiki.mvp.contract

import com.normerex.kiki.bean.LikeEntity
import com.normerex.kiki.request.HttpResultKiKi
import com.normerex.kiki.request.LikeListRequest
import com.priroria.baselibs.mvp.IModel
import com.priroria.baselibs.mvp.IPresenter
import com.priroria.baselibs.mvp.IView

import io.reactivex.Observable

interface LikeContract {

    interface View : IView {
        fun queryLikeSuccess(entity: LikeEntity)
        fun queryLikeFailed(message:String)
    }

    interface Model : IModel {
        fun queryLikeList(request: LikeListRequest): Observable<HttpResultKiKi<LikeEntity>>
    }

    interface Presenter : IPresenter<View> {
        fun queryLikeList(request: LikeListRequest)
    }
}
