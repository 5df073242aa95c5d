/*
 * Supplies the profile screen's network calls, each returning the service Observable untouched.
 * Most URLs are the current base URL plus a fixed path; the file upload is the exception and goes
 * to a separate upload service. Token fetch, file upload and portrait update are independent calls
 * here, so any sequencing between them belongs to the caller.
 */
package com.normerex.kiki.mvp.model

import com.alibaba.fastjson.JSONObject
import com.normerex.kiki.bean.TokenEntity
import com.normerex.kiki.bean.UserBean
import com.normerex.kiki.http.MainRetrofit
import com.normerex.kiki.mvp.contract.MeContract
import com.normerex.kiki.request.HttpResultKiKi
import com.normerex.kiki.request.QueryUserInfoRequest
import com.normerex.kiki.request.RequestUserId
import com.normerex.kiki.request.UpdateIconRequest
import com.normerex.kiki.utils.UserDataUtils
import com.priroria.baselibs.mvp.BaseModel

import io.reactivex.Observable

import okhttp3.MultipartBody

/**
<pre>
    * @description 说明：个人信息页
</pre>
 */
class MeModel : BaseModel() , MeContract.Model {
    override fun queryUserInfo(request: QueryUserInfoRequest): Observable<HttpResultKiKi<UserBean>> {
        return MainRetrofit.getService().queryUserInfo("${UserDataUtils.getBaseUrl()}/user/v1/queryUserInfo.do" ,request)
    }

    override fun getToken(json: JSONObject): Observable<HttpResultKiKi<TokenEntity>> {
       return MainRetrofit.getService().requestToken("${UserDataUtils.getBaseUrl()}/upload/getUrlToken" ,json)
    }

    override fun upLoadImage(
        headers: String,
        requestList: List<MultipartBody.Part>
    ): Observable<HttpResultKiKi<JSONObject>> {
        // Unlike the other methods, the target is a fixed absolute upload-service address, so
        // changing the base URL does not redirect uploads. The headers string and the parts list
        // are passed through unchanged.
        return MainRetrofit.getService().uploadFile(headers,"http://upload.example:10500/upload-service/upload/file", requestList)
    }

    override fun updateIcon(request: UpdateIconRequest): Observable<HttpResultKiKi<JSONObject>> {
        return MainRetrofit.getService().requestUpdateIcon("${UserDataUtils.getBaseUrl()}/user/v2/updateUserPortraitByUserId" ,request)
    }

    override fun queryReadMeCount(request: RequestUserId): Observable<HttpResultKiKi<JSONObject>> {
        // Shares the service method requestUserId with queryLikeMeCount; only the path differs,
        // and both return the raw JSONObject for the caller to read.
        return MainRetrofit.getService().requestUserId("${UserDataUtils.getBaseUrl()}/user/v1/queryReadMeRed.do" ,request)
    }

    override fun queryLikeMeCount(request: RequestUserId): Observable<HttpResultKiKi<JSONObject>> {
        return MainRetrofit.getService().requestUserId("${UserDataUtils.getBaseUrl()}/user/v1/queryLoveMeRed.do" ,request)
    }

}
