/*
 * Declares the roles for posting a dynamic entry with images. getToken yields a TokenEntity,
 * upLoadActiveImage sends multipart parts with a headers string and yields a JSONObject, and
 * releaseActive posts a JSONObject and yields a String message. Errors from any of these calls
 * share the single onFailed callback.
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
 *   desc   : 就是发布动态
 */
interface ReleaseContract {
    interface Model : IModel {
        fun releaseActive(json: JSONObject): Observable<HttpResultKiKi<String>>

        fun getToken(json: JSONObject): Observable<HttpResultKiKi<TokenEntity>>

        /**
         *  上传动态图片
         */
        fun upLoadActiveImage(headers: String, requestList: List<MultipartBody.Part>): Observable<HttpResultKiKi<JSONObject>>
    }

    interface View : IView {
        fun getTokenSuccess(entity: TokenEntity)
        fun upLoadFileSuccess(json: JSONObject)
        fun onReleaseSuccess(message: String)
        fun onFailed(message: String)
    }

    interface Presenter : IPresenter<View> {
        fun releaseActive(json: JSONObject)
        fun getToken(json: JSONObject)
        /**
         * selectImg takes an Activity instead of a request object, and it has neither a Model
         * counterpart nor a matching View callback.
         */
        fun selectImg(activity: Activity)
        fun upLoadActiveImage(headers: String, requestList: List<MultipartBody.Part>)
    }
}
