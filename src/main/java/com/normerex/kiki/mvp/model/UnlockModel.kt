/*
 * Backs the unlock flow: it reads the diamond prices for a user's album, posts purchases of album,
 * chat or private-message access, and reads the messaging config. All calls go to the pay and user
 * services through the shared Retrofit service and return its Observables untouched.
 */
package com.normerex.kiki.mvp.model

import com.alibaba.fastjson.JSONObject
import com.normerex.kiki.bean.PhotoDiamondEntity
import com.normerex.kiki.http.MainRetrofit
import com.normerex.kiki.mvp.contract.UnlockContract
import com.normerex.kiki.request.BuyPhotoPermissionRequest
import com.normerex.kiki.request.HttpResultKiKi
import com.normerex.kiki.request.UserPhotoList
import com.normerex.kiki.utils.UserDataUtils
import com.priroria.baselibs.mvp.BaseModel

import io.reactivex.Observable

/**
 * Description:解锁 model层
 */
class UnlockModel : BaseModel(), UnlockContract.Model {
    override fun requestDiamondConfig(request: UserPhotoList): Observable<HttpResultKiKi<PhotoDiamondEntity>> {
        return MainRetrofit.service.requestDiamondConfig("${UserDataUtils.getBaseUrl()}/pay/v1/account/queryUserAlbum.do", request)
    }

    override fun buyPhotoPermission(request: BuyPhotoPermissionRequest): Observable<HttpResultKiKi<String>> {
        return MainRetrofit.service.buyPhotoPermission("${UserDataUtils.getBaseUrl()}/pay/v1/account/insertAlbumProfit.do", request)
    }

    override fun buyChatPermission(json: JSONObject): Observable<HttpResultKiKi<JSONObject>> {
        return MainRetrofit.service.buyChatPermission("${UserDataUtils.getBaseUrl()}/pay/v2/account/insertSocialAccountProfit.do", json)
    }

    override fun buyIMPermission(json: JSONObject): Observable<HttpResultKiKi<JSONObject>> {
        // Reuses the buyChatPermission service method with the insertPrivateChat.do path, so both
        // purchases share one request and response shape and differ only in the URL.
        return MainRetrofit.service.buyChatPermission("${UserDataUtils.getBaseUrl()}/pay/v1/account/insertPrivateChat.do", json)
    }

    override fun querySendImConfig(): Observable<HttpResultKiKi<JSONObject>> {
        // The path comes from port info; when no entry is present, the template writes null into
        // the URL.
        return MainRetrofit.service.querySendImConfig("${UserDataUtils.getBaseUrl()}${UserDataUtils.getPortInfo()?.inter?.querySendImConfig}")
    }
}
