/*
 * Defines the MVP contract for editing a profile. It covers fetching a token, uploading images as
 * multipart parts, updating user info, listing and saving photos, and querying labels. Network
 * calls flow from Presenter to the same-named Model method, and their results land on View success
 * callbacks. onFailed serves as the single failure path. The contract does not itself tie the
 * token result to the upload call; any ordering between them is left to the implementation.
 */
package com.normerex.kiki.mvp.contract

import android.app.Activity

import com.alibaba.fastjson.JSONObject
import com.normerex.kiki.bean.TokenEntity
import com.normerex.kiki.bean.UserLabelEntity
import com.normerex.kiki.bean.UserPhotoEntity
import com.normerex.kiki.request.HttpResultKiKi
import com.normerex.kiki.request.UserPhotoList
import com.priroria.baselibs.mvp.IModel
import com.priroria.baselibs.mvp.IPresenter
import com.priroria.baselibs.mvp.IView

import io.reactivex.Observable

import okhttp3.MultipartBody

/**
 * ---------------------------------------------
 * 描述：(编辑资料)
 * ---------------------------------------------
 */
interface EditInfoContract {
    interface Model : IModel {
        /**
         * Takes a raw JSONObject and emits a TokenEntity, which reaches the View through
         * getTokenSuccess.
         */
        fun getToken(json: JSONObject): Observable<HttpResultKiKi<TokenEntity>>

        /**
         * headers is a single String rather than a map, and the files travel as a list of OkHttp
         * MultipartBody.Part values.
         */
        fun upLoadImage(headers: String, requestList: List<MultipartBody.Part>): Observable<HttpResultKiKi<JSONObject>>

        /**
         * Takes an untyped JSONObject, so the fields sent are chosen by the caller.
         */
        fun updateUserInfo(jsonObject: JSONObject): Observable<HttpResultKiKi<JSONObject>>
        /**
         * Emits a MutableList, while queryPhotoListSuccess receives a read-only List.
         */
        fun queryMyPhoto(request: UserPhotoList): Observable<HttpResultKiKi<MutableList<UserPhotoEntity>>>
        //保存图片
        fun savePhoto(json: JSONObject): Observable<HttpResultKiKi<UserPhotoEntity>>

        //查询标签
        fun queryUserLabel(json: JSONObject): Observable<HttpResultKiKi<UserLabelEntity>>
    }

    /**
     * onFailed is the only failure callback, shared by every operation.
     */
    interface View : IView {
        fun getTokenSuccess(entity: TokenEntity)
        fun upLoadFileSuccess(json: JSONObject)
        fun onUpdateSuccess(json: JSONObject)
        fun onFailed(message: String)

        //相册图片列表
        fun queryPhotoListSuccess(list: List<UserPhotoEntity>)

        //保存图片成功
        fun savePhotoSuccess(entity: UserPhotoEntity)

        //查询标签成功
        fun queryUserLabelSuccess(entity: UserLabelEntity)
    }

    /**
     * selectPhoto and selectPortrait have no Model counterpart; selectPortrait also takes a
     * requestCode alongside the Activity.
     */
    interface Presenter : IPresenter<View> {
        fun getToken(json: JSONObject)
        fun upLoadImage(headers: String, requestList: List<MultipartBody.Part>)
        fun updateUserInfo(jsonObject: JSONObject)
        /**
         * Takes a typed UserPhotoList request, unlike the JSONObject parameters of the other
         * calls.
         */
        fun queryMyPhoto(request: UserPhotoList)

        //选择图片
        fun selectPhoto(activity: Activity)

        //选择头像
        fun selectPortrait(activity: Activity, requestCode: Int)

        //保存图片
        fun savePhoto(json: JSONObject)

        //查询标签
        fun queryUserLabel(json: JSONObject)
    }
}
