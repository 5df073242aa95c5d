/*
 * Supplies the invitation screen with three network calls: fetching an upload token, uploading
 * image parts and saving the invitation. Each returns the service's Observable unchanged, so
 * threading and error handling stay with the presenter.
 */
package com.normerex.kiki.mvp.model

import com.alibaba.fastjson.JSONObject
import com.normerex.kiki.bean.TokenEntity
import com.normerex.kiki.http.MainRetrofit
import com.normerex.kiki.mvp.contract.ReleaseContract
import com.normerex.kiki.request.HttpResultKiKi
import com.normerex.kiki.utils.UserDataUtils
import com.priroria.baselibs.mvp.BaseModel

import io.reactivex.Observable

import okhttp3.MultipartBody

/**
 * Description:邀约 model层
 */
class ReleaseModel : BaseModel(), ReleaseContract.Model {

    override fun getToken(json: JSONObject): Observable<HttpResultKiKi<TokenEntity>> {
        return MainRetrofit.service.requestToken("${UserDataUtils.getBaseUrl()}/upload/getUrlToken", json)
    }

    override fun upLoadActiveImage(headers: String, requestList: List<MultipartBody.Part>): Observable<HttpResultKiKi<JSONObject>> {
        // Unlike the other calls, this address is fixed and does not follow
        // UserDataUtils.getBaseUrl(), so switching the base URL leaves uploads pointing at the
        // same host.
        return MainRetrofit.service.uploadFile(headers, "http://upload.example:10500/upload-service/upload/file", requestList)
    }

    override fun releaseActive(json: JSONObject): Observable<HttpResultKiKi<String>> {
        return MainRetrofit.service.releaseActive("${UserDataUtils.getBaseUrl()}/user/v1/saveAppointment.do", json)
    }
}
