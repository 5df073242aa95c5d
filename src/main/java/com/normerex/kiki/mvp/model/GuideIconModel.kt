/*
 * Handles registration, fetching an upload token and uploading the user icon through
 * MainRetrofit.service. The first two use safe calls on service and return nullable Observables,
 * so the caller must handle null. The upload dereferences service directly and returns a non-null
 * Observable.
 */
package com.normerex.kiki.mvp.model

import com.alibaba.fastjson.JSONObject
import com.normerex.kiki.bean.TokenEntity
import com.normerex.kiki.http.MainRetrofit
import com.normerex.kiki.mvp.contract.GuideIconContract
import com.normerex.kiki.request.HttpResultKiKi
import com.normerex.kiki.utils.UserDataUtils
import com.priroria.baselibs.mvp.BaseModel

import io.reactivex.Observable

import okhttp3.MultipartBody

class GuideIconModel : BaseModel(), GuideIconContract.Model {

    override fun requestRegister(request: JSONObject): Observable<HttpResultKiKi<JSONObject>>? {
        return MainRetrofit.service?.requestRegister(UserDataUtils.getBaseUrl() + "/user/v1/userReg", request)
    }

    override fun getToken(request: JSONObject): Observable<HttpResultKiKi<TokenEntity>>? {
        return MainRetrofit.service?.requestToken(UserDataUtils.getBaseUrl() + "/upload/getUrlToken", request)
    }

    /**
     * Unlike the other calls, this URL is absolute and does not use getBaseUrl(); headers is
     * passed through unchanged together with the multipart parts.
     */
    override fun upLoadUserIcon(headers: String, requestList: List<MultipartBody.Part>): Observable<HttpResultKiKi<JSONObject>> {
        return MainRetrofit.service
                .uploadFile(headers, "http://upload.example:10500/upload-service/upload/file", requestList)
    }
}
