/*
 * Supplies the two calls for sending a face image: getting an upload token from a path held in the
 * stored port info, and posting the image parts along with the caller's header string.
 */
package com.normerex.kiki.mvp.model

import com.alibaba.fastjson.JSONObject
import com.normerex.kiki.bean.GetUrlToken
import com.normerex.kiki.http.MainRetrofit
import com.normerex.kiki.mvp.contract.LoadFaceImageContract
import com.normerex.kiki.request.HttpResultKiKi
import com.normerex.kiki.utils.UserDataUtils
import com.priroria.baselibs.mvp.BaseModel

import io.reactivex.Observable

import okhttp3.MultipartBody

class LoadFaceImageModel : BaseModel(), LoadFaceImageContract.Model {
    override fun getToken(request: JSONObject): Observable<HttpResultKiKi<GetUrlToken>> {
        return MainRetrofit.getService().getToken(
            UserDataUtils.getBaseUrl() + UserDataUtils.getPortInfo()?.inter?.getUrlToken,
            request
        )
    }

    override fun upLoadFaceImage(
        headers: String,
        request: List<MultipartBody.Part>
    ): Observable<HttpResultKiKi<JSONObject>> {
        // The header string goes into the upload call unchanged, and the address is fixed rather
        // than built from the base URL.
        return MainRetrofit.getService().uploadFile(
            headers,
            "http://upload.example:10500/upload-service/upload/file",
            request
        )
    }
}
