/*
 * Wraps one service call that posts the given like request to the praise query path under the base
 * URL and returns the resulting Observable without changing the request or the reply.
 */
package com.normerex.kiki.mvp.model

import com.normerex.kiki.bean.GiveLikeEntity
import com.normerex.kiki.http.MainRetrofit
import com.normerex.kiki.mvp.contract.LikeListContract
import com.normerex.kiki.request.GiveLikeRequest
import com.normerex.kiki.request.HttpResultKiKi
import com.normerex.kiki.utils.UserDataUtils
import com.priroria.baselibs.mvp.BaseModel

import io.reactivex.Observable

class LikeListModel : BaseModel(), LikeListContract.Model {
    override fun requestLikeList(request: GiveLikeRequest): Observable<HttpResultKiKi<GiveLikeEntity>> {
        return MainRetrofit.getService().requestLikeList(
            UserDataUtils.getBaseUrl() + "/user/v1/queryPraiseAppointmentById.do",request
        )
    }
}
