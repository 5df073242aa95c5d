/*
 * Fetches the face verification token and result, plus the app VIP auth config, through
 * MainRetrofit.service. The token and result paths are read from
 * UserDataUtils.getPortInfo()?.inter at call time, while the auth config uses a fixed path.
 * Nothing is stored between calls.
 */
package com.normerex.kiki.mvp.model

import com.alibaba.fastjson.JSONObject
import com.normerex.kiki.bean.AuthEntity
import com.normerex.kiki.bean.QueryAliFaceResultBean
import com.normerex.kiki.bean.QueryAliFaceTokenBean
import com.normerex.kiki.http.MainRetrofit
import com.normerex.kiki.mvp.contract.HostGuideContract
import com.normerex.kiki.request.HttpResultKiKi
import com.normerex.kiki.request.VipConfigRequest
import com.normerex.kiki.utils.UserDataUtils
import com.priroria.baselibs.mvp.BaseModel

import io.reactivex.Observable

class HostGuideModel : BaseModel(), HostGuideContract.Model {

    /**
     * If port info or its inter is null, the appended path becomes the text "null"; the same holds
     * for the result query below.
     */
    override fun queryAliFaceToken(request: JSONObject): Observable<HttpResultKiKi<QueryAliFaceTokenBean>> {
        return MainRetrofit.service.queryFaceTokenResult(UserDataUtils.getBaseUrl() + UserDataUtils.getPortInfo()?.inter?.queryAliFaceToken, request)
    }

    override fun queryAliFaceResult(request: JSONObject): Observable<HttpResultKiKi<QueryAliFaceResultBean>> {
        return MainRetrofit.service.queryFaceVerityResult(UserDataUtils.getBaseUrl() + UserDataUtils.getPortInfo()?.inter?.queryAliFaceResult, request)
    }

    /**
     * The request type is VipConfigRequest, and the answer is a list of AuthEntity.
     */
    override fun queryAuthInfo(request: VipConfigRequest): Observable<HttpResultKiKi<ArrayList<AuthEntity>>> {
        return MainRetrofit.service
                .queryAuthInfo(UserDataUtils.getBaseUrl() + "/user/v2/queryAppVipConfig", request)
    }
}
