/*
 * Declares the photo album contract: querying, saving and deleting the user's photos, picking a
 * photo, getting an upload token and uploading image parts. The View's success callbacks take the
 * payload types of the same-named Model Observables. The exception is deleteUserPhoto, which takes
 * nothing although the Model yields a String.
 */
package com.normerex.kiki.mvp.contract

import android.app.Activity

import com.alibaba.fastjson.JSONObject
import com.normerex.kiki.bean.TokenEntity
import com.normerex.kiki.bean.UserPhotoEntity
import com.normerex.kiki.request.HttpResultKiKi
import com.normerex.kiki.request.UserPhotoList
import com.priroria.baselibs.mvp.IModel
import com.priroria.baselibs.mvp.IPresenter
import com.priroria.baselibs.mvp.IView

import io.reactivex.Observable

import okhttp3.MultipartBody

interface MePhotoContract {
    /**
     * selectPhoto takes an Activity and has no Model counterpart, unlike the other Presenter
     * methods.
     */
    interface Presenter : IPresenter<View> {

        // 删除照片
        fun deleteUserPhoto(json: JSONObject)

        // 选择照片
        fun selectPhoto(activity: Activity)

        // 上传图片
        fun upLoadActiveImage(headers: String, requestList: List<MultipartBody.Part>)

        // 获取七牛云图片标识
        fun getToken(json: JSONObject)

        // 保存图片
        fun savePhoto(json: JSONObject)

        // 查询相册
        fun queryMyPhoto(request: UserPhotoList)

    }

    interface Model : IModel {
        fun deleteUserPhoto(json: JSONObject): Observable<HttpResultKiKi<String>>
        fun savePhoto(json: JSONObject): Observable<HttpResultKiKi<UserPhotoEntity>>
        /**
         * The Model yields a MutableList while queryPhotoListSuccess takes a read-only List, which
         * a MutableList satisfies without conversion.
         */
        fun queryMyPhoto(request: UserPhotoList): Observable<HttpResultKiKi<MutableList<UserPhotoEntity>>>
        fun upLoadActiveImage(
            headers: String,
            requestList: List<MultipartBody.Part>
        ): Observable<HttpResultKiKi<JSONObject>>

        fun getToken(json: JSONObject): Observable<HttpResultKiKi<TokenEntity>>
    }

    interface View : IView {
        fun onFailed(message: String)
        fun getTokenSuccess(entity: TokenEntity)
        fun upLoadFileSuccess(json: JSONObject)
        fun deleteUserPhoto()
        fun savePhotoSuccess(entity: UserPhotoEntity)
        fun queryPhotoListSuccess(list: List<UserPhotoEntity>)
    }
}
