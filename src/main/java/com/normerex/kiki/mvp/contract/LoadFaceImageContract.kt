/*
 * Declares the contract for uploading a face image: a JSON request fetches a GetUrlToken, and
 * image parts are uploaded together with a sign string. Each model call returns an Observable
 * whose result the View receives.
 */
package com.normerex.kiki.mvp.contract

import com.alibaba.fastjson.JSONObject
import com.normerex.kiki.bean.GetUrlToken
import com.normerex.kiki.request.HttpResultKiKi
import com.priroria.baselibs.mvp.IModel
import com.priroria.baselibs.mvp.IPresenter
import com.priroria.baselibs.mvp.IView

import io.reactivex.Observable

import okhttp3.MultipartBody

interface LoadFaceImageContract {
    interface View : IView {
        fun requestFailed(message:String)
        fun getTokenSuccess(entity:GetUrlToken)
        fun upLoadFaceSuccess(entity: JSONObject)
    }

    /**
     * The presenter and model share method names and parameter types, so a presenter can pass its
     * arguments on unchanged. requestFailed is the single failure callback for both calls.
     */
    interface Presenter : IPresenter<View> {
        fun getToken(request: JSONObject)
        fun upLoadFaceImage(sign: String, list: List<MultipartBody.Part>)
    }

    interface Model : IModel {
        fun getToken(request: JSONObject): Observable<HttpResultKiKi<GetUrlToken>>
        fun upLoadFaceImage(sign: String, list: List<MultipartBody.Part>): Observable<HttpResultKiKi<JSONObject>>
    }
}
