/*
 * Offers a list query plus adding and removing a relationship, each a direct service call on the
 * base URL with the request passed through. The add and remove calls match LikeMeModel's exactly,
 * and only the list path differs, being queryLiketoUserList.do here.
 */
package com.normerex.kiki.mvp.model

import com.normerex.kiki.bean.AddLikeEntity
import com.normerex.kiki.bean.LikeEntity
import com.normerex.kiki.http.MainRetrofit
import com.normerex.kiki.mvp.contract.LikeToMeContract
import com.normerex.kiki.request.HttpResultKiKi
import com.normerex.kiki.request.LikeListRequest
import com.normerex.kiki.request.LikeRequest
import com.normerex.kiki.utils.UserDataUtils
import com.priroria.baselibs.mvp.BaseModel

import io.reactivex.Observable

class LikeToMeModel : BaseModel(), LikeToMeContract.Model {
    override fun queryLikeToMeList(request: LikeListRequest): Observable<HttpResultKiKi<LikeEntity>> {
        return MainRetrofit.getService().queryLikeList(
            UserDataUtils.getBaseUrl() + "/user/v1/queryLiketoUserList.do",request
        )
    }

    override fun addLikeUser(request: LikeRequest): Observable<HttpResultKiKi<AddLikeEntity>> {
        return MainRetrofit.getService().requestAddLike(
            UserDataUtils.getBaseUrl() + "/user/v1/saveRelationship.do",request
        )
    }

    /**
     * Remove returns a plain string result while add returns an AddLikeEntity, so callers read the
     * two replies differently.
     */
    override fun removeLikeUser(request: LikeRequest): Observable<HttpResultKiKi<String>> {
        return MainRetrofit.getService().requestRemoveLike(
            UserDataUtils.getBaseUrl() + "/user/v1/deleteRelationship.do",request
        )
    }
}
