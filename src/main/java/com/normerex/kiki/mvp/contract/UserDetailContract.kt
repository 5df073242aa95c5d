/*
 * Declares the roles for editing a user's details. getToken yields a TokenEntity, upLoadImage
 * sends multipart parts with a headers string, and updateUserInfo posts a JSONObject. The Model
 * returns each as an Observable of HttpResultKiKi, the View receives the unwrapped payloads, and
 * all three calls share onFailed.
 */
package com.normerex.kiki.mvp.contract

import com.alibaba.fastjson.JSONObject
import com.normerex.kiki.bean.TokenEntity
import com.normerex.kiki.request.HttpResultKiKi
import com.priroria.baselibs.mvp.IModel
import com.priroria.baselibs.mvp.IPresenter
import com.priroria.baselibs.mvp.IView
import io.reactivex.Observable
import okhttp3.MultipartBody

interface UserDetailContract {

    interface Model : IModel {
        fun updateUserInfo(jsonObject: JSONObject): Observable<HttpResultKiKi<JSONObject>>

        fun getToken(json: JSONObject): Observable<HttpResultKiKi<TokenEntity>>

        fun upLoadImage(headers: String, requestList: List<MultipartBody.Part>): Observable<HttpResultKiKi<JSONObject>>
    }

    interface View : IView {
        fun getTokenSuccess(entity: TokenEntity)
        fun upLoadFileSuccess(jsonObject: JSONObject)
        fun onUpdateSuccess(jsonObject: JSONObject)
        fun onFailed(message: String)
    }

    interface Presenter : IPresenter<View> {
        fun getToken(json: JSONObject)
        fun upLoadImage(headers: String, requestList: List<MultipartBody.Part>)
        fun updateUserInfo(jsonObject: JSONObject)
    }


}
