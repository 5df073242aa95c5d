/*
 * Provides listing a user's own activities and adding or removing a like on one, each posted under
 * the base URL.
 */
package com.normerex.kiki.mvp.model

import com.normerex.kiki.bean.ActiveListEntity
import com.normerex.kiki.http.MainRetrofit
import com.normerex.kiki.mvp.contract.MeActiveContract
import com.normerex.kiki.request.HttpResultKiKi
import com.normerex.kiki.request.MeActiveRequest
import com.normerex.kiki.request.ReportActiveRequest
import com.normerex.kiki.utils.UserDataUtils
import com.priroria.baselibs.mvp.BaseModel

import io.reactivex.Observable

class MeActiveModel : BaseModel(), MeActiveContract.Model {

    override fun queryMeActive(request: MeActiveRequest): Observable<HttpResultKiKi<ActiveListEntity>>? {
        // The safe call returns null instead of an Observable when getService() gives null, so all
        // three methods declare nullable return types and callers must handle null.
        return MainRetrofit.getService()?.queryMeActive(
            UserDataUtils.getBaseUrl() + "/user/v1/queryAppointmentListByUserId.do",request
        )
    }

    override fun removeLikeActive(request: ReportActiveRequest): Observable<HttpResultKiKi<String>>? {
        // Remove and add share the activeLike service method and the request type, and only the
        // path decides which action happens.
        return MainRetrofit.getService()?.activeLike(
            UserDataUtils.getBaseUrl() + "/user/v1/deletePraiseAppointment.do",request
        )
    }

    override fun addLikeActive(request: ReportActiveRequest): Observable<HttpResultKiKi<String>>? {
        return MainRetrofit.getService()?.activeLike(
            UserDataUtils.getBaseUrl() + "/user/v1/savePraiseAppointment.do",request
        )
    }
}
