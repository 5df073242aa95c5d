/*
 * Gathers the calls that MainContract needs: the queryExamineShopping, popup and version queries,
 * saving login info, videoInduce data, and the token and upload pair for files. Paths for
 * queryExamineShopping, the popup, the version and the token come from the stored port info, the
 * others are fixed strings on the base URL, and the upload uses a fixed absolute address. No
 * method depends on another, each returns the service Observable, and any order between the token
 * fetch and the upload is up to the caller.
 */
package com.normerex.kiki.mvp.model

import com.alibaba.fastjson.JSONObject
import com.normerex.kiki.bean.GetUrlToken
import com.normerex.kiki.bean.QueryPopupByIdBean
import com.normerex.kiki.bean.VersionsBean
import com.normerex.kiki.bean.VideoEntity
import com.normerex.kiki.http.MainRetrofit
import com.normerex.kiki.mvp.contract.MainContract
import com.normerex.kiki.request.HttpResultKiKi
import com.normerex.kiki.request.QueryAppVersionRequest
import com.normerex.kiki.utils.UserDataUtils
import com.priroria.baselibs.mvp.BaseModel

import io.reactivex.Observable

import okhttp3.MultipartBody

class MainModel : BaseModel(),
    MainContract.Model {

    override fun queryExamineShopping(): Observable<HttpResultKiKi<JSONObject>> {
        return MainRetrofit.getService().queryExamineShopping(
            "${UserDataUtils.getBaseUrl()}${UserDataUtils.getPortInfo()?.inter?.queryExamineShopping}"
        )
    }

    override fun uploadFile(
        headers: String,
        request: MutableList<MultipartBody.Part>
    ): Observable<HttpResultKiKi<JSONObject>> {
        return MainRetrofit.getService().uploadFile(
            headers,
            "http://upload.example:10500/upload-service/upload/file",
            request
        )
    }

    override fun getToken(request: JSONObject): Observable<HttpResultKiKi<GetUrlToken>> {
        return MainRetrofit.getService().getToken(
            UserDataUtils.getBaseUrl() + UserDataUtils.getPortInfo()?.inter?.getUrlToken,
            request
        )
    }

    override fun queryPopupById(): Observable<HttpResultKiKi<QueryPopupByIdBean>> {
        return MainRetrofit.getService().queryPopupById(
            "${UserDataUtils.getBaseUrl()}${UserDataUtils.getPortInfo()?.inter?.queryPopupById}"
        )
    }

    override fun queryAppVersion(request: QueryAppVersionRequest): Observable<HttpResultKiKi<VersionsBean>> {
        return MainRetrofit.getService().queryAppVersion(
            "${UserDataUtils.getBaseUrl()}${UserDataUtils.getPortInfo()?.inter?.queryAppVersion}",
            request
        )
    }

    override fun saveUserLoginInfo(json: JSONObject): Observable<HttpResultKiKi<JSONObject>> {
        return MainRetrofit.getService().saveUserLoginInfo(
            UserDataUtils.getBaseUrl() + "/user/v1/saveUserLoginInfo",
            json
        )
    }

    override fun videoInduce(): Observable<HttpResultKiKi<VideoEntity>> {
        return MainRetrofit.getService().videoInduce(UserDataUtils.getBaseUrl() + "/user/v2/videoOrVoiceInduce")
    }
}
