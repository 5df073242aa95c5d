/*
 * Declares the same members with the same types as LikeMeContract: a like-to-me list query plus
 * add and remove like calls. Each presenter method matches a model method that returns an
 * Observable.
 */
package com.normerex.kiki.mvp.contract

import com.normerex.kiki.bean.AddLikeEntity
import com.normerex.kiki.bean.LikeEntity
import com.normerex.kiki.request.HttpResultKiKi
import com.normerex.kiki.request.LikeListRequest
import com.normerex.kiki.request.LikeRequest
import com.priroria.baselibs.mvp.IModel
import com.priroria.baselibs.mvp.IPresenter
import com.priroria.baselibs.mvp.IView

import io.reactivex.Observable

interface LikeToMeContract {

    /**
     * Errors from all three requests share onFailed. Adding yields an AddLikeEntity, while
     * removing yields only a String message.
     */
    interface View : IView {
        fun onSuccess(entity: LikeEntity)
        fun onFailed(error: String)
        fun onAddLikeSuccess(entity: AddLikeEntity)
        fun onRemoveLikeSuccess(message: String)
    }

    interface Model : IModel {
        fun queryLikeToMeList(request: LikeListRequest): Observable<HttpResultKiKi<LikeEntity>>
        fun addLikeUser(request: LikeRequest): Observable<HttpResultKiKi<AddLikeEntity>>
        fun removeLikeUser(request: LikeRequest): Observable<HttpResultKiKi<String>>

    }
    interface Presenter : IPresenter<View> {
        fun queryLikeToMeList(request: LikeListRequest)
        fun addLikeUser(request: LikeRequest)
        fun removeLikeUser(request: LikeRequest)
    }
}
