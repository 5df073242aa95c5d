/*
 * Implements the activity-list Model: each method concatenates UserDataUtils.getBaseUrl() with a
 * fixed endpoint path and hands the URL, plus any request object, to a MainRetrofit service
 * method. It returns the resulting Observable for the caller to subscribe to. The report, like and
 * apply calls use the same paths and service methods as ActiveDetailModel, so endpoint changes
 * must be made in both.
 */
package com.normerex.kiki.mvp.model

import com.alibaba.fastjson.JSONObject
import com.normerex.kiki.bean.ActiveListEntity
import com.normerex.kiki.bean.BannerEntity
import com.normerex.kiki.http.MainRetrofit
import com.normerex.kiki.mvp.contract.ActiveContract
import com.normerex.kiki.request.HttpResultKiKi
import com.normerex.kiki.request.ReportActiveRequest
import com.normerex.kiki.utils.UserDataUtils
import com.priroria.baselibs.mvp.BaseModel

import io.reactivex.Observable

class ActiveModel : BaseModel(), ActiveContract.Model {
    override fun queryActiveList(request: JSONObject): Observable<HttpResultKiKi<ActiveListEntity>> {
        return MainRetrofit.getService().queryActiveList(
            UserDataUtils.getBaseUrl() + "/user/v1/queryAppointmentList.do",
            request
        )
    }

    override fun queryBannerList(): Observable<HttpResultKiKi<List<BannerEntity>>> {
        // Passes only the URL; the banner query takes no request object.
        return MainRetrofit.getService().queryBannerList(
            UserDataUtils.getBaseUrl() + "/user/v1/queryBannerList.do"
        )
    }

    override fun reportActive(request: ReportActiveRequest): Observable<HttpResultKiKi<String>> {
        return MainRetrofit.getService().reportActive(
            UserDataUtils.getBaseUrl() + "/user/v1/saveReportAppointment.do",
            request
        )
    }

    override fun removeLikeActive(request: ReportActiveRequest): Observable<HttpResultKiKi<String>> {
        // removeLikeActive and addLikeActive share the activeLike service method, so the path
        // alone selects deletePraise or savePraise.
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

    override fun applyActive(request: ReportActiveRequest): Observable<HttpResultKiKi<String>> {
        // This is the one endpoint here under /pay/account; the rest sit under /user/v1.
        return MainRetrofit.getService().applyActive(
            UserDataUtils.getBaseUrl() + "/pay/account/insertBuyAppointment.do",
            request
        )
    }
}
