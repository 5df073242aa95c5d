/*
 * Declares the roles for setting up user info at registration. These cover uploading an icon as
 * multipart parts, getting a TokenEntity and sending the register request as a JSONObject, each
 * returned by the Model as an Observable of HttpResultKiKi.
 */
package com.normerex.kiki.mvp.contract

import android.app.Activity
import com.alibaba.fastjson.JSONObject
import com.normerex.kiki.bean.TokenEntity
import com.normerex.kiki.request.HttpResultKiKi
import com.priroria.baselibs.mvp.IModel
import com.priroria.baselibs.mvp.IPresenter
import com.priroria.baselibs.mvp.IView
import io.reactivex.Observable
import okhttp3.MultipartBody

/**
 *   desc   : 设置用户信息
 */
interface UserInfoContract {

    interface Model : IModel {
        fun upLoadUserIcon(headers: String, requestList: List<MultipartBody.Part>): Observable<HttpResultKiKi<JSONObject>>

        fun requestRegister(request: JSONObject):Observable<HttpResultKiKi<JSONObject>>

        fun getToken(request: JSONObject): Observable<HttpResultKiKi<TokenEntity>>
    }

    interface View : IView {
        fun upLoadFileSuccess(jsonObject: JSONObject)
        fun getTokenSuccess(entity: TokenEntity)
        fun requestRegisterSuccess(entity: JSONObject)
        /**
         * Register failures have their own callback, while onError is not tied by this interface
         * to any one call.
         */
        fun requestRegisterFailed(message: String)
        fun onError(message: String)

    }

    interface Presenter : IPresenter<View> {
        fun upLoadUserIcon(headers: String, requestList: List<MultipartBody.Part>)
        /**
         * selectImage takes a requestCode alongside the Activity, and it has neither a Model
         * counterpart nor a matching View callback.
         */
        fun selectImage(activity: Activity,requestCode: Int)
        fun requestRegister(request: JSONObject)
        fun getToken(request: JSONObject)
    }

}
