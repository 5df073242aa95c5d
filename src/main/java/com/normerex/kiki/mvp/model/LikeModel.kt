/*
 * Wraps one service call that posts the list request to queryLiketoUserList.do under the base URL,
 * the same path that LikeToMeModel's list query uses, and returns the Observable unchanged.
 */
package com.normerex.kiki.mvp.model

import com.normerex.kiki.bean.LikeEntity
import com.normerex.kiki.http.MainRetrofit
import com.normerex.kiki.mvp.contract.LikeContract
import com.normerex.kiki.request.HttpResultKiKi
import com.normerex.kiki.request.LikeListRequest
import com.normerex.kiki.utils.UserDataUtils
import com.priroria.baselibs.mvp.BaseModel

import io.reactivex.Observable

class LikeModel : BaseModel(), LikeContract.Model {
    override fun queryLikeList(request: LikeListRequest): Observable<HttpResultKiKi<LikeEntity>> {
        return MainRetrofit.getService().queryLikeList(
            UserDataUtils.getBaseUrl() + "/user/v1/queryLiketoUserList.do",request
        )
    }
}
