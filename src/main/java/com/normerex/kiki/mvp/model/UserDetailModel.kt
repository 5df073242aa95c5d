/*
 * Serves the profile detail screen: it saves edited user fields to updateUser.do and offers the
 * same token and file upload calls used by the other upload screens. The JSON objects are
 * forwarded as given, so their keys must match what the server expects.
 */
package com.normerex.kiki.mvp.model

import com.alibaba.fastjson.JSONObject
import com.normerex.kiki.bean.TokenEntity
import com.normerex.kiki.http.MainRetrofit
import com.normerex.kiki.mvp.contract.UserDetailContract
import com.normerex.kiki.request.HttpResultKiKi
import com.normerex.kiki.utils.UserDataUtils
import com.priroria.baselibs.mvp.BaseModel

import io.reactivex.Observable

import okhttp3.MultipartBody

/**
 * Description:资料详情model
 */
class UserDetailModel : BaseModel(), UserDetailContract.Model {

    override fun updateUserInfo(jsonObject: JSONObject): Observable<HttpResultKiKi<JSONObject>> {
        return MainRetrofit.service.updateUserInfo("${UserDataUtils.getBaseUrl()}/user/v1/updateUser.do", jsonObject)
    }

    override fun getToken(json: JSONObject): Observable<HttpResultKiKi<TokenEntity>> {
        return MainRetrofit.service.requestToken("${UserDataUtils.getBaseUrl()}/upload/getUrlToken", json)
    }

    override fun upLoadImage(headers: String, requestList: List<MultipartBody.Part>): Observable<HttpResultKiKi<JSONObject>> {
        // Fixed upload host, not derived from the base URL.
        return MainRetrofit.service.uploadFile(headers, "http://upload.example:10500/upload-service/upload/file", requestList)
    }
}
