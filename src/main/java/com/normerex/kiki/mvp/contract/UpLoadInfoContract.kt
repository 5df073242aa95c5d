/*
 * Declares the roles for identity and profile verification. These cover updating a birthday,
 * getting an upload token, uploading images as multipart parts, submitting a card request, and the
 * face token and result queries also found in StartFaceVerityContract. Every Model call returns an
 * Observable of HttpResultKiKi. The Presenter mirrors all six Model calls without return values
 * and adds selectImage, which takes an Activity.
 */
package com.normerex.kiki.mvp.contract

import android.app.Activity
import com.alibaba.fastjson.JSONObject
import com.normerex.kiki.bean.QueryAliFaceResultBean
import com.normerex.kiki.bean.QueryAliFaceTokenBean
import com.normerex.kiki.bean.TokenEntity
import com.normerex.kiki.request.HttpResultKiKi
import com.priroria.baselibs.mvp.IModel
import com.priroria.baselibs.mvp.IPresenter
import com.priroria.baselibs.mvp.IView
import io.reactivex.Observable
import okhttp3.MultipartBody

/**
 *   desc   : 认证相关
 */
interface UpLoadInfoContract {

    interface Model : IModel {
        fun updateBirthday(json: JSONObject): Observable<HttpResultKiKi<JSONObject>>

        fun getToken(json: JSONObject): Observable<HttpResultKiKi<TokenEntity>>

        /**
         * This call takes a MutableList of parts, unlike the List used by the other upload
         * contracts, so callers must pass a mutable list.
         */
        fun upLoadImage(headers: String, requestList: MutableList<MultipartBody.Part>): Observable<HttpResultKiKi<JSONObject>>

        fun commitCardRequest(json: JSONObject): Observable<HttpResultKiKi<JSONObject>>
        fun queryAliFaceToken(request: JSONObject): Observable<HttpResultKiKi<QueryAliFaceTokenBean>>
        fun queryAliFaceResult(request: JSONObject): Observable<HttpResultKiKi<QueryAliFaceResultBean>>
    }

    interface View : IView {
        fun upLoadFileSuccess(json: JSONObject)
        fun getTokenSuccess(entity: TokenEntity)
        /**
         * commitSuccess takes no argument, so the JSONObject returned by commitCardRequest is not
         * passed to the View through this callback.
         */
        fun commitSuccess()
        fun updateBirthdaySuccess(json: JSONObject)
        fun queryAliFaceTokenSuccess(bean: QueryAliFaceTokenBean)
        fun queryAliFaceSuccess(bean: QueryAliFaceResultBean)

        fun requestFailed(message: String)

        /**
         * requestFaceFailed sits beside requestFailed with the same String argument, and this
         * interface does not bind either one to a specific call.
         */
        fun requestFaceFailed(message: String)

    }

    interface Presenter : IPresenter<View> {
        fun getToken(json: JSONObject)
        fun selectImage(activity: Activity)
        fun upLoadImage(headers: String, requestList: MutableList<MultipartBody.Part>)
        fun commitCardRequest(json: JSONObject)
        fun updateBirthday(json: JSONObject)
        fun queryAliFaceToken(request: JSONObject)
        fun queryAliFaceResult(request: JSONObject)
    }

}
