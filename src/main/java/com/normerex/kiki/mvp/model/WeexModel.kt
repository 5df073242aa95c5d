/*
 * Carries the Weex contract's network calls: token fetch, file upload, face verification,
 * matching, a saveBaiduVi record and two Alipay signing requests. All but uploadFile build their
 * URL from UserDataUtils.baseUrl plus a path read from getPortInfo()?.inter on each call, so every
 * request uses whatever port info holds at that moment. uploadFile instead targets a fixed
 * absolute URL that does not depend on baseUrl. Each method returns the service Observable
 * untouched.
 */
package com.normerex.kiki.mvp.model

import com.alibaba.fastjson.JSONObject
import com.normerex.kiki.bean.GetUrlToken
import com.normerex.kiki.bean.MatchBean
import com.normerex.kiki.http.MainRetrofit
import com.normerex.kiki.mvp.contract.WeexContact
import com.normerex.kiki.request.FaceverifyRequest
import com.normerex.kiki.request.GetAliPaySignRequest
import com.normerex.kiki.request.HttpResultKiKi
import com.normerex.kiki.request.MatchRequest
import com.normerex.kiki.request.SaveBaiduViRequest
import com.normerex.kiki.utils.UserDataUtils
import com.priroria.baselibs.mvp.BaseModel

import io.reactivex.Observable

import okhttp3.MultipartBody

class WeexModel : BaseModel(), WeexContact.Model {

    override fun getToken(request: JSONObject): Observable<HttpResultKiKi<GetUrlToken>> {
        // A null port info or inter entry puts the text "null" in place of the path, as with every
        // port-info call in this class.
        return MainRetrofit.service.getToken(UserDataUtils.baseUrl + UserDataUtils.getPortInfo()?.inter?.getUrlToken, request)
    }

    override fun uploadFile(headers: String,request: List<MultipartBody.Part>): Observable<HttpResultKiKi<JSONObject>> {
        // headers is a single String passed to the service ahead of the URL. The multipart parts
        // are forwarded as given, and the URL ignores baseUrl.
        return MainRetrofit.service.uploadFile(headers,"http://upload.example:10500/upload-service/upload/file",request)
    }

    override fun faceverify(request: FaceverifyRequest): Observable<HttpResultKiKi<JSONObject>> {
        return MainRetrofit.service.faceverify(UserDataUtils.baseUrl + UserDataUtils.getPortInfo()?.inter?.faceverify, request)
    }

    override fun match(request: MatchRequest): Observable<HttpResultKiKi<MatchBean>> {
        return MainRetrofit.service.match(UserDataUtils.baseUrl + UserDataUtils.getPortInfo()?.inter?.match, request)
    }

    override fun saveBaiduVi(request: SaveBaiduViRequest): Observable<HttpResultKiKi<JSONObject>> {
        return MainRetrofit.service.saveBaiduVi(UserDataUtils.baseUrl + UserDataUtils.getPortInfo()?.inter?.saveBaiduVi, request)
    }

    override fun getAliPaySign(request: GetAliPaySignRequest): Observable<HttpResultKiKi<JSONObject>> {
        // Shares GetAliPaySignRequest with getAlipaySignBuyspecial; the two differ only in their
        // port-info path and service method.
        return MainRetrofit.service.getAliPaySign(UserDataUtils.baseUrl + UserDataUtils.getPortInfo()?.inter?.getAliPaySign, request)
    }

    override fun getAlipaySignBuyspecial(request: GetAliPaySignRequest): Observable<HttpResultKiKi<JSONObject>> {
        return MainRetrofit.service.getAlipaySignBuyspecial(UserDataUtils.baseUrl + UserDataUtils.getPortInfo()?.inter?.getAlipaySignBuyspecial, request)
    }
}
