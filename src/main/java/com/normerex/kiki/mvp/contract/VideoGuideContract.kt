/*
 * Declares the roles for the video opening screen: loading a UserBean, reading the video price
 * configuration and creating a video order. The Model wraps each reply in HttpResultKiKi, and the
 * View gets typed success callbacks. createVideoOrderFailed carries a numeric code alongside its
 * message, while onFailed carries a message only.
 */
package com.normerex.kiki.mvp.contract

import com.alibaba.fastjson.JSONObject
import com.normerex.kiki.bean.UserBean
import com.normerex.kiki.bean.VideoOrderEntity
import com.normerex.kiki.bean.VideoPriceConfigEntity
import com.normerex.kiki.request.CreateVideoOrderRequest
import com.normerex.kiki.request.HttpResultKiKi
import com.normerex.kiki.request.QueryUserInfoRequest
import com.priroria.baselibs.mvp.IModel
import com.priroria.baselibs.mvp.IPresenter
import com.priroria.baselibs.mvp.IView
import io.reactivex.Observable

/**
 *   desc   : 视频开场动画页
 */
interface VideoGuideContract {
    interface Model : IModel {
        fun queryUserInfo(request: QueryUserInfoRequest): Observable<HttpResultKiKi<UserBean>>

        /**
         * Creating an order takes a CreateVideoOrderRequest and yields a VideoOrderEntity for
         * createVideoOrderSuccess.
         */
        fun createVideoOrder(request: CreateVideoOrderRequest): Observable<HttpResultKiKi<VideoOrderEntity>>
        fun queryVideoDiamondConfig(jsonObject: JSONObject): Observable<HttpResultKiKi<VideoPriceConfigEntity>>
    }

    interface View : IView {
        fun queryUserInfoSuccess(entity: UserBean)
        fun createVideoOrderSuccess(entity: VideoOrderEntity)
        fun createVideoOrderFailed(message: String, code: Int)
        fun onFailed(message: String)
        fun queryVideoPriceConfigSuccess(entity: VideoPriceConfigEntity)
    }

    interface Presenter : IPresenter<View> {
        fun queryUserInfo(request: QueryUserInfoRequest)
        fun queryVideoDiamondConfig(json: JSONObject)
        fun createVideoOrder(request: CreateVideoOrderRequest)
    }
}
