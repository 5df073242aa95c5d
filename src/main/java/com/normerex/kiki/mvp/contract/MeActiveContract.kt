/*
 * Declares the contract for loading the user's own activity list and for adding or removing a like
 * on an activity. Each Presenter call has a same-named Model call that returns an Observable of
 * HttpResultKiKi.
 */
package com.normerex.kiki.mvp.contract

import com.normerex.kiki.bean.ActiveListEntity
import com.normerex.kiki.request.HttpResultKiKi
import com.normerex.kiki.request.MeActiveRequest
import com.normerex.kiki.request.ReportActiveRequest
import com.priroria.baselibs.mvp.IModel
import com.priroria.baselibs.mvp.IPresenter
import com.priroria.baselibs.mvp.IView

import io.reactivex.Observable

interface MeActiveContract {
    interface Presenter : IPresenter<View> {
        fun queryMeActive(request: MeActiveRequest)
        fun addLikeActive(request: ReportActiveRequest)
        fun removeLikeActive(request: ReportActiveRequest)
    }

    interface Model : IModel {
        /**
         * Unlike the other contracts here, all three Model methods return a nullable Observable,
         * so callers must null-check before subscribing.
         */
        fun queryMeActive(request: MeActiveRequest): Observable<HttpResultKiKi<ActiveListEntity>>?
        fun addLikeActive(request: ReportActiveRequest): Observable<HttpResultKiKi<String>>?
        fun removeLikeActive(request: ReportActiveRequest): Observable<HttpResultKiKi<String>>?
    }

    interface View : IView {
        fun queryActiveListSuccess(entity: ActiveListEntity)
        fun onFailed(message: String)
        fun onAddLikeSuccess(message: String)
        fun onRemoveLikeSuccess(message: String)
    }
}
