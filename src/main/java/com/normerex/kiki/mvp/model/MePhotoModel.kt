/*
 * Supplies the my-album screen's calls for listing the user's photos, getting an upload token,
 * uploading a file, and saving or deleting a photo record. Each method only forwards its argument
 * to one service request and returns that Observable. The model holds no state and does not chain
 * the upload to savePhoto, so linking an uploaded file to a saved record is up to the caller.
 */
package com.normerex.kiki.mvp.model

import com.alibaba.fastjson.JSONObject
import com.normerex.kiki.bean.TokenEntity
import com.normerex.kiki.bean.UserPhotoEntity
import com.normerex.kiki.http.MainRetrofit
import com.normerex.kiki.mvp.contract.MePhotoContract
import com.normerex.kiki.request.HttpResultKiKi
import com.normerex.kiki.request.UserPhotoList
import com.normerex.kiki.utils.UserDataUtils
import com.priroria.baselibs.mvp.BaseModel

import io.reactivex.Observable

import okhttp3.MultipartBody

/**
<pre>
    * @description 说明：我的相册
</pre>
 */
class MePhotoModel : BaseModel() , MePhotoContract.Model {

    override fun queryMyPhoto(request: UserPhotoList): Observable<HttpResultKiKi<MutableList<UserPhotoEntity>>> {
        return MainRetrofit.getService().requestPhotoList("${UserDataUtils.getBaseUrl()}/user/v1/queryUserPhotoList.do" ,request)
    }

    override fun getToken(json: JSONObject): Observable<HttpResultKiKi<TokenEntity>> {
        return MainRetrofit.getService().requestToken("${UserDataUtils.getBaseUrl()}/upload/getUrlToken" ,json)
    }

    override fun upLoadActiveImage(
        headers: String,
        requestList: List<MultipartBody.Part>
    ): Observable<HttpResultKiKi<JSONObject>> {
        // Posts to the same fixed upload-service address as the profile model's upload, not to a
        // base-URL path.
        return MainRetrofit.getService().uploadFile(headers,"http://upload.example:10500/upload-service/upload/file", requestList)
    }

    override fun savePhoto(json: JSONObject): Observable<HttpResultKiKi<UserPhotoEntity>> {
       return MainRetrofit.getService().savePhoto("${UserDataUtils.getBaseUrl()}/user/v1/saveUserPhoto.do",json )
    }

    override fun deleteUserPhoto(json: JSONObject): Observable<HttpResultKiKi<String>> {
        return MainRetrofit.getService().deleteUserPhoto("${UserDataUtils.getBaseUrl()}/user/v1/deleteUserPhoto.do",json )
    }
}
