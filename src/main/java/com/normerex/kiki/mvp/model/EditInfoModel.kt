/*
 * Provides profile-editing calls: listing and saving photos, getting an upload token, uploading
 * image parts, updating user fields and reading labels. Every call except the upload appends a
 * fixed path to the base URL, and the upload goes to a fixed absolute address. The methods keep no
 * state, and any order between them is left to the caller.
 */
package com.normerex.kiki.mvp.model

import com.alibaba.fastjson.JSONObject
import com.normerex.kiki.bean.TokenEntity
import com.normerex.kiki.bean.UserLabelEntity
import com.normerex.kiki.bean.UserPhotoEntity
import com.normerex.kiki.http.MainApi
import com.normerex.kiki.http.MainRetrofit
import com.normerex.kiki.mvp.contract.EditInfoContract
import com.normerex.kiki.request.HttpResultKiKi
import com.normerex.kiki.request.UserPhotoList
import com.normerex.kiki.utils.UserDataUtils
import com.priroria.baselibs.mvp.BaseModel
import io.reactivex.Observable
import okhttp3.MultipartBody

/**
 * Model
 * */
class EditInfoModel : BaseModel(), EditInfoContract.Model {
    override fun queryMyPhoto(request: UserPhotoList): Observable<HttpResultKiKi<MutableList<UserPhotoEntity>>> {
        return MainRetrofit.getService<MainApi>()!!
            .requestPhotoList(
                UserDataUtils.getBaseUrl()
                        + "/user/v1/queryUserPhotoList.do", request
            )
    }

    override fun getToken(json: JSONObject): Observable<HttpResultKiKi<TokenEntity>> {
        return MainRetrofit.getService<MainApi>()!!
            .requestToken(
                UserDataUtils.getBaseUrl()
                        + "/upload/getUrlToken", json
            )
    }

    /**
     * headers is passed through as a single string ahead of the address, and the parts list is
     * sent as given. Because the address is absolute, changes to the base URL do not move uploads.
     */
    override fun upLoadImage(
        headers: String, requestList: List<MultipartBody.Part>
    ): Observable<HttpResultKiKi<JSONObject>> {
        return MainRetrofit.getService<MainApi>().uploadFile(
            headers, "http://upload.service.example:10500/upload-service/upload/file", requestList
        )
    }

    /**
     * Returns the saved photo as a UserPhotoEntity, the same type that queryMyPhoto returns in a
     * list.
     */
    override fun savePhoto(json: JSONObject): Observable<HttpResultKiKi<UserPhotoEntity>> {
        return MainRetrofit.getService<MainApi>()!!.savePhoto(
            UserDataUtils.getBaseUrl()
                    + "/user/v1/saveUserPhoto.do", json
        )
    }

    override fun updateUserInfo(jsonObject: JSONObject): Observable<HttpResultKiKi<JSONObject>> {
        return MainRetrofit.getService<MainApi>().updateUserInfo(
            UserDataUtils.getBaseUrl() + "/user/v1/updateUser.do", jsonObject
        )
    }

    /**
     * Uses a v2 path with no .do suffix, unlike the v1 calls in this class.
     */
    override fun queryUserLabel(json: JSONObject): Observable<HttpResultKiKi<UserLabelEntity>> {
        return MainRetrofit.getService<MainApi>()!!
            .queryUserLabel(
                UserDataUtils.getBaseUrl()
                        + "/user/v2/queryUserFieldByUserIdAndType", json
            )
    }
}
