/*
 * Declares the MVP contract for seven requests: Alipay signing (two variants), file upload, face
 * verification, token lookup, saving Baidu data and matching. Each Presenter method mirrors a
 * Model method with the same name and arguments. Each Model method returns an Observable of
 * HttpResultKiKi, mostly with a raw JSONObject payload. The View reports failures through two
 * separate callbacks, requestFailed and faceAuFailed.
 */
package com.normerex.kiki.mvp.contract

import com.alibaba.fastjson.JSONObject
import com.normerex.kiki.bean.GetUrlToken
import com.normerex.kiki.bean.MatchBean
import com.normerex.kiki.request.FaceverifyRequest
import com.normerex.kiki.request.GetAliPaySignRequest
import com.normerex.kiki.request.HttpResultKiKi
import com.normerex.kiki.request.MatchRequest
import com.normerex.kiki.request.SaveBaiduViRequest
import com.priroria.baselibs.mvp.IModel
import com.priroria.baselibs.mvp.IPresenter
import com.priroria.baselibs.mvp.IView

import io.reactivex.Observable

import okhttp3.MultipartBody

interface WeexContact {

    interface Presenter : IPresenter<WeexContact.View> {
        fun getAliPaySign(request: GetAliPaySignRequest)
        /**
         * The headers string travels separately from the OkHttp multipart parts that make up the
         * upload body.
         */
        fun uploadFile(headers: String, request: List<MultipartBody.Part>)
        fun faceverify(request: FaceverifyRequest)
        fun getAlipaySignBuyspecial(request: GetAliPaySignRequest)
        fun getToken(request: JSONObject)
        fun saveBaiduVi(request: SaveBaiduViRequest)
        fun match(request: MatchRequest)
    }

    interface View : IView {
        fun getAliPaySignSuccess(bean: JSONObject)
        fun uploadFileSuccess(bean: JSONObject)
        fun requestFailed(msg: String)
        fun faceverifySuccess(bean: JSONObject)
        /**
         * Takes no argument even though the Model's saveBaiduVi result carries a JSONObject
         * payload.
         */
        fun saveBaiduViSuccess()
        fun faceAuFailed(msg: String)
        fun getTokenSuccess(bean: GetUrlToken)
        fun matchSuccess(bean: MatchBean)
    }

    interface Model : IModel {
        fun getAliPaySign(request: GetAliPaySignRequest): Observable<HttpResultKiKi<JSONObject>>
        fun uploadFile(headers: String, request: List<MultipartBody.Part>): Observable<HttpResultKiKi<JSONObject>>
        fun faceverify(request: FaceverifyRequest): Observable<HttpResultKiKi<JSONObject>>
        /**
         * Same request and result types as getAliPaySign; the two methods differ only by name
         * here.
         */
        fun getAlipaySignBuyspecial(request: GetAliPaySignRequest): Observable<HttpResultKiKi<JSONObject>>
        fun getToken(request: JSONObject): Observable<HttpResultKiKi<GetUrlToken>>
        fun saveBaiduVi(request: SaveBaiduViRequest): Observable<HttpResultKiKi<JSONObject>>
        fun match(request: MatchRequest): Observable<HttpResultKiKi<MatchBean>>
    }
}
