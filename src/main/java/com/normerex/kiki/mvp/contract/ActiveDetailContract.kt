/*
 * Ties an activity detail screen's view, model and presenter: the same apply, report, like and
 * unlike calls as the activity list contract, plus loading one activity's detail and its sign
 * list. Presenter methods mirror Model methods by name and argument, and each Model payload type
 * matches a View success parameter, so a payload type change touches all three interfaces.
 */
package com.normerex.kiki.mvp.contract

import com.normerex.kiki.bean.ActiveDetailEntity
import com.normerex.kiki.bean.ActiveSignEntity
import com.normerex.kiki.request.ActiveDetailRequest
import com.normerex.kiki.request.ActiveSignListRequest
import com.normerex.kiki.request.HttpResultKiKi
import com.normerex.kiki.request.ReportActiveRequest
import com.priroria.baselibs.mvp.IModel
import com.priroria.baselibs.mvp.IPresenter
import com.priroria.baselibs.mvp.IView

import io.reactivex.Observable

interface ActiveDetailContract {

    interface View : IView {
        fun onApplyActiveSuccess(message: String)
        fun onReportSuccess(message: String)
        fun onAddLikeSuccess(message: String)
        fun onRemoveLikeSuccess(message: String)
        /**
         * Success names differ from Model names: queryActiveDetail pairs with querySuccess and
         * querySignList with querySignSuccess, matched by payload type.
         */
        fun querySuccess(entity: ActiveDetailEntity)
        fun querySignSuccess(entity: ActiveSignEntity)
        fun onFailed(message: String)
    }

    interface Model : IModel {
        /**
         * The write calls take ReportActiveRequest, while the two queries each have their own
         * request type.
         */
        fun applyActive(request: ReportActiveRequest): Observable<HttpResultKiKi<String>>
        fun reportActive(request: ReportActiveRequest): Observable<HttpResultKiKi<String>>
        fun addLikeActive(request: ReportActiveRequest): Observable<HttpResultKiKi<String>>
        fun removeLikeActive(request: ReportActiveRequest): Observable<HttpResultKiKi<String>>
        fun queryActiveDetail(request: ActiveDetailRequest): Observable<HttpResultKiKi<ActiveDetailEntity>>
        fun querySignList(request: ActiveSignListRequest): Observable<HttpResultKiKi<ActiveSignEntity>>
    }

    interface Presenter : IPresenter<View> {
        fun applyActive(request: ReportActiveRequest)
        fun reportActive(request: ReportActiveRequest)
        fun addLikeActive(request: ReportActiveRequest)
        fun removeLikeActive(request: ReportActiveRequest)
        fun queryActiveDetail(request: ActiveDetailRequest)
        fun querySignList(request: ActiveSignListRequest)
    }
}
