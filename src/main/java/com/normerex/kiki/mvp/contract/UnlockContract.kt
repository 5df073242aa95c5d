/*
 * Declares the roles for paid unlocks. These cover buying IM or chat permission with JSON, reading
 * the IM send configuration, paying for a photo and fetching a photo's diamond configuration. The
 * Model wraps each reply in HttpResultKiKi, with a JSONObject, String or PhotoDiamondEntity
 * payload.
 */
package com.normerex.kiki.mvp.contract

import com.alibaba.fastjson.JSONObject
import com.normerex.kiki.bean.PhotoDiamondEntity
import com.normerex.kiki.request.BuyPhotoPermissionRequest
import com.normerex.kiki.request.HttpResultKiKi
import com.normerex.kiki.request.UserPhotoList
import com.priroria.baselibs.mvp.IModel
import com.priroria.baselibs.mvp.IPresenter
import com.priroria.baselibs.mvp.IView
import io.reactivex.Observable

interface UnlockContract {
    interface Model : IModel {

        //充值im功能
        fun buyIMPermission(json: JSONObject): Observable<HttpResultKiKi<JSONObject>>

        //充值直播功能
        fun buyChatPermission(json: JSONObject): Observable<HttpResultKiKi<JSONObject>>

        //获取Im的配置
        fun querySendImConfig(): Observable<HttpResultKiKi<JSONObject>>

        //付费
        fun buyPhotoPermission(request: BuyPhotoPermissionRequest): Observable<HttpResultKiKi<String>>

        //首页照片校验
        fun requestDiamondConfig(request: UserPhotoList): Observable<HttpResultKiKi<PhotoDiamondEntity>>
    }

    interface View : IView {
        /**
         * buyPermissionSuccess takes a String. Both JSON buy calls in the Model yield a
         * JSONObject, so that payload has to be turned into text before it can reach this
         * callback.
         */
        fun buyPermissionSuccess(message: String)
        fun querySendImConfigSuccess(bean: JSONObject)
        /**
         * onError is the only failure callback here, so it is shared by all five Presenter
         * requests.
         */
        fun onError(message: String)

        fun requestDiamondConfigSuccess(entity: PhotoDiamondEntity)

    }

    interface Presenter : IPresenter<View> {
        fun buyIMPermission(json: JSONObject)
        fun buyChatPermission(json: JSONObject)
        fun querySendImConfig()

        fun buyPhotoPermission(request: BuyPhotoPermissionRequest)
        fun requestDiamondConfig(photoRequest: UserPhotoList)
    }

}
