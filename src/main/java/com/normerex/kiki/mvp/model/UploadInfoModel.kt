/*
 * Gathers the network calls of the profile verification step: submitting card data for face
 * verification, getting an upload token, uploading images, updating the birth date, and fetching a
 * face token and result. The face-token and result calls read their paths from port info in the
 * same way as StartFaceVerityModel, so both screens reach the same endpoints.
 */
package com.normerex.kiki.mvp.model

import com.alibaba.fastjson.JSONObject
import com.normerex.kiki.bean.QueryAliFaceResultBean
import com.normerex.kiki.bean.QueryAliFaceTokenBean
import com.normerex.kiki.bean.TokenEntity
import com.normerex.kiki.http.MainRetrofit
import com.normerex.kiki.mvp.contract.UpLoadInfoContract
import com.normerex.kiki.request.HttpResultKiKi
import com.normerex.kiki.utils.UserDataUtils
import com.priroria.baselibs.mvp.BaseModel

import io.reactivex.Observable

import okhttp3.MultipartBody

class UploadInfoModel : BaseModel(), UpLoadInfoContract.Model {
    override fun commitCardRequest(json: JSONObject): Observable<HttpResultKiKi<JSONObject>> {
        return MainRetrofit.service.commitCardRequest("${UserDataUtils.getBaseUrl()}/push/aliyun/face/anchorVerify", json)
    }

    override fun getToken(json: JSONObject): Observable<HttpResultKiKi<TokenEntity>> {
        return MainRetrofit.service.requestToken("${UserDataUtils.getBaseUrl()}/upload/getUrlToken", json)
    }

    override fun upLoadImage(headers: String, requestList: MutableList<MultipartBody.Part>): Observable<HttpResultKiKi<JSONObject>> {
        // The upload address is absolute and independent of the base URL; the headers string and
        // the mutable part list are passed to the service as given.
        return MainRetrofit.service.uploadFile(headers, "http://upload.example:10500/upload-service/upload/file", requestList)
    }

    override fun updateBirthday(json: JSONObject): Observable<HttpResultKiKi<JSONObject>> {
        return MainRetrofit.service.updateBirthday("${UserDataUtils.getBaseUrl()}/user/v2/updateUserBirthDate", json)
    }

    override fun queryAliFaceToken(request: JSONObject): Observable<HttpResultKiKi<QueryAliFaceTokenBean>> {
        // A null port info or a missing inter entry makes the template put null into the path.
        return MainRetrofit.service.queryFaceTokenResult("${UserDataUtils.getBaseUrl()}${UserDataUtils.getPortInfo()?.inter?.queryAliFaceToken}", request)
    }

    override fun queryAliFaceResult(request: JSONObject): Observable<HttpResultKiKi<QueryAliFaceResultBean>> {
        return MainRetrofit.service.queryFaceVerityResult("${UserDataUtils.getBaseUrl()}${UserDataUtils.getPortInfo()?.inter?.queryAliFaceResult}", request)
    }
}
