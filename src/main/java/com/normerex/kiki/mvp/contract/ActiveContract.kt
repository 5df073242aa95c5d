/*
 * Ties an activity screen's view, model and presenter for applying to, reporting, liking and
 * unliking activities and for loading banners and the activity list. Each Presenter method has a
 * Model method with the same name and argument, and each Model payload type matches one View
 * success parameter; for example queryBannerList yields List<BannerEntity>, the type
 * queryBannerSuccess takes.
 */
package com.normerex.kiki.mvp.contract

import com.alibaba.fastjson.JSONObject
import com.normerex.kiki.bean.ActiveListEntity
import com.normerex.kiki.bean.BannerEntity
import com.normerex.kiki.request.HttpResultKiKi
import com.normerex.kiki.request.ReportActiveRequest
import com.priroria.baselibs.mvp.IModel
import com.priroria.baselibs.mvp.IPresenter
import com.priroria.baselibs.mvp.IView

import io.reactivex.Observable

interface ActiveContract {

    interface View : IView {
        fun onApplyActiveSuccess(message: String)
        fun onReportSuccess(message: String)
        fun onAddLikeSuccess(message: String)
        fun onRemoveLikeSuccess(message: String)
        fun queryActiveListSuccess(entity: ActiveListEntity)
        fun queryBannerSuccess(list: List<BannerEntity>)

        /**
         * Single failure callback for the whole View; unlike the success callbacks, it does not
         * say which operation failed.
         */
        fun onFailed(message: String)
    }

    interface Model : IModel {
        /**
         * All four write calls reuse ReportActiveRequest and return only a String payload.
         */
        fun applyActive(request: ReportActiveRequest): Observable<HttpResultKiKi<String>>
        fun reportActive(request: ReportActiveRequest): Observable<HttpResultKiKi<String>>
        fun addLikeActive(request: ReportActiveRequest): Observable<HttpResultKiKi<String>>
        fun removeLikeActive(request: ReportActiveRequest): Observable<HttpResultKiKi<String>>
        fun queryBannerList(): Observable<HttpResultKiKi<List<BannerEntity>>>
        fun queryActiveList(json: JSONObject): Observable<HttpResultKiKi<ActiveListEntity>>
    }

    interface Presenter : IPresenter<View> {
        fun applyActive(request: ReportActiveRequest)
        fun reportActive(request: ReportActiveRequest)
        fun addLikeActive(request: ReportActiveRequest)
        fun removeLikeActive(request: ReportActiveRequest)
        fun queryBannerList()
        fun queryActiveList(json: JSONObject)
    }
}
