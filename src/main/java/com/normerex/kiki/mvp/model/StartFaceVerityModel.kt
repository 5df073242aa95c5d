/*
 * Provides the face-verification screen with two calls, one for a verification token and one for
 * the result. Both are aimed at paths taken from the port info held by UserDataUtils rather than
 * paths written here.
 */
package com.normerex.kiki.mvp.model

import com.alibaba.fastjson.JSONObject
import com.normerex.kiki.bean.QueryAliFaceResultBean
import com.normerex.kiki.bean.QueryAliFaceTokenBean
import com.normerex.kiki.http.MainRetrofit
import com.normerex.kiki.mvp.contract.StartFaceVerityContract
import com.normerex.kiki.request.HttpResultKiKi
import com.normerex.kiki.utils.UserDataUtils
import com.priroria.baselibs.mvp.BaseModel

import io.reactivex.Observable

/**
 * Description:人脸验证
 */
class StartFaceVerityModel : BaseModel(), StartFaceVerityContract.Model {
    override fun queryAliFaceResult(request: JSONObject): Observable<HttpResultKiKi<QueryAliFaceResultBean>> {
        // If getPortInfo() or its inter field is null, the safe call yields null and the string
        // template inserts the text null after the base URL.
        return MainRetrofit.service.queryFaceVerityResult("${UserDataUtils.getBaseUrl()}${UserDataUtils.getPortInfo()?.inter?.queryAliFaceResult}", request)
    }

    override fun queryAliFaceToken(request: JSONObject): Observable<HttpResultKiKi<QueryAliFaceTokenBean>> {
        return MainRetrofit.service.queryFaceTokenResult("${UserDataUtils.getBaseUrl()}${UserDataUtils.getPortInfo()?.inter?.queryAliFaceToken}", request)
    }
}
