/*
 * Implements a two-call Model that fetches a face-verification token and a face-verification
 * result through MainRetrofit, returning each Observable unchanged.
 */
package com.normerex.kiki.mvp.model

import com.alibaba.fastjson.JSONObject
import com.normerex.kiki.bean.QueryAliFaceResultBean
import com.normerex.kiki.bean.QueryAliFaceTokenBean
import com.normerex.kiki.http.MainRetrofit
import com.normerex.kiki.mvp.contract.AliFaceVerityContract
import com.normerex.kiki.request.HttpResultKiKi
import com.normerex.kiki.utils.UserDataUtils
import com.priroria.baselibs.mvp.BaseModel

import io.reactivex.Observable

class AliFaceVerityModel : BaseModel(), AliFaceVerityContract.Model {
    override fun queryAliFaceResult(request: JSONObject): Observable<HttpResultKiKi<QueryAliFaceResultBean>> {
        return MainRetrofit.getService().queryFaceVerityResult(
            UserDataUtils.getBaseUrl() + UserDataUtils.getPortInfo()?.inter?.queryAliFaceResult,
            request
        )
    }

    override fun queryAliFaceToken(request: JSONObject): Observable<HttpResultKiKi<QueryAliFaceTokenBean>> {
        return MainRetrofit.getService().queryFaceTokenResult(
            UserDataUtils.getBaseUrl() + UserDataUtils.getPortInfo()?.inter?.queryAliFaceToken,
            request
        )
    }
}
