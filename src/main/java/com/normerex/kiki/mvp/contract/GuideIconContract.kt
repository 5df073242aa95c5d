/*
 * Defines the MVP contract for the step that completes sign-up by adding an avatar. It covers
 * fetching a token, uploading the user icon as multipart parts, registering, and picking an image.
 * The Presenter forwards the network calls to the Model, and the results come back on View
 * callbacks. Registration has its own failure callback, and onError covers the other calls.
 * selectImage has no Model counterpart.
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
 * ---------------------------------------------
 * 描述：(完善信息添加头像)
 * ---------------------------------------------
 */
interface GuideIconContract {
    interface Model : IModel {
        /**
         * The return type is nullable, so a caller must check for null before subscribing.
         */
        fun getToken(request: JSONObject): Observable<HttpResultKiKi<TokenEntity>>?

        fun upLoadUserIcon(headers: String, requestList: List<MultipartBody.Part>): Observable<HttpResultKiKi<JSONObject>>

        /**
         * Nullable like getToken, unlike upLoadUserIcon, whose Observable is non-null.
         */
        fun requestRegister(request: JSONObject): Observable<HttpResultKiKi<JSONObject>>?
    }

    /**
     * requestRegisterFailed handles registration errors, and onError handles the rest.
     */
    interface View : IView {
        //根据文件类型获取token成功
        fun getTokenSuccess(entity: TokenEntity)

        //文件上传成功
        fun upLoadFileSuccess(jsonObject: JSONObject)

        //注册成功
        fun requestRegisterSuccess(entity: JSONObject)
        //注册失败
        fun requestRegisterFailed(message: String)

        /**
         * General failure callback, separate from requestRegisterFailed.
         */
        fun onError(message: String)
    }

    /**
     * The Presenter parameter for getToken is named jsonObject, while its Model counterpart calls
     * the same parameter request.
     */
    interface Presenter : IPresenter<View> {
        //根据文件类型获取token
        fun getToken(jsonObject: JSONObject)

        //上传用户图像
        fun upLoadUserIcon(headers: String, requestList: List<MultipartBody.Part>)

        //注册
        fun requestRegister(request: JSONObject)

        //选择图片
        fun selectImage(activity: Activity)
    }
}
