/*
 * Declares the contract for changing a user's icon: fetching a token, uploading image parts with a
 * sign string, and updating the icon record. Each model call returns an Observable whose result
 * reaches the screen through the View.
 */
package com.normerex.kiki.mvp.contract

import android.app.Activity

import com.alibaba.fastjson.JSONObject
import com.normerex.kiki.bean.TokenEntity
import com.normerex.kiki.request.HttpResultKiKi
import com.normerex.kiki.request.UpdateIconRequest
import com.priroria.baselibs.mvp.IModel
import com.priroria.baselibs.mvp.IPresenter
import com.priroria.baselibs.mvp.IView

import io.reactivex.Observable

import okhttp3.MultipartBody

interface IconResultContract {
    interface View : IView {
        fun onFailed(message: String)
        fun getTokenSuccess(tokenEntity: TokenEntity)
        fun updateIconSuccess(jsonObject:JSONObject)
        fun updateIconFailed(message: String)
        fun upLoadFileSuccess(jsonObject: JSONObject)
    }

    interface Model : IModel {
        fun getToken(jsonObject: JSONObject): Observable<HttpResultKiKi<TokenEntity>>
        fun updateIcon(request: UpdateIconRequest): Observable<HttpResultKiKi<JSONObject>>
        fun upLoadImage(sign: String, list: List<MultipartBody.Part>): Observable<HttpResultKiKi<JSONObject>>
    }

    interface Presenter : IPresenter<View> {
        fun getToken(jsonObject: JSONObject)
        fun updateIcon(request: UpdateIconRequest)
        /**
         * This presenter method has no model counterpart. It takes an Activity, so it works from a
         * screen's context rather than through the model.
         */
        fun selectImage(activity: Activity)
        /**
         * Accepts a MutableList, which is also a List, so the argument can be handed straight to
         * the model's upLoadImage.
         */
        fun upLoadImage(sign: String, list: MutableList<MultipartBody.Part>)
    }
}
