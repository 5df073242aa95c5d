/*
 * Implements the activity-detail Model by mapping each call to one request on the shared
 * MainRetrofit service. Each method joins UserDataUtils.getBaseUrl() with a fixed path and passes
 * that URL together with the caller's request object. It returns the service's Observable
 * untouched; nothing here subscribes, so the caller does.
 */
package com.normerex.kiki.mvp.model

import com.normerex.kiki.bean.ActiveDetailEntity
import com.normerex.kiki.bean.ActiveSignEntity
import com.normerex.kiki.http.MainRetrofit
import com.normerex.kiki.mvp.contract.ActiveDetailContract
import com.normerex.kiki.request.ActiveDetailRequest
import com.normerex.kiki.request.ActiveSignListRequest
import com.normerex.kiki.request.HttpResultKiKi
import com.normerex.kiki.request.ReportActiveRequest
import com.normerex.kiki.utils.UserDataUtils
import com.priroria.baselibs.mvp.BaseModel

import io.reactivex.Observable

class ActiveDetailModel : BaseModel(), ActiveDetailContract.Model {
    override fun queryActiveDetail(request: ActiveDetailRequest): Observable<HttpResultKiKi<ActiveDetailEntity>> {
        // The base URL is read on every call rather than stored, and each path starts with a
        // slash, so the base is expected without a trailing one.
        return MainRetrofit.getService().queryActiveDetail(
            UserDataUtils.getBaseUrl() + "/user/v1/queryAppointmentById.do",
            request
        )
    }

    override fun querySignList(request: ActiveSignListRequest): Observable<HttpResultKiKi<ActiveSignEntity>> {
        return MainRetrofit.getService().querySignList(
            UserDataUtils.getBaseUrl() + "/user/v1/querySignUpList.do",
            request
        )
    }

    override fun applyActive(request: ReportActiveRequest): Observable<HttpResultKiKi<String>> {
        // Unlike the other calls here, this path sits under /pay/account instead of /user/v1.
        return MainRetrofit.getService().applyActive(
            UserDataUtils.getBaseUrl() + "/pay/account/insertBuyAppointment.do",
            request
        )
    }

    /**
     * Shares the service's activeLike method with addLikeActive; only the path, deletePraise
     * versus savePraise, tells the two apart.
     */
    override fun removeLikeActive(request: ReportActiveRequest): Observable<HttpResultKiKi<String>> {
        return MainRetrofit.getService().activeLike(
            UserDataUtils.getBaseUrl() + "/user/v1/deletePraiseAppointment.do",
            request
        )
    }

    override fun addLikeActive(request: ReportActiveRequest): Observable<HttpResultKiKi<String>> {
        return MainRetrofit.getService().activeLike(
            UserDataUtils.getBaseUrl() + "/user/v1/savePraiseAppointment.do",
            request
        )
    }

    override fun reportActive(request: ReportActiveRequest): Observable<HttpResultKiKi<String>> {
        return MainRetrofit.getService().reportActive(
            UserDataUtils.getBaseUrl() + "/user/v1/saveReportAppointment.do",
            request
        )
    }
}
